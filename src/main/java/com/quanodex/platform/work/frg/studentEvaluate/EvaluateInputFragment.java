/*
 * Collects a student evaluation made of typed text, one recorded voice clip and a small set of
 * pictures, and hands them back to the launching screen through the activity result.
 * onActivityCreated first prefills the form from the launching intent, using the same three keys
 * that the send button later writes into the result, and then wires up the panel, keyboard, button
 * and voice listeners. Recording is driven through VoiceHelper: onStartRecord names the clip in
 * saveVoiceName, and the recognition callback, the play button and the send button each rebuild
 * the file path from that name. Pictures come from ImageSelector through onActivityResult and are
 * shown in the gallery adapter, whose list is also what gets sent back.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.StringUtils;
import com.mivarel.localalbumlibrary.core.LocalAlbumSetting;
import com.mivarel.localalbumlibrary.core.LocalFile;
import com.mivarel.localalbumlibrary.core.OnRecyclerItemCLickLIstener;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.frg.PicPreViewFragment;
import com.quanodex.platform.work.inter.VoicEditControler;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.VoiceHelper;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateInputFragmentVu;
import com.quanodex.platform.work.widget.EvaluateInputPanle;
import com.quanodex.platform.work.widget.XBKeyBordView;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerHelper;

import io.github.lijunguan.imgselector.ImageSelector;
import io.github.lijunguan.imgselector.OnImageSelectorListener;

import java.util.ArrayList;

/**
 * 加载基础的数据和界面
 *
 */
