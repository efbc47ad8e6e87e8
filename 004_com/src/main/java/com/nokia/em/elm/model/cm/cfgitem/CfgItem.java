package com.nokia.em.elm.model.cm.cfgitem;

import com.nokia.em.elm.gui.cm.CfgItemListener;
import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.dependency.Dependency;
import com.nokia.em.poseidon.trs.model.ModelObject;

import java.util.Collection;

/**
 * Configuration item in the model tree. It holds a value with a default, a validity state, access
 * rights, listeners and dependencies, plus the commands used to read, write and reset it.
 */
public interface CfgItem extends ModelObject {
	/**
	 * Modes are matched by their string form, not by the enum constant name.
	 */
	public static enum Mode {
		BTSFIU("BTSFIU"),
		FHXC("FHXC");
		
		private String stringRepresentation;
		
		Mode(String stringRepresentation) {
			this.stringRepresentation = stringRepresentation;
		}
		
		/**
		 * The lookup ignores case, so "fhxc" finds FHXC. It returns null when no mode matches, so
		 * callers must handle null.
		 */
		static Mode forName(String name) {
			for (Mode m : values()) {
				if (m.stringRepresentation.equalsIgnoreCase(name)) {
					return m;
				}
			}
			return null;
		}
	}
	
    /**
     * @return the object ID of this item.
     */
    public Object getObjectId();

    /**
     * @param parent the parent of this item.
     */
    public void setParent(Object parent);
    
    /**
     * @param listener Listener object
     */
    public void addListener(CfgItemListener listener);
    
    /**
     * @param listener Listener object
     */
    public void removeListener(CfgItemListener listener);
    
    /**
     * @return a copy of the set of current listeners.
     */
    public Collection<CfgItemListener> getListeners();

    /**
     * @param anAccess access value for the item
     * @see com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess
     */
    public void setAccess(CfgItemAccess anAccess);

    /**
     * @param aMandatory boolean value, mark this item mandatory or not?
     */
    public void setMandatory(boolean aMandatory);

    /**
     * @param enabled value to set this as.
     */
    public void setEnabled(boolean enabled);

	/**
	 * Set whether the item is hidden or not.
	 * @param hidden is the item hidden?
	 */
	public void setHidden(boolean hidden);

	/**
	 * A get method for convenient and for excluded components not throwing.
	 */
	public boolean isHiddenItem();
	
	/**
	 * Returns the current access value.
	 * @return the access value.
	 */
	public CfgItemAccess getAccess();

    /**
     * Returns the current enabled value.
     * @return true if enabled, false if not.
     */
    public boolean isEnabled();

    /**
     * Returns the current mandatory value.
     * @return true if mandatory, false if not.
     */
    public boolean isMandatory();

    /**
     * Returns true if this item is mandatory and has no value.
     * @return as described above.
     */
    public boolean isMandatoryButMissing();

    /**
     * Returns the item ID for this CfgItem.
     * @return the item ID value.
     */
    public String getItemId();

    /**
     * Trigger a re-validation of the value.
     * Also updates the listeners accordingly.
     * @return The overall validity result
     */
    public ValidationResult revalidate();

    /**
     * Returns whether this item object is valid or not.
     * A transitional state may result in an invalid value, so this query exists.
     * @return true if valid, false if not.
     */
    public boolean isValid();

    /**
     * Returns the validity of the item object.
     * @return the validity state
     */
    public ValidationResult getValidity();

    /**
     * Callback from dependency object to indicate state change.
     * @param aDependency dependency that initiated this, should be one of the dependencies associated with this item.
     */
    public void dependencyValidatedNotify(Dependency aDependency);

    /**
     * Returns this item's label String
     * @return label
     */
    public String getLabel();

    /**
     * Changes this item's label String
     * @param l label
     */
    public void setLabel(String l);

    
    /**
     * Set the value for this item (string input).
     * For fireItemValueChanged to be called, should check result of previous getValueAsString() and compare with the new value given in aValue.
     * @param aValue the value to update with, as a string.
     * @throws IllegalArgumentException 
     */
    public boolean setValueAsString(String aValue) throws IllegalArgumentException;

