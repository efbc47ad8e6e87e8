package com.nokia.em.bts.trs.model.hw;

import com.nokia.em.bts.trs.model.ModelObject;

import java.util.List;

/**
 * getSystemVersion and getSwVersion may return null when the model is in offline state.
 */
public interface NetworkElement
extends ModelObject{
	// attributes
	public int getNeType();
	
	public String getName();
	public void setName(String name);
	public String getLocation();
	public void setLocation(String location);
	public String getDescription();
	public void setDescription(String description);
	/**
	 * Null while the model is offline, as is getSwVersion, so check for null before comparing or
	 * formatting.
	 */
	public String getSystemVersion();
	public String getSwVersion();
	
	// child related methods
	public List<Rack> getRacks();
	public Rack getRack(int position);
}
