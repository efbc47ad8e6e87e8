/*
 * Base class for a configuration object that holds string name/value parameters, a listener list,
 * a mode, a priority and a key of type BTSKey. The public setters putValue, removeValue,
 * setProperties, setRatType and setLevel throw UnsupportedOperationException until a subclass
 * calls setWritable(true). putValue and setProperties then tell every listener through
 * changeNotificationStart; setRange, clearRange and stop use the same pattern: copy the listener
 * vector under this object's lock, then call each listener outside it. toString renders the
 * configuration as XML: the subclass builds the root in buildNode, and toNode appends one child
 * element per parameter through createValueElement. Keys and message texts come from the static
 * initializer, which runs each through decode.
 */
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

import com.nokia.em.bts.rp.master.BTSKey;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.tool.XmlUtils;
import com.nokia.em.poseidon.util.FloatUtils;

/**
 * The unchecked suppression covers the casts of the cloned listener Vector back to
 * Vector<ConfigurationListener>.
 */
@SuppressWarnings("unchecked")
public abstract class AbstractCoreAssetConfiguration implements ConfigurationBase
{
    /**
     * Each key constant is assigned exactly once, in the static initializer at the end of the
     * class, through decode.
     */
    public static final String PARAMETER_KEY_1;
    public static final String PARAMETER_KEY_2;
    public static final String PARAMETER_KEY_3;
    public static final String PARAMETER_KEY_4;
    public static final String PARAMETER_KEY_5;
    public static final String PARAMETER_KEY_6;
    public static final String PARAMETER_KEY_7;
    public static final String PARAMETER_KEY_8;
    public static final String PARAMETER_KEY_9;
    public static final String PARAMETER_KEY_10;
    /**
     * Assigned in the same way as the public keys, but visible only to subclasses and this
     * package.
     */
    protected static final String INTERNAL_PARAMETER_KEY;

    /**
     * Global switch read by the constructor, {@link #createValueElement} and {@link #addItem}.
     * When set, the connection is dropped, value elements get an extra empty text node and
     * duplicate listeners are added.
     */
    public static boolean debugFlag;

    /**
     * Indexed texts used for log and exception messages, for the labels returned by getCodeLabel,
     * and at index 10 for the marker that createValueElement writes as an empty element.
     */
    private static final String[] MESSAGES;
    /**
     * Starts false, so every guarded setter throws until a subclass enables writing.
     */
    private boolean writable = false;

    /**
     * A map with configuration parameters (name, value).
     */
    protected Map<String, String> parameters = new HashMap<String, String>();

    /**
     * Set through the guarded setRatType or the unguarded assignRatType; stays null until one of
     * them runs.
     */
    protected BTSKey ratType; // RAT TYPE
    /**
     * Set in the constructor and later only through setMode2, which setLevel calls after its
     * writable check.
     */
    private int mode;
    /**
     * The configuration log.
     */
    private Logger logger;
    /**
     * A collection with listeners. Each listener is a {@link ConfigurationListener}.
     */
    private final Vector<ConfigurationListener> listeners; // the listeners that get notified when a certain action happens
    /**
     * Exposed through getCount and changed through setPriority; this class never uses it in any
     * other way.
     */
    private int priority;

    /**
     * Null when the source is null, or when debugFlag was set at construction time.
     */
    protected final BtsConnection btsConnection;
    protected final AssetParent source;
    

    /**
     * Constructs a new configuration for a given source.
     * @param aSource The source channel of the configuration.
     * @param aMode The mode of this configuration
     * @param aPriority The priority of this configuration
     */
    public AbstractCoreAssetConfiguration(final AssetParent aSource, final int aMode, final int aPriority)
    {
        // The logger is keyed on the runtime subclass, so log lines carry the concrete class name.
        logger = Logger.getLogger(getClass());

        BtsConnection connection = null;

        // A null source is accepted and leaves both the connection and the source null.
        if (aSource != null)
        {
            connection = aSource.getBTSConnection();

            // debugFlag is read here only once, so changing it later does not restore or drop the
            // connection of existing instances.
            if (debugFlag)
            {
                connection = null;
            }
        }

        btsConnection = connection;

        mode = aMode;
        priority = aPriority;

        // Internal vector to store pointers to ConfigurationListener objects
        listeners = new Vector<ConfigurationListener>(10);

        // After the source is stored, the HashMap from the field initializer is replaced by a
        // Hashtable, so a null key or value passed to putValue throws NullPointerException until
        // replaceParameters installs another map.
        source = aSource;

        // Predefined map
        parameters = new Hashtable<String, String>(10);
    }


    /**
     * Returns the live listener vector, not a copy; the broadcast methods clone it while holding
     * this object's lock.
     */
    @Override
    public final Vector<ConfigurationListener> getItems()
    {
        return listeners;
    }


