/*
 * Shows the picture from the PATH extra after cutting it to a square whose side is the shorter
 * edge. On confirm it writes that square to a new temp PNG and returns the path with RESULT_OK.
 * cutBitmap is set in onCreate and read in okClick, so a confirm always saves what is on screen.
 */
package com.zalrevio.clothes.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrevio.clothes.R;
import com.zalrevio.clothes.activity.base.BaseActivity;
import com.zalrevio.clothes.utils.AndroidUtil;
import com.zalrevio.clothes.utils.BitmapProvider;
import com.zalrevio.clothes.utils.FileUtils;

/**
 * 头像裁剪：取 "PATH" 图片居中裁成正方形，确定后保存并以 "RESULT_PATH" 返回
 */
public class ImageCutActivity extends BaseActivity {
	@ViewInject(R.id.cut_image)
	private ImageView cut_image;
	private Bitmap cutBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.imagecut);
		super.onCreate(savedInstanceState);
		Bitmap bitmap = BitmapProvider.getDefaultScaleBitmap(getIntent().getStringExtra("PATH"));
		// A missing or unreadable image ends the screen at once without setResult, so the caller
		// sees RESULT_CANCELED.
		if (bitmap == null) {
			finish();
			return;
		}
		// For an 800x600 picture side is 600, so the target is 600x600.
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		cutBitmap = AndroidUtil.resetImage(bitmap, side, side);
		cut_image.setImageBitmap(cutBitmap);
	}

	@OnClick(R.id.btn_ok)
	public void okClick(View v) {
		String path = FileUtils.getTempFile(this) + ".png";
		BitmapProvider.saveImage(this, path, cutBitmap);
		Intent intent = new Intent();
		intent.putExtra("RESULT_PATH", path);
		setResult(RESULT_OK, intent);
		finish();
	}

	@OnClick(R.id.btn_cancel)
	public void cancelClick(View v) {
		finish();
	}
}
