package com.nokia.em.bts.trs.model.hw;

import com.nokia.em.bts.trs.model.ModelObject;

import java.util.List;

/**
 * A physical unit. A unit can be a General Purpose Unit for
 * which only the basic properties are known and interface types are unknown. In this case the 
 * configured and the actual values usually match. In addition there are basic units where more 
 * specific interface type information is not given. There are also Interface Unit objects which 
 * provide information about the specific interface type: All interfaces of that unit can only be 
 * used with one specific interface type (present at a time).
 * <br><br>
 * The following properties are known for each unit and accessor are provided:
 * <uL><li>Configured Unit Type: This read-write attribute holds the type of unit configured to be present
 * at a given slot by the operator</li>
 * <li>Actual Unit Type: This read-only attribute holds the type of unit actually present at a given slot.</li>
 * <li>Software Version: This read-only String holds the version of the software installed on the unit.</li>
 * <li>Hardware Version: This read-only String holds the hardware version of the unit.</li>
 * <li>Serial Number: This read-only String holds the serial number of the unit.</li>
 * <li>Product Code: This read-only String holds the product code of the unit.</li></ul>
 * In addition the unit object allows access to the set of interfaces the unit has as well as the
 * rack the unit is located in.
 * 
 */
public interface Unit extends ModelObject {
	/**
	 * Zero marks an unknown unit type.
	 */
	public static final int UNIT_TYPE_UNKNOWN = 0;
	
	int getActualType();
	
	int getConfiguredType();
	void setConfiguredType(int configuredUnitType);
	
	/**
	 * A unit covers slots getSlot() to getSlot()+getNumSlotsOccupied()-1; RackImpl.findUnit relies
	 * on this range.
	 */
	int getNumSlotsOccupied();
	int getSlot();
	String getHwVersion();
	String getSwVersion();
	String getSerialNumber();
	String getProductCode();
	List<Interface> getInterfaces();
	Interface findInterface(int ifNum);
	Rack getRack();
	/**
	 * Checks whether the unit is missing from its slot.
	 * @return flag that indicates if the unit is missing
	 */
	boolean isMissing();
}
