/*
 * Holds the fields of a payment confirmation on top of those inherited from PayBaseInfo, as plain
 * get and set properties with no checks, so each string may be null and the boolean starts false.
 * The field names match the request parameters that PaymentConfirmDemo sends.
 */
package com.sj.pay.client.domain;

public class PayConfirmInfo extends PayBaseInfo{
	
	private String sessionToken;
	private String validateCode;
	/**
	 * Because its getter is isSign() and its setter is setSign, JavaBeans tools see this as a
	 * property named sign, not isSign.
	 */
	private boolean isSign;
	private String userIp;
	private String outMemberId;
	private String riskExtItems;

	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public String getOutMemberId() {
		return outMemberId;
	}

	public void setOutMemberId(String outMemberId) {
		this.outMemberId = outMemberId;
	}

	public String getValidateCode() {
		return validateCode;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}

	public boolean isSign() {
		return isSign;
	}

	public void setSign(boolean isSign) {
		this.isSign = isSign;
	}

	public String getUserIp() {
		return userIp;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

	public String getRiskExtItems() {
		return riskExtItems;
	}

	public void setRiskExtItems(String riskExtItems) {
		this.riskExtItems = riskExtItems;
	}

}
