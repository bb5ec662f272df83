/*
 * Handles WeChat sign-in callbacks entirely through the inherited base activity.
 */
package com.zalrevio.clothes.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
