/*
 * Gives page scripts a call that registers the app ID passed as its first argument with the WeChat
 * SDK, using the calling webview's context, and returns a success flag to the script.
 */
package com.zalrevio.clothes.extension;

import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;

public class Extension extends StandardFeature{
	@Override
	public void onStart(Context pContext, Bundle pSavedInstanceState,
						String[] pRuntimeArgs) {
	}

	@SuppressWarnings("UnusedDeclaration")
    public String registerApp(IWebview pWebview, JSONArray pArgs) {
		Context pContext = pWebview.getContext();
		String APP_ID = pArgs.optString(0);
		// Each call builds its own API object; none is kept on the feature.
		IWXAPI api = WXAPIFactory.createWXAPI(pContext, APP_ID);
		api.registerApp(APP_ID);
		return JSUtil.wrapJsVar("success", true);
	}
}
