package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.ascu.AntennaConfigListener;
import com.nokia.em.bts.coreasset.ascu.AscuCommissionData;
import com.nokia.em.bts.coreasset.ascu.AscuHwInfo;
import com.nokia.em.bts.coreasset.ascu.AscuSwInfo;
import com.nokia.em.bts.coreasset.ascu.AscuUnitSwInfo;
import com.nokia.em.bts.coreasset.ascu.EtaCommissionData;
import com.nokia.em.bts.coreasset.ascu.EtaUnitCommissionData;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class reads data from the RET open snapshot and notifies the antenna
 * view that will call the required methods as if it was connected to ASCU
 * 
 * 
 */
public class AntennaOpenSnapshotManager extends AntennaConfigurationAdapter {
	private Logger myLogger;
	private ResourceBundle myRB = I18n.getI18n().getBaseBundle();
	private String myRetLocation;
	private String myRetFileName;
	private boolean myDataAvailable = false;

	private com.nokia.em.bts.coreasset.ascu.AscuCommissionData myRcuData;
	private com.nokia.em.bts.coreasset.ascu.EtaCommissionData myRtaData;
	private List<RTAStatus> myAntennaStatuses;

	private List myAntennaConfigListeners;
	private Document myDoc;

	private static final int CONNECT = 0;
	private static final int CONNECT_FAILED = 1;
	private static final int RCU_DATA = 2;
	private static final int RCU_DATA_FAILED = 3;
	private static final int RTA_DATA = 4;
	private static final int RTA_DATA_FAILED = 5;
	private static final int HW_INFO = 6;
	private static final int SW_INFO = 7;
	private static final int HW_INFO_FAILED = 8;
	private static final int SW_INFO_FAILED = 9;

	/**
	 * Antenna open snapshot manager constructor
	 */
	public AntennaOpenSnapshotManager() {
		myLogger = Logger.getLogger(getClass());
		myRetLocation = myRB.getString("snapShotRETDirectory_Text");
		myRetFileName = myRB.getString("snapShotRETFilename_Text");
		myAntennaConfigListeners = new ArrayList();
		myLogger.debug("RET Snapshot handler created");
		myAntennaStatuses = new ArrayList<RTAStatus>();
		// The snapshot is read once, at construction; a later connect() only reports what was
		// loaded then and never re-reads the file.
		readSnapshotFile();
	}

	/**
	 * Connect to open snapshot
	 */
	public void connect() {
		myLogger.debug("open snapshot manager connect called");
		// Listeners hear about the connection before any data, so they are told they are connected
		// before the RCU, RTA and status data are parsed.
		if (myDataAvailable) {
			notifyListeners(CONNECT, myDataAvailable);
			parseSnapshotFile();
		} else {
			myLogger.debug("open snapshot manager connect failed");
			notifyListeners(CONNECT_FAILED, myDataAvailable);
		}
	}

	/**
	 * This method parses the opensnapshot data and stores it, then notifies the
	 * opensnapshot the data is ready.
	 */
	private void parseSnapshotFile() {
		myLogger.debug("open snapshot manager started to parse main data");
		// Order matters: RCU data is sent before RTA data, and the antenna statuses are stored
		// last without any notification.
		parseAndNotifyRCUData();
		parseAndNotifyRTAData();
		parseAntennaStatuses();
		myLogger.debug("open snapshot manager main data parsing ended");
	}

	/**
	 * This method reads and parse the opensnapshot file
	 */
	public void readSnapshotFile() {
		try {
			File dataFile = null;
			String snapshot = ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().toString();
			// The open location is turned into a URL string and the directory and file name are
			// appended with the URL path separator, so the location must already end with a
			// separator for the path to join correctly.
			snapshot += myRetLocation + "/" + myRetFileName;
			URL dataLocation = new URL(snapshot);
			dataFile = new File(dataLocation.toURI());
			FileInputStream fis = new FileInputStream(dataFile);
			myDoc = XmlTools.parseDoc(fis);
		} catch (Exception e) {
			myLogger.error("failed to read snapshot file", e);
			return;
		}finally{
			// This runs on both success and failure, so the data flag is true exactly when a
			// document was parsed; the return in the catch block still passes through here.
			myDataAvailable = myDoc==null?false:true;
			myLogger.debug("open snapshot manager data status is:"+myDataAvailable);
		}
	}

