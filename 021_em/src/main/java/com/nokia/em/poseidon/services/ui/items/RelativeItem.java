package com.nokia.em.poseidon.services.ui.items;

/**
 * Menu or tool bar item that is placed relative to another item (by its name, before or after
 * it) or at a fixed index.
 */
public interface RelativeItem {

    /**
     * Used only when getIndex returns -1. Together with isBeforeRelativeItem it says on which side
     * of the named item this one goes.
     */
    public String getRelativeItemName();

    public void setRelativeItemName(String aName);

    public boolean isBeforeRelativeItem();

    public void setBeforeRelativeItem(boolean aBefore);

    public void setIndex(int aIndex);

    /**
     * @return the index of the item, -1 when it is placed relative to another item.
     */
    public int getIndex();
}
