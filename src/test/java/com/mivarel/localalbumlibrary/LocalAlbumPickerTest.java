package com.mivarel.localalbumlibrary;

import static com.quanodex.platform.work.AppTestSupport.app;
import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static com.quanodex.platform.work.AppTestSupport.shoot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivarel.localalbumlibrary.core.AlbumMode;
import com.mivarel.localalbumlibrary.core.LocalAlbumContextHolder;
import com.mivarel.localalbumlibrary.core.LocalAlbumSelector;
import com.mivarel.localalbumlibrary.core.LocalAlbumSetting;
import com.mivarel.localalbumlibrary.core.LocalFile;
import com.mivarel.localalbumlibrary.view.LocalAlbumActivity;
import com.mivarel.localalbumlibrary.view.LocalPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** L2: the album picker lists the device's pictures by folder, keeps the limit, previews and returns them. */
@RunWith(RobolectricTestRunner.class)
public class LocalAlbumPickerTest {
    private Activity host;
    private int maxCount;

    @Before
    public void setUp() {
        maxCount = LocalAlbumSetting.MAXCHECKITEMNUM;
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the holder keeps the model of an earlier picker in this JVM
        LocalAlbumContextHolder.getIns().setModel(null);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // the picker sets the app-wide limit it was asked for
        LocalAlbumSetting.MAXCHECKITEMNUM = maxCount;
    }

    @Test
    public void picksFromFoldersUpToTheLimitAndReturnsThem() throws Exception {
        File dir = Files.createTempDirectory("album").toFile();
        String a = addPicture(new File(dir, "Camera/a.png"));
        String b = addPicture(new File(dir, "Camera/b.png"));
        addPicture(new File(dir, "Screenshots/c.png"));

        LocalAlbumSelector.getInstance().AlbumMode(AlbumMode.MODEIMAGE).maxPhotoCount(2).askForPhoto(host);
        LocalAlbumActivity album = open(host, LocalAlbumActivity.class, 4);
        RecyclerView grid = album.findViewById(R.id.recyclerview);
        // the take-photo cell and the three pictures
        assertTrue(idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4));

        album.findViewById(R.id.category).performClick();
        ViewGroup dialog = album.findViewById(R.id.category_dialog);
        assertTrue(idleUntil(() -> texts(dialog, R.id.category_name).size() == 3));
        assertEquals(List.of("所有图片", "Camera", "Screenshots"), texts(dialog, R.id.category_name));
        assertEquals(List.of("3张", "2张", "1张"), texts(dialog, R.id.category_count));

        chooseFolder(album, dialog, "Camera");
        assertEquals(2, grid.getAdapter().getItemCount());
        check(grid, 0);
        check(grid, 1);
        TextView send = album.findViewById(R.id.sendButton);
        assertEquals("发送(2/2)", send.getText().toString());

        // a third picture is refused
        album.findViewById(R.id.category).performClick();
        chooseFolder(album, dialog, "Screenshots");
        check(grid, 0);
        assertEquals("选择的图片不能大于2张!", ShadowToast.getTextOfLatestToast());
        assertFalse(checkBox(grid, 0).isChecked());
        assertEquals("发送(2/2)", send.getText().toString());

