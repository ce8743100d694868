package com.quanodex.platform.work.frg.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.vu.studentmanger.StudentFileDocDescribeFragmentVu;

/**
 * 档案描述: the text typed here goes back to the caller as "Return_content" when saved.
 */
public class StudentFileDocDescribeFragment extends BaseBannerOnePagePresenterFragment<StudentFileDocDescribeFragmentVu> {

    @Override
    protected Class<StudentFileDocDescribeFragmentVu> getVuClass() {
        return StudentFileDocDescribeFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getBannerImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.getBannerImpl().setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("Return_content", vu.getEditContent());
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
    }
}
