package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

    /**
     * Value Object for Eta commission data
     */
public class EtaCommissionData
{
    /**
     * Vector of EtaUnitCommissionData units
     */
    private Vector myEtaUnits = new Vector();
    
    /**
     * Default constructor. It doesn't set any ETA information.
     */
    public EtaCommissionData()
    {
        // Leaves the unit list empty; units are added with addUnit.
        ;
    }
        /**
         * Constructs new ETA commission data value object when called from 
         * software expert
         *
         * @param aEtaUnits CommissionData for ETA
         */
        protected EtaCommissionData(Vector aEtaUnits)
        {
            for(int i = 0; i < aEtaUnits.size(); i++) 
            {
                //Initialize variables to default values
                String antennaId = "";
                String antennaType = ""; 
                String antennaSerialNumber = "";
                // Tilt limits arrive as Integer tenths and are scaled here, e.g. 25 becomes 2.5
                // and -10 becomes -1.0.
                float antennaMinTilt = 0;
                float antennaMaxTilt = 0;
                String lcrId = "";
                
                //Read information from SE
                antennaId = (String) ((Hashtable) 
                    aEtaUnits.elementAt(i)).get("AntennaId"); 
                antennaType = (String) ((Hashtable) 
                    aEtaUnits.elementAt(i)).get("AntennaType");
                antennaSerialNumber = (String) ((Hashtable) 
                    aEtaUnits.elementAt(i)).get("AntennaSerialNumber");
                // A missing tilt key or non-Integer value throws, so every entry must carry both
                // limits.
                antennaMinTilt = ((Integer) ((Hashtable) 
                    aEtaUnits.elementAt(i)).get("AntennaMinTilt")).intValue()/
                        (float) 10.0;
                antennaMaxTilt = ((Integer) ((Hashtable) 
                    aEtaUnits.elementAt(i)).get("AntennaMaxTilt")).intValue()/
                        (float) 10.0;
                lcrId = (String) ((Hashtable) 
                    aEtaUnits.elementAt(i)).get("LCRId");

                myEtaUnits.addElement(new EtaUnitCommissionData(antennaId, 
                                                                antennaType,
                                                                antennaSerialNumber,
                                                                antennaMinTilt,
                                                                antennaMaxTilt,
                                                                lcrId));
            }
        }

        /**
         * Get ETA units.
         *
         * @return ETA units
         */
        public Vector getEtaUnits()
        {
            // Returns the live Vector, so changes by callers alter this object.
            return (myEtaUnits);
        }

        /**
         * Get ETA info by index.
         *
         * @param aEtaIndex index
         * @return ETA info
         */
        public EtaUnitCommissionData getEta(int aEtaIndex)
        {
            // Unlike the other index getters, this one also returns null for negative indexes.
            if(aEtaIndex < myEtaUnits.size() && aEtaIndex >= 0)
            {
                return (EtaUnitCommissionData)myEtaUnits.elementAt(aEtaIndex);
            }
            
            return null;
        }

        /**
         * Get ETA units amount.
         *
         * @return ETA units amount
         */
        public int getUnitAmount()
        {
            return (myEtaUnits.size());
        }

        /**
         * Add ETA unit.
         *
         * @param aEtaUnit ETA unit
         */
        public void addUnit(EtaUnitCommissionData aEtaUnit)
        {
            myEtaUnits.addElement(aEtaUnit);
        }   
}


/* ----- MODELINES -----
 * :indentSize=4:lineSeparator=unix:noTabs=true:tabSize=4:folding=explicit:collapseFolds=1:
 * -----:wrap=none:maxLineLen=80:indentStyle=java:folding=explicit:collapseFolds=1: */
