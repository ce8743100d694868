/*
 * Shows a GIF as a looping AnimationDrawable, taking frames from an optional GifMemoryCache or
 * asking the shared GifLoader, with this view as listener. currentFile holds the key of the latest
 * request, so callbacks for older keys are ignored; isLoading marks an outstanding request, so
 * cancleLoad only cancels then. Frames that arrive from the loader are cached after they are
 * shown.
 */
package com.zalvetra.gifview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalvetra.gifview.GifDecode.GifFrame;
import com.zalvetra.gifview.GifLoader.GifLoadListener;

import java.util.ArrayList;

public class GifView extends ImageView implements GifLoadListener {
	private boolean isLoading = false;
	private GifMemoryCache gifMemoryCache;
	private String currentFile;

	private Drawable loadingDrawable;
	private Drawable failedDrawable;

	public GifView(Context context) {
		super(context);

	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifMemoryCache(GifMemoryCache gifMemoryCache) {
		this.gifMemoryCache = gifMemoryCache;
	}

	public void loadGif(String filePath) {
		// Must run before currentFile changes, since cancleLoad cancels under the old key.
		cancleLoad();
		currentFile = filePath;
		ArrayList<GifFrame> gif = null;
		if (gifMemoryCache != null) {
			gif = gifMemoryCache.getCache(filePath);
		}
		if (gif == null) {
			isLoading = true;
			// With no loading drawable set, this clears the image while the decode runs.
			setImageDrawable(loadingDrawable);
			GifLoader.getInstance().loadGif(filePath, this);
		} else {
			showGif(gif);
		}
	}

	public void loadGif(int res) {
		cancleLoad();
		// The id as text matches the key GifLoader reports back, so the onFinish check and cache
		// lookups line up.
		currentFile = String.valueOf(res);
		ArrayList<GifFrame> gif = null;
		if (gifMemoryCache != null) {
			gif = gifMemoryCache.getCache(currentFile);
		}
		if (gif == null) {
			isLoading = true;
			setImageDrawable(loadingDrawable);
			GifLoader.getInstance().loadGif(getResources(), res, this);
		} else {
			showGif(gif);
		}
	}

	protected AnimationDrawable makeAnimationDrawable(ArrayList<GifFrame> gif) {
		AnimationDrawable drawable = new AnimationDrawable();
		for (int i = 0; i < gif.size(); i++) {
			// Each frame's delay value is passed unchanged as the AnimationDrawable frame
			// duration.
			drawable.addFrame(new BitmapDrawable(getResources(), gif.get(i).image), gif.get(i).delay);
		}
		// Not one-shot, so the animation loops.
		drawable.setOneShot(false);
		return drawable;
	}

	public void setLoadingDrawable(Drawable drawable) {
		loadingDrawable = drawable;
	}

	public void setFialDrawable(Drawable drawable) {
		failedDrawable = drawable;
	}

	public void cancleLoad() {
		if (currentFile != null && isLoading) {
			GifLoader.getInstance().cancle(currentFile, this);
			isLoading = false;
		}
	}

	@Override
	public void onFinish(String filePath, ArrayList<GifFrame> gif) {
		// Drops results for a key this view has moved away from.
		if (filePath.equals(currentFile)) {
			showGif(gif);
			if (gifMemoryCache != null) {
				gifMemoryCache.putCache(filePath, gif);
			}
		}
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		super.setScaleType(scaleType);
	}

	private void showGif(ArrayList<GifFrame> gif) {
		// Cleared here so a later cancleLoad does not try to cancel a finished request.
		isLoading = false;
		AnimationDrawable drawable = makeAnimationDrawable(gif);
		setImageDrawable(drawable);
		drawable.start();
	}

	@Override
	public void onError(String filePath) {
		// As in onFinish, only an error for the current key shows the failure drawable.
		if (filePath.equals(currentFile)) {
			isLoading = false;
			setImageDrawable(failedDrawable);
		}
	}

}
