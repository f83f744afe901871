package com.teldatia.android.widget;

import android.view.View;

/**
 * An accessor for Empty View.
 */
public interface EmptyViewMethodAccessor
{
    /**
     * Sets the newEmptyView for the AdapterView
     *
     * @param emptyView The newEmptyView for the AdapterView
     */
    public void setEmptyView(View emptyView);

    /**
     * Sets the newEmptyView for the AdapterView internally.
     *
     * @param emptyView The newEmptyView for the AdapterView
     */
    public void setEmptyViewInternal(View emptyView);
}
