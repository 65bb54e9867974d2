/*
 * Stand-in for the Umeng social SDK's configuration, which is not served: no platform sign-in
 * (SSO) handler is set up here, so none answers any request code.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
