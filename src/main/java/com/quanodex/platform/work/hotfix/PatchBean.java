/*
 * Describes one patch by its target app version, patch version and download path. It is saved as
 * JSON and compared against a remote record.
 */
package com.quanodex.platform.work.hotfix;

import java.io.Serializable;

public class PatchBean implements Serializable{
    public String  appVersion;
    public String  patchVersion;
    public String  url;

    public PatchBean(String appVersion, String patchVersion, String url) {
        this.appVersion = appVersion;
        this.patchVersion = patchVersion;
        this.url = url;
    }
}
