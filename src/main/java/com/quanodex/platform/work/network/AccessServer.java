/*
 * Builds full request and image URLs by appending parts to a fixed prefix, reusing one
 * StringBuffer per thread rather than allocating on each call. Two ThreadLocal buffers are kept:
 * one seeded with the API endpoint, one with the image base URL, each created on first use in a
 * thread. Every method appends its parts and takes the string, then in a finally block deletes
 * everything after the prefix, so the buffer holds only the prefix again even if appending throws.
 * The avatar, attendance and course methods add ".jpg"; the conversation, student-file and comment
 * methods do not.
 */
package com.quanodex.platform.work.network;

public class AccessServer {
	private static final String PICASURL = ManagerApi.getPICURL();
	/**
	 * Per-thread buffer for append; between calls it holds exactly the endpoint text.
	 */
	private static ThreadLocal<StringBuffer> tlsb = new ThreadLocal<StringBuffer>();
	private static final String PIC_SMALL = "MOBILE_HEADER_SMALL_";
	private static final String PIC_MID = "MOBILE_HEADER_MID_";
	private static final String PIC_BIG = "MOBILE_HEADER_BIG_";
	private static final String JPG = ".jpg";
	/**
	 * Offset at which every image method truncates its buffer, leaving only the base URL.
	 */
	private static final int picPos = ManagerApi.getPICURL().length();
	/**
	 * Per-thread buffer shared by all image methods; between calls it holds only the base URL.
	 */
	private static ThreadLocal<StringBuffer> tlpicsb = new ThreadLocal<StringBuffer>();

	private AccessServer() {
	}

	public static final String append(String old) {
		// Each thread gets its own buffer, so no locking is needed around the append and delete.
		if (tlsb.get() == null) {
			tlsb.set(new StringBuffer(ManagerApi.getEndpoint()));
		}
		try {
			final StringBuffer sb = tlsb.get();
			return sb.append(old).toString();
		} finally {
			// toString has already produced the result before this runs. For example, a 20-char
			// endpoint plus "user/list" (9 chars) gives 29 chars, and delete(20, 29) restores the
			// prefix.
			tlsb.get().delete(ManagerApi.getEndpoint().length(), tlsb.get().length());
		}
	}

	/**
	 * 根据文件key获取图片地址
	 */
	public static final String picConversation(String fileKey) {
		if (tlpicsb.get() == null) {
			tlpicsb.set(new StringBuffer(PICASURL));
		}
		try {
			final StringBuffer sb = tlpicsb.get();
			return sb.append(fileKey).toString();
		} finally {
			tlpicsb.get().delete(picPos, tlpicsb.get().length());
		}
	}

	/**
	 * 获取小头像图片
	 */
	public static final String picSmallAppend(String picName) {
		if (tlpicsb.get() == null) {
			tlpicsb.set(new StringBuffer(PICASURL));
		}
		try {
			final StringBuffer sb = tlpicsb.get();
			// For example "42" gives base + "MOBILE_HEADER_SMALL_42.jpg".
			return sb.append(PIC_SMALL).append(picName).append(JPG).toString();
		} finally {
			tlpicsb.get().delete(picPos, tlpicsb.get().length());
		}
	}

	/**
	 * 获取中头像图片
	 */
	public static final String picMIDAppend(String picName) {
		if (tlpicsb.get() == null) {
			tlpicsb.set(new StringBuffer(PICASURL));
		}
		try {
			final StringBuffer sb = tlpicsb.get();
			return sb.append(PIC_MID).append(picName).append(JPG).toString();
		} finally {
			tlpicsb.get().delete(picPos, tlpicsb.get().length());
		}
	}

	/**
	 * 大头像
	 */
	public static final String picBigAppend(String picName) {
		if (tlpicsb.get() == null) {
			tlpicsb.set(new StringBuffer(PICASURL));
		}
		try {
			final StringBuffer sb = tlpicsb.get();
			return sb.append(PIC_BIG).append(picName).append(JPG).toString();
		} finally {
			tlpicsb.get().delete(picPos, tlpicsb.get().length());
		}
	}

	/**
	 * 获取课堂考勤照片
	 */
	public static final String picAttend(AttendStyle attend, String picName) {
		if (tlpicsb.get() == null) {
			tlpicsb.set(new StringBuffer(PICASURL));
		}
		try {
			final StringBuffer sb = tlpicsb.get();
			// For example MiniClass with "abc" gives base + "MINI_CLASS_ATTEND_PIC_abc.jpg".
			return sb.append(attend.getValue()).append(picName).append(JPG).toString();
		} finally {
			tlpicsb.get().delete(picPos, tlpicsb.get().length());
		}
	}

	/**
	 * 根据图片模式和课堂模式获取课程图片
	 */
	public static final String GetCoursePicUrl(String picName, PicMode picMode, AttendStyle attend) {
		if (tlpicsb.get() == null) {
			tlpicsb.set(new StringBuffer(PICASURL));
		}
		try {
			final StringBuffer sb = tlpicsb.get();
			// Mode comes before attendance style: BIG, OneToOne and "p1" give base +
			// "BIG_ONE_ON_ONE_ATTEND_PIC_p1.jpg".
			return sb.append(picMode.getValue()).append(attend.getValue()).append(picName)
					.append(JPG).toString();
		} finally {
			tlpicsb.get().delete(picPos, tlpicsb.get().length());
		}
	}

	/**
	 * 根据传入模式获取档案图片
	 */
	public static final String GetStudentFilesPicUrl(String picName, PicMode picMode) {
		if (tlpicsb.get() == null) {
			tlpicsb.set(new StringBuffer(PICASURL));
		}
		try {
			final StringBuffer sb = tlpicsb.get();
			// No ".jpg" is added, and ArtworkMaster adds an empty prefix, giving base + name.
			return sb.append(picMode.getValue()).append(picName).toString();
		} finally {
			tlpicsb.get().delete(picPos, tlpicsb.get().length());
		}
	}

	public static final String GetCourseCommentPicUrl(String picName) {
		if (tlpicsb.get() == null) {
			tlpicsb.set(new StringBuffer(PICASURL));
		}
		try {
			final StringBuffer sb = tlpicsb.get();
			// Same result as picConversation: base URL followed directly by the name.
			return sb.append(picName).toString();
		} finally {
			tlpicsb.get().delete(picPos, tlpicsb.get().length());
		}
	}

	/**
	 * 获取图片模式值
	 */
	public enum PicMode {
		/**
		 * ArtworkMaster's empty value means no size prefix is inserted.
		 */
		ArtworkMaster(""), BIG("BIG_"), MID("MID_"), SMALL("SMALL_");

		private String value;

		private PicMode(String v) {
			this.value = v;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * 获取课堂模式值
	 */
	public enum AttendStyle {
		OneToOne("ONE_ON_ONE_ATTEND_PIC_"), MiniClass("MINI_CLASS_ATTEND_PIC_");

		private String value;

		private AttendStyle(String v) {
			this.value = v;
		}

		public String getValue() {
			return value;
		}
	}

}
