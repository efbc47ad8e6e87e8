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
import com.nokia.em.bts.rp.master.tool.XmlTool;

/**
 * Base class of configuration items.
 */
public abstract class AbstractConfiguration implements ConfigVisitor {

    public static final String CONFIG_STRING_1;
    public static final String CONFIG_STRING_2;
    public static final String CONFIG_STRING_3;
    public static final String CONFIG_STRING_4;
    public static final String CONFIG_STRING_5;
    public static final String CONFIG_STRING_6;
    public static final String CONFIG_STRING_7;
    public static final String CONFIG_STRING_8;
    public static final String CONFIG_STRING_9;
    public static final String CONFIG_STRING_10;
    protected static final String CONFIG_STRING_11;

    /**
     * Creates a configuration item.
     * 
     * @param connectionSource Master Agent's BTS connection source.
     * @param initialPriority  Hierarchy priority of this type of configurations.
     * @param level            Hierarchy level of this configuration item.
     */
    public AbstractConfiguration(final BtsConnectionProvider connectionSource, final int initialPriority,
            final int level) {        
        logger = Logger.getLogger(getClass());
        if (connectionSource != null) {
            btsConnection = connectionSource.getBTSConnection();
        } else {
            btsConnection = null;
        }
        priority = initialPriority;
        this.level = level;
        listeners = new Vector<CallbackListener>(10);
        this.connectionSource = connectionSource;
        values = new Hashtable<String, String>(10);
    }

    /**
     * Return the listeners of this configuration.
     * 
     * @return Returns the listeners of this configuration.
     */
    @Override
    public final Vector<CallbackListener> getListeners() {
        return listeners;
    }

    /**
     * Build DOM node.
     * 
     * @param doc Document.
     * @return Constructed node.
     */
    private Node buildNode(final Document doc) {
        Node configNode = createNode(doc);
        if (values.size() > 0 && configNode != null) {
            for (Iterator<String> keys = keys(); keys.hasNext() ; ) {
                String key = keys.next();
                String value = getValue(key);
                try {
                    Element elem = createValueElement(doc, key, value);
                    configNode.appendChild(elem);
                } catch (DOMException ex) {
                    logger.debug(messages[19]
                            + key + messages[20] + value, ex);
                }
            }
        }
        return configNode;
    }

    @Override
    public abstract Object getContent();

    /**
     * Return iterator of the keys.
     * 
     * @return Returns the keys iterator of this configuration.
     */
    @Override
    public Iterator<String> keys() {
        return values.keySet().iterator();
    }

    /**
     * Return the value of parameter key.
     * 
     * @param key The configuration key.
     * @return value Returns the configuration value.
     */
    @Override
    public String getValue(final String key) {
        return values.get(key);
    }

    /**
     * Copy the values to a type of HashMap in order to modify the values.
     * 
     * @return Reference of the copied Map of values.
     */
    @Override
    public Map<String, String> copyValues() {
        return new HashMap<String, String>(values);
    }

    /**
     * Set the key-value pair of this configuration.
     * 
     * @param key   The key of this configuration.
     * @param value The value of this configuration.
     */
    @Override
    public void setValue(final String key, final String value) {        
        if (!isEditable()) {
            throw new UnsupportedOperationException(messages[24]);
        }
        values.put(key, value);
        
        notifyChanged();
    }
    
    /**
     * Set the whole value map of this configuration.
     * 
     * @param newValues HashMap of new values.
     */
    @Override
    public void setValues(final Map<String, String> newValues) {
        if (!isEditable()) {
            throw new UnsupportedOperationException(messages[3]);
        }
        replaceValues(newValues);
        
        notifyChanged();
    }
    
    /**
     * Check if the configuration is editable.
     * @return true if this configuration is editable. 
     */
    @Override
    public boolean isEditable() {
        return editable;
    }

    /**
     * Change the editability of this configuration item.
     * @param editability new editability. true for editable,
     * otherwise false for uneditable.
     */
    protected void setEditable(final boolean editability) {
        this.editable = editability;
    }

    /**
     * Parse current node to XML string.
     * 
     * @return Returns current node's XML string.
     */
    @Override
    public String toXmlString() {
        String xmlString = "";
        try {
            Document doc = DocumentBuilderFactory
                .newInstance().newDocumentBuilder().newDocument();
            Node configNode = buildNode(doc);            
            xmlString = XmlTool.nodeToString(configNode);
        } catch (Exception e) {
            logger.error(messages[7], e);
        }
        return xmlString;
    }

