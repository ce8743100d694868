package com.quanodex.platform.work.hotfix;

/**
 * Holds the preference file name, the key for the stored patch record and the prefix for relative
 * patch paths.
 */
public class SPConst {
    public static final String SP_NAME = "app";
    public static final String PATH_INFO = "pathInfo";
    public static final String URL_PREFIX = "http://patches.example/";

}
