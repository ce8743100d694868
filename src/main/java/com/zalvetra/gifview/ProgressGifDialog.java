/*
 * A dialog that shows the loading01 GIF in the GifView from its layout, reloading each time it
 * starts and cancelling the load when it stops; a touch outside does not close it.
 */
package com.zalvetra.gifview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class ProgressGifDialog extends Dialog {

    private GifView gifView;

    public ProgressGifDialog(Context context) {
        super(context, R.style.at_dialog);
    }

    public ProgressGifDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asynctask_gifview);
        setCanceledOnTouchOutside(false);
        gifView = (GifView) findViewById(R.id.o_gifview);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Done in onStart, not onCreate, so each time the dialog is shown again the load is
        // requested again.
        gifView.loadGif(R.drawable.loading01);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters the view so a decode finishing after the dialog stops is not delivered to
        // it.
        gifView.cancleLoad();
    }

}
