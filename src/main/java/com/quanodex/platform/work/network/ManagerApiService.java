/*
 * Declares the HTTP calls a mobile client makes to a server for customers, students, courses,
 * attendance, comments, contracts, messages, login and file transfer. Retrofit turns each
 * annotated method into a request, and each returns an RxJava 1 Observable, so a request is only
 * sent once something subscribes. Nothing is kept between calls. Most methods take the session
 * token as an explicit token query or form value; the login, phone-check, verification-code,
 * password-reset and h5version calls take none. Every fixed path starts with a slash, so Retrofit
 * resolves it against the host of the base URL and drops any path the base URL carries, while @Url
 * methods take their whole address from the caller.
 */
package com.quanodex.platform.work.network;

import com.quanodex.platform.work.PhonRecorder.entity.AliyunOssEntity;
import com.quanodex.platform.work.PhonRecorder.entity.CustomerLabelEntity;
import com.quanodex.platform.work.PhonRecorder.entity.LabelEntity;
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
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Has no fields or default methods: every call is an abstract method that Retrofit implements, so
 * its annotations alone decide the URL, verb, parameter keys and body encoding. Several server
 * paths appear twice with different parameters or result types. getCustomerById.do is read both as
 * a CustomerEntity and as a raw Map, getCourseByCourseStatus.do is read with and without
 * searchParam, and getUsersForCcp.do with and without userName. Overloads that share a Java name,
 * such as getStudentList, getFileStsAuth and getUserByOrgIdAndRoleCode, are told apart only by
 * their argument lists. Adding a String parameter can therefore make a call bind to another
 * overload.
 */
public interface ManagerApiService {

    /**
     * 获取客户列表（带筛选条件和标签）
     */
    @GET("/eduboss/MobileInterface/getCustomerListForMobile.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonDataResponse<CustomerEntity>> getCustomerList(@Query("token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                                     @Query("mobileUserId") String mobileUserId, @Query("dealStatus") String dealStatus, @Query("deliverTarget") String deliverTarget,
                                                                     @Query("gradeId") String gradeId, @Query("classSignId") String classSign, @Query("schoolId") String school,
                                                                     @Query("intentionOfTheCustomerId") String intentionOfTheCustomerId, @Query("cusType") String cusType, @Query("notIncludeSigneup") String notIncludeSigneup,
                                                                     @Query("tag1") String tag1,@Query("tag2") String tag2,@Query("tag3") String tag3,@Query("tag4") String tag4,
                                                                     @Query("tag5") String tag5,@Query("tag6") String tag6,@Query("tag7") String tag7,@Query("tag8") String tag8,
                                                                     @Query("tag9") String tag9,@Query("tag10") String tag10);

    /**
     * 客户重名查询
     */
    @GET("/eduboss/app/CustomerListAppController/getCustomerListByNameAndContact.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse<CustomerConflictList>> getCustomerListByNameAndContact(@Query("token") String token, @Query("contact") String contact,
                                                       @Query("customerName") String cusName,@Query("qqNum") String qq,@Query("weChatId") String weChat);


