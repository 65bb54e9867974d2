/*
 * Stand-in for the Umeng social SDK's platform sign-in (SSO) handler, which is not served: takes
 * the result of the platform's sign-in screen.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
