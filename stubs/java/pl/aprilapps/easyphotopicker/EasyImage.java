// Stand-in for EasyImage (pl.aprilapps.easyphotopicker): opens the system gallery/document picker (with the
// camera offered beside it) or the camera with real intents, and hands the picked or captured images back as
// files: picks are copied into the app's cache, the camera writes into cache/EasyImage through
// EasyImageFileProvider.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubs.picker.SystemPickerActivity;

public class EasyImage {
    private static final int REQUEST_CHOOSER = 0x6A61;
    private static final int REQUEST_CAMERA = 0x6A62;

    public interface Callbacks {
        void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source);

        void onImagePickerError(Throwable error, MediaSource source);

        void onCanceled(MediaSource source);
    }

    private final Context context;
    private final boolean copyImagesToPublicGalleryFolder;
    private final String folderName;
    private final boolean allowMultiple;
    private File cameraFile;

    private EasyImage(Builder builder) {
        context = builder.context.getApplicationContext() == null ? builder.context : builder.context.getApplicationContext();
        copyImagesToPublicGalleryFolder = builder.copyImagesToPublicGalleryFolder;
        folderName = builder.folderName;
        allowMultiple = builder.allowMultiple;
    }

    public static class Builder {
        private final Context context;
        private boolean copyImagesToPublicGalleryFolder;
        private String folderName = "EasyImage";
        private boolean allowMultiple;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCopyImagesToPublicGalleryFolder(boolean copy) {
            this.copyImagesToPublicGalleryFolder = copy;
            return this;
        }

        /** The gallery folder that captured photos are copied to. */
        public Builder setFolderName(String folderName) {
            this.folderName = folderName;
            return this;
        }

        public Builder allowMultiple(boolean allowMultiple) {
            this.allowMultiple = allowMultiple;
            return this;
        }

        public EasyImage build() {
            return new EasyImage(this);
        }
    }

    public void openChooser(Activity activity) {
        activity.startActivityForResult(chooserIntent(), REQUEST_CHOOSER);
    }

    public void openChooser(Fragment fragment) {
        fragment.startActivityForResult(chooserIntent(), REQUEST_CHOOSER);
    }

    public void openCameraForImage(Activity activity) {
        activity.startActivityForResult(cameraIntent(), REQUEST_CAMERA);
    }

    public void openCameraForImage(Fragment fragment) {
        fragment.startActivityForResult(cameraIntent(), REQUEST_CAMERA);
    }

    private Intent chooserIntent() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        Intent chooser = Intent.createChooser(pick, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent()});
        return chooser;
    }

    private Intent cameraIntent() {
        File dir = new File(context.getCacheDir(), "EasyImage");
        dir.mkdirs();
        cameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".easyphotopicker.fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.setClipData(ClipData.newRawUri("", uri));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Handles the answer of openChooser / openCameraForImage; other request codes are ignored. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQUEST_CHOOSER && requestCode != REQUEST_CAMERA) {
            return;
        }
        List<Uri> picked = new ArrayList<>();
        if (requestCode == REQUEST_CHOOSER && data != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount() && (allowMultiple || i == 0); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
            if (picked.isEmpty() && data.getData() != null) {
                picked.add(data.getData());
            }
        }
        MediaSource source = picked.isEmpty() ? MediaSource.CAMERA_IMAGE : MediaSource.CHOOSER;
        if (resultCode != Activity.RESULT_OK) {
            deleteEmptyCameraFile();
            callbacks.onCanceled(source);
            return;
        }
        try {
            List<MediaFile> files = new ArrayList<>();
            for (Uri uri : picked) {
                files.add(new MediaFile(SystemPickerActivity.toFile(activity, uri)));
            }
            if (picked.isEmpty()) {
                if (cameraFile == null || cameraFile.length() == 0) {
                    deleteEmptyCameraFile();
                    throw new IOException("the camera returned no photo");
                }
                if (copyImagesToPublicGalleryFolder) {
                    MediaStore.Images.Media.insertImage(activity.getContentResolver(), cameraFile.getAbsolutePath(),
                            folderName + "_" + cameraFile.getName(), null);
                }
                files.add(new MediaFile(cameraFile));
            } else {
                deleteEmptyCameraFile();
            }
            callbacks.onMediaFilesPicked(files.toArray(new MediaFile[0]), source);
        } catch (IOException e) {
            callbacks.onImagePickerError(e, source);
        }
    }

    private void deleteEmptyCameraFile() {
        if (cameraFile != null && cameraFile.length() == 0) {
            cameraFile.delete();
        }
    }
}
