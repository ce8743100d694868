package com.quanodex.ecdemo.storage;

import android.database.Cursor;

/**
 * The conversations: one row per session with its last message, read from table im_message.
 */
public class ConversationSqlManager extends AbstractSQLManager {

    private static ConversationSqlManager sInstance;

    private static synchronized ConversationSqlManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConversationSqlManager();
        }
        return sInstance;
    }

    /**
     * The sessions, the latest first: columns sid, sender, content, msgType, createdTime, unreadCount.
     */
    public static Cursor getConversationCursor() {
        return getInstance().sqliteDB().rawQuery("SELECT m.sid, m.sender, m.content, m.msgType, m.createdTime,"
                + " (SELECT COUNT(*) FROM im_message u WHERE u.sid = m.sid AND u.isRead = 0) AS unreadCount"
                + " FROM im_message m WHERE m.ID = (SELECT MAX(ID) FROM im_message l WHERE l.sid = m.sid)"
                + " ORDER BY m.ID DESC", null);
    }

    public static void reset() {
        getInstance().release();
        sInstance = null;
    }
}
