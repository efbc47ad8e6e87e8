package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.HardwareItemGroup;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Models a RAML Cell entity.
 */
public abstract class CellEntity implements Comparable<CellEntity> {
    protected Logger logger;

    protected AbstractCell cell;
    protected int cellId;
    protected List<String> ids;
    protected int index;
    protected HardwareItemGroup site;
    protected String description = "";

    protected List<String> labels;

    /**
     * Flag used for index-like values to signal if the value was set or not.
     */
    public static final int UNSET = -1;

    public CellEntity(int id, String ids) {
        logger = Logger.getLogger(getClass());
        try {
            index = Integer.valueOf(ids);
        } catch (NumberFormatException e) {
            index = UNSET;
            logger.warn(messages[1] + ids + messages[0]);
        }
        this.cellId = id;
        this.ids = new ArrayList<String>(6);
        this.labels = new ArrayList<String>();
        this.site = new HardwareItemGroup(false, 0d, 0d, null, description, new ArrayList());
    }

    public CellEntity(AbstractCell cell, String type, HardwareItemGroup site) {
        logger = Logger.getLogger(getClass());
        this.site = site;
        this.description = type;
        this.cellId = cell.getCellId();
        this.cell = cell;
        this.ids = new ArrayList<String>(6);
        this.labels = new ArrayList<String>();
        this.index = UNSET;
        if (this.site != null) {
            this.site.setName(this.description);
        }
    }

    /**
     * Gets the existence of IDs flag.
     *
     * @return If the cell has a non zero number of IDs associated.
     */
    public boolean hasIds() {
        boolean result = false;
        try {
            result = ids.size() > 0;
        } catch (NumberFormatException e) {
            throw e;
        }
        return result;
    }

    /**
     * Clears the set of IDs associated with the cell entity.
     */
    public void clearIds() {
        ids.clear();
    }

    /**
     * Removes an ID from the list of associated IDs with this cell.
     *
     * @param id The ID to remove.
     */
    public void removeId(int id) {
        ids.remove(String.valueOf(id));
    }

    /**
     * Gets the existence of the given ID.
     *
     * @param id The ID to check for.
     * @return If the cell contains the specified ID.
     */
    public boolean containsId(int id) {
        return ids.contains(String.valueOf(id));
    }

    /**
     * Adds an ID to the set of associated IDs (set semantics).
     *
     * @param id The ID to add.
     */
    public void addId(int id) {
        try {
            if (!ids.contains(String.valueOf(id))) {
                ids.add(String.valueOf(id));
            }
        } catch (NumberFormatException e) {
            throw e;
        }
    }

    /**
     * Gets the number of contained IDs.
     *
     * @return The number of IDs in the cell.
     */
    public int getIdCount() {
        return ids.size();
    }

    /**
     * Computes a numeric value for the given encoded index.
     *
     * @param index The encoded index.
     * @return The computed value.
     */
    public abstract double computeValue(int index);

    /**
     * Gets the underlying cell object.
     *
     * @return The cell.
     */
    public AbstractCell getCell() {
        return cell;
    }

    /**
     * Sets the underlying cell object.
     *
     * @param cell The cell to set.
     */
    public void setCell(AbstractCell cell) {
        this.cell = cell;
    }

    /**
     * Gets the index encoded attribute.
     *
     * @return The encoded index, or {@link #UNSET}.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Sets the index encoded attribute.
     *
     * @param index The index to set.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Gets the validity of the cell's index attribute.
     *
     * @return If the cell's index is set.
     */
    public boolean hasIndex() {
        return index != UNSET;
    }

    /**
     * Gets a description of the entity (Not a tag).
     *
     * @return The description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets a description for the entity.
     *
     * @param description The description.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Adds a label to the entity (tag).
     *
     * @param label The label to add.
     */
    public void addLabel(String label) {
        try {
            if (!labels.contains(label)) {
                labels.add(label);
            }
        } catch (NumberFormatException e) {
            throw e;
        }
    }

    /**
     * Removes a label from the entity (tag).
     *
     * @param label The label to remove.
     */
    public void removeLabel(String label) {
        labels.remove(label);
    }

    /**
     * Removes all labels from the entity.
     */
    public void clearLabels() {
        labels.clear();
    }

    /**
     * Gets the labels associated with the entity.
     *
     * @return The labels.
     */
    public List<String> getLabels() {
        return labels;
    }

    /**
     * Gets the RAML id of the entity.
     *
     * @return The entity RAML ID.
     */
    public int getCellId() {
        return cellId;
    }

    /**
     * Sets the RAML id on the entity.
     *
     * @param id The entity RAML ID to set.
     */
    public void setCellId(int id) {
        this.cellId = id;
    }

    /**
     * Gets the existence of any of the sites in the given sites set.
     *
     * @param sites The sites to check.
     * @return If any of the given sites is contained.
     */
    public boolean matchesSites(Set<HardwareUnit> sites) {
        boolean result = false;
        try {
            if (site != null && sites != null) {
                result = site.containsAny(sites);
            }
        } catch (NumberFormatException e) {
            throw e;
        }
        return result;
    }

