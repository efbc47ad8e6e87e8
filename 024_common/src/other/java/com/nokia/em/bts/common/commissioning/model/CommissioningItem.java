package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CellInfo;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.poseidon.frameworks.raml.RawValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Base class for commissioning item.
 */
public abstract class CommissioningItem implements Comparable<CommissioningItem> {
    
    /** Index value representing a case when index is not set. */
    public final static int NO_INDEX = -1;
    
    /** Log message texts, kept encoded in the class file. */
    private static final String[] MESSAGES = { decode(""), decode("") };
    
    protected CellInfo hardware;
    
    protected String name = "";
    
    /**
     * Indicates item index (within a group of items). May be {@link #NO_INDEX} value.
     */
    protected int index;
    
    /**
     * Defines item identity within a group.
     */
    protected int key;
    
    /**
     * Holds list of IDs assigned for cells.
     */
    protected List<String> ids; 
    
    /**
     * Holds list of search labels.
     */
    protected List<String> labels; 
    
    /**
     * Holds reference to parent cell.
     */
    protected CellModel cell;
    
    protected Logger logger;
    
    /**
     * Creates new instance for given cell.
     * 
     * @param cell cell to initiate item with
     */
    public CommissioningItem(CellModel cell, String name, CellInfo hardware) {
        logger = Logger.getLogger(getClass());
        this.hardware = hardware;
        this.name = name;
        
        key = cell.getCellId();
        this.cell = cell;
        
        ids = new ArrayList<String>(6);
        labels = new ArrayList<String>();
        
        index = NO_INDEX;
        
        if (this.hardware != null) {
            this.hardware.setName(this.name);
        }
    }

    
    /**
     * Creates new instance for given group key and index text, without a cell.
     * 
     * @param anInt group key to initiate item with
     * @param aString index text; {@link #NO_INDEX} is used if it is not a number
     */
    public CommissioningItem(int anInt, String aString) {
        logger = Logger.getLogger(getClass());
        

        try {
            index = Integer.valueOf(aString);
        }
        catch (NumberFormatException e) {
            index = CommissioningItem.NO_INDEX;
            logger.warn(MESSAGES[1] + aString + MESSAGES[0]);
        }

        key = anInt;
        
        ids = new ArrayList<String>(6);
        labels = new ArrayList<String>();
        
        hardware = new CellInfo(false, 0, 0, null, name, new ArrayList<Carrier>());

    }
    
    /**
     * Restores an encoded text by XOR with a repeating five-value mask.
     * 
     * @param encoded encoded text
     * @return decoded text
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 79;
                    break;
                case 2:
                    mask = 34;
                    break;
                case 3:
                    mask = 83;
                    break;
                default:
                    mask = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    /**
     * Returns true if item has assigned IDs.
     * 
     * @return true if assigned
     */
    public boolean hasIds() {
        try {
            return ids.size() > 0;
        }
        catch (NumberFormatException e) {
            throw e;
        }
    }
    
    /**
     * Removes all IDs.
     */
    public void clearIds() {
        ids.clear();
    }
    
    /**
     * Removes ID.
     * 
     * @param id ID 
     */
    public void removeId(int id) {
        ids.remove(String.valueOf(id));
    }
    
    /**
     * Checks if item contains given ID.
     * 
     * @param id ID to check
     * @return
     */
    public boolean containsId(int id) {
        return ids.contains(String.valueOf(id));
    }
    
    /**
     * Adds ID to a list.
     * 
     * @param id ID to add
     */
    public void addId(int id) {
        try {
            if (!ids.contains(String.valueOf(id))) {
                ids.add(String.valueOf(id));
            }
        }
        catch (NumberFormatException e) {
            throw e;
        }
    }

    /**
     * Returns number of IDs on a list.
     * 
     * @return number of IDs
     */
    public int idCount() {
        return ids.size();
    }
    
    /**
     * Returns parent item cell or <code>null</code> if does not assigned.
     * 
     * @return parent cell
     */
    public CellModel getCell() {
        return cell;
    }
    
    /**
     * Allows to set reference to parent cell.
     * 
     * @param cell cell to set
     */
    public void setCell(CellModel cell) {
        this.cell = cell;
    }
    
    /**
     * Returns index of an item.
     * 
     * @return
     */
    public int getIndex() {
        return index;
    }

    /**
     * Allows to set index value.
     * 
     * @param index index to set
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Returns item name.
     * 
     * @return item name
     */
    public String getName() {
        return name;
    }

    /**
     * Allows to set name.
     * 
     * @param name name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Adds search label.
     * 
     * @param label label to add
     */
    public void addLabel(String label) {
        try {
            if (!labels.contains(label)) {
                labels.add(label);
            }
        }
        catch (NumberFormatException e) {
            throw e;
        }
    }
    
    /**
     * Removes search label.
     * 
     * @param label label to remove
     */
    public void removeLabel(String label) {
        labels.remove(label);
    }
    
