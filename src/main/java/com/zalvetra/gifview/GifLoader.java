/*
 * Loads GIF frames from a file path or a raw resource id and shares one decode among every
 * listener that asks for the same key before it finishes. Requests, cancellations and result
 * delivery are each posted through IPHandlerProxy.runOnUIThread, and decoding runs as a task on a
 * one-thread ThreadPool. A resource id is keyed by its decimal string, so ids and paths share one
 * key space. At dispatch the whole listener list for a key is taken out of the map, so a later
 * request for that key starts a fresh decode.
 */
package com.zalvetra.gifview;

import android.content.res.Resources;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GifLoader {
    public static GifLoader instance;
    /**
     * Key (path or resource id string) to every listener waiting on it; loadGif starts a decode
     * only when the key is absent, and the worker skips decoding if the key is gone by the time
     * its task runs.
     */
    private OMMap<String, GifLoadListener> gifLoadListenerMap = new OMMap<>();
    /**
     * One worker, so queued decodes run one at a time in the order they were added.
     */
    private ThreadPool threadPool = new ThreadPool(1);

    private GifLoader() {
    }

    /**
     * Lazy creation, with a second null check under the class lock so two racing first callers
     * build one loader.
     */
    public static GifLoader getInstance() {
        if (instance == null) {
            synchronized (GifLoader.class) {
                if (instance == null) instance = new GifLoader();
            }
        }
        return instance;
    }

    public void loadGif(final String filePath, final GifLoadListener gifLoadListener) {
        IPHandlerProxy.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // If the key is already waiting, the decode under way will serve this listener
                // too; e.g. two views asking for "a.gif" give one decode and two onFinish calls.
                if (gifLoadListenerMap.containsKey(filePath))
                    gifLoadListenerMap.put(filePath, gifLoadListener);
                else {
                    gifLoadListenerMap.put(filePath, gifLoadListener);
                    load(filePath);
                }
            }
        });
    }

    /**
     * Same coalescing as the path version, keyed by the id as text, e.g. resId 2131165184 becomes
     * "2131165184".
     */
    public void loadGif(final Resources res, final int resId, final GifLoadListener gifLoadListener) {
        IPHandlerProxy.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (gifLoadListenerMap.containsKey(String.valueOf(resId)))
                    gifLoadListenerMap.put(String.valueOf(resId), gifLoadListener);
                else {
                    gifLoadListenerMap.put(String.valueOf(resId), gifLoadListener);
                    load(res, resId);
                }
            }
        });
    }

    public void cancle(final String filePath, final GifLoadListener gifLoadListener) {
        IPHandlerProxy.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Removes one listener only; when it was the last, OMMap drops the key, so a task
                // still queued for it will skip decoding.
                gifLoadListenerMap.remove(filePath, gifLoadListener);
            }
        });
    }

    private void load(final String filePath) {
        threadPool.addTask(new Runnable() {
            public void run() {
                // Rechecked on the worker because every listener may have been cancelled while the
                // task sat in the queue.
                if (gifLoadListenerMap.containsKey(filePath)) {
                    InputStream inputEntity = null;
                    try {
                        inputEntity = new FileInputStream(filePath);
                        GifDecode gifDecode = new GifDecode();
                        int error = gifDecode.read(inputEntity);
                        // This code takes a return value of 0 from GifDecode.read as success and
                        // any other value as failure.
                        if (error == 0) {
                            ArrayList<GifDecode.GifFrame> list = new ArrayList<GifDecode.GifFrame>();
                            int n = gifDecode.getFrameCount();
                            // Frames are copied in index order; this list is what every listener
                            // of the key receives.
                            for (int i = 0; i < n; i++) {
                                list.add(gifDecode.getGifFrame(i));
                            }
                            onFinish(filePath, list);
                        } else {
                            onError(filePath);
                        }
                    } catch (Throwable e) {
                        // Any Throwable, not only IOException, is reported, so waiting listeners
                        // hear back instead of waiting on a dead decode.
                        onError(filePath);
                        e.printStackTrace();
                    } finally {
                        // Closed in finally whether decoding succeeded, failed or threw.
                        if (inputEntity != null) {
                            try {
                                inputEntity.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    private void load(final Resources res, final int resId) {
        threadPool.addTask(new Runnable() {
            public void run() {
                // Same flow as the path version, but the stream comes from openRawResource and the
                // key is the id string.
                if (gifLoadListenerMap.containsKey(String.valueOf(resId))) {
                    InputStream inputEntity = null;
                    try {
                        inputEntity = res.openRawResource(resId);
                        GifDecode gifDecode = new GifDecode();
                        int error = gifDecode.read(inputEntity);
                        if (error == 0) {
                            ArrayList<GifDecode.GifFrame> list = new ArrayList<GifDecode.GifFrame>();
                            int n = gifDecode.getFrameCount();
                            for (int i = 0; i < n; i++) {
                                list.add(gifDecode.getGifFrame(i));
                            }
                            onFinish(String.valueOf(resId), list);
                        } else {
                            onError(String.valueOf(resId));
                        }
                    } catch (Throwable e) {
                        onError(String.valueOf(resId));
                        e.printStackTrace();
                    } finally {
                        if (inputEntity != null) {
                            try {
                                inputEntity.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    public void onFinish(final String filePath, final ArrayList<GifDecode.GifFrame> gif) {
        IPHandlerProxy.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Taking the whole list out delivers to each listener registered before this ran
                // and frees the key for new loads.
                List<GifLoadListener> listeners = gifLoadListenerMap.remove(filePath);
                if (listeners != null) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onFinish(filePath, gif);
                    }
                }
            }
        });
    }

    public void onError(final String filePath) {
        IPHandlerProxy.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Same dispatch as onFinish, for failures.
                List<GifLoadListener> listeners = gifLoadListenerMap.remove(filePath);
                if (listeners != null) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onError(filePath);
                    }
                }
            }
        });
    }

    /**
     * Callbacks receive the key as loadGif registered it, so a resource request reports its id as
     * a string.
     */
    public interface GifLoadListener {
        public void onFinish(String filePath, ArrayList<GifDecode.GifFrame> frames);

        public void onError(String filePath);
    }

}
