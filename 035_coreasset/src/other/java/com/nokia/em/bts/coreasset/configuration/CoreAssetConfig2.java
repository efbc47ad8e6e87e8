/*
 * Holds one unit's configuration (ids, name, cell and carrier counts, mode, and feature id lists)
 * and writes it into a DOM element for the surrounding configuration framework. Instances behave
 * in two ways, chosen by the writable flag. Writable ones, built without a manager or by copy(),
 * keep their own owner and page list and may be edited. Non-writable ones answer owner and page
 * queries through the holder's site, and only they can start update or refresh threads or be
 * copied. Text for element names, labels and log messages comes from a static table built once at
 * class load.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implements UnitEntry over the fields below; the writable state comes from AbstractConfiguration
 * through isWritable and setWritable.
 */
public class CoreAssetConfig2 extends AbstractConfiguration implements UnitEntry {
	
	/** モード */
	private int mode;
	/**
	 * Written out through describeFeature, so only values matching one of its cases get a specific
	 * label.
	 */
	private int cellCount;
	private int carrierCount;
	/** 機能ID */
	private List<Integer> featureIds;
	/** 無効な機能ID */
	private List<Integer> disabledFeatureIds;
	/** 名前 */
	private String name;
	/** 局ID */
	private int siteId;
	/** 設定ID */
	private int configId;

	Logger log = Logger.getLogger(getClass());

	/**
	 * Created only by the two writable constructors; every method that touches it first rejects
	 * non-writable instances.
	 */
	private List<Setting> pages; 
	
	/**
	 * Used only while writable; otherwise getOwner ignores it and looks the owner up by configId.
	 */
	private ChildElement owner;
	
	public CoreAssetConfig2(ConfigurationManager holder) {
		// Every numeric field starts at -1 and the name at table entry 0; pages stays null on this
		// path.
		this(holder, -1, -1, -1, strings[0], -1, -1, -1);
	}
	
	public CoreAssetConfig2(ConfigurationManager holder, int level, int configId, int siteId, String name,
			int cellCount, int carrierCount, int mode) {
		super(holder, level, 14);
		
		this.configId = configId;
		this.siteId = siteId;
		this.name = name;
		this.cellCount = cellCount;
		this.carrierCount = carrierCount;
		this.mode = mode;

		// Both feature lists start empty; 20 and 10 are only initial capacities.
		featureIds = new ArrayList<Integer>(20);
		disabledFeatureIds = new ArrayList<Integer>(10);
	}
	
	private CoreAssetConfig2(UnitEntry entry) {
		// Takes the scalar fields of entry but not its feature lists, which start empty here; with
		// no holder, the copy is writable and keeps its pages locally.
		this(null, entry.getLevel(), entry.getConfigId(), entry.getSiteId(), entry.getName(),
				entry.getCellCount(), entry.getCarrierCount(), entry.getMode());
		setWritable(true);
		pages = new ArrayList<Setting>();
	}
	
	/**
	 * Creates a CoreAssetConfig object without associating a specific configuration manager. 
	 * The new created instance is writable enabled.
	 * @param name   the name of this configuration
	 * @param siteId the id of the site that contains this configuration
	 */
	public CoreAssetConfig2(String name, int siteId) {
		// Delegates with a null holder, so every number starts at -1 before name and siteId are
		// overwritten.
		this((ConfigurationManager) null);
		log = Logger.getLogger(getClass());
		this.setName(name);
		this.setSiteId(siteId);
		pages = new ArrayList<Setting>();
		super.setWritable(true);
	}
	
	@Override
	protected final Node createRootNode(Document document) {
		// Writes level, configId, siteId and name as plain values, then carrierCount, cellCount
		// and mode as labels from describeFeature, then a features element.
		Element element = document.createElement(strings[35]);
	    element.appendChild( createValueElement(document, strings[25], Integer.valueOf(getLevel())));
	    element.appendChild( createValueElement(document, strings[32], Integer.valueOf(getConfigId())));
	    element.appendChild( createValueElement(document, strings[27], Integer.valueOf(getSiteId())));
	    element.appendChild( createValueElement(document, strings[33], getName()));
	    element.appendChild( createValueElement(document, strings[26], describeFeature(carrierCount)));
	    element.appendChild( createValueElement(document, strings[34], describeFeature(cellCount)));
	    element.appendChild( createValueElement(document, strings[29], describeFeature(mode)));
		Element eSupportedFID = document.createElement(strings[30]);
		// Features 45 and 44 each add one empty child when present, and no other feature id is
		// written; with featureIds [44, 45], both children appear, 45's first.
		if (hasFeature(45)) {
			eSupportedFID.appendChild(document.createElement(strings[31]));
		}
		if (hasFeature(44)) {
			eSupportedFID.appendChild(document.createElement(strings[28]));
		}
		element.appendChild(eSupportedFID);
		return element;
	}

	
	/**
	 * Maps a number to a table label; any unlisted value, including the -1 from the default
	 * constructor, falls to entry 9. For example, 52 returns entry 8 and 3 returns entry 9.
	 */
	protected final static String describeFeature(int id) {
		switch (id) {
		case 27:
			return strings[17];
		case 28:
			return strings[11];
		case 44:
			return strings[16];
		case 45:
			return strings[14];
		case 52:
			return strings[8];
		case 53:
			return strings[7];
		case 54:
			return strings[18];
		case 55:
			return strings[13];
		case 57:
			return strings[10];
		case 58:
			return strings[12];
		case 62:
			return strings[15];
		default:
			return strings[9];
		}
	}
	
