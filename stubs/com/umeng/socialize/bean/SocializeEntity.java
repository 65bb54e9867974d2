/*
 * Stand-in for the Umeng social SDK's shared entity, which is not served: names the descriptor a
 * social service shares under, and what it shares.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {

	public final String descriptor;
	public String shareContent;
	public Object shareMedia;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
