/*
 * Stand-in for the BaseRecyclerViewAdapterHelper 2.x multi-type item: the item tells
 * BaseMultiItemQuickAdapter which layout it takes.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
