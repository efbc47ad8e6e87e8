package com.jalsalor.widgets.drilldown;

/**
 * A selection filter for the <code>DrillDownList</code>.
 */
public interface SelectionFilter  {

    /**
     * Determines if the item at the specified index is selectable.
     * 
     * @param item  the <code>DrillDownItem</code> to be filtered
     * @param index the index of the item to be filtered
     * @return <code>true</code> if the item should be selectable
     */
    boolean isSelectable(DrillDownItem item, int index);
}
