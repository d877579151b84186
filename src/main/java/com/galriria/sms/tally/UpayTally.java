/*
 * Starts the tally upload on a new thread and returns that thread so callers can join it.
 */
package com.galriria.sms.tally;

public class UpayTally {

	/** 在新线程上上传统计 */
	public Thread upload() {
		Thread thread = new Thread(new TallyUploader(this));
		thread.start();
		return thread;
	}
}
