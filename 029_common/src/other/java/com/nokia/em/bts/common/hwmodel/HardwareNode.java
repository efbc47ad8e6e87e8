/*
 * Models one hardware grouping inside a cell, built from a list of antenna entries of which only
 * the active ones take part in the derived values. The constructors copy the members and then
 * compute the minimum level, maximum level and minimum counter code once, and only then build the
 * description text, because the description reads those values. Per-key base and limit values come
 * from the parent entry's maps and fall back to the node's own values. Renaming pushes the name
 * down as the label of every active member's unit.
 */
package com.nokia.em.bts.common.hwmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HardwareNode {

	/**
	 * Mutable pair of bounds; neither constructor nor setter checks that min is not above max.
	 */
	public static class Range {
		private int min;
		private int max;

		public Range(int min, int max) {
			this.min = min;
			this.max = max;
		}

		/**
		 * Degenerate range where min and max are both the given value.
		 */
		public Range(int value) {
			this.min = value;
			this.max = value;
		}

		public int getMin() {
			return min;
		}

		public void setMin(int min) {
			this.min = min;
		}

		public int getMax() {
			return max;
		}

		public void setMax(int max) {
			this.max = max;
		}

	}

	/**
	 * Fallbacks used by getBaseValueFor and getLimitValueFor when there is no parent or the
	 * parent's map has no entry for a key.
	 */
	private double baseValue;
	private double limitValue;
	private String name;
	/**
	 * Computed once in the constructor; later changes to members' state are not picked up, and
	 * only maxLevel can be replaced, through setMaxLevel.
	 */
	private int minLevel;
	private int minCode;

	private boolean enabled;

	protected AntennaEntry parent;

	protected String description;
	protected int maxLevel;
	protected List<AntennaEntry> members;
	protected Cell context;
	private Map<String, Range> rangeMap;
	

	/**
	 * Members must be copied before the compute calls, because those iterate the active members;
	 * the description comes after them because it reads the computed levels and code. Leaves
	 * parent null, so per-key lookups use the node's own values.
	 */
	public HardwareNode(boolean enabled, double aBaseValue, double aLimitValue,
			Cell context, String name, List<? extends AntennaEntry> mlist) {
		baseValue = aBaseValue;
		limitValue = aLimitValue;
		this.name = name;
		this.context = context;
		members = new ArrayList<AntennaEntry>(5);
		// Copies into a list owned by this node, so later changes to the caller's list do not
		// affect it.
		members.addAll(mlist);
		
		this.enabled = enabled;
		
		minLevel = computeMinLevel();
		maxLevel = computeMaxLevel();
		minCode = computeMinCode();
		
		description = buildDescription();		
		propagateName();
	}

	/**
	 * Same order of steps as the other constructor, with the parent set before anything reads it.
	 */
	public HardwareNode(boolean enabled, double aBaseValue, double aLimitValue,
			Cell context, String name, List<? extends AntennaEntry> mlist,
			AntennaEntry parent2) {
		baseValue = aBaseValue;
		limitValue = aLimitValue;
		this.name = name;
		this.context = context;
		this.parent = parent2;
		members = new ArrayList<AntennaEntry>(5);
		members.addAll(mlist);		
		
		this.enabled = enabled;
		
		minLevel = computeMinLevel();
		maxLevel = computeMaxLevel();
		minCode = computeMinCode();
		
		description = buildDescription();		
		propagateName();
	}

	public double getBaseValue() {
		return baseValue;
	}

	public double getLimitValue() {
		return limitValue;
	}

	/**
	 * Looks the key up in the parent's base-value map; a missing key or a null mapping falls back
	 * to the node's base value.
	 */
	public double getBaseValueFor(String key) {
		if (parent == null)
			return getBaseValue();
		Map<String, Double> bmap = parent.getBaseValues();

		return bmap.get(key) == null ? getBaseValue() : bmap.get(key);

	}

	public double getLimitValueFor(String key) {
		if (parent == null)
			return getLimitValue();
		Map<String, Double> lmap = parent.getLimitValues();
		return lmap.get(key) == null ? getLimitValue() : lmap.get(key);
	}

	public String getName() {
		return name;
	}

	public AntennaEntry getParent() {
		return parent;
	}

	/**
	 * Re-propagates so the active members' unit labels follow the new name.
	 */
	public void setName(String name) {
		this.name = name;
		propagateName();
	}

	private void propagateName() {
		for (AntennaEntry member : getActiveMembers()) {
			member.getUnit().setLabel(getName());
		}
	}

	/**
	 * Smallest counter value among the active keys, or -1 when no active member is counted; counts
	 * 7, 3 and 9 give 3.
	 */
	private int computeMinCode() {
		int result = -1;
		for (Counter count : getActiveKeys()) {
			int mc = count.getCount();
			if (result == -1)
				result = mc;
			else if (mc < result)
				result = mc;				
		}
		return result;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public int getOffset() {
		return 0;
	}

	public int getMinLevel() {
		return minLevel;
	}

	public int getMinCode() {
		return minCode;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * True as soon as any active member equals any element of outer; an empty set or no active
	 * members gives false.
	 */
	public boolean overlapsWith(Set<? extends AntennaEntry> outer) {
		for (AntennaEntry inner : getActiveMembers()) {
			for (AntennaEntry member : outer)
				if (inner.equals(member))
					return true;
		}
		return false;
	}

	public boolean isParent(AntennaEntry candidate) {
		if (parent == null)
			return false;
		return parent.equals(candidate);
	}

	/**
	 * With a null context the result is empty. Otherwise it is the label prefix, then the level
	 * part, then the root unit's label, offset and minimum code.
	 */
	protected String buildDescription() {
		StringBuffer result = new StringBuffer(members.size() * 12);
		if (context != null) {
			result.append(buildLabelPrefix());
			// The level part is written only when the maximum level is not above the minimum
			// level.
			if (getMaxLevel() > getMinLevel())
				;
			else
				result.append(__(3)).append(getMaxLevel()).append(__(6))
						.append(getMinLevel()).append("");
			// The root part is added only for enabled nodes that have a root in the context.
			if (isEnabled() ) {
				AntennaEntry rootunit = findRoot(context);
				if (rootunit != null) {
					HardwareUnit unit = rootunit.getUnit();
					result.append(__(2)).append(unit.getLabel())
							.append(__(5)).append(getOffset()).append(
									__(4)).append(getMinCode()).append("");
				}
			}
		}
		return result.toString();
	}

	/**
	 * Needs a non-null context; for a shared, supported context it joins all of the context's
	 * units, otherwise it uses the root entry, or empty text when there is no root.
	 */
	protected String buildLabelPrefix() {
		StringBuilder csb = new StringBuilder();
		if (context.isSharedAndSupported()) {
			List<AntennaEntry> candidates = context.getUnits();
			// Sorts the list returned by the context in place, using the entries' natural order,
			// so the joined prefix comes out in a fixed order.
			Collections.sort(candidates);
			for (AntennaEntry m : candidates){
				csb.append(m).append(__(0));
			}
			
			return csb.toString()
					.replaceFirst(__(1),"")
					.replace("",	" ");
		}

		AntennaEntry root = findRoot(context);
		if (root != null) {
			return root.toString().replace("", " ");
		}
		return "";
	}

	/**
	 * Smallest positive level among active members: the metrics' max level when the metrics are
	 * usable, else the member's default level. Levels 0, 4 and 2 give 2; zero and negative values
	 * are skipped.
	 */
	private int computeMinLevel() {
		int result = -1;
		for (AntennaEntry mem : getActiveMembers()) {
			RamlElement metrics = getMetricsOf(mem);

			if (isUsable(metrics)) {
				int mlevel = metrics.getMaxLevel();
				if (result == -1 && mlevel > 0)
					result = mlevel;
				else if (mlevel > 0)
					result = Math.min(result, mlevel);
				continue;
			}
			
			// without usable metrics the member's default level counts
			int uc = mem.getDefaultLevel();
			if (result == -1 && uc > 0)
				result = uc;
			else if (uc > 0)
				result = Math.min(result, uc);					
		}
		
		// No positive level found is reported as 0, not -1.
		result = result == -1 ? 0 : result;
		return result;
	}

	/**
	 * Returns -1 for an inactive member or one whose metrics value is -1. Usable metrics give
	 * their positive max level, or -1; otherwise the metrics offset is used when it is positive.
	 */
	public int getLevelFor(AntennaEntry member) {
		int result = -1;

		RamlElement metrics = getMetricsOf(member);
		if (!member.isActive() || metrics.getValue() == -1)
			return result;

		if (isUsable(metrics)) {
			int mlevel = metrics.getMaxLevel();
			if (mlevel > 0)
				return mlevel;
			return result;
		}

		int uc = metrics.getOffset();
		if (uc > 0)
			result = uc;

		return result;
	}

	/**
	 * Usable means the raw value is above -1 and its normalized level is not below the minimum
	 * value in the owner's settings.
	 */
	protected boolean isUsable(RamlElement aMetrics) {
		double value = aMetrics.getValue();
		double level = 0.0;
		double offset = aMetrics.getOwner().getSettings().getMinValue();

		level = Double.valueOf(saveLevel.normalize(value));
		if (value > -1 && !(level < offset))
			return true;
		return false;
	}

	/**
	 * Largest positive level among the active members, with 0 when there is none; levels 3, 0 and
	 * 5 give 5.
	 */
	protected int computeMaxLevel() {
		int result = -1;

		for (AntennaEntry mem : getActiveMembers()) {
			int mlevel = mem.getLevel();

			if (result == -1 & mlevel > 0)
				result = mlevel;
			else if (mlevel > 0)
				result = Math.max(result, mlevel);

		}
		
		result= result == -1 ? 0:result;

		return result;
	}

	protected RamlElement getMetricsOf(AntennaEntry mem) {
		return mem.getRamlElement();
	}

	protected AntennaEntry findRoot(Cell aContext) {
		return aContext.getRoot();
		
	}

	/**
	 * Builds a new set on each call, so its order is not fixed and members that are equal collapse
	 * into one.
	 */
	public Set<? extends AntennaEntry> getActiveMembers() {
		Set<AntennaEntry> result = new HashSet<AntennaEntry>(
				members.size());
		for (int i=0; i<members.size(); i++) {
			Object obj = members.get(i);
			if (obj instanceof AntennaEntry){
				AntennaEntry entry = (AntennaEntry)obj;
				if (entry.isActive()){
					result.add((AntennaEntry)obj);
				}
			}
		}
		return result;
	}

	/**
	 * One counter per active member that reports itself counted; equal counters are stored only
	 * once.
	 */
	public Set<Counter> getActiveKeys() {
		Set<? extends AntennaEntry> activeMembers = getActiveMembers();
		Set<Counter> result = new HashSet<Counter>(activeMembers.size());
		
		if (activeMembers != null){
			for (AntennaEntry member: activeMembers){
				if (member.isCounted()){
					result.add((Counter)member.getCounter());
				}
			}
		}
		return result;
	}

	/**
	 * The description is rebuilt because it reads the maximum level.
	 */
	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
		description = buildDescription();
	}

	public void setRangeMap(Map<String, Range> rangeMap) {
		this.rangeMap = rangeMap;
		description = buildDescription();
	}

	public Map<String, Range> getRangeMap() {
		return rangeMap;
	}

	/**
	 * Entries are read only through __, by index 0 to 6.
	 */
	private static final String[] parts;
	static {
		parts = new String[] { "", "", "", "", "", "", "" };
	}

	// XOR-decodes an entry of the string table
	private static String __(int aModifier) {
		String s = parts[aModifier];
		char[] cc = s.toCharArray();
		// The key repeats every five characters, so character i is combined with the key for i %
		// 5.
		for (int i = 0, n = cc.length; i < n; i++) {
			switch (i % 5) {
			case 0:
				cc[i] = (char) (cc[i] ^ '\\');
				break;
			case 1:
			case 2:
				cc[i] = (char) (cc[i] ^ 'K');
				break;
			case 3:
				cc[i] = (char) (cc[i] ^ '\027');
				break;
			case 4:
				cc[i] = (char) (cc[i] ^ '!');
				break;
			}
		}
		// Interned so repeated calls for the same index return the same instance.
		return new String(cc).intern();
	}

}
