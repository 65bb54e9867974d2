/*
 * Stand-in for the Alibaba SDK's paid trade result, which is not served (no trade is ever paid
 * here).
 */
package com.alibaba.sdk.android.trade.model;

public class TradeResult {
}
