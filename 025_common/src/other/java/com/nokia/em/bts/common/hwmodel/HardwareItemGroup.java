/*
 * Groups a list of child nodes that belong to one cell. From the active children only, it
 * precomputes a minimum level, a maximum level (kept as the current level), a minimum key rank and
 * a text summary. Weight and limit fall back to the group's own values unless an owner node gives
 * a per-card-type override. Renaming pushes the group name into every active child's antenna
 * parameters, and setLevel and setRanges rebuild the summary.
 */
package com.nokia.em.bts.common.hwmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HardwareItemGroup {

    private static final String[] LABELS = labels();

    /**
     * A mutable pair of int bounds, with no check that low is at most high. The one-argument form
     * sets both bounds to the same value, so Range(3) spans 3 to 3.
     */
    public static class Range {

        private int low;
        private int high;

        public Range(int loHi) {
            low = loHi;
            high = loHi;
        }

        public Range(int low, int high) {
            this.low = low;
            this.high = high;
        }

        public int getLow() {
            return low;
        }

        public void setLow(final int low) {
            this.low = low;
        }

        public int getHigh() {
            return high;
        }

        public void setHigh(final int high) {
            this.high = high;
        }
    }
    protected AbstractCell site;
    protected RamlGroupNode owner;
    protected String summary;
    protected int level;
    /**
     * A new list filled from the constructor argument, so later changes to the caller's list leave
     * the group unchanged. It may hold inactive nodes, which getActiveChildren filters out for the
     * level, rank, name and membership checks.
     */
    protected List<RamlGroupNode> children;
    private double weight;
    private double limit;
    private String name;
    private int minLevel;
    private int minRank;
    private boolean enabled;
    private Map<String, Range> ranges;

    /**
     * Leaves owner null, so getWeightFor and getLimitFor always return the group's own values and
     * isOwnedBy always returns false.
     */
    public HardwareItemGroup(boolean enabled, double weight,
                             double limit,
                             AbstractCell site,
                             String name,
                             List<? extends RamlGroupNode> childs) {
        this.weight = weight;
        this.limit = limit;
        this.name = name;
        this.site = site;
        this.children = new ArrayList<RamlGroupNode>(5);
        this.children.addAll(childs);
        this.enabled = enabled;
        // These three must run before buildSummary, which prints level, minLevel and minRank.
        // refreshNames needs name to be set already.
        minLevel = computeMinLevel();
        level = computeMaxLevel();
        minRank = computeMinRank();
        summary = buildSummary();
        refreshNames();

    }

    public HardwareItemGroup(boolean enabled, double weight,
                             double limit,
                             AbstractCell site,
                             String name,
                             List<? extends RamlGroupNode> childs,
                             RamlGroupNode owner) {
        this.weight = weight;
        this.limit = limit;
        this.name = name;
        this.site = site;
        this.owner = owner;
        this.children = new ArrayList<RamlGroupNode>(5);
        this.children.addAll(childs);
        this.enabled = enabled;
        // Same order as the other constructor; here owner is set first so the overrides apply.
        minLevel = computeMinLevel();
        level = computeMaxLevel();
        minRank = computeMinRank();
        summary = buildSummary();
        refreshNames();

    }

    public double getWeight() {
        return weight;
    }

    public double getLimit() {
        return limit;
    }

    /**
     * Reads the card type from the owner's weight map. It falls back to the group weight when
     * there is no owner or the map has no entry. For example, with owner weights {A=2.0} and group
     * weight 1.0, A gives 2.0 and B gives 1.0.
     */
    public double getWeightFor(String cardType) {
        double result = 0;
        if (owner == null) {
            result = this.getWeight();
        } else {
        	Map<String, Double> weights = owner.getWeights();
            result = (weights.get(cardType) == null ? this.getWeight() : weights.get(cardType));
        }
        return result;
    }

    /**
     * Same fallback rule as getWeightFor, applied to the owner's limit map.
     */
    public double getLimitFor(String cardType) {
        double result = 0;
        if (owner == null) {
            result = this.getLimit();
        } else {
        	Map<String, Double> limits = owner.getLimits();
            result = (limits.get(cardType) == null ? this.getLimit() : limits.get(cardType));
        }
        return result;
    }

    public String getName() {
        return name;
    }

    public RamlGroupNode getOwner() {
        return owner;
    }

    public void setName(String name) {
        this.name = name;
        refreshNames();
    }

    /**
     * Runs from both constructors and from setName, so each active child carries the current group
     * name; inactive children keep their earlier name.
     */
    private void refreshNames() {
        for (RamlGroupNode c : getActiveChildren()) {
            c.getAntennaParams().setGroupName(getName());
        }
    }

    /**
     * Takes the smallest rank among the active children's keys, using -1 as the "none seen" seed.
     * Ranks {4, 2, 7} give 2, and an empty key set gives -1. A key rank of -1 can be overwritten
     * by a later key, because it matches the seed.
     */
    private int computeMinRank() {
        int result = -1;
        Set<UnitKey> keys = collectKeys();
        for (UnitKey single : keys) {
			int val = single.getRank();
			if (result == -1) {
				result = val;
				continue;
			}
			if (val < result) {
				result = val;
			}
        }
        return result;
    }

    public int getLevel() {
        return level;
    }

    public int getBaseOffset() {
        return 0;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public int getMinRank() {
        return minRank;
    }

    public boolean isFlagged() {
        return enabled;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Requires a raw value above -1 and a normalized value at or above the minimum threshold. A
     * value equal to the threshold passes.
     */
    protected boolean meetsThreshold(UnitMetrics metrics) {
        double value = metrics.getValue();
        double threshold = metrics.getParameters().getThresholds().getMinimum();
        double normalized = Double.valueOf(MetricsUtil.normalize(value));
        return value > -1 && !(normalized < threshold);
    }

    public boolean isOwnedBy(RamlGroupNode unit) {
        if (owner != null) {
            return owner.equals(unit);
        } else {
            return false;
        }
    }

    /**
     * Compares every active child with every element using equals and stops at the first match.
     * Inactive children never count, and an empty set gives false.
     */
    public boolean containsAny(Set<? extends RamlGroupNode> send) {
		for (RamlGroupNode child : getActiveChildren()) {
			for (RamlGroupNode unit : send) {
				if (child.equals(unit)) {
					return true;
				}
			}
		}
        return false;
    }

    /**
     * Returns -1 for an inactive unit or a raw value of -1. Otherwise it returns the launch rank
     * when the threshold is met and the return rank when it is not, each only if positive, else
     * -1. For example, a met threshold with launch rank 0 gives -1, not the return rank. Metrics
     * are read before the active check, so unit must not be null.
     */
    public int getRankOf(RamlGroupNode unit) {
        int result = -1;
        UnitMetrics measurings = getMetricsOf(unit);
        if (unit.isActive() && measurings.getValue() != -1) {
            if (meetsThreshold(measurings)) {
                int launchRank = measurings.getLaunchRank();
                if (launchRank > 0) {
                    result = launchRank;
                }
                return result;
            }
            int returnRank = measurings.getReturnRank();
            if (returnRank > 0) {
                result = returnRank;
            }
        } else {
            return result;
        }
        return result;
    }

    /**
     * Starts from the path. It adds the level pair only when the current level is at or below the
     * minimum level. It adds the antenna label, base offset and minimum rank only for flagged
     * groups whose cell has an active unit. With no site the summary is empty.
     */
    protected String buildSummary() {
        StringBuffer sb = new StringBuffer(children.size() * 12);
        if (site != null) {
            sb.append(buildPath());
            if (getLevel() <= getMinLevel()) {
                sb.append(LABELS[2]);
                sb.append(getLevel());
                sb.append(LABELS[3]);
                sb.append(getMinLevel());
                sb.append("");
            }
            if (isFlagged()) {
                RamlGroupNode rx = findOwner(site);
                if (rx != null) {
                    AntennaParams radioParams = rx.getAntennaParams();
                    sb.append(LABELS[5]);
                    sb.append(radioParams.getLabel());
                    sb.append(LABELS[4]);
                    sb.append(getBaseOffset());
                    sb.append(LABELS[6]);
                    sb.append(getMinRank());
                    sb.append("");
                }
            }
        }

        return sb.toString();
    }

    /**
     * With a secondary type, it sorts the list returned by getUnits in place (active units or not)
     * and appends each unit plus a separator label, then strips the first separator match.
     * Otherwise it uses only the site's active unit, or an empty string when there is none.
     */
    protected String buildPath() {
        StringBuilder sb = new StringBuilder();
        if (site.hasSecondaryType()) {
            List<RamlGroupNode> l = site.getUnits();
            Collections.sort(l);
            for (RamlGroupNode u : l) {

                sb.append(u);
                sb.append(LABELS[1]);
            }
            return sb.toString().replaceFirst(LABELS[0], "").replace("", " ");
        } else {
            RamlGroupNode r = findOwner(site);
            if (r != null) {
                return r.toString().replace("", " ");
            } else {
                return "";
            }
        }
    }

    /**
     * Finds the smallest positive rank over the active children; ranks of 0 or below are ignored.
     * Ranks {3, 0, 5} give 3, and when no rank is positive the result becomes 0.
     */
    private int computeMinLevel() {
        int result = -1;
        Set<? extends RamlGroupNode> actives = getActiveChildren();
        for (RamlGroupNode rx : actives) {
			UnitMetrics measurings = getMetricsOf(rx);
			// a unit meeting the threshold is ranked by its launch rank only
			if (meetsThreshold(measurings)) {
				int launchRank = measurings.getLaunchRank();
				if (result == -1 && launchRank > 0) {
					result = launchRank;
					continue;
				}
				if (launchRank > 0) {
					result = Math.min(result, launchRank);
				}
				continue;
			}
			// A unit below the threshold contributes the node's default rank, not the metrics'
			// return rank that getRankOf uses.
			int returnRank = rx.getDefaultRank();
			if (result == -1 && returnRank > 0) {
				result = returnRank;
				continue;
			}
			if (returnRank > 0) {
				result = Math.min(result, returnRank);
			}
        }
        if (result == -1) {
            result = 0;
        }

        return result;
    }

    /**
     * Finds the largest positive index among the active children, or 0 when none is positive.
     * Indexes {2, 5, 0} give 5.
     */
    protected int computeMaxLevel() {
        int result = -1;
        Set<? extends RamlGroupNode> actives = getActiveChildren();
        for (RamlGroupNode rx : actives) {
			int idx = rx.getIndex();
			if (result == -1 && idx > 0) {
				result = idx;
				continue;
			}
			if (idx > 0) {
				result = Math.max(result, idx);
			}
        }
        if (result == -1) {
            result = 0;
        }

        return result;
    }

    protected UnitMetrics getMetricsOf(RamlGroupNode rx) {
        return rx.getMetrics();
    }

    protected RamlGroupNode findOwner(AbstractCell cell) {
        return cell.findActiveUnit();
    }

    /**
     * Builds a new HashSet on every call, so iteration order does not follow list order and equal
     * nodes collapse. The instanceof test also drops null entries.
     */
    public Set<? extends RamlGroupNode> getActiveChildren() {
        Set<RamlGroupNode> actives = new HashSet<RamlGroupNode>(children.size());
        for (int i = 0; i < children.size(); ++i) {
            Object obj = children.get(i);
            if (obj instanceof RamlGroupNode) {
                RamlGroupNode rx = (RamlGroupNode) obj;
                if (rx.isActive()) {
                    actives.add(rx);
                }
            }
        }

        return actives;
    }

    /**
     * Only active children that report a key contribute, and equal keys collapse into one entry.
     */
    public Set<UnitKey> collectKeys() {
        Set<? extends RamlGroupNode> actives = getActiveChildren();
        Set<UnitKey> results = new HashSet<UnitKey>(actives.size());
        if (actives != null) {
            for (RamlGroupNode fbus : actives) {
                if (fbus.hasKey()) {
                    results.add(fbus.getKey());
                }
			}
		}
        return results;
    }

    /**
     * Overrides the computed maximum level and rebuilds the summary, so the level pair may appear
     * or disappear.
     */
    public void setLevel(int level) {
        this.level = level;
        this.summary = buildSummary();
    }

    /**
     * Stores the caller's map itself, so later changes to it show through getRanges.
     */
    public void setRanges(Map<String, Range> ranges) {
        this.ranges = ranges;
        this.summary = buildSummary();
    }

    public Map<String, Range> getRanges() {
        return ranges;
    }

   /**
    * Constant strings table
    */
   private static final String[] labels() {
      return new String[] { "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            ""
                          };
   }

}
