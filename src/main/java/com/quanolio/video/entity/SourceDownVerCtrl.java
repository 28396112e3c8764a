/*
 * Serializable pair of an int source and a version kept as a string.
 */
package com.quanolio.video.entity;

import java.io.Serializable;

public class SourceDownVerCtrl implements Serializable {
    public int source;
    public String version;
}
