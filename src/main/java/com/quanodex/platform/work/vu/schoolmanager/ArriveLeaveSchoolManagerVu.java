/*
 * Manager screen: a title bar stub plus a content layout holding a ViewPager, filled with a
 * fragment list that the caller supplies. The binding in onCreateContentView must happen before
 * initView, which wires the back, title and edit controls and creates the pager adapter. setData
 * then swaps in the fragments. Because editListener is read only inside initView, it must be set
 * beforehand to take effect. The inner adapter reads the outer fragments field on each call, so a
 * list handed to setData is what the pager pages through.
 */
package com.quanodex.platform.work.vu.schoolmanager;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

import java.util.ArrayList;

public class ArriveLeaveSchoolManagerVu extends BannerOnePageVu {
    private View.OnClickListener selectListener;

    public void setSelectListener(View.OnClickListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * initView reads this value only once, so setting it after initView has no effect on the edit
     * button.
     */
    public void setEditListener(View.OnClickListener editListener) {
        this.editListener = editListener;
    }

    private View.OnClickListener editListener;
    @Override
    protected void onCreateContentView(ViewStub parent) {
        parent.setLayoutResource(R.layout.school_manager_layout);
        parent.inflate();
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreateBannerView(ViewStub parent) {
        parent.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        parent.inflate();
    }
    @Bind(R.id.search_edit)
    public LinearLayout search_edit ;
    @Bind(R.id.ctb_btn_back)
    TextView ctb_btn_back;
    @Bind(R.id.ctb_title_label)
    TextView ctb_title_label ;
    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func ;
    @Bind(R.id.vp_container)
    public ViewPager vp;
    /**
     * Casts the view's context to FragmentActivity both for finishing on back and for the fragment
     * manager, so the view must be hosted in one.
     */
    public void initView() {
        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FragmentActivity)view.getContext()).finish();
            }
        });
        TextView textView = (TextView) search_edit.findViewById(R.id.tv_edit_search);
        textView.setText(R.string.input_student_name);
        ctb_title_label.setText("到离校记录");
        ctb_btn_func.setText("编辑");
        // Passes the listener as it stands now; if it was never set, this is null.
        ctb_btn_func.setOnClickListener(editListener);

        // Pages are managed through the hosting activity's support fragment manager.
        adapter = new MyViewPagerAdapter(((FragmentActivity) view.getContext()).getSupportFragmentManager());
        vp.setAdapter(adapter);
    }

    /**
     * Starts empty, so the pager shows zero pages until setData is called.
     */
    private ArrayList<Fragment>fragments= new ArrayList<>();
    private MyViewPagerAdapter adapter;
    /**
     * Serves pages by position from the outer fragments field, which is read on every call rather
     * than copied.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {


        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
    /**
     * Keeps the caller's list itself, not a copy. Needs initView to have run first, since adapter
     * is null before that.
     */
    public void setData(ArrayList<Fragment>fragments){
        this.fragments = fragments;
        adapter.notifyDataSetChanged();
    }
}
