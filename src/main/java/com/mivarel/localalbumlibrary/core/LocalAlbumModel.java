/*
 * Holds the in-memory album for a media picker. A one-time background load reads images and videos
 * from the MediaStore into a flat list, a map of named folders, and a list of user selections, and
 * a later camera shot can be merged in. The flat list and the list stored under ALL are one
 * object, so an addition to either shows in both. init must run before updateFromCamera, because
 * the camera insert lands at index 1, after the take-photo placeholder that init puts at index 0.
 * Callers learn that the load finished through a Handler message, and learn of camera merges
 * through LocalAlbumDataListener.
 */
package com.mivarel.localalbumlibrary.core;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import com.mivarel.localalbumlibrary.utils.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocalAlbumModel implements ClearAble {

	/**
	 * Column order matters because the cursor readers fetch by index: 0 is the id, 1 the file
	 * path, 2 the orientation and 3 the size.
	 */
	private static final String[] STORE_IMAGES = {
	    MediaStore.Images.Media._ID,
	    MediaStore.Images.Media.DATA,
	    MediaStore.Images.Media.ORIENTATION,
	    MediaStore.Images.Media.SIZE
	};
	
	/**
	 * Video reads use index 0 for the id, 1 for the path and 2 for the size; there is no
	 * orientation column here.
	 */
	private static final String[] STORE_VIDEOS = {
	    MediaStore.Video.VideoColumns._ID,
	    MediaStore.Video.VideoColumns.DATA,
	    MediaStore.Video.VideoColumns.SIZE,
	};
	
	private static final String[] THUMBNAIL_STORE_IMAGE = { 
		MediaStore.Images.Thumbnails._ID,
		MediaStore.Images.Thumbnails.DATA 
	};

	private final Context context;
	/**
	 * Selected items in the order they were picked. addCheckedItem skips duplicates by equals, but
	 * the camera merge adds its photo without that check.
	 */
	final List<LocalFile> checkedItems = new ArrayList<>();
	final List<LocalFile> paths = new ArrayList<>();
	/**
	 * LinkedHashMap keeps insertion order, so the ALL and ALLVIDEOS entries put first by init come
	 * before the folders keyed by parent directory name. Those folders follow in the order they
	 * are first met in the newest-first scan.
	 */
	final Map<String, List<LocalFile>> categoryFolders = new LinkedHashMap<>();

	private LocalAlbumDataListener localAlbumDataListener;


	
	/**
	 * Callbacks for the camera merge: onUpdate fires after the new photo is inserted, and
	 * onUpdateError receives any exception the merge throws.
	 */
	public interface LocalAlbumDataListener {

		public void onUpdate();
		public void onInitComplete();
		public void onUpdateError(Exception e);
	}

	/**
	 * Message.what == INITSECCUS
	 */
	public static final int INITSECCUS = 1;
	
	public static  final int REINITSECCUS = 0;
	
    public static  final String ALLVIDEOS = "所有视频";
	
	/**
	 * This label is static and is set by every init run, so the last model to load decides its
	 * value.
	 */
	public static String ALL;
	
	/**
	 * Flipped once by init so that the load runs only a single time per model; isDataRecycled also
	 * reads it.
	 */
	private AtomicBoolean isInited = new AtomicBoolean(false);

	private String cameraImgPath;
	
	private AlbumMode albumMode;

	public LocalAlbumModel(Context context) {
		this(context,AlbumMode.MODEALL);
	}


	public LocalAlbumModel(Context context, AlbumMode albumMode) {
		this.context = context;
		this.albumMode = albumMode;
	}

	public int getCurrentSize(){
		return checkedItems.size();
	}

	/**
	 * Returns false for an item already present by equals, so a photo is never listed twice
	 * through this path.
	 */
	public boolean addCheckedItem(LocalFile imagePhoto){
		if(checkedItems.contains(imagePhoto))
			return false;
		return checkedItems.add(imagePhoto);
	}

	/**
	 * Returns true for any non-empty list, even when every element was already checked and nothing
	 * was added.
	 */
	public boolean addCheckedItem(ArrayList<LocalFile> list) {
		if (null == list || list.isEmpty()) {
			return false;
		}
		for (LocalFile localFile : list) {
			addCheckedItem(localFile);
		}
		return true;
	}

	public boolean removeCheckedItem(LocalFile imagePhoto){
		return checkedItems.remove(imagePhoto);
	}

	public String getLastCameraImgPath(){
		return cameraImgPath;
	}

	/**
	 * Builds a file in the camera save directory named "_" plus a 14-digit yyyyMMddHHmmss
	 * timestamp plus ".jpg". It stores that path so updateFromCamera can find the shot, so call
	 * this before launching the camera. Two calls within the same second produce the same name.
	 */
	public String getNowCameraImgPath(){
		String path = StorageUtils.getCameraSavePath(context);
		String fileName = "_"+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+ ".jpg";
		cameraImgPath = new File(path, fileName).getAbsolutePath();
		return cameraImgPath;
	}

	public Map<String, List<LocalFile>> getCategory (){
		return categoryFolders;
	}
	
	public List<LocalFile> getCheckedItems(){
		return checkedItems;
	}
	
	public List<LocalFile> getPaths(){
		return paths;
	}

	public void setAlbumMode(AlbumMode albumMode) {
		this.albumMode = albumMode;
	}

	public boolean isInited() {
		return isInited.get();
	}

	public void init(final Handler handler){
		init(handler, INITSECCUS);
	}
	
	/**
	 * Only the first call does anything; later calls return at once and send no message. The
	 * placeholder goes to index 0 on the calling thread before the worker starts. The worker then
	 * fills the lists and sends messageCode, so readers should wait for that message.
	 */
	public void init(final Handler handler,final int messageCode){
		if(isInited.compareAndSet(false, true)){
			paths.add(new LocalFile(PhotoTypeEnum.TAKEPHOTO));
			new Thread(new Runnable() {

				@Override
				public void run() {
					// In MODEVIDEO the ALL label is set but never put in the map, so only the
					// ALLVIDEOS folder exists, although the flat list still collects the videos.
					if (AlbumMode.MODEALL == albumMode) {
						ALL = "图片和视频";
						categoryFolders.put(ALL, paths);
						categoryFolders.put(ALLVIDEOS, new ArrayList<LocalFile>());
						initImage();
						initVidoes();
					}else if(AlbumMode.MODEIMAGE == albumMode){
						ALL = "所有图片";
						categoryFolders.put(ALL, paths);
						initImage();
					}else if(AlbumMode.MODEVIDEO == albumMode){
						ALL = "所有视频";
						categoryFolders.put(ALLVIDEOS, new ArrayList<LocalFile>());
						initVidoes();
					}
					handler.sendEmptyMessage(messageCode);

				}
			}).start();
		}




	}
	
	/**
	 * Walks images newest first by DATE_TAKEN and skips rows whose file no longer exists on disk.
	 * Each image is appended to the flat list and to the folder named after its parent directory.
	 * When the query returns no rows at all, the ALL folder key is dropped.
	 */
	private synchronized void initImage(){
		
		Cursor imageCursor = null;
		try {
			imageCursor = context.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
			if(imageCursor == null || imageCursor.getCount() <= 0){
				categoryFolders.remove(ALL);
				return;
			}
			
		    int _id;
		    String image_path;
		    String title_path;
		    int orienttaion;

		    while (imageCursor.moveToNext()) {
		        _id = imageCursor.getInt(0);
		        image_path = imageCursor.getString(1);
		        File file = new File(image_path);
		        if(!file.exists()){
		        	continue;
		        }
				ThumbnailFile thumbnailFile = getThumbnail(_id, image_path);
		        // The content URI is the images base URI with the row id appended as the last path
		        // segment.
		        String uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(Integer.toString(_id)).build().toString();
		        if(uri == null || uri.length() == 0)continue;
		        // The folder key is only the parent directory's name, so two directories with the
		        // same name in different places share one folder.
		        title_path = file.getParentFile().getName();
		        LocalFile localFile = new LocalFile();
		        localFile.setOriginalUri(uri);
		        localFile.setThumbnailFile(thumbnailFile);
		        localFile.setPath(image_path);
		        localFile.setSize(imageCursor.getInt(3));
		        orienttaion = imageCursor.getInt(2);
		        // Worked values: 0 becomes 360, 90 becomes 90, 180 becomes 180, and 270 becomes -90.
		        orienttaion = orienttaion % 180 == 0?orienttaion:orienttaion+180;
		        // Traced through the code: 0 stays 0 and stores 360; 90 becomes 270 and stores 90;
		        // 180 stays 180 and stores 180; 270 becomes 450 and stores -90.
		        localFile.setOrientation(360 - orienttaion);
		        paths.add(localFile);

		        // Groups by parent directory name: the image is appended to the existing list, or
		        // a new one-item list is created and keeps its first-seen position in the map.
		        if (categoryFolders.containsKey(title_path)) {
		        	categoryFolders.get(title_path).add(localFile);
				} else {
					List<LocalFile> list = new ArrayList<LocalFile>();
					list.add(localFile);
					categoryFolders.put(title_path, list);
				}
		    }
		    
		}finally{
			// The cursor is closed on every exit, including the early return for an empty result.
			if(imageCursor != null) imageCursor.close();
		}
	}
	
	/**
	 * Same walk as initImage but for videos, without thumbnails or orientation. Every existing
	 * file goes into the flat list and into the single ALLVIDEOS folder; with no rows, that folder
	 * key is removed.
	 */
	private synchronized void initVidoes(){
		
		Cursor videoCursor = null;
		try{
			videoCursor = context.getContentResolver().query(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, STORE_VIDEOS, null, null,  MediaStore.Video.Media.DATE_TAKEN + " DESC");
			if(videoCursor == null || videoCursor.getCount() <= 0){
				categoryFolders.remove(ALLVIDEOS);
				return;
			}
		    int _id;
		    String video_path;
		    
		    while (videoCursor.moveToNext()) {
		        _id = videoCursor.getInt(0);
		        video_path = videoCursor.getString(1);
		        File file = new File(video_path);
		        if(!file.exists()){
		        	continue;
		        }
		        String uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(Integer.toString(_id)).build().toString();
		        if(uri == null || uri.length() == 0)continue;
		        LocalFile localFile = new LocalFile();
		        localFile.setOriginalUri(uri);
		        localFile.setPath(video_path);
		        localFile.setSize(videoCursor.getInt(2));

		        paths.add(localFile);
		        // Relies on init having put the ALLVIDEOS list into the map before this runs.
		        categoryFolders.get(ALLVIDEOS).add(localFile);
		    }
		 
		}finally{
			if(videoCursor != null) videoCursor.close();
		}
	}
	
	/**
	 * Looks up the stored thumbnail row whose IMAGE_ID matches, taking the first row if there are
	 * several. It returns that row's content URI and file path, or null when none exists so that
	 * callers fall back to the full image; image_path is not read here.
	 */
	private ThumbnailFile getThumbnail(int image_id, String image_path){
		Cursor myThumbnailCursor = null;
		try {
			myThumbnailCursor = context.getContentResolver().query(
					MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, THUMBNAIL_STORE_IMAGE, 
					MediaStore.Images.Thumbnails.IMAGE_ID + " = ?", new String[]{"" + image_id}, null);
			if(myThumbnailCursor.getCount() <= 0)
				return null;
			myThumbnailCursor.moveToFirst();
			long thumnailID = myThumbnailCursor.getInt(0);
			String thumnailPath = myThumbnailCursor.getString(1);
			Uri uri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI.buildUpon()
													.appendPath(Integer.toString((int) thumnailID)).build();
			myThumbnailCursor.close();
			return new ThumbnailFile(uri.toString(), thumnailPath);
		}finally{
			if(myThumbnailCursor != null) myThumbnailCursor.close();
		}
	}
	
	/**
	 * Asks the media scanner to index cameraImgPath, then queries the photo back by path after a
	 * 1000 ms delay. The no-argument Handler binds to the calling thread's Looper, so the delayed
	 * work runs on that thread. The new photo goes to index 1 of the flat list, is marked checked,
	 * and is put first in its folder.
	 */
	public void updateFromCamera(){

		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + cameraImgPath)));
		// 等待媒体扫描完成后再查询新照片
		new Handler().postDelayed(new Runnable(){

			@Override
			public void run() {
				Cursor cursor = null;
				try{
					Log.d("localAlbum", "cameraImgPath==" + cameraImgPath);
					cursor = context.getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							STORE_IMAGES,"_data=?",new String[]{cameraImgPath}, null);
					LocalFile newPhoto = null;
					String parentPath = null;
					// When no row is found only the path is known, so the entry has no URI,
					// thumbnail, size or orientation.
					if(cursor != null && cursor.getCount() > 0){

						cursor.moveToNext();
						int _id = cursor.getInt(0);
				        String image_path = cursor.getString(1);
				        ThumbnailFile thumbnailFile = getThumbnail(_id, image_path);
				        String uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(Integer.toString(_id)).build().toString();
						parentPath = new File(image_path).getParentFile().getName();
						newPhoto = new LocalFile();
						newPhoto.setOriginalUri(uri);
						newPhoto.setThumbnailFile(thumbnailFile);
						newPhoto.setPath(image_path);
						newPhoto.setSize(cursor.getInt(3));
						int orienttaion = cursor.getInt(2);
						// Same orientation mapping as the library scan, so an orientation of 90
						// stores 90 and 270 stores -90.
						orienttaion = orienttaion % 180 == 0?
								orienttaion:orienttaion+180;
						newPhoto.setOrientation(360 - orienttaion);
					}else{
						Log.d("localAlbum", "cursor==null");
						parentPath = new File(cameraImgPath).getParentFile().getName();
						newPhoto = new LocalFile();
						newPhoto.setPath(cameraImgPath);
					}
						// Index 1 needs the placeholder that init adds; on an empty list add
						// throws, and the catch reports that through onUpdateError.
						paths.add(1,newPhoto);
						checkedItems.add(newPhoto);
						// A folder created here is appended at the end of the map's order.
						if(categoryFolders.containsKey(parentPath)){
							categoryFolders.get(parentPath).add(0,newPhoto);
						}else{
							List<LocalFile> list = new ArrayList<LocalFile>();
							list.add(newPhoto);
							categoryFolders.put(parentPath, list);
						}
					
						if(localAlbumDataListener != null) localAlbumDataListener.onUpdate();	
						
				}catch(Exception e){
					e.printStackTrace();
					if(localAlbumDataListener != null) localAlbumDataListener.onUpdateError(e);
				}finally{
					if(cursor != null) cursor.close();
				}
				
			}
			
		}, 1000);
		
	}
	
	public List<LocalFile> getFolder(String title) {
		return categoryFolders.get(title);
	}
	
	@Override
	public void clear() {
		if(checkedItems != null){
			checkedItems.clear();
		}
	}
	
	/**
	 * Deletes regular files recursively; directories are walked but are not themselves removed,
	 * and a missing file is ignored.
	 */
	public void deleteFile(File file){
		if (file.exists()) {  
		    if (file.isFile()) {  
		        file.delete();  
		    } else if (file.isDirectory()) {  
		        File files[] = file.listFiles();  
		        for (int i = 0; i < files.length; i++) {  
		            deleteFile(files[i]);  
		        }  
		   
		    } 
	    }  
		 
	}

	public void setLocalAlbumDataListener(
			LocalAlbumDataListener localAlbumDataListener) {
		this.localAlbumDataListener = localAlbumDataListener;
	}
	
	/**
	 * Returns true when the model needs loading: either init has not run, or one of the
	 * collections is empty, for example when no folder remained after the scan.
	 */
	public boolean isDataRecycled(){
		if(!isInited.get() || paths == null || categoryFolders == null || paths.isEmpty() || categoryFolders.isEmpty()){
			return true;
		}else{
			return false;
		}
	}

}
