// Stand-in for AndFix (com.alipay.euler.andfix), Alipay's hot-patch library, which cannot be rebuilt: patches
// are accepted and kept track of but never applied (the app runs its own code unchanged).
package com.alipay.euler.andfix.patch;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PatchManager {
    public PatchManager(Context context) {
    }

    public void init(String appVersion) {
    }

    public void loadPatch() {
    }

    public void addPatch(String path) throws IOException {
        if (!new File(path).exists()) {
            throw new FileNotFoundException(path);
        }
    }
}
