/*
 * Stand-in for the Baidu location SDK's second client (obfuscated name; the app only constructs
 * it), which is not served.
 */
package com.baidu.location;

import android.content.Context;

public class k {

	public k(Context context) {
	}
}
