/*
 * Returns a tag object of type T for a view.
 */
package com.quanodex.platform.work.inter;

public interface OnViewTag<T> {
	public T getViewTag();

}
