package com.nokia.em.bts.coreasset.ascu;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Value Object for ASCU getSwInfo data.
 */
public class AscuSwInfo
{

        //{{{ Variable definitions (instance data)

        /**
         * Software Release Version
         */
        private String mySoftwareReleaseVersion = "";

        /**
         * Build descriptor ID
         */
        private String myBuildDescriptorId = "";

        /**
         * ASCU units
         */
        private Vector myUnitSwInfos = new Vector();

        //}}}

        /**
         * Constructs new ASCU config data value object when called from software expert
         *
         * @param aAscuSwInfo Ascu software data
         */
        public AscuSwInfo(Hashtable aAscuSwInfo)
        {

            // BuildInfo and BuildElements must both be present; a missing one throws
            // NullPointerException.
            Hashtable buildInfo = 
                    (Hashtable)aAscuSwInfo.get("BuildInfo");
            Vector buildElements = 
                    (Vector)aAscuSwInfo.get("BuildElements");

            mySoftwareReleaseVersion = 
                    (String)buildInfo.get("SoftwareReleaseVersion");
            myBuildDescriptorId = (String)buildInfo.get("BuildDescriptorId");

            // Replaces the default empty Vector with one unit object per BuildElements entry, in
            // order.
            myUnitSwInfos = convertToUnitInfo(buildElements);
        }

        /**
         * Constructor
         */
        public AscuSwInfo()
       {
            // Leaves both strings "" and the unit list empty, for filling through setters.
            ;  
       }

        /**
         * Get software release version
         *
         * @return software release version
         **/
        public String getSoftwareReleaseVersion()
        {
            return mySoftwareReleaseVersion;
        }

        /**
         * Get build descriptor ID
         *
         * @return build descriptor ID
         **/
        public String getBuildDescriptorId()
        {
            return myBuildDescriptorId;
        }

        /**
         * Get unit sw infos.
         *
         * @return unit infos
         */
        public Vector getAscuUnitSwInfos()
        {
            // Returns the live Vector, so changes by callers alter this object, equals and
            // hashCode.
            return (myUnitSwInfos);
        }

        /**
         * Get unit info amount.
         *
         * @return unit sw info amount
         */
        public int getAscuUnitAmount()
        {
            return (myUnitSwInfos.size());
        }

        /**
         * Get unit Sw info by index.
         *
         * @param aAscuSwUnitInfoIndex index
         * @return ASCU unit info
         */
    public AscuUnitSwInfo getUnitSwInfo(int aAscuSwUnitInfoIndex)
    {
        // A negative index is not checked and throws; an index at or past the size gives null.
        if(aAscuSwUnitInfoIndex < myUnitSwInfos.size())
        {
            return (AscuUnitSwInfo) myUnitSwInfos.elementAt(
                    aAscuSwUnitInfoIndex);
        }
        
        return null;
    }
    
    /**
         * Set software Release Version
         *
         * @param aSwReleaseVersion
     */
    public void setAscuSoftwareReleaseVersion(String aSwReleaseVersion)
    {
        this.mySoftwareReleaseVersion = aSwReleaseVersion;
    }

    /**
         * Set build descriptor ID
         *
         * @param aBuildDescriptorId
     */
    public void setBuildDescriptorId(String aBuildDescriptorId)
    {
        this.myBuildDescriptorId = aBuildDescriptorId;
    }

        /**
         * Add unit info.
         *
         * @param aAscuUnitSwInfo ascu unit info
         */
        public void addAscuUnitSwInfo(AscuUnitSwInfo aAscuUnitSwInfo)
        {
            myUnitSwInfos.addElement(aAscuUnitSwInfo);
        }

        /**
         * Private method to convert Vector of Hashtables to Vector of ASCU
         * unit sw info objects
         *
         * @param aEtaUnitsHashtable hashtables containing unit sw infos
         */
    private Vector convertToUnitInfo(Vector aEtaUnitsHashtable)
    {
        Vector units = new Vector();
        
        // Each element must be a Hashtable or a ClassCastException is thrown.
        for(Enumeration it = aEtaUnitsHashtable.elements(); 
            it.hasMoreElements();)
        {
            AscuUnitSwInfo unitInfo = new AscuUnitSwInfo(
                    (Hashtable)it.nextElement());
            units.addElement(unitInfo);
        }
        
        return units;
    }

    /**
     * Checks, whether two software info instances are same
     *
     * @param aObj Software info instance to compare to.
     *
     * @return <code>true</code> if the build descriptor id, release version
     *         and unit infos match, <code>false</code> otherwise
     */
    @Override
    public boolean equals(Object aObj)
    {
        if (this == aObj)
        {
            return true;
        }
        if (!(aObj instanceof AscuSwInfo))
        {
            return false;
        }
        
        final AscuSwInfo swUnitInfo = (AscuSwInfo)aObj;
        
        if (this.myBuildDescriptorId != null ? 
            !this.myBuildDescriptorId.equals(swUnitInfo.myBuildDescriptorId) :
            swUnitInfo.myBuildDescriptorId != null)
        {
            return false;
        }
        
        if (this.mySoftwareReleaseVersion != null ? 
            !this.mySoftwareReleaseVersion.equals(
            swUnitInfo.mySoftwareReleaseVersion) :
            swUnitInfo.mySoftwareReleaseVersion != null)
        {
            return false;
        }

        // Vector equality compares units in order with AscuUnitSwInfo.equals.
        if (this.myUnitSwInfos != null ? 
            !this.myUnitSwInfos.equals(swUnitInfo.myUnitSwInfos) :
            swUnitInfo.myUnitSwInfos != null)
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
        // Covers the same fields as equals so equal objects hash alike.
        result =  29 * result + (this.mySoftwareReleaseVersion != null ? 
                             this.mySoftwareReleaseVersion.hashCode(): 0);
        result =  29 * result + (this.myBuildDescriptorId != null ? 
                             this.myBuildDescriptorId.hashCode() : 0);
        result =  29 * result + (this.myUnitSwInfos != null ? 
                             this.myUnitSwInfos.hashCode() : 0);
        return result;
    }
}


/* ----- MODELINES -----
 * :indentSize=4:lineSeparator=unix:noTabs=true:tabSize=4:folding=explicit:collapseFolds=1:
 * -----:wrap=none:maxLineLen=80:indentStyle=java:folding=explicit:collapseFolds=1: */
