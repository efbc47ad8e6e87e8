package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p> Core Asset configuration with label, flags, excluded values,
 * sub-configuration entries and binding details. The configuration can be
 * activated and deactivated on the BTS. </p>
 */
public class CoreAssetConfig2 
	extends AbstractConfiguration
	implements ConfigurationView 
{
	protected static final String lookupKey00;
	protected static final String lookupKey01;
	protected static final String lookupKey02;
	protected static final String lookupKey03;
	protected static final String lookupKey04;
	protected static final String lookupKey05;
	protected static final String lookupKey06;
	protected static final String lookupKey07;
	protected static final String lookupKey08;
	protected static final String lookupKey09;
	protected static final String lookupKey10;
	protected static final String lookupKey11;
	protected static final String lookupKey12;
	protected static final String lookupKey13;
	protected static final String lookupKey14;
	protected static final String lookupKey15;
	protected static final String lookupKey16;
	protected static final String lookupKey17;
	protected static final String lookupKey18;
 	Logger log = Logger.getLogger(getClass());

	// basic configuration stuff
	private int priority; // the configuration priority, -1 undefined
	private int timeout; // general timeout value, -1 undefined
	private String label; // the label of the configuration
	private List<Integer> flags; // list of generic flags
	private int limit; // limit value, -1 undefined
	private int threshold; // threshold value, -1 undefined
	private List<Integer> excluded; // list of excluded values
	private int count; // count value, -1 undefined

	// hierarchical configuration
	private List<ConfigView> entries;

	// operational details
	private BindingInfo binding;

	/**
	 * Creates a configuration with undefined (-1) values.
	 */
	public CoreAssetConfig2(BtsContext btsContext) {
		this(btsContext, -1, -1, -1, strings[33], -1, -1, -1);
	}
 
	/**
	 * Creates the base configuration object.
	 * 
	 * @param btsContext the BTS context
	 * @param mode specifying the mode that should be configured
	 * @param priority the configuration priority, -1 undefined
	 * @param timeout the general timeout value, -1 undefined
	 * @param label the label of the configuration
	 * @param limit the limit value, -1 undefined
	 * @param threshold the threshold value, -1 undefined
	 * @param count the count value, -1 undefined
	 */
	public CoreAssetConfig2(
			BtsContext btsContext, int mode, int priority, int timeout,
			String label, int limit, int threshold, int count) {
		super(btsContext, mode, 14);
		this.priority = priority;
		this.timeout = timeout;
		this.label = label;
		this.limit = limit;
		this.threshold = threshold;
		this.count = count;
		this.flags = new ArrayList<Integer>(20);
		this.excluded = new ArrayList<Integer>(10);
	}
	
	/**
	 * The copy constructor creates a new writable instance of this class and
	 * initializes it with the data of the given configuration instance. The
	 * binding object is not copied.
	 * 
	 * @param original the instance from which all data should copied
	 */
	private CoreAssetConfig2(ConfigurationView original) {
		this(null, original.getMode(), original.getPriority(), original
				.getTimeout(), original.getLabel(), original.getLimit(),
				original.getThreshold(), original.getCount());
		setWritable(true);
		this.entries = new ArrayList<ConfigView>();
	}

	public CoreAssetConfig2(String label, int timeout) 
	{ 
		this((BtsContext) null); 		
		log = Logger.getLogger(getClass());
		// initialize internal data structures
		setLabel(label);		
		setTimeout(timeout);
		entries = new ArrayList<ConfigView>(); 
		setWritable(true);
	}
 
	/**
	 * Builds the XML element holding the data of this configuration object.
	 * 
	 * @return the element representing this configuration object
	 */
	@Override
	protected final Node buildNode(Document doc) {
		Element root = doc.createElement(strings[31]);
		root.appendChild(buildElement(doc, strings[32], Integer.valueOf(getMode())));
		root.appendChild(buildElement(doc, strings[23], Integer.valueOf(getPriority())));
		root.appendChild(buildElement(doc, strings[30], Integer.valueOf(getTimeout())));
		root.appendChild(buildElement(doc, strings[26], getLabel()));
		root.appendChild(buildElement(doc, strings[28], keyName(threshold)));
		root.appendChild(buildElement(doc, strings[29], keyName(limit)));
		root.appendChild(buildElement(doc, strings[27], keyName(count)));
		// flag elements
		Element fs = doc.createElement(strings[25]);
		if (hasFlag(45))
			fs.appendChild(doc.createElement(strings[24]));
		if (hasFlag(44))
			fs.appendChild(doc.createElement(strings[22]));
		root.appendChild(fs);
 		
		return root;
	}

	/** Internal helper method for name lookups */
	protected static final String keyName(int i) {
		switch (i) {
		case 27: return strings[13];
		case 28: return strings[16];
		case 44: return strings[11];
		case 45: return strings[14];
		case 52: return strings[6];
		case 53: return strings[15];
		case 54: return strings[10];
		case 55: return strings[12];
		case 57: return strings[7];
		case 58: return strings[8];
		case 62: return strings[9]; 
		default: return strings[5]; }
	}

	// derived setters
	/** Set the limit value to the given limit. */
	protected final void setLimit(int limit) { this.limit = limit; }
	/** Sets the threshold to the given value. */
	protected final void setThreshold(int threshold) {
		this.threshold = threshold;
	}
	/** Adds the given flag to the list of flags. */
	protected final void addFlag(int flag) { this.flags.add(flag); }
	/** Sets the general timeout value to the given value. */
	protected final void setTimeout(int timeout) { this.timeout = timeout; }
	/** Sets the priority of the configuration to the given value. */
	protected final void setPriority(int priority) {
		this.priority = priority;
	}
	protected final void setCount(int count) { this.count = count; }
  
	protected final void addExcluded(int i) {
		Integer entry = i;
		if (!excluded.contains(entry))
			excluded.add(entry);
	}
	
	protected final void removeExcluded(int i) {
		excluded.remove((Object)i);
	}

	/**
	 * This method copies a number of configuration values from the given
	 * <code>ConfigSource</code> object to this object.
	 * 
	 * If the given <code>ConfigSource</code> object is not a
	 * <code>CoreAssetConfig2</code> object an error log entry is created and the
	 * attempt to copy values is skipped.
	 * 
	 * @param original
	 *            the <code>ConfigSource</code> object to be copied
	 */
	protected final void copyFrom(ConfigSource original) { 
		try {
			if (!(original instanceof CoreAssetConfig2) || original == null) {
				log.error(strings[2] + original);
				return;
			}
			
			// copy fields
			final CoreAssetConfig2 source =
					(CoreAssetConfig2) original;
			setLimit(source.getLimit());
			setThreshold(source.getThreshold());
			setTimeout(source.getTimeout());
			setPriority(source.getPriority());
			this.flags = source.flags;
			this.count = (source.getCount());
			replaceValues(source.copyValues());
		} catch (Exception ex) {
			this.log.error(ex);
			if (bypassFlag)
				log.error(strings[2] + original);
		}
	}
 
	@Override
	public final void setLabel(final String label) { this.label = label;
	} 
	@Override
	public final int getPriority() {
		return this.priority;
	}
	@Override
	public final List<Integer> getExcluded() {
		return this.excluded;
	}
	@Override
	public final int getTimeout() {
		return this.timeout;
	}
	@Override
	public final String getLabel() {
		return this.label;
	}

	/** Sends an activate request to the indicated BTS in a background task.
	 * 
	 * @param listener receives the result of the request
	 * @throws UnsupportedOperationException
	 *             if the configuration object is writable
	 */
	@Override
	public void activate(ConfigListener2 listener) {
		if (isWritable())
			throw new UnsupportedOperationException(
					strings[34]);
		new ActivateTask(this, listener).start();
	}
	/** Sends a deactivate request to the indicated BTS in a background task.
	 * 
	 * @param listener receives the result of the request
	 * @throws UnsupportedOperationException
	 *             if the configuration object is writable
	 */
	@Override
	public void deactivate(ConfigListener2 listener) {
		if (isWritable())
			throw new UnsupportedOperationException(
					strings[1]);
		new DeactivateTask(this, listener).start();
	}
	@Override
	public final boolean hasFlag(int i) {
		return flags.contains(i);
	}
	@Override
	public final int getThreshold() {
		return threshold;
	}
	@Override
	public final int getLimit() {
		return limit;
	}
	@Override
	public final int getCount() {
		return count;
	}
 
	/**
	 * This method creates a new instance of the given configuration and sets
	 * the writeable flag for it. 
	 * @throws UnsupportedOperationException if this object is writable
	 */
	@Override
	public ConfigurationView copy() {
		if (isWritable())
			throw new UnsupportedOperationException(
					strings[36]);
		return new CoreAssetConfig2(this);
	}
	
	/** 
	 * Sets the list of configuration views to the given list and logs an error
	 * on attempts to set `null`.
	 */
	@Override public void setEntries(List<ConfigView> entries) { 
		if (!isWritable())
			throw new UnsupportedOperationException(
					strings[20]);
		if (entries != null) {
			this.entries = entries;
			if (!bypassFlag)
				return;
		}
		this.log.error(strings[21]);
	}

	@Override public void addEntry(ConfigView entry) {
		if (!isWritable())
			throw new UnsupportedOperationException(
					strings[4]);
		if (entry != null) {
			this.entries.add(entry);
			if (!bypassFlag)
				return;
		}
		this.log.error(strings[3]);
	}

	@Override
	public void removeEntry(ConfigView entry) { 
		if (!isWritable())
			throw new UnsupportedOperationException(
					strings[35]);
		this.entries.remove(entry);
	}

	@Override
	public void removeEntryAt(int index) { 
		if (!isWritable())
			throw new UnsupportedOperationException(
					strings[0]);
		removeEntry(findEntry(index));
	}

	@Override
	public ConfigView findEntry(int index) { 
		ConfigView view = SiteRegistry.getSite().getConfigView(index);
		if (view.getConfiguration((this.getMode())) == this) {
			return view;
		}
		return null;
	}

	@Override
	public List<ConfigView> findEntries() {
		boolean flag = bypassFlag;
		List<ConfigView> list = new ArrayList<ConfigView>();
		int lim = flag ? 0 : 1;
		for (Iterator<ConfigView> iterator = SiteRegistry.getSite()
				.getConfigViews().iterator(); lim == 0 || iterator.hasNext();) {
			lim = 1;
			ConfigView pv = iterator.next();
			if (pv.getConfiguration(getMode()) == this) {
				list.add(pv);
			}
		}

		return list;
	}

	@Override
	public void setBinding(BindingInfo binding){ 
		if (!isWritable())
			throw new UnsupportedOperationException(
					strings[19]);
		if (binding != null) {
			this.binding = binding;
			if (!bypassFlag)
				return;
		}
		log.error(strings[18]);
	}

	@Override
	public BindingInfo getBinding() { 
		return isWritable() ? this.binding : SiteRegistry.getSite().getBindingFor(getPriority());
	}

	@Override
	public void clearBinding() {
		if (!isWritable())
			throw new UnsupportedOperationException(
					strings[17]);
		this.binding = null;
		this.entries.clear();
	}

	@Override
	public Object getData() {
		return copy();
	}

	/** Reverses the XOR encoding of the string constants. */
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 50; break;
			case 1: key = 5; break;
			case 2: key = 62; break;
			case 3: key = 94; break;
			default: key = 115; break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
	  
	private static final String [] strings;
	static {
		lookupKey14 = decode("");
		lookupKey15 = decode("");
		lookupKey01 = decode("");
		lookupKey11 = decode("");
		lookupKey00 = decode("");
		lookupKey09 = decode("");
		lookupKey18 = decode("");
		lookupKey07 = decode("");
		lookupKey16 = decode("");
		lookupKey03 = decode("");
		lookupKey04 = decode("");
		lookupKey10 = decode("");
		lookupKey06 = decode("");
		lookupKey12 = decode("");
		lookupKey02 = decode("");
		lookupKey08 = decode("");
		lookupKey05 = decode("");
		lookupKey17 = decode("");
		lookupKey13 = decode("");
		String [] temp = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "" };
		for (int i = 0; i < temp.length; i++) {
			temp[i] = decode(temp[i]);
		}
		strings = temp;
	} 
}
