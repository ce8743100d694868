/*
 * Wraps a Retrofit-generated ManagerApiService in a lazily created singleton, so screens can call
 * one object for every mobile back-end request and get RxJava Observables back. The constructor
 * builds the Retrofit client once, from Constants.getUrl(), an RxJava call adapter, two converter
 * factories and the OkHttp client from OkHttpHelper. Most public methods hand their arguments
 * straight to the same-named service method. A few fill in fixed values or drop an argument, and
 * each of those is noted where it happens. getIns() creates the shared instance on first use.
 * release() drops it so that the next getIns() builds a fresh client.
 */
package com.quanodex.platform.work.network;

import com.quanodex.platform.work.PhonRecorder.entity.AliyunOssEntity;
import com.quanodex.platform.work.PhonRecorder.entity.CustomerLabelEntity;
import com.quanodex.platform.work.PhonRecorder.entity.LabelEntity;
import com.quanodex.platform.work.config.Constants;
import com.quanodex.platform.work.entity.ArriveLeaveSchoolRecorde;
import com.quanodex.platform.work.entity.BannerPic;
import com.quanodex.platform.work.entity.BossCashPermissionEntity;
import com.quanodex.platform.work.entity.BrenchCampusEntity;
import com.quanodex.platform.work.entity.ClassComsume;
import com.quanodex.platform.work.entity.CommonEntity;
import com.quanodex.platform.work.entity.CommonUser;
import com.quanodex.platform.work.entity.ContractHistoryEntity;
import com.quanodex.platform.work.entity.ContractListEntity;
import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.entity.Course;
import com.quanodex.platform.work.entity.CourseCommentEntity;
import com.quanodex.platform.work.entity.CourseDetails;
import com.quanodex.platform.work.entity.CourseList;
import com.quanodex.platform.work.entity.CoursePeriodDateStyle;
import com.quanodex.platform.work.entity.CropAppConfigEntity;
import com.quanodex.platform.work.entity.CusCallRecord;
import com.quanodex.platform.work.entity.CustomerConflictList;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.CustomerFieldEntity;
import com.quanodex.platform.work.entity.CustomerRecordsLists;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.DeliverTargetEntity;
import com.quanodex.platform.work.entity.DiscountRootEntity;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.EduCommonListResponse;
import com.quanodex.platform.work.entity.EduSession;
import com.quanodex.platform.work.entity.EvaluateCourseHistoryDetail;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.entity.EvaluateMiniClassStudentList;
import com.quanodex.platform.work.entity.EvaluateMiniclassHistory;
import com.quanodex.platform.work.entity.EvaluateOne2NHistory;
import com.quanodex.platform.work.entity.EvaluateOne2OneHistory;
import com.quanodex.platform.work.entity.EvaluateStudyStudentList;
import com.quanodex.platform.work.entity.FollowTypeEntity;
import com.quanodex.platform.work.entity.H5VersionEntity;
import com.quanodex.platform.work.entity.IdNameEntity;
import com.quanodex.platform.work.entity.IdentifyManagerUser;
import com.quanodex.platform.work.entity.LocationCustomerPageEntity;
import com.quanodex.platform.work.entity.ManageOrganizationEntity;
import com.quanodex.platform.work.entity.ManagerUser;
import com.quanodex.platform.work.entity.Message;
import com.quanodex.platform.work.entity.MiniClassConsumes;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.entity.MiniClassCourses;
import com.quanodex.platform.work.entity.MiniClassStudentAttendent;
import com.quanodex.platform.work.entity.NoticeDetails;
import com.quanodex.platform.work.entity.NoticeMessage;
import com.quanodex.platform.work.entity.One2OneResponse;
import com.quanodex.platform.work.entity.OneToOneCourse;
import com.quanodex.platform.work.entity.OrderListEntity;
import com.quanodex.platform.work.entity.OrderRandomDiscountEntity;
import com.quanodex.platform.work.entity.OrganizationEntity;
import com.quanodex.platform.work.entity.PaidMenthdEntity;
import com.quanodex.platform.work.entity.PendingAmountEntity;
import com.quanodex.platform.work.entity.ScoreListResult;
import com.quanodex.platform.work.entity.SessionEntity;
import com.quanodex.platform.work.entity.SlidingMenuList;
import com.quanodex.platform.work.entity.StuClass;
import com.quanodex.platform.work.entity.StuSchool;
import com.quanodex.platform.work.entity.Student;
import com.quanodex.platform.work.entity.StudentCommentEntity;
import com.quanodex.platform.work.entity.StudentConsumeEntity;
import com.quanodex.platform.work.entity.StudentDetails;
import com.quanodex.platform.work.entity.StudentFileEntity;
import com.quanodex.platform.work.entity.StudentFollowUp;
import com.quanodex.platform.work.entity.StudentUserInfoEntity;
import com.quanodex.platform.work.entity.SubmitArriveLeaveSchoolEntity;
import com.quanodex.platform.work.entity.SystemConfigEntity;
import com.quanodex.platform.work.entity.UpdateEntity;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.quanodex.platform.work.entity.WorkDiaryList;
import com.quanodex.platform.work.entity.XBBaseEntity;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Holds one ManagerApiService, built only in the constructor, and offers no setter. To pick up a
 * new base URL, converter setup or OkHttp client, a caller must run release() and then getIns().
 */
public class ManagerApi{
	/**
	 * Evaluated once, when the class loads. For example, if Constants.getUrl() returns U, this
	 * holds U + "/eduboss/MobileInterface/". Retrofit itself is given plain Constants.getUrl() as
	 * its base URL, not this string, so the two differ by that suffix.
	 */
	private static final String ENDPOINT = Constants.getUrl()
			+ "/eduboss/MobileInterface/";

	/**
	 * Read once at class load, like ENDPOINT. Neither release() nor a rebuilt instance refreshes
	 * it.
	 */
	private static final String PICURL = Constants.getPicUrl();
	/**
	 * Final and set only in the constructor; every wrapper method below routes through this proxy.
	 */
	private final ManagerApiService mWebService;

	/**
	 * Public and non-final, so it is null before the first getIns() and again after release().
	 * Read it through getIns() rather than directly.
	 */
	public static ManagerApi instance ;

	/**
	 * Double-checked creation. The outer null test skips the lock once an instance exists. The
	 * inner test, under the class lock, stops a thread that waited on the lock from building a
	 * second instance after another thread already built one.
	 */
	public static ManagerApi getIns() {
		if(instance==null){
			synchronized (ManagerApi.class){
				if(instance==null){
					instance = new ManagerApi();
				}
			}
		}
		return instance;
	}




	/**
	 * Static, so it works before any instance exists. It returns the class-load value even if
	 * Constants.getUrl() would now return something else.
	 */
	public static String getEndpoint() {
		return ENDPOINT;
	}

	/**
	 * Static accessor for the picture base captured at class load; it needs no instance.
	 */
	public static String getPICURL() {
		return PICURL;
	}



	/**
	 * Private so instances come only from getIns(). Each construction re-reads Constants.getUrl()
	 * and asks OkHttpHelper for its client, so a rebuild after release() uses whatever those
	 * return at that moment.
	 */
	private ManagerApi() {

		// Retrofit asks converter factories in the order they are added, and GsonConverterFactory
		// accepts every type. NullOnEmptyConverterFactory must stay ahead of Gson, or it would
		// never be consulted. Return types of ResponseBody and Void are handled by Retrofit's
		// built-in converters before either of these factories.
		Retrofit.Builder builder = new Retrofit.Builder()
				.baseUrl(Constants.getUrl())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.addConverterFactory(new NullOnEmptyConverterFactory())
				.addConverterFactory(GsonConverterFactory.create())
				.client(OkHttpHelper.get().getOkhttp())
				;
		// create() returns a dynamic proxy of the interface. With the RxJava adapter, each
		// returned Observable is cold: no request is sent until subscription, and each new
		// subscription sends its own request.
		mWebService = builder.build().create(ManagerApiService.class);
	}
	/**
	 * Only clears the reference. Observables already handed out keep the old service and still run
	 * when subscribed. The next getIns() builds a new Retrofit instance and a new service.
	 */
	public static void release() {
		instance=null;
	}

