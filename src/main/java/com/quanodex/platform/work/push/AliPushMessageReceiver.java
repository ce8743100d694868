/*
 * Turns pushed notifications into in-app navigation, driven by the extra key-value data each push
 * carries. When a notification arrives, onNotification first drops it if its pushTime is not newer
 * than the last one stored. For phone-call pushes it then opens a call page at once, and for
 * promotion pushes it posts an event. When the user taps, onNotificationClickedWithNoAction gets
 * the extras as a JSON string and switches on customerKey to a helper. Each helper builds an
 * Intent for either EmptyWebViewActivity or MainActivity, carrying a page file name plus a
 * URL-params string of query parameters followed by a # route. The two getParams overloads perform
 * the same key lookup over a Map or a JSON string and return null when the key is absent.
 */
package com.quanodex.platform.work.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.XBEventBuss;
import com.quanodex.platform.work.ac.EmptyWebViewActivity;
import com.quanodex.platform.work.ac.MainActivity;
import com.quanodex.platform.work.entity.MenuItemEntity;
import com.quanodex.platform.work.entity.PriorityMenuList;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阿里推送消息接收器
 */
public class AliPushMessageReceiver extends MessageReceiver {

    /**
     * Page loaded for both promotion approval helpers; the record id goes into the route fragment.
     */
    private final String APPROVE_LOAD_URL = "discounts-approve.html";


    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Deduplicates by pushTime. If 1000 is stored, an incoming 1000 or 999 returns early,
        // while 1001 is stored and goes on. A push without pushTime skips this check and stores
        // nothing.
        String pushTime = getParams(extraMap, "pushTime");
        if (!TextUtils.isEmpty(pushTime)) {
            long timeStamp = Long.valueOf(pushTime);
            // Defaults to 0 when nothing is stored yet, so the first push with a positive
            // timestamp passes.
            long localTimeStamp = SpUtil.get("pushTime", 0L);
            if (timeStamp <= localTimeStamp) {
                return;
            } else {
                SpUtil.put("pushTime", timeStamp);
            }
        }

