/*
 * Base class for GUI models that each wrap one BTSConfigObject. The constructors store the wrapped
 * object, set the reset, block and block-operation states to idle values, and then pass either the
 * object or, in the timestamped constructor, an editable version of it to the subclass's init. The
 * state setters log all three states and publish the old and new values through a
 * PropertyChangeSupport. Listeners join that support for named properties or, through
 * PROPERTY_GENERAL, for every property. Alarm models are kept in a list, and custom attribute
 * strings read from the wrapped object are parsed into numbers, booleans or arrays, with bad or
 * missing values reported as CustomAttributeException.
 */
package com.nokia.em.bts.gui.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.ObjectChangeListener;
import com.nokia.em.bts.gui.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import org.apache.log4j.Logger;

public abstract class ObjectModel extends Observable implements ObjectChangeListener, PropertyChangeListener, Blockable {

    protected ResourceBundle myRB;

    /**
     * isBlocked treats both DEFERRED and UNKNOWN as blocked, and isBlockableActionsAllowed rejects
     * DEFERRED only.
     */
    public enum BlockState {
        BLOCKED,
        UNBLOCKED,
        DEFERRED,
        UNKNOWN
    }

    public enum BlockOperation {
        IDLE,
        BLOCKING,
        UNBLOCKING
    }

    public enum ResetState {
        IDLE,
        ONGOING,
        CANCEL_ONGOING
    }

    public static final String PROPERTY_BLOCK_STATE = "blockState";

    // Placeholder value for the missing side of alarm created/removed events
    public static final Object NULL_OBJECT = new Object();

    public static final String PROPERTY_BLOCK_OPERATION = "blockOperation";
    public static final String PROPERTY_RESET_STATE = "resetState";
    public static final String PROPERTY_GENERAL = "general";
    public static final String PROPERTY_OBJECT_DESTROYED = "objectDestroyed";
    public static final String PROPERTY_ALARM_CREATED = "alarmCreated";
    public static final String PROPERTY_ALARM_REMOVED = "alarmDestroyed";
    private final String myName;
    private final PropertyChangeSupport myNotifier;
    private final BTSConfigObject myObject;
    /**
     * Only the timestamped constructor sets this, to the object itself when it is editable or to
     * its editable copy. It stays null when the public constructor is used.
     */
    private BTSConfigObject myEditableObject;
    protected BlockState myCurrentBlockState;
    private ResetState myCurrentResetState;
    private BlockOperation myCurrentBlockOperation;
    protected final Logger myLogger;
    /**
     * Zero means the model was built by the public constructor. Any other value makes isCopy and
     * isEditable true and appears in log prefixes as [Copy@value].
     */
    protected final long myTimeStamp;
    /**
     * Holds both active and inactive alarms: getAlarm and hasAlarm search all of them, while
     * getAlarms filters out the inactive ones.
     */
    private List<AlarmModel> myAlarms;
    private String myDistName = "";

    public abstract String getName();

    public String getType() {
        return "";
    }

    public int getId() {
        return myObject.getId();
    }

    protected void logObjectCreation() {
        // NOP
    }

    protected abstract void init(BTSConfigObject object);

    public ObjectModel(String name, BTSConfigObject obj) {
        super();
        // The bundle is looked up by the runtime class, so each subclass gets its own bundle.
        myRB = I18n.getI18n().getBundle(this.getClass());
        myName = name;
        myObject = obj;
        myTimeStamp = 0L;
        myNotifier = new PropertyChangeSupport(this);
        myLogger = Logger.getLogger(this.getClass());
        // These three states must be set before init runs, because a subclass init may call
        // setBlockingState, and that logs all three states through logObjectStates.
        myCurrentBlockState = BlockState.UNBLOCKED;
        myCurrentResetState = ResetState.IDLE;
        myCurrentBlockOperation = BlockOperation.IDLE;
        myAlarms = new ArrayList();
        // init runs inside this superclass constructor, before any subclass field initializers. A
        // subclass field declared with an initializer would therefore overwrite what init stored
        // in it.
        init(myObject);
        logObjectCreation();
    }

    protected ObjectModel(String name, long timeStamp, BTSConfigObject obj) {
        super();
        myRB = I18n.getI18n().getBundle(this.getClass());
        myName = name;
        myObject = obj;
        myTimeStamp = timeStamp;
        myNotifier = new PropertyChangeSupport(this);
        myLogger = Logger.getLogger(this.getClass());
        myCurrentBlockState = BlockState.UNBLOCKED;
        myCurrentResetState = ResetState.IDLE;
        myCurrentBlockOperation = BlockOperation.IDLE;
        myAlarms = new ArrayList();
        // The model works on the object directly when it is already editable; otherwise it works
        // on a copy from getEditableCopy, while getCoreModel still returns the original.
        myEditableObject = myObject.isEditable() ? myObject : (BTSConfigObject) myObject.getEditableCopy();
        init(myEditableObject);
        logObjectCreation();
    }

