package com.quanodex.platform.work.inter;

import android.content.Intent;

/**
 * 代为处理Activity的onActivityResult，返回true表示已处理
 */
public interface IActivityResultDelegate {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
