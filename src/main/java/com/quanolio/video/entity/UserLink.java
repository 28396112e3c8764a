/*
 * Named link record with an id, which can be printed and shallow-copied.
 */
package com.quanolio.video.entity;

public class UserLink implements Cloneable {
	public String name;
	public String link;
	public String id;

	@Override
	public String toString() {
		// id is left out of the text, so two links that differ only by id print the same.
		return "UserLink [name=" + name + ", link=" + link + "]";
	}

	/**
	 * Because the class implements Cloneable, super.clone does not throw here, and the three
	 * String fields are shared between the copy and the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		UserLink newUserLink = null;
		try {
			newUserLink = (UserLink) super.clone();
		}catch(CloneNotSupportedException e){
			e.printStackTrace();
		}
		return newUserLink;
	}

}
