/*
 * Holds one connection-list entry of link id, position in chain, system module id and baseband
 * module id, built from explicit ints, from defaults, or from a parsed list item. Instances sort
 * by one weighted integer key computed from all four ids, so a sorted list groups entries by
 * system module, then baseband module, then link, then position. The node-based constructor also
 * records whether any of its three expected parameters were absent.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

public class ConnectionListBean implements Comparable<ConnectionListBean>{

    public static final String CONNECTION_LIST = "connectionList";
    public static final String RP3_LINK_ID = "linkId";
    public static final String POSITION_IN_CHAIN = "positionInChain";
    public static final String SYSTEM_MODULE_ID = "sModId";
    public static final String BB_MODULE_ID = "bbModId";
    
    public static final int DEFAULT_LINK_ID = 1;
    public static final int DEFAULT_POSITION_IN_CHAIN = 1;
    public static final int DEFAULT_SYSTEM_MODULE_ID = 1;
    public static final int DEFAULT_SHARED_SYSTEM_MODULE_ID = 2;
    
    protected int myLinkID;
    protected int myPositionInChain;
    protected int mySModId;
    protected int myBBModId;
    /**
     * True only when the ListItemBean constructor found at least one of linkId, positionInChain or
     * sModId missing; the other constructors leave it false.
     */
    protected boolean myPositionMissed;
    
    public boolean isPositionMissed() {
        return myPositionMissed;
    }
    
    /**
     * The baseband module id is not set here and stays 0, so it adds nothing to the sort key.
     */
    public ConnectionListBean(int linkID, int positionInChain, int sModId) {
        myLinkID = linkID;
        myPositionInChain = positionInChain;
        mySModId = sModId;
        myPositionMissed = false;
    }

    public ConnectionListBean(int linkID, int positionInChain, int sModId, int bbModId) {
        myLinkID = linkID;
        myPositionInChain = positionInChain;
        mySModId = sModId;
        myPositionMissed = false;
        myBBModId = bbModId;
    }

    /**
     * Each field starts from a default and is replaced by the item's value when present; any
     * missing parameter sets myPositionMissed while the default is still kept.
     */
    public ConnectionListBean(String defaultLinkId, ListItemBean node) {
        myPositionMissed = false;
        // The link default comes from the caller's string, so a non-numeric value throws
        // NumberFormatException before the item is read.
        myLinkID = Integer.parseInt(defaultLinkId);
        if (node.getIntParameterValue(RP3_LINK_ID) != null){
            myLinkID = node.getIntParameterValue(RP3_LINK_ID);
        } else {
            myPositionMissed = true;
        }
        myPositionInChain = DEFAULT_POSITION_IN_CHAIN;
        if (node.getIntParameterValue(POSITION_IN_CHAIN) != null){
            myPositionInChain = node.getIntParameterValue(POSITION_IN_CHAIN);
        } else {
            myPositionMissed = true;
        }
        mySModId = DEFAULT_SYSTEM_MODULE_ID;
        if (node.getIntParameterValue(SYSTEM_MODULE_ID) != null){
            mySModId = node.getIntParameterValue(SYSTEM_MODULE_ID);
        } else {
            myPositionMissed = true;
        }
    }
    
    /**
     * The baseband module id stays 0 and myPositionMissed stays false.
     */
    public ConnectionListBean() {
        myLinkID = DEFAULT_LINK_ID;
        myPositionInChain = DEFAULT_POSITION_IN_CHAIN;
        mySModId = DEFAULT_SYSTEM_MODULE_ID ;
       
    }
    
    /**
     * Defines the order how connections will be sorted in list
     */

    @Override
    public int compareTo(ConnectionListBean o) {
        // Difference of the two weighted keys: negative, zero or positive as this entry sorts
        // before, equal to or after the other.
        return this.getComparableNumber() - o.getComparableNumber();
    }

    /**
     * Example: sModId 1, bbModId 2, linkId 3 and position 4 give 10000 + 2000 + 30 + 4 = 12034;
     * fields only order independently while position < 10, linkId < 100 and bbModId < 10.
     */
    private int getComparableNumber() {
        return mySModId * 10000 + myBBModId * 1000 + myLinkID * 10 + myPositionInChain;
    }

    public int getLinkID() {
        return myLinkID;
    }
    public void setLinkID(int linkID) {
        myLinkID = linkID;
    }

    public int getPositionInChain() {
        return myPositionInChain;
    }
    
    public int getBBModId(){
        return myBBModId;
    }
    public void setPositionInChain(int positionInChain) {
        myPositionInChain = positionInChain;
    }
    public int getSModId(){
        return mySModId;
    }
    public void setSModId( int modId ){
        mySModId = modId;
    }
    public void setBBModId( int bbModId ){
        myBBModId = bbModId;
    }
}
