package com.nokia.em.bts.coreasset.ascu;

import com.nokia.em.bts.coreasset.alarm.Alarm;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 * Class to handle ASCU's communication and functions.
 */
public class AntennaConfigurationManagerImpl implements
		AntennaConfigurationManager {

	/**
	 * Default address of ASCU server
	 */
	private String myServerUrl = "http://localhost:8080";

	/**
	 * IP address of ASCU's server
	 */
	private String myASCU_IPAddress = "";

	/**
	 * TCP port
	 */
	private String myASCU_ServerPort = "";

	private int myASCU_InServiceTime = 0;

	private Vector myAntennas = new Vector();

	private Vector myAntennaConfigListeners = new Vector();

	private WebServer myAlarmServer = null;

	private XmlRpcClient myXmlRpcClient = null;

	private AscuStatusPoller myAscuStatusPoller = null;

	private boolean myBlnConnected = false;

	private ASCUConnectionWatcher myAscuConnectionWatcher = null;

	private String myASCU_URLTail = "";
	
	private boolean debug = false;

	/**
	 * Polling interval used for the ASCU connection watcher created on
	 * connect.
	 */
	private static final int CONNECTION_WATCHER_POLLING_INTERVAL = 15000;
	
	private Logger myLogger = Logger.getLogger(getClass());

	/**
	 * Constructor for AntennaConfigurationManagerImpl class. Initializes
	 * parameters by default values
	 */
	public AntennaConfigurationManagerImpl() {

		this("", "", "");

	} // end of constructor

	/**
	 * Constructor for AntennaConfigurationManagerImpl class. Initializes class
	 * properties.
	 * 
	 * @param strASCU_IPAddress
	 *            The ASCU's IP address
	 * @param strASCU_ServerPort
	 *            The ASCU's IP server port
	 */
	public AntennaConfigurationManagerImpl(String strASCU_IPAddress,
			String strASCU_ServerPort) {

		this(strASCU_IPAddress, strASCU_ServerPort, "/RPC");

	} // end of constructor

	/**
	 * Constructor for AntennaConfigurationManagerImpl class. Initializes class
	 * properties.
	 * 
	 * @param strASCU_IPAddress
	 *            The ASCU's IP address
	 * @param strASCU_ServerPort
	 *            The ASCU's IP server port
	 * @param strASCU_URLTail
	 *            The XML-RPC URL rest part: "/RPC2" or "/RPC" or ...etc
	 */
	public AntennaConfigurationManagerImpl(String strASCU_IPAddress,
			String strASCU_ServerPort, String strASCU_URLTail) {

		if (!strASCU_IPAddress.equals("")) {
			myASCU_IPAddress = strASCU_IPAddress;
		}
		if (!strASCU_ServerPort.equals("")) {
			myASCU_ServerPort = strASCU_ServerPort;
		}
		if (strASCU_URLTail != null) {
			myASCU_URLTail = strASCU_URLTail;
		}

	} // end of constructor

	/**
	 * Returns ASCU IP address.
	 * 
	 * @return ASCU IP address
	 */
	public String getASCU_IPAddress() {

		return myASCU_IPAddress;

	} // end of method getASCU_IPAddress

	/**
	 * Sets ASCU IP address.
	 * 
	 * @param strASCU_IPAddress
	 *            ASCU IP address
	 */
	public void setASCU_IPAddress(String strASCU_IPAddress) {

		myASCU_IPAddress = strASCU_IPAddress;

	} // end of method setASCU_IPAddress

	/**
	 * Returns ASCU server URL
	 * 
	 * @return ASCU IP URL
	 */
	public String getASCU_URL() {

		return myServerUrl;

	} // end of method getASCU_URL

	/**
	 * Sets ASCU server URL, and the HOST ip part could be a DNS hostname
	 * 
	 * NOTE: The changes of URL HOST part will not take effect before next
	 * connect() has been invoked.
	 * 
	 * @param strURL
	 *            ASCU IP URL
	 */
	public void setASCU_URL(String strURL) {

		if (!myBlnConnected) {
			myASCU_IPAddress = strURL;
		} // end of if-statement

	} // end of method setASCU_URL

	/**
	 * Returns ASCU server port
	 * 
	 * @return ASCU server port
	 */
	public String getASCU_Port() {

		return myASCU_ServerPort;

	} // end of method getASCU_Port

	/**
	 * Sets ASCU server port
	 * 
	 * NOTE: The changes to port will not take effect before next connect() has
	 * been invoked.
	 * 
	 * @param strPort
	 *            ASCU Server TCP Port
	 */
	public void setASCU_Port(String strPort) {

		if (!myBlnConnected) {
			myASCU_ServerPort = strPort;
		} // end of if-statement

	}

	/**
	 * Sets XmlRpcClient object.
	 * 
	 * @param xmlRpcClient
	 *            XmlRpcClient object to be set
	 */
	void setXmlRpcClient(XmlRpcClient xmlRpcClient) {

		myXmlRpcClient = xmlRpcClient;

	} // end of method setXmlRpcClient

	/**
	 * Returns if ASCU is connected.
	 * 
	 * @return Whether ASCU is connected or not
	 */
	protected boolean isConnected() {

		return myBlnConnected;

	} // end of method isConnected

	/**
	 * This operation must be called by ASCUConnectionWatcher to announce all
	 * the listeners that connection has been dropped.
	 */
	protected void ascuConnectionDropped() {

		for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
			((AntennaConfigListener) myAntennaConfigListeners.elementAt(i))
					.ascuConnectionDropped();
		}

	} // end of method ascuConnectionDropped

	/**
	 * This operation must be called by ASCUConnectionWatcher to announce all
	 * the listeners that connection has been recovered.
	 */
	protected void ascuConnectionResumed() {

		for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
			((AntennaConfigListener) myAntennaConfigListeners.elementAt(i))
					.ascuConnectionResumed();
		}

	}

	/**
	 * Call ASCU commission method. Called by public commission(AscuCommData,
	 * ETACommData) method.
	 */
	private void commission(Hashtable hshtASCUParams, Vector vecAntennaParams) {

		myLogger.info("Starts to commission. ascu parameter: " + hshtASCUParams);
		myLogger.info("and antenna parameters: " + vecAntennaParams);

		boolean blnReturnValue = false;

		try {

			myLogger.info("try split commissioning");

			// try split commissioning: ETA first, then ASCU
			if (commission(vecAntennaParams) && commission(hshtASCUParams)) {
				blnReturnValue = true;
			}

			// old style commission
			// used when split commissioning does not succeed
			else {
				myLogger
						.warn("oops, split commissioning is not supported, try old-stryle commissioning");

				Vector params = new Vector();
				params.addElement(hshtASCUParams);
				params.addElement(vecAntennaParams);

				updateAntennaVector(vecAntennaParams);

				myLogger.info("out > sending ascu.commission with params: "
						+ params);
				Object response = myXmlRpcClient.execute("ascu.commission",
						params);
				myLogger.info("in > gets response of ascu.commission: "
						+ response);

				if (response.toString().equals("OK")) {

					myASCU_InServiceTime = 0;
					blnReturnValue = true;

				} // end of if-statement
				else {
					blnReturnValue = false;
				} // end of else-statement

			} // end of else

		} // end of try-block

		catch (XmlRpcException exception) {

			blnReturnValue = false;
			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code)
					+ ": ", exception);

		} // end of catch-block

		catch (Exception exception) {

			blnReturnValue = false;
			myLogger.error(exception);

		} // end of catch-block

		finally {

			if (blnReturnValue) {

				/* Notify all the listeners */
				for (int i = 0; i < myAntennaConfigListeners.size(); i++) {

					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).ascuCommissioned();

				} // end of for-loop

			} // end of if-statement

			else if (!blnReturnValue) {
				/* Failed, notify all the listeners */
				for (int i = 0; i < myAntennaConfigListeners.size(); i++) {

					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).ascuCommissioningFailed(-1,
							"ASCU commission failed");

				} // end of for-loop

			} // end of else-if-statement

		} // end of finally-block

	} // end of method commission

	/**
	 * Call ETA commission method. Returns true only when the ETA answers
	 * "OK".
	 */
	private boolean commission(Vector vecAntennaParams) {

		myLogger.info("Start to commission ETA");
		Vector params = new Vector();

		params.addElement(vecAntennaParams);

		updateAntennaVector(vecAntennaParams);

		boolean blnReturnValue = false;
		try {
			myLogger.info("out > Sending eta.commission with parameters: "
					+ params);
			Object response = myXmlRpcClient.execute("eta.commission", params);
			myLogger.info("in > Gets reponse of eta.commission: " + response);

			if (response.toString().equalsIgnoreCase("OK")) {
				blnReturnValue = true;
			} // end of if-statement
			else {
				blnReturnValue = false;
				myLogger.error("Unrecognized response.");
			} // end of else-statement

		} // end of try-block
		catch (XmlRpcException exception) {

			blnReturnValue = false;
			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code)
					+ ":  ", exception);

		} // end of catch-block
		catch (Exception exception) {

			myLogger.error(exception);

		} // end of catch-block

		return blnReturnValue;
	}

	/**
	 * Call ASCU commission method.
	 * 
	 * Return whether commission is successful. NOTE: Will return false for all
	 * the reason, regardsless of real cause of failing.
	 * 
	 */
	private boolean commission(Hashtable hshtASCUParams) {

		myLogger.info("Starts to commission ASCU");
		Vector params = new Vector(10);

		params.addElement(hshtASCUParams);

		boolean blnReturnValue = false;
		try {
			myLogger.info("out > sending ascu.commission with parameters: "
					+ params);
			Object response = myXmlRpcClient.execute("ascu.commission", params);
			myLogger.info("in > Gets response of ascu.commission: " + response);

			if (response instanceof Hashtable) {
				// a hashtable response fails if it carries a fault code
				blnReturnValue = !checkForFaultCode((Hashtable) response);
			} else {

				// otherwise the response should be OK
				if (response.toString().equalsIgnoreCase("OK")) {
					blnReturnValue = true;
				} // end of if-statement
				else {
					blnReturnValue = false;
					myLogger.error("Unrecognized response.");
				} // end of else-statement

			} // end of else-statement

		} // end of try-block
		catch (XmlRpcException exception) {

			myLogger.error(" XML-RPC Fault #"
					+ Integer.toString(exception.code) + ": ", exception);

		} // end of catch-block
		catch (Exception exception) {

			myLogger.error(exception);

		} // end of catch-block

		return blnReturnValue;

	} // end of method commission

	/**
	 * Call ASCU updateFiles method.
	 */
	private void updateFiles(Hashtable hshtFtpParams,
			Hashtable hshtPackageParams, Vector vecFilesParams) {

		Vector params = new Vector(10);

		try {
			String strHostAddress = getLocalHost();
			hshtFtpParams.put("ServerAddress", strHostAddress);
			params.addElement(hshtFtpParams);
			params.addElement(hshtPackageParams);
			params.addElement(vecFilesParams);

			myXmlRpcClient.executeAsync("ascu.updateFiles", params,
					new AntennaUpdateFilesHandler(myAntennaConfigListeners,
							myXmlRpcClient));
		} catch (Exception fte) {
			myLogger.error(fte);
			for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
				((AntennaConfigListener) myAntennaConfigListeners.elementAt(i))
						.swFilesUpdateFailed(-1, fte.toString());
			}
		}
	}

	/**
	 * Method for finding out the local IP address used towards the ASCU. In
	 * case of failure the address of InetAddress.getLocalHost() is returned.
	 */
	private String getLocalHost() throws UnknownHostException {
		InetAddress addr = null;
		try {
			Socket socket = new Socket(myASCU_IPAddress, Integer
					.parseInt(myASCU_ServerPort));
			addr = socket.getLocalAddress();
			socket.close();
		} catch (Exception e) {
			myLogger.error(e);
			addr = InetAddress.getLocalHost();
		}
		String strLocalHost = addr.getHostAddress();
		return strLocalHost;
	}

	/**
	 * Check if hashtable is fault code
	 * 
	 * @param hshtResponse
	 * @return true if it's fault code
	 */
	private boolean checkForFaultCode(Hashtable hshtResponse) {

		if (hshtResponse.containsKey("faultCode")) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Update all the Antennas with eta.getHwInfo information.
	 * 
	 * @param vecHwInfo
	 *            Vector of hashtables of eta serial number and hardware
	 *            version
	 */
	private void updateHwInfo(Vector vecHwInfo) {
		try {
			Enumeration en = vecHwInfo.elements();

			while (en.hasMoreElements()) {
				Hashtable hwInfo = (Hashtable) en.nextElement();
				String hwSerialNumber = (String) hwInfo.get("HwSerialNumber");
				String hwVersion = (String) hwInfo.get("HwVersion");

				for (int i = 0; i < myAntennas.size(); i++) {
					AntennaImpl antenna = (AntennaImpl) myAntennas.get(i);
					if (antenna.getSerialNumber().equalsIgnoreCase(
							hwSerialNumber)) {
						antenna.setHwVersion(hwVersion);
					} // if
				} // for

			} // while

		} // try
		catch (Exception e) {

			myLogger.error(e);

		}
	}

	private void updateAntennaVector(Vector vecAntennaParams) {

		String antennaId = "";
		String antennaType = "";
		String antennaSerialNumber = "";
		Integer antennaMinTilt = new Integer(0);
		Integer antennaMaxTilt = new Integer(0);
		String LCRId = "";

		myAntennas.clear();
		try {

			for (int i = 0; i < vecAntennaParams.size(); i++) {

				antennaId = (String) ((Hashtable) vecAntennaParams
						.elementAt(i)).get("AntennaId");

				antennaType = (String) ((Hashtable) vecAntennaParams
						.elementAt(i)).get("AntennaType");

				antennaSerialNumber = (String) ((Hashtable) vecAntennaParams
						.elementAt(i)).get("AntennaSerialNumber");

				antennaMinTilt = (Integer) ((Hashtable) vecAntennaParams
						.elementAt(i)).get("AntennaMinTilt");

				antennaMaxTilt = (Integer) ((Hashtable) vecAntennaParams
						.elementAt(i)).get("AntennaMaxTilt");

				LCRId = (String) ((Hashtable) vecAntennaParams.elementAt(i))
						.get("LCRId");

				myAntennas.addElement(new AntennaImpl(antennaId, antennaType,
						antennaSerialNumber, antennaMinTilt.intValue(),
						antennaMaxTilt.intValue(), LCRId));

			} // end of for-loop

		}

		catch (Exception exception) {

			myLogger.error(exception);

		} // end of catch-block

	} // end of method updateAntennaVector

	/**
	 * Method for commissioning ASCU and ETA devices
	 * 
	 * @param ascuCommissionData
	 *            ASCU commission data
	 * @param etaCommissionData
	 *            ETA commission data
	 */
	public void commission(AscuCommissionData ascuCommissionData,
			EtaCommissionData etaCommissionData) {

		myASCU_InServiceTime = 0;

		if ((ascuCommissionData == null) || (etaCommissionData == null)) {

			for (int i = 0; i < myAntennaConfigListeners.size(); i++) {

				((AntennaConfigListener) myAntennaConfigListeners.elementAt(i))
						.ascuCommissioningFailed(-1, "ASCU commission failed");

			} // end of for-loop

			return;

		} // end of if-statement

		Hashtable hshtASCUData = new Hashtable();
		Vector vecAntennaData = new Vector();
		try {

			hshtASCUData.put("ASCU_Name", ascuCommissionData.getASCU_Name());

			hshtASCUData.put("ASCU_IPAddress",
					ascuCommissionData.getASCU_IPAddress());

			hshtASCUData.put("ASCU_IPGateway",
					ascuCommissionData.getASCU_IPGateway());

			hshtASCUData.put("ASCU_IPSubnetMask",
					ascuCommissionData.getASCU_IPSubnetMask());

			hshtASCUData.put("ASCU_MACAddress",
					ascuCommissionData.getASCU_MACAddress());

			hshtASCUData.put("ASCU_UserDefinedInUse",
					ascuCommissionData.getASCU_UserDefinedInUse());

			for (int i = 0; i < etaCommissionData.getUnitAmount(); i++) {

				EtaUnitCommissionData antennaData = etaCommissionData.getEta(i);

				Hashtable antennaHashtable = new Hashtable();
				antennaHashtable.put("AntennaId", antennaData.getAntennaId());
				antennaHashtable.put("AntennaType", antennaData
						.getAntennaType());
				antennaHashtable.put("AntennaSerialNumber", antennaData
						.getAntennaSerialNumber());
				antennaHashtable.put("AntennaMinTilt", new Integer(
						(int) (antennaData.getAntennaMinTilt() * 10.0F)));
				antennaHashtable.put("AntennaMaxTilt", new Integer(
						(int) (antennaData.getAntennaMaxTilt() * 10.0F)));
				antennaHashtable.put("LCRId", antennaData.getLCRId());
				vecAntennaData.addElement(antennaHashtable);

			}

			commission(hshtASCUData, vecAntennaData);

		}

		catch (Exception exception) {

			for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
				((AntennaConfigListener) myAntennaConfigListeners.elementAt(i))
						.ascuCommissioningFailed(-1, exception.toString());
			}
		}

	} // end of method commission

	/**
	 * Method for getting an ETA device serial number
	 * 
	 * @param strEta
	 *            ETAId, if not know use empty string
	 * @return serial number of an ETA device
	 */
	public Vector getSerialNumber(String strEta) {

		Vector vecParams = new Vector();
		vecParams.addElement(strEta);
		Vector vecReturnValue = new Vector();
		try {

			Object response = myXmlRpcClient.execute("eta.getSerialNumber",
					vecParams);
			vecReturnValue = (Vector) response;

		} // end of try-block

		catch (XmlRpcException exception) {

			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code)
					+ ": ", exception);

		} // end of catch-block
		catch (Exception exception) {

			myLogger.error(exception);

		} // end of catch-block
		return vecReturnValue;

	} // end of method getSerialNumber

	/**
	 * Method for getting list of serial numbers
	 * 
	 * @return the list of all serial numbers
	 */
	public Vector getSerialNumbers() {

		Vector vecParams = new Vector();
		vecParams.addElement("");
		Vector vecReturnValue = new Vector();

		try {

			Object response = myXmlRpcClient.execute("eta.getSerialNumber",
					vecParams);
			vecReturnValue = (Vector) response;

		} // end of try-block
		catch (XmlRpcException exception) {

			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code)
					+ ": ", exception);

		} // end of catch-block
		catch (Exception exception) {

			myLogger.error(exception);

		} // end of catch-block
		return vecReturnValue;

	} // end of method getSerialNumbers

	/**
	 * Send alarm subscription
	 * 
	 * @param intPort
	 *            Port for ASCU to return events
	 * @param listener
	 *            Listener to be called when event occurs
	 * @return String The response of the ASCU, or the exception message
	 *         string if the operation failed.
	 */
	public String subscribeNotifications(int intPort,
			AntennaConfigListener listener) {

		if (!myAntennaConfigListeners.contains(listener)) {
			myAntennaConfigListeners.addElement(listener);
		}

		Hashtable hshtTable = new Hashtable();
		hshtTable.put("TcpPort", new Integer(intPort));

		Vector vecParams = new Vector();
		vecParams.addElement(hshtTable);

		String strReturnValue = "";
		try {

			if (myAlarmServer == null) {

				myAlarmServer = new WebServer(intPort);
				myAlarmServer.setParanoid(true);
				myAlarmServer.addHandler("omc", this);
				myAlarmServer.start();

			} // end of if-statement
			myAlarmServer.acceptClient(InetAddress.getByName(
					myASCU_IPAddress).getHostAddress());
			Object response = myXmlRpcClient.execute(
					"ascu.subscribeNotifications", vecParams);
			strReturnValue = response.toString();

		} // end of try-block
		catch (XmlRpcException exception) {

			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code)
					+ ": ", exception);
			strReturnValue = exception.toString();

		} // end of catch-block
		catch (Exception exception) {

			myLogger.error(exception);
			strReturnValue = exception.toString();

		} // end of catch-block

		return strReturnValue;

	} // end of method subscribeNotifications

	/**
	 * Method for unsubscribing alarms
	 * 
	 * @return The response of the ASCU, or an empty string if the operation
	 *         failed
	 */
	public String unsubscribeNotifications() {

		String strReturnValue = "";
		try {

			Object response = myXmlRpcClient.execute(
					"ascu.unsubscribeNotifications", new Vector());
			strReturnValue = response.toString();

		} // end of try-block

		catch (XmlRpcException exception) {

			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code)
					+ ": ", exception);

		} // end of catch-block
		catch (Exception exception) {

			myLogger.error(exception);

		} // end of catch-block

		return strReturnValue;

	} // end of method unsubscribeNotifications

	/**
	 * Method for updating SW files
	 * 
	 * @param ftpTransferData
	 *            Update data for SW files
	 * @param ascuSwInfo
	 *            Software package information
	 */
	public void updateFiles(FTPTransferData ftpTransferData,
			AscuSwInfo ascuSwInfo) {

		if ((ftpTransferData == null) || (ascuSwInfo == null)) {

			for (int i = 0; i < myAntennaConfigListeners.size(); i++) {

				((AntennaConfigListener) myAntennaConfigListeners.elementAt(i))
						.swFilesUpdateFailed(-1, "File update failed");

			} // end of for-loop
			return;

		} // end of if-statement

		Hashtable hshtTransferData = new Hashtable();
		Hashtable hshtSwData = new Hashtable();
		Vector vecSwInfo = new Vector();

		try {

			hshtSwData.put("SoftwareReleaseVersion", ascuSwInfo
					.getSoftwareReleaseVersion());
			hshtSwData.put("BuildDescriptorId", ascuSwInfo
					.getBuildDescriptorId());

			hshtTransferData.put("ServerAddress", ftpTransferData
					.getServerAddress());
			hshtTransferData.put("UserName", ftpTransferData.getUserName());
			hshtTransferData.put("Password", ftpTransferData.getPassword());
			hshtTransferData.put("FtpPort", new Integer(ftpTransferData
					.getFtpPort()));
			for (int i = 0; i < ascuSwInfo.getAscuUnitAmount(); i++) {
				AscuUnitSwInfo swInfo = ascuSwInfo.getUnitSwInfo(i);

				Hashtable hashSwInfo = new Hashtable();
				hashSwInfo.put("Name", swInfo.getFileName());
				hashSwInfo.put("Path", swInfo.getSwPath());
				hashSwInfo.put("Version", swInfo.getSwVersion());
				hashSwInfo.put("HwUnit", swInfo.getFileType());
				hashSwInfo.put("NumberOfBlocks", new Integer(swInfo
						.getNumberOfBlocks()));
				hashSwInfo.put("CheckSum", new Integer(swInfo.getFileCheckSum()));

				vecSwInfo.addElement(hashSwInfo);
			}

			updateFiles(hshtTransferData, hshtSwData, vecSwInfo);

		} // end of try-block
		catch (Exception exception) {

			for (int i = 0; i < myAntennaConfigListeners.size(); i++) {

				((AntennaConfigListener) myAntennaConfigListeners.elementAt(i))
						.swFilesUpdateFailed(-1, exception.toString());

			} // end of for-loop

		} // end of catch-block

	}

	/**
	 * Method for getting error statuses
	 * 
	 * @return error statuses reported by the ASCU
	 */
	public Vector getErrorStatuses() {

		Vector vecReturnValue = new Vector();
		try {

			Object response = myXmlRpcClient.execute("ascu.getErrorStatus",
					new Vector());
			vecReturnValue = (Vector) response;

		} // end of try-block
		catch (XmlRpcException exception) {

			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code)
					+ ": ", exception);

		} // end of catch-block
		catch (Exception exception) {

			myLogger.error(exception);

		} // end of catch-block
		
		myLogger.debug("Response for ascu.getErrorStatus: " + vecReturnValue);
		return vecReturnValue;

	} // end of method getErrorStatuses

	/**
	 * Send calibration command to ASCU
	 * 
	 * @param strAntennaId
	 *            Antenna ID
	 */
	public void calibrate(String strAntennaId) {

		Vector vecParams = new Vector();
		vecParams.addElement(strAntennaId);

		try {

			myXmlRpcClient.executeAsync("eta.calibrate", vecParams,
					new AntennaCalibrationHandler(strAntennaId,
							myAntennaConfigListeners, myXmlRpcClient));

		}

		catch (Exception exception) {

			myLogger.error(exception);

		} // end of catch-block

	} // end of method calibrate

	/**
	 * Send commmand to clear error state in ETA
	 * 
	 * @param strDeviceId
	 *            Device ID (ASCU / ETA)
	 * @return String The response of the ASCU, or an empty string if the
	 *         operation failed.
	 */
	public String clearErrorStatus(String strDeviceId) {

		Vector vecParams = new Vector();
		vecParams.addElement(strDeviceId);
		String strReturnValue = "";
		try {

			Object response = myXmlRpcClient.execute("eta.clearErrorStatus",
					vecParams);
			strReturnValue = response.toString();

		} // end of try-block

		catch (XmlRpcException exception) {

			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code)
					+ ": ", exception);

			/* Notify all the listeners */
			for (int i = 0; i < myAntennaConfigListeners.size(); i++) {

				((AntennaConfigListener) myAntennaConfigListeners.elementAt(i))
						.ascuError(exception.code, exception.toString());

			} // end of for-loop

		} // end of catch-block

		catch (Exception exception) {

			myLogger.error(exception);

		} // end of catch-block
		return strReturnValue;

	} // end of method clearErrorStatus

	/**
	 * Send command to reset ETA device
	 * 
	 * @return String The response of the ASCU, or an empty string if the
	 *         operation failed.
	 */
	public String reset() {

		String strReturnValue = "";
		try {

			Object response = myXmlRpcClient.execute("eta.reset",
					new Vector());
			strReturnValue = response.toString();

		} // end of try-block
		catch (XmlRpcException exception) {

			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code)
					+ ": ", exception);

		} // end of catch-block
		catch (Exception exception) {

			myLogger.error(exception);

		} // end of catch-block
		return strReturnValue;

	} // end of method reset

	/**
	 * Send command to reboot ASCU
	 * 
	 * @return String The response of the ASCU, or an empty string if the
	 *         operation failed.
	 */
	public String reboot() {

		String strReturnValue = "";

		try {

			Object response = myXmlRpcClient.execute("ascu.reboot",
					new Vector());
			strReturnValue = response.toString();

		} // end of try-block
		catch (XmlRpcException exception) {

			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code)
					+ ": " + exception.toString());

		} // end of catch-block
		catch (Exception exception) {

			myLogger.error(exception);

		} // end of catch-block

		return strReturnValue;

	} // end of method reboot

	/**
	 * Returns the ASCU in service time.
	 * 
	 * @return returns ASCU in service time. If some exception happens, return
	 *         value will be Integer value < 0.
	 */
	public int getInServiceTime() {

		int intReturnValue = AntennaConfigurationManagerImpl.IN_SERVICE_TIME_OTHER_EXCEPTION;
		try {

			Object response = myXmlRpcClient.execute(
					"ascu.getInServiceTime", new Vector());
			intReturnValue = Integer.parseInt(response.toString());

		} // end of try-block

		catch (XmlRpcException exception) {

			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code)
					+ ": ", exception);

		} // end of catch-block
		catch (NumberFormatException exception) {

			myLogger.error("Return value is not integer!", exception);
			intReturnValue = AntennaConfigurationManagerImpl.IN_SERVICE_TIME_NUMBER_FORMAT_EXCEPTION;

		} // end of catch-block

		catch (Exception exception) {

			myLogger.error("Failed to get server time: ", exception);

		} // end of catch-block
		return intReturnValue;

	} // end of method getInServiceTime

	/**
	 * Send command to get the current tilt angle value from selected antenna
	 * 
	 * @param strAntennaId
	 *            Antenna ID
	 * @return Gives the current tilt value (in case of a problem it will be
	 *         negative)
	 */
	public float getTilt(String strAntennaId) {

		Vector vecParams = new Vector();
		vecParams.addElement(strAntennaId);
		int intResponse = 0;
		float fTiltAngle = AntennaConfigurationManagerImpl.TILT_OTHER_EXCEPTION;

		try {

			Object response = myXmlRpcClient.execute("eta.getTilt", vecParams);
			intResponse = Integer.parseInt(response.toString());
			fTiltAngle = intResponse / 10.0F;

		} catch (XmlRpcException exception) {

			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code)
					+ ": ", exception);

		} // end of catch-block

		catch (NumberFormatException exception) {

			myLogger.error("Return value is not integer!");
			fTiltAngle = AntennaConfigurationManagerImpl.TILT_NUMBER_FORMAT_EXCEPTION;

		} // end of catch-block

		catch (Exception exception) {

			myLogger.error(exception);
			fTiltAngle = AntennaConfigurationManagerImpl.TILT_OTHER_EXCEPTION;

		} // end of catch-block

		finally {

			for (int j = 0; j < myAntennas.size(); j++) {

				if (((Antenna) myAntennas.elementAt(j)).getAntennaId()
						.equalsIgnoreCase(strAntennaId)) {
					((AntennaImpl) myAntennas.elementAt(j))
							.setAntennaTiltAngle(fTiltAngle);

				} // end of if-statement

			} // end of for-loop

		} // end of finally-block

		return fTiltAngle;

	} // end of method getTilt

	/**
	 * Method for setting tilt angle of ETA
	 * 
	 * @param strAntennaId
	 *            Antenna ID
	 * @param fAntennaTilt
	 *            Tilt angle to be set
	 * @return Gives the requested tilt value as float value (in case of a
	 *         problem it will be negative)
	 */
	public float setTilt(String strAntennaId, float fAntennaTilt) {

		Hashtable hshtTable = new Hashtable();
		hshtTable.put("AntennaId", strAntennaId);
		hshtTable.put("AntennaTilt", new Integer((int) (10 * fAntennaTilt)));

		Vector vecParams = new Vector();
		vecParams.addElement(hshtTable);

		float fTiltAngle = AntennaConfigurationManagerImpl.TILT_OTHER_EXCEPTION;
		try {

			myXmlRpcClient.executeAsync("eta.setTilt", vecParams,
					new AntennaTiltHandler(strAntennaId,
							myAntennaConfigListeners, myXmlRpcClient));
			fTiltAngle = fAntennaTilt;

		} // end of try-block
		catch (NumberFormatException exception) {

			myLogger.error("Return value is not integer!", exception);
			fTiltAngle = AntennaConfigurationManagerImpl.TILT_NUMBER_FORMAT_EXCEPTION;

		} // end of catch-block
		catch (Exception exception) {

			myLogger.error(exception);

		} // end of catch-block
		finally {

			for (int j = 0; j < myAntennas.size(); j++) {

				if (((Antenna) myAntennas.elementAt(j)).getAntennaId()
						.equalsIgnoreCase(strAntennaId)) {
					((AntennaImpl) myAntennas.elementAt(j))
							.setAntennaTiltAngle(fTiltAngle);
				} // end of if-statement

			} // end of for-loop

		} // end of finally-block

		return fTiltAngle;

	} // end of method setTilt

	/**
	 * Method for getting current date & time information from ASCU
	 * 
	 * @return Gives Date object as return value
	 */
	public Date getDateTime() {

		Date dateReturnValue = new Date(0);
		try {

			Object response = myXmlRpcClient.execute("ascu.getDateTime",
					new Vector());
			myLogger.info("in > " + response.toString());
			dateReturnValue = (Date) response;

		}

		catch (XmlRpcException exception) {

			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code)
					+ ": ", exception);

			/* Notify all the listeners */
			for (int i = 0; i < myAntennaConfigListeners.size(); i++) {

				((AntennaConfigListener) myAntennaConfigListeners.elementAt(i))
						.ascuError(exception.code, exception.toString());

			} // end of for-loop

		} // end of catch-block
		catch (Exception exception) {

			myLogger.error(exception);

		} // end of catch-block

		return dateReturnValue;

	} // end of method getDateTime

	/**
	 * Method for sending date & time information to ASCU
	 * 
	 * @param dateTime
	 *            Date and time to be set
	 * @return The response of the ASCU, or an empty string if the operation
	 *         failed
	 */
	public String setDateTime(Date dateTime) {

		Vector vecParams = new Vector();
		vecParams.addElement(dateTime);

		String strReturnValue = "";
		try {

			Object response = myXmlRpcClient.execute("ascu.setDateTime",
					vecParams);
			myLogger.error("in > " + response.toString());
			strReturnValue = response.toString();

		} // end of try-block

		catch (XmlRpcException exception) {

			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code)
					+ ": ", exception);

		} // end of catch-block

		catch (Exception exception) {

			myLogger.error(exception);

		} // end of catch-block

		return strReturnValue;

	} // end of method setDateTime

	/**
	 * Method for making self test
	 * 
	 * @return Self test results, or an empty vector if the operation failed
	 */
	public Vector selfTest() {

		Vector vecReturnValue = new Vector();

		try {

			Object response = myXmlRpcClient.execute("ascu.selfTest",
					new Vector());
			myLogger.error("in > " + response.toString());
			vecReturnValue = (Vector) response;

		} // end of try-block

		catch (XmlRpcException exception) {

			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code)
					+ ": ", exception);

		} // end of catch-block
		catch (Exception exception) {

			myLogger.error(exception);

		} // end of catch-block

		return vecReturnValue;

	} // end of method selfTest

	/**
	 * Method for getting the type of selected Antenna
	 * 
	 * @param strAntennaType
	 *            Antenna type
	 * @return Antenna types returned by the ASCU
	 */
	public Vector getAntennaTypes(String strAntennaType) {

		Vector vecParams = new Vector();
		vecParams.addElement(strAntennaType);

		Vector vecReturnValue = new Vector();

		try {

			Object response = myXmlRpcClient
					.execute("eta.getType", vecParams);
			myLogger.error("in > " + response.toString());
			vecReturnValue = (Vector) response;

		} // end of try-block
		catch (XmlRpcException exception) {

			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code)
					+ ": ", exception);

			/* Notify all the listeners */
			for (int i = 0; i < myAntennaConfigListeners.size(); i++) {

				((AntennaConfigListener) myAntennaConfigListeners.elementAt(i))
						.etaError(exception.code, exception.toString());

			} // end of for-loop

		} // end of catch-block

		catch (Exception exception) {

			myLogger.error(exception);

		} // end of catch-block

		return vecReturnValue;

	} // end of method getAntennaTypes

	/**
	 * Method for getting hardware information of ASCU and ETAs. The result is
	 * delivered to the listeners.
	 */
	public void getHwInfo() {

		boolean blnReturnValue = false;
		String strErrorString = "DEFAULT ERR STRING";
		Integer intErrorCode = new Integer(-1);

		Hashtable hshtAscuReturnValue = new Hashtable();
		Vector vecEtaReturnValue = new Vector();

		try {

			Object responseAscu = myXmlRpcClient.execute("ascu.getHwInfo",
					new Vector());

			myLogger.debug("inAscu > " + responseAscu.toString());

			hshtAscuReturnValue = (Hashtable) responseAscu;

			Object responseEta = myXmlRpcClient.execute("eta.getHwInfo",
					new Vector());

			myLogger.debug("inEta > " + responseEta);

			vecEtaReturnValue = (Vector) responseEta;

			updateHwInfo(vecEtaReturnValue);

			blnReturnValue = true;

		} // end of try-block

		catch (XmlRpcException exception) {

			blnReturnValue = false;
			strErrorString = exception.toString();
			intErrorCode = new Integer(exception.code);

			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code)
					+ ": ", exception);

		} // end of catch-block

		catch (Exception exception) {

			blnReturnValue = false;
			strErrorString = exception.toString();
			intErrorCode = new Integer(-1);

			myLogger.error(exception);

		} // end of catch-block

		finally {

			if (blnReturnValue) {

				/* Notify all the listeners */
				for (int i = 0; i < myAntennaConfigListeners.size(); i++) {

					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).hwInfoReceived(new AscuHwInfo(
							hshtAscuReturnValue, vecEtaReturnValue));

				} // end of for-loop

			} // end of if-statement
			else {

				for (int i = 0; i < myAntennaConfigListeners.size(); i++) {

					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).hwInfoReceiveFailed(intErrorCode,
							strErrorString);

				} // end of for-loop

			} // end of else-statement

		} // end of finally-block

	} // end of method getHwInfo

	/**
	 * Method for getting software information from the ASCU. The result is
	 * delivered to the listeners.
	 */
	public void getSwInfo() {

		boolean blnReturnValue = false;
		String strErrorString = "DEFAULT ERR STRING";
		Integer intErrorCode = new Integer(-1);

		Hashtable hshtReturnValue = new Hashtable();
		try {

			Object response = myXmlRpcClient.execute("ascu.getSwInfo",
					new Vector());
			myLogger.error("in > " + response.toString());
			hshtReturnValue = (Hashtable) response;
			blnReturnValue = true;

		} // end of try-block
		catch (XmlRpcException exception) {

			blnReturnValue = false;
			strErrorString = exception.toString();
			intErrorCode = new Integer(exception.code);

			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code)
					+ " ", exception);

		} // end of catch-block

		catch (Exception exception) {

			blnReturnValue = false;
			strErrorString = exception.toString();
			intErrorCode = new Integer(-1);

			myLogger.error(exception);

		} // end of catch-block

		finally {

			if (blnReturnValue) {

				for (int i = 0; i < myAntennaConfigListeners.size(); i++) {

					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).swInfoReceived(new AscuSwInfo(
							hshtReturnValue));

				} // end of for-loop

			} // end of if-statement
			else {

				for (int i = 0; i < myAntennaConfigListeners.size(); i++) {

					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).swInfoReceiveFailed(intErrorCode,
							strErrorString);

				} // end of for-loop

			} // end of else-statement

		} // end of finally-block

	} // end of method getSwInfo

	/**
	 * ASCU status request
	 * 
	 */
	public String getAscuStatus() {

		String strStatus = "";
		try {

			Object response = myXmlRpcClient.execute("ascu.getStatus",
					new Vector());
			myLogger.error("in > " + response.toString());
			strStatus = response.toString();

		} // end of try-block
		catch (XmlRpcException exception) {

			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code)
					+ ": ", exception);

		} // end of catch-block
		catch (Exception exception) {

			myLogger.error(exception);

		} // end of catch-block
		return strStatus;

	} // end of method getAscuStatus

	/**
	 * Method for polling ASCU status
	 * 
	 * @param strStatusToEndPoll
	 *            Loop ASCU status polling until this status value is received
	 */
	public void pollAscuStatus(String strStatusToEndPoll) {

		if (myAscuStatusPoller != null) {

			myAscuStatusPoller.safeStop();

		} // end of if-statement

		myAscuStatusPoller = new AscuStatusPoller(strStatusToEndPoll,
				myAntennaConfigListeners, myXmlRpcClient);
		myAscuStatusPoller.start();

	} // end of method pollAscuStatus

	/**
	 * Method for stopping ASCU status polling thread
	 * 
	 */
	public void stopAscuStatusPoller() {

		if (myAscuStatusPoller != null) {

			myAscuStatusPoller.safeStop();

		}

	} // end of method stopAscuStatusPoller

	/**
	 * Send request for ETA status
	 * 
	 * @param strEta
	 *            ETA over the status is asked for
	 */
	public Vector getStatus(String strEta) {

		Vector vecParams = new Vector();
		vecParams.addElement(strEta);

		Vector vecReturnValue = new Vector();

		try {

			Object response = myXmlRpcClient.execute("eta.getStatus",
					vecParams);
			myLogger.error("in > " + response.toString());
			vecReturnValue = (Vector) response;

		} // end of try-block

		catch (XmlRpcException exception) {

			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code)
					+ ": ", exception);

			for (int i = 0; i < myAntennaConfigListeners.size(); i++) {

				((AntennaConfigListener) myAntennaConfigListeners.elementAt(i))
						.etaError(exception.code, exception.toString());

			} // end of for-loop

		} // end of catch-block
		catch (Exception exception) {

			myLogger.error(exception);

		} // end of catch-block
		finally {

			for (int j = 0; j < myAntennas.size(); j++) {
				if (((Antenna) myAntennas.elementAt(j)).getAntennaId()
						.equalsIgnoreCase(strEta)) {

					((AntennaImpl) myAntennas.elementAt(j))
							.setStatus(vecReturnValue);

				} // end of if-statement

			} // end of for-loop

		} // end of finally-block

		return vecReturnValue;

	} // end of method getStatus

	/**
	 * Method gets the ASCU and antenna commissioning information
	 */
	public void getCommissionData() {

		boolean blnAscuReturnValue = false;
		boolean blnEtaReturnValue = false;
		String strErrorString = "DEFAULT ERR STRING";
		Integer intErrorCode = new Integer(-1);

		Hashtable hstbResponse = new Hashtable();
		Vector vecResponse = new Vector();

		AscuCommissionData ascuCommissionData = null;
		EtaCommissionData etaCommissionData = null;

		try {
			hstbResponse = getAscuCommissionData();
			if (!checkForFaultCode(hstbResponse)) {
				ascuCommissionData = new AscuCommissionData(hstbResponse);
				blnAscuReturnValue = true;
			} // end of if-statement

			vecResponse = getEtaCommissionData();
			if (!vecResponse.isEmpty()) {
				updateAntennaVector(vecResponse);
				etaCommissionData = new EtaCommissionData(vecResponse);
				blnEtaReturnValue = true;
			} // end of if-statement

			if (!blnEtaReturnValue 
					&& !blnAscuReturnValue) {
				Object response = myXmlRpcClient.execute(
						"ascu.getCommissionData", new Vector());
				myLogger.error("in > " + response.toString());
				updateAntennaVector((Vector) ((Vector) response).elementAt(1));

				ascuCommissionData = new AscuCommissionData(
						(Hashtable) ((Vector) response).elementAt(0));

				etaCommissionData = new EtaCommissionData((Vector) ((Vector) response)
						.elementAt(1));

				blnAscuReturnValue = true;
				blnEtaReturnValue = true;
			} // end of if

		} 

		catch (XmlRpcException exception) {

			strErrorString = exception.toString();
			intErrorCode = new Integer(exception.code);
			blnAscuReturnValue = false;
			blnEtaReturnValue = false;

			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code)
					+ ": ", exception);

		} // end of catch-block
		catch (Exception exception) {

			strErrorString = exception.toString();
			intErrorCode = new Integer(-1);

			blnAscuReturnValue = false;
			blnEtaReturnValue = false;

			myLogger.error(exception);

		} // end of catch-block
		finally {

			for (int i = 0; i < myAntennaConfigListeners.size(); i++) {

				if (blnAscuReturnValue) {
					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).ascuCommissionDataReceived(ascuCommissionData);
				} else {
					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).ascuCommissionDataReceiveFailed(intErrorCode,
							strErrorString);
				}

				if (blnEtaReturnValue) {
					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).etaCommissionDataReceived(etaCommissionData);
				} else {
					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).etaCommissionDataReceiveFailed(intErrorCode,
							strErrorString);
				}
			} // end of for-loop

		} // end of finally-block

	} // end of method getCommissionData

	/**
	 * Method gets the ASCU commissioning informaton
	 */
	private Hashtable getAscuCommissionData() {
		Hashtable hstbReturnValue = new Hashtable();
		try {

			Object response = myXmlRpcClient.execute("ascu.getCommissionData",
					new Vector());

			myLogger.error("in > " + response.toString());

			hstbReturnValue = (Hashtable)response;
		} catch (XmlRpcException exception) {

			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code)
					+ ": ", exception);

			for (int i = 0; i < myAntennaConfigListeners.size(); i++) {

				((AntennaConfigListener) myAntennaConfigListeners.elementAt(i))
						.ascuError(exception.code, exception.toString());

			} // end of for-loop
			hstbReturnValue.put("faultCode", new Integer(0));
		} catch (Exception exception) {

			myLogger.error(exception.toString());
			hstbReturnValue.put("faultCode", new Integer(0));
		} // end of catch-block
		return hstbReturnValue;
	}

	/**
	 * Method gets the ETA commissioning informaton
	 */
	private Vector getEtaCommissionData() {
		Vector vecReturnValue = new Vector();
		try {

			Object response = myXmlRpcClient.execute("eta.getCommissionData",
					new Vector());

			myLogger.error("in > " + response.toString());

			vecReturnValue = (Vector)response;
		} catch (XmlRpcException exception) {

			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code)
					+ ": ", exception);

			for (int i = 0; i < myAntennaConfigListeners.size(); i++) {

				((AntennaConfigListener) myAntennaConfigListeners.elementAt(i))
						.ascuError(exception.code, exception.toString());

			} // end of for-loop

		} // end of catch-block
		catch (Exception exception) {

			myLogger.error(exception);

		} // end of catch-block
		return vecReturnValue;
	}

	/**
	 * Returns the vector containing all the data about all antennas
	 */
	public Vector getHashtableAntennas() {

		Vector hashtableAntennas = new Vector();
		Enumeration en = myAntennas.elements();

		while (en.hasMoreElements()) {

			AntennaImpl antenna = (AntennaImpl) en.nextElement();
			hashtableAntennas.addElement(antenna.getHashtablePresentation());

		} // end of while-loop

		return hashtableAntennas;

	} // end of method getHashtableAntennas

	/**
	 * Sets the vector of the antennas
	 * 
	 * @param vecAntennas
	 *            Vector containing all anntenna data
	 */
	public void setAntennas(Vector vecAntennas) {

		myAntennas = vecAntennas;

	} // end of method setAntennas
	
	public void setDebug(boolean blnDebug){
		
		this.debug = blnDebug;
		
	}

	public void setServerUrl(String strServerUrl) {

		myServerUrl = strServerUrl;

	}

	public Antenna getAntenna(String strAntennaId) {

		Antenna antenna = null;
		Enumeration en = myAntennas.elements();

		while (en.hasMoreElements()) {

			antenna = (Antenna) en.nextElement();
			if (strAntennaId.equals(antenna.getAntennaId())) {
				return antenna;
			}

		} // end of while-loop

		return null;

	}

	/**
	 * Adds Antenna configuration listener
	 * 
	 * @param antennaConfigListener
	 */
	public void addAntennaConfigListener(
			AntennaConfigListener antennaConfigListener) {

		if (!myAntennaConfigListeners.contains(antennaConfigListener)) {

			myAntennaConfigListeners.addElement(antennaConfigListener);

		} // end of if-statement

	} // end of add AntennaConfigListener

	/**
	 * Removes Antenna configuration listener
	 * 
	 * @param antennaConfigListener
	 */
	public void removeAntennaConfigListener(
			AntennaConfigListener antennaConfigListener) {

		if (myAntennaConfigListeners.contains(antennaConfigListener)) {

			myAntennaConfigListeners.remove(antennaConfigListener);

		} // end of if-statement
	}

	/**
	 * Get the antennas
	 * 
	 * @return List of antennas (Vector)
	 */
	public Vector getAntennas() {

		return myAntennas;

	}

	/**
	 * Establish "connection" to the ASCU C side XML-RP server.
	 * 
	 * Please note that there is NO real connection for http based RP, so this
	 * method constructs an XmlRpcClient object, checks the ASCU by asking its
	 * in service time and starts the connection watcher.
	 */
	public void connect() {

		CoreAssetThread worker = new CoreAssetThread() {

			protected Object construct() throws Exception {

				synchronized (AntennaConfigurationManagerImpl.this) {

					// Prepare url
					myServerUrl = "http://" + myASCU_IPAddress + ":"
							+ myASCU_ServerPort + myASCU_URLTail;

					if (!myBlnConnected) {

						try {

							/* Establish XML-RPC connection */
							myXmlRpcClient = null;
							myXmlRpcClient = new XmlRpcClient(myServerUrl);
							int time = getInServiceTime();
							if (time >= 0) {
								myBlnConnected = true;

								// Initialize and activate the connection
								// watcher
								if (myAscuConnectionWatcher != null)
									myAscuConnectionWatcher.interrupt();
								myAscuConnectionWatcher = new ASCUConnectionWatcher(
										AntennaConfigurationManagerImpl.this,
										myXmlRpcClient,
										CONNECTION_WATCHER_POLLING_INTERVAL);
								myAscuConnectionWatcher.start();

								// Fire the event
								for (int i = 0; i < myAntennaConfigListeners
										.size(); i++) {
									((AntennaConfigListener) myAntennaConfigListeners
											.elementAt(i)).ascuConnected();
								} // end of for-loop
							} else {
								// Fire the failure event
								for (int i = 0; i < myAntennaConfigListeners
										.size(); i++) {
									((AntennaConfigListener) myAntennaConfigListeners
											.elementAt(i))
											.ascuConnectionFailed(
													-1,
													"XML RPC client instantiation failed");
								}
							}

						} // try
						catch (Exception exc) {
							myLogger.error(exc);
							for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
								((AntennaConfigListener) myAntennaConfigListeners
										.elementAt(i)).ascuConnectionFailed(
										-1, exc.toString());
							}
						}

					} // if()
				}

				return null;

			} // method construct

		};
		worker.start();

	} // method connect

	/**
	 * Disconnects XML Rpc client
	 */
	public void disconnect() {

		if (myBlnConnected) {
			try {
				// deactivate connection watcher
				myAscuConnectionWatcher.safeStop();
				// Change connection flag
				myBlnConnected = false;

				// Fire the event
				for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).ascuDisconnected();
				}
			} // try
			catch (Exception e) {
				myLogger.error(e);
				for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).ascuDisconnectionFailed(-1, e
							.toString());
				}
			}
		}
	} // method disconnect

	/**
	 * Sets the polling interval of the connection watcher, creating the
	 * watcher if it does not exist yet.
	 * 
	 * @param intInterval
	 *            polling interval
	 */
	public synchronized void setPollingInterval(int intInterval) {
		try {
			if (myAscuConnectionWatcher == null) {
				myAscuConnectionWatcher = new ASCUConnectionWatcher(this,
						myXmlRpcClient, intInterval);
			}
			myAscuConnectionWatcher.setInterval(intInterval);
		} catch (Exception e) {
			myLogger.error(e);
		}
	}

	/**
	 * Alarm reporting method which is called by the XML-RPC server when alarms
	 * come from the alarm reporter
	 * 
	 * @param hshtAlarm
	 *            Alarm data as a hash table
	 */
	public String alarmNotification(Hashtable hshtAlarm) {

		try {

			myLogger.error("in > " + hshtAlarm.toString());

			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss");
			Date dateNow = new Date();

			// Severity
			String strSeverity = (String) hshtAlarm.get("AlarmSeverity");
			int intSeverity = -1;

			if (strSeverity.equalsIgnoreCase("a3")) {

				intSeverity = 18;

			} else if (strSeverity.equalsIgnoreCase("a2")) {

				intSeverity = 17;

			} // end of else-if
			else if (strSeverity.equalsIgnoreCase("a1")) {

				intSeverity = 16;

			} // end of else-if
			else if (strSeverity.equalsIgnoreCase("notice")) {

				intSeverity = 19;

			} // end of else-if

			// Alarm Id
			int intPrimaryAlarmNumber = Integer
					.parseInt((String) hshtAlarm.get("AlarmCode"));

			// Event
			String strActivity = (String) hshtAlarm.get("Event");
			int intActivity = -1;

			if (strActivity.equalsIgnoreCase("Cancel")) {

				intActivity = 1;

			} else if (strActivity.equalsIgnoreCase("Set")) {

				intActivity = 2;

			} // end of else-if

			if (strActivity.equalsIgnoreCase("Transient")) {

				intActivity = 3;

			} // end of if-statement

			// description
			String strDescription = (String) hshtAlarm.get("AlarmDescription");

			// Time
			dateNow = (Date) hshtAlarm.get("Time");
			String strTime = formatter.format(dateNow);

			// Unit
			String strSource = (String) hshtAlarm.get("ComponentId");

			Alarm receivedAlarm = new Alarm(intSeverity, intPrimaryAlarmNumber,
					intActivity, -1, -1, strDescription, strTime, strSource,
					-1, -1, -1, -1, -1, -1,
					"Unknown", -1, "Unknown", -1, new ArrayList(), -1);

			Enumeration en = myAntennaConfigListeners.elements();

			while (en.hasMoreElements()) {

				AntennaConfigListener alarmListener = (AntennaConfigListener) en
						.nextElement();

				alarmListener.alarmReceived(receivedAlarm);
			}

			return "OK";

		} // end of try-block
		catch (Exception exception) {

			return exception.toString();

		} // end of catch-block
	} // end of method alarmNotification

	/**
	 * Method for seting ETA status
	 * 
	 * @param intStatusCode
	 *            Status code
	 */
	public void setStatus(int intStatusCode) {

		try {

			Vector vecParams = new Vector();
			vecParams.addElement(new Integer(intStatusCode));
			Object response = myXmlRpcClient.execute("eta.setStatus", vecParams);
			myLogger.error("in > " + response.toString());

		} // end of try-block

		catch (XmlRpcException exception) {

			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code)
					+ ": ", exception);

		} // end of catch-block
		catch (Exception exception) {

			myLogger.error(exception);

		} // end of catch-block

	} // end of method setStatus

	/**
	 * Service method for reverse connections
	 * 
	 * @param message
	 *            message
	 */
	public void sendMessage(String message) {

		myLogger.debug("Message received: " + message);

	}

	/**
	 * IN_SERVICE_TIME_NUMBER_FORMAT_EXCEPTION indicates that
	 * AntennaConfigurationManagerImpl encounterred an exception of type
	 * NumberFormatException when getInSeviceTime method is invoked.
	 */
	public static final int IN_SERVICE_TIME_NUMBER_FORMAT_EXCEPTION = -1;

	/**
	 * IN_SERVICE_TIME_OTHER_EXCEPTION indicates that
	 * AntennaConfigurationManagerImpl encounterred an exception which is not of
	 * type NumberFormatException when getInSeviceTime method is invoked.
	 */
	public static final int IN_SERVICE_TIME_OTHER_EXCEPTION = -2;

	/**
	 * TILT_NUMBER_FORMAT_EXCEPTION indicates that an exception of type
	 * NumberFormatException has encountered when getTilt method is invoked.
	 */
	public static final float TILT_NUMBER_FORMAT_EXCEPTION = -1.0F;

	/**
	 * TILT_OTHER_EXCEPTION indicates an exception which is not of type of
	 * NumberFormatException was encountered when getTilt method is invoked.
	 */
	public static final float TILT_OTHER_EXCEPTION = -2.0F;

} // end of class AntennaConfigurationManagerImpl