    /**
     * Returns the current value as a string.
     * @return current value as string.
     */
    public String getValueAsString();
    
    /**
     * Returning the default value as a string.
     * @return the default value as a string.
     */
    public String getDefaultValueAsString();
    
    /**
     * Set the default value for this item as a string.
     * A call to revalidate() is recommended after calling this method.
	 * @param aValue the default value, as a string.
	 * @throws IllegalArgumentException 
	 */
	boolean setDefaultValueAsString(String aValue) throws IllegalArgumentException;

    /**
     * Reset item value to its default
     */
    public void resetToDefaultValue();
    

    /**
     * Add a dependency object to our dependency collection.
     * @param aDependency a new dependency object
     */
    public void addDependency(Dependency aDependency);

    /**
     * Remove a dependency object from our dependency collection.
     * @param aDependency the dependency to remove.
     */
    public void removeDependency(Dependency aDependency);

    /**
     * Returns a copy of the set of dependencies associated with this item
     * @return list of dependencies.
     */
    public Collection<Dependency> getDependencies();

    /**
     * Clear the dependencies associated with this item.
     */
    public void clearDependencies();

    /**
     * Compares the value with another, which is given as a string.
     * @param aStringValue String to examine with, will be decoded to the internal value format.
     * @return negative if aStringValue has a higher value than the contained value, or 0 if the have the same value,
     *  positive if the contained value is higher.
     */
    public int compareValueTo(String aStringValue);

    /**
     * Returns the item value as formatted text.
     * @return value as text.
     */
    public String getValueAsText();

    /**
     * Copies the modifiable state information from another CfgItem.
     * Elements copied: value, default value and current validity.
     * @param anotherItem the CfgItem object to copy from, expected to have the same dynamic class as this.
     */
    public void copyUserEditableStateFrom(CfgItem anotherItem);

    /**
     * Returns the item in RAML text form. Implementations may return null, as CfgInt does.
     */
    public String getAsRAML();

    public String getQ1Read();

    public String getQ1Write();

    public void setQ1ReadCommand(String aCommandName);

    public void setQ1WriteCommand(String aCommandName);

    /**
     * The refresh-after-write setting is kept as a string, separate from the full-refresh flag
     * below.
     */
    public void setRefreshAfterWrite(String refreshAfterWrite);

    public String getRefreshAfterWrite();
    
    public void setNeedFullRefreshAfterWrite(boolean needFullRefreshAfterWrite);
    
    public boolean needsFullRefreshAfterWrite();

    /**
     * The reset type and its command are set together so that getResetType and getResetCommand
     * stay consistent.
     */
    public void setResetCommand(ResetType type, String resetCommand);

    public ResetType getResetType();
    
    public String getResetCommand();

	/**
	 * Narrows the ModelObject children to CfgItem, so callers can walk the tree without casting.
	 */
	@Override
	public Collection<CfgItem> getChildren();

	public String getMoId();

	/**
	 * The managed object id can be replaced after construction, so readers should not cache it.
	 */
	public void setMoId(String currentMoId);

	public void setParentFeSdn(String parentFeSdn);

	public String getParentFeSdn();

	public Reconnect getReconnection();

	/**
	 * These are the reset kinds an item can request: NoReset, ResetAfter and ResetNow.
	 */
	public static enum ResetType {
		NoReset,
		ResetAfter,
		ResetNow
	}
	
	/**
	 * The wait time is given as a string but read back as an int, so the implementation parses it.
	 * Its unit is stored separately.
	 */
	public void setWaitTime(String waitTime);
	
	public int getWaitTime();
	
	public String getWaitUnit();
	
	public void setWaitUnit(String waitUnit);

	/**
	 * Returns the time of the last refresh as a long.
	 */
	public long getRefreshTimestamp();
	
}