	/**
	 * The Observable carries the decoded body, not a Response. A non-2xx HTTP status therefore
	 * reaches subscribers as onError, not as an emitted ManagerUser. The same holds for every
	 * method below that returns a body type.
	 */
	public Observable<ManagerUser> userLogin(String loginName, String loginPwd,
											 String type) {
		return mWebService.userLogin(loginName, loginPwd, type);
	}

	/**
	 * Forwards the three strings in the same order; the result is decoded by the
	 * NullOnEmpty-then-Gson chain.
	 */
	public Observable<UpdateEntity> getUpdateInfo(
			String appVersionId, String mobileType, String appVersionEntity) {
		return mWebService.getUpdateInfo(appVersionId, mobileType,
				appVersionEntity);
	}
	/**
	 * The password comes first and the phone number second, and the literal "ANDROID" is appended
	 * as the third service argument. Both values are Strings, so swapping them compiles and sends
	 * the phone number as the password.
	 */
	public Observable<ManagerUser> staffPhoneLogin(String password,String phoneNumber) {
		return mWebService.staffPhoneLogin(password,phoneNumber,"ANDROID");
	}

	/**
	 * The String result is not raw text. No scalar converter is registered, so the body goes
	 * through the same NullOnEmpty and Gson chain as the JSON types.
	 */
	public Observable<String> sendMessage(String parentId, String parentType,
										  String participantId, String content) {
		return mWebService.sendMessage(parentId, parentType, participantId,
				content);
	}

	/**
	 * page and rows are forwarded untouched; any page numbering base is whatever the service
	 * expects.
	 */
	public Observable<EduCommonListResponse<Message>> getMessage(String sessionId,
																 String parentId, String parentType, String participantId,
																 int page, int rows, String direction) {
		return mWebService.getMessage(sessionId, parentId, parentType,
				participantId, page, rows, direction);
	}

	/**
	 * Forwards the four identifiers plus phone in order and emits the decoded EduSession.
	 */
	public Observable<EduSession> getSession(String parentId, String parentType,
											 String participantId, String phone) {
		return mWebService.getSession(parentId, parentType, participantId, phone);
	}

	/**
	 * Takes (courseId, courseLogId), while getCourseDetails takes (courseLogId, courseId). Passing
	 * ("A", "B") here sends courseId A, but the same call to getCourseDetails sends courseLogId A.
	 */
	public Observable<CourseDetails> findCourse(String courseId, String courseLogId) {

		return mWebService.findCourse(courseId, courseLogId);
	}

	/**
	 * students is one String; any packing of several students into it is left to the caller.
	 */
	public Observable<One2OneResponse> submitAttendance(String courseId, String courseLogId, String students) {

		return mWebService.submitAttendance(courseId, courseLogId, students);
	}

	/**
	 * keyWord travels alongside courseStatus here, unlike the mini-class keyword overload, which
	 * discards the status.
	 */
	public Observable<CourseList> getCourseList(String webKit, int page, int pageSize,
			String beginTime, String endTime, String courseStatus,String keyWord) {


		return mWebService.getCourseList(webKit, page, pageSize,
				beginTime, endTime, courseStatus, keyWord);
	}

    /**
     * Differs from getCourseByCourseStatusSearch only by the searchTerm that the search variant
     * inserts before the paging pair.
     */
    public Observable<List<Course>> getCourseByCourseStatus(
            String beginTime, String endTime,String beginDate,int pageNo,int pageSize) {

        return mWebService.getCourseByCourseStatus( beginTime, endTime,beginDate,pageNo,pageSize);
    }

    public Observable<List<Course>> getCourseByCourseStatusSearch(String beginTime, String endTime,String beginDate,String searchTerm,int pageNo,int pageSize) {

        return mWebService.getCourseByCourseStatusSearch( beginTime, endTime, beginDate, searchTerm,pageNo, pageSize);
    }


	/**
	 * Its first argument is a class id, whereas checkHasMiniCourse takes webKit in that position;
	 * the remaining three arguments line up.
	 */
	public Observable<List<CoursePeriodDateStyle>> checkHasOneOnOneCourse(String classId, String weekDayId , String timeId , String beginDate){
		return mWebService.checkHasOneOnOneCourse(classId,weekDayId,timeId,beginDate);
	}

	public Observable<List<CoursePeriodDateStyle>> checkHasMiniCourse(String webKit,String weekDayId , String timeId , String beginDate){

		return mWebService.checkHasMiniCourse(webKit,weekDayId,timeId,beginDate);
	}

	public Observable<CourseDetails> getCourseDetails(String courseLogId,
			String courseId) {

		return mWebService.getCourseDetails(courseLogId, courseId);
	}

	/**
	 * Sends webKit and courseId; the reply uses the same One2OneResponse type as the submit calls.
	 */
	public Observable<One2OneResponse> oneToOneReset(String webKit,String courseId) {

		return mWebService.oneToOneReset(webKit,courseId);
	}

	/**
	 * Sends student attendance only. submitOneOnOneAttendanceNew below adds a separate
	 * teacherAttendants string.
	 */
	public Observable<One2OneResponse> oneToOneSubmit(String webKit,String courseLogId,String studentAttendants) {

		return mWebService.oneToOneSubmit(webKit,courseLogId,studentAttendants);
	}
	public Observable<One2OneResponse> submitOneOnOneAttendanceNew(String webKit,String courseLogId,String studentAttendants,String teacherAttendants) {

		return mWebService.submitOneOnOneAttendanceNew(webKit,courseLogId,studentAttendants,teacherAttendants);
	}

	/**
	 * objectType and status are ints forwarded as given; camibs is passed as it stands.
	 */
	public Observable<List<MiniClassStudentAttendent>> getMiniClassAttendanceList(String courseLogId,String camibs,int objectType,int status) {

		return mWebService.getMiniClassAttendanceList(courseLogId,camibs,objectType,status);
	}
	public Observable<MiniClassCourse> miniClassCourseDetail(String courseId,String webkit){
		return mWebService.miniClassCourseDetail(courseId,webkit);
	}

	public Observable<List<MiniClassConsumes>> getMiniClassConsumeList(String courseLogId,String webkit){
		return mWebService.getMiniClassConsumeList(courseLogId,webkit);
	}
	/**
	 * Sends four strings in order and returns the general EduCommResponse rather than
	 * One2OneResponse.
	 */
	public Observable<EduCommResponse> submitminiClassAttendance(String courseStandardNo,String courseLogId,String attendants,String teacherAttendants){
		return mWebService.submitminiClassAttendance(courseStandardNo, courseLogId, attendants, teacherAttendants);
	}

	/**
	 * Always passes null as the keyword, so this overload filters by courseStatus alone.
	 */
	public Observable<MiniClassCourses> getMiniClassList(
			String webKit, int page, int pageSize, String beginTime, String endTime,
			String courseStatus) {

		return mWebService.getMiniClassList(webKit, page, pageSize,
				beginTime, endTime, courseStatus, null);
	}