    /**
     * Sets the RAT type.
     *
     * @param ratType The new RAT type.
     * @throws UnsupportedOperationException if this configuration is not editable.
     */
    public final void setRatType(final RatType ratType) {
        if (!isEditable()) {
            throw new UnsupportedOperationException(messages[21]);
        }
        applyRatType(ratType);
    }

    /**
     * Applies the RAT type.
     *
     * @param acType The new RAT type.
     */
    protected final void applyRatType(final RatType acType) {
        this.ratType = acType;
    }

    /**
     * Returns the RAT type.
     *
     * @return RAT type
     */
    @Override
    public final RatType getRatType() {
        return ratType;
    }

    /**
     * Creates XML document node.
     * 
     * @param doc Building XML document.
     * @return XML document node.
     */
    protected abstract Node createNode(final Document doc);

    /**
     * Values.
     */
    protected Map<String, String> values = new HashMap<String, String>();
    /**
     * RAT type.
     */
    protected RatType ratType;
    /**
     * Level.
     */
    private int level;

    /**
     * Replaces current values with new values.
     *
     * @param newValues New HashMap of values.
     */
    protected void replaceValues(final Map<String, String> newValues) {
        values = newValues;
    }

    /**
     * Priority.
     */
    private int priority;

    /**
     * Applies the priority.
     *
     * @param newPriority New priority value.
     */
    protected void applyPriority(final int newPriority) {
        priority = newPriority;
    }

    /**
     * Maps a numeric code to its message.
     * 
     * @param m The code.
     * @return The message for the code.
     */
    protected static String lookupMessage(final int m) {
        String msg = messages[8];
        switch (m) {
            case 3:
                msg = messages[9];
                break;
            case 78:
                msg = messages[11];
                break;
            case 48:
                msg = messages[12];
                break;
            case 4:
                msg = messages[18];
                break;
            case 5:
                msg = messages[14];
                break;
            case 14:
                msg = messages[10];
                break;
            case 13:
                msg = messages[13];
                break;
            case 11:
                msg = messages[15];
                break;
            case 12:
                msg = messages[17];
                break;
            case 10:
                msg = messages[16];
                break;
            default:
        }
        return msg;
    }
    
    /**
     * Create child element for parent XML node.
     *
     * @param parent The Document object associated with current XML analyze.
     * @param tagName Child node's tag name.
     * @param value Child node's text.
     * @return Generated child element. For unsupported value types an empty text node will be created.
     */
    protected final Element createValueElement(final Document parent, final String tagName,
            final Object value) {
        Element elem = parent.createElement(tagName);
        if (value instanceof String) {
            String str = (String)value;
            if (!messages[22].equals(str)) {
                elem.appendChild(parent.createTextNode(str));
            }
        } else if (value instanceof Integer) {
            Integer i = (Integer)value;
            if (i != -1) {
                elem.appendChild(parent.createTextNode(i.toString()));
            }
        } else if (value instanceof Float) {
            Float f = (Float)value;
            if (com.nokia.em.poseidon.util.NumberUtil.notEqual(f, -1.0)) {
                elem.appendChild(parent.createTextNode(f.toString()));
            }
        } else if (value instanceof Long) {
            Long l = (Long)value;
            if (l != -1) {
                elem.appendChild(parent.createTextNode(l.toString()));
            }
        } else {
            //create a empty text node in order to unify the output.
            elem.appendChild(parent.createTextNode(""));
        }
        return elem;
    }

    /**
     * Inform all the registered listeners once there's any change inside this cfg piece.
     */
    @Override
    public final void notifyChanged() {
        Vector<CallbackListener> listenersClone;
        synchronized (this) {
            listenersClone = (Vector<CallbackListener>)getListeners().clone();
        }        
        int cnt = listenersClone.size();
        if (cnt > 0) {
            for (int i = 0; i < cnt; i++) {
                CallbackListener l = listenersClone.elementAt(i);
                try {
                    l.configurationChanged(this);
                } catch (Exception e) {
                    logger.error(messages[6], e);
                }
            }
        }
    }
    
    /**
     * Inform all the registered listeners once this cfg piece gets refreshed.
     */
    @Override
    public final void notifyRefreshed() {
        Vector<CallbackListener> listenersClone;
        synchronized (this) {
            listenersClone = (Vector<CallbackListener>)getListeners().clone();
        }
        int cnt = listenersClone.size();
        if (cnt > 0) {
            for (int i = 0; i < cnt; i++) {
                CallbackListener l = listenersClone.elementAt(i);
                try {
                    l.configurationRefreshed();
                } catch (Exception e) {
                    logger.error(messages[4], e);
                }
            }
        }
    }

