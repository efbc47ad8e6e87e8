package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.RadioAccessTechnologyType;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.util.GeneralUtils;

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

/**
 * Base for BTS configuration objects. An object is either online (read-only) or editable; public
 * setters throw UnsupportedOperationException unless isEditable() is true, while the doSet methods
 * skip that check.
 */
public abstract class AbstractBTSConfigObject implements BTSConfigObject {
    public static final String OBJECT_TYPE_VALUE_UNIT = "Unit";
    public static final String OBJECT_TYPE_VALUE_SITE = "BS";
    public static final String OBJECT_TYPE_VALUE_CABINET = "Cabinet";
    public static final String OBJECT_TYPE_VALUE_CELL = "Cell";
    public static final String OBJECT_TYPE_VALUE_SUBUNIT = "Subunit";
    public static final String OBJECT_TYPE_VALUE_LINK = "Link";
    public static final String OBJECT_TYPE_VALUE_EACINPUT = "EACInput";
    public static final String OBJECT_TYPE_VALUE_EACOUTPUT = "EACOutput";
    public static final String OBJECT_TYPE_VALUE_OBJECT_RELATION = "ObjectRelation";
    public static final String OBJECT_TYPE_VALUE_CELLGROUP = "CellGroup";

    /**
     * BTS connection object
     */
    protected final BTSConnection myConnection;

    /**
     * BTS configuration manager object
     */
    protected final BTSConfigurationManager myBTSConfigurationManager;

    /**
     * Object type name for nodename _id
     */
    protected static final String ID_NODENAME = "_id";

    /**
     * Constructor for the AbstractBTSConfigObject
     * 
     * @param btsConfMgr
     *            BTS Configuration manager object
     * @param intId
     *            object id
     * @param intObjectType
     *            object type
     */
    public AbstractBTSConfigObject(BTSConfigurationManager btsConfMgr, int intId, int intObjectType) {
        // A null manager is accepted; the connection is then null too, so subclasses must not
        // assume a connection exists.
        if (btsConfMgr != null) {
            myConnection = btsConfMgr.getBTSConnection();
        } else {
            myConnection = null;
        }

        myId = intId;
        myObjectType = intObjectType;
        // Initial capacities of 10 are sizing hints only; both collections grow as needed.
        myObjectChangeListeners = new Vector<ObjectChangeListener>(10);
        myBTSConfigurationManager = btsConfMgr;
        // This replaces the HashMap from the field initializer, so custom attributes start out as
        // a synchronized Hashtable, which rejects null keys and values.
        myCustomAttributes = new Hashtable<String, String>(10);
    }

    /**
     * Returns a list of object change listeners
     * 
     * @return list of object change listeners
     */
    public final Vector<ObjectChangeListener> getObjectChangeListeners() {
        // Returns the live vector, not a copy; the send methods clone it under the object lock
        // before iterating.
        return myObjectChangeListeners;
    }

    /**
     * Writes BTS configuration object to a XML node.
     * 
     * @param doc
     *            document to attach node to
     * @return XML node contained the class object parameters
     */
    private Node toNode(Document doc) {
        // Custom attributes are appended as child elements of the root node, after whatever the
        // subclass wrote. If getRoot returns null, null is returned and the attributes are
        // dropped.
        Node ret = getRoot(doc);
        if (myCustomAttributes.size() > 0 && ret != null) {
            Iterator<String> keyIter = getCustomAttributeKeys();
            String key;

            while (keyIter.hasNext()) {
                key = keyIter.next();
                String value = getCustomAttributeValue(key);
                // A key that is not a legal XML element name raises DOMException; that attribute
                // is logged and skipped so the rest still serialize.
                try {
                    ret.appendChild(createElement(doc, key, value));
                } catch (DOMException e) {
                    myLogger.debug("invalid tag. key: " + key + ", value: " + value, e);
                }
            }
        }

        return ret;
    }

    /**
     * Returns editable copy of the class object
     * 
     * @return object for editable model instance
     */
    public abstract Object getEditableCopy();

    /**
     * Returns iterator of custom attributes keys
     * 
     * @return iterator of AbstractBTSConfigObject attribute keys
     */
    public Iterator<String> getCustomAttributeKeys() {
        // Iterates the live key set; changing the map while iterating may throw
        // ConcurrentModificationException.
        return myCustomAttributes.keySet().iterator();
    }

