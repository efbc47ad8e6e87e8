package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.ObjectChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * Base for hardware objects that wrap a core asset configuration object and report block, reset
 * and alarm changes through property events. Listeners added for "general" live in a separate list
 * and are reached only by the no-argument firePropertyChange, which always fires; named-property
 * listeners go through PropertyChangeSupport.
 */
public abstract class ObjectModel extends Observable implements ObjectChangeListener, PropertyChangeListener, Blockable,
        AlarmContainer {
    /**
     * Listen all properties in Observable object.
     */
    public static final String PROPERTY_GENERAL = "general";
    /**
     * Use this with property listener to get notified of object destruction.
     */
    public static final String PROPERTY_OBJECT_DESTROYED = "objectDestroyed";
    /**
     * Use this with property listener to get notified of block state change.
     */
    public static final String PROPERTY_BLOCK_STATE = "blockState";
    /**
     * Use this with property listener to get notified of block operation's status.
     */
    public static final String PROPERTY_BLOCK_OPERATION = "blockOperation";
    /**
     * Use this with property listener to get notified of unit reset status.
     */
    public static final String PROPERTY_RESET_STATE = "resetState";
    /**
     * Use this with property listener to get notified if alarm is created to this hw object.
     */
    public static final String PROPERTY_ALARM_CREATED = "alarmCreated";
    /**
     * Use this with property listener to get notified if alarm is destroyed from this hw object.
     */
    public static final String PROPERTY_ALARM_REMOVED = "alarmDestroyed";
    /**
     * Null object is used as old and new value in alarm change propery events.
     */
    public static final Object NULL_OBJECT = new Object();
    /**
     * When object is editable copy this indicates the copy's creation time stamp identifier.
     */
    protected final long myTimeStamp;

    /**
     * Blocking state of this object, either blocked unblock deferred or unknown
     */
    protected BlockState myCurrentBlockState;

    /**
     * Reset state of the object, either idle, ongoing or cancel ongoing.
     */
    private ResetState myCurrentResetState;

    /**
     * Current blocking or unblocking status.
     */
    private BlockOperation myCurrentBlockOperation;

    /**
     * logger for this class.
     */
    private final Logger myLogger;

    /**
     * Name that is used for logging.
     */
    private final String myName;
    /**
     * Property change support for all events and property listener management.
     */
    private final PropertyChangeSupport myNotifier;

    /**
     * Core asset model for this BTS object. Do not change attributes with this model unless you are managing the
     * object's whole lifecycle.
     */
    private final BTSConfigObject myObject;

    /**
     * Editable copy of the core asset object.
     */
    private BTSConfigObject myEditableObject;

    /**
     * Alarms of this object.
     */
    private List<AlarmModel> myAlarms;

    /**
     * Distinguished name of this object.
     */
    private String myDistName = "";

    /**
     * Container for general property listeners.
     */
    private final List<PropertyChangeListener> myListeners;

    /**
     * Blocking operation values define current blocking or unblocking status queue.
     */
    public enum BlockOperation {
        /**
         * IDLE is the only value under which isBlockableActionsAllowed can return true.
         */
        IDLE, BLOCKING, UNBLOCKING
    }

    /**
     * Block state values describe object's current or expected blocking state.
     */
    public enum BlockState {
        /**
         * Every value other than UNBLOCKED counts as blocked in isBlocked, so DEFERRED and UNKNOWN
         * both read as blocked.
         */
        BLOCKED, UNBLOCKED, DEFERRED, UNKNOWN
    }

    /**
     * Reset state values describe object's current or expected reset state.
     */
    public enum ResetState {
        IDLE, ONGOING, CANCEL_ONGOING
    }

    /**
     * Creates an observable version of the BTS configuration object. Protected access is given for the subclasses to be
     * able to create copies of the this object.
     * 
     * @param name
     *            Name of this object for some processes.
     * @param timeStamp
     *            marking time when this copy of the object was created.
     * @param object
     *            DOM model of this object.
     */
    protected ObjectModel(String name, long timeStamp, BTSConfigObject object) {
        // Fields must be set before init runs, because init is abstract and a subclass may use the
        // notifier, logger or core model from it.
        myName = name;
        myObject = object;
        myTimeStamp = timeStamp;
        myNotifier = new PropertyChangeSupport(this);
        // The logger is keyed by the runtime subclass, so log output appears under the concrete
        // class and not ObjectModel.
        myLogger = Logger.getLogger(getClass());
        myListeners = new CopyOnWriteArrayList<PropertyChangeListener>();
        myCurrentBlockState = BlockState.UNBLOCKED;
        myCurrentResetState = ResetState.IDLE;
        myCurrentBlockOperation = BlockOperation.IDLE;
        myAlarms = new ArrayList<AlarmModel>();
        // An already editable object is used as it is; otherwise an editable copy is made, so
        // edits made through the copy reach the core model only after being committed.
        myEditableObject = myObject.isEditable() ? myObject : (BTSConfigObject) myObject.getEditableCopy();
        // Subclass listening is attached to the editable object, not to the core model.
        init(myEditableObject);
        // Called last so that creation is logged only after init has finished without throwing.
        logObjectCreation();
    }

    /**
     * Creates an observable version of the BTS configuration object.
     * 
     * @param name
     *            Name of this object for some processes.
     * @param object
     *            DOM model of this object.
     */
    public ObjectModel(final String name, BTSConfigObject object) {
        myName = name;
        myObject = object;
        // A zero time stamp marks this object as an original; isCopy relies on it, so the
        // protected constructor should not be given zero for a copy.
        myTimeStamp = 0;
        myNotifier = new PropertyChangeSupport(this);
        myLogger = Logger.getLogger(getClass());
        myListeners = new CopyOnWriteArrayList<PropertyChangeListener>();
        myCurrentBlockState = BlockState.UNBLOCKED;
        myCurrentResetState = ResetState.IDLE;
        myCurrentBlockOperation = BlockOperation.IDLE;
        myAlarms = new ArrayList<AlarmModel>();
        // Unlike the copy constructor, no editable object is created here, so getCoreEditableModel
        // returns null for objects built this way.
        init(myObject);
        logObjectCreation();
    }

    /**
     * Log object creation. This method will be called in object constructors only after initialization is successfully
     * executed.
     */
    protected void logObjectCreation() {
        // Nothing to log by default.
    }

    /**
     * Start listening changes to the core asset configuration tree.
     * 
     * @param object
     *            configuration object in core asset configuration tree.
     */
    protected abstract void init(BTSConfigObject object);

    /**
     * Get name of this object, which is used in display table and log feeds.
     * 
     * @return Name of the object for display purposes.
     */
    public abstract String getName();

    /**
     * Get type of this object, which is used in display table and log feeds.
     * 
     * @return Type of the object for display purposes, empty string by default.
     */
    public String getType() {
        return "";
    }

    /**
     * Gets id of this object. Getting id with this method do not affect or invoke object state.
     * 
     * @return Id assigned to this object, which identifies the object in MOM object tree.
     */
    public int getId() {
        return myObject.getId();
    }

    /**
     * Add property change listener that monitors general changes.
     * 
     * @param listener
     *            Property change listener.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // A null listener is ignored without an error.
        if (listener != null) {
            myListeners.add(listener);
            // General listeners are also registered for object destruction, so they hear about it
            // even though PROPERTY_OBJECT_DESTROYED is fired as a named property.
            addPropertyChangeListener(PROPERTY_OBJECT_DESTROYED, listener);
        }
    }

    /**
     * Gets core model of the object: DOM tree of BTS configuration object in core asset configuration domain. changing
     * attributes with this model will immediately affect other parties knowing this object's configuration. It is
     * recommended to work with this if you are managing the object's whole lifecycle from creation to destruction.
     * 
     * @return Core model of this object.
     */
    protected BTSConfigObject getCoreModel() {
        return myObject;
    }

    /**
     * Check the custom attribute value for its value. Expected true values are true, yes and 1. Any other values are
     * interpreted as false.
     * 
     * @param attr
     *            the name of the custom attribute to be read.
     * @return true if custom attribute is set, otherwise false.
     * 
     */
    protected boolean isCustomAttributeTrue(String attr) {
        String value = myObject.getCustomAttributeValue(attr);
        if (value == null) {
            return false;
        }
        // Accepts "true" and "yes" in any letter case, and "1". Any other value, including an
        // empty string, counts as false.
        return Boolean.parseBoolean(value) || "yes".equalsIgnoreCase(value) || "1".equalsIgnoreCase(value);
    }

    /**
     * Gets core model of the object. Do not change attributes with this model unless you are managing the object's
     * whole lifecycle.
     * 
     * @return Core model of this object.
     * @Deprecated use getCoreModel instead
     */
    @Deprecated
    public BTSConfigObject getCAModel() {
        return getCoreModel();
    }

    /**
     * Gets editable model of the object: cloned DOM tree of BTS configuration object in core asset configuration
     * domain. changing attributes in this model requires committing the changes to make an effect in core asset
     * configuration domain.
     * 
     * @return Editable model of this object.
     */
    protected BTSConfigObject getCoreEditableModel() {
        return myEditableObject;
    }

    /**
     * Add property change listener that monitors property with specified name.
     * 
     * @param listener
     *            Property change listener.
     * @param propertyName
     *            Name of the property. Use "general" to listen all properties.
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        if (listener != null) {
            // "general" is routed to the general listener list, which already registers for object
            // destruction.
            if (propertyName.equals(PROPERTY_GENERAL)) {
                addPropertyChangeListener(listener);
            } else {
                myNotifier.addPropertyChangeListener(propertyName, listener);
            }
        }
    }

    /**
     * Add property change listener that monitors property with specified names.
     * 
     * @param listener
     *            Property change listener.
     * @param propertyNames
     *            Names of the properties listened. Illegal to use "general".
     */
    public void addPropertyChangeListener(PropertyChangeListener listener, String... propertyNames) {
        if (listener != null) {
            for (String name : propertyNames) {
                if (name.equals(PROPERTY_GENERAL)) {
                    // Rejected because general listeners live in a separate list and would never
                    // be reached through the named-property notifier.
                    throw new IllegalArgumentException(
                            "Illegal argument for spesific property listening: PROPERTY_GENERAL listens all properties");
                }
                myNotifier.addPropertyChangeListener(name, listener);
            }
        }
    }

    /**
     * Remove general property change listener.
     * 
     * @param listener
     *            Property change listener.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        myListeners.remove(listener);
        myNotifier.removePropertyChangeListener(PROPERTY_OBJECT_DESTROYED, listener);
    }

    /**
     * Remove property change listener.
     * 
     * @param listener
     *            Property change listener.
     * @param propertyNames
     *            Names of the properties.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener, String... propertyNames) {
        for (String propertyName : propertyNames) {
            // Removing "general" also drops the destruction registration made when the listener
            // was added. The named removal below still runs for the literal name "general".
            if (propertyName.equals(PROPERTY_GENERAL)) {
                myListeners.remove(listener);
                myNotifier.removePropertyChangeListener(PROPERTY_OBJECT_DESTROYED, listener);
            }
            myNotifier.removePropertyChangeListener(propertyName, listener);
        }
    }

    /**
     * Clears both the general list and every named and unnamed listener held by the notifier, so
     * nothing is notified after this call.
     */
    protected void removeAllPropertyListeners() {
        myListeners.clear();
        for (PropertyChangeListener l : myNotifier.getPropertyChangeListeners()) {
            myNotifier.removePropertyChangeListener(l);
        }
    }

    /**
     * Remove property change listener.
     * 
     * @param propertyName
     *            Name of the property.
     * @param listener
     *            Property change listener.
     */
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        myNotifier.removePropertyChangeListener(propertyName, listener);
    }

    /**
     * Gets current block operation of the object.
     * 
     * @return Current block operation.
     */
    public BlockOperation getBlockOperation() {
        return myCurrentBlockOperation;
    }

    /**
     * Copy always has unique blocking status and can be considered a copy if time stamp has a value.
     * 
     * @return True if this object is a copy and has been made editable.
     */
    protected boolean isCopy() {
        // Any non-zero time stamp means a copy; this is the only thing that separates a copy from
        // an original.
        return myTimeStamp != 0;
    }

    /**
     * @return True if object's block state is not unblocked.
     */
    public boolean isBlocked() {
        return !(myCurrentBlockState.equals(BlockState.UNBLOCKED));
    }

    /**
     * @return True if object is an editable copy.
     */
    public boolean isEditable() {
        return isCopy();
    }

    /**
     * Fire property change if given values are different.
     * 
     * @param propertyName
     *            Name of the property.
     * @param oldValue
     *            Old value.
     * @param newValue
     *            New value.
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // PropertyChangeSupport sends nothing when the old and new values are equal and non-null,
        // so setting the same state twice fires only once.
        myNotifier.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Fire property change for general listeners independent of old or new value. i.e. the change is mandatory.
     */
    protected void firePropertyChange() {
        // Calls every general listener directly with null old and new values, so the event is
        // never suppressed. The copy-on-write list lets a listener remove itself during the loop
        // without an error.
        for (PropertyChangeListener l : myListeners) {
            l.propertyChange(new PropertyChangeEvent(this, PROPERTY_GENERAL, null, null));
        }
    }

    /**
     * Gets reset state of the object.
     * 
     * @return Reset state of the object.
     */
    public ResetState getResetState() {
        return myCurrentResetState;
    }

    /**
     * Gets current blocking state of the object.
     * 
     * @return Current blocking state of the object.
     */
    public BlockState getBlockState() {
        return myCurrentBlockState;
    }

    /**
     * Set block state of this object.
     * 
     * @param blockState
     *            block state to be set.
     */
    protected void setBlockingState(BlockState blockState) {
        BlockState oldState = myCurrentBlockState;
        myCurrentBlockState = blockState;
        // The state is logged before listeners run, so the log shows the new state even if a
        // listener throws.
        logObjectStates();
        firePropertyChange(PROPERTY_BLOCK_STATE, oldState, myCurrentBlockState);
    }

    /**
     * Set block operation of this object.
     * 
     * @param blockOperation
     *            block operation to be set.
     */
    public void setBlockOperation(BlockOperation blockOperation) {
        BlockOperation oldValue = myCurrentBlockOperation;
        myCurrentBlockOperation = blockOperation;
        logObjectStates();
        firePropertyChange(PROPERTY_BLOCK_OPERATION, oldValue, myCurrentBlockOperation);
    }

    /**
     * Set reset state of the object.
     * 
     * @param resetState
     *            Reset state to be set.
     */
    public void setResetState(ResetState resetState) {
        ResetState oldState = myCurrentResetState;
        myCurrentResetState = resetState;
        logObjectStates();
        firePropertyChange(PROPERTY_RESET_STATE, oldState, myCurrentResetState);
    }

    /**
     * Check is blocking supported by this kind of object.
     * 
     * @return True by default.
     */
    public boolean isBlockingSupported() {
        return true;
    }

    /**
     * Common part of the object creation log generated in constructor. Empty string if this object is not a copy.
     * 
     * @return Creation information to be shown in log.
     */
    protected String getCreationInfo() {
        if (!isCopy()) {
            return "";
        }
        return "[Copy@" + myTimeStamp + "] ";
    }

    /**
     * Log object states. Should be called in all reset and block states are changed.
     */
    protected void logObjectStates() {
        // Example output for a copy: "[Copy@42] name Reset State: IDLE Block State: BLOCKED Block
        // Operation: IDLE".
        myLogger.debug(createLogString(getCreationInfo(), myName, " Reset State: ", myCurrentResetState.toString(),
                " Block State: ", myCurrentBlockState.toString(), " Block Operation: ",
                myCurrentBlockOperation.toString()));
    }

    /**
     * Create concatenated string from given list of strings. Useful for log feed creation.
     * 
     * @param strings
     *            Strings to be concatenated.
     * @return String representation of given parameters.
     */
    protected String createLogString(String... strings) {
        StringBuilder buffer = new StringBuilder();
        for (String string : strings) {
            buffer.append(string);
        }
        return buffer.toString();
    }

    @Override
    public void objectChanged(BTSConfigObject object) {
        // Not implemented. This method can be overridden by subclasses if wanted to utilize bean change notification.
    }

    @Override
    public void objectRemoveRequested() {
        // Not implemented. This method can be overridden by subclasses if wanted to utilize bean change notification.
    }

    @Override
    public void childAdded(int attributeId, int childId) {
        // Not implemented. This method can be overridden by subclasses if wanted to utilize bean change notification.
    }

    @Override
    public void childRemoved(int attributeId, int childId) {
        // Not implemented. This method can be overridden by subclasses if wanted to utilize bean change notification.
    }

    @Override
    public void objectRemoved() {
        // Not implemented. This method can be overridden by subclasses if wanted to utilize bean destruction
        // notification.
    }

    @Override
    public void objectRemoveFailed(int errorCode) {
        // Not implemented. This method can be overridden by subclasses if wanted to utilize bean destruction failed
        // notification.
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Not implemented. This one method can be overridden by subclasses if wanted to utilize property listening.
    }

    /**
     * @return True if other communication or operations can be run for the object .
     */
    public boolean isBlockableActionsAllowed() {
        // Allowed only when no block operation is in progress, blocking is supported, and the
        // state is not DEFERRED.
        return myCurrentBlockOperation.equals(BlockOperation.IDLE) && isBlockingSupported()
                && !myCurrentBlockState.equals(ObjectModel.BlockState.DEFERRED);
    }

    /**
     * Perform destruction operations of this object.
     */
    protected abstract void destroy();

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.bts.common.hwmodel.AlarmContainer#hasAlarm(java.lang.String)
     */
    @Override
    public boolean hasAlarm(String uniqueID) {
        for (AlarmModel alarm : myAlarms) {
            // Matches on the entry's unique id, as getAlarm does.
            if (alarm.getEntry().getUniqueId().equals(uniqueID)) {
                return true;
            }
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.bts.common.hwmodel.AlarmContainer#getAlarm(java.lang.String)
     */
    @Override
    public AlarmModel getAlarm(String uniqueID) {
        for (AlarmModel alarm : myAlarms) {
            if (alarm.getEntry().getUniqueId().equals(uniqueID)) {
                return alarm;
            }
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.hwmodel.AlarmContainer#getAlarms()
     */
    @Override
    public List<AlarmModel> getAlarms() {
        // Returns a new list of the active alarms only; inactive ones stay stored but are left
        // out.
        List<AlarmModel> activeAlarms = new ArrayList<AlarmModel>();
        for (AlarmModel alarm : myAlarms) {
            if (alarm.isActive()) {
                activeAlarms.add(alarm);
            }
        }
        return activeAlarms;
    }

    @Override
    public void addAlarm(AlarmModel alarm) {
        myAlarms.add(alarm);
        // NULL_OBJECT is used instead of null because PropertyChangeSupport would treat null old
        // and new values differently; this way every add produces an event.
        firePropertyChange(PROPERTY_ALARM_CREATED, NULL_OBJECT, alarm);
    }

    @Override
    public void removeAlarm(AlarmModel alarm) {
        myAlarms.remove(alarm);
        firePropertyChange(PROPERTY_ALARM_REMOVED, alarm, NULL_OBJECT);
    }

    /**
     * Log custom attribute error. Use the content of the exception and object's identification information for logging
     * purposes.
     * 
     * @param ce
     *            Custom attribute exception with content for logging.
     */
    protected void logCustomAttributeError(CustomAttributeException ce) {
        String cause = "";
        Throwable th = ce.getCause();
        if (th != null) {
            cause = " " + th.toString();
        }
        String attr = "=";
        // With no value the log shows only the attribute name; otherwise it shows "name=value".
        if (ce.getValue() == null) {
            attr = "";
        } else {
            attr = "=" + ce.getValue();
        }
        myLogger.error(createLogString("[Custom attr] ", getCreationInfo(), getName(), " ", ce.getReason(),
                ce.getAttributeName(), attr, cause));
    }

    /**
     * Read the custom attribute value and log it along with the object's identification to debug feed. There is no
     * custom attribute specific logging level. The logging level is defined by caller. Only the supported Object classes
     * are String, Integer, Double and Bollean.
     * 
     * @param attributeName
     *            the name of the custom attribute to be read.
     * @param type
     *            the type of parametrized class. Supported types are String, Integer, Double and Boolean.
     * @return the value of the custom attribute converted to type. If type is not supported Object return null.
     */
    protected <T> T readAndLogCustomAttributeValue(Class<T> type, String attributeName) {
        Object ret = null;
        try {
            if (type.equals(String.class)) {
                String str = readCustomAttribute(attributeName);
                ret = str;
            } else if (type.equals(Integer.class)) {
                Integer value = readCustomAttributeInteger(attributeName);
                ret = value;
            } else if (type.equals(Double.class)) {
                Double db = readCustomAttributeDouble(attributeName);
                ret = db;
            } else if (type.equals(Boolean.class)) {
                // A missing attribute reads as false here and never throws, unlike the other
                // types.
                ret = Boolean.valueOf(isCustomAttributeTrue(attributeName));
            }
            myLogger.debug(createLogString("[Custom attr] ", getCreationInfo(), getName(), " ", attributeName, "=",
                    (ret == null) ? "" : ret.toString()));
        } catch (CustomAttributeException ce) {
            logCustomAttributeError(ce);
        } catch (Exception e) {
            // Only the exception's cause is logged, so an exception that has no cause is logged
            // without a stack trace.
            myLogger.error(
                    createLogString("[Custom attr] ", getCreationInfo(), getName(),
                            " unexpected custom attribute error when reading: " + attributeName), e.getCause());
        }
        // Any type other than String, Integer, Double or Boolean, or any read error, leaves ret
        // null, so null is returned.
        return type.cast(ret);
    }

    /**
     * Reads the custom attribute value. Does not do any logging.
     * 
     * @param attributeName
     *            the name of the custom attribute.
     * @return the custom attribute value.
     * @throws CustomAttributeException
     *             if attribute is missing.
     */
    protected String readCustomAttribute(String attributeName) throws CustomAttributeException {
        String value = myObject.getCustomAttributeValue(attributeName);
        if (value == null) {
            throw new CustomAttributeException(attributeName, "Missing custom attribute ");
        }
        return value;
    }

    /**
     * Reads the custom attribute value and splits it to String array at separator without ".
     * 
     * @param attributeName
     *            the name of the custom attribute.
     * @param separator
     *            character that is used to split the read value. Separator cannot be any character with special meaning
     *            in regex.
     * @return String array wihtout ".
     * @throws CustomAttributeException
     *             if attribute is missing.
     */
    protected String[] readCustomAttributeArray(String attributeName, String separator) throws CustomAttributeException {
        String value = readCustomAttribute(attributeName);
        // The separator is treated as a regex, and trailing empty fields are dropped, so "1,2,"
        // gives two elements.
        String[] array = value.split(separator);
        return array;
    }

    /**
     * Reads the custom attribute as an integer value.
     * 
     * @param attributeName
     *            the name of the custom attribute.
     * @return the custom attribute value.
     * @throws CustomAttributeException
     *             if attribute is missing or invalid.
     */
    protected Integer readCustomAttributeInteger(String attributeName) throws CustomAttributeException {
        String str = readCustomAttribute(attributeName);
        Integer ret = null;
        try {
            ret = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            throw new CustomAttributeException(attributeName, "Invalid custom attribute value ", str, e);
        }
        return ret;
    }

    /**
     * Reads the custom attribute as double value.
     * 
     * @param attributeName
     *            the name of the custom attribute.
     * @return the custom attribute value.
     * @throws CustomAttributeException
     *             if attribute is missing or invalid.
     */
    protected Double readCustomAttributeDouble(String attributeName) throws CustomAttributeException {
        String str = readCustomAttribute(attributeName);
        Double ret = null;
        try {
            ret = Double.parseDouble(str);
        } catch (NumberFormatException e) {
            throw new CustomAttributeException(attributeName, "Invalid custom attribute value ", str, e);
        }
        return ret;
    }

    /**
     * Reads the custom attribute value and converts it to integer array at separator without ".
     * 
     * @param attributeName
     *            the name of the custom attribute.
     * @param separator
     *            character that is used to split the read value. Separator cannot be any character with special meaning
     *            in regex.
     * @return the integer array or the array length is 0.
     * @throws CustomAttributeException
     *             if attribute is missing or invalid.
     */
    protected int[] readCustomAttributeIntegerArray(String attributeName, String separator)
            throws CustomAttributeException {
        String value = readCustomAttribute(attributeName);
        String[] values = value.split(separator);
        int[] array = new int[values.length];
        try {
            int i = 0;
            for (String str : values) {
                // One bad element rejects the whole value. An empty attribute gives one empty
                // field, which fails to parse as a number.
                array[i++] = Integer.parseInt(str);
            }
        } catch (NumberFormatException e) {
            throw new CustomAttributeException(attributeName, "Invalid custom attribute value ", value, e);
        }
        return array;
    }

    /**
     * Reads the custom attribute value and converts it to double array at separator without ".
     * 
     * @param attributeName
     *            the name of the custom attribute.
     * @param separator
     *            character that is used to split the read value. Separator cannot be any character with special meaning
     *            in regex.
     * @return the double array or the array length is 0.
     * @throws CustomAttributeException
     *             if attribute is missing or invalid.
     */
    protected double[] readCustomAttributeDoubleArray(String attributeName, String separator)
            throws CustomAttributeException {
        String value = readCustomAttribute(attributeName);
        String[] values = value.split(separator);
        double[] array = new double[values.length];
        try {
            int i = 0;
            for (String str : values) {
                array[i++] = Double.parseDouble(str);
            }
        } catch (NumberFormatException e) {
            throw new CustomAttributeException(attributeName, "Invalid custom attribute value ", value, e);
        }
        return array;
    }

    public void setDistName(String distName) {
        myDistName = distName;
    }

    public String getDistName() {
        return myDistName;
    }
}
