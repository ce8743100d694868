/*
 * A Handler on the main looper that passes each message to a listener it holds only weakly; once
 * the listener has been collected, messages are dropped.
 */
package com.zalvetra.gifview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class IPHandler extends Handler {
	/**
	 * 声明一个弱引用来持有消息监听器
	 */
	private WeakReference<HandlerMessageListener> mHandlerMessageListenerReference;

	public IPHandler(HandlerMessageListener listener) {
		// Uses the main looper whatever thread builds the handler.
		super(Looper.getMainLooper());
		/**
		 * 通过弱引用来间接持有监听器
		 */
		mHandlerMessageListenerReference = new WeakReference<HandlerMessageListener>(listener);
	}

	@Override
	public void handleMessage(Message msg) {
		HandlerMessageListener mHandlerMessageListener = mHandlerMessageListenerReference.get();
		if (mHandlerMessageListener != null) {
			mHandlerMessageListener.handleMessage(msg);
		}
	}

	public interface HandlerMessageListener {
		public void handleMessage(Message msg);

	}
}
