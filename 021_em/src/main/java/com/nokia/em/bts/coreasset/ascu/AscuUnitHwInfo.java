package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

    /**
     * Value Object for ASCU unit data
     */
public class AscuUnitHwInfo
{
        //{{{ Variable definitions (instance data)

        /**
         * Component id
         */
        private String myComponentId = "";

        /**
         * Unit name
         */
        private String myUnitName = "";

        /**
         * Unit serial number
         */
        private String myUnitSerialNumber = "";

        /**
         * Unit version
         */
        private String myUnitVersion = "";

        //}}}

        /**
         * Constructor
         *
         * @param aAscuUnitHwInfo unit hw info
         *
         */
    protected AscuUnitHwInfo(Hashtable aAscuUnitHwInfo)
    {
        
        // The unit name is read from the "HwUnit" key.
        myComponentId = (String) aAscuUnitHwInfo.get("ComponentId");
        myUnitName = (String) aAscuUnitHwInfo.get("HwUnit");
        myUnitSerialNumber = (String) aAscuUnitHwInfo.get("HwSerialNumber");
        myUnitVersion = (String) aAscuUnitHwInfo.get("HwVersion");

    }

        /**
         * Get unit component id
         *
         * @return component id
         **/
        public String getComponentId()
        {

            return myComponentId;
        }

        /**
         * Get unit name 
         *
         * @return unit name
         **/
        public String getUnitName()
        {
            return myUnitName;
        }

        /**
         * Get unit serialnumber
         *
         * @return serial number
         **/
        public String getUnitSerialNumber()
        {
            return myUnitSerialNumber;
        }

        /**
         * Get unit version
         *
         * @return unit version
         **/
        public String getUnitVersion()
        {
            return myUnitVersion;
        }

}


/* ----- MODELINES -----
 * :indentSize=4:lineSeparator=unix:noTabs=true:tabSize=4:folding=explicit:collapseFolds=1:
 * -----:wrap=none:maxLineLen=80:indentStyle=java:folding=explicit:collapseFolds=1: */
