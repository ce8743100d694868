/*
 * Each enum constant acts as its own in-process broadcaster built on RxJava subjects. A subscriber
 * registers under a tag to get an Observable, and send pushes an object to every subject
 * registered on that constant. Each constant owns a separate map, so sending through
 * PhoneCallUploaded reaches only PhoneCallUploaded subscribers.
 */
package com.quanodex.platform.work;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public enum XBEventBuss {
    UpdateSubject,
    PhoneCallUploaded,
    PhoneCallUploadError,
    PhoneCallUploadRetry,

    ReceiveApprovalPush,

    EnterPreferentialApproveView,

    PhoneCallChangeState,

    LocationCustomerFindSuccess,

    pictureUpLoadError,

    getLocalCallDuration,

    loadStudentList,

    PictureUpLoadSuccess,
    createFollowRecordSuccess,
    /**
     * 待办界面H5加载完成后回调
     */
    H5LoadFinish,
    /**
     * h5下载结果监听
     */
    H5DownloadResult;

    public final static String DEFAULTTAG = "XBEventBuss";

    /**
     * 订阅消息的集合
     */
    private final Map<String, Subject<Object, Object>> mBuses = new LinkedHashMap<>();

    /**
     * 发送消息
     *
     * @param object 消息
     */
    public void send(Object object) {
        // With no subscribers the object is dropped, and PublishSubject does not replay, so later
        // subscribers never see it.
        if (mBuses.size() > 0) {
            Collection<Subject<Object, Object>> busSet = mBuses.values();
            for (Subject<Object, Object> bus : busSet) {
                bus.onNext(object);
            }
        }
    }

    /**
     * 使用默认tag订阅消息
     *
     * @return Observable<Object>
     */
    public Observable<Object> toObserverable() {
        // Every caller using the default tag shares one slot, so a second call displaces the first
        // subscriber.
        return this.toObserverable(DEFAULTTAG);
    }

    /**
     * 添加订阅消息 tag用来移除消息用的
     *
     * @return Observable<Object>
     */
    public Observable<Object> toObserverable(String tag) {
        // SerializedSubject lets onNext be called from several threads. Reusing a tag replaces the
        // old subject without completing it, and its subscribers receive nothing more.
        Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.<Object>create());
        mBuses.put(tag, subject);
        return subject;
    }

    /**
     * 移除消息
     *
     * @param tag 订阅时使用的tag
     */
    public Observable<Object> removeObserverable(String tag) {
        // Returns the removed subject, or null for an unknown tag; the subject is not completed,
        // so its subscribers simply stop receiving events.
        return mBuses.remove(tag);
    }

    public boolean hasObserverable(String tag) {
        return mBuses.containsKey(tag);
    }

    /**
     * 清理所有消息
     */
    public void clearObserverable() {
        mBuses.clear();
    }

}
