/*
 * Acts as the client side of an XML-RPC link to an ASCU. Each public operation wraps one or more
 * remote calls, such as eta.commission, ascu.getHwInfo or eta.setTilt, and turns faults into
 * default return values or listener callbacks. connect, or setXmlRpcClient, must run before any
 * remote call, since it supplies the XmlRpcClient they all use; connect also starts a connection
 * watcher once ascu.getInServiceTime answers with a non-negative number. Commission data rebuilds
 * a cache of AntennaImpl objects in myAntennas, and tilt, status and hardware queries then update
 * that cache. subscribeNotifications opens a local XML-RPC server so that alarms pushed by the
 * ASCU reach alarmNotification and are forwarded to every listener as Alarm objects.
 */
package com.nokia.em.bts.coreasset.ascu;

import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.comm.http.Tools;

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
 * Holds the connection settings, the XML-RPC client, the listener vector and the antenna cache as
 * mutable instance state. Only connect's worker and setPollingInterval lock the instance, so every
 * other method reads and writes these fields without the monitor.
 */
public class AntennaConfigurationManagerImpl
    implements AntennaConfigurationManager {

    /**
     * Sentinel results of getInServiceTime: -1 when the reply is not an integer, and -2 for faults
     * or other errors. connect treats any result below zero as a failed connection.
     */
    public static final int IN_SERVICE_TIME_NUMBER_FORMAT_EXCEPTION = -1;
    public static final int IN_SERVICE_TIME_OTHER_EXCEPTION = -2;
    /**
     * Sentinel results of getTilt and setTilt. When a call yields no tilt, the sentinel is
     * returned and is also written into the tilt angle of each matching cached antenna.
     */
    public static final float TILT_NUMBER_FORMAT_EXCEPTION = -1;
    public static final float TILT_OTHER_EXCEPTION = -2;

    /**
     * Constructs a new local object.
     */
    public AntennaConfigurationManagerImpl() {
        // Passes empty strings. The three-argument constructor therefore keeps the empty defaults
        // for address and port, and sets the URL tail to an empty string rather than /RPC.
        this("", "", "");
    }

    /**
     * Constructor with ASCU IP address and port.
     * Tail will be default "/RPC"
     * @param strASCU_IPAddress ASCU IP address
     * @param strASCU_ServerPort ASCU TCP port
     */
    public AntennaConfigurationManagerImpl(String strASCU_IPAddress, String strASCU_ServerPort) {
        // Delegates with the tail /RPC. connect later combines address, port and tail into
        // myServerUrl.
        this(strASCU_IPAddress, strASCU_ServerPort, "/RPC");
    }

    /**
     * Constructs a new local object.
     * @param strASCU_IPAddress ASCU IP address
     * @param strASCU_ServerPort ASCU server tcp port
     * @param strASCU_URLTail ASCU server url tail
     */
    public AntennaConfigurationManagerImpl(String strASCU_IPAddress, String strASCU_ServerPort, String strASCU_URLTail){
        // An empty address or port leaves the field at its default, which is also empty. A null
        // value is not equal to the empty string, so it is stored as is.
        if (! "".equals(strASCU_IPAddress)) {
            myASCU_IPAddress = strASCU_IPAddress;
        }
        if (! "".equals(strASCU_ServerPort)) {
            myASCU_ServerPort = strASCU_ServerPort;
        }
        // Only the tail is null-checked; an empty tail is accepted and stored.
        if (strASCU_URLTail != null) {
            myASCU_URLTail = strASCU_URLTail;
        }
    }

    /**
     * Returns the ASCU's IP address.
     * @return String
     */
    public String getASCU_IPAddress() {
        return myASCU_IPAddress;
    }

    /**
     * Sets the ASCU's IP address.
     * @param strASCU_IPAddress String the new IP address.
     */
    public void setASCU_IPAddress(String strASCU_IPAddress) {
        // Not guarded by myBlnConnected. Changing the address while connected does not rebuild
        // myXmlRpcClient, which keeps the URL it was built with in connect.
        myASCU_IPAddress = strASCU_IPAddress;
    }


    /**
     * Returns the ASCU's XML-RPC Server URL.
     * @return String
     */
    public String getASCU_URL() {
        // Returns the URL last built by connect or set by setServerUrl. Before either call, it
        // holds the field's localhost default.
        return myServerUrl;
    }

    /**
     * Sets the ASCU's IP address.
     * @param strURL String the new IP address.
     */
    public void setASCU_URL(String strURL) {
        if (!myBlnConnected) {
            myASCU_IPAddress = strURL;
        }
    }

    /**
     * Returns the ASCU's server port.
     * @return String
     */
    public String getASCU_Port() {
        return myASCU_ServerPort;
    }

    /**
     * Sets the ASCU's server port number.
     * @param strPort String
     */
    public void setASCU_Port(String strPort) {
        // Ignored without notice while myBlnConnected is true. To use a new port, call disconnect,
        // set the port, then call connect so the URL is rebuilt from it.
        if (!myBlnConnected) {
            myASCU_ServerPort = strPort;
        }
    }


    /**
     * Set XMLRPCClient.
     * User is responsible to init properly.
     * @param xmlRpcClient XmlRpcClient
     */
    void setXmlRpcClient(XmlRpcClient xmlRpcClient) {
        // Replaces the client used by every remote call without touching myBlnConnected or the
        // connection watcher. A later connect overwrites it only when not connected.
        myXmlRpcClient = xmlRpcClient;
    }

    /**
     * To check the connection status.
     * @return boolean connection status
     */
    protected boolean isConnected() {
        return myBlnConnected;
    }

    /**
     * Set connection with ASCU is dropped
     */
    protected void ascuConnectionDropped() {
        // Fans the drop event out to each registered listener in registration order. The
        // connection flag is not changed here.
        for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
            ((AntennaConfigListener) myAntennaConfigListeners
                    .elementAt(i)).
                    ascuConnectionDropped();
        }
    }

    /**
     * Set connection with ASCU is resumed
     */
    protected void ascuConnectionResumed() {
        // Fans the resume event out to each listener in registration order; myBlnConnected is left
        // as it is.
        for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
            ((AntennaConfigListener) myAntennaConfigListeners
                    .elementAt(i)).
                    ascuConnectionResumed();
        }
    }

    /**
     * Private commission.
     * First tries split commissioning, sending eta.commission and
     * ascu.commission separately.
     * If that fails, falls back to the old-style commission (one ascu.commission).
     * @param hshtASCUParams Hashtable
     * @param vecAntennaParams Vector
     */
    private void commission(Hashtable hshtASCUParams, Vector vecAntennaParams) {
        myLogger.info(new StringBuilder("Starts to commission. ascu parameter: ").append(hshtASCUParams).toString());
        myLogger.info(new StringBuilder("and antenna parameters: ").append(vecAntennaParams).toString());
        // Starts false so that any path that throws before success is reported as a failure by the
        // finally block.
        boolean blnReturnValue = false;
        try {
            // The && below short-circuits: ascu.commission is sent only after eta.commission
            // answered OK. A failure of either step falls through to the combined request, which
            // resends both data sets even when the ETA step had already succeeded.
            myLogger.info("try split commissioning");
            // 1.try split commission.
            if(commission(vecAntennaParams) && commission(hshtASCUParams)) {
                blnReturnValue = true;
            }
            else {
                myLogger.warn("oops, split commissioning is not supported, try old-stryle commissioning");
                //2.if split commission is not supported, going to original old commission way.
                Vector params = new Vector();
                // The combined request takes a two-element vector: the ASCU hashtable first and
                // the antenna vector second. getCommissionData reads the old-style reply in the
                // same order.
                params.addElement(hshtASCUParams);
                params.addElement(vecAntennaParams);
                // Rebuilds the antenna cache from the requested parameters, as commission(Vector)
                // already did. The cache is filled before the reply is known, so it holds these
                // values even if the ASCU rejects them.
                updateAntennaVector(vecAntennaParams);
                myLogger.info(new StringBuilder("out > sending ascu.commission with params: ").append(params).toString());
                Object response = myXmlRpcClient.execute("ascu.commission", params);

                myLogger.info(new StringBuilder("in > gets response of ascu.commission: ").append(response).toString());

                // This comparison is case-sensitive, while the split calls use equalsIgnoreCase. A
                // null reply makes toString throw, which is caught and reported as a failure.
                if ("OK".equals(response.toString())) {
                    blnReturnValue = true;
                }
                else {
                    blnReturnValue = false;
                }

            }// finish second try: sending ascu.commission.
        } catch (XmlRpcException exception) {
            blnReturnValue = false;
            myLogger.error(new StringBuilder("XML-RPC Fault #").append(Integer.toString(exception.code)).append(": ").toString(),
                           exception);
        }
        // if there is any exception
        catch (Exception exception) {
            blnReturnValue = false;
            myLogger.error(exception);
        }
        // listeners are informed whatever the outcome
        finally {
            // Runs after the try and after either catch, so each listener receives exactly one of
            // ascuCommissioned or ascuCommissioningFailed per call. The failure always carries
            // code -1 and a fixed message; the fault details appear only in the log.
            if (blnReturnValue) {
                for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
                    ((AntennaConfigListener) myAntennaConfigListeners
                        .elementAt(i)).
                        ascuCommissioned();
                }
            }
            else if (!blnReturnValue) {
                for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
                    ((AntennaConfigListener)
                     myAntennaConfigListeners.elementAt(i)).
                        ascuCommissioningFailed(
                        -1, "ASCU commission failed");
                }
            }
        }
    }

    /**
     * Private.
     * Sends eta.commission to ASCU.
     * @param vecAntennaParams Vector include all ETA parameters.
     * @return boolean true, if ASCU answered OK.
     */
    private boolean commission(Vector vecAntennaParams) {

        myLogger.info("Start to commission ETA");

        boolean blnReturnValue = false;
        // eta.commission takes one argument, the whole antenna vector, wrapped as the single
        // element of the parameter vector.
        Vector params = new Vector();
        params.addElement(vecAntennaParams);
        // The cache is rebuilt before the request is sent, so it is replaced even when the ETA
        // call fails.
        updateAntennaVector(vecAntennaParams);
        try {

            myLogger.info(new StringBuilder("out > Sending eta.commission with parameters: ").append(params).toString());
            //Sending eta.commission
            Object response = myXmlRpcClient.execute("eta.commission", params);
            myLogger.info(new StringBuilder("in > Gets reponse of eta.commission: ").append(response).toString());

            // Any reply whose text is OK, in any case, counts as success. Other replies, faults
            // and exceptions all leave the result false.
            if ("OK".equalsIgnoreCase(response.toString())) {
                blnReturnValue = true;
            } else {
                blnReturnValue = false;
                myLogger.error("Unrecognized response.");
            }

        } catch (XmlRpcException exception) {
            blnReturnValue = false;
            myLogger.error(new StringBuilder("XML-RPC Fault #").append(Integer.toString(exception.code)).append(":  ").toString(),
                           exception);
        } catch (Exception exception) {
            myLogger.error(exception);
        }

        return blnReturnValue;
    }

    /**
     * Private.
     * Sends ascu.commission to ASCU.
     * @param hshtASCUParams Hashtable
     * @return boolean true, if ASCU answered OK or without fault code.
     * @Pre Sending eta.commission request success.
     */
    private boolean commission(Hashtable hshtASCUParams) {

        myLogger.info("Starts to commission ASCU");

        boolean blnReturnValue = false;

        Vector params = new Vector(10);
        params.addElement(hshtASCUParams);
        try {
            myLogger.info(new StringBuilder("out > sending ascu.commission with parameters: ").append(params).toString());
            // Sending ascu.commission
            Object response = myXmlRpcClient.execute("ascu.commission", params);
            myLogger.info(new StringBuilder("in > Gets response of ascu.commission: ").append(response).toString());
            // if it's a hashtable fault response
            if(response instanceof Hashtable) {
                 // A hashtable reply counts as success unless it contains a faultCode key. For
                 // example, a reply with a faultCode entry gives false, and one without it gives
                 // true. A non-hashtable reply succeeds only if its text equals OK, ignoring case.
                 blnReturnValue = (! checkForFaultCode((Hashtable) response));
             }
           // if it's just a simple return string.
            else if ("OK".equalsIgnoreCase(response.toString())) {
                   blnReturnValue = true;
            } else {
                blnReturnValue = false;
                myLogger.error("Unrecognized response.");
           }
        } catch (XmlRpcException exception) {
            myLogger.error(new StringBuilder(" XML-RPC Fault #").append(Integer.toString(exception.code)).append(": ").toString(), exception);
        }
        // if there is any exception
        catch (Exception exception) {
            myLogger.error(exception);
        }
        return blnReturnValue;
    }

    /**
     * Private.
     * Updates SW files of ASCU and ETA's.
     * @param hshtFtpParams Hashtable
     * @param hshtPackageParams Hashtable
     * @param vecFilesParams Vector
     */
    private void updateFiles(Hashtable hshtFtpParams, Hashtable hshtPackageParams, Vector vecFilesParams) {

        Vector params = new Vector(10);

        try {
            // Overwrites the ServerAddress supplied by the caller with this host's address as seen
            // from the ASCU. The FTP server address sent is therefore always a local one.
            String strHost = getLocalHost();
            hshtFtpParams.put("ServerAddress", strHost);
            params.addElement(hshtFtpParams);
            params.addElement(hshtPackageParams);
            params.addElement(vecFilesParams);
            // executeAsync returns before the ASCU answers. The outcome of the transfer goes to an
            // AntennaUpdateFilesHandler built over the same listener vector. The catch below only
            // covers errors raised before the request is handed off.
            myXmlRpcClient.executeAsync("ascu.updateFiles",
                                   params, 
                                   new AntennaUpdateFilesHandler(myAntennaConfigListeners));
        } // if there is any exception
        catch (Exception fte) {
            myLogger.error(fte);
            for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
                ((AntennaConfigListener) myAntennaConfigListeners.
                 elementAt(i)).swFilesUpdateFailed(-1,
                                                   fte.toString());
            }
        }
    }

    /**
     * Private.
     * Returns the local ip address used to reach the ASCU,
     * or the local host address if the ASCU can't be reached.
     * @return host ip address
     * @throws UnknownHostException if host is unknown.
     */
    private String getLocalHost() throws
        UnknownHostException {

        InetAddress ipaddr;
        try {
            // Opening a TCP connection to the ASCU port makes the operating system pick the local
            // interface that routes to it. getLocalAddress reports that interface, and the socket
            // is closed at once.
            Socket socket =
                new Socket(myASCU_IPAddress, Integer.parseInt(myASCU_ServerPort));
            ipaddr = socket.getLocalAddress();
            socket.close();
        } catch (Exception e) {
            myLogger.error(e);
            // Any failure, including an unparsable port or an unreachable ASCU, falls back to the
            // machine's own host address.
            ipaddr = InetAddress.getLocalHost();
        }
        return ipaddr.getHostAddress();
    }

    /**
     * Private.
     * Checks if there are faultCode in hashtable.
     * @param hshtResponse Hashtable
     * @return boolean
     */
    private boolean checkForFaultCode(Hashtable hshtResponse) {
        // Only the presence of the key counts; its value is ignored. This lets
        // getAscuCommissionData mark its own failures by putting faultCode=0.
        return (hshtResponse.containsKey("faultCode"));
    }

    /**
     * Private.
     * Updates hardware information of ASCU and ETA's.
     * @param vecHwInfo Vector
     */
    private void updateHwInfo(Vector vecHwInfo) {

        Enumeration e;
        Hashtable antenna;
        String id;
        String version;

        try {
            e = vecHwInfo.elements();
            // Each entry is a hashtable with HwSerialNumber and HwVersion. Every cached antenna
            // whose serial number matches, ignoring case, gets that version; entries that match no
            // antenna are dropped.
            while (e.hasMoreElements()) {
                antenna = (Hashtable) e.nextElement();
                id = (String) antenna.get("HwSerialNumber");
                version = (String) antenna.get("HwVersion");
                for (int i = 0; i < myAntennas.size(); i++) {
                    AntennaImpl pAntenna = (AntennaImpl) myAntennas.get(i);
                    if (pAntenna.getSerialNumber().equalsIgnoreCase(id)) {
                        pAntenna.setHwVersion(version);
                    }
                }
            }
        } catch (Exception np) {
            // A bad entry, such as one of the wrong type or an antenna with a null serial number,
            // ends the whole loop. Updates made before it stay in place.
            myLogger.error(np);
        }
    }

    /**
     * Private.
     * Creates 'Antenna' objects.
     * @param vecAntennaParams Vector
     */
    private void updateAntennaVector(Vector vecAntennaParams) {

        String strAntennaId = "";
        String strAntennaType = "";
        String strAntennaSerialNumber = "";
        String strLCRId = "";

        // The cache is emptied first, so it is replaced rather than merged; an empty input vector
        // leaves no antennas. If setAntennas supplied the vector, the caller's vector is the one
        // cleared.
        myAntennas.clear();
        try {
            for (int i = 0; i < vecAntennaParams.size(); i++) {
                strAntennaId =
                    (String)((Hashtable) vecAntennaParams.elementAt(i)).
                    get("AntennaId");
                strAntennaType =
                    (String)((Hashtable) vecAntennaParams.elementAt(i)).
                    get("AntennaType");
                strAntennaSerialNumber =
                    (String)((Hashtable) vecAntennaParams.elementAt(i)).
                    get("AntennaSerialNumber");
                // Tilt limits must be Integer objects; the public commission passes them scaled by
                // 10. A missing limit makes intValue throw.
                Integer nMinTilt =
                    (Integer)((Hashtable) vecAntennaParams.elementAt(i)).
                    get("AntennaMinTilt");
                Integer nMaxTilt =
                    (Integer)((Hashtable) vecAntennaParams.elementAt(i)).
                    get("AntennaMaxTilt");
                strLCRId =
                    (String)((Hashtable) vecAntennaParams.elementAt(i)).
                    get("LCRId");


                myAntennas.addElement(new AntennaImpl(strAntennaId,
                    strAntennaType,
                    strAntennaSerialNumber,
                    nMinTilt.intValue(),
                    nMaxTilt.intValue(),
                    strLCRId));
            }

        } catch (Exception e) {
            // An error in one entry stops the loop and is only logged, so the cache keeps the
            // antennas built before it.
            myLogger.error(e);
        }
    }

