// Stand-in for the WeChat SDK's WXAPIFactory (sign-in and payment service, not rebuilt): remembers the
// app ids that were registered, and talks to no WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class WXAPIFactory {
	public static final Set<String> registeredAppIds = new CopyOnWriteArraySet<String>();

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return registeredAppIds.add(id);
			}
		};
	}
}
