package io.swagger.client.model;

import java.io.Serializable;

/**
 * Named only by JsonUtil's type table; no screen reads one.
 */
public class RadioResult implements Serializable {
}
