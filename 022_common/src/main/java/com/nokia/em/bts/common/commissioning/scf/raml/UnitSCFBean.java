package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.hwmodel.HWConstants;

/**
 * Value holder for one unit entry; ordering is by unit name, then unit number for FSM or primary
 * connection otherwise.
 */
public class UnitSCFBean implements Comparable<UnitSCFBean>
{	
	public final static String UNIT_LIST = "unitList";

	public static final String PRODUCT_CODE = "prodCode";
	public static final String UNIT_NAME = "unitName";
	public static final String UNIT_NUMBER = "unitNumber";
	public static final String VARIANT = "variant";
	
	public static final String CONNECTION_NONE_VALUE = "None";
	public static final String PRIMARY_CONNECTION = "primaryConnection";
	public static final String SECONDARY_CONNECTION = "secondaryConnection";

	private String myProductCode;
	private String myUnitName;		
	private int myUnitNumber;
	private String myVariant;
	private String myBPFUnitName;
	private String myPrimaryConnection;
	private String mySecondaryConnection;
	
	/**
	 * Leaves both connections null, so getInterfaceNumber, getSModId and compareTo on non-FSM
	 * units will throw NullPointerException.
	 */
	public UnitSCFBean(String productCode, String unitName,
			int unitNumber, String variant) {
		super();
		this.myProductCode = productCode;
		this.myUnitName = unitName;
		this.myUnitNumber = unitNumber;
		this.myVariant = variant;		
	}
	
	public UnitSCFBean(String primaryConnection, String productCode, String unitName, int unitNumber, 
					String variant) {
		super();
		this.myPrimaryConnection = primaryConnection;
		this.myProductCode = productCode;
		this.myUnitName = unitName;
		this.myUnitNumber = unitNumber;
		this.myVariant = variant;		
	}
	
	public UnitSCFBean(String primaryConnection, String secondaryConnection, String productCode, 
					String unitName, int unitNumber, String variant) {
		super();
		this.myPrimaryConnection = primaryConnection;
		this.mySecondaryConnection = secondaryConnection;
		this.myProductCode = productCode;
		this.myUnitName = unitName;
		this.myUnitNumber = unitNumber;
		this.myVariant = variant;		
	}
	
	public String getProductCode() {
		return myProductCode;
	}

	public String getUnitName() {
		return myUnitName;
	}

	public int getUnitNumber() {
		return myUnitNumber;
	}

	public String getVariant() {
		return myVariant;
	}

	public String getBPFUnitName() {
		return myBPFUnitName;
	}

	public void setBPFUnitName(String bpfUnitName) {
		this.myBPFUnitName = bpfUnitName;
	}
	
	public String getPrimaryConnection() {
		return myPrimaryConnection;
	}

	public void setSecondaryConnection(String secondaryConnection) {
		mySecondaryConnection = secondaryConnection;
	}

	public String getSecondaryConnection() {
		return mySecondaryConnection;
	}
	
	/**
	 * Get the interface number associated to this unit device
	 * 
	 * @return <code>UnitNumber</code> if the primary connection is
	 * <code>None</code>, otherwise the last digit of the primary connection.
	 */
	public int getInterfaceNumber() {
		if (CONNECTION_NONE_VALUE.equals(myPrimaryConnection)) {
			return myUnitNumber;
		} else {
			// Only the final character is parsed, so "...-12" gives 2; a non-digit last character
			// throws NumberFormatException.
			return Integer.parseInt(myPrimaryConnection.substring(
					myPrimaryConnection.length() - 1));
		}		
	}
	
	/**
	 * Get the SModId associated to this unit device.
	 * The SModId is the digit just before the first "-" of the primary connection.
	 * 
	 * @return the SModId, or <code>-1</code> if the primary connection
	 * has no "-"
	 */
	public int getSModId() {
		final String VALUE_SEPARATOR = "-";
		String primaryConnection = myPrimaryConnection;
		// Throws NullPointerException when the primary connection was never set.
		int pos = primaryConnection.indexOf(VALUE_SEPARATOR);
		if (pos == -1) {
			return -1;
		}
		
		// A connection starting with "-" makes pos-1 negative and throws; for "2-1" the result is
		// 2.
		return Integer.parseInt(primaryConnection.substring(pos-1, pos));
	}
		
	public boolean isSystemModule() {
		return "FSM".equals(myUnitName);
	}
	
	public boolean isRadioModule() {
		return HWConstants.RADIO.equals(myUnitName);
	}

	public boolean isMasterSystemModule() {
		// Master and extension system modules are told apart only by unit number 1 or 2.
		return isSystemModule() && myUnitNumber == 1;
	}
	
	public boolean isExtSystemModule() {
		return isSystemModule() && myUnitNumber == 2;
	}

	@Override
	public int compareTo(UnitSCFBean o) {
		int intValue = getUnitName().compareTo(o.getUnitName());
		if (intValue == 0) {
			if (getUnitName().equals("FSM")) {
				// Subtraction is fine for small unit numbers but could overflow for values near
				// the int limits.
				intValue = getUnitNumber() - o.getUnitNumber();
			} else {				
				// Non-FSM units with equal names are ordered by primary connection, which must be
				// non-null on both sides.
				intValue = getPrimaryConnection().compareTo(o.getPrimaryConnection());
			}
		}
		return intValue;
	}

	@Override
	public boolean equals(Object obj) {		
		// Identity equality, so compareTo returning 0 does not imply equals; sorted sets treat
		// such beans as duplicates.
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
	
    /**
     * Return generic product code from unit device bean, i.e. the product code
     * up to its first ".", or the whole product code if it has none.
     * 
     * @return generic product code
     */
    public String getGenericProductCode() {
        String prodCode = getProductCode();
        if (prodCode != null && prodCode.indexOf(".") != -1) {
            // For example "472100A.101" becomes "472100A".
            prodCode = prodCode.substring(0, prodCode.indexOf("."));
        }
        return prodCode;        
    }	
	
	
}
