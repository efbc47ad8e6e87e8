package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * Basic and advanced level information for a unit
 */
public interface Unit extends Node2 {

	public static final int UNIT_SERIAL_NUMBER = 52;
	public static final int UNIT_PRODUCT_NAME = 53;
	public static final int UNIT_PRODUCT_CODE = 54;
	public static final int UNIT_VERSION = 58;
	public static final int UNIT_POSITION = 27;
	public static final int UNIT_LEVEL = 28;
	public static final int UNIT_POSITION_X = 29;
	public static final int UNIT_POSITION_Y = 30;
	public static final int UNIT_POSITION_Z = 31;
	public static final int UNIT_SLOT = 32;
	public final static int UNIT_SUBUNIT_COUNT = 33;
	static final int UNIT_NAME = 55;
	static final int UNIT_ID = 57;
	static final int UNIT_TYPE = 62;
	public static final int UNIT_HW_VERSION = 37;
	public static final int UNIT_SW_VERSION = 38;
	public static final int UNIT_MANUFACTURER = 39;
	public static final int UNIT_MANUFACTURING_DATE = 40;
	public static final int UNIT_DESCRIPTION = 41;
	public static final int UNIT_STATUS = 36;
	public final static int UNIT_GENERIC_SERIAL_NUMBER = 67;
	public final static int UNIT_COMBINED = 66;
	public final static int UNIT_SHELF_INDEXES = 68;
	public final static int UNIT_CABINET_INDEXES = 69;
	public final static int UNIT_DISABLE_ALARM_REPORTS = 70;
	public final static int UNIT_ALARM_PROXY_LOCKED = 71;

	/**
	 * Can be used to find cabinet in specific level.
	 * 
	 * @param idx
	 *            Cabinet level where to find.
	 * @return Cabinet object.
	 */
	Cabinet getUnitAt(int idx);

	/**
	 * Get all cabinets.
	 * 
	 * @return List of cabinets.
	 */
	List<Cabinet> getCabinets();

	Site getSite();

	int getUnitNumber();

	boolean hasProperties();

	public String getSerialNumber();

	public int getSlot();

	public String getProductName();

	public int getUnitType();

	public String getProductCode();

	public String getHwVersion();

	public String getSwVersion();

	public int getState();

	public String getManufacturer();

	public String getDescription();

	public int getRackNumber();

	public int getShelfNumber();

	public int getSlotNumber();

	public int getSubunitNumber();

	/**
	 * Get Parent module.
	 */
	public Unit getParentModule();

	/**
	 * Reads alarms from unit object.
	 */
	public List<ConfigDescriptor> getAlarms();

	/**
	 * Reads alarm with specified index.
	 * 
	 * @param index
	 */
	public ConfigDescriptor getAlarm(int index);

	/**
	 * Unit type string.
	 * 
	 * @return Unit type string.
	 */
	public String getUnitTypeName();

	/**
	 * Adds an operation listener.
	 * 
	 * @param opl
	 *            Operation listener (callback).
	 */
	public void addListener(OperationListener opl);

	/**
	 * Removes an operation listener.
	 * 
	 * @param opl
	 *            Operation listener (callback).
	 */
	public void removeListener(OperationListener opl);

	/**
	 * @param productCode
	 */
	public void synchronize(String productCode);

	public String getLocation();

	/**
	 * Returns the position of this unit.
	 */
	public Position getPosition();

	List<Shelf> getShelves();

	String getGenericSerialNumber();

	/**
	 * Is combined unit
	 */
	Boolean isCombined();

	void setCombined(Boolean k);

	List<CoreConfiguration> getSectors();

	/**
	 * Gets the list of shelf index the unit is placed.
	 */
	List<Integer> getShelfIndexes();

	/**
	 * Gets the list of cabinet index the unit is placed.
	 */
	List<Integer> getCabinetIndexes();

	/**
	 * Get the cabinet level of this unit.
	 */
	int getCabinetLevel();

	void addCabinet(Cabinet c);

	void removeCabinet(Cabinet c);

	public void removeResidingCabinet(int idx);

	public void removeCabinetAt(int idx);

	/**
	 * 
	 * @param indexes
	 */
	void setShelfIndexes(String indexes);

	/**
	 * 
	 * @param index
	 */
	public void setCabinetIndexes(String index);

	/**
	 * 
	 * @param index
	 */
	void setShelfIndex(String index);

	void setCabinetIndex(String index);

	public void setShelves(List<Shelf> l);

	void addShelf(Shelf shelf);

	public void removeShelf(Shelf shelf);

	public void removeShelfAt(int idx);

	Shelf getShelf(int idx);

	public void addSubunit(Unit u);

	public void removeSubunit(Unit u);

	public void addPlacedSubunit(Unit u);

	public void removeSubunitAt(int i);

	void removePlacedSubunit(Unit u);

	public void removePlacedSubunitAt(int idx);

	List<Unit> getPlacedSubunits();

	/**
	 * Returns all subunit list.
	 * 
	 * @return List of subunit.
	 */
	List<Unit> getSubunits();

	/**
	 * Get subunit at specified position.
	 * 
	 * @param idx
	 * @return Subunit.
	 */
	Unit getSubunit(int idx);

	Unit getPlacedSubunit(int idx);

	Rack getRack();

	void setSite(Site site);

	void clearPosition();

	void setRack(Rack rack);

	/**
	 * Returns the parent unit.
	 */
	public Unit getParentUnit();

	/**
	 * Set parent unit.
	 * 
	 * @param _u
	 */
	public void setParentUnit(Unit _u);

	public void setPlaced(boolean _b);

	public void setUnitNumber(int value);

	/**
	 * Store the serial Number
	 * 
	 * @param SerialNumber
	 */
	public void setSerialNumber(String SerialNumber);

	/**
	 * Store the Generic Serial Number
	 * 
	 * @param SerialNumber
	 */
	public void setGenericSerialNumber(String SerialNumber);

	/**
	 * Set unit combined value.
	 * 
	 * @param _b
	 */
	public void setCombinedValue(int _b);

}
