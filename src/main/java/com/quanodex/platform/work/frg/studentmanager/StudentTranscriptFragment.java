/*
 * Shows one student's score list with paging, filtering and a way to add a score. onCreate reads
 * the student and grade ids from the host activity's intent. onActivityCreated wires the banner,
 * search and filter buttons, then builds a LoadingHandler whose server call reads the current
 * filter fields and page number at call time. Filter choices arrive through onSelector, and an OK
 * result from the add-score web page arrives through the delegate installed in onAttach; both
 * store state or trigger a reload through the same handler. onDestroy releases the handler and the
 * sliding menus.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.ac.EmptyWebViewActivity;
import com.quanodex.platform.work.entity.ScoreListResult;
import com.quanodex.platform.work.inter.IActivityResultDelegate;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.vu.studentmanger.StudentTranscriptFragmentVu;

import org.apache.commons.lang.Validate;

import rx.Observable;

public class StudentTranscriptFragment extends BaseBannerOnePagePresenterFragment<StudentTranscriptFragmentVu>
        implements LoadingHandler.OnRefreshistener<ScoreListResult>
    , ISlidingMenuListener, EmptyActivity.IFragmentOnKeyDownHandler {
    protected static final String FTAG = "StudentConsumeFragment";
    protected static final int REQUEST_CODE_AddStudentTranscriptManager = 0X400;
    private LoadingHandler<ScoreListResult> handler;
    public static final String KEY_STUDENT_ID="Key_Student_Id";
    public static final String KEY_GRADE_ID="Key_Grade_Id";
    /**
     * Both ids come from the activity intent; onCreate throws if either extra is missing while an
     * intent exists.
     */
    private String mStudentId;
    private String mGradeId;

    @Override
    protected Class<StudentTranscriptFragmentVu> getVuClass() {
        return StudentTranscriptFragmentVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if(intent!=null){
            if(intent.hasExtra(KEY_STUDENT_ID)){
                mStudentId=intent.getStringExtra(KEY_STUDENT_ID);
            }else{
                // Validate.isTrue with a false condition always throws IllegalArgumentException,
                // so a missing student id stops creation here.
                Validate.isTrue(false,"mStudentId is null","");
            }
            if(intent.hasExtra(KEY_GRADE_ID)){
                mGradeId=intent.getStringExtra(KEY_GRADE_ID);
            }else{
                Validate.isTrue(false,"mGradeId is null","");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle beforeState) {
        super.onActivityCreated(beforeState);
        Intent intent = getActivity().getIntent();
        // A missing "name" extra gives null, and string concatenation then renders it as the text
        // null before the suffix.
        vu.getBannerImpl().setTitleLable(intent.getStringExtra("name") + "成绩管理");
        vu.getBannerImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.getBannerImpl().setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-score page opens in a web view with the student id appended as a query
                // parameter, e.g. id 42 gives "&studentId=42".
                Intent intent = new Intent(getActivity(), EmptyWebViewActivity.class);
                intent.putExtra("key_webview_loadurl", "add-student-grade.html");
                intent.putExtra("extra_webview_extral_urlparams","&studentId=".concat(mStudentId));
                // The request goes through the activity, not the fragment, so the result reaches
                // the activity and comes back via the delegate set in onAttach.
                getActivity().startActivityForResult(intent, REQUEST_CODE_AddStudentTranscriptManager);
            }
        },R.drawable.ico_add);


        vu.search.setOnClickListener(searchListener);
        vu.saixuan.setOnClickListener(shaixuanListener);

        // The page number starts at 0 and is shared with the server call below, which reads
        // pageNum on each call rather than capturing it once.
        LoadingHandler.PageNumHolder pageNumHolder=new LoadingHandler.PageNumHolder(0);
        handler = new LoadingHandler.Builder<ScoreListResult>()
                .setIProgressTaget(vu.ListView)
                .setListview(vu.ListView)
                .setPageNumHolder(pageNumHolder)
                .setOnRefreshListener(this)
                .setIRetrofitCallServer(new IRetrofitCallServer<ScoreListResult>() {
                    @Override
                    public Observable<ScoreListResult> onCallServer() {
                        // All six filter fields are null until onSelector runs, so the first load
                        // sends no filters; the last argument is a fixed 20.
                        return  ManagerApi.getIns().getStudentScoreList2(
                                AppHelper.getIUser().getToken(),
                                mStudentId,
                                examDateStart,
                                examDateEnd,
                                minScore,
                                maxScore,
                                typeExamId,
                                subjectId,
                                null,
                                pageNumHolder.pageNum,
                                20
                        );
                    }
                }).build(this);
        // The first load runs as soon as the handler is built, with no filters applied.
        handler.loadData();

    }

    @Override
    public void onDestroy() {
        // The handler is released before super.onDestroy, together with every sliding menu tied to
        // this context.
        TaskUtils.onDestroy(handler);
        SlidingMenuManager.destroySlidingMenus(getContext());
        super.onDestroy();
    }

    /**
     * Filter state, written only by onSelector and read by the server call on every load, so a
     * filter stays in effect for later pages.
     */
    private String examDateStart;
    private String examDateEnd;
    private String minScore;
    private String maxScore;
    private String typeExamId;
    private String subjectId;

    /**
     * 筛选
     */
    private View.OnClickListener shaixuanListener=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // This fragment is passed in both listener positions of the sliding menu.
            SlidingMenuManager.startMainSlidingMenuFragment(
                    getContext(),
                    vu.slidingMenuView,
                    vu.studentSlidingMenuMainAc,
                    StudentTranscriptFragment.this,
                    StudentTranscriptFragment.this
            );

        }
    };

    /**
     * 查询
     */
    private View.OnClickListener searchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = EmptyActivity.newIntent(getContext(), StudentScoreSearchFragment.class);
            // The search screen receives the id under "key_studentid", a different key from
            // KEY_STUDENT_ID.
            intent.putExtra("key_studentid", mStudentId);
            startActivity(intent);
        }
    };


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The delegate is installed only when the host is an EmptyActivity; other hosts never
        // reload after an add.
        if(activity instanceof EmptyActivity){
            EmptyActivity emptyActivity =(EmptyActivity) activity;
            emptyActivity.setActivityResultDelegate(new IActivityResultDelegate() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // It reloads only for this fragment's request code (0x400, i.e. 1024) with
                    // RESULT_OK, and it uses handler, which exists only once onActivityCreated has
                    // run.
                    if(requestCode==REQUEST_CODE_AddStudentTranscriptManager&&resultCode== Activity.RESULT_OK){
                        handler.loadData2();
                    }
                    // Always returns false, whether or not it reloaded.
                    return false;
                }
            });
        }

    }

    /**
     * 刷新完成
     * @param data the listview will be loaded data
     */
    @Override
    public void onRefreshComplete(ScoreListResult data) {
        // A refresh replaces the shown rows, while onLoadComplete appends them, so earlier pages
        // stay visible when more are loaded.
        vu.setData(data.getDatas());
    }

    /**
     * 加载更多完成
     * @param data loaded data already
     */
    @Override
    public void onLoadComplete(ScoreListResult data) {
        vu.addData(data.getDatas());
    }

    @Override
    public void onSelector(String... selectDatas) {
        // order: exam date start, exam date end, min score, max score, exam type id, subject id
        this.examDateStart=selectDatas[0];
        this.examDateEnd=selectDatas[1];
        this.minScore=selectDatas[2];
        this.maxScore=selectDatas[3];
        this.typeExamId=selectDatas[4];
        this.subjectId=selectDatas[5];

        // The list is reloaded with the new filters through the same handler the add-score result
        // uses.
        handler.loadData2();
    }


    /**
     * On back, hides the sliding menu if it is showing, otherwise finishes
     * {@link #getActivity()}.
     * @param keyCode code
     * @param event event
     * @return always false
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(vu.slidingMenuView.isShowingMenu()){
                vu.slidingMenuView.hideMenu();
            }else{
                getActivity().finish();
            }
        }

        return false;
    }

}
