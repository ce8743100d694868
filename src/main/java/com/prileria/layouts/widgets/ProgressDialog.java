/*
 * Shows a cancelable themed dialog with a text label and an image that plays a loading animation
 * while it is on screen. show starts the animation and dismiss clears it. Cancelling the dialog,
 * for example with the back button, cancels the attached AsyncTask if one was supplied.
 */
package com.prileria.layouts.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.prileria.layouts.R;

public class ProgressDialog extends Dialog
{
  private TextView mTextView;
  private View mImageView;
  // Cancelling the dialog also cancels the attached task, if any
  private final DialogInterface.OnCancelListener mCancelListener = new DialogInterface.OnCancelListener()
  {
    public void onCancel(DialogInterface dialog)
    {
      // Passing true lets cancel interrupt the task's running thread. A dialog built without a
      // task leaves this field null, so cancelling does nothing extra.
      if (ProgressDialog.this.mAsyncTask != null)
        ProgressDialog.this.mAsyncTask.cancel(true);
    }
  };
  AsyncTask mAsyncTask = null;

  public ProgressDialog(Context context)
  {
    super(context, R.style.Theme_Light_CustomDialog);
    setCancelable(true);
    setContentView(R.layout.progress_submit_view);
    this.mTextView = ((TextView)findViewById(R.id.textview));
    // This is the default label; the overloaded constructors overwrite it after this constructor
    // returns.
    this.mTextView.setText(R.string.progress_submit);
    this.mImageView = findViewById(R.id.imageview);
    setOnCancelListener(this.mCancelListener);
  }

  public ProgressDialog(Context context, int textResId)
  {
    this(context);
    this.mTextView.setText(textResId);
  }

  public ProgressDialog(Context context, CharSequence text)
  {
    this(context);
    this.mTextView.setText(text);
  }

  public ProgressDialog(Context context, CharSequence text, AsyncTask asyncTask)
  {
    this(context, text);
    this.mAsyncTask = asyncTask;
  }

  public ProgressDialog(Context context, AsyncTask asyncTask)
  {
    this(context);
    this.mAsyncTask = asyncTask;
  }

  public final void dismiss()
  {
    super.dismiss();
    // Stops the loading animation that show started on the image.
    this.mImageView.clearAnimation();
  }

  public final void setPressText(CharSequence text)
  {
    // A null or empty text hides the label instead of leaving a blank gap. A later non-empty call
    // shows it again.
    if ((text == null) || (text.length() == 0))
    {
      this.mTextView.setVisibility(View.GONE);
      return;
    }
    this.mTextView.setText(text);
    this.mTextView.setVisibility(View.VISIBLE);
  }

  public final void show()
  {
    super.show();
    // The animation is loaded fresh on every show, so a reopened dialog restarts it.
    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading);
    this.mImageView.startAnimation(animation);
  }
}
