package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * Basic information for a rack
 */
public interface Rack extends Node2 {

	/**
	 * 
	 * @param position
	 */
	void setPosition(int position);

	String getName();

	Rack getParentRack();

	Site getSite();

	String getRackType();

	String getLocation();

	/**
	 * List all units.
	 */
	List<Unit> getUnits();

	/**
	 * List units
	 * 
	 * @param nullpos
	 * @return List of units
	 */
	List<Unit> listUnits(boolean nullpos);

	/**
	 * Find Unit at given position.
	 * 
	 * @return Unit at specified position.
	 */
	public Unit getUnitAtPosition(int position);

	/**
	 * Find Unit in rack by position.
	 * 
	 * @param position
	 *            Position to look for.
	 * @return Unit with same position.
	 */
	public Unit findUnit(Position position);

	/**
	 * 
	 * @param position
	 */
	List<Unit> findUnits(Position position);

	public void addUnit(Unit u);

	public void removeUnit(Unit u);


	/**
	 * Removes the unit at the given position.
	 * 
	 * @param position
	 */
	public void removeUnitAt(int position);

	/**
	 * 
	 * @param pos
	 */
	Unit getUnitByPosition(String pos);

	/**
	 * 
	 * @param site
	 */
	void setSite(Site site);

	/**
	 * 
	 * @param name
	 */
	void setName(String name);

	void clearUnits();
}
