/*
 * Base class for BTS configuration model objects: it keeps an id, an integer object type, a map of
 * custom attributes and a list of change listeners, and can render itself as XML. writeXML builds
 * a fresh DOM document, asks the subclass for its root node through getRoot, appends one child
 * element per custom attribute and serializes the result. Guarded setters check isEditable first
 * and throw when the object is not editable; the custom attribute setters then notify every
 * registered ObjectChangeListener through sendObjectChanged. The listener list is guarded by the
 * object's own monitor, and each send method notifies a snapshot copy of it.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.scenario.tool.Tools;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class AbstractBTSConfigObject implements BTSConfigObject {
	
	// Constants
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
	 * Taken from the configuration manager at construction; null when the object was built without
	 * a manager.
	 */
	protected final BTSConnection myConnection;
	protected final BTSConfigurationManager myBTSConfigurationManager;
	
	// Node names
	protected static final String ID_NODENAME = "_id";
	
	/**
	 * The constructor replaces this HashMap with a Hashtable, and doSetCustomAttributes may
	 * replace it again with a caller's map; while it is a Hashtable, null keys or values make put
	 * throw.
	 */
	protected Map<String, String> myCustomAttributes = new HashMap<String, String>();

	private int myObjectType;
	
	private int myId;
	
    /** Vector that contains objects implementing ObjectChangeListener that want to listen to this object. */
    private final Vector<ObjectChangeListener> myObjectChangeListeners;
	private Logger myLogger;
	
	/**
	 * False by default, so every guarded setter throws until a subclass calls setEditable(true).
	 */
	private boolean myEditable = false;

	/**
	 * A null manager is accepted and leaves myConnection null; the listener Vector starts with
	 * room for 10 entries.
	 */
	public AbstractBTSConfigObject(BTSConfigurationManager btsConfigurationManager, int id, int objectType ) {
		myLogger=Logger.getLogger(this.getClass());
		if(btsConfigurationManager != null) {
		    myConnection = btsConfigurationManager.getBTSConnection();
		} else {
			myConnection = null;
		}
		myId = id;
		myObjectType = objectType;
        myObjectChangeListeners = new Vector<ObjectChangeListener>(10);
        myBTSConfigurationManager = btsConfigurationManager;
        myCustomAttributes = new Hashtable<String, String>(10);
	}

    /**
     * @return Vector containing ObjectChangeListeners
     */
    public final Vector<ObjectChangeListener> getObjectChangeListeners() {
        // Returns the live Vector, not a copy, so callers that change it bypass the null and
        // duplicate checks of addObjectChangeListener.
        return myObjectChangeListeners;
    }

	/**
	 * Appends one element per custom attribute under the subclass root, named by the key with the
	 * value as text; with no attributes, or when getRoot returns null, the root is returned as is.
	 * Element order follows the map's key iteration order.
	 */
	private Node toNode(Document doc) {
		Node node = getRoot(doc);

		if (myCustomAttributes.size() >0 && node != null) {
			Iterator<String> it = this.getCustomAttributeKeys();
			while (it.hasNext()) {
				String name = it.next();
				Element el = createElement(doc, name, getCustomAttributeValue(name));
				node.appendChild(el);
			}
		}
		return node;
	}

	public abstract Object getEditableCopy();

	/**
	 * @see com.nokia.em.bts.coreasset.configuration.BTSConfigObject#getCustomAttributeKeys()
	 */
	public Iterator<String> getCustomAttributeKeys() {
		// Iterates the live key set, so changing the map during iteration may throw
		// ConcurrentModificationException.
		return myCustomAttributes.keySet().iterator();
	}

	/**
	 * @see com.nokia.em.bts.coreasset.configuration.BTSConfigObject#getCustomAttributeValue(String)
	 */
	public String getCustomAttributeValue(String key) {
		return myCustomAttributes.get(key);
	}

	/**
	 * @see com.nokia.em.bts.coreasset.configuration.BTSConfigObject#getCustomAttributes()
	 */
	public Map<String, String> getCustomAttributes() {
		// Returns a HashMap copy, so callers can change it without touching this object or firing
		// change events.
		return new HashMap<String, String>(myCustomAttributes);
	}
	

	/**
	 * @see com.nokia.em.bts.coreasset.configuration.BTSConfigObject#setCustomAttribute(String, String)
	 */
	public void setCustomAttribute(String key, String value) {
		if (!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		myCustomAttributes.put(key, value);
		// Fired after the put, so listeners reading the attributes already see the new value.
		sendObjectChanged();
	}

	/**
	 * @see com.nokia.em.bts.coreasset.configuration.BTSConfigObject#setCustomAttributes(Map)
	 */
	public void setCustomAttributes(Map<String, String> customAttributes) {
		if (!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		doSetCustomAttributes(customAttributes);
		sendObjectChanged();
	}

	public boolean isEditable() {
		return myEditable;
	}

	protected void setEditable(boolean value) {
		myEditable = value;
	}
	
	/**
	 * Package-private, so only classes in this package can call or implement it.
	 */
	abstract void update(BTSConfigObject updatedObject);
	
	// BTSConfigObjectInterface implementation

	public String writeXML() {
		// Stays empty when building or serializing the document throws; the error is logged, not
		// rethrown.
		String xml = "";
		try {
		    DocumentBuilderFactory docFac = DocumentBuilderFactory.newInstance();
	        DocumentBuilder docBuilder = docFac.newDocumentBuilder();
	        Document doc = docBuilder.newDocument();
	        Node objectNode = this.toNode(doc);
	        xml = Tools.xmlToString(objectNode);
		} catch (Exception e) {
			myLogger.error("Failed to create xml string: ",e);
		}
		return xml;
	}

	/**
	 * Return root for object as Node
	 * @param doc Document to create the node in
	 * @return root node of the object
	 */
	protected abstract Node getRoot(Document doc);
	
	/**
	 * Replaces the custom attributes of this object with the given map.
	 * 
	 * @param customAttributes
	 *            Map that contains custom attributes
	 */
	protected void doSetCustomAttributes(Map<String, String> customAttributes) {
		// Stores the given map itself, not a copy, so later changes the caller makes to that map
		// show through here.
		myCustomAttributes = customAttributes;
	}

	/**
	 * Sets the id without the editable check that setId applies.
	 */
	protected void doSetId(int id) {
		myId = id;
	}

	/**
	 * Return node value as String
	 * 
	 * @param nodeValue object type
	 * @return node value of the object type, or "Unknown"
	 */
	protected static String nodeValueOf(int nodeValue) {
		// Maps the numeric object type to its XML name, e.g. 5 gives "Cell" and 78 gives
		// "CellGroup"; any code not listed, such as 0, gives the literal "Unknown", which
		// createElement writes as an element with no text.
		switch (nodeValue) {
			case 10:
				return OBJECT_TYPE_VALUE_UNIT;
			case 3:
				return OBJECT_TYPE_VALUE_SITE;
			case 4:
				return OBJECT_TYPE_VALUE_CABINET;
			case 5:
				return OBJECT_TYPE_VALUE_CELL;
			case 14:
				return OBJECT_TYPE_VALUE_SUBUNIT;
			case 13:
				return OBJECT_TYPE_VALUE_LINK;
			case 11:
				return OBJECT_TYPE_VALUE_EACINPUT;
			case 12:
				return OBJECT_TYPE_VALUE_EACOUTPUT;
			case 48:
				return OBJECT_TYPE_VALUE_OBJECT_RELATION;
			case 78:
				return OBJECT_TYPE_VALUE_CELLGROUP;
			default:
				return "Unknown";
		}
	}

	/**
	 * Creates new element to document. The value is added as text unless
	 * it is an unset marker ("Unknown" or -1).
	 * 
	 * @param doc
	 *            Document to create element to
	 * @param elementName
	 *            String name of the element
	 * @param value
	 *            Object to be inserted to newly created element
	 * 
	 * @return Newly created Element
	 */
	protected final Element createElement(Document doc, String elementName, Object value) {
		// Each supported type has an unset marker that yields an element with no text: the
		// interned literal "Unknown" for strings, compared by reference, and -1 for Integer, Float
		// and Long. For example Integer 7 gives an element holding "7", while Integer -1 gives an
		// empty one; any other type, null included, gets an empty text node.
		Element el = doc.createElement(elementName);
		if (value instanceof String) {
			String strValue = (String) value;
			if (strValue != "Unknown") {
				el.appendChild(doc.createTextNode(strValue));
			}
		} else if (value instanceof Integer) {
			Integer intValue = (Integer) value;
			if (intValue.intValue() != -1) {
				el.appendChild(doc.createTextNode(intValue.toString()));
			}
		} else if (value instanceof Float) {
			Float floatValue = (Float) value;
			if (floatValue.floatValue() != -1) {
				el.appendChild(doc.createTextNode(floatValue.toString()));
			}
		} else if (value instanceof Long) {
			Long longValue = (Long) value;
			if (longValue.longValue() != -1) {
				el.appendChild(doc.createTextNode(longValue.toString()));
			}
		} else {
			el.appendChild(doc.createTextNode(""));
		}
		return el;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.configuration.BTSConfigObject#sendObjectChanged()
	 */
	public final void sendObjectChanged() {

		Vector<ObjectChangeListener> listeners;
		// Copies the listeners under the same lock used by add and remove, so a listener may
		// register or unregister during notification without disturbing this loop.
		synchronized (this) {
			listeners = (Vector<ObjectChangeListener>) getObjectChangeListeners().clone();
		}
		int size = listeners.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				ObjectChangeListener listener = (ObjectChangeListener) listeners
						.elementAt(i);
				// A throwing listener is logged and skipped so the remaining listeners still get
				// the event.
				try { 
					listener.objectChanged(this);
				} catch (Exception e) { myLogger.error("Gui throwed",e); }
			}
		}
	}
	
	/**
	 * @see com.nokia.em.bts.coreasset.configuration.BTSConfigObject#sendObjectRemoved()
	 */
	public final void sendObjectRemoved() {

		Vector<ObjectChangeListener> listeners;
		synchronized (this) {
			listeners = (Vector<ObjectChangeListener>) getObjectChangeListeners().clone();
		}
		int size = listeners.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				ObjectChangeListener listener = (ObjectChangeListener) listeners
						.elementAt(i);
				try { 
					listener.objectRemoved();
				} catch (Exception e) { myLogger.error("Gui throwed",e); }
			}
		}
	}
	
	/**
	 * @see com.nokia.em.bts.coreasset.configuration.BTSConfigObject#sendChildRemoved(int, int)
	 */
	public final void sendChildRemoved(int index, int objectType) {

		// Same snapshot-and-notify pattern as sendObjectChanged; index and objectType are passed
		// to each listener unchanged.
		Vector<ObjectChangeListener> listeners;
		synchronized (this) {
			listeners = (Vector<ObjectChangeListener>) getObjectChangeListeners().clone();
		}
		int size = listeners.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				ObjectChangeListener listener = (ObjectChangeListener) listeners
						.elementAt(i);
				try { 
					listener.childRemoved(index, objectType);
				} catch (Exception e) { myLogger.error("Gui throwed",e); }
			}
		}
	}

	/**
	 * @see com.nokia.em.bts.coreasset.configuration.BTSConfigObject#sendChildAdded(int, int)
	 */
	public final void sendChildAdded(int index, int objectType) {

		Vector<ObjectChangeListener> listeners;
		synchronized (this) {
			listeners = (Vector<ObjectChangeListener>) getObjectChangeListeners().clone();
		}
		int size = listeners.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				ObjectChangeListener listener = (ObjectChangeListener) listeners
						.elementAt(i);
				try {
				    listener.childAdded(index, objectType);
				} catch (Exception e) { myLogger.error("Gui throwed",e); }
			}
		}
	}

    /**
     * Adds ObjectChangeListener to listeners of this object.
     * 
     * @param objectChangeListener
     *            ObjectChangeListener to add
     */
    public final synchronized void addObjectChangeListener(ObjectChangeListener objectChangeListener) {
        // Null is ignored and a listener already present, by equals, is not added twice, so each
        // listener receives each event once.
        if (objectChangeListener != null) {
            if (myObjectChangeListeners.contains(objectChangeListener)) {
                myLogger.debug("Adding ObjectChangeListener, but it already exists.");
            } else {
                myObjectChangeListeners.addElement(objectChangeListener);
                myLogger.debug("Added ObjectChangeListener, now have "+myObjectChangeListeners.size()+" listeners.");
            }
        }
    }

    /**
     * Removes ObjectChangeListener from listeners of this object.
     * 
     * @param objectChangeListener
     *            ObjectChangeListener to be removed
     */
    public final synchronized void removeObjectChangeListener(ObjectChangeListener objectChangeListener) {
        if (objectChangeListener != null) {
            // removeElement drops only the first equal entry; since add keeps entries unique, that
            // removes the listener entirely.
            myObjectChangeListeners.removeElement(objectChangeListener);
        }
    }

	/***
	 * 
	 * @return int Object type as integer
	 */
	public final int getObjectType() {
		return myObjectType;
	}

	/**
	 * Unlike setId, this changes the type even when the object is not editable, and it fires no
	 * change event.
	 */
	public final void setObjectType(int objectType) {
		this.myObjectType = objectType;
	}

	/***
	 * 
	 * @return int Object reference (id)
	 */
	public final int getId() {
		return myId;
	}

	/***
	 * Set object id
	 */
	public final void setId(int id) {
		if (!isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		// Unlike setCustomAttribute, no change event is sent for an id change.
		doSetId(id);
	}

	/**
	 * @see com.nokia.em.bts.coreasset.configuration.BTSConfigObject#removeObjectChangeListeners()
	 */
	public void removeObjectChangeListeners() {
		// Drops every registered listener, so later send calls notify nobody.
		myObjectChangeListeners.clear();
	}
}
