/*
 * Callback that receives a clicked view's value, such as ListFilteView's index.
 */
package com.renmenix.view;

public interface OnViewClickListener<T> {
    public void onViewClick(T t);
}
