/*
 * Shows a shop dialog for one purchase and runs the payment way the user picks. showShops stores
 * the purchase details in static fields, then shows a price view above a list built from WAYS.
 * WAYS is in the same order that payView's switch numbers the ways: 0 is the AlipayView page, 1
 * the WAP page, and anything else SMS. The web dialogs report to the stored VivaRedResult when
 * closed: 1 if paid is true, otherwise 2. sendSMS reports 1 or 4. payView, sendSMS and the dismiss
 * listener all read mResult and mCompInfo, so showShops must run first.
 */
package com.api.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotec.skyriserunner.VivaRedResult;

/**
 * 支付商店：选择支付方式的窗口
 */
public class Shop {

	private static final String PAY_URL = "YOUR_PAY_URL", SMS_NUMBER = "YOUR_SMS_NUMBER";

	private static final String[] WAYS = { "支付宝", "WAP", "短信" };

	public static int mSelfFlag;

	public static boolean paid;

	private static String mPayment, mCompInfo, mUrl, mPhoneNum, mMessage;

	private static VivaRedResult mResult;

	public static void showShops(String payment, int price, String compInfo, Activity activity,
			VivaRedResult result, int selfFlag, String url, String phoneNum, String message) {
		mPayment = payment;
		mCompInfo = compInfo;
		mResult = result;
		mSelfFlag = selfFlag;
		mUrl = url;
		mPhoneNum = phoneNum;
		mMessage = message;

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(new SmsPayView(activity, price));
		ListView listView = new ListView(activity);
		listView.setAdapter(new DialogAdapter(activity));
		layout.addView(listView);
		new AlertDialog.Builder(activity).setTitle(compInfo).setView(layout).show();
	}

	public static void payView(int num, Context context, String url, String phoneNum, String message) {
		// Cleared so that each web payment starts unpaid; the dismiss report becomes 1 only if
		// something sets paid to true after this call.
		paid = false;
		// Each value comes from the argument if it is non-null, else from the value stored by
		// showShops, else from a constant; message falls back last to the payment string. With
		// everything null, ShopTest's SMS goes to SMS_NUMBER with the text "PAY6". An empty string
		// is not null, so a phoneNum of "" is kept.
		url = url != null ? url : mUrl != null ? mUrl : PAY_URL;
		phoneNum = phoneNum != null ? phoneNum : mPhoneNum != null ? mPhoneNum : SMS_NUMBER;
		message = message != null ? message : mMessage != null ? mMessage : mPayment;

		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(mCompInfo);
		// Any num other than 0 or 1, negatives included, opens the SMS view. That builder gets no
		// dismiss listener, so closing it reports nothing.
		switch (num) {
		case 0:
			AlipayView alipayView = new AlipayView(context, mCompInfo, url);
			alipayView.setDialog(showWebPay(builder, alipayView));
			break;
		case 1:
			WapPayView wapPayView = new WapPayView(context, url);
			// The WAP page gets the HTMLOUT object here, under the name that the script injected
			// in showWebPay calls.
			wapPayView.addJavascriptInterface(new MyJavaScript(), "HTMLOUT");
			wapPayView.setDialog(showWebPay(builder, wapPayView));
			break;
		default:
			builder.setView(new SmsPayView(context, phoneNum, message)).show();
			break;
		}
	}

	/** 网页支付窗口：页面加载完后把HTML交给HTMLOUT，关闭时把结果交给游戏 */
	private static AlertDialog showWebPay(AlertDialog.Builder builder, WebView view) {
		view.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// After each page finishes loading, runs script in the page that wraps the html
				// element's inner markup in an html tag and passes it to HTMLOUT.showHTML.
				view.loadUrl("javascript:window.HTMLOUT.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
			}
		});
		return builder.setView(view).setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				// paid is read when the dialog closes, not when a page loads, so the last value
				// written decides between 1 and 2.
				mResult.through(paid ? 1 : 2, mCompInfo);
			}
		}).show();
	}

	public static void sendSMS(String phoneNum, String message, Context context) {
		try {
			// Sends one text with no sent or delivery intents, so 1 is reported as soon as this
			// call returns.
			SmsManager.getDefault().sendTextMessage(phoneNum, null, message, null, null);
		} catch (IllegalArgumentException e) {
			// An IllegalArgumentException, as with the empty number in ShopTest, is reported as
			// code 4 with its message, and the success report is skipped.
			mResult.through(4, e.getMessage());
			return;
		}
		mResult.through(1, mCompInfo);
	}

	static class DialogAdapter extends BaseAdapter {
		final Context mContext;

		DialogAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {
			return WAYS.length;
		}

		public Object getItem(int position) {
			return WAYS[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = new TextView(mContext);
			textView.setText(WAYS[position]);
			textView.setTextSize(20);
			textView.setPadding(20, 20, 20, 20);
			textView.setOnClickListener(new DialogAdapterClickListener(this, position));
			return textView;
		}
	}
}
