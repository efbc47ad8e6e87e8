package com.nokia.em.poseidon.frameworks.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * PropertyModel is a modal that contains a set of properties and their values.
 * Model views can use these properties for data
 * Also views (controllers) can send new properties to modelswhich then update
 * themselves and notify model views.
 */

public class PropertyModel extends ModelBase {
	protected Map<String, Object> myProperties = new HashMap<String, Object>();
	/**
	 * Only the most recent key is kept; observers reading it after several quick updates see just
	 * the last one.
	 */
	protected transient String    myLastUpdatedKey;

/**
 * C'tor
 */
	public PropertyModel() {
	}

/**
 * This is the main update method. It stores the value, remembers the key
 * as the last updated one and notifies the observers.
 */
	public synchronized void setProperty(String theKey, Object theValue) {
		// The key is stored before notification so observers can read it during modelUpdated.
		myLastUpdatedKey = theKey;
		myProperties.put(theKey, theValue);
		// Observers are called while this model's lock is held, so an observer that sets
		// properties from another thread can deadlock.
		modelUpdated(this);
	}

	public void setProperty( String theKey, int theValue ) {
		setProperty( theKey, new Integer ( theValue ) );
	}

	public void setProperty( String theKey, float theValue ) {
		setProperty( theKey, new Float ( theValue ) );
	}

	public void setProperty( String theKey, boolean theValue ) {
		setProperty( theKey, new Boolean ( theValue ) );
	}

/**
 * Checks own properties first and then the property sub-models.
 */
 	public boolean hasProperty(String theKey) {
		// First check own properties
		boolean hasProperty = myProperties.containsKey(theKey);
		// If not found, then check in all children
		if(!hasProperty) {
			// Sub-models are searched depth-first in the order they were added; non-property
			// models are skipped.
			Iterator iter = mySubModels.iterator();
			while(iter.hasNext()) {
				Model aModel = (Model) iter.next();
				if(aModel instanceof PropertyModel) {
					hasProperty = ((PropertyModel)aModel).hasProperty(theKey);
					if(hasProperty) {
						break;
					}
				}
			}
		}
		return hasProperty;
	}

/**
 * This is the main data extracting method from our hierarchical property model.
 * First the model checks its own properties and if the key is not located
 * but referes to the following models by calling getProperty( key ) until the key is found
 * or all models are looked up.
 */
	public Object getProperty(String theKey) {
        Object aValue = myProperties.get(theKey);
        // A key stored locally with a null value is treated as absent here, so sub-models are
        // searched, while hasProperty reports it as present.
        if(aValue == null) {
			Iterator iter = mySubModels.iterator();
			while(iter.hasNext()) {
				Model aModel = (Model) iter.next();
				if(aModel instanceof PropertyModel) {
					aValue = ((PropertyModel)aModel).getProperty(theKey);
					if(aValue != null) {
							break;
					}
				}
							
			}
        } 
        return aValue;
	}

	/**
	 * This is the a type safe version of getProperty
	 * @param theKey is used to locate the value for the given key.
	 * @param theClass defines the used return type.
	 * If not found, null is retured.
	 */
	public <T> T getProperty( String theKey, Class<T> theClass ) {
		// The cast is unchecked; a wrong type shows up as ClassCastException at the caller's
		// assignment, not here.
		@SuppressWarnings("unchecked")
		T myReturnValue = (T) getProperty( theKey );
		return myReturnValue;
	}

	/**
	 * This is the a type safe version of getProperty
	 * @param theKey is used to locate the value from the properties of the class    
	 */
	public boolean getBooleanProperty(String theKey) {
	    // Throws NullPointerException for a missing key and ClassCastException for a value of
	    // another type; the same holds for the other typed getters.
	    return ((Boolean)getProperty(theKey)).booleanValue();
	}

	/**
	 * This is the a type safe version of getProperty
	 * @param theKey is used to locate the value from the properties of the class    
	 */
	public int getIntProperty(String theKey) {
	    return ((Integer)getProperty(theKey)).intValue();
	}

	/**
	 * This is the a type safe version of getProperty
	 * @param theKey is used to locate the value from the properties of the class    
	 */
	public float getFloatProperty(String theKey) {
	    return ((Float)getProperty(theKey)).floatValue();
	}

	/**
	 * This is the a type safe version of getProperty
	 * @param theKey is used to locate the value from the properties of the class
	 */
	public double getDoubleProperty(String theKey) {
	    // setProperty has no double overload, so a Double only appears here if it was stored via
	    // the Object overload.
	    return ((Double)getProperty(theKey)).doubleValue();
	}

	/**
	 * This is the a type safe version of getProperty
	 * @param theKey is used to locate the value from the properties of the class
	 */
	public String getStringProperty(String theKey) {
            return ((String)getProperty(theKey));
	}


/**
 * Return locally stored properties
 */
	public Map<String, Object> getProperties() {
		// This is the live map; writes through it bypass notification and myLastUpdatedKey.
		return myProperties;
	}

	public void clear() {
		// Only local properties are cleared; sub-models keep theirs and myLastUpdatedKey is left
		// unchanged.
		myProperties.clear();
		modelUpdated(this);
	}

	/**
	 * Get last updated key.
	 * @return key of the property that was last updated
	 */
	public String getLastUpdatedKey() {
		return myLastUpdatedKey;
	}
}