    /**
     * Returns custom attribute value
     * 
     * @param strKey
     *            key for custom attribute
     * @return custom attribute value
     */
    public String getCustomAttributeValue(String strKey) {
        return myCustomAttributes.get(strKey);
    }

    /**
     * Returns map of custom attributes
     * 
     * @return custom attributes
     */
    public Map<String, String> getCustomAttributes() {
        // A snapshot copy, so callers can modify it without touching this object.
        return new HashMap<String, String>(myCustomAttributes);
    }

    /**
     * Sets custom attributes
     * 
     * @param key
     *            key for the custom attribute
     * @param value
     *            value for the custom attribute corresponding key
     */
    public void setCustomAttribute(String key, String value) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }

        // With the Hashtable from the constructor, a null key or value throws NullPointerException
        // before listeners are notified.
        myCustomAttributes.put(key, value);
        sendObjectChanged();
    }

    /**
     * Sets map of custom attributes
     * 
     * @param map
     *            map for custom attributes
     * 
     */
    public void setCustomAttributes(Map<String, String> map) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }

        // The caller's map becomes the backing map, it is not copied, so later changes to it show
        // up here without notification.
        doSetCustomAttributes(map);
        sendObjectChanged();
    }

    /**
     * Do not use this for editable objects, use setCustomAttributes instead.
     * Puts the given values into the custom attributes without checking the
     * editable state or notifying listeners.
     * 
     * @param map
     *            map of custom attributes
     * 
     */
    public void replaceCustomAttributes(Map<String, String> map) {
        // Merges rather than replaces: existing keys not in the map are kept. No editable check
        // and no listener notification.
        myCustomAttributes.putAll(map);
    }

    /**
     * Sets custom attributes
     * 
     * @param map
     *            map of custom attributes
     */
    protected void doSetCustomAttributes(Map<String, String> map) {
        // Subclasses may override this, for example to copy or filter the map.
        myCustomAttributes = map;
    }

    /**
     * Checks if editable.
     * 
     * @return true if editable, otherwise false
     * 
     */
    public boolean isEditable() {
        return myEditable;
    }

    /**
     * Sets editable state for objects
     * 
     * @param editable
     *            true if object is set to be editable
     */
    protected void setEditable(boolean editable) {
        myEditable = editable;
    }

    /**
     * Updates existing BTS configuration object
     * 
     * @param object
     *            object to read data from
     */
    abstract void update(BTSConfigObject object);

    /**
     * Write XML.
     * 
     * @return xml
     */
    public String writeXML() {
        // An empty string is returned when building or serializing the document fails.
        String str = "";
        try {
            str = Tools.xmlToString(toNode(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()));
        } catch (Exception e) {
            myLogger.error("Failed to create xml string: ", e);
        }

        return str;
    }

    /**
     * @param ratType
     *            the ratType to set
     */
    public final void setRatType(RadioAccessTechnologyType ratType) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }

        // Unlike setCustomAttribute, no change notification is sent.
        doSetRatType(ratType);
    }

    /**
     * @param ratType
     *            the ratType to set
     */
    protected final void doSetRatType(RadioAccessTechnologyType ratType) {
        myRatType = ratType;
    }

    /**
     * @return ratType
     */
    public final RadioAccessTechnologyType getRatType() {
        return myRatType;
    }

    /**
     * Do not use this for editable objects, use writeXML instead because we
     * need to add custom attributes at root level. This is used in write xml
     * function.
     * 
     * @param doc
     *            is the document that contains element
     * @return xml node of rooth object
     */
    protected abstract Node getRoot(Document doc);

    /** custom attributes. */
    protected Map<String, String> myCustomAttributes = new HashMap<String, String>();
    /** RadioAccessTechnologyType. */
    protected RadioAccessTechnologyType myRatType;

    /** Type of object */
    private int myObjectType;

    /** Object id */
    private int myId;

    /** Vector containing ObjectChangeListeners */
    private final Vector<ObjectChangeListener> myObjectChangeListeners;

    /** Logger */
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Sets object id
     * 
     * @param intId
     *            object id
     */
    protected void doSetId(int intId) {
        myId = intId;
    }

    /**
     * Returns XML node value for integer value
     * 
     * @param intValue
     *            integer value to check
     * @return node name
     */
    protected static String nodeValueOf(int intValue) {
        // Maps an OBJECT_TYPE_* code to its XML name, for example 5 gives "Cell". Codes not listed
        // here, such as OBJECT_TYPE_CELLS (51), give "Coreasset_Unknown".
        String sRet;

        switch (intValue) {
        case BTSConfigObject.OBJECT_TYPE_UNIT: {
            sRet = OBJECT_TYPE_VALUE_UNIT;
        }
            break;

        case BTSConfigObject.OBJECT_TYPE_EACINPUT: {
            sRet = OBJECT_TYPE_VALUE_EACINPUT;
        }
            break;

        case BTSConfigObject.OBJECT_TYPE_EACOUTPUT: {
            sRet = OBJECT_TYPE_VALUE_EACOUTPUT;
        }
            break;

        case BTSConfigObject.OBJECT_TYPE_SITE: {
            sRet = OBJECT_TYPE_VALUE_SITE;
        }
            break;

        case BTSConfigObject.OBJECT_TYPE_CABINET: {
            sRet = OBJECT_TYPE_VALUE_CABINET;
        }
            break;

        case BTSConfigObject.OBJECT_TYPE_CELL: {
            sRet = OBJECT_TYPE_VALUE_CELL;
        }
            break;
        case BTSConfigObject.OBJECT_TYPE_CELLGROUP: {
            sRet = OBJECT_TYPE_VALUE_CELLGROUP;
        }
            break;

        case BTSConfigObject.OBJECT_TYPE_SUBUNIT: {
            sRet = OBJECT_TYPE_VALUE_SUBUNIT;
        }
            break;

        case BTSConfigObject.OBJECT_TYPE_LINK: {
            sRet = OBJECT_TYPE_VALUE_LINK;
        }
            break;

        case BTSConfigObject.OBJECT_TYPE_OBJECT_RELATION: {
            sRet = OBJECT_TYPE_VALUE_OBJECT_RELATION;
        }
            break;

        default: {
            // createElement treats this marker as a missing value and writes an empty element.
            sRet = "Coreasset_Unknown";
        }
        }

        return sRet;
    }

    /**
     * @param document
     *            DOM element that is used in the create element operation
     * @param strElementName
     *            Name of the element
     * @param nodeValue
     *            Node value for the element
     * @return The newly created Element
     */
    protected final Element createElement(Document document, String strElementName, Object nodeValue) {
        // Sentinels mean "no value": "Coreasset_Unknown" for strings and -1 for Integer and Long
        // leave the element empty. Any other type gets an empty text node.
        Element ret = document.createElement(strElementName);

        if (nodeValue instanceof String) {
            String strVal = (String) nodeValue;

            if (!"Coreasset_Unknown".equals(strVal)) {
                ret.appendChild(document.createTextNode(strVal));
            }
        } else if (nodeValue instanceof Integer) {
            Integer integerVal = (Integer) nodeValue;

            if (integerVal.intValue() != -1) {
                ret.appendChild(document.createTextNode(integerVal.toString()));
            }
        } else if (nodeValue instanceof Float) {
            Float floatValue = (Float) nodeValue;
            // As in the Integer and Long branches, text is written unless the value equals
            // -1.0, which gives an empty element.
            if (!GeneralUtils.isEqual(floatValue.floatValue(), -1.0)) {
                ret.appendChild(document.createTextNode(floatValue.toString()));
            }
        } else if (nodeValue instanceof Long) {
            Long longValue = (Long) nodeValue;
            if (longValue.longValue() != -1L) {
                ret.appendChild(document.createTextNode(longValue.toString()));
            }
        } else {
            ret.appendChild(document.createTextNode(""));
        }

        return ret;
    }

    /**
     * True if object is editable, false if online
     */
    private boolean myEditable = false;

    /** {@inheritDoc} */
    public final void sendObjectChanged() {
        // Listeners are copied under the lock and called outside it. A listener may then add or
        // remove listeners without changing this loop, and callbacks never run while holding the
        // object's monitor.
        Vector<ObjectChangeListener> listener = null;

        synchronized (this) {
            listener = (Vector<ObjectChangeListener>) getObjectChangeListeners().clone();
        }

        int listeners = listener.size();

        if (listeners > 0) {
            for (int i = 0; i < listeners; i++) {
                ObjectChangeListener notifiedClass = listener.elementAt(i);
                // An exception from one listener is logged so the remaining listeners are still
                // notified.
                try {
                    notifiedClass.objectChanged(this);
                } catch (Exception e) {
                    myLogger.error("Gui throwed", e);
                }
            }
        }
    }

    /** {@inheritDoc} */
    public final void sendObjectRemoved() {
        // Same copy-then-notify pattern as sendObjectChanged.
        Vector<ObjectChangeListener> listener = null;

        synchronized (this) {
            listener = (Vector<ObjectChangeListener>) getObjectChangeListeners().clone();
        }

        int listeners = listener.size();

        if (listeners > 0) {
            for (int i = 0; i < listeners; i++) {
                ObjectChangeListener notifiedClass = listener.elementAt(i);
                try {
                    notifiedClass.objectRemoved();
                } catch (Exception e) {
                    myLogger.error("Gui throwed", e);
                }
            }
        }
    }

    /** {@inheritDoc} */
    public final void sendChildRemoved(int intObjectId, int intObjectType) {
        // Same copy-then-notify pattern; the child's id and type are passed through unchanged.
        Vector<ObjectChangeListener> listener = null;

        synchronized (this) {
            listener = (Vector<ObjectChangeListener>) getObjectChangeListeners().clone();
        }

        int listeners = listener.size();

        if (listeners > 0) {
            for (int i = 0; i < listeners; i++) {
                ObjectChangeListener notifiedClass = listener.elementAt(i);
                try {
                    notifiedClass.childRemoved(intObjectId, intObjectType);
                } catch (Exception e) {
                    myLogger.error("Gui throwed", e);
                }
            }
        }
    }

    /** {@inheritDoc} */
    public final void sendChildAdded(int intObjectId, int intObjectType) {
        // Same copy-then-notify pattern; the child's id and type are passed through unchanged.
        Vector<ObjectChangeListener> listener = null;

        synchronized (this) {
            listener = (Vector<ObjectChangeListener>) getObjectChangeListeners().clone();
        }

        int listeners = listener.size();

        if (listeners > 0) {
            for (int i = 0; i < listeners; i++) {
                ObjectChangeListener notifiedClass = listener.elementAt(i);
                try {
                    notifiedClass.childAdded(intObjectId, intObjectType);
                } catch (Exception e) {
                    myLogger.error("Gui throwed", e);
                }
            }
        }
    }

    /** {@inheritDoc} */
    public final synchronized void addObjectChangeListener(ObjectChangeListener objectChangeListener) {
        // Null is ignored and duplicates are not added, so a listener is notified at most once per
        // event.
        if (objectChangeListener != null) {
            if (myObjectChangeListeners.contains(objectChangeListener)) {
                myLogger.debug("Adding ObjectChangeListener, but it already exists.");
            } else {
                myObjectChangeListeners.addElement(objectChangeListener);
                myLogger.trace("Added ObjectChangeListener, now have " + myObjectChangeListeners.size() + " listeners.");
            }
        }
    }

    /** {@inheritDoc} */
    public final synchronized void removeObjectChangeListener(ObjectChangeListener objectChangeListener) {
        // Null is ignored. Removing a listener that is not registered does nothing.
        if (objectChangeListener != null) {
            myObjectChangeListeners.removeElement(objectChangeListener);
        }
    }

    /** {@inheritDoc} */
    public final int getObjectType() {
        return myObjectType;
    }

    /** {@inheritDoc} */
    public final void setObjectType(int intObjectType) {
        // No editable check, unlike setId.
        myObjectType = intObjectType;
    }

    /** {@inheritDoc} */
    public final int getId() {
        return myId;
    }

    /**
     * @param id
     *            the id to set
     */
    public final void setId(int id) {
        // Works only on editable objects; subclasses that must set the id internally call doSetId.
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }

        doSetId(id);
    }

    /** {@inheritDoc} */
    public void removeObjectChangeListeners() {
        // Not synchronized, unlike add and remove, although Vector.clear itself locks the vector.
        myObjectChangeListeners.clear();
    }
}