    /**
     * Inform all the registered listeners once a range change is detected.
     *
     * @param startIndex Range change start index.
     * @param endIndex Range change end index.
     *
     */
    @Override
    public final void notifyRangeChanged(final int startIndex,
            final int endIndex) {
        Vector<CallbackListener> listenersClone;
        synchronized (this) {
            listenersClone = (Vector<CallbackListener>)getListeners().clone();
        }
        int cnt = listenersClone.size();
        if (cnt > 0) {
            for (int i = 0; i < cnt; i++) {
                CallbackListener l = listenersClone.elementAt(i);
                try {
                    l.rangeChanged(startIndex, endIndex);
                } catch (Exception e) {
                    logger.error(messages[5], e);
                }
            }
        }
    }

    /**
     * Inform all the registered listeners once a range update is done.
     *
     * @param startIndex Range change start index.
     * @param endIndex Range change end index.
     *
     */
    @Override
    public final void notifyRangeUpdated(final int startIndex,
            final int endIndex) {
        Vector<CallbackListener> listenersClone;
        synchronized (this) {
            listenersClone = (Vector<CallbackListener>)getListeners().clone();
        }
        int cnt = listenersClone.size();
        if (cnt > 0) {
            for (int i = 0; i < cnt; i++) {
                CallbackListener l = listenersClone.elementAt(i);
                try {
                    l.rangeUpdated(startIndex, endIndex);
                } catch (Exception e) {
                    logger.error(messages[25], e);
                }
            }
        }
    }


    /**
     * Configuration editability.
     */
    private boolean editable = false;
    

    /**
     * Back-end BtsConnection.
     */
    protected final BtsConnection btsConnection;
    /**
     * Known BTS connection source.
     */
    protected final BtsConnectionProvider connectionSource;
    /**
     * Logger instance.
     */
    private Logger logger;
    /**
     * Node event listeners.
     */
    private final Vector<CallbackListener> listeners;
    

    /**
     * Registers a listener; null and already registered listeners are ignored.
     *
     * @param l The listener to add.
     */
    @Override
    public final synchronized void addListener(final CallbackListener l) {
        if (l == null) {
            return;
        }
        if (listeners.contains(l)) {
            logger.debug(messages[2]);
            return;
        }
        listeners.addElement(l);
        logger.trace(messages[0]
                     + listeners.size() + messages[1]);
    }
    /**
     * Unregisters a listener.
     *
     * @param l The listener to remove.
     */
    @Override
    public final synchronized void removeListener(final CallbackListener l) {
        if (l != null) listeners.removeElement(l);
    }
    /**
     * Returns the hierarchy level.
     *
     * @return the level.
     */
    @Override
    public final int getLevel() { return level; }
    
    /**
     * Sets the hierarchy level.
     *
     * @param newLevel the new level.
     */
    @Override
    public final void setLevel(final int newLevel) { this.level = newLevel; }    
    
    /**
     * Returns the priority.
     *
     * @return the priority.
     */
    @Override
    public final int getPriority() {
        return priority;
    }
    /**
     * Sets the priority.
     * @param newPriority new new priority value.
     */
    @Override
    public final void setPriority(final int newPriority) {
        if (!isEditable()) {
            throw new UnsupportedOperationException(messages[23]);
        }
        applyPriority(newPriority);
    }

    /**
     * Removes all registered listeners.
     */
    @Override
    public void clearListeners() {
        listeners.clear();
    }

    public static int flag = 0;

    private static final String[] messages;

    static {
        CONFIG_STRING_8 = decode("");
        CONFIG_STRING_9 = decode("");
        CONFIG_STRING_7 = decode("");
        CONFIG_STRING_5 = decode("");
        CONFIG_STRING_1 = decode("");
        CONFIG_STRING_4 = decode("");
        CONFIG_STRING_10 = decode("");
        CONFIG_STRING_2 = decode("");
        CONFIG_STRING_3 = decode("");
        CONFIG_STRING_6 = decode("");
        CONFIG_STRING_11 = decode("");
        messages = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("")
        };
    }

    /**
     * Reverses the XOR masking applied to the stored strings.
     *
     * @param encoded The masked string.
     * @return The interned plain string.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 20;
                    break;
                case 2:
                    mask = 30;
                    break;
                case 3:
                    mask = 81;
                    break;
                default:
                    mask = 117;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
