/*
 * Pairs a link ID with a mode string, both changeable after construction; the three constants hold
 * key names. Instances sort by link ID only.
 */
package com.nokia.em.bts.common.commissioning.model;

public class BTSLinkMode implements Comparable<BTSLinkMode> {

    public final static String SRIO_CONN_LIST = "srioConnectionList";

    public final static String LINKID = "linkId";

    public final static String LINKMODE = "mode";


    private String myLinkID;

    private String myLinkMode;

    public BTSLinkMode(String linkID, String linkMode) {
        myLinkID = linkID;
        myLinkMode = linkMode;
    }

    public String getLinkID() {
        return myLinkID;
    }

    public void setLinkID(String linkID) {
        this.myLinkID = linkID;
    }

    public String getLinkMode() {
        return myLinkMode;
    }

    public void setLinkMode(String myLinkMode) {
        this.myLinkMode = myLinkMode;
    }

    @Override
    public int compareTo(BTSLinkMode link) {
        // Lexicographic String order on link IDs, so both must be non-null; equals is not
        // overridden, so two modes with the same ID compare as 0 yet remain unequal objects.
        return myLinkID.compareTo(link.getLinkID());
    }

}
