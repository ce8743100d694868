/*
 * Hosts the class-consumption record screen and, the first time it resumes or becomes visible,
 * picks which child list to show. It reads a CourseType from the activity intent, defaulting to
 * ONTOONE when the extra is absent. It then adds the matching child fragment into
 * R.id.emptyContent through the child fragment manager and sets the title text to match. The
 * isCommitFirst flag is shared by onResume and onRunLoad, so the child transaction is committed
 * only once per instance.
 */
package com.quanodex.platform.work.frg.classconsum;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.frg.CourseFragment;
import com.quanodex.platform.work.inter.IFragmentInViewPagerLoadData;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.vu.classconsum.ClassComsumeFragmentVu;

/**
 * 消课记录
 */
public class ClassComsumeFragment extends BaseBannerOnePagePresenterFragment<ClassComsumeFragmentVu> implements
        IFragmentInViewPagerLoadData {

    /**
     * 课程类型
     */
    public static final String COURSETYPE = "courseType";

    /** 课程类型 */
    public static enum CourseType {
        /**
         * Passed as a Serializable intent extra under COURSETYPE; each constant selects one child
         * fragment and one title in firstLoad.
         */
        ONTOONE, MINICLASS
    };

    private final boolean defaultNoCommit = true;

    /** 课程类型:1对1、小班 */
    private CourseType type;

    /** log tag */
    public static final String TAG = CourseFragment.class.getName();

    /** fragment管理器 */
    private FragmentManager fManager;
    /** fragment */
    private Fragment[] mFragments;
    /** 是否第一次提交fragment事务 */
    private boolean isCommitFirst;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        vu.setCtb_btn_backClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back button closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // 第一次显示加载课程
        firstLoad(false);

    }

    @Override
    protected Class<ClassComsumeFragmentVu> getVuClass() {
        return ClassComsumeFragmentVu.class;
    }

    /**
     * 第一次显示加载课程
     */
    private void firstLoad(boolean immediately) {
        // Both onResume and onRunLoad reach here, so this guard keeps a second call from adding
        // another child fragment on top of the first one.
        if (!isCommitFirst) {
            fManager = getChildFragmentManager();
            mFragments = new Fragment[2];
            if (getActivity().getIntent().hasExtra(COURSETYPE)) {
                // 课程类型
                type = (CourseType) getActivity().getIntent().getSerializableExtra(COURSETYPE);
            } else {
                type = CourseType.ONTOONE;
            }
            if (type == CourseType.ONTOONE) {
                // 1对1消课记录
                mFragments[0] = new ClassComsumeOneToOneFragment();

                vu.setCtb_timeText("一对一课消");
            } else if (type == CourseType.MINICLASS) {
                vu.setCtb_timeText("小班课消");
                // 小班课消
                mFragments[0] = new MiniClassComsumeFragment();
            }
            // Using the child fragment manager ties the record list's lifecycle to this fragment
            // rather than to the activity.
            fManager.beginTransaction().add(R.id.emptyContent, mFragments[0]).show(mFragments[0]).commit();
            isCommitFirst = true;
        }
    }

    @Override
    public void onRunLoad(boolean isVisableToUser) {
        // Only a switch to visible triggers loading; becoming hidden does nothing.
        if (isVisableToUser) {
            firstLoad(isVisableToUser);
        }
    }
}
