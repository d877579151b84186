/*
 * Click listener for one adapter row: it keeps the row position and adapter, and on click passes
 * them to Shop.payView with the adapter's context and three null arguments.
 */
package com.api.center;

import android.view.View;

class DialogAdapterClickListener implements android.view.View.OnClickListener {
	final Shop.DialogAdapter dialogAdapter;
	DialogAdapterClickListener(Shop.DialogAdapter dialogadapter, int position) {
		dialogAdapter = dialogadapter;
		num = position;
	}

	public void onClick(View view) {
		Shop.payView(num,dialogAdapter.mContext , null, null, null);
	}

	private final int num;
}
