package com.mivarel.localalbumlibrary.core;

import android.view.View;

/**
 * RecyclerView的条目点击, extra为条目附带的数据
 */
public interface OnRecyclerItemCLickLIstener {
    void onItemClick(View view, int position, Object... extra);
}
