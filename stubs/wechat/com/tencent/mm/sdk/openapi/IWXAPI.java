// Stand-in for the WeChat SDK's IWXAPI (sign-in and payment service, not rebuilt).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);
}
