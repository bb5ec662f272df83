/*
 * Dialog using the app's Dialog style that shows the given view and stays open when touched
 * outside.
 */
package com.zalrevio.clothes.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zalrevio.clothes.R;

public class BaseDialog extends Dialog {

	public BaseDialog(Context context, View convertView) {
		super(context, R.style.Dialog);
		this.setContentView(convertView);
		this.setCanceledOnTouchOutside(false);
	}

}
