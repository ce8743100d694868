/*
 * Builds the student list screen: a tab strip over a pager of StudentManagerListFragment pages, a
 * search bar, a side menu, and one popup for per-student actions shared by all pages.
 * onCreateContentView inflates the layout and fills the view fields, so it has to run before
 * setUpView and setIAdapterItemClick. setUpView gives the pager an adapter over the supplied
 * fragments and labels the tabs from the DataDict names. setIAdapterItemClick gives each fragment
 * a callback that loads the tapped student into the popup and shows it, offset by the y value in
 * pos.
 */
package com.quanodex.platform.work.vu.studentmanger;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.Student;
import com.quanodex.platform.work.frg.studentmanager.StudentManagerListFragment;
import com.quanodex.platform.work.frg.studentmanager.StudentSlidingMenuMainAc;
import com.quanodex.platform.work.inter.IBannerOnePageListener;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.widget.PopupWindowStudentItem;

import java.util.List;

/**
 * 学管列表页
 */

public class StudentManagerFragmentVu extends BannerOnePageVu {

    public LinearLayout search;
    public SlidingMenuView slidingMenuView;//侧滑
    public TextView saixuan;
    public TabLayout tabs;
    public ViewPager viewpager;

    /**
     * Used both as the pager's offscreen page limit and as the largest tab count that still uses
     * fixed tabs.
     */
    private final int TAB_FIX_MODE_MAX_COUNT = 3;

    public StudentSlidingMenuMainAc studentSlidingMenuMainAc;
    /**
     * Created lazily and reused, so every page and every student share this one popup.
     */
    public PopupWindowStudentItem mPopupWindow;

    @Override
    protected void onCreateContentView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.fragment_contract_manager);
        viewStub.inflate();
        // Runs after inflate so the ids being bound already exist in the view hierarchy.
        ButterKnife.bind(this, view);
        slidingMenuView = (SlidingMenuView) view.findViewById(R.id.slidingmenuview);
        studentSlidingMenuMainAc=new StudentSlidingMenuMainAc();
    }

    /**
     * This screen leaves the banner stub empty.
     */
    @Override
    protected void onCreateBannerView(ViewStub viewStub) {
    }

    public View getSearchText() {
        return search;
    }

    /**
     * A state-saving pager adapter: pages outside the offscreen limit can be destroyed and their
     * state kept, instead of holding every fragment's view.
     */
    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        List<StudentManagerListFragment> fragments;

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Returns 0 until setFragments has been called, so getItem is not reached while the
            // list is null.
            return fragments == null ? 0 : fragments.size();
        }

        public void setFragments(List<StudentManagerListFragment> fragments) {
            this.fragments = fragments;
        }
    }

    public void setUpView(List<StudentManagerListFragment> fragments, FragmentManager fm, List<DataDict> dataDicts) {
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(fm);
        adapter.setFragments(fragments);
        viewpager.setAdapter(adapter);
        // With a limit of 3, up to three pages on each side of the current one stay alive.
        viewpager.setOffscreenPageLimit(TAB_FIX_MODE_MAX_COUNT);
        // Three or fewer tabs share the width as fixed tabs; for example 3 entries gives
        // MODE_FIXED and 4 gives MODE_SCROLLABLE.
        tabs.setTabMode(TAB_FIX_MODE_MAX_COUNT >= dataDicts.size() ?
                TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        // setupWithViewPager creates one tab per adapter page, and the loop then relabels tab i
        // with the name of dataDicts entry i.
        tabs.setupWithViewPager(viewpager);
        for (int i = 0; i < dataDicts.size(); i++) {
            tabs.getTabAt(i).setText(dataDicts.get(i).getName());
        }
    }

    /**
     * title is a string resource id, so the call uses setText(int).
     */
    public void setBackClickListener(View.OnClickListener listener,int title) {
        view.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
        ((TextView)view.findViewById(R.id.ctb_btn_back)).setText(title);
    }

    /**
     * One instance; its setTitleLable sets the title label from a string resource id.
     */
    private final IBannerOnePageListener.IBannerOnePageImpl bannerImpl
            = new IBannerOnePageListener.IBannerOnePageImpl() {


        @Override
        public void setTitleLable(int id) {
            ((TextView)view.findViewById(R.id.ctb_title_label)).setText(id);
        }
    };
    public IBannerOnePageListener.IBannerOnePageImpl getBannerImpl() {
        return bannerImpl;
    }


    public void setIAdapterItemClick(final PopupWindowStudentItem.IStudentHandlerListener clickListener,
                                     final int[] pos, List<StudentManagerListFragment> fragments) {
        // The popup is created 500 ms later on the view's message queue, or on the first more
        // click if that comes sooner.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPopupWindow == null) {
                    mPopupWindow = new PopupWindowStudentItem(view.getContext(),clickListener);
                }
            }
        },500);
        // Each fragment gets its own callback object, but they all read and write the same
        // mPopupWindow.
        for (StudentManagerListFragment fragment : fragments) {
            fragment.setItemClick(new IAdapterItemClick() {
                @Override
                public void onMoreBtnClick(final Student st) {
                    // A tap before the delayed task runs creates the popup here, and the task then
                    // finds it non-null and skips creating it.
                    if (mPopupWindow == null) {
                        mPopupWindow = new PopupWindowStudentItem(view.getContext(),clickListener);
                    }
                    mPopupWindow.setStudent(st);
                    // pos[1] is read on every tap, so the caller can update the array after this
                    // call. With a screen height of 1920, a visible frame top of 60 and pos[1] of
                    // 800, the popup is offset 1060 up from the bottom.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Rect outRect1 = new Rect();
                        ((Activity) getView().getContext()).getWindow().getDecorView()
                                .getWindowVisibleDisplayFrame(outRect1);
                        int statusBar = outRect1.top;
                        mPopupWindow.showAtLocation(view,
                                Gravity.BOTTOM, 0, JoyeEnvironment.Instance.getScreenHeight()
                                        - statusBar -pos[1]   );
                    } else {
                        // Before KitKat the popup sits on the bottom edge with no offset.
                        mPopupWindow.showAtLocation(view,
                                Gravity.BOTTOM, 0, 0);
                    }
                }
            });
        }
    }

    /*************************************列表项按钮点击**************************************************************/
    public interface IAdapterItemClick {
        /**
         * Called with the student of the row whose more button was tapped.
         */
        void onMoreBtnClick(final Student st );
    }
}
