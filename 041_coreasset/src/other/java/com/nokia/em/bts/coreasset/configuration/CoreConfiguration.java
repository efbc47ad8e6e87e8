/*
 * Declares a configuration that keeps cells as Unit and carriers as Shelf, each addressed by an
 * int id. It offers add, remove, lookup, listing, copy, clear and size operations.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;
import java.util.Set;

/**
 * Configuration made up of cells and carrier shelves.
 */
public interface CoreConfiguration extends Node2 {
	
	public Set<Integer> getRecordIds();
	
	public Set<Integer> getUnitIds();
	
	public void addCell(Unit cell);
	
	public void removeCell(Unit cell);

	public void removeCellById(int id);

	public Unit getCell(int id);
	
	/**
	 * Unlike getCell, this lookup takes its id as a String.
	 */
	public Unit findCell(String id);
	
	public List<Unit> getCells();

	public void addCarrier(Shelf carrier);

	public void removeCarrier(Shelf carrier);

	public void removeCarrierById(int id);

	public Shelf getCarrier(int id);
	
	public List<Shelf> getCarriers();
	
	public Shelf findCarrier(int id);

	/**
	 * Returns a configuration of the same interface type, so callers can change the copy instead
	 * of this instance.
	 */
	public CoreConfiguration duplicate();

	public void clear();

	public int getSize();

	public String getName();
}