	/*
	 * 按关键字查询时不传课程状态
	 */
	public Observable<MiniClassCourses> getMiniClassList(
			String webKit, int page, int pageSize, String beginTime, String endTime,
			String courseStatus,String keyword) {

		// The courseStatus argument is accepted but not forwarded, and null is sent in its place.
		// Any seven-argument call lands here, so getMiniClassList(w, 1, 20, b, e, "done", "abc")
		// queries with keyword "abc" and a null status.
		return mWebService.getMiniClassList(webKit, page, pageSize,
				beginTime, endTime, null, keyword);
	}




	/*
	 * 客户详情--》消费
     */
	public Observable<List<ClassComsume>> getOnetoOneClassConsumList(String webkit, String mobileUserId,
			String studentClassConsumId,String flag) {

		// Forwards flag as the fourth argument, after the two ids.
		return mWebService.getOnetoOneClassConsumList(webkit, mobileUserId,
				studentClassConsumId,flag);
	}
	/*
	 * 客户详情--》客户联系记录
	 */
	public Observable<XBCommonDataResponse<CustomerRecordsLists>> getCustomerRecordsList(String studentId, int page, int pageSize,
																						 String keyWord) {

		// Returns the paged XBCommonDataResponse wrapper; page and pageSize go out as given.
		return mWebService.getCustomerRecordsList(studentId,page,pageSize,keyWord);
	}
	/*
	 * 客户详情--》客户联系记录--》保存记录
	 */
	public Observable<EduCommResponse> saveFollowupRecord(
			String objectId, String webkit, String followUpInfo) {

		// Forwards the target id, webkit and the follow-up text in that order.
		return mWebService.saveFollowupRecord(objectId, webkit, followUpInfo);
	}

	/**
	 * Despite the method name, the two arguments forwarded are state and createTime.
	 */
	public Observable<List<BrenchCampusEntity>> getBrenchCampusByParentOrgId(
			String state, String createTime) {

		return mWebService.getBrenchCampusByParentOrgId(state, createTime);
	}

	public Observable<List<DataDict>> getDataDict(String parentCode,
			String mobileType) {
		return mWebService.getDataDict(parentCode, mobileType);

	}
	/**
	 * Single-code variant of getDataDict, with no mobileType argument.
	 */
	public Observable<List<DataDict>> getDataDictByRes(String strDictCode) {
		return mWebService.getDataDictByRes(strDictCode);

	}

	public Observable<XBCommonDataResponse<CustomerEntity>> getCustomerList(String available,
																			int studentSize, int studentFrom, String keyword, String signedCampusId,
																			String belongToOrganizationId, String dialUpTagCode, String gradeCode,
																			String stuStatusCode, String chargePerson, String leaveForeignTradTag,
																			String advisoryIsDoTag, String needScoreFromAppOrNot, String oneToOneClassTypeCode, String inSchoolStats,
																			String belongsToTagCode, String followUpTargetTag, String financeScheTargetTag, String followUpSource, String createTimeStart, String createTimeEnd) {

		// The caller supplies 21 values, and the wrapper inserts the literal "yes" as the twelfth
		// service argument, between leaveForeignTradTag and advisoryIsDoTag. The service call
		// therefore takes 22 values, and callers cannot change that one.
		return mWebService.getCustomerList(available, studentSize,
				studentFrom, keyword, signedCampusId, belongToOrganizationId, dialUpTagCode,
				gradeCode, stuStatusCode, chargePerson, leaveForeignTradTag, "yes",
				advisoryIsDoTag, needScoreFromAppOrNot, oneToOneClassTypeCode, inSchoolStats,
				belongsToTagCode, followUpTargetTag, financeScheTargetTag, followUpSource, createTimeStart, createTimeEnd);
	}
	/*
	 *通过ID获取Customer
	 */
	public Observable<CustomerEntity> getCustomerById(String studentId,
			String webkit) {
		return mWebService.getCustomerById(studentId, webkit);
	}
	/**
	 * Gson fills an Object-typed map with its default types, so JSON numbers arrive as Double: a
	 * count of 42 reads back as 42.0.
	 */
	public Observable<Map<String,Object>> getCustomerById2(String studentId, String webkit) {
		return mWebService.getCustomerById2(studentId, webkit);
	}

	/**
	 * The other getCustomerList overload; its six-argument shape keeps the two from clashing. It
	 * returns a bare List with no paging wrapper and adds no fixed values.
	 */
	public Observable<List<CustomerEntity>> getCustomerList(String createTime, int studentSize, int studentFrom,
			String searchTerm, String searchMark, String belongsToRoleTag) {

		return mWebService.getCustomerList(createTime,studentSize,studentFrom,searchTerm,searchMark,belongsToRoleTag);
	}
	/**
	 * Returns a single conflict-list entity inside XBCommonEntityResponse, not a paged list.
	 */
	public Observable<XBCommonEntityResponse<CustomerConflictList>> getCustomerListByNameAndContact(String webkit,String mobileUserId,String searchTerm,String searchMark,String useType) {

		return mWebService.getCustomerListByNameAndContact(webkit,mobileUserId,searchTerm,searchMark,useType);
	}
	/**
	 * Forwards the dialing tag, paging pair, campus string, createTime and keyword in order.
	 */
	public Observable<List<CustomerEntity>> getCustomerListByKeyword(String dialUpTagCode,
			int studentSize, int studentFrom, String signedCampusIdStr,
			String createTime, String keyword) {
		return mWebService.getCustomerListByKeyword(dialUpTagCode, studentSize,
				studentFrom, signedCampusIdStr, createTime, keyword);
	}



	/**
	 * studentSize and studentFrom are the paging pair for this list; the remaining filters are
	 * forwarded unchanged.
	 */
	public Observable<List<StudentConsumeEntity>> getStudentConsumes(String mobileUserId,
			int studentSize, int studentFrom, String oneToOneClassTypeCode,
			String consumeType, String studentId, String createTime) {
		return mWebService.getStudentConsumes(mobileUserId, studentSize, studentFrom,
				oneToOneClassTypeCode, consumeType, studentId,
				createTime);
	}

	/**
	 * Forwards peopleId and objTypeTag and emits one StudentDetails.
	 */
	public Observable<StudentDetails> getStudentById(
			String peopleId, String objTypeTag) {
		return mWebService.getStudentById(peopleId, objTypeTag);
	}
	/**
	 * Forwards the paging pair, campus string and objectId in the caller's order.
	 */
	public Observable<List<StudentFollowUp>> getStudentFollowUp(String mobileUserId,
			int studentSize, int studentFrom, String signedCampusIdStr,
			String objectId) {
		return mWebService.getStudentFollowUp(mobileUserId, studentSize, studentFrom,
				signedCampusIdStr, objectId);
	}


	public Observable<List<StudentCommentEntity>> getStudentComment(String mobileUserId,
			int studentSize, int studentFrom, String signedCampusIdStr) {
		return mWebService.getStudentComment(mobileUserId, studentSize, studentFrom,
				signedCampusIdStr);
	}

	/**
	 * Sends plain string fields. saveStudentFollowUp below sends prebuilt multipart parts instead,
	 * so attachments go through that one.
	 */
	public Observable<EduCommResponse> saveStudentFollowUpSimple(
			String objectId, String webkit, String followUpInfo,
			String nextTime, String targetSign, String followUpType) {
		return mWebService.saveStudentFollowUpSimple(objectId, webkit,
				followUpInfo, nextTime, targetSign, followUpType);
	}
	/**
	 * The caller builds every MultipartBody.Part; nothing is added here.
	 */
	public Observable<EduCommResponse> saveStudentFollowUp(List<MultipartBody.Part> parts) {
		return mWebService.saveStudentFollowUp(parts);
	}

