/*
 * Holds a configuration as a string map of name to value, with a writable flag, a mode, a level
 * and a RAT type. It renders that map as XML and tells registered listeners about changes.
 * Subclasses supply the root node through buildNode and the data through getData. They can swap
 * the map or store the mode and RAT type through protected setters that skip the writable check.
 * Public mutators on values, mode and RAT type throw UnsupportedOperationException unless
 * setWritable(true) was called first. Each notify method calls every listener on a snapshot of the
 * listener list taken under the object's lock.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.ConfigurationKey;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.tool.XmlTool;
import com.nokia.em.poseidon.util.NumberUtil;

public abstract class AbstractConfiguration implements ConfigSource {

    private final Vector<ConfigListener> listeners;
    /**
     * Replaced by a Hashtable in the constructor, so null keys or values make put throw
     * NullPointerException, until replaceValues installs some other map.
     */
    protected Map<String, String> values = new HashMap<>();
    protected final BtsContext configSource;
    protected final BtsConnection btsConnection;
    protected ConfigurationKey ratType;

    //...Used to indicate whether or not the values can be modified.
    private boolean writable = false;

    //...Modes and levels
    private int mode;
    private int level;

    /**
     * Named after the runtime class, so log output shows the concrete subclass.
     */
    private Logger logger = Logger.getLogger(getClass());


    /**
     * Shared by all instances. It only forces the first pass of the dispatch and XML loops, and
     * their size guards already make that pass happen.
     */
    public static boolean bypassFlag;

    public AbstractConfiguration(BtsContext configSrc, int mode, int level) {
        if (configSrc != null) {
            // The connection is read once here, and it stays null when no context is given.
            this.btsConnection = configSrc.getBTSConnection();
        } else {
            this.btsConnection = null;
        }
        this.mode       = mode;
        this.level      = level;
        this.listeners  = new Vector<>(10); //nominal capacity 10
        this.configSource = configSrc;
        this.values     = new Hashtable<> (10);
    }

    //...Do not allow this function to be overridden

    @Override
	public final Vector<ConfigListener> getListeners() {
        // Returns the live vector rather than a copy. Callers that change it bypass the duplicate
        // and null checks in addListener.
        return this.listeners;
    }

    //...Functions with specific implementations.


    private Node buildDocumentNode(Document domApi) {
        boolean isDummy = bypassFlag;
        // Children are added only when the subclass returns a non-null root and the map has at
        // least one entry. Otherwise the bare root, or null, is returned.
        Node node = buildNode(domApi);
        if (this.values.size() > 0 && node != null) {
            boolean modeLoopEntered = isDummy;
            for (Iterator<String> itKeys = keys(); modeLoopEntered || itKeys.hasNext();) {
                modeLoopEntered = false;
                String key = itKeys.next();
                String value = this.getValue(key);
                try {
                    // A key that is not a legal XML element name makes createElement throw
                    // DOMException. That entry is logged at debug level and skipped, and the other
                    // entries still go out.
                    node.appendChild(buildElement(domApi, key, value));
                } catch (DOMException e) {
                    logger.debug(new StringBuilder(stringTable[2])
                            .append(key).append(stringTable[1]).append(value)
                            .toString(), e);
                    continue;
                }
            }
        }
        return node;
    }

    //...Functions for which implementations depend on derived class

    protected abstract Node buildNode(Document doc);

    //...Access to stored data.

    @Override
	public abstract Object getData();

    @Override
	public Iterator<String> keys() {
        // Iterates the live key set, so the map must not be changed by another path while
        // iterating.
        return this.values.keySet().iterator();
    }

    @Override
	public String getValue(String name) {
        return this.values.get(name);
    }
    @Override
	public Map<String, String> copyValues() {
        // A shallow copy, so callers may change it without touching this configuration.
        return new HashMap<>(this.values);
    }

    //...Interface for updating, provides default implementations.

    @Override
	public void setValue(String name, String value) {
        if (!isWritable()) {
            // The map is only changed after the writable check passes, and listeners are notified
            // only after a successful put.
            throw new java.lang.UnsupportedOperationException(stringTable[7]);
        }
        this.values.put(name, value);
        notifyChanged();
    }
    @Override
	public void setValues(Map<String, String> valuesIn) {
        if (!isWritable()) {
            throw new java.lang.UnsupportedOperationException(stringTable[12]);
        }
        // Listeners are told once per whole-map replacement, not once per entry.
        replaceValues(valuesIn);
        notifyChanged();
    }
    @Override
	public void addValues(Map<String, String> valuesIn) {
        // Unlike setValue and setValues, this neither checks isWritable nor notifies listeners.
        this.values.putAll(valuesIn);
    }

    @Override
	public boolean isWritable() {
        return this.writable;
    }

    protected void setWritable(boolean newState) {
        this.writable = newState;
    }

     //...Utility functions

    @Override
	public String toXml() {
        String result = "";
        try {
            DocumentBuilderFactory factory
                    = DocumentBuilderFactory.newInstance();
            // Any failure from here on, including parser setup or serialization, is logged and
            // leaves the result as the empty string.
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document domApi = builder.newDocument();
            // The built node is never attached to domApi. It is only owned by it and is serialized
            // on its own.
            Node node = buildDocumentNode(domApi);
            result = XmlTool.nodeToString(node);
        } catch (Exception e) {
            logger.error(stringTable[9], e);
        }
        return result;
    }

    /**
     * Sets the RAT type of the configuration
     *
     * @param ratType the new RAT type
     * 
     * @exception UnsupportedOperationException if this configuration is not writable
     */
    public final void setRatType(ConfigurationKey ratType) {

        if (!isWritable()) {
            throw new UnsupportedOperationException(stringTable[25]);
        }
        // Subclasses call storeRatType directly to set the type without the writable check.
        storeRatType(ratType);
    }

    protected final void storeRatType(ConfigurationKey ratType) {
        this.ratType = ratType;
    }

    /**
     * Returns the RAT type of the configuration
     *
     * @return the RAT type
     */
    @Override
    public final ConfigurationKey getRatType() {
        return this.ratType;
    }

    protected void replaceValues(Map<String, String> valuesIn) {
        // Keeps the caller's map itself, not a copy, so later changes the caller makes to that map
        // show through here.
        this.values = valuesIn;
    }
    protected void storeMode(int mode) {
        this.mode = mode;
    }
     /**
      * Maps each of the codes 3, 4, 5, 10 to 14, 48 and 78 to its own table entry, and any other
      * code to the default entry. For example, code 12 returns stringTable[17].
      */
     protected static String codeToName(int code) {
        String result;
        switch (code) {
            case 10:
                result = stringTable[18];
                break;
            case 11:
                result = stringTable[24];
                break;
            case 12:
                result = stringTable[17];
                break;
            case 5:
                result = stringTable[14];
                break;
            case 78:
                result = stringTable[22];
                break;
            case 13:
                result = stringTable[23];
                break;
            case 3:
                result = stringTable[19];
                break;
            case 14:
                result = stringTable[21];
                break;
            case 4:
                result = stringTable[15];
                break;
            case 48:
                result = stringTable[16];
                break;
            default:
                result = stringTable[20];
        }
        return result;
     }
    /**
     * Each supported type leaves its sentinel as an empty element: the table's reserved string, an
     * Integer or Long of -1, or a Float that NumberUtil.differs does not separate from -1.
     * Unsupported types, including null, also get an empty text node. For example, Integer 7 gives
     * an element with text 7.
     */
    protected final Element buildElement(Document doc, String name, Object object) {
        Element element = doc.createElement(name);
        if (object instanceof String) {
            String value = (String)object;
            if (!stringTable[10].equals(value)){
                element.appendChild(doc.createTextNode(value));
            }
        } else if (object instanceof Integer) {
            Integer value = (Integer)object;
            if (value != -1) {
                element.appendChild(doc.createTextNode(value.toString()));
            }
        } else if (object instanceof Float) {
            Float value = (Float)object;
            if (NumberUtil.differs(value.floatValue(), -1d )) {
                element.appendChild(doc.createTextNode(value.toString()));
            }
        } else  if (object instanceof Long) {
            Long value = (Long)object;
            if (value != -1L) {
                element.appendChild(doc.createTextNode(value.toString()));
            }
        } else {
            // Types other than String, Integer, Float and Long lose their value here.
            element.appendChild(doc.createTextNode("" ));
        }
        return element;
    }

    //...External event notification

    @Override
	public final void notifyChanged() {
        boolean modeIsDummy = bypassFlag;
        Vector<ConfigListener> listeners;
        synchronized (this) {
            // The clone is taken under the same lock as addListener and removeListener. Listeners
            // are then called outside it, so a listener can register or unregister during dispatch
            // without hitting a ConcurrentModificationException or deadlocking.
            listeners = (Vector<ConfigListener>)this.getListeners().clone();
        }
        int count = listeners.size();
        if (count > 0) {
            for (int i = 0; modeIsDummy || i < count; i++) {
                modeIsDummy = false;
                ConfigListener listener = listeners.elementAt(i);
                try {
                    // One failing listener is logged and does not stop the rest from being called.
                    listener.configurationChanged(this);
                } catch (Exception e) {
                    logger.error(stringTable[0], e);
                }
            }
        }
    }
    @Override
	public final void notifyRefreshed() {
        boolean isDummy = bypassFlag;
        Vector<ConfigListener> listeners;
        synchronized (this) {
            // Takes a snapshot under the lock as in notifyChanged, so changes to the list during
            // dispatch only take effect from the next notification.
            listeners = (Vector<ConfigListener>)this.getListeners().clone();
        }
        int count = listeners.size();
        if (count > 0) {
            for (int i = 0; isDummy || i < count; i++) {
                isDummy = false;
                ConfigListener listener = listeners.elementAt(i);
                try {
                    listener.configurationRefreshed();
                } catch (Exception e) {
                    logger.error(stringTable[13], e);
                }
            }
        }
    }
    @Override
	public final void notifyUpdated(int operation, int resultCode) {
        boolean isDummy = bypassFlag;
        Vector<ConfigListener> listeners;
        synchronized (this) {
            // Passes operation and resultCode through unchanged to every listener in the snapshot.
            listeners = (Vector<ConfigListener>)this.getListeners().clone();
        }
        int count = listeners.size();
        if (count > 0) {
            for (int i = 0; isDummy || i < count; i++) {
                isDummy = false;
                ConfigListener listener = listeners.elementAt(i);
                try {
                    listener.configurationUpdated(operation, resultCode);
                } catch (Exception e) {
                    logger.error(stringTable[11], e);
                }
            }
        }
    }
    @Override
	public final void notifyItemsAdded(int count, int operation) {
        boolean isDummy = bypassFlag;
        Vector<ConfigListener> listeners;
        synchronized (this) {
            // n counts listeners, while count is the caller's item count that is passed on to each
            // listener.
            listeners = (Vector<ConfigListener>)this.getListeners().clone();
        }
        int n = listeners.size();
        if (n > 0){
            for (int i = 0; isDummy || i < n; i++) {
                isDummy = false;
                ConfigListener listener = listeners.elementAt(i);
                try {
                    listener.itemsAdded(count, operation);
                } catch (Exception e) {
                    logger.error(stringTable[3], e);
                }
            }
        }
    }

    //...Listener handling

    @Override
    public final synchronized void addListener(ConfigListener listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are found with equals, so a listener registered twice still gets each event
        // only once.
        if (listeners.contains(listener)) {
            logger.debug(stringTable[5]);
            return;
        }
        listeners.addElement(listener);
        logger.trace(new StringBuilder(stringTable[6])
                .append(listeners.size()).append(stringTable[4]).toString());
    }
    @Override
	public final synchronized void removeListener(ConfigListener listener) {
        if (listener != null) {
            // Removes only the first match. That is enough, because addListener keeps entries
            // unique.
            listeners.removeElement(listener);
        }
    }

    //...Levels and modes.

    @Override
	public final int getLevel() {
        return this.level;
    }

    @Override
	public final void setLevel(int level) {
        // Unlike setMode, the level can be changed even when the configuration is not writable.
        this.level = level;
    }

    @Override
	public final int getMode() {
        return this.mode;
    }

    @Override
	public final void setMode(final int mode) {
        if (!isWritable()) {
            throw new java.lang.UnsupportedOperationException(stringTable[8]);
        }
        // Subclasses use storeMode to change the mode without this writable check.
        storeMode(mode);
    }
    @Override
	public void clearListeners() {
        // Not synchronized on this, unlike addListener and removeListener. The Vector's own
        // locking is what guards the clear.
        listeners.clear();
    }

    public static final String stringConstantX;
    public static final String stringConstantY;
    public static final String stringConstantW;
    public static final String stringConstantU;
    public static final String stringConstantT;
    public static final String stringConstantS;
    public static final String stringConstantQ;
    public static final String stringConstantP;
    public static final String stringConstantR;
    public static final String stringConstantV;
    protected static final String stringConstantB;

    /**
     * Messages for logging and exceptions, plus the names returned by codeToName. They are looked
     * up by position, so the order of entries matters.
     */
    private static final String[] stringTable;

    // Each character is XORed with a five-value cycling key.
    private static String decode(String inString) {
        // Index i is XORed with the key entry at i mod 5, so the key repeats every five
        // characters.
        char[] charArray = inString.toCharArray();
        int charArrayLength = charArray.length;
        int charArrayIndex = 0;
        do {
            charArray[charArrayIndex] ^= (char)(charArrayIndex % 5 != 0 ? charArrayIndex % 5 != 1 ? charArrayIndex % 5 != 2 ? charArrayIndex % 5 != 3 ? 91 : 127 : 123 : 88 : 116);
            charArrayIndex++;
        } while (charArrayIndex < charArrayLength);
        // Interning makes equal decoded strings share one instance.
        return new String(charArray).intern();
    }

    static {
        // Runs once when the class loads, before any method can read the constants or the table.
        stringConstantB = decode("");
        stringConstantX = decode("");
        stringConstantV = decode("");
        stringConstantY = decode("");
        stringConstantW = decode("");
        stringConstantS = decode("");
        stringConstantU = decode("");
        stringConstantR = decode("");
        stringConstantP = decode("");
        stringConstantQ = decode("");
        stringConstantT = decode("");
        stringTable = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode("")
        };
    }
}
