package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.util.GeneralUtils;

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

public abstract class AbstractBTSConfigObject implements BTSConfigObject {
    
    public AbstractBTSConfigObject(final BTSConfigurationManager btsConfMgr, int intId,
            int intObjectType) {
        // The logger is taken for the runtime subclass, so log output is attributed to the
        // concrete class.
        myLogger = Logger.getLogger(this.getClass());
        /*
         * if connection exists, save it, otherwise leave it null.
         */
        if (btsConfMgr != null) {
            this.myConnection = btsConfMgr.getBTSConnection();
        } else {
            this.myConnection = null;
        }
        myId = intId;
        myObjectType = intObjectType;
        myObjectChangeListeners = new Vector<ObjectChangeListener>(10);
        myBTSConfigurationManager = btsConfMgr;
        // This replaces the map made by the field initializer, so the instance starts with a
        // Hashtable, which rejects null keys and values in setCustomAttribute.
        myCustomAttributes = new Hashtable<String, String>(10);
    }

    /**
     * Method to return the ObjectChangeListeners, used to update the GUI on changed data model.
     * 
     * @return the ObjectChangeListeners
     */
    public final Vector<ObjectChangeListener> getObjectChangeListeners() {
        return myObjectChangeListeners;
    }

    /**
     * Method to generate xml DOM node from this class. Uses the abstract method getRoot from
     * extending class to ask the specific implementation.
     * 
     * @param doc document to create nodes into.
     * @return Node the created root Node.
     */
    private Node toNode(final Document doc) {
        final Node ret = getRoot(doc);
        // The check is done before iterating so that objects without custom attributes, or
        // subclasses returning no root, produce just the root. Each attribute becomes a child
        // element named by its key.
        if (myCustomAttributes.size() > 0 && ret != null) {
            final Iterator<String> iter = getCustomAttributeKeys();
            while (iter.hasNext()) {
                final String key = iter.next();
                final String value = getCustomAttributeValue(key);
                try {
                    // A key that is not a legal XML element name makes createElement throw a
                    // DOMException; only that attribute is skipped and the rest are still written.
                    ret.appendChild(createElement(doc, key, value));
                } catch (final DOMException de) {
                    myLogger.debug("invalid tag. key: " + key + ", value: " + value, de);
                }
            }
        }
        return ret;
    }

    /**
     * subclasses must implement this abstract method that returns the "root" DOM Node representation
     * from the subclass.
     * 
     * @param doc the xml document
     * @return the node
     */
    protected abstract Node getRoot(final Document doc);

    /**
     * {@inheritDoc}
     */
    public abstract Object getEditableCopy();

    /**
     * {@inheritDoc}
     */
    public Iterator<String> getCustomAttributeKeys() {
        return this.myCustomAttributes.keySet().iterator();
    }

    /**
     * {@inheritDoc}
     */
    public String getCustomAttributeValue(final String strKey) {
        return this.myCustomAttributes.get(strKey);
    }

    /**
     * {@inheritDoc}
     */
    public Map<String, String> getCustomAttributes() {
        // Returns a copy, so callers can change the result without touching this object. It throws
        // NullPointerException if doSetCustomAttributes stored null.
        return new HashMap<String, String>(this.myCustomAttributes);
    }

    /**
     * {@inheritDoc}
     */
    public void setCustomAttribute(final String key, final String value) {
        // Only editable (offline) objects may be changed; online objects throw. Listeners are told
        // only after the change is stored.
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        this.myCustomAttributes.put(key, value);
        sendObjectChanged();
    }

