package com.quanodex.platform.work.ac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.IActivityResultDelegate;
import com.quanodex.platform.work.inter.IActivityResultDelegateAware;

import java.util.List;

/**
 * 通用的页面: 显示 extra "cls" 所指的 Fragment, 其他 extra 由该 Fragment 从 getIntent() 读取
 */
public class EmptyActivity extends XBBaseFragmentActivity implements IActivityResultDelegateAware {

    /**
     * Fragment 类名的 extra 键
     */
    public static final String EXTRA_CLS = "cls";

    /**
     * 返回键交给当前显示的 Fragment 处理
     */
    public interface IFragmentOnKeyDownHandler {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    private IActivityResultDelegate activityResultDelegate;

    public static Intent newIntent(Context context, Class<? extends Fragment> cls) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra(EXTRA_CLS, cls.getName());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_emptycontent);
        // 重建时 FragmentManager 会自己恢复 Fragment
        if (savedInstanceState == null) {
            String clsName = getIntent().getStringExtra(EXTRA_CLS);
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), clsName);
            // tagged "mainfragment": hosted pages find it by this tag (the contract list starts the payment from it)
            getSupportFragmentManager().beginTransaction().add(R.id.emptyContent, fragment, "mainfragment").commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 代理返回 true 表示已处理
        if (activityResultDelegate != null && activityResultDelegate.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setActivityResultDelegate(IActivityResultDelegate delegate) {
        this.activityResultDelegate = delegate;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            // 最上层的可见 Fragment 决定返回键
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof IFragmentOnKeyDownHandler && fragment.isVisible()) {
                    return ((IFragmentOnKeyDownHandler) fragment).onKeyDown(keyCode, event);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
