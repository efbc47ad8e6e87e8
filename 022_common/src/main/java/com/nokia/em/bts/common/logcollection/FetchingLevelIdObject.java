/*
 * Pairs a fetching identifier with a selection flag; the identifier is fixed at construction,
 * while the flag can be changed later through setSelected.
 */
package com.nokia.em.bts.common.logcollection;

public class FetchingLevelIdObject {
    private boolean isSelected;

    private String myFetchingId;

    public FetchingLevelIdObject(boolean isSelected, String fetchingId) {
        this.isSelected = isSelected;
        this.myFetchingId = fetchingId;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setSelected(boolean newValue) {
        this.isSelected = newValue;
    }

    public String getFetchingId() {
        return this.myFetchingId;
    }
}