/******************************
 * AntennaConfigurationManager implementation
 ******************************/

    /**
     * Sets commissioning parameters for ASCU and ETA's.
     * @param ascuCommissionData AscuCommissionData
     * @param etaCommissionData EtaCommissionData
     */
    public void commission(AscuCommissionData ascuCommissionData,
                           EtaCommissionData
                           etaCommissionData) {
        // If either argument is null, no request is sent and every listener gets
        // ascuCommissioningFailed with code -1.
        if ((ascuCommissionData == null) || (etaCommissionData == null)) {
            for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
                ((AntennaConfigListener) myAntennaConfigListeners.
                 elementAt(i)).
                    ascuCommissioningFailed(-1, "ASCU commission failed");
            }
            return;
        }
        Hashtable hshtASCUParams = new Hashtable();
        Vector vecAntennaParams = new Vector();
        EtaUnitCommissionData pData = null;

        try {
            //set ASCU commission data
            hshtASCUParams.put("ASCU_Name", ascuCommissionData.getASCU_Name());
            hshtASCUParams.put("ASCU_IPAddress",
                               ascuCommissionData.getASCU_IPAddress());
            hshtASCUParams.put("ASCU_IPGateway",
                               ascuCommissionData.getASCU_IPGateway());
            hshtASCUParams.put("ASCU_IPSubnetMask",
                               ascuCommissionData.getASCU_IPSubnetMask());
            hshtASCUParams.put("ASCU_MACAddress",
                               ascuCommissionData.getASCU_MACAddress());
            hshtASCUParams.put("ASCU_UserDefinedInUse",
                               ascuCommissionData.getASCU_UserDefinedInUse());
            //set ETA commission data
            for (int i = 0; i < etaCommissionData.getUnitAmount(); i++) {
                // Builds one hashtable per unit for indexes 0 to getUnitAmount()-1, so the units
                // are sent in the order of etaCommissionData.
                pData = etaCommissionData.getEta(i);
                Hashtable hshtETAParams = new Hashtable();
                hshtETAParams.put("AntennaId", pData.getAntennaId());
                hshtETAParams.put("AntennaType", pData.getAntennaType());
                hshtETAParams.put("AntennaSerialNumber",
                                  pData.getAntennaSerialNumber());
                // Tilts go on the wire as integer tenths, truncated toward zero. A minimum of
                // -2.35 becomes (int) -23.5 = -23, and a maximum of 12.0 becomes 120.
                hshtETAParams.put("AntennaMinTilt",
                                  (int) (pData.getAntennaMinTilt() * 10));
                hshtETAParams.put("AntennaMaxTilt",
                                  (int) (pData.getAntennaMaxTilt() * 10));
                hshtETAParams.put("LCRId", pData.getLCRId());

                vecAntennaParams.addElement(hshtETAParams);
            }

            // Commission ASCU and ETA's
            commission(hshtASCUParams, vecAntennaParams);
        } catch (Exception e) {
            // Covers errors while reading the commission data objects and reports the exception
            // text instead of the fixed message. The private commission catches its own remote
            // errors.
            for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
                ((AntennaConfigListener) myAntennaConfigListeners.
                 elementAt(i)).
                    ascuCommissioningFailed(-1, e.toString());
            }
        }
    }

    /**
     * Returns a vector of antenna serial numbers.
     * @param strEta String
     * @return Vector
     */
    public Vector getSerialNumber(String strEta) {

        Vector params = new Vector();
        params.addElement(strEta);
        Vector vecReturnValue = new Vector();
        try {
            Object response = myXmlRpcClient.execute("eta.getSerialNumber",
                params);

            // The reply is cast to a Vector. After a fault, a non-vector reply or any other error,
            // the empty vector is returned, so an empty result means either no serial numbers or a
            // failed call.
            vecReturnValue = (Vector) response;
        }    // if xmlrpc server sent fault
        catch (XmlRpcException exception) {
            myLogger.error(new StringBuilder("XML-RPC Fault #").append(Integer.toString(exception.code)).append(": ").toString(),
                           exception);
        }
        // if there is any exception
        catch (Exception exception) {
            myLogger.error(exception);
        }
        return vecReturnValue;
    }

    public Vector getSerialNumbers() {
        Vector params = new Vector();
        // Sends the same eta.getSerialNumber call as getSerialNumber, with an empty string as the
        // single argument. Failures are handled the same way.
        params.addElement("");
        Vector vecReturnValue = new Vector();
        try {
            Object response = myXmlRpcClient.execute("eta.getSerialNumber",
                params);

            vecReturnValue = (Vector) response;
        }    // if xmlrpc server sent fault
        catch (XmlRpcException exception) {
            myLogger.error(new StringBuilder("XML-RPC Fault #").append(Integer.toString(exception.code)).append(": ").toString(),
                           exception);
        }
        // if there is any exception
        catch (Exception exception) {
            myLogger.error(exception);
        }
        return vecReturnValue;
    }

    /**
     * Subscribes for notifications from ascu and sets up a notification listener.
     * @param intPort int
     * @param listener AntennaConfigListener
     * @return String
     */
    public String subscribeNotifications(int intPort, AntennaConfigListener listener) {

        // The listener is registered before any remote work, so it stays registered even if the
        // subscription fails.
        if (!myAntennaConfigListeners.contains(listener) ) {
            myAntennaConfigListeners.addElement(listener);
        }
        Hashtable hshtParams = new Hashtable();

        // The port is autoboxed to Integer and sent as TcpPort. It is the same port the local
        // WebServer below is bound to on the first call.
        hshtParams.put("TcpPort", intPort);

        Vector params = new Vector();
        params.addElement(hshtParams);
        String strReturnValue = "";

        try {
            // The server is created only on the first subscription. Later calls reuse it, so the
            // local bind port stays the one from the first call.
            if (myAlarmServer == null) {
                myAlarmServer = new WebServer(intPort);
                // In paranoid mode the WebServer refuses clients that are not on its accept list.
                // The handler name omc exposes this object's public methods, such as
                // alarmNotification, to incoming XML-RPC calls.
                myAlarmServer.setParanoid(true);
                myAlarmServer.addHandler("omc", this);
                myAlarmServer.start();
            }
            // Runs on every call, so subscribing again after the ASCU address changes also admits
            // the new address. A host name is resolved to its IP string first.
            myAlarmServer.acceptClient(
                InetAddress.getByName(myASCU_IPAddress).getHostAddress());

            Object response = myXmlRpcClient.execute(
                "ascu.subscribeNotifications", params);
            // Returns the reply text on success and the exception text on failure, so callers get
            // a string either way.
            strReturnValue = response.toString();
        }
        // if xmlrpc server sent fault
        catch (XmlRpcException exception) {
            myLogger.error(new StringBuilder("XML-RPC Fault #").append(Integer.toString(exception.code)).append(": ").toString(),
                           exception);
            strReturnValue = exception.toString();
        }
        // if there is any exception
        catch (Exception exception) {
            myLogger.error(exception);
            strReturnValue = exception.toString();
        }
        return strReturnValue;
    }

    /**
     * Unsubscribes for notifications from ascu.
     * @return String
     */
    public String unsubscribeNotifications() {

        // Only the remote subscription is cancelled; the local WebServer and the listener list are
        // left untouched. Any failure returns an empty string.
        String strReturnValue = "";
        try {
            Object response = myXmlRpcClient.execute(
                "ascu.unsubscribeNotifications", new Vector());
            strReturnValue = response.toString();
        }
        // if xmlrpc server sent fault
        catch (XmlRpcException exception) {
            myLogger.error(new StringBuilder("XML-RPC Fault #").append(Integer.toString(exception.code)).append(": ").toString(),
                           exception);
        }
        // if there is any exception
        catch (Exception exception) {
            myLogger.error(exception);
        }
        return strReturnValue;
    }

    /**
     * Updates SW files of ASCU and ETA's.
     * @param ftpTransferData FTPTransferData
     * @param ascuSwInfo AscuSwInfo
     */
    public void updateFiles(FTPTransferData ftpTransferData,
                            AscuSwInfo ascuSwInfo) {

        // If either argument is null, no request is sent and every listener gets
        // swFilesUpdateFailed with code -1.
        if (ftpTransferData == null || ascuSwInfo == null) {
            for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
                ((AntennaConfigListener) myAntennaConfigListeners.
                 elementAt(i)).
                    swFilesUpdateFailed(-1, "File update failed");
            }
            return;
        }
        Hashtable hshtFtpParams = new Hashtable();
        Hashtable hshtPackageParams = new Hashtable();
        Vector vecFilesParams = new Vector();
        AscuUnitSwInfo pData = null;

        try {
            //set package data
            hshtPackageParams.put("SoftwareReleaseVersion",
                                  ascuSwInfo.getSoftwareReleaseVersion());
            hshtPackageParams.put("BuildDescriptorId",
                                  ascuSwInfo.getBuildDescriptorId());
            //set ftp params.
            hshtFtpParams.put("ServerAddress",
                              ftpTransferData.getServerAddress());
            // The ServerAddress put above is replaced inside the private updateFiles by the
            // address from getLocalHost. Only the user name, password and port from
            // ftpTransferData reach the ASCU unchanged.
            hshtFtpParams.put("UserName", ftpTransferData.getUserName());
            hshtFtpParams.put("Password", ftpTransferData.getPassword());
            hshtFtpParams.put("FtpPort", ftpTransferData.getFtpPort());

            // Builds one hashtable per software unit, in unit order. HwUnit is filled from the
            // file type, and the block count and checksum are passed through as the unit info
            // returns them.
            for (int i = 0; i < ascuSwInfo.getAscuUnitAmount(); i++) {
                pData = ascuSwInfo.getUnitSwInfo(i);
                Hashtable hshtFileParams = new Hashtable();
                hshtFileParams.put("Name", pData.getFileName());
                hshtFileParams.put("Path", pData.getSwPath());
                hshtFileParams.put("Version", pData.getSwVersion());
                hshtFileParams.put("HwUnit", pData.getFileType());
                hshtFileParams.put("NumberOfBlocks",
                                   pData.getNumberOfBlocks());
                hshtFileParams.put("CheckSum",
                                   pData.getFileCheckSum());
                vecFilesParams.addElement(hshtFileParams);
            }
            // The private overload sends asynchronously, so returning here does not mean the files
            // were transferred.
            updateFiles(hshtFtpParams, hshtPackageParams, vecFilesParams);
        } catch (Exception fte) {
            for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
                ((AntennaConfigListener) myAntennaConfigListeners.
                 elementAt(i)).swFilesUpdateFailed(-1,
                                                   fte.toString());
            }
        }
    }

    /**
     * Returns a vector of error statuses of antennas.
     * @return Vector
     */
    public Vector getErrorStatuses() {

        // An empty vector is returned on any failure. The result is logged at debug level either
        // way.
        Vector vecReturnValue = new Vector();
        try {
            Object response = myXmlRpcClient.execute("ascu.getErrorStatus",
                new Vector());
            vecReturnValue = (Vector) response;
        }
        // if xmlrpc server sent fault.
        catch (XmlRpcException exception) {
            myLogger.error(new StringBuilder("XML-RPC Fault #").append(Integer.toString(exception.code)).append(": ").toString(),
                           exception);
        }
        // if there is any exception.
        catch (Exception exception) {
            myLogger.error(exception);
        }
        myLogger.debug(new StringBuilder("Response for ascu.getErrorStatus: ").append(vecReturnValue).toString());
        return vecReturnValue;
    }


    /**
     * Sends calibration command to ascu.
     * @param strAntennaId String
     */
    public void calibrate(String strAntennaId) {

        Vector params = new Vector();
        params.addElement(strAntennaId);
        try {
            // Asynchronous: the result goes to an AntennaCalibrationHandler given the antenna id,
            // the listeners and the same client. Errors raised before hand-off are only logged
            // here, and no listener is notified of them.
            myXmlRpcClient.executeAsync("eta.calibrate",
                                   params, 
                                   new AntennaCalibrationHandler(strAntennaId,
                                   							myAntennaConfigListeners, myXmlRpcClient));
        } catch (Exception exception) {
            myLogger.error(exception);
        }
    }

    /**
     * Clears error status of antenna.
     * @param strDeviceId String
     * @return String
     */
    public String clearErrorStatus(String strDeviceId) {

        Vector params = new Vector();
        params.addElement(strDeviceId);

        String strReturnValue = "";
        try {
            Object response = myXmlRpcClient.execute(
                "eta.clearErrorStatus", params);
            strReturnValue = response.toString();
        }
        // if xmlrpc server sent fault.
        catch (XmlRpcException exception) {
            myLogger.error(new StringBuilder("XML-RPC Fault #").append(Integer.toString(exception.code)).append(": ").toString(),
                           exception);
            // A fault is forwarded to every listener as ascuError with the server's fault code;
            // other errors are only logged. Both paths return an empty string.
            for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
                ((AntennaConfigListener) myAntennaConfigListeners.
                 elementAt(i)).
                    ascuError(exception.code, exception.toString());
            }
            return strReturnValue;
        }
        // if there is any exception.
        catch (Exception exception) {
            myLogger.error(exception);
        }
        return strReturnValue;
    }

    /**
     * Reset command is sent to ETA's.
     * @return String
     */
    public String reset() {

        // Returns the reply text, or an empty string on any failure.
        String strReturnValue = "";
        try {
            Object response = myXmlRpcClient.execute("eta.reset",
                new Vector());
            strReturnValue = response.toString();
        }
        // if xmlrpc server sent fault
        catch (XmlRpcException exception) {
            myLogger.error(new StringBuilder("XML-RPC Fault #").append(Integer.toString(exception.code)).append(": ").toString(),
                           exception);
        }
        // if there is any exception
        catch (Exception exception) {
            myLogger.error(exception);
        }
        return strReturnValue;
    }

    /**
     * Reboot command is sent to ASCU.
     * @return String
     */
    public String reboot() {

        String strReturnValue = "";
        try {
            myLogger.info("Start to reboot, sending ascu.reboot");
            // Returns the reply text, or an empty string if the call faults or throws.
            Object response = myXmlRpcClient.execute("ascu.reboot",
                new Vector());
            strReturnValue = response.toString();
            myLogger.debug(new StringBuilder("Get response of ascu.reboot: ").append(strReturnValue).toString());
        }
        // if XML-RPC server sent fault
        catch (XmlRpcException exception){
            myLogger.error(new StringBuilder("XML-RPC Fault #").append(Integer.toString(exception.code)).toString(),
                             exception);
        }
        // if there is any exception
        catch (Exception exception) {
            myLogger.error(exception);
        }
        return strReturnValue;
    }

    /**
     * Returns object's in service time.
     * @return int
     */
    public int getInServiceTime() {

        // Starts at -2 so that faults and unexpected errors return that value. Only a reply that
        // parses as an int replaces it.
        int intReturnValue = IN_SERVICE_TIME_OTHER_EXCEPTION;
        try {
            Object response = myXmlRpcClient.execute(
                "ascu.getInServiceTime", new Vector());
            // The reply is parsed from its text. An Integer reply of 3600 and a string "3600" both
            // give 3600, while "12.5" throws and yields -1.
            intReturnValue = Integer.parseInt(response.toString());
        }
        // if xmlrpc server sent fault.
        catch (XmlRpcException exception) {
            myLogger.error(new StringBuilder("XML-RPC Fault #").append(Integer.toString(exception.code)).append(": ").toString(),
                           exception);
        } catch (NumberFormatException exception) {
            myLogger.error("Return value is not integer!", exception);
            intReturnValue = IN_SERVICE_TIME_NUMBER_FORMAT_EXCEPTION;
        }
        // if there is any exception.
        catch (Exception exception) {
            myLogger.error("Failed to get server time: ", exception);
        }
        return intReturnValue;
    }

    /**
     * Returns tilt value of antenna.
     * @param strAntennaId String
     * @return float
     */
    public float getTilt(String strAntennaId) {

        Vector params = new Vector();
        params.addElement(strAntennaId);
        int iReturnValue;
        float fReturnValue = TILT_OTHER_EXCEPTION;
        try {
            Object response = myXmlRpcClient.execute("eta.getTilt", params);
            // The reply is read as integer tenths: 45 becomes 45 / 10f = 4.5, and -7 becomes -0.7.
            iReturnValue = Integer.parseInt(response.toString());
            fReturnValue = iReturnValue / 10f;

        }
        // if xmlrpc server sent fault
        catch (XmlRpcException exception) {
            myLogger.error(new StringBuilder("XML-RPC Fault #").append(Integer.toString(exception.code)).append(": ").toString(),
                           exception);
        }
        catch (NumberFormatException nfe) {
            myLogger.error("Return value is not integer!");
            fReturnValue = TILT_NUMBER_FORMAT_EXCEPTION;
        }
        // if there is any exception
        catch (Exception exception) {
            myLogger.error(exception);
            fReturnValue = TILT_OTHER_EXCEPTION;
        }

        // finally return tilt value & set value for Antenna object.
        finally {
            // Runs on every path. Each cached antenna whose id matches, ignoring case, gets either
            // the new tilt or the -1 or -2 sentinel.
            for (int i = 0; i < myAntennas.size(); i++) {
                if (((Antenna) myAntennas.elementAt(i)).getAntennaId().equalsIgnoreCase(strAntennaId)) {
                    ((AntennaImpl) myAntennas.elementAt(i)).setAntennaTiltAngle(fReturnValue);
                }
            }
        }
        return fReturnValue;
    }
    
    /**
     * Sets tilt value of antenna.
     * @param strAntennaId String
     * @param fAntennaTilt float
     */
    public float setTilt(String strAntennaId, float fAntennaTilt) {

        Hashtable hshtParams = new Hashtable();
        hshtParams.put("AntennaId", strAntennaId);
        // Sent as integer tenths truncated toward zero: 4.57 becomes (int) 45.7 = 45, which
        // getTilt's division turns back into 4.5.
        hshtParams.put("AntennaTilt", (int) (fAntennaTilt * 10));
        Vector params = new Vector();
        params.addElement(hshtParams);
        float fReturnValue = TILT_OTHER_EXCEPTION;
        try {
            // executeAsync returns before the ASCU replies, so the requested value is returned and
            // cached at once. The actual outcome reaches an AntennaTiltHandler built with the
            // antenna id, the listeners and the client.
            myXmlRpcClient.executeAsync("eta.setTilt", params,
            				new AntennaTiltHandler(strAntennaId,
       						myAntennaConfigListeners, myXmlRpcClient));
       		fReturnValue = fAntennaTilt;
        }
        catch (NumberFormatException nfe) {
            myLogger.error("Return value is not integer!", nfe);
            fReturnValue = TILT_NUMBER_FORMAT_EXCEPTION;
        }
        // if there is any exception
        catch (Exception exception) {
            myLogger.error(exception);
        }
        // finally set value for Antenna object.
        finally {
            // Matching cached antennas get the requested tilt before the ASCU has confirmed it, or
            // -2 if handing off the request threw.
            for (int i = 0; i < myAntennas.size(); i++) {
                if (((Antenna) myAntennas.elementAt(i)).getAntennaId().equalsIgnoreCase(strAntennaId)) {
                    ((AntennaImpl) myAntennas.elementAt(i)).setAntennaTiltAngle(fReturnValue);
                }
            }
        }
        return fReturnValue;
    }

    /**
     * Returns the date and time of ascu.
     * @return Date
     */
    public Date getDateTime() {

        // Returned unchanged when the call fails, so a result equal to the epoch marks a failure.
        Date dateReturnValue = new Date(0); // Jan/01/1970.
        try {
            Object response = myXmlRpcClient.execute("ascu.getDateTime",
                new Vector());
            myLogger.info(new StringBuilder("in > ").append(response.toString()).toString());
            // The reply must already be a Date. Any other type throws ClassCastException, and the
            // epoch default is returned.
            dateReturnValue = (Date) response;
        }
        // If xml rpc throws exception sent by server
        catch (XmlRpcException exception) {
            myLogger.error(new StringBuilder("XML-RPC Fault #").append(Integer.toString(exception.code)).append(": ").toString(),
                           exception);
            // A fault is forwarded to every listener as ascuError before returning the default;
            // other errors are only logged.
            for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
                ((AntennaConfigListener) myAntennaConfigListeners.
                 elementAt(i)).
                    ascuError(exception.code, exception.toString());
            }
            return dateReturnValue;
        }
        // For other exception
        catch (Exception exception) {
            myLogger.error(exception);
        }
        return dateReturnValue;
    }

    /**
     * Public.
     * Sets date and time to ascu.
     * @param dateTime Date
     * @return String
     */
    public String setDateTime(Date dateTime) {

        Vector params = new Vector();
        // The Date is passed as is and encoded by the XML-RPC layer as a dateTime value. The reply
        // text is returned, or an empty string on failure.
        params.addElement(dateTime);
        String strReturnValue = "";
        try {
            Object response = myXmlRpcClient.execute("ascu.setDateTime",
                                                     params);
            myLogger.error(new StringBuilder("in > ").append(response.toString()).toString());
            strReturnValue = response.toString();
        } // If xml rpc throws exception sent by server
        catch (XmlRpcException exception) {
            myLogger.error(new StringBuilder("XML-RPC Fault #").append(Integer.toString(exception.code)).append(": ").toString(),
                           exception);
        }
                // For other exception
        catch (Exception exception) {
            myLogger.error(exception);
        }
        return strReturnValue;
    }

    public Vector selfTest() {

        Vector vecReturnValue = new Vector();
        try {
            // The reply must be a Vector. Any failure returns an empty vector without notifying
            // listeners.
            Object response = myXmlRpcClient.execute("ascu.selfTest",
                new Vector());
            myLogger.error(new StringBuilder("in > ").append(response.toString()).toString());
            vecReturnValue = (Vector) response;
        }
        catch (XmlRpcException exception) {
            myLogger.error(new StringBuilder("XML-RPC Fault #").append(Integer.toString(exception.code)).append(": ").toString(),
                           exception);

        }
        catch (Exception exception) {
            myLogger.error(exception);
        }
        return vecReturnValue;
    }

    public Vector getAntennaTypes(String strAntennaType) {

        Vector params = new Vector();
        params.addElement(strAntennaType);
        Vector vecReturnValue = new Vector();
        try {
            Object response = myXmlRpcClient.execute("eta.getType",
                params);
            myLogger.error(new StringBuilder("in > ").append(response.toString()).toString());
            vecReturnValue = (Vector) response;
        }
        // if xmlrpc server sent fault
        catch (XmlRpcException exception) {
            // A fault is forwarded to every listener as etaError; other errors are only logged.
            // Either way an empty vector is returned.
            myLogger.error(new StringBuilder("XML-RPC Fault #").append(Integer.toString(exception.code)).append(": ").toString(),
                           exception);

            // Inform listeners if there are any
            for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
                ((AntennaConfigListener) myAntennaConfigListeners.
                 elementAt(i)).etaError(exception.code, exception.toString());
            }
            return vecReturnValue;
        }
        // if there is any exception
        catch (Exception exception) {
            myLogger.error(exception);
        }
        return vecReturnValue;
    }
    
    public void getHwInfo() {

        // The success flag, code and message are set on each path and read in the finally block,
        // which decides which listener callback fires.
        boolean blnReturnValue = false;
        String strErrorString = "DEFAULT ERR STRING";
        Integer intErrorCode = -1;
        Hashtable hshtAscuReturnValue = new Hashtable();
        Vector vecEtaReturnValue = new Vector();
        try {
            // Two calls in sequence. A failure of the ASCU call skips the ETA call, and both must
            // succeed before listeners hear of success.
            Object responseAscu = myXmlRpcClient.execute("ascu.getHwInfo",
                new Vector());
            myLogger.debug(new StringBuilder("inAscu > ").append(responseAscu.toString()).toString());
            // The ASCU reply must be a Hashtable and the ETA reply a Vector. Any other type throws
            // and is reported with code -1.
            hshtAscuReturnValue = (Hashtable) responseAscu;
            Object responseEta = myXmlRpcClient.execute("eta.getHwInfo",
                new Vector());
            myLogger.debug(new StringBuilder("inEta > ").append(responseAscu.toString()).toString());
            vecEtaReturnValue = (Vector) responseEta;
            // Copies each reported hardware version into the matching cached antenna before
            // listeners are told.
            updateHwInfo(vecEtaReturnValue);
            blnReturnValue = true;
        }
        // if xmlrpc server sent fault
        catch (XmlRpcException exception) {
            blnReturnValue = false;
            strErrorString = exception.toString();
            intErrorCode = exception.code;
            myLogger.error(new StringBuilder("XML-RPC Fault #").append(Integer.toString(exception.code)).append(": ").toString(),
                           exception);
            // The return in each catch still runs the finally block. That block sees false and
            // sends hwInfoReceiveFailed with the recorded code and message.
            return;
        }
        // if there is any exception
        catch (Exception exception) {
            blnReturnValue = false;
            strErrorString = exception.toString();
            intErrorCode = -1;
            myLogger.error(exception);
            return;
        }
        finally {
            // Each listener receives its own AscuHwInfo, built from the same two replies.
            if (blnReturnValue) {
                for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
                    ((AntennaConfigListener) myAntennaConfigListeners.
                     elementAt(i)).
                        hwInfoReceived(new AscuHwInfo(hshtAscuReturnValue,
                        vecEtaReturnValue));
                }
            } else {
                for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
                    ((AntennaConfigListener) myAntennaConfigListeners.
                     elementAt(i)).
                        hwInfoReceiveFailed(intErrorCode, strErrorString);
                }
            }
        }
    }

    public void getSwInfo() {

        boolean blnReturnValue = false;
        String strErrorString = "DEFAULT ERR STRING";
        Integer intErrorCode = -1;
        Hashtable hshtReturnValue = new Hashtable();
        try {
            Object response = myXmlRpcClient.execute("ascu.getSwInfo",
                new Vector());
            myLogger.error(new StringBuilder("in > ").append(response.toString()).toString());
            // The reply must be a Hashtable. A fault passes its code to swInfoReceiveFailed; any
            // other error, including a reply of another type, uses code -1.
            hshtReturnValue = (Hashtable) response;
            blnReturnValue = true;
        } catch (XmlRpcException exception) {
            blnReturnValue = false;
            strErrorString = exception.toString();
            intErrorCode = exception.code;
            myLogger.error(new StringBuilder("XML-RPC Fault #").append(Integer.toString(exception.code)).append(" ").toString(),
                           exception);

        } catch (Exception exception) {
            blnReturnValue = false;
            strErrorString = exception.toString();
            intErrorCode = -1;
            myLogger.error(exception);
        }
        finally {
            // Each listener gets its own AscuSwInfo on success; otherwise each gets
            // swInfoReceiveFailed. Exactly one callback fires per listener.
            if (blnReturnValue) {
                for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
                    ((AntennaConfigListener) myAntennaConfigListeners.
                     elementAt(i)).
                        swInfoReceived(new AscuSwInfo(hshtReturnValue));
                }
            } else {
                for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
                    ((AntennaConfigListener) myAntennaConfigListeners.
                     elementAt(i)).
                        swInfoReceiveFailed(intErrorCode, strErrorString);
                }

            }
        }
    }

    /**
     * Get current ASCU's status.
     * @return String
     */
    public String getAscuStatus() {

        // Returns the reply text, or an empty string on any failure.
        String strStatus = "";
        try {
            Object response = myXmlRpcClient.execute("ascu.getStatus",
                new Vector());
            myLogger.error(new StringBuilder("in > ").append(response.toString()).toString());
            strStatus = response.toString();
        } // If Fault occurs
        catch (XmlRpcException exception) {
            myLogger.error(new StringBuilder("XML-RPC Fault #").append(Integer.toString(exception.code)).append(": ").toString(),
                           exception);
        }
        // For other exception
        catch (Exception exception) {
            myLogger.error(exception);
        }
        return strStatus;
    }

    /**
     * Polls the ASCU between the current state and the required one.
     * @param strStatusToEndPoll String
     */
    public void pollAscuStatus(String strStatusToEndPoll) {

        // Asks any previous poller to stop before a new one starts. The new poller gets the target
        // status, the shared listener vector and the current client.
        if (myAscuStatusPoller != null) {
            myAscuStatusPoller.safeStop();
        }
        myAscuStatusPoller =
            new AscuStatusPoller(strStatusToEndPoll, myAntennaConfigListeners, myXmlRpcClient);
        myAscuStatusPoller.start();
    }

    /**
     * Stops polling the current ASCU.
     */
     public void stopAscuStatusPoller() {

        // The reference is kept after stopping, so calling this again just calls safeStop on the
        // same poller.
        if (myAscuStatusPoller != null) {
            myAscuStatusPoller.safeStop();
        }
    }

    /**
     * Returns a vector of antenna statuses for ASCU.
     * @param strEta String
     * @return Vector
     */
    public Vector getStatus(String strEta) {

        Vector params = new Vector();
        params.addElement(strEta);
        Vector vecReturnValue = new Vector();
        try {
            Object response = myXmlRpcClient.execute("eta.getStatus", params);
            myLogger.error(new StringBuilder("in > ").append(response.toString()).toString());
            vecReturnValue = (Vector) response;
        } // If xml rpc throws exception sent by server
        catch (XmlRpcException exception) {
            myLogger.error(new StringBuilder("XML-RPC Fault #").append(Integer.toString(exception.code)).append(": ").toString(),
                           exception);
            // Inform Listeners
            for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
                ((AntennaConfigListener) myAntennaConfigListeners.
                 elementAt(i)).etaError(exception.code, exception.toString());
            }
        }
        // For other exception
        catch (Exception exception) {
            myLogger.error(exception);
        }

        finally {
            // Runs on every path. Matching cached antennas, compared ignoring case, get the reply,
            // or the empty vector after a failure.
            for (int i = 0; i < myAntennas.size(); i++) {
                if (((Antenna) myAntennas.elementAt(i)).getAntennaId().equalsIgnoreCase(strEta)) {
                    ((AntennaImpl) myAntennas.elementAt(i)).setStatus(vecReturnValue);
                }
            }

        }
        return vecReturnValue;

    }

    /**
     * Query ASCU and ETA's commission data.
     */
    public void getCommissionData() {
        // The two flags are tracked separately, so one call can report ASCU data together with an
        // ETA failure, or the reverse.
        boolean blnAscuReturnValue = false;
        boolean blnEtaReturnValue = false;
        String strErrorString = "DEFAULT ERR STRING";
        Integer intErrorCode = -1;
        AscuCommissionData ascuCommissionData = null;
        EtaCommissionData etaCommissionData = null;

        try {
            // Sending ascu.getCommissionData
            Hashtable hstbResponse = getAscuCommissionData();
            // getAscuCommissionData does not let exceptions escape; it marks its failures by
            // adding faultCode, and this check turns that mark into an ASCU failure.
            if (!checkForFaultCode(hstbResponse)) {
                ascuCommissionData = new AscuCommissionData(hstbResponse);
                blnAscuReturnValue = true;
            }
            //Sending eta.getCommissionData
            Vector vecResponse = getEtaCommissionData();
            // An empty ETA reply counts as a failure, as does any error, since
            // getEtaCommissionData returns an empty vector in both cases.
            if (!vecResponse.isEmpty()) {
                updateAntennaVector(vecResponse);
                etaCommissionData = new EtaCommissionData(vecResponse);
                blnEtaReturnValue = true;
            }
            // Do old-style getCommissionData if two flags are false.
            if(!blnEtaReturnValue && !blnAscuReturnValue){

                // The old-style request runs only when both split queries failed. If exactly one
                // succeeded, the other is reported as failed with the default code -1 and message.
                Object response = myXmlRpcClient.execute("ascu.getCommissionData",
                        new Vector());
                    myLogger.error(new StringBuilder("in > ").append(response.toString()).toString());
                //update it's parent vector for each pointed antenna
                updateAntennaVector((Vector) ((Vector) response).elementAt(1));
                // In the old-style reply, index 0 holds the ASCU hashtable and index 1 the antenna
                // vector, the same order as the combined commission request. Both flags are then
                // set together.
                ascuCommissionData = new AscuCommissionData(((Hashtable) ((Vector) response).elementAt(0)));
                etaCommissionData = new EtaCommissionData(((Vector) ((Vector) response).elementAt(1)));
                blnAscuReturnValue = true;
                blnEtaReturnValue = true;
            }
        } //  if xmlrpc server sent fault
        catch (XmlRpcException exception) {
            // An exception at any point clears both flags, so even a part that had already
            // succeeded is reported as failed.
            strErrorString = exception.toString();
            intErrorCode = exception.code;
            blnAscuReturnValue = false;
            blnEtaReturnValue = false;
            myLogger.error(new StringBuilder("XML-RPC Fault #").append(Integer.toString(exception.code)).append(": ").toString(),
                           exception);
        }
        // if there is any exception
        catch (Exception exception) {
            strErrorString = exception.toString();
            intErrorCode = -1;
            blnAscuReturnValue = false;
            blnEtaReturnValue = false;
            myLogger.error(exception);
        }
        finally {
            //Inform Listeners if there are any
            for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
                // For each listener, exactly one ASCU callback and then one ETA callback fire.
                if (blnAscuReturnValue) {
                    ((AntennaConfigListener) myAntennaConfigListeners.
                     elementAt(i)).
                        ascuCommissionDataReceived(ascuCommissionData);
                } else {
                    ((AntennaConfigListener) myAntennaConfigListeners.
                     elementAt(i)).ascuCommissionDataReceiveFailed(intErrorCode,
                        strErrorString);
                }
                if (blnEtaReturnValue) {
                    ((AntennaConfigListener) myAntennaConfigListeners.
                     elementAt(i)).
                        etaCommissionDataReceived(etaCommissionData);
                } else {
                    ((AntennaConfigListener) myAntennaConfigListeners.
                     elementAt(i)).etaCommissionDataReceiveFailed(intErrorCode,
                        strErrorString);
                }
            }
        }
    }

    /**
    * Private.
    * Returns commission data for ASCU.
    * @return Hashtable
    */
   private Hashtable getAscuCommissionData() {
       Hashtable hstbReturnValue = new Hashtable();
       try {
           // Sending ascu.getCommissionData
           Object response = myXmlRpcClient.execute("ascu.getCommissionData",
               new Vector());
           myLogger.error(new StringBuilder("in > ").append(response.toString()).toString());
           hstbReturnValue = (Hashtable) response;
       }
       // if xmlrpc server sent fault
       catch (XmlRpcException exception) {
           myLogger.error(new StringBuilder("XML-RPC Fault #").append(Integer.toString(exception.code)).append(": ").toString(),
                          exception);
           //Inform Listeners if there are any
           for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
               ((AntennaConfigListener) myAntennaConfigListeners.
                elementAt(i)).ascuError(exception.code, exception.toString());
           }
           // faultCode=0 is the local failure marker that checkForFaultCode reads; listeners have
           // already been told through ascuError.
           hstbReturnValue.put("faultCode",0);
           return hstbReturnValue;
       }
       // if there is any exception
       catch (Exception exception) {
           myLogger.error(exception.toString());
           // Other errors, such as a non-hashtable reply, are marked the same way but without
           // notifying listeners.
           hstbReturnValue.put("faultCode",0);
       }
       return hstbReturnValue;
   }
   /**
     * Private.
     * Returns commission data for ETA's.
     * @return Vector
     */
    private Vector getEtaCommissionData() {
        Vector vecReturnValue = new Vector();
        try {
            Object response = myXmlRpcClient.execute("eta.getCommissionData",
                new Vector());
            myLogger.error(new StringBuilder("in > ").append(response.toString()).toString());
            vecReturnValue = (Vector) response;
        }
        // if xmlrpc server sent fault
        catch (XmlRpcException exception) {
            myLogger.error(new StringBuilder("XML-RPC Fault #").append(Integer.toString(exception.code)).append(": ").toString(),
                           exception);
            //Inform Listeners if there are any
            for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
                ((AntennaConfigListener) myAntennaConfigListeners.
                 elementAt(i)).ascuError(exception.code, exception.toString());
            }
            // After a fault, listeners are told through ascuError and the empty vector is
            // returned, which getCommissionData treats as an ETA failure.
            return vecReturnValue;
        }
        // if there is any exception
        catch (Exception exception) {
            myLogger.error(exception);
        }
        return vecReturnValue;
    }



    /**
     * Returns all antennas in a vector.
     * @return Vector
     */
    public Vector getHashtableAntennas() {

        Vector hashtableAntennas = new Vector();
        // Builds a new vector holding each cached antenna's hashtable form, in cache order.
        Enumeration e = myAntennas.elements();
        while (e.hasMoreElements()) {
            AntennaImpl antenna = (AntennaImpl) e.nextElement();
            hashtableAntennas.addElement(antenna.getHashtablePresentation());
        }
        return hashtableAntennas;
    }

    /**
     * Sets the vector of antennas.
     * @param vecAntennas Vector
     */
    public void setAntennas(Vector vecAntennas) {
        // Stores the caller's vector as the cache. Later updateAntennaVector calls clear and
        // refill that same vector.
        myAntennas = vecAntennas;
    }

    /**
     * @todo Not implemented yet
     * @param blnDebug Boolean if true then debugging is on.
     */
    public void setDebug(boolean blnDebug) {
    }

    /**
     * Sets the ASCU XML-RPC server's URL.
     * @param strServerUrl String
     */
    public void setServerUrl(String strServerUrl) {
        // connect recomputes myServerUrl from address, port and tail, so a value set here is
        // overwritten by the next connect.
        myServerUrl = strServerUrl;
    }

    /**
     * Returns an Antenna object with the given antenna id.
     * @return Antenna or null if not available
     * @param strAntennaId String
     */
    public Antenna getAntenna(String strAntennaId) {

        Antenna antenna = null;
        Enumeration e = myAntennas.elements();
        while (e.hasMoreElements()) {
            antenna = (Antenna) e.nextElement();
            // Exact, case-sensitive match that returns the first hit, whereas tilt and status
            // updates match ids ignoring case. A null id throws NullPointerException.
            if (strAntennaId.equals(antenna.getAntennaId())) {
                return antenna;
            }
        }
        return null;
    }

    /**
     * Adds a listener.
     * @param antennaConfigListener AntennaConfigListener
     */
    public void addAntennaConfigListener(AntennaConfigListener
                                         antennaConfigListener) {
        // Duplicates are detected with equals, so a listener added twice is notified once.
        if (!myAntennaConfigListeners.contains(antennaConfigListener)) {
            myAntennaConfigListeners.addElement(antennaConfigListener);
        }
    }

    /**
     * Removes a previously added listener.
     * @param antennaConfigListener AntennaConfigListener
     */
    public void removeAntennaConfigListener(AntennaConfigListener
                                            antennaConfigListener) {
        if (myAntennaConfigListeners.contains(antennaConfigListener)) {
            myAntennaConfigListeners.remove(antennaConfigListener);
        }
    }

    /**
     * Returns all objects implementing the 'Antenna' interface.
     * Before calling 'getAntennas()', the user is responsible to call one of the following functions:
     * <LI><UL>getCommissionData()</UL>
     * <UL>commission()</UL></LI>
     * @return Vector
     */
    public Vector getAntennas() {
        // Returns the live cache vector itself. updateAntennaVector clears and refills it, so a
        // caller holding it sees those changes.
        return myAntennas;
    }


