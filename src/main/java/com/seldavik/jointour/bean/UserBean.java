/*
 * Holds a user's account data as serializable fields with plain accessors; nothing checks or
 * derives values.
 */
package com.seldavik.jointour.bean;

import java.io.Serializable;

public class UserBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String usid;
	private String email;
	private String blanced;
	private String userName;
	private String userPass;
	/**
	 * Defaults to false. The accessor pair isLogin()/setLogin() follows the JavaBeans boolean
	 * pattern, so bean tools see this as a property named login.
	 */
	private boolean isLogin;

	public String getEmail() {
		return email;
	}

	public String getUsid() {
		return usid;
	}

	public void setUsid(String usid) {
		this.usid = usid;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBlanced() {
		return blanced;
	}

	public void setBlanced(String blanced) {
		this.blanced = blanced;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPass() {
		return userPass;
	}

	public void setUserPass(String userPass) {
		this.userPass = userPass;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
}
