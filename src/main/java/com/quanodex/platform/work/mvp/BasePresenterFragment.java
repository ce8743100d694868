package com.quanodex.platform.work.mvp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * presenter fragment：Vu由getVuClass反射创建
 */
public abstract class BasePresenterFragment<V extends Vu> extends Fragment {
    protected V vu;
    private BroadcastReceiver receiver;
    private Context receiverContext;

    protected abstract Class<V> getVuClass();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createVuView(inflater, container);
        onBindVu();
        return view;
    }

    final View createVuView(LayoutInflater inflater, ViewGroup container) {
        try {
            vu = getVuClass().newInstance();
        } catch (java.lang.InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        vu.init(inflater, container);
        return vu.getView();
    }

    @Override
    public void onDestroyView() {
        onDestroyVu();
        super.onDestroyView();
    }

    /**
     * Vu的view创建完毕
     */
    protected void onBindVu() {
    }

    /**
     * Vu的view销毁
     */
    protected void onDestroyVu() {
    }

    /**
     * 注册广播，收到时回调 {@link #handleReceiver(Context, Intent)}，onDestroy时注销
     */
    protected final void registerReceiver(String[] actions) {
        if (actions == null || getActivity() == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        unregisterReceiver();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleReceiver(context, intent);
            }
        };
        receiverContext = getActivity().getApplicationContext();
        if (Build.VERSION.SDK_INT >= 33) {
            receiverContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            receiverContext.registerReceiver(receiver, filter);
        }
    }

    protected void handleReceiver(Context context, Intent intent) {
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            receiverContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver();
        super.onDestroy();
    }
}
