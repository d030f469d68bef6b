/*
 * Apache HttpClient request that keeps HttpPost's body handling but reports PATCH as its method.
 */
package com.zalvivik.lfan.io.swagger.client;

import org.apache.http.client.methods.HttpPost;

public class HttpPatch extends HttpPost
{
  public static final String METHOD_PATCH = "PATCH";

  public HttpPatch(String url)
  {
    super(url);
  }

  public String getMethod()
  {
    return METHOD_PATCH;
  }
}
