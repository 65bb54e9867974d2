/*
 * Stand-in for the Umeng social SDK's shared entity, which is not served: handed to the share
 * listener, which does not read it.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
