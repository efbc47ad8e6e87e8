/*
 * Extends the base configuration contract for a container that holds ExtendedConfigurationSet
 * children along with CellDescriptor entries and two integer sets. Children can be added, removed,
 * fetched by index through two methods, listed or cleared.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;
import java.util.Set;

/**
 * @see ConfigurationBase
 */
public interface SetConfiguration extends ConfigurationBase {

    Set<Integer> getIntegerSet();

    Set<Integer> getIntegerSetAlt();

    void addEntry(CellDescriptor entry);

    void removeEntry(CellDescriptor entry);

    void setIndex(int idx);

    CellDescriptor getEntryAt(int idx);

    CellDescriptor findEntryByName(String label);

    List<CellDescriptor> getEntries();

    void addChild(ExtendedConfigurationSet child);

    void removeChild(ExtendedConfigurationSet child);

    void setCount(int count);

    /**
     * Two lookups by index exist, getChildAt and getChildAlt; which children each returns is up to
     * the implementation.
     */
    ExtendedConfigurationSet getChildAt(int idx);

    SetConfiguration getSelf();

    ExtendedConfigurationSet getChildAlt(int idx);

    List<ExtendedConfigurationSet> getChildren();

    void clear();

    String getName2();

    int getSize();

    @Override
    default Object getValue() {
        return getSelf();
    }
}
