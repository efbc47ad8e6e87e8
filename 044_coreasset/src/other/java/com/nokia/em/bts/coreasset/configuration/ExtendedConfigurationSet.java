/*
 * Extends the base configuration contract for a configuration set that carries a state code, six
 * int values, text, CellDescriptor entries and CellEntry links. Through getDetails it points back
 * to a SetConfiguration, which in turn lists sets of this type as its children. Status changes
 * through setStatus and clearStatus take a ConfigurationListener2 along with the status code.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * @see ConfigurationBase
 */
public interface ExtendedConfigurationSet extends ConfigurationBase
{

    public static final int STATE_55 = 55;
    public static final int STATE_57 = 57;
    public static final int STATE_62 = 62;
    public static final int STATE_27 = 27;
    public static final int STATE_28 = 28;
    public static final int STATE_46 = 46;
    public static final int STATE_47 = 47;
    /**
     * STATE_482 holds 48, the same value as the inherited STATE_48, so a state compared by value
     * cannot tell the two apart.
     */
    public static final int STATE_482 = 48;
    public static final int STATE_52 = 52;
    public static final int STATE_53 = 53;
    public static final int STATE_54 = 54;
    public static final int STATE_58 = 58;
    public static final int STATE_49 = 49;
    public static final int STATE_50 = 50;
    public static final int STATE_63 = 63;

    List<Integer> getIntegerList();

    List<Integer> getIntegerListAlt();

    List<CellDescriptor> getChildren();

    /**
     * Each status change names the listener that goes with it, so an implementation can report to
     * that listener.
     */
    void setStatus(ConfigurationListener2 listener, int status);

    void clearStatus(ConfigurationListener2 listener, int status);

    int getFirstValue();

    int getSecondValue();

    int getThirdValue();

    int getFourthValue();

    int getFifthValue();

    int getSixthValue();

    String getText();

    /**
     * These are redeclared with the same signatures that ExtendedConfiguration uses for its
     * CellConfiguration.
     */
    CellConfiguration getSettings();

    void setSettings(CellConfiguration settings);

    int[] getArray();

    ExtendedConfigurationSet getSelf();

    SetConfiguration getDetails();

    List<CellDescriptor> getEntries();

    void addLink(CellEntry link);

    void removeLink(CellEntry link);

    void addEntry(CellDescriptor entry);

    void removeEntry(CellDescriptor entry);

    void setIndex(int idx);

    CellDescriptor getEntryAt(int idx);

    CellDescriptor findEntryByName(String label);

    void setCount(int count);

    CellEntry getLinkAt(int idx);

    List<CellEntry> getLinks();

    void setPriority(int priority);

    void setState(int state);

    void clearAll();

    /**
     * ValueComparator orders sets by this value, lowest first.
     */
    int getState();

    @Override
    default Object getValue() {
        return getSelf();
    }
}
