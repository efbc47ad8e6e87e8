package com.nokia.em.bts.coreasset.configuration;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.RatType;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.tool.MasterTools;
import com.nokia.em.poseidon.util.MathUtil;

/**
 * This is the abstract parent class containing
 * common functionality for all configurations.
 */
public abstract class AbstractConfiguration implements ConfigData {

    /* Keys of configuration values, decoded at class initialisation. */
    public static final String VALUE_KEY_6 = decode("");
    public static final String VALUE_KEY_5 = decode("");
    public static final String VALUE_KEY_10 = decode("");
    public static final String VALUE_KEY_7 = decode("");
    public static final String VALUE_KEY_8 = decode("");
    public static final String VALUE_KEY_3 = decode("");
    public static final String VALUE_KEY_1 = decode("");
    public static final String VALUE_KEY_4 = decode("");
    protected final static String INTERNAL_VALUE_KEY = decode("");
    public static final String VALUE_KEY_2 = decode("");
    public static final String VALUE_KEY_9 = decode("");

    /**
     * Boolean variable indicating the state of this object.
     */
    private boolean writable = false;
    /**
     * Public static flag; not read by this class.
     */
    public static boolean debugFlag;

    /**
     * Hash table containing the values of the configuration.
     */
    protected Map<String, String> values = new HashMap<String, String>();

    /**
     * Connection to BTS.
     */
    protected final BtsConnection btsConnection;
    private int mode;
    private int level;
    /**
     * Enclosing RAT type of this configuration.
     */
    protected RatType ratType;

    /**
     * Vector containing listener instances.
     */
    private final Vector<ConfigListener> listeners;
    private Logger logger = Logger.getLogger(this.getClass());

    /**
     * Source context of this configuration data.
     */
    protected final ConfigContext source;

    /**
     * Constructs a new default configuration data.
     *
     * @param context
     *            The context of the configuration. Context can be <code>null</code>, in which case
     *            there is no BTS connection.
     * @param level
     *            the level of this configuration.
     * @param mode
     *            the mode of this configuration.
     */
    public AbstractConfiguration(final ConfigContext context, final int level, final int mode) {

        if (context != null) {
            this.btsConnection = context.getBTSConnection();
        } else {
            this.btsConnection = null;
        }
        this.level = level;
        this.mode = mode;
        this.listeners = new Vector<ConfigListener>(10);
        this.source = context;
        this.values = new Hashtable<String, String>(10);
    }

    /**
     * @return the value of listeners.
     */
    @Override
    public final Vector<ConfigListener> getListeners() {
        return this.listeners;
    }

    /**
     * Builds a node containing the configuration data.
     *
     * @param doc
     *            the XML document to add the node to.
     * @return the resulting XML element including its sub-elements.
     * @throws DOMException
     *             in case of a problem during XML document creation
     */
    private Node buildNode(final Document doc) {
        final Node root = this.createNode(doc);
        if (this.values.size() > 0 && root != null) {
            String value;
            for (Iterator<String> i = this.keys(); i.hasNext();) {
                String key = i.next();
                value = this.getValue(key);
                try {
                    root.appendChild(appendElement(doc, key, value));
                } catch (DOMException e) { // swallow the exception here
                    logger.debug(strings[16] + key + strings[15] + value, e);
                }
            }
        }
        return root;
    }

    /**
     * Returns the data as object.
     *
     * @return the object containing the configuration.
     */
    @Override
    public abstract Object getData();

    /**
     * Returns an iterator containing the keys of this configuration.
     *
     * @return an iterator object containing the available keys of this configuration.
     */
    @Override
    public Iterator<String> keys() {
        return this.values.keySet().iterator();
    }

    /**
     * Returns the of the parameter given by &lt;key&gt;.
     *
     * @param key
     *            the key of the parameter.
     * @return the string object of the parameter or <code>null</code> if the value is not available.
     */
    @Override
    public String getValue(final String key) {
        return this.values.get(key);
    }

    /**
     * Returns a simple hash table containing all configuration values.
     *
     * @return new hash table instance containing the keys and values.
     */
    @Override
    public Map<String, String> copyValues() {
        return new HashMap<String, String>(this.values);
    }

    /**
     * Sets the value for the parameter &lt;key&gt; to &lt;value&gt;.
     *
     * @param key
     *            the key of the parameter.
     * @param value
     *            the value of the parameter.
     */
    @Override
    public void setValue(final String key, final String value) {
        if (!this.isWritable()) {
            throw new UnsupportedOperationException(strings[14]);
        } else {
            this.values.put(key, value);

            this.notifyChanged();
        }
    }

    /**
     * Sets the value for the parameter &lt;key&gt; to &lt;value&gt;.
     *
     * @param key
     *            the key of the parameter.
     * @param value
     *            the value of the parameter.
     */
    @Override
    public void putValue(final String key, final String value) {
        if (!this.isWritable()) {
            throw new UnsupportedOperationException(strings[13]);
        } else {
            this.values.put(key, value);
        }
    }

