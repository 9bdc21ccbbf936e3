/*
 * Callback that is also Runnable and exposes the thread it runs on.
 */
package com.talreza.kronos.multi;

public interface CallableThread extends IOCallBack, Runnable {
	public void setThread(Thread thread);
	public Thread getThread();
}
