/*
 * Declares a single cell entry with an index, number, type, RAT and cell priorities, an operator
 * owner, and a list of extended configuration sets. It links to a CellDescriptor, and
 * PriorityComparator orders entries by its two priority getters.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

public interface CellEntry extends ConfigurationBase {

    /**
     * Each ID_n holds n in hexadecimal; for example ID_44 is 0x002C. ID_44 and ID_45 are the only
     * ones not repeated in CellDescriptor.
     */
    public static final int ID_27 = 0x001B;
    public static final int ID_28 = 0x001C;
    public static final int ID_44 = 0x002C;
    public static final int ID_45 = 0x002D;
    public static final int ID_52 = 0x0034;
    public static final int ID_53 = 0x0035;
    public static final int ID_54 = 0x0036;
    public static final int ID_58 = 0x003A;
    public static final int ID_55 = 0x0037;
    public static final int ID_57 = 0x0039;
    public static final int ID_62 = 0x003E;

    public abstract int getEntryIndex();

    public abstract int getCellNumber();

    /**
     * RAT priority is the first sort key in PriorityComparator and cell priority the second, used
     * only on a tie; lower values sort first.
     */
    public abstract int getRatPriority();

    public abstract int getCellPriority();

    public abstract void addExtendedConfigurationSet(ExtendedConfigurationSet extSet);

    public abstract void addConfigurationListener2(ConfigurationListener2 Listener2);

    public abstract void removeConfigurationListener2(ConfigurationListener2 Listener2);

    public abstract CellDescriptor getCellDescriptor();

    public abstract List<Integer> getIds();

    public abstract void setOperatorOwner(String Operator_Owner);

    public abstract int getType();

    public abstract String getOperatorOwner();

    public abstract CellEntry copy();

    public abstract void setExtendedConfigurationSets(List<ExtendedConfigurationSet> CellEntry);

    public abstract void removeExtendedConfigurationSet(ExtendedConfigurationSet extSet);

    public abstract void removeExtendedConfigurationSetAt(int indexExtSet);

    public abstract ExtendedConfigurationSet getExtendedConfigurationSet(int indexExtSet);

    public abstract List<ExtendedConfigurationSet> getExtendedConfigurationSets();

    public abstract void setCellDescriptor(CellDescriptor desc);

    public boolean contains(int id);

    public abstract void reset();

    /**
     * getValue returns whatever copy() returns.
     */
    @Override
    default Object getValue() {
        return this.copy();
    }
}
