/*
 * Serializable user record holding a numeric id, a userid string and a userhead string, exposed
 * both as public fields and through getters and setters.
 */
package com.torvonix.trainee.app.db;

import java.io.Serializable;

public class UserLogin implements Serializable {

	public int id;

	public String userid;

	public String userhead;

	public int getId() {
		return id;
	}

	public String getUserhead() {
		return userhead;
	}

	public String getUserid() {
		return userid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUserhead(String userhead) {
		this.userhead = userhead;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
