/*
 * Holds the parts of an H5 page target (origin, path name, parameters and hash) together with a
 * refresh flag. The setters store each value raw. getParamsString and getPathHash run
 * UrlEncodeUtil.urlDecoder on every call, while origin and pathname are returned exactly as
 * stored.
 */
package com.quanodex.platform.work.entity;

import com.quanodex.platform.work.utils.UrlEncodeUtil;

/**
 * 描述: Native调往H5的实体
 */
public class NativeToH5Entity {

    private String origin;
    private String pathname;
    private String paramsString;
    private String pathHash;
    private boolean needBackRefresh;

    public boolean isNeedBackRefresh() {
        return needBackRefresh;
    }

    public void setNeedBackRefresh(boolean needBackRefresh) {
        this.needBackRefresh = needBackRefresh;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getPathname() {
        return pathname;
    }

    public void setPathname(String pathname) {
        this.pathname = pathname;
    }

    public String getParamsString() {
        // Decodes on each call and does not cache the result, so the stored value stays in its
        // encoded form.
        return UrlEncodeUtil.urlDecoder(paramsString);
    }


    public void setParamsString(String params) {
        this.paramsString = params;
    }

    public String getPathHash() {
        // Decoded the same way as the parameters, so callers always receive the decoded hash.
        return UrlEncodeUtil.urlDecoder(pathHash);
    }

    public void setPathHash(String pathHash) {
        this.pathHash = pathHash;
    }
}
