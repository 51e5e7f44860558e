// Replacement for the BaseRecyclerViewAdapterHelper (BRVAH 2.x) library, covering what the app calls:
// an item of a BaseMultiItemQuickAdapter names its row type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
