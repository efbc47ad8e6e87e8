/*
 * Base class for hardware model objects built around a BTSConfigObject, holding their block, reset
 * and block-operation states, their alarms and their listeners. Subclasses supply init, which runs
 * from the constructors before any subclass constructor body, so subclass fields are not yet set
 * there. Named property events go through a PropertyChangeSupport, while PROPERTY_GENERAL
 * listeners sit in a separate list reached only by the no-argument firePropertyChange, which
 * modelChangedByCcn triggers. Custom attributes are read from the wrapped object by helpers that
 * throw CustomAttributeException, and by one wrapper that logs instead.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.component.module.AlarmUtils;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.common.hwmodel.scfupdate.CcnUpdatedModel;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.ObjectChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public abstract class ObjectModel extends CcnUpdatedModel implements ObjectChangeListener, PropertyChangeListener, Blockable, AlarmContainer {

    public static final String PROPERTY_BLOCK_STATE = "blockState"; //$NON-NLS-1$
    
    /**
     * Property which is fired when any property is changed
     */
    public final static String PROPERTY_GENERAL = "general";
    
    public static final String PROPERTY_OBJECT_DESTROYED = "objectDestroyed";
    public static final String PROPERTY_ALARM_CREATED = "alarmCreated"; // NOPMD : documents exact string value
    public static final String PROPERTY_ALARM_REMOVED = "alarmDestroyed"; // NOPMD : documents exact string value

    /**
     * Passed as the absent side of alarm events instead of null, so both old and new values are
     * always non-null.
     */
    public static final Object NULL_OBJECT = new Object();

    public final static String PROPERTY_BLOCK_OPERATION = "blockOperation";
    public static final String PROPERTY_RESET_STATE = "resetState"; //$NON-NLS-1$
    public enum ResetState { IDLE, BLOCKING_BEFORE_RESETTING, ONGOING, CANCEL_ONGOING };
    public enum BlockState { BLOCKED, UNBLOCKED, DEFERRED, UNKNOWN };
    public enum BlockOperation { IDLE, BLOCKING, UNBLOCKING };

    /**
     * Zero marks the main model; any other value, including LIGHT_MODEL, marks a copy.
     */
    protected final long myTimeStamp;
    public static final int LIGHT_MODEL = -2;

    protected BlockState myCurrentBlockState;
    private ResetState myCurrentResetState;
    private BlockOperation myCurrentBlockOperation;
    protected final Logger myLogger; // NOPMD subclasses must have their own logger with their own class
    
    private final String myName;
    private final PropertyChangeSupport myNotifier;
    private final BTSConfigObject myObject;
    private BTSConfigObject myEditableObject;
    private List<AlarmModel> myAlarms;
    private String myDistName = "";
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so listeners added or removed during
     * notification cause no ConcurrentModificationException.
     */
    protected final List<PropertyChangeListener> myListeners;
    
    /**
     * Main model: no editable object is set, so getCoreEditableModel returns null, and init
     * receives the original object.
     */
    public ObjectModel(final String objectName, final BTSConfigObject object) {
        myName = objectName;
        myObject = object;
        myTimeStamp = 0;
        myNotifier = new PropertyChangeSupport(this);
        myLogger = Logger.getLogger(getClass());
        myListeners = new CopyOnWriteArrayList<>();
        myCurrentBlockState = BlockState.UNBLOCKED;
        myCurrentResetState = ResetState.IDLE;
        myCurrentBlockOperation = BlockOperation.IDLE;
        myAlarms = new ArrayList<>();
        init(myObject);
        registerObjectModels();
        logObjectCreation();
    }
    
    protected ObjectModel(final String objectName, final long timeStamp, final BTSConfigObject object){
        myName = objectName;
        myObject = object;
        myTimeStamp = timeStamp;
        myNotifier = new PropertyChangeSupport(this);
        myLogger = Logger.getLogger(getClass());
        myListeners = new CopyOnWriteArrayList<>();
        myCurrentBlockState = BlockState.UNBLOCKED;
        myCurrentResetState = ResetState.IDLE;
        myCurrentBlockOperation = BlockOperation.IDLE;
        // An object that is already editable is used directly; otherwise its editable copy is
        // used, and init works on that copy.
        myEditableObject = myObject.isEditable() ? myObject : (BTSConfigObject) myObject.getEditableCopy();
        // The copy constructor does not call registerObjectModels; its alarm list starts empty.
        myAlarms = new ArrayList<>();
        init(myEditableObject);
        logObjectCreation();
    }
    
    public abstract String getInstanceName();

    public String getOrignName() {
        return myName;
    }

    public String getType() {
        return "";
    }
    
    public String getVariant() {
        return "";
    }
    
    public int getReleaseVersion() {
        return -1;
    }
    
    public int getId()
    {
        return myObject.getId();
    }
    
    protected void logObjectCreation() {
        // Default implementation does nothing, override for more specific logging
    }

    protected abstract void init(final BTSConfigObject object);
    
    public void registerObjectModels(){
        //no listeners by default
    }
    
    /**
     * The listener joins the general list and is also registered for PROPERTY_OBJECT_DESTROYED, so
     * it hears destruction events as well.
     */
    public void addPropertyChangeListener(final PropertyChangeListener p) {
        myListeners.add(p);
        addPropertyChangeListener(PROPERTY_OBJECT_DESTROYED, p);
    }
    
    public BTSConfigObject getCoreModel() {
        return myObject;
    }
    
    /**
     * @param customAttributeKey custom attribute key which value is supposed to be either true, yes or 1 (case insensitive)
     * @return true if the key and value <em>exist</em> and the value is either true, yes or 1. Otherwise returns false. 
     */
    protected boolean isCustomAttributeTrue(final String customAttributeKey) {
        // Reads from the wrapped object even in a copy, never from the editable one.
        String value = myObject.getCustomAttributeValue(customAttributeKey);
        if (value == null) {
            return false;
        } else {
            // Example: "TRUE", "Yes" and "1" give true; "on" or "0" give false.
            return (Boolean.parseBoolean(value) || "yes".equalsIgnoreCase(value) || "1".equalsIgnoreCase(value)); //$NON-NLS-3$ //$NON-NLS-4$
        }
        
    }
   
    /**
     * @deprecated use getCoreModel() method instead.
     */
    @Deprecated
    public BTSConfigObject getCAModel() {
        return getCoreModel();
    }
    
    public BTSConfigObject getCoreEditableModel(){
        return myEditableObject;
    }

    public void addPropertyChangeListener(final String propertyName, final PropertyChangeListener p) {
        // PROPERTY_GENERAL is redirected to the general list instead of being registered as a
        // named property.
        if (propertyName.equals(PROPERTY_GENERAL)) {
            addPropertyChangeListener(p);
        } else {
            myNotifier.addPropertyChangeListener(propertyName, p);
        }
    }

    /**
     * Add property listener for given properies
     * @param p listener for the given properties
     * @param properties propertyes for the listener to listen
     * @throws IllegalArgumentException if {@value PROPERTY_GENERAL} is given as a property name
     */
    public void addPropertyChangeListener(final PropertyChangeListener p, final String... properties) {
        // Properties before a PROPERTY_GENERAL entry are already registered when the exception is
        // thrown, and they stay registered.
        for(String property : properties){
            if (property.equals(PROPERTY_GENERAL)) {
                throw new IllegalArgumentException("Illegal argument for spesific property listening: PROPERTY_GENERAL listens all properties");
            } else {
                myNotifier.addPropertyChangeListener(property, p);
            }
        }
    }

    public void removePropertyChangeListener(final PropertyChangeListener p) {
        myListeners.remove(p);
        myNotifier.removePropertyChangeListener(PROPERTY_OBJECT_DESTROYED, p);
    }

    public void removePropertyChangeListener(final PropertyChangeListener p, final String... properties) {
        for(String property : properties){
            if (property.equals(PROPERTY_GENERAL)) {
                myListeners.remove(p);
                myNotifier.removePropertyChangeListener(PROPERTY_OBJECT_DESTROYED, p);
            }
            myNotifier.removePropertyChangeListener(property, p);
        }
    }
    
    protected void removeAllPropertyListeners() {
        myListeners.clear();
        // getPropertyChangeListeners also returns named listeners wrapped as
        // PropertyChangeListenerProxy, and removing such a proxy drops the named registration, so
        // every listener is cleared.
        for (final PropertyChangeListener listener : myNotifier.getPropertyChangeListeners()) {
            myNotifier.removePropertyChangeListener(listener);
        }
    }

    public void removePropertyChangeListener(final String propertyName, final PropertyChangeListener p) {
        myNotifier.removePropertyChangeListener(propertyName, p);
    }
    
    public BlockOperation getBlockOperation() {
        return myCurrentBlockOperation;
    }
    
    public boolean isCopy() {
        // True for any timestamp other than zero, so a LIGHT_MODEL copy also counts as a copy.
        return myTimeStamp != 0;
    }
    
    protected boolean isLightModel() {
        return myTimeStamp == LIGHT_MODEL;
    }

    public boolean isBlocked(){
        // DEFERRED and UNKNOWN count as blocked too.
        return !myCurrentBlockState.equals(BlockState.UNBLOCKED);
    }
    
    public boolean isEditable() {
        return isCopy();
    }
    
    public void firePropertyChange(final String propertyName, final Object oldValue, final Object newValue) {
        // PropertyChangeSupport skips the event when old and new values are equal and non-null, so
        // setting an unchanged state notifies no one.
        myNotifier.firePropertyChange(propertyName, oldValue, newValue);
    }

    protected void firePropertyChange() {
        for (PropertyChangeListener listener : myListeners) {
            // Each general listener gets its own event with null old and new values.
            listener.propertyChange(new PropertyChangeEvent(this, PROPERTY_GENERAL, null, null));
        }
    }

    public ResetState getResetState() {
        return myCurrentResetState;
    }
    
    public BlockState getBlockState() {
        return myCurrentBlockState;
    }
    
    /**
     * The state is logged before listeners are notified, so the log shows the new state even if a
     * listener throws.
     */
    protected void setBlockingState(final BlockState state) {
        BlockState oldState = myCurrentBlockState;
        myCurrentBlockState = state;
        logObjectStates();
        firePropertyChange(PROPERTY_BLOCK_STATE, oldState, myCurrentBlockState);
    }
    
    public void setBlockOperation(final BlockOperation state) {
        BlockOperation oldState = myCurrentBlockOperation;
        myCurrentBlockOperation = state;
        logObjectStates();
        firePropertyChange(PROPERTY_BLOCK_OPERATION, oldState, myCurrentBlockOperation);
    }
   
    public void setResetState(final ResetState state) {
        ResetState oldState = myCurrentResetState;
        myCurrentResetState = state;
        logObjectStates();
        firePropertyChange(PROPERTY_RESET_STATE, oldState, myCurrentResetState);
        
    }

    public boolean isBlockingSupported() {
        return true;
    }

    public String getCreationInfo() {
        if (!isCopy()) {
            return "";
        } else {
            // Example: timestamp 123 gives "[Copy@123] ", with a trailing space used as a log
            // prefix.
            return "[Copy@" + myTimeStamp + "] ";
        }
    }
    
    /**
     * Default state logging method. Logs all shared state objects for debugging purposes. May be overridden
     * to log only some of the states.
     */
    protected void logObjectStates() {
        myLogger.debug(createLogString(getCreationInfo(), myName, " Reset State: ", myCurrentResetState.toString(), 
                " Block State: ", myCurrentBlockState.toString(), " Block Operation: ", myCurrentBlockOperation.toString()));
    }

    protected String createLogString(final String... logStrings) {
        // Parts are joined with no separator; a null part is appended as "null".
        StringBuilder builder = new StringBuilder();
        for (String tmp : logStrings) {
            builder.append(tmp);
        }
        return builder.toString();
    }
    
    public void objectChanged(final BTSConfigObject obj) {
    }

    public void objectRemoveRequested() {
    }

    public void childAdded(final int intObjectId, final int intObjectType) {
    }

    public void childRemoved(final int intObjectId, final int intObjectType) {
    }

    public void objectRemoved() {
    }

    public void objectRemoveFailed(final int nackReason) {
    }
    
    @Override
    public void propertyChange(final PropertyChangeEvent event) {
    }
    
    public boolean isBlockableActionsAllowed() {
        // BLOCKED and UNKNOWN states still allow actions; only DEFERRED, an ongoing operation or
        // unsupported blocking prevent them.
        return myCurrentBlockOperation.equals(BlockOperation.IDLE) 
                && isBlockingSupported()
                && !myCurrentBlockState.equals(BlockState.DEFERRED);
    }

    public abstract void destroy();
    
    @Override
    public boolean hasAlarm(final String alarmId){
        // Matches the exact unique id and checks every alarm, active or not.
        for(AlarmModel alarm : myAlarms){
            if (alarm.getEntry().getUniqueId().equals(alarmId)) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public AlarmModel getAlarm(final String alarmId) {
        for (AlarmModel alarm : myAlarms) {
            // Unlike hasAlarm, both ids are first passed through
            // AlarmUtils.removeStateFromUniqueId, so ids that differ only in what that call strips
            // still match.
            if (AlarmUtils.removeStateFromUniqueId(alarm.getEntry().getUniqueId())
                    .equals(AlarmUtils.removeStateFromUniqueId(alarmId))) {
                return alarm;
            }
        }
        return null;
    }

    protected void logCustomAttributeError(final CustomAttributeException ex) {
        final Throwable t = ex.getCause();
        String throwableText = t != null ? " " + t.toString() : "";
        String valueText = ex.getValue() == null ? "" : "=" + ex.getValue(); //$NON-NLS-1$ //$NON-NLS-2$
        // Example message: "[Custom attr] [Copy@5] name Missing custom attribute attr", then
        // "=value" and the cause text if they are present.
        myLogger.error(createLogString("[Custom attr] ", getCreationInfo(), getInstanceName(), " ", ex.getReason(), 
                ex.getAttributeName(), valueText, throwableText));
    }
    
    /**
     * Returns null when the attribute is missing or invalid, or when the class is not String,
     * Integer, Double or Boolean; failures are logged, not thrown.
     */
    protected <T> T readAndLogCustomAttributeValue(final Class<T> clazz, final String attributeName) {
        T retVal = null;
        try {            
            if (clazz.equals(String.class)) {
                retVal = clazz.cast(readCustomAttribute(attributeName));
            } else if (clazz.equals(Integer.class)) {
                retVal = clazz.cast(readCustomAttributeInteger(attributeName));
            } else if (clazz.equals(Double.class)) {
                retVal = clazz.cast(readCustomAttributeDouble(attributeName));
            } else if (clazz.equals(Boolean.class)) {
                // Boolean never fails: a missing attribute simply gives false.
                retVal = clazz.cast(Boolean.valueOf(isCustomAttributeTrue(attributeName)));
            }
            myLogger.debug(createLogString("[Custom attr] ", getCreationInfo(), getInstanceName(), " ", attributeName, "=", retVal == null ? "" : retVal.toString()));
        } catch (final CustomAttributeException ex) {           
            logCustomAttributeError(ex);
        } catch (Exception e) {
            // Only the cause of the unexpected exception is passed to the logger, which may be
            // null.
            myLogger.error(createLogString("[Custom attr] ", getCreationInfo(), getInstanceName(), " unexpected custom attribute error when reading: "+attributeName), e.getCause());
        }
        return retVal;
    }

    protected String readCustomAttribute(final String attributeName) throws CustomAttributeException {
        String value = myObject.getCustomAttributeValue(attributeName);
        if (value == null) {
            // The exception carries no value, so the logged error has no "=" part.
            throw new CustomAttributeException(attributeName, "Missing custom attribute ");
        } else {
            return value;
        }
    }

    protected String[] readCustomAttributeArray(final String attributeName, final String reqex) throws CustomAttributeException {
        String value = readCustomAttribute(attributeName);
        // String.split drops trailing empty strings, so "a,b,," split on "," gives two elements.
        return value.split(reqex);
    }

    protected Integer readCustomAttributeInteger(final String attributeName) throws CustomAttributeException {
        String value = readCustomAttribute(attributeName);
        Integer intValue = null;
        try {
            intValue = Integer.parseInt(value);
            return intValue;
        } catch (NumberFormatException e) {
            throw new CustomAttributeException(attributeName, "Invalid custom attribute value ", value, e);
        }
    }

    protected Double readCustomAttributeDouble(final String attributeName) throws CustomAttributeException {
        String value = readCustomAttribute(attributeName);
        Double doubleValue = null;
        try {
            doubleValue = Double.parseDouble(value);
            return doubleValue;
        } catch (NumberFormatException e) {
            throw new CustomAttributeException(attributeName, "Invalid custom attribute value ", value, e);
        }
    }

    protected int[] readCustomAttributeIntegerArray(final String attributeName, final String regex) throws CustomAttributeException {
        String value = readCustomAttribute(attributeName);
        // Elements are parsed without trimming, so "1, 2" split on "," fails on " 2".
        String[] array = value.split(regex);
        final int[] retValue = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            try {
                retValue[i] = Integer.parseInt(array[i]);
            } catch (NumberFormatException e) {
                // One bad element fails the whole array, and the exception carries the full
                // unsplit value.
                throw new CustomAttributeException(attributeName, "Invalid custom attribute value ", value, e);
            }
        }
        return retValue;
    }

    protected double[] readCustomAttributeDoubleArray(final String attributeName, final String regex) throws CustomAttributeException {
        String value = readCustomAttribute(attributeName);
        String[] array = value.split(regex);
        final double[] retValue = new double[array.length];
        for (int i = 0; i < array.length; i++) {
            try {
                retValue[i] = Double.parseDouble(array[i]);
            } catch (NumberFormatException e) {
                throw new CustomAttributeException(attributeName, "Invalid custom attribute value ", value, e);
            }
        }
        return retValue;
    }

    @Override
    public List<AlarmModel> getAlarms() {
        // Returns a new list holding only active alarms, so changing it leaves the stored alarms
        // untouched.
        List<AlarmModel> tmp = new ArrayList<AlarmModel>();
        for (AlarmModel alarm : myAlarms) {
            if (alarm.isActive()) {
                tmp.add(alarm);
            }
        }
        return tmp;
    }

    @Override
    public void addAlarm(final AlarmModel alarm) {
        // The new alarm is the new value, with NULL_OBJECT as the old value; removeAlarm reverses
        // the roles.
        myAlarms.add(alarm);
        firePropertyChange(PROPERTY_ALARM_CREATED, NULL_OBJECT, alarm);
    }

    @Override
    public void removeAlarm(final AlarmModel alarm) {
        myAlarms.remove(alarm);
        firePropertyChange(PROPERTY_ALARM_REMOVED, alarm, NULL_OBJECT);
    }
    
    public void setDistName(String distName){
        myDistName = distName;
    }

    public String getDistName(){
        return myDistName;
    }

    @Override
    public String getDistNameFromDB() {
        String distName = "";
        try {
            distName = readCustomAttribute("_distName");
        } catch (CustomAttributeException e) {
            // A missing attribute is logged and yields "", so callers get an empty string, not an
            // exception.
            myLogger.error("no _distName for " + getInstanceName());
        }
        return distName;
    }

    public String getManagedObjectNameFromDB() {
        if (!FlagManager.isCRL1866Supported()) {
            return "";
        }
        // Keeps the text after the last "/": "X/Y/Z" gives "Z", and a name with no "/" is returned
        // whole, since lastIndexOf gives -1 and start becomes 0.
        String distName = getDistNameFromDB();
        final int start = distName.lastIndexOf("/") + 1;
        if (start < 0) {
            return "";
        }
        return distName.substring(start);
    }

    public boolean isRadioModel(String unitType) {
        return HWConstants.RADIO.equals(unitType);
    }

    @Override
    protected void modelChangedByCcn() {
        // Notifies only the general listeners; named listeners receive nothing.
        firePropertyChange();
    }

    public boolean isSmallCellAIOUnit() {
        return false;
    }
}
