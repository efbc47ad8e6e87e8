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

import com.nokia.em.bts.rp.master.BTSIdentity;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.tool.XmlUtil;
import com.nokia.em.poseidon.util.NumberUtil;

/**
 * Implements basic functionality for configuration elements. A configuration element is a data object in a BTS configuration, and it is
 * responsible for keeping the data and storing listeners.
 * <P>
 * The class implements the XML representation of the element.
 * <P>
 */

public abstract class AbstractConfigElement implements ConfigEvent {

	/**
	 * Creates a new abstract configuration element.
	 * 
	 * @param ctx
	 *            The context of the object.
	 * @param state
	 *            State of the element.
	 * @param sequenceNumber
	 *            The sequence number to set for the element.
	 */
	public AbstractConfigElement(final BtsContext ctx, final int state, final int sequenceNumber) {
		log = Logger.getLogger(getClass());
		btsConnection = (ctx != null && !verbose) ? ctx.getBTSConnection() : null;
		mode = state;
		sequence = sequenceNumber;
		listeners = new Vector<ConfigListener>(10);
		context = ctx;
		parameters = new Hashtable<String, String>(10);
	}

	/**
	 * Returns the listeners as a vector of objects.
	 * <P>
	 * 
	 * @return A vector of the listeners.
	 */
	@Override
	public final Vector<ConfigListener> getListeners() {
		return listeners;
	}

	/**
	 * Creates the node of the element and appends an element for each parameter to it.
	 * <P>
	 * 
	 * @param document
	 *            The XML document of the configuration.
	 * @return The node of the element, or null if none was created.
	 */
	private Node toXmlNode(final Document document) {
		final boolean trace = verbose;
		final Node node = createNode(document);
		String key = null;
		String value = null;
		if ((parameters.size() > 0) && (null != node)) {
			final Iterator<String> keySet = keys();
			while (keySet.hasNext()) {
				key = keySet.next();
				value = getParameter(key);
				try {
					node.appendChild(buildElement(document, key, value));
				} catch (final DOMException ex) {
					log.debug(strings[22] + key + strings[21] + value, ex);
				}
				if (trace) {
					break;
				}
			}
		}
		return node;
	}

	/**
	 * Gets the value of the parameter.
	 * <P>
	 * 
	 * @return The value for the parameter.
	 */
	@Override
	public abstract Object getValue();

	/**
	 * Gets all the keys of the parameter.
	 * <P>
	 * 
	 * @return All the keys for the parameter.
	 */
	@Override
	public Iterator<String> keys() {
		return parameters.keySet().iterator();
	}

	/**
	 * Returns the value for the parameter by using the key.
	 * 
	 * @param key
	 *            A key for a parameter.
	 * @return The value for the parameter if found, otherwise null.
	 */
	@Override
	public String getParameter(final String key) {
		return parameters.get(key);
	}

	/**
	 * Gets a map with the parameter keys and the parameter values.
	 * <P>
	 * 
	 * @return A map with parameter keys and the parameter values.
	 */
	@Override
	public Map<String, String> getParameters() {
		return new HashMap<String, String>(parameters);
	}

	/**
	 * Sets a new parameter to the map.
	 * <P>
	 * 
	 * @param key
	 *            The key of the parameter.
	 * @param value
	 *            The value to use for the key. If the value is already defined for the key the old value is replaced.
	 */
	@Override
	public void setParameter(final String key, final String value) {
		if (!isEditable()) {
			throw new UnsupportedOperationException(strings[25]);
		}
		parameters.put(key, value);
		notifyListeners();
	}

	/**
	 * Replaces the parameters with the given map of key, value pairs.
	 * <P>
	 * 
	 * @param m
	 *            The map with the key and value pairs.
	 */
	@Override
	public void setParameters(final Map<String, String> m) {
		if (!isEditable()) {
			throw new UnsupportedOperationException(strings[3]);
		}
		replaceParameters(m);
		notifyListeners();
	}

