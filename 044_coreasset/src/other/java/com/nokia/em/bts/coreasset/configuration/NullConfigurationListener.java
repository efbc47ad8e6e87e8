/*
 * Implements NamedConfiguration so that nothing happens: setters and add or remove calls ignore
 * their arguments, numeric getters return 0, isModified returns false, and object getters return
 * null. The only state is the name passed to the constructor, which getName returns.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.BTSKey;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * "Null Pattern" implementation of the NamedConfiguration interface.
 */
public class NullConfigurationListener implements NamedConfiguration{
    
    private final String name;
    
    public NullConfigurationListener(final String name) {
        this.name = name;
    }

	@Override
	public void start() {
	}

	@Override
	public void stop() {	
	}

	@Override
	public void addEffect(int effect_case, int entity_id) {		
	}

	@Override
	public void removeEffect(int effect_case, int entity_id) {
	}

	@Override
    public void addConfigurationListener(ConfigurationListener listener) {
    }

	@Override
    public void removeConfigurationListener(ConfigurationListener listener) {
    }

	@Override
    public int getParameterCount() {
        return 0;
    }

	/**
	 * Returns null, not an empty iterator, so callers must check for null before iterating;
	 * getParameters and getElements also return null.
	 */
	@Override
    public Iterator<String> getParameterNames() {
        return null;
    }

	@Override
    public String getParameter(String name) {
        return null;
    }

	@Override
    public Map<String, String> getParameters() {
        return null;
    }

	@Override
    public void addParameter(String name, String value) {
    }

	@Override
    public void removeParameter(String name, String value) {
    }

	@Override
    public void addParameters(Map<String, String> parameters) {
    }

	@Override
    public void removeParameters(Map<String, String> parameters) {
    }

	/**
	 * Returns null, whereas the getValue defaults of the cell interfaces return copy().
	 */
	@Override
    public Object getValue() {
        return null;
    }

	@Override
    public boolean isModified() {
        return false;
    }

	@Override
    public void setStackId(int stackId) {
    }

	@Override
    public int getStackId() {
        return 0;
    }

	@Override
    public void setServiceId(int serviceId) {
    }

	@Override
    public Vector getElements() {
        return null;
    }

	@Override
    public String getDescription() {
        return null; 
    }

	@Override
    public void clear() {
    }

	/**
	 * setRatType discards its argument, so getRatType keeps returning null.
	 */
	public void setRatType(final BTSKey ratType) {
		
	}

	@Override
	public BTSKey getRatType() {
		return null;
	}
	
	@Override
	public String getName() {
		return name;
	} 
}
