// Shared by the stand-ins of the picker libraries (EasyPhotos, lijunguan imgselector, droidninja FilePicker):
// a screen without a view that opens the system picker and turns its answer into the result the library's
// callers read. Not part of any library.
package stubs.picker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class SystemPickerActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    /** The system picker to open. */
    protected abstract Intent pickerIntent();

    /** The result for the caller, from the picked documents (at least one). */
    protected abstract Intent resultFor(List<Uri> picked) throws IOException;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(pickerIntent(), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Uri> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
            if (picked.isEmpty() && data.getData() != null) {
                picked.add(data.getData());
            }
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            try {
                setResult(RESULT_OK, resultFor(picked));
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }

    /** A file path for the uri: its own for a file uri, else a copy in the cache named as the document. */
    public static File toFile(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String name = null;
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                name = c.getString(0);
            }
        } catch (RuntimeException ignored) {
            // providers without a display name
        }
        if (name == null) {
            name = uri.getLastPathSegment() == null ? "picked" : new File(uri.getLastPathSegment()).getName();
        }
        File dir = new File(context.getCacheDir(), "picked/" + System.nanoTime());
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create " + dir);
        }
        File out = new File(dir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                os.write(buf, 0, n);
            }
        }
        return out;
    }
}
