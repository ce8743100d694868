package com.quanodex.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat messages (table im_message) of each session (a contact's IM account or a group id).
 * Registered observers hear of every change, on the main thread.
 */
public class IMessageSqlManager extends AbstractSQLManager {

    public interface OnMessageChange {
        void onChanged(String sessionId);
    }

    private static IMessageSqlManager sInstance;
    private static final List<OnMessageChange> sObservers = new ArrayList<>();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private static synchronized IMessageSqlManager getInstance() {
        if (sInstance == null) {
            sInstance = new IMessageSqlManager();
        }
        return sInstance;
    }

    public static void registerMsgObserver(OnMessageChange observer) {
        synchronized (sObservers) {
            if (observer != null && !sObservers.contains(observer)) {
                sObservers.add(observer);
            }
        }
    }

    /**
     * @throws IllegalStateException when the observer was not registered
     */
    public static void unregisterMsgObserver(OnMessageChange observer) {
        synchronized (sObservers) {
            if (!sObservers.remove(observer)) {
                throw new IllegalStateException("Observer " + observer + " was not registered.");
            }
        }
    }

    private static void notifyChanged(final String sessionId) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                List<OnMessageChange> observers;
                synchronized (sObservers) {
                    observers = new ArrayList<>(sObservers);
                }
                for (OnMessageChange observer : observers) {
                    observer.onChanged(sessionId);
                }
            }
        });
    }

    /**
     * Stores a message of a session.
     *
     * @param msgType ordinal of ECMessage.Type
     * @return the row id
     */
    public static long insertIMessage(String sessionId, String sender, String content, int msgType, boolean read) {
        ContentValues values = new ContentValues();
        values.put("sid", sessionId);
        values.put("sender", sender);
        values.put("content", content);
        values.put("msgType", msgType);
        values.put("isRead", read ? 1 : 0);
        values.put("createdTime", System.currentTimeMillis());
        long id = getInstance().sqliteDB().insert("im_message", null, values);
        notifyChanged(sessionId);
        return id;
    }

    /**
     * The messages of a session, oldest first: columns sender, content, msgType, createdTime.
     */
    public static Cursor queryIMessageCursor(String sessionId) {
        return getInstance().sqliteDB().query("im_message", new String[]{"ID AS _id", "sender", "content", "msgType", "createdTime"},
                "sid = ?", new String[]{sessionId}, null, null, "ID");
    }

    public static void setIMessageRead(String sessionId) {
        ContentValues values = new ContentValues();
        values.put("isRead", 1);
        if (getInstance().sqliteDB().update("im_message", values, "sid = ? AND isRead = 0", new String[]{sessionId}) > 0) {
            notifyChanged(sessionId);
        }
    }

    /**
     * Deletes all messages of a session, and so its conversation.
     */
    public static int deleteChattingMessage(String sessionId) {
        int count = getInstance().sqliteDB().delete("im_message", "sid = ?", new String[]{sessionId});
        notifyChanged(sessionId);
        return count;
    }

    public static void reset() {
        getInstance().release();
        sInstance = null;
    }
}
