/*
 * Shows a photo-picker grid and returns the files the user checks. The activity takes the
 * LocalAlbumModel cached in LocalAlbumContextHolder, or builds a new one and passes handler to its
 * init, then hands the model to a LocalAlbumAdapter in a three-column grid. The model holds the
 * selection, and the adapter's count callback keeps the preview and send buttons in step with it.
 * A tap on a cell opens the camera or LocalPreviewActivity, and onActivityResult uses their
 * results to refresh the grid, reload after a photo, or return the selection. A progress dialog
 * covers each load until the handler, onUpdate or onUpdateError closes it.
 */
package com.mivarel.localalbumlibrary.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.mivarel.localalbumlibrary.R;
import com.mivarel.localalbumlibrary.core.AlbumMode;
import com.mivarel.localalbumlibrary.core.LocalAlbumContextHolder;
import com.mivarel.localalbumlibrary.core.LocalAlbumModel;
import com.mivarel.localalbumlibrary.core.LocalAlbumSetting;
import com.mivarel.localalbumlibrary.core.LocalFile;
import com.mivarel.localalbumlibrary.core.OnCategorySelectListener;
import com.mivarel.localalbumlibrary.core.OnRecyclerItemCLickLIstener;
import com.mivarel.localalbumlibrary.core.PhotoTypeEnum;
import com.mivarel.localalbumlibrary.core.PreviewBackType;
import com.mivarel.localalbumlibrary.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;

public class LocalAlbumActivity extends FragmentActivity implements OnCategorySelectListener, LocalAlbumModel.LocalAlbumDataListener, View.OnClickListener {

    /**
     * Intent extra with a serializable list of files to mark as checked once the handler sees
     * message 0 or 1.
     */
    public static final String REQUESTKEY_SELECTEDITEM = "requestkey_selecteditem";

    /**
     * Intent extra with the selection limit; onCreate writes it into the static
     * LocalAlbumSetting.MAXCHECKITEMNUM, which the adapter's limit check and every limit toast and
     * label then read, including in later instances.
     */
    public static final String REQUESTKEY_MAXSELECTEDCOUNT = "requestkey_maxselectedcount";

    /**
     * Intent extra with the AlbumMode for a new model; onUpdateError applies it again when it
     * re-initialises the model.
     */
    public static final String REQUESTKEY_ALBUMMODE = "requestkey_albummode";

    public static final String RESULTKEY_LOCALALBUM = "resultkey_localalbum";

    /**
     * Request code that onActivityResult uses to pick out results from LocalPreviewActivity.
     */
    private static final int REQUESTCODE_PREVIEW = 8;

    /**
     * Request code that onActivityResult uses to pick out results from the camera.
     */
    private static final int REQUEST_CODE_CAMERA = 16;

    /**
     * Boolean intent extra; when true, the handler opens the camera right after a message 1.
     */
    public static final String REQUESTKEY_FORCAMERA = "requestkey_forcamera";

    private LocalAlbumModel model;

    private RecyclerView recyclerview;

    private TextView previewButton;

    private TextView sendButton;

    private LinearLayout category_dialog;

    private CategoryDialog dialog;

    private LocalAlbumAdapter adapter;

    /**
     * Folder the grid shows; the handler sets it to LocalAlbumModel.ALL and onSelected replaces
     * it, and onItemClick uses it to find the tapped file.
     */
    private String currentFolderName;

    private LocalAlbumProgressDialog progressDialog;

