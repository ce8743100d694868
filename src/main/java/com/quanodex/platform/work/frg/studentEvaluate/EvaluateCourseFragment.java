/*
 * Shows a two-page pager for picking courses to comment on. Page 0 is the one-to-one student list
 * and page 1 is the mini-class list, and currentCourseType tracks which page is showing. Checks
 * made in the one-to-one list come back through onCheckedCallback and are copied into the
 * chosen-items strip (choosedAdapter). The search field and the filter sliding menu feed their
 * results back here. These are then passed on to both child lists, and the confirm button hands
 * off to the one-to-one list's gotoComment.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.prileria.android.utils.CollectionUtils;
import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.CourseType;
import com.quanodex.platform.work.entity.EvaluateOne2OneHistory;
import com.quanodex.platform.work.inter.OnPageChangeImpl;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.DateUtil;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateCourseFragmentVu;

import java.util.ArrayList;

/**
 * 点评课程
 */
public class EvaluateCourseFragment extends BaseBannerOnePagePresenterFragment<EvaluateCourseFragmentVu> implements ISlidingMenuListener, EmptyActivity.IFragmentOnKeyDownHandler {

    /**
     * Children in pager order. Index 0 must stay the one-to-one list and index 1 the mini-class
     * list, because the search, confirm and onSelector code cast by position.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Request code for the search screen. The child fragments compare against it too, since every
     * result is forwarded to them.
     */
    public static final int REQUESTKEY_FORSEARCH = 32;

    /**
     * Date range sent to the search screen. It starts as the current week's begin and end dates
     * and is replaced whenever the filter menu reports new values.
     */
    private String startDate;
    private String endDate;

