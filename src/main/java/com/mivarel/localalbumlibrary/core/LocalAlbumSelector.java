/*
 * A process-wide builder that packs album options into an Intent for LocalAlbumActivity and starts
 * that activity for a result from an Activity or a Fragment. handleResult then unpacks the chosen
 * files. Because this is a singleton, options set for one request stay in place for later requests
 * until they are overwritten.
 */
package com.mivarel.localalbumlibrary.core;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.mivarel.localalbumlibrary.view.LocalAlbumActivity;

import java.util.ArrayList;

public class LocalAlbumSelector {
    private ArrayList<LocalFile> alreadyCheckedItem;
    private OnLocalAlbumListener onLocalAlbumListener;
    private AlbumMode mode;
    private int maxPhotoCount ;
    /**
     * Request code 4 is sent with every launch and is the only code that handleResult accepts.
     */
    private final int REQUESTKEY_FORGALLERY = 1 << 2;
    private static LocalAlbumSelector localAlbumSelector;
    private LocalAlbumSelector(){

    }
    /**
     * Lazily creates the single instance, taking the lock only while it is still null.
     */
    public static LocalAlbumSelector getInstance(){
        if(localAlbumSelector == null){
            synchronized(LocalAlbumSelector.class){
               if(localAlbumSelector == null){
                   localAlbumSelector = new LocalAlbumSelector();
               }
            }
        }
        return localAlbumSelector;
    }
    public interface OnLocalAlbumListener{
        void onPhoto(ArrayList<LocalFile> photo);
        void onPhotoError();
    }
    /**
     * Extras are added only for options that were set; a null mode or list, or a maxPhotoCount of
     * zero, leaves the activity's defaults in place.
     */
    private Intent newIntent(Activity activity){
        Intent intent = new Intent(activity, LocalAlbumActivity.class);
        if(null != mode)
            intent.putExtra("requestkey_albummode", mode);
        if(0 != maxPhotoCount)
            intent.putExtra("requestkey_maxselectedcount", maxPhotoCount);
        if(null != alreadyCheckedItem)
        intent.putExtra("requestkey_selecteditem", alreadyCheckedItem);
        return intent;
    }

    public LocalAlbumSelector AlbumMode(AlbumMode mode){
        this.mode = mode;
        return this;
    }
    public LocalAlbumSelector maxPhotoCount(int maxPhotoCount){
        this.maxPhotoCount = maxPhotoCount;
        return this;
    }
    public LocalAlbumSelector alreadyCheckedItem(ArrayList<LocalFile> alreadyCheckedItem){
        this.alreadyCheckedItem = alreadyCheckedItem;
        return this;
    }
    public void askForPhoto(Activity activity) {
         activity.startActivityForResult(newIntent(activity), REQUESTKEY_FORGALLERY);
    }
    public void askForPhoto(Fragment fragment) {
        fragment.startActivityForResult(newIntent(fragment.getActivity()), REQUESTKEY_FORGALLERY);
    }
    /**
     * Same intent as askForPhoto plus the requestkey_forcamera flag, and the result comes back
     * under the same request code.
     */
    public void askForCamera(Activity activity) {
        Intent intent = newIntent(activity);
        intent.putExtra("requestkey_forcamera",true);
        activity.startActivityForResult(intent, REQUESTKEY_FORGALLERY );
    }
    public void askForCamera(Fragment fragment) {
        Intent intent = newIntent(fragment.getActivity());
        intent.putExtra("requestkey_forcamera",true);
        fragment.startActivityForResult(intent, REQUESTKEY_FORGALLERY);
    }

    /**
     * Ignores anything other than RESULT_OK with request code 4. For a matching result it passes
     * the resultkey_localalbum list to the listener, or calls onPhotoError when data or that extra
     * is missing. A null listener receives nothing.
     */
    public void handleResult(int requestCode, int resultCode, Intent data, OnLocalAlbumListener onLocalAlbumListener) {
        if(Activity.RESULT_OK ==resultCode&&requestCode ==REQUESTKEY_FORGALLERY){
            if (null !=data&&data.hasExtra("resultkey_localalbum")&&onLocalAlbumListener!=null){
                onLocalAlbumListener.onPhoto((ArrayList<LocalFile>) data.getSerializableExtra("resultkey_localalbum"));
            }else{
                if(onLocalAlbumListener!=null)onLocalAlbumListener.onPhotoError();
            }
        }
    }

}
