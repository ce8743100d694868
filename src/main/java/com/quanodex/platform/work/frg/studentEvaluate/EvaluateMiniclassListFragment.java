/*
 * Shows the students of one mini class so a teacher can pick some of them to comment on, or open
 * an existing comment. The class id comes from the host activity's intent. The first lazy load
 * builds a paging LoadingHandler whose server call maps each student row into an
 * EvaluateHistoryEntity. The handler's refresh and load callbacks fill the view's list. Checking a
 * row mirrors it into a "chosen" list. The confirm button sends the comma-joined ids and names of
 * the checked students to the comment screen, and a successful result closes this screen with
 * RESULT_OK.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.prileria.android.utils.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.CourseType;
import com.quanodex.platform.work.entity.EvaluateCommentType;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.entity.EvaluateMiniClassStudentList;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateMiniclassListFragmenVu;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class EvaluateMiniclassListFragment extends LazyLoadingFragment<EvaluateMiniclassListFragmenVu> implements LoadingHandler.OnRefreshistener<List<EvaluateHistoryEntity>> {
    /**
     * Intent extra key that callers of the host activity set to the mini class id; onCreate reads
     * it from there.
     */
    public static final String KEY_MINICLASSCOURSEID = "key_miniclasscourseid";
    /**
     * Request code that links the comment screen started by gotoComment to the check in
     * onActivityResult.
     */
    private static final int REQUESTKEY_FORCOMMENT = 0x20;
    /**
     * Read once in onCreate. It stays null when the host intent lacks the extra, and is then sent
     * as-is to the server call and the comment screen.
     */
    private String miniClassId;
    /**
     * Built on the first loadData call and reused afterwards, so paging state persists across
     * loads; released in onDestroy.
     */
    private LoadingHandler<List<EvaluateHistoryEntity>> handler;

    /**
     * 动态返回 vuClass
     */
    @Override
    protected Class<EvaluateMiniclassListFragmenVu> getVuClass() {
        return EvaluateMiniclassListFragmenVu.class;
    }

    private final View.OnClickListener gotoComment = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Refuses to continue with a toast when nothing is checked; at least one selected
            // student is needed before the comment screen can be opened.
            if (vu.adapter != null && vu.adapter.getCheckItems().size() <= 0) {
                ToastUtil.showMessage("请先勾选需要点评的学生!");
                return;
            }
            final Intent newIntent = EmptyActivity.newIntent(getContext(), EvaluateCourseDetailFragment.class);
            newIntent.putExtra("key_coursetype", CourseType.miniclass);
            newIntent.putExtra("key_miniclassid", miniClassId);
            // Ids and names are built by the same loop over getCheckItems, so the Nth id and the
            // Nth name refer to the same student.
            newIntent.putExtra("key_studentids", populateStuIds());
            newIntent.putExtra("key_studentnames", populateStudentNames());
            startActivityForResult(newIntent, REQUESTKEY_FORCOMMENT);
        }
    };

    /**
     * Opens the same detail fragment as gotoComment, but passes the whole entity instead of ids,
     * so an existing comment is shown rather than a new one started.
     */
    private void gotoDetail(EvaluateHistoryEntity data) {
        final Intent intent = EmptyActivity.newIntent(getContext(), EvaluateCourseDetailFragment.class);
        intent.putExtra("key_entity", data);
        startActivity(intent);
    }

    /**
     * Joins the checked students' ids with commas and no trailing separator; for ids 11 and 12 the
     * result is "11,12", and one id yields just "11".
     */
    private String populateStuIds() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int idx = 0; idx < vu.adapter.getCheckItems().size(); idx++) {
            final EvaluateHistoryEntity datum = vu.adapter.getCheckItems().get(idx);
            stringBuilder.append(datum.getStudentId());
            if (idx < vu.adapter.getCheckItems().size() - 1) {
                stringBuilder.append(",");
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Same joining as populateStuIds but over names, e.g. "Ann,Bo" for two checked students.
     */
    private String populateStudentNames() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int idx = 0; idx < vu.adapter.getCheckItems().size(); idx++) {
            final EvaluateHistoryEntity datum = vu.adapter.getCheckItems().get(idx);
            stringBuilder.append(datum.getStudentName());
            if (idx < vu.adapter.getCheckItems().size() - 1) {
                stringBuilder.append(",");
            }
        }

        return stringBuilder.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads from the activity's intent, not from fragment arguments, so the id must be put on
        // the intent that starts EmptyActivity.
        if (getActivity().getIntent().hasExtra(KEY_MINICLASSCOURSEID)) {
            miniClassId = getActivity().getIntent().getStringExtra(KEY_MINICLASSCOURSEID);
        }
    }

    @Override
    protected boolean onLazyLoad() {
        // Data is fetched only when the fragment first becomes visible, not in onCreate.
        loadData();
        return super.onLazyLoad();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view's adapter and widgets are used here, so this wiring runs after the activity is
        // created and vu exists.
        vu.btnComfirme.setOnClickListener(gotoComment);
        vu.ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.ctb_title_label.setText(R.string.miniclass_student_list);
        vu.adapter.setOnCheckChangeListener(onCheckListener);
        vu.listView.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the comment flow passes RESULT_OK up and closes this list;
        // a cancel leaves the list open.
        if (requestCode == REQUESTKEY_FORCOMMENT && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // the list has a header row, so shift the position by one
            final int realPos = position - 1;
            // Rows that report not enabled only toggle their checkbox; enabled rows open the
            // detail screen for that student's existing comment.
            final boolean itemEnabled = vu.adapter.getItemEnabled(realPos);
            if (!itemEnabled) {
                vu.adapter.taggoleChecked((ViewGroup) view);
            } else {
                gotoDetail(vu.adapter.getItem(realPos));
            }
        }
    };


    private void loadData() {
        // The guard keeps a single handler, so later calls only page through the same source
        // instead of rebuilding it.
        if (handler == null) {
            // Paging starts at page 0. The holder is shared with the server callback, so each call
            // reads whatever page number the handler has set at that moment.
            final LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(0);
            handler = new LoadingHandler.Builder<List<EvaluateHistoryEntity>>().
                    setIProgressListener(iProgressViewAware).
                    setPageNumHolder(pageNumHolder)
                    .setListview(vu.listView)
                    .setOnRefreshListener(this)
                    .setIRetrofitCallServer(new IRetrofitCallServer<List<EvaluateHistoryEntity>>() {
                        @Override
                        public Observable<List<EvaluateHistoryEntity>> onCallServer() {
                            // Requests 20 students per page for the current page number,
                            // authenticated with the logged-in user's token.
                            return ManagerApi.getIns().getMiniClassStudents4AppComment(
                                    AppHelper.getIUser().getToken(),
                                    miniClassId,
                                    20,
                                    pageNumHolder.pageNum)
                                    .map(new Func1<XBCommonDataResponse<EvaluateMiniClassStudentList>, List<EvaluateHistoryEntity>>() {
                                        @Override
                                        public List<EvaluateHistoryEntity> call(XBCommonDataResponse<EvaluateMiniClassStudentList> evaluateMiniClassStudentListXBCommonDataResponse) {
                                            ArrayList<EvaluateHistoryEntity> evaluateHistoryEntities = new ArrayList<EvaluateHistoryEntity>();
                                            final List<EvaluateMiniClassStudentList> datas = evaluateMiniClassStudentListXBCommonDataResponse.getDatas();
                                            // Each student row becomes one entity tagged with this
                                            // mini class and the course comment type, in the order
                                            // the server returned them.
                                            for (EvaluateMiniClassStudentList studentList : datas) {
                                                final EvaluateHistoryEntity evaluateHistoryEntity = new EvaluateHistoryEntity();
                                                evaluateHistoryEntity.setStudentName(studentList.getStudentName());
                                                evaluateHistoryEntity.setStudentId(studentList.getStudentId());
                                                evaluateHistoryEntity.setMiniClassCourseId(miniClassId);
                                                evaluateHistoryEntity.setCommentType(EvaluateCommentType.COURSECOMMENTTYPE.commentType);
                                                // A student without a comment gets 0 for each of the
                                                // three scores and null for time, text, homework,
                                                // voice length and file paths.
                                                evaluateHistoryEntity.setApplicationEvaluation(studentList.getStudentComment() == null ? 0 : studentList.getStudentComment().getApplicationEvaluation());
                                                evaluateHistoryEntity.setKonwledgeMastery(studentList.getStudentComment() == null ? 0 : studentList.getStudentComment().getKonwledgeMastery());
                                                evaluateHistoryEntity.setLearningAttitude(studentList.getStudentComment() == null ? 0 : studentList.getStudentComment().getLearningAttitude());
                                                evaluateHistoryEntity.setCommentTime(studentList.getStudentComment() == null ? null : studentList.getStudentComment().getCommentTime());
                                                evaluateHistoryEntity.setTeacherComments(studentList.getStudentComment() == null ? null : studentList.getStudentComment().getTeacherComments());
                                                evaluateHistoryEntity.setHomeworkRemind(studentList.getStudentComment() == null ? null : studentList.getStudentComment().getHomeworkRemind());

                                                evaluateHistoryEntity.setVoiceTimeLong(studentList.getStudentComment() == null ? null : studentList.getStudentComment().getVoiceTimeLong());
                                                evaluateHistoryEntity.setUploadFilePath(studentList.getStudentComment() == null ? null : studentList.getStudentComment().getUploadFilePath());
                                                evaluateHistoryEntity.setUploadPicsPaths(studentList.getStudentComment() == null ? null : studentList.getStudentComment().getUploadPicsPaths());
                                                evaluateHistoryEntities.add(evaluateHistoryEntity);
                                            }
                                            return evaluateHistoryEntities;
                                        }
                                    });
                        }
                    }).build(this);

        }
        // Runs on every call, both the first load and any later one that reuses the existing
        // handler.
        handler.loadData();
    }

    @Override
    public void onRefreshComplete(List<EvaluateHistoryEntity> evaluateHistoryEntities) {
        // A refresh replaces the list contents with the new page.
        vu.setData(evaluateHistoryEntities);
    }

    @Override
    public void onLoadComplete(List<EvaluateHistoryEntity> evaluateHistoryEntities) {
        // A further page is appended to what the list already holds.
        vu.addData(evaluateHistoryEntities);
    }

    @Override
    public void onDestroy() {
        // Releases the handler before the fragment is torn down.
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }


    private final CompoundButton.OnCheckedChangeListener onCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Object tag = buttonView.getTag();
            // The checkbox tag must hold the row's position as an Integer, which indexes the
            // adapter's data list.
            int taggedPositon = (Integer) tag;
            final EvaluateHistoryEntity evaluateHistoryEntity = vu.adapter.getData().get(taggedPositon);
            if (isChecked) {
                vu.choosedAdapter.addData(evaluateHistoryEntity);
            } else {
                vu.choosedAdapter.removeData(evaluateHistoryEntity);
            }
            // After adding or removing the entry in the chosen list, the chosen list scrolls to
            // that entry's index in its own data.
            int literalIndex = vu.choosedAdapter.getData().indexOf(evaluateHistoryEntity);
            vu.recyclerview.scrollToPosition(literalIndex);
        }
    };
}
