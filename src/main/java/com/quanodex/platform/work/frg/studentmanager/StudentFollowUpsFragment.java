/*
 * Shows one student's follow-up records, filtered by follow-up type. onCreate takes the student id
 * from the hosting activity's intent. onActivityCreated wires the banner's back and add buttons
 * and the type strip, then requests the type list. When types arrive they become strip labels, and
 * choosing one loads records through a single paged handler. A successful return from the add
 * screen reloads the currently selected type.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.widgets.CusHorizontalScrollView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.IdNameEntity;
import com.quanodex.platform.work.entity.StudentFollowUp;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.utils.VoiceHelper;
import com.quanodex.platform.work.vu.studentmanger.StudentFollowUpsFragmentVu;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerHelper;

import java.util.List;

import org.apache.commons.lang3.Validate;

import rx.Observable;

public class StudentFollowUpsFragment extends LazyLoadingFragment<StudentFollowUpsFragmentVu> {

    /**
     * 传递学员名字所用的键
     */
    public static final String EXTRA_STUDENT_NAME_KEY = "Key_Student_Name";
    /**
     * 添加跟进记录
     */
    protected static final int REQUESTCODE_ADD_FOLLOWUPS = 2048;
    /**
     * Built once in loadData and reused afterwards, so every type switch and reload goes through
     * the same handler and page holder.
     */
    private LoadingHandler<List<StudentFollowUp>> handler;
    /**
     * A refresh replaces the adapter contents, while a load appends the next page after the rows
     * already shown.
     */
    private LoadingHandler.OnRefreshistener<List<StudentFollowUp>> dataResponse = new LoadingHandler.OnRefreshistener<List<StudentFollowUp>>() {
        @Override
        public void onRefreshComplete(List<StudentFollowUp> data) {
            vu.clearAdapterData();
            vu.addData(data);
        }

        @Override
        public void onLoadComplete(List<StudentFollowUp> data) {
            vu.addData(data);
        }

    };
    private String studentId;
    private LoadingHandler<XBCommonDataResponse<IdNameEntity>> typeHandler;
    /**
     * Stays null until the type request returns a non-empty list, so callers that index into it
     * must check for null first.
     */
    private List<IdNameEntity> followTypes;
    /**
     * Index into followTypes of the last checked strip item; it starts at 0, which after loading
     * is the prepended entry.
     */
    private int position;
    private LoadingHandler.OnRefreshistener<XBCommonDataResponse<IdNameEntity>> typeDataResponse = new LoadingHandler.OnRefreshistener<XBCommonDataResponse<IdNameEntity>>() {
        @Override
        public void onRefreshComplete(XBCommonDataResponse<IdNameEntity> data) {
            // With no types there is nothing to filter by, so the empty view is shown and its
            // click reruns the type request.
            if (CollectionUtils.isEmpty(data.getRows())) {
                iProgressViewAware.showEmpty(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadTypeData();
                    }
                });
            } else {
                followTypes = data.getRows();
                // Prepending shifts the server types by one, so strip position pos maps straight
                // to followTypes.get(pos); for example, 3 server types give 4 labels, and pos 0
                // carries an empty id. This mutates the list held by the response object.
                followTypes.add(0, new IdNameEntity("", "全部"));
                String[] arr = new String[followTypes.size()];
                for(int i = 0; i < followTypes.size(); i++){
                    arr[i] =followTypes.get(i).getName();
                }
                vu.cusHorizontalScrollView.setScrollData(arr);
            }
        }

        // Left empty because the type list is fetched in one request and never paged.
        @Override
        public void onLoadComplete(XBCommonDataResponse<IdNameEntity> data) {

        }
    };

    @Override
    protected Class<StudentFollowUpsFragmentVu> getVuClass() {
        return StudentFollowUpsFragmentVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id must come as the "Key_Student_Id" extra; without it, Validate.isTrue(false, ...)
        // throws IllegalArgumentException, so the screen cannot run with no student.
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("Key_Student_Id")) {
            this.studentId = intent.getStringExtra("Key_Student_Id");
        } else {
            Validate.isTrue(false, "studentId is null", "");
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getBannerOnePagerImpl().setBackBtnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.getBannerOnePagerImpl().setTitleLable(getResources().getString(R.string.pop_item_student_hfjl));
        // Opens EmptyActivity with the class name of AddFollowUpsFragment and the same student id;
        // the outcome arrives in onActivityResult under REQUESTCODE_ADD_FOLLOWUPS.
        vu.getBannerOnePagerImpl().setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", AddFollowUpsFragment.class.getName());
                intent.putExtra("Key_Student_Id", studentId);
                startActivityForResult(intent, REQUESTCODE_ADD_FOLLOWUPS);
            }
        }, R.drawable.ico_add);

        vu.cusHorizontalScrollView.setScrollCallBack(new CusHorizontalScrollView.ScrollCallBack() {
            @Override
            public void onChecked(int pos) {
                // Stored before loading so that onActivityResult can reload the same filter later.
                position = pos;
                loadData(followTypes.get(pos).getId());
            }
        });
        loadTypeData();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == REQUESTCODE_ADD_FOLLOWUPS) && (resultCode == Activity.RESULT_OK)) {
            // The add button works before the types load, so followTypes may still be null here;
            // in that case nothing is reloaded.
            if(null != followTypes){
                loadData(followTypes.get(position).getId());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Voice playback is stopped whenever the fragment leaves the foreground, not only when it
        // is destroyed.
        VoicePlayerHelper.getInstance()
                .onStop();
    }

    @Override
    public void onDestroy() {
        // Both handlers are released before the voice helpers and the superclass teardown.
        TaskUtils.onDestroy(handler);
        TaskUtils.onDestroy(typeHandler);
        VoicePlayerHelper.getInstance().onDestroy();
        VoiceHelper.getInstance().release();
        super.onDestroy();
    }

    /**
     * Read by the server callback at the moment each request is made, so changing it here
     * redirects both later pages and refreshes to the new type.
     */
    private String followTypeStr;
    private void loadData(String followType) {
        followTypeStr = followType;
        if (null == handler){
            // The callback captures this holder and reads pageNum on every call, with a page size
            // of 20, and the holder's count starts at 0.
            final LoadingHandler.PageNumHolder numHolder = new LoadingHandler.PageNumHolder(0);
            handler = new LoadingHandler.Builder<List<StudentFollowUp>>()
                    .setIProgressTaget(vu.listview)
                    .setListview(vu.listview)
                    .setPageNumHolder(numHolder)
                    .setOnRefreshListener(dataResponse)
                    .setIRetrofitCallServer(new IRetrofitCallServer<List<StudentFollowUp>>() {
                        @Override
                        public Observable<List<StudentFollowUp>> onCallServer() {
                            return ManagerApi.getIns()
                                    .getStudentFollowUp(AppHelper.getIUser()
                                                    .getToken(),
                                            numHolder.pageNum,20,
                                            studentId,followTypeStr);
                        }
                    })
                    .build(this);
        }
        handler.loadData();

    }

    private void loadTypeData() {
        // Unlike the record handler, which is bound to the list view, this one reports through
        // iProgressViewAware, so its progress and empty states cover the whole fragment.
        if(null == typeHandler){
            typeHandler = new LoadingHandler.Builder<XBCommonDataResponse<IdNameEntity>>()
                    .setIProgressListener(iProgressViewAware)
                    .setOnRefreshListener(typeDataResponse)
                    .setIRetrofitCallServer(new IRetrofitCallServer<XBCommonDataResponse<IdNameEntity>>() {
                        @Override
                        public Observable<XBCommonDataResponse<IdNameEntity>> onCallServer() {
                            return ManagerApi.getIns().getStudentFollowUpType(AppHelper.getIUser().getToken());
                        }
                    })
                    .build(this);

        }
        typeHandler.loadData();
    }

}
