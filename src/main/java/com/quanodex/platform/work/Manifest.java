package com.quanodex.platform.work;

/**
 * Permission name ends with this application's package name.
 */
public final class Manifest {
    public static final class permission {
        public static final String work = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.quanodex.platform.work";
    }
}
