/*
 * View contract with separate initialisers for group items of G and child items of T.
 */
package com.quanodex.platform.work.mvp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface VuExpandable<T,G> {
    void initG(LayoutInflater inflater, ViewGroup container, G g);
    void initT(LayoutInflater inflater, ViewGroup container, T t);
    View getView();

}