	/**
	 * Unlike getStudentFollowUp, this returns the paged XBCommonDataResponse wrapper of
	 * IdNameEntity.
	 */
	public Observable<XBCommonDataResponse<IdNameEntity>> getStudentFollowUpType(String mobileType) {
		return mWebService.getStudentFollowUpType(mobileType);
	}
	/**
	 * Sends three strings and no next-time or type fields, unlike saveStudentFollowUpSimple.
	 */
	public Observable<EduCommResponse> saveStudentComment(
			String objectId, String webkit, String followUpInfo
			) {
		return mWebService.saveStudentComment(objectId, webkit,
          followUpInfo);
	}
	/**
	 * Forwards peopleId, objLabal and otherId in that order.
	 */
	public Observable<SessionEntity> getSessionByMobileUserIds(
			String peopleId, String objLabal,String otherId) {
		return mWebService.getSessionByMobileUserIds(peopleId, objLabal, otherId);
	}

	/**
	 * This 13-argument getStudentList shares its name with the seven-argument overload below; the
	 * argument count and the int positions decide which one runs.
	 */
	public Observable<List<Student>> getStudentList(String oriType, int page, int pageSize,
													String isMiniClass, String belongToOrganizationId,
													String signedCampusIdStr, String chargePerson, String belongsToTagCode,
													String gradeCode, String advisoryIsDoTag,String aVilaBleTag,
													String atdQuery,
													String createTime) {
		return mWebService.getStudentList(oriType, page, pageSize,
				isMiniClass, belongToOrganizationId, signedCampusIdStr,
				chargePerson, belongsToTagCode, gradeCode, advisoryIsDoTag,aVilaBleTag, atdQuery,
				createTime);
	}
	/**
	 * Same as the 13-argument getStudentList plus canBeArranged, which is inserted just before
	 * aVilaBleTag.
	 */
	public Observable<List<Student>> getStudentListForMobile(String oriType, int page, int pageSize,String isMiniClass,String belongToOrganizationId,String signedCampusIdStr,
			String chargePerson,String belongsToTagCode,String gradeCode,String advisoryIsDoTag,
			String canBeArranged,String aVilaBleTag,String atdQuery,String createTime) {
		return mWebService.getStudentListForMobile(oriType, page, pageSize,
				isMiniClass, belongToOrganizationId,
				signedCampusIdStr, chargePerson, belongsToTagCode,
				gradeCode, advisoryIsDoTag, canBeArranged, aVilaBleTag, atdQuery, createTime);
	}

	/**
	 * Drops createTime and returns the list inside XBBaseEntity rather than as a bare List.
	 */
	public Observable<XBBaseEntity<List<Student>>> getStudentListNew(String oriType, int page, int pageSize,String isMiniClass,String belongToOrganizationId,String signedCampusIdStr,String chargePerson,String belongsToTagCode,String gradeCode,String advisoryIsDoTag,String aVilaBleTag,String atdQuery){

		return mWebService.getStudentListNew(oriType, page, pageSize, isMiniClass, belongToOrganizationId, signedCampusIdStr, chargePerson, belongsToTagCode, gradeCode, advisoryIsDoTag, aVilaBleTag, atdQuery);
	}
	/**
	 * Seven-argument overload: paging pair second and third, keyword last.
	 */
	public Observable<List<Student>> getStudentList(String mobileUserId, int studentSize,
													int studentFrom, String signedCampusIdStr, String followUpTag,
													String createTime, String keyword) {
		return mWebService.getStudentList(mobileUserId, studentSize, studentFrom,
				signedCampusIdStr, followUpTag, createTime, keyword);
	}

 /*
  * 根据用户id查出当前小班课程
  */
	public Observable<EduCommonListResponse<MiniClassCourse>> getMiniClassCourseListForStudent(int page, int studentSize, String mobileUserId,
			String oneToOneClassTypeCode, String signedCampusIdStr, String createTime,String studentLable) {
		return mWebService.getMiniClassCourseListForStudent(page, studentSize,
				mobileUserId, oneToOneClassTypeCode, signedCampusIdStr, createTime,studentLable);
	}

	/*
	 * 根据学生id及日期,查看课程记录
	 */

	public Observable<List<ClassComsume>> getCourseConsumeByStudentIdAndMonth(
			String mobileUserId, String courseStatus,
			String oneToOneClassTypeCode, String createTime) {
		return mWebService.getCourseConsumeByStudentIdAndMonth(mobileUserId,
				courseStatus, oneToOneClassTypeCode, createTime);
	}

	/**
	 * Forwards status, classId, campus string and createTime in order.
	 */
	public Observable<List<CourseDetails>> getCourseListByStudent(
			String courseStatus, String classId, String signedCampusIdStr,
			String createTime) {
		return mWebService.getCourseListByStudent(courseStatus, classId,
				signedCampusIdStr, createTime);
	}

	/*
	 * 点评
	 */

	public Observable<List<CourseCommentEntity>> getCOURSEMsgByMobileUserIdAndCourseId(
			String mobileUserId, int page, int pageSize,
			String createTime, String oneToOneClassTypeCode,
			String mindFlagStudent) {
		return mWebService.getCOURSEMsgByMobileUserIdAndCourseId(mobileUserId,
				page, pageSize, createTime, oneToOneClassTypeCode,
				mindFlagStudent);
	}
	/*
	 * 查询一对一课程
	 */
	public Observable<EduCommonListResponse<OneToOneCourse>> getCourseListForStudent(
                                                                                     int page, int pageSize, String mobileUserId,String signedCampusIdStr, String createTime,String mindFlagStudent) {
		return mWebService.getCourseListForStudent(page, pageSize, mobileUserId,
				signedCampusIdStr,createTime,mindFlagStudent);
	}



	/**
	 * page and limit are forwarded as the paging pair.
	 */
	public Observable<List<StudentFileEntity>> getStudentFile(String mobileUserId, int page, int limit,
			String studentId, String mindFlagStudent) {
		return mWebService.getStudentFile(mobileUserId, page, limit, studentId,
				mindFlagStudent);
	}

	/**
	 * Forwards the notice id and createTime and emits one NoticeDetails.
	 */
	public Observable<NoticeDetails> getNoticeByRecordId(String noticeId,
			String createTime) {
		return mWebService.getNoticeByRecordId(noticeId, createTime);
	}
	/*
	 * 获取告知信息列表
	 */
	public Observable<EduCommonListResponse<NoticeMessage>> getMsgByMobileUserIdAndSessionType(
			String mobileUserId, String sessionLabal, String sessionType,
			int page, int rows, String createTime, String signedCampusIdStr,
			String oneToOneClassTypeCode) {
		return mWebService.getMsgByMobileUserIdAndSessionType(mobileUserId,
				sessionLabal, sessionType, page, rows, createTime,
				signedCampusIdStr, oneToOneClassTypeCode);
	}
/*
 *总结日报列表
 */
	public Observable<WorkDiaryList> getSummaryLogList(String mobileUserId,int page, int length){
		return mWebService.getSummaryLogList(mobileUserId,page,length);
	}
	/**
	 * Forwards flag first, then studentId.
	 */
	public Observable<EduCommResponse> oneOnOneTeacherAuditByCode(
			String flag,  String studentId) {
		return mWebService.oneOnOneTeacherAuditByCode(flag, studentId);
	}
	/**
	 * Sends only the user id and returns EduCommResponse.
	 */
	public Observable<EduCommResponse> activeUserIm(String userId) {
		return mWebService.activeUserIm(userId);
	}

