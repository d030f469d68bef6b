/*
 * Callback the hosting context implements to receive string messages from fragments.
 */
package com.zalvivik.lfan.fragment;

public interface SendMessageCommunitor
{
	public void sendMessage(String message);

}