    /**
     * Sets the values of the configuration data to the data stored in <code>newValues</code>.
     *
     * @param newValues
     *            hash table containing the new values.
     */
    @Override
    public void setValues(final Map<String, String> newValues) {
        if (!this.isWritable()) {
            throw new UnsupportedOperationException(strings[25]);
        } else {
            this.replaceValues(newValues);
            this.notifyChanged();
        }
    }

    /**
     * Adds the values stored in <code>newValues</code> to the configuration data.
     *
     * @param newValues
     *            hash table containing the new values.
     */
    @Override
    public void putValues(final Map<String, String> newValues) {
        this.values.putAll(newValues);
    }

    /**
     * Returns whether this configuration is in writable mode or not.
     *
     * @return writable flag of this configuration.
     */
    @Override
    public boolean isWritable() {
        return this.writable;
    }

    /**
     * Sets whether this configuration is in writable mode or not.
     *
     * @param flag
     *            the flag controlling writable mode.
     */
    protected void setWritable(final boolean flag) {
        this.writable = flag;
    }

    /**
     * Updates this object with the data contained in <code>source</code>.
     *
     * @param source
     *            the source to update from.
     */
    abstract void updateFrom(ConfigData source);

    @Override
    public String toXmlString() {
        String ret = "";
        try {
            ret = MasterTools.nodeToString(buildNode(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .newDocument()));
        } catch (Exception e) {
            logger.error(strings[24], e);
        }
        return ret;
    }

    /**
     * Sets the RatType of this configuration.
     *
     * @param ratType
     *            to be set.
     */
    public final void setRatType(final RatType ratType) {
        if (!isWritable()) {
            throw new UnsupportedOperationException(strings[17]);
        }
        this.assignRatType(ratType);
    }

    /**
     * Assigns a new rat type to this configuration.
     *
     * @param ratType
     *            to be assigned.
     */
    protected final void assignRatType(final RatType ratType) {
        this.ratType = ratType;
    }

    /**
     * Gets the RatType of this configuration.
     *
     * @return the RatType.
     */
    @Override
    public final RatType getRatType() {
        return this.ratType;
    }

    /**
     * This abstract method is to be implemented in order
     * to create the first level of the data root.
     * When this data is converted to XML, the data will appear
     * under this root.
     *
     * @param doc
     *            to be created.
     * @return the common root node for a configuration data
     */
    protected abstract Node createNode(Document doc);

    /**
     * Replaces the hash table of this configuration with <code>newTable</code>.
     *
     * @param newTable
     *            the new hash table containing the data.
     */
    protected void replaceValues(final Map<String, String> newTable) {
        this.values = newTable;
    }

    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    /**
     * Decodes a string constant by XOR-ing each character with a repeating five-character key.
     *
     * @param encoded
     *            the encoded string.
     * @return the decoded, interned string.
     */
    private static String decode(final String encoded) {
        final char[] c = encoded.toCharArray();
        for (int l = 0; l < c.length; l++) {
            switch (l % 5) {
                case 0:
                    c[l] ^= 'B';
                    break;
                case 1:
                    c[l] ^= 'E';
                    break;
                case 2:
                    c[l] ^= '#';
                    break;
                case 3:
                    c[l] ^= 'X';
                    break;
                default:
                    c[l] ^= '\\';
                    break;
            }
        }
        return new String(c).intern();
    }

    /**
     * Translates a code into a human readable key.
     *
     * @param code
     *            to be translated.
     * @return the human readable code.
     */
    protected static String keyFor(final int code) {
        try {
            switch (code) {
                case 78: {
                    final String s = strings[7];
                    return s;
                }
                case 13: {
                    final String s = strings[2];
                    return s;
                }
                case 12: {
                    final String s = strings[0];
                    return s;
                }
                case 11: {
                    final String s = strings[8];
                    return s;
                }
                case 10: {
                    final String s = strings[3];
                    return s;
                }
                case 5: {
                    final String s = strings[10];
                    return s;
                }
                case 4: {
                    final String s = strings[5];
                    return s;
                }
                case 3: {
                    final String s = strings[6];
                    return s;
                }
                case 14: {
                    final String s = strings[4];
                    return s;
                }
                case 48: {
                    final String s = strings[1];
                    return s;
                }
                default:
                    return strings[9];
            }
        } catch (DOMException e) {
            throw e;
        }
    }

