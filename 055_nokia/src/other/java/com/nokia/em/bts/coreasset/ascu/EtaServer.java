/*
 * Answers ETA commands with fixed data and logs each request as a line in the owning
 * AntennaServer's outputTextArea. commission stores the given parameter list in the AntennaServer
 * and resets its tilt map, keyed by antenna id, to 0 for each entry. setTilt then updates that
 * map, but only for ids it already holds. The one state kept in this class is the status code,
 * which setStatus changes and getStatus reports for every unit; serial numbers, hardware info and
 * getTilt are constant.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

public class EtaServer {
	/**
	 * Its antennaParams, antennaTilts and outputTextArea fields are read and written directly. The
	 * constructor does not check for null, so every method except setStatus needs a non-null
	 * server.
	 */
	AntennaServer antennaServer = null;
	/**
	 * Reported for each unit by getStatus; stays 5 until setStatus changes it.
	 */
	private int myEtaStatusCode = 5;

	public EtaServer(AntennaServer antennaServer) {
		this.antennaServer = antennaServer;
	}

	public String setStatus(int intStatusCode) {
		System.out.println("Statuscode set to:"+intStatusCode);
		myEtaStatusCode = intStatusCode;
		System.out.println("Current statuscode:"+myEtaStatusCode);
		// Returns "OK" for any code; the value is not checked.
		return "OK";
	}

	public Vector getCommissionData() {
		antennaServer.outputTextArea.append("Commission data for ETAs requested. \n");
		// Returns the AntennaServer's own Vector, the same one that commission replaces.
		return antennaServer.antennaParams;
	}

	/*
	* The method sets the required tilt for an antenna
	*/
	public int setTilt(Hashtable tiltParams) {
		System.out.println("setTilt!");
		// Get the parameters needed to set the tilt
		antennaServer.outputTextArea.append(tiltParams.toString() + "\n");
		// Expects a String under "AntennaId" and an Integer under "AntennaTilt". A missing tilt
		// makes the unboxing throw NullPointerException, and a wrong type throws
		// ClassCastException.
		String antennaId = (String)tiltParams.get("AntennaId");
		int antennaTilt = (Integer)tiltParams.get("AntennaTilt");
		antennaServer.outputTextArea.append("Set tilt " + antennaTilt + " for " + antennaId + " asked.\n");

		// Unknown ids are not added to the map; the requested tilt is returned either way.
		if (antennaServer.antennaTilts.containsKey(antennaId)) {
			System.out.println(antennaServer.antennaTilts.toString());
			antennaServer.antennaTilts.put(antennaId, antennaTilt);
		}

		return antennaTilt;
	}

	public Vector getSerialNumber(String eta) {
		antennaServer.outputTextArea.append("Serial number asked for " + eta + ". \n");
		Vector serNums = new Vector();

		// An empty id gives five serial numbers; any other id gives the same single one, whatever
		// its value.
		if ("".equals(eta)) {
			serNums.addElement("ANT12349987-7863");
			serNums.addElement("ANT12349987-7864");
			serNums.addElement("ANT12349987-7865");
			serNums.addElement("ANT12349987-7866");
			serNums.addElement("ANT12349987-7867");
		} else {
			serNums.addElement("ANT12349987-7867");
		}

		return serNums;
	}

	public String calibrate(String antennaId) {
		antennaServer.outputTextArea.append("Calibrate requested for antenna Id: " + antennaId + ". \n");
		return "OK";
	}

	public String clearErrorStatus(String deviceId) {
		antennaServer.outputTextArea.append("Clear error status asked for device " + deviceId + ". \n");
		return "OK";
	}

	public String reset() {
		antennaServer.outputTextArea.append("Reset requested. \n");
		return "OK";
	}


	public Vector getStatus(String eta) {
		antennaServer.outputTextArea.append("ETA status requested for " + eta + ". \n");

		Vector result = new Vector();

		// Builds three units anew on each call, each carrying the current myEtaStatusCode.
		Hashtable unit1 = new Hashtable();
		Hashtable unit2 = new Hashtable();
		Hashtable unit3 = new Hashtable();

		unit1.put("AntennaId","Antenna1");
		unit1.put("Tilt", 30);
		unit1.put("StatusCode", myEtaStatusCode);

		unit2.put("AntennaId","Antenna2");
		unit2.put("Tilt", 40);
		unit2.put("StatusCode", myEtaStatusCode);

		unit3.put("AntennaId","Antenna3");
		unit3.put("Tilt", 50);
		unit3.put("StatusCode", myEtaStatusCode);

		result.addElement(unit1);

		// An empty id returns all three units; any non-empty id returns only the first.
		if ("".equals(eta)) {
			result.addElement(unit2);
			result.addElement(unit3);
		}

		return result;
	}


	public int getTilt(String antennaId) {
		antennaServer.outputTextArea.append("Get tilt for " + antennaId + " asked. \n");

		// Returns 6 for any id; the tilts stored by setTilt are not read.
		int tilt = 6;
		return tilt;
	}

	/*
	* Method to starts serving the antenna tilt for the newly connected antenna
	*/
	public String commission(Vector antennaParams) {
		antennaServer.outputTextArea.append("Commission of ETAs asked. \n");

		// An empty Vector changes nothing and returns "Not OK".
		if (!antennaParams.isEmpty()) {
			antennaServer.antennaParams = antennaParams;
			// Clearing before refilling drops ids from earlier commissions, so setTilt then
			// accepts only the new antennas, each starting at tilt 0; each element must be a
			// Hashtable.
			antennaServer.antennaTilts.clear();

			for (int i = 0;i < antennaParams.size();i++) {
				antennaServer.antennaTilts.put(((Hashtable)antennaParams.elementAt(i)).get("AntennaId"), 0);
			}

			return "OK";
		}
		else {
			return "Not OK";
		}
	}


	public Vector getHwInfo() {
		antennaServer.outputTextArea.append("ETA HW info requested. \n");
		Vector result = new Vector();

		// Builds three fixed entries whose ComponentIds match the first three serial numbers that
		// getSerialNumber returns for an empty id.
		Hashtable HWUnit1 = new Hashtable();
		Hashtable HWUnit2 = new Hashtable();
		Hashtable HWUnit3 = new Hashtable();

		HWUnit1.put("ComponentId", "ANT12349987-7863");
		HWUnit1.put("HwUnit", "KATHREIN_ANTENNA_4X");
		HWUnit1.put("HwSerialNumber", "12349987-7863");
		HWUnit1.put("HwVersion", "AN123-456.7");
		HWUnit2.put("ComponentId", "ANT12349987-7864");

		HWUnit2.put("HwUnit", "KATHREIN_ANTENNA_4X");
		HWUnit2.put("HwSerialNumber", "12349987-7864");
		HWUnit2.put("HwVersion", "AN123-456.6");

		HWUnit3.put("ComponentId", "ANT12349987-7865");

		HWUnit3.put("HwUnit", "KATHREIN_ANTENNA_4X");
		HWUnit3.put("HwSerialNumber", "12349987-7865");
		HWUnit3.put("HwVersion", "AN123-456.8");

		result.addElement(HWUnit1);
		result.addElement(HWUnit2);
		result.addElement(HWUnit3);

		return result;
	}
}