public class EvaluateInputFragment extends BaseBannerOnePagePresenterFragment<EvaluateInputFragmentVu>
        implements EmptyActivity.IFragmentOnKeyDownHandler {

    /**
     * These keys are read from the incoming intent to prefill the form and are written to the
     * result intent on send, so a caller can pass a previous result straight back in to edit it.
     */
    public static final String RESULTKEY_FORTEXT = "resultkey_fortext";
    public static final String RESULTKEY_FORVOICEPATH = "resultkey_forvoicepath";
    public static final String RESULTKEY_FORPICPATH = "resultkey_forpicpath";


    /**
     * Bare clip name, without the save directory or the ".wav" extension. It stays null until a
     * clip is loaded or a recording starts, and while it is null or empty no voice path is
     * returned on send.
     */
    private String saveVoiceName;

    @Override
    protected Class<EvaluateInputFragmentVu> getVuClass() {
        return EvaluateInputFragmentVu.class;
    }

    /**
     * 播放语音的指令
     */
    private View.OnClickListener voicePlayerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The file path is rebuilt as save directory + saveVoiceName + ".wav". It has to match
            // the name that recording used, otherwise the wrong clip or no clip is played.
            VoicePlayerHelper.getInstance().playVoiceAt(getContext(), VoiceHelper.getInstance().getVoiceSavePath()
                            + saveVoiceName + ".wav",
                    vu.voicePlayerView, null);
        }
    };


    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);

        // Each of the three parts is optional and is restored only when its key is present.
        final Intent intent = getActivity().getIntent();
        if (intent.hasExtra(RESULTKEY_FORTEXT)) {
            vu.edittext.setText(intent.getStringExtra(RESULTKEY_FORTEXT));
        }
        if (intent.hasExtra(RESULTKEY_FORVOICEPATH)) {
            String voicePath = intent.getStringExtra(RESULTKEY_FORVOICEPATH);
            MediaPlayer mediaPlayer = null;
            try {
                // MediaPlayer.create returns null when the file cannot be prepared. The
                // getDuration call then throws, the catch skips the voice view, and saveVoiceName
                // is left unset, so no voice is sent back.
                mediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(voicePath));
                vu.setVoiceView(voicePlayerListener, mediaPlayer.getDuration());
                // Strips the directory and the extension to recover the bare name. For example,
                // "<saveDir>123.wav" becomes "123", which the play and send paths later turn back
                // into the full path.
                saveVoiceName = voicePath.replace(VoiceHelper.getInstance().getVoiceSavePath(), "")
                        .replace(".wav", "");
            } catch (Exception e) {
                // 语音文件无法加载时不显示语音
            } finally {
                if (mediaPlayer != null) {
                    // The player is created only to read the clip length, so it is released on
                    // every path, including failure.
                    mediaPlayer.release();
                }
            }
        }

        if (intent.hasExtra(RESULTKEY_FORPICPATH)) {
            // The extra must hold an ArrayList of LocalFile, which is the same type the send
            // button puts under this key.
            ArrayList<LocalFile> localFiles = (ArrayList<LocalFile>) intent.getSerializableExtra(RESULTKEY_FORPICPATH);
            vu.setGalleryView(localFiles);
            // The item click listener is attached right after setGalleryView in both places that
            // fill the gallery.
            vu.adapter.setOnRecyclerItemCLickLIstener(onRecyclerItemCLickLIstener);
        }

        vu.ctbBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.ctbTitleLabel.setText(getResources().getString(R.string.pop_item_student_dp));
        vu.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.btnSend.setOnClickListener(comfirmListener);
        /**
         * 初始化语音服务
         */
        VoiceHelper.getInstance().initVoice(getActivity().getApplicationContext(), mVoiceReslutCallBack);
        // The panel's record start and stop are routed to voicEditControler. That controller
        // depends on VoiceHelper having just been initialised with mVoiceReslutCallBack.
        vu.evaluatePanle.setVoicEditControler(voicEditControler);
        /**
         * 关键点 面板
         */
        vu.evaluatePanle.setOnPanleChooseListener(onPanleChooseListener);

        vu.edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press on the text field hides the voice panel. Returning false lets the
                // EditText still handle the touch to place the cursor and open the keyboard.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    vu.evaluatePanle.hideVoicePanle();
                return false;
            }
        });

        vu.root.setOnKeyBordListener(new XBKeyBordView.OnKeyBordListener() {
            @Override
            public void onKeyBordShow(int height) {
                // The panel is sized to the keyboard height, and 0 on hide puts it back to its
                // no-keyboard layout.
                vu.evaluatePanle.configureWithKeyBord(height);
            }

            @Override
            public void onKeyBordHide() {
                vu.evaluatePanle.configureWithKeyBord(0);
            }
        });

    }

    /**
     * 选择图片的回调。
     *
     * @param paramInt1
     * @param paramInt2
     * @param paramIntent
     */
    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);

        // ImageSelector checks the request and result codes itself and reports only the selected
        // file paths.
        ImageSelector.getInstance().handleResultPic(paramInt1, paramInt2, paramIntent, new OnImageSelectorListener() {

            @Override
            public void onSelectError() {

            }

            @Override
            public void onImageSelect(ArrayList<String> images) {
                // Only paths come back from the selector, so each one is wrapped in a new
                // LocalFile before the list goes to the gallery.
                ArrayList<LocalFile> smallFileItems = new ArrayList<>();
                for (String s : images) {
                    LocalFile imgFile = new LocalFile();
                    imgFile.setPath(s);
                    smallFileItems.add(imgFile);
                }
                vu.setGalleryView(smallFileItems);
                vu.adapter.setOnRecyclerItemCLickLIstener(onRecyclerItemCLickLIstener);
            }

        });
    }

    @Override
    public void onStop() {
        // Stops any clip that is playing when the screen is no longer visible.
        VoicePlayerHelper.getInstance().onStop();
        super.onStop();
    }

    /**
     * 某些资源必须释放否则会oom
     */
    @Override
    public void onDestroy() {
        // Both helpers are shared singletons, so the recognizer and the player are released here
        // when this screen goes away.
        VoiceHelper.getInstance().release();
        VoicePlayerHelper.getInstance().onDestroy();
        super.onDestroy();
    }


    /**
     * 打印语音识别的结果
     *
     * @param results
     */
    private void printResult(RecognizerResult results) {
        // Writes the recognized text into the text field through CommonUtil.
        CommonUtil.setEditTextContent(vu.edittext, VoiceHelper.getInstance().getResultText(results).toString());
    }


    /**
     * 确认后返回文字、语音和图片结果
     */
    private View.OnClickListener comfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each part is added only when it is non-empty, so the caller treats a missing key as
            // "nothing entered" for that part.
            final Intent intent = new Intent();
            if (!StringUtils.isEmpty(vu.edittext.getText().toString())) {
                intent.putExtra(RESULTKEY_FORTEXT, vu.edittext.getText().toString());
            }
            if (!StringUtils.isEmpty(saveVoiceName)) {
                intent.putExtra(RESULTKEY_FORVOICEPATH, VoiceHelper.getInstance().getVoiceSavePath()
                        + saveVoiceName + ".wav");
            }
            if (vu.adapter != null && !CollectionUtils.isEmpty(vu.adapter.getAlbumData())) {
                intent.putExtra(RESULTKEY_FORPICPATH, vu.adapter.getAlbumData());
            }
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }

    };

    private VoiceHelper.VoiceResultCallBack mVoiceReslutCallBack = new VoiceHelper.VoiceResultCallBack() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Only the final recognition chunk is handled here. It reopens the just-recorded file
            // to read its length and show the play view. If vu is null or the file cannot be
            // opened, no voice view appears.
            if (isLast && vu != null) {
                MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(VoiceHelper.getInstance().getVoiceSavePath()
                        + saveVoiceName + ".wav"));

                if (mediaPlayer != null) {
                    vu.setVoiceView(voicePlayerListener, mediaPlayer.getDuration());
                    mediaPlayer.release();
                }
            }
        }

        @Override
        public void onError(SpeechError error) {

        }
    };

    /**
     * 语音输入方法的回调
     */
    VoicEditControler voicEditControler = new VoicEditControler() {
        @Override
        public void onStartRecord() {
            // Recording is refused while a clip is playing, and saveVoiceName keeps its old value.
            if (VoicePlayerHelper.getInstance().isPlaying()) {
                ToastUtil.showMessage("正在播放录音!!");
                return;
            }
            // The current time in milliseconds becomes the file name, for example 123 gives
            // "123.wav" in the save directory. A new recording replaces the name, so only the
            // latest clip is played and sent.
            saveVoiceName = String.valueOf(System.currentTimeMillis());
            VoiceHelper.getInstance().startReconise(false, saveVoiceName, getView());
        }

        @Override
        public void onStopRecord() {
            Log.d("evaluate","onStopRecord");
            // Stops listening. The final result then arrives in mVoiceReslutCallBack.onResult with
            // isLast set.
            VoiceHelper.getInstance().stopListening();
        }

        @Override
        public void onSubmitRecord(String text) {
        }
    };

    private EvaluateInputPanle.OnPanleChooseListener onPanleChooseListener = new EvaluateInputPanle.OnPanleChooseListener() {
        @Override
        public void onCameraChoose() {
            // The camera path is blocked once the gallery already holds
            // LocalAlbumSetting.MAXCHECKITEMNUM items.
            if (vu.adapter != null && vu.adapter.getAlbumData().size() >= LocalAlbumSetting.MAXCHECKITEMNUM)
                Toast.makeText(getContext(), "选择的图片不能大于3张!", Toast.LENGTH_SHORT).show();
            else {
                // The current picture paths are passed as already checked so the selector opens
                // with them selected. The list stays null when there are no pictures.
                ArrayList<String> checkedItems = null;
                if (vu.adapter != null && !CollectionUtils.isEmpty(vu.adapter.getAlbumData())) {
                    checkedItems = new ArrayList<>();
                    for (LocalFile localFile : vu.adapter.getAlbumData())
                        checkedItems.add(localFile.getPath());
                }
                int themeColorId = CommonUtil.getCurrentThemeColor(getContext());

                // Opens the selector with the camera tile shown, at most 3 items and 3 columns.
                // Its result comes back to this fragment's onActivityResult.
                ImageSelector.getInstance().setSelectModel(1)
                        .setMaxCount(3).setGridColumns(3).setShowCamera(true)
                        .setCheckedItem(checkedItems)
                        .setToolbarColor(getResources().getColor(themeColorId))
                        .startSelect(EvaluateInputFragment.this);
            }
        }

        @Override
        public void onVoiceChoose() {

        }

        @Override
        public void onGalleryChoose() {

            // The gallery path uses the same setup without the camera tile and without a count
            // check before opening.
            ArrayList<String> checkedItems = null;
            if (vu.adapter != null && !CollectionUtils.isEmpty(vu.adapter.getAlbumData())) {
                checkedItems = new ArrayList<>();
                for (LocalFile localFile : vu.adapter.getAlbumData())
                    checkedItems.add(localFile.getPath());
            }
            int themeColorId = CommonUtil.getCurrentThemeColor(getContext());

            ImageSelector.getInstance().setSelectModel(1)
                    .setMaxCount(3).setGridColumns(3).setShowCamera(false)
                    .setCheckedItem(checkedItems)
                    .setToolbarColor(getResources().getColor(themeColorId))
                    .startSelect(EvaluateInputFragment.this);
        }
    };

    OnRecyclerItemCLickLIstener onRecyclerItemCLickLIstener = new OnRecyclerItemCLickLIstener() {
        @Override
        public void onItemClick(View v, int position, Object... data) {
            // Opens the preview at the tapped position with the full current picture list.
            final Intent intent = EmptyActivity.newIntent(getContext(), PicPreViewFragment.class);
            intent.putExtra("key_pos", position);
            intent.putExtra("key_pics", vu.adapter.getAlbumData());
            intent.putExtra("extra_statusbar_color", Color.parseColor("#313237"));//通知栏背景颜色
            startActivity(intent);
        }
    };

    /**
     * 键盘事件的响应
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, an open voice panel is only hidden. Otherwise the activity finishes without
        // calling setResult, so the caller gets no data. Both branches return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (vu.evaluatePanle.isVoiceInputPanleVisible()) {
                vu.evaluatePanle.hideVoicePanle();
                return false;
            } else {
                getActivity().finish();
            }
        }
        return false;
    }

}
