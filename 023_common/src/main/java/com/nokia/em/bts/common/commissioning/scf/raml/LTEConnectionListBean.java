/*
 * Builds one connection-list entry, either from explicit ids or from a list item's linkId,
 * positionInChain, sModId, antModId and bbModId parameters. When a parameter is absent it falls
 * back to a default and records the absence. isPositionMissed combines those records to judge
 * whether the entry is incomplete. The dotted string forms and equals identify an entry by its
 * module ids, link and position.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

/**
 * Data bean for signalProcessorModule connectionList RAML representation
 * 
 */
public class LTEConnectionListBean extends ConnectionListBean{
    /* Default baseBandModuleId */
    public static final int DEFAULT_BASEBAND_MODULE_ID = 0;
    /** Baseband module ID */
    public static final String BASEBAND_MODULE_ID = "bbModId";
    /* Indicates that sitemanager parameter sModId is missed or not */
    private boolean mySmodIdMissed = false;
    /* Indicates that sitemanager parameter bbModId is missed or not */
    private boolean myBBModIdMissed = false;
    /* Antenna module id (antModId); -1 when there is no antenna module */
    private int myANTModId;

    public LTEConnectionListBean(final int linkID, final int positionInChain,
            final int sModId, final int bbModId) {
        super(linkID, positionInChain, sModId);
        myBBModId = bbModId;
    }

    /**
     * True when linkId or positionInChain was absent, or when sModId and bbModId are both absent
     * or both present. So an item with both position values and exactly one of the two module ids
     * gives false.
     */
    @Override
    public boolean isPositionMissed() {
        return myPositionMissed || (mySmodIdMissed && myBBModIdMissed)
                || !mySmodIdMissed && !myBBModIdMissed;
    }

    /**
     * LTEConnectionListBean constructor
     * 
     * @param defaultLinkId
     *            Default link id value
     * @param node
     *            list item for processing
     */
    public LTEConnectionListBean(final String defaultLinkId,
            final ListItemBean node) {
        super();
        myPositionMissed = false;
        mySmodIdMissed = false;
        myBBModIdMissed = false;

        // Parsed before the item is read, so it serves as the fallback link id; a non-numeric
        // default throws NumberFormatException.
        myLinkID = Integer.parseInt(defaultLinkId);
        if (node.getIntParameterValue("linkId") != null) {
            myLinkID = node.getIntParameterValue("linkId");
        } else {
            myPositionMissed = true;
        }
        myPositionInChain = 1;
        if (node.getIntParameterValue("positionInChain") != null) {
            myPositionInChain = node.getIntParameterValue("positionInChain");
        } else {
            myPositionMissed = true;
        }
        mySModId = 0;
        if (node.getIntParameterValue("sModId") != null) {
            mySModId = node.getIntParameterValue("sModId");
        } else {
            mySmodIdMissed = true;
        }
        // antModId sets no missed flag, so its absence never affects isPositionMissed.
        myANTModId = -1;
        if (node.getIntParameterValue("antModId") != null) {
            myANTModId = node.getIntParameterValue("antModId");
        }

        myBBModId = 0;
        if (node.getIntParameterValue(BASEBAND_MODULE_ID) != null) {
            myBBModId = node.getIntParameterValue(BASEBAND_MODULE_ID);
        } else {
            myBBModIdMissed = true;
        }
    }

    public LTEConnectionListBean() {
        myLinkID = 1;
        myPositionInChain = 1;
        mySModId = 0;
        myBBModId = 0;
    }

    /**
     * Gets connection value
     * 
     * @return connection value
     */
    public String getConnectionValue() {
        // For sModId 2, bbModId 0 and linkId 3 this gives "2.0.3".
        return mySModId + "." + myBBModId + "." + myLinkID;
    }

    @Override
    public String toString() {
        return mySModId + "." + myBBModId + "." + myLinkID + "."
                + myPositionInChain;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares only through the ConnectionListBean getters, so these four values alone decide
        // equality.
        ConnectionListBean concurrent = (ConnectionListBean) obj;
        if (mySModId == concurrent.getSModId()
                && myBBModId == concurrent.getBBModId()
                && myLinkID == concurrent.getLinkID()
                && myPositionInChain == concurrent.getPositionInChain())
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
