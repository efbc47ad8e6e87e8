/*
 * Answers antenna-tilt requests with fixed or stored data, and logs each request to the
 * AntennaServer's output text area. Its state lives on AntennaServer. commission replaces
 * antennaParams, which getCommissionData returns. commission also resets antennaTilts to zero for
 * each listed AntennaId, and setTilt later changes only those entries. A code stored by setStatus
 * is reported by getStatus. Every method except setStatus dereferences the AntennaServer given to
 * the constructor.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

public class EtaServer {
	AntennaServer antennaServer = null; 
	/**
	 * Starts at 5 and is copied into every entry that getStatus builds until setStatus replaces
	 * it.
	 */
	private int myEtaStatusCode = 5;
	
	public EtaServer(AntennaServer antennaServer) {
		this.antennaServer = antennaServer;
	}
	
	//Sets status so it can be read with getStatus
	public String setStatus(int statusCode){
    	System.out.println("Statuscode set to:"+ statusCode);
    	myEtaStatusCode = statusCode;
    	System.out.println("Current statuscode:" + myEtaStatusCode);
    	return "OK";
    }
	
	
	public Vector getCommissionData(){
		
		antennaServer.outputTextArea.append("Commission data for ETAs requested. \n");
		
		return (antennaServer.antennaParams);
	}
	
	
	//Stores the tilt of a commissioned antenna
	// doesnt use statuscodes
	public int setTilt(Hashtable antennaConfiguration) {
		System.out.println("setTilt!");
		antennaServer.outputTextArea.append(antennaConfiguration.toString()+"\n");
		String antennaId = (String) antennaConfiguration.get("AntennaId");
		// AntennaTilt must be present and an Integer, otherwise the unboxing line throws before
		// anything is stored.
		int tilt = ((Integer)antennaConfiguration.get("AntennaTilt")).intValue();
		antennaServer.outputTextArea.append("Set tilt " + tilt + " for " +  antennaId+ " asked.\n");
		
		// An id that commission did not register leaves antennaTilts unchanged, yet the requested
		// tilt is still returned; for example, tilt 7 for an unknown id returns 7.
		if (antennaServer.antennaTilts.containsKey(antennaId)) {
			System.out.println(antennaServer.antennaTilts.toString());

			antennaServer.antennaTilts.put(antennaId, new Integer(tilt));
		}
		return tilt;
	}
	
	public Vector getSerialNumber( String antennaId ) {
		
		antennaServer.outputTextArea.append("Serial number asked for " + antennaId  + ". \n");
		
		Vector serialNumbers = new Vector();
		
		// An empty id returns all five serial numbers. Any other id returns only the last one,
		// whatever antenna it names.
		if (antennaId.equals(""))
		{
		
			serialNumbers.addElement("ANT12349987-7863");
			serialNumbers.addElement("ANT12349987-7864");
			serialNumbers.addElement("ANT12349987-7865");
			serialNumbers.addElement("ANT12349987-7866");
			serialNumbers.addElement("ANT12349987-7867");
		}
		else
			serialNumbers.addElement("ANT12349987-7867");
		return serialNumbers;
				
	}
	
	public String calibrate(String antennaId ) {
		
		antennaServer.outputTextArea.append("Calibrate requested for antenna Id: " + antennaId + ". \n");
		
		
		return "OK";
	}
	
	public String clearErrorStatus(String antennaId) {
	
		antennaServer.outputTextArea.append("Clear error status asked for device " + antennaId + ". \n");
		return "OK";
	}
	
	public String reset() {
		
		antennaServer.outputTextArea.append("Reset requested. \n");
		return "OK";
	}
	
	/**
	 * The antennaId argument is not read. The same two types, with tilt ranges 0 to 20 and 5 to
	 * 14, come back on every call.
	 */
	public Vector getType(String antennaId) {
		Vector types = new Vector();
		
		Hashtable type1 = new Hashtable();
		type1.put("AntennaType",  "Kathrein_AntennaX");
		type1.put("AntennaMinTilt", new Integer(0));
		type1.put("AntennaMaxTilt", new Integer(20));
		
		Hashtable type2 = new Hashtable();
		type2.put("AntennaType",  "Kathrein_AntennaY");
		type2.put("AntennaMinTilt", new Integer(5));
		type2.put("AntennaMaxTilt", new Integer(14));
		
		types.addElement(type1);
		types.addElement(type2);
		
		antennaServer.outputTextArea.append("Get antenna types asked.\n");
		
		return types;
	}
	
	public Vector getStatus(String ids) {
		
        antennaServer.outputTextArea.append("ETA status requested for " + ids + ". \n");
		Vector vctStatus = new Vector();
		
		
		Hashtable hsh1 = new Hashtable();
		Hashtable hsh2 = new Hashtable();
		Hashtable hsh3 = new Hashtable();
		
		
		hsh1.put("AntennaId", "Antenna1");
		hsh1.put("Tilt", new Integer(30));
		hsh1.put("StatusCode", new Integer(myEtaStatusCode));
		
		hsh2.put("AntennaId", "Antenna2");
		hsh2.put("Tilt", new Integer(40));
		hsh2.put("StatusCode", new Integer(myEtaStatusCode));
		
		hsh3.put("AntennaId", "Antenna3");
		hsh3.put("Tilt", new Integer(50));
		hsh3.put("StatusCode", new Integer(myEtaStatusCode));
		
		
		vctStatus.addElement(hsh1);
		// An empty id string returns all three antennas; any other value returns only the first,
		// whatever id it names.
		if (ids.equals("")) {
			vctStatus.addElement(hsh2);
			vctStatus.addElement(hsh3);
		}
		
		return vctStatus;
	}
	
	
	/**
	 * Returns 6 for any id and does not consult antennaTilts.
	 */
	public int getTilt(String antennaId) {
		
		antennaServer.outputTextArea.append("Get tilt for " +  antennaId + " asked. \n");
		
		return 6;
	}
	
	
	//sets the return value of getCommissionData
	public String commission(Vector parameters) {
		
		antennaServer.outputTextArea.append("Commission of ETAs asked. \n");
		
		// An empty vector returns "Not OK" and keeps the previous params and tilts.
		if (!parameters.isEmpty()) {
			antennaServer.antennaParams = parameters;
			// Clearing first drops tilts of antennas that are absent from the new parameter list.
			antennaServer.antennaTilts.clear();

			for (int i = 0; i < parameters.size(); i++)
				antennaServer.antennaTilts.put(((Hashtable) parameters.elementAt(i)).get("AntennaId"), new Integer(0));
			return "OK";
		}
		return "Not OK";
	}
	
	
	/**
	 * Returns three fixed hardware records whose ComponentIds equal the first three serial numbers
	 * from getSerialNumber.
	 */
	public Vector getHwInfo() {
		
		
		antennaServer.outputTextArea.append("ETA HW info requested. \n");
		
		Vector hwParams = new Vector();
		Hashtable hw1 = new Hashtable();
		Hashtable hw2 = new Hashtable();
		Hashtable hw3 = new Hashtable();
		
		hw1.put("ComponentId", "ANT12349987-7863");
		hw1.put("HwUnit", "KATHREIN_ANTENNA_4X");
		hw1.put("HwSerialNumber", "12349987-7863");
		hw1.put("HwVersion", "AN123-456.7");
		
		hw2.put("ComponentId", "ANT12349987-7864");
		hw2.put("HwUnit", "KATHREIN_ANTENNA_4X");
		hw2.put("HwSerialNumber", "12349987-7864");
		hw2.put("HwVersion", "AN123-456.6");
		
		hw3.put("ComponentId", "ANT12349987-7865");
		hw3.put("HwUnit", "KATHREIN_ANTENNA_4X");
		hw3.put("HwSerialNumber", "12349987-7865");
		hw3.put("HwVersion", "AN123-456.8");
		
		hwParams.addElement(hw1);
		hwParams.addElement(hw2);
		hwParams.addElement(hw3);
		
		return hwParams;
	}	
}
