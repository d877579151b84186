/*
 * Sends one HTTP GET to the configured tally URL on whichever thread runs this task, passing an
 * API key and device id read from the shared phone status map as URL-encoded query parameters. The
 * response body is discarded, and protocol and IO errors are printed and swallowed, so callers get
 * no result or failure signal.
 */
package com.galriria.sms.tally;

import android.util.Log;

import com.galriria.sms.SmsConfigs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

final class TallyUploader implements Runnable {
	final UpayTally tally;

	TallyUploader(UpayTally tally) {
		this.tally = tally;
	}

	@Override
	public final void run() {
		try {
			List<NameValuePair> params;  
			params=new ArrayList<NameValuePair>();  
			 Log.e("did", (String)SmsConfigs.phoneStatus.get("Did"));
			params.add(new BasicNameValuePair("apiKey", (String)SmsConfigs.phoneStatus.get("UpayKey")));  
			params.add(new BasicNameValuePair("did", (String)SmsConfigs.phoneStatus.get("Did"))); 
			// Joins the pairs as apiKey=...&did=..., percent-encoding each name and value as
			// UTF-8.
			String param=URLEncodedUtils.format(params, "UTF-8");
			HttpGet httpGet=new HttpGet(SmsConfigs.tallyUrl+"?"+param);
			
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// The same timeout value bounds both connecting and each socket read.
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,  SmsConfigs.httpGetTimeOut);  
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SmsConfigs.httpGetTimeOut);  
			try {
				HttpResponse response= httpClient.execute(httpGet);
				if (response.getEntity() != null) {
					// Reading out the entity releases the connection before the manager shuts
					// down.
					response.getEntity().consumeContent();
				}
			} finally {
				// Runs even when execute throws, so each run's client frees its connections.
				httpClient.getConnectionManager().shutdown();
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