	/**
	 * Two-argument overload; the three-argument one below adds a keyword filter.
	 */
	public Observable<List<UserInfoEntity>> getUsersForCcp(String userId,String state) {
		return mWebService.getUsersForCcp(userId,state);
	}
	public Observable<List<UserInfoEntity>> getUsersForCcp(String userId,String state,String keyword) {
		return mWebService.getUsersForCcp(userId,state,keyword);
	}

	/**
	 * Paged variant that wraps results in XBCommonDataResponse and filters by userName.
	 */
	public Observable<XBCommonDataResponse<UserInfoEntity>> findPageUsersForCcp(String mobileUserId, int pageNo, int pageSize, String userName) {
		return mWebService.findPageUsersForCcp(mobileUserId, pageNo, pageSize, userName);
	}

	/**
	 * Forwards the three ids in order and emits one UserInfoEntity.
	 */
	public Observable<UserInfoEntity> findUsersByCcpAccount(String mobileUserId,String ccpAccount,String userId) {
		return mWebService.findUsersByCcpAccount(mobileUserId,ccpAccount,userId);
	}

	/**
	 * Forwards the two ids and emits one StudentUserInfoEntity.
	 */
	public Observable<StudentUserInfoEntity> findStudentsByCcpAccount(String mobileUserId,String ccpAccount) {
		return mWebService.findStudentsByCcpAccount(mobileUserId,ccpAccount);
	}
	/**
	 * Same arguments and result type as getSelectOptionWidthOutNullVal; the two hit different
	 * service methods.
	 */
	public Observable<FollowTypeEntity> getSelectOption(String option,String studentType) {
		return mWebService.getSelectOption(option,studentType);
	}

	public Observable<FollowTypeEntity> getSelectOptionWidthOutNullVal(String option,String studentType) {
		return mWebService.getSelectOptionWidthOutNullVal(option,studentType);
	}
	/**
	 * Forwards the paging pair, name and id filters, then the sort column and sort direction.
	 */
	public Observable<ArriveLeaveSchoolRecorde> findPage(String mobileUserId,int page, int rows,String stuName,String studentId,String orderCol,String orderType){
		return mWebService.findPage(mobileUserId,page,rows,stuName,studentId,orderCol,orderType);
	}
	/**
	 * The three booleans go in the order checked, sendToparent, sendMessage. They share a type, so
	 * a misordered call still compiles.
	 */
	public Observable<SubmitArriveLeaveSchoolEntity> submitRecord(String mobileUserId, String studentId,String signType,String remark,boolean checked,boolean sendToparent,boolean sendMessage){
		return mWebService.submitRecord( mobileUserId,  studentId,signType,remark, checked, sendToparent, sendMessage);
	}
	/**
	 * Forwards submitId, customId and recordTimes and emits the decoded CusCallRecord.
	 */
	public Observable<CusCallRecord> saveCallRecord(String submitId,String customId,String recordTimes){
		return mWebService.saveCallRecord( submitId,customId,recordTimes);
	}

	/**
	 * callDuration is an int; the other three values are strings.
	 */
	public Observable<EduCommResponse> saveCallErrorRecord(String mobileUserId,String customerId,String phoneNumber,int callDuration){
		return mWebService.saveCallErrorRecord(mobileUserId,customerId,phoneNumber,callDuration);
	}
/*
*获得角色的人员列表
 */
	public Observable<List<CommonUser>> getUserByOrgIdAndRoleCode(String roleCode,String orgId ){
		// Two-argument overload; the three-argument one adds iscontentrole as its last argument.
		return mWebService.getUserByOrgIdAndRoleCode(roleCode,orgId );
	}
	public Observable<List<CommonUser>> getUserByOrgIdAndRoleCode(String roleCode,String orgId ,String iscontentrole ){
		return mWebService.getUserByOrgIdAndRoleCode(roleCode,orgId,iscontentrole );
	}

	/**
	 * Forwards the user string and the page and rows pair.
	 */
	public Observable<StuSchool> getAppStudentSchoolList(String mobileUser,int page,int rows){

		return mWebService.getAppStudentSchoolList(mobileUser, page, rows);
	}
	/**
	 * Forwards user, sign and weekly in order.
	 */
	public Observable<StuClass> getAppClassSign4JqGrid(String mobileUser,String sign,String weekly){

		return mWebService.getAppClassSign4JqGrid(mobileUser, sign, weekly);
	}

	/**
	 * Forwards only the user id and emits a list of SlidingMenuList.
	 */
	public Observable<List<SlidingMenuList>> getAppCampusByLoginUser(String mobileUserId){
		return mWebService.getAppCampusByLoginUser(mobileUserId);
	}
	/**
	 * The list arrives inside XBCommonEntityResponse, not the paged wrapper.
	 */
	public Observable<XBCommonEntityResponse<List<BossCashPermissionEntity>>> getSpecialMerchantsRefHuiFuDetail(String userId,String orgId ){

		return mWebService.getSpecialMerchantsRefHuiFuDetail(userId, orgId);
	}
	/**
	 * Forwards only the user id and emits a paged XBCommonDataResponse.
	 */
	public Observable<XBCommonDataResponse<OrganizationEntity>> getOrganizationList(String mobileUserId){
		return mWebService.getOrganizationList(mobileUserId);
	}
	/**
	 * Ten arguments forwarded in order: paging pair, sort order and field, then four filters and
	 * studentId.
	 */
	public Observable<ContractListEntity> getMyContractListForApp(String mobileUserId,int pageNo,int pageSize,String orders,String sortField,String campus,String organization,String schoolYear,String semester,String studentId){

		return mWebService.getMyContractListForApp(mobileUserId, pageNo, pageSize, orders, sortField, campus, organization, schoolYear, semester, studentId);
	}
	/**
	 * Forwards the user and contract ids and emits a bare list.
	 */
	public Observable<List<ContractHistoryEntity>> getFundsChangeHisByContrId(String mobileUserId,String contrId){

		return mWebService.getFundsChangeHisByContrId(mobileUserId, contrId);
	}
	/**
	 * changedAmount is a String, so any number formatting happens before this call.
	 */
	public Observable<EduCommResponse> saveFundOfContractForApp(String mobileUserId,String contrId,String changedType,String changedReason,String changedAmount){

		return mWebService.saveFundOfContractForApp(mobileUserId, contrId, changedType, changedReason, changedAmount);
	}
	/**
	 * Forwards the user id and emits one DiscountRootEntity.
	 */
	public Observable<DiscountRootEntity> findPromotionListForApp(String mobileUserId){

		return mWebService.findPromotionListForApp(mobileUserId);
	}
	/**
	 * Eight arguments, in order: paging pair, sort pair, then studentInfoId, goodType and proName.
	 */
	public Observable<OrderListEntity> findProductForChooseForApp(String mobileUserId,int pageNo,int pageSize,String orders,String sortField,String studentInfoId, String goodType, String proName){

		return mWebService.findProductForChooseForApp(mobileUserId, pageNo, pageSize, orders, sortField, studentInfoId, goodType, proName);
	}
	/**
	 * Forwards the user and contract ids and emits one ContractListItemEntity.
	 */
	public Observable<ContractListItemEntity> saveFullContractInfoForApp(String mobileUserId,String contrId){

		return mWebService.saveFullContractInfoForApp(mobileUserId, contrId);
	}
	/**
	 * loadWxfw is forwarded as a boolean next to the user id.
	 */
	public Observable<List<PaidMenthdEntity>> getPayType(String mobileUserId,boolean loadWxfw){

		return mWebService.getPayType(mobileUserId, loadWxfw);
	}
	/**
	 * The caller's map is handed over as it stands; no keys are added or removed here.
	 */
	public Observable<EduCommResponse> saveNewCustomer(@FieldMap Map<String,String> presets){

		return mWebService.saveNewCustomer(presets);
	}
	/**
	 * Same shape as saveNewCustomer but calls a different service method.
	 */
	public Observable<EduCommResponse> addNewCustomer(@FieldMap Map<String,String> presets){

		return mWebService.addNewCustomer(presets);
	}
	/**
	 * Edits an existing log by id; saveSummaryLog below has no id argument.
	 */
	public Observable<EduCommResponse> modifySummaryLog(String mobileUserId,String content,String id){

		return mWebService.modifySummaryLog(mobileUserId, content, id);
	}
	public Observable<EduCommResponse> saveSummaryLog(String mobileUserId,String content){

		return mWebService.saveSummaryLog(mobileUserId,content);
	}
	/**
	 * Sends mobileUserId separately from the field map; the map is not changed here.
	 */
	public Observable<EduCommResponse> saveStudentScore(String mobileUserId,Map<String,String> params){

		return mWebService.saveStudentScore(mobileUserId,params);
	}