    /**
     * Kept in step with the pager by the page-change listener and sent to the search screen as
     * key_coursetype. Its initial value matches page 0, the page shown first.
     */
    private CourseType currentCourseType = CourseType.one2one;
    private final View.OnClickListener searchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Intent intent = EmptyActivity.newIntent(getContext(), EvaluateCourseSearchFragment.class);
            intent.putExtra("key_coursetype", currentCourseType);
            // Only on the one-to-one page is the list of currently checked items attached, passed
            // as an ArrayList extra.
            if (vu.viewpager.getCurrentItem() == 0) {
                intent.putExtra("requestkey_one2one_checkeditem", (ArrayList)(((EvaluateCourseOne2OneListFragment) fragments.get(0)).getCheckItems()));
            }
            intent.putExtra("key_startday", startDate);
            intent.putExtra("key_endday", endDate);
            startActivityForResult(intent, REQUESTKEY_FORSEARCH);
        }
    };

    /**
     * Copies each check change into the strip. A check adds the item only when the strip does not
     * already contain it, so a repeated callback creates no duplicate. An uncheck removes it. The
     * strip then scrolls to the item's index.
     */
    private final EvaluateCourseOne2OneListFragment.OnCheckedCallback onCheckedCallback = new EvaluateCourseOne2OneListFragment.OnCheckedCallback() {
        @Override
        public void onCheckedItem(boolean isChecked, EvaluateOne2OneHistory item) {
            if (isChecked) {
                if (!vu.choosedAdapter.getData().contains(item)) {
                    vu.choosedAdapter.addData(item);
                }
            } else {
                vu.choosedAdapter.removeData(item);
            }
            vu.recyclerview.scrollToPosition(vu.choosedAdapter.getData().indexOf(item));
        }
    };

    @Override
    protected Class<EvaluateCourseFragmentVu> getVuClass() {
        return EvaluateCourseFragmentVu.class;
    }

    /**
     * Listeners are wired first, then the week dates are set. Both children are built before
     * setUpView so the pager receives the full list in the order the rest of the class relies on.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        {
            vu.searchEdit.setOnClickListener(searchListener);
        }
        vu.ctbBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


        vu.saixuan.setOnClickListener(shaixuan);
        vu.ctbTitleLabel.setText(R.string.course_comment);
        vu.btnComfirme.setOnClickListener(gotoComment);

        startDate = DateUtil.getNowWeekBeginDate();
        endDate = DateUtil.getNowWeekEndDate();

        fragments = new ArrayList<>();
        EvaluateCourseOne2OneListFragment one2oneListFragment = EvaluateCourseOne2OneListFragment.newFragment(0, onCheckedCallback);
        EvaluateCourseMiniClassListFragment miniClassListFragment = EvaluateCourseMiniClassListFragment.newFragment(1);
        fragments.add(one2oneListFragment);
        fragments.add(miniClassListFragment);
        // Page 0 shows the chosen strip and the student-name search hint. Every other page hides
        // the strip and switches to the teacher/course hint, while also switching the course type
        // sent to search.
        vu.viewpager.addOnPageChangeListener(new OnPageChangeImpl() {
            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    currentCourseType = CourseType.one2one;
                    vu.chooseedContainer.setVisibility(View.VISIBLE);
                    vu.tvEditSearch.setText(R.string.input_student_name);
                } else {
                    currentCourseType = CourseType.miniclass;
                    vu.chooseedContainer.setVisibility(View.GONE);
                    vu.tvEditSearch.setText(R.string.input_teacher_coursename);
                }
            }
        });
        vu.setUpView(fragments, getFragmentManager());
    }

    /**
     * Every result is passed to both children first, so each can act on the search result itself.
     * The one-to-one child, for example, replaces its own checked items.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        // After a successful search that returned a one-to-one list, the strip is cleared and
        // refilled with that list. This keeps it matching the checked set the one-to-one child
        // installs from the same extra.
        if (requestCode == REQUESTKEY_FORSEARCH && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("key_ret_one2one")) {
                ArrayList<EvaluateOne2OneHistory> items = (ArrayList<EvaluateOne2OneHistory>) data.getSerializableExtra("key_ret_one2one");
                if (items != null) {
                    vu.choosedAdapter.getData().clear();
                    vu.choosedAdapter.addData(items);
                }
            }
        }
    }

    /**
     * Tears down the sliding menus created for this context before the base fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        SlidingMenuManager.destroySlidingMenus(getContext());
        super.onDestroy();
    }


    /**
     * Opens the filter sliding menu over slidingmenuview, passing this fragment for both trailing
     * arguments; its chosen values later arrive in onSelector.
     */
    private final View.OnClickListener shaixuan = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SlidingMenuManager.startMainSlidingMenuFragment(getContext(),
                    vu.slidingmenuview,
                    vu.evaluateCourseTypeSlidingMenuMainAc,
                    EvaluateCourseFragment.this,
                    EvaluateCourseFragment.this);
        }
    };

    /**
     * At least one chosen item is required. An empty strip shows a toast message and stops.
     * Otherwise the one-to-one list builds the comment screen from its own checked items.
     */
    private final View.OnClickListener gotoComment = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (CollectionUtils.isEmpty(vu.choosedAdapter.getData())) {
                ToastUtil.showMessage("\u8bf7\u5148\u9009\u62e9\u9700\u8981\u70b9\u8bc4\u7684\u5b66\u751f!");
                return;
            }
            ((EvaluateCourseOne2OneListFragment) fragments.get(0)).gotoComment();
        }
    };

    /**
     * values[0] and values[1] are taken as start and end dates. Both children receive the same
     * array and read four entries, so the menu must supply at least four.
     */
    @Override
    public void onSelector(String... values) {
        startDate = values[0];
        endDate = values[1];
        ((EvaluateCourseOne2OneListFragment) fragments.get(0)).onSelector(values);
        ((EvaluateCourseMiniClassListFragment) fragments.get(1)).onSelector(values);
    }

    /**
     * Back first closes an open sliding menu and only finishes the activity when no menu is
     * showing. False is returned for every key, back included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (vu.slidingmenuview.isShowingMenu()) {
                vu.slidingmenuview.hideMenu();
            } else {
                getActivity().finish();
            }
        }
        return false;
    }

}