    /**
     * Convert current configuration into a DOM node. The caller of this method is responsable
     *  to insert this node into a document.
     * @param document The document that created this node
     * @return Returns a new node containing current configuration.
     */
    private Node toNode(final Document document)
    {
        // If buildNode returns null, or there are no parameters, the node is returned without any
        // value children.
        Node topLevel = buildNode(document);

        if (parameters.size() > 0)
        {
            if (topLevel != null)
            {
                // Elements appear in the iteration order of the map's key set, which for a hash
                // map is not the order in which values were put.
                Iterator<String> keys = getKeys();

                while (keys.hasNext())
                {
                    String key = keys.next();
                    String value = getValue(key);

                    try
                    {
                        // createElement throws DOMException for a key that is not a legal XML
                        // name, such as one containing a space; that parameter is logged at debug
                        // level and skipped, and the rest are still appended.
                        Element valueElement = createValueElement(document, key, value);
                        topLevel.appendChild(valueElement);
                    }
                    catch (DOMException cause)
                    {
                        logger.debug(MESSAGES[5] + key + MESSAGES[4] + value, cause);
                    }
                }
            }
        }

        return topLevel;
    }


    @Override
    public abstract Object getValue();


    @Override
    public Iterator<String> getKeys()
    {
        // The iterator runs over a live view of the current map, not a snapshot.
        return parameters.keySet().iterator();
    }


    @Override
    public String getValue(final String key)
    {
        // Returns null for a key that is absent.
        return parameters.get(key);
    }


    @Override
    public Map<String, String> getProperties()
    {
        // Returns a copy, so changes the caller makes to the result never reach this
        // configuration.
        return new HashMap<String, String>(parameters);
    }


    @Override
    public void putValue(final String key, final String value)
    {
        // After the value is stored, each listener gets configurationChanged(this) synchronously
        // on the calling thread.
        if (!isEnabled())
        {
            throw new UnsupportedOperationException(MESSAGES[7]);
        }

        parameters.put(key, value);

        changeNotificationStart();
    }


    @Override
    public void removeValue(final String key, final String value)
    {
        // Guarded like putValue; it stores the pair in the map and, unlike putValue, sends no
        // notification.
        if (!isEnabled())
        {
            throw new UnsupportedOperationException(MESSAGES[26]);
        }

        parameters.put(key, value);
    }


    @Override
    public void setProperties(final Map<String, String> properties)
    {
        if (!isEnabled())
        {
            throw new UnsupportedOperationException(MESSAGES[23]);
        }

        // The caller's map itself becomes the parameter map, so later changes the caller makes to
        // it show through here, before listeners are told.
        replaceParameters(properties);

        changeNotificationStart();
    }


    @Override
    public void addProperties(final Map<String, String> properties)
    {
        // Not guarded by isEnabled and sends no notification; entries with existing keys are
        // overwritten.
        parameters.putAll(properties);
    }


    @Override
    public boolean isEnabled()
    {
        return writable;
    }


    /**
     * The only way to turn the guarded public setters on or off.
     */
    protected void setWritable(final boolean value)
    {
        writable = value;
    }


    /**
     * Package-private and abstract, so any concrete subclass must live in this package.
     */
    abstract void apply(final ConfigurationBase template);


    protected void replaceParameters(final Map<String, String> properties)
    {
        // Assigns the reference without copying; a null argument makes later parameter calls throw
        // NullPointerException.
        parameters = properties;
    }


    @Override
    public String toString()
    {
        // Stays empty if building the document or serializing it throws; the error is logged.
        String result = "";

        try
        {
            result = XmlUtils.toXmlString(
                toNode(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument())
            );
        }
        catch (Exception anyException)
        {
            logger.error(MESSAGES[3], anyException);
        }

        return result;
    }


    /**
     * Supplies the root that toNode fills with one child element per parameter.
     */
    protected abstract Node buildNode(final Document document);


    /**
     * Unguarded mode setter for subclasses; setLevel is the public path with the writable check.
     */
    protected void setMode2(final int value)
    {
        mode = value;
    }


    /**
     * Ten specific codes map to their own labels, and any other code, negatives included, gets
     * MESSAGES[18]. For example, 48 gives MESSAGES[22], while 6 falls to the default.
     */
    protected static String getCodeLabel(final int code)
    {
        String value;

        switch (code)
        {
        case 3:
            value = MESSAGES[21];
            break;

        case 4:
            value = MESSAGES[16];
            break;

        case 5:
            value = MESSAGES[17];
            break;

        case 10:
            value = MESSAGES[20];
            break;

        case 11:
            value = MESSAGES[13];
            break;

        case 12:
            value = MESSAGES[15];
            break;

        case 13:
            value = MESSAGES[12];
            break;

        case 14:
            value = MESSAGES[19];
            break;

        case 48:
            value = MESSAGES[22];
            break;

        case 78:
            value = MESSAGES[14];
            break;

        default:
            value = MESSAGES[18];
            break;
        }

        return value;
    }


