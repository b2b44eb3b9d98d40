/*
 * Holds a user's account profile: contact and address details, login name, activation code, time
 * zone, gender, birthday, a numeric id and a status. It has no logic of its own. Values are set
 * and read through plain accessors, and the fields are declared below them.
 */
package com.jaltatia.tpcamera.model;

public class UserInfoBeen {
	private int mId;
	public String getActiveCode() {
		return mActiveCode;
	}

	public String getAddress() {
		return mAddress;
	}

	public String getBirthday() {
		return mBirthday;
	}

	public String getCity() {
		return mCity;
	}

	public String getCountry() {
		return mCountry;
	}

	public String getEmail() {
		return mEmail;
	}

	public String getFirstName() {
		return mFname;
	}

	public String getGender() {
		return mGender;
	}

	public String getLastName() {
		return mLname;
	}

	public String getPhone() {
		return mPhone;
	}

	public String getState() {
		return mState;
	}

	public int getStatus() {
		return mStatus;
	}

	public String getTimeZone() {
		return mTimeZone;
	}

	public String getUsername() {
		return mUsername;
	}

	public String getZip() {
		return mZip;
	}

	/**
	 * The id is read with getmId but written with setId.
	 */
	public int getmId() {
		return mId;
	}

	public void setActiveCode(String mActiveCode) {
		this.mActiveCode = mActiveCode;
	}

	public void setAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	public void setBirthday(String mBirthday) {
		this.mBirthday = mBirthday;
	}

	public void setCity(String mCity) {
		this.mCity = mCity;
	}

	public void setCountry(String mCountry) {
		this.mCountry = mCountry;
	}

	public void setEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	/**
	 * Sets the value that getFirstName returns.
	 */
	public void setFirstname(String mFname) {
		this.mFname = mFname;
	}

	public void setGender(String mGender) {
		this.mGender = mGender;
	}

	public void setId(int mId) {
		this.mId = mId;
	}

	public void setLastName(String mLname) {
		this.mLname = mLname;
	}

	public void setPhone(String mPhone) {
		this.mPhone = mPhone;
	}

	public void setState(String mState) {
		this.mState = mState;
	}

	public void setStatus(int mStatus) {
		this.mStatus = mStatus;
	}

	/**
	 * The stored time zone is free text, and nothing here checks it against TimeZoneInfoBeen
	 * entries.
	 */
	public void setTimeZone(String timeZone) {
		this.mTimeZone = timeZone;
	}

	public void setUsername(String mUsername) {
		this.mUsername = mUsername;
	}

	public void setZip(String mZip) {
		this.mZip = mZip;
	}

	/**
	 * Every String field stays null, and mId and mStatus stay 0, until set, so readers should
	 * expect null for any value that was never supplied.
	 */
	private String	mActiveCode;
	private String	mFname;
	private String	mLname;
	private String	mPhone;
	private String	mEmail;
	private String	mCountry;
	private String	mZip;
	private String	mAddress;
	private String	mState;
	private String	mCity;
	private String	mTimeZone;
	private String	mGender;

	private String	mBirthday;
	private String	mUsername;
	private int mStatus;
}
