package com.quanodex.ecdemo.ui.group;

/**
 * The group notices: messages of the system session 10089.
 */
public class GroupNoticeHelper {

    public static final String SESSION_ID = "10089";
}
