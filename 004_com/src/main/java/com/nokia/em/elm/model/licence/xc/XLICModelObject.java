/*
 * Holds one licence entry: its slot index, licence id, reserving SDN, in-use flag, serial number,
 * type and information text. One constructor builds a placeholder with no allocated slot; the
 * other builds a full entry. getCopy, compare and isModified support change tracking, and only a
 * change of the reserving SDN counts as a modification. Null strings are tolerated throughout:
 * getReservedBySDN turns null into "", and the private comparison treats two nulls as equal.
 */
package com.nokia.em.elm.model.licence.xc;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Model object for a single XLIC licence entry.
 */
public class XLICModelObject extends ModelObjectImpl
{
    /**
     * Index given to placeholder entries that hold no slot; its value is -1.
     */
    public static int UNSATISFIED_ALLOCATION_INDEX = -1;

    public enum XLICLicenceType
    {
        SW, HW, TIMED;

        /**
         * Matching is exact and case-sensitive, so "SW" gives null. A null argument throws
         * NullPointerException at the first equals call.
         */
        public static XLICLicenceType forString(String text)
        {
            if(text.equals("sw"))
            {
                return SW;
            }
            else if(text.equals("hw"))
            {
                return HW;
            }
            else if(text.equals("timed"))
            {
                return TIMED;
            }
            else
            {
                return null;
            }
        }
    };

    private String moVersion;
    private int licenceIndex;
    private int licenceId;
    private String reservedBySDN;
    private boolean inUse;
    private String serialNumber;
    private XLICLicenceType type;
    private String information;

    public XLICModelObject()
    {
        super();
    }

    public XLICModelObject(ModelGroupImpl modelGroupImpl, int licenceId, String reservedBySDN)
    {
        // The object id combines licence id and SDN, for example 7 and "ABC" give
        // "XLICModelObject-temp-7ABC". The entry starts with index -1, type SW and not in use.
        super("XLICModelObject-temp-" + licenceId + reservedBySDN, modelGroupImpl);
        this.moVersion = "";
        this.licenceIndex = UNSATISFIED_ALLOCATION_INDEX;
        this.licenceId = licenceId;
        this.reservedBySDN = reservedBySDN;
        this.inUse = false;
        this.serialNumber = null;
        this.type = XLICLicenceType.SW;
        this.information = null;
    }

    public XLICModelObject(ModelGroupImpl modelGroupImpl,
                           String moVersion,
                           int licenceIndex,
                           int licenceId,
                           String reservedBySDN,
                           boolean inUse,
                           String serialNumber,
                           XLICLicenceType type,
                           String information)
    {
        // The object id comes from the slot index alone, for example index 4 gives
        // "XLICModelObject-4".
        super("XLICModelObject-" + licenceIndex, modelGroupImpl);
        this.moVersion = moVersion;
        this.licenceIndex = licenceIndex;
        this.licenceId = licenceId;
        this.reservedBySDN = reservedBySDN;
        this.inUse = inUse;
        this.serialNumber = serialNumber;
        this.type = type;
        this.information = information;
    }

    public String getMoVersion()
    {
        return moVersion;
    }

    public int getLicenceIndex()
    {
        return licenceIndex;
    }

    public int getLicenceId()
    {
        return licenceId;
    }

    /**
     * Lets callers such as the licence evaluator call equals on the result without a null check.
     */
    public String getReservedBySDN()
    {
        // NULL should never be returned ... Rather ""
        return reservedBySDN != null ? reservedBySDN : "";
    }
    
    /**
     * The only setter, and the only field that isModified looks at.
     */
    public void setReservedBySDN(String reservedBySDN)
    {
        this.reservedBySDN = reservedBySDN;
    }

    public boolean isInUse()
    {
        return inUse;
    }

    public String getSerialNumber()
    {
        return serialNumber;
    }

    public XLICLicenceType getType()
    {
        return type;
    }

    public String getInformation()
    {
        return information;
    }

    public boolean isFree()
    {
        // An entry is free when its SDN is null or contains only whitespace. "  " gives true; " A"
        // gives false.
        return reservedBySDN == null || reservedBySDN.trim().isEmpty() ? true : false;
    }

    @Override
    public ModelObject getCopy()
    {

        // Every field that compare checks is copied onto the object the superclass returns.
        XLICModelObject copy = (XLICModelObject) super.getCopy();

        copy.moVersion = this.moVersion;
        copy.licenceIndex = this.licenceIndex;
        copy.licenceId = this.licenceId;
        copy.reservedBySDN = this.reservedBySDN;
        copy.inUse = this.inUse;
        copy.serialNumber = this.serialNumber;
        copy.type = this.type;
        copy.information = this.information;

        return copy;
    }

    public boolean compare(ModelObject modelObject)
    {
        // All eight fields must match. The cast fails with ClassCastException for any other model
        // object type.
        XLICModelObject copy = (XLICModelObject) modelObject;
        boolean strEq = stringsEqual(copy.moVersion, this.moVersion)
                && copy.licenceIndex == this.licenceIndex
                && copy.licenceId == this.licenceId
                && copy.inUse == this.inUse
                && copy.type == this.type
                && stringsEqual(copy.reservedBySDN, this.reservedBySDN)
                && stringsEqual(copy.serialNumber, this.serialNumber)
                && stringsEqual(copy.information, this.information);

        return strEq;
    }
    @Override
    public boolean isModified(ModelObject obj)
    {
        // Only the reserving SDN is compared, so a change to inUse or type alone is not a
        // modification. This matches the ReservedBy value that the operation factory sends.
        XLICModelObject old = (XLICModelObject)obj;
        return !stringsEqual(old.reservedBySDN, this.reservedBySDN);
    }
    /**
     * Null-safe: (null, null) gives true, and (null, "") gives false.
     */
    private static boolean stringsEqual(String str1, String str2)
    {
        // One is NULL?
        if(str1 == null)
        {
            // Both are NULL?
            return str2 == null;
        }
        else if(str2 == null)
        {
            return false;
        }

        // Not NULLs..
        return str1.equals(str2);
    }

    public String toString()
    {
        return new ToStringBuilder(this).append("information", information)
            .append("inUse", inUse)
            .append("licenceId", licenceId)
            .append("type", type)
            .append("objectId", getObjectId())
            .append("primaryObjectId", getPrimaryObjectId())
            .append("free", isFree())
            .append("licenceIndex",licenceIndex)
            .append("reservedBySDN",reservedBySDN)
            .append("serialNumber",serialNumber)
            .append("moVersion",moVersion)
        .toString();
    }


}