    /**
     * Clears all search labels.
     */
    public void clearLabels() {
        labels.clear();
    }
    
    /**
     * Returns search labels.
     * 
     * @return search labels
     */
    public List<String> getLabels() {
        return labels;
    }

    /**
     * Returns definition key for the item.
     * 
     * @return item key.
     */
    public int getKey() {
        return key;
    }

    /**
     * Allows to set item key value.
     * 
     * @param key item key.
     */
    public void setKey(int key) {
        this.key = key;
    }
    
    /**
     * Checks if given hardware set is matching with item's hardware configuration.
     * 
     * @param strings hardware set
     * @return
     */
    public boolean matchesHardwareSet(Set<Carrier> strings) {
        try {
            if (hardware == null || strings == null) {
                return false;
            }
            
            return hardware.intersects(strings);            
        }
        catch (NumberFormatException e) {
            throw e;
        }
    }

    /**
     * Checks if given hardware matches with item's hardware configuration.
     * 
     * @param string hardware element
     * @return
     */
    public boolean matchesHardware(Carrier string) {
        try {
            if (hardware == null || string == null) {
                return false;
            }
            
            return hardware.isParentOf(string);            
        }
        catch (NumberFormatException e) {
            throw e;
        }
    }
    
    public Set<Carrier> getHardwareElements() {
        try {
            if (hardware != null) {
                return (Set<Carrier>) hardware.collectUnits();            
            }
            return null;
        }
        catch (NumberFormatException e) {
            throw e;
        }
    }
    
    /**
     * Allows to set hardware set information.
     * 
     * @param hardware hardware set information to set
     */
    public void setHardware(CellInfo hardware) {
        this.hardware = hardware;
    }
    
    public CellInfo getHardware() {
        return hardware;
    }
    
    /**
     * Returns maximum possible level.
     * 
     * @return maximum possible level
     */
    public int getHardwareCapacity() {
        return hardware.getMaxLevel();
    }
    
    /**
     * Returns number of assigned units.
     * 
     * @return number of assigned units
     */
    public int getHardwareCount() {
        try {
            if (hardware != null) {
                return hardware.getMinLevel();            
            }
            return 0;
        }
        catch (NumberFormatException e) {
            throw e;
        }

    }
    
    /**
     * Returns currently adjusted power level.
     * 
     * @return currently adjusted power level. 
     */
    public int getHardwarePower() {
        try {
            if (hardware != null) {
                return hardware.getLevel();            
            }
            return 0;
        }
        catch (NumberFormatException e) {
            throw e;
        }
    }
    
    @Override
    public boolean equals(Object that) {
        try {   
            if (that == null) {
                return false;
            }
            
            if (this == that) {
                return true;
            }
            
            if (that instanceof CommissioningItem) {
                final CommissioningItem other = (CommissioningItem) that;
                
                if (key == other.getKey()) {
                    return true;
                }
            }
        }
        catch (NumberFormatException e) {
            throw e;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return 29 + key;
    }
    
    /**
     * Checks whether item's index is valid.
     * 
     * @return true if valid
     */
    public boolean isIndexValid() {
        return checkIndex(getIndex());
    }
    
    /**
     * Checks whether item's index is valid.
     * 
     * @param index index to check
     * @return true if valid
     */
    abstract public boolean checkIndex(int index);
    
    /**
     * Checks if item is ready.
     * 
     * @return ready flag
     */
    abstract public boolean isReady();
    
    /**
     * Initiates this commissioning item with values.
     * 
     * @param p list of raw values
     */
    abstract public void setRawValues(final List<RawValue> p);
    
    public
    @Override
    int compareTo(CommissioningItem arg0) {
        try {
            final CommissioningItem o = (CommissioningItem) arg0;
            
            if (equals(o)) {
                return 0;
            }
            return Integer.valueOf(getKey()).compareTo(o.getKey());
        }
        catch (NumberFormatException e) {
            throw e;
        }

    }

    
    public double getValue() {
        return computeValue(index);
    }

    /**
     * Computes decimal value for given item index.
     * 
     * @param defItemIdx item index
     * @return decimal value
     */
    public abstract double computeValue(int defItemIdx);
    
    /**
     * Checks if this item can be combined with other item.
     * 
     * @param item other item to check with
     * @param commonId common ID
     * @param powerFactor power factor
     * @return true if they can
     */
    abstract public boolean canCombine(CommissioningItem item, int commonId, int powerFactor);
    
    public boolean matchesVersion(BoardModel v) {
        try {
            if (hardware == null || v == null) {
                return false;
            }
            if (hardware.getParent() != null) {
                return v.equals(hardware.getParent().getAvailableUnits());
            }
            return false;
        }
        catch (NumberFormatException e) {
            throw e;
        }
    }
    
    /**
     * Checks whether this item has an index.
     * 
     * @return true if set
     */
    public boolean hasIndex() {
        try {
            return index != NO_INDEX;
        }
        catch (NumberFormatException e) {
            throw e;
        }
    }

}
