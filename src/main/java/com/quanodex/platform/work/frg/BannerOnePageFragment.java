/*
 * Inflates one fixed layout with two slots and, once the activity exists, hands subclasses the
 * title-bar stub and then the content stub. onCreateView is final, so every subclass shares this
 * layout and fills it only by inflating the stubs it is given.
 */
package com.quanodex.platform.work.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;

import com.quanodex.platform.work.R;

public abstract class BannerOnePageFragment extends Fragment {
    protected View contentView;
    protected View bannerView;
    /**
     * 一页分上下两个布局的基类
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView=inflater.inflate(R.layout.f_pageone_fragments,container,false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // getView returns the layout built in onCreateView, so both stub ids must exist in
        // f_pageone_fragments or the lookups return null.
        View contentView=getView();
        ViewStub viewStub=null;
        viewStub=contentView.findViewById(R.id.fpo_titlebar);
        onCreateBannerView(viewStub);
        viewStub=contentView.findViewById(R.id.fpo_content);
        onCreateContentView(viewStub);
        // The base call comes after both stubs are filled, so subclass views already exist when it
        // runs.
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 创建内容
     */
    protected abstract void onCreateContentView(ViewStub stub);

    /**
     * 创建标题栏
     */
    protected abstract void onCreateBannerView(ViewStub stub);

}
