/*
 * Handles WeChat payment result callbacks entirely through the inherited base activity.
 */
package com.zalrevio.clothes.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
