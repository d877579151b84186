/*
 * A JavaScript-enabled WebView that starts loading the given URL at construction. It shows the
 * load percentage in the title of an AlertDialog once one is attached with setDialog.
 */
package com.api.center;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 描  述:WAP支付窗口<br>
 */
public class WapPayView extends WebView{

	private AlertDialog dialog = null;

	public WapPayView(Context context,final String url) {
		super(context);
		// The load starts before the settings and progress client below are applied.
		loadUrl(url);
		getSettings().setJavaScriptEnabled(true);
		setWebChromeClient(new WebChromeClient() { 
			@Override
			public void onProgressChanged(WebView view, int newProgress) { 	
				super.onProgressChanged(view, newProgress);
				if(dialog!=null)
					dialog.setTitle("         请不要取消，正在加载网页:"+newProgress+"%"); 
			} 		
		});
	}
	
	public AlertDialog getDialog() {
		return dialog;
	}

	public void setDialog(AlertDialog dialog) {
		this.dialog = dialog;
	}
}