    public final void setRatType(final BTSKey key)
    {
        // Subclasses can skip this check through assignRatType.
        if (!isEnabled())
        {
            throw new UnsupportedOperationException(MESSAGES[24]);
        }

        assignRatType(key);
    }


    protected final void assignRatType(final BTSKey key)
    {
        ratType = key;
    }


    @Override
    public final BTSKey getRatType()
    {
        return ratType;
    }


    /**
     *
     * @param document The document to which this value will belong.
     * @param name The name of the element to be created.
     * @param value It's values String, Integer, Float, Long, ...
     * @return An element having the given name, possibly enclosing a text node
     */
    protected final Element createValueElement(final Document document, final String name, final Object value)
    {
        // With debugFlag off, the first matching type decides the result. A sentinel value gives
        // an element with no text; any other value of a handled type becomes one text child.
        Element element = document.createElement(name);

        if (value instanceof String)
        {
            final String raw = (String)value;

            // The string held in MESSAGES[10] acts as the "no value" marker and produces an empty
            // element.
            if (MESSAGES[10].equals(raw))
            {
                return element;
            }

            element.appendChild(document.createTextNode(raw));

            if (!debugFlag)
            {
                return element;
            }
        }

        if (value instanceof Integer)
        {
            final Integer raw = (Integer)value;

            // Example: Integer -1 gives <name/>, while Integer 7 gives <name>7</name>.
            if (raw.intValue() == -1)
            {
                return element;
            }

            element.appendChild(document.createTextNode(raw.toString()));

            if (!debugFlag)
            {
                return element;
            }
        }

        if (value instanceof Float)
        {
            final Float raw = (Float)value;

            if (!FloatUtils.isEqual(raw.floatValue(), -1.0))
            {
                return element;
            }

            element.appendChild(document.createTextNode(raw.toString()));

            if (!debugFlag)
            {
                return element;
            }
        }

        if (value instanceof Long)
        {
            final Long raw = (Long)value;

            // A Long of -1 is treated like Integer -1 and produces an empty element.
            if (raw.longValue() == -1L)
            {
                return element;
            }

            element.appendChild(document.createTextNode(raw.toString()));

            if (!debugFlag)
            {
                return element;
            }
        }

        // Reached for null and for types not handled above, such as Double or Boolean, whose value
        // is not written; the element gets only an empty text node.
        element.appendChild(document.createTextNode(""));

        return element;
    }


    @Override
    public final synchronized void addItem(final ConfigurationListener listener)
    {
        // A null listener is ignored; the method is synchronized on this, the same lock the
        // broadcast methods hold while cloning.
        if (listener != null)
        {
            // Duplicates are found through equals; they are logged and rejected unless debugFlag
            // is set.
            if (listeners.contains(listener))
            {
                // ROBUSTNESS: do not allow the same listener multiple times in the queue
                logger.debug(MESSAGES[2]);

                if (!debugFlag)
                {
                    return;
                }
            }

            listeners.addElement(listener);

            logger.trace(MESSAGES[0] + listeners.size() + MESSAGES[1]);
        }
    } // add item


    @Override
    public final synchronized void removeItem(final ConfigurationListener listener)
    {
        if (listener != null)
        {
            // Vector.removeElement removes only the first equal entry, so a listener added twice
            // stays registered once.
            listeners.removeElement(listener);
        }
    } // remove item


    @Override
    public final int getCount()
    {
        // Returns the priority given to the constructor or to setPriority, not the number of
        // listeners.
        return priority;
    }


    @Override
    public final void setPriority(final int value)
    {
        priority = value;
    }


    @Override
    public final int getMode()
    {
        return mode;
    }


    @Override
    public final void setLevel(final int level)
    {
        // Guarded like the other public setters; it writes the mode through setMode2.
        if (!isEnabled())
        {
            throw new UnsupportedOperationException(MESSAGES[8]);
        }

        setMode2(level);
    }


    @Override
    public void reset()
    {
        // Clears only the listeners; the parameters, mode, priority and writable flag are left
        // unchanged.
        listeners.clear();
    }


    @Override
    public final void clearRange(final int startBand, final int endBand)
    {
        Vector<ConfigurationListener> listen;
        synchronized (this)
        {
            // Listeners are called on the cloned copy outside the lock, so a callback may add or
            // remove listeners without disturbing this loop; such changes take effect from the
            // next broadcast.
            listen = (Vector<ConfigurationListener>)getItems().clone();
        }

        int configurationSize = listen.size();

        if (configurationSize > 0)
        {
            for (int i = 0; i < configurationSize; i++)
            {
                ConfigurationListener configurationListener = (ConfigurationListener)listen.elementAt(i);

                // An exception from one listener is logged and the remaining listeners are still
                // called; Errors are not caught.
                try
                {
                    configurationListener.rangeCleared(startBand, endBand);
                }
                catch (Exception cause)
                {
                    logger.error(MESSAGES[9], cause);
                }
            }
        }
    }


