package com.nokia.em.poseidon.frameworks.model;

import java.util.Map;

public interface Model {

	/**
	 * Initializes this model.
	 */
	public void init();

	/**
	 * Adds an observer to this Model, use to register views that need to be
	 * updated on model updates. The observers default method
	 * {@link ModelObserver#modelUpdated(Model)} is automatically called on
	 * registration.
	 * 
	 * @param pObserver
	 *            The observer to register.
	 */
	public void addObserver(ModelObserver pObserver);

	/**
	 * Removes a previously registered observer from the registration list.
	 * 
	 * @param pObserver
	 *            The observer to remove.
	 */
	public void removeObserver(ModelObserver pObserver);

	/**
	 * Sets a simple property in the model.
	 * 
	 * @param pKey
	 *            The key associated with this property.
	 * @param pValue
	 *            The value of the property to set.
	 */
	public void setProperty(String pKey, int pValue);

	/**
	 * Sets a simple property in the model.
	 * 
	 * @param pKey
	 *            The key associated with this property.
	 * @param pValue
	 *            The value of the property to set.
	 */
	public void setProperty(String pKey, float pValue);

	/**
	 * Sets a simple property in the model.
	 * 
	 * @param pKey
	 *            The key associated with this property.
	 * @param pValue
	 *            The value of the property to set.
	 */
	public void setProperty(String pKey, boolean pValue);

	/**
	 * Sets a simple property in the model.
	 * 
	 * @param pKey
	 *            The key associated with this property.
	 * @param pValue
	 *            The value of the property to set.
	 */
	public void setProperty(String pKey, Object pValue);

	/**
	 * Checks whether this model contains a property under the provided key.
	 * This method also checks child models.
	 * 
	 * @param pKey
	 *            The property key to search for.
	 * @return true if the property was found, false otherwise.
	 */
	public boolean hasProperty(String pKey);

	/**
	 * Gets the value of a property.
	 * 
	 * @param pKey
	 *            The key associated with this property.
	 * @return The property value.
	 */
	public Object getProperty(String pKey);

	/**
	 * Gets the value of a property.
	 * 
	 * @param pKey
	 *            The key associated with this property.
	 * @return The property value.
	 */
	public boolean getBooleanProperty(String pKey);

	/**
	 * Gets the value of a property.
	 * 
	 * @param pKey
	 *            The key associated with this property.
	 * @return The property value.
	 */
	public int getIntProperty(String pKey);

	/**
	 * Gets the value of a property.
	 * 
	 * @param pKey
	 *            The key associated with this property.
	 * @return The property value.
	 */
	public float getFloatProperty(String pKey);

	/**
	 * Gets the value of a property.
	 * 
	 * @param pKey
	 *            The key associated with this property.
	 * @return The property value.
	 */
	public double getDoubleProperty(String pKey);

	/**
	 * Gets the value of a property.
	 * 
	 * @param pKey
	 *            The key associated with this property.
	 * @return The property value.
	 */
	public String getStringProperty(String pKey);

	/**
	 * Gets the value of a property.
	 * 
	 * @param pKey
	 *            The key associated with this property.
	 * @param pType
	 *            The expected type of this property (helpful for casting).
	 * @return The property value.
	 */
	public <T> T getProperty(String pKey, Class<T> pType);

	/**
	 * Gets all the properties contained in this model.
	 * 
	 * @return a map of key value pairs, first being the string key name of the
	 *         property and the second being the Object value of the property.
	 */
	public Map<String, Object> getProperties();

	/**
	 * Adds a model to the list of values to observe and broadcast to the views.
	 * 
	 * @param pSubModel
	 *            The model to add.
	 */
	public void addModel(Model pSubModel);

	/**
	 * Checks whether a model already exists in the internal list.
	 * 
	 * @param pSubModel
	 *            The model to look for.
	 * @return true if it was already added, false otherwise.
	 */
	public boolean containsModel(Model pSubModel);

	/**
	 * Removes a model from the list of values to observe and broadcast to the
	 * views.
	 * 
	 * @param pSubModel
	 *            The model to remove.
	 */
	public void removeModel(Model pSubModel);

	/**
	 * Clears all properties.
	 */
	public void clear();

	/**
	 * Gets the last updated key.
	 * 
	 * @return The key that was just added or last updated in the property list.
	 */
	public String getLastUpdatedKey();

	/**
	 * Enables or disables observer notifications of this model.
	 * 
	 * @param pUpdate
	 *            if true, observers are notified when properties are added or
	 *            modified, if false, no notifications are sent.
	 */
	public void makeActive(boolean pUpdate);
}
