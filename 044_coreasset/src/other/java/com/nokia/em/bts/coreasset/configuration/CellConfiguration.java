/*
 * Declares what a cell configuration offers: scalar getters, lookups and add/remove operations
 * over configuration items, blocks, set configurations, extended configurations and entries, and
 * access to CellEntry and CellDescriptor objects. CellEntry links to a CellDescriptor through
 * setCellDescriptor, and CellDescriptor links to this type through setConfiguration, so the three
 * interfaces form a connected graph. It extends ConfigurationBase and supplies that interface's
 * getValue by delegating to copy().
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public interface CellConfiguration extends ConfigurationBase {

    /**
     * Each ID_n constant holds the number n written in hexadecimal; for example ID_55 is 0x0037,
     * which is 55. Several of these names and values, such as ID_55, ID_57, ID_62 and ID_59 to
     * ID_61, are also declared in CellDescriptor or CellEntry. A class implementing two of these
     * interfaces must therefore qualify the simple name with the interface, or the reference is
     * ambiguous.
     */
    public static final int ID_55 = 0x0037;
    public static final int ID_57 = 0x0039;
    public static final int ID_62 = 0x003E;
    public static final int ID_36 = 0x0024;
    public static final int ID_37 = 0x0025;
    public static final int ID_38 = 0x0026;
    public static final int ID_39 = 0x0027;
    public static final int ID_40 = 0x0028;
    public static final int ID_41 = 0x0029;
    public static final int ID_42 = 0x002A;
    public static final int ID_65 = 0x0041;
    public static final int ID_66 = 0x0042;
    /**
     * The int literal 0xFFFFFFFF is -1 in two's complement, so NO_ID compares equal to any int id
     * of -1.
     */
    public static final int NO_ID = 0xFFFFFFFF;
    public static final int ID_59 = 0x003B;
    public static final int ID_60 = 0x003C;
    public static final int ID_61 = 0x003D;
    public static final int ID_72 = 0x0048;
    public static final int ID_73 = 0x0049;
    public static final int ID_74 = 0x004A;
    public static final int ID_75 = 0x004B;
    public static final int ID_76 = 0x004C;
    /**
     * This is the only float constant here; -999 is exactly representable as a float, so comparing
     * against it with == is exact.
     */
    public static final float NO_FLOAT_VALUE = -999f;

    /**
     * Returns a raw List, so no element type is declared and callers must cast each element.
     */
    public abstract List getItems();

    public abstract List<CellEntry> getCellEntries();

    public abstract int getCellCount();

    public abstract String getIdentifier();

    public abstract int getStatus();

    public abstract int getLevel();

    public abstract int getFlags();

    public abstract String getComment();

    public abstract int getIndex();

    public abstract float getFactor();

    public abstract TimeZone getTimeZone();

    public abstract int getOffset();

    public abstract int getLimit();

    /**
     * CellDescriptor.getSetConfigurations returns a List, but this method returns a Set, so its
     * type gives callers neither an index nor an order.
     */
    public Set<SetConfiguration> getSetConfigurations();

    public abstract void update();

    public abstract void refresh();

    public abstract int getRevision();

    public abstract List<ExtendedConfigurationSet> getEntries();

    public abstract ExtendedConfigurationSet getEntry(int id);

    public abstract ConfigurationItem getConfigurationItem(int ls);

    public abstract ConfigurationItem getConfigurationItemBetween(int from, int to);

    public abstract ConfigurationBlock getConfigurationBlock(int ls);

    public abstract ConfigurationBlock getConfigurationBlockBetween(int from, int to);

    public abstract ExtendedConfigurationSet findEntry(int id);

    public abstract void addConfigurationItem(ConfigurationItem item);

    public abstract void removeConfigurationItem(ConfigurationItem item);

    public abstract void addConfigurationBlock(ConfigurationBlock block);

    public abstract void removeConfigurationBlock(ConfigurationBlock block);

    public abstract void addSetConfiguration(SetConfiguration setconfig);

    public abstract void removeSetConfiguration(SetConfiguration setconfig);

    public abstract void addExtendedConfiguration(ExtendedConfiguration extConf);

    public abstract void removeExtendedConfiguration(ExtendedConfiguration extConf);

    public abstract void addEntry(ExtendedConfigurationSet entry);

    public abstract void removeEntry(ExtendedConfigurationSet entry);

    public abstract void setEntries(List<ExtendedConfigurationSet> entries);

    public abstract void removeEntryByNumber(int entryNumber);

    public abstract void removeSetConfigurationByNumber(int setNumber);

    public abstract SetConfiguration getSetConfiguration(int setNumber);

    public abstract void removeCellDescriptor(int descriptID);

    public abstract void selectEntry(int entryNumber);

    public abstract CellConfiguration copy();

    public abstract int getConfigurationId();

    public abstract int getVersion();

    public abstract int getState();

    public abstract int getType();

    public abstract String getTitle();

    public abstract String getLabel();

    public abstract int getMode();

    public abstract String getSummary();

    public abstract String getOwner();

    public abstract String getTypeName();

    public abstract ExtendedConfiguration getExtendedConfiguration(int extendedId);

    public abstract List<ExtendedConfiguration> getExtendedConfigurations();

    public abstract ExtendedConfiguration getMainExtendedConfiguration();

    public abstract NamedConfiguration getNamedConfiguration();

    public abstract CellEntry getCellEntry(int entryIndex);

    public abstract void addConfigurationListener2(ConfigurationListener2 configurationListener2);

    public abstract void removeConfigurationListener2(ConfigurationListener2 configurationListener2);

    public abstract CellDescriptor getCellDescriptor(int id);

    public abstract List<CellDescriptor> getCellDescriptors(String type);

	public abstract CellDescriptor getFirstCellDescriptor(String type);

	public abstract CellDescriptor getLastCellDescriptor(String type);

	public abstract CellDescriptor findCellDescriptor(String type);

    public abstract void reset();

    /**
     * Callers of getValue receive whatever copy() returns, so an implementation gets getValue
     * unless it overrides this default.
     */
    @Override
    default Object getValue() {
        return this.copy();
    }
}