    public void addPropertyChangeListener(PropertyChangeListener prop) {
        myNotifier.addPropertyChangeListener(prop);
    }

    protected BTSConfigObject getCoreModel() {
        return myObject;
    }

    protected boolean isCustomAttributeTrue(String attributeID) {
        // return true if the CA has a value true, yes or 1 (case insensitive)
        String s = myObject.getCustomAttributeValue(attributeID);
        // A missing attribute counts as false and does not raise an error, unlike
        // readCustomAttribute.
        if (s == null) {
            return false;
        } else {
            // Boolean parsing accepts only "true" in any case, so "TRUE", "Yes" and "1" give true,
            // while "2" or "on" give false.
            return new Boolean(s).booleanValue()
                    || "yes".equalsIgnoreCase(s)
                    || "1".equalsIgnoreCase(s);
        }
    }

    @Deprecated
    public BTSConfigObject getCAModel() {
        // remove later
        return getCoreModel();
    }

    protected BTSConfigObject getCoreEditableModel() {
        return myEditableObject;
    }

    /**
     * PROPERTY_GENERAL registers the listener once for every property (objectDestroyed included),
     * so removePropertyChangeListener(prop) removes it.
     */
    public void addPropertyChangeListener(String property_type, PropertyChangeListener prop) {
        // Routing to the unnamed registration is what makes a general listener receive every
        // property, including the general event fired without arguments.
        if (property_type.equals(PROPERTY_GENERAL)) {
            addPropertyChangeListener(prop);
        } else {
            myNotifier.addPropertyChangeListener(property_type, prop);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener prop, String... property_types) {
        for (String property_type : property_types) {
            if (property_type.equals(PROPERTY_GENERAL)) {
                // Listeners for names earlier in the array are already registered when this
                // throws; they are not rolled back.
                throw new IllegalArgumentException("Illegal argument for spesific property listening: PROPERTY_GENERAL listens all properties");
            }
            myNotifier.addPropertyChangeListener(property_type, prop);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener prop) {
        myNotifier.removePropertyChangeListener(prop);
    }

    public void removePropertyChangeListener(PropertyChangeListener prop, String... property_types) {
        for (String property_type : property_types) {
            myNotifier.removePropertyChangeListener(property_type, prop);
        }
    }

    protected void removeAllPropertyListeners() {
        // PropertyChangeSupport returns named registrations as PropertyChangeListenerProxy
        // objects, and its unnamed remove accepts those proxies, so this clears named and general
        // listeners alike.
        for (PropertyChangeListener l : myNotifier.getPropertyChangeListeners()) {
            myNotifier.removePropertyChangeListener(l);
        }
    }

    public void removePropertyChangeListener(String property_type, PropertyChangeListener prop) {
        myNotifier.removePropertyChangeListener(property_type, prop);
    }

    public BlockOperation getBlockOperation() {
        return myCurrentBlockOperation;
    }

    protected boolean isCopy() {
        // A copy is recognised only by a non-zero timestamp, so a timestamped model built with 0
        // reports itself as not a copy.
        return myTimeStamp != 0;
    }

    public boolean isBlocked() {
        return !myCurrentBlockState.equals(BlockState.UNBLOCKED);
    }

    public boolean isEditable() {
        return isCopy();
    }

    protected void firePropertyChange(String property_type, Object oldValue, Object newValue) {
        // PropertyChangeSupport sends nothing when the old and new values are equal and non-null,
        // so setting a state to its current value logs the states but notifies no one.
        myNotifier.firePropertyChange(property_type, oldValue, newValue);
    }

    protected void firePropertyChange() {
        // With null old and new values, this event is always delivered. It reaches listeners
        // registered without a name, which is how PROPERTY_GENERAL subscribers get it.
        myNotifier.firePropertyChange(new PropertyChangeEvent(this, PROPERTY_GENERAL, null, null));
    }

    public ResetState getResetState() {
        return myCurrentResetState;
    }

    public BlockState getBlockState() {
        return myCurrentBlockState;
    }

    protected void setBlockingState(BlockState blockingState) {
        BlockState old = myCurrentBlockState;
        myCurrentBlockState = blockingState;
        logObjectStates();
        // For example, going from BLOCKED to BLOCKED logs the states but fires no event; going
        // from UNBLOCKED to BLOCKED fires with those two values.
        firePropertyChange(PROPERTY_BLOCK_STATE, old, myCurrentBlockState);
    }

    public void setBlockOperation(BlockOperation operation) {
        BlockOperation old = myCurrentBlockOperation;
        myCurrentBlockOperation = operation;
        logObjectStates();
        firePropertyChange(PROPERTY_BLOCK_OPERATION, old, myCurrentBlockOperation);
    }

    public void setResetState(ResetState state) {
        ResetState old = myCurrentResetState;
        myCurrentResetState = state;
        logObjectStates();
        firePropertyChange(PROPERTY_RESET_STATE, old, myCurrentResetState);
    }

    public boolean isBlockingSupported() {
        return true;
    }

    protected String getCreationInfo() {
        if (!isCopy()) {
            return "";
        } else {
            // For example, a timestamp of 1234 gives the prefix "[Copy@1234] " in front of the
            // model name in log lines.
            return "[Copy@" + myTimeStamp + "] ";
        }
    }

    protected void logObjectStates() {
        myLogger.debug(createLogString(getCreationInfo(), myName, " Reset State: ", myCurrentResetState.toString(), " Block State: ", myCurrentBlockState.toString(), " Block Operation: ", myCurrentBlockOperation.toString()));
    }

    protected String createLogString(String... strings) {
        StringBuilder sb = new StringBuilder();
        for (String s : strings) {
            sb.append(s);
        }
        return sb.toString();
    }

    // <editor-fold defaultstate="collapsed" desc="ObjectChangeListener api">
    public void objectChanged(BTSConfigObject object) {
        // These ObjectChangeListener callbacks only log by default; subclasses such as SiteModel
        // override objectChanged to refresh their state.
        myLogger.info(this + " is changed to " + object);
    }

    public void objectRemoveRequested() {
        myLogger.info("Request to remove " + this);
    }

    public void childAdded(int childId, int childType) {
        myLogger.info("A child is added, id: " + childId + ", type: " + childType);
    }

    public void childRemoved(int childId, int childType) {
        // Do nothing by default
    }

    public void objectRemoved() {
        myLogger.info(this + " is removed");
    }

    public void objectRemoveFailed(int reason) {
        myLogger.info("Failed to remove " + this + " with reason " + reason);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Property Change Listener Api">
    public void propertyChange(PropertyChangeEvent event) {
    }
    // </editor-fold>

    public boolean isBlockableActionsAllowed() {
        // All three conditions must hold. For example, BLOCKED with operation IDLE allows actions,
        // while DEFERRED, or any BLOCKING or UNBLOCKING operation, does not.
        return myCurrentBlockOperation.equals(BlockOperation.IDLE) && isBlockingSupported() && !myCurrentBlockState.equals(BlockState.DEFERRED);
    }

    protected abstract void destroy();

    public boolean hasAlarm(String uid) {
        // This searches inactive alarms too, so it can be true for an alarm that getAlarms does
        // not return.
        return getAlarm(uid) != null;
    }

    public AlarmModel getAlarm(String uid) {
        for (AlarmModel each : myAlarms) {
            // The first alarm whose entry has a matching unique id wins if the list holds
            // duplicates.
            if (each.getEntry().getUniqueId().equals(uid)) {
                return each;
            }
        }
        return null;
    }

    protected void logCustomAttributeError(CustomAttributeException cae) {
        Throwable cause = cae.getCause();
        // The cause text and the "=value" part are added only when they exist, so a missing
        // attribute logs just the reason and the name.
        String e = cause != null ? (" " + cause.toString()) : "";
        String value = cae.getValue() == null ? "" : ("=" + cae.getValue());
        myLogger.error(createLogString("[Custom attr] ", getCreationInfo(), getName(), " ", cae.getReason(), cae.getAttributeName(), value, e));
    }

    /**
     * The result type is chosen by comparing clazz with four supported classes. Any other class,
     * or any read failure, returns null after logging. Boolean never fails: a missing attribute
     * gives false.
     */
    protected <T> T readAndLogCustomAttributeValue(Class<T> clazz, String id) {
        T value = null;
        try {
            if (clazz.equals(String.class)) {
                value = (T) readCustomAttribute(id);
            } else if (clazz.equals(Integer.class)) {
                value = (T) readCustomAttributeInteger(id);
            } else if (clazz.equals(Double.class)) {
                value = (T) readCustomAttributeDouble(id);
            } else if (clazz.equals(Boolean.class)) {
                value = (T) new Boolean(isCustomAttributeTrue(id));
            }
            myLogger.debug(createLogString("[Custom attr] ", getCreationInfo(), getName(), " ", id, "=", value == null ? "" : value.toString()));
        } catch (CustomAttributeException cae) {
            logCustomAttributeError(cae);
        } catch (Exception e) {
            // Exceptions other than CustomAttributeException are logged with their cause rather
            // than the exception itself, and the method still returns null.
            myLogger.error(createLogString("[Custom attr] ", getCreationInfo(), getName(), " unexpected custom attribute error when reading: " + id), e.getCause());
        }
        return value;
    }

    protected String readCustomAttribute(String id) throws CustomAttributeException {
        String s = myObject.getCustomAttributeValue(id);
        if (s == null) {
            // The array and number readers below all go through here, so a missing attribute fails
            // them before any parsing.
            throw new CustomAttributeException(id, "Missing custom attribute ");
        }
        return s;
    }

    protected String[] readCustomAttributeArray(String id, String separator) throws CustomAttributeException {
        // Parses and returns individual values as array
        String s = readCustomAttribute(id);
        // The separator is a regular expression for String.split, and trailing empty pieces are
        // dropped: "a,b,," split on "," gives two elements.
        return s.split(separator);
    }

    protected Integer readCustomAttributeInteger(String id) throws CustomAttributeException {
        String s = readCustomAttribute(id);
        Integer i = null;
        try {
            // Integer.parseInt does not trim, so " 12" fails while "12" gives 12.
            int value = Integer.parseInt(s);
            i = value;
        } catch (NumberFormatException ne) {
            throw new CustomAttributeException(id, "Invalid custom attribute value ", s, ne);
        }
        return i;
    }

    protected Double readCustomAttributeDouble(String id) throws CustomAttributeException {
        String s = readCustomAttribute(id);
        Double d = null;
        try {
            // Unlike the integer reader, Double.parseDouble ignores leading and trailing
            // whitespace, so " 2.5" gives 2.5.
            double value = Double.parseDouble(s);
            d = value;
        } catch (NumberFormatException ne) {
            throw new CustomAttributeException(id, "Invalid custom attribute value ", s, ne);
        }
        return d;
    }

    protected int[] readCustomAttributeIntegerArray(String id, String separator) throws CustomAttributeException {
        // Parses and returns individual values as array
        String s = readCustomAttribute(id);
        String[] split = s.split(separator);
        int value[] = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            try {
                // The first bad element aborts the whole read. The exception carries the full raw
                // string, so "1,x,3" reports the value "1,x,3".
                value[i] = Integer.parseInt(split[i]);
            } catch (NumberFormatException ne) {
                throw new CustomAttributeException(id, "Invalid custom attribute value ", s, ne);
            }
        }
        return value;
    }

    protected double[] readCustomAttributeDoubleArray(String id, String separator) throws CustomAttributeException {
        // Parses and returns individual values as array
        String s = readCustomAttribute(id);
        String[] split = s.split(separator);
        double value[] = new double[split.length];
        for (int i = 0; i < split.length; i++) {
            try {
                // Surrounding spaces are tolerated per element, so "1.5, 2" split on "," gives 1.5
                // and 2.0.
                value[i] = Double.parseDouble(split[i]);
            } catch (NumberFormatException ne) {
                throw new CustomAttributeException(id, "Invalid custom attribute value ", s, ne);
            }
        }
        return value;
    }

    public List<AlarmModel> getAlarms() {
        // A new list is built on each call, so changes to it do not alter the model's alarms.
        List<AlarmModel> alarms = new ArrayList<AlarmModel>();
        for (AlarmModel each : myAlarms) {
            if (each.isActive()) {
                alarms.add(each);
            }
        }
        return alarms;
    }

    public void addAlarm(AlarmModel alarm) {
        // Duplicates are not checked, and the created event fires on every call.
        myAlarms.add(alarm);
        firePropertyChange(PROPERTY_ALARM_CREATED, NULL_OBJECT, alarm);
    }

    public void removeAlarm(AlarmModel alarm) {
        // List.remove drops only the first equal entry, and the removed event fires even when the
        // alarm was not in the list.
        myAlarms.remove(alarm);
        firePropertyChange(PROPERTY_ALARM_REMOVED, alarm, NULL_OBJECT);
    }

    public void setDistName(String distName) {
        this.myDistName = distName;
    }

    public String getDistName() {
        return myDistName;
    }

    @Override
    public String toString() {
        // Log lines that print this model show the subclass's getName result.
        return getName();
    }

    public String getCustomAttributeValue(String id) {
        return myObject.getCustomAttributeValue(id);
    }

    public Iterator<String> getCustomAttributeKeys() {
        return myObject.getCustomAttributeKeys();
    }
}
