/*
 * Plays one voice clip at a time, from an http URL or a local file, through one shared MediaPlayer
 * and shows playback on whichever VoicePlayerView was last passed in. playVoiceAt either stops a
 * clip that is playing or starts preparing a new one. The prepared listener then starts playback,
 * the animation and a Handler loop that moves the seek bar every 50 ms until the clip ends. The
 * host must forward onPause, onRestart, onStop and onDestroy, which stop the loop and then pause,
 * resume, stop or release the player.
 */
package com.quanodex.platform.work.widget.voiceplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;

import java.io.File;
import java.io.IOException;

public class VoicePlayerHelper
{
	/**
	 * 更新seekar
	 */
	public static final int UPDATEPROGRESSBAR = 0;
	/** 进度更新的时间间隔(毫秒) */
	public static final int TIMEINTERVAL = 50;

	/** 拖动进度条后要跳转到的音频进度 */
	private int playerProgress;

	/**
	 * Created on the first playVoiceAt, and its listeners are registered only then. onDestroy
	 * releases and nulls it, so the next play builds a fresh player.
	 */
	private MediaPlayer player;

	/** 单例对象 */
	private static VoicePlayerHelper voicePlayerHelper;

	/**
	 * Each UPDATEPROGRESSBAR message re-posts itself after TIMEINTERVAL. Every caller removes
	 * pending messages before sending, so only one update chain runs.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		/**
		 * 接收消息, 更新已经播放到的进度条位置
		 */
		public void handleMessage(Message msg)
		{
			if (msg.what == UPDATEPROGRESSBAR)
			{
				// 获取音频已经播放到的时间
				float timepast = player.getCurrentPosition();
				// The seek bar position is the elapsed fraction times the seek bar max, e.g. 1500
				// ms into a 6000 ms clip with max 100 gives 25.
				float timelenght = player.getDuration();

				// 获取当前的进度
				int postiton = (int) (timepast / timelenght * mPlayerView.holder.seekBar.getMax());

				// 设置进度
				mPlayerView.holder.seekBar.setProgress(postiton);

				// The loop ends when the position reaches the duration, and otherwise is scheduled
				// again.
				if (timepast >= timelenght)
				{
					// 删除消息
					removeMessages(UPDATEPROGRESSBAR);
					return;
				}
				sendEmptyMessageDelayed(UPDATEPROGRESSBAR, TIMEINTERVAL);
			}
		}
	};

	private VoicePlayerHelper()
	{

	}

	/**
	 * Lazily creates the single instance; the listeners below reach shared state through it.
	 */
	public static VoicePlayerHelper getInstance()
	{
		if (voicePlayerHelper == null)
		{
			voicePlayerHelper = new VoicePlayerHelper();
		}
		return voicePlayerHelper;
	}

	private VoicePlayerView mPrePlayerView;
	private VoicePlayerView mPlayerView;
	/** Set when onPause paused a playing clip, so onRestart resumes only that clip. */
	private boolean resumeOnRestart;
	/**
	 * Replaced on each play call and set to null after onVoiceCompleted, so a controller hears
	 * completion at most once.
	 */
	private IVoiceControler iVoiceControler;
	public void playVoiceAt(Context context, String urlOrPath,final VoicePlayerView mPlayerView) {
		playVoiceAt(context, urlOrPath, mPlayerView,null);
	}

	/**
	 * 播放网络或本地录音
	 */
	public void playVoiceAt(Context context, String urlOrPath,final VoicePlayerView mPlayerView,IVoiceControler iVoiceControler)
	{
		// Keeps the view from the previous call, because the stop branch below must reset the
		// animation on that view rather than on the new one.
		mPrePlayerView = this.mPlayerView;
		this.mPlayerView = mPlayerView;
		mPlayerView.holder.seekBar.setMax(100);
		this.iVoiceControler = iVoiceControler;
		try
		{
			if(player == null){
				player = new MediaPlayer();

				// 音频播放完毕的监听
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
				{

					@Override
					public void onCompletion(MediaPlayer mp)
					{
						// Natural end of a clip: notify and drop the controller, end the progress
						// loop and restore the view's idle look.
						if(getInstance().iVoiceControler != null){
							getInstance().iVoiceControler.onVoiceCompleted();
							getInstance().iVoiceControler = null;
						}
						handler.removeMessages(UPDATEPROGRESSBAR);
						stopVoiceAnim(VoicePlayerHelper.this.mPlayerView);
					}
				});

				// 音频准备完毕的监听
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
				{

					@Override
					public void onPrepared(MediaPlayer mp)
					{
						// 发送空消息
						handler.sendEmptyMessage(UPDATEPROGRESSBAR);
						// 开始播放
						player.start();
						if(getInstance().iVoiceControler != null){
							getInstance().iVoiceControler.onVoiceStart();
						}

						setartVoiceAnim(VoicePlayerHelper.this.mPlayerView);

					}
				});
				player.setOnBufferingUpdateListener(onBufferingListener);
			}

			// 正在播放时停止播放
			if(player.isPlaying()){
				// Reached only while a clip plays: this call stops it and returns without loading
				// urlOrPath, so a second tap works as stop.
				if(getInstance().iVoiceControler != null){
					getInstance().iVoiceControler.onVoiceCompleted();
					getInstance().iVoiceControler = null;
				}
				handler.removeMessages(UPDATEPROGRESSBAR);
				stopVoiceAnim(mPrePlayerView);
				player.stop();
				return;
			}

			// reset puts the player back to idle so a new data source can be set. Any path
			// starting with "http" is streamed as a URL and anything else is read as a local file.
			player.reset();
			// 设置播放的途径
			if (urlOrPath.startsWith("http"))
			{
				player.setDataSource(urlOrPath);
			} else
			{
				player.setDataSource(context, Uri.fromFile(new File(urlOrPath)));
			}


			// player进行缓冲
			player.prepareAsync();
		} catch (IOException e)
		{
			// Failures are logged and the controller is told. Nothing starts and no prepared callback runs.
			e.printStackTrace();
			if(getInstance().iVoiceControler != null){
				getInstance().iVoiceControler.onVoiceCompleted();
				getInstance().iVoiceControler = null;
			}
		} catch (Exception e){
			// Other failures are only logged, and the controller is not told.
			e.printStackTrace();
		}
	}
	/**
	 * 停止录音动画
	 */
	public void stopVoiceAnim(VoicePlayerView mPlayerView)
	{

		// A null view is ignored, as mPrePlayerView is null on the first play and after onDestroy.
		if(mPlayerView != null){
			mPlayerView.holder.seekBar.setVisibility(View.GONE);
			mPlayerView.holder.iv_voice_anim.stopVoiceAnimation();
			mPlayerView.holder.iv_voice_icon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 开始录音动画
	 */
	public void setartVoiceAnim(VoicePlayerView mPlayerView)
	{
		if(mPlayerView != null){
			mPrePlayerView = this.mPlayerView;
			this.mPlayerView = mPlayerView;
			mPlayerView.holder.seekBar.setMax(100);
			// 监听进度条拖动事件
			mPlayerView.holder.seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
			mPlayerView.holder.seekBar.setVisibility(View.VISIBLE);

			mPlayerView.holder.iv_voice_anim.startVoiceAnimation();
			mPlayerView.holder.iv_voice_icon.setVisibility(View.GONE);

		}

	}

	/**
	 * 缓冲进度监听, 更新seekBar的第二进度
	 */
	private MediaPlayer.OnBufferingUpdateListener onBufferingListener = new MediaPlayer.OnBufferingUpdateListener()
	{
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent)
		{
			// Buffering percent is scaled to the seek bar max, e.g. 40 percent with max 100 sets
			// secondary progress 40.
			mPlayerView.holder.seekBar.setSecondaryProgress((int) (percent / 100f * mPlayerView.holder.seekBar.getMax()));
		}
	};

	/**
	 * 手动滑动进度条, 更新音频的进度条
	 */
	private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener()
	{
		// The seek happens only when the drag ends, using the time stored by onProgressChanged.
		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			// 更新音频播放器的位置
			player.seekTo(playerProgress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{

		}

		/**
		 * 更改变化时执行的操作
		 */
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			// Multiplying before dividing keeps the integer result exact, e.g. progress 30 of max
			// 100 on a 10000 ms clip gives 3000 ms. It also runs for changes made in code, but
			// only a finished drag seeks.
			playerProgress = progress * player.getDuration() / mPlayerView.holder.seekBar.getMax();
		}
	};

	/**
	 * 释放资源
	 */
	public void onDestroy()
	{
		// Full teardown: the player is released and both views are cleared.
		handler.removeMessages(UPDATEPROGRESSBAR);
		getInstance().iVoiceControler = null;
		try
		{
			stopVoiceAnim(mPlayerView);
			mPlayerView = null;
			mPrePlayerView = null;
			if (player != null)
			{
				player.release();
				player = null;
			}
		} catch (IllegalStateException e)
		{
			player = null;
		}

	}

	/**
	 * Stops without releasing, so a later playVoiceAt can reuse the player after its reset. The
	 * controller is dropped without being told.
	 */
	public void onStop(){
		handler.removeMessages(UPDATEPROGRESSBAR);
		getInstance().iVoiceControler = null;
		try
		{
			stopVoiceAnim(mPlayerView);
			if (player != null)
			{
				if(player.isPlaying()){
					player.stop();
				}
			}
		} catch (IllegalStateException e)
		{
			if (player != null) player.release();
			player = null;
		}

	}

	/**
	 * The flag records whether this pause interrupted a playing clip, so onRestart never starts a
	 * clip that was already stopped.
	 */
	public void onPause(){
		handler.removeMessages(UPDATEPROGRESSBAR);
		resumeOnRestart = false;

		try
		{
			stopVoiceAnim(mPlayerView);
			if (player != null)
			{
				if(player.isPlaying()){
					player.pause();
					resumeOnRestart = true;
				}
			}
		} catch (IllegalStateException e)
		{
			if (player != null) player.release();
			player = null;
		}

	}

	/**
	 * Resumes only a clip that onPause paused, restarting its animation and the progress loop.
	 */
	public void onRestart(){
		try
		{
			if (player != null && resumeOnRestart)
			{
				resumeOnRestart = false;
				setartVoiceAnim(mPlayerView);
				if(!player.isPlaying()){
					player.start();
				}
				handler.sendEmptyMessage(UPDATEPROGRESSBAR);
			}
		} catch (IllegalStateException e)
		{
			if (player != null) player.release();
			player = null;
		}

	}

	public boolean isPlaying(){
		return player != null && player.isPlaying();
	}

	/**
	 * onVoiceStart fires after playback starts. onVoiceCompleted fires on natural end, on a stop
	 * tap, or when loading the source throws IOException.
	 */
	public interface  IVoiceControler{
		void onVoiceStart();
		void onVoiceCompleted();
	}

}
