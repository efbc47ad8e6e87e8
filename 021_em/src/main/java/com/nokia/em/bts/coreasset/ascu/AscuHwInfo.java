package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Value Object for ASCU getHwInfo data.
 */

public class AscuHwInfo
{

    //{{{ Variable definitions (instance data)

    /**
     * ASCU units
     */
    private Vector myAscuHwUnits = new Vector();


    
    /**
     * Top-level component fields are read from the same key names as each unit's entry.
     */
    private String myComponentId = "";
    
    /**
     * Unit
     */
    private String myHwUnit = "";
    
    /**
     * ASCU hw serial number
     */
    private String myHwSerialNumber = "";
    
    /**
     * Hw version
     */
    private String myHwVersion = "";

        //}}}
    
    /**
     * Constructor
     *
     * @param aAscuHwInfo component info
     * @param aAscuUnitHwInfos hw infos
     *
     */
    public AscuHwInfo(Hashtable aAscuHwInfo, Vector aAscuUnitHwInfos)
    {

        // Missing keys leave fields null; equals and hashCode allow for that.
        myComponentId = (String) aAscuHwInfo.get("ComponentId");
        myHwUnit = (String) aAscuHwInfo.get("HwUnit");
        myHwSerialNumber = (String) aAscuHwInfo.get("HwSerialNumber");
        myHwVersion = (String) aAscuHwInfo.get("HwVersion");
        
        // Each unit entry must be a Hashtable; order is kept, and equals depends on it.
        for (int i=0; i < aAscuUnitHwInfos.size(); i++)
        {
            AscuUnitHwInfo unitHwInfo = new AscuUnitHwInfo(
                    (Hashtable)aAscuUnitHwInfos.elementAt(i));
            myAscuHwUnits.add(unitHwInfo);
        }

    }
    /**
     * Get unit infos.
     *
     * @return unit infos
     */
    public Vector getAscuHwUnitInfos()
    {
        // Returns the live Vector, so changes by callers alter this object and its hashCode.
        return (myAscuHwUnits);
    }

    /**
     * Get Hw unit info by index.
     *
     * @param aAscuHwUnitInfoIndex index
     * @return unit Hw info
     */
    public AscuUnitHwInfo getAscuHwUnitInfo(int aAscuHwUnitInfoIndex)
    {
        // A negative index is not checked and throws ArrayIndexOutOfBoundsException; an index at
        // or past the size gives null.
        if(aAscuHwUnitInfoIndex < myAscuHwUnits.size())
        {
            return (AscuUnitHwInfo)myAscuHwUnits.elementAt(aAscuHwUnitInfoIndex);
        }
        
        return null;
    }

    /**
     * Get unit info amount.
     *
     * @return unit hw info amount
     */
    public int getUnitAmount()
    {
        return (myAscuHwUnits.size());
    }

    /**
     * Add unit info.
     *
     * @param aAscuHwUnitInfo unit info
     */
    public void addUnit(AscuUnitHwInfo aAscuHwUnitInfo)
    {
        myAscuHwUnits.addElement(aAscuHwUnitInfo);
    }
    
    /**
     * Get component id
     *
     * @return component id
     */
    public String getComponentId()
    {
        return myComponentId;
    }
    /**
     * Get Hw unit info
     *
     * @return Hw unit info
     */
    public String getHwUnit()
    {
        return myHwUnit;
    }
    
    /**
     * Get serial number
     *
     * @return serial number
     */
    public String getHwSerialNumber()
    {
        return myHwSerialNumber;
    }
    
    /**
     * Get Hw unit version
     *
     * @return Hw version
     */
    public String getHwVersion()
    {
        return myHwVersion;
    }
    
    /**
     * Checks, whether two hardware instances are same
     *
     * @param aObj Hardware instance to compare to.
     *
     * @return <code>true</code> if the units, component id, serial number,
     *         hw unit and hw version match, <code>false</code> otherwise
     */
    @Override
    public boolean equals(Object aObj)
    {
        if (this == aObj)
        {
            return true;
        }
        if (!(aObj instanceof AscuHwInfo))
        {
            return false;
        }
        
        final AscuHwInfo swHwInfo = (AscuHwInfo)aObj;
        
        // Vector equality compares units in order through AscuUnitHwInfo.equals.
        if (this.myAscuHwUnits != null ? 
            !this.myAscuHwUnits.equals(swHwInfo.myAscuHwUnits) :
            swHwInfo.myAscuHwUnits != null)
        {
            return false;
        }
        
        if (this.myComponentId != null ? 
            !this.myComponentId.equals(swHwInfo.myComponentId) :
            swHwInfo.myComponentId != null)
        {
            return false;
        }
        
        if (this.myHwSerialNumber != null ? 
            !this.myHwSerialNumber.equals(swHwInfo.myHwSerialNumber) :
            swHwInfo.myHwSerialNumber != null)
        {
            return false;
        }

        if (this.myHwUnit != null ? 
            !this.myHwUnit.equals(swHwInfo.myHwUnit) :
            swHwInfo.myHwUnit != null)
        {
            return false;
        }
        
        if (this.myHwVersion != null ? 
            !this.myHwVersion.equals(swHwInfo.myHwVersion) :
            swHwInfo.myHwVersion != null)
        {
            return false;
        }
        return true;
    }
    
    /**
     * Generate hashCode
     */
    @Override
    public int hashCode()
    {
        int result = 0;
        // Uses the same fields as equals, so equal objects get equal hashes; the seed 0 makes the
        // first step just the unit list's hash.
        result =  29 * result + (myAscuHwUnits != null ? 
                                 myAscuHwUnits.hashCode() : 0);
        result =  29 * result + (myComponentId != null ? 
                                 myComponentId.hashCode() : 0);
        result =  29 * result + (myHwUnit != null ? 
                                 myHwUnit.hashCode() : 0);
        result =  29 * result + (myHwSerialNumber != null ? 
                                 myHwSerialNumber.hashCode() : 0);
        result =  29 * result + (myHwVersion != null ? 
                                 myHwVersion.hashCode() : 0);
        return result;
    }
}


/* ----- MODELINES -----
 * :indentSize=4:lineSeparator=unix:noTabs=true:tabSize=4:folding=explicit:collapseFolds=1:
 * -----:wrap=none:maxLineLen=80:indentStyle=java:folding=explicit:collapseFolds=1: */