    @Override
    public final void setRange(final int startBand, final int endBand)
    {
        Vector<ConfigurationListener> listen;
        synchronized (this)
        {
            // The band bounds are passed to each listener as given, with no range or order check.
            listen = (Vector<ConfigurationListener>)getItems().clone();
        }

        int configurationSize = listen.size();

        if (configurationSize > 0)
        {
            for (int i = 0; i < configurationSize; i++)
            {
                final ConfigurationListener configurationListener = (ConfigurationListener)listen.elementAt(i);

                try
                {
                    configurationListener.rangeSet(startBand, endBand);
                }
                catch (Exception cause)
                {
                    logger.error(MESSAGES[11], cause);
                }
            }
        }
    }


    @Override
    public final void changeNotificationStart()
    {
        Vector<ConfigurationListener> listen;
        synchronized (this)
        {
            listen = (Vector<ConfigurationListener>)getItems().clone();
        }

        int configurationSize = listen.size();

        if (configurationSize > 0)
        {
            for (int i = 0; i < configurationSize; i++)
            {
                final ConfigurationListener configurationListener = (ConfigurationListener)listen.elementAt(i);

                try
                {
                    // Passing this lets each listener read the new values straight away, on the
                    // thread that made the change.
                    configurationListener.configurationChanged(this);
                }
                catch (Exception cause)
                {
                    logger.error(MESSAGES[6], cause);
                }
            }
        }
    }


    @Override
    public final void stop()
    {
        Vector<ConfigurationListener> listen;
        synchronized (this)
        {
            listen = (Vector<ConfigurationListener>)getItems().clone();
        }

        int configurationSize = listen.size();

        if (configurationSize > 0)
        {
            for (int i = 0; i < configurationSize; i++)
            {
                ConfigurationListener configurationListener = (ConfigurationListener)listen.elementAt(i);

                try
                {
                    // Listeners are told to stop but stay registered; reset is what removes them.
                    configurationListener.configurationStopped();
                }
                catch (Exception anyException)
                {
                    logger.error(MESSAGES[25], anyException);
                }
            }
        }
    }


    /**
     * Restores an embedded text by XOR-ing its characters with a cyclic five-value key.
     */
    private static String decode(final String encoded)
    {
        // The key follows the position modulo 5, so index 7 uses case 2 and is XOR-ed with 92;
        // applying the same steps twice gives back the input.
        final char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int key;

            switch (i % 5)
            {
            case 0:
                key = 11;
                break;

            case 1:
                key = 127;
                break;

            case 2:
                key = 92;
                break;

            case 3:
                key = 16;
                break;

            default:
                key = 2;
                break;
            }

            chars[i] = (char)(chars[i] ^ key);
        }

        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    static
    {
        // Each static final field must be assigned exactly once in this block, and the key
        // constants are set before the message array.
        PARAMETER_KEY_9 = decode("");
        PARAMETER_KEY_8 = decode("");
        PARAMETER_KEY_6 = decode("");
        PARAMETER_KEY_3 = decode("");
        PARAMETER_KEY_7 = decode("");
        PARAMETER_KEY_5 = decode("");
        PARAMETER_KEY_2 = decode("");
        PARAMETER_KEY_1 = decode("");
        INTERNAL_PARAMETER_KEY = decode("");
        PARAMETER_KEY_10 = decode("");
        PARAMETER_KEY_4 = decode("");

        // There are 27 slots, indexes 0 to 26, which matches the highest index used, MESSAGES[26]
        // in removeValue; MESSAGES is assigned only after every slot has been filled.
        final String[] messages = new String[27];

        messages[0] = decode("");
        messages[1] = decode("");
        messages[2] = decode("");
        messages[3] = decode("");
        messages[4] = decode("");
        messages[5] = decode("");
        messages[6] = decode("");
        messages[7] = decode("");
        messages[8] = decode("");
        messages[9] = decode("");
        messages[10] = decode("");
        messages[11] = decode("");
        messages[12] = decode("");
        messages[13] = decode("");
        messages[14] = decode("");
        messages[15] = decode("");
        messages[16] = decode("");
        messages[17] = decode("");
        messages[18] = decode("");
        messages[19] = decode("");
        messages[20] = decode("");
        messages[21] = decode("");
        messages[22] = decode("");
        messages[23] = decode("");
        messages[24] = decode("");
        messages[25] = decode("");
        messages[26] = decode("");

        MESSAGES = messages;
    }
}
