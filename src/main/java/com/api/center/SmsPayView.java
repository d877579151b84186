/*
 * Builds a RadioGroup used as payment content in one of two forms. One form is a vertical column
 * with a phone number, an editable message and a send button. The other is a single pre-checked
 * radio button labelled with an amount.
 */
package com.api.center;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * 用于短信计费的窗口
 */
public class SmsPayView extends RadioGroup {
	private Context mContext;
	private String mPhoneNum;
	private String mMessage;
	
	/**
	 * Message form: the phone number and message are kept in fields because the send button's
	 * listener reads them later.
	 */
	public SmsPayView(Context context,String phoneNum, String message) {
		super(context);
		mContext = context;
		mPhoneNum = phoneNum;
		mMessage = message;
		TextView textView = new TextView(context);
		ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ViewGroup.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		textView.setLayoutParams(layoutParams);
		textView.setText(phoneNum);
		
		EditText editText = new EditText(context);
		editText.setLayoutParams(layoutParams);
		editText.setText(message);
		
        Button sendButton = new Button(context);
        sendButton.setLayoutParams(buttonLayoutParams);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sends the message passed to the constructor, not the EditText's current text, so
				// edits in the field do not change what Shop.sendSMS receives.
				Shop.sendSMS(mPhoneNum, mMessage,mContext);
			}
		});
        
        // RadioGroup is a LinearLayout, so the vertical orientation stacks the three views in the
        // order they are added.
        this.setOrientation(LinearLayout.VERTICAL);        
 		this.addView(textView);
 		this.addView(editText);
 		this.addView(sendButton);
	}
	
	
	 /**
	  * Amount form: the fields stay unset and there is no send action. For example, money 6.0
	  * gives the label "6.0元" after the leading spaces, already checked and focused.
	  */
	 public SmsPayView(Context context,float money) {
		  super(context);
		  RadioButton radioButton = new RadioButton(context);
		  
		  addView(radioButton);
		  radioButton.setText("        "+String.valueOf(money)+"元");
		  radioButton.setTextColor(Color.WHITE);  
		  radioButton.requestFocus();  
		  radioButton.setChecked(true);
	}
} // class SmsPayView
