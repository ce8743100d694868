/*
 * Exposes a single resource id as an int.
 */
package com.quanodex.platform.work.mvp;

public interface VuCre {

    int getResouce();
}