        // A missing customerKey becomes an empty string because a switch on a null String throws
        // NullPointerException; the empty key then falls to default and does nothing.
        String cusomerKey = StringUtils.nullStrToDefault(getParams(extraMap, "customerKey"), "");
        // On arrival only the phone-call and promotion keys act. Every other key waits for a tap.
        switch (cusomerKey) {
            case "PHONECALL":
                EnterActivityByPhoneCall(context, extraMap);
                break;
            case "PRODUCT_PROMOTION":
            case "CONTRACT_PROMOTION":
                // Arrival of a promotion push only signals listeners with true. Navigation to the
                // approval page happens on tap.
                XBEventBuss.ReceiveApprovalPush.send(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        String cusomerKey = StringUtils.nullStrToDefault(getParams(extraMap, "customerKey"), "");
        switch (cusomerKey) {
            case "PHONECALL":
                EnterActivityByPhoneCall(context, extraMap);
                break;
            case "METRIC":
                tryEnterMetric(context);
                break;
            case "PRODUCT_PROMOTION":
                tryEnterProductApproveFragment(context, getParams(extraMap, "promotionApprovalRecordId"), "PRODUCT_PROMOTION", getParams(extraMap, "systemEventMessagePushUserRelId"));
                break;
            case "CONTRACT_PROMOTION":
                tryEnterContractApproveFragment(context, getParams(extraMap, "promotionApprovalRecordId"), "CONTRACT_PROMOTION", getParams(extraMap, "systemEventMessagePushUserRelId"));
                break;
            case "STUDENT_COMMENT_REPLY":
                tryEnterStudentCommentAppFragment(context,getParams(extraMap, "studentId"),getParams(extraMap, "studentCommentManageId"));
                break;
            case "STUDENT_LEAVE":
            case "STUDENT_LEAVE_URGENT":
            case "STUDENT_LEAVE_REPLY":
                tryStudentLeaveFragment(context, getParams(extraMap, "studentLeaveId"), getParams(extraMap, "studentLeaveUrl"), getParams(extraMap, "systemEventMessagePushUserRelId"));
                break;
            case "ANNOUNCEMENT_NOTICE":
                tryEnterAnnouncementNoticeFragment(context, getParams(extraMap, "systemEventMessagePushUserRelId"), getParams(extraMap, "recordId"));
                break;
            case "CUSTOMER_DISTRIBUTION":
            case "CUSTOMER_FOLLOW_UP_NEXT_TIME":
            case "CUSTOMER_NOT_FOLLOW_UP_IN_TIME":
            case "CUSTOMER_ADD":
                tryEnterCustomerDistribution(context, getParams(extraMap, "systemEventMessagePushUserRelId"), getParams(extraMap, "customerId"));
                break;
            case "CUSTOMER_NOT_FOLLOW_UP_AGAIN":
                tryEnterCustomerManager(context, getParams(extraMap, "systemEventMessagePushUserRelId"), getParams(extraMap, "customerId"));
                break;
            case "ATTEND_CLASS":
                String subCategory = getParams(extraMap, "subCategory");
                // ATTEND_CLASS splits on subCategory. The two contract subcategories open the
                // class notice list with no ids; any other value, including a missing one, opens
                // the teacher schedule with the course type and date range.
                if ("contract_product_book_push".equals(subCategory) || "contract_product_expire_push".equals(subCategory)) {
                    tryEnterClassNoticeListPage(context);
                } else {
                    tryEnterAttendClass(context, getParams(extraMap, "systemEventMessagePushUserRelId"), getParams(extraMap, "courseType"), getParams(extraMap, "startDate"), getParams(extraMap, "endDate"));
                }
                break;
            case "CONTRACT_PAID":
                tryEnterClassContractPaidPage(context, getParams(extraMap, "systemEventMessagePushUserRelId"), getParams(extraMap, "contractId"));
                break;
            case "CLASS_SCHEDULE_NOTICE":
                classScheduleNotice(context, getParams(extraMap, "systemEventMessagePushUserRelId"), getParams(extraMap, "studentId"));
                break;
            case "STUDENT_ADJUST_COURSE":
                enterStudentAdjustCourseDetail(context, getParams(extraMap, "studentAdjustCourseId"));
                break;
            case "DATA_EVERY_DAY":
                enterDataEveryDayPage(context);
                break;
            case "STUDENT_BOOK":
                enterStudentBookPage(context, getParams(extraMap, "bookId"), getParams(extraMap, "systemEventMessagePushUserRelId"));
                break;
            case "STUDENT_DELAY":
                enterStudentDelayPage(context, getParams(extraMap, "approvalId"), getParams(extraMap, "systemEventMessagePushUserRelId"));
            default:
                break;
        }
    }

    private void enterStudentBookPage(Context context, String bookId, String pushUserRelId) {
        Intent intent = new Intent(context, EmptyWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_webview_loadurl", "home-page.html");
        // Query parameters begin with & and the route follows #. With pushUserRelId "7" and bookId
        // "3" the string is
        // "&from=appPush&systemEventMessagePushUserRelId=7#/mini-class-course-book/3". Values are
        // concatenated as-is, so a null becomes the text null.
        intent.putExtra("extra_webview_extral_urlparams", "&from=appPush&systemEventMessagePushUserRelId=" + pushUserRelId + "#/mini-class-course-book/" + bookId);
        context.startActivity(intent);
    }

    /**
     * 跳转到学生延期页面
     *
     * @param context
     */
    private void enterStudentDelayPage(Context context, String approvalId, String pushUserRelId) {
        Intent intent = new Intent(context, EmptyWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_webview_loadurl", "home-page.html");
        // Same shape as the book page, with the approval id as the last segment of the
        // course-delay route.
        intent.putExtra("extra_webview_extral_urlparams", "&from=appPush&systemEventMessagePushUserRelId=" + pushUserRelId + "#/course-delay-manager/" + approvalId);
        context.startActivity(intent);
    }

    /**
     * 跳转到每日播报页
     *
     * @param context
     */
    private void enterDataEveryDayPage(Context context) {
        Intent intent = new Intent(context, EmptyWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_webview_loadurl", "home-page.html");
        // A fixed route with no push relation id and no from marker.
        intent.putExtra("extra_webview_extral_urlparams", "#/MessageList/data_every_day");
        context.startActivity(intent);
    }

    /**
     * 跳转到学生调课详情
     *
     * @param context
     */
    private void enterStudentAdjustCourseDetail(Context context, String studentAdjustCourseId) {
        Intent intent = new Intent(context, EmptyWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_webview_loadurl", "home-page.html");
        // Only the route with the adjust-course id is sent; no from or relation id parameters are
        // added.
        intent.putExtra("extra_webview_extral_urlparams", "#/studentAdjustCourseDetail/" + studentAdjustCourseId);
        context.startActivity(intent);
    }

    private void classScheduleNotice(Context context, String pushUserRelId, String studentId) {
        Intent intent = new Intent(context, EmptyWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_webview_loadurl", "home-page.html");
        // Opens the detail route for the studentId sent with the schedule notice.
        intent.putExtra("extra_webview_extral_urlparams", "&from=appPush&systemEventMessagePushUserRelId=" + pushUserRelId + "#/detail/" + studentId);
        context.startActivity(intent);
    }

    private void tryEnterClassNoticeListPage(Context context) {
        Intent intent = new Intent(context, EmptyWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_webview_loadurl", "home-page.html");
        // List route with the from marker only; no record id is needed.
        intent.putExtra("extra_webview_extral_urlparams", "&from=appPush#/MessageList/attend_class");
        context.startActivity(intent);
    }

    private void tryEnterClassContractPaidPage(Context context, String pushUserRelId, String contractId) {
        Intent intent = new Intent(context, EmptyWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_webview_loadurl", "home-page.html");
        // The contract id taken from the push becomes the final route segment.
        intent.putExtra("extra_webview_extral_urlparams", "&from=appPush&systemEventMessagePushUserRelId=" + pushUserRelId + "#/contractDetail/" + contractId);
        context.startActivity(intent);
    }

    private void tryEnterAttendClass(Context context, String pushUserRelId, String courseType, String startDate, String endDate) {
        Intent intent = new Intent(context, EmptyWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_webview_loadurl", "home-page.html");
        // courseType, startDate and endDate are passed through in the format the push sent them,
        // ahead of the teacherSchedule route.
        intent.putExtra("extra_webview_extral_urlparams", "&from=appPush&systemEventMessagePushUserRelId=" + pushUserRelId + "&courseType=" + courseType + "&startDate=" + startDate + "&endDate=" + endDate + "#/teacherSchedule");
        context.startActivity(intent);
    }

    private void tryEnterCustomerDistribution(Context context, String pushUserRelId, String customerId) {
        Intent intent = new Intent(context, EmptyWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_webview_loadurl", "home-page.html");
        // Used for the distribution, follow-up and add cases alike; all open the same customer
        // detail route.
        intent.putExtra("extra_webview_extral_urlparams", "&from=appPush&systemEventMessagePushUserRelId=" + pushUserRelId + "#/customerInfoDetail/" + customerId);
        context.startActivity(intent);
    }

    private void tryEnterCustomerManager(Context context, String pushUserRelId, String customerId) {
        Intent intent = new Intent(context, EmptyWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_webview_loadurl", "home-page.html");
        // Opens the customer manager list route; only the relation id is sent as a parameter.
        intent.putExtra("extra_webview_extral_urlparams", "&from=appPush&systemEventMessagePushUserRelId=" + pushUserRelId + "#/customerManager");
        context.startActivity(intent);
    }

    private void tryEnterAnnouncementNoticeFragment(Context context, String pushUserRelId, String recordId) {
        Intent intent = new Intent(context, EmptyWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_webview_loadurl", "home-page.html");
        // recordId selects the announcement shown by the detail route.
        intent.putExtra("extra_webview_extral_urlparams", "&from=appPush&systemEventMessagePushUserRelId=" + pushUserRelId + "#/AnnouncementMessageDetail/" + recordId);
        context.startActivity(intent);
    }

    private void tryStudentLeaveFragment(Context context, String studentLeaveId, String studentLeaveUrl, String pushUserRelId) {
        Intent intent = new Intent(context, EmptyWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Unlike the other web pages, the page file comes from the push itself, through
        // studentLeaveUrl. studentLeaveId appears both as a query parameter and as the route
        // segment.
        intent.putExtra("key_webview_loadurl", studentLeaveUrl);
        intent.putExtra("extra_webview_extral_urlparams", "&from=appPush&studentLeaveId=" + studentLeaveId + "&systemEventMessagePushUserRelId=" + pushUserRelId + "#/studentLeaveDetail/" + studentLeaveId);
        context.startActivity(intent);
    }

    /**
     * Tap path over the JSON-string extras. A student call needs phone and studentId. A customer
     * call goes only to the call detail page, which returns when customerId is empty. This
     * overload has no add-customer fallback. Any other user type does nothing.
     */
    private void EnterActivityByPhoneCall(Context context, String extraMap) {
        String phoneCallUserType = StringUtils.nullStrToDefault(getParams(extraMap, "phoneCallUserType"), "");
        if ("student".equals(phoneCallUserType)) {
            tryEnterStudentDetailsFragment(context, getParams(extraMap, "phone"), getParams(extraMap, "studentId"));
        } else if ("customer".equals(phoneCallUserType)) {
            tryEnterSubSecriberNotosFragment(context, getParams(extraMap, "customerId"), getParams(extraMap, "phone"), getParams(extraMap, "h5Path"));
        }

    }

    /**
     * Arrival path over the Map extras. For a customer call, a non-empty customerId opens the call
     * detail, and otherwise the add-customer page is opened keyed by phone.
     */
    private void EnterActivityByPhoneCall(Context context, Map<String, String> extraMap) {
        String phoneCallUserType = StringUtils.nullStrToDefault(getParams(extraMap, "phoneCallUserType"), "");
        if ("student".equals(phoneCallUserType)) {
            tryEnterStudentDetailsFragment(context, getParams(extraMap, "phone"), getParams(extraMap, "studentId"));
        } else if ("customer".equals(phoneCallUserType)) {
            String customerId = getParams(extraMap, "customerId");
            String phone = getParams(extraMap, "phone");
            String h5Path = getParams(extraMap, "h5Path");
            if (!StringUtils.isEmpty(customerId)) {
                tryEnterSubSecriberNotosFragment(context, customerId, phone, h5Path);
            } else {
                tryEnterAddSubSecriberFragment(context, phone, h5Path);
            }

        }

    }

    /**
     * Parses the whole string on each call. A null or empty string, a missing key, or malformed
     * JSON all return null; malformed JSON also prints the stack trace. Android's getString
     * coerces non-string values, so a number 5 comes back as "5".
     */
    private String getParams(String extraMap, String key) {
        try {
            if (!StringUtils.isEmpty(extraMap)) {
                JSONObject object = new JSONObject(extraMap);
                if (object.has(key)) {
                    String value = object.getString(key);
                    return value;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    private String getParams(Map<String, String> extraMap, String key) {
        // A null map gives null, and so does an absent key, so callers treat both the same way.
        return extraMap != null ? extraMap.get(key) : null;
    }

    /**
     * Removal, plain messages, opened notifications and in-app receipt are accepted and ignored.
     */
    @Override
    protected void onNotificationRemoved(Context context, String s) {

    }

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {

    }

    @Override
    protected void onNotificationOpened(Context context, String s, String s1, String s2) {

    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String s, String s1, Map<String, String> map, int i, String s2, String s3) {

    }


    /**
     * 进入Metric页面
     */
    private void tryEnterMetric(Context context) {
        Intent intent = new Intent();
        // Tells MainActivity to open its view pager at index 1. The application context is used
        // both to build and to start the Intent.
        intent.putExtra("extra_key_viewpager_index", 1);
        intent.setClass(context.getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);

    }


    /**
     * 进入客户来电详情
     */
    private void tryEnterSubSecriberNotosFragment(Context context, String customerId, String phone, String h5Path) {
        // Without a customerId no page opens. The phone is appended after the id in the route.
        if (StringUtils.isEmpty(customerId)) {
            return;
        }
        Intent intent = new Intent(context, EmptyWebViewActivity.class);
        intent.putExtra("key_webview_loadurl", "/home-page.html");
        intent.putExtra("extra_webview_extral_urlparams", "&from=appPush#/customerDetailForCall/" + customerId + "/" + phone);
        // NEW_TASK is added because the start comes from outside an activity. CLEAR_TOP reuses an
        // existing instance in the task and finishes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }

    /**
     * 进入新增客户
     */
    private void tryEnterAddSubSecriberFragment(Context context, String phone, String h5Path) {
        // The add page is reachable only with a phone number, which is sent as phoneNumber before
        // the route.
        if (StringUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(context.getApplicationContext(), EmptyWebViewActivity.class);
        intent.putExtra("key_webview_loadurl", "/home-page.html");
        intent.putExtra("extra_webview_extral_urlparams", "&from=appPush&phoneNumber=" + phone + "#/customerAddModifyInfo");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * 跳转优惠审批合同
     */
    private void tryEnterContractApproveFragment(Context context, String recordId, String promotionCategoryValue, String pushUserRelId) {
        // Opens MainActivity rather than the web-view activity, marked by
        // A_LI_PUSH_ENTER_MAIN_ACTIVITY. The same web-view keys are passed for it to use. After
        // the start it posts EnterPreferentialApproveView. The product variant below differs only
        // in the order of its query parameters.
        Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
        intent.putExtra("A_LI_PUSH_ENTER_MAIN_ACTIVITY", true);
        intent.putExtra("key_webview_loadurl", APPROVE_LOAD_URL);
        intent.putExtra("extra_webview_extral_urlparams", "&promotionCategoryValue=" + promotionCategoryValue + "&from=appPush&systemEventMessagePushUserRelId=" + pushUserRelId + "#/workRemindDetail/" + recordId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
        XBEventBuss.EnterPreferentialApproveView.send(true);
    }

    /**
     * 跳转优惠审批产品
     */
    private void tryEnterProductApproveFragment(Context context, String recordId, String promotionCategoryValue, String pushUserRelId) {
        Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
        intent.putExtra("A_LI_PUSH_ENTER_MAIN_ACTIVITY", true);
        intent.putExtra("key_webview_loadurl", APPROVE_LOAD_URL);
        intent.putExtra("extra_webview_extral_urlparams", "&from=appPush&promotionCategoryValue=" + promotionCategoryValue + "&systemEventMessagePushUserRelId=" + pushUserRelId + "#/workRemindDetail/" + recordId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
        XBEventBuss.EnterPreferentialApproveView.send(true);
    }

    /**
     * 跳转学生评语App
     */
    private void tryEnterStudentCommentAppFragment(Context context, String studentId, String studentCommentManageId) {
        Intent intent;
        ArrayList<String> authoritys = new ArrayList<>();
        // Collects the ids of the user's menus in menu order, so a position in authoritys is also
        // the position of that menu in menus. A null menu list gives an empty id list.
        List<MenuItemEntity> menus = AppHelper.getIUser().getMenuList();
        int authority_index = -1;
        for (int i = 0, length = menus == null ? 0 : menus.size(); i < length; i++) {
            authoritys.add(menus.get(i).getId());
        }
        // Candidate menu keys come from a comma-separated string; the first candidate the user has
        // wins. With keys "a,b" and menu ids [x, b, a], "a" is found at index 2 and the loop
        // stops, so menus.get(2) supplies the page.
        String[] authoryList = PriorityMenuList.studentCommentApp.key.split(",");
        for (int i = 0, length = authoryList.length; i < length; i++) {
            authority_index = authoritys.indexOf(authoryList[i]);
            if (authority_index == -1) {
                continue;
            } else {
                break;
            }
        }
        // When no candidate key is among the user's menus, the tap does nothing.
        if (authority_index != -1) {
            intent = new Intent(context.getApplicationContext(), MainActivity.class);
            intent.putExtra("A_LI_PUSH_ENTER_MAIN_ACTIVITY", true);
            // The page to load is the matched menu's authority value, not a fixed file name.
            String loadUrl = menus.get(authority_index).getAuthority();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("key_webview_loadurl", loadUrl);
            // studentCommentManageId appears twice in the route, before and after studentId.
            intent.putExtra("extra_webview_extral_urlparams", "&from=appPush&studentId="+studentId+"#/evaluationDetail/" + studentCommentManageId + "/" + studentId + "/" + studentCommentManageId);
            context.startActivity(intent);
        }

    }

    private void tryEnterStudentDetailsFragment(Context context, String phone, String studentId) {
        // Both the phone and the studentId are required; if either is empty, the tap or arrival
        // opens nothing.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(studentId)) {
            return;
        }
        Intent intent = new Intent(context, EmptyWebViewActivity.class);
        intent.putExtra("key_webview_loadurl", "student-manager.html");
        // Loads student-manager.html, not home-page.html; the route carries the student id and
        // then the phone.
        intent.putExtra("extra_webview_extral_urlparams", "&from=appPush#/detailForCall/" + studentId + "/" + phone);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


}