	final protected void setCellCount(int cellCount) {
		this.cellCount = cellCount;
	}
	
	final protected void setCarrierCount(int carrierCount) {
		this.carrierCount = carrierCount;
	}
	
	
	/**
	 * Unlike addDisabledFeatureId, this does not check for duplicates.
	 */
	final protected void addFeatureId(int featureId) {
		this.featureIds.add(featureId);
	}
	
	final protected void setSiteId(int siteId) {
		this.siteId = siteId;
	}
	
	
	final protected void setConfigId(int configId) {
		this.configId = configId;
	}
	
	final protected void setMode(int mode) {
		this.mode = mode;
	}
	
	final protected void addDisabledFeatureId(final int id) {
		// Skips ids already present, so adding 7 twice leaves one entry.
		Integer integer = id;
		if (!disabledFeatureIds.contains(integer)) {
			disabledFeatureIds.add(integer);
		}
	}
	
	final protected void removeDisabledFeatureId(final int id) {
		// Boxing selects List.remove(Object) and removes the value; remove(int) would treat id as
		// an index instead.
		disabledFeatureIds.remove(Integer.valueOf(id));
	}
	
	@Override
	protected final void onConfigurationChanged(ConfigEvent evt) {
		// Only another CoreAssetConfig2 is applied; anything else is logged together with the
		// event.
		if ((evt instanceof CoreAssetConfig2)&&(null != evt)) {
			try {
				CoreAssetConfig2 config	= (CoreAssetConfig2)evt;
				setCellCount(config.getCellCount());
				setCarrierCount(config.getCarrierCount());
				setSiteId(config.getSiteId());
				setConfigId(config.getConfigId());
				// Shares the source's list rather than copying it, so later addFeatureId calls on
				// either object show in both; name and disabled ids are left as they were.
				this.featureIds = config.featureIds;
				this.setMode(config.getMode());
				this.replaceParameters(config.getParameters());
			}
			catch (Exception e) {
				this.log.error(e);
			}
		}
		else {
			this.log.error(strings[2] + evt);
		}
	}

	@Override
	public final void setName(String name) {
		this.name = name;
	}

	@Override
	public final int getConfigId() {
		return configId;
	}

	@Override
	public final List<Integer> getDisabledFeatureIds() {
		return disabledFeatureIds;
	}

