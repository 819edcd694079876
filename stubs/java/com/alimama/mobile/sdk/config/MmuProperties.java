// Stand-in for the alimama MMU ad SDK: the settings common to banner and welcome ads.
package com.alimama.mobile.sdk.config;

public class MmuProperties {
	public enum ACCT {
		VIEW
	}

	private ACCT acct;

	public void setAcct(ACCT acct) {
		this.acct = acct;
	}
}
