/*
 * Acts as an XML-RPC client for an ASCU device and its ETA antenna units. Each public request
 * becomes a named remote call, such as eta.getTilt or ascu.commission, and its outcome reaches the
 * caller either as a return value or through callbacks to the registered AntennaConfigListener
 * vector. connect must run first: it builds the server URL from address, port and URL tail,
 * creates the XmlRpcClient that the remote methods use, probes it with getInServiceTime and starts
 * a connection watcher. The myAntennas vector is a local cache of antenna records. It is rebuilt
 * from commissioning data and patched with tilt, status and hardware version as replies arrive.
 * subscribeNotifications also starts a small XML-RPC server, so the device can call back into
 * alarmNotification.
 */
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

public class AntennaConfigurationManagerImpl implements
        AntennaConfigurationManager {
	/**
	 * Base URL of the device. It keeps this initial value until connect rebuilds it from address,
	 * port and tail, or setServerUrl replaces it; getASCU_URL returns whatever is current.
	 */
	private String myServerUrl = "http://localhost:8080";
	private Logger myLogger;
	private boolean debug;
	/**
	 * This same vector is passed to every AntennaCalibrationHandler, AntennaUpdateFilesHandler,
	 * AntennaTiltHandler and AscuStatusPoller created here. AntennaCalibrationHandler reads it at
	 * each notification, so a listener added after a calibration starts is still reached.
	 */
	private Vector myAntennaConfigListeners;
	private XmlRpcClient myXmlRpcClient;
	private String myASCU_IPAddress;
	private String myASCU_ServerPort;
	/**
	 * Reset to 0 when the public commission starts and again when the combined ascu.commission
	 * call answers OK.
	 */
	private int myASCU_InServiceTime;
	/**
	 * Cache of AntennaImpl records. updateAntennaVector clears and refills it, and the tilt,
	 * status and hardware-info replies update it.
	 */
	private Vector myAntennas;
	/**
	 * Set only by connect after a successful in-service-time probe, and cleared by disconnect.
	 * While it is true, setASCU_URL and setASCU_Port ignore new values, but setASCU_IPAddress does
	 * not.
	 */
	private boolean myBlnConnected;
	private ASCUConnectionWatcher myAscuConnectionWatcher;
	/**
	 * Created by the first subscribeNotifications call and kept afterwards;
	 * unsubscribeNotifications leaves it running.
	 */
	private WebServer myAlarmServer;
	private AscuStatusPoller myAscuStatusPoller;
	private String myASCU_URLTail;
	/**
	 * Negative results of getInServiceTime. connect treats any value below zero as a failed
	 * connection, so both of these count as failures.
	 */
	public static final int IN_SERVICE_TIME_NUMBER_FORMAT_EXCEPTION = -1;
	public static final int IN_SERVICE_TIME_OTHER_EXCEPTION = -2;
	/**
	 * Returned by getTilt and setTilt on failure and also written into the matching cached
	 * antennas as their tilt angle: -1 when the reply is not an integer, -2 for any other failure.
	 */
	public static final float TILT_NUMBER_FORMAT_EXCEPTION = -1;
	public static final float TILT_OTHER_EXCEPTION = -2;
	/** Default connection watcher polling interval in milliseconds. */
	private static final int CONNECTION_WATCHER_POLLING_INTERVAL = 15000;

	/**
	 * Constructor with no parameter
	 */
	public AntennaConfigurationManagerImpl() {
		// With an empty address and port the fields stay empty, and the empty tail means connect
		// builds a URL with nothing after the port.
		this("", "", "");
	}

	/**
	 * Constructor with ip address, port number only, url tail will be "/RPC"
	 * 
	 * @param p_ASCU_IPAddress
	 * @param p_ASCU_ServerPort
	 */
	public AntennaConfigurationManagerImpl(String p_ASCU_IPAddress,
			String p_ASCU_ServerPort) {
		// Defaults the URL tail to /RPC, which connect appends directly after the port.
		this(p_ASCU_IPAddress, p_ASCU_ServerPort, "/RPC");
	}

	/**
	 * Constructor with all three parameters
	 * 
	 * @param p_ASCU_IPAddress
	 * @param p_ASCU_ServerPort
	 * @param p_ASCU_URLTail
	 */
	public AntennaConfigurationManagerImpl(String p_ASCU_IPAddress,
			String p_ASCU_ServerPort, String p_ASCU_URLTail) {
		// init members
		myLogger = Logger.getLogger(getClass());
		myAntennaConfigListeners = new Vector();
		myBlnConnected = false;
		myASCU_IPAddress = "";
		myASCU_ServerPort = "";
		myASCU_URLTail = "";
		myASCU_InServiceTime = 0;
		myAntennas = new Vector();
		myXmlRpcClient = null;
		myAscuConnectionWatcher = null;
		myAlarmServer = null;
		myAscuStatusPoller = null;
		// setup members
		if (!p_ASCU_IPAddress.equals("")) {
			myASCU_IPAddress = p_ASCU_IPAddress;
		}
		if (!p_ASCU_ServerPort.equals("")) {
			myASCU_ServerPort = p_ASCU_ServerPort;
		}
		if (p_ASCU_URLTail != null) {
			myASCU_URLTail = p_ASCU_URLTail;
		}

	}

	/**
	 * Returns the stored address, whether or not it has been used by connect yet.
	 */
	public String getASCU_IPAddress() {
		return myASCU_IPAddress;
	}

	/**
	 * Unlike setASCU_URL, this changes the address even while connected. connect rebuilds the URL
	 * string on every run, but it creates a new client only when not connected.
	 */
	public void setASCU_IPAddress(String p_ASCU_IPAddress) {
		myASCU_IPAddress = p_ASCU_IPAddress;
	}

	/**
	 * Returns the last URL that connect built, or the value set through setServerUrl.
	 */
	public String getASCU_URL() {
		return myServerUrl;
	}

	/**
	 * Despite its name, this sets only the device address, and only while disconnected; the full
	 * URL is assembled by connect.
	 */
	public void setASCU_URL(String p_ASCU_IPAddress) {
		if (!myBlnConnected) {
			myASCU_IPAddress = p_ASCU_IPAddress;
		}
	}

	public String getASCU_Port() {
		return myASCU_ServerPort;
	}

	/**
	 * Ignored while connected, so the port used by the live client and by getLocalHost stays as it
	 * was at connect time.
	 */
	public void setASCU_Port(String p_ASCU_ServerPort) {
		if (!myBlnConnected) {
			myASCU_ServerPort = p_ASCU_ServerPort;
		}
	}

	/**
	 * Package-level hook that replaces the client used by every later remote call. It does not
	 * change myBlnConnected.
	 */
	void setXmlRpcClient(XmlRpcClient p_XmlRpcClient) {
		myXmlRpcClient = p_XmlRpcClient;
	}

	/**
	 * Reflects only the flag set by connect and disconnect; it sends nothing to the device.
	 */
	protected boolean isConnected() {
		return myBlnConnected;
	}

	/**
	 * Fans the dropped event out to every listener in registration order.
	 */
	protected void ascuConnectionDropped() {
		for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
			((AntennaConfigListener) myAntennaConfigListeners.elementAt(i))
					.ascuConnectionDropped();
		}
	}

	/**
	 * Fans the resumed event out to every listener in registration order.
	 */
	protected void ascuConnectionResumed() {
		for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
			((AntennaConfigListener) myAntennaConfigListeners.elementAt(i))
					.ascuConnectionResumed();
		}
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: commission

	 parameters
	 
	 Hashtable p_epsilon - ascu parameters              
	 Vector p_eta  - antenna parameters
	 -----------------------------------------------------------------------*/
	private void commission(Hashtable p_epsilon, Vector p_eta) {
		// Tries the split form first: eta.commission for the antennas, then ascu.commission for
		// the device alone. Only when that fails does it send the combined ascu.commission with
		// both tables. Listeners hear exactly one outcome, from the finally block.
		myLogger.info("Starts to commission. ascu parameter: " + p_epsilon);
		myLogger.info("and antenna parameters: " + p_eta);
		boolean blnSucceed = false;
		try {
			// Split commissioning
			myLogger.info("try split commissioning");
			// The && skips the device call when the antenna call fails. If eta.commission answers
			// OK but the split ascu.commission does not, the antenna list is sent a second time
			// inside the combined call.
			if (commission(p_eta) && commission(p_epsilon)) {
				blnSucceed = true;
			} else {
				// Reached on any split failure, not only on a device that lacks the split methods.
				myLogger.warn("oops, split commissioning is not supported, try old-stryle commissioning");
				// Only old-style commit is support
				Vector params = new Vector();
				// The combined call takes a two-element parameter list, device table first and
				// antenna vector second. myAntennas is rebuilt again from the same antenna data
				// before sending.
				params.addElement(p_epsilon);
				params.addElement(p_eta);
				// update myAntennas
				updateAntennaVector(p_eta);
				// send message to service
				myLogger.info("out > sending ascu.commission with params: "
						+ params);
				Object obj = myXmlRpcClient.execute("ascu.commission", params);
				myLogger.info("in > gets response of ascu.commission: " + obj);
				// This check is case-sensitive on the reply's text, unlike the split calls, which
				// accept OK in any case.
				if (obj.toString().equals("OK")) {
					myASCU_InServiceTime = 0;
					blnSucceed = true;
				} else {
					blnSucceed = false;
				}
			}
		} catch (XmlRpcException exception) {
			blnSucceed = false;
			myLogger.error("XML-RPC Fault #"
					+ Integer.toString(exception.code) + ": ", exception);
		} catch (Exception e) {
			blnSucceed = false;
			myLogger.error(e);
		} finally {
			// Listeners are notified from finally, so they receive ascuCommissioned or
			// ascuCommissioningFailed(-1, ...) even after an exception. A fault code from an
			// XmlRpcException is logged but is not passed on.
			if (blnSucceed) {
				for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).ascuCommissioned();
				}
			} else if (!blnSucceed) {
				for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).ascuCommissioningFailed(
							-1,
							"ASCU commission failed");
				}
			}
		}
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: commission

	 parameters
	 
	 Vector p_antennaList  - antenna parameters
	 -----------------------------------------------------------------------*/
	private boolean commission(Vector p_antennaList) {
		// Sends the antenna vector, wrapped as the single parameter, to eta.commission. The cache
		// is rebuilt before the call, so after a failed call myAntennas still holds the requested
		// antennas.
		myLogger.info("Start to commission ETA");
		boolean blnSucceed = false;
		Vector params = new Vector();
		params.addElement(p_antennaList);
		// update myAntennas
		updateAntennaVector(p_antennaList);
		try {
			myLogger.info("out > Sending eta.commission with parameters: "
					+ params);
			Object obj = myXmlRpcClient.execute("eta.commission", params);
			myLogger.info("in > Gets reponse of eta.commission: " + obj);
			// Any case of OK is accepted; other text is logged as unrecognised and gives false.
			if (obj.toString().equalsIgnoreCase("OK")) {
				blnSucceed = true;
			} else {
				blnSucceed = false;
				myLogger.error("Unrecognized response.");
			}

		} catch (XmlRpcException exception) {
			blnSucceed = false;
			myLogger.error("XML-RPC Fault #"
					+ Integer.toString(exception.code) + ":  ", exception);
		} catch (Exception e) {
			// Other exceptions leave the result false. An example is a null reply, where toString
			// throws.
			myLogger.error(e);
		}
		return blnSucceed;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: commission

	 parameters
	 
	 Hashtable p_epsilon - ascu parameters
	 -----------------------------------------------------------------------*/
	private boolean commission(Hashtable p_epsilon) {
		// Sends only the device table to ascu.commission. A struct reply counts as success unless
		// it carries a faultCode key; any other reply must read OK in any case.
		myLogger.info("Starts to commission ASCU");
		boolean blnSucceed = false;
		Vector params = new Vector(10);
		params.addElement(p_epsilon);
		try {
			myLogger.info("out > sending ascu.commission with parameters: "
					+ params);
			Object response = myXmlRpcClient.execute("ascu.commission", params);
			myLogger.info("in > Gets response of ascu.commission: " + response);
			// checkForFaultCode looks only for the key, so a struct without faultCode is success
			// whatever else it holds.
			if (response instanceof Hashtable) {
				blnSucceed = !checkForFaultCode((Hashtable) response);
			} else {
				if (response.toString().equalsIgnoreCase("OK")) {
					blnSucceed = true;
				} else {
					blnSucceed = false;
					myLogger.error("Unrecognized response.");
				}
			}
		} catch (XmlRpcException exception) {
			myLogger.error(" XML-RPC Fault #"
					+ Integer.toString(exception.code) + ": ", exception);
		} catch (Exception e) {
			myLogger.error(e);
		}
		return blnSucceed;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: updateFiles

	 parameters
	 Hashtable p_ftp - ftp data
	 Hashtable p_epsilon - ascu parameters
	 Vector p_RCU - radio units parameters
	 -----------------------------------------------------------------------*/
	private void updateFiles(Hashtable p_ftp, Hashtable p_epsilon,
			Vector p_RCU) {
		// Starts ascu.updateFiles asynchronously with the FTP table, device table and file list,
		// in that order. AntennaUpdateFilesHandler receives the reply, so this method returns
		// before the transfer outcome is known.
		try {
			Vector params = new Vector(10);
			// ServerAddress is overwritten with the local address that reaches the device. This
			// replaces the address that the public updateFiles copied from FTPTransferData.
			p_ftp.put("ServerAddress", getLocalHost());
			params.addElement(p_ftp);
			params.addElement(p_epsilon);
			params.addElement(p_RCU);
			myXmlRpcClient.executeAsync("ascu.updateFiles", params,
					new AntennaUpdateFilesHandler(myAntennaConfigListeners,
							myXmlRpcClient));
		} catch (Exception e) {
			// Only failures before or while queuing the call land here. They go to listeners as
			// swFilesUpdateFailed with code -1 and the exception text.
			myLogger.error(e);
			for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
				((AntennaConfigListener) myAntennaConfigListeners.elementAt(i))
						.swFilesUpdateFailed(-1,
								e.toString());
			}
		}
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: getLocalHost

	 parameters
	 		
	 -----------------------------------------------------------------------*/
	private String getLocalHost() throws UnknownHostException {
		// Opens a short TCP connection to the device's XML-RPC port to learn which local interface
		// routes to it, then closes the socket at once.
		InetAddress theAddress;
		try {
			Socket socket = new Socket(myASCU_IPAddress, Integer
					.parseInt(myASCU_ServerPort));
			theAddress = socket.getLocalAddress();
			socket.close();
		} catch (Exception e) {
			// A port string that is not a number, or a refused connection, falls back to the
			// host's default local address.
			myLogger.error(e);
			theAddress = InetAddress.getLocalHost();
		}
		return theAddress.getHostAddress();
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: checkForFaultCode

	 parameters
	 
	 Hashtable p_hashtable - hashtable
	 -----------------------------------------------------------------------*/
	private boolean checkForFaultCode(Hashtable p_hashtable) {
		// Only the presence of the faultCode key counts and its value is ignored. This is why
		// getAscuCommissionData can mark failure with a value of 0.
		if (p_hashtable.containsKey("faultCode")) {
			return true;
		} else {
			return false;
		}
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: updateHwInfo

	 parameters
	 
	 Vector p_ETA - ETA data
	 -----------------------------------------------------------------------*/
	private void updateHwInfo(Vector p_ETA) {
		// Copies HwVersion onto every cached antenna whose serial number equals HwSerialNumber,
		// ignoring case. A missing HwSerialNumber matches nothing, because equalsIgnoreCase
		// returns false for null.
		try {
			String sn, ver;
			for (Enumeration e = p_ETA.elements(); e.hasMoreElements();) {
				Hashtable eta = (Hashtable) e.nextElement();
				sn = (String) eta.get("HwSerialNumber");
				ver = (String) eta.get("HwVersion");
				for (int j = 0; j < myAntennas.size(); j++) {
					AntennaImpl tempAnt = (AntennaImpl) myAntennas.get(j);
					if (tempAnt.getSerialNumber().equalsIgnoreCase(sn)) {
						tempAnt.setHwVersion(ver);
					}
				}
			}
		} catch (Exception e) {
			// Any exception, such as an element that is not a Hashtable, stops the loop; antennas
			// already updated keep their new versions.
			myLogger.error(e);
		}
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: updateAntennaVector

	 parameters
	 
	 Vector p_vector - vector data
	 -----------------------------------------------------------------------*/
	private void updateAntennaVector(Vector p_vector) {
		String antennaId = "";
		String antennaType = "";
		String antennaSerial = "";
		Integer minTilt = new Integer(0);
		Integer maxTilt = new Integer(0);
		String lcrId = "";
		// The cache is emptied before parsing, so a failure part way leaves only the antennas read
		// before the bad entry. For example, if the third entry lacks AntennaMinTilt, intValue on
		// the null Integer throws and myAntennas holds two antennas.
		myAntennas.clear();
		try {
			for (int i = 0; i < p_vector.size(); i++) {
				antennaId = (String) ((Hashtable) p_vector.elementAt(i))
						.get("AntennaId");
				antennaType = (String) ((Hashtable) p_vector.elementAt(i))
						.get("AntennaType");
				antennaSerial = (String) ((Hashtable) p_vector.elementAt(i))
						.get("AntennaSerialNumber");
				// Tilt limits are read as the ten-times integers that the public commission method
				// produces, and are passed to AntennaImpl unchanged.
				minTilt = (Integer) ((Hashtable) p_vector.elementAt(i))
						.get("AntennaMinTilt");
				maxTilt = (Integer) ((Hashtable) p_vector.elementAt(i))
						.get("AntennaMaxTilt");
				lcrId = (String) ((Hashtable) p_vector.elementAt(i))
						.get("LCRId");
				myAntennas.addElement(new AntennaImpl(antennaId, antennaType,
						antennaSerial, minTilt.intValue(), maxTilt.intValue(),
						lcrId));
			}
		} catch (Exception e) {
			myLogger.error(e);
		}
	}

	/*********************************************************************
	 * COMMISSION
	 *********************************************************************/

	/*-----------------------------------------------------------------------
	 class:  

	 method: commission

	 parameters
	 		
	 AscuCommissionData p_ascuData - commission data
	 EtaCommissionData p_etaData - commission data
	 -----------------------------------------------------------------------*/
	public void commission(AscuCommissionData p_ascuData,
			EtaCommissionData p_etaData) {
		// Both arguments must be non-null; otherwise listeners get ascuCommissioningFailed(-1,
		// ...) and nothing is sent. The in-service time is zeroed before any remote call.
		myASCU_InServiceTime = 0;
		Hashtable epsilon = new Hashtable();
		Vector etaList = new Vector();
		if (p_ascuData != null && p_etaData != null) {
			try {
				epsilon.put("ASCU_Name", p_ascuData.getASCU_Name());
				epsilon.put("ASCU_IPAddress", p_ascuData.getASCU_IPAddress());
				epsilon.put("ASCU_IPGateway", p_ascuData.getASCU_IPGateway());
				epsilon.put("ASCU_IPSubnetMask",
						p_ascuData.getASCU_IPSubnetMask());
				epsilon.put("ASCU_MACAddress",
						p_ascuData.getASCU_MACAddress());
				epsilon.put("ASCU_UserDefinedInUse",
						p_ascuData.getASCU_UserDefinedInUse());
				// One table per unit, keyed by the same names that updateAntennaVector later reads
				// back.
				for (int i = 0; i < p_etaData.getUnitAmount(); i++) {
					EtaUnitCommissionData etaUnitData = p_etaData
							.getEta(i);
					Hashtable eta = new Hashtable();
					eta.put("AntennaId", etaUnitData.getAntennaId());
					eta.put("AntennaType", etaUnitData.getAntennaType());
					eta.put("AntennaSerialNumber", etaUnitData
							.getAntennaSerialNumber());
					// Tilt limits go over the wire as integers ten times the given value,
					// truncated toward zero: 2.57 becomes 25 and -1.55 becomes -15.
					eta.put("AntennaMinTilt", new Integer((int) (etaUnitData
							.getAntennaMinTilt() * 10)));
					eta.put("AntennaMaxTilt", new Integer((int) (etaUnitData
							.getAntennaMaxTilt() * 10)));
					eta.put("LCRId", etaUnitData.getLCRId());
					etaList.addElement(eta);
				}
				// finally do commission
				commission(epsilon, etaList);
			} catch (Exception e) {

				// Reached only by exceptions thrown while building the tables. The private
				// commission catches its own remote errors and reports them itself.
				for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).ascuCommissioningFailed(
							-1,
							e.toString());
				}
			}
		} else {

			for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
				((AntennaConfigListener) myAntennaConfigListeners
						.elementAt(i)).ascuCommissioningFailed(
						-1,
						"ASCU commission failed");
			}
		}
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: getSerialNumber

	 parameters
	 		
	 String antennaId - antenna Id string
	 -----------------------------------------------------------------------*/
	public Vector getSerialNumber(String antennaId) {
		// Returns the reply vector for one antenna, or an empty vector on any failure, including a
		// reply that is not a Vector.
		Vector params = new Vector();
		params.addElement(antennaId);
		Vector responseVector = new Vector();
		try {
			responseVector = (Vector) myXmlRpcClient.execute(
					"eta.getSerialNumber", params);
		} catch (XmlRpcException exception) {
			myLogger.error("XML-RPC Fault #"
					+ Integer.toString(exception.code) + ": ", exception);
		} catch (Exception e) {
			myLogger.error(e);
		}
		return responseVector;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: getSerialNumbers

	 parameters
	 		
	 -----------------------------------------------------------------------*/
	public Vector getSerialNumbers() {
		// Uses the same remote method as getSerialNumber, but the single parameter is an empty
		// string instead of a caller-supplied id.
		Vector params = new Vector();
		params.addElement("");
		Vector responseVector = new Vector();
		try {
			responseVector = (Vector) myXmlRpcClient.execute(
					"eta.getSerialNumber", params);
		} catch (XmlRpcException exception) {
			myLogger.error("XML-RPC Fault #"
					+ Integer.toString(exception.code) + ": ", exception);
		} catch (Exception e) {
			myLogger.error(e);
		}
		return responseVector;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: subscribeNotifications

	 parameters
	 		
	 int p_tcpPort - tcp port
	 AntennaConfigListener - listener for antenna data
	 -----------------------------------------------------------------------*/
	public String subscribeNotifications(int p_tcpPort,
			AntennaConfigListener p_Listener) {
		// The listener is registered before any network work, so it stays registered even if the
		// subscription fails.
		if (!myAntennaConfigListeners.contains(p_Listener)) {
			myAntennaConfigListeners.addElement(p_Listener);
		}
		String response = "";
		Hashtable param = new Hashtable();
		param.put("TcpPort", new Integer(p_tcpPort));
		Vector params = new Vector();
		params.addElement(param);
		try {
			// The callback server is created only on the first call, on that call's port. Later
			// calls reuse it even when p_tcpPort differs, yet they still send the new port in the
			// TcpPort field.
			if (myAlarmServer == null) {
				myAlarmServer = new WebServer(p_tcpPort);
				// Paranoid mode makes the server refuse clients that were not accepted, and
				// acceptClient then admits the device's address in numeric form. Registering this
				// object under omc makes its public methods, such as alarmNotification, callable
				// by the device.
				myAlarmServer.setParanoid(true);
				myAlarmServer.addHandler("omc", this);
				myAlarmServer.start();
			}
			myAlarmServer.acceptClient(InetAddress.getByName(myASCU_IPAddress)
					.getHostAddress());
			// The result is the reply's text on success or the exception's text on failure, so
			// callers tell them apart only by comparing strings.
			response = myXmlRpcClient.execute("ascu.subscribeNotifications",
					params).toString();
		} catch (XmlRpcException exception) {
			myLogger.error("XML-RPC Fault #"
					+ Integer.toString(exception.code) + ": ", exception);
			response = exception.toString();
		} catch (Exception e) {
			myLogger.error(e);
			response = e.toString();
		}
		return response;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: unsubscribeNotifications

	 parameters
	 		
	 -----------------------------------------------------------------------*/
	public String unsubscribeNotifications() {
		// Sends an empty parameter list and returns the reply text, or an empty string on failure.
		// The callback server and the listener registrations stay in place.
		String response = "";
		Vector params = new Vector();
		try {
			response = myXmlRpcClient.execute("ascu.unsubscribeNotifications",
					params).toString();
		} catch (XmlRpcException exception) {
			myLogger.error("XML-RPC Fault #"
					+ Integer.toString(exception.code) + ": ", exception);
		} catch (Exception e) {
			myLogger.error(e);
		}
		return response;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: updateFiles

	 parameters
	 		
	 FTPTransferData ftpData - ftp data
	 AscuSwInfo ascuInfo - software information
	 -----------------------------------------------------------------------*/
	public void updateFiles(FTPTransferData ftpData, AscuSwInfo ascuInfo) {
		// Missing arguments fail at once with code -1 and no remote call. Otherwise it fills the
		// FTP table, a device table with release version and build id, and one file entry per
		// unit.
		if (ftpData != null && ascuInfo != null) {
			Hashtable ftp = new Hashtable();
			Hashtable epsilon = new Hashtable();
			Vector RCU = new Vector();
			try {
				epsilon.put("SoftwareReleaseVersion",
						ascuInfo.getSoftwareReleaseVersion());
				epsilon.put("BuildDescriptorId", ascuInfo
						.getBuildDescriptorId());
				ftp.put("ServerAddress", ftpData.getServerAddress());
				ftp.put("UserName", ftpData.getUserName());
				ftp.put("Password", ftpData.getPassword());
				// Numeric fields are boxed as Integer so they go over XML-RPC as integers.
				ftp.put("FtpPort", new Integer(ftpData.getFtpPort()));
				for (int i = 0; i < ascuInfo.getAscuUnitAmount(); i++) {
					AscuUnitSwInfo unit = ascuInfo
							.getUnitSwInfo(i);
					Hashtable file = new Hashtable();
					file.put("Name", unit.getFileName());
					file.put("Path", unit.getSwPath());
					file.put("Version", unit.getSwVersion());
					file.put("HwUnit", unit.getFileType());
					file.put("NumberOfBlocks", new Integer(unit
							.getNumberOfBlocks()));
					file.put("CheckSum", new Integer(unit
							.getFileCheckSum()));
					RCU.addElement(file);
				}
				// finally transfer software update files
				updateFiles(ftp, epsilon, RCU);
			} catch (Exception e) {

				for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).swFilesUpdateFailed(
							-1,
							e.toString());
				}
			}
		} else {

			for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
				((AntennaConfigListener) myAntennaConfigListeners
						.elementAt(i)).swFilesUpdateFailed(
						-1,
						"File update failed");
			}
		}
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: getErrorStatuses

	 parameters
	 		
	 -----------------------------------------------------------------------*/
	public Vector getErrorStatuses() {
		// Returns the ascu.getErrorStatus reply as a Vector, or the initial empty vector after any
		// failure. The debug line runs in both cases.
		Vector params = new Vector();
		Vector response = new Vector();
		try {
			response = (Vector) myXmlRpcClient.execute("ascu.getErrorStatus",
					params);
		} catch (XmlRpcException exception) {
			myLogger.error("XML-RPC Fault #"
					+ Integer.toString(exception.code) + ": ", exception);
		} catch (Exception e) {
			myLogger.error(e);
		}
		myLogger.debug("Response for ascu.getErrorStatus: " + response);
		return response;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: calibrate

	 parameters
	 		
	 String antennaId - antenna id
	 -----------------------------------------------------------------------*/
	public void calibrate(String antennaId) {
		// Queues eta.calibrate asynchronously. AntennaCalibrationHandler then polls eta.getStatus
		// every two seconds and reports calibrationReady, calibrationFailed or etaError to the
		// shared listeners. Errors while queuing are only logged here, so no listener hears about
		// them.
		Vector params = new Vector();
		params.addElement(antennaId);
		try {
			myXmlRpcClient.executeAsync("eta.calibrate", params,
					new AntennaCalibrationHandler(antennaId,
							myAntennaConfigListeners, myXmlRpcClient));
		} catch (Exception e) {
			myLogger.error(e);
		}
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: clearErrorStatus

	 parameters
	 		
	 String antennaId - antenna id
	 -----------------------------------------------------------------------*/
	public String clearErrorStatus(String antennaId) {
		// XML-RPC faults go to every listener's ascuError with the fault code, while other
		// exceptions are only logged. Both cases return an empty string.
		Vector params = new Vector();
		params.addElement(antennaId);
		String response = "";
		try {
			response = myXmlRpcClient.execute("eta.clearErrorStatus", params)
					.toString();
		} catch (XmlRpcException exception) {
			myLogger.error("XML-RPC Fault #"
					+ Integer.toString(exception.code) + ": ", exception);

			for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
				((AntennaConfigListener) myAntennaConfigListeners
						.elementAt(i)).ascuError(exception.code, exception
						.toString());
			}
		} catch (Exception e) {
			myLogger.error(e);
		}
		return response;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: reset

	 parameters
	 		
	 -----------------------------------------------------------------------*/
	public String reset() {
		// Sends eta.reset with no parameters and returns the reply text, or an empty string if the
		// call fails.
		String response = "";
		try {
			response = myXmlRpcClient.execute("eta.reset", new Vector())
					.toString();
		} catch (XmlRpcException exception) {
			myLogger.error("XML-RPC Fault #"
					+ Integer.toString(exception.code) + ": ", exception);
		} catch (Exception e) {
			myLogger.error(e);
		}
		return response;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: reboot

	 parameters
	 		
	 -----------------------------------------------------------------------*/
	public String reboot() {
		// Sends ascu.reboot with no parameters and returns the reply text, or an empty string
		// after a fault or other failure.
		String response = "";
		try {
			myLogger.info("Start to reboot, sending ascu.reboot");
			response = myXmlRpcClient.execute("ascu.reboot", new Vector())
					.toString();
			myLogger.debug("Get response of ascu.reboot: " + response);
		} catch (XmlRpcException exception) {
			myLogger.error("XML-RPC Fault #" + Integer.toString(exception.code),
					exception);
		} catch (Exception e) {
			myLogger.error(e);
		}
		return response;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: getInServiceTime

	 parameters
	 		
	 -----------------------------------------------------------------------*/
	public int getInServiceTime() {
		// Starting at -2 means that XML-RPC faults and other failures both return -2, and only a
		// reply whose text is not an integer returns -1. connect relies on any negative result
		// meaning failure.
		int inServiceTime = IN_SERVICE_TIME_OTHER_EXCEPTION;
		try {
			// The reply is parsed from its text form, so an Integer 3600 and a String "3600" both
			// give 3600.
			inServiceTime = Integer.parseInt(myXmlRpcClient.execute(
					"ascu.getInServiceTime", new Vector()).toString());
		} catch (XmlRpcException exception) {
			myLogger.error("XML-RPC Fault #"
					+ Integer.toString(exception.code) + ": ", exception);
		} catch (NumberFormatException e) {
			myLogger.error("Return value is not integer!", e);
			inServiceTime = IN_SERVICE_TIME_NUMBER_FORMAT_EXCEPTION;
		} catch (Exception e) {
			myLogger.error("Failed to get server time: ", e);
		}
		return inServiceTime;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: getTilt

	 parameters
	 		
	 String antennaId - antennaId string
	 -----------------------------------------------------------------------*/
	public float getTilt(String antennaId) {
		Vector params = new Vector();
		params.addElement(antennaId);
		float responseTilt = TILT_OTHER_EXCEPTION;
		try {
			// The device reports tilt as an integer ten times the angle. Dividing the float by 10
			// turns a reply of "25" into 2.5 and "-15" into -1.5.
			responseTilt = Integer.parseInt(myXmlRpcClient.execute(
					"eta.getTilt", params).toString());
			responseTilt = responseTilt / 10;

		} catch (XmlRpcException exception) {
			myLogger.error("XML-RPC Fault #"
					+ Integer.toString(exception.code) + ": ", exception);
		} catch (NumberFormatException e) {
			myLogger.error("Return value is not integer!");
			responseTilt = TILT_NUMBER_FORMAT_EXCEPTION;
		} catch (Exception e) {
			myLogger.error(e);
			responseTilt = TILT_OTHER_EXCEPTION;
		} finally {
			// The finally block writes the result into every cached antenna whose id matches,
			// ignoring case, so the codes -1 and -2 are stored as the tilt angle too.
			for (int i = 0; i < myAntennas.size(); i++) {
				if (((Antenna) myAntennas.elementAt(i)).getAntennaId()
						.equalsIgnoreCase(antennaId)) {
					((AntennaImpl) myAntennas.elementAt(i))
							.setAntennaTiltAngle(responseTilt);
				}
			}
		}
		return responseTilt;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: setTilt

	 parameters
	 		
	 String antennaId - antennaId string
	 float tilt - tilt value
	 -----------------------------------------------------------------------*/
	public float setTilt(String antennaId, float tilt) {
		Hashtable eta = new Hashtable();
		eta.put("AntennaId", antennaId);
		// The angle is sent as an integer ten times the value, truncated toward zero, so 2.57 goes
		// out as 25.
		eta.put("AntennaTilt", new Integer((int) (tilt * 10)));
		Vector params = new Vector();
		params.addElement(eta);
		float responseTilt = TILT_OTHER_EXCEPTION;
		try {
			// The call is asynchronous and AntennaTiltHandler gets the reply. This method returns
			// the requested tilt as soon as the call is queued, before the device confirms it, and
			// caches that requested value.
			myXmlRpcClient.executeAsync("eta.setTilt", params,
					new AntennaTiltHandler(antennaId, myAntennaConfigListeners,
							myXmlRpcClient));
			responseTilt = tilt;
		} catch (NumberFormatException e) {
			myLogger.error("Return value is not integer!", e);
			responseTilt = TILT_NUMBER_FORMAT_EXCEPTION;
		} catch (Exception e) {
			myLogger.error(e);
			responseTilt = TILT_OTHER_EXCEPTION;

		} finally {
			for (int i = 0; i < myAntennas.size(); i++) {
				if (((Antenna) myAntennas.elementAt(i)).getAntennaId()
						.equalsIgnoreCase(antennaId)) {
					((AntennaImpl) myAntennas.elementAt(i))
							.setAntennaTiltAngle(responseTilt);
				}
			}
		}
		return responseTilt;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: getDateTime

	 parameters
	 		
	 -----------------------------------------------------------------------*/
	public Date getDateTime() {
		// Starts from Date(0), the epoch, which is what the caller gets on any failure. XML-RPC
		// faults are also sent to every listener's ascuError.
		Date date = new Date(0);
		Vector params = new Vector();
		try {
			Object response = myXmlRpcClient.execute("ascu.getDateTime",
					params);
			myLogger.info("in > " + response.toString());
			date = (Date) response;
		} catch (XmlRpcException exception) {
			myLogger.error("XML-RPC Fault #"
					+ Integer.toString(exception.code) + ": ", exception);

			for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
				((AntennaConfigListener) myAntennaConfigListeners
						.elementAt(i)).ascuError(exception.code, exception
						.toString());
			}
		} catch (Exception e) {
			myLogger.error(e);
		}
		return date;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: setDateTime

	 parameters
	 		
	 Date p_date - date
	 -----------------------------------------------------------------------*/
	public String setDateTime(Date p_date) {
		// Sends the Date as the only parameter and returns the reply text, or an empty string on
		// failure.
		Vector params = new Vector();
		params.addElement(p_date);
		String response = "";
		try {
			Object obj = myXmlRpcClient.execute("ascu.setDateTime", params);
			myLogger.error("in > " + obj.toString());
			response = obj.toString();
		} catch (XmlRpcException exception) {
			myLogger.error("XML-RPC Fault #"
					+ Integer.toString(exception.code) + ": ", exception);
		} catch (Exception e) {
			myLogger.error(e);
		}
		return response;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: selfTest

	 parameters
	 		
	 -----------------------------------------------------------------------*/
	public Vector selfTest() {
		// Returns the ascu.selfTest reply cast to a Vector, or the initial empty vector when the
		// call fails or the reply has another type.
		Vector params = new Vector();
		Vector response = new Vector();
		try {
			Object obj = myXmlRpcClient.execute("ascu.selfTest", params);
			myLogger.error("in > " + obj.toString());
			response = (Vector) obj;
		} catch (XmlRpcException exception) {
			myLogger.error("XML-RPC Fault #"
					+ Integer.toString(exception.code) + ": ", exception);
		} catch (Exception e) {
			myLogger.error(e);
		}
		return response;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: getAntennaTypes

	 parameters
	 		
	 String antennaId - antenna Id string
	 -----------------------------------------------------------------------*/
	public Vector getAntennaTypes(String antennaId) {
		// Faults are reported to listeners as etaError, not ascuError, and an empty vector is
		// returned.
		Vector params = new Vector();
		params.addElement(antennaId);
		Vector response = new Vector();
		try {
			Object obj = myXmlRpcClient.execute("eta.getType", params);
			myLogger.error("in > " + obj.toString());
			response = (Vector) obj;
		} catch (XmlRpcException exception) {
			myLogger.error("XML-RPC Fault #"
					+ Integer.toString(exception.code) + ": ", exception);

			for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
				((AntennaConfigListener) myAntennaConfigListeners
						.elementAt(i)).etaError(exception.code, exception
						.toString());
			}
		} catch (Exception e) {
			myLogger.error(e);
		}
		return response;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: getHwInfo

	 parameters
	 		
	 -----------------------------------------------------------------------*/
	public void getHwInfo() {
		// Makes two calls in order, ascu.getHwInfo then eta.getHwInfo, with the same empty
		// parameters. Listeners get hwInfoReceived only if both succeed. A failure in the second
		// call still reports failure, even though the first reply was read.
		boolean blnSucceed = false;
		String errorString = "DEFAULT ERR STRING";
		Integer errorCode = new Integer(-1);
		Hashtable asascuInfo = new Hashtable();
		Vector asavRCUInfo = new Vector();
		Vector params = new Vector();
		try {
			Object obj = myXmlRpcClient.execute("ascu.getHwInfo", params);
			myLogger.debug("inAscu > " + obj.toString());
			asascuInfo = (Hashtable) obj;
			obj = myXmlRpcClient.execute("eta.getHwInfo", params);
			myLogger.debug("inEta > " + obj.toString());
			asavRCUInfo = (Vector) obj;
			// The cached antennas receive their hardware versions before listeners are told, so a
			// listener reading getAntennas already sees them.
			updateHwInfo(asavRCUInfo);
			blnSucceed = true;
		} catch (XmlRpcException exception) {
			blnSucceed = false;
			errorString = exception.toString();
			errorCode = new Integer(exception.code);
			myLogger.error("XML-RPC Fault #"
					+ Integer.toString(exception.code) + ": ", exception);
		} catch (Exception e) {
			blnSucceed = false;
			errorString = e.toString();
			// -1 is the code for failures that are not XML-RPC faults, matching the initial value.
			errorCode = new Integer(-1);
			myLogger.error(e);
		} finally {
			if (blnSucceed) {
				for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).hwInfoReceived(new AscuHwInfo(
							asascuInfo, asavRCUInfo));
				}
			} else {
				for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).hwInfoReceiveFailed(errorCode,
							errorString);
				}
			}
		}
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: getSwInfo

	 parameters
	 		
	 -----------------------------------------------------------------------*/
	public void getSwInfo() {
		// Listeners receive either swInfoReceived with the reply table wrapped in AscuSwInfo, or
		// swInfoReceiveFailed with the fault code, or -1 for other errors.
		boolean blnSucceed = false;
		String errorString = "DEFAULT ERR STRING";
		Integer errorCode = new Integer(-1);
		Hashtable hw = new Hashtable();
		Vector params = new Vector();
		try {
			Object obj = myXmlRpcClient.execute("ascu.getSwInfo", params);
			myLogger.error("in > " + obj.toString());
			hw = (Hashtable) obj;
			blnSucceed = true;
		} catch (XmlRpcException exception) {
			blnSucceed = false;
			errorString = exception.toString();
			errorCode = new Integer(exception.code);
			myLogger.error("XML-RPC Fault #"
					+ Integer.toString(exception.code) + " ", exception);
		} catch (Exception e) {
			blnSucceed = false;
			errorString = e.toString();
			errorCode = new Integer(-1);
			myLogger.error(e);

		} finally {
			if (blnSucceed) {
				for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).swInfoReceived(new AscuSwInfo(hw));
				}
			} else {
				for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).swInfoReceiveFailed(errorCode,
							errorString);
				}
			}
		}
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: getAscuStatus

	 parameters
	 		
	 -----------------------------------------------------------------------*/
	public String getAscuStatus() {
		// Returns the ascu.getStatus reply as text, or an empty string on any failure.
		String response = "";
		Vector params = new Vector();
		try {
			Object obj = myXmlRpcClient.execute("ascu.getStatus", params);
			myLogger.error("in > " + obj.toString());
			response = obj.toString();
		} catch (XmlRpcException exception) {
			myLogger.error("XML-RPC Fault #"
					+ Integer.toString(exception.code) + ": ", exception);
		} catch (Exception e) {
			myLogger.error(e);
		}
		return response;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: pollAscuStatus

	 parameters
	 		
	 String p_antennaId - antenna id
	 -----------------------------------------------------------------------*/
	public void pollAscuStatus(String p_antennaId) {
		// Any earlier poller is stopped before a new one starts, so at most one poller started by
		// this manager keeps running. Each poller gets the shared listener vector and the current
		// client.
		if (myAscuStatusPoller != null) {
			myAscuStatusPoller.safeStop();
		}
		myAscuStatusPoller = new AscuStatusPoller(p_antennaId,
				myAntennaConfigListeners, myXmlRpcClient);
		myAscuStatusPoller.start();
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: stopAscuStatusPoller

	 parameters
	 		
			 			  
	 -----------------------------------------------------------------------*/
	public void stopAscuStatusPoller() {
		// Stops the current poller if there is one. The reference is kept, so a later
		// pollAscuStatus calls safeStop on it again before replacing it.
		if (myAscuStatusPoller != null) {
			myAscuStatusPoller.safeStop();
		}
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: getStatus

	 parameters
	 		
	 String antennaId - antenna id
	 -----------------------------------------------------------------------*/
	public Vector getStatus(String antennaId) {
		// The finally block stores the response on matching cached antennas even after a failure;
		// in that case the stored status is the empty vector.
		Vector params = new Vector();
		params.addElement(antennaId);
		Vector response = new Vector();
		try {
			Object obj = myXmlRpcClient.execute("eta.getStatus", params);
			myLogger.error("in > " + obj.toString());
			response = (Vector) obj;
		} catch (XmlRpcException exception) {
			myLogger.error("XML-RPC Fault #"
					+ Integer.toString(exception.code) + ": ", exception);

			for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
				((AntennaConfigListener) myAntennaConfigListeners
						.elementAt(i)).etaError(exception.code, exception
						.toString());
			}
		} catch (Exception e) {
			myLogger.error(e);
		} finally {
			for (int i = 0; i < myAntennas.size(); i++) {
				if (((Antenna) myAntennas.elementAt(i)).getAntennaId()
						.equalsIgnoreCase(antennaId)) {
					((AntennaImpl) myAntennas.elementAt(i)).setStatus(response);
				}
			}
		}
		return response;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: getCommissionData

	 parameters
	 		
	 -----------------------------------------------------------------------*/
	public void getCommissionData() {
		// Tries the split reads first. The device part counts as received if getAscuCommissionData
		// returns a table without a faultCode key, and the antenna part if getEtaCommissionData
		// returns a non-empty vector. Only when both fail does it fall back to the combined form.
		boolean blnAscuOk = false;
		boolean blnRcuOk = false;
		String errorString = "DEFAULT ERR STRING";
		Integer errorCode = new Integer(-1);
		Vector params = new Vector();
		Hashtable subAsvData = new Hashtable();
		Vector subAvData = new Vector();
		AscuCommissionData ascuData = null;
		EtaCommissionData etaData = null;
		try {
			subAsvData = getAscuCommissionData();
			if (!checkForFaultCode(subAsvData)) {
				ascuData = new AscuCommissionData(subAsvData);
				blnAscuOk = true;
			}
			subAvData = getEtaCommissionData();
			// A non-empty antenna list also rebuilds the antenna cache before listeners are told.
			if (!subAvData.isEmpty()) {
				updateAntennaVector(subAvData);
				etaData = new EtaCommissionData(subAvData);
				blnRcuOk = true;
			}
			// For example, if the device answers ascu.getCommissionData with the combined
			// two-element vector, the Hashtable cast in getAscuCommissionData fails and that part
			// is marked with faultCode. If eta.getCommissionData also fails, this branch asks
			// again and reads the device table from element 0 and the antenna vector from element
			// 1.
			if (!(blnRcuOk || blnAscuOk)) {
				Object obj = myXmlRpcClient.execute("ascu.getCommissionData",
						params);
				myLogger.error("in > " + obj.toString());
				updateAntennaVector((Vector) ((Vector) obj).elementAt(1));
				ascuData = new AscuCommissionData(
						(Hashtable) ((Vector) obj).elementAt(0));
				etaData = new EtaCommissionData(
						(Vector) ((Vector) obj).elementAt(1));
				blnAscuOk = true;
				blnRcuOk = true;
			}
		} catch (XmlRpcException exception) {
			errorString = exception.toString();
			errorCode = new Integer(exception.code);
			blnAscuOk = false;
			blnRcuOk = false;
			myLogger.error("XML-RPC Fault #"
					+ Integer.toString(exception.code) + ": ", exception);
		} catch (Exception e) {
			errorString = e.toString();
			errorCode = new Integer(-1);
			blnAscuOk = false;
			blnRcuOk = false;
			myLogger.error(e);
		} finally {
			// Each listener gets two callbacks, one for the device data and one for the antenna
			// data. When one part fails without an exception here, its failure callback carries
			// the default code -1 and the text DEFAULT ERR STRING, because the helper methods do
			// not pass their errors back.
			for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
				if (blnAscuOk == true) {
					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).ascuCommissionDataReceived(ascuData);
				} else {
					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).ascuCommissionDataReceiveFailed(
							errorCode, errorString);
				}
				if (blnRcuOk == true) {
					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).etaCommissionDataReceived(etaData);
				} else {
					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).etaCommissionDataReceiveFailed(
							errorCode, errorString);
				}
			}
		}
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: getAscuCommissionData

	 parameters
	 		
	 -----------------------------------------------------------------------*/
	private Hashtable getAscuCommissionData() {
		// Returns the reply struct. On failure it returns a table holding faultCode 0, which
		// getCommissionData tests through checkForFaultCode.
		Vector params = new Vector();
		Hashtable response = new Hashtable();
		try {
			Object obj = myXmlRpcClient.execute("ascu.getCommissionData",
					params);
			myLogger.error("in > " + obj.toString());
			response = (Hashtable) obj;
		} catch (XmlRpcException exception) {
			myLogger.error("XML-RPC Fault #"
					+ Integer.toString(exception.code) + ": ", exception);

			for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
				((AntennaConfigListener) myAntennaConfigListeners
						.elementAt(i)).ascuError(exception.code, exception
						.toString());
			}
			// XML-RPC faults are also sent to every listener's ascuError before the marker is
			// added.
			response.put("faultCode", new Integer(0));
		} catch (Exception e) {
			myLogger.error(e.toString());
			// A reply that is not a Hashtable also ends here, through the failed cast, so the
			// marker goes into the empty table created above.
			response.put("faultCode", new Integer(0));
		}
		return response;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: getEtaCommissionData

	 parameters
	 		
	 -----------------------------------------------------------------------*/
	private Vector getEtaCommissionData() {
		// An empty vector signals failure to getCommissionData, so a device that returns an empty
		// list is treated like an error. Faults go to listeners as ascuError, even though this is
		// the antenna call.
		Vector params = new Vector();
		Vector response = new Vector();
		try {
			Object obj = myXmlRpcClient.execute("eta.getCommissionData",
					params);
			myLogger.error("in > " + obj.toString());
			response = (Vector) obj;
		} catch (XmlRpcException exception) {
			myLogger.error("XML-RPC Fault #"
					+ Integer.toString(exception.code) + ": ", exception);

			for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
				((AntennaConfigListener) myAntennaConfigListeners
						.elementAt(i)).ascuError(exception.code, exception
						.toString());
			}
		} catch (Exception e) {
			myLogger.error(e);
		}
		return response;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: getHashtableAntennas

	 parameters
	 		
	 -----------------------------------------------------------------------*/
	public Vector getHashtableAntennas() {
		// Builds a new vector holding each cached antenna's hashtable form, in cache order; the
		// cache itself is not changed.
		Vector hashtableAntennas = new Vector();
		for (Enumeration e = myAntennas.elements(); e.hasMoreElements();) {
			AntennaImpl theAntenna = (AntennaImpl) e.nextElement();
			hashtableAntennas.addElement(theAntenna.getHashtablePresentation());

		}
		return hashtableAntennas;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: setAntennas

	 parameters
	 		
	 Vector p_antennas - antennas data
	 -----------------------------------------------------------------------*/
	public void setAntennas(Vector p_antennas) {
		// Stores the caller's vector itself. Later rebuilds by updateAntennaVector clear and
		// refill that same vector, and changes made by the caller show up in the cache.
		myAntennas = p_antennas;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: setDebug

	 parameters
	 		
	 boolean p_Debug - debug
	 -----------------------------------------------------------------------*/
	public void setDebug(boolean p_Debug) {
		debug = p_Debug;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: setServerUrl

	 parameters
	 		
	 String p_serverUrl - server url
	 -----------------------------------------------------------------------*/
	public void setServerUrl(String p_serverUrl) {
		// Replaces the URL that getASCU_URL returns. connect overwrites it from address, port and
		// tail before it creates the client.
		myServerUrl = p_serverUrl;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: getAntenna

	 parameters
	 		
	 String antennaId - antenna id
	 -----------------------------------------------------------------------*/
	public Antenna getAntenna(String antennaId) {
		Object oj = null;
		for (Enumeration e = myAntennas.elements(); e.hasMoreElements();) {
			Antenna tempAnt = (Antenna) e.nextElement();
			// Matching is exact and case-sensitive, unlike the case-insensitive matching in
			// getTilt, setTilt and getStatus. The first match is returned, and null when none
			// matches.
			if (antennaId.equals(tempAnt.getAntennaId())) {
				return tempAnt;
			}
		}
		return null;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: addAntennaConfigListener

	 parameters
	 		
	 AntennaConfigListener p_AscuListener - listener
	 -----------------------------------------------------------------------*/
	public void addAntennaConfigListener(AntennaConfigListener p_AscuListener) {
		// Duplicates are detected with equals, so a listener registered twice, here or through
		// subscribeNotifications, is notified once.
		if (!myAntennaConfigListeners.contains(p_AscuListener)) {
			myAntennaConfigListeners.addElement(p_AscuListener);
		}
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: removeAntennaConfigListener

	 parameters
	 		
	 AntennaConfigListener p_remoteControlListener - listener
	 -----------------------------------------------------------------------*/
	public void removeAntennaConfigListener(AntennaConfigListener p_remoteControlListener) {
		// Removes only the first equal entry, which is the only one because additions skip
		// duplicates.
		if (myAntennaConfigListeners.contains(p_remoteControlListener)) {
			myAntennaConfigListeners.remove(p_remoteControlListener);
		}
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: getAntennas

	 parameters
	 		
	 -----------------------------------------------------------------------*/
	public Vector getAntennas() {
		// Returns the live cache, which updateAntennaVector clears and refills in place.
		return myAntennas;
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: connect

	 parameters
	 		
	 -----------------------------------------------------------------------*/
	public void connect() {
		(new CoreAssetThread() {
			protected Object construct() throws Exception {
				// The connect step runs on its own CoreAssetThread while holding the manager's
				// lock, so it runs one at a time with other connects and with setPollingInterval.
				// The URL is rebuilt on every run, but when already connected nothing else happens
				// and the existing client keeps its old URL.
				synchronized (AntennaConfigurationManagerImpl.this) {
					myServerUrl = "http://" + myASCU_IPAddress + ":"
							+ myASCU_ServerPort + myASCU_URLTail;
					if (!myBlnConnected) {
						try {
							myXmlRpcClient = null;
							myXmlRpcClient = new XmlRpcClient(myServerUrl);
							// getInServiceTime is the reachability probe. Any negative result,
							// from a fault, an unreachable host or a non-integer reply, leaves the
							// manager disconnected, and listeners get ascuConnectionFailed(-1,
							// ...).
							if (getInServiceTime() >= 0) {
								myBlnConnected = true;
								// A watcher left from an earlier connection or from
								// setPollingInterval is interrupted first. The new watcher always
								// uses the 15000 ms default, not an interval set earlier.
								if (myAscuConnectionWatcher != null) {
									myAscuConnectionWatcher.interrupt();
								}
								myAscuConnectionWatcher = new ASCUConnectionWatcher(
										AntennaConfigurationManagerImpl.this,
										myXmlRpcClient,
										CONNECTION_WATCHER_POLLING_INTERVAL);
								myAscuConnectionWatcher.start();

								for (int i = 0; i < myAntennaConfigListeners
										.size(); i++) {
									((AntennaConfigListener) myAntennaConfigListeners
											.elementAt(i)).ascuConnected();
								}
							} else {

								for (int i = 0; i < myAntennaConfigListeners
										.size(); i++) {
									((AntennaConfigListener) myAntennaConfigListeners
											.elementAt(i))
											.ascuConnectionFailed(-1,
													"XML RPC client instantiation failed");
								}
							}
						} catch (Exception e) {
							// Exceptions from creating the client are passed to listeners with
							// their text and leave the manager disconnected.
							myLogger.error(e);

							for (int i = 0; i < myAntennaConfigListeners
									.size(); i++) {
								((AntennaConfigListener) myAntennaConfigListeners
										.elementAt(i)).ascuConnectionFailed(
										-1, e
												.toString());
							}
						}
					}
				}
				return null;
			};
		}).start();

	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: disconnect

	 parameters
	 		
	 -----------------------------------------------------------------------*/
	public void disconnect() {
		// Acts only when connected: it stops the watcher, clears the flag and tells listeners
		// ascuDisconnected. The XML-RPC client and the callback server are kept, so later remote
		// calls still use the old client.
		if (myBlnConnected) {
			// disconnect
			try {
				myAscuConnectionWatcher.safeStop();
				myBlnConnected = false;
				// notify listeners

				for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).ascuDisconnected();
				}
			} catch (Exception e) {
				// A failure while stopping the watcher skips clearing the flag, so the manager
				// still reports itself connected and listeners get ascuDisconnectionFailed.
				myLogger.error(e);

				for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
					((AntennaConfigListener) myAntennaConfigListeners
							.elementAt(i)).ascuDisconnectionFailed(-1, e
							.toString());
				}
			}
		}
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: setPollingInterval

	 parameters
	 		
	 int p_interval - prolling interval
	 -----------------------------------------------------------------------*/
	public synchronized void setPollingInterval(int p_interval) {
		// Creates a watcher if none exists but does not start it. The new interval applies to an
		// existing watcher, and a later connect replaces it with one using the default interval.
		try {
			if (myAscuConnectionWatcher == null) {
				myAscuConnectionWatcher = new ASCUConnectionWatcher(this,
						myXmlRpcClient, p_interval);
			}
			myAscuConnectionWatcher.setInterval(p_interval);
		} catch (Exception e) {
			myLogger.error(e);
		}
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: alarmNotification

	 parameters
	 		
	 Hashtable t_as - alarm 
	 -----------------------------------------------------------------------*/
	public String alarmNotification(Hashtable t_as) {

		// The returned text is the reply to the caller: OK after the listeners were notified, or
		// the exception's text when a field is missing or malformed. In that case no listener
		// hears the alarm.
		try {
			myLogger.error("in > " + t_as.toString());
			SimpleDateFormat formatTime = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			Date d = new Date();
			String severity = (String) t_as.get("AlarmSeverity");
			int sev = -1;
			// Severity text maps, ignoring case, to the numbers passed to Alarm: a3 to 18, a2 to
			// 17, a1 to 16, notice to 19, and anything else to -1.
			if (severity.equalsIgnoreCase("a3")) {
				sev = 18;
			} else if (severity.equalsIgnoreCase("a2")) {
				sev = 17;
			} else if (severity.equalsIgnoreCase("a1")) {
				sev = 16;
			} else if (severity.equalsIgnoreCase("notice")) {
				sev = 19;
			}
            
			// AlarmCode arrives as a string and must parse as an integer, otherwise the whole
			// notification fails.
			int code = Integer.parseInt((String) t_as.get("AlarmCode"));

			String textevent = (String) t_as.get("Event");
			int event = -1;
			// Event text maps, ignoring case, to 1 for Cancel, 2 for Set and 3 for Transient; any
			// other text gives -1.
			if (textevent.equalsIgnoreCase("Cancel")) {
				event = 1;
			} else if (textevent.equalsIgnoreCase("Set")) {
				event = 2;
			}
			if (textevent.equalsIgnoreCase("Transient")) {
				event = 3;
			}
			String description = (String) t_as.get("AlarmDescription");
			// Time must be a Date. It is formatted as a 14-digit year-to-second string in the
			// JVM's default time zone.
			String eventTime = formatTime.format(((Date) t_as.get("Time")));                 
			String objectName = (String) t_as.get("ComponentId");
			// Fields that this notification does not carry are filled with -1, Unknown and an
			// empty list.
			Alarm al = new Alarm(sev, code, event,
					-1, -1, description,"Unknown", 
                    eventTime,
                    objectName, -1, -1,
					-1, -1, -1, -1,
					"Unknown", -1,"Unknown", -1, new ArrayList(), -1);
			// Every listener in the shared vector receives the same Alarm object.
			Enumeration en = myAntennaConfigListeners.elements();
			while (en.hasMoreElements()) {
				((AntennaConfigListener) en.nextElement()).alarmReceived(al);
			}
		} catch (Exception e) {
			return e.toString();
		}
		return "OK";

	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: setStatus

	 parameters
	 		
	 int status - status
	 -----------------------------------------------------------------------*/
	public void setStatus(int status) {
		// Sends the status as a boxed Integer to eta.setStatus. Both the reply and any failure are
		// only logged, so the caller gets no result.
		try {
			Vector params = new Vector();
			params.addElement(new Integer(status));
			Object obj = myXmlRpcClient.execute("eta.setStatus", params);
			myLogger.error("in > " + obj.toString());
		} catch (XmlRpcException exception) {
			myLogger.error("XML-RPC Fault #"
					+ Integer.toString(exception.code) + ": ", exception);
		} catch (Exception e) {
			myLogger.error(e);
		}
	}

	/*-----------------------------------------------------------------------
	 class:  

	 method: sendMessage

	 parameters
	 		
	 String message - message 
	 -----------------------------------------------------------------------*/
	public void sendMessage(String message) {
		// Only writes the message to the debug log; nothing is sent to the device or to listeners.
		myLogger.debug("Message received: " + message);
	}
}