	/**
	 * Add new parameters to current parameters. If any of the new parameter key is already defined the old value is lost.
	 * 
	 * @param m
	 *            Map of parameters to add.
	 */
	@Override
	public void addParameters(final Map<String, String> m) {
		parameters.putAll(m);
	}

	/**
	 * Checks if the element is editable.
	 * <P>
	 * 
	 * @return True if the element is editable, otherwise false.
	 */
	@Override
	public boolean isEditable() {
		return editable;
	}

	/**
	 * Changes the editable flag to the given state.
	 * 
	 * @param state
	 *            The state to set for editable.
	 */
	protected void setEditable(final boolean state) {
		editable = state;
	}

	/**
	 * Called every time the configuration element is changed.
	 * <P>
	 * 
	 * @param ev
	 *            The configuration element that was changed.
	 */
	abstract void changed(ConfigEvent ev);

	/**
	 * Creates an XML representation of the parameter.
	 * <P>
	 * 
	 * @return An XML representation of the parameter, or an empty string on failure.
	 */
	@Override
	public String toXmlString() {
		String node = ""; //$NON-NLS-1$
		try {
			final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			final Node n = toXmlNode(document);
			node = XmlUtil.nodeToString(n);
		} catch (final Exception e) {
			log.error(strings[5], e);
		}
		return node;
	}

	/**
	 * Sets the RAT type of the element. Only allowed when the element is editable.
	 * 
	 * @param rat
	 *            The RAT type to set.
	 */
	public final void setRatType(final BTSIdentity rat) {
		if (!isEditable()) {
			throw new UnsupportedOperationException(strings[1]);
		}
		assignRatType(rat);
	}

	/**
	 * Assigns the ratType value to the ratType class variable as BTSIdentity.
	 * 
	 * @param rat
	 *            The enumeration for the RAT type.
	 */
	protected final void assignRatType(final BTSIdentity rat) {
		ratType = rat;
	}

	/**
	 * Gets the RAT type of the element.
	 * <P>
	 * 
	 * @return The RAT type.
	 */
	@Override
	public final BTSIdentity getRatType() {
		return ratType;
	}

	/**
	 * Creates the XML node of the element.
	 * <P>
	 * 
	 * @param document
	 *            The xml document of the configuration.
	 * @return The node of the element.
	 */
	protected abstract Node createNode(Document document);

	/** The map that stores the key, value pairs of parameters. */
	protected Map<String, String> parameters = new HashMap<String, String>();
	/** The RAT type of the element. */
	protected BTSIdentity ratType;
	/** The BTS connection. */
	protected final BtsConnection btsConnection;
	/** The object for creating logs to console. */
	private Logger log;
	/** The sequence number of the element. */
	private int sequence;
	/** The configuration builder. */
	protected final BtsContext context;
	/** The mode of the element. */
	private int mode;
	/** The list of listeners for the element. */
	private final Vector<ConfigListener> listeners;
	/** Whether the element may be changed. */
	private boolean editable = false;
	/** Tag in XML document for VoLTE configuration item. */
	public static final String volteTag;
	/** Tag in XML document for UE capabilities configuration item. */
	public static final String ueCapabilitiesTag;
	/** Tag in XML document for ANR related configuration items. */
	public static final String anrTag;
	/** Tag in XML document for DSCP to QCI mapping in Poseidon. */
	public static final String dscpQciMappingTag;
	/** Tag in XML document for LTE configuration parameters. */
	public static final String lteParametersTag;
	/** Tag in XML document for BTS specific parameters. */
	protected static final String btsParametersTag;
	/** Tag in XML document for ENB/BTS ID and name. */
	public static final String btsIdTag;
	/** Tag in XML document for BTS feature list. */
	public static final String featureListTag;

	/** Tag in XML document for implementation to present Frequency parameters. */
	public static final String frequencyTag;

	/** Tag in XML document for implementation to present interBTC neighbours. */
	public static final String interBtcNeighboursTag;
	/** Tag in XML document for LTE only configurations. */
	public static final String lteOnlyTag;

	/** When set, the listener and parameter loops stop after their first pass and some checks take other branches. */
	public static boolean verbose;

