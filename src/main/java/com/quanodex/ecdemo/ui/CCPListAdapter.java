package com.quanodex.ecdemo.ui;

import android.content.Context;
import android.database.Cursor;
import android.widget.BaseAdapter;

import com.quanodex.ecdemo.storage.IMessageSqlManager;

/**
 * List adapter over a database cursor: each row is read into a T. Registered with a store, it
 * reloads on every change.
 */
public abstract class CCPListAdapter<T> extends BaseAdapter implements IMessageSqlManager.OnMessageChange {

    protected Context mContext;
    protected T t;
    protected Cursor mCursor;
    protected OnListAdapterCallBackListener mCallBackListener;

    public CCPListAdapter(Context context, T t) {
        this.mContext = context;
        this.t = t;
    }

    public CCPListAdapter(Context context, T t, OnListAdapterCallBackListener listener) {
        this(context, t);
        this.mCallBackListener = listener;
    }

    /**
     * Takes a new cursor and closes the one before.
     */
    public void setCursor(Cursor cursor) {
        if (mCursor != null && mCursor != cursor) {
            mCursor.close();
        }
        mCursor = cursor;
    }

    @Override
    public int getCount() {
        return mCursor == null || mCursor.isClosed() ? 0 : mCursor.getCount();
    }

    @Override
    public T getItem(int position) {
        if (position < 0 || mCursor == null || !mCursor.moveToPosition(position)) {
            return null;
        }
        return getItem(t, mCursor);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onChanged(String sessionId) {
        notifyChange();
    }

    /**
     * Reads the cursor's current row.
     */
    protected abstract T getItem(T t, Cursor cursor);

    protected abstract void initCursor();

    /**
     * Queries the data again and shows it.
     */
    protected abstract void notifyChange();

    public interface OnListAdapterCallBackListener {
        void OnListAdapterCallBack();
    }
}
