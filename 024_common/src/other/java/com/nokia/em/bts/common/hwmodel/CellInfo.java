/*
 * Holds one cell built from a list of carrier units, with levels derived from those units and a
 * description text. The constructor copies the units and computes three values from the units that
 * exist: minLevel from their measurements, level from their own levels and maxLevel from their
 * unit slots. It then builds the description and pushes the cell name to each unit's board model.
 * Per-key base and offset values come from the parent carrier's maps when a parent is set, and
 * from the cell's own values otherwise. setLevel and setRanges rebuild the description after
 * changing state.
 */
package com.nokia.em.bts.common.hwmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Mutable cell descriptor bound to a hardware cell and one
 * or more hardware units
 */
public class CellInfo {
    /** The cell description/tooltip */
    protected String description;
    /** The current cell level */
    protected int level;
    /** The global parent of the cell. Can be null */
    protected Carrier parent;
    /** Level computed from the unit slots of the cell */
    private int maxLevel;
    /** Min. level based on units assigned to the cell */
    private int minLevel;
    /**
     * When true, buildDescription appends the reference unit's available count, getReserved() and
     * maxLevel.
     */
    private boolean valid;
    /**
     * Fallback returned by baseValueFor when there is no parent or the parent's map has no entry
     * for the key.
     */
    private double baseValue;
    /**
     * Fallback for offsetValueFor, used the same way as baseValue.
     */
    private double offsetValue;
    /** Name of the cell. Shared between all its units */
    private String name;
    /** Units that constitute this cell */
    protected List<Carrier> units;
    /** Original cell model */
    protected CellModel cellModel;
    /**
     * Null until setRanges is called; the map is stored as passed in.
     */
    private Map<String, Range> ranges;
    /** Encoded text fragments used when building descriptions */
    private static final String[] TEXTS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Order matters: units are copied before the level computations that read them, and
     * buildDescription runs after the levels it prints are set. parent stays null here, so the
     * per-key lookups always use the cell's own values.
     */
    public CellInfo(boolean valid, double baseValue, double offsetValue, CellModel cellModel, String name, List<? extends Carrier> units) {
        this.baseValue = baseValue;
        this.offsetValue = offsetValue;
        this.name = name;
        this.cellModel = cellModel;
        // Copies the references into a new list, so later changes to the caller's list do not
        // change this cell; 5 is only an initial capacity.
        this.units = new ArrayList<Carrier>(5);
        this.units.addAll(units);
        this.valid = valid;
        minLevel = computeMinLevel();
        // level takes the largest positive unit level, while the maxLevel field takes the smallest
        // unit-slot value.
        level = computeMaxLevel();
        maxLevel = findMinUnitValue();
        description = buildDescription();

        // Runs last, so the board models of the existing units get the name passed to the
        // constructor.
        propagateName();
    }
    
    /**
     * Same steps as the other constructor, but it also stores parent, which baseValueFor,
     * offsetValueFor and isParentOf read.
     */
    public CellInfo(boolean valid, double baseValue, double offsetValue, CellModel cellModel, String name, List<? extends Carrier> units, Carrier parent) {
        this.baseValue = baseValue;
        this.offsetValue = offsetValue;
        this.name = name;
        this.cellModel = cellModel;
        this.parent = parent;
        this.units = new ArrayList<Carrier>(5);
        this.units.addAll(units);
        this.valid = valid;
        minLevel = computeMinLevel();
        level = computeMaxLevel();
        maxLevel = findMinUnitValue();
        description = buildDescription();

        propagateName();
    }

    /** XOR-decodes an encoded text fragment */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public double getBaseValue() {
        return baseValue;
    }

    public double getOffsetValue() {
        return offsetValue;
    }

