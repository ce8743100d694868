/*
 * Shows a student's file attachments as a pull-to-refresh grid of thumbnails inside a lazily
 * loaded fragment view, under a title bar whose label comes from a string resource. The outer
 * controller works with it only through two interface objects: bannerPagerImpl wires the title
 * bar's back and function buttons, and listViewListenerImpl registers a refresh listener, pushes
 * pages of StudentFileAttachment data, clears the list and reads items by position. Pull gestures
 * on the grid stamp a last-updated label and are forwarded to the registered listener.
 * setRefreshListViewCompleted and the data-adding methods call onRefreshComplete to stop the pull
 * animation. Each cell loads its image through Universal Image Loader and shows the type name, the
 * description and the reformatted creation time.
 */
package com.quanodex.platform.work.vu.studentmanger;

import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.layouts.widgets.CusHorizontalScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.StudentFileAttachment;
import com.quanodex.platform.work.inter.IBannerOnePagerImpl;
import com.quanodex.platform.work.inter.ICommonRefreshListViewListener;
import com.quanodex.platform.work.mvp.LazyLoadingFragmentVu;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StudentRecordManagerFragmentVu extends LazyLoadingFragmentVu {

     /**
      * Public so the controller can reach the scroll view; it is null until
      * onCreateContentLoadingView runs.
      */
     public CusHorizontalScrollView cusHorizontalScrollView;
     public PullToRefreshGridView gridView;
     private MyAdapter adapter;
     /**
      * Backing list handed to the adapter when it is built; after that, rows are changed through
      * adapter.getData().
      */
     private List<StudentFileAttachment> mData;
     /**
      * Shown in place of the grid when addData receives an empty page.
      */
     private LinearLayout empty_tips_linearlayout;

     /**
      * Looks up the title bar buttons in the inflated view on every call, so it only works once
      * onCreateBannerView has inflated the title bar layout.
      */
     private  IBannerOnePagerImpl bannerPagerImpl=new IBannerOnePagerImpl() {

          @Override
          public void setBackBtnClickListener(View.OnClickListener listener) {
               view.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
          }

          @Override
          public void setFuncBtnClickListener(View.OnClickListener listener, int resourcesId) {
               // resourcesId is applied as the background of the function button, so the icon and
               // the click handler are set together.
               view.findViewById(R.id.ctb_btn_func).setOnClickListener(listener);
               ((ImageView) view.findViewById(R.id.ctb_btn_func)).setBackgroundResource(resourcesId);
          }
     };

     public IBannerOnePagerImpl getBannerPagerImpl() {
          return bannerPagerImpl;
     }

     @Override
     protected void onCreateBannerView(ViewStub parent) {
          parent.setLayoutResource(R.layout.c_titlebar_l_tv_r_iv);
          parent.inflate();
          // The title label is found through the fragment's root view, which holds the inflated
          // title bar only after the stub's inflate call.
          TextView ctb_title_label= (TextView) view.findViewById(R.id.ctb_title_label);
          ctb_title_label.setText(R.string.recordManager);


     }

     /**
      * Set through setIRefreshListViewListener; while it is null, pull gestures only update the
      * label and reach no controller.
      */
     private ICommonRefreshListViewListener.IRefreshListViewListener mRefreshListViewListener;

     /**
      * Uses gridView, adapter and the empty-tips layout, which all stay null until
      * onCreateContentLoadingView has run, so these methods must be called after the content view
      * exists.
      */
     private ICommonRefreshListViewListener.ICommonRefreshListViewListenerImpl<StudentFileAttachment> listViewListenerImpl = new ICommonRefreshListViewListener.ICommonRefreshListViewListenerImpl<StudentFileAttachment>() {


          @Override
          public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
               gridView.setOnItemClickListener(onItemClickListener);
          }

          @Override
          public void addData(List<StudentFileAttachment> datas) {
               // An empty page hides the grid and shows the tips layout, and nothing is appended
               // to the adapter.
               if (datas.isEmpty()){
                    gridView.setVisibility(View.GONE);
                    empty_tips_linearlayout.setVisibility(View.VISIBLE);

               }else {
                    empty_tips_linearlayout.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    // Appends rather than replaces; a fresh load needs clearAdapterData first, or
                    // new rows follow the old ones.
                    adapter.getData().addAll(datas);
                    adapter.notifyDataSetChanged();
                    gridView.onRefreshComplete();
               }
          }

          @Override
          public void clearAdapterData() {
               // Clearing does not notify the adapter, so the grid shows the change at the next
               // notifyDataSetChanged, for example in the following addData.
               adapter.getData().clear();
          }

          @Override
          public StudentFileAttachment getAdapterItem(int pos) {
               // pos indexes the adapter's list directly; a position outside it makes List.get
               // throw IndexOutOfBoundsException.
               return adapter.getData().get(pos);
          }

          @Override
          public void setIRefreshListViewListener(ICommonRefreshListViewListener.IRefreshListViewListener listViewListener) {
               mRefreshListViewListener = listViewListener;
          }

          // Works like addData but never switches visibility, so an empty page leaves the grid
          // showing and only stops the refresh animation.
          @Override
          public void addDataIfEmptyNoGone(List<StudentFileAttachment> datas) {
               adapter.getData().addAll(datas);
               adapter.notifyDataSetChanged();
               gridView.onRefreshComplete();
          }

          @Override
          public void setRefreshListViewCompleted() {
               gridView.onRefreshComplete();
          }


     };


     public ICommonRefreshListViewListener.ICommonRefreshListViewListenerImpl<StudentFileAttachment> getListViewListenerImpl() {
          return listViewListenerImpl;
     }

     @Override
     protected void onCreateContentLoadingView(ViewStub parent) {
          parent.setLayoutResource(R.layout.fragment_recordmanager);
          parent.inflate();
         empty_tips_linearlayout= (LinearLayout) view.findViewById(R.id.empty_tips_linearlayout);
          gridView = (PullToRefreshGridView) view.findViewById(R.id.record_gridView);
          // OnRefreshListener2 reports pull-down and pull-up separately, matching the BOTH mode
          // set below.
          gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
               @Override
               public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                    // Formats the current time with the date, time and abbreviated month, for
                    // example a label such as "Mar 5, 3:42 PM", shown as the last-updated text.
                    String label = DateUtils.formatDateTime(
                            gridView.getContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);

                    // Update the LastUpdatedLabel
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // Forwarded only when a listener has been registered, so an early pull does
                    // nothing beyond the label update.
                    if(null!=mRefreshListViewListener)mRefreshListViewListener.onListViewPullDownToRefresh();
               }

               @Override
               public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                    String label = DateUtils.formatDateTime(
                            gridView.getContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);

                    // Update the LastUpdatedLabel
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    if(null!=mRefreshListViewListener)mRefreshListViewListener.onListViewPullUpToRefresh();
               }
          });
          gridView.getRefreshableView().setSelector(R.drawable.s_color_menu_item);
          // Opaque ARGB colour: alpha ff, red f0, green f0, blue e0.
          gridView.setBackgroundColor(0xfff0f0e0);
          // BOTH enables pull-down and pull-up, and each one fires its own callback above.
          gridView.setMode(PullToRefreshBase.Mode.BOTH);
          //加载的数据
          mData=new ArrayList<>();
          adapter=new MyAdapter(mData);
          gridView.setAdapter(adapter);
          // Found in the same content layout as the grid and exposed through the public field.
          cusHorizontalScrollView= (CusHorizontalScrollView) view.findViewById(R.id.cusHorizontalScrollView);

     }
     /**
      * Holds a cell's views so setEntity can fill them without looking them up again.
      */
     private class MyViewHolder extends MyBaseViewHolder{

          public ImageView imageView;
          public TextView  date,time,studentFileType;

     }

     private class MyAdapter extends MyBaseAdapter<StudentFileAttachment,MyViewHolder>{

          public MyAdapter(List<StudentFileAttachment> mData) {
               super(mData);
          }

          @Override
          protected MyViewHolder getViewHolder() {
               return new MyViewHolder();
          }

          @Override
          protected View initView(MyViewHolder holder, int position, ViewGroup parent) {
               // Inflates with attachToRoot false so the parent's layout params apply while the
               // grid keeps control of adding the cell.
               View covertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recordmanager, parent, false);
               holder.imageView= (ImageView) covertView.findViewById(R.id.record_imageview);
               holder.studentFileType= (TextView) covertView.findViewById(R.id.record_type);
               holder.date= (TextView) covertView.findViewById(R.id.record_data);
               holder.time= (TextView) covertView.findViewById(R.id.record_time);
               return covertView;
          }

          @Override
          protected void setEntity(MyViewHolder holder, int position, View covertView, StudentFileAttachment entity) {
               // Caches images on disk; the listener swaps in a loading placeholder on start and a
               // failure image on error. On success the loader sets the bitmap itself, so the
               // completed and cancelled callbacks are left empty.
               ImageLoader.getInstance().displayImage(entity.getRealPath(), holder.imageView, new DisplayImageOptions.Builder().cacheOnDisk(true).build(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                         // The view passed back is the ImageView given to displayImage, so the
                         // cast holds.
                         ImageView imageview = ImageView.class.cast(view);
                         imageview.setImageResource(R.drawable.img_load);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                         ImageView imageview = ImageView.class.cast(view);
                         imageview.setImageResource(R.drawable.img_fail2load);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

               });
               holder.studentFileType.setText( entity.getEntity().getStudentFileTypeName());
               // The field named date shows the document description, and the field named time
               // shows the date.
               holder.date.setText(entity.getEntity().getDocDescription());
               String datetime = entity.getEntity().getCreateTime();
               // Parses the creation time and reformats it. If parsing throws ParseException, the
               // raw string is shown instead, so the cell is never left blank for a bad value.
               try {
                    Date date1 = com.prileria.android.utils.DateUtils.convertYYMMDD(datetime);
                    String da = com.prileria.android.utils.DateUtils.formatYYYYMMDD(date1);
                    holder.time.setText(da);
               } catch (ParseException e) {
                    holder.time.setText(entity.getEntity().getCreateTime());
               }
          }
     }
}
