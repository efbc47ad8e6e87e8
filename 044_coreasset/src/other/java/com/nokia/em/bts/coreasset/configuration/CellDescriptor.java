/*
 * Declares a single cell descriptor: identity and state getters, its cell entries, extended and
 * set configurations, and a ByteTriplet position. Operator locks, redirects and references are
 * themselves CellDescriptor objects. The descriptor holds a CellConfiguration through
 * getConfiguration and setConfiguration, and PositionComparator orders descriptors by getPosition.
 * Like the other cell interfaces, it supplies ConfigurationBase.getValue through copy().
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

public interface CellDescriptor extends ConfigurationBase {

    /**
     * As in CellConfiguration, each ID_n holds n in hexadecimal; for example ID_27 is 0x001B, and
     * the list is not in numeric order. ID_27, ID_28, ID_52 to ID_55, ID_57, ID_58 and ID_62 also
     * appear with equal values in CellEntry.
     */
    public static final int ID_52 = 0x0034;
    public static final int ID_53 = 0x0035;
    public static final int ID_54 = 0x0036;
    public static final int ID_58 = 0x003A;
    public static final int ID_59 = 0x003B;
    public static final int ID_60 = 0x003C;
    public static final int ID_61 = 0x003D;
    public static final int ID_27 = 0x001B;
    public static final int ID_28 = 0x001C;
    public static final int ID_29 = 0x001D;
    public static final int ID_30 = 0x001E;
    public static final int ID_31 = 0x001F;
    public static final int ID_32 = 0x0020;
    public static final int ID_33 = 0x0021;
    public static final int ID_55 = 0x0037;
    public static final int ID_57 = 0x0039;
    public static final int ID_62 = 0x003E;
    public static final int ID_37 = 0x0025;
    public static final int ID_38 = 0x0026;
    public static final int ID_39 = 0x0027;
    public static final int ID_40 = 0x0028;
    public static final int ID_41 = 0x0029;
    public static final int ID_36 = 0x0024;
    public static final int ID_67 = 0x0043;
    public static final int ID_66 = 0x0042;
    public static final int ID_68 = 0x0044;
    public static final int ID_69 = 0x0045;
    public static final int ID_70 = 0x0046;
    public static final int ID_71 = 0x0047;

    public abstract CellEntry getCellEntry(int id);

    public abstract List<CellEntry> getCellEntries();

    /**
     * getConfiguration and setConfiguration link to a CellConfiguration, which in turn returns
     * descriptors through getCellDescriptor and getCellDescriptors.
     */
    public abstract CellConfiguration getConfiguration();

    public abstract int getCellId();
    public abstract boolean isEnabled();
    public abstract String getLabel();
    public abstract String getShortName();
    public abstract int getType();
    public abstract String getTypeName();
    public abstract int getState();
    public abstract String getSummary();
    public abstract String getOperatorName();
    public abstract String getLocation();
    public abstract int getIndex();
    public abstract String getCode();
    public abstract String getComment();

    public abstract int getLevel();
    public abstract int getMode();
    public abstract int getStatus();
    public abstract int getVersion();

    public abstract CellDescriptor copy();


    public abstract List<RepeatedValue> getRepeatedValues();
    public abstract RepeatedValue getRepeatedValue(int repeat_index);
    public abstract String getTitle();
    public abstract String getIdentifier();

    public abstract void addConfigurationListener2(ConfigurationListener2 Listener2);

    public abstract void removeConfigurationListener2(ConfigurationListener2 Listener2);

    public abstract void setBsicBcc(String bsic_bcc);

    public abstract String getBsicBcc();

    /**
     * This is the ByteTriplet that PositionComparator compares: first byte, then second, then
     * third. A null result makes that comparator throw NullPointerException, so implementations
     * must return a position.
     */
    public abstract ByteTriplet getPosition();

    public abstract List<ExtendedConfigurationSet> getExtendedConfigurationSets();

    public abstract String getOwner();

    /**
     * isActive and setActive use the Boolean wrapper rather than boolean, so null is a third
     * possible value, and unboxing a null result into boolean throws NullPointerException.
     */
    public abstract Boolean isActive();

    public abstract void setActive(Boolean active);

    public abstract List<SetConfiguration> getSetConfigurations();

    public abstract List<Integer> getCellEntryIds();

    public abstract List<Integer> getSetIds();

    public abstract int getPriority();

    public abstract void addCellEntry(CellEntry cellentry);

    public abstract void removeCellEntry(CellEntry cellentry);

    public abstract void removeCellEntryById(int entry_id);

    public abstract void removeExtendedCellEntry(int extendedcell_entry_id);

    public abstract void removeExtendedConfigurationSetById(int extendedset_id);

    public abstract void setOperatorRefSig(String Operator_Ref_Sig);

    public abstract void setOperatorRefMsg(String Operator_Ref_Msg);

    public abstract void setOperatorRef510(String Operator_Ref_510);

    public abstract void setOperatorRefInt(String Operator_Ref_Int);

    public abstract void setExtendedConfigurationSets(List<ExtendedConfigurationSet> indexExtConfgurtnSet);

    public abstract void addExtendedConfigurationSet(ExtendedConfigurationSet index_extConf);

    public abstract void removeExtendedConfigurationSet(ExtendedConfigurationSet index_extConf);

    public abstract void clearExtendedConfigurationSets(int entry_ExtConf);

    public abstract ExtendedConfigurationSet getExtendedConfigurationSet(int setId);

    /**
     * Locks, references and redirects are CellDescriptor objects, so one descriptor can hold
     * others. Locks are removed by an int, redirects by the descriptor object, and references by
     * an int index.
     */
    public abstract void addOperatorLock(CellDescriptor descrp);

    public abstract void addOperatorReference(CellDescriptor desc);

    public abstract void addOperatorRedirect(CellDescriptor descrp);

    public abstract void removeOperatorLock(int i);

    public abstract void removeOperatorRedirect(CellDescriptor descrp);

    public abstract void removeOperatorReference(int ref_idx);

    public abstract List<CellDescriptor> getOperatorRedirects();

    public abstract List<CellDescriptor> getOperatorLocks();

    public abstract CellDescriptor getOperatorLock(int Id);
    public abstract CellDescriptor getOperatorRedirect(int redirect_idx);

    public abstract ExtendedConfiguration getExtendedConfiguration();

    public abstract void setConfiguration(CellConfiguration configuration);

    public abstract void reset();

    public abstract void setExtendedConfiguration(ExtendedConfiguration configuration);
    
    /**
     * Besides addOperatorReference, a single reference descriptor is read through
     * getOperatorReference and replaced through setOperatorReference.
     */
    public abstract CellDescriptor getOperatorReference();

    public abstract void setOperatorReference(CellDescriptor descrp);

    public abstract void setBsicBccFlag(boolean bsic_bcc);

    public abstract void removeOperatorReferenceEntry(int operatorreference_idx);

    public abstract void setTrackingAreaCodeList(String tracking_area_code_List);

    public abstract void removeTrackingAreaCode(int index);

    public abstract void setEndcAdditionalPlmnList(String endc_additional_plmn_list);

    /**
     * getValue delegates to copy(), as in CellConfiguration and CellEntry.
     */
    @Override
    default Object getValue() {
        return this.copy();
    }
}
