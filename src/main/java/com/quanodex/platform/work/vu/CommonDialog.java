/*
 * Dialog subclass that uses the app's dialog style by default; both constructors are private, so
 * instances can be made only from inside this class, including its nested Builder.
 */
package com.quanodex.platform.work.vu;

import android.app.Dialog;
import android.content.Context;

import com.quanodex.platform.work.R;

public class CommonDialog extends Dialog{


    private CommonDialog(Context context) {
        super(context, R.style.dialog);
    }

    private CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder{

    }
}