    /**
     * {@inheritDoc}
     */
    public void setCustomAttributes(final Map<String, String> map) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        // The whole map is replaced, not merged, so keys missing from the argument are dropped.
        doSetCustomAttributes(map);
        sendObjectChanged();
    }

    /**
     * Indicates if this is an offline object
     * @return true if offline, false otherwise.
     */
    public boolean isEditable() {
        return myEditable;
    }

    /**
     * Setter for editable for subclasses.
     * @param editable true is editable, false otherwise
     */
    protected void setEditable(boolean editable) {
        myEditable = editable;
    }

    /**
     * Updates the relations of this object from the given object.
     */
    abstract void update(BTSConfigObject obj);
    
    /**
     * {@inheritDoc}
     */
    public String writeXML() {
        String ret = "";
        try {
            // create the XML document
            final DocumentBuilder parser = DocumentBuilderFactory.newInstance().newDocumentBuilder();

            // A new document is built on each call. Any failure, including a null root from
            // getRoot, is logged, and the empty string from line 158 is returned instead of
            // throwing.
            ret = Tools.xmlToString(toNode(parser.newDocument()));
        } catch (final Exception ex) {
            myLogger.error("Failed to create xml string: ", ex);
        }
        return ret;
    }

    protected void doSetCustomAttributes(Map<String, String> mp)
    {
        // The given map is stored as is, not copied, so later changes by the caller show up in
        // this object. A null map makes toNode throw a NullPointerException on size(), which
        // writeXML then logs and returns an empty string for.
        this.myCustomAttributes = mp;
    }
    
    protected void doSetId(int id)
    {
        this.myId = id;
    }

    /**
     * Map holding possible custom attributes sent in the xml.
     */
    protected Map<String, String> myCustomAttributes = new HashMap<String, String>();

    /**
     * The configuration object type (BS, CABINET etc.).
     */
    private int myObjectType;

    /**
     * The object id.
     */
    private int myId;

    /**
     * Vector storing the objects' ObjectChangeListeners.
     */
    private final Vector<ObjectChangeListener> myObjectChangeListeners;

    /** Log4j instance. */
    private Logger myLogger;

    /**
     * Final instance of the BTSConnection.
     */
    protected final BTSConnection myConnection;

    /**
     * Final instance of the BTSConfigurationManager.
     */
    protected final BTSConfigurationManager myBTSConfigurationManager;

    protected static final String ID_NODENAME = "_id";

    /** Node value strings. */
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
     * Method to convert the object type integer to its corresponding string value.
     * 
     * @param intValue The object type value as integer.
     * @return The object type value as string.
     */
    protected static String nodeValueOf(final int intValue) {
        // This text is returned for an unmatched type, for example OBJECT_TYPE_OFFLINE_MODEL (77).
        // createElement recognises the same text and writes an empty element for it.
        String value = "Coreasset_Unknown";
        switch (intValue) {
        case OBJECT_TYPE_SITE:
            value = OBJECT_TYPE_VALUE_SITE;
            break;
        case OBJECT_TYPE_CABINET:
            value = OBJECT_TYPE_VALUE_CABINET;
            break;
        case OBJECT_TYPE_CELL:
            value = OBJECT_TYPE_VALUE_CELL;
            break;
        case OBJECT_TYPE_UNIT:
            value = OBJECT_TYPE_VALUE_UNIT;
            break;
        case OBJECT_TYPE_EACINPUT:
            value = OBJECT_TYPE_VALUE_EACINPUT;
            break;
        case OBJECT_TYPE_EACOUTPUT:
            value = OBJECT_TYPE_VALUE_EACOUTPUT;
            break;
        case OBJECT_TYPE_LINK:
            value = OBJECT_TYPE_VALUE_LINK;
            break;
        case OBJECT_TYPE_SUBUNIT:
            value = OBJECT_TYPE_VALUE_SUBUNIT;
            break;
        case OBJECT_TYPE_OBJECT_RELATION:
            value = OBJECT_TYPE_VALUE_OBJECT_RELATION;
            break;
        case OBJECT_TYPE_CELLGROUP:
            value = OBJECT_TYPE_VALUE_CELLGROUP;
            break;
        }
        
        return value;
    }

    /**
     * Utility method for creating Element.
     */
    protected final Element createElement(final Document document,
        final String strElementName,
        final Object nodeValue) {
        final Element element = document.createElement(strElementName);
        if (nodeValue instanceof String) {
            final String strValue = (String) nodeValue;
            // If the value is not valid, create an empty node.
            if (!"Coreasset_Unknown".equals(strValue)) {
                element.appendChild(document.createTextNode(strValue));
            }
        } else if (nodeValue instanceof Integer) {
            final Integer integerValue = (Integer) nodeValue;
            // -1 is the "not set" value for Integer, Float and Long alike; for example Integer -1
            // gives an empty element and 5 gives an element with text "5".
            if (integerValue.intValue() != -1) {
                element.appendChild(document.createTextNode(integerValue.toString()));
            }
        } else if (nodeValue instanceof Float) {
            final Float floatValue = (Float) nodeValue;
            // Floats are compared through GeneralUtils.isEqual instead of with == before being
            // treated as the -1 "not set" value.
            if (!GeneralUtils.isEqual(floatValue.floatValue(), -1.0)) {
                element.appendChild(document.createTextNode(floatValue.toString()));
            }
        } else if (nodeValue instanceof Long) {
            final Long floatValue = (Long) nodeValue;
            if (floatValue.longValue() != -1L) {
                element.appendChild(document.createTextNode(floatValue.toString()));
            }
        } else {
            // Any other value type, null included, yields an element with an empty text child
            // rather than no child, unlike the sentinel cases above, which leave the element with
            // no child at all.
            element.appendChild(document.createTextNode(""));
        }
        return element;
    }

    /** Flag that indicates if the model is editable or not. */
    private boolean myEditable = false;

    /**
     * {@inheritDoc}
     */
    public final void sendObjectChanged() {
        //Has to be "synchronized" because otherwise listeners can be removed from the Vector
        //during execution time.
        final Vector<ObjectChangeListener> vecListeners;
        synchronized (this) {
            // The clone is taken under the same lock as addObjectChangeListener and
            // removeObjectChangeListener, so listeners can add or remove themselves from inside a
            // callback without disturbing this loop. A listener removed after the copy is made
            // still receives this event.
            vecListeners = (Vector<ObjectChangeListener>) getObjectChangeListeners().clone();
        }
        final int intVectorSize = vecListeners.size();
        if (intVectorSize > 0) {
            for (int i = 0; i < intVectorSize; i++) {
                // call each listener's objectChanged() method.
                final ObjectChangeListener objectChangeListener = 
                                                vecListeners.elementAt(i);
                try {
                    // An exception from one listener is logged and the loop goes on, so every
                    // remaining listener is still notified.
                    objectChangeListener.objectChanged(this);
                } catch (final Exception ex) {
                    myLogger.error("Gui throwed", ex);
                }
            }
        }
    }
    
    /**
     * Sends the objectRemoved event.
     */
    public final void sendObjectRemoved() {
        //Has to be "synchronized" because otherwise listeners can be removed from the Vector
        //during execution time.
        final Vector<ObjectChangeListener> vecListeners;
        synchronized (this) {
            vecListeners = (Vector<ObjectChangeListener>) getObjectChangeListeners().clone();
        }

        final int intVectorSize = vecListeners.size();
        if (intVectorSize > 0) {
            for (int i = 0; i < intVectorSize; i++) {
                // call each listener's objectRemoved() method.
                final ObjectChangeListener objectChangeListener = vecListeners.elementAt(i);
                try {
                    objectChangeListener.objectRemoved();
                } catch (final Exception ex) {
                    myLogger.error("Gui throwed", ex);
                }
            }
        }
    }

    /**
     * Sends the childRemoved event.
     * 
     * @param intObjectId The removed object id.
     * @param intObjectType The removed object type.
     */
    public final void sendChildRemoved(final int intObjectId, final int intObjectType) {
        //Has to be "synchronized" because otherwise listeners can be removed from the Vector
        //during execution time.
        final Vector<ObjectChangeListener> vecListeners;
        synchronized (this) {
            vecListeners = (Vector<ObjectChangeListener>) getObjectChangeListeners().clone();
        }

        final int intVectorSize = vecListeners.size();
        if (intVectorSize > 0) {
            for (int i = 0; i < intVectorSize; i++) {
                // call each listener's childRemoved() method.
                final ObjectChangeListener objectChangeListener = vecListeners.elementAt(i);
                try {
                    objectChangeListener.childRemoved(intObjectId, intObjectType);
                } catch (final Exception ex) {
                    myLogger.error("Gui throwed", ex);
                }
            }
        }
    }

    /**
     * Sends the childAdded event.
     * 
     * @param intObjectId The added object id.
     * @param intObjectType The added object type.
     */
    public final void sendChildAdded(final int intObjectId, final int intObjectType) {
        //Has to be "synchronized" because otherwise listeners can be removed from the Vector
        //during execution time.
        final Vector<ObjectChangeListener> vecListeners;
        synchronized (this) {
            vecListeners = (Vector<ObjectChangeListener>) getObjectChangeListeners().clone();
        }

        final int intVectorSize = vecListeners.size();
        if (intVectorSize > 0) {
            for (int i = 0; i < intVectorSize; i++) {
                // call each listener's childAdded() method.
                final ObjectChangeListener objectChangeListener = vecListeners.elementAt(i);
                try {
                objectChangeListener.childAdded(intObjectId, intObjectType);
                } catch (final Exception ex) {
                    myLogger.error("Gui throwed", ex);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public final synchronized void addObjectChangeListener(
        final ObjectChangeListener objectChangeListener) {
        // Null listeners are ignored, and a listener already in the list is not added again, so
        // each one is notified at most once per event.
        if (objectChangeListener != null) {
            if (myObjectChangeListeners.contains(objectChangeListener)) {
                if (myLogger.isDebugEnabled()) {
                    myLogger.debug("Adding ObjectChangeListener, but it already exists.");
                }
            } else {
                myObjectChangeListeners.addElement(objectChangeListener);
                if (myLogger.isTraceEnabled()) {
                     myLogger.trace("Added ObjectChangeListener, now have "
                            + myObjectChangeListeners.size() + " listeners.");
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public final synchronized void removeObjectChangeListener(
        final ObjectChangeListener objectChangeListener) {
        if (objectChangeListener != null) {
            myObjectChangeListeners.removeElement(objectChangeListener);
        }
    }

    /**
     * {@inheritDoc}
     */
    public final int getObjectType() {
        return myObjectType;
    }

    /**
     * {@inheritDoc}
     */
    public final void setObjectType(int intObjectType) {
        this.myObjectType = intObjectType;
    }

    /**
     * {@inheritDoc}
     */
    public final int getId() {
        return myId;
    }

    /**
     * {@inheritDoc}
     */
    public final void setId(int id) {
        // Unlike setObjectType, changing the id is allowed only on editable objects, and it sends
        // no change event.
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        doSetId(id);
    }

    /**
     * {@inheritDoc}
     */
    public void removeObjectChangeListeners() {
        // This runs without the object lock used by add and remove; the Vector's own locking
        // covers only the clear itself.
        myObjectChangeListeners.clear();
    }

}