	private final static String[] strings;

	static {
		final java.lang.String[] array = new java.lang.String[26];
		// decoded tag values, stored to the constants once all strings are decoded
		final java.lang.String[] tags = new java.lang.String[11];
		java.lang.String prefix = ""; //$NON-NLS-1$
		int nip = 0;
		int n = 25;
		decoding: while (true) {
			final char[] charArray = prefix.toCharArray();
			final int length = charArray.length;
			int n2 = 0;
			// a string of at most one character is decoded before its length is checked
			boolean first = length <= 1;
			while (first || n2 < length) {
				final int k = n2 % 5;
				charArray[n2] ^= (k != 0) ? ((k != 1) ? ((k != 2) ? ((k != 3) ? 38 : 98) : 83) : 103) : 23;
				n2++;
				first = false;
			}
			final java.lang.String intern = new java.lang.String(charArray).intern();
			switch (n) {
				default: {
					array[nip] = intern;
					prefix = "";
					n = 0;
					nip = 1;
					continue;
				}
				case 0: {
					array[nip] = intern;
					prefix = "";
					n = 1;
					nip = 2;
					continue;
				}
				case 1: {
					array[nip] = intern;
					prefix = "";
					n = 2;
					nip = 3;
					continue;
				}
				case 2: {
					array[nip] = intern;
					prefix = "";
					n = 3;
					nip = 4;
					continue;
				}
				case 3: {
					array[nip] = intern;
					prefix = "";
					n = 4;
					nip = 5;
					continue;
				}
				case 4: {
					array[nip] = intern;
					prefix = "";
					n = 5;
					nip = 6;
					continue;
				}
				case 5: {
					array[nip] = intern;
					prefix = "";
					n = 6;
					nip = 7;
					continue;
				}
				case 6: {
					array[nip] = intern;
					prefix = "";
					n = 7;
					nip = 8;
					continue;
				}
				case 7: {
					array[nip] = intern;
					prefix = "";
					n = 8;
					nip = 9;
					continue;
				}
				case 8: {
					array[nip] = intern;
					prefix = "";
					n = 9;
					nip = 10;
					continue;
				}
				case 9: {
					array[nip] = intern;
					prefix = "";
					n = 10;
					nip = 11;
					continue;
				}
				case 10: {
					array[nip] = intern;
					prefix = "";
					n = 11;
					nip = 12;
					continue;
				}
				case 11: {
					array[nip] = intern;
					prefix = "";
					n = 12;
					nip = 13;
					continue;
				}
				case 12: {
					array[nip] = intern;
					prefix = "";
					n = 13;
					nip = 14;
					continue;
				}
				case 13: {
					array[nip] = intern;
					prefix = "";
					n = 14;
					nip = 15;
					continue;
				}
				case 14: {
					array[nip] = intern;
					prefix = "";
					n = 15;
					nip = 16;
					continue;
				}
				case 15: {
					array[nip] = intern;
					prefix = "";
					n = 16;
					nip = 17;
					continue;
				}
				case 16: {
					array[nip] = intern;
					prefix = "";
					n = 17;
					nip = 18;
					continue;
				}
				case 17: {
					array[nip] = intern;
					prefix = "";
					n = 18;
					nip = 19;
					continue;
				}
				case 18: {
					array[nip] = intern;
					prefix = "";
					n = 19;
					nip = 20;
					continue;
				}
				case 19: {
					array[nip] = intern;
					prefix = "";
					n = 20;
					nip = 21;
					continue;
				}
				case 20: {
					array[nip] = intern;
					prefix = "";
					n = 21;
					nip = 22;
					continue;
				}
				case 21: {
					array[nip] = intern;
					prefix = "";
					n = 22;
					nip = 23;
					continue;
				}
				case 22: {
					array[nip] = intern;
					prefix = "";
					n = 23;
					nip = 24;
					continue;
				}
				case 23: {
					array[nip] = intern;
					prefix = "";
					n = 24;
					nip = 25;
					continue;
				}
				case 24: {
					array[nip] = intern;
					break decoding;
				}
				case 25: {
					tags[0] = intern;
					prefix = "";
					n = 26;
					continue;
				}
				case 26: {
					tags[1] = intern;
					prefix = "";
					n = 27;
					continue;
				}
				case 27: {
					tags[2] = intern;
					prefix = "";
					n = 28;
					continue;
				}
				case 28: {
					tags[3] = intern;
					prefix = "";
					n = 29;
					continue;
				}
				case 29: {
					tags[4] = intern;
					prefix = "";
					n = 30;
					continue;
				}
				case 30: {
					tags[5] = intern;
					prefix = "";
					n = 31;
					continue;
				}
				case 31: {
					tags[6] = intern;
					prefix = "";
					n = 32;
					continue;
				}
				case 32: {
					tags[7] = intern;
					prefix = "";
					n = 33;
					continue;
				}
				case 33: {
					tags[8] = intern;
					prefix = "";
					n = 34;
					continue;
				}
				case 34: {
					tags[9] = intern;
					prefix = "";
					n = 35;
					continue;
				}
				case 35: {
					tags[10] = intern;
					prefix = "";
					n = -1;
					continue;
				}
			}
		}
		dscpQciMappingTag = tags[0];
		anrTag = tags[1];
		lteOnlyTag = tags[2];
		ueCapabilitiesTag = tags[3];
		volteTag = tags[4];
		lteParametersTag = tags[5];
		btsParametersTag = tags[6];
		btsIdTag = tags[7];
		featureListTag = tags[8];
		frequencyTag = tags[9];
		interBtcNeighboursTag = tags[10];
		strings = array;
	}

