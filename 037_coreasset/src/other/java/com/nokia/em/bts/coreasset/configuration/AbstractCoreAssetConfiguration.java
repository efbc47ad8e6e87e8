/*
 * Holds a keyed set of string configuration values along with a mode, an index and a RAT type, and
 * turns them into XML on request. The ready flag is set only through the protected setReady. Until
 * it is true, setValue, replaceValues, setMode and setRatType throw UnsupportedOperationException.
 * Each successful setValue or replaceValues calls notifyChanged, which, like the other notify
 * methods, copies the listener Vector under the instance lock and then calls each listener outside
 * it. toXmlString gives a fresh DOM document to the subclass's buildXml and appends one child
 * element per stored value before converting the tree to a string.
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
import org.w3c.dom.Text;

import com.nokia.em.bts.rp.master.ConfigurationKey;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.tool.XmlUtils;
import com.nokia.em.poseidon.util.FloatUtil;

public abstract class AbstractCoreAssetConfiguration implements ConfigVisitor {

	/**
	 * Starts false, so a new instance rejects the guarded mutators until setReady(true) is called.
	 */
	private boolean ready = false;

	protected final BtsConnection btsConnection;
	/**
	 * The constructor replaces this with a Hashtable, which throws NullPointerException for null
	 * keys or values; storeValues can later swap in any Map.
	 */
	protected Map<String, String> values = new HashMap<String, String>();
	protected ConfigurationKey ratType;

	/**
	 * Guarded by synchronizing on this in addListener, removeListener and the notify snapshots;
	 * listeners are notified in registration order.
	 */
	private final Vector<ConfigListener> listeners;

	protected final ConfigSource source;
	private int index;
	private int mode;

	protected static final String CONFIG_KEY_B;

	public static final String CONFIG_KEY_P;
	public static final String CONFIG_KEY_Q;
	public static final String CONFIG_KEY_R;
	public static final String CONFIG_KEY_S;
	public static final String CONFIG_KEY_T;
	public static final String CONFIG_KEY_U;
	public static final String CONFIG_KEY_V;
	public static final String CONFIG_KEY_W;
	public static final String CONFIG_KEY_X;
	public static final String CONFIG_KEY_Y;

	private Logger LOG;

	/**
	 * Log and key texts addressed by fixed slot; the logging calls and keyForCode depend on these
	 * positions, so reordering the array changes which text each caller uses.
	 */
	private static final String[] messages;
	static {
		CONFIG_KEY_S = decode("");
		CONFIG_KEY_T = decode("");
		CONFIG_KEY_R = decode("");
		CONFIG_KEY_W = decode("");
		CONFIG_KEY_U = decode("");
		CONFIG_KEY_B = decode("");
		CONFIG_KEY_Y = decode("");
		CONFIG_KEY_P = decode("");
		CONFIG_KEY_X = decode("");
		CONFIG_KEY_V = decode("");
		CONFIG_KEY_Q = decode("");
		// The size must cover the highest slot read, which is 25 in notifyEvent.
		String[] resultArray = new String[26];
		resultArray[0] = decode("");
		resultArray[1] = decode("");
		resultArray[2] = decode("");
		resultArray[3] = decode("");
		resultArray[4] = decode("");
		resultArray[5] = decode("");
		resultArray[6] = decode("");
		resultArray[7] = decode("");
		resultArray[8] = decode("");
		resultArray[9] = decode("");
		resultArray[10] = decode("");
		resultArray[11] = decode("");
		resultArray[12] = decode("");
		resultArray[13] = decode("");
		resultArray[14] = decode("");
		resultArray[15] = decode("");
		resultArray[16] = decode("");
		resultArray[17] = decode("");
		resultArray[18] = decode("");
		resultArray[19] = decode("");
		resultArray[20] = decode("");
		resultArray[21] = decode("");
		resultArray[22] = decode("");
		resultArray[23] = decode("");
		resultArray[24] = decode("");
		resultArray[25] = decode("");
		messages = resultArray;
	}

	// decodes an XOR-encoded string constant
	private static String decode(String encoded) {
		// Each character is combined by exclusive-or with one of five key values chosen by its
		// position modulo 5, so positions 0 and 5 share a key; the length never changes.
		char[] characterArray = encoded.toCharArray();
		for (int charIndex = 0; charIndex < characterArray.length; charIndex++) {
			int keyValue;
			switch (charIndex % 5) {
			case 0:
				keyValue = 103;
				break;
			case 1:
				keyValue = 67;
				break;
			case 2:
				keyValue = 47;
				break;
			case 3:
				keyValue = 19;
				break;
			default:
				keyValue = 117;
			}
			characterArray[charIndex] = (char) (characterArray[charIndex] ^ keyValue);
		}
		// Interning makes equal results share one String instance.
		return new String(characterArray).intern();
	}

	// Constructor
	public AbstractCoreAssetConfiguration(final ConfigSource source, int mode, int index) {
		// The logger is named after the runtime class, so entries appear under the concrete
		// subclass.
		this.LOG = Logger.getLogger(getClass());
		if (source != null) {
			// A null source leaves btsConnection null, and code that uses the connection must
			// allow for that.
			this.btsConnection = source.getBTSConnection();
		} else {
			this.btsConnection = null;
		}
		this.mode = mode;
		this.index = index;
		this.listeners = new Vector<ConfigListener>(10);
		this.source = source;
		// This replaces the HashMap from the field initializer.
		this.values = new Hashtable<String, String>(10);
	}

	@Override
	public final Vector<ConfigListener> getListeners() {
		return listeners;
	}

	/**
	 * Keeps the given map itself, not a copy, so later changes the caller makes to that map show
	 * up in this configuration.
	 */
	protected void storeValues(Map<String, String> newValues) {
		this.values = newValues;
	}

	protected void storeMode(int mode) {
		this.mode = mode;
	}

	abstract void applyTo(ConfigVisitor visitor);

	protected abstract Node buildXml(final Document document);

	@Override
	public abstract Object getContent();

	@Override
	public String toXmlString() {
		String data = "";
		try {
			DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document document = documentBuilder.newDocument();
			Node element = buildNode(document);
			data = XmlUtils.nodeToString(element);
		} catch (Exception e) {
			LOG.error(messages[4], e);
		}
		return data;
	}

	// appends the stored values as child elements of the built node
	private Node buildNode(final Document document) {
		Node rootNode = buildXml(document);
		// If buildXml returns null or no values are stored, the node is returned unchanged,
		// possibly null.
		if (values.size() > 0 && rootNode != null) {
			Iterator<String> keys = keys();
			while (keys.hasNext()) {
				String id = keys.next();
				String value = getValue(id);
				try {
					// Map values are Strings, so createValueElement takes its String branch. A key
					// that is not a legal element name makes createElement throw DOMException,
					// which is logged at debug level, and only that entry is skipped. For example,
					// key gain with value 3 adds <gain>3</gain>.
					rootNode.appendChild(createValueElement(document, id, value));
				} catch (DOMException e) {
					LOG.debug(messages[12] + id + messages[13] + value, e);
				}
			}
		}
		return rootNode;
	}

	@Override
	public Iterator<String> keys() {
		return values.keySet().iterator();
	}

	@Override
	public String getValue(String id) {
		return values.get(id);
	}

	@Override
	public void setValue(String id, String value) {
		// Writes into the current map, and all listeners hear of the change synchronously before
		// this returns.
		if (isReady()) {
			values.put(id, value);
			notifyChanged();
		} else
			throw new UnsupportedOperationException(messages[6]);
	}

	@Override
	public void replaceValues(final Map<String, String> newValues) {
		if (isReady()) {
			storeValues(newValues);
			notifyChanged();
		} else
			throw new UnsupportedOperationException(messages[8]);
	}

	@Override
	public void putAllValues(final Map<String, String> newValues) {
		// Unlike setValue and replaceValues, this neither checks the ready flag nor notifies
		// listeners.
		values.putAll(newValues);
	}

	@Override
	public Map<String, String> copyValues() {
		// This is a snapshot, so changes to the returned map do not reach this configuration.
		return new HashMap<String, String>(values);
	}

	@Override
	public final int getIndex() {
		return index;
	}

	@Override
	public final void setIndex(int index) {
		this.index = index;
	}

	@Override
	public final int getMode() {
		return mode;
	}

	@Override
	public final void setMode(int mode) {
		// The mode is stored through storeMode, which a subclass may override.
		if (isReady())
			storeMode(mode);
		else
			throw new UnsupportedOperationException(messages[0]);
	}

	public final void setRatType(ConfigurationKey ratType) {
		if (isReady())
			applyRatType(ratType);
		else
			throw new UnsupportedOperationException(messages[3]);
	}

	/**
	 * Sets the field without the ready check, so a subclass can set it before it is ready.
	 */
	protected final void applyRatType(ConfigurationKey ratType) {
		this.ratType = ratType;
	}

	@Override
	public final ConfigurationKey getRatType() {
		return this.ratType;
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	protected void setReady(boolean ready) {
		this.ready = ready;
	}

	/**
	 * Maps the ten listed codes to fixed slots of messages; any other code, for example 7 or a
	 * negative value, falls through to messages[14].
	 */
	protected static String keyForCode(int code) {
		switch (code) {
		case 3:
			return messages[15];
		case 4:
			return messages[16];
		case 5:
			return messages[18];
		case 10:
			return messages[22];
		case 11:
			return messages[19];
		case 12:
			return messages[21];
		case 13:
			return messages[23];
		case 14:
			return messages[20];
		case 48:
			return messages[17];
		case 78:
			return messages[24];
		default:
			return messages[14];
		}
	}

	@Override
	public final void addListener(ConfigListener listener) {
		// A null listener is ignored silently. Duplicates are found with Vector.contains, which
		// uses equals, so equal listeners are registered once.
		if (listener == null) {
			return;
		}
		synchronized (this) {
			if (listeners.contains(listener)) {
				LOG.debug(messages[10]);
				return;
			}
			listeners.addElement(listener);
			LOG.trace(messages[11] + listeners.size() + messages[9]);
		}
	}

	@Override
	public final void removeListener(ConfigListener listener) {
		synchronized (this) {
			if (listener != null) {
				listeners.removeElement(listener);
			}
		}
	}

	@Override
	public void clearListeners() {
		// Vector.clear synchronizes on the Vector, not on this, so it does not take the lock the
		// other listener methods use.
		this.listeners.clear();
	}

	// create element method that creates actual xml Element
	// by checking the class type of the value object
	protected final Element createValueElement(Document document, String nodeName, Object nodeValueString) {
		// The node name becomes the tag. A sentinel value gives an empty element with no text
		// child: a String equal to messages[5], an Integer or Long of -1, or a Float that
		// FloatUtil.differs does not set apart from -1.0. Any other type, including null, gets an
		// empty text node instead. For example, Integer 7 gives <name>7</name> and Integer -1
		// gives <name/>.
		Element creation = document.createElement(nodeName);
		if (nodeValueString instanceof String) {

			String stringData = "";
			stringData = (String) nodeValueString;
			if (messages[5].equals(stringData)) {
				return creation;
			}
			Text content = document.createTextNode(stringData);
			creation.appendChild(content);

		} else if (nodeValueString instanceof Integer) {

			Integer integerData = -1;
			integerData = (Integer) nodeValueString;

			if (integerData == -1) {
				return creation;
			}

			Text content = document.createTextNode(integerData.toString());
			creation.appendChild(content);

		} else if (nodeValueString instanceof Float) {

			Float floatData = -1.0f;
			floatData = (Float) nodeValueString;

			if (!FloatUtil.differs(floatData, -1.0)) {
				return creation;
			}

			Text content = document.createTextNode(floatData.toString());
			creation.appendChild(content);

		} else if (nodeValueString instanceof Long) {

			Long integerLong = -1L;
			integerLong = (Long) nodeValueString;

			if (integerLong == -1L) {
				return creation;
			}

			Text content = document.createTextNode(integerLong.toString());
			creation.appendChild(content);

		} else {

			Text content = document.createTextNode("");
			creation.appendChild(content);

		}
		return creation;
	}

	@Override
	public final void notifyChanged() {
		Vector<ConfigListener> tempList = null;
		synchronized (this) {
			// Cloning under the lock lets listeners add or remove listeners during the callbacks
			// without disturbing this pass; listeners added meanwhile are not called this time.
			tempList = (Vector<ConfigListener>) getListeners().clone();
		}
		int listCount = tempList.size();
		int loopCount = 0;
		ConfigListener listener = null;
		if (listCount > 0) {
			while (loopCount < listCount) {
				listener = tempList.elementAt(loopCount);
				try {
					listener.configurationChanged(this);
				} catch (Exception e) {
					LOG.error(messages[2], e);
				}
				loopCount++;
			}
		}
	}

	@Override
	public final void notifyStopped() {
		final Vector<ConfigListener> tempList;
		synchronized (this) {
			// Uses the same copy-then-call pattern as notifyChanged, so one listener's exception
			// does not stop the others.
			tempList = (Vector<ConfigListener>) getListeners().clone();
		}
		int listCount = tempList.size();
		int loopCount = 0;
		ConfigListener listener = null;
		if (listCount > 0) {
			while (loopCount < listCount) {
				listener = tempList.elementAt(loopCount);
				try {
					listener.configurationStopped();
				} catch (Exception e) {
					LOG.error(messages[7], e);
				}
				loopCount++;
			}
		}
	}

	/**
	 * Passes steps and step on unchanged; nothing checks that step lies within steps.
	 */
	@Override
	public final void notifyProgress(int steps, int step) {
		Vector<ConfigListener> tempList = null;
		synchronized (this) {
			tempList = (Vector<ConfigListener>) getListeners().clone();
		}
		int listCount = tempList.size();
		int loopCount = 0;
		ConfigListener listener = null;
		if (listCount > 0) {
			while (loopCount < listCount) {
				listener = tempList.elementAt(loopCount);
				try {
					listener.progressChanged(steps, step);
				} catch (Exception e) {
					LOG.error(messages[1], e);
				}
				loopCount++;
			}
		}
	}

	/**
	 * Passes event and serial on as given; a listener failure is logged with messages[25].
	 */
	@Override
	public final void notifyEvent(int event, int serial) {
		final Vector<ConfigListener> tempList;
		synchronized (this) {
			tempList = (Vector<ConfigListener>) getListeners().clone();
		}
		int listCount = tempList.size();
		int loopCount = 0;
		ConfigListener listener = null;
		if (listCount > 0) {
			while (loopCount < listCount) {
				listener = tempList.elementAt(loopCount);
				try {
					listener.eventReceived(event, serial);
				} catch (Exception e) {
					LOG.error(messages[25], e);
				}
				loopCount++;
			}
		}
	}
}
