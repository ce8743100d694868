/*
 * Categories of request failure passed to ObserverImpl's error display.
 */
package com.quanodex.platform.work.network;

public enum RetrofitErrorType {
    TOKENERROR,NETWORKERROR,SERVERERROR,UNKNOW;
}
