/*
 * Serializable update notice: version, change text, package address and an int is_force flag.
 */
package com.quanolio.video.entity;

import java.io.Serializable;

public class VersionUpdateEntity implements Serializable {
	public String version;
	public String update_content;
	public String apk_address;
	public int is_force;
}
