package com.nokia.em.elm.model.hw;

import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.hw.Interface;

import java.util.List;

/**
 * Common view of a hardware unit in the model tree.
 */
public interface ElmUnit extends ModelObject {

    /** Lists the status colored represents */
    public static enum UnitStatus {

        /**
         * The order matters: a lower ordinal means a more severe status, and max() relies on it.
         */
        CriticalError, MajorError, Ok, Unknown;

        /**
         * Returns the more severe of the two, e.g. max(Ok, MajorError) is MajorError; throws
         * NullPointerException on null.
         */
        public static UnitStatus max(UnitStatus a, UnitStatus b) {
            if (a.ordinal() < b.ordinal()) {
                return a;
            } else {
                return b;
            }
        }
    };

    /** Returns the syste definition number of this units. */
    public abstract String getSDN();

    /** Returns typename of the unit. */
    public String getTypeName();

    /** Returns type name of the unit. */
    public abstract String getTypeNameForAlarmHelp();

    /** Returns type name of the unit shows to end user in TRS. */
    public abstract String getEndUserTypeName();

    /** Tells if the unit is installed. */
    public boolean isInstalled();

    /** Tells if the unit is present in network element. */
    public boolean isPresent();

    /** @return what kind of unit this is */
    public int getActualType();

    /** @return the configured type of the unit */
    public int getConfiguredType();

    /** Sets the parent of this entity. */
    public void setParent(Object parent);

    /** Returns the name of the alarm block given by its code, prefixed with "/".
     * @param block the block code in alarm */
    public abstract String getAlarmBlockName(int block);

    /** Returns the serial number of this unit. */
    public String getSerialNumber();

    /** Returns the interfaces of this unit. */
    public List<com.nokia.em.poseidon.trs.model.hw.Interface> getInterfaces();

    /** @return the status of this unit */
    public UnitStatus getStatus();

    /**
     * Sets the status of this unit.
     * 
     * @param status
     *        the new value
     */
    public void setStatus(UnitStatus status);

    /**
     * @return the hwVersion
     */
    public String getHwVersion();

    /**
     * @return the swVersion
     */
    public String getSwVersion();

    /** HW unit name to show in eqview. */
    public String getEqViewLabel();

}
