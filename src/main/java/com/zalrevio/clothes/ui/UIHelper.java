/*
 * Static helpers for a shared progress dialog, short toasts and one-button alerts.
 * showProgressDialog keeps the dialog and its text view in static fields, so updateProgressDialog
 * and closeProgressDialog can reach it later from anywhere. Only one progress dialog is tracked at
 * a time.
 */
package com.zalrevio.clothes.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrevio.clothes.R;

public class UIHelper {

	public static BaseDialog progressDialog = null;
	public static TextView prgressTextView = null;

	public static void showProgressDialog(Context mContext){
		// A new dialog is built only when none is tracked or the tracked one is hidden; while one
		// is showing, further calls do nothing, even with another context.
		if (progressDialog==null || !progressDialog.isShowing()) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View process_layout = inflater.inflate(R.layout.progress_view,null);

			prgressTextView = (TextView) process_layout.findViewById(R.id.process_tv);


			progressDialog = new BaseDialog(mContext, process_layout);
			progressDialog.setContentView(process_layout);
			
			progressDialog.show();
		}
	}
	public static void updateProgressDialog(String text){
		// prgressTextView is not cleared on close, so it still refers to the last dialog's text
		// view.
		if(prgressTextView!=null)
			prgressTextView.setText(text);
	}
	public static void closeProgressDialog() {
		// Only a showing dialog is dismissed and forgotten; a hidden one stays referenced until
		// showProgressDialog replaces it.
		if (progressDialog!=null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	/**
	 * 
	 * [方法功能说明] : TOAST
	 * @param context
	 * @param tip
	 */
	public static void showTip(Context context, String tip) {
		Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 
	 * [方法功能说明] : 确定对话框
	 * @param context
	 * @param msg
	 * @return void
	 */
	public static void showTips(Context context, String msg) {
		// The listener is empty; AlertDialog buttons close the dialog themselves.
		AlertDialog alertDlg = new AlertDialog.Builder(context)
				.setTitle("").setMessage(msg).setNeutralButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dlg, int which) {
							}
						}).create();
		alertDlg.show();
	}
	
	
	
	/**
	 * 
	 * [方法功能说明] : 带确定按钮回调的提示框，点击外部可关闭
	 * @param context
	 * @param tip
	 * @param onClickListener
	 * @return void
	 */
	public static void alert(Context context, String tip, DialogInterface.OnClickListener onClickListener) {
		AlertDialog alertDlg = new AlertDialog.Builder(context)
				.setTitle("").setMessage(tip).setNeutralButton("确定",
						onClickListener).create();
		// onClickListener runs only for the button; closing by touching outside does not call it.
		alertDlg.setCanceledOnTouchOutside(true);
		alertDlg.show();
	}
	



}