    /**
     * 获取客户列表
     */
    @GET("/eduboss/MobileInterface/getCustomerList.do")
    @Headers("Content-Type: application/json")
    Observable<List<CustomerEntity>> getCustomerList(@Query("token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                     @Query("mobileUserId") String mobileUserId, @Query("dealStatus") String dealStatus,
                                                     @Query("dealOrStatus") String dealOrStatus);

    /**
     * 根据客户id获取客户所在的页数
     */
    @GET("/eduboss/MobileInterface/positionCustomerLocation.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse<LocationCustomerPageEntity>> getCustomerPageNoByCustomerID(@Query("token")String token,
                                                        @Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                        @Query("customerId") String customerId, @Query("mobileUserId") String mobileUserId,
                                                        @Query("dealStatus") String dealStatus,@Query("deliverTarget") String deliverTarget,
                                                        @Query("gradeId") String gradeId,@Query("classSignId") String classSign,
                                                        @Query("schoolId") String school, @Query("intentionOfTheCustomerId") String cusintention,
                                                        @Query("cusType") String cusType, @Query("notIncludeSigneup") String notIncludeSigneup,
                                                        @Query("tag1") String tag1,@Query("tag2") String tag2,@Query("tag3") String tag3,@Query("tag4") String tag4,
                                                        @Query("tag5") String tag5,@Query("tag6") String tag6,@Query("tag7") String tag7,@Query("tag8") String tag8,
                                                        @Query("tag9") String tag9,@Query("tag10") String tag10);

    /**
     * 获取客户详情
     */
    @GET("/eduboss/MobileInterface/getCustomerById.do")
    @Headers("Content-Type: application/json")
    Observable<Map<String, Object>> getCustomerById2(@Query("token") String token, @Query("customerId") String customerId);


    /**
     * 获取客户详情
     */
    @GET("/eduboss/MobileInterface/getCustomerById.do")
    @Headers("Content-Type: application/json")
    Observable<CustomerEntity> getCustomerById(@Query("token") String token, @Query("customerId") String customerId);

    /**
     * 添加客户跟进记录（多部分表单）
     */
    @POST("/eduboss/app/CustomerFollowupAppController/add.do")
    @Multipart
    Observable<EduCommResponse> setCustomerNextFollowupTime(@Part List<MultipartBody.Part> multiparts);

    /**
     * 搜索客户
     */
    @GET("/eduboss/MobileInterface/getCustomerListByKeyword.do")
    @Headers("Content-Type: application/json")
    Observable<List<CustomerEntity>> getCustomerListByKeyword(@Query("token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                              @Query("keyword") String searchParam, @Query("dealStatus") String dealStatus, @Query("dealOrStatus") String dealOrStatus);

    /**
     * 查看是否有排课冲突的小课
     *
     * @param token     系统token
     * @param teacherId 老师id
     * @param startDate 开始时间
     * @param endDate   结束时间
     */
    @GET("/eduboss/MobileInterface/checkHasMiniClassForPeriodDate.do")
    @Headers("Content-Type: application/json")
    Observable<List<CoursePeriodDateStyle>> checkHasMiniCourse(@Query("token") String token, @Query("teacherId") String teacherId, @Query("startDate") String startDate, @Query("endDate") String endDate);

    /**
     * 查看是否有排课冲突的一对一
     *
     * @param token     系统token
     * @param teacherId 老师id
     * @param startDate 开始时间
     * @param endDate   结束时间
     */
    @GET("/eduboss/MobileInterface/checkHasOneOnOneCourseForPeriodDate.do")
    @Headers("Content-Type: application/json")
    Observable<List<CoursePeriodDateStyle>> checkHasOneOnOneCourse(@Query("token") String token, @Query("teacherId") String teacherId, @Query("startDate") String startDate, @Query("endDate") String endDate);

    /**
     * 获取课程列表
     */
    @GET("/eduboss/MobileInterface/getCourseList.do")
    @Headers("Content-Type: application/json")
    Observable<CourseList> getCourseList(@Query("token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                         @Query("startDate") String startDate, @Query("endDate") String endDate,
                                         @Query("teacherId") String teacherId, @Query("currentRoleId") String roleIdCurren);

    /**
     * 按月获取学生的消课记录
     */
    @GET("/eduboss/MobileInterface/getCourseConsumeByStudentIdAndMonth.do")
    @Headers("Content-Type: application/json")
    Observable<List<ClassComsume>> getCourseConsumeByStudentIdAndMonth(@Query("token") String token, @Query("studentId") String studentId, @Query("productType") String productType,
                                                                       @Query("searchDate") String searchDate);

    /**
     * 根据课程状态获取课程
     */
    @GET("/eduboss/MobileInterface/getCourseByCourseStatus.do")
    @Headers("Content-Type: application/json")
    Observable<List<Course>> getCourseByCourseStatus(@Query("token") String token, @Query("courseStatus") String status, @Query("courseDate") String courseDate, @Query("pageNo") int pageNo,
                                                     @Query("pageSize") int pageSize);

    /**
     * 根据课程状态和关键字搜索课程
     */
    @GET("/eduboss/MobileInterface/getCourseByCourseStatus.do")
    @Headers("Content-Type: application/json")
    Observable<List<Course>> getCourseByCourseStatusSearch(@Query("token") String token, @Query("courseStatus") String status, @Query("courseDate") String courseDate,
                                                           @Query("searchParam") String searchKey, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 按月获取老师的消课记录
     */
    @GET("/eduboss/MobileInterface/getCourseConsumeByStaffIdAndMonth.do")
    @Headers("Content-Type: application/json")
    Observable<List<ClassComsume>> getOnetoOneClassConsumList(@Query("token") String token, @Query("teacherId") String staffId, @Query("searchDate") String searchDate, @Query("productType") String productType);

    /**
     * 根据日期范围获取学生的课程记录
     *
     * @param token     系统token
     * @param startDate 开始日期
     * @param endDate   结束日期
     */
    @GET("/eduboss/MobileInterface/getCourseListByStudent.do")
    @Headers("Content-Type: application/json")
    Observable<List<CourseDetails>> getCourseListByStudent(@Query("token") String token, @Query("startDate") String startDate, @Query("endDate") String endDate, @Query("studentId") String sid);

    /**
     * 根据课程ID获取课程详情
     *
     * @param token    系统token
     * @param courseId 课程id
     */
    @GET("/eduboss/MobileInterface/findCourseById.do")
    @Headers("Content-Type: application/json")
    Observable<CourseDetails> getCourseDetails(@Query("token") String token, @Query("courseId") String courseId);

    /**
     * 根据课程ID获取课程详情
     */
    @GET("/eduboss/MobileInterface/findCourseById.do")
    @Headers("Content-Type: application/json")
    Observable<CourseDetails> findCourse(@Query("token") String token, @Query("courseId") String courseId);

    /**
     * 获取学生列表（新）
     */
    @GET("/eduboss/app/student/studentList/page.do")
    @Headers("Content-Type: application/json")
    Observable<XBBaseEntity<List<Student>>> getStudentListNew(@Query("token") String token, @Query("page") int pageNo,
                                                           @Query("rows") int pageSize,
                                                           @Query("studyManagerId") String study_manager_id, @Query("gradeId") String gradeId,
                                                           @Query("blCampusId") String campusId, @Query("classSignId") String classId,
                                                           @Query("schoolId") String schoolId,
                                                           @Query("statusCommonId") String studentStatus, @Query("startOneOnOneRemainingHour") String remainStart,
                                                           @Query("endOneOnOneRemainingHour") String remainEnd, @Query("name") String name);

    /**
     * 获取学生列表
     */
    @GET("/eduboss/MobileInterface/getStudentList.do")
    @Headers("Content-Type: application/json")
    Observable<List<Student>> getStudentList(@Query("token") String session, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("mobileUserId") String mobileUserId,
                                             @Query("studentStatus") String studentStatus, @Query("name") String name, @Query("institutionStr") String institutionStr);

    /**
     * 获取学生列表（带筛选条件）
     *
     * @param study_manager_id  mobileUserId
     * @param campusId          blCampusId
     * @param gradeId           gradeDict.id
     * @param schoolId          school.id
     * @param tutor_id          studyManegerId
     * @param studentStatus     status
     * @param remainStart       startOneOnOneRemainingHour
     * @param remainEnd         endOneOnOneRemainingHour
     * @param institutionStr    institutionStr
     * @param classId           classSign.id
     */
    @GET("/eduboss/MobileInterface/getStudentList.do")
    @Headers("Content-Type: application/json")
    Observable<List<Student>> getStudentList(@Query("token") String session, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("mobileUserId") String study_manager_id,
                                             @Query("institutionStr") String institutionStr, @Query("studyManegerId") String tutor_id, @Query("gradeDict.id") String gradeId,
                                             @Query("blCampusId") String campusId, @Query("classSign.id") String classId, @Query("school.id") String schoolId,
                                             @Query("status") String studentStatus, @Query("startOneOnOneRemainingHour") String remainStart, @Query("endOneOnOneRemainingHour") String remainEnd
    );

    /**
     * 获取学生列表
     */
    @GET("/eduboss/MobileInterface/getStudentListForMobile.do")
    @Headers("Content-Type: application/json")
    Observable<List<Student>> getStudentListForMobile(@Query("token") String session, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("mobileUserId") String mobileUserId,
                                                      @Query("institutionId") String institutionId, @Query("studyManegerId") String studyManegerId, @Query("gradeId") String gradeId,
                                                      @Query("blCampusId") String blCampusId, @Query("classSignId") String classSignId, @Query("schoolId") String schoolId,
                                                      @Query("status") String studentStatus, @Query("startOneOnOneRemainingHour") String star, @Query("endOneOnOneRemainingHour") String end, @Query("name") String name);

    /**
     * Reads one student from the MobileInterface path. The token comes from the argument named
     * session, and the student id goes under the query key id. The result is a bare StudentDetails
     * with no response wrapper. getStudentInfoById, just below, reaches a different controller,
     * sends the same id under the key studentId and wraps a Student in XBCommonEntityResponse.
     * Code that switches between the two has to change the key, the result type and the unwrapping
     * step together. Retrofit leaves a query parameter out of the URL when its value is null, so a
     * null sid sends no id at all.
     */
    @GET("/eduboss/MobileInterface/getStudentById.do")
    @Headers("Content-Type: application/json")
    Observable<StudentDetails> getStudentById(@Query("token") String session, @Query("id") String sid);

    /**
     * 获取学生信息
     */
    @GET("/eduboss/app/StudentAppController/getStudentById.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse<Student>> getStudentInfoById(@Query("token") String token, @Query("studentId") String studentId);

    /**
     * Pages through one student's comments. pageNo and pageSize are primitive ints, so both are
     * always sent: a zero is written into the URL as 0 and never dropped the way a null String
     * would be. The server returns the page as a plain List with no wrapper, so this call carries
     * no total count or status field. The caller can only tell it has reached the last page by
     * seeing fewer than pageSize items come back. For example, with pageSize 20, a reply of 7
     * items ends the paging.
     */
    @GET("/eduboss/MobileInterface/getStudentComment.do")
    @Headers("Content-Type: application/json")
    Observable<List<StudentCommentEntity>> getStudentComment(@Query("token") String session, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("studentId") String studentId);

    /**
     * Fetches the comment record tied to one student within one lesson. All three ids are Strings.
     * Retrofit drops any query parameter whose value is null, so a caller can pass courseId for a
     * one-to-one lesson and leave miniClassId null, or do the reverse, and only the ids it
     * supplied reach the server. The reply is one EvaluateHistoryEntity. That is also the element
     * type of the paged getStudentComment4App result, so the same model class reads both a single
     * comment and a list of comments.
     */
    @GET("/eduboss/MobileInterface/getStudentCommentByStudentId.do")
    @Headers("Content-Type: application/json")
    Observable<EvaluateHistoryEntity> getStudentCommentByStudentId(@Query("token") String session, @Query("studentId") String studentId, @Query("courseId") String courseId, @Query("miniClassId") String miniClassId);

    /**
     * Lists one student's class-hour consumption, one page at a time, over a date range. This
     * differs from getCourseConsumeByStudentIdAndMonth, which takes a single searchDate and
     * returns a different element type, ClassComsume. Arguments bind by position: token, page
     * number, page size, student id, product type, start date, then end date. Because the last
     * four are all Strings, swapping two of them still compiles, and the server simply receives
     * the wrong filter. Any null among them is omitted from the query, and the two paging ints are
     * always sent.
     */
    @GET("/eduboss/MobileInterface/getStudentConsumes.do")
    @Headers("Content-Type: application/json")
    Observable<List<StudentConsumeEntity>> getStudentConsumes(@Query("token") String session, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("studentId") String studentId, @Query("productType") String productType
            , @Query("startDate") String startDate, @Query("endDate") String endDate);

    @GET("/eduboss/MobileInterface/getStudentFile.do")
    @Headers("Content-Type: application/json")
    Observable<List<StudentFileEntity>> getStudentFile(@Query("token") String session, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("studentId") String studentId, @Query("studentFileType") String fileType);

    /**
     * Pages through the follow-up records of one student. The Java argument typeId is sent under
     * the key followUpType, so a caller can narrow the list to one kind of follow-up.
     * getStudentFollowUpType, next, returns id and name pairs under the same follow-up-type
     * naming. The records come back as a bare List with no wrapper. New records are written
     * through saveStudentFollowUpSimple, which sends its type under followUpType.id, or through
     * the multipart saveStudentFollowUp, which also carries a voice file.
     */
    @GET("/eduboss/MobileInterface/getStudentFollowUp.do")
    @Headers("Content-Type: application/json")
    Observable<List<StudentFollowUp>> getStudentFollowUp(@Query("token") String session, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("studentId") String studentId, @Query("followUpType") String typeId);

    /**
     * Needs only the token and returns an XBCommonDataResponse of IdNameEntity. That wrapper is
     * the same one used for the customer list, the follow-up targets and the organization list, so
     * any code that unwraps one of those can unwrap this. Unlike most reads here, there is no
     * paging or filter parameter: the whole set is requested in one call. If the token is missing
     * or null, Retrofit omits the token query entirely rather than sending an empty one, and how
     * the server treats that is up to the server.
     */
    @GET("/eduboss/MobileInterface/getStudentFollowUpType.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonDataResponse<IdNameEntity>> getStudentFollowUpType(@Query("token") String token);


    /**
     * Unlike most methods here, this one puts the token last. The Java order is page number, page
     * size, start date, end date, student id and then token, and the query string follows that
     * same order. Since four of these are plain Strings, passing the token where studentId
     * belongs, or the reverse, still compiles and only fails on the server. The reply is wrapped
     * in EduCommonListResponse, the same wrapper getMessage uses, rather than the XB wrappers used
     * by the newer app controllers.
     */
    @GET("/eduboss/MobileInterface/getCourseListForStudent.do")
    @Headers("Content-Type: application/json")
    Observable<EduCommonListResponse<OneToOneCourse>> getCourseListForStudent(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("startDate") String startDate, @Query("endDate") String endDate, @Query("studentId") String sid, @Query("token") String session);

    /**
     * Like getCourseListForStudent, this takes the token last, after currentRoleId and studentId,
     * and returns one page of mini-class lessons inside EduCommonListResponse. The five String
     * parameters all share one type, so the compiler cannot catch arguments given out of order.
     * Keep the caller's argument order in step with this signature whenever a parameter is added.
     * A null currentRoleId is omitted from the URL, which lets a caller ask without naming a role.
     * The two paging ints are always written into the query string.
     */
    @GET("/eduboss/MobileInterface/getMiniClassCourseListForStudent.do")
    @Headers("Content-Type: application/json")
    Observable<EduCommonListResponse<MiniClassCourse>> getMiniClassCourseListForStudent(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("startDate") String startDate, @Query("endDate") String endDate, @Query("currentRoleId") String currentRoleId, @Query("studentId") String studentId, @Query("token") String session);


    //绩效考核系统分割线start

    /**
     * 获取校区
     */
    @GET("/eduboss/MobileInterface/getAppCampusByLoginUser.do")
    @Headers("Content-Type: application/json")
    Observable<List<SlidingMenuList>> getAppCampusByLoginUser(@Query("token") String token);

    /**
     * 选课（报名）页面，获取项目
     */
    @GET("/eduboss/MobileInterface/findProductForChooseForApp.do")
    @Headers("Content-Type: application/json")
    Observable<OrderListEntity> findProductForChooseForApp(@Query("token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("product.category") String category, @Query("product.productVersionId") String productVersionId, @Query("product.productQuarterId") String productQuarterId, @Query("product.gradeId") String gradeId, @Query("product.name") String name);

    /**
     * 选课（报名）页面，获取优惠信息
     */
    @GET("/eduboss/MobileInterface/findPromotionListForApp.do")
    @Headers("Content-Type: application/json")
    Observable<DiscountRootEntity> findPromotionListForApp(@Query("token") String token);

    /**
     * 选课（报名）页面，处理优惠计算
     *
     * @param promotionIds          特惠
     */
    @GET("/eduboss/MobileInterface/calculatePromotion.do")
    @Headers("Content-Type: application/json")
    Observable<PendingAmountEntity> calculatePromotion(@Query("token") String token, @Query("promotionIds") String promotionIds, @Query("price") String price, @Query("totalCourseCount") String totalCourseCount,
                                                       @Query("totalAmount") String totalAmount, @Query("promotionAmount") int promotionAmountIsZero);

    /**
     * 选课（立即支付）支付方式
     */
    @GET("/eduboss/app/PayWayAppController/getPayWayForFunds.do")
    @Headers("Content-Type: application/json")
    Observable<List<PaidMenthdEntity>> getPayType(@Query("token") String token, @Query("noElectronic") boolean type);

    /**
     * 获取合同的资金变更历史
     */
    @GET("/eduboss/MobileInterface/getFundsChangeHisByContrId.do")
    @Headers("Content-Type: application/json")
    Observable<List<ContractHistoryEntity>> getFundsChangeHisByContrId(@Query("token") String token, @Query("contractId") String contractId);

    /**
     * 创建或者获取随机优惠的id  作用是创建后返回一个随机优惠的id
     */
    @GET("/eduboss/MobileInterface/createOrGetTemporaryPromotion.do")
    @Headers("Content-Type: application/json")
    Observable<OrderRandomDiscountEntity> createOrGetTemporaryPromotion(@Query("token") String token, @Query("promotionValue") String promotionValue, @Query("customPromotionId") String customPromotionId, @Query("promotionCategory") String promotionCategory, @Query("promotionType") String promotionType, @Query("totalCount") String totalCount, @Query("totalAmount") String totalAmount);

    /**
     * 保存合同信息
     */
    @FormUrlEncoded
    @POST("/eduboss/MobileInterface/saveFullContractInfoForApp.do")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Observable<ContractListItemEntity> saveFullContractInfoForApp(@Field("token") String token, @Field("pargam") String param);

    /**
     * 支付完成后 保存流水
     */
    @GET("/eduboss/MobileInterface/saveFundOfContractForApp.do")
    @Headers("Content-Type: application/json")
    Observable<EduCommResponse> saveFundOfContractForApp(@Query("token") String token, @Query("contractId") String contractId, @Query("payWayName") String payWayName, @Query("transactionAmount") String transactionAmount, @Query("POSid") String POSid);

    /**
     * 获取合同列表信息
     */
    @GET("/eduboss/MobileInterface/getMyContractListForApp.do")
    @Headers("Content-Type: application/json")
    Observable<ContractListEntity> getMyContractListForApp(@Query("token") String session, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("startDate") String registrationTimeStart,
                                                           @Query("endDate") String registrationTimeEnd, @Query("commentStatus") String commentStatus, @Query("paidStatusValue") String paidStatusValue,
                                                           @Query("blCampusId") String belongCampus, @Query("signByWhoId") String salesPersonCode, @Query("stuName") String search);

    /**
     * 根据ccp账号获取学生信息
     */
    @GET("/eduboss/MobileInterface/findStudentsByCcpAccount.do")
    @Headers("Content-Type: application/json")
    Observable<StudentUserInfoEntity> findStudentsByCcpAccount(@Query("token") String token, @Query("ccpAccount") String ccpAccount);

    /**
     * 根据ccp账号返回用户信息
     */
    @GET("/eduboss/MobileInterface/findUsersByCcpAccount.do")
    @Headers("Content-Type: application/json")
    Observable<UserInfoEntity> findUsersByCcpAccount(@Query("token") String token, @Query("institutionStr") String institutionStr, @Query("ccpAccount") String ccpAccount);

    /**
     * 获取围观人员
     */
    @GET("/eduboss/MobileInterface/getUsersForCcp.do")
    @Headers("Content-Type: application/json")
    Observable<List<UserInfoEntity>> getUsersForCcp(@Query("token") String token, @Query("institutionStr") String institutionStr);

    /**
     * 获取围观人员 带搜索参数的
     */
    @GET("/eduboss/MobileInterface/getUsersForCcp.do")
    @Headers("Content-Type: application/json")
    Observable<List<UserInfoEntity>> getUsersForCcp(@Query("token") String token, @Query("institutionStr") String institutionStr, @Query("userName") String userName);

    /**
     * 细分了 page rows  用于筛选时分页处理
     */
    @GET("/eduboss/MobileInterface/findPageUsersForCcp.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonDataResponse<UserInfoEntity>> findPageUsersForCcp(@Query("token") String token, @Query("rows") int rows, @Query("page") int page, @Query("userName") String username);

    /**
     * 获取结束页面图片
     */
    @GET("/eduboss/MobileInterface/getAppEndAdvertising.do")
    @Headers("Content-Type: application/json")
    Observable<BannerPic> getAppEndAdvertising(@Query("token") String token, @Query("advertisementType") String advertisementType, @Query("institutionId") String schoolId);

    //绩效考核系统分割线end

    /**
     * 获取学校列表
     */
    @GET("/eduboss/MobileInterface/getAppStudentSchoolList.do")
    @Headers("Content-Type: application/json")
    Observable<StuSchool> getAppStudentSchoolList(@Query("token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /**
     * 下载
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadWidthUrl(@Url String fileUrl);

    /**
     * 根据学校id和年级 获取班级信息
     */
    @GET("/eduboss/MobileInterface/getAppClassSign4JqGrid.do")
    @Headers("Content-Type: application/json")
    Observable<StuClass> getAppClassSign4JqGrid(@Query("token") String token, @Query("schoolId") String schoolId, @Query("gradeId") String gradeId);


    /**
     * 获取登录用户权限对应的本部校区信息
     */
    @GET("/eduboss/MobileInterface/getBrenchCampusByParentOrgId.do")
    @Headers("Content-Type: application/json")
    Observable<List<BrenchCampusEntity>> getBrenchCampusByParentOrgId(@Query("token") String session, @Query("organizationId") String organizationId);


    //消息分割线start

    /**
     * 最新消息
     */
    @GET("/eduboss/MobileInterface/getMsgByMobileUserIdAndSessionType.do")
    @Headers("Content-Type: application/json")
    Observable<EduCommonListResponse<Message>> getMessage(@Query("token") String token, @Query("mobileUserId") String mobileUserId, @Query("sessionType") String sessionType, @Query("sessionId") String sessionId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("order") String order);

    /**
     * 根据双方mobileUserId获取会话
     *
     * @param selectedMobileUserId 目标mobileUser
     * @param fromMobileUserId     当前登录的
     */
    @GET("/eduboss/MobileInterface/getSessionByMobileUserIds.do")
    @Headers("Content-Type: application/json")
    Observable<SessionEntity> getSessionByMobileUserIds(@Query("token") String token, @Query("selectedMobileUserId") String selectedMobileUserId, @Query("fromMobileUserId") String fromMobileUserId);


    /**
     * 获取会话消息
     */
    @GET("/eduboss/MobileInterface/getMsgByMobileUserIdAndSessionType.do")
    @Headers("Content-Type: application/json")
    Observable<EduCommonListResponse<NoticeMessage>> getMsgByMobileUserIdAndSessionType(@Query("mobileUserId") String mobileUserId, @Query("sessionType") String sessionType, @Query("sessionId") String sessionId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("token") String token, @Query("order") String order, @Query("sessionChildType") String sessionChildType);

    /**
     * 获取session Id
     */
    @GET("/eduboss/MobileInterface/getSessionByCourseId.do")
    @Headers("Content-Type: application/json")
    Observable<EduSession> getSession(@Query("token") String session, @Query("mobileUserId") String mobileUserId, @Query("courseType") String courseType, @Query("courseId") String courseId);

    //消息分割线end


    /**
     * 版本链接
     */
    @GET("/eduboss/app/CommonController/h5version.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse<H5VersionEntity>> h5version();

    /**
     * oss 文件服务器
     */
    @GET
    @Streaming
    Observable<XBCommonEntityResponse<AliyunOssEntity>> getFileStsAuth(@Url String url);

    /**
     * 获取图片
     */
    @GET
    @Streaming
    Observable<Response<ResponseBody>> getNetWorkImage(@Url String url);

    /**
     * oss 服务器获取文件授权信息
     */
    @GET("/eduboss/MobileInterface/getAppFileStsAuth.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse<AliyunOssEntity>> getFileStsAuth(@Query("token") String session, @Query("clientType") String clientType, @Query("fileCount") int count);

    /**
     * 获取小课列表
     */
    @GET("/eduboss/MobileInterface/getMiniClassCourseListNew.do")
    @Headers("Content-Type: application/json")
    Observable<MiniClassCourses> getMiniClassList(@Query("token") String session, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                  @Query("startDate") String startDate, @Query("endDate") String endDate,
                                                  @Query("currentRoleId") String currentRoleId, @Query("searchParam") String search);

    /**
     * Fetches the detail of one mini-class lesson by its miniClassCourseId. The result is a single
     * MiniClassCourse, while the list call just above returns the collection type
     * MiniClassCourses. The same miniClassCourseId key is used by getMiniClassAttendanceList,
     * submitminiClassAttendance, rollBackMiniClassFeeBatch and getMiniClassStudents4AppComment.
     * One id taken from the list can therefore drive the detail, attendance, fee rollback and
     * comment screens. This method itself takes only the token and that id, and it has no paging.
     */
    @GET("/eduboss/MobileInterface/findMiniClassCourseById.do")
    @Headers("Content-Type: application/json")
    Observable<MiniClassCourse> miniClassCourseDetail(@Query("token") String token, @Query("miniClassCourseId") String courseId);

    /**
     * 获取小课学生考勤列表
     */
    @GET("/eduboss/MobileInterface/getMiniClassStudentAttendentList.do")
    @Headers("Content-Type: application/json")
    Observable<List<MiniClassStudentAttendent>> getMiniClassAttendanceList(@Query("token") String token, @Query("miniClassCourseId") String miniClassCourseId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 按月获取小课消课记录
     */
    @GET("/eduboss/MobileInterface/getMiniClassConsumeList.do")
    @Headers("Content-Type: application/json")
    Observable<List<MiniClassConsumes>> getMiniClassConsumeList(@Query("token") String token, @Query("searchMonth") String searchMonth);

    /**
     * Sends only phoneNumber, with no token, so it can run before anyone is signed in. It returns
     * the plain EduCommResponse, so the answer is read from that response's status and is not
     * mapped to a user model. The phone number is sent in the query string of a GET request. It
     * sits with sendSimpleVerifyCode and checkPhoneVarifyCode, which use the same phoneNumber key.
     * A caller can therefore pass one string to all three without renaming it.
     */
    @GET("/eduboss/MobileInterface/checkPhoneInUse.do")
    @Headers("Content-Type: application/json")
    Observable<EduCommResponse> checkPhoneInUse(@Query("phoneNumber") String phone);

    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/sendSimpleVerifyCode.do")
    Observable<EduCommResponse> sendSimpleVerifyCode(@Field("phoneNumber") String phone);

    @GET("/eduboss/MobileInterface/checkPhoneVerifyCode.do")
    @Headers("Content-Type: application/json")
    Observable<EduCommResponse> checkPhoneVarifyCode(@Query("phoneNumber") String phone, @Query("verifyCode") String verifyCode);


    /**
     * 一对一提交
     */
    @GET("/eduboss/MobileInterface/mutilAttendaceSubmitWithDuartion.do")
    @Headers("Content-Type: application/json")
    Observable<One2OneResponse> oneToOneSubmit(@Query("token") String token, @Query("status") String status, @Query("targetParams") String targetParams);

    /**
     * 一对一状态重置
     */
    @GET("/eduboss/MobileInterface/resetCourseAttendances.do")
    @Headers("Content-Type: application/json")
    Observable<One2OneResponse> oneToOneReset(@Query("token") String token, @Query("courseIds") String courseId);

    /**
     * 一对一课程审核通过
     */
    @GET("/eduboss/MobileInterface/oneOnOneTeacherAuditByCode.do")
    @Headers("Content-Type: application/json")
    Observable<EduCommResponse> oneOnOneTeacherAuditByCode(@Query("token") String token, @Query("courseId") String courseId);

    /**
     * 一对一考勤提交
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/submitOneOnOneAttendanceNew.do")
    Observable<One2OneResponse> submitOneOnOneAttendanceNew(@Field("token") String token, @Field("courseId") String courseId, @Field("operateTye") String operateType, @Field("attendanceHour") String attendanceHour);

    /**
     * 课程考勤提交
     */
    @GET("/eduboss/MobileInterface/submitCourseAttendance.do")
    @Headers("Content-Type: application/json")
    Observable<One2OneResponse> submitAttendance(@Query("token") String session, @Query("courseId") String courseId, @Query("courseHours") String courseHours);

    /**
     * 图片提交  课程考勤
     */
    @Multipart
    @POST("/eduboss/MobileInterface/submitCourseAttendancePic.do")
    Observable<EduCommResponse> submitCourseAttendancePic(@Part List<MultipartBody.Part> multiparts);

    /**
     * 图片提交  小课
     */
    @POST("/eduboss/MobileInterface/submitMiniClassAttendancePic.do")
    @Multipart
    Observable<EduCommResponse> submitMiniClassAttendancePic(@Part List<MultipartBody.Part> multiparts);

    /**
     * 小课学生考勤提交
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/modifyMiniClassCourseStudentAttendance.do")
    Observable<EduCommResponse> submitminiClassAttendance(@Field("token") String token, @Field("miniClassCourseId") String miniClassCourseId, @Field("attendanceData") String attendanceData, @Field("oprationCode") String operationCode);

    /**
     * 小课批量回滚扣费
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/rollBackMiniClassFeeBatch.do")
    Observable<EduCommResponse> rollBackMiniClassFeeBatch(@Field("token") String token, @Field("miniClassCourseId") String miniClassCourseId, @Field("studentIds") String studentIds);

    /**
     * 保存学生评论
     */
    @GET("/eduboss/MobileInterface/saveStudentComment.do")
    @Headers("Content-Type: application/json")
    Observable<EduCommResponse> saveStudentComment(@Query("token") String token, @Query("student") String student, @Query("comment") String comment);


    /**
     * 查看学生的评论信息列表
     */
    @GET("/eduboss/MobileInterface/getStudentComment4App.do")
    @Headers("Content-Type: application/jason")
    Observable<XBCommonDataResponse<EvaluateHistoryEntity>> getStudentComment4App(@Query("token") String session, @Query("commentType") String commentType, @Query("studentName") String studentNameLast, @Query("commentTimeStart") String commentTimeStart
            , @Query("commentTimeEnd") String commentTimeEnd, @Query("one2oneOrMiniClass") String one2oneOrMiniClss, @Query("subject") String subjectName, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 根据评论ID获取评论详情
     */
    @GET("/eduboss/MobileInterface/getStudentCommentDetail4App.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse<EvaluateCourseHistoryDetail>> getStudentCommentDetail4App(@Query("token") String session, @Query("id") String commentId);

    /**
     * 获取一对一学生的评论记录
     */
    @GET("/eduboss/MobileInterface/getOne2OneStudent4AppComment.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonDataResponse<EvaluateOne2OneHistory>> getOne2OneStudent4AppComment(@Query("token") String session, @Query("pageSize") int pageSize, @Query("pageNo") int pageNo,
                                                                                          @Query("startDate") String commentTimeStart, @Query("endDate") String commentTimeEnd, @Query("commentStatus") String commentStatus,
                                                                                          @Query("subject") String subjectName, @Query("studentName") String studentNameLast);

    /**
     * 获取一对多的评论记录
     */
    @GET("/eduboss/MobileInterface/getOneOnN4AppComment.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonDataResponse<EvaluateOne2NHistory>> getOneOnN4AppComment(@Query("token") String session, @Query("pageSize") int pageSize, @Query("pageNo") int pageNo, @Query("startDate") String commentTimeStart, @Query("endDate") String commentTimeEnd,
                                                                                @Query("commentStatus") String commentStatus, @Query("teaNameOrMiniClassName") String teaNameOrMiniClassName);

    /**
     * 查看小课课堂表现的历史数据
     *
     * @param commentStatus     评论状态
     * @param commentTimeStart  评论开始日期
     * @param commentTimeEnd    评论结束日期
     * @param subjectName       科目
     * @param tearNameCourseStr 老师名字或者小课名字
     */
    @GET("/eduboss/MobileInterface/getMiniClass4AppComment.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonDataResponse<EvaluateMiniclassHistory>> getMiniClass4AppComment(@Query("token") String session, @Query("pageSize") int pageSize, @Query("pageNo") int pageNo, @Query("startDate") String commentTimeStart, @Query("endDate") String commentTimeEnd, @Query("commentStatus") String commentStatus
            , @Query("subject") String subjectName, @Query("teaNameOrMiniClassName") String tearNameCourseStr);


    /**
     * 添加课程评论
     *
     * @param miniClassId  小课课程id（miniClassCourseId）
     * @param courseIds    课程id组
     * @param stuIds       学生id组
     * @param commentTime  评论时间
     */
    @FormUrlEncoded
    @POST("/eduboss/MobileInterface/saveStudentComment4App.do")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Observable<XBCommonDataResponse<String>> saveStudentComment4App(@Field("token") String session, @Field("StudentCommentType") String studentCommentType, @Field("courseIds") String courseIds,
                                                                    @Field("stuIds") String stuIds, @Field("miniClassCourseId") String miniClassId, @Field("commentTime") String commentTime
            , @Field("homeworkRemind") String homeWorkRemind, @Field("teacherComments") String teacherCommit, @Field("konwledgeMastery") Integer knowledgeMaster, @Field("learningAttitude") Integer attitude, @Field("applicationEvaluation") Integer grasp, @Field("commentType") String commentType);


    /**
     * 课程评论图片上传
     */
    @POST("/eduboss/MobileInterface/saveStudentCommentPics4App.do")
    @Multipart
    Observable<EduCommResponse> saveStudentCommentPics4App(@Part List<MultipartBody.Part> multiparts);

    /**
     * 课程评论音频文件上传
     */
    @POST("/eduboss/MobileInterface/saveStudentCommentVoice4App.do")
    @Multipart
    Observable<EduCommResponse> saveStudentCommentVoice4App(@Part List<MultipartBody.Part> multiparts);

    /**
     * 获取学习报告的学生列表
     */
    @GET("/eduboss/MobileInterface/getStduentList4StudyCommentApp.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonDataResponse<EvaluateStudyStudentList>> getStduentList4StudyCommentApp(@Query("token") String session, @Query("startDate") String commentDateStart, @Query("endDate") String commentDateEnd, @Query("weekCommentStatus") String weekCommentStatus,
                                                                                              @Query("monthCommentStatus") String monthCommentStatus, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("stuNameOrStudyManageName") String stuNameOrStudyManageName);

    /**
     * 根据小课课程ID获取本课程学生列表
     */
    @GET("/eduboss/MobileInterface/getMiniClassStudents4AppComment.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonDataResponse<EvaluateMiniClassStudentList>> getMiniClassStudents4AppComment(@Query("token") String session, @Query("miniClassCourseId") String courseId, @Query("pageSize") int pageSize, @Query("pageNo") int pageNo);

    /**
     * 激活用户应用状态
     */
    @GET("/eduboss/MobileInterface/activeUserAppStatus.do")
    @Headers("Content-Type: application/json")
    Observable<EduCommResponse> activeUserIm(@Query("token") String token);

    /**
     * 获取更新信息
     */
    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST
    Observable<UpdateEntity> getUpdateInfo(@Url String url, @Field("appKey") String appKey, @Field("_api_key") String api_key);

    /**
     * 更新渠道信息
     */
    @GET("/eduboss/MobileInterface/updateChannelInfoForMobileUser.do")
    @Headers("Content-Type: application/json")
    Observable<EduCommResponse> updateChannelInfoForMobileUser(@Query("token") String session, @Query("id") String userId, @Query("platFormChannelId") String platFormChannelId, @Query("platFormUserId") String platFormUserId, @Query("mobileType") String mobileType, @Query("userType") String userType, @Query("channelType") String channelType);


    /**
     * 重置密码
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/resetPassword.do")
    Observable<EduCommResponse> resetPassword(@Field("userId") int userId);


    /**
     * 修改个人密码
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/updatePersonalUserPassword.do")
    Observable<EduCommResponse> updatePersonalUserPassword(@Field("token") String session, @Field("account") String account, @Field("oldPassWord") String oldPas, @Field("newPassWord") String newPas);


    /**
     * 在会话中发送文本消息
     */
    @GET("/eduboss/MobileInterface/sendTextMsgFromUserIdForSessionId.do")
    @Headers("Content-Type: application/json")
    Observable<String> sendMessage(@Query("token") String token, @Query("sessionId") String sessionId, @Query("mobileUserId") String recId, @Query("msgContent") String message);

    /**
     * 根据学生id给微信用户发送内容
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/sendContentToWeChatUserByStudentId.do")
    Observable<EduCommResponse> sendContentToWeChatUserByStudentId(@Field("token") String token, @Field("studentId") String studentId, @Field("content") String content);

    /**
     * Signs in by account name and needs no token. The password goes under the query key
     * passwordMd5 and comes from the argument named sign. This interface does no hashing, so the
     * caller must already hold the value in whatever form the server expects under that key.
     * institutionStr picks the institution, the same key that getStudentList and
     * findUsersByCcpAccount send. The reply is mapped directly to ManagerUser, with no response
     * wrapper, and all three values travel in the URL query string.
     */
    @GET("/eduboss/MobileInterface/staffLogin.do")
    @Headers("Content-Type: application/json")
    Observable<ManagerUser> userLogin(@Query("account") String user, @Query("passwordMd5") String sign, @Query("institutionStr") String institutionStr);

    /**
     * Does the same job as userLogin but identifies the user by phone under the key contact, and
     * sends appType where userLogin sends institutionStr. The password is again given as
     * passwordMd5, with no hashing done here. Both calls return ManagerUser, so the code that
     * handles a successful login can be shared. A null appType is dropped from the URL.
     * getUserSimpleInfoByContact, further down, also looks up a user by phone without a token, but
     * it sends the number under phoneNumber and not under contact.
     */
    @GET("/eduboss/MobileInterface/staffPhoneLogin.do")
    @Headers("Content-Type: application/json")
    Observable<ManagerUser> staffPhoneLogin(@Query("contact") String user, @Query("passwordMd5") String sign, @Query("appType") String appType);

    /**
     * 获取系统配置信息
     */
    @GET("/eduboss/MobileInterface/getSystemConfigList.do")
    @Headers("Content-Type: application/json")
    Observable<ArrayList<CommonEntity>> getSystemConfigList(@Query("token") String token, @Query("systemConfigTags") String configCode);

    /**
     * 根据角色获取用户
     */
    @GET("/eduboss/MobileInterface/getUserByOrgIdAndRoleCode.do")
    @Headers("Content-Type: application/json")
    Observable<List<CommonUser>> getUserByOrgIdAndRoleCode(@Query("token") String token, @Query("roleCode") String roleId);

    /**
     * 根据组织和角色获取用户
     */
    @GET("/eduboss/MobileInterface/getUserByOrgIdAndRoleCode.do")
    @Headers("Content-Type: application/json")
    Observable<List<CommonUser>> getUserByOrgIdAndRoleCode(@Query("token") String token, @Query("roleCode") String roleId,@Query("organizationId") String organizationId);

    // 电话录音上传接口
    @GET("/eduboss/app/phoneCallController/updateCustomerCallsLog.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse> updateCustomerCallsLog(@Query("token") String token, @Query("recordUrl") String callUrl, @Query("callsTime") String callTime, @Query("timeLong") String timeLong, @Query("asyncUUid") String asyncUUid, @Query("acceptType") String acceptType);

    // 本机通话录音上传接口
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/updateCustomerCallsLogForLocalPhoneCall.do")
    Observable<XBCommonEntityResponse> updateCustomerCallsLogForLocalPhoneCall(@Field("token") String token, @Field("logId") String logId, @Field("recordUrl") String recordUrl, @Field("timeLong") String timeLong);

    // 保存本机通话记录
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/saveLocalPhoneCallRecord.do")
    Observable<XBCommonEntityResponse<String>> saveLocalPhoneCallRecord(@Field("token") String token, @Field("phone") String phone, @Field("voiceTimeLong") String voiceTimeLong, @Field("customerId") String customerId);

    // 检查打电话策略
    @GET("/eduboss/app/phoneCallController/checkPhoneCallStrategy.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse> checkPhoneCallStrategy(@Query("token") String token);

    // 获取机构的打电话方式
    @GET("/eduboss/MobileInterface/getOrganizationPhoneCallType.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse<String>> getOrganizationPhoneCallType(@Query("token") String token, @Query("organizationId") String organizationId);

    // 工作日志信息拉取
    @GET("/eduboss/MobileInterface/getSummaryLogList.do")
    @Headers("Content-Type: application/json")
    Observable<WorkDiaryList> getSummaryLogList(@Query("token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    // 保存工作日志
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/saveSummaryLog.do")
    Observable<EduCommResponse> saveSummaryLog(@Field("token") String token, @Field("content") String content);

    // 修改工作日志
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/modifySummaryLog.do")
    Observable<EduCommResponse> modifySummaryLog(@Field("token") String token, @Field("id") String id, @Field("content") String content);

    //根据手机号获取用户简要信息
    @GET("/eduboss/MobileInterface/getUserSimpleInfoByContact.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonDataResponse<IdentifyManagerUser>> getUserSimpleInfoByContact(@Query("phoneNumber") String phone);

    // 创建客户
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/app/CustomerAppController/saveNewCustomer.do")
    Observable<EduCommResponse> saveNewCustomer(@FieldMap Map<String, String> paramsMap);

    // 保存客户通话记录
    @GET("/eduboss/MobileInterface/saveCallRecord.do")
    @Headers("Content-Type: application/json")
    Observable<CusCallRecord> saveCallRecord(@Query("token") String token, @Query("phone") String phone, @Query("customerId") String customerId);

    // 增加客户信息
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/app/CustomerAppController/add.do")
    Observable<EduCommResponse> addNewCustomer(@FieldMap Map<String, String> params);

    //课程反馈
    @GET("/eduboss/MobileInterface/getCOURSEMsgByMobileUserIdAndCourseId.do")
    @Headers("Content-Type: application/json")
    Observable<List<CourseCommentEntity>> getCOURSEMsgByMobileUserIdAndCourseId(@Query("token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("mobileUserId") String mobileUserId
            , @Query("courseId") String courseId, @Query("order") String order);

    /**
     * 获取系统配置
     */
    @GET("/eduboss/app/SystemConfigAppController/list.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse<List<SystemConfigEntity>>> configList(@Query("token") String token);

    /**
     * 获取选项
     */
    @GET("/eduboss/MobileInterface/getSelectOption.do")
    @Headers("Content-Type: application/json")
    Observable<FollowTypeEntity> getSelectOption(@Query("token") String session, @Query("selectOptionCategory") String type);

    /**
     * 获取选项（不含空值）
     */
    @GET("/eduboss/MobileInterface/getSelectOptionWidthOutNullVal.do")
    @Headers("Content-Type: application/json")
    Observable<FollowTypeEntity> getSelectOptionWidthOutNullVal(@Query("token") String session, @Query("selectOptionCategory") String type);

    /**
     * 添加客户跟进记录
     */
    @GET("/eduboss/MobileInterface/saveFollowupRecord.do")
    @Headers("Content-Type: application/json")
    Observable<EduCommResponse> saveFollowupRecord(@Query("token") String token, @Query("remark") String remark, @Query("customerId") String cid);

    /**
     * 添加学生跟进记录（带语音文件）
     */
    @POST("/eduboss/MobileInterface/saveStudentFollowUpWithVoiceFile.do")
    @Multipart
    Observable<EduCommResponse> saveStudentFollowUp(@Part List<MultipartBody.Part> multiparts);


    /**
     * 图片上传
     */
    @POST
    @Multipart
    Observable<String> saveHeaderImgFile(@Part List<MultipartBody.Part> multiparts, @Url String url);


    /**
     * 修改客户的基本信息
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/editCustomer.do")
    Observable<EduCommResponse> editCustomer(@Field("token") String token, @FieldMap Map<String, String> config);

    /**
     * 添加学生跟进记录
     */
    @GET("/eduboss/MobileInterface/saveStudentFollowUpSimple.do")
    @Headers("Content-Type: application/json")
    Observable<EduCommResponse> saveStudentFollowUpSimple(@Query("token") String token, @Query("remark") String remark, @Query("student.id") String studentId, @Query("followUpType.id") String followUpTypeId, @Query("followUpWay") String followUpWay, @Query("nextTime") String nextTime);

    /**
     * 上传学生档案文件
     */
    @Multipart
    @POST("/eduboss/MobileInterface/saveStudentFile.do")
    Observable<Void> saveStudentFile(@Part List<MultipartBody.Part> multiparts);

    /**
     * 获取学生成绩列表
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/getStudentScoreList2.do")
    Observable<ScoreListResult> getStudentScoreList2(@Field("token") String token, @Field("studentId") String studentId, @Field("examDateStart") String examDateStart,
                                                     @Field("examDateEnd") String examDateEnd, @Field("minScore") String minScore, @Field("maxScore") String maxScore,
                                                     @Field("typeExamId") String typeExamId, @Field("subjectId") String subjectId, @Field("keyword") String keyword,
                                                     @Field("pageNo") int pageNo, @Field("pageSize") int pageSize);

    /**
     * 保存学生成绩
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/saveStudentScore.do")
    Observable<EduCommResponse> saveStudentScore(@Query("token") String token, @FieldMap Map<String, String> params);

    /**
     * 获取系统数据
     */
    @GET("/eduboss/MobileInterface/getDataDict.do")
    @Headers("Content-Type: application/json")
    Observable<List<DataDict>> getDataDict(@Query("token") String token, @Query("category") String category);

    /**
     * 获取数据字典
     */
    @GET("/eduboss/MobileInterface/getDataDictByRes.do")
    @Headers("Content-Type: application/json")
    Observable<List<DataDict>> getDataDictByRes(@Query("token") String token);

    /**
     * 释放客户
     *
     * @param customerId 客户id
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/app/CustomerAppController/releaseCustomer.do")
    Observable<XBCommonEntityResponse> releaseCustomer(@Field("token") String token, @Field("customerId") String customerId);

    /**
     * 分配客户
     *
     * @param token         用户token
     * @param customerIds   客户Id组
     * @param deliverType   分配类型
     * @param deliverTarget 目标人ID
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/app/CustomerAppController/deliverCustomer.do")
    Observable<XBCommonEntityResponse> allocationFollowPerson(@Field("token") String token, @Field("customerIds") List<String> customerIds,
                                                              @Field("deliverType") String deliverType, @Field("deliverTarget") String deliverTarget);

    /**
     * 用于获取最新未读数据
     */
    @GET("/eduboss/app/mainViewLogoAppController/NoReadStudentReplyCount4App.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse> getNoReadReplySituationSize(@Query("token") String token);

    /**
     * The result is the raw XBCommonEntityResponse type with no type argument. The compiler
     * therefore does not check what the payload holds, and a caller has to cast it to whatever the
     * server actually sent. Only the token is sent. It is one of several count calls used
     * alongside each other: getNoReadReplySituationSize and getWorkSpaceSituationSize also return
     * the raw wrapper, while getApprovalCount is typed as a map of Integer values and
     * getSystemMessageCount as a Double.
     */
    @GET("/eduboss/app/PromotionApprovalController/count.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse> getPromotionApprovalCount(@Query("token") String token);

    @GET("/eduboss/app/mainViewLogoAppController/workPlateCount4App.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse> getWorkSpaceSituationSize(@Query("token") String token);

    /**
     * 获取请假审批数量
     */
    @GET("/eduboss/app/StudentLeaveAppController/getApprovalCount.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse<Map<String, Integer>>> getApprovalCount(@Query("token") String token);

    /**
     * 查看阅读中心内容
     */
    @GET("/eduboss/MobileInterface/getNoticeByRecordId.do")
    @Headers("Content-Type: application/json")
    Observable<NoticeDetails> getNoticeByRecordId(@Query("recordId") String messageId, @Query("token") String token);

    /**
     * Sends the token and a studentId and returns a Student in XBCommonEntityResponse, the same
     * wrapper and payload type as getStudentInfoById. A caller can therefore read the account
     * result with the same unwrapping code. The call is a GET, so both values appear in the query
     * string. If studentId is null, Retrofit leaves it out of the URL and the server receives only
     * the token. The interface itself adds no checks.
     */
    @GET("/eduboss/MobileInterface/regAppAccount.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse<Student>> regAppAccount(@Query("token") String token, @Query("studentId") String studentId);

    /**
     * 转介绍
     */
    @GET("/eduboss/app/SpecialMerchantsAppController/getSpecialMerchantsRefHuiFuDetail.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse<List<BossCashPermissionEntity>>> getSpecialMerchantsRefHuiFuDetail(@Query("token") String token, @Query("campusIds") String campusIds);

    //获取企业应用配置
    @GET("/eduboss/app/WxqyCorpAppController/cropAppConfig.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse<CropAppConfigEntity>> cropAppConfig(@Query("token") String token);


    // 上传客户打电话的错误记录
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/saveCallErrorRecord.do")
    Observable<EduCommResponse> saveCallErrorRecord(@Field("token") String token, @Field("phone") String tel, @Field("customerId") String cumId, @Field("errorCode") int errorCode);

    //保存外呼记录
    @GET("/eduboss/app/phoneCallController/saveOutCallingRecord.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse> saveOutCallingRecord(@Query("token") String token, @Query("phone") String phone, @Query("acceptorId") String acceptorId, @Query("callAcceptorType") String callAcceptorType, @Query("asyncUUid") String asyncUUid);

    //客户标签模块分割线
    @GET("/eduboss/app/CustomerListAppController/getCustomerTags.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse<CustomerLabelEntity>> getCustomerLabel(@Query("token") String token, @Query("customerId") String customerId);

    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/app/CustomerListAppController/saveCustomerTags.do")
    Observable<XBCommonEntityResponse> saveCustomerLabel(@Field("token") String token,@Field("customerId") String customerId,@Field("institutionId") String institutionId,
                                                         @Field("tag1") String tag1,@Field("tag2") String tag2,@Field("tag3") String tag3,@Field("tag4") String tag4,
                                                         @Field("tag5") String tag5,@Field("tag6") String tag6,@Field("tag7") String tag7,@Field("tag8") String tag8,
                                                         @Field("tag9") String tag9,@Field("tag10") String tag10);

    /**
     * Types the payload as Double and not as an integer, so a count the server sends as 3 arrives
     * as 3.0. A caller that needs a whole number converts it, for example with intValue, which
     * turns 3.0 into 3 and truncates any fractional part. A missing payload arrives as a null
     * Double, and unboxing that null would throw. Only the token is sent. The other count calls
     * nearby use either the raw wrapper or a map of Integer values, so each count needs its own
     * conversion.
     */
    @GET("/eduboss/app/SystemMessageAppController/systemMessageCount.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse<Double>> getSystemMessageCount(@Query("token") String token);

    // getLabelList 获取标签列表
    @GET("/eduboss/app/CustomerListAppController/getTags.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse<List<LabelEntity>>> getLabelList(@Query("token") String session);

    /**
     * 查询登陆是否需要验证码
     */
    @GET("/eduboss/app/AppLoginController/isNeedLoginVerifyCode.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse<String>> isNeedLoginVerifyCode(@Query("account") String account, @Query("password") String password);

    /**
     * 发送登陆验证码
     */
    @GET("/eduboss/app/AppLoginController/sendUserVerifyCode.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse> sendUserVerifyCode(@Query("account") String account);

    /**
     * 校验登陆验证码
     */
    @GET("/eduboss/app/AppLoginController/checkUserVerifyCode.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse> checkUserVerifyCode(@Query("account") String account, @Query("verifyCode") String verifyCode);

    /**
     * 多组织交换机构
     */
    @GET("/eduboss/app/OrganizationAppMicroController/switchManageOrganization.do")
    @Headers("Content-Type: application/json")
    Observable<Response<ResponseBody>> switchManageOrganization(@Query("token") String token, @Query("organizationId") String organizationId);

    /**
     * 多组织登陆时获取到的机构
     */
    @GET("/eduboss/app/OrganizationAppMicroController/listManageOrganization.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse<List<ManageOrganizationEntity>>> getListManageOrganization(@Query("token") String token);


    /**
     * 获取机构列表
     */
    @GET("/eduboss/app/SpecialMerchantsAppController/getOrganizationList.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonDataResponse<OrganizationEntity>> getOrganizationList(@Query("token") String token);

    /**
     * 跟进 - 获取跟进对象
     */
    @GET("/eduboss/MobileInterface/getFollowUpTargetConsultorForQuerySelection.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonDataResponse<DeliverTargetEntity>> getFollowUpTargetConsultorForQuerySelection(@Query("token") String token);

    /**
     * 客户跟进记录分页
     */
    @GET("/eduboss/app/CustomerFollowupAppController/page.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonDataResponse<CustomerRecordsLists>> getCustomerRecordsList(@Query("token") String token, @Query("page") int page, @Query("rows") int rows, @Query("customerId") String customerId);

    /**
     * 获取客户自定义字段
     */
    @GET("/eduboss/MobileInterface/getCustomFieldList.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonDataResponse<CustomerFieldEntity>> getCustomFieldList(@Query("token") String token, @Query("category") String category, @Query("status") String status);


    //获取到校离校记录
    @GET("/eduboss/MobileInterface/findPage.do")
    @Headers("Content-Type: application/json")
    Observable<ArriveLeaveSchoolRecorde> findPage(@Query("token")String token,@Query("page")int page,@Query("rows")int rows,@Query("recordDate")String recordDate,@Query("studyManagerId")String studyManagerId,@Query("studyManagerName")String studyManagerName,@Query("studentName")String studentName);

    //提交到校和离校数据
    @GET("/eduboss/MobileInterface/submitRecord.do")
    @Headers("Content-Type: application/json")
    Observable<SubmitArriveLeaveSchoolEntity> submitRecord(@Query("token")String token, @Query("studentIds") String studentIds, @Query("recordDate") String recordDate, @Query("recordTime") String recordTime, @Query("isArrive") boolean isArrive, @Query("forceOverride") boolean forceOverride, @Query("sendSms") boolean sendSms);
}
