/*
 * Holds one EAC line's settings and state as a mutable model object: its identity (sequence id,
 * id, type, unit), polarity, start and cancel delays, and usage flags. The class is abstract, so
 * only subclasses are instantiated. The constructor sets only the type, and setters fill in
 * everything else. ORDER_UNITNAME sorts lines, while equals and hashCode give lines value identity
 * based on their key fields.
 */
package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener.EAC_STATE;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener.EAC_TYPE;
import com.nokia.em.poseidon.frameworks.model.ModelBase;

import java.util.Comparator;

public abstract class EACLine extends ModelBase {

    /**
     * Lines are ordered by unit name, then by id. When both unit name and id are equal, the lines
     * compare as equal. A null unit name throws.
     */
    public static final Comparator<EACLine> ORDER_UNITNAME = new Comparator<EACLine>() {

        @Override
        public int compare(EACLine l1, EACLine l2) {
            int unitNameOrder = l1.getUnitName().compareTo(l2.getUnitName());
            // Integer.compare breaks ties on id without subtracting, so ids far apart, such as
            // Integer.MIN_VALUE and 1, still order correctly. Sequence id and type are not
            // compared, so lines that differ only in those fields sort as equal.
            return unitNameOrder == 0 ? Integer.compare(l1.getId(), l2.getId())
                    : unitNameOrder;
        }
    };

    public enum InitialState {
        EMPTY,

        OFF,

        ON
    }

    public enum Polarity {
        EMPTY,

        NORMALLY_CLOSED,

        NORMALLY_OPEN
    }

    public enum Severity {
        CRITICAL,

        EMPTY,

        MAJOR,

        MINOR
    }

    /**
     * Has no accessor here; subclasses assign it. equals compares it, but hashCode leaves it out,
     * which stays consistent because equal lines still share id, type and unit name.
     */
    protected int mySeqId;
    protected int myId;
    protected String myName;
    protected Polarity myPolarity;
    protected int myStartDelay;
    protected int myCancelDelay;
    protected boolean mySelectable;
    protected EAC_STATE myState;
    protected EAC_TYPE myType;
    protected int myUnitId;
    protected String myUnitName;
    protected String myUnitType;
    protected boolean myUsed;
    protected boolean myUsedInUtran;
    protected boolean myUsedInUtranFromSiteConf;


    /**
     * Every field except the type keeps its Java default (0, false or null) until a setter runs.
     * For example, a new line's polarity is null, so getPolarityValue returns -1.
     */
    public EACLine(EAC_TYPE type) {
        myType = type;
    }

    public int getId() {
        return myId;
    }

    public String getName() {
        return myName;
    }

    public Polarity getPolarity() {
        return myPolarity;
    }

    public int getStartDelay() {
        return myStartDelay;
    }

    public void setStartDelay(int startDelay) {
        this.myStartDelay = startDelay;
    }

    public int getCancelDelay() {
        return myCancelDelay;
    }

    public void setCancelDelay(int CancelDelay) {
        this.myCancelDelay = CancelDelay;
    }

    /**
     * Maps polarity to a numeric code. NORMALLY_OPEN gives 25 and NORMALLY_CLOSED gives 26. EMPTY
     * or a null polarity both fall through to -1.
     */
    public int getPolarityValue() {
        if (myPolarity == Polarity.NORMALLY_OPEN) {
            return 25;
        }
        if (myPolarity == Polarity.NORMALLY_CLOSED) {
            return 26;
        }
        return -1;
    }

    public EAC_STATE getState() {
        return myState;
    }

    public EAC_TYPE getType() {
        return myType;
    }

    public int getUnitId() {
        return myUnitId;
    }

    public String getUnitType() {
        return myUnitType;
    }

    public void setUnitType(String unitType) {
        this.myUnitType = unitType;
    }

    public String getUnitName() {
        return myUnitName;
    }

    public boolean isSelectable() {
        return mySelectable;
    }

    public boolean isUsedInUtran() {
        return myUsedInUtran;
    }

    public boolean getUsedInUtranFromSiteConf() {
        return this.myUsedInUtranFromSiteConf;
    }

    public boolean isUsed() {
        return myUsed;
    }

    public void setId(int id) {
        myId = id;
    }

    public void setName(String name) {
        myName = name;
    }

    public void setPolarity(Polarity polarity) {
        myPolarity = polarity;
    }

    public void setSelectable(boolean selectable) {
        mySelectable = selectable;
    }

    public void setState(EAC_STATE state) {
        myState = state;
    }

    public void setType(EAC_TYPE type) {
        myType = type;
    }

    public void setUnitId(int unitId) {
        myUnitId = unitId;
    }

    public void setUnitName(String unitName) {
        myUnitName = unitName;
    }

    public void setUsedInUtran(boolean usedInUtran) {
        this.myUsedInUtran = usedInUtran;
    }

    /**
     * Stores the site-configuration flag, which is kept separately from myUsedInUtran despite the
     * parameter name.
     */
    public void setUsedInUtranFromSiteConf(boolean usedInUtran) {
        this.myUsedInUtranFromSiteConf = usedInUtran;
    }

    public void setUsed(boolean used) {
        myUsed = used;
    }

    @Override
    public int hashCode() {
        // A null type or unit name adds 0. For example, id 3 with both null gives 31*1+3=34, then
        // 34*31=1054, then 1054*31=32674.
        final int prime = 31;
        int result = 1;
        result = prime * result + myId;
        result = prime * result + ((myType == null) ? 0 : myType.hashCode());
        result = prime * result + ((myUnitName == null) ? 0 : myUnitName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class equality, rather than instanceof, means lines of two different subclasses
        // are never equal, even with identical fields, which keeps equals symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }
        EACLine other = (EACLine) obj;
        if (myId != other.myId) {
            return false;
        }
        if (mySeqId != other.mySeqId) {
            return false;
        }
        // Null-safe comparison: two null types count as equal, but null against non-null does not.
        // The unit name check below follows the same rule.
        if (myType == null) {
            if (other.myType != null) {
                return false;
            }
        } else if (!myType.equals(other.myType)) {
            return false;
        }
        if (myUnitName == null) {
            if (other.myUnitName != null) {
                return false;
            }
        } else if (!myUnitName.equals(other.myUnitName)) {
            return false;
        }
        return true;
    }

}
