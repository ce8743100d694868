/*
 * Hosts a tabbed student list. On start it requests the STUDENT_STATUS data dictionary. When that
 * list is non-empty, it builds one StudentManagerListFragment per entry, gives them to the view
 * together with the shared action handler, and sends loadStudentList so the list fragments load.
 * handlerClick turns a per-student action into an Intent for EmptyActivity or
 * EmptyWebViewActivity, and the delegate installed in onAttach sends results from the details and
 * search screens back through the same handler. oldSubmitParams carries the filter of the tab
 * being left into the newly selected tab, and the sliding filter menu reports its choices through
 * onSelector.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.storage.StudentInfoSqlManager;
import com.quanodex.ecdemo.ui.chatting.ChattingActivity;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.XBEventBuss;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.ac.EmptyWebViewActivity;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.Student;
import com.quanodex.platform.work.entity.StudentParams;
import com.quanodex.platform.work.entity.StudentUserInfoEntity;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.inter.IActivityResultDelegate;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.TaskUtils;
import com.quanodex.platform.work.utils.UrlEncodeUtil;
import com.quanodex.platform.work.vu.studentmanger.StudentManagerFragmentVu;
import com.quanodex.platform.work.widget.PopupWindowStudentItem;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 学生管理
 *
 */
public class StudentManagerFragment extends BaseBannerOnePagePresenterFragment<StudentManagerFragmentVu> implements ISlidingMenuListener, EmptyActivity.IFragmentOnKeyDownHandler {
    @Override
    protected Class<StudentManagerFragmentVu> getVuClass() {
        return StudentManagerFragmentVu.class;
    }

    /**
     * Kept so onDestroy can stop the status dictionary request if it is still running.
     */
    private Subscription mStudentStatusSubscription;

    /**
     * The delegate in onAttach acts only on the search and details codes; this code is used with
     * the fragment's own startActivityForResult.
     */
    protected static final int RequestCode_Add_Student_TranScript_Manager = 0x0C00;
    public static final int REQ_SEARCH_STUDENT_CODE = 0x2000;
    protected static final int REQ_STUDENTDETAILS_CODE = 0x0600;

    /**
     * Extra key for the student id, read by the screens opened below; onCjglClick writes the same
     * literal directly.
     */
    public static final String EXTRA_STUDENT_ID_KEY = "Key_Student_Id";

    /**
     * Gives the view's top-left corner in window coordinates as {x, y}; mFlower passes this for
     * the view pager to setIAdapterItemClick.
     */
    public static int[] getPosition(View sourceView) {
        int[] result = new int[2];
        sourceView.getLocationInWindow(result);
        return result;
    }

    /**
     * Filled from the outgoing tab when a tab is unselected, then handed to the incoming tab, so a
     * filter follows the user across tabs; null before the first switch.
     */
    private StudentParams oldSubmitParams;//调用展示的筛选面板的内存数据

    /**
     * Null until the status dictionary arrives; the list index equals the tab and view pager
     * position, one entry per dictionary item.
     */
    private List<StudentManagerListFragment> fragments;

