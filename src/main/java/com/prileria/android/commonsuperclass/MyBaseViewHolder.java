package com.prileria.android.commonsuperclass;

/**
 * {@link MyBaseAdapter}的行视图持有者, 作为行视图的tag
 */
public class MyBaseViewHolder {
}
