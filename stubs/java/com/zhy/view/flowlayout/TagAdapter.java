/*
 * Small working replacement for the com.zhy flowlayout library (served by no registry here):
 * the items of a TagFlowLayout, a view for each, and which of them are selected.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;
    private final Set<Integer> mSelected = new HashSet<Integer>();
    private TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * The positions shown as selected, in place of any selected before.
     */
    public void setSelectedList(int... positions) {
        mSelected.clear();
        for (int position : positions) {
            mSelected.add(position);
        }
        if (mLayout != null) {
            mLayout.showSelected();
        }
    }

    boolean isSelected(int position) {
        return mSelected.contains(position);
    }

    void attach(TagFlowLayout layout) {
        mLayout = layout;
    }
}
