/*
 * Keeps decoded frame lists in an LRU cache keyed by path or resource-id string, bounded by the
 * bitmap bytes they hold.
 */
package com.zalvetra.gifview;

import androidx.collection.LruCache;

import com.zalvetra.gifview.GifDecode.GifFrame;

import java.util.ArrayList;

public class GifMemoryCache {
	private final LruCache<String, ArrayList<GifFrame>> cache;

	public GifMemoryCache(int maxSize) {
		cache = new LruCache<String, ArrayList<GifFrame>>(maxSize) {
			@Override
			protected int sizeOf(String key, ArrayList<GifFrame> value) {
				// Counts rowBytes times height per frame; ten 100x100 frames with 400 row bytes
				// weigh 400000, so maxSize is in bytes.
				int size = 0;
				for (GifFrame frame : value) {
					size += frame.image.getRowBytes() * frame.image.getHeight();
				}
				return size;
			}
		};
	}

	public ArrayList<GifFrame> getCache(String url) {
		return cache.get(url);
	}

	public void putCache(String url, ArrayList<GifFrame> list) {
		cache.put(url, list);
	}
}
