/*
 * Shows the attendance photo of one course together with a one-line summary of grade, subject and
 * hours. onCreate picks the course kind from the host activity's intent, where a mini-class id
 * takes precedence over a one-to-one id, so at most one of the two ids is set. onCreateView calls
 * loadData, which removes the photo URL from ImageLoader's memory and disk caches before
 * displaying it so a fresh copy is fetched. It then requests the course details on a new thread
 * and delivers them on the main thread to the observer for that course kind. Each observer writes
 * the summary into tv_info, repeats its own request after re-login, and is handed to TaskUtils in
 * onDestroy.
 */
package com.quanodex.platform.work.frg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.chrisbanes.photoview.PhotoView;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.CourseDetails;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.frg.miniclass.MiniClassCourseDetailFragment;
import com.quanodex.platform.work.frg.one2one.OneToOneCourseDetailFragment;
import com.quanodex.platform.work.network.AccessServer;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImpl;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CouseStatusHelp;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PicRotateFragment extends Fragment{
    /**
     * Set only for a one-to-one course, and only when no mini-class id was passed.
     */
    String courseId;
    /**
     * Set only for a mini-class course; it wins when both extras are present.
     */
    String MCCourseId;

    TextView tv_info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getActivity().getIntent();
        if (intent.hasExtra(MiniClassCourseDetailFragment.MCCEXTRA_COURSE_ID_KEY)) {
            MCCourseId = intent.getStringExtra(MiniClassCourseDetailFragment.MCCEXTRA_COURSE_ID_KEY);
        }else if (intent.hasExtra(OneToOneCourseDetailFragment.EXTRA_COURSE_ID_KEY)){
            courseId = intent.getStringExtra(OneToOneCourseDetailFragment.EXTRA_COURSE_ID_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.rotate_fragment_layout,container,false);
        PhotoView photoview = (PhotoView) v.findViewById(R.id.photoview);
        tv_info = (TextView) v.findViewById(R.id.tv_course_info);
        loadData(photoview);
        return v;
    }

    //加载图片和课时
    private void loadData(PhotoView photoview) {
        // The failure drawable stands in when the photo cannot be loaded; there is no loading
        // placeholder, and results are cached on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(getContext().getResources().getDrawable(R.drawable.takephoto))
                .cacheOnDisk(true)
                .build();
         //判断是小班课还是一对一,displayImage
        if (MCCourseId == null && courseId != null) {
                // The same picAttend URL is the cache key for both removals and the display call,
                // so the stale copy is dropped and the photo is downloaded again.
                ImageLoader.getInstance().getMemoryCache().remove(AccessServer.picAttend(AccessServer.AttendStyle.OneToOne,courseId));
                ImageLoader.getInstance().getDiskCache().remove(AccessServer.picAttend(AccessServer.AttendStyle.OneToOne,courseId));
                ImageLoader.getInstance().displayImage(AccessServer.picAttend(AccessServer.AttendStyle.OneToOne,courseId),photoview,options);

                // Uses the current user's token; the result goes to obsevable on the main thread
                // so it can touch tv_info.
                ManagerApi.getIns().getCourseDetails(AppHelper.getIUser().getToken(), courseId)
                        .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(obsevable);
            }else if (MCCourseId != null && courseId == null){
                ImageLoader.getInstance().getMemoryCache().remove(AccessServer.picAttend(AccessServer.AttendStyle.MiniClass,MCCourseId));
                ImageLoader.getInstance().getDiskCache().remove(AccessServer.picAttend(AccessServer.AttendStyle.MiniClass,MCCourseId));
                ImageLoader.getInstance().displayImage(AccessServer.picAttend(AccessServer.AttendStyle.MiniClass,MCCourseId),photoview,options);

                ManagerApi.getIns().miniClassCourseDetail(AppHelper.getIUser().getToken(), MCCourseId)
                        .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MCobsevable);
            }

    }

    //加载课时数
    public ObserverImpl<? super CourseDetails> obsevable = new ObserverImpl<CourseDetails>() {
        @Override
        public void onReLoginCallback() {
            // Repeats the same request, reading the token again at call time so the retry uses the
            // token of the user now signed in.
            ManagerApi.getIns().getCourseDetails(AppHelper.getIUser().getToken(), courseId)
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(PicRotateFragment.this.obsevable);
        }
        @Override
        public void onNext(CourseDetails courseDetails) {
            super.onNext(courseDetails);
            // The response arrives asynchronously, so views are not touched if the activity is
            // finished or the fragment detached.
            if (LifeUtils.isDead(getActivity()) || LifeUtils.isDetached(PicRotateFragment.this)) {
                return;
            }
            // A null real-hours value is shown as 0.0, e.g. hours 2 gives "grade-subject 2.0课时".
            tv_info.setText(courseDetails.getGrade() + "-" + courseDetails.getSubject()+" "+(courseDetails.getRealHours()==null?0.0:courseDetails.getRealHours().doubleValue()) +"课时");
        }
    };

    public ObserverImpl<? super MiniClassCourse> MCobsevable = new ObserverImpl<MiniClassCourse>() {
        @Override
        public void onReLoginCallback() {
            // Same retry as obsevable, using the mini-class id and the current token.
            ManagerApi.getIns().miniClassCourseDetail(AppHelper.getIUser().getToken(), MCCourseId)
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(MCobsevable);
        }
        @Override
        public void onNext(MiniClassCourse miniClassCourse) {
            super.onNext(miniClassCourse);
            if (LifeUtils.isDead(getActivity()) || LifeUtils.isDetached(PicRotateFragment.this)) {
                return;
            }
            // A course whose status equals the NEW status value shows 0.0 hours whatever
            // getCourseHours holds; any other status shows getCourseHours.
            tv_info.setText(miniClassCourse.getGrade() + "-" + miniClassCourse.getSubject()+" "+(miniClassCourse.getCourseStatus().equals(CouseStatusHelp.CourseStatus.NEW.getValue())?0.0:miniClassCourse.getCourseHours()) +"课时");
        }
    };

    @Override
    public void onDestroy() {
        // Both observers are passed because either one may have been subscribed, depending on
        // which id the intent held.
        TaskUtils.onDestroy(obsevable);
        TaskUtils.onDestroy(MCobsevable);
        super.onDestroy();
    }
}
