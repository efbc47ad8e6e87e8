package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Class for XML-RPC server. 
 */

public class EtaServer
{      
    AntennaServer antennaServer = null; // Overall server 
    
    public EtaServer(AntennaServer antennaServer) 
    {
        this.antennaServer = antennaServer;
    }
    
    
    /**
     * Applied as StatusCode to every unit returned by getStatus; it can be changed through
     * setStatus.
     */
    private int myEtaStatusCode = 5; // Default statuscode
    
    
    /**
     * Set EtaStatusCode by hand
     * @param intStatusCode int
     * @return String
     */ 
    public String setStatus(int intStatusCode)
    {
        System.out.println("Statuscode set to:" + intStatusCode);
        myEtaStatusCode = intStatusCode;
        System.out.println("Current statuscode:" + myEtaStatusCode);
        return "OK";
    }    
    
     
    /**
     * Get the commission data of ETAs
     * @return Vector containing commission data for every functioning ETA
     */  
    public Vector getCommissionData()
    {
        antennaServer.outputTextArea.append("Commission data for ETAs requested. \n");
        return antennaServer.antennaParams;
    }
    
    /**
     * Set tilt for an antenna
     * @param tiltParams Hashtable containing AntennaID and AntennaTilt
     * @return the requested tilt
     */    
    public int setTilt(Hashtable tiltParams)
    {
        System.out.println("setTilt!");
        antennaServer.outputTextArea.append(tiltParams.toString() + "\n");
        // A missing AntennaTilt key or a non-Integer value makes the cast or intValue throw.
        String antennaId = (String)tiltParams.get("AntennaId");
        int antennaTilt = ((Integer)tiltParams.get("AntennaTilt")).intValue();
        
        antennaServer.outputTextArea.append("Set tilt " + antennaTilt
                                      + " for " + antennaId + " asked.\n");
        // Only antennas created by commission are updated; an unknown ID is still answered with
        // the requested tilt.
        if (antennaServer.antennaTilts.containsKey(antennaId))
        {
            System.out.println(antennaServer.antennaTilts.toString());
            antennaServer.antennaTilts.put(antennaId, new Integer(antennaTilt));
        }
        return antennaTilt;
    }   

    /**
     * Get serial number
     * @param eta id of ETA which serial number want to be asked. "" = ask all
     * @return vector with serial number
     */ 
    public Vector getSerialNumber(String eta)
    {
       antennaServer.outputTextArea.append("Serial number asked for " + eta + ". \n");
       Vector serNums = new Vector();
       // An empty ID returns all five serial numbers; any other ID returns only the last one.
       if (eta.equals(""))
       {
           serNums.addElement("ANT12349987-7863");
           serNums.addElement("ANT12349987-7864");
           serNums.addElement("ANT12349987-7865");
           serNums.addElement("ANT12349987-7866");
           serNums.addElement("ANT12349987-7867");
       }
       else
       {
           serNums.addElement("ANT12349987-7867");
       }
       return serNums;
    }
    
    /**
     * Calibrate
     * @param antennaId Id of antenna to be calibrated
     * @return OK or error message
     */ 
    public String calibrate(String antennaId)
    {
       antennaServer.outputTextArea.append("Calibrate requested for antenna Id: " + antennaId + ". \n");
       return "OK"; 
    }
    
    /**
     * Error status is cleared
     * @param deviceId  Id of device which error status to be cleared
     * @return String
     */ 
    public String clearErrorStatus(String deviceId)
    {
       antennaServer.outputTextArea.append("Clear error status asked for device " + deviceId + ". \n");
       return "OK"; 
    }
    
    /**
     * Reset ETA
     * @return String
     */ 
    public String reset()
    {
       antennaServer.outputTextArea.append("Reset requested. \n");
       return "OK";
    }
    
