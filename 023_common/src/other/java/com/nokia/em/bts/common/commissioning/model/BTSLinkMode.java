/*
 * Pairs a link id with a mode string and orders instances by link id. The constants hold the key
 * names srioConnectionList, linkId and mode, plus the SRIO mode value.
 */
package com.nokia.em.bts.common.commissioning.model;

public class BTSLinkMode implements Comparable<BTSLinkMode> {

    public static final String SRIO_CONN_LIST = "srioConnectionList";
    public static final String LINKID = "linkId";
    public static final String LINKMODE = "mode";
    public static final String LINKMODE_SRIO = "SRIO";

    private String myLinkID;
    private String myLinkMode;


    public BTSLinkMode(String aLinkID, String aMode){
        myLinkID = aLinkID;
        myLinkMode = aMode;
    }

    public String getLinkID() {
        return myLinkID;
    }

    public void setLinkID(String aLinkID) {
        myLinkID = aLinkID;
    }

    public String getLinkMode() {
        return myLinkMode;
    }

    public void setLinkMode(String aMode) {
        myLinkMode = aMode;
    }

    /**
     * Uses plain String ordering on the ids, which is lexicographic. For example, "10" sorts
     * before "9", and "link2" sorts after "link10".
     */
    public int compareTo( BTSLinkMode aLink ) {
        return myLinkID.compareTo(aLink.getLinkID());
    }
}
