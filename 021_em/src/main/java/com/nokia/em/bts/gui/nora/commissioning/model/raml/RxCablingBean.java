/*
 * Holds one receive-cabling entry as five plain fields that the constructor sets and the setters
 * change. The static names pair one-to-one with those fields, and nothing in this class links them
 * to a managed object.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.raml;

public class RxCablingBean {

	private int cableId;
	private String input;
	private String inputPort;
	private String wtrId;
	private String wtrPort;
	
	/**
	 * String names matching the fields below; the class never reads them itself, so code using
	 * them relies on these exact spellings.
	 */
	public static final String RX_CABLEID 	  = "cableId";
	public static final String RX_INPUT  	  = "input";
	public static final String RX_INPUTPORT   = "inputPort";
	public static final String RX_WTRID 	  = "wtrId";
	public static final String RX_WTRPORT     = "wtrPort";
	
	
	/**
	 * Arguments are stored as given with no validation, so null strings are kept; four of them are
	 * Strings, and swapping any two compiles silently.
	 */
	public RxCablingBean(int cableId, String input, String inputPort, String wtrId, String wtrPort){
		this.cableId = cableId;
		this.input = input;
		this.inputPort = inputPort;
		this.wtrId = wtrId;
		this.wtrPort = wtrPort;
	}
	
	public int getCableId() {
		return cableId;
	}
	public void setCableId(int cableId) {
		this.cableId = cableId;
	}

	public String getInput() {
		return input;
	}
	public void setInput(String input) {
		this.input = input;
	}

	public String getInputPort() {
		return inputPort;
	}
	public void setInputPort(String inputPort) {
		this.inputPort = inputPort;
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
