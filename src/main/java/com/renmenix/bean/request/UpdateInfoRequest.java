/*
 * Holds loginname, sex, birthday, password and password_new as five Strings that all start null,
 * so a field the caller never sets remains null. No setter checks a format: sex and birthday are
 * free text here, and the two password fields are stored as given.
 */
package com.renmenix.bean.request;

/**
 * 修改资料 (/user_info_update); only the fields set are sent.
 */
public class UpdateInfoRequest extends Request {
	private String loginname;
	private String sex;
	private String birthday;
	private String password;
	private String password_new;

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword_new() {
		return password_new;
	}

	public void setPassword_new(String password_new) {
		this.password_new = password_new;
	}

}
