/*
 * Holds one connection-list entry: a link id, a position in chain and a system module id. Values
 * come from explicit arguments, from a list item with per-field defaults, or from class-wide
 * defaults. The list-item constructor also records whether any of the three values was absent.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

/**
 * Class for storing the data from ConnectionList
 *
 */
public class ConnectionListBean {
	
	public static final String CONNECTION_LIST = "connectionList";//name of container for connectionList items
	
	public static final String RP3_LINK_ID = "linkId";
	public static final String POSITION_IN_CHAIN = "positionInChain";
	public static final String SYSTEM_MODULE_ID = "sModId";
	
	public static final int DEFAULT_LINK_ID = 1;
	public static final int DEFAULT_POSITION_IN_CHAIN = 1;
	public static final int DEFAULT_SYSTEM_MODULE_ID = 1;
	
	private int myLinkID;
	private int myPositionInChain;
	private int mySModId;
	/**
	 * Despite its name, this is set whenever any of the three values is missing from the list
	 * item, not only the position.
	 */
	private boolean myPositionMissed;
	
	public boolean isPositionMissed() {
		return myPositionMissed;
	}

	public ConnectionListBean(int linkID, int positionInChain, int sModId){
		myLinkID = linkID;
		myPositionInChain = positionInChain;
		mySModId = sModId;
		myPositionMissed = false;
	}
	
	/**
	 * The default link id is parsed with Integer.parseInt, so a non-numeric string throws
	 * NumberFormatException before the node is read.
	 */
	public ConnectionListBean(String defaultLinkId, ListItemBean node){
		myPositionMissed = false;
		myLinkID = Integer.parseInt(defaultLinkId);//Default value of linkID, will be overwritten if a valid one was found from file
		// Each field keeps its default and marks the flag when the item lacks it; for example, an
		// item with only linkId 3 gives link 3, position 1, module 1 and sets the flag.
		if( node.getIntParameterValue(RP3_LINK_ID) != null ){
			myLinkID = node.getIntParameterValue(RP3_LINK_ID);
		}else{
			myPositionMissed = true;
		}
		
		myPositionInChain = DEFAULT_POSITION_IN_CHAIN;//Default value of positionInChain, will be overwritten if a valid one was found from file
		if( node.getIntParameterValue(POSITION_IN_CHAIN) != null ){
			myPositionInChain = node.getIntParameterValue(POSITION_IN_CHAIN);
		} else {
			myPositionMissed = true;
		}
		
		mySModId = DEFAULT_SYSTEM_MODULE_ID;
		if( node.getIntParameterValue(SYSTEM_MODULE_ID) != null ){
			mySModId = node.getIntParameterValue(SYSTEM_MODULE_ID);
		} else {
			myPositionMissed = true;
		}
		
	}
	
	/**
	 * The flag keeps its field default of false here.
	 */
	public ConnectionListBean(){
		myLinkID = DEFAULT_LINK_ID;
		myPositionInChain = DEFAULT_POSITION_IN_CHAIN;
		mySModId = DEFAULT_SYSTEM_MODULE_ID;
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
	public void setPositionInChain(int positionInChain) {
		myPositionInChain = positionInChain;
	}
	public int getSModId() {
		return mySModId;
	}
	public void setSModId(int modId) {
		mySModId = modId;
	}
}
