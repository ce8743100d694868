package com.prileria.android.utils;

import android.content.Intent;

/**
 * 宿主把onActivityResult转给Fragment
 */
public interface IFragmentOnActivityResult {
    void onFragmentActivityResult(int requestCode, int resultCode, Intent data);
}
