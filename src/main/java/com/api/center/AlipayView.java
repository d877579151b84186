/*
 * A WebView that loads the given payment page URL in all cases, and may also show its load
 * progress in a dialog. While an AlertDialog is attached, it writes the load percentage into that
 * dialog's title after the stored title text. The dialog is supplied after construction through
 * setDialog, so progress reported before that is dropped.
 */
package com.api.center;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AlipayView extends WebView{
		private AlertDialog dialog = null;
		public String titles;
		public AlipayView(Context context,String title,final String url) {
			super(context);
			// JavaScript, the HTMLOUT bridge and the progress title are set up only when
			// Shop.mSelfFlag is 1. Otherwise the page loads with default settings and no progress
			// handling.
			if(Shop.mSelfFlag==1){
			System.out.println("------------------------->is new ");
			titles=title;
			 WebSettings websetting = this.getSettings();
		        websetting.setJavaScriptEnabled(true); 
		        // Page scripts can call MyJavaScript.showHTML through the name HTMLOUT.
		        this.addJavascriptInterface(new MyJavaScript(),"HTMLOUT");
				this.setWebChromeClient(new WebChromeClient() { 		
					@Override
		            public void onProgressChanged(WebView view, int newProgress) { 
		            	super.onProgressChanged(view, newProgress);
		            		if(dialog!=null)
		                    dialog.setTitle(titles+"         请不要取消，正在加载网页:"+newProgress+"%"); 
		            } 
				});
			}
			// Runs after the optional setup in both cases, so the settings above are in place
			// before loading starts.
			loadUrl(url);
		}
		
		public AlertDialog getDialog() {
			return dialog;
		}

		public void setDialog(AlertDialog dialog) {
			this.dialog = dialog;
		}
}
