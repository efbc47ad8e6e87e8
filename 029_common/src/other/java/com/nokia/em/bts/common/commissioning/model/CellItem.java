package com.nokia.em.bts.common.commissioning.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.bts.common.hwmodel.HardwareNode;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.poseidon.frameworks.raml.RamlError;

/**
 * Abstract parent class for all cell-specific items. The implemented subclass provides a data structure that is used for item actions.
 */
public abstract class CellItem implements Comparable<CellItem> {
    protected List<String> ids;
    protected List<String> names;
    protected int cellId;
    protected Cell cell;
    protected int index;
    protected Logger logger;
    protected HardwareNode hardware;
    protected String label = ""; //$NON-NLS-1$
    public static final int NONE = -1;

    /**
     * Constructor. Sets up the logger instance for the derivative implementations.
     * 
     * @param cellId Id of the cell
     * @param indexString String presentation of the tested item index
     */
    public CellItem(int cellId, String indexString) {
        this.logger = Logger.getLogger(this.getClass());
        try {
            this.index = Integer.valueOf(indexString);
        } catch (NumberFormatException nfe) {
            this.index = NONE;
            this.logger.warn(MESSAGES[1] + indexString + MESSAGES[0]);
        }
        this.cellId = cellId;
        this.ids = new ArrayList<String>(6);
        this.names = new ArrayList<String>();
        this.hardware = new HardwareNode(false, 0.0, 0.0, null, label, new ArrayList<AntennaEntry>());
    }

    /**
     * Constructor. Initializes this instance with provided arguments and sets up the logger for the instance.
     * 
     * @param cell Related cell
     * @param label User-visible label for the item
     * @param hardware Hardware nodes of interest
     */
    public CellItem(Cell cell, String label, HardwareNode hardware) {
        this.logger = Logger.getLogger(this.getClass());
        this.hardware = hardware;
        this.label = label;
        this.cellId = cell.getCellId();
        this.cell = cell;
        this.ids = new ArrayList<String>(6);
        this.names = new ArrayList<String>();
        this.index = NONE;
        if (this.hardware != null) {
            this.hardware.setName(this.label);
        }
    }

    /**
     * Returns whether this instance has one or more identifiers.
     * 
     * @return True if this instance has one or more ids, false otherwise
     */
    public boolean hasIds() {
        return this.ids.size() > 0;
    }

    /**
     * Clears all ids of this instance.
     */
    public void clearIds() {
        this.ids.clear();
    }

    /**
     * Removes specified id of this instance.
     * 
     * @param id Id of interest
     */
    public void removeId(int id) {
        this.ids.remove(String.valueOf(id));
    }

    /**
     * Returns whether specified id is a member of id set of this instance.
     * 
     * @param id id of interest
     * @return True if id is a member, false otherwise
     */
    public boolean hasId(int id) {
        return this.ids.contains(String.valueOf(id));
    }

    /**
     * Adds a new id to the instance. Only adds the id if it is not already defined.
     * 
     * @param id id to be added
     */
    public void addId(int id) {
        if (!this.ids.contains(String.valueOf(id))) {
            this.ids.add(String.valueOf(id));
        }
    }

    /**
     * Returns the count of id list of this instance.
     * 
     * @return Count of id list
     */
    public int getIdCount() {
        return this.ids.size();
    }

    /**
     * Returns the related cell instance.
     * 
     * @return Cell instance related to this CellItem instance
     */
    public Cell getCell() {
        return this.cell;
    }

    /**
     * Sets the cell instance for this instance.
     * 
     * @param cell Cell instance to set for this instance
     */
    public void setCell(Cell cell) {
        this.cell = cell;
    }

    /**
     * Returns the current index of this item instance.
     * 
     * @return Index of this item instance
     */
    public int getIndex() {
        return this.index;
    }

    /**
     * Sets the index value for this item instance.
     * 
     * @param index New index of this item instance
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Returns the user vidible label of this instance.
     * 
     * @return User-visible label of this instance
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * Sets the label of the item instance.
     * 
     * @param label New label for the item instance
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Adds a new name to the item instance. Only adds the name if it is not already defined.
     * 
     * @param name Name to be added
     */
    public void addName(String name) {
        if (!this.names.contains(name)) {
            this.names.add(name);
        }
    }

    /**
     * Removes a name from the name list of this instance.
     * 
     * @param name Name to be removed
     */
    public void removeName(String name) {
        this.names.remove(name);
    }

    /**
     * Clears all names of this instance.
     */
    public void clearNames() {
        this.names.clear();
    }

    /**
     * Returns the name list of this instance.
     * 
     * @return Name list of this instance
     */
    public List<String> getNames() {
        return this.names;
    }

    /**
     * Returns the cell if of this instance.
     * 
     * @return Cell id of this instance
     */
    public int getCellId() {
        return this.cellId;
    }