	/**
	 * Same mobileUserId-plus-map pattern as saveStudentScore.
	 */
	public Observable<EduCommResponse> editCustomer(String mobileUserId,Map<String,String> params){

		return mWebService.editCustomer(mobileUserId,params);
	}
	/**
	 * Argument order is courseLogId, courseId, mobileUserId, all Strings, so a swap would compile.
	 */
	public Observable<EduCommResponse> rollBackMiniClassFeeBatch(String courseLogId,String courseId,String mobileUserId ){
		return mWebService.rollBackMiniClassFeeBatch(courseLogId,courseId,mobileUserId);

	}

	/**
	 * page and size come last, after nine string filters.
	 */
	public Observable<ScoreListResult> getStudentScoreList2(String mobileUserId,String createTime,
			String exapnum, String name, String targetSign, String scoreSign,
			String elect, String mindFlagStudent, String webkit,int page,int size){

		return mWebService.getStudentScoreList2(mobileUserId, createTime, exapnum, name, targetSign, scoreSign, elect, mindFlagStudent, webkit,page,size);
	}



	/**
	 * page and rows come last, after seven string filters.
	 */
	public Observable<XBCommonDataResponse<EvaluateHistoryEntity>> getStudentComment4App(String mobileUserId,String courseScheduleId,String user,
			String charge,String gradeCode,String campus,String gift,int page,int rows){
		return mWebService.getStudentComment4App(mobileUserId,courseScheduleId,user,charge,gradeCode,campus,gift,page,rows);
	}
	/**
	 * Forwards the two ids and emits one detail entity.
	 */
	public Observable<XBCommonEntityResponse<EvaluateCourseHistoryDetail>> getStudentCommentDetail4App(String mobileUserId,String impressionId) {
		return mWebService.getStudentCommentDetail4App(mobileUserId,impressionId);
	}
	/**
	 * Shares its argument list with getMiniClass4AppComment; only the target service method
	 * differs.
	 */
	public Observable<XBCommonDataResponse<EvaluateOne2OneHistory>> getOne2OneStudent4AppComment(String mobileUserId,int page,int rows,String careteTimeFrom,String careteTimeTo,String orderCol,String orderType,String keyword){
		return mWebService.getOne2OneStudent4AppComment(mobileUserId,page,rows,careteTimeFrom,careteTimeTo,orderCol,orderType,keyword);
	}
	public Observable<XBCommonDataResponse<EvaluateMiniclassHistory>> getMiniClass4AppComment(String mobileUserId,int page,int rows,String careteTimeFrom,String careteTimeTo,String orderCol,String orderType,String keyword){
		return mWebService.getMiniClass4AppComment(mobileUserId,page,rows,careteTimeFrom,careteTimeTo,orderCol,orderType,keyword);
	}

	/**
	 * Like getOne2OneStudent4AppComment without the keyword argument.
	 */
	public Observable<XBCommonDataResponse<EvaluateOne2NHistory>> getOneOnN4AppComment(String mobileUserId,int page,int rows,String careteTimeFrom,String careteTimeTo,String orderCol,String orderType){
		return mWebService.getOneOnN4AppComment(mobileUserId,page,rows,careteTimeFrom,careteTimeTo,orderCol,orderType);
	}
	/**
	 * Forwards id, key and the page and rows pair.
	 */
	public Observable<XBCommonDataResponse<EvaluateMiniClassStudentList>> getMiniClassStudents4AppComment(String courseScheduleId,String key,int page,int rows){
		return mWebService.getMiniClassStudents4AppComment(courseScheduleId,key,page,rows);
	}
	/**
	 * Returns a single EvaluateHistoryEntity, not a paged wrapper.
	 */
	public Observable<EvaluateHistoryEntity> getStudentCommentByStudentId(String mobileUserId,String studentId,String careteTime,String courseScheduleId){
		return mWebService.getStudentCommentByStudentId(mobileUserId,studentId,careteTime,courseScheduleId);
	}
	public Observable<XBCommonDataResponse<String>> saveStudentComment4App(
            String studentId,
            String gradeCode,
            String semesterCode,
            String createTime,
            String subjectsType,
            String tagType,
            String knowledgePic,
            String subjectCode,
            Integer questionNum,
            Integer lectureNum,
            Integer duration,
            String courseId) {
		// questionNum, lectureNum and duration are boxed Integers, passed on without unboxing. A
		// null in any of them reaches the service call instead of failing here.
		return mWebService.saveStudentComment4App(
         studentId,
         gradeCode,
         semesterCode,
         createTime,
         subjectsType,
         tagType,
         knowledgePic,
         subjectCode,
         questionNum,
         lectureNum,
         duration,
         courseId);
	}


    /**
     * The first of three phone-verification calls; each sends only its strings.
     */
    public Observable<EduCommResponse> checkPhoneInUse(String phone){
         return  mWebService.checkPhoneInUse(phone);
    }

    /**
     * Sends just the phone number and returns EduCommResponse.
     */
    public Observable<EduCommResponse> sendSimpleVerifyCode(String phone){
         return  mWebService.sendSimpleVerifyCode(phone);
    }

    /**
     * Sends the phone number and the code the user entered.
     */
    public Observable<EduCommResponse> checkPhoneVarifyCode(String phone,String varifyCode){
         return  mWebService.checkPhoneVarifyCode(phone, varifyCode);
    }

    /**
     * Forwards the contact string and emits a paged wrapper of IdentifyManagerUser.
     */
    public Observable<XBCommonDataResponse<IdentifyManagerUser>> getUserSimpleInfoByContact(String contact){
		return mWebService.getUserSimpleInfoByContact(contact);
	}
	/**
	 * The only argument is an int type.
	 */
	public Observable<EduCommResponse> resetPassword(int type){
		return mWebService.resetPassword(type);
	}
	/**
	 * Sends the old password, the new one and the repeat as separate strings.
	 */
	public Observable<EduCommResponse> updatePersonalUserPassword(String mobileUserId,String oldPass,String newPass,String rePass){
		return mWebService.updatePersonalUserPassword(mobileUserId, oldPass, newPass, rePass);
	}
	/**
	 * Forwards the three strings and emits one BannerPic.
	 */
	public Observable<BannerPic> getAppEndAdvertising(String entityType,String sn,String userId){
		return mWebService.getAppEndAdvertising(entityType, sn, userId);
	}