	/**
	 * This method notifies all opensnapshot listeners with the data status
	 * 
	 * @param ACTION_TYPE
	 *            as the action level
	 * @param aStatus
	 *            as the result status of that action.
	 * 
	 */
	private void notifyListeners(int ACTION_TYPE, Object aStatus) {
		myLogger.debug("notifying listeners about action: " + ACTION_TYPE);
		// Listeners are called in the order they were added, on the caller's thread.
		for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
			callAction(ACTION_TYPE,
					(AntennaConfigListener) myAntennaConfigListeners.get(i),
					aStatus);
		}
	}

	/**
	 * This method calls the required action on the opensnapshot
	 */
	private void callAction(int ACTION_TYPE, AntennaConfigListener aListener,
			Object aStatus) {
		// Failure actions pass -1 and an empty message because there is no real ASCU error to
		// report; unknown action codes are ignored.
		switch (ACTION_TYPE) {
		case CONNECT:
			aListener.ascuConnected();
			break;
		case CONNECT_FAILED:
			aListener.ascuConnectionFailed(-1, "");
			break;
		case RCU_DATA:
			aListener
					.ascuCommissionDataReceived((com.nokia.em.bts.coreasset.ascu.AscuCommissionData) aStatus);
			break;
		case RCU_DATA_FAILED:
			aListener.ascuCommissionDataReceiveFailed(-1, "");
			break;
		case RTA_DATA:
			aListener
					.etaCommissionDataReceived((com.nokia.em.bts.coreasset.ascu.EtaCommissionData) aStatus);
			break;
		case RTA_DATA_FAILED:
			aListener.etaCommissionDataReceiveFailed(-1, "");
			break;
		case HW_INFO:
			aListener
					.hwInfoReceived((com.nokia.em.bts.coreasset.ascu.AscuHwInfo) aStatus);
			break;
		case SW_INFO:
			aListener
					.swInfoReceived((com.nokia.em.bts.coreasset.ascu.AscuSwInfo) aStatus);
			break;
		case HW_INFO_FAILED:
			aListener.hwInfoReceiveFailed(-1, "");
			break;
		case SW_INFO_FAILED:
			aListener.swInfoReceiveFailed(-1, "");
			break;
		}
	}

	/**
	 * This method parses the RCU part
	 */
	private void parseAndNotifyRCUData() {
		if (myDoc != null) {
			// If the node is missing, the failure notification below is sent instead of the data.
			Node rcuCommissionData = XmlTools.getNode(myDoc, "AscuCommissionData", "RealTiltData");
			if (rcuCommissionData != null) {
				String macAddr = XmlTools.getNodeValue(rcuCommissionData, "ASCU_MACAddress");
				String gateWay = XmlTools.getNodeValue(rcuCommissionData, "ASCU_IPGateway");
				String userDefined = XmlTools.getNodeValue(rcuCommissionData, "ASCU_UserDefinedInUse");
				String ipAddress = XmlTools.getNodeValue(rcuCommissionData, "ASCU_IPAddress");
				String name = XmlTools.getNodeValue(rcuCommissionData, "ASCU_Name");
				String subnetMask = XmlTools.getNodeValue(rcuCommissionData, "ASCU_IPSubnetMask");

				myRcuData = new com.nokia.em.bts.coreasset.ascu.AscuCommissionData();
				// Missing fields become empty strings, so listeners never receive null values from
				// this object.
				myRcuData.setASCU_IPAddress(ipAddress == null ? "" : ipAddress);
				myRcuData.setASCU_IPGateway(gateWay == null ? "" : gateWay);
				myRcuData.setASCU_IPSubnetMask(subnetMask == null ? "" : subnetMask);
				myRcuData.setASCU_MACAddress(macAddr == null ? "" : macAddr);
				myRcuData.setASCU_Name(name == null ? "" : name);
				myRcuData.setASCU_UserDefinedInUse(userDefined == null ? "" : userDefined);
				notifyListeners(RCU_DATA, myRcuData);
				return;
			}
		}
		notifyListeners(RCU_DATA_FAILED, null);
	}

	/**
	 * This method parse but does not notify , it reads the statuses of the RTAs
	 * and stores them to be read using getRTAStatus
	 *@see  getRTAStatus()
	 *
	 */
	private void parseAntennaStatuses() {
		if (myDoc != null) {
			// Each entry maps child names of an Antenna element to their values; an entry is
			// skipped if its id, status or tilt is missing, or if its tilt is not an integer.
			Map[] aMap = XmlTools.getNodes(myDoc, "Antenna");

			if (aMap != null && aMap.length > 0) {
				for (int i = 0; i < aMap.length; i++) {
					Object idObj = aMap[i].get("AntennaId");
					Object statusObj = aMap[i].get("Status");
					Object tiltMtsObj = aMap[i].get("Tilt");
					try {
						// Tilt is stored in tenths of a degree, so a stored value of 25 gives 2.5.
						float tiltMts = Integer.parseInt(tiltMtsObj.toString()) / 10.0F;
						// Statuses are only appended, so duplicate ids keep their first entry for
						// lookups, and a second connect() adds another full copy.
						myAntennaStatuses.add(new RTAStatus(idObj.toString(),
								tiltMts, statusObj.toString()));
					} catch (Exception e) {
						myLogger.error("failed to parse RTA tilt", e);
					}
				}
			}
		}
	}

	/**
	 * Called from the antenna view to notify the open snapshot to send Hw data
	 * 
	 */
	public void getHwInfo() {
		parseAndNotifyHWInfo();
	}

	/**
	 * Called from the antenna view to notify the open snapshot to send Sw data
	 * 
	 */
	public void getSwInfo() {
		parseAndNotifySWInfo();
	}

	/**
	 * This method parses and notifies the listeners with HW info
	 */
	private void parseAndNotifyHWInfo() {
		myLogger.debug("open snapshot manager started to parse hw info");
		if (myDoc != null) {
			try {
				Map[] aMap = XmlTools.getNodes(myDoc, "Unit");

				Hashtable rcuUnitInfo = new Hashtable();
				Vector rtaUnitsInfo = new Vector();
				if (aMap != null) {
					for (int i = 0; i < aMap.length; i++) {
						Hashtable unitInfo = new Hashtable();
						Object serialObj = aMap[i].get("HwSerialNumber");
						unitInfo.put("HwSerialNumber", serialObj == null ? ""
								: serialObj);
						Object versionObj = aMap[i].get("HwVersion");
						unitInfo.put("HwVersion", versionObj == null ? "" : versionObj);
						
						Object typeObj = aMap[i].get("HwUnit");
						unitInfo.put("HwUnit", typeObj == null ? "" : typeObj);
						
						Object idObj = aMap[i].get("ComponentId");
						unitInfo.put("ComponentId", idObj == null ? ""
								: idObj);
						// Any unit whose type contains "RCU" becomes the RCU entry, and a later
						// one replaces an earlier one; every other unit, including those with no
						// type, is treated as an RTA.
						if (typeObj != null
								&& typeObj.toString().indexOf("RCU") > -1) {
							rcuUnitInfo = unitInfo;
						} else {
							rtaUnitsInfo.add(unitInfo);
						}
					}
				}
				// Without an RCU unit the whole HW reply is reported as failed, even if RTA units
				// were found.
				if (rcuUnitInfo.size() == 0) {
					myLogger.error("there is no HW information");
					notifyListeners(HW_INFO_FAILED, "");
				} else {
					notifyListeners(HW_INFO, new com.nokia.em.bts.coreasset.ascu.AscuHwInfo(rcuUnitInfo, rtaUnitsInfo));
				}
			} catch (Exception e) {
				myLogger.error("failed to parse hw info", e);
				notifyListeners(HW_INFO_FAILED, "");
			}

		} else {
			myLogger.debug("open snapshot manager failed to read hw info");
			notifyListeners(HW_INFO_FAILED, "");
		}
		myLogger.debug("open snapshot manager hw info parsing ended");
	}

	/**
	 * This method parses then notifies the listeners with sw data
	 * required, no return values for parsing status
	 * 
	 */
	private void parseAndNotifySWInfo() {
		myLogger.debug("open snapshot manager started to parse sw info");
		if (myDoc != null) {
			try {
				// initialisation
				com.nokia.em.bts.coreasset.ascu.AscuSwInfo aSWInfo = new com.nokia.em.bts.coreasset.ascu.AscuSwInfo();

				Node versionNode = XmlTools.getNode(myDoc, "BuildInfo", "SWVersionInformation");
				String id = XmlTools.getNodeValue(versionNode,"BuildDescriptorId");
				String version = XmlTools.getNodeValue(versionNode,"SoftwareReleaseVersion");
				aSWInfo.setBuildDescriptorId(id == null ? "" : id);
				aSWInfo.setAscuSoftwareReleaseVersion(version == null ? "" : version);
				Node filesInfoNode = XmlTools.getNode(myDoc, "BuildElements",
						"SWVersionInformation");
				// If the BuildElements node is missing, this throws, and the catch below reports
				// an SW failure rather than an empty list.
				NodeList filesNodes = filesInfoNode.getChildNodes();
				for (int i = 0; i < filesNodes.getLength(); i++) {
					Node node = filesNodes.item(i);
					// Child nodes include text and whitespace nodes, so only buildElement elements
					// are used; the name match ignores case.
					if (node != null
							&& node.getNodeName()
									.equalsIgnoreCase("buildElement")) {
						NamedNodeMap atributies = node.getAttributes();
						com.nokia.em.bts.coreasset.ascu.AscuUnitSwInfo aSwInfo = new com.nokia.em.bts.coreasset.ascu.AscuUnitSwInfo();

						Node activeFlag = atributies.getNamedItem("ActiveFlag");
						Node nameObj = atributies.getNamedItem("Name");
						Node versionObj = atributies.getNamedItem("version");
						Node pathObj = atributies.getNamedItem("path");
						Node typeObj = atributies.getNamedItem("hwUnit");
						Node newObj = atributies.getNamedItem("NewFlag");

						aSwInfo.setFileSwActiveFlag(activeFlag == null ? "" : activeFlag.getNodeValue());
						aSwInfo.setFileSwNewFlag(newObj == null ? "" : newObj.getNodeValue());
						aSwInfo.setFileType(typeObj == null ? "" : typeObj.getNodeValue());
						aSwInfo.setSwPath(pathObj == null ? "" : pathObj.getNodeValue());
						aSwInfo.setSwVersion(versionObj == null ? "" : versionObj.getNodeValue());
						aSwInfo.setFileName(nameObj == null ? "" : nameObj.getNodeValue());
						aSWInfo.addAscuUnitSwInfo(aSwInfo);
					}
				}
				notifyListeners(SW_INFO, aSWInfo);
			} catch (Exception e) {
				// The SW failure is logged at debug level, unlike the HW failure, which is logged
				// as an error.
				myLogger.debug("failed to parse SW info", e);
				notifyListeners(SW_INFO_FAILED, "");
			}
		} else {
			myLogger.debug("open snapshot manager failed to read sw info");
			notifyListeners(SW_INFO_FAILED, "");
		}
		myLogger.debug("open snapshot manager sw info parsing ended");
	}

	/**
	 * This method searches tilt & status elements for the aID provided
	 * 
	 * @param aID
	 *            as the RTA id string
	 * @return ret as the RTA status string
	 */
	public String getRTAStatus(String aID) {
		// Returns an empty string for unknown ids or before any statuses are parsed.
		for (RTAStatus rtaS : myAntennaStatuses) {
			if (rtaS.getRTAId().equals(aID)) {
				return rtaS.getRTAStatus();
			}
		}
		return "";
	}

	/**
	 * This method searches tilt elements for the aID provided
	 * 
	 * @param aID
	 *            as the RTA id string
	 * @return ret as the RTA tilt string float
	 */
	public float getRTATilt(String aID) {
		for (RTAStatus rtaS : myAntennaStatuses) {
			if (rtaS.getRTAId().equals(aID)) {
				return rtaS.getRTATilt();
			}
		}
		// An unknown id gives a tilt of 0, which cannot be told apart from a real zero tilt.
		return 0;
	}

	/**
	 * This method reads and parses then notifies the antenna view with RTA data
	 */
	private void parseAndNotifyRTAData() {
		if (myDoc != null) {
			Map[] aMap = XmlTools.getNodes(myDoc, "EtaUnitCommissionData");

			// If there are no EtaUnitCommissionData elements, the failure notification below is
			// sent and myRtaData keeps whatever value it had before.
			if (aMap != null && aMap.length > 0) {
				myRtaData = new com.nokia.em.bts.coreasset.ascu.EtaCommissionData();
				for (int i = 0; i < aMap.length; i++) {
					Object max = aMap[i].get("AntennaMaxTilt");
					Object min = aMap[i].get("AntennaMinTilt");
					Object antennaID = aMap[i].get("AntennaId");
					Object lcr = aMap[i].get("LCRId");
					Object type = aMap[i].get("AntennaType");
					Object serial = aMap[i].get("AntennaSerialNumber");

					com.nokia.em.bts.coreasset.ascu.EtaUnitCommissionData unitData = new com.nokia.em.bts.coreasset.ascu.EtaUnitCommissionData();
					unitData.setAntennaId(antennaID == null ? "" : antennaID.toString());
					unitData.setLCRId(lcr == null ? "" : lcr.toString());
					unitData.setAntennaType(type == null ? "" : type.toString());
					unitData.setAntennaSerialNumber(serial == null ? "" : serial.toString());
					try {
						// Min and max tilt are stored in tenths of a degree, so 150 gives 15.0. If
						// either value does not parse, the unit is still added and keeps any value
						// set before the failure.
						unitData.setAntennaMinTilt(min == null ? 0 : Integer.parseInt(min.toString()) / 10.0F);
						unitData.setAntennaMaxTilt(max == null ? 0 : Integer.parseInt(max.toString()) / 10.0F);
					} catch (Exception e) {
						myLogger.error("failed to parse min & max tilt for antenna: " + i, e);
					}
					myRtaData.addUnit(unitData);
				}
				notifyListeners(RTA_DATA, myRtaData);
				return;
			}

		}
		notifyListeners(RTA_DATA_FAILED, null);
	}

	/**
	 * This method check is the data availabe or not?
	 * 
	 * @return myDataAvailable as boolean type
	 */
	public boolean hasSnapshotData() {
		return myDataAvailable;
	}

	/**
	 * This method adds a new Antenna config listener to the list
	 * 
	 * @param aListener
	 *            as the AntennaConfigListener
	 */
	public void addAntennaConfigListener(AntennaConfigListener aListener) {
		// The same listener is never added twice, so it is notified only once per action.
		if (!myAntennaConfigListeners.contains(aListener)) {
			myAntennaConfigListeners.add(aListener);
		}
	}

	/**
	 * This method removes aListener from the list
	 * 
	 * @param aListener
	 *            AntennaConfigListener which will be removed.
	 */
	public void removeAntennaConfigListener(AntennaConfigListener aListener) {
		myAntennaConfigListeners.remove(aListener);
	}

	/**
	 * This method returns all antennas build types in an array
	 * 
	 * @see AntennaType
	 * @return AntennaType aTypes[] as list of antennas types
	 */
	public AntennaType[] getAntennaTypes() {
		if (myRtaData == null) {
			// Returns null rather than an empty array when no RTA data has been parsed.
			return null;
		}
		AntennaType[] aTypes = new AntennaType[myRtaData.getUnitAmount()];
		for (int i = 0; i < myRtaData.getUnitAmount(); i++) {
			EtaUnitCommissionData dt = myRtaData.getEta(i);
			// Converts tilts back to tenths, so 2.5 gives 25; the int cast truncates, so float
			// rounding can make the result one lower.
			aTypes[i] = new AntennaType(dt.getAntennaType(),
					(int) (dt.getAntennaMinTilt() * 10),
					(int) (dt.getAntennaMaxTilt() * 10));
		}
		return aTypes;
	}

	/**
	 * This method returns all antenna serial numbers; the given serial
	 * number is not used
	 * 
	 * @param aSerialNumber
	 *            as the serial number string
	 * @return serials as Vector which contains a list of strings
	 */
	public Vector getSerialNumber(String aSerialNumber) {
		return getSerialNumbers();
	}

	/**
	 * This method returns all antenn's serial numbers as strings in an vector
	 * array
	 * 
	 * @return serials as Vector which contains a list of strings
	 */
	public Vector getSerialNumbers() {
		Vector serials = new Vector();
		if (myRtaData != null) {
			for (int i = 0; i < myRtaData.getUnitAmount(); i++) {
				serials.add(myRtaData.getEta(i).getAntennaSerialNumber());
			}
		}
		return serials;

	}

	/**
	 * This method returns all ASCU data in AscuCommissionData
	 * 
	 * @see AscuCommissionData
	 * @return myRcuData as the AscuCommissionData
	 */
	public com.nokia.em.bts.coreasset.ascu.AscuCommissionData getASCUData() {
		return myRcuData;
	}

	/**
	 * Private class that keeps the RTA status info
	 * 
	 * 
	 */
	private class RTAStatus {
		private String myId;
		private float myTilt;
		private String myStatus;

		/**
		 * Constructor of RTAStatus initializing the member variables
		 * @param aId as the RTa Id
		 * @param aTilt as the RTA tilt
		 * @param aStatus as the RTA status
		 */
		private RTAStatus(String aId, float aTilt, String aStatus) {
			myId = aId;
			myTilt = aTilt;
			myStatus = aStatus;
		}

		/**
		 * This method returns the RTA ID
		 * @return myId as the RTA ID
		 */
		public String getRTAId() {
			return myId;
		}

		/**
		 * This method returns the RTA Tilt
		 * @return myTilt as the RTA tilt
		 */
		public float getRTATilt() {
			return myTilt;
		}

		/**
		 * This method returns the RTA status
		 * @return myStatus as the RTA status
		 */
		public String getRTAStatus() {
			return myStatus;
		}
	}

}
