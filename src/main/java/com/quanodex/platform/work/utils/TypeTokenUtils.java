package com.quanodex.platform.work.utils;

import com.google.gson.reflect.TypeToken;
import com.quanodex.platform.work.entity.EduCommResponse;

/**
 * Gson 解析用的类型
 */
public class TypeTokenUtils {

    public static final TypeToken<EduCommResponse> EduCommResponseType = new TypeToken<EduCommResponse>() {
    };
}