	/**
	 * After the four caller values, three fixed strings are appended, so the service receives
	 * seven arguments.
	 */
	public Observable<EduCommResponse> updateChannelInfoForMobileUser(String channelId,String mobileUserId,String gt,String wx){
		return mWebService.updateChannelInfoForMobileUser(channelId, mobileUserId, gt, wx, "ANDROID", "EDUBOSS_ANDROID", "ALIYUN");
	}
	/**
	 * Seven strings forwarded in order; needDeductionAmount is text, not a number.
	 */
	public Observable<OrderRandomDiscountEntity> createOrGetTemporaryPromotion(String applyNo,String contrId,String recordId,String mobileUserId,String needDeductionAmount,String submitterId,String remark){
		return mWebService.createOrGetTemporaryPromotion(applyNo,contrId, recordId,mobileUserId,needDeductionAmount ,submitterId,remark);
	}
	/**
	 * Sends content first, then studentId and mobileUserId.
	 */
	public Observable<EduCommResponse> sendContentToWeChatUserByStudentId(String content,String studentId,String mobileUserId){
		return mWebService.sendContentToWeChatUserByStudentId(content, studentId, mobileUserId);
	}
	/**
	 * Sends token and password; the student comes back in XBCommonEntityResponse.
	 */
	public Observable<XBCommonEntityResponse<Student>> regAppAccount(String token,String password){
		return mWebService.regAppAccount(token, password);
	}

	/**
	 * currentPage is the one int, and it comes last.
	 */
	public Observable<PendingAmountEntity> calculatePromotion(String contrId,String orders,String getStudyFreeDeduction,String getNormalUsedTime,String getBillerId,int currentPage){
		return mWebService.calculatePromotion(contrId,orders,getStudyFreeDeduction,getNormalUsedTime,getBillerId,currentPage);
	}
	/**
	 * Multipart parts plus a separate studentId. The String result goes through the converter
	 * chain, like sendMessage.
	 */
	public Observable<String> saveHeaderImgFile(List<MultipartBody.Part> files, String studentId){
		return mWebService.saveHeaderImgFile(files,studentId);
	}
	/**
	 * Void uses Retrofit's built-in converter, which discards the body. Success or error is all a
	 * subscriber learns.
	 */
	public Observable<Void> saveStudentFile(List<MultipartBody.Part> params){
		return mWebService.saveStudentFile(params);
	}
	/**
	 * Multipart upload; the caller builds the parts list.
	 */
	public Observable<EduCommResponse> submitCourseAttendancePic(List<MultipartBody.Part> params){
		return mWebService.submitCourseAttendancePic(params);
	}
	/**
	 * Same multipart shape as submitCourseAttendancePic, sent to another service method.
	 */
	public Observable<EduCommResponse> submitMiniClassAttendancePic(List<MultipartBody.Part> params){
		return mWebService.submitMiniClassAttendancePic(params);
	}
	/**
	 * Multipart upload of the caller's parts.
	 */
	public Observable<EduCommResponse> saveStudentCommentVoice4App(List<MultipartBody.Part> params){
		return mWebService.saveStudentCommentVoice4App(params);
	}
	/**
	 * Multipart upload of the caller's parts.
	 */
	public Observable<EduCommResponse> saveStudentCommentPics4App(List<MultipartBody.Part> params){
		return mWebService.saveStudentCommentPics4App(params);
	}
	/**
	 * Sends the time through multipart parts rather than plain fields.
	 */
	public Observable<EduCommResponse> setCustomerNextFollowupTime(List<MultipartBody.Part> params){
		return mWebService.setCustomerNextFollowupTime(params);
	}

	/**
	 * page and rows sit between course and electiveTeacher, not at the end.
	 */
	public Observable<XBCommonDataResponse<EvaluateStudyStudentList>> getStduentList4StudyCommentApp(String mobileUserId,String examId, String examName,String className,
			String course, int page, int rows, String electiveTeacher){
		return mWebService.getStduentList4StudyCommentApp(mobileUserId, examId, examName, className, course, page, rows, electiveTeacher);

	}
	/**
	 * Forwards orgId and phoneNo; the value returned is a String.
	 */
	public Observable<XBCommonEntityResponse<String>> getOrganizationPhoneCallType(String orgId,String phoneNo){
		return mWebService.getOrganizationPhoneCallType(orgId,phoneNo);

	}
	/**
	 * Three-argument overload; the one-argument form below sends only mobileUserId.
	 */
	public Observable<XBCommonEntityResponse<AliyunOssEntity>> getFileStsAuth(String mobileUserId,String outCallingToken,int numberCall){
		return mWebService.getFileStsAuth(mobileUserId, outCallingToken, numberCall);

	}
	public Observable<XBCommonEntityResponse<AliyunOssEntity>> getFileStsAuth(String mobileUserId){
		return mWebService.getFileStsAuth(mobileUserId);

	}
	/**
	 * Forwards four strings; the String result arrives inside XBCommonEntityResponse.
	 */
	public Observable<XBCommonEntityResponse<String>> saveLocalPhoneCallRecord(String targetCustomerId,String webkit,String callType,String content){
		return mWebService.saveLocalPhoneCallRecord(targetCustomerId, webkit, callType, content);

	}
	/**
	 * Raw XBCommonEntityResponse: with no type argument, Gson decodes any generic payload into its
	 * default maps, lists and Doubles. The same applies to the other raw-typed results below.
	 */
	public Observable<XBCommonEntityResponse> updateCustomerCallsLogForLocalPhoneCall(String callsLogI,String callLength,String noticeCustomer,String webkit){
		return mWebService.updateCustomerCallsLogForLocalPhoneCall(callsLogI, callLength, noticeCustomer, webkit);

	}

	/**
	 * Declared as ArrayList rather than List, so Gson builds that concrete class.
	 */
	public Observable<ArrayList<CommonEntity>> getSystemConfigList(String userId,String configCode){
		return mWebService.getSystemConfigList(userId,configCode);
	}

	/**
	 * Forwards code, userId and the customer id in order.
	 */
	public Observable<XBCommonDataResponse<CustomerFieldEntity>> getCustomFieldList(String code,String userId,String cusotmerId){
		return mWebService.getCustomFieldList(code,userId,cusotmerId);
	}

	/**
	 * Forwards only mobileUserId.
	 */
	public Observable<XBCommonDataResponse<DeliverTargetEntity>> getFollowUpTargetConsultorForQuerySelection(String mobileUserId){
		return mWebService.getFollowUpTargetConsultorForQuerySelection(mobileUserId);

	}

	/**
	 * Five strings in order; duration is sent as text.
	 */
	public Observable<XBCommonEntityResponse> saveOutCallingRecord (String webkit,String localPhone,String customerId,String duration,String userid){
		return mWebService.saveOutCallingRecord(webkit,localPhone,customerId,duration,userid);

	}

	/**
	 * millis is a String like the other five values, all forwarded in this order.
	 */
	public Observable<XBCommonEntityResponse> updateCustomerCallsLog(String callsLogId	,String callLength	,String noticeCustomer	,String webkit	,String millis	,String customerId){
		return mWebService.updateCustomerCallsLog(callsLogId,callLength,noticeCustomer,webkit,millis,customerId);
	}

	/**
	 * Raw-typed result; only mobileUserId is sent.
	 */
	public Observable<XBCommonEntityResponse> checkPhoneCallStrategy(String mobileUserId){
		return mWebService.checkPhoneCallStrategy(mobileUserId);
	}

    /**
     * Raw-typed counter call; callers read the payload through the generic wrapper.
     */
    public Observable<XBCommonEntityResponse> getPromotionApprovalCount(String mobileUserId) {
        return mWebService.getPromotionApprovalCount(mobileUserId);
    }

    public Observable<XBCommonEntityResponse> getNoReadReplySituationSize(String mobileUserId) {
        return mWebService.getNoReadReplySituationSize(mobileUserId);
    }