	@Override
	public final synchronized void addListener(final ConfigListener listener) {
		if (null == listener) {
			return;
		}
		if (listeners.contains(listener)) {
			log.debug(strings[8]);
			if (!verbose) {
				return;
			}
		}
		listeners.addElement(listener);
		log.trace(strings[6] + listeners.size() + strings[7]);
	}

	@Override
	public final synchronized void removeListener(final ConfigListener listener) {
		if (listener != null) {
			listeners.removeElement(listener);
		}
	}

	@Override
	public final int getSequence() {
		return sequence;
	}

	@Override
	public final void setSequence(final int value) {
		sequence = value;
	}

	@Override
	public final int getMode() {
		return mode;
	}

	@Override
	public final void setMode(final int value) {
		if (!isEditable()) {
			throw new UnsupportedOperationException(strings[23]);
		}
		setModeInternal(value);
	}

	@Override
	public void clearListeners() {
		listeners.clear();
	}

	/**
	 * Replace the current parameter set with the given map.
	 * 
	 * @param m
	 *            The new replacement map for parameters.
	 */
	protected void replaceParameters(final Map<String, String> m) {
		parameters = m;
	}

	/**
	 * Changes the mode of the configuration element.
	 * 
	 * @param value
	 *            The value to set for the mode.
	 */
	protected void setModeInternal(final int value) {
		mode = value;
	}

	/**
	 * Returns the description of the error code. If the error code is not found, it returns a default description.
	 * <P>
	 * 
	 * @param resultCode
	 *            The result code of the error.
	 * @return The string representation of the error result code.
	 */
	protected static String describeCode(final int resultCode) {
		switch (resultCode) {
		case 10: {
			return strings[16];
		}
		case 11: {
			return strings[11];
		}
		case 4: {
			return strings[20];
		}
		case 3: {
			return strings[12];
		}
		case 13: {
			return strings[14];
		}
		case 14: {
			return strings[18];
		}
		case 12: {
			return strings[10];
		}
		case 5: {
			return strings[15];
		}
		case 78: {
			return strings[17];
		}
		case 48: {
			return strings[13];
		}
		default: {
			return strings[19];
		}
		}
	}