    /**
     * Return the base value for the given key
     * @param key The parameter key
     * @return The base value
     */
    public double baseValueFor(String key) {
        // Example: with baseValue 1.0 and a parent whose base map holds "k" mapped to 2.0, key "k"
        // gives 2.0 and any other key gives 1.0.
        if (parent == null) {
            return getBaseValue();
        }
        Map<String, Double> p = parent.getBaseValues();

        if (p.get(key) == null) {
            return getBaseValue();
        }

        return p.get(key);
    }
    
    /**
     * Return the offset value for the given key
     */
    public double offsetValueFor(String key) {
        // Same lookup as baseValueFor, but it reads the parent's offset map.
        if (parent == null) {
            return getOffsetValue();
        }
        Map<String, Double> offsetMap = parent.getOffsetValues();

        if (offsetMap.get(key) == null) {
            return getOffsetValue();
        }

        return offsetMap.get(key);
    }
    
    /**
     * @return The current cell name
     */
    public String getName() {
        return name;
    }

    public Carrier getParent() {
        return parent;
    }

    /** Update the cell name */
    public void setName(String name) {
        this.name = name;
        // Pushes the new name to the units at once, so the cell and its units report the same
        // name.
        propagateName();
    }

    /** Set name for all units within the cell */
    private void propagateName() {
        // Only existing units are updated. When BnzUtils.singlePass is set, the loop stops after
        // the first unit in the set's iteration order.
        for (Carrier u : collectUnits()) {
            u.getAvailableUnits().setCellName(getName());
            if (BnzUtils.singlePass) {
                break;
            }
        }
    }
    
    /**
     * Find the minimum value among the unit slots of the cell
     */
    private int findMinUnitValue() {
        // -1 means no slot has been seen yet, and it is the result when no existing unit has a
        // slot. Example: slot values 7, 3 and 5 give 3.
        int min = -1;
        for (UnitSlot e : collectUnitSlots()) {
            int cur = e.refreshIfChanged();
            if (min == -1) {
                min = cur;
                if (BnzUtils.singlePass) {
                    break;
                }
            }
            if (cur < min) {
                min = cur;
            }
            if (BnzUtils.singlePass) {
                break;
            }
        }
        
        return min;
    }

    /**
     * @return The current cell level
     */
    public int getLevel() {
        return level;
    }
    
    /**
     * @return Number of reserved units, always 0 here
     */
    public int getReserved() {
        return 0;
    }
    
    /**
     * @return Minimum cell level based on units assigned to it
     */
    public int getMinLevel() {
        return minLevel;
    }

    /**
     * @return Level computed from the unit slots of the cell
     */
    public int getMaxLevel() {
        return maxLevel; 
    }

    public boolean isValid() {
        return valid;
    }

    public String getDescription() {
        return description;
    }

    /**
     * @return true if any of cell's units are part of given set
     */
    public boolean intersects(Set<? extends Carrier> units) {
        // Matches by equals against each given unit. Units that do not exist never match, because
        // collectUnits drops them. An empty set gives false.
        for (Carrier u : collectUnits()) {
            for (Carrier v : units) {
                if (u.equals(v)) {
                    return true;
                }
                if (BnzUtils.singlePass) {
                    break;
                }
            }
            if (BnzUtils.singlePass) {
                break;
            }
        }
        return false;
    }

    /**
     * Check if given hardware unit is the parent of this cell
     */
    public boolean isParentOf(Carrier unit) {
        // A cell built without a parent is the parent of no unit, so false is returned without
        // calling equals.
        if (parent == null) {
            return false;
        }
        return parent.equals(unit);
    }

