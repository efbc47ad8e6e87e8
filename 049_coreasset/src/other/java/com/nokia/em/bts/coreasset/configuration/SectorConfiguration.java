/*
 * Declares the contract for a sector configuration with an id, label, entries, an index list, a
 * parent sector and a back link to its NodeConfiguration through setNode and getNode.
 * LevelComparator sorts sectors by getPriority, then by getCapacity.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

public interface SectorConfiguration extends ConfigVisitor {
     int VALUE_27 = 27;
     int VALUE_28 = 28;
     int VALUE_44 = 44;
     int VALUE_45 = 45;
     int VALUE_52 = 52;
     int VALUE_53 = 53;
     int VALUE_54 = 54;
     int VALUE_58 = 58;
     int VALUE_55 = 55;
     int VALUE_57 = 57;
     int VALUE_62 = 62;
    int getId();

    SectorConfiguration getParent();

    int getFirstIndex();

    /**
     * LevelComparator orders by this value ascending before it looks at getCapacity, so lower
     * values sort first.
     */
    int getPriority();

    int getCapacity();

    String getLabel();

    void addSegment(Segment r);

    void removeSegment(Segment r);

    boolean isAllowed(int index);

    void setLabel(String s);

    int getCount();

    List<Integer> getIndexes();

    void setEntries(List<ConfigEntry> entries);

    void addEntry(ConfigEntry entry);

    void removeEntry(ConfigEntry entry);

    void setCount(int index);

    ConfigEntry getEntry(int index);

    List<ConfigEntry> getEntries();

    void setNode(NodeConfiguration n);

    NodeConfiguration getNode();

    void reset();
    
}
