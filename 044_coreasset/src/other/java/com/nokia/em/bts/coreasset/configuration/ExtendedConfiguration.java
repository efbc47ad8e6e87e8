/*
 * Extends the base configuration contract for an object that holds CellDescriptor entries, a
 * CellConfiguration setting and a label. Entries can be fetched by position, by name or by
 * ByteTriplet, filtered, added, removed or cleared.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * @see ConfigurationBase
 */
public interface ExtendedConfiguration extends ConfigurationBase {

    void setIndex(int idx);

    String getLabel();

    ExtendedConfiguration getSelf();

    CellConfiguration getSettings();

    String getOwner();

    String getAddress();

    String getType();

    List<CellDescriptor> getEntries();

    List<CellDescriptor> getFilteredEntries(boolean flag);

    CellDescriptor getEntryAt(int idx);

    /**
     * findEntry returns a single descriptor for a ByteTriplet, while findEntries returns every
     * descriptor that the implementation matches to it.
     */
    CellDescriptor findEntry(ByteTriplet byteTriplet);

    List<CellDescriptor> findEntries(ByteTriplet byteTriplet);

    void addEntry(CellDescriptor entry);

    void removeEntry(CellDescriptor entry);

    void clearEntries();

    void setCount(int count);

    CellDescriptor findEntryByName(String label);

    void setSettings(CellConfiguration settings);

    void setLabel(String label);

    @Override
    default Object getValue() {
        return getSelf();
    }

    void refresh();
}