    public Observable<XBCommonEntityResponse> getWorkSpaceSituationSize(String mobileUserId) {
        return mWebService.getWorkSpaceSituationSize(mobileUserId);
    }

    /**
     * 获取客户标签
     * @param webKit Token
     *@param customerId 客户ID
     */
	public Observable<XBCommonEntityResponse<CustomerLabelEntity>> getCustomerLabel(String webKit, String customerId){
		return mWebService.getCustomerLabel(webKit,customerId);
	}

    /**
     * Sends only webKit; the labels arrive as a List inside XBCommonEntityResponse.
     */
    public Observable<XBCommonEntityResponse<List<LabelEntity>>> getLabelList(String webKit){
		return mWebService.getLabelList( webKit);
	}

    /**
     * Thirteen strings forwarded in the same order.
     */
    public Observable<XBCommonEntityResponse> saveCustomerLabel(String webKit,String customerId,String note,String leavePhoneCallLenTypeCode,String leavePhoneCallLenTimes,
                                                   String leavePhoneCallLenDate,String labels,String outOfStudyWishVal,String oneToOneFollowUpTypeCode,String currentBookRevolutionVal,
                                                   String studySubjects,String productName,String createTime){
        return mWebService.saveCustomerLabel( webKit, customerId, note, leavePhoneCallLenTypeCode,leavePhoneCallLenTimes,
                leavePhoneCallLenDate,labels,outOfStudyWishVal, oneToOneFollowUpTypeCode, currentBookRevolutionVal,
                studySubjects,productName, createTime);
	}

    /**
     * 获取客户所在的PageNo
     * @param webKit Token
     */
	public Observable<XBCommonEntityResponse<LocationCustomerPageEntity>> getCustomerPageNoByCustomerID(
			String webKit,@Query("pageNo") int pageNo,@Query("pageSize") int pageSize,  String keyword,  String available,
			String advisoryIsDoTag,String unChecked,String signedCampusId, String belongToOrganizationId,  String createTimeEnd,  String createTimeStart,
			String dialUpTagCode, String followUpSource,  String followUpTargetTag,
			String finanScheTargetTag,  String gradeCode,
			String stuStatusCode,  String chargePerson,  String beforeStudentId,String oneToOneClassTypeCode,String inSchoolStats,String belongsToTagCode

    ){
		// The caller supplies 22 values, and the literal "yes" is inserted as the thirteenth
		// service argument, right after dialUpTagCode. Note that createTimeEnd precedes
		// createTimeStart here, the reverse of getCustomerList.
		return mWebService.getCustomerPageNoByCustomerID(
				webKit,pageNo,pageSize,keyword,available,advisoryIsDoTag,unChecked,signedCampusId,belongToOrganizationId,
				createTimeEnd,createTimeStart,dialUpTagCode,"yes",followUpSource,followUpTargetTag,finanScheTargetTag,
				gradeCode,stuStatusCode,chargePerson,beforeStudentId,oneToOneClassTypeCode,inSchoolStats,belongsToTagCode
		);
	}


    /**
     * 根据学生id获取学生信息
     * @param webKit Token
     *@param keyword 学生ID
     */
	public Observable<XBCommonEntityResponse<Student>> getStudentInfoById(String webKit,String keyword){
		// Forwards webKit and the id string unchanged.
		return  mWebService.getStudentInfoById(webKit,keyword);
	}



    /**
     * 判断用户登陆是否需要验证码
     * @param webKit Token
     */
	public Observable<XBCommonEntityResponse<String>> isNeedLoginVerifyCode(String webKit, String loginName){
		// Sends webKit and loginName; the reply carries a String.
		return  mWebService.isNeedLoginVerifyCode(webKit,loginName);
	}

    /**
     * 发送验证码
     * @param mobileUserId Token
     */
	public Observable<XBCommonEntityResponse> sendUserVerifyCode(String mobileUserId){
		// Sends only mobileUserId; the payload is raw-typed.
		return  mWebService.sendUserVerifyCode(mobileUserId);
	}

    /**
     * 校验验证码
     * @param mobileUserId Token
     * @param verifyCode 验证码
     */
	public Observable<XBCommonEntityResponse> checkUserVerifyCode(String mobileUserId, String verifyCode){
		// Sends mobileUserId and the code in that order.
		return  mWebService.checkUserVerifyCode(mobileUserId,verifyCode);
	}

    /**
     * 分配跟进人
     */
    public Observable<XBCommonEntityResponse> allocationFollowPerson(String targetCustomerIds, List<String> currentUserId, String contacts, String targetOrgId){
        // currentUserId is a List<String>, unlike the single-string ids around it; it is passed as
        // given.
        return  mWebService.allocationFollowPerson(targetCustomerIds,currentUserId,contacts,targetOrgId);
    }



    /**
     * 释放客户到公海
     * @param currentUserId 跟进人ID
     * @param targetCustomerIds 客户ID
     */
    public Observable<XBCommonEntityResponse> releaseCustomer(String currentUserId,String targetCustomerIds){
        // Here the follow-up person comes first and the customer ids second.
        return  mWebService.releaseCustomer(currentUserId,targetCustomerIds);
    }



    /**
     * 获取审批数量
     */
    public Observable<XBCommonEntityResponse<Map<String,Integer>>> getApprovalCount(String mobileUserId){
        // The payload is decoded as String keys mapped to Integer values.
        return  mWebService.getApprovalCount(mobileUserId);
    }
    /**
     * 获取头像
     * @param headImgPath 头像PATH
     */
    public Observable<Response<ResponseBody>>  getNetWorkImage(String headImgPath){
        // Response<ResponseBody> emits for every HTTP status, so the caller must check
        // isSuccessful. The raw body skips the converters and must be closed after reading.
        return  mWebService.getNetWorkImage(headImgPath);
    }

    /**
     * The count is declared as Double.
     */
    public Observable<XBCommonEntityResponse<Double>>  getSystemMessageCount( String mobileUserId){
        return  mWebService.getSystemMessageCount(mobileUserId);
    }

    //    申请转移客户
    public Observable<XBCommonEntityResponse<List<ManageOrganizationEntity>>> getListManageOrganization(String mobileUserId){
        return  mWebService.getListManageOrganization(mobileUserId);
    }

    //    转移客户
    public Observable<Response<ResponseBody>>  switchManageOrganization(String mobileUserId,String customerIds){
        // Like getNetWorkImage, this emits the full Response for any status; the caller checks the
        // status and closes the body.
        return  mWebService.switchManageOrganization(mobileUserId,customerIds);
    }

    /**
     * 根据当前账号的组织结构获取配置参数
     */
    public Observable<XBCommonEntityResponse<CropAppConfigEntity>>  cropAppConfig(String mobileUserId){
        // Forwards mobileUserId and emits the config entity.
        return  mWebService.cropAppConfig(mobileUserId);
    }

    /**
     * 查询律动配置信息
     */
    public Observable<XBCommonEntityResponse<List<SystemConfigEntity>>>  configList(String mobileUserId){
        // Forwards mobileUserId and emits the list of config entries.
        return  mWebService.configList(mobileUserId);
    }

    /**
     * 根据URL下载
     */
    public Observable<ResponseBody>  downloadWidthUrl(String url){
        // A bare ResponseBody skips the converters, but a non-2xx status becomes onError. The
        // caller must read and close the body.
        return  mWebService.downloadWidthUrl(url);
    }

    /**
     * 查询H5版本
     */
    public Observable<XBCommonEntityResponse<H5VersionEntity>>  h5version(){
        // Takes no arguments; the version entity arrives in XBCommonEntityResponse.
        return  mWebService.h5version();
    }


}
