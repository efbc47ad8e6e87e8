package com.nokia.em.bts.common.faultlog.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Special map structure for initial/end range value maps <br>
 *
 */
public class RangeValueMap {

    /** Value of a key that has not been set. Also the default value of the entries. */
    protected static final long UNSET = -1;
    /** Definition for maximum value of UINT32 */
    protected static final long MAX_UINT32 = 4294967295l;
    /** Alternate value telling that the alternate value of a {@link MapEntry} is not used */
    protected static final long SKIP = -2;
    /** Zero value */
    protected static final long ZERO = 0;

    /** Maximum value for a range value */
    protected static final long MAX_VALUE = 9999;
    /** List of MapEntry items containing the keys and their respective values. */
    private List<MapEntry> entries = null;
    /** General purpose flag of this map */
    private boolean flag;
    /** Delay stored as timestamp, {@link #UNSET} when there is no timestamp */
    private long delay;
    /** Index of this instance */
    private int index;
    /** Flag for checking if the map has yet been loaded or not */
    private boolean loaded = false;
    /** Map that stores the keys and their respective values */
    private Map<Long, Long> map;
    /** Offset for the keys in this range map */
    protected long offset;

    /**
     * Create a new map based on a list of keys
     *
     * @param keys
     *            Keys for which the map should be created
     */
    public RangeValueMap(List<Integer> keys) {
        // create a sorted map of the keys and load the entries from it
        loadEntries(createInitialMap(keys));
    }

    /**
     * Get the index on the instance of the RangeValueMap
     *
     * @return index of this instance
     */
    public int getIndex() {
        return index;
    }

    /**
     * Set the instance index
     *
     * @param index
     *            Index on this instance
     */
    protected void setIndex(int index) {
        this.index = index;
    }

    /**
     * Helper method to check if a value is in range
     *
     * @param value
     *            value to be checked
     * @return <code>true</code> if the value is in range, <code>false</code>
     *         otherwise
     */
    private static boolean isInRange(Long value) {
        return (value >= 0 && value <= MAX_VALUE);
    }

    /**
     * Set the map containing the entered values
     *
     * @param map
     *            Map to be set
     */
    protected void setMap(Map<Long, Long> map) {
        this.map = map;
    }

    /**
     * Get the map set by {@link #setMap(Map)}, not the resolved map
     *
     * @return The map asked for
     */
    public Map<Long, Long> getMap() {
        return map;
    }

    /**
     * Check whether this map has a timestamp, that is, a delay other than {@link #UNSET}.
     *
     * @return <code>true</code> if a delay is set, <code>false</code> otherwise.
     */
    public boolean hasTimestamp() {
        return delay != -1;
    }

    /**
     * Create a {@link MapEntry} for every key/value pair of the given <code>Map</code>.
     *
     * @param map
     *            Map containing the values to be iterated and added to the list
     */
    protected void loadEntries(Map<Long, Long> map) {
        this.entries = null;
        this.entries = new ArrayList<MapEntry>(map.size());
        for (Map.Entry<Long, Long> entry : map.entrySet()) {
            final MapEntry newEntry = new MapEntry(entry.getKey(), entry.getValue(), SKIP);
            entries.add(newEntry);
        }

        // notify we have processed map
        loaded = true;
    }

