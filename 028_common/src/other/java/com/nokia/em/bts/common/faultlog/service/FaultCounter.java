/*
 * Tracks a fixed set of counter ids, each holding a stored value and a pending value, and reports
 * whether the pending values differ from the stored ones, whether the effective values are in
 * range, and the merged result. The constructor gives every id the stored value NOT_SET and the
 * pending value UNSET, so a fresh counter has no changes. The built flag set by initEntries gates
 * isComplete and toSortedMap. The id, count and active fields are plain holders that the entry
 * logic never reads.
 */
package com.nokia.em.bts.common.faultlog.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FaultCounter {

    /**
     * Marks a counter with no value; isValid accepts it, and toSortedMap reports it as UINT32_MAX.
     */
    protected static final long NOT_SET = -1L;
    /**
     * Marks a pending value that was never given; isChanged ignores any entry whose pending value
     * is UNSET.
     */
    protected static final long UNSET = -2L;
    protected static final long UINT32_MAX = 4294967295L;
    protected static final long ZERO = 0L;
    /**
     * Inclusive upper bound used by isInRange.
     */
    protected static final long MAX_ID = 9999L;

    /**
     * Only set and read through its accessors; it is separate from the entries list.
     */
    private Map<Long, Long> counterMap;
    private long primaryId;
    protected long secondaryId;
    private List<ValueEntry> entries = null;
    private int count;
    private boolean active;
    private boolean built = false;

    /**
     * Ids are widened from int to long, and duplicate ids collapse into one entry. A null list, or
     * a null element in it, throws NullPointerException.
     */
    public FaultCounter(List<Integer> allCounterIds) {
        Map<Long, Long> m = createDefaultMap(allCounterIds);
        initEntries(m);
    }

    public int getCount() {
        return count;
    }

    protected void setCount(int c) {
        this.count = c;
    }

    /**
     * Unboxes the value, so a null argument throws. Both 0 and 9999 count as in range.
     */
    private static boolean isInRange(Long number) {
        return number >= 0 && number <= MAX_ID;
    }

    protected void setCounterMap(Map<Long, Long> map) {
        this.counterMap = map;
    }

    public Map<Long, Long> getCounterMap() {
        return counterMap;
    }

    public boolean hasPrimaryId() {
        return primaryId != NOT_SET;
    }

    /**
     * Replaces any earlier entries. The list order follows the map's iteration order, which is
     * ascending keys for the TreeMap built by the constructor.
     */
    protected void initEntries(Map<Long, Long> counterMap) {
        entries = null;
        entries = new ArrayList<ValueEntry>(counterMap.size());
        for (Map.Entry<Long, Long> e : counterMap.entrySet()) {
            ValueEntry v = new ValueEntry(e.getKey(), e.getValue(), UNSET);
            entries.add(v);
        }
        this.built = true;
    }

    /**
     * Fails if any effective value lies outside 0..9999 and is not NOT_SET. For example, an
     * unchanged stored value of 12000 makes this return false.
     */
    public boolean isComplete() {
        if( !built)
            return false;
        for (ValueEntry e : entries) {
            if (e.isValid() == false)
                return false;
        }
        return true;
    }

    public boolean isActive() {
        return active;
    }

    protected boolean isBuilt() {
        return built;
    }

    protected void setPrimaryId(long primaryId) {
        this.primaryId = primaryId;
    }

    protected void setActive(boolean active) {
        this.active = active;
    }

    public long getPrimaryId() {
        return primaryId;
    }

    public long getSecondaryId() {
        return secondaryId;
    }

    protected void setSecondaryId(long secondaryId) {
        this.secondaryId = secondaryId;
    }

    /**
     * Returns null until initEntries has run. The TreeMap sorts by key whatever the order of the
     * list, and NOT_SET becomes 4294967295. For example, key 7 with no value yields the pair
     * 7=4294967295.
     */
    public Map<Long, Long> toSortedMap() {
        Map<Long, Long> sorted;
        if (!isBuilt())
            return null;
        sorted = new TreeMap<Long, Long>();
        for (int i = 0; i < entries.size(); i++) {
            ValueEntry e = entries.get(i);
            if (e.getValue() == NOT_SET)
                sorted.put(e.getKey(), UINT32_MAX);
            else
                sorted.put(e.getKey(), e.getValue());
        }
        return sorted;
    }

    private Map<Long, Long> createDefaultMap(List<Integer> allCounterIds) {
        Map<Long, Long> tmpMap = new TreeMap<Long, Long>();
        for (int i = 0; i < allCounterIds.size(); i++) {
            tmpMap.put((long) allCounterIds.get(i), NOT_SET);
        }
        return tmpMap;
    }

    public boolean hasChanges() {
        for (ValueEntry e : entries) {
            if (e.isChanged())
                return true;
        }
        return false;
    }

    private static final class ValueEntry {

        private Long key = null;
        private Long oldValue = null;
        private Long newValue = null;

        private ValueEntry(Long key, Long oldValue, Long newValue) {
            this.oldValue = oldValue;
            this.newValue = newValue;
            this.key = key;
        }

        public boolean isChanged() {
            // Compares primitive values, because comparing Long objects with != would test
            // identity. A pending value of UNSET never counts as a change. For example, stored -1
            // with pending -2 is not a change.
            return ((oldValue.longValue() != newValue.longValue()) && (newValue != UNSET));
        }

        private Long getKey() {
            return key;
        }

        /**
         * The effective value is the pending value if it counts as a change, otherwise the stored
         * value.
         */
        private Long getValue() {
            if (isChanged())
                return newValue;
            else
                return oldValue;
        }

        private boolean isValid() {
            if (isChanged()) {
                return (isInRange(newValue)) || (newValue == NOT_SET);
            } else {
                return isInRange(oldValue) || (oldValue == NOT_SET);
            }
        }
    }

}
