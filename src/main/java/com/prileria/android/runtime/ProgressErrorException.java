package com.prileria.android.runtime;

/**
 * 进度任务出错, 交给进度显示的error
 */
public class ProgressErrorException extends Exception {

    public ProgressErrorException(String message) {
        super(message);
    }

    public ProgressErrorException(Throwable cause) {
        super(cause);
    }
}