	@Override
	public final int getSiteId() {
		return siteId;
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public void startUpdate(UpdateHandler updateHandler) {
		// Update and refresh are refused on writable instances; each accepted call starts a new
		// thread.
		if (isWritable()) {
			throw new UnsupportedOperationException(strings[36]);
		}
		new UpdateThread(this, updateHandler).start();
	}
	
	@Override
	public void startRefresh(UpdateHandler updateHandler) {
		if (isWritable()) {
			throw new UnsupportedOperationException(strings[6]);
		}
		new RefreshThread(this, updateHandler).start();
	}
	
	@Override
	public final boolean hasFeature(int featureId) {
		return this.featureIds.contains(Integer.valueOf(featureId));
	}

	
	@Override
	public final int getCarrierCount() {
		return carrierCount;
	}
	
	@Override
	public final int getCellCount() {
		return cellCount;
	}

	@Override
	public final int getMode() {
		return mode;
	}
	
	@Override
	public UnitEntry copy() {
		// Only non-writable instances can be copied; the result is a writable, detached entry
		// built by the private constructor.
		if (isWritable()) {
			throw new UnsupportedOperationException(strings[1]);
		}
		return new CoreAssetConfig2(this);
	}

	
	
	@Override
	public void setPages(List<Setting> pages) {
		if (!isWritable()) {
			throw new UnsupportedOperationException(strings[21]);
		}
	
		// A null list is logged and the current pages are kept; a non-null list is stored by
		// reference.
		if (null != pages) {
			this.pages = pages;
		}
		else {
			log.error(strings[20]);
		}
	}

	@Override
	public void addPage(Setting page) {
		if (!isWritable()) {
			throw new UnsupportedOperationException(strings[3]);
		}
		if (null != page) {
			this.pages.add(page);
		}
		else {
			log.error(strings[4]);
		}
	}

	@Override
	public void removePage(Setting page) {
		if (!isWritable()) {
			throw new UnsupportedOperationException(strings[24]);
		}
		// Removes by equals; a page not in the list leaves it unchanged.
		this.pages.remove(page);
	}

	@Override
	public void removePageAt(int index) {
		if (!isWritable()) {
			throw new UnsupportedOperationException(strings[5]);
		}
		// findPage returns null for a setting owned by another configuration, and in that case
		// removePage is given null.
		this.removePage(findPage(index));
	}

	@Override
	public Setting findPage(int originalId) {
		Setting page = holder.getSite().getSetting(originalId);
		// Compares by identity at this level, so an equal but separate configuration object does
		// not count.
		if (page.getConfiguration(this.getLevel()) == this) {
			return page;
		}
		return null;
	}

	@Override
	public List<Setting> findPages() {
		List<Setting> list = new ArrayList<Setting>();
		// Scans every setting of the site; the result is a new list in iteration order, empty when
		// nothing matches.
		Iterator<?> iterator = holder.getSite().getSettings().iterator();
		while (iterator.hasNext()) {
			Setting board = (Setting) iterator.next();
			if (board.getConfiguration(this.getLevel()) == this) {
				list.add(board);
			}
		}
		return list;
	}
	
	@Override
	public void setOwner(ChildElement owner) {
		if (!isWritable()) {
			throw new UnsupportedOperationException(strings[23]);
		}
		if (null != owner) {
			this.owner = owner;
		}
		else {
			log.error(strings[22]);
		}
	}
	
	@Override
	public ChildElement getOwner() {
		// Writable instances return the stored owner; others resolve it from the site by configId
		// each time.
		return (isWritable()) ? owner : holder.getSite().getChildElement(this.getConfigId());
	}
	
	@Override
	public void clearPages() {
		if (!isWritable()) {
			throw new UnsupportedOperationException(strings[19]);
		}
		// Clears the owner as well as the pages, leaving the entry detached.
		this.owner = null;
		this.pages.clear();
	}
	
	@Override
	public Object getData() {
		// Goes through copy, so it throws for writable instances.
		return this.copy();
	}

	protected static final String SHARED_STRING_01;
	protected static final String SHARED_STRING_02;
	protected static final String SHARED_STRING_03;
	protected static final String SHARED_STRING_04;
	protected static final String SHARED_STRING_05;
	protected static final String SHARED_STRING_06;
	protected static final String SHARED_STRING_07;
	protected static final String SHARED_STRING_08;
	protected static final String SHARED_STRING_09;
	protected static final String SHARED_STRING_10;
	protected static final String SHARED_STRING_11;
	protected static final String SHARED_STRING_12;
	protected static final String SHARED_STRING_13;
	protected static final String SHARED_STRING_14;
	protected static final String SHARED_STRING_15;
	protected static final String SHARED_STRING_16;
	protected static final String SHARED_STRING_17;
	protected static final String SHARED_STRING_18;
	protected static final String SHARED_STRING_19;

	/**
	 * Table of 37 entries filled once at class load; the methods above index it from 0 to 36.
	 */
	private static final String[] strings;

	static {
		SHARED_STRING_15 = decode("");
		SHARED_STRING_12 = decode("");
		SHARED_STRING_05 = decode("");
		SHARED_STRING_13 = decode("");
		SHARED_STRING_04 = decode("");
		SHARED_STRING_17 = decode("");
		SHARED_STRING_03 = decode("");
		SHARED_STRING_18 = decode("");
		SHARED_STRING_01 = decode("");
		SHARED_STRING_09 = decode("");
		SHARED_STRING_07 = decode("");
		SHARED_STRING_11 = decode("");
		SHARED_STRING_06 = decode("");
		SHARED_STRING_19 = decode("");
		SHARED_STRING_02 = decode("");
		SHARED_STRING_08 = decode("");
		SHARED_STRING_14 = decode("");
		SHARED_STRING_16 = decode("");
		SHARED_STRING_10 = decode("");
		strings = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode("")
		};
	}

	/** Decodes a string by XOR-ing each character with a rotating five-value key. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The key cycles every five characters by position; for example, index 7 gives 7 % 5 =
			// 2 and key 114.
			switch (index % 5) {
			case 0:
				key = 96;
				break;
			case 1:
				key = 34;
				break;
			case 2:
				key = 114;
				break;
			case 3:
				key = 47;
				break;
			default:
				key = 20;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning returns the pooled instance, so equal results share one object.
		return new String(chars).intern();
	}

}
