package com.quanodex.platform.work.vu;

/**
 * H5工作台：内容区承载工作台网页, 与报表页同一布局
 */
public class WorkSpaceOfH5FragmentVu extends ReportFormFragmentVu {
}
