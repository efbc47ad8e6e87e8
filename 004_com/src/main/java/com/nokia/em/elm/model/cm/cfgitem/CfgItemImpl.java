/*
 * Holds the shared state of a configuration item: a current and default value, display and access
 * flags, device read and write command templates, reset and reconnection settings, and two cached
 * validation results (one for the value, one for dependencies). Subclasses supply string encoding,
 * decoding, validation and copying of their own fields through abstract methods, and the setters
 * here call them. Changes reach registered listeners as value, validity or property events.
 * Dependencies are accepted only on objects that report themselves as copies. A copy is built by
 * the superclass, then filled by cloneMyFieldsTo and lastly by the subclass's cloneFieldsTo.
 */
package com.nokia.em.elm.model.cm.cfgitem;

import com.nokia.em.elm.gui.cm.CfgItemListener;
import com.nokia.em.elm.model.cm.CompositeValidationError;
import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.dependency.Dependency;
import com.nokia.em.elm.model.cm.fxfa.cfgitem.communicationmode.Q1CommunicationMode;
import com.nokia.em.elm.model.cm.xc.RAMLMode;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public abstract class CfgItemImpl extends ModelObjectImpl implements CfgItem {

	private String myLabel;

	protected Mode myMode;

	private String myItemId;

	private Object myValue;

	protected Object myDefaultValue;

	/**
	 * New items start writable; isModified treats an item whose access is read-only or no-access
	 * as never modified.
	 */
	private CfgItemAccess myAccess = CfgItemAccess.READ_AND_WRITE;

	/**
	 * Empty until setQ1ReadCommand is called.
	 */
	private String myQ1Read = "";

	/**
	 * Holds a template rather than a ready command; getQ1Write substitutes the current value into
	 * it.
	 */
	private String myQ1Write = "";

	private int myUnitNumber;

	private boolean myIsMandatory;
	
	// Whether the item is hidden
	private boolean isHidden = false;
	
	// Item is enabled by default; setting this to false 
	// will 'gray' it in UI and disable checkbox
	private boolean isEnabled = true;
	
	// debugging aid: typically logical name of the item
	private String debugName = "<no name>";
	
	private String refreshAfterWriteItemId = null;
	private boolean needsFullRefreshAfterWrite = false;

	private ResetType myResetType = ResetType.NoReset;
	private String myResetCommand = null;
	
	private Reconnect myReconnection = new Reconnect();
	
	/**
	 * Stays -1 until setWaitTime parses a number into it.
	 */
	private int myWaitTime = -1;
	
	private String myWaitUnit = "";
	
	/**
	 * Listeners are notified in insertion order, and addListener keeps out any listener already
	 * present by equals.
	 */
	private List<CfgItemListener> myListeners = new ArrayList<CfgItemListener>();
	
	private Q1CommunicationMode q1CommunicationMode;

	private RAMLMode ramlMode;

	private CfgTable parentContainer = null;
	
	/**
	 * Filled only on copy objects; the last results of its entries decide
	 * validationResult_dependencies.
	 */
	private List<Dependency> dependencies = new ArrayList<Dependency>();
	
	/** If this item is inside a table this field indicates the fe sdn of 
	 * the first identity item */
	private String myParentFeSdn = null;

	/** This field indicates the MO. */
	private String myMoId = null;

	/** The object owns this CfgItem, e.g. table or table row */
	private Object myParentObject = null;
	
	/* The timestamp when this value was last refreshed */
	private long myRefreshTimestamp = -1;
	
	/**
	 * Starts as ERROR, so a fresh item is invalid until it is validated or given a value without
	 * validation.
	 */
	private ValidationResult validationResult_value = ValidationResult.ERROR;
	/**
	 * Starts OK because a new item has no dependencies yet.
	 */
	private ValidationResult validationResult_dependencies = ValidationResult.OK;
	
	/**
	 * Protected constructor.
	 *
	 */
	protected CfgItemImpl() {
		
	}

	
	/**
	 * @see com.nokia.em.elm.model.cm.cfgitem.CfgItem#getParent()
	 */
	public Object getParent() {
		return myParentObject;
	}
	
	/**
	 * @see com.nokia.em.elm.model.cm.cfgitem.CfgItem#setParent(java.lang.Object)
	 */
	public void setParent(Object parent) {
		myParentObject = parent;
	}
	
	/**
	 * @see com.nokia.em.elm.model.cm.cfgitem.CfgItem#addDependency(com.nokia.em.elm.model.cm.dependency.Dependency)
	 */
	public void addDependency(Dependency dep) {
		// Rejected unless isCopy() reports true; getDependencies applies the same check.
		if (isCopy() == false) {
			throw new IllegalStateException("Dependencies are only allowed for copy-objects!");
		}
		
		// Guards against a null list so the add below cannot fail.
		if (dependencies == null) {
			dependencies = new ArrayList<Dependency>();
		}
		dependencies.add(dep);
	}
	
	/**
	 * Getter.
	 * @return unmodifiable collection
	 */
	public Collection<Dependency> getDependencies() {
		// Throws for non-copies instead of returning an empty view; the view returned otherwise
		// reflects later additions to the list.
		if (isCopy() == false) {
			throw new IllegalStateException("This item CANNOT have dependencies; it is not a copy!");
		}
		// NOTE: the returned collection throws an exception when modified.
		return Collections.unmodifiableCollection(dependencies); 
	}

	/**
	 * @see com.nokia.em.elm.model.cm.cfgitem.CfgItem#removeDependency(com.nokia.em.elm.model.cm.dependency.Dependency)
	 */
	public void removeDependency(Dependency dep) {
		if (dependencies != null) {
			dependencies.remove(dep);
		}
	}

	/**
	 * Removes all dependencies from this item.
	 */
	public void clearDependencies() {
		if (dependencies != null) {
			// Relies on each Dependency's destroy() removing itself from this list; the loop keeps
			// working on the first entry until the list is empty.
			while (dependencies.isEmpty() == false) {
				int size = dependencies.size();
				dependencies.get(0).destroy();
				// autodetect bugs.
				if (dependencies.size() >= size) {
					Logger.getLogger(getClass()).error("CfgItemImpl.clearDependencies failed to remove the Dependency!");
					break;
				}
			}
		}
	}
	
	public Mode getMode() {
		return this.myMode;
	}

	public void setMode(final Mode mode) {
		this.myMode = mode;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setItemId(final String itemId) {
		myItemId = itemId;
	}

	
	public boolean isHiddenItem() {
		return isHidden;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setIsHidden(boolean hidden) {
		this.isHidden = hidden;
	}
	/**
	 * @see com.nokia.em.elm.model.cm.cfgitem.CfgItem#setHidden
	 */
	@Override
	public void setHidden(boolean hidden) {
		// Stores the flag and then tells listeners; calling setIsHidden alone changes the flag
		// silently.
		setIsHidden(hidden);
		fireItemPropertiesChanged();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setMyAccess(final CfgItemAccess access) {
		// Silent setter; setAccess calls it and then fires a properties event.
		myAccess = access;
	}

	/**
	 * Marks field setting and fires associated event.
	 * {@inheritDoc}
	 */
	public
	void setAccess(final CfgItemAccess access) {
		setMyAccess(access);
		fireItemPropertiesChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public CfgItemAccess getAccess() {
		return myAccess;
	}

	/**
	 * @see com.nokia.em.elm.model.cm.cfgitem.CfgItem#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
		fireItemPropertiesChanged();
	}
	
	/**
	 * @see com.nokia.em.elm.model.cm.cfgitem.CfgItem#isEnabled()
	 */
	public boolean isEnabled() {
		return this.isEnabled;
	}
	
	public int getUnitNumber() {
		return myUnitNumber;
	}

	public void setUnitNumber(final int unitNumber) {
		myUnitNumber = unitNumber;
	}

	/**
	 * @param name	debug name
	 */
	public void setDebugName(String name) {
		debugName = name;
	}
	
	public String getDebugName() {
		return debugName;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	public void setMandatory(final boolean isMandatory) {
		myIsMandatory = isMandatory;
	}

	public boolean isMandatory() {
		return myIsMandatory;
	}
	
	public boolean isMandatoryButMissing() {
		return false;
	}
	
	/**
	 * Callback used after a dependency has validated: it recombines the cached dependency results
	 * without revalidating them, and fires a validity event only if the combined result changed.
	 */
	public void dependencyValidatedNotify(Dependency dependency) {
		ValidationResult oldResult = validationResult_dependencies;
		validationResult_dependencies = getDependencyValidity(dependencies);
		if (oldResult.equals(validationResult_dependencies) == false) {
			fireValidityChanged();
		}
	}
	
	/**
	 * Runs every dependency's validate so that the last results read by getDependencyValidity are
	 * current.
	 */
	private static void validateDependencies(Collection<Dependency> dependencies) {
		for (Dependency dependency : dependencies) {
			dependency.validate();
		}
	}
	
	/**
	 * Merges the failing results into one: the first failure is kept as it is, a second wraps both
	 * in a CompositeValidationError, and any further failures are combined into that composite.
	 * Returns OK when nothing failed.
	 */
	private ValidationResult getDependencyValidity(Collection<Dependency> deps) {
		ValidationResult result = null;
		for (Dependency d : deps) {
			ValidationResult r = d.getLastValidationResult();
			// Counts a failure only when this item is the responsible one, so other items linked
			// to the same dependency ignore it.
			if (r.isValid() == false && d.isResponsibleItem(this)) {
				if (result == null) {
					result = r;
				}
				else if (result instanceof CompositeValidationError){
					((CompositeValidationError)result).combine(r);
				}
				else {
					// Example: failing A, B, C give A, then Composite(A, B), then that composite
					// after combine(C).
					result = new CompositeValidationError(result, r);
				}
			}
		}
		
		// all valid?
		return result != null ? result : ValidationResult.OK;
	}
	
	/**
	 * Compares the effective validity before and after revalidating, so listeners get a validity
	 * event only on a real change.
	 */
	final public ValidationResult revalidate() {
		ValidationResult oldResults = getValidity();
		revalidateSilently();
		ValidationResult newResults = getValidity();
		if (oldResults.equals(newResults) == false) {
			fireValidityChanged();
		}
		return getValidity();
	}
	
	public void revalidateSilently() {
		// Validates the value first, then runs the dependencies and reads their results; the
		// dependency step uses results produced in this same pass.
		validationResult_value = validate(myValue);
												   
		validateDependencies(dependencies);
		validationResult_dependencies = getDependencyValidity(dependencies);
		// Compares by identity, so it logs only when the result is the ERROR constant itself, not
		// a composite or another error object.
		if (validationResult_dependencies == ValidationResult.ERROR) {
			Logger.getLogger(getClass()).warn("Dependency validation failed: " + getClass().toString()+ ": " + 
					validationResult_dependencies.getErrorTitle() + " - " + 
					validationResult_dependencies.getErrorMessage());
		}
	}
	
	public ValidationResult getValidity() {
		// A dependency failure takes precedence: with value OK and a dependency error this returns
		// the dependency error, and with both valid it returns the value result.
		return validationResult_dependencies.isValid() == false ? validationResult_dependencies : validationResult_value;
	}
	
	public void setMyValue(final Object value) {
		myValue = value;
	}

	public void setMyDefaultValue(Object value) {
		myDefaultValue = value;
	}

	/**
	 * Set the new value.
	 */
	public ValidationResult setValue(final Object value) {
		// Listeners get any validity event from revalidate before the value event; the validity
		// returned is read after both.
		setMyValue(value);
		revalidate();
		fireValueChanged();
		return getValidity();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setValueWithoutValidation(final Object value) {
		setMyValue(value);
		// Forces both cached results to OK, so isValid reports true whatever the value is.
		setValidationResults(ValidationResult.OK, ValidationResult.OK);
		fireValueChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getValue() {
		return myValue;
	}

	/**
	 * @see CfgItem#getDefaultValue()
	 */
	public Object getDefaultValue() {
		return myDefaultValue;
	}

	public boolean isValid() {
		// True only when both the value result and the dependency result are valid.
		return validationResult_value.isValid() && validationResult_dependencies.isValid();
	}

	/**
	 * Validate the argument. Must be implemented in the sub-classes
	 */
	public abstract ValidationResult validate(Object value);

	/**
	 * Set value as string that will be interpreted based on the parametrized value
	 */
	public boolean setValueAsString(final String value) throws IllegalArgumentException {
		// Captures the old value before decoding so the change test below can compare against it.
		Object old = myValue;
		// decodeValue may throw IllegalArgumentException, which happens before any field is
		// changed.
		setMyValue(decodeValue(value));
		validationResult_value	= validate(myValue);
		
		// Example: an old value of null always fires, even when the new value is also null; old
		// "5" and new "5" are equal, so no event fires.
		if (old == null || old.equals(myValue) == false) {
			fireValueChanged();
		}
		return isValid();
		// NOTE! dependencies not notified here.
	}

	/**
	 * Set the value as string; validation is skipped.
	 * @see CfgItem#setValueAsStringWithoutValidation(String)
	 */
	public void setValueAsStringWithoutValidation(final String value) {
		setMyValue(decodeValue(value));
		// Clears both results to OK, matching setValueWithoutValidation.
		validationResult_value = ValidationResult.OK;
		validationResult_dependencies = ValidationResult.OK;
		fireValueChanged();
	}

	/*
	 * Set the default value as string and return whether it is valid
	 * @see CfgItem#setDefaultValueAsString(String)
	 */
	public boolean setDefaultValueAsString(String defaultValue) throws IllegalArgumentException{
		// Stores the decoded default but does not keep the validation result or fire any event;
		// the caller only gets the validity flag.
		this.setMyDefaultValue(decodeValue(defaultValue));
		return validate(myDefaultValue).isValid();
	}
	
	/**
	 * Reset the value to the default.
	 * @see CfgItem#resetToDefaultValue()
	 */
	public void resetToDefaultValue() {
		// Goes through setValue, so the default is validated and value and validity events fire
		// like any other assignment.
		setValue(myDefaultValue);
	}
	
	protected void fireValueChanged() {
		Logger l = Logger.getLogger(this.getClass());
		for (CfgItemListener li : myListeners) {
			// Each listener's exception is caught and logged, so one failing listener does not
			// stop the rest from being notified.
			try {
				li.cfgitemValueChanged(this);
			}
			catch (Exception e) {
				l.error("Could not notify cfgitem value change. " + li.toString() + '\n' + e.toString());
			}
		}
	}
	
	private void fireValidityChanged() {
		Logger l = Logger.getLogger(this.getClass());
		for (CfgItemListener li : myListeners) {
			try {
				li.cfgitemValidityChanged(this);
			}
			catch (Exception e) {
				l.error("Could not notify cfgitem validity change. " + li.toString() + '\n' + e.toString());
			}
		}
	}
	
	protected void fireItemPropertiesChanged() {
		Logger l = Logger.getLogger(this.getClass());
		for (CfgItemListener li : myListeners) {
			try {
				li.cfgitemPropertiesChanged(this);
			}
			catch (Exception e) {
				l.error("Could not notify cfgitem properties change. " + li.toString() + '\n' + e.toString());
			}
		} 
	}

	/**
	 * Get value as displayed
	 */
	public String getValueAsString() {
		return encodeValue(myValue);
	}

	/**
	 * Get the value that is defined in the xml defaultvalue attribute
	 */
	public String getDefaultValueAsString() {
		return encodeValue(myDefaultValue);
	}

	/** {@inheritDoc} */
	@Override
	public void copyUserEditableStateFrom(CfgItem source) {
		CfgItemImpl s = (CfgItemImpl)source;
		this.setMyValue(s.myValue);
		this.validationResult_value = s.validationResult_value;
		this.validationResult_dependencies = s.validationResult_dependencies;
	}

	protected abstract String encodeValue(Object val);
	
	/** Convert the given string into the native Java object or value. 
	 * @param value	string encoding the value 
	 */
	protected abstract Object decodeValue(String value) throws IllegalArgumentException;


	/**
	 * {@inheritDoc}
	 */
	public String getQ1Read() {
		return myQ1Read;
	}

	/**
	 * Get value of myQ1Write
	 *
	 * @return the value of myQ1Write.
	 */
	public String getMyQ1Write() {
		return myQ1Write;
	}

	/**
	 * {@inheritDoc}
	 */
	public final String getQ1Write() {
		String resultStr = myQ1Write;

		// isBlank treats null, empty and whitespace-only templates alike and returns them
		// unchanged.
		if (!StringUtils.isBlank(myQ1Write)) {
			String valueStr = getValueAsString();

			// An empty or null encoded value is replaced by a newline before substitution.
			if (valueStr == null || valueStr.length() == 0)
				valueStr = "\n";

			// String.replace swaps every 'x' character in the template; for example template "SET
			// x" with value 7 gives "SET 7".
			resultStr = myQ1Write.replace("x", valueStr);
		}

		return resultStr;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setQ1ReadCommand(String cmd) {
		myQ1Read = cmd;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setQ1WriteCommand(String cmd) {
		myQ1Write = cmd;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getAsRAML() {
		// Returns null in this class.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isModified(ModelObject item) {
		CfgItem tmp = (CfgItem) item;
		// The argument's access decides the result, not this item's access.
		if (tmp.getAccess() == CfgItemAccess.NO_ACCESS || tmp.getAccess() == CfgItemAccess.READONLY)
			return false;

		boolean isModified = false;

		// Compares the encoded strings, for example "10" against "010" counts as modified even if
		// both decode to the same number.
		String oldVal = getValueAsString();
		String newVal = tmp.getValueAsString();

		if ((oldVal != null) && (newVal != null)) {
			if (!tmp.getValueAsString().equals(this.getValueAsString()))
				isModified = true;
		}
		else {
			/* null != not null -> modified */
			if ((oldVal != null) || (newVal != null))
				isModified = true;
		}

		return isModified;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean compare(ModelObject item) {
		CfgItem tmp = (CfgItem) item;
		// An invalid item on either side makes the pair unequal, even when their values match.
		if (tmp.isValid() == false || this.isValid() == false) {
			return false;
		}
		
		// Items that differ in their deleted flag are never equal.
		if (this.isDeleted() != tmp.isDeleted()) {
			return false;
		}
		
		String myVal = this.getValueAsString();
		String itemVal = tmp.getValueAsString();

		// Two null encoded values count as equal; exactly one null counts as different.
		if ((myVal != null) && (itemVal != null)) {
			return myVal.equals(itemVal);
		}
		else {
			if ((myVal == null) && (itemVal == null)) {
				return true;
			}
			else
				return false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String getItemId()
	{
		return (myItemId);
	}

	/**
	 * {@inheritDoc}
	 */
	
	public String getLabel()
	{
		return myLabel;
	}
	
	public void setLabel(final String label)
	{
		myLabel = label;
		fireItemPropertiesChanged();
	}

	public String toString() {
		// Some default implementations for test and debugging purposes
		// Subclasses may override this method with proper data where needed.
		String str = "value: " + getValueAsString() + "\n\n";
		
		return str + super.toString();
	}
	
	/**
	 * Add a listener.
	 * @see com.nokia.em.elm.model.cm.cfgitem.CfgItem#addListener(com.nokia.em.elm.gui.cm.CfgItemListener)
	 */
	public void addListener(CfgItemListener l) {
		// contains uses equals, so an equal listener is never added twice.
		if (myListeners.contains(l) == false) {
			myListeners.add(l);		
		}
	}

	/**
	 * Remove a listener.
	 * @see com.nokia.em.elm.model.cm.cfgitem.CfgItem#removeListener(com.nokia.em.elm.gui.cm.CfgItemListener)
	 */
	public void removeListener(CfgItemListener l) {
		myListeners.remove(l);
	}
	
	public Collection<CfgItemListener> getListeners() {
		// Returns the live list, so changes made through it alter who is notified.
		return this.myListeners;
	}

	public final ModelObject getCopy() {
		// cloneFieldsTo runs last, so a subclass can overwrite anything cloneMyFieldsTo set.
		CfgItemImpl copy = (CfgItemImpl) super.getCopy();
		cloneMyFieldsTo(copy);
		cloneFieldsTo(copy);
		return copy;
	}

	public final ModelObject getDeepCopy() {
		CfgItemImpl deepCopy = (CfgItemImpl) super.getDeepCopy();
		cloneMyFieldsTo(deepCopy);
		cloneFieldsTo(deepCopy);
		return deepCopy;
	}
	
	/** Copies the unique fields from the item to its copy.
	 * Must be implemented by each concrete CfgItem type.
	 * 
	 * @param copy	the copy whose (unique) fields must be set as in the current object
	 */
	abstract protected void cloneFieldsTo(CfgItemImpl copy);
	
	/**
	 * Copies the common fields into the copy. The value and default are assigned by reference, so
	 * the copy holds the same objects.
	 */
	private void cloneMyFieldsTo(CfgItemImpl copy) {
		copy.myItemId = this.myItemId;
		copy.myParentFeSdn = this.myParentFeSdn;
		copy.myMoId = this.myMoId;
		
		copy.myParentObject = this.myParentObject;
		copy.setMyValue(this.myValue);
		copy.setMyDefaultValue(this.myDefaultValue);
		copy.myIsMandatory = this.myIsMandatory;
		
		// Validation results are carried over, so the copy reports the same validity without
		// revalidating.
		copy.validationResult_value = this.validationResult_value;
		copy.validationResult_dependencies = this.validationResult_dependencies;
		
		copy.isHidden = isHidden;
		copy.isEnabled = isEnabled;
		
		copy.myMode = this.myMode;
		copy.myLabel = this.myLabel;
		copy.myQ1Read = this.myQ1Read;
		copy.myQ1Write = this.myQ1Write;
		copy.myUnitNumber = this.myUnitNumber;
		copy.myAccess = myAccess;
		copy.refreshAfterWriteItemId = this.refreshAfterWriteItemId;
		copy.needsFullRefreshAfterWrite = this.needsFullRefreshAfterWrite;
		
		copy.myResetType = this.myResetType;
		copy.myResetCommand = this.myResetCommand;
		
		if (this.q1CommunicationMode == null) {
			copy.q1CommunicationMode = null;
		}
		else {
			// Each communication mode is duplicated and pointed back at the copy, so the copy's
			// mode refers to the copy rather than to this item.
			copy.q1CommunicationMode = this.q1CommunicationMode.getCopy();
			copy.q1CommunicationMode.setCfgItem(copy);
		}
		
		if (this.ramlMode == null) {
			copy.ramlMode = null;
		}
		else {
			copy.ramlMode = this.ramlMode.getCopy();
			copy.ramlMode.setCfgItem(copy);
		}
		
		// all others
		for (CfgItemListener l : getListeners()) {
			copy.addListener(l);
		}
		
		// Writes the two reconnection settings into the Reconnect object the copy holds, rather
		// than assigning this item's object to it.
		copy.myReconnection.setMayFail(myReconnection.isMayFail());
		copy.myReconnection.setType(myReconnection.getType());
		copy.myWaitTime = myWaitTime;
		copy.myWaitUnit = myWaitUnit;
		
		// Copy also the refresh timestamp in order to keep the information easily available also in copy.
		copy.myRefreshTimestamp = myRefreshTimestamp;
	}
	

	public Collection<CfgItem> getChildren()
	{
		// Returns a new empty list on each call.
		return new ArrayList<CfgItem>(0);
	}

	
	/**
	 * @see com.nokia.em.elm.model.cm.cfgitem.CfgItem#setRefreshAfterWrite(java.lang.String)
	 */
	@Override
	public void setRefreshAfterWrite(String itemId) {
		refreshAfterWriteItemId = itemId;
	}

	/**
	 * @see com.nokia.em.elm.model.cm.cfgitem.CfgItem#getRefreshAfterWrite()
	 */
	@Override
	public String getRefreshAfterWrite() {
		return refreshAfterWriteItemId;
	}
	
	/**
	 * @see com.nokia.em.elm.model.cm.cfgitem.CfgItem#setNeedFullRefreshAfterWrite(boolean)
	 */
	@Override
	public void setNeedFullRefreshAfterWrite(boolean refresh) {
		needsFullRefreshAfterWrite = refresh;
	}

	/**
	 * @see com.nokia.em.elm.model.cm.cfgitem.CfgItem#needsFullRefreshAfterWrite()
	 */
	@Override
	public boolean needsFullRefreshAfterWrite() {
		return needsFullRefreshAfterWrite;
	}
	
	@Override
	public void setResetCommand(ResetType type, String cmd) {
		// Sets the type and command together; neither setter fires an event.
		myResetType = type;
		myResetCommand = cmd;
		
	}
	
	@Override
	public String getResetCommand() {
		return myResetCommand;
	}
	
	@Override
	public ResetType getResetType() {
		return myResetType;
	}
	
	public CfgTable getParentContainer() {
		return parentContainer;
	}
	
	public void setParentContainer(CfgTable parentContainer) {
		this.parentContainer = parentContainer;
	}

	public Q1CommunicationMode getQ1CommunicationMode() {
		return q1CommunicationMode;
	}

	public void setQ1CommunicationMode(Q1CommunicationMode q1CommunicationMode) {
		this.q1CommunicationMode = q1CommunicationMode;
	}

	public RAMLMode getRamlMode() {
		return ramlMode;
	}

	public void setRamlMode(RAMLMode ramlMode) {
		this.ramlMode = ramlMode;		
	}

	/**
	 * @see com.nokia.em.elm.model.cm.cfgitem.CfgItem#getMoId()
	 */
	@Override
	public String getMoId() {
		return myMoId;
	}

	/**
	 * @see com.nokia.em.elm.model.cm.cfgitem.CfgItem#setMoId(java.lang.String)
	 */
	@Override
	public void setMoId(String fullId) {
		this.myMoId = fullId;
	}

	/**
	 * @see com.nokia.em.elm.model.cm.cfgitem.CfgItem#getParentFeSdn()
	 */
	@Override
	public String getParentFeSdn() {
		return myParentFeSdn;
	}

	/**
	 * @see com.nokia.em.elm.model.cm.cfgitem.CfgItem#setParentFeSdn(java.lang.String)
	 */
	@Override
	public void setParentFeSdn(String parentFeSdn) {
		this.myParentFeSdn = parentFeSdn;
	}
	
	/**
	 * @see com.nokia.em.elm.model.cm.cfgitem.CfgItem#getReconnection()
	 */
	public Reconnect getReconnection() {
		return myReconnection;
	}

	public void setReconnection(Reconnect attr) {
		this.myReconnection = attr;
	}

	/**
	 * @see com.nokia.em.elm.model.cm.cfgitem.CfgItem#getWaitTime()
	 */
	public int getWaitTime() {
		return myWaitTime;
	}

	/**
	 * @see com.nokia.em.elm.model.cm.cfgitem.CfgItem#setWaitTime(java.lang.String)
	 */
	public void setWaitTime(String str) {
		// Integer.valueOf throws NumberFormatException for null or non-numeric text, leaving the
		// previous wait time in place.
		myWaitTime = Integer.valueOf(str);
	}

	/**
	 * @see com.nokia.em.elm.model.cm.cfgitem.CfgItem#getWaitUnit()
	 */
	public String getWaitUnit() {
		return myWaitUnit;
	}

	/**
	 * @see com.nokia.em.elm.model.cm.cfgitem.CfgItem#setWaitUnit(java.lang.String)
	 */
	public void setWaitUnit(String myWaitUnit) {
		this.myWaitUnit = myWaitUnit;
	}

	/**
	 * Silent: sets both results without firing any validity event.
	 */
	public void setValidationResults(ValidationResult validation_value, ValidationResult validation_dependencies) {
		this.validationResult_value = validation_value;
		this.validationResult_dependencies = validation_dependencies;
	}

	public ValidationResult getValidationResult_value() {
		return validationResult_value;
	}

	public ValidationResult getValidationResult_dependencies() {
		return validationResult_dependencies;
	}

	/**
	 * -1 means not yet refreshed; the value is carried into copies.
	 */
	public void setRefreshTimestamp(long timestamp) {
		myRefreshTimestamp = timestamp;
	}
	
	public long getRefreshTimestamp() {
		return myRefreshTimestamp;
	}

}
