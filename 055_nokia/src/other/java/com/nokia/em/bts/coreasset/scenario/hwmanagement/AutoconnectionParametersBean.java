/*
 * Holds the autoconnection parameters as named Parameter entries kept in insertion order, and
 * builds the AutoconnTrsParamsUpdateRequest body from them. The constructor puts eleven of the
 * twelve Parameter fields into the map under their name constants. The map-based operations (copy,
 * resetParamsToActive, setParameterActive and the message builder) therefore cover those eleven,
 * while the typed getters and setters write through the same Parameter objects. Each Parameter
 * carries a value and an active flag, and an inactive parameter is sent with an empty value. A
 * separate Status records whether the bean was initialised and whether autoconnection is active.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.LinkedHashMap;
import java.util.Map;

public class AutoconnectionParametersBean extends LinkedHashMap<String, AutoconnectionParametersBean.Parameter>{
	
	public static final String AUTOCONN_TRSPARAMS = "AutoconnTrsParams";
	
	/**
	 * This key's Parameter is the only one kept outside the map, so the site id is left out of
	 * copy, resetParamsToActive, setParameterActive and the request message.
	 */
	public static final String AUTOCONN_SITEID = "AutoconnectionSiteId";
	public static final String AUTOCONN_ENBIPADDRESS = "_eNBIpAddress";
	public static final String AUTOCONN_NETPREFIXLENGTH = "_netPrefixLength";
	public static final String AUTOCONN_NETMASK = "_netmask";
	public static final String AUTOCONN_DEFAULTGATEWAY = "_defaultGateway";
	public static final String AUTOCONN_VLANID = "_vlanId";
	public static final String AUTOCONN_IDENTISERVERIPADDRESS = "_identificationServerIpAddress";
	public static final String AUTOCONN_VNPGATEWAYIPADDRESS = "_vnpGatewayIpAddress";
	public static final String AUTOCONN_CMPSERVERIPADDRESS = "_cmpServerIpAddress";
	public static final String AUTOCONN_CMPSERVERPORT = "_cmpServerPort";
	public static final String AUTOCONN_CMPSUBJECTNAME = "_cmpSubjectName";
	public static final String AUTOCONN_CMPDIRECTORY = "_cmpDirectory";
	
	public enum Status{
		NOT_INITIALIZED,
		ACTIVE,
		INACTIVE
	}
	
	private Parameter siteId = new Parameter(AUTOCONN_SITEID);
	private Parameter ipAddress = new Parameter(AUTOCONN_ENBIPADDRESS);
	private Parameter myNetPrefixLength= new Parameter(AUTOCONN_NETPREFIXLENGTH);
	private Parameter netMask= new Parameter(AUTOCONN_NETMASK);
	private Parameter defaultGateway= new Parameter(AUTOCONN_DEFAULTGATEWAY);
	private Parameter myVlanId = new Parameter(AUTOCONN_VLANID);
	private Parameter identiServerIpAddress= new Parameter(AUTOCONN_IDENTISERVERIPADDRESS);
	private Parameter vnpGatewayIpAddress= new Parameter(AUTOCONN_VNPGATEWAYIPADDRESS);
	private Parameter cmpServerIpAddress= new Parameter(AUTOCONN_CMPSERVERIPADDRESS);
	private Parameter cmpServerPort= new Parameter(AUTOCONN_CMPSERVERPORT);
	private Parameter cmpSubjectName= new Parameter(AUTOCONN_CMPSUBJECTNAME);
	private Parameter cmpDirectory =new Parameter(AUTOCONN_CMPDIRECTORY);
	
	/**
	 * Starts as NOT_INITIALIZED; isInitialized becomes true once any other status is set, and
	 * isActive is true only for ACTIVE.
	 */
	private Status myStatus = Status.NOT_INITIALIZED;
	
	private static final String EMPTY = "";
	
	/**
	 * A named value with an active flag; a new instance starts active with an empty value, and its
	 * fields are package-visible as well as reachable through the accessors.
	 */
	public static class Parameter {
		
		String myName = null;
	    String myValue = null;
	    boolean myIsActive = true;

	    public String getName() {
	        return myName;
	    }
	    
	    public String getValue() {
	        return myValue;
	    }
	   
	    public void setValue(String value) {
	        myValue = value;
	    }

	    public boolean isActive() {
	        return myIsActive;
	    }

	    public void setActive(boolean isActive) {
	        myIsActive = isActive;
	    }
	    
	    public Parameter(String name) {
	        myName = name;
	        myValue= EMPTY;
	    }

	}
	
	
	/**
	 * The insertion order here fixes the order of elements in the request message and in copy,
	 * because a LinkedHashMap iterates in insertion order.
	 */
	public AutoconnectionParametersBean(){
		put(AUTOCONN_ENBIPADDRESS, ipAddress);
		put(AUTOCONN_NETPREFIXLENGTH, myNetPrefixLength);
		put(AUTOCONN_NETMASK, netMask);
		put(AUTOCONN_DEFAULTGATEWAY, defaultGateway);
		put(AUTOCONN_VLANID, myVlanId);
		put(AUTOCONN_IDENTISERVERIPADDRESS, identiServerIpAddress);
		put(AUTOCONN_VNPGATEWAYIPADDRESS, vnpGatewayIpAddress);
		put(AUTOCONN_CMPSERVERIPADDRESS, cmpServerIpAddress);
		put(AUTOCONN_CMPSERVERPORT, cmpServerPort);
		put(AUTOCONN_CMPSUBJECTNAME, cmpSubjectName);
		put(AUTOCONN_CMPDIRECTORY, cmpDirectory);
	}

	/**
	 * @param Status<br>
	 *          NOT_INITIALIZED,<br>
	 *          ACTIVE,<br>
	 *          INACTIVE<br>
	 */
	public void setStatus(Status status){
		myStatus = status;
	}
	
	public Status getStatus(){
		return myStatus;
	}
	
	
	public boolean isActive(){
		if(myStatus == Status.ACTIVE){
			return true;
		}
		return false;
	}
	
	public boolean isInitialized(){
		if(myStatus != Status.NOT_INITIALIZED){
			return true;
		}
		return false;
	}
	
	public String getSiteId() {
		return siteId.getValue();
	}
	public void setSiteId(String siteId) {
		this.siteId.setValue(siteId);
	}
	public String getIpAddress() {
		return ipAddress.getValue();
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress.setValue(ipAddress);
	}
	
	public String getNetMask() {
		return netMask.getValue();
	}
	public void setNetMask(String netMask) {
		this.netMask.setValue(netMask);
	}
	
	
	public String getNetPrefixLength() {
		return myNetPrefixLength.getValue();
	}

	public void setNetPrefixLength(String subnetPrefixLength) {
		myNetPrefixLength.setValue(subnetPrefixLength);
	}

	public String getDefaultGateway() {
		return defaultGateway.getValue();
	}
	public void setDefaultGateway(String defaultGateway) {
		this.defaultGateway.setValue(defaultGateway);
	}
	
	public String getVlanId() {
		// Normalises a numeric VLAN id on read and stores the result back, so "007" parses to 7
		// and is saved as "7". Text that is not a number makes Integer.valueOf throw; the
		// exception is swallowed and the raw value stays.
		if (myVlanId != null && !"".equals(myVlanId.getValue())) {
            try {
                int vlanIdInt = Integer.valueOf(myVlanId.getValue());
                myVlanId.setValue(String.valueOf(vlanIdInt));
            } catch (Exception ex) {
            }
        }
		
		return myVlanId != null ? myVlanId.getValue() : null;
	}
	public void setVlanId(String value) {
		String vlanId = value;
		  // Applies the same normalisation on write, so "0100" is stored as "100", while null,
		  // empty or unparsable input is stored unchanged.
		  if (vlanId != null && !"".equals(vlanId)) {
	            try {
	                int vlanIdInt = Integer.valueOf(vlanId);
	                vlanId = String.valueOf(vlanIdInt);
	            } catch (Exception ex) {
	            }
	        }
		  
		myVlanId.setValue(vlanId);
	}
	
	public String getIdentiServerIpAddress() {
		return identiServerIpAddress.getValue();
	}
	public void setIdentiServerIpAddress(String identiServerIpAddress) {
		this.identiServerIpAddress.setValue(identiServerIpAddress);
	}
	
	
	public String getVnpGatewayIpAddress() {
		return vnpGatewayIpAddress.getValue();
	}
	public void setVnpGatewayIpAddress(String vnpGatewayIpAddress) {
		this.vnpGatewayIpAddress.setValue(vnpGatewayIpAddress);
	}
	
	
	public String getCmpServerIpAddress() {
		return cmpServerIpAddress.getValue();
	}
	public void setCmpServerIpAddress(String cmpServerIpAddress) {
		this.cmpServerIpAddress.setValue(cmpServerIpAddress);
	}
	
	
	public String getCmpServerPort() {
		return cmpServerPort.getValue();
	}
	public void setCmpServerPort(String cmpServerPort) {
		this.cmpServerPort.setValue(cmpServerPort);
	}
	
	public String getCmpSubjectName() {
		return cmpSubjectName.getValue();
	}
	public void setCmpSubjectName(String cmpSubjectName) {
		this.cmpSubjectName.setValue(cmpSubjectName);
	}
	
	public String getCmpDirectory() {
		return cmpDirectory.getValue();
	}
	public void setCmpDirectory(String cmpDirectory) {
		this.cmpDirectory.setValue(cmpDirectory);
	}
	
	/**
	 *  set Autoconnection Parameter active or inactive (true or false)
	 * @param param
	 * @param isActive
	 */
	public void setParameterActive(String param, boolean isActive){
		// Names that are not map keys, including the site id key, are ignored without any error.
		if(containsKey(param)){
			get(param).setActive(isActive);
		}
	}

	/**
	 * 
	 * @return copy of these parameters
	 */
	public AutoconnectionParametersBean copy(){
		
		// Builds a fresh bean and copies the value and active flag entry by entry, so the copy's
		// Parameter objects are separate from this bean's.
		AutoconnectionParametersBean copy = new AutoconnectionParametersBean();
		
		for(Map.Entry<String, Parameter> entry: entrySet()){
			Parameter p = entry.getValue();
			String name = entry.getKey();
			// True for every key the constructor puts; entries added later through the map API
			// under other keys are skipped.
			if(copy.containsKey(name)){
				copy.get(name).setValue(p.getValue());
				copy.get(name).setActive(p.isActive());
			}
		}
		
		copy.setStatus(myStatus);
		
		return copy;
	}
	
	/**
	 * reset all inactive parameters to active with empty value
	 */
	public void resetParamsToActive(){
		// For example, a parameter deactivated with the value "10" becomes active with an empty
		// value, while parameters that are already active keep their values.
		for(Parameter p: this.values()){
			if(!p.isActive()){
				p.setValue(EMPTY);
				p.setActive(true);
			}
		}
	}
	
	public String createParamsUpdateRequestMessage(){
		StringBuilder message = new StringBuilder();
		message.append("<AutoconnTrsParamsUpdateRequest>");

		// The runtime property "manageType" decides the shape of the message; if the property is
		// null, the else branch runs, because equals is called on the literals.
		String managerType = (String)PoseidonRuntime.getRuntime().getRuntimeProperty("manageType");
		
		// For these two manager types, the root element holds only the identification server
		// address element, which is empty when that parameter is inactive.
		if("FLCBTS".equals(managerType) || "TLCBTS".equals(managerType)){
			// send only identification server ip address
			message.append("<").append(AUTOCONN_IDENTISERVERIPADDRESS).append(">");
			message.append(identiServerIpAddress.isActive()
					? getIdentiServerIpAddress() : EMPTY
					);
			message.append("</").append(AUTOCONN_IDENTISERVERIPADDRESS).append(">");
			
		}
		else{			
			// One element per map entry, in constructor order from _eNBIpAddress to _cmpDirectory,
			// each named after its key.
			for(Map.Entry<String, Parameter> entry: entrySet()){
				message.append("<").append(entry.getKey()).append(">");
				// if active, send param value
				// otherwise send empty string
				message.append(entry.getValue().isActive()
						? entry.getValue().getValue() : EMPTY
						);
				message.append("</").append(entry.getKey()).append(">");
				
			}
		}
		message.append("</AutoconnTrsParamsUpdateRequest>");
				
		return message.toString();
	}
}
