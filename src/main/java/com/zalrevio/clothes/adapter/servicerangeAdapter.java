/*
 * Reuses deviceAdapter unchanged, so service range rows use the device layout and binding.
 */
package com.zalrevio.clothes.adapter;

import android.app.Activity;

/**
 * 服务范围(门店设备)列表，行与设备列表相同
 */
public class servicerangeAdapter extends deviceAdapter {

	public servicerangeAdapter(Activity activity) {
		super(activity);
	}
}
