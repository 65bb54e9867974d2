/*
 * Stand-in for the Taobao TAE SDK's result codes, which are not served; the numbers are the
 * stand-in's own.
 */
package com.taobao.tae.sdk.constant;

public enum ResultCode {
	/** The order's result could not be queried. */
	QUERY_ORDER_RESULT_EXCEPTION(1),
	/** The trade service cannot be reached. */
	SERVICE_UNAVAILABLE(2);

	public final int code;

	ResultCode(int code) {
		this.code = code;
	}
}