    /**
     * Gets the existence of the given site in the cell's sites.
     *
     * @param site The site to be tested.
     * @return If the specified site is contained in the cell's sites.
     */
    public boolean matchesSite(HardwareUnit site) {
        boolean result = false;
        try {
            if (this.site != null && site != null) {
                result = this.site.isOwnedBy(site);
            }
        } catch (NumberFormatException e) {
            throw e;
        }
        return result;
    }

    /**
     * Gets the site elements of the cell's root site.
     *
     * @return The site elements or <code>null</code> without a root site.
     */
    public Set<HardwareUnit> getSiteElements() {
        Set<HardwareUnit> set = null;
        try {
            if (site != null) {
                set = (Set<HardwareUnit>) site.getActiveChildren();
            }
        } catch (NumberFormatException e) {
            throw e;
        }
        return set;
    }

    /**
     * Gets the root site.
     *
     * @return The root site.
     */
    public HardwareItemGroup getSite() {
        return site;
    }

    /**
     * Sets the root site.
     *
     * @param rootSite The root site to set.
     */
    public void setSite(HardwareItemGroup rootSite) {
        this.site = rootSite;
    }

    /**
     * Gets the minimum rank of the root site.
     *
     * @return The site count.
     */
    public int getSiteCount() {
        return site.getMinRank();
    }

    /**
     * Gets the minimum level of the root site.
     *
     * @return The minimum level, or 0 without a root site.
     */
    public int getSiteId() {
        int result = 0;
        try {
            if (site != null) {
                result = site.getMinLevel();
            }
        } catch (NumberFormatException e) {
            throw e;
        }
        return result;
    }

    /**
     * Gets the level of the root site.
     *
     * @return The level, or 0 without a root site.
     */
    public int getSiteLevel() {
        int result = 0;
        try {
            if (site != null) {
                result = site.getLevel();
            }
        } catch (NumberFormatException e) {
            throw e;
        }
        return result;
    }

    /**
     * Gets the equality of objects, defined as having the same ID.
     *
     * @return If this object is the same with the given object.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            if (obj == null) {
                return false;
            }

            if (this == obj) {
                return true;
            }

            if (obj instanceof CellEntity) {
                CellEntity other = (CellEntity) obj;
                if (this.cellId == other.getCellId()) {
                    return true;
                }
            }
        } catch (NumberFormatException e) {
            throw e;
        }
        return false;
    }

    /**
     * Gets the hash code, based on the object ID.
     *
     * @return The object's hash code.
     */
    @Override
    public int hashCode() {
        return 29 + cellId;
    }

    /**
     * Gets the validity of the cell's index.
     *
     * @return If the cell is valid.
     */
    public boolean hasValidIndex() {
        return checkIndex(getIndex());
    }

    @Override
    public int compareTo(CellEntity other) {
        int result = 0;
        try {
            if (equals(other)) {
                return 0;
            }
            Integer cellIdInt = Integer.valueOf(getCellId());
            result = cellIdInt.compareTo(Integer.valueOf(other.getCellId()));
        } catch (NumberFormatException e) {
            throw e;
        }
        return result;
    }

    public double getIndexValue() {
        return computeValue(index);
    }

    /**
     * Gets the enabled state of the cell.
     *
     * @return If the cell is enabled.
     */
    public abstract boolean isEnabled();

    /**
     * Gets the validity of the cell for the given zone.
     *
     * @param zone The zone to check for.
     * @return If the root site's owner belongs to the given zone.
     */
    public boolean matchesZone(AntennaParams zone) {
        boolean matches = false;
        try {
            if (site == null || zone == null) {
                return matches;
            }
            if (site.getOwner() != null) {
                matches = zone.equals(site.getOwner().areAllAllocated());
            }
        } catch (NumberFormatException e) {
            throw e;
        }
        return matches;
    }

    /**
     * Checks the validity of the given encoded index.
     *
     * @param index The index to check.
     * @return If the index is valid.
     */
    public abstract boolean checkIndex(int index);

    /**
     * Loads the cell values based on the given RAML item set.
     *
     * @param items The RAML items.
     */
    public abstract void loadItems(List<RamlMessage> items);

    /**
     * Checks if this cell is compatible with the given cell.
     *
     * @param cell2  The other cell.
     * @param index1 The value of this cell.
     * @param index2 The value of the other cell.
     * @return If the two cells are compatible.
     */
    public abstract boolean isCompatible(CellEntity cell2, int index1, int index2);

    private static final String[] messages;

    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        messages = decoded;
    }

    /**
     * Decodes a string stored XOR-encoded with a five-value key.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 0x45;
                    break;
                case 1:
                    key = 0x76;
                    break;
                case 2:
                    key = 0x75;
                    break;
                case 3:
                    key = 0x1b;
                    break;
                default:
                    key = 0xd;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
