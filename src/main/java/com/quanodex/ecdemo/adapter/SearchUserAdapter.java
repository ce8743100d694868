/*
 * Shows user search results in a RecyclerView, one row per UserInfoEntity, and hands the tapped
 * user back to the calling Activity. updateItems refills the shared datas list and sets whether
 * rows animate. onCreateViewHolder picks a layout from getItemViewType, and onBindViewHolder runs
 * the entry animation and then fills the row. Binding stores the row's position as the layout's
 * tag, so the single click listener can find the entry and put it into the result Intent.
 */
package com.quanodex.ecdemo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.layouts.BorderRelativeLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.UpdateItemRecyclerViewAdapter;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.quanodex.platform.work.network.AccessServer;
import com.quanodex.platform.work.utils.CommonUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class SearchUserAdapter extends UpdateItemRecyclerViewAdapter<UserInfoEntity> {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Theme {
    }

    /**
     * Extra key for the chosen user in the result Intent; readers of the result must use the same
     * key.
     */
    public static final String RETURN_KEY_ITEM = "ITEM";

    private static final int VIEW_TYPE_DEFAULT = 0xb0;
    private static final int VIEW_TYPE_TITLE_TIPS = 0x24f;
    /**
     * Highest position that has already slid in; -1 lets position 0 animate first, and it only
     * grows, so scrolling back never replays an animation.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Set by updateItems; while false, runEnterAnimation returns at once.
     */
    private boolean animateItems = false;
    private final EditText searchContext;


    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.morentouxiang)//加载失败的时候显示的
            .cacheOnDisk(true)
            .build();

    /**
     * With the check in runEnterAnimation, only positions 0 to 3 animate: position 4 gives 4 >= 4
     * and returns.
     */
    private static final int ANIMATED_ITEMS_COUNT = 5;

    public SearchUserAdapter(Context context, EditText searchContext) {
        super(context);
        this.searchContext = searchContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UserDefaultViewHoder defaultViewHoder;
        // Any other type gets the tips layout; getItemViewType returns that only for position 0.
        if (viewType == VIEW_TYPE_DEFAULT) {
            defaultViewHoder = new UserDefaultViewHoder(LayoutInflater.from(context).inflate(R.layout.item_search_user_layout, parent, false));
        } else {
            // The tips holder subclasses the default one, so its layout is bound the same way and
            // must also hold icon, textView5 and user_layout.
            defaultViewHoder = new UserTipsViewHoder(LayoutInflater.from(context).inflate(R.layout.item_search_user_tips_layout, parent, false));
        }
        // One listener is shared by all rows; it finds the clicked entry through the position tag
        // bindUserItem sets on userLayout.
        defaultViewHoder.userLayout.setOnClickListener(itemClickListener);

        return defaultViewHoder;
    }

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CommonUtil.hideKeyboard(searchContext);
            int position = (Integer) v.getTag();
            UserInfoEntity item = (UserInfoEntity) datas.get(position);
            Intent returnIntent = new Intent();
            returnIntent.putExtra(RETURN_KEY_ITEM, (Parcelable) item);
            // Only an Activity context receives the result and is closed; otherwise a click just
            // hides the keyboard.
            if (context instanceof Activity) {
                ((Activity) context).setResult(Activity.RESULT_OK, returnIntent);
                ((Activity) context).finish();
            }
        }
    };

    private void runEnterAnimation(View view, int position) {
        if (!animateItems || position >= ANIMATED_ITEMS_COUNT - 1) {
            return;
        }

        // Positions at or below lastAnimatedPosition are skipped, so each position slides in once.
        if (position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            // Each row starts a full screen height below its place and slides up to 0 over 700 ms,
            // slowing with factor 3.
            view.setTranslationY(JoyeEnvironment.Instance.getScreenHeight());
            view.animate()
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator(3.f))
                    .setDuration(700)
                    .start();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        runEnterAnimation(holder.itemView, position);
        // Every holder is cast to the default type, which also fits the tips holder as its
        // subclass.
        bindUserItem(position, (UserDefaultViewHoder) holder);
    }

    private void bindUserItem(final int position, UserDefaultViewHoder userDefaultViewHoder) {
        // getLocationOnScreen writes x to index 0 and y to index 1; the icon's x becomes both
        // border insets.
        int[] iconNow = new int[2];
        userDefaultViewHoder.icon.getLocationOnScreen(iconNow);
        userDefaultViewHoder.userLayout.setBorderTopPaddingLeft(iconNow[0]);
        userDefaultViewHoder.userLayout.setBorderTopPaddingRight(iconNow[0]);
        userDefaultViewHoder.userLayout.setBorders(0x04);
        userDefaultViewHoder.userLayout.setBorderWidth(CommonUtil.dip2px(context, 1.0f));
        userDefaultViewHoder.userLayout.setBorderColor(context.getResources().getColor(R.color.com_border));

        userDefaultViewHoder.textView5.setText(((UserInfoEntity) getDatas().get(position)).getName());
        // This tag is the index the click listener reads back from datas.
        userDefaultViewHoder.userLayout.setTag(position);
        // The image URL is built from the user id; on failure the options show the default avatar.
        ImageLoader.getInstance().displayImage(AccessServer.picSmallAppend(((UserInfoEntity) getDatas().get(position)).getUserId()), userDefaultViewHoder.icon, options);
    }


    @Override
    public void updateItems(List<UserInfoEntity> items, boolean animated) {
        // The same list is refilled in place; lastAnimatedPosition is not reset, so earlier
        // positions do not animate again.
        datas.clear();
        datas.addAll(items);
        this.animateItems = animated;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 always uses the tips layout, yet it is still bound with the first entry's
        // data.
        if (position == 0) {
            return VIEW_TYPE_TITLE_TIPS;
        }
        return VIEW_TYPE_DEFAULT;
    }

    /**
     * The generated binder fills these package-private fields when ButterKnife.bind runs in the
     * constructor.
     */
    public static class UserDefaultViewHoder extends RecyclerView.ViewHolder {

        ImageView icon;

        TextView textView5;

        BorderRelativeLayout userLayout;

        public UserDefaultViewHoder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Does nothing here, and the tips holder's override only calls this.
         */
        public void showTips() {
        }
    }

    public static class UserTipsViewHoder extends UserDefaultViewHoder {
        public UserTipsViewHoder(View itemView) {
            super(itemView);
        }

        @Override
        public void showTips() {
            super.showTips();
        }
    }

}
