/*
 * Holds one BTS core asset configuration: config, cell, sector, antenna and carrier ids, a label,
 * tx power, rx level, an int value array, and the site and unit ids it belongs to. Objects built
 * by the editing constructors (copy() and the int constructor) are marked ready and keep their own
 * site and unit lists. Objects tied to a ConfigSource resolve their sites and units from stored
 * ids through source.getSite(). activate() and deactivate() start ActivateTask or DeactivateTask,
 * which use the inherited BTS connection and waitForHwModel(). Those calls are refused on ready
 * objects, while the edit methods are refused on objects that are not ready. buildXml() writes the
 * fields into a DOM element.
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

public class CoreAssetConfiguration 
	extends AbstractCoreAssetConfiguration implements ConfigElement {
	protected static final String TEXT_1 = decode("");
	protected static final String TEXT_2 = decode("");
	protected static final String TEXT_3 = decode("");
	protected static final String TEXT_4 = decode("");
	protected static final String TEXT_5 = decode("");
	protected static final String TEXT_6 = decode("");
	protected static final String TEXT_7 = decode("");
	protected static final String TEXT_8 = decode("");
	protected static final String TEXT_9 = decode("");
	protected static final String TEXT_10 = decode("");
	protected static final String TEXT_11 = decode("");
	protected static final String TEXT_12 = decode("");
	protected static final String TEXT_13 = decode("");
	protected static final String TEXT_14 = decode("");
	protected static final String TEXT_15 = decode("");
	protected static final String TEXT_16 = decode("");
	protected static final String TEXT_17 = decode("");
	protected static final String TEXT_18 = decode("");
	protected static final String TEXT_19 = decode("");
	protected static final String TEXT_20 = decode("");
	protected static final String TEXT_21 = decode("");

	/**
	 * Holds 48 texts, read by numeric index throughout the class. Reordering or inserting entries
	 * shifts every later index.
	 */
	private static final String[] TEXTS = decodeAll(new String[] {
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "" });

	/**
	 * Like the other id fields, this is -1 when built through the ConfigSource-only constructor.
	 */
	private int carrierId;
	private int antennaId;
	private int sectorId;
	private int cellId;
    private String label;
    private Site site;
    private int txPower;
    private int rxLevel;
    /**
     * Created only by the editing constructors, and null otherwise. The edit methods and
     * clearEntries() use these lists.
     */
    private List<ConfigItem> sites;
    private List<NamedUnit> units;
    /**
     * Vectors, also used as locks by the readers below.
     */
    private List<Integer> siteIds;
    private List<Integer> unitIds;
    private int configId;
	/**
	 * Starts as an empty array, so buildXml writes an empty values element.
	 */
	private int[] values;
	private ConfigRecord settings;
    
	/**
	 * Per-instance logger, also used by the two task classes through their outer reference.
	 */
	Logger log = Logger.getLogger(getClass());

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decode(String text) {
		// Same XOR scheme as in the task classes but with its own five keys. Index i uses key i
		// modulo 5, and the result is interned.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 81; break;
			case 1: key = 25; break;
			case 2: key = 4; break;
			case 3: key = 92; break;
			default: key = 49; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Decodes the given array in place and returns that same array.
	 */
	private static String[] decodeAll(String[] texts) {
		for (int i = 0; i < texts.length; i++) {
			texts[i] = decode(texts[i]);
		}
		return texts;
	}

	public CoreAssetConfiguration(ConfigSource source) {
		// Every numeric field is -1 and the label is TEXTS[46].
		this(source, -1, -1, -1, -1, TEXTS[46], -1, -1);
	}
	
	public CoreAssetConfiguration(ConfigSource source, int configId, int cellId, 
			int sectorId, int antennaId, String label,
			int txPower, int rxLevel) {
		
		// The super call receives the source, configId and 5. The mode and carrier are set to -1
		// before the fields below are assigned.
		super(source, configId, 5);
		setMode(-1);
		setCarrierId(-1);
		
		this.configId = configId;
		this.cellId = cellId;
		this.sectorId = sectorId;
		this.antennaId = antennaId;
		this.siteIds = new Vector<Integer>();
		this.unitIds = new Vector<Integer>();

		
		this.label = label;
		
		this.txPower = txPower;
		this.rxLevel = rxLevel;
		this.values = new int[0];
	}
	
	/**
	 * Constructor for editing purpose
	 * @param source
	 */
	private CoreAssetConfiguration(ConfigElement source) {
		// Copies every field from another element with a null source. setValues stores the
		// reference it receives, so a copy of a CoreAssetConfiguration shares its values array.
		// The label is set from getLabel() first and then replaced by the display name.
		this(null, source.getConfigId(), source.getCellId(), source
				.getSectorId(), source.getAntennaId(), source.getLabel(),
				source.getTxPower(), source.getRxLevel());
		this.setValues(source.getValues());
		this.setSettings(source.getSettings());
		this.setLabel(source.getDisplayName());
		this.setCarrierId(source.getCarrierId());
		
		//Lists of sites and units, used for editing purpose
		sites = new ArrayList<ConfigItem>();
		units = new ArrayList<NamedUnit>();
		this.setReady(true);
	}
	
	/**
	 * Constructs a Core Asset configuration model with the given id.
	 * 
	 * @param configId
	 */
	public CoreAssetConfiguration(int configId) {
		// Delegates with a null source, which leaves all ids at -1, then sets only configId.
		this((ConfigSource)null);
		this.configId = configId;
		
		//Lists of sites and units, used for editing purpose
		sites = new ArrayList<ConfigItem>();
		units = new ArrayList<NamedUnit>();
		this.setReady(true);
	}

	@Override
	protected final Node buildXml(Document doc) {
		// Builds a config element with eight value children followed by a values element that
		// holds one child per entry. The cell, carrier, sector and antenna ids pass through
		// stateName: cellId 27 is written as TEXTS[41], and cellId -1 as TEXTS[30]. configId is
		// written as a plain number.
		Element configElement = doc.createElement(TEXTS[15]);

		configElement.appendChild(createValueElement(doc, TEXTS[9], getConfigId()));
		configElement.appendChild(createValueElement(doc, TEXTS[13], stateName(cellId)));
		configElement.appendChild(createValueElement(doc, TEXTS[18], stateName(carrierId)));
		configElement.appendChild(createValueElement(doc, TEXTS[11], stateName(sectorId)));
		configElement.appendChild(createValueElement(doc, TEXTS[8], stateName(antennaId)));

		configElement.appendChild(createValueElement(doc, TEXTS[14], getLabel()));
		configElement.appendChild(createValueElement(doc, TEXTS[12], getTxPower()));
		configElement.appendChild(createValueElement(doc, TEXTS[16], getRxLevel()));
		
		Element values = doc.createElement(TEXTS[10]);
		configElement.appendChild(values);
		int dx = 0;
		while (dx < this.values.length) {
			values.appendChild(doc.createElement(TEXTS[17])).appendChild(doc.createTextNode(Integer.toString(this.values[dx])));
			++dx;
		}
		
		return configElement;
	}

	protected final void setSettings(ConfigRecord settings) {
		this.settings = settings;
	}

	/**
	 * Fixed table of twelve codes; any other value, including -1, gets TEXTS[30].
	 */
	protected final static String stateName(int state) {
		try {
			switch (state) {
			case 27: return TEXTS[41];
			case 28: return TEXTS[39];
			case 46: return TEXTS[34];
			case 47: return TEXTS[32];
			case 48: return TEXTS[42];
			case 52: return TEXTS[33];
			case 53: return TEXTS[40];
			case 54: return TEXTS[38];
			case 55: return TEXTS[37];
			case 57: return TEXTS[35];
			case 58: return TEXTS[31];
			case 62: return TEXTS[36];
			default: return TEXTS[30];
			}
		} catch (UnsupportedOperationException e) {
			throw e;
		}
	}
	
	protected final void setSectorId(int sectorId) {
        this.sectorId = sectorId;
    }
    protected final void setCellId(int cellId) {
        this.cellId = cellId;
    }
    
    protected final void setCarrierId(int carrierId) {
    	this.carrierId = carrierId;
    }
    
    protected final void setAntennaId(int antennaId) {
        this.antennaId = antennaId;
    }
    
    protected final void setSiteIds(List<Integer> siteIds) {
        this.siteIds = siteIds;
    }
    
    protected final void setLabel(String label) {
        this.label = label;
    }
    protected final void setTxPower(int txPower) {
        this.txPower = txPower;
    }
    
    protected final void setConfigId(int configId) {
		this.configId = configId;
	}
	
	protected final void setRxLevel(int rxLevel) {
        this.rxLevel = rxLevel;
    }
    
    protected final void setValues(int[] values) {
        this.values = values;
    }
    
    /**
	 * Wait until hw modelling is done before another start. 
	 */
	final void waitForHwModel() {
		try {
			log.debug(TEXTS[27]);
			while (!source.isHWModelReady()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					log.debug(TEXTS[28], e);
				}
			}
			log.debug(TEXTS[26]);
		} catch (UnsupportedOperationException e) {
			throw e;
		}
	}

    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.ConfigElement#getSettings()
     */
    @Override
	public final ConfigRecord getSettings() {
		return this.settings;
	}
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.ConfigElement#getCellId()
     */
    @Override
	public final int getCellId() {
        return cellId;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.ConfigElement#getSectorId()
     */
    @Override
	public final int getSectorId() {
        return sectorId;
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.ConfigElement#getCarrierId()
     */
    @Override
    public final int getCarrierId() {
    	return carrierId;
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.ConfigElement#getAntennaId()
     */
    @Override
	public final int getAntennaId() {
        return antennaId;
    }
    
    /**
	 * Adds a site Id
	 * 
	 * @param siteId
	 */
    protected final void addSiteId(int siteId) {
		// Duplicates are ignored, so each id appears at most once when added through here.
		Integer temp = siteId;
		try {
			if (!siteIds.contains(temp)) {
				siteIds.add(temp);
			}
		} catch (UnsupportedOperationException e) {
			throw e;
		}
	}
    
	/**
	 * Adds a unitId
	 * 
	 * @param unitId
	 */
    protected final void addUnitId(int unitId) {
		Integer id = unitId;
		try {
			if (!unitIds.contains(id))
				unitIds.add(id);
		} catch (UnsupportedOperationException e) {
			throw e;
		}
	}

    /**
	 * Deletes the unit Id
	 *
	 * @param unitId
	 */
	protected final void removeUnitId(int unitId) {
		// Compares each stored id, converted to text and parsed back to int, with unitId and
		// removes the match. A null list is ignored.
		if (unitIds != null) {
			synchronized (unitIds) {
				for (int i = 0; i < unitIds.size(); i++) {
					try {
						if (Integer.parseInt(unitIds.get(i).toString()) == unitId) {
							unitIds.remove(i);
						}
					} catch (UnsupportedOperationException e) {
						throw e;
					}
				}
			}
		}

	}
	
	/**
	 * Deletes the site Id
	 * 
	 * @param siteId
	 */
	protected final void removeSiteId(int siteId) {
		// Same removal rule as removeUnitId, applied to the site ids.
		if (siteIds != null) {
			synchronized (siteIds) {
				for (int i = 0; i < siteIds.size(); i++) {
					try {
						if (Integer.parseInt(siteIds.get(i).toString()) == siteId) {
							siteIds.remove(i);
						}
					} catch (UnsupportedOperationException e) {
						throw e;
					}
				}
			}
		}
	}
    
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigElement#activate(com.nokia.em.bts.coreasset.configuration.ResultListener, int)
	 */
	@Override
    public void activate(ResultListener resultListener, int state) {
    	// Only objects that are not ready can be activated; ready copies throw
    	// UnsupportedOperationException. The outcome reaches resultListener through the task.
    	try {
    		if (this.isReady()) {
    			throw new UnsupportedOperationException(TEXTS[3]);
    		}
		} catch (UnsupportedOperationException e) {
			throw e;
		}
		
    	(new ActivateTask(this, resultListener, state)).start();
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.ConfigElement#deactivate(com.nokia.em.bts.coreasset.configuration.ResultListener, int)
     */
    @Override
	public void deactivate(ResultListener resultListener, int mode) {
    	// Same guard as activate(). mode becomes the task's priority, which accepts only 49, 50 or
    	// 63.
    	try {
    		if (this.isReady()) {
				throw new UnsupportedOperationException(TEXTS[6]);
			}			
		} catch (UnsupportedOperationException e) {
			throw e;
		}
		(new DeactivateTask(this, resultListener, mode)).start();
	}
	
    @Override
	protected final void applyTo(ConfigVisitor parent) {
		try {
			// Copies the ids, label, powers and values from another CoreAssetConfiguration, but
			// not configId, settings or the id lists. The label is set twice and the display name
			// wins. Other types or null are only logged, and exceptions are logged rather than
			// thrown.
			if (parent instanceof CoreAssetConfiguration && parent != null) {
				CoreAssetConfiguration visitor = (CoreAssetConfiguration) parent;
				this.setSectorId(visitor.getSectorId());
				this.setCarrierId(visitor.getCarrierId());
				this.setAntennaId(visitor.getAntennaId());
				this.setCellId(visitor.getCellId());
				this.setLabel(visitor.getLabel());
				this.setTxPower(visitor.getTxPower());
				this.setRxLevel(visitor.getRxLevel());
				this.setValues(visitor.getValues());
				this.setLabel(visitor.getDisplayName());
			} else {
				this.log.error(TEXTS[43] + parent);
			}
		} catch (Exception e) {
			this.log.error(e);
		}
	}
    
	/**
	 * @return a copy of the unit Ids
	 */
	@Override
	public final List<Integer> getUnitIds() {
		// Returns a snapshot taken under the list lock, so callers can iterate without holding it.
		synchronized (unitIds) {
			return  new ArrayList<Integer> (unitIds);
		}	
		
	}
	/**
	 * @return the site Ids where configuration resides
	 */
	@Override
	public final List<Integer> getSiteIds() {
		synchronized (siteIds) {
			return new ArrayList<Integer> (siteIds);
		}
	}
    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.ConfigElement#getTxPower()
     */
    @Override
	public final int getTxPower() {
        return txPower;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.ConfigElement#getRxLevel()
     */
    @Override
    public final int getRxLevel(){
        return rxLevel;
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.ConfigElement#getLabel()
     */
    @Override
    public final String getLabel() {
		return label;
	}

    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.ConfigElement#getValues()
     */
    @Override
    public final int[] getValues() {
    	return this.values;
    }

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigElement#getSite()
	 */
	@Override
	public final Site getSite() {
		try {
			// Objects that are not ready read the site from the source. Ready copies return the
			// site given to setSite(), which becomes null after clearEntries().
			if (!this.isReady()) return this.source.getSite();
		} catch (UnsupportedOperationException e) {
			throw e;
		}
		return this.site;
	}
	/**
	 * Sets the site under which this configuration resides
	 * @param site
	 */
	@Override
	public final void setSite(Site site) {
		this.site = site;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigElement#getSortedSites()
	 */
	@Override
	public final List<ConfigItem> getSortedSites() {
		// Resolves each site id through the site store and drops ids it cannot find. The rest are
		// sorted with ObjectComparator; 20 is only the initial capacity.
		List<ConfigItem> sites = new ArrayList<ConfigItem>(20);
		SiteStore sitStore = this.getSite().getSiteStore();
		ConfigItem site = null;
		synchronized (this.siteIds) {			
			for (int i = 0; i < this.siteIds.size(); i++) {
				site = sitStore.findSite(this.siteIds.get(i));
				if(site!=null){
					sites.add(site);
				}				
			}
		}
		Collections.sort(sites, ObjectComparator.getInstance());
		return sites;
	}
	

    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.ConfigElement#copy()
     */
    @Override
	public ConfigElement copy() {
    	try {
			if (this.isReady()) {
				throw new UnsupportedOperationException(TEXTS[7]);
			}
		} catch (UnsupportedOperationException e) {
			throw e;
		}
		// Only objects that are not ready can be copied. The copy is ready and starts with empty
		// site and unit lists.
		return new CoreAssetConfiguration(this);
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigElement#addSite(com.nokia.em.bts.coreasset.configuration.ConfigItem)
	 */
	@Override
	public void addSite(ConfigItem site) {
		try {
			if (!this.isReady()) {
				throw new UnsupportedOperationException(TEXTS[29]);
			}
		} catch (UnsupportedOperationException e) {
			throw e;
		}
		// Adds the site to the edit list, then raises event 10 with the site's id.
		this.sites.add(site);
		this.notifyEvent(site.getId(), 10);
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigElement#removeSite(com.nokia.em.bts.coreasset.configuration.ConfigItem)
	 */
	@Override
	public void removeSite(ConfigItem site) {
		try {
			if (!this.isReady()) {
				throw new UnsupportedOperationException(TEXTS[47]);
			}
		} catch (UnsupportedOperationException e) {
			throw e;
		}
		// null is ignored, so removeSiteById for an unknown id changes nothing.
		if (site != null) {
			this.sites.remove(site);
			notifyChanged();
		}
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigElement#removeSiteById(int)
	 */
	@Override
	public void removeSiteById(int siteId) {
		try {
			if (!this.isReady()) {
				throw new UnsupportedOperationException(TEXTS[45]);
			}
		} catch (UnsupportedOperationException e) {
			throw e;
		}
		
		this.removeSite(this.getSiteById(siteId));
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigElement#getSiteById(int)
	 */
	@Override
	public ConfigItem getSiteById(int siteId) {
		synchronized (siteIds) {
			for (int i = 0; i < this.siteIds.size(); i++) {
				// Compares the unboxed Integer with the int value.
				if (this.siteIds.get(i) == siteId) {
					return this.source.getSite().getSiteById(siteId);	
				}
			}
		}
		
		return null;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigElement#findSiteByName(java.lang.String)
	 */
	@Override
	public ConfigItem findSiteByName(String name) {		
		// Scans ids in list order and returns the first resolved site whose name equals the given
		// name.
		Site site = this.source.getSite();
		ConfigItem matchingSite = null;		
		synchronized (siteIds) {
			for (int i = 0; i < this.siteIds.size(); i++) {
				matchingSite = site.getSiteById(siteIds.get(i));
				if (matchingSite != null && matchingSite.getName().equals(name)) {
					return this.source.getSite().getSiteById(siteIds.get(i));					
				}
			}
		}
		
		return null;
	}

	@Override
	public List<ConfigItem> getSites() {
		try {
			// Ready copies return their own list itself, so changes through it affect this object.
			// Otherwise a fresh list is built, skipping and logging ids the site cannot resolve.
			if (this.isReady()) {
				return this.sites;
			}
		} catch (UnsupportedOperationException e) {
			throw e;
		}
		List<ConfigItem> sites = new ArrayList<ConfigItem>();
		Site site = this.source.getSite();		
		ConfigItem matchingSite = null;
		synchronized (siteIds) {			
			for (int i = 0; i < this.siteIds.size(); i++) {				
				matchingSite = site.getSiteById(this.siteIds.get(i));
				if (matchingSite != null) {
					sites.add(matchingSite);
				} else {
					this.log.debug(TEXTS[24] + this.siteIds.get(i) + TEXTS[23] + this.getConfigId() + TEXTS[25]);
				}				
			}
		}
		
		return sites;
	}

	@Override
	public void addUnit(NamedUnit unit) {
		try {
			if (!this.isReady()) {
				throw new UnsupportedOperationException(TEXTS[22]);
			}
		} catch (UnsupportedOperationException e) {
			throw e;
		}
		
		// Adds the unit to the edit list, then raises event 14 with the unit's id.
		this.units.add(unit);
		this.notifyEvent(unit.getId(), 14);
	}

	@Override
	public void removeUnit(NamedUnit unit) {
		try {
			if (!this.isReady()) {
				throw new UnsupportedOperationException(TEXTS[4]);
			}
		} catch (UnsupportedOperationException e) {
			throw e;
		}
		
		// null, including an unknown id passed in by removeUnitById, is ignored.
		if (unit != null) {
			this.units.remove(unit);
			notifyChanged();
		}
	}

	@Override
	public void removeUnitById(int unitId) {
		try {
			if (!this.isReady()) {
				throw new UnsupportedOperationException(TEXTS[19]);
			}
		} catch (UnsupportedOperationException e) {
			throw e;
		}
		this.removeUnit(this.getUnitById(unitId));
	}

	@Override
	public NamedUnit getUnitById(int unitId) {
		synchronized (unitIds) {
			for (int i = 0; i < unitIds.size(); i++) {
				if (unitIds.get(i) == unitId) {
					return source.getSite().getUnitById(unitId);
				}
			}
		}
		
		return null;
	}

	@Override
	public List<NamedUnit> getUnits() {
		try {
			// Same two paths as getSites(), applied to units.
			if (this.isReady()) {
				return units;
			}
		} catch (UnsupportedOperationException e) {
			throw e;
		}
		List<NamedUnit> units = new ArrayList<NamedUnit>();
		Site site = source.getSite();
		NamedUnit matchingUnit = null;
		synchronized (unitIds) {
			for (int i = 0; i < unitIds.size(); i++) {
				int matchId = unitIds.get(i);
				matchingUnit = site.getUnitById(matchId);
				if(matchingUnit!=null){
					units.add(matchingUnit); 
				}else{
					this.log.debug(TEXTS[1] + matchId + TEXTS[0] + this.getConfigId() + TEXTS[2]);
				}
			}
		}	
		return units;			
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigElement#updateTxPower(int)
	 */
	@Override
	public void updateTxPower(int txPower) {
		// Allowed only on ready copies, and listeners are notified after the change.
		try {
			if (!this.isReady()) {
				throw new UnsupportedOperationException(TEXTS[44]);
			}
		} catch (UnsupportedOperationException e) {
			throw e;
		}
		
		this.setTxPower(txPower);
		this.notifyChanged();
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigElement#clearEntries()
	 */
	@Override
	public void clearEntries() {
		// Applies only when the site list exists, meaning the editing constructors ran; units is
		// created together with it. Detaches this configuration from each site and unit, then
		// empties both lists and drops the site.
		if (this.sites != null) {
			for (int i = 0; i < this.sites.size(); i++) {
				this.sites.get(i).removeConfiguration(this);
			}
			this.sites.clear();
			for (int i = 0; i < this.units.size(); i++) {
				this.units.get(i).removeConfiguration(this);
			}
			this.units.clear();
			this.site = null;
		}		
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.configuration.ConfigElement#updateConfigId(int)
	 */
	@Override
	public void updateConfigId(int configId) {
		try {
			// Allowed only on ready copies, and listeners are notified after the id changes.
			if (!this.isReady()) {
				throw new UnsupportedOperationException(TEXTS[5]);
			}
		} catch (UnsupportedOperationException e) {
			throw e;
		}
		
		this.setConfigId(configId);
		this.notifyChanged();
		
	}

	@Override
	public int getConfigId() {
		return this.configId;		
	}	
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Shows the config id and tx power.
		sb.append(TEXTS[20]).append(this.configId).append(TEXTS[21]).append(this.txPower).append("");
		return sb.toString();
	}
	
	@Override
	public Object getData() {
		// Returns copy(), so it throws on ready objects.
		return this.copy();
	}
}