    /**
     * Shared per-student actions, called from the list rows and again from the result delegate in
     * onAttach; most open one screen for the given student.
     */
    private final PopupWindowStudentItem.IStudentHandlerListener handlerClick = new PopupWindowStudentItem.IStudentHandlerImp() {

        @Override
        public void onDpClick(Student item) {
            // EmptyActivity receives the fragment class to host in "cls", plus the student's id
            // and name.
            final Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", CommentStudentFragment.class.getName());
            intent.putExtra(EXTRA_STUDENT_ID_KEY, item.getId());
            intent.putExtra("Key_Student_Name", item.getName());

            startActivity(intent);
        }

        @Override
        public void onscjaClick(Student item) {
            final Intent intent = new Intent(getActivity(), EmptyWebViewActivity.class);
            intent.putExtra("key_webview_loadurl", "student-doc.html");
            intent.putExtra("extra_webview_extral_urlparams", "&studentId=".concat(item.getId()));
            getActivity().startActivity(intent);
        }

        @Override
        public void onhfjlClick(Student item) {


            Intent intent = new Intent(getActivity(), EmptyWebViewActivity.class);
            intent.putExtra("key_webview_loadurl", "/student-visit-record.html");
            // Id and name are URL-encoded before being joined into a query string, so characters
            // such as spaces or "&" in a name cannot split the parameters.
            intent.putExtra("extra_webview_extral_urlparams", "&studentId=" + UrlEncodeUtil.urlEncode(item.getId()) + "&studentName="
                    + UrlEncodeUtil.urlEncode(item.getName()));

            startActivity(intent);
        }

        @Override
        public void onGtClick(final Student item) {


            // Chat is allowed only when the logged-in user is this student's study manager; an
            // empty manager id also goes to the toast in the else branch.
            if (!StringUtils.isEmpty(item.getStudyManagerId()) && AppHelper.getIUser().getUserId().equals(item.getStudyManagerId())) {
                // IM switched off for the app: show a message and open nothing.
                if (!AppHelper.imIsactive()) {
                    ToastUtil.showMessage(R.string.appIMfunctionDisable);
                    return;
                }

                // Credentials already on the student: store them locally and open the chat at
                // once.
                if (!StringUtils.isEmpty(item.getCcpAccount()) && !StringUtils.isEmpty(item.getCcpPwd())) {
                    StudentInfoSqlManager.insertStudent(new StudentUserInfoEntity(item.getId(), item.getName(), item.getCcpAccount(), item.getCcpPwd()));

                    Intent intent = new Intent(StudentManagerFragment.this.getActivity(), ChattingActivity.class);
                    intent.putExtra("contact_user", item.getName());
                    intent.putExtra("recipients", item.getCcpAccount());
                    StudentManagerFragment.this.startActivity(intent);
                } else {
                    // No stored credentials: ask the server via regAppAccount, then store them and
                    // open the chat from the response.
                    NetWorkRequestDelegate.getInstance().excuteRequest(getContext(),
                            new ObserverImplFlower<XBCommonEntityResponse<Student>>() {
                                @Override
                                public void onNext(XBCommonEntityResponse<Student> response) {
                                    super.onNext(response);
                                    // A failed response or missing data ends here without any
                                    // message, and no chat opens.
                                    if (!response.isSuccess() || response.getData() == null) return;
                                    Student s = response.getData();

                                    // Written back onto item, so a later tap on the same object
                                    // takes the direct branch above.
                                    item.setCcpAccount(s.getCcpAccount());
                                    item.setCcpPwd(s.getCcpPwd());

                                    StudentInfoSqlManager.insertStudent(new StudentUserInfoEntity(s.getId(), s.getName(), s.getCcpAccount(), s.getCcpPwd()));

                                    Intent intent = new Intent(StudentManagerFragment.this.getActivity(), ChattingActivity.class);
                                    intent.putExtra("contact_user", s.getName());
                                    intent.putExtra("recipients", s.getCcpAccount());
                                    StudentManagerFragment.this.startActivity(intent);
                                }
                            }, new IRetrofitCallServer<XBCommonEntityResponse<Student>>() {
                                @Override
                                public rx.Observable<XBCommonEntityResponse<Student>> onCallServer() {
                                    return ManagerApi.getIns().regAppAccount(AppHelper.getIUser().getToken(), item.getId());
                                }
                            }
                    );
                }
            } else {
                ToastUtil.showMessage(R.string.wrong_studymanager_with_Im);
            }

        }

        @Override
        public void onxskcClick(Student item) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", StudentOne2OneCourseFragment.class.getName());
            intent.putExtra(EXTRA_STUDENT_ID_KEY, item.getId());
            intent.putExtra("Key_Student_Name", item.getName());
            startActivity(intent);
        }

