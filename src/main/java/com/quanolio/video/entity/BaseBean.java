package com.quanolio.video.entity;

import java.io.Serializable;

/**
 * Base of the beans parsed from the server.
 */
public class BaseBean implements Serializable {
}
