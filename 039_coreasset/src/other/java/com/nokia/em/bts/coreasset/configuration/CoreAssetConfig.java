/*
 * Holds one core-asset configuration: an id, four integer codes, a name, an index range, an int
 * array, and lists of site ids and view ids that point at bindings and views held by the site
 * registry. The writable flag splits instances into two modes. Read-only instances resolve their
 * site, bindings and views through SiteRegistry and can start enable or disable tasks. Writable
 * instances come from createEditableCopy or the int constructor, keep local binding and view
 * lists, and fire change notifications when edited. buildNode writes the fields to an XML element,
 * and readers and removers of the id lists synchronize on the lists themselves.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CoreAssetConfig extends AbstractConfiguration implements ConfigView {
	
	/**
	 * Package-visible so that EnableTask and DisableTask log through their owner.
	 */
	Logger log;
	private int id;

	private int cfgA;
	private int cfgB;
	private int cfgC;
	private int cfgD;
	private String name;
	/**
	 * Starts as an empty array; getValues and the copy paths hand out this same array reference.
	 */
	private int[] values;
	private int minIndex;
	private int maxIndex;
	/**
	 * Only returned by getSite on writable instances; read-only instances ask SiteRegistry
	 * instead.
	 */
	private SiteRef siteRef;
	/**
	 * Vector instances; iteration elsewhere also locks on the list object, so changes made under
	 * that lock are not interleaved with a scan.
	 */
	private List<Integer> siteIds ;
	private List<Integer> viewIds ;
	/**
	 * Created only by the int and copy constructors; the context constructor leaves views and
	 * bindings null.
	 */
	private List<ConfigurationView> views;
	private List<BindingInfo> bindings;
    private StatusInfo status;	


	/**
	 * Chains with -1 for every code, the id and both indexes, so codeToString later maps those
	 * fields to its fallback entry.
	 */
	public CoreAssetConfig(BtsContext context) {
		this(context, -1, -1, -1, -1,
				stringTable[16], -1, -1);
	}
	
	/**
	 * Uses a null context and marks the instance writable, so binding and view edits go to the
	 * local lists created here.
	 */
	public CoreAssetConfig(int id) {
		this((BtsContext) null);
		this.id = id;
		views = new ArrayList<ConfigurationView>();
		bindings = new ArrayList<BindingInfo>();
        setWritable(true);
	}

    /**
     * Used by createEditableCopy: copies the scalar fields and the values reference, but starts
     * with empty id, binding and view lists. The name passed through the chain is then replaced by
     * the source's label.
     */
    private CoreAssetConfig(ConfigView configView) {
		this((BtsContext)null, configView.getId(), configView.getCfgA(), configView.getCfgB(), 
		configView.getCfgD(), configView.getName(), configView.getMinIndex(), configView.getMaxIndex());

		setValueArray(configView.getValues());
		setStatus(configView.getStatus());
		setName(configView.getLabel());
		setCfgC(configView.getCfgC());
		views = new ArrayList<ConfigurationView>();
		bindings = new ArrayList<BindingInfo>();
        setWritable(true);
	}

	public CoreAssetConfig(BtsContext context, int id, int cfgA, int cfgB,
			int cfgD, String name, int minIndex, int maxIndex) {
		super(context, id, 5);
		// initializaion
		this.id = id;
		log = Logger.getLogger(this.getClass());

		storeMode(-1);
		// cfgC is not a constructor parameter, so it stays -1 until setCfgC or a copy sets it.
		setCfgC(-1);
		this.cfgA = cfgA;
		this.cfgB = cfgB;
		this.cfgD = cfgD;
		siteIds = new Vector<Integer>();
		viewIds = new Vector<Integer>();
		this.name = name;
		this.minIndex = minIndex;
		this.maxIndex = maxIndex;
		// An empty array keeps buildNode's loop and getValues from meeting null on a new instance.
		this.values = new int[0];

	}

	@Override
	protected final Node buildNode(Document doc) {
		Element ret = doc.createElement(stringTable[6]);
		ret.appendChild(buildElement(doc, stringTable[13], getId()));
		
		ret.appendChild(buildElement(doc, stringTable[5], codeToString(cfgA)));
		ret.appendChild(buildElement(doc, stringTable[3], codeToString(cfgC)));
		ret.appendChild(buildElement(doc, stringTable[4], codeToString(cfgB)));
		ret.appendChild(buildElement(doc, stringTable[9], codeToString(cfgD)));
		ret.appendChild(buildElement(doc, stringTable[10], getName()));
		ret.appendChild(buildElement(doc, stringTable[12], getMinIndex()));
		ret.appendChild(buildElement(doc, stringTable[8], getMaxIndex()));


		
		Element array = doc.createElement(stringTable[7]);
		ret.appendChild(array);
		// One child per value, in array order; for example values {3, 7} gives two children with
		// texts "3" and "7".
		for (int i = 0; i < values.length; i++) {
			array.appendChild(doc.createElement(stringTable[11]))
					.appendChild(doc.createTextNode(Integer.toString(values[i])));
		}

		return ret;
	}

	protected final void setStatus(StatusInfo v) {
		this.status = v;
	}

	/**
	 * Maps twelve known codes to their table entries; any other code, including the -1 default,
	 * falls through to one shared entry.
	 */
	protected final static String codeToString(int code) {

		switch (code) {
		case 28:
			return stringTable[25];
		case 27:
			return stringTable[28];
		case 52:
			return stringTable[23];
		case 53:
			return stringTable[21];
		case 46:
			return stringTable[27];
		case 47:
			return stringTable[18];
		case 48:
			return stringTable[17];
		case 58:
			return stringTable[26];
		case 57:
			return stringTable[19];
		case 55:
			return stringTable[24];
		case 54:
			return stringTable[29];
		case 62:
			return stringTable[22];
		}
		
		return stringTable[20];
	}

	protected final void setCfgB(int v) {
		this.cfgB = v;
	}

	protected final void setCfgA(int v) {
		this.cfgA = v;
	}

	protected final void setCfgC(int v) {
		this.cfgC = v;
	}

	protected final void setCfgD(int v) {
		this.cfgD = v;
	}

	protected final void setSiteIds(List<Integer> v) {
		this.siteIds = v;
	}

	protected final void setName(String v) {
		this.name = v;
	}

	protected final void setMinIndex(int v) {
		this.minIndex = v;
	}

	protected final void setId(int v) {
		this.id = v;
	}

	protected final void setMaxIndex(int v) {
		this.maxIndex = v;
	}

	protected final void setValueArray(int[] v) {
		this.values = v;
	}
	
	/**
	 * Blocks the calling thread with no timeout, polling the registry every 100 ms. An interrupt
	 * is only logged and polling continues, so an interrupt cannot end the wait.
	 */
	final void waitForHwModel() {
		log.debug(stringTable[41]);
		while (!SiteRegistry.isHWModelReady()) {
			try {
				Thread.sleep(100L);
			} catch (InterruptedException ie) {
				log.debug(stringTable[42], ie);
			}
		}
		log.debug(stringTable[43]);
	}

	@Override
	public final StatusInfo getStatus() {
		return status;
	}

	@Override
	public final int getCfgA() {
		return cfgA;
	}

	@Override
	public final int getCfgB() {
		return cfgB;
	}

	@Override
	public final int getCfgC() {
		return cfgC;
	}

	@Override
	public final int getCfgD() {
		return cfgD;
	}

	/**
	 * Ignores ids already present, so ids added here appear at most once.
	 */
	protected final void addSiteId(int v) {
		if (!siteIds.contains((Integer) v)) {
			siteIds.add(v);
		}
	}

	protected final void addViewId(int v) {
		if (!viewIds.contains((Integer) v)) {
			viewIds.add(v);
		}
	}	

	/**
	 * Scans under the list lock and removes entries whose value equals v; a null list is ignored.
	 */
	protected final void removeViewId(int v) {
		if (viewIds != null) {
			synchronized (viewIds) {
				for (int i = 0; i < viewIds.size(); i++) {
					if (Integer.parseInt(viewIds.get(i).toString()) == v) {
						viewIds.remove(i);
					}
				}
			}
		}
	}

	protected final void removeSiteId(int v) {
		if (siteIds != null) {
			synchronized (siteIds) {
				for (int i = 0; i < siteIds.size(); i++) {
					if (Integer.parseInt(siteIds.get(i).toString()) == v) {
						siteIds.remove(i);
					}
				}
			}
		}
	}

	/**
	 * Enable the coreasset configuration.
	 */
	@Override
	public void enable(ConfigListener2 v, int priority) {
		// Only read-only instances may be enabled; a writable copy throws. The task runs in the
		// background, so this returns at once and results arrive through the listener.
		if (isWritable()) {
			throw new UnsupportedOperationException(
					stringTable[38]);
		}		
		new EnableTask(this, v, priority).start();
		
	}

	/**
	 * Disable the coreasset configuration.
	 */
	@Override
	public void disable(ConfigListener2 v, int priority) {
		
		// Same rule as enable: writable copies throw, and read-only ones start a DisableTask and
		// return without waiting.
		if (isWritable()) {
			throw new UnsupportedOperationException(
					stringTable[37]);
		}
		
		new DisableTask(this, v, priority).start();
		
	}

	/**
	 * Copies the scalar fields and the values reference from another CoreAssetConfig; any other
	 * type, or null, is only logged. An exception from a getter is logged and leaves the fields
	 * partly copied. Name is set twice, so the source's label is what remains.
	 */
	protected final void copyFrom(ScenarioContext v) {
		if (v instanceof CoreAssetConfig && v != null) {
			try {
				CoreAssetConfig src = (CoreAssetConfig) v;
				setCfgB(src.getCfgB());
				setCfgC(src.getCfgC());
				setCfgD(src.getCfgD());
				setCfgA(src.getCfgA());
				setName(src.getName());
				setMinIndex(src.getMinIndex());
				setMaxIndex(src.getMaxIndex());
				setValueArray(src.getValues());
				setName(src.getLabel());
			} catch (Exception e) {
				log.error(e);
			}
		} else {
			log.error(stringTable[30]
					+ v);
		}
	}

	@Override
	public final List<Integer> getViewIds() {
		// Returns a snapshot taken under the lock, so callers can iterate without holding it or
		// seeing later changes.
		synchronized (viewIds) {
			return new ArrayList<Integer>(viewIds);
		}
	}

	@Override
	public final List<Integer> getSiteIds() {
		synchronized (siteIds) {
			return new ArrayList<Integer>(siteIds);
		}
	}

	@Override
	public final int getMinIndex() {
		return minIndex;
	}

	@Override
	public final int getMaxIndex() {
		return maxIndex;
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final int[] getValues() {
		return values;
	}

	@Override
	public final SiteRef getSite() {
		// A writable instance returns whatever setSite stored, which is null until set and again
		// after dispose.
		if (isWritable()) {
			return siteRef;
		} else {
			return SiteRegistry.getSite();
		}
	}

	@Override
	public final void setSite(SiteRef v) {
		siteRef = v;
	}

	@Override
	public final List<BindingInfo> getSortedBindings() {
		List<BindingInfo> ret = new ArrayList<BindingInfo>(20);

		// get site lookup object from site
		SiteLookup siteLookup = getSite().getLookup();

		BindingInfo tmp;
		synchronized (siteIds) {
			for (int i = 0; i < siteIds.size(); i++) {
				tmp = siteLookup.findBinding(
						((Integer) siteIds.get(i)));
				if (tmp != null) {
					ret.add(tmp);
				}
			}
		}

		Collections.sort(ret, BindingComparator.instance());
		return ret;
	}

	@Override
	public ConfigView createEditableCopy() {
		// Only read-only instances can be copied, and the copy is writable; duplicate delegates
		// here, so it throws on writable instances too.
		if (isWritable()) {
			throw new UnsupportedOperationException(
					stringTable[14]);
		}
		return new CoreAssetConfig(this);
	}

	
	@Override
	public void addBinding(final BindingInfo v) {
		if (!isWritable()) {
			throw new UnsupportedOperationException(stringTable[47]);
		}
		// Changes only the local list; listeners are notified with the binding's key and code 10.
		bindings.add(v);
		notifyItemsAdded(v.getKey(), 10);
	}

	@Override
	public void removeBinding(BindingInfo v) {
		if (!isWritable()) {
			throw new UnsupportedOperationException(stringTable[0]);
		}
		if (v != null) {
			bindings.remove(v);
			notifyChanged();
		}
	}

	@Override
	public void removeBindingById(int v) {
		if (!isWritable()) {
			throw new UnsupportedOperationException(stringTable[40]);
		}

		// Resolves the id through getBindingById, which checks siteIds and the registry rather
		// than the local list. A null result is ignored by removeBinding.
		removeBinding(getBindingById(v));
	}

	@Override
	public BindingInfo getBindingById(int v) {
		// Returns the registry's binding only when v is one of siteIds; otherwise null.
		synchronized (siteIds) {
			for (int i = 0; i < siteIds.size(); ++i) {
				if (((Integer) siteIds.get(i))
						.intValue() == v) {
					return SiteRegistry.getSite().getBinding(v);
				}
			}
		}
		return null;
	}

	@Override
	public BindingInfo getBindingByName(String v) {
		// Returns the first binding, in siteIds order, whose registry name equals v, or null if
		// none matches.
		SiteRef ref = SiteRegistry.getSite();
		synchronized (siteIds) {
			for (int i = 0; i < siteIds.size(); i++) {
				if (ref.getBinding(siteIds.get(i).intValue()).getName().equals(v)) {
					return SiteRegistry.getSite().getBinding(siteIds.get(i).intValue());
				}
			}
		}
		return null;
	}

	@Override
	public List<BindingInfo> getBindings() {
		// Writable instances return the live local list, so callers' changes go straight into it.
		// Read-only ones build a fresh list from the registry and debug-log ids that have no
		// binding.
		if (isWritable()) {
			return bindings;
		} else {
			List<BindingInfo> ret = new ArrayList<BindingInfo>();
			SiteRef ref = SiteRegistry.getSite();
			BindingInfo tmp;
			synchronized (siteIds) {
				for (int i = 0; i < siteIds.size(); i++) {
					int id = ((Integer) siteIds.get(i)).intValue();
					tmp = ref.getBinding(id);
					if (tmp != null) {
						ret.add(tmp);
					} else {
						log.debug(new StringBuilder().append(stringTable[45]).append(id).append(stringTable[44]).append(getId()).append(stringTable[46]).toString());
					}
				}
			}
			return ret;
		}
	}

	@Override
	public void addView(final ConfigurationView v) {
		if (!isWritable()) {
			throw new UnsupportedOperationException(stringTable[2]);
		}
		views.add(v);
		// Mirrors addBinding, notifying with the view's key and code 14.
		notifyItemsAdded(v.getKey(), 14);
	}

	@Override
	public void removeView(ConfigurationView v) {
		if (!isWritable()) {
			throw new UnsupportedOperationException(stringTable[15]);
		}
		if (v != null) {
			views.remove(v);
			notifyChanged();
		}
	}

	@Override
	public void removeViewById(int v) {
		if (!isWritable()) {
			throw new UnsupportedOperationException(stringTable[39]);

		}

		// Resolves through viewIds and the registry, as removeBindingById does for bindings.
		removeView(getViewById(v));
	}

	@Override
	public ConfigurationView getViewById(int v) {
		synchronized (viewIds) {
			for (int i = 0; i < viewIds.size(); ++i) {
				if (((Integer) viewIds.get(i))
						.intValue() == v) {
					return SiteRegistry.getSite().getView(v);
				}
			}
		}
		return null;
	}

	@Override
	public List<ConfigurationView> getViews() {
		// Same split as getBindings: the live local list when writable, otherwise a fresh registry
		// lookup that skips and logs missing views.
		if (isWritable()) {
			return views;
		} else {
			List<ConfigurationView> ret = new ArrayList<ConfigurationView>();
			ConfigurationView bi = null;
			SiteRef rf = SiteRegistry.getSite();
			
			synchronized (viewIds) {
				for (Integer viewId : viewIds) {
					bi = rf.getView(viewId);
					if (bi != null) {
						ret.add(bi);
					} else {
						log.debug(new StringBuilder().append(stringTable[36]).append(viewId).append(stringTable[35]).append(getId()).append(stringTable[34]).toString());
					}
				}
			}
			return ret;
		}
	}

	@Override
	public void changeMinIndex(int arg0) {
		// Writable only; the new value is stored before listeners are told of the change.
		if (!isWritable()) {
			throw new UnsupportedOperationException(stringTable[1]);
		} 
		
		setMinIndex(arg0);
		notifyChanged();
	}

	@Override
	public void dispose() {
		// Detaches this instance from each local binding and view before clearing them and
		// dropping the site reference. Instances without a binding list skip all of it.
		if (bindings != null) {
			int i;
			for (i = 0; i < bindings.size(); i++) {
				bindings.get(i).detach(this);
			}
			bindings.clear();
			for (i = 0; i < views.size(); i++) {
				views.get(i).detach(this);
			}
			views.clear();
			
			siteRef = null;

		}
	}

	@Override
	public void changeId(int arg0) {
		// Writable only; updates the id used by getId, buildNode and toString, then notifies.
		if (!isWritable()) {
			throw new UnsupportedOperationException(stringTable[33]);
		} 
		setId(arg0);
		notifyChanged();		
	}
	

	@Override
	public int getId() {
		return id;
	}



	/**
	 * Shared with subclasses and assigned once in the static block.
	 */
	protected static final String stringConstantK;

	protected static final String stringConstantL;

	protected static final String stringConstantM;

	protected static final String stringConstantN;

	protected static final String stringConstantO2;

	protected static final String stringConstantP;

	protected static final String stringConstantQ;

	protected static final String stringConstantR;

	protected static final String stringConstantS;

	protected static final String stringConstantT;

	protected static final String stringConstantU;

	protected static final String stringConstantV;

	protected static final String stringConstantW;

	protected static final String stringConstantX;

	protected static final String stringConstantY;

	protected static final String stringConstantZ;

	protected static final String stringConstantAa;

	protected static final String stringConstantAb;

	protected static final String stringConstantAc;

	protected static final String stringConstantAd;

	protected static final String stringConstantAe;

	private static final String[] stringTable;

	static {
		// Each constant and all 48 table entries are built once at class load; the code elsewhere
		// reads texts only through these fields and stringTable indexes.
		stringConstantK = decode("");
		stringConstantX = decode("");
		stringConstantAe = decode("");
		stringConstantS = decode("");
		stringConstantO2 = decode("");
		stringConstantV = decode("");
		stringConstantAd = decode("");
		stringConstantY = decode("");
		stringConstantQ = decode("");
		stringConstantR = decode("");
		stringConstantAc = decode("");
		stringConstantU = decode("");
		stringConstantW = decode("");
		stringConstantP = decode("");
		stringConstantT = decode("");
		stringConstantM = decode("");
		stringConstantAb = decode("");
		stringConstantL = decode("");
		stringConstantZ = decode("");
		stringConstantN = decode("");
		stringConstantAa = decode("");

		String[] table = new String[48];
		for (int i = 0; i < table.length; ++i) {
			table[i] = decode("");
		}
		stringTable = table;
	}

	/**
	 * XORs each character with a five-entry key chosen by position modulo 5, so for example the
	 * character at index 6 uses key entry 1, then interns the result.
	 */
	private static String decode(String value) {
		int[] xortable = new int[] { 1, 23, 66, 38, 106 };
		char[] chararray = value.toCharArray();
		for (int i = 0; i < chararray.length; i++) {
			chararray[i] = (char) (chararray[i] ^ xortable[i % 5]);
		}
		return new String(chararray).intern();
	}

	@Override
	public String toString() {
		// Combines two table texts with the id and the min index.
		return new StringBuilder().append(stringTable[31]).append(this.id)
				.append(stringTable[32]).append(this.minIndex).append("")
				.toString();
	}

	@Override
	public Object duplicate() {
		return createEditableCopy();
	}

}
