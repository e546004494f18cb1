/*
 * Carries one agreement number as a settable property; the no-argument constructor leaves it null.
 */
package com.sj.pay.client.domain;

public class SignRes {

	public SignRes() {
	}

	public SignRes(String agreementNo) {
		this.agreementNo = agreementNo;
	}

	private String agreementNo; //协议号

	public String getAgreementNo() {
		return agreementNo;
	}

	public void setAgreementNo(String agreementNo) {
		this.agreementNo = agreementNo;
	}
	
}
