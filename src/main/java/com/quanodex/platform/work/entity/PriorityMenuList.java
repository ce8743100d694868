/*
 * Lists app menu permissions, each pairing a key code with a Chinese display label; both are
 * public fields read directly rather than through accessors.
 */
package com.quanodex.platform.work.entity;

public enum PriorityMenuList {

	// 1对1相关权限开始
	StudentManagerConfirmApp("1to1StudentManagerConfirmApp", "1对1考勤确认"),// 1对1考勤确认
	ClassCourseCheckApp("1to1ClassCourseCheckApp", "1对1课程查看"),// 1对1课程查看
	TeacherAttendanceApp("1to1AttendanceApp", "1对1考勤"), // 1对1考勤
	TeachingManagerDecFeeApp("1to1TeachingManagerDecFeeApp", "1对1课时扣费"), // 1对1课时扣费

	// 班课相关权限开始
	miniClassAttendanceApp("miniClassCourseApp", "班课考勤"), // 班课考勤
	miniClassCostApp("miniClassCostApp", "班课扣费"), // 班课扣费
	customerManagerApp("customerManagerApp", "客户管理"), // 客户管理
	studentManagerApp("studentListApp", "学员管理"), // 学员管理
	reportApp("reportApp", "报表管理"), // 报表管理
	goOrLeaveSchoolApp("goOrLeaveSchoolApp", "学员到离校"), // 学员到离校
	contractListApp("contractListApp", "合同管理"), // 合同管理
	saveContractApp("saveContractApp", "新增报名"), // 新增报名
	saveCustomerApp("saveCustomerApp", "新增客户"), // 新增客户
	miniClassCourseCheckApp("miniClassCourseCheckApp", "班课课程查看"), // 班课课程查看
	btnCancelMiniClassCostApp("btnCancelMiniClassCostApp", "班课取消扣费权限"), 
	studentCommentApp("studentCommentApp", "课堂报告"), // 课堂报告
	oneOnNAttendanceApp("oneOnNAttendanceApp", "1对N考勤"), // 1对N考勤
	teacherCourseTable("teacherCourseTable", "老师课表"), // 老师课表
	/**
	 * Unlike the other entries, this key packs four codes joined by commas, so comparing the whole
	 * key with a single code will not match it.
	 */
	auditManage("app_my_audit,app_my_waiting_audit,app_my_audited,app_audit_list", "审批管理"), // 审批管理
	askForLeave("studentLeaveApp", "学生请假"), // 学生请假
    AppXxb("APP_XXB", "学小邦"), // 学小邦
    AppMessage("APP_MESSAGE", "消息"), // 消息
    AppMine("APP_MINE", "我的"), // 我的
    AppWorkbench("APP_WORKBENCH", "工作台"), // 工作台
    preferentialApproval("promotionApproval", "优惠审批") //优惠审批
	;
	public String key;
	public String value;

	PriorityMenuList(String key, String value) {
		this.key = key;
		this.value = value;
	}

}