    /**
     * Get ETA types
     * @return Vector containing antenna type and its minimum and maximum tilts
     */ 
    public Vector getType(String antennaType)
    {
       Vector antennaTypes = new Vector();
       Hashtable antennaType1 = new Hashtable();
       antennaType1.put("AntennaType","Kathrein_AntennaX");
       antennaType1.put("AntennaMinTilt",new Integer(0));
       antennaType1.put("AntennaMaxTilt",new Integer(20));
       
       Hashtable antennaType2 = new Hashtable();
       antennaType2.put("AntennaType","Kathrein_AntennaY");
       antennaType2.put("AntennaMinTilt",new Integer(5));
       antennaType2.put("AntennaMaxTilt",new Integer(14));
        
       antennaTypes.addElement(antennaType1);
       antennaTypes.addElement(antennaType2);
       antennaServer.outputTextArea.append("Get antenna types asked.\n");
       return antennaTypes;
    }

    
    /**
     * Get ETA status
     * @return Vector containing all ETA status info
     */  
    public Vector getStatus(String eta)
    {
        antennaServer.outputTextArea.append("ETA status requested for " + eta + ". \n");
        
        Vector result = new Vector();
        Hashtable unit1 = new Hashtable();
        Hashtable unit2 = new Hashtable();
        Hashtable unit3 = new Hashtable();
        
        unit1.put("AntennaId","Antenna1");
        unit1.put("Tilt",new Integer(30));
        // For testing, use the myEtaStatusCode to set the current status.
        unit1.put("StatusCode",new Integer(myEtaStatusCode));
        unit2.put("AntennaId","Antenna2");
        unit2.put("Tilt",new Integer(40));
        unit2.put("StatusCode",new Integer(myEtaStatusCode));
        unit3.put("AntennaId","Antenna3");
        unit3.put("Tilt",new Integer(50));
        unit3.put("StatusCode",new Integer(myEtaStatusCode));
        result.addElement(unit1);
        // An empty ID returns all three units, and any non-empty ID returns only Antenna1.
        if (eta.equals(""))
        {
            result.addElement(unit2);
            result.addElement(unit3);
        }    
        return result;
    }
    
    /**
     * Get ETA tilt
     * @return integer containing current tilt in degrees
     */  
    public int getTilt(String antennaId)
    {
        antennaServer.outputTextArea.append("Get tilt for " + antennaId + " asked. \n");
        return 6;
    }
   
/**
     * Commission the ETAs
     * @param antennaParams Vector of ETA data
     * @return status of the commissioning
     */  
    public String commission(Vector antennaParams)
    {
        antennaServer.outputTextArea.append("Commission of ETAs asked. \n");
        // An empty vector is refused and leaves the previous commission data and tilts unchanged.
        if (!antennaParams.isEmpty())
        {
            antennaServer.antennaParams = antennaParams;
            // Every commissioned AntennaId starts again at tilt 0, and IDs that were not in this
            // call are dropped.
            antennaServer.antennaTilts.clear(); // Old commission data will be wiped...
            for (int i=0; i<antennaParams.size(); i++)
            {
              antennaServer.antennaTilts.put(((Hashtable)antennaParams.elementAt(i)).get("AntennaId"), new Integer(0));
            }
            return "OK";
        }
        else 
        {
            return "Not OK";
        }
    }
    
    /**
     * Get ETA HW info
     * @return Vector containing HW and version numbers
     */
    public Vector getHwInfo()
    {
        antennaServer.outputTextArea.append("ETA HW info requested. \n");
        
        Vector result = new Vector();
        Hashtable HWUnit1 = new Hashtable();
        Hashtable HWUnit2 = new Hashtable();
        Hashtable HWUnit3 = new Hashtable();
        HWUnit1.put("ComponentId","ANT12349987-7863");
        HWUnit1.put("HwUnit","KATHREIN_ANTENNA_4X");
        HWUnit1.put("HwSerialNumber","12349987-7863");
        HWUnit1.put("HwVersion","AN123-456.7");
        HWUnit2.put("ComponentId","ANT12349987-7864");
        HWUnit2.put("HwUnit","KATHREIN_ANTENNA_4X");
        HWUnit2.put("HwSerialNumber","12349987-7864");
        HWUnit2.put("HwVersion","AN123-456.6");
        HWUnit3.put("ComponentId","ANT12349987-7865");
        HWUnit3.put("HwUnit","KATHREIN_ANTENNA_4X");
        HWUnit3.put("HwSerialNumber","12349987-7865");
        HWUnit3.put("HwVersion","AN123-456.8");
        
        result.addElement(HWUnit1);
        result.addElement(HWUnit2);
        result.addElement(HWUnit3);
        
        return result;
    }

}
