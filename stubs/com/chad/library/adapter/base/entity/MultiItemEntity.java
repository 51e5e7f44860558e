// Stand-in for the BaseRecyclerViewAdapterHelper (BRVAH 2.x) library, written from the app's callers:
// an item of a BaseMultiItemQuickAdapter names its row type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
