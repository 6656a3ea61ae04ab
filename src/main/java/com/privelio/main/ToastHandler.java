package com.privelio.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * <pre>
 *     ToastHandler Class
 *         -   설   명 : 토스트 메시지 표시 핸들러 
 * </pre>
 */
final class ToastHandler extends Handler {
	/**
	 * handleMessage 메소드
	 * 
	 * @param msg : handleMessage
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(final Message msg) {
		// Shows the "message" string from the message's data bundle as a short toast, using the
		// application context.
		Toast.makeText(CalendarGlobals.appContext, msg.getData().getString("message"), Toast.LENGTH_SHORT).show();
	}
}
