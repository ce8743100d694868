package com.mivarel.localalbumlibrary.core;

public interface OnCategorySelectListener {
    void onSelected(String category);
}
