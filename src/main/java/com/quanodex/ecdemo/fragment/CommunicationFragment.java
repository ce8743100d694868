/*
 * A tab page that shows one of two child fragments in R.id.emptyContent: a conversation list or a
 * contact list. The conversation list is added when the fragment is created. The radio group calls
 * flipCard, which hides one child and shows the other inside a back-stacked transaction, so a back
 * press can undo a flip. mShowingBack records which side is visible, and flipCard uses it to
 * choose the direction. Activity results are passed on to every child that implements
 * IFragmentOnActivityResult.
 */
package com.quanodex.ecdemo.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prileria.android.utils.IFragmentOnActivityResult;
import com.prileria.layouts.RadioButtonGroup;
import com.quanodex.ecdemo.fragmentvu.CommunicationFragmentVu;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.ac.MainActivity;
import com.quanodex.platform.work.inter.IFragmentInViewPagerLoadData;
import com.quanodex.platform.work.inter.IViewPagerIndexCallback;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.AppHelper;

import java.util.List;

/**
 * 通讯界面
 */

public class CommunicationFragment extends BaseBannerOnePagePresenterFragment<CommunicationFragmentVu> implements IFragmentInViewPagerLoadData, FragmentManager.OnBackStackChangedListener, IFragmentOnActivityResult, IViewPagerIndexCallback {


    /*回调*/
    private MainActivity.ICommunicationListener mCallbackListener;
    /**
     * This is the front side. It is created on a fresh start or found again in the child manager
     * on restore, and flipCard only hides and shows it.
     */
    private ConversationListFragment conversationListFragment;
    private boolean isCommitFirst;//是否是第一次提交fragment
    private FragmentManager fManager;
    /**
     * This is the back side. It stays null until the first flip toward contacts, then the same
     * instance is reused by later flips.
     */
    private LinkContactFragment linkContactFragment;
    private final boolean defaultNoCommit = true;

    @Override
    protected Class<CommunicationFragmentVu> getVuClass() {
        return CommunicationFragmentVu.class;
    }

    public CommunicationFragment() {
    }

    @SuppressLint("ValidFragment")
    public CommunicationFragment(MainActivity.ICommunicationListener callback) {
        mCallbackListener = callback;
    }


    /**
     * This is the page position reported through inViewPagerIndex.
     */
    private static final int VP_INDEX = 2;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setRadioGroupListener(onChangeListener, null);
        // On a fresh start the list fragment must be added. On restore the child manager has
        // already recreated the children, so they are only looked up again, which avoids adding a
        // second copy.
        if (savedInstanceState == null) {
            fManager = getChildFragmentManager();
            conversationListFragment = new ConversationListFragment();
            getChildFragmentManager().beginTransaction().add(R.id.emptyContent, conversationListFragment).commit();
        } else {
            for (Fragment f : getChildFragmentManager().getFragments()) {
                if (f instanceof ConversationListFragment) {
                    conversationListFragment = (ConversationListFragment) f;
                } else if (f instanceof LinkContactFragment) {
                    linkContactFragment = (LinkContactFragment) f;
                }
            }
            // A restored, visible contact fragment means the contact side was showing when state
            // was saved.
            mShowingBack = linkContactFragment != null && !linkContactFragment.isHidden();
        }
        this.vu.groupChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这里创建和 联系人 通知 相关联的群；
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", CreateGroupChatFragment.class.getName());
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        // Both radio buttons work only while AppHelper.imIsactive() returns true.
        vu.setRadioButtonEnabled(AppHelper.imIsactive());

    }


    private final RadioButtonGroup.IOnCheckedChangeListener onChangeListener = new RadioButtonGroup.IOnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioButtonGroup radioButtonGroup, int id) {
            // Each button marks itself checked and then flips. The target side comes from
            // mShowingBack, not from the id, so either button toggles the current side.
            switch (id) {
                case R.id.miniClassBtn://小班
                    vu.setSecondBtnChecked();
                    flipCard();
                    break;
                case R.id.oneOnOneBtn://一对一
                    vu.setFirstBtnChecked();
                    flipCard();
                    break;
            }
        }
    };

    @Override
    public final int inViewPagerIndex() {
        return VP_INDEX;
    }

    /**
     * @Description: 滑到当前fragment时，会触发回调。
     */
    @Override
    public void onRunLoad(boolean isVisibleToUser) {
    }

    private boolean mShowingBack;

    /**
     * Every flip pushes its own back-stack entry with the same enter and exit animations, so the
     * back button reverses the last flip.
     */
    private void flipCard() {
        // The contacts side is visible, so it is hidden and the list is shown. The flag is cleared
        // right after the transaction is committed.
        if (mShowingBack) {
            getChildFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(
                            R.anim.dialog_in, R.anim.dialog_out,
                            R.anim.push_up_in, R.anim.push_up_out)
                    .hide(linkContactFragment)
                    .show(conversationListFragment)
                    .addToBackStack(null)
                    .commit();
            mShowingBack = false;
            return;
        }


        // Flip to the back.
        mShowingBack = true;

        // Create and commit a new fragment transaction that adds the fragment for the back of
        // the card, uses custom animations, and is part of the fragment manager's back stack.
        if (linkContactFragment == null) {
            // On the first flip the contact fragment is added in the same transaction that hides
            // the list. Adding it on a later flip would put a duplicate into the container.
            linkContactFragment = new LinkContactFragment();
            getChildFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(
                            R.anim.dialog_in, R.anim.dialog_out,
                            R.anim.push_up_in, R.anim.push_up_out)
                    .add(R.id.emptyContent, linkContactFragment)
                            // Hide the current fragment.
                    .hide(conversationListFragment)
                            // Show the fragment for the back of the card.
                    .show(linkContactFragment)
                            // "Flipping" should be undoable.
                    .addToBackStack(null).commit();
        } else {
            // The fragment is already attached, so later flips only change visibility.
            getChildFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(
                            R.anim.dialog_in, R.anim.dialog_out,
                            R.anim.push_up_in, R.anim.push_up_out)
                    .hide(conversationListFragment)
                    .show(linkContactFragment)
                    .addToBackStack(null).commit();
        }
    }

    @Override
    public void onBackStackChanged() {
        // The flag is recomputed from the child back-stack size: zero entries sets it to false,
        // and any positive count sets it to true.
        mShowingBack = getChildFragmentManager().getBackStackEntryCount() > 0;
    }

    @Override
    public void onFragmentActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to every child implementing the interface, hidden or visible, in the
        // order the child manager lists them.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment aFragmentListener : fragments) {
            if (aFragmentListener instanceof IFragmentOnActivityResult) {
                ((IFragmentOnActivityResult) aFragmentListener).onFragmentActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
