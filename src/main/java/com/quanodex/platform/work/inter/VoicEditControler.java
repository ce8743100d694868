/*
 * Callbacks to start and stop voice recording and submit a voice string.
 */
package com.quanodex.platform.work.inter;

public interface VoicEditControler {
	// 开始录音
	public void onStartRecord();

	// 停止录音
	public void onStopRecord();

	// 提交语音
	public void onSubmitRecord(String voice);

}