    /**
     * This method appends an element to an XML document depending on the supplied object type.
     *
     * @param doc
     *            add the element to.
     * @param name
     *            name of the element to add.
     * @param obj
     *            String, Integer, Float or Long object to be added.
     * @return the resulting XML element including its sub-elements.
     * @throws DOMException
     *             in case of a problem during XML document creation
     */
    protected final Element appendElement(final Document doc, final String name, final Object obj) {
        final Element element = doc.createElement(name);
        if (obj instanceof String) {
            final String str = (String) obj;
            try {
                if (!strings[11].equals(str)) {
                    try {
                        element.appendChild(doc.createTextNode(str));
                    } catch (DOMException e) {
                        throw e;
                    }
                }
            } catch (DOMException e) {
                throw e;
            }

        } else if (obj instanceof Integer) {
            final Integer i = (Integer) obj;
            try {
                if (i.intValue() != -1) {
                    try {
                        element.appendChild(doc.createTextNode(i.toString()));
                    } catch (DOMException e) {
                        throw e;
                    }
                }
            } catch (DOMException e) {
                throw e;
            }

        } else if (obj instanceof Float) {
            final Float f = (Float) obj;
            try {
                if (MathUtil.differs(f.floatValue(), -1.0)) {
                    try {
                        element.appendChild(doc.createTextNode(f.toString()));
                    } catch (DOMException e) {
                        throw e;
                    }
                }
            } catch (DOMException e) {
                throw e;
            }

        } else if (obj instanceof Long) {
            final Long l = (Long) obj;
            try {
                if (l.longValue() != -1) {
                    try {
                        element.appendChild(doc.createTextNode(l.toString()));
                    } catch (DOMException e) {
                        throw e;
                    }
                }
            } catch (DOMException e) {
                throw e;
            }

        } else {
            try {
                element.appendChild(doc.createTextNode(""));
            } catch (DOMException e) {
                throw e;
            }
        }
        return element;
    }

    @Override
    public final void notifyChanged() {
        // create a copy of current listeners
        final Vector<ConfigListener> tmpList;
        synchronized (this) {
            tmpList = (Vector<ConfigListener>) this.getListeners().clone();
        }
        for (int i = 0, size = tmpList.size(); i < size; i++) {
            try {
                final ConfigListener listener = tmpList.elementAt(i);
                listener.configChanged(this);
            } catch (Exception e) {
                logger.error(strings[22], e);
            }
        }
    }

    @Override
    public final void notifyRefresh() {
        // create a copy of current listeners
        final Vector<ConfigListener> tmpList;
        synchronized (this) {
            tmpList = (Vector<ConfigListener>) this.getListeners().clone();
        }

        for (int i = 0, size = tmpList.size(); i < size; i++) {
            try {
                final ConfigListener listener = tmpList.elementAt(i);
                listener.configRefreshed();
            } catch (Exception e) {
                logger.error(strings[12], e);
            }
        }
    }

    @Override
    public final void notifyUpdated(final int index, final int length) {
        // create a copy of current listeners
        final Vector<ConfigListener> tmpList;
        synchronized (this) {
            tmpList = (Vector<ConfigListener>) this.getListeners().clone();
        }

        for (int i = 0, size = tmpList.size(); i < size; i++) {
            try {
                final ConfigListener listener = tmpList.elementAt(i);
                listener.configUpdated(index, length);
            } catch (Exception e) {
                logger.error(strings[21], e);
            }
        }
    }

    @Override
    public final void notifyRangeChanged(final int index, final int length) {
        // create a copy of current listeners
        final Vector<ConfigListener> tmpList;
        synchronized (this) {
            tmpList = (Vector<ConfigListener>) this.getListeners().clone();
        }

        for (int i = 0, size = tmpList.size(); i < size; i++) {
            try {
                final ConfigListener listener = tmpList.elementAt(i);
                listener.configRangeChanged(index, length);
            } catch (Exception e) {
                logger.error(strings[23], e);
            }
        }
    }

    @Override
    public final synchronized void addListener(final ConfigListener listener) {
        try {
            if (listener == null) {
                return;
            }
            if (this.listeners.contains(listener)) {
                logger.debug(strings[19]);
            } else {
                this.listeners.addElement(listener);
                logger.trace(strings[18] + this.listeners.size() + strings[20]);
            }
        } catch (DOMException e) {
            throw e;
        }
    }

    @Override
    public final synchronized void removeListener(final ConfigListener listener) {
        try {
            if (listener != null) {
                this.listeners.removeElement(listener);
            }
        } catch (DOMException e) {
            throw e;
        }
    }

    @Override
    public final int getMode() {
        return this.mode;
    }

    @Override
    public final void setMode(final int mode) {
        this.mode = mode;
    }

    @Override
    public final int getLevel() {
        return this.level;
    }

    @Override
    public final void setLevel(final int level) {
        if (!this.isWritable()) {
            throw new UnsupportedOperationException(strings[26]);
        }
        this.assignLevel(level);
    }

    protected void assignLevel(final int level) {
        this.level = level;
    }

    @Override
    public void clear() {
        this.listeners.clear();
    }

}
