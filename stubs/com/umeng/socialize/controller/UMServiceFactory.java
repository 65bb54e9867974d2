/*
 * Stand-in for the Umeng social SDK's service factory, which is not served: one social service
 * per descriptor.
 */
package com.umeng.socialize.controller;

public final class UMServiceFactory {

	private static final java.util.Map<String, UMSocialService> SERVICES = new java.util.HashMap<String, UMSocialService>();

	private UMServiceFactory() {
	}

	public static UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = SERVICES.get(descriptor);
		if (service == null) {
			service = new UMSocialService();
			SERVICES.put(descriptor, service);
		}
		return service;
	}
}