        album.findViewById(R.id.preview).performClick();
        LocalPreviewActivity preview = open(album, LocalPreviewActivity.class, 8);
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.currentIndex)).getText().toString());
        preview.findViewById(R.id.sendButton).performClick();
        deliver(preview, album);

        // the preview's send returns the selection to the caller at once
        assertEquals(List.of(a, b), returned(album));
    }

    @Test
    public void cameraPictureIsAddedCheckedAndReturned() throws Exception {
        LocalAlbumSelector.getInstance().AlbumMode(AlbumMode.MODEIMAGE).maxPhotoCount(3).askForCamera(host);
        LocalAlbumActivity album = open(host, LocalAlbumActivity.class, 4);
        assertTrue(idleUntil(() -> shadowOf(album).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult camera = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shoot(camera.intent);
        shadowOf(album).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // the album asks the media scanner for the new file, which the scanner then indexes
        List<Intent> broadcasts = shadowOf((Application) app()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        String shot = addPicture(new File(scan.getData().getPath()));

        TextView send = album.findViewById(R.id.sendButton);
        assertTrue(idleUntil(() -> "发送(1/3)".equals(send.getText().toString()), 3000));
        send.performClick();
        assertEquals(List.of(shot), returned(album));
    }

    /** Writes a small PNG and puts it into the media store, as the camera or a download would. */
    private static String addPicture(File file) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.SIZE, (int) file.length());
        values.put(MediaStore.Images.Media.ORIENTATION, 0);
        app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }

    /** Starts the activity that {@code from} asked for with this request code, as the system would. */
    private static <T extends Activity> T open(Activity from, Class<T> cls, int requestCode) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return Robolectric.buildActivity(cls, next.intent).setup().get();
    }

    /** Hands the finished activity's result back to the one that started it. */
    private static void deliver(Activity finished, Activity to) {
        assertTrue(finished.isFinishing());
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The paths the finished picker hands to LocalAlbumSelector's listener in the host. */
    private static List<String> returned(LocalAlbumActivity album) {
        assertTrue(album.isFinishing());
        List<String> paths = new ArrayList<>();
        LocalAlbumSelector.getInstance().handleResult(4, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent(),
                new LocalAlbumSelector.OnLocalAlbumListener() {
                    @Override
                    public void onPhoto(ArrayList<LocalFile> photo) {
                        for (LocalFile file : photo) {
                            paths.add(file.getPath());
                        }
                    }

                    @Override
                    public void onPhotoError() {
                        throw new AssertionError("no pictures returned");
                    }
                });
        return paths;
    }

    private static void chooseFolder(LocalAlbumActivity album, ViewGroup dialog, String name) {
        assertTrue(idleUntil(() -> rowOf(dialog, name) != null));
        rowOf(dialog, name).performClick();
        assertTrue(idleUntil(() -> name.equals(((TextView) album.findViewById(R.id.category)).getText().toString())));
    }

    private static void check(RecyclerView grid, int position) {
        // the box is enabled once the picture is loaded
        assertTrue(idleUntil(() -> checkBox(grid, position) != null && checkBox(grid, position).isEnabled()));
        checkBox(grid, position).performClick();
        assertTrue(idleUntil(() -> !grid.hasPendingAdapterUpdates()));
    }

    private static CheckBox checkBox(RecyclerView grid, int position) {
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        return holder == null ? null : (CheckBox) holder.itemView.findViewById(R.id.checkBox);
    }

    private static View rowOf(ViewGroup root, String name) {
        for (View v : views(root, R.id.category_name)) {
            if (name.equals(((TextView) v).getText().toString())) {
                return (View) v.getParent();
            }
        }
        return null;
    }

    private static List<String> texts(ViewGroup root, int id) {
        List<String> texts = new ArrayList<>();
        for (View v : views(root, id)) {
            texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    private static List<View> views(ViewGroup root, int id) {
        List<View> found = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child.getId() == id) {
                found.add(child);
            }
            if (child instanceof ViewGroup) {
                found.addAll(views((ViewGroup) child, id));
            }
        }
        return found;
    }

    /** The media store of the device: the image rows inserted by the test, no thumbnails, no videos. */
    public static class MediaProvider extends ContentProvider {
        private static final List<ContentValues> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            images.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                return cursor;
            }
            for (ContentValues row : images) {
                if (selection != null && !row.getAsString(MediaStore.Images.Media.DATA).equals(args[0])) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            row.put(MediaStore.Images.Media._ID, images.size() + 1);
            images.add(row);
            return ContentUris.withAppendedId(uri, images.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
