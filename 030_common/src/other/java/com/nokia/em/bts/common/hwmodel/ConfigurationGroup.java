package com.nokia.em.bts.common.hwmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <code>ConfigurationGroup</code> describes a group of {@link HwItem} objects with a common name, index and label.
 */
public class ConfigurationGroup {
    /*
     * The name of the group.
     */
	private String name;
    
    /**
     * The hw site the items in this group belong to
     */
    protected CellHwModel site;

    /*
     * The items this configuration group comprises.
     */
    protected List<HwItem> items;

    /*
     * Optional parent item of this group; its per-key values override the default values.
     */
    protected HwItem parent;

    /*
     * The index (power) of this configuration group. Initially the highest priority of the selectable items.
     */
    protected int index;

    /*
     * The minimum slot index of the group.
     */
    private int minCount;
    
    /*
     * The maximum count of the group, taken from the measurements or the items.
     */
    private int maxCount;
    
    /*
     * The default base value.
     */
    private double baseValue;
    
    /*
     * The default extra value.
     */
    private double extraValue;

    /*
     * Enabled status of this group.
     */
    private boolean enabled;

    /*
     * Label for the configuration group.
     */
    protected String label;

    private Map<String, IntPair> overrides;
    
    private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			strings[n] = decode(encoded[n]);
		}
	}

	/**
	 * Reverses the XOR encoding of the string table.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
			case 0:
				key = 5;
				break;
			case 1:
				key = 112;
				break;
			case 2:
				key = 55;
				break;
			case 3:
				key = 22;
				break;
			default:
				key = 16;
				break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	/*
	 * ============================================================================================== Constructors
	 * ============================================================================================== ==============================================================================================
	 * ============================================================================================ ==============================================================================================
	 * ============================================================================================
	 */

	/**
	 * Constructs a configuration group without a parent.
	 * 
	 * @param enabled
	 *            enabled status of the group
	 * @param baseValue
	 *            default base value
	 * @param extraValue
	 *            default extra value
	 * @param site
	 *            hw site the items in this group belong to
	 * @param name
	 *            name of the group
	 * @param items
	 *            items of the group
	 */
	public ConfigurationGroup(boolean enabled, double baseValue, double extraValue, CellHwModel site, String name, List<? extends HwItem> items) {
		this.baseValue = baseValue;
		this.extraValue = extraValue;
		this.name = name;
		this.site = site;
		this.items = new ArrayList<HwItem>(5);
		this.items.addAll(items);
		this.enabled = enabled;

		this.maxCount = findMaxCount();
		this.index = findMaxPriority();
		this.minCount = findMinIndex();
		this.label = buildLabel();

		refreshNames();
	}

	/**
	 * Constructs a configuration group with a parent.
	 * 
	 * @param enabled
	 *            enabled status of the group
	 * @param baseValue
	 *            default base value
	 * @param extraValue
	 *            default extra value
	 * @param site
	 *            hw site the items in this group belong to
	 * @param name
	 *            name of the group
	 * @param items
	 *            items of the group
	 * @param parent
	 *            the parent {@link HwItem} of this configuration group.
	 */
	public ConfigurationGroup(boolean enabled, double baseValue, double extraValue, CellHwModel site, String name, List<? extends HwItem> items,
			HwItem parent) {
		this.baseValue = baseValue;
		this.extraValue = extraValue;
		this.name = name;
		this.site = site;
		this.parent = parent;
		this.items = new ArrayList<HwItem>(5);
		this.items.addAll(items);
		this.enabled = enabled;

		this.maxCount = findMaxCount();
		this.index = findMaxPriority();
		this.minCount = findMinIndex();
		this.label = buildLabel();

		refreshNames();
	}
	
	/*
	 * ============================================================================================== Queries
	 * ============================================================================================== ==============================================================================================
	 * ============================================================================================ ==============================================================================================
	 * ============================================================================================
	 */
	public double getBaseValue(){
    	 return baseValue;
     }
	
	public double getExtraValue(){
	    return extraValue;
     }
	
	public double getBaseValueFor(String key){
		if(parent==null)
			return getBaseValue();
		Map<String, Double> maps = parent.getBaseValues();
		return maps.get(key)==null?getBaseValue():maps.get(key);
     }
	
	public double getExtraValueFor(String key){
		if(parent==null)
			return getExtraValue();
		Map<String, Double> maps = parent.getExtraValues();
		return maps.get(key)==null?getExtraValue():maps.get(key);
	}
	
	/**
	 * Gets the name of the group.
	 */
	public String getName() {
		return name;
	}
	
	public HwItem getParent(){
		return parent;
	}
	
	/**
	 * Sets a name for the group and passes it on to the selectable items.
	 */
	public void setName(String name) {
		this.name = name;
		refreshNames();
	}
	
	/**
	 * Refresh the names of the underlying items to mirror the group name.
	 */
	private void refreshNames() {
		for (HwItem item : getSelectableItems()) {
			item.getCell().setName(getName());
		}
	}

	/**
	 * Finds the minimum slot index of the selectable items, or -1 if none has a slot.
	 */
	private int findMinIndex() {
		int min = -1;
		for (Slot slot : collectIndexes()) {
			int m = slot.getIndex();
			if (min == -1) {
				min = m;
			}
			if (m < min) {
				min = m;
			}
		}

		return min;
	}

	/**
	 * Gets the index of this group.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * The offset of this group; always 0.
	 */
	public int getOffset() {
		return 0;
	}

	/**
	 * The maximum count of this group.
	 */
	public int getMaxCount() {
		return maxCount;
	}

	/**
	 * The minimum index of this group.
	 */
	public int getMinCount() {
		return minCount;
	}

	/**
	 * Informs if this group is enabled.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Gets the label of this group.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Informs if any of the selectable items in this group is contained in <code>items</code>.
	 */
	public boolean containsAny(Set<? extends HwItem> items) {
		for (HwItem i : getSelectableItems()) {
			for (HwItem i2 : items) {
				if (i.equals(i2)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Informs if <code>item</code> is to be considered as the <i>parent</i> of this group.
	 */
	public boolean isParent(HwItem item) {
		if (parent == null) {
			return false;
		}
		return parent.equals(item);
	}

	/*
	 * ============================================================================================== Hooks
	 * ============================================================================================== ==============================================================================================
	 * ============================================================================================ ==============================================================================================
	 * ============================================================================================
	 */

	/**
	 * Builds a label from the site label, the index range and, if enabled, the primary item's cell.
	 */
	protected String buildLabel() {
		StringBuffer sb = new StringBuffer(items.size() * 12);
		if (site != null) {
			sb.append(buildSiteLabel());


			if (getIndex() <= getMaxCount()) {
				sb.append(strings[2]);
				sb.append(getIndex());
				sb.append(strings[3]);
				sb.append(getMaxCount());
				sb.append("");
			}
			
			if( isEnabled()){
				HwItem primary = findPrimary(site);
				if(primary != null){
					HwCell unit = primary.getCell();
					sb.append(strings[1]);
					sb.append(unit.getName());
					sb.append(strings[0]);
					sb.append(getOffset());
					sb.append(strings[4]);
					sb.append(getMinCount());
					sb.append("");
				}
			}



		}
		return sb.toString();
	}
	
	/**
	 * Forms a label for the hw site: from all its items if pending, otherwise from the primary item
	 */
	protected String buildSiteLabel(){
		StringBuilder sb = new StringBuilder();
		if(site.isPending()){
			List<HwItem> items = site.getItemsCopy();
			Collections.sort(items);
			for (HwItem item : items) {
				sb.append(item);
				sb.append(strings[5]);
			}
			return sb.toString().replaceFirst(strings[6], "").replace("", " ");
		}else{
			HwItem primary = findPrimary(site);
			if(primary != null)
				return primary.toString().replace("", " ");
		}
		return "";
	}
	
	/**
	 * Finds the maximum number of powers that can be supported.
	 * 
	 * @return max number of powers that can be supported.
	 */
	private int findMaxCount() {
		int min = -1;
		for (HwItem item : getSelectableItems()) {
			Measurement cap = getMeasurement(item);
			if (isValid(cap)) {
				int maxCount = cap.getMaxCount();
				if (min == -1 && (maxCount > 0)) {
					min = maxCount;
				}
				if (maxCount > 0) {
					min = Math.min(min, maxCount);
				}
			} else {
				int maxCount = item.getMaxCount();
				if (min == -1 && (maxCount > 0)) {
					min = maxCount;
				}
				if (maxCount > 0) {
					min = Math.min(min, maxCount);
				}
			}
		}
		return (min == -1) ? 0 : min;
	}

	public int findIndexFor(HwItem item) {
		int min = -1;
		Measurement cap = getMeasurement(item);
		if(item.isSelectable() && cap.getValue() != -1)
		{
			if (isValid(cap)) {
				int maxCount = cap.getMaxCount();
				if (maxCount <= 0)
					return min;
				min = maxCount;
				return min;
			}
			int mi = cap.getMinCount();
			if(mi > 0)
				min = mi;
		}
		return min;
	}
	
	protected boolean isValid(Measurement mesurement) {
		double value = mesurement.getValue()	;
		Spectrum spectrum = mesurement.getOwner().getSpectrum();
		double noise = spectrum.getNoiseLevel();
		
		Double doub = Double.valueOf(Option.normalize(value));
		return (value > -1 && !(doub.doubleValue() < noise));

	}

	/**
	 * Finds the maximum computed ordering number from the group.
	 * 
	 * @see HwItem#getPriority()
	 */
	protected int findMaxPriority() {
		int max = -1;
		for (HwItem item : getSelectableItems()) {
			int priority = item.getPriority();
			if (max == -1 && (priority > 0)) {
				max = priority;
			}
			if (priority > 0) {
				max = Math.max(max, priority);
			}
		}
		return (max == -1) ? 0 : max;
	}

	/*
	 * ============================================================================================== Wrapper Methods
	 * ============================================================================================== ==============================================================================================
	 * ============================================================================================ ==============================================================================================
	 * ============================================================================================
	 */

	/**
	 * Gets the measurement of <code>item</code>. Delegates straight to {@link HwItem}.
	 */
	protected Measurement getMeasurement(HwItem item) {
		return item.getMeasurement();
	}

	/**
	 * Finds the primary {@link HwItem} of the site.
	 * 
	 * @param site
	 *            from which to find the item.
	 */
	protected HwItem findPrimary(CellHwModel site) {
		return site.getPrimaryItem();
	}

	/*
	 * ============================================================================================== Selectable Items.
	 * ============================================================================================== ==============================================================================================
	 * ============================================================================================ ==============================================================================================
	 * ============================================================================================
	 */

	/**
	 * Gets the selectable items of this group.
	 * 
	 * @return the items for which {@link HwItem#isSelectable()} holds.
	 */
	public Set<? extends HwItem> getSelectableItems() {
		Set<HwItem> selectable = new HashSet<HwItem>(items.size());
		for (int i = 0; i < items.size(); i++) {
			HwItem item = (HwItem) items.get(i);
			if (!(item instanceof HwItem)) {
				continue;
			}
			// check if selectable
			if (item.isSelectable()) {
				selectable.add(item);
			}
		}
		return selectable;
	}

	/**
	 * Gathers the slots of the selectable items.
	 */
	public Set<Slot> collectIndexes() {
		Set<? extends HwItem> selectable = getSelectableItems();
		Set<Slot> indexes = new HashSet<Slot>(selectable.size());
		if (selectable != null) {
			for (HwItem item : selectable) {
				if (item.hasSlot()) {
					indexes.add(item.getSlot());
				}
			}
		}
		return indexes;
	}

	/*
	 * ============================================================================================== Index and Overrides
	 * ============================================================================================== ==============================================================================================
	 * ============================================================================================ ==============================================================================================
	 * ============================================================================================
	 */

	/**
	 * Sets the index of the group and rebuilds the label.
	 */
	public void setIndex(int index) {
		this.index = index;
		this.label = buildLabel();
	}

	/**
	 * Informs the group about an override in powering.
	 * 
	 * @param overrides
	 */
	public void setOverrides(Map<String, IntPair> overrides) {
		this.overrides = overrides;
		this.label = buildLabel();
	}

	/**
	 * Gets the configured overrides.
	 */
	public Map<String, IntPair> getOverrides() {
		return overrides;
	}

	/**
	 * An integer pair.
	 */
	public static class IntPair {
		private int first;
		private int second;

		public IntPair(int pair) {
			this.first = pair;
			this.second = pair;
		}

		public IntPair(int first, int second) {
			this.first = first;
			this.second = second;
		}

		public int getFirst() {
			return first;
		}

		public void setFirst(int first) {
			this.first = first;
		}

		public int getSecond() {
			return second;
		}

		public void setSecond(int second) {
			this.second = second;
		}
	}
	
}
