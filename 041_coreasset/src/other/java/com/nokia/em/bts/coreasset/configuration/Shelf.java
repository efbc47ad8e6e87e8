package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * Interface for shelf configuration.
 */
public interface Shelf extends Node2 {

	static final int SHELF_NAME = 55;
	static final int SHELF_ID = 57;
	static final int SHELF_TYPE = 62;
	static final int SHELF_POSITION = 27;
	static final int SHELF_LEVEL = 28;
	static final int SHELF_SLOT_COUNT = 46;
	static final int SHELF_FIRST_SLOT = 47;
	static final int SHELF_SLOT_SIZE = 48;
	static final int SHELF_SERIAL_NUMBER = 52;
	static final int SHELF_PRODUCT_NAME = 53;
	static final int SHELF_PRODUCT_CODE = 54;
	static final int SHELF_VERSION = 58;
	static final int SHELF_WIDTH = 49;
	static final int SHELF_HEIGHT = 50;
	public static final int SHELF_ORIENTATION = 63;

	List<Integer> getSlotIndexes();

	/**
	 * Get units at their slot.
	 */
	List<Integer> getUnitIndexes();

	/**
	 * Get units of this shelf.
	 */
	List<Unit> getUnits();

	/**
	 * Adds the specified operation listener to the shelf object.
	 * 
	 * @param opl
	 *            The operation listener instance.
	 * @param detail
	 *            Level of details requested on shelf's properties.
	 */
	void addListener(OperationListener opl, int detail);

	/**
	 * Removes the specified operation listener from this object.
	 * 
	 * @param opl
	 *            The operation listener instance.
	 * @param detail
	 *            Level of details requested on shelf's properties.
	 */
	void removeListener(OperationListener opl, int detail);

	public int getShelfNumber();

	public int getLevel();

	public int getPosition();

	public int getShelfType();

	public int getSlotCount();

	public int getFirstSlot();

	public String getProductCode();

	public Site getSiteRef();

	public void setSite(Site site);

	public int[] getSlotArray();

	public Shelf getParentShelf();

	public CoreConfiguration getChildShelf();

	/**
	 * Adds a unit to this shelf.
	 * 
	 * @param u
	 *            Unit to be added.
	 */
	void addUnit(Unit u);

	/**
	 * Remove specified unit from this shelf.
	 * 
	 * @param u
	 *            Unit to be removed.
	 */
	void removeUnit(Unit u);

	/**
	 * Removes the unit in the specific slot.
	 * 
	 * @param slotIndex
	 */
	void removeUnitAt(int slotIndex);

	/**
	 * Find Unit in shelf by slot.
	 * 
	 * @return Unit information.
	 */
	Unit getUnit(int slotIndex);

	/**
	 * Finds the unit with the given serial number.
	 * 
	 * @param serialNum
	 */
	Unit findUnit(String serialNum);

	public List<Unit> getPlacedUnits();
	
	void addCabinet(Cabinet cabinet);

	/**
	 * Remove Cabinet from place list
	 * 
	 * @param cabinet
	 */
	void removeCabinet(Cabinet cabinet);

	/**
	 * Removes the cabinet at the given position.
	 * 
	 * @param cabPosition
	 */
	void removeCabinetAt(int cabPosition);


	Cabinet getCabinet(int index);

	List<Cabinet> getCabinets();

	public void removeResidingCabinet(int idx);

	public void clearSlots();

	void addSlot(int slot);

	int getSlotSize();

}