    /**
     * Check if the values defined for this range are valid <br>
     * <br>
     * <b>For each entry only the value returned by the entry is checked.</b>
     *
     * @return <code>true</code> if the range is valid, <code>false</code>
     *         otherwise
     */
    public boolean isValid() {
        if (!isLoaded()) {
            return false;
        }

        boolean result = true;

        for (MapEntry entry : entries) {
            if (!entry.isValid()) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Get the general purpose flag
     *
     * @return The value of the flag
     */
    public boolean isFlag() {
        return flag;
    }

    /**
     * Tell if this map has been loaded or not, see {@link #loadEntries(Map)}
     *
     * @return <code>true</code> if the entries have been loaded, <code>false</code> otherwise
     */
    protected boolean isLoaded() {
        return loaded;
    }

    /**
     * Set delay to be used as timestamp
     *
     * @param delay
     *            Delay value
     */
    protected void setDelay(long delay) {
        this.delay = delay;
    }

    /**
     * Set the general purpose flag
     *
     * @param flag
     */
    protected void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Get the delay for storing as the timestamp
     *
     * @return The delay
     */
    public long getDelay() {
        return delay;
    }

    /**
     * Get the offset of this range map
     *
     * @return Offset used for the keys in this range map
     */
    public long getOffset() {
        return offset;
    }

    /**
     * Set the offset of this range map
     *
     * @param offset
     *            Offset used for the keys in this range map
     */
    protected void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * Return the resolved map: for every key the alternate value if it is used, otherwise the default value.
     * Unset values are written as {@link #MAX_UINT32}.
     *
     * @return A map of values to save, or <code>null</code> if the entries have not been loaded
     */
    public Map<Long, Long> getResolvedMap() {
        if (!isLoaded()) {
            return null;
        }

        Map<Long, Long> resultMap = new TreeMap<>();
        for (int i = 0; i < entries.size(); i++) {
            final MapEntry entry = entries.get(i);
            if (entry.getValue() == UNSET) {
                // unset keys get the maximum UINT32 value
                resultMap.put(entry.getKey(), MAX_UINT32);
            } else {
                resultMap.put(entry.getKey(), entry.getValue());
            }
        }
        return resultMap;
    }

    /**
     * Create the initial map to be used with {@link #entries}. Every key
     * contained in the parameter gets the value {@link #UNSET}. <br>
     * <br>
     * <b>NOTE: </b>This method should only be used in the constructor!
     *
     * @param keys
     *            Keys to be added to the map
     * @return Map which will be used to create the {@link MapEntry} items
     */
    private Map<Long, Long> createInitialMap(List<Integer> keys) {
        Map<Long, Long> map = new TreeMap<>();
        for (int i = 0; i < keys.size(); i++) {
            final long key = (long) keys.get(i);
            map.put(key, UNSET);
        }
        return map;
    }

    /**
     * Check if any entry uses its alternate value
     *
     * @return <code>true</code> if at least one entry uses its alternate value, <code>false</code> otherwise
     */
    public boolean hasChanged() {
        boolean hasChanged = false;
        for (MapEntry entry : entries) {
            if (entry.usesAlternate()) {
                hasChanged = true;
                break;
            }
        }
        return hasChanged;
    }
    
    /**
     * Helper class for storing a key for a map and its default and alternate values. The value returned by
     * {@link #getValue()} is the alternate value when it is used (see {@link #usesAlternate()}), otherwise
     * the default value.
     */
    private static final class MapEntry {

        /** Key held by this MapEntry */
        private Long key = null;
        /** Value for the key */
        private Long value = null;
        /** Alternative value for the key */
        private Long alternate = null;

        /**
         * Constructor.
         *
         * @param key
         *            Key for a mapping and to retrieve the value afterwards
         * @param value
         *            Value for the key
         * @param altValue
         *            Alternative value for the key
         */
        private MapEntry(Long key, Long value, Long altValue) {
            this.value = value;
            this.alternate = altValue;
            this.key = key;
        }

        /**
         * Check if this entry is using the alternate value to be retrieved
         * by {@link #getValue()}
         *
         * @return <code>true</code> if the alternate value differs from the value and is
         *         not {@link RangeValueMap#SKIP}, <code>false</code> otherwise.
         */
        public boolean usesAlternate() {
            return value.longValue() != alternate.longValue() && alternate.longValue() != SKIP;
        }

        private Long getKey() {
            return key;
        }

        /**
         * Get the value from this entry. If the entry is using the alternate value (see {@link #usesAlternate()}),
         * the alternate value will be returned
         *
         * @return If alternate value used, return it, otherwise return the default value
         */
        private Long getValue() {
            return usesAlternate() ? alternate : value;
        }

        /**
         * Check if the value of this entry is inside the range up to {@link RangeValueMap#MAX_VALUE}
         * or unset, depending on {@link #usesAlternate()}
         *
         * @return <code>true</code> if the value is valid, <code>false</code> otherwise.
         */
        private boolean isValid() {
            return usesAlternate() ? isInRange(alternate) || alternate == UNSET
                    : isInRange(value) || value == UNSET;
        }
    }
}