	/**
	 * Creates an element with the given name whose text is the value. The text is left out when the value is -1 or one reserved string.
	 */
	protected final Element buildElement(final Document document, final String name, final Object value) {
		final boolean trace = verbose;
		final Element e = document.createElement(name);
		if (value instanceof String) {
			final String s = (String) value;
			if (!strings[9].equals(s)) {
				e.appendChild(document.createTextNode(s));
			}
			if (!trace) {
				return e;
			}
		}
		if (value instanceof Integer) {
			final Integer i = (Integer) value;
			if (i.intValue() != -1) {
				e.appendChild(document.createTextNode(i.toString()));
			}
			if (!trace) {
				return e;
			}
		}
		if (value instanceof Float) {
			final Float f = (Float) value;
			if (NumberUtil.differs(f.floatValue(), -1.0)) {
				e.appendChild(document.createTextNode(f.toString()));
			}
			if (!trace) {
				return e;
			}
		}
		if (value instanceof Long) {
			final Long l = (Long) value;
			if (l.longValue() != -1) {
				e.appendChild(document.createTextNode(l.toString()));
			}
			if (!trace) {
				return e;
			}
		}
		e.appendChild(document.createTextNode("")); //$NON-NLS-1$
		return e;
	}

	/**
	 * Call the configHasChanged method for every listener in the vector.
	 * <P>
	 */
	@Override
	public final void notifyListeners() {
		final boolean trace = verbose;
		Vector<ConfigListener> v;
		synchronized (this) {
			v = (Vector<ConfigListener>) getListeners().clone();
		}
		final int size = v.size();
		if (size <= 0) {
			return;
		}
		for (int i = 0; i < size; ++i) {
			final ConfigListener listener = v.elementAt(i);
			try {
				listener.configHasChanged(this);

			} catch (final Exception e) {
				log.error(strings[24], e);
			}
			if (trace) {
				break;
			}
		}
	}

	/**
	 * Calls the configReset method for every listener in the vector.
	 * <P>
	 */
	@Override
	public final void notifyReset() {
		final boolean trace = verbose;
		Vector<ConfigListener> v;
		synchronized (this) {
			v = (Vector<ConfigListener>) getListeners().clone();
		}
		final int vSize = v.size();
		if (vSize <= 0) {
			return;
		}
		for (int i = 0; i < vSize; ++i) {
			final ConfigListener listener = v.elementAt(i);
			try {
				listener.configReset();
			} catch (final Exception e) {
				log.error(strings[0], e);
			}
			if (trace) {
				break;
			}
		}
	}

	/**
	 * Call the configUpdated method for every listener in the vector.
	 * <P>
	 * 
	 * @param what
	 *            Bit field that indicated which parts of the configuration have changed.
	 * @param state
	 *            What has changed in the configuration.
	 */
	@Override
	public final void notifyUpdated(final int state, final int what) {
		final boolean trace = verbose;
		Vector<ConfigListener> v;
		synchronized (this) {
			v = (Vector<ConfigListener>) getListeners().clone();
		}
		final int vSize = v.size();
		if (vSize <= 0) {
			return;
		}
		for (int i = 0; i < vSize; ++i) {
			final ConfigListener listener = v.elementAt(i);
			try {
				listener.configUpdated(state, what);
			} catch (final Exception e) {
				log.error(strings[4], e);
			}
			if (trace) {
				break;
			}
		}
	}

	/**
	 * Call the configStateChanged method for every listener in the vector.
	 * <P>
	 * 
	 * @param what
	 *            Bit field that indicated which parts of the configuration have changed.
	 * @param state
	 *            What has changed in the configuration.
	 */
	@Override
	public final void notifyStateChanged(final int state, final int what) {
		final boolean trace = verbose;
		Vector<ConfigListener> v;
		synchronized (this) {
			v = (Vector<ConfigListener>) getListeners().clone();
		}
		final int size = v.size();
		if (size <= 0) {
			return;
		}
		for (int i = 0; i < size; ++i) {
			final ConfigListener listener = v.elementAt(i);
			try {
				listener.configStateChanged(state, what);
			} catch (final Exception e) {
				log.error(strings[2], e);
			}
			if (trace) {
				break;
			}
		}
	}
}
