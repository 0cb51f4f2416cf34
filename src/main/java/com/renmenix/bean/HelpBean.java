/*
 * Serializable record of six independent help_ strings (buy, pay, delivery, faq, feedback,
 * contact), each with its own getter and setter.
 */
package com.renmenix.bean;

import java.io.Serializable;

public class HelpBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Each of the six strings reads null until its own setter runs. Setting one never affects the
	 * others.
	 */
	private String help_buy;
	private String help_pay;
	private String help_delivery;
	private String help_faq;
	private String help_feedback;
	private String help_contact;
	public String getHelp_buy() {
		return help_buy;
	}
	public void setHelp_buy(String help_buy) {
		this.help_buy = help_buy;
	}
	public String getHelp_pay() {
		return help_pay;
	}
	public void setHelp_pay(String help_pay) {
		this.help_pay = help_pay;
	}
	public String getHelp_delivery() {
		return help_delivery;
	}
	public void setHelp_delivery(String help_delivery) {
		this.help_delivery = help_delivery;
	}
	public String getHelp_faq() {
		return help_faq;
	}
	public void setHelp_faq(String help_faq) {
		this.help_faq = help_faq;
	}
	public String getHelp_feedback() {
		return help_feedback;
	}
	public void setHelp_feedback(String help_feedback) {
		this.help_feedback = help_feedback;
	}
	public String getHelp_contact() {
		return help_contact;
	}
	public void setHelp_contact(String help_contact) {
		this.help_contact = help_contact;
	}
	/**
	 * Static accessor that returns the constant 1L; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	

}