/******************************
 * AntennaConfigurationMngr implementation
 ******************************/

    /**
     * Creates an XML-RPC client and connects to the ASCU in a worker thread.
     */
    public void connect() {
        // The connection work sits in construct() of a CoreAssetThread and is launched by
        // worker.start(). Its outcome is reported only through listener callbacks, never returned.
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() throws Exception {
                // Locks the manager so that concurrent connect workers and setPollingInterval
                // cannot interleave with the client and watcher setup.
                synchronized (AntennaConfigurationManagerImpl.this) {
                    // The URL is rebuilt from the current address, port and tail on every connect,
                    // even when already connected. The port must parse as an int.
                    AntennaConfigurationManagerImpl.
                        this.myServerUrl = Tools.getURLAsString("http",
                        myASCU_IPAddress,
                        Integer.parseInt(myASCU_ServerPort),
                        myASCU_URLTail);
                    // When already connected, nothing further happens and no listener is notified.
                    if (!AntennaConfigurationManagerImpl.
                        this.myBlnConnected) {
                        try {
                            myXmlRpcClient = null;
                            // Instantiate the XML RPC client
                            myXmlRpcClient =
                                new XmlRpcClient(AntennaConfigurationManagerImpl.
                                this.myServerUrl);
                            //xml-rpc client instantiation successful, try connecting
                            int time = AntennaConfigurationManagerImpl.
                                this.getInServiceTime();
                            // getInServiceTime doubles as the connection probe. Any answer that
                            // parses as a non-negative int counts as connected, while the -1 and
                            // -2 sentinels lead to the failure branch.
                            if (time >= 0) {
                                AntennaConfigurationManagerImpl.
                                    this.myBlnConnected = true;
                                //if old watcher exists, interrupt it
                                if (AntennaConfigurationManagerImpl.
                                    this.myAscuConnectionWatcher !=
                                    null) {
                                    // The previous watcher is interrupted and replaced by a new
                                    // one polling at CONNECTION_WATCHER_POLLING_INTERVAL. An
                                    // interval set earlier through setPollingInterval is not
                                    // carried over to it.
                                    AntennaConfigurationManagerImpl.
                                        this.myAscuConnectionWatcher.interrupt();
                                }
                                // initialize and start connection watcher
                                AntennaConfigurationManagerImpl.
                                    this.myAscuConnectionWatcher =
                                    new ASCUConnectionWatcher(AntennaConfigurationManagerImpl.
                                    this, AntennaConfigurationManagerImpl.
                                    this.myXmlRpcClient,
                                    AntennaConfigurationManagerImpl.
                                    CONNECTION_WATCHER_POLLING_INTERVAL);
                                AntennaConfigurationManagerImpl.
                                    this.myAscuConnectionWatcher.start();
                                //inform listeners if there are any
                                for (int i = 0;
                                     i <
                                     AntennaConfigurationManagerImpl.
                                     this.myAntennaConfigListeners.size();
                                     i++) {
                                    ((AntennaConfigListener)
                                     AntennaConfigurationManagerImpl.
                                     this.myAntennaConfigListeners.
                                     elementAt(i)).
                                        ascuConnected();

                                }
                            }
                            // connection was not established,
                            // inform listeners about it
                            else {
                                // On failure myBlnConnected stays false, but the new client
                                // remains in myXmlRpcClient.
                                for (int i = 0;
                                     i <
                                     AntennaConfigurationManagerImpl.
                                     this.myAntennaConfigListeners.size();
                                     i++) {
                                    ((AntennaConfigListener)
                                     AntennaConfigurationManagerImpl.
                                     this.myAntennaConfigListeners.
                                     elementAt(i)).
                                        ascuConnectionFailed(-1,
                                        "XML RPC client instantiation failed");
                                }
                            }
                        } catch (Exception
                                 exc) {
                            // Errors while creating or probing the client, such as a malformed
                            // URL, are reported with code -1 and the exception text.
                            myLogger.error(
                                exc);
                            for (int i = 0;
                                 i <
                                 AntennaConfigurationManagerImpl
                                 .
                                 this.
                                 myAntennaConfigListeners.
                                 size();
                                 i++) {
                                ( (
                                    AntennaConfigListener)
                                 AntennaConfigurationManagerImpl
                                 .
                                 this.
                                 myAntennaConfigListeners.
                                 elementAt(i)).
                                    ascuConnectionFailed(-1,
                                    exc.toString());
                            }
                        }
                    }
                }
                return null;
            }
        };
        worker.start();
    }

    /**
     * Disconnects from the current ASCU.
     */
    public void disconnect() {
       // When not connected, nothing happens and no listener is notified.
       if (myBlnConnected) {
            try {
                // The watcher is stopped before the flag is cleared. If safeStop throws, the flag
                // stays true and listeners get ascuDisconnectionFailed instead. The client itself
                // is kept.
                myAscuConnectionWatcher.safeStop();
                myBlnConnected = false;
                for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
                    ( (AntennaConfigListener)
                     myAntennaConfigListeners.
                     elementAt(i)).
                        ascuDisconnected();
                }
            }
            catch (Exception e) {
                myLogger.error(e);
                for (int i = 0; i < myAntennaConfigListeners.size(); i++) {
                    ( (AntennaConfigListener)
                     myAntennaConfigListeners.
                     elementAt(i)).ascuDisconnectionFailed(-1, e.toString());
                }

            }
       }
    }

    public synchronized void setPollingInterval(int intInterval) {
        try {
            // Creates a watcher with the current client if none exists, without starting it.
            // connect later interrupts and replaces it.
            if (myAscuConnectionWatcher == null) {
                myAscuConnectionWatcher = new ASCUConnectionWatcher(this, myXmlRpcClient, intInterval);
            }
            myAscuConnectionWatcher.setInterval(intInterval);
        }
        catch (Exception e) {
            myLogger.error(e);
        }
    }

