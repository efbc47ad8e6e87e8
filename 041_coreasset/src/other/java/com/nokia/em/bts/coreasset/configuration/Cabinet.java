package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * Basic information for a cabinet
 */
public interface Cabinet extends Node2 {

	static final int CABINET_POSITION = 27;
	static final int CABINET_LEVEL = 28;
	static final int CABINET_SLOT_COUNT = 44;
	static final int CABINET_SLOT_SIZE = 45;
	static final int CABINET_SERIAL_NUMBER = 52;
	static final int CABINET_PRODUCT_NAME = 53;
	static final int CABINET_PRODUCT_CODE = 54;
	static final int CABINET_VERSION = 58;
	static final int CABINET_NAME = 55;
	static final int CABINET_ID = 57;
	static final int CABINET_TYPE = 62;

	public int getCabinetNumber();

	public Cabinet getParentCabinet();

	public int getCabinetType();

	public int getLevel();

	public int getPosition();

	public String getProductCode();

	/**
	 * Adds the specified operation listener to this object.
	 * 
	 * @param opl
	 *            The operation listener instance.
	 */
	public void addListener(OperationListener opl);

	/**
	 * Removes the specified operation listener from this object.
	 * 
	 * @param opl
	 *            The operation listener instance.
	 */
	public void removeListener(OperationListener opl);

	public boolean containsSlot(int slot);

	public void synchronize(String productCode);

	/**
	 * Returns size of the slot.
	 */
	public int getSlotSize();

	public List<Integer> getSlotIndexes();

	/**
	 * Get all shelves in this cabinet.
	 * 
	 * @return List of shelves.
	 */
	public List<Shelf> getShelves();

	/**
	 * @param l
	 */
	public void setShelves(List<Shelf> l);

	/**
	 * Set Shelf to Cabinet.
	 * 
	 * @param shelf
	 */
	public void addShelf(Shelf shelf);

	public void removeShelf(Shelf shelf);

	/**
	 * Removes the shelf at the given index.
	 * 
	 * @param index
	 */
	public void removeShelfAt(int index);

	public Shelf getShelf(int index);

	public void setPlacement(Unit unit);

	public Unit getPlacement();

	public void clearShelves();
}