    /**
     * Refuses when the checked count has already reached the limit: with a limit of 6 and 6 files
     * checked it shows a toast and opens no camera. Otherwise it starts a capture that writes to
     * the model's current camera path.
     */
    private void takePhotoForResult() {
        if (model != null && model.getCheckedItems().size() >= LocalAlbumSetting.MAXCHECKITEMNUM) {
            Toast.makeText(this, "选择的图片不能大于" + LocalAlbumSetting.MAXCHECKITEMNUM + "张!", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image to this file instead of putting
        // a thumbnail in the result intent. The file goes out as a FileProvider content Uri, as
        // Android 7 and later refuse a file Uri in an intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".utilcode.fileprovider", new File(model.getNowCameraImgPath())));
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("localAlbum","onCreate");
        setContentView(R.layout.local_album_layout);
        ScreenUtils.setStatusBarColor(this,Color.parseColor("#313237"));
        // Created and shown before the views are wired up; touches outside it do not cancel it, so
        // the grid stays covered until a load finishes.
        progressDialog = new LocalAlbumProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        showProgressDialog();
        category_dialog = (LinearLayout) findViewById(R.id.category_dialog);
        sendButton = (TextView) findViewById(R.id.sendButton);
        previewButton = (TextView) findViewById(R.id.preview);
        sendButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        findViewById(R.id.bootom_controller).setOnClickListener(this);
        findViewById(R.id.category).setOnClickListener(this);
        findViewById(R.id.backward).setOnClickListener(this);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // Three columns, matching the adapter's cell height of a third of the screen width, so the
        // cells come out square.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new LocalAlbumAdapter();
        adapter.setOnRecyclerItemCLickLIstener(onItemClickListener);
        adapter.setOnUpdateCountListener(onUpdateCountListener);
        recyclerview.setAdapter(adapter);
        if(getIntent().hasExtra(REQUESTKEY_MAXSELECTEDCOUNT)){
            // The default of 6 applies only when the extra is present but not readable as an int.
            LocalAlbumSetting.MAXCHECKITEMNUM = getIntent().getIntExtra(REQUESTKEY_MAXSELECTEDCOUNT,6);
        }
        initImageLoader();
        // A cached model is reused only while it still holds data. No init runs on this path, so
        // message 1 is sent here to run the same setup a fresh load would.
        if(LocalAlbumContextHolder.getIns().getModel()!=null && !LocalAlbumContextHolder.getIns().getModel().isDataRecycled()){
            model = LocalAlbumContextHolder.getIns().getModel();
            model.setLocalAlbumDataListener(this);
            handler.sendEmptyMessage(1);
        }else{
            // Builds a model, with the intent's AlbumMode when one was given, starts it with the
            // handler and caches it so later instances can reuse it.
            if(getIntent().hasExtra(REQUESTKEY_ALBUMMODE)){
                model = new LocalAlbumModel(this,(AlbumMode) getIntent().getSerializableExtra(REQUESTKEY_ALBUMMODE));
            }else{
                model = new LocalAlbumModel(this);
            }
            model.setLocalAlbumDataListener(this);
            model.init(handler);
            LocalAlbumContextHolder.getIns().setModel(model);
        }
    }

    /**
     * Completes setup once the model is ready. Messages 0 and 1 both apply preselected files,
     * reset the folder to ALL, give the model to the adapter and close the progress dialog. Only
     * message 1 may go on to open the camera.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The activity may be closing by the time the message arrives; its views and intent
            // are then left alone.
            if (LocalAlbumActivity.this.isFinishing()) {
                return;
            }
            if(msg.what==1||msg.what==0) {
                // Preselected files are checked before adapter.setModel, so cells bind with their
                // checks already in place.
                if (getIntent().hasExtra(REQUESTKEY_SELECTEDITEM)) {
                    ArrayList temp1 = (ArrayList) getIntent().getSerializableExtra(REQUESTKEY_SELECTEDITEM);
                    model.addCheckedItem(temp1);
                }
                onUpdateCountListener.onUpdateCount();
                currentFolderName = LocalAlbumModel.ALL;
                adapter.setModel(model);
                dismissProgressDialog();
            }
            if(msg.what==1 &&  getIntent().getBooleanExtra(REQUESTKEY_FORCAMERA,false)){
                takePhotoForResult();
            }
        }
    };

    @Override
    public void onInitComplete() {

    }

    private void initImageLoader() {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
                .tasksProcessingOrder(LocalAlbumSetting.QUEUETYPE)
                .threadPoolSize(LocalAlbumSetting.THRADPOOLSIZE)
                .threadPriority(Thread.NORM_PRIORITY);
        ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Positions come from the adapter's list for the current folder, and the same index is used
     * here against model.getFolder(currentFolderName).
     */
    private final OnRecyclerItemCLickLIstener onItemClickListener = new OnRecyclerItemCLickLIstener() {
        @Override
        public void onItemClick(View v, int position, Object... others) {
            if(PhotoTypeEnum.TAKEPHOTO == ((LocalFile) model.getFolder(currentFolderName).get(position)).getPhotoType()){
                takePhotoForResult();
                return;
            }
            // the "all" folder starts with the take-photo item, which the preview does not contain
            if(LocalAlbumModel.ALL.equals(currentFolderName)){
                position = position-1;
            }
            // Example: tapping grid index 4 in the all folder opens the preview at 3.
            LocalAlbumActivity.this.startPreviewAc(position, currentFolderName);
        }
    };

    /**
     * Keeps both buttons in step with the checked count. With none checked they are disabled and
     * show bare labels; with 2 checked and a limit of 6 they read "预览(2)" and "发送(2/6)".
     */
    private final LocalAlbumAdapter.OnUpdateCountListener onUpdateCountListener = new LocalAlbumAdapter.OnUpdateCountListener() {
        @Override
        public void onUpdateCount() {
            if (model.getCheckedItems().size() == 0) {
                previewButton.setEnabled(false);
                sendButton.setEnabled(false);
                previewButton.setText("预览");
                sendButton.setText("发送");
            } else {
                previewButton.setEnabled(true);
                sendButton.setEnabled(true);
                previewButton.setText("预览(" + model.getCheckedItems().size() + ")");
                sendButton.setText("发送(" + model.getCheckedItems().size() + "/" + LocalAlbumSetting.MAXCHECKITEMNUM + ")");
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The category dialog is built on first use and reused afterwards; each tap toggles it
        // between shown and hidden.
        if (R.id.category == v.getId()) {
            if (dialog == null) {
                dialog = new CategoryDialog(category_dialog, this, model);
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                dialog.show();
            }
        } else if (R.id.preview == v.getId()) {
            // With nothing checked the tap does nothing. Otherwise preview opens at position 0
            // with a null folder, so no extra_folder goes into the intent.
            if (model.getCheckedItems().isEmpty()) {
                return;
            }
            this.startPreviewAc(0, null);
        } else if (R.id.backward == v.getId()) {
            finish();
        } else if (R.id.sendButton == v.getId()) {
            LocalAlbumActivity.this.setBackAndFinish();
        }
    }

    /**
     * Both preview paths report back to onActivityResult under REQUESTCODE_PREVIEW; a null or
     * empty folder name leaves extra_folder out.
     */
    public void startPreviewAc(int position, String folderName) {
        Intent intent = new Intent(this, LocalPreviewActivity.class);
        intent.putExtra("extra_position", position);
        if (folderName != null && !folderName.isEmpty()) {
            intent.putExtra("extra_folder", folderName);
        }
        startActivityForResult(intent, REQUESTCODE_PREVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("localAlbum","onActivityResult");
        // Only a preview result carrying extra_backtype is acted on. The counts are refreshed
        // first in every such case, since the preview may have changed the selection.
        if (Activity.RESULT_OK == resultCode && REQUESTCODE_PREVIEW == requestCode) {
            if (data != null && data.hasExtra("extra_backtype")) {
                onUpdateCountListener.onUpdateCount();
                PreviewBackType type = (PreviewBackType) data.getSerializableExtra("extra_backtype");
                // UPDATE redraws the grid so check marks follow the preview; SEND returns the
                // selection at once.
                if (type == PreviewBackType.UPDATE) {
                    adapter.notifyDataSetChanged();
                } else if (type == PreviewBackType.SEND) {
                    setBackAndFinish();
                }
            }
        }else if(Activity.RESULT_OK == resultCode && REQUEST_CODE_CAMERA == requestCode){
            // The dialog stays up while the model reloads with the new photo; onUpdate or
            // onUpdateError closes it.
            showProgressDialog();
            model.updateFromCamera();
        }
    }

    /**
     * Returns the model's checked items to the caller as a serializable list under
     * RESULTKEY_LOCALALBUM.
     */
    private void setBackAndFinish() {
        Intent intent = new Intent();
        intent.putExtra(RESULTKEY_LOCALALBUM, (ArrayList) model.getCheckedItems());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Safe to call when the dialog is already hidden, as several load paths may each try to close
     * it.
     */
    private void dismissProgressDialog(){
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    private void showProgressDialog(){
        if(progressDialog!=null && !progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open category dialog first and leaves the activity only when no dialog is
        // showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called from the category dialog. It swaps the adapter to that folder's list, closes the
     * dialog and shows the folder name on the category button.
     */
    @Override
    public void onSelected(String category) {
        currentFolderName = category;
        adapter.setDatas(currentFolderName);
        dialog.dismiss();
        ((TextView) findViewById(R.id.category)).setText(category);
    }

    @Override
    protected void onDestroy() {
        Log.d("localAlbum","onDestroy");
        // The holder still points to the model after this; the next onCreate checks isDataRecycled
        // before reusing it.
        model.clear();
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * The model reloaded: the grid is redrawn and the counts refreshed.
     */
    @Override
    public void onUpdate() {
        Log.d("localAlbum","onUpdate");
        dismissProgressDialog();
        adapter.notifyDataSetChanged();
        // The cached category dialog is dropped, so the next category tap builds a new one from
        // the model's current data.
        dialog = null;
        onUpdateCountListener.onUpdateCount();
    }

    @Override
    public void onUpdateError(Exception e) {
        Log.d("localAlbum","onUpdateError");
        dismissProgressDialog();
        // Only a NullPointerException leads to a retry. The same model gets the intent's AlbumMode
        // again, is re-initialised with the handler and a 0 argument, and is cached again. Any
        // other error only closes the dialog.
        if(e instanceof NullPointerException){
            if(getIntent().hasExtra(REQUESTKEY_ALBUMMODE)){
                model.setAlbumMode((AlbumMode) getIntent().getSerializableExtra(REQUESTKEY_ALBUMMODE));
            }
            model.setLocalAlbumDataListener(this);
            model.init(handler,0);
            LocalAlbumContextHolder.getIns().setModel(model);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("localAlbum","onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d("localAlbum","onRestoreInstanceState");
    }
}
