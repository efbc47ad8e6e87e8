/*
 * Holds one transmit-cabling entry as seven plain fields that the constructor sets and the setters
 * change. String names for the list and each item field sit alongside. Nothing here validates
 * values or touches a managed object, so the bean only carries data.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.raml;

public class TxCablingBean {
	
	private int cableId;
	private String output;
	private String wicId;
	private String wicPort;
	private String wpaId;
	private String wtrId;
	private String wtrPort;
	
	/**
	 * The list name is a non-final static, so unlike the item names below it can be reassigned at
	 * runtime.
	 */
	public static String TX_TxCablingList = "txCablingList";
	public static final String TX_CABLEID 	  = "cableId";
	public static final String TX_OUTPUT  	  = "output";
	public static final String TX_WICID   	  = "wicId";
	public static final String TX_WICPORT 	  = "wicPort";
	public static final String TX_WPAID       = "wpaId";
	public static final String TX_WTRID 	  = "wtrId";
	public static final String TX_WTRPORT     = "wtrPort";
	
// constructor below
	public TxCablingBean(int cableId, String output, String wicId, String wicPort, String wpaId, String wtrId, String wtrPort){
		// Fields are assigned in declaration order with no checks; six of the arguments are
		// Strings, so callers must follow the output, wicId, wicPort, wpaId, wtrId, wtrPort order
		// exactly because a swap still compiles.
		this.cableId = cableId;
		this.output = output;
		this.wicId = wicId;
		this.wicPort = wicPort;
		this.wpaId = wpaId;
		this.wtrId = wtrId;
		this.wtrPort = wtrPort;
	}
	/**
	 * cableId is the only primitive field, so unlike the String fields it can never be null and
	 * defaults to 0.
	 */
	public int getCableId() {
		return cableId;
	}
	public void setCableId(int cableId) {
		this.cableId = cableId;
	}
	public String getOutput() {
		return output;
	}
	public void setOutput(String output) {
		this.output = output;
	}
	public String getWicId() {
		return wicId;
	}
	public void setWicId(String wicId) {
		this.wicId = wicId;
	}
	public String getWicPort() {
		return wicPort;
	}
	public void setWicPort(String wicPort) {
		this.wicPort = wicPort;
	}
	public String getWpaId() {
		return wpaId;
	}
	public void setWpaId(String wpaId) {
		this.wpaId = wpaId;
	}
	public String getWtrId() {
		return wtrId;
	}
	public void setWtrId(String wtrId) {
		this.wtrId = wtrId;
	}
	public String getWtrPort() {
		return wtrPort;
	}
	public void setWtrPort(String wtrPort) {
		this.wtrPort = wtrPort;
	}
	
	
	
}
