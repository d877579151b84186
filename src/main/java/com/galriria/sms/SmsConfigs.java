/*
 * Holds static settings that the tally upload reads: the phone-status map, the upload URL and the
 * HTTP timeout.
 */
package com.galriria.sms;

import java.util.HashMap;

public class SmsConfigs {

	/** 手机状态：应用放入 "UpayKey" 和 "Did" */
	public static HashMap<String, Object> phoneStatus = new HashMap<String, Object>();

	/** 统计上传地址 */
	public static String tallyUrl = "YOUR_TALLY_URL";

	/** 连接和读取的超时，毫秒 */
	public static int httpGetTimeOut = 30000;
}