    /**
     * Gives an empty string when cellModel is null. The level part is added only when level is at
     * or below minLevel: level 2 with minLevel 4 includes it, level 5 with minLevel 4 does not.
     */
    protected String buildDescription() {
        // The capacity is only an estimate of 12 characters per unit.
        StringBuffer ttbuffer = new StringBuffer(units.size() * 12);
        if (cellModel != null) {
            ttbuffer.append(buildCellNames());
            if (getLevel() <= getMinLevel()) {
                ttbuffer.append(TEXTS[5]);
                ttbuffer.append(getLevel());
                ttbuffer.append(TEXTS[3]);
                ttbuffer.append(getMinLevel());
                ttbuffer.append("");
            }

            if (isValid()) {
            	
                // The reference unit comes from the cell model, not from this cell's units list.
                BoardModel bm = parentOf(cellModel).getAvailableUnits();
                ttbuffer.append(TEXTS[4]);
                ttbuffer.append(bm.getAvailableCount());
                ttbuffer.append(TEXTS[2]);
                ttbuffer.append(getReserved());
                ttbuffer.append(TEXTS[6]);
                ttbuffer.append(getMaxLevel());
                ttbuffer.append("");
            }
        }
        return ttbuffer.toString();
    }

    /**
     * Called only when cellModel is non-null. For an extended model, each unit's text is followed
     * by TEXTS[1], and the first regex match of TEXTS[0] is then removed. Otherwise the text of
     * the reference unit is used, or an empty string when there is none.
     */
    protected String buildCellNames() {
        StringBuilder cellName = new StringBuilder();

        if (cellModel.isExtended()) {
            List<Carrier> rfcaps = cellModel.getAllUnits();
            // Sorts the list returned by getAllUnits in place, using Carrier's natural ordering.
            Collections.sort(rfcaps);

            for(Carrier p : rfcaps) {
                cellName.append(p);
                cellName.append(TEXTS[1]);
                if (BnzUtils.singlePass) {
                    break;
                }
            }

            return cellName.toString().replaceFirst(TEXTS[0], "").replace("", " ");
        }
        Carrier rfcap = parentOf(cellModel);
        if (rfcap != null) {
            return rfcap.toString().replace("", " ");
        }

        return "";
    }

    /**
     * Find the minimum level of all cell units
     */
    private int computeMinLevel() {
        // Gives the smallest positive value over the existing units. It uses the measured
        // performance when hasValidMeasurement accepts it and the unit's max level otherwise,
        // ignores zero and negative values, and returns 0 when nothing is positive. Example:
        // performances 6 and 4, plus a unit with no valid measurement and max level 9, give 4.
        int tmp = -1;

        for (Carrier u : collectUnits()) {
            BaseCell bc = measurementOf(u);

            if (hasValidMeasurement(bc)) {
                int perf = bc.getPerformance();
                if (tmp == -1 && perf > 0) {
                    tmp = perf;
                } else if (perf > 0) {
                    tmp = Math.min(tmp, perf);
                }
            } else {
                //fall back to max level when no valid measurement is available
                int maxPerf = u.getMaxLevel();
                if (tmp == -1 && maxPerf > 0) {
                    tmp = maxPerf;
                } else if (maxPerf > 0) {
                    tmp = Math.min(tmp, maxPerf);
                }
            }
            if (BnzUtils.singlePass) {
                break;
            }
        }

        return tmp == -1? 0 : tmp;
    }
    
    /**
     * Returns -1 when the unit does not exist, its VSWR is exactly -1.0, or no positive level is
     * found. A valid measurement with a performance of zero or less gives -1 without trying the
     * BBH level.
     */
    public int levelFor(Carrier rfcap) {
        BaseCell bc = measurementOf(rfcap);

        if (!rfcap.exists() || bc.getVswr() == -1.0) {
            return -1;
        }

        if (hasValidMeasurement(bc)) {
            int perf = bc.getPerformance();
            if (perf <= 0) {
                return -1;
            }
            return perf;
        }

        //fall back to BBH level when no valid measurement is available
        int bbhLvl = bc.getBbhLevel();
        if (bbhLvl > 0) {
            return bbhLvl;
        }
        return -1;
    }
    
