/*
 * Edit variant of the address form. After the parent's onCreate has bound the views, it stores the
 * address id so that saving goes to the update endpoint. It then fills the fields from the
 * matching entry of the list passed in the intent.
 */
package com.zalrevio.clothes.activity;

import android.os.Bundle;

import com.zalrevio.clothes.utils.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * 修改地址：按 "addressid" 在 "addlist" 中找到该地址填入表单，保存走新增地址的同一段代码
 */
public class AddressModifyActivity extends AddressAddActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nav_txt.setText("修改地址");
		addressid = StringUtil.formatTrimString(getIntent().getStringExtra("addressid"));
		List addlist = (List) getIntent().getSerializableExtra("addlist");
		for (Object o : addlist) {
			Map add = (Map) o;
			// Both sides go through formatTrimString before comparing; when nothing matches, the
			// form stays blank.
			if (addressid.equals(StringUtil.formatTrimString(add.get("id")))) {
				add_cname.setText(StringUtil.formatTrimString(add.get("cname")));
				add_province.setText(StringUtil.formatTrimString(add.get("province")));
				add_city.setText(StringUtil.formatTrimString(add.get("city")));
				add_area.setText(StringUtil.formatTrimString(add.get("area")));
				add_address.setText(StringUtil.formatTrimString(add.get("address")));
			}
		}
	}
}