    /**
     * Sets the cell id of this instance.
     * 
     * @param cellId New cell id of this instance
     */
    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    /**
     * Returns whether the hardware nodes of this instance and the specified set match.
     * 
     * @param elements The set to test
     * @return True if there is one or more matches, false otherwise
     */
    public boolean matchesSet(Set<AntennaEntry> elements) {
        if (this.hardware != null && elements != null) {
            return this.hardware.matchesAny(elements);
        }
        return false;
    }

    /**
     * Returns whether any of the hardware items of this instance matches the specified hardware item.
     * 
     * @param element Hardware item to look for
     * @return True if there is a match, false otherwise
     */
    public boolean matchesItem(AntennaEntry element) {
        if (this.hardware != null && element != null) {
            return this.hardware.matches(element);
        }
        return false;
    }

    /**
     * Returns the hardware elemnets of this instance.
     * 
     * @return Hardware elements of this instance
     */
    public Set<AntennaEntry> getHardwareItems() {
        return this.hardware == null ? null : this.hardware.getEntries();
    }

    /**
     * Sets the hardware hierarchy for this instance.
     * 
     * @param hardware Hardware hierarcht to set
     */
    public void setHardware(HardwareNode hardware) {
        this.hardware = hardware;
    }

    /**
     * Returns the interesting part of hardware hierarchy of this instance.
     * 
     * @return Interesting part of hardware hierarchy
     */
    public HardwareNode getHardware() {
        return this.hardware;
    }

    /**
     * Returns the type of the hardware node of interest.
     * 
     * @return Type
     */
    public int getHardwareType() {
        return this.hardware.getType();
    }

    /**
     * Returns the capacity to be delegated for the hardware node of interest.
     * 
     * @return Capacity
     */
    public int getHardwareCapacity() {
        return this.hardware == null ? 0 : this.hardware.getCapacity();
    }

    /**
     * Returns the cumulative level of the hardware node of interest.
     * 
     * @return Cumulative level
     */
    public int getHardwareLevel() {
        return this.hardware == null ? 0 : this.hardware.getLevel();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && this == obj) {
            return true;
        }
        if (obj instanceof CellItem) {
            CellItem p = (CellItem) obj;
            return this.cellId == p.getCellId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 29 + this.cellId;
    }

    /**
     * Returns whether the index of this item is a valid index value.
     * 
     * @return True if index is valid (within allowed range), false otherwise
     */
    public boolean hasValidIndex() {
        return isValidIndex(this.getIndex());
    }

    /**
     * Returns whether the provided index is valid.
     * 
     * @param index Index value to test
     * @return True if index value is valid, false otherwise
     */
    public abstract boolean isValidIndex(int index);

    /**
     * Applies provided values to the item instance.
     * 
     * @param errors Errors to process
     */
    public abstract void applyItems(List<RamlError> errors);

    /**
     * Returns whether this item instance is complete.
     * 
     * @return True if this instance is complete, false otherwise
     */
    public abstract boolean isComplete();

    /**
     * Returns the value at specified index.
     * 
     * @param index Index of the value
     * @return Value at specified index
     */
    public abstract double getValueAt(int index);

    /**
     * Returns whether this item instance can be combined with the provided item.
     * 
     * @param item Item instance to be combined with
     * @param dataitemId Identifier of the item
     * @param type Type of evaluation
     * @return True if the items can be combined, false otherwise
     */
    public abstract boolean canCombine(CellItem item, int dataitemId, int type);

    @Override
    public int compareTo(CellItem o) {
        if (this.equals(o)) {
            return 0;
        }
        return Integer.valueOf(this.getCellId()).compareTo(o.getCellId());
    }

    /**
     * Returns the value of the item instance.
     * 
     * @return Value of this instance
     */
    public double getValue() {
        return this.getValueAt(this.index);
    }

    /**
     * Returns whether hardware hierarchy has any hardware item that is of specified type.
     * 
     * @param type Type of interest
     * @return True if there is one or more, false otherwise
     */
    public boolean matchesType(HardwareUnit type) {

        if (this.hardware != null && type != null) {
            return this.hardware.getRootNode() == null ? false : type.equals(this.hardware.getRootNode().getHardwareUnit());
        }
        return false;
    }

    /**
     * Returns whether item instance has a valid index.
     * 
     * @return True if index is valid, false otherwise
     */
    public boolean hasIndex() {
        return this.index == NONE ? false : true;
    }

    /*
     * Decodes an encoded string literal.
     */
    private static String decode(String text) {
        int[] key = { 87, 116, 24, 17, 101 };
        char[] chars = text.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            chars[position] = (char) (chars[position] ^ key[position % 5]);
        }
        return new String(chars).intern();
    }

    /*
     * Messages
     */
    private static final String[] MESSAGES = new String[] { decode(""), decode(""), };
}