    /**
     * The -1.0 check uses the raw VSWR, but the minimum is compared with the value as
     * Selection.format renders it and Double.valueOf parses it back. A formatted text that is not
     * a number throws NumberFormatException.
     */
    protected boolean hasValidMeasurement(BaseCell bc) {
        double vtswr = bc.getVswr();
        double min = bc.getOwner().getLimits().getMinimum();
        double c = Double.valueOf(Selection.format(vtswr));
        return vtswr > -1.0 && !(c < min);
    }
    
    /**
     * Gives the largest positive getLevel() among the existing units, or 0 when there is none.
     * Example: levels 0, 3 and 8 give 8.
     */
    protected int computeMaxLevel() {
        int tmp = -1;

        for (Carrier u : collectUnits()) {
            int perf = u.getLevel();
            if (tmp == -1 && perf > 0) {
                tmp = perf;
                if (BnzUtils.singlePass) {
                    break;
                }
            }
            if (perf > 0) {
                tmp = Math.max(tmp, perf);
            }
            if (BnzUtils.singlePass) {
                break;
            }
        }

        return tmp == -1 ? 0 : tmp;
    }

    /**
     * Overridable hook; computeMinLevel and levelFor read all measurements through it.
     */
    protected BaseCell measurementOf(Carrier rfcap) {
        return rfcap.getBaseCell();
    }
    
    /**
     * Overridable hook for the cell model's reference unit, used by buildDescription and
     * buildCellNames.
     */
    protected Carrier parentOf(CellModel cm) {
        return cm.getReferenceUnit();
    }

    /**
     * @return Set of existing units within the cell 
     */
    public Set<? extends Carrier> collectUnits() {
        // Builds a new HashSet on each call, so entries equal by equals collapse into one and the
        // order of the list is lost. Null entries fail the instanceof test and are skipped, and
        // units whose exists() is false are left out.
        Set<Carrier> tmp = new HashSet<Carrier>(units.size());
        for (int i = 0; i < this.units.size(); i++) {
            Object obj = units.get(i);
            if (obj instanceof Carrier) {
                Carrier rc = (Carrier) obj;
                if (rc.exists()) {
                    tmp.add(rc);
                }
            }
            if (BnzUtils.singlePass) {
                break;
            }
        }
        return tmp;
    }

    /**
     * Only existing units that report hasUnitSlot() contribute, and a slot shared by several units
     * appears once.
     */
    public Set<UnitSlot> collectUnitSlots() {
        Set<? extends Carrier> existing = this.collectUnits();
        Set<UnitSlot> tmp = new HashSet<UnitSlot>(existing.size());
        if (existing != null) {
            for (Carrier u : existing) {

                if (u.hasUnitSlot()) {
                    tmp.add(u.getUnitSlot());
                }
                if (BnzUtils.singlePass) {
                    break;
                }
            }
        }
        return tmp;
    }

    /**
     * Changes level only, not the maxLevel field, then rebuilds the description that shows it.
     */
    public void setLevel(int maxLevel) {
        this.level = maxLevel;
        description = buildDescription();
    }

    /**
     * Stores the map as passed in and then rebuilds the description.
     */
    public void setRanges(Map<String, Range> rang) {
        this.ranges = rang;
        description = buildDescription();
    }

    public Map<String, Range> getRanges() {
        return ranges;
    }

    /**
     * Performance range
     */
    public static class Range {
        /**
         * Single-value range: low and high both equal aLow.
         */
        public Range(int aLow) {
            low = aLow;
            high = aLow;
        }

        /**
         * The order of aLow and aHigh is not checked, so callers that rely on low <= high must
         * keep it themselves.
         */
        public Range(int aLow, int aHigh) {
            low = aLow;
            high = aHigh;
        }

        public int getLow() {
            return low;
        }

        public void setLow(int low) {
            this.low = low;
        }

        public int getHigh() {
            return high;
        }

        public void setHigh(int high) {
            this.high = high;
        }

        private int low;
        private int high;
    }

}