        @Override
        public void onCjglClick(Student item) {
            // This screen reads the name under "name", not "Key_Student_Name", and also gets the
            // grade id.
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", StudentTranscriptFragment.class.getName());
            intent.putExtra("Key_Student_Id", item.getId());
            intent.putExtra("Key_Grade_Id", item.getGradeId());
            intent.putExtra("name", item.getName());
            startActivity(intent);
        }
    };

    /**
     * The result delegate is installed only when the host is EmptyActivity; in any other host no
     * results from details or search are handled here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof EmptyActivity) {
            ((EmptyActivity) getContext()).setActivityResultDelegate(new IActivityResultDelegate() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Details result: handled only on RESULT_OK with a non-null STUDENTResult_Key,
                    // whose enum value picks which handler action runs on RETURN_Student.
                    if (requestCode == REQ_STUDENTDETAILS_CODE) {
                        if (resultCode == Activity.RESULT_OK && data.hasExtra("STUDENTResult_Key") && data.getSerializableExtra("STUDENTResult_Key") != null) {
                            final StudentDetailsFragment.STUDETResult result = (StudentDetailsFragment.STUDETResult) data.getSerializableExtra("STUDENTResult_Key");
                            final Student student = data.getParcelableExtra("RETURN_Student");
                            switch (result) {
                                case DAGL:
                                    handlerClick.onscjaClick(student);
                                    break;
                                case CJGL:
                                    handlerClick.onCjglClick(student);
                                    break;
                                case HFJL:
                                    handlerClick.onhfjlClick(student);
                                    break;
                                case GT:
                                    handlerClick.onGtClick(student);
                                    break;
                                case XSDP:
                                    handlerClick.onDpClick(student);
                                    break;
                                case XSKC:
                                    handlerClick.onxskcClick(student);
                                    break;
                                // UPDATED reloads every tab's list instead of opening a screen,
                                // and does nothing if the tabs are not built yet.
                                case UPDATED:
                                    if (fragments != null) {
                                        for (StudentManagerListFragment fragment : fragments) {
                                            fragment.loadData();
                                        }
                                    }
                                    break;
                            }
                        }
                    } else if (requestCode == REQ_SEARCH_STUDENT_CODE && resultCode == Activity.RESULT_OK && data.hasExtra("KEY_RET_CONTENT")) {
                        final StudentManagerSearchFragment.SSFResult result = (StudentManagerSearchFragment.SSFResult) data.getSerializableExtra("KEY_RET_CONTENT");
                        final Student student = data.getParcelableExtra("KEY_RET_STUDENT");
                        switch (result) {
                            case DAGL:
                                handlerClick.onscjaClick(student);
                                break;
                            case CJGL:
                                handlerClick.onCjglClick(student);
                                break;
                            case HFJL:
                                handlerClick.onhfjlClick(student);
                                break;
                            case GT:
                                handlerClick.onGtClick(student);
                                break;
                            case DP:
                                handlerClick.onDpClick(student);
                                break;
                            case XSKC:
                                handlerClick.onxskcClick(student);
                                break;
                            case ITEMCLICK:
                                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                                intent.putExtra("cls", StudentDetailsFragment.class.getName());
                                intent.putExtra("key_studentId", student.getId());
                                intent.putExtra("Key_Student", student);
                                getActivity().startActivityForResult(intent, REQ_STUDENTDETAILS_CODE);
                                break;
                        }
                    }
                    // Returns false for every request code, including the handled ones.
                    return false;
                }
            });
        }
    }

    /**
     * Opens the sliding filter menu with this fragment as its listener, so the choices made there
     * reach onSelector.
     */
    private final View.OnClickListener shaixuanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SlidingMenuManager.startMainSlidingMenuFragment(v.getContext(), vu.slidingMenuView, vu.studentSlidingMenuMainAc, StudentManagerFragment.this);
        }
    };

    /**
     * Steps run in order: banner title, notification redirect, listeners, then the status request
     * that builds the tabs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getBannerImpl().setTitleLable(R.string.fragment_studentManager_func);

        // This is the private getIntent below, not the activity's; it can open a student's details
        // straight away.
        getIntent();

        initListener();

        loadStudentStatus();

    }


    private void initListener() {
        vu.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }, R.string.back);
        vu.getSearchText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", StudentManagerSearchFragment.class.getName());
                getActivity().startActivityForResult(intent, REQ_SEARCH_STUDENT_CODE);
            }
        });

        vu.getBannerImpl().setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentAddStudentTranscript = new Intent(getActivity(), EmptyActivity.class);
                intentAddStudentTranscript.putExtra("cls", AddStudentTranscriptManagerFragment.class.getName());
                // Started from the fragment, whereas search and details are started through the
                // activity.
                startActivityForResult(intentAddStudentTranscript, RequestCode_Add_Student_TranScript_Manager);
            }
        });

        vu.saixuan.setOnClickListener(shaixuanListener);


        vu.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // TabLayout reports the old tab as unselected before the new one as selected. So
                // moving from tab 0 to tab 1 first copies tab 0's params into oldSubmitParams,
                // then hands them to tab 1, which reloads.
                int poistion = tab.getPosition();
                // Guards against events that arrive before the fragments exist or for a position
                // past the list.
                if (!CollectionUtils.isEmpty(fragments) && fragments.size() > poistion) {
                    fragments.get(poistion).onSelector(oldSubmitParams);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int poistion = tab.getPosition();
                if (!CollectionUtils.isEmpty(fragments) && fragments.size() > poistion) {
                    oldSubmitParams = fragments.get(tab.getPosition()).getSubmitParams();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void loadStudentStatus() {
        mStudentStatusSubscription = NetWorkRequestDelegate.getInstance().excuteRequest(getActivity(), mFlower, new IRetrofitCallServer<List<DataDict>>() {
            @Override
            public rx.Observable<List<DataDict>> onCallServer() {
                // Each STUDENT_STATUS entry's id becomes one tab's status filter.
                return ManagerApi.getIns().getDataDict(AppHelper.getIUser().getToken(), "STUDENT_STATUS");
            }

        });
    }

    /**
     * Observer for the status request, kept as a field so onDestroy can pass it to
     * TaskUtils.onDestroy.
     */
    ObserverImplFlower mFlower = new ObserverImplFlower<List<DataDict>>() {
        @Override
        public void onNext(List<DataDict> list) {
            super.onNext(list);
            // An empty or null list builds no tabs and leaves fragments as it was.
            if (CollectionUtils.isEmpty(list)) return;
            // Built anew on each delivery; for example, three statuses give list fragments at
            // positions 0, 1 and 2.
            fragments = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                StudentManagerListFragment fragment = StudentManagerListFragment.newFragment(list.get(i)
                        .getId());
                fragments.add(fragment);
            }
            vu.setUpView(fragments, getFragmentManager(), list);
            vu.setIAdapterItemClick(handlerClick, getPosition(vu.viewpager), fragments);
            // Sent after the view is set up; list fragments subscribed in onCreate answer by
            // calling loadListData.
            XBEventBuss.loadStudentList.send(null);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };


    /**
     * When the activity was opened from a notification with extra_is_notify_entry true, it
     * forwards the phone and student id to the details screen. Using REQ_STUDENTDETAILS_CODE sends
     * that screen's result to the delegate from onAttach.
     */
    private void getIntent() {
        final Intent intent = getActivity().getIntent();
        if (intent.hasExtra("extra_is_notify_entry") && intent.getBooleanExtra("extra_is_notify_entry", false)) {
            Intent i = new Intent();
            i.setClass(getContext(), EmptyActivity.class);
            i.putExtra("cls", StudentDetailsFragment.class.getName());
            i.putExtra("extra_call_phone", intent.getStringExtra("extra_call_phone"));
            i.putExtra("key_studentId", intent.getStringExtra("key_studentId"));
            i.putExtra("extra_is_notify_entry", true);
            getActivity().startActivityForResult(i, REQ_STUDENTDETAILS_CODE);
        }
    }

    /**
     * Releases the sliding menus, the status observer and its subscription before the base
     * teardown.
     */
    @Override
    public void onDestroy() {
        SlidingMenuManager.destroySlidingMenus(getContext());
        TaskUtils.onDestroy(mFlower);
        TaskUtils.stop(mStudentStatusSubscription);
        super.onDestroy();
    }

    /**
     * Back closes an open sliding menu, or else finishes the activity; the method returns false
     * for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (vu.slidingMenuView.isShowingMenu()) {
                vu.slidingMenuView.hideMenu();
            } else {
                getActivity().finish();
            }
        }
        return false;
    }

    /**
     * The last value is the tab index. For example, nine values ending in "1" select tab 1, which
     * takes the first eight as its filter. A non-numeric index, one out of range, or tabs not yet
     * built throws, and the catch selects tab 0 and sends the same values there if any tabs exist.
     */
    @Override
    public void onSelector(String... parmars) {
        if (parmars == null) return;
        try {
            Integer index = Integer.valueOf(parmars[parmars.length - 1]);
            vu.viewpager.setCurrentItem(index);
            fragments.get(index).onSelector(parmars);
        } catch (Exception e) {
            vu.viewpager.setCurrentItem(0);
            if (!CollectionUtils.isEmpty(fragments)) {
                fragments.get(0).onSelector(parmars);
            }
        }
    }
}
