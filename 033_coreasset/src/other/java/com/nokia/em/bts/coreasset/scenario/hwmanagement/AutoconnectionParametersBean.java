/*
 * Keeps the autoconnection transport parameters as an insertion-ordered map from XML element name
 * to a mutable Parameter holder. Every typed getter and setter works on the same holder object
 * that the map stores, so a change made through either path is seen by both. The constructor reads
 * the runtime property "manageType" to decide whether the NE3S address entry is included, and the
 * map's insertion order fixes the element order of createParamsUpdateRequestMessage. The site id
 * holder is created but never put into the map, so copy, resetParamsToActive, setParameterActive
 * and the update message do not touch it. A separate Status tracks lifecycle independently of the
 * values.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.LinkedHashMap;
import java.util.Map;

public class AutoconnectionParametersBean extends LinkedHashMap<String, AutoconnectionParametersBean.Parameter> {
	public static final String AUTOCONN_TRSPARAMS = "AutoconnTrsParams";
	public static final String AUTOCONN_SITEID = "AutoconnectionSiteId";
  public static final String AUTOCONN_ENBIPADDRESS = "_eNBIpAddress";
  public static final String AUTOCONN_NETPREFIXLENGTH = "_netPrefixLength";
  public static final String AUTOCONN_NETMASK = "_netmask";
  public static final String AUTOCONN_DEFAULTGATEWAY = "_defaultGateway";
  public static final String AUTOCONN_VLANID = "_vlanId";
  public static final String AUTOCONN_IDENTISERVERIPADDRESS = "_identificationServerIpAddress";
  public static final String AUTOCONN_NE3SIPADDRESS = "_ne3sIPAddress";
  public static final String AUTOCONN_VNPGATEWAYIPADDRESS = "_vnpGatewayIpAddress";
  public static final String AUTOCONN_CMPSERVERIPADDRESS = "_cmpServerIpAddress";
  public static final String AUTOCONN_CMPSERVERPORT = "_cmpServerPort";
  public static final String AUTOCONN_CMPSUBJECTNAME = "_cmpSubjectName";
  public static final String AUTOCONN_CMPDIRECTORY = "_cmpDirectory";
	
	private static final String EMPTY = "";
	/**
	 * Each holder is kept in a field as well as in the map, so the typed accessors reach it
	 * without a map lookup; each field is assigned once, in the constructor, and never replaced.
	 */
	private Parameter siteId;
	private Parameter ipAddress;
  private Parameter myNetPrefixLength;
  private Parameter netMask;
	private Parameter defaultGateway;
  private Parameter myVlanId;
  private Parameter identiServerIpAddress;
  private Parameter ne3sIpAddres;
  private Parameter vnpGatewayIpAddress;
  private Parameter cmpServerIpAddress;
  private Parameter cmpServerPort;
  private Parameter cmpSubjectName;
  private Parameter cmpDirectory;

  private static final String BTSSC = "BTSSC";
  private static final String TDBTSSC = "TDBTSSC";
  private static final String FLCBTS = "FLCBTS";
  private static final String TLCBTS = "TLCBTS";
	
  public enum Status { NOT_INITIALIZED,
              			   ACTIVE,
              			   INACTIVE };
	
  /**
   * Starts as NOT_INITIALIZED; only setStatus changes it, and copy carries it over to the new
   * instance.
   */
  private Status myStatus = Status.NOT_INITIALIZED;

  public enum Aa{
    ;
    
  }
  
  
