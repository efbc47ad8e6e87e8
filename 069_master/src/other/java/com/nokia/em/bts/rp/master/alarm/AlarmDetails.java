package com.nokia.em.bts.rp.master.alarm;

/**
 * Details regarding the alarm.
 */
public class AlarmDetails {
    private String unitName;
    private String unitType;
    private String productCode;
    private String serialNumber;
    private String location;
    private String remark;
    private String firmwareVersion;
    private String vendorCode;
    private String siteName;
    private String comment;
	private static final String[] STRINGS = new String[10];
	
	// Decodes the string table.
	static {
		String[] target=STRINGS;
		String encoded="";
		int step=-1;
		decode:
		while (true) {
			String value=encoded;
			char[] chars=value.toCharArray();
			int len=chars.length;
			for(int i=0;i<len;i++) {
				int key=0;
				switch (i%5) {
					case 0:key=15;break;
					case 1:key=98;break;
					case 2:key=105;break;
					case 3:key=113;break;
					default:key=58;break;
				}
				int ch=chars[i];
				int x=ch^key;
				char decoded=(char) x;
				chars[i]=decoded;
			}
			value=new String(chars);value = value.intern();
			switch (step) {
				case 0:target[1]=value;target=STRINGS;encoded="";step=1;break;
				case 1:target[2]=value;target=STRINGS;encoded="";step=2;break;
				case 2:target[3]=value;target=STRINGS;encoded="";step=3;break;
				case 3:target[4]=value;target=STRINGS;encoded="";step=4;break;
				case 4:target[5]=value;target=STRINGS;encoded="";step=5;break;
				case 5:target[6]=value;target=STRINGS;encoded="";step=6;break;
				case 6:target[7]=value;target=STRINGS;encoded="";step=7;break;
				case 7:target[8]=value;target=STRINGS;encoded="";step=8;break;
				case 8:target[9]=value;break decode;
				default:target[0]=value;target=STRINGS;encoded="";step=0;break;		
			}
			}
	}

	/**
     * Constructor Details Instance.
     * @param unitInstance Unit Instance
     * @param unitType Unit type
     * @param productCode Product code
     * @param serialNumber Serial number
     * @param location Location
     * @param remark Remark
     * @param firmwareVersion Firmware version
     * @param vendorCode Vendor code
     * @param siteName Site name
     * @param comment Comment
     */
    public AlarmDetails(String unitInstance, String unitType, String productCode, String serialNumber, String location, String remark, String firmwareVersion, String vendorCode, String siteName, String comment) {
    	this.unitName = unitInstance;
    	this.unitType = unitType;
    	this.productCode = productCode;
    	this.serialNumber = serialNumber;
    	this.location = location;
    	this.firmwareVersion = firmwareVersion;
    	this.vendorCode = vendorCode;
    	this.siteName = siteName;
    	this.remark = remark;
    	this.comment = comment;
    }
    
    /**
     * Default constructor, initializes fields from the string table.
     */
    public AlarmDetails() {
    	this(STRINGS[5], STRINGS[3], 
    	    STRINGS[7], STRINGS[2], 
    	    STRINGS[9], STRINGS[0], 
    	    STRINGS[1], STRINGS[8], 
    	    STRINGS[4], STRINGS[6]);
    }
    
    /**
     * Gets Unit Instance identification.
     * @return unitInstance
     */
    public String getUnitName() {
        return unitName;
    }
    /**
     * Sets Unit Instance identificaton.
     * @param unitInstance Unit Instance
     */
    public void setUnitName(String unitInstance) {
        this.unitName = unitInstance;
    }
    /**
     * Gets Unit type.
     * @return unitType.
     */
    public String getUnitType() {
        return unitType;
    }
    /**
     * Sets Unit Type.
     * @param unitType Unit type
     */
    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }
    /**
     * Gets Product Code
     * @return productCode
     */
    public String getProductCode() {
        return productCode;
    }
    /**
     * Sets Product Code.
     * @param productCode Product Code
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
    /**
     * Gets Serial Number.
     * @return serialNumber
     */
    public String getSerialNumber() {
        return serialNumber;
    }
    /**
     * Sets Serial Number.
     * @param serialNumber Serial Number
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
    /**
     * Gets Location.
     * @return location
     */
    public String getLocation() {
        return location;
    }
    /**
     * Sets Location.
     * @param location Location
     */
    public void setLocation(String location) {
        this.location = location;
    }
    /**
     * Gets Firware Version.
     * @return firmwareVersion
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }
    /** 
     * Sets Firmware Version.
     * @param firmwareVersion firmwareVersion
     */
    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }
    /**
     * Gets Vendor Code.
     * @return vendorCode Vendor code
     */
    public String getVendorCode() {
        return vendorCode;
    }
    /**
     * Sets Vendor Code.
     * @param vendorCode Vendor code
     */
    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }
    /**
     * Gets Site Name.
     * @return siteName Site name
     */
    public String getSiteName() {
        return siteName;
    }
    /**
     * Sets Site Name.
     * @param siteName Site name
     */
    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
    /**
     * Gets Remark.
     * @return remark Remark
     */
    public String getRemark() {
        return remark;
    }
    /**
     * Sets Remark.
     * @param  remark Remark
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
    /**
     * Gets Comment.
     * @return  comment Comment
     */
    public String getComment() {
        return comment;
    }
    /**
     * Sets Comment.
     * @param comment Comment
     */
    public void setComment(String comment) {
        this.comment = comment;
    }
}
