/*
 * Plain mutable holder: the id is fixed by the constructor, and every other field keeps its Java
 * default (null strings and colours, subscription false) until a setter changes it.
 */
package com.telmezo.custom.models;

import java.io.Serializable;

/**
 * The white-label application record: its owner's help e-mail, cover, colours and whether its
 * subscription is paid. A colour is null when the owner set none.
 */
public class UserApplication implements Serializable {
	/**
	 * Fixed at 1. Java serialization rejects a stored instance whose value differs, so changing it
	 * makes earlier serialized records unreadable.
	 */
	static final long serialVersionUID = 1l;

	private final int _applicationId;
	private String _helpEmail;
	private String _coverUrl;
	/**
	 * A new record reads as unpaid until setSubscriptionActive(true) is called.
	 */
	private boolean _subscriptionActive;
	/**
	 * Both colours are boxed Integer so null can mean "unset". Code that unboxes them must check
	 * for null first; ColorParser.encodeToHex maps null to null.
	 */
	private Integer _primaryColor;
	private Integer _accentColor;

	public UserApplication(int applicationId) {
		_applicationId = applicationId;
	}

	public int getApplicationId() {
		return _applicationId;
	}

	public String getHelpEmail() {
		return _helpEmail;
	}

	public void setHelpEmail(String helpEmail) {
		_helpEmail = helpEmail;
	}

	public String getCoverUrl() {
		return _coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		_coverUrl = coverUrl;
	}

	public boolean getSubscriptionActive() {
		return _subscriptionActive;
	}

	public void setSubscriptionActive(boolean subscriptionActive) {
		_subscriptionActive = subscriptionActive;
	}

	public Integer getPrimaryColor() {
		return _primaryColor;
	}

	public void setPrimaryColor(Integer primaryColor) {
		_primaryColor = primaryColor;
	}

	public Integer getAccentColor() {
		return _accentColor;
	}

	public void setAccentColor(Integer accentColor) {
		_accentColor = accentColor;
	}
}
