/*
 * Holds the autoconnection parameters as strings that each start empty, plus an initialized flag
 * that only its setter changes. The VLAN id is the only value normalized: both its setter and its
 * getter parse it as a decimal int and keep the canonical digits, or empty if parsing fails. The
 * AUTOCONN_* constants give a parent key and one underscore-prefixed name per field. clone()
 * returns a field-for-field copy.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public class AutoconnectionParametersBean implements Cloneable
{
	/**
	 * Every field defaults to EMPTY, so a getter returns null only if its setter was given null.
	 */
	private String ipAddress = EMPTY;
	private String netMask = EMPTY;
	private String defaultGateway = EMPTY;
	private String myVlanId = EMPTY;
	private String identiServerIpAddress = EMPTY;
	private String vnpGatewayIpAddress = EMPTY;
	private String cmpServerIpAddress = EMPTY;
	private String cmpServerPort = EMPTY;
	private String cmpSubjectName = EMPTY;
	private String cmpDirectory = EMPTY;
	
    /**
     * Only setIsInitialized changes this flag, so it stays false until a caller sets it.
     */
    private boolean myIsInitialized = false;
	
	public static final String AUTOCONN_TRSPARAMS = "AutoconnTrsParams";
	public static final String AUTOCONN_ENBIPADDRESS = "_eNBIpAddress";
	public static final String AUTOCONN_NETMASK = "_netmask";
	public static final String AUTOCONN_DEFAULTGATEWAY = "_defaultGateway";
	public static final String AUTOCONN_VLANID = "_vlanId";
	public static final String AUTOCONN_IDENTISERVERIPADDRESS = "_identificationServerIpAddress";
	public static final String AUTOCONN_VNPGATEWAYIPADDRESS = "_vnpGatewayIpAddress";
	public static final String AUTOCONN_CMPSERVERIPADDRESS = "_cmpServerIpAddress";
	public static final String AUTOCONN_CMPSERVERPORT = "_cmpServerPort";
	public static final String AUTOCONN_CMPSUBJECTNAME = "_cmpSubjectName";
	public static final String AUTOCONN_CMPDIRECTORY = "_cmpDirectory";
	
	/**
	 * Instance field initializers may refer to a static field declared later, since statics are
	 * initialized before any instance exists.
	 */
	private static final String EMPTY = "";

	public void setIsInitialized(boolean isInitialized)
	{
		this.myIsInitialized = isInitialized;
	}
	
	public boolean isInitialized()
	{
		return myIsInitialized;
	}
	
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public String getNetMask() {
		return netMask;
	}
	public void setNetMask(String netMask) {
		this.netMask = netMask;
	}
	public String getDefaultGateway() {
		return defaultGateway;
	}
	public void setDefaultGateway(String defaultGateway) {
		this.defaultGateway = defaultGateway;
	}
	public String getVlanId() {
		// Parses again on every read and writes the result back. For example, "0012" becomes "12",
		// and "abc" or "99999999999" (too large for an int) becomes empty. Null and empty values
		// stay as they are.
		if (myVlanId != null && !EMPTY.equals(myVlanId))
        {
            try
            {
                int vlanIdInt = Integer.valueOf(myVlanId);
                myVlanId = String.valueOf(vlanIdInt);
            }
            catch (Exception e)
            {
                myVlanId = EMPTY;
            }
        }
        return myVlanId;
	}
	public void setVlanId(String vlanId) {
		// Normalizes before storing with the same rule as getVlanId: "-05" is stored as "-5", and
		// a value containing spaces or letters is stored as empty.
		if (vlanId != null && !EMPTY.equals(vlanId))
        {
            try
            {
                int vlanIdInt = Integer.valueOf(vlanId);
                vlanId = String.valueOf(vlanIdInt);
            }
            catch (Exception e)
            {
                vlanId = EMPTY;
            }
        }
        myVlanId = vlanId;
	}
	public String getIdentiServerIpAddress() {
		return identiServerIpAddress;
	}
	public void setIdentiServerIpAddress(String identiServerIpAddress) {
		this.identiServerIpAddress = identiServerIpAddress;
	}
	public String getVnpGatewayIpAddress() {
		return vnpGatewayIpAddress;
	}
	public void setVnpGatewayIpAddress(String vnpGatewayIpAddress) {
		this.vnpGatewayIpAddress = vnpGatewayIpAddress;
	}
	public String getCmpServerIpAddress() {
		return cmpServerIpAddress;
	}
	public void setCmpServerIpAddress(String cmpServerIpAddress) {
		this.cmpServerIpAddress = cmpServerIpAddress;
	}
	public String getCmpServerPort() {
		return cmpServerPort;
	}
	public void setCmpServerPort(String cmpServerPort) {
		this.cmpServerPort = cmpServerPort;
	}
	
	public String getCmpSubjectName() {
		return cmpSubjectName;
	}
	public void setCmpSubjectName(String cmpSubjectName) {
		this.cmpSubjectName = cmpSubjectName;
	}
	public String getCmpDirectory() {
		return cmpDirectory;
	}
	public void setCmpDirectory(String cmpDirectory) {
		this.cmpDirectory = cmpDirectory;
	}

	@Override
	public AutoconnectionParametersBean clone() 
	{
		AutoconnectionParametersBean params = null;
		
		try
		{
			// Object.clone copies every field; because the fields are Strings and a boolean,
			// setting a field on the copy leaves the original unchanged.
			params = (AutoconnectionParametersBean)super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// This cannot happen because the class implements Cloneable; throwing an Error spares
			// callers a checked exception.
			throw new Error(e.getMessage());
		} 

		return params;        
		
		
	}
}
