/*
 * Lists the attachments in one student's record files, filtered by a record type chosen from a
 * horizontal tab strip. On activity creation the fragment wires the banner and loads the type
 * options. When those options arrive they fill the tab strip, and checking a tab stores its key in
 * typeId and reloads the list. The list comes from a paged LoadingHandler whose server call reads
 * typeId at request time, and each returned record is flattened into its attachments. Adding a
 * record opens a separate screen for a result, which the hosting activity passes back through a
 * delegate to trigger a reload; tapping an attachment opens it as an image.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.widgets.CusHorizontalScrollView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.FollowTypeEntity;
import com.quanodex.platform.work.entity.StudentFileAttachment;
import com.quanodex.platform.work.entity.StudentFileEntity;
import com.quanodex.platform.work.inter.IActivityResultDelegate;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.vu.studentmanger.StudentRecordManagerFragmentVu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

import rx.Observable;

public class StudentRecordManagerFragment extends LazyLoadingFragment<StudentRecordManagerFragmentVu> {
    public static final String KEY_STUDENT_ID = "Key_Student_Id";
    /**
     * Request code shared by the add-record launch and the result delegate. Both must match for
     * the reload to happen.
     */
    protected static final int REQUEST_CODE_ADDSTUDENTRECORD = 1024;
    /**
     * 默认类型
     * 全部
     */
    private String[] keyInitial = {""};
    /**
     * Paired by index with keyInitial and placed ahead of the server types, so tab 0 always maps
     * to the empty type key.
     */
    private String[] valueInitial = {"全部"};
    /**
     * Tab keys in the same order as the labels in the strip. Stays null until the type options
     * arrive.
     */
    private String[] typeKeys;
    /**
     * Current filter. It starts as the empty string, the same as the first tab's key.
     */
    private String typeId = "";

    protected final static String TAG = "StudentConsumeFragment";

    private String mStudentId;

    private LoadingHandler<List<StudentFileEntity>> listHandler;
    private LoadingHandler<FollowTypeEntity> scrollHandler;


    /**
     * Refresh results replace the adapter contents, while paged loads append to them.
     */
    private LoadingHandler.OnRefreshistener<List<StudentFileEntity>> listResponse = new LoadingHandler.OnRefreshistener<List<StudentFileEntity>>() {
        @Override
        public void onRefreshComplete(List<StudentFileEntity> result) {
            vu.getListViewListenerImpl().clearAdapterData();
            vu.getListViewListenerImpl().addData(translateData(result));
        }

        @Override
        public void onLoadComplete(List<StudentFileEntity> result) {
            vu.getListViewListenerImpl().addDataIfEmptyNoGone(translateData(result));
        }

        // Flattens records into their attachments in record order and links each attachment back
        // to its record via setEntity. Records with an empty attachment list add nothing, so two
        // records holding 2 and 0 attachments give a list of 2.
        private List<StudentFileAttachment> translateData(List<StudentFileEntity> studentFileEntities) {
            List<StudentFileAttachment> fileAttachments = new ArrayList<>();
            for (StudentFileEntity entity : studentFileEntities) {
                if (!CollectionUtils.isEmpty(entity.getStudentFileAttchments())) {
                    fileAttachments.addAll(entity.getStudentFileAttchments());
                    for (StudentFileAttachment attachment : entity.getStudentFileAttchments()) {
                        attachment.setEntity(entity);
                    }
                }
            }
            return fileAttachments;
        }
    };


    private Map<String, String> fileType;
    private LoadingHandler.OnRefreshistener<FollowTypeEntity> dataResponse = new LoadingHandler.OnRefreshistener<FollowTypeEntity>() {
        @Override
        public void onRefreshComplete(FollowTypeEntity result) {
            // Builds labels and keys side by side: first the fixed initial entries, then the map
            // entries in the map's iteration order. A label's index in the strip therefore equals
            // its key's index in typeKeys. With three server types both arrays have 4 slots, and
            // index 2 maps to the second map entry.
            fileType = result.getFollowType();
            Set<Map.Entry<String, String>> entrySet = fileType.entrySet();

            typeKeys = new String[entrySet.size() + keyInitial.length];
            String[] valueS = new String[entrySet.size() + keyInitial.length];

            int i = 0;
            for (int j = 0; j < keyInitial.length; j++, i++) {
                typeKeys[i] = keyInitial[j];
                valueS[i] = valueInitial[j];
            }

            // i restarts at 0 because the keyInitial.length offset is added explicitly below.
            i = 0;
            for (Map.Entry<String, String> entry : entrySet) {
                typeKeys[keyInitial.length + i] = entry.getKey();
                valueS[keyInitial.length + i] = entry.getValue();
                i++;
            }
            vu.cusHorizontalScrollView.setScrollData(valueS);
        }

        @Override
        public void onLoadComplete(FollowTypeEntity result) {

        }
    };


    private void loadListData() {
        if (listHandler == null) {
            // Paging starts at page 0 with 20 items per request. The server call reads the
            // holder's current pageNum on each request.
            final LoadingHandler.PageNumHolder numHolder = new LoadingHandler.PageNumHolder(0);
            listHandler = new LoadingHandler.Builder<List<StudentFileEntity>>()
                    .setIProgressTaget(vu.gridView)
                    .setListview(vu.gridView)
                    .setPageNumHolder(numHolder)
                    .setOnRefreshListener(listResponse)
                    .setIRetrofitCallServer(new IRetrofitCallServer<List<StudentFileEntity>>() {
                        @Override
                        public Observable<List<StudentFileEntity>> onCallServer() {
                            // typeId is read at request time, so a changed filter applies to the
                            // reused handler.
                            return ManagerApi.getIns().getStudentFile(AppHelper.getIUser().getToken(), numHolder.pageNum, 20, mStudentId, typeId);
                        }
                    }).build(this);
        }
        listHandler.loadData();
    }


    @Override
    protected Class<StudentRecordManagerFragmentVu> getVuClass() {
        return StudentRecordManagerFragmentVu.class;
    }

    private void loadScrollData() {
        if (scrollHandler == null) {
            // The type options report progress through the fragment's general progress indicator
            // rather than the grid.
            scrollHandler = new LoadingHandler.Builder<FollowTypeEntity>()
                    .setIProgressListener(iProgressViewAware)
                    .setOnRefreshListener(dataResponse)
                    .setIRetrofitCallServer(new IRetrofitCallServer<FollowTypeEntity>() {
                        @Override
                        public Observable<FollowTypeEntity> onCallServer() {
                            // Requests the select options stored under a fixed option-type key.
                            return ManagerApi.getIns().getSelectOptionWidthOutNullVal(AppHelper.getIUser().getToken(), "STUDENT_FILE_TYPE");
                        }
                    }).build(this);
        }
        scrollHandler.loadData();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // 更新UI
        if (activity instanceof EmptyActivity) {
            ((EmptyActivity) activity).setActivityResultDelegate(new IActivityResultDelegate() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // The add screen is started through the activity, so its result reaches
                    // EmptyActivity and is passed on here. An OK result reloads the list with the
                    // current filter.
                    if (requestCode == REQUEST_CODE_ADDSTUDENTRECORD && resultCode == Activity.RESULT_OK) {
                        loadListData();
                    }
                    // Returns false in every case, including after a reload.
                    return false;
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra(KEY_STUDENT_ID)) {
                mStudentId = intent.getStringExtra(KEY_STUDENT_ID);
            } else {
                // A missing student ID throws IllegalArgumentException through Validate. A null
                // intent skips the check.
                Validate.isTrue(false, "mStudentId is null", "");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 退出
        vu.getBannerPagerImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.getBannerPagerImpl().setFuncBtnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                                                                intent.putExtra("cls", AddStudentRecordFragment.class.getName());
                                                                intent.putExtra(KEY_STUDENT_ID, mStudentId);
                                                                // Started with getActivity().startActivityForResult,
                                                                // so the result reaches the hosting activity and
                                                                // returns through the delegate set in onAttach.
                                                                getActivity().startActivityForResult(intent, REQUEST_CODE_ADDSTUDENTRECORD);
                                                            }
                                                        }
                , R.drawable.ico_add);
        vu.getBannerPagerImpl().setTitleLable(R.string.pop_item_student_gt);

        vu.cusHorizontalScrollView.setScrollCallBack(new CusHorizontalScrollView.ScrollCallBack() {
            @Override
            public void onChecked(int index) {
                // Maps the checked tab index to its server key, then reloads the list with that
                // filter.
                StudentRecordManagerFragment.this.typeId = typeKeys[index];
                loadListData();
            }
        });

        // Within this class, the list loads only after a tab is checked or an add returns OK.
        // Loading the types here is what fills the tabs.
        loadScrollData();


        vu.getListViewListenerImpl().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped attachment's real path in the image screen, with a fixed
                // photo-type extra.
                final StudentFileAttachment item = vu.getListViewListenerImpl().getAdapterItem(position);
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", RecordImageFragment.class.getName());
                intent.putExtra("key_mPhotoType", "SSSS");
                intent.putExtra("key_image_url", item.getRealPath());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Both handlers are released before the superclass tears down the fragment.
        TaskUtils.onDestroy(listHandler);
        TaskUtils.onDestroy(scrollHandler);
        super.onDestroy();
    }
}