/******************************
 * AlarmNotificationInterface implementation
 ******************************/

    /**
     * Handler for alarms received from ascu.
     * @param hshtAlarm Hashtable
     * @return String
     */
    public String alarmNotification(Hashtable hshtAlarm) {
    	
        // Reached through the local WebServer's omc handler. The returned string becomes the
        // XML-RPC reply: OK on success, or the exception text on failure.
        try {
        	myLogger.error(new StringBuilder("in > ").append(hshtAlarm.toString()).toString());

        	// Formats the alarm time as year, month, day, hour, minute and second with no
        	// separators, using the default time zone.
        	SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss"); 
        	int severity = -1;
        	String strSeverity = (String) hshtAlarm.get("AlarmSeverity");
        	// Severity text maps to a fixed integer code, ignoring case. Any other text, or a
        	// missing entry, leaves -1.
        	if("a3".equalsIgnoreCase(strSeverity))
        		severity = 18;
        	else if("a2".equalsIgnoreCase(strSeverity))
        		severity = 17;
        	else if("a1".equalsIgnoreCase(strSeverity))
        		severity = 16;
        	else if("notice".equalsIgnoreCase(strSeverity))
        		severity = 19;

        	// AlarmCode must be a numeric string. A missing or non-numeric code throws, so no
        	// listener is called and the exception text is returned.
        	int alarmNumber = Integer.parseInt((String) hshtAlarm.get("AlarmCode"));

        	int activity = -1;
        	String strActivity = (String) hshtAlarm.get("Event");
        	// Cancel gives 1, Set gives 2 and Transient gives 3, all ignoring case; anything else
        	// stays -1.
        	if("Cancel".equalsIgnoreCase(strActivity))
        		activity = 1;
        	else if("Set".equalsIgnoreCase(strActivity))
        		activity = 2;

        	if ("Transient".equalsIgnoreCase(strActivity)) {
        		activity = 3;
        	}

         	String description = (String)hshtAlarm.get("AlarmDescription");

        	Date datetime = (Date)hshtAlarm.get("Time");
        	// Time must arrive as a Date. A missing time makes format throw, which aborts the
        	// notification before any listener is called.
        	String time = format.format(datetime);

        	String componentId = (String) hshtAlarm.get("ComponentId");
            
            // Fields the ASCU does not supply are filled with -1, the text Coreasset_Unknown or an
            // empty list.
            Alarm receivedAlarm = new Alarm(severity, alarmNumber, activity, -1, -1, description,
            		time, componentId, -1, -1,
            		-1, -1, -1, -1, "Coreasset_Unknown",
            		-1, "Coreasset_Unknown", -1, new ArrayList(), -1 );
            
            // Every registered listener receives the same Alarm object.
            Enumeration e = myAntennaConfigListeners.elements();
            while (e.hasMoreElements()) {
                AntennaConfigListener listener = (AntennaConfigListener) e.nextElement();
                listener.alarmReceived(receivedAlarm);
            }
            return "OK";
        }
        catch (Exception e) {
            return e.toString();
        }
    }

    public void setStatus(int intStatusCode) {
        try {
            Vector params = new Vector();
            // The int is autoboxed and sent as the single argument. The reply is only logged, and
            // failures are logged without being reported.
            params.addElement(intStatusCode);
            Object response = myXmlRpcClient.execute("eta.setStatus", params);
            myLogger.error(new StringBuilder("in > ").append(response.toString()).toString());
        }
        // if xmlrpc server sent fault
        catch (XmlRpcException exception) {
            myLogger.error(new StringBuilder("XML-RPC Fault #").append(Integer.toString(exception.code)).append(": ").toString(),
                           exception);
        }
        // iF there is any exception
        catch (Exception exception) {
            myLogger.error(exception);
        }
    }
    public void sendMessage(String message) {
        // Only logs the text at debug level.
        myLogger.debug(new StringBuilder("Message received: ").append(message).toString());
   }

    /**
     * Default used until connect builds the real URL; getASCU_URL returns it.
     */
    private String myServerUrl = "http://localhost:8080";
    private String myASCU_IPAddress = "";
    private String myASCU_ServerPort = "";
    /**
     * Antenna cache filled by updateAntennaVector and read by getTilt, setTilt, getStatus,
     * updateHwInfo and getAntenna.
     */
    private Vector myAntennas = new Vector();
    /**
     * Listener vector that every notification loop walks; it is also handed to the async handlers
     * and the status poller.
     */
    private Vector myAntennaConfigListeners = new Vector();
    /**
     * Created by the first subscribeNotifications. No method shown here stops it.
     */
    private WebServer myAlarmServer = null;
    private XmlRpcClient myXmlRpcClient = null;
    // instance to watch the status of ASCU status while it's changing.
    private AscuStatusPoller myAscuStatusPoller = null;
    // connection state
    private boolean myBlnConnected = false;
    /**
     * Created and started by connect and stopped by disconnect; setPollingInterval may create one
     * without starting it.
     */
    private ASCUConnectionWatcher myAscuConnectionWatcher = null;
    private String myASCU_URLTail = "";
    // statup value for ASCU connection watcher
    private static final int CONNECTION_WATCHER_POLLING_INTERVAL = 15000;
    /**
     * Named after the runtime class, so a subclass logs under its own name.
     */
    private Logger myLogger = Logger.getLogger(getClass());
}