public AutoconnectionParametersBean() {
	siteId = new Parameter(AUTOCONN_SITEID);
	ipAddress = new Parameter(AUTOCONN_ENBIPADDRESS);
  myNetPrefixLength = new Parameter(AUTOCONN_NETPREFIXLENGTH);
  netMask = new Parameter(AUTOCONN_NETMASK);
	defaultGateway = new Parameter(AUTOCONN_DEFAULTGATEWAY);
  myVlanId = new Parameter(AUTOCONN_VLANID);
  identiServerIpAddress = new Parameter(AUTOCONN_IDENTISERVERIPADDRESS);
  ne3sIpAddres = new Parameter(AUTOCONN_NE3SIPADDRESS);
  vnpGatewayIpAddress = new Parameter(AUTOCONN_VNPGATEWAYIPADDRESS);
  cmpServerIpAddress = new Parameter(AUTOCONN_CMPSERVERIPADDRESS);
  cmpServerPort = new Parameter(AUTOCONN_CMPSERVERPORT);
  cmpSubjectName = new Parameter(AUTOCONN_CMPSUBJECTNAME);
  cmpDirectory = new Parameter(AUTOCONN_CMPDIRECTORY);

  // The property may be absent; BTSSC.equals(null) and the other equals calls below return false,
  // so a null value leaves the NE3S entry out.
  String managerType = (String)PoseidonRuntime.getRuntime().getRuntimeProperty("manageType");	
  
  
	  // The order of these put calls is the element order of the full update message, so
	  // reordering them changes the generated XML.
	  put(AUTOCONN_ENBIPADDRESS, this.ipAddress);
    put(AUTOCONN_NETPREFIXLENGTH, this.myNetPrefixLength);
		put(AUTOCONN_NETMASK, this.netMask);
		put(AUTOCONN_DEFAULTGATEWAY, this.defaultGateway);
    put(AUTOCONN_VLANID, this.myVlanId);
    
    put(AUTOCONN_IDENTISERVERIPADDRESS, identiServerIpAddress);
    
    // Only for these four manager types is the NE3S address a map entry; for any other type it
    // still has a getter and setter but is left out of copy and of the full update message.
    if (BTSSC.equals(managerType) || TDBTSSC.equals(managerType) || FLCBTS.equals(managerType) || TLCBTS.equals(managerType)) {      
      put(AUTOCONN_NE3SIPADDRESS, ne3sIpAddres);
    }
    
    put(AUTOCONN_VNPGATEWAYIPADDRESS, vnpGatewayIpAddress);
    put(AUTOCONN_CMPSERVERIPADDRESS, cmpServerIpAddress);
    put(AUTOCONN_CMPSERVERPORT, cmpServerPort);
    put(AUTOCONN_CMPSUBJECTNAME, cmpSubjectName);
    put(AUTOCONN_CMPDIRECTORY, cmpDirectory);
}

	public void setStatus(Status status) {
		this.myStatus = status;
	}

	public Status getStatus() {
		return this.myStatus;
	}

	public boolean isActive() {
		return this.myStatus == Status.ACTIVE;
	}

	/**
	 * True for ACTIVE and INACTIVE alike.
	 */
	public boolean isInitialized() {
		return this.myStatus != Status.NOT_INITIALIZED;
	}

	public String getSiteId() {
		return this.siteId.getValue();
	}

	public void setSiteId(String siteId) {
		this.siteId.setValue(siteId);
	}

	public String getIpAddress() {
		return this.ipAddress.getValue();
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress.setValue(ipAddress);
	}

	public String getNetMask() {		
		return this.netMask.getValue();		
	}

	public void setNetMask(String netMask) {		
		this.netMask.setValue(netMask);		
	}

  public String getNetPrefixLength() {
    return this.myNetPrefixLength.getValue();
  }

  public void setNetPrefixLength(String subnetPrefixLength) {
    this.myNetPrefixLength.setValue(subnetPrefixLength);
  }
  
	public String getDefaultGateway() {
		return this.defaultGateway.getValue();
	}

	public void setDefaultGateway(String defaultGateway) {
		this.defaultGateway.setValue(defaultGateway);
	}	

  /**
   * Normalizes the stored value to its integer form and writes it back, e.g. "007" becomes "7"; an
   * empty string or text Integer.valueOf rejects, such as "7a" or " 7", is returned unchanged.
   */
  public String getVlanId() {    
    if (myVlanId!=null && !EMPTY.equals(this.myVlanId.getValue())) {
      try {
       int vlanIdInt = Integer.valueOf(myVlanId.getValue());
       myVlanId.setValue(String.valueOf(vlanIdInt));
      } catch (Exception e) {
        //do nothing
      }
    }
    return myVlanId!=null?myVlanId.getValue():null;
  } 
  
  /**
   * Applies the same normalization before storing: "0100" is stored as "100", while null, "" and
   * non-numeric text are stored as given.
   */
  public void setVlanId(String value) {
    String vlanId = value;
    if (vlanId!=null && !EMPTY.equals(vlanId)) {
      try {
        int vlanIdInt = Integer.valueOf(vlanId);
        vlanId = String.valueOf(vlanIdInt);
      } catch (Exception e) {
        //do nothing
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

  public String getNE3SIpAddress() {
    return ne3sIpAddres.getValue();
  }

  public void setNE3SIpAddres(String ne3sIpAddres) {
    this.ne3sIpAddres.setValue(ne3sIpAddres);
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
   * Builds a fresh instance, which re-reads "manageType", and copies value and active flag only
   * for keys present in both maps, so an entry the new instance lacks is dropped; the site id, not
   * being a map entry, keeps its empty default.
   */
  public AutoconnectionParametersBean copy(){
		AutoconnectionParametersBean copy = new AutoconnectionParametersBean();
		for (Map.Entry<String, Parameter>  entry : entrySet()) {
		  Parameter p = entry.getValue();
		  String name = entry.getKey();
			if(copy.containsKey(name)){
				copy.get(name).setValue(p.getValue());
				copy.get(name).setActive(p.isActive());
			}
		}
		copy.setStatus(this.myStatus);
		return copy;
  }
  /**
   * <p>
   * Sets empty values and active status to initial state ("").
   * </p>
   */
  public void resetParamsToActive(){
    // Only inactive entries are cleared; active entries keep their current values, and afterwards
    // every entry is active.
    for(Parameter p : values()){
      if(!p.isActive()){
        p.setValue("");
        p.setActive(true);
      }
    }
  }

  public String createParamsUpdateRequestMessage(){
    StringBuilder s = new StringBuilder();
    s.append("<AutoconnTrsParamsUpdateRequest>");

    // Read again at call time rather than taken from the constructor, so the message follows the
    // property's current value.
    String managerType = (String)PoseidonRuntime.getRuntime().getRuntimeProperty("manageType");
    
    // These two manager types send only the identification server and NE3S addresses; every other
    // type sends each map entry.
    if (FLCBTS.equals(managerType) || TLCBTS.equals(managerType)) {
      s.append("<").append(AUTOCONN_IDENTISERVERIPADDRESS).append(">");
      s.append(identiServerIpAddress.isActive()? getIdentiServerIpAddress():"");
      s.append("</").append(AUTOCONN_IDENTISERVERIPADDRESS).append(">");
      
      s.append("<").append(AUTOCONN_NE3SIPADDRESS).append(">");
      s.append(ne3sIpAddres.isActive()? getNE3SIpAddress():"");
      s.append("</").append(AUTOCONN_NE3SIPADDRESS).append(">");
    } else {
      // Inactive entries still appear, but empty: an inactive VLAN id gives "<_vlanId></_vlanId>",
      // an active one holding "7" gives "<_vlanId>7</_vlanId>". Values are appended exactly as
      // stored.
      for(Map.Entry<String, Parameter> entry : entrySet()){
        s.append("<").append(entry.getKey()).append(">");
        s.append(entry.getValue().isActive()?entry.getValue().getValue():"");
        s.append("</").append(entry.getKey()).append(">");
      }
    }

    s.append("</AutoconnTrsParamsUpdateRequest>");
    return s.toString();
  }
  
	/**
	 * Mutable holder pairing a fixed element name with a value and an active flag; a new one
	 * starts with an empty value and active.
	 */
	public static class Parameter{
		String myName = null;
		String myValue = null;
		boolean myIsActive = true;
		public String getName() {
			return this.myName;
		}
		public String getValue() {
			return this.myValue;
		}

		public void setValue(String value){
			this.myValue = value;
		}
		public boolean isActive() {
			return this.myIsActive;
		}		
		public void setActive(boolean isActive){
			this.myIsActive = isActive;
		}

		public Parameter(String name) {
			myName = name;
			myValue = EMPTY;
		}
	}

  /**
   * Names not in the map, including the site id's name, are ignored without any effect.
   */
  public void setParameterActive(String name, boolean isActive){
    if(containsKey(name)){
      get(name).setActive(isActive);
    }
  }
}
