/*
 * Talks to a remote alarm and asset server over XML-RPC and keeps a local cache of CoreAssetImpl
 * items built from the status entries the server exchanges. Public methods each send one or more
 * requests through the shared client field. Results and failures mostly reach the caller as
 * default return values, or reach the registered AlarmListener objects as callbacks, rather than
 * as thrown exceptions. Request names, table keys and log texts are all read from a static string
 * table that is decoded once when the class loads. setClient must supply the client before any
 * request. startListening also registers this object as a handler on a local WebServer, through
 * which handleAlarm receives alarms.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmDetails;

/**
 * Most request methods catch XmlRpcException separately from other exceptions. The fault's numeric
 * code is logged and, in several methods, passed to listeners, while any other exception is only
 * logged or reported with code -1.
 */
public class XmlRpcAlarmClient implements AlarmSyncService {

  /**
   * Default constructor.
   */
  public XmlRpcAlarmClient() {
    // All three arguments are empty, so host and port keep their initial empty values and source
    // is set to the empty string.
    this("", "", "");
  }


  /**
   * Constructor with IP address and port number.
   * 
   * @param ip String - The IP address of the server
   * @param port String - The port used by the server
   */
  public XmlRpcAlarmClient(String ip, String port) {
    // Uses table entry 126 as the connection source when none is given.
    this(ip, port, encodedStrings[126]);
  }

  /**
   * Constructor with IP address and port number and source.
   * 
   * @param ip String - The IP address of the server
   * @param port String - The port used by the server
   * @param source String - the source of the connection
   */
  public XmlRpcAlarmClient(String ip, String port, String source) {
    // Only a non-empty ip replaces the initial host value. A null ip fails the equals check and is
    // stored as null. A null source is skipped, while any non-null source, even an empty one, is
    // stored.
    if (!("".equals(ip))) {
      this.host = ip;
    }
    try {
      if (!("".equals(port))) {
        this.port = port;
      }
    } catch (NumberFormatException e) {
      throw e;
    }
    try {
      if (source != null) {
        this.source = source;
      }
    } catch (NumberFormatException e) {
      throw e;
    }
  }

  /**
   * Get the host IP address of the connection.
   * 
   * @return String - IP address of the connection
   */
  public String getHost() {
    return host;
  }

  /**
   * Set the host IP aderess of the connection.
   * 
   * @param String - IP address of the connection
   */
  public void setHost(String ip) {
    // Overwrites the host unconditionally, unlike updateHost, which respects the read-only flag.
    host = ip;
  }

  /**
   * Set the host IP address of the connection unless the read-only flag is set.
   * 
   * @param String - IP address of the connection
   */
  public void updateHost(String ip) {
    try {
      // While readOnly is true the call is silently ignored, and the current host stays in place.
      if (!readOnly) {
        this.host = ip;
      }
    } catch (NumberFormatException e) {
      throw e;
    }
  }

  /**
   * Get the available port number of the connection.
   * 
   * @return String - port number of the connection
   */
  public String getPort() {
    return port;
  }

  /**
   * Set the port number of the connection.
   * 
   * @param String - port number of the connection
   */
  public void setPort(String port) {
    try {
      // Unlike setHost, this setter respects readOnly, so the port cannot change while the flag is
      // set.
      if (!readOnly) {
        this.port = port;
      }
    } catch (NumberFormatException e) {
      throw e;
    }
  }

  /**
   * Set the client for the connection.
   * 
   * @param XmlRpcClient - the client used by the connection
   */
  void setClient(XmlRpcClient client) {
    // Every server call in this class goes through this field, so it must be set before any
    // request method. The pollers, ping thread and callbacks created later receive this reference
    // when they are constructed.
    this.client = client;
  }

  /**
   * Get name of the ascu connection.
   * 
   * @return String - the ascu name
   */
  public String getName() {
    return name;
  }

  /**
   * Returns the read-only flag of the connection.
   * 
   * @return boolean
   */
  protected boolean isReadOnly() {
    return readOnly;
  }

  /**
   * Notify all listeners about ascu startup.
   */
  protected void notifyStarted() {
    try {
      // Listeners are notified in the order they were added, because the Vector keeps insertion
      // order and addListener rejects duplicates.
      Enumeration listenerList = listeners.elements();
      for (int i = 0; i < listeners.size(); i++) {
        AlarmListener listener = (AlarmListener) listenerList.nextElement();
        listener.onStarted();
      }
    } catch (NumberFormatException e) {
      throw e;
    }
  }

  /**
   * Notify all listeners about ascu stop.
   */
  protected void notifyStopped() {
    try {
      Enumeration listenerList = listeners.elements();
      for (int i = 0; i < listeners.size(); i++) {
        AlarmListener listener = (AlarmListener) listenerList.nextElement();
        listener.onStopped();
      }
    } catch (NumberFormatException e) {
      throw e;
    }
  }

  /**
   * Send an alarm together with the queue status and notify listeners about the outcome.
   * 
   * @param alarmData Hashtable - contains alarm attributes
   * @param queueInfo Vector - contains alarm handler attributes
   */
  private void reportAlarm(Hashtable alarmData, Vector queueInfo) {

    // Tries two separate requests first and falls back to one combined request only when that path
    // fails. Whatever the path, exactly one outcome is reported to every listener in the finally
    // block: onSynced or onError.
    log.info(encodedStrings[112] + alarmData);
    log.info(encodedStrings[118] + queueInfo);

    Vector params = null;
    boolean resultFlag = false;
    // The error text given to the listeners depends on where the sending stopped
    String errorText = encodedStrings[119];

    try {

      log.info(encodedStrings[121]);

      // The && short-circuits, so when the batch request fails, sendAlarm is never called and
      // control goes straight to the combined fallback.
      boolean handlerSent = sendAlarmBatch(queueInfo) && sendAlarm(alarmData);

      if (!handlerSent) {
        log.warn(encodedStrings[120]);

        // Continue with combined sending alarm & queue status
        params = new Vector();
        // The combined request carries the alarm table first and the queue vector second, in that
        // parameter order.
        params.addElement(alarmData);
        params.addElement(queueInfo);

        // Update item statuses
        rebuildItems(queueInfo);

        // Send the send alarm request
        log.info(encodedStrings[123] + params);
        // A null reply makes toString throw, which is caught by the generic handler. Otherwise the
        // reply is compared case-sensitively with entry 113, while the two single requests compare
        // with equalsIgnoreCase.
        Object o = client.execute(encodedStrings[125], params);
        log.info(encodedStrings[115] + o);

        // Set result
        resultFlag = encodedStrings[113].equals(o.toString());
      }

      else {
        resultFlag = true;
      }

      // Reached only when no exception occurred. A rejected combined reply is therefore reported
      // with entry 117, while the catch blocks below install their own texts for XML-RPC faults
      // and for other exceptions.
      errorText = encodedStrings[117];

    } catch (XmlRpcException xml) {
      resultFlag = false;
      log.error(encodedStrings[124] + Integer.toString(xml.code) + encodedStrings[116], xml);
      errorText = encodedStrings[122];

    } catch (Exception ee) {
      resultFlag = false;
      log.error(ee);
      errorText = encodedStrings[114];

    } finally {

      // Runs after either catch as well, so listeners always hear about the outcome, including
      // after the fallback request has thrown.
      if (resultFlag) {

        try {

          Enumeration listenerList = listeners.elements();
          for (int i = 0; i < listeners.size(); i++) {
            AlarmListener listener = (AlarmListener) listenerList.nextElement();
            listener.onSynced();
          }
        } catch (NumberFormatException e) {
          throw e;
        }
      }

      else {
        try {

          Enumeration listenerList = listeners.elements();
          for (int i = 0; i < listeners.size(); i++) {
            AlarmListener listener = (AlarmListener) listenerList.nextElement();
            listener.onError(-1, errorText);
          }
        } catch (NumberFormatException e) {
          throw e;
        }
      }
    }
  }

  /**
   * Send the queue status.
   */
  private boolean sendAlarmBatch(Vector queueInfo) {

    // Initialize method outcome
    boolean resultFlag = false;

    // Sends only the queue status. It returns true only when the reply text matches entry 82,
    // ignoring case.
    log.info(encodedStrings[80]);

    Vector params = new Vector();
    params.addElement(queueInfo);

    // Update item statuses
    rebuildItems(queueInfo);

    // rebuildItems has already replaced the cached items from queueInfo before this request. The
    // cache therefore reflects the queue even when the send fails.
    try {

      // Send the request
      log.info(encodedStrings[83] + params);
      Object o = client.execute(encodedStrings[77], params);
      log.info(encodedStrings[78] + o);

      // Set result
      resultFlag = encodedStrings[82].equalsIgnoreCase(o.toString());
      // A reply that arrives but does not match is logged as an error, which is separate from the
      // exception cases below.
      if (!resultFlag)
        log.error(encodedStrings[84]);

    } catch (XmlRpcException xml) {
      resultFlag = false;
      log.error(encodedStrings[79] + Integer.toString(xml.code) + encodedStrings[81], xml);

    } catch (Exception ee) {
      // resultFlag stays at its initial false here, so any unexpected exception counts as a failed
      // send.
      log.error(ee);
    }

    return resultFlag;
  }

  /**
   * Send the alarm content.
   * 
   * @param alarmData Hashtable - contains alarm attributes
   */
  private boolean sendAlarm(Hashtable alarmData) {

    // Initialize method outcome
    boolean resultFlag = false;

    log.info(encodedStrings[40]);

    // The capacity of 10 is only an initial size; the request carries a single parameter.
    Vector params = new Vector(10);
    params.addElement(alarmData);

    try {

      // Send the send alarm request
      log.info(encodedStrings[38] + params);
      Object o = client.execute(encodedStrings[37], params);
      log.info(encodedStrings[36] + o);

      // Two reply shapes are accepted. A table counts as success unless it holds the fault key
      // checked by hasFaultCode, and any other object must match entry 39, ignoring case.
      if (o instanceof Hashtable) {
        resultFlag = !hasFaultCode((Hashtable) o);
      }

      else {
        resultFlag = encodedStrings[39].equalsIgnoreCase(o.toString());
        if (!resultFlag)
          log.error(encodedStrings[35]);
      }

    } catch (XmlRpcException xml) {
      log.error(encodedStrings[41] + Integer.toString(xml.code) + encodedStrings[42], xml);

    } catch (Exception ee) {
      log.error(ee);
    }

    return resultFlag;
  }

  /**
   * Register at the server for receiving alarms.
   * 
   * @param service Hashtable - contains registration attributes
   * @param interval Hashtable - contains interval attributes
   * @param filters Vector - contains list of filters
   */
  private void registerWithAddress(Hashtable service, Hashtable interval, Vector filters) {

    // The three tables are sent as positional parameters in the order service, interval, filters.
    Vector params = new Vector(10);
    String localAddress = "";

    try {

      // Register location
      localAddress = getLocalAddress();
      // The address added here is the local interface address that getLocalAddress finds, so the
      // server learns where this client can be reached.
      service.put(encodedStrings[71], localAddress);
      params.addElement(service);
      params.addElement(interval);
      // executeAsync returns before the server answers. The registration result reaches the
      // listeners later through ResultNotifyCallback, and only failures to send are reported here
      // via onRegistrationError.
      params.addElement(filters);

      // Send the request
      client.executeAsync(encodedStrings[72], params, new ResultNotifyCallback(listeners));

    } catch (Exception ae) {
      log.error(ae);

      try {

        Enumeration listenerList = listeners.elements();
        for (int i = 0; i < listeners.size(); i++) {
          AlarmListener listener = (AlarmListener) listenerList.nextElement();
          listener.onRegistrationError(-1, ae.toString());
        }
      } catch (Exception e) {
        throw e;
      }
    }
  }

  /**
   * Utility to get location of listener.
   */
  private String getLocalAddress() throws UnknownHostException {
    InetAddress addr = null;
    Socket s = null;
    try {
      // Opening a socket to the server reveals which local interface is used to reach it. A
      // non-numeric port makes parseInt throw, which lands in the fallback below.
      s = new Socket(host, Integer.parseInt(port));
      addr = s.getLocalAddress();
      s.close();
    } catch (Exception ie) {
      log.error(ie);
      // If the server cannot be reached or the port is invalid, the address falls back to the
      // host's own local address.
      addr = InetAddress.getLocalHost();
    }
    return addr.getHostAddress();
  }

  /**
   * Utility to check fault code in result table.
   */
  private boolean hasFaultCode(Hashtable faultInfo) {
    // A reply table counts as a fault only by the presence of the entry-178 key; that key's value
    // is not examined.
    return faultInfo.containsKey(encodedStrings[178]);
  }

  /**
   * Update alarm handler values.
   * 
   * @param queueInfo Vector - contains handler internal information
   */
  private void updateItemValues(Vector queueInfo) {

    // Only the IP of existing cached items is changed; nothing is added or removed. Identifiers
    // are matched case-insensitively, and every matching item is updated. A malformed element
    // stops the loop, and elements after it are not applied.
    try {
      Enumeration elements = queueInfo.elements();
      while (elements.hasMoreElements()) {
        Hashtable element = (Hashtable) elements.nextElement();
        String elementId = (String) element.get(encodedStrings[171]);
        String ipAddress = (String) element.get(encodedStrings[172]);
        for (int index = 0; index < items.size(); index++) {
          CoreAssetImpl ca = (CoreAssetImpl) items.get(index);
          if (ca.getIdentifier().equalsIgnoreCase(elementId))
            ca.setIp(ipAddress);
        }

      }

    } catch (Exception e) {
      log.error(e);
    }
  }

  /**
   * Update items based on request information.
   * 
   * @param queueInfo Vector - contains item information
   */
  private void rebuildItems(Vector queueInfo) {

    String newName = "";
    String newIp = "";
    String newVersion = "";
    String newState = "";

    // Remove old items and repopulate
    items.clear();
    // The cache has already been cleared at this point. If an entry fails to parse, items keeps
    // only the entries before it; for example, a failure at index 2 leaves two items.
    try {

      for (int i = 0; i < queueInfo.size(); i++) {
        newName = (String) ((Hashtable) queueInfo.elementAt(i)).get(encodedStrings[27]);
        newState = (String) ((Hashtable) queueInfo.elementAt(i)).get(encodedStrings[24]);
        newIp = (String) ((Hashtable) queueInfo.elementAt(i)).get(encodedStrings[29]);

        // Speed and angle must be Integer values. A missing field yields null, and intValue then
        // throws, which ends the rebuild at that entry.
        Integer newSpeed = (Integer) ((Hashtable) queueInfo.elementAt(i)).get(encodedStrings[28]);
        Integer newAngle = (Integer) ((Hashtable) queueInfo.elementAt(i)).get(encodedStrings[26]);
        newVersion = (String) ((Hashtable) queueInfo.elementAt(i)).get(encodedStrings[25]);

        items.addElement(new CoreAssetImpl(newName, newState, newIp, newSpeed.intValue(),
            newAngle.intValue(), newVersion));
      }
    } catch (Exception e) {
      log.error(e);
    }
  }

  /**
   * Send new item status.
   * 
   * @param status TiltParameters - the alarm handler parameters
   * @param itemBatch StatusBatch - contains batch status information
   */
  @Override
  public void reportStatus(TiltParameters status, StatusBatch itemBatch) {
    // Converts the tilt parameters and status batch into XML-RPC tables and hands them to
    // reportAlarm. A null argument is reported to listeners instead of being sent.
    if (status != null && itemBatch != null) {
      Hashtable pars = new Hashtable();
      // This local Vector shadows the items field. Building the batch leaves the cache alone until
      // reportAlarm rebuilds it from this vector.
      Vector items = new Vector();
      try {

        pars.put(encodedStrings[52], status.getId());
        pars.put(encodedStrings[55], status.getName());
        pars.put(encodedStrings[62], status.getAddress());
        pars.put(encodedStrings[60], status.getType());
        pars.put(encodedStrings[61], status.getStatus());
        pars.put(encodedStrings[54], status.getValue());

        for (int j = 0; j < itemBatch.getCount(); j++) {
          StatusEntry itemValues = itemBatch.getEntry(j);
          Hashtable ht = new Hashtable();
          ht.put(encodedStrings[53], itemValues.getName());
          ht.put(encodedStrings[51], itemValues.getState());
          ht.put(encodedStrings[59], itemValues.getAddress());
          // Tilt and angle are sent in tenths, truncated toward zero by the int cast; for example,
          // a tilt of 1.25 becomes 12.
          ht.put(encodedStrings[58], (int) (itemValues.getTilt() * 10));
          ht.put(encodedStrings[56], (int) (itemValues.getAngle() * 10));
          ht.put(encodedStrings[50], itemValues.getVersion());
          items.addElement(ht);
        }
        // reportAlarm reports its own outcome to listeners. The catch below covers only errors
        // raised while the tables are being built here.
        reportAlarm(pars, items);
      } catch (Exception e) {

        try {

          Enumeration listenerList = listeners.elements();
          for (int i = 0; i < listeners.size(); i++) {
            AlarmListener listener = (AlarmListener) listenerList.nextElement();
            listener.onError(-1, e.toString());
          }
        } catch (Exception ex) {
          throw ex;
        }
      }
    }

    else {
      // A null status or batch sends nothing, and every listener gets onError with code -1 and
      // entry 57.
      try {

        Enumeration listenerList = listeners.elements();
        for (int i = 0; i < listeners.size(); i++) {
          AlarmListener listener = (AlarmListener) listenerList.nextElement();
          listener.onError(-1, encodedStrings[57]);
        }
      } catch (Exception ex) {
        throw ex;
      }
    }
  }

  @Override
  public Vector listEntries(String name) {
    Vector params = new Vector();
    params.addElement(name);
    Vector result = new Vector();
    try {
      // A reply that is not a Vector throws ClassCastException into the generic handler, so the
      // caller gets the empty Vector created above.
      result = (Vector) client.execute(encodedStrings[137], params);
    } catch (XmlRpcException xml) {
      log.error(encodedStrings[138] + Integer.toString(xml.code) + encodedStrings[139], xml);
    } catch (Exception ee) {
      log.error(ee);
    }
    return result;
  }

  @Override
  public Vector listAllEntries() {
    Vector params = new Vector();
    // Sends a single empty-string parameter, in the same one-argument form as listEntries.
    params.addElement("");
    Vector result = new Vector();
    try {
      result = (Vector) client.execute(encodedStrings[14], params);
    } catch (XmlRpcException xml) {
      log.error(encodedStrings[12] + Integer.toString(xml.code) + encodedStrings[13], xml);
    } catch (Exception ee) {
      log.error(ee);
    }
    return result;
  }

  /**
   * Start the local handler on the given port and announce it to the server.
   */
  @Override
  public String startListening(int listenPort, AlarmListener listener) {
    // The listener is added before anything else, so it stays registered even if starting the
    // server or the request fails.
    if (!listeners.contains(listener)) {
      listeners.addElement(listener);
    }
    Hashtable pars = new Hashtable();
    pars.put(encodedStrings[111], listenPort);
    Vector params = new Vector();
    params.addElement(pars);
    String result;
    try {
      // The WebServer is created and given this object as handler only on the first call. Later
      // calls reuse it, even when a different listenPort is passed.
      if (server == null) {
        server = new WebServer(listenPort);
        server.addHandler(encodedStrings[107], this);
      }
      result = client.execute(encodedStrings[108], params).toString();
    } catch (XmlRpcException xml) {
      log.error(encodedStrings[109] + Integer.toString(xml.code) + encodedStrings[110], xml);
      // Failures come back as the exception's text in place of the server's reply, so callers
      // cannot tell the two apart by type.
      result = xml.toString();
    } catch (Exception ee) {
      log.error(ee);
      result = ee.toString();
    }
    return result;
  }

  @Override
  public String getServerInfo() {
    String result = "";
    try {
      // Returns the empty string if the request fails or the reply is null.
      result = client.execute(encodedStrings[132], new Vector()).toString();
    } catch (XmlRpcException xml) {
      log.error(encodedStrings[131] + Integer.toString(xml.code) + encodedStrings[133], xml);
    } catch (Exception ee) {
      log.error(ee);
    }
    return result;
  }

  /**
   * Register at the server with the given registration data and filters.
   */
  @Override
  public void register(RegistrationInfo info, FilterSettings settings) {
    // Builds the service, interval and filter tables from the arguments, with one table per filter
    // in index order, and passes them to registerWithAddress.
    if (info != null && settings != null) {
      Hashtable service = new Hashtable();
      Hashtable interval = new Hashtable();
      Vector filters = new Vector();
      try {
        interval.put(encodedStrings[150], settings.getInterval());
        interval.put(encodedStrings[147], settings.getMode());
        service.put(encodedStrings[155], info.getId());
        service.put(encodedStrings[149], info.getName());
        service.put(encodedStrings[152], info.getAddress());
        service.put(encodedStrings[145], info.getType());

        for (int j = 0; j < settings.getFilterCount(); j++) {
          AlarmFilter filter = settings.getFilter(j);
          Hashtable ht = new Hashtable();
          ht.put(encodedStrings[154], filter.getId());
          ht.put(encodedStrings[156], filter.getName());
          ht.put(encodedStrings[146], filter.getType());
          ht.put(encodedStrings[153], filter.getSeverity());
          ht.put(encodedStrings[148], filter.getState());
          ht.put(encodedStrings[157], filter.getSource());
          filters.addElement(ht);
        }
        registerWithAddress(service, interval, filters);
      } catch (Exception e) {
        // Covers exceptions raised while reading info or settings. Failures of the send itself are
        // reported inside registerWithAddress.
        for (int i = 0; i < listeners.size(); i++) {
          ((AlarmListener) listeners.elementAt(i)).onRegistrationError(-1, e.toString());
        }
      }
    }

    else {
      // A null info or settings is reported to every listener as a registration error with entry
      // 151.
      for (int i = 0; i < listeners.size(); i++) {
        ((AlarmListener) listeners.elementAt(i)).onRegistrationError(-1, encodedStrings[151]);
      }
    }
  }

  @Override
  public Vector getAssetList() {
    Vector result = new Vector();
    try {
      // A failed request or a reply that is not a Vector leaves the empty Vector as the result.
      result = (Vector) client.execute(encodedStrings[16], new Vector());
    } catch (XmlRpcException xml) {
      log.error(encodedStrings[18] + Integer.toString(xml.code) + encodedStrings[17], xml);
    } catch (Exception ee) {
      log.error(ee);
    }
    // Logged on both paths, so a debug log line with an empty list can mean a failed request.
    log.debug(encodedStrings[15] + result);
    return result;
  }

  @Override
  public void sendAssetCommand(String name) {
    Vector params = new Vector();
    params.addElement(name);
    try {
      // Returns as soon as the request is queued. The command outcome is reported later by
      // AsyncCommandCallback, which holds the asset name, the listener list and the client.
      client.executeAsync(encodedStrings[173], params, new AsyncCommandCallback(name, listeners, client));
    } catch (Exception ee) {
      log.error(ee);
    }
  }

  @Override
  public String queryAsset(String name) {
    Vector params = new Vector();
    params.addElement(name);
    String result = "";
    try {
      // Returns the empty string on any failure. Only an XML-RPC fault also notifies listeners
      // through onQueryError with the fault's own code.
      result = client.execute(encodedStrings[0], params).toString();
    } catch (XmlRpcException xml) {
      log.error(encodedStrings[2] + Integer.toString(xml.code) + encodedStrings[1], xml);
      for (int i = 0; i < listeners.size(); i++) {
        ((AlarmListener) listeners.elementAt(i)).onQueryError(xml.code, xml.toString());
      }
    } catch (Exception ee) {
      log.error(ee);
    }
    return result;
  }

  @Override
  public String getServerStatus() {
    String result = "";
    try {
      // Returns the reply's text, or the empty string on any failure.
      result = client.execute(encodedStrings[135], new Vector()).toString();
    } catch (XmlRpcException xml) {
      log.error(encodedStrings[134] + Integer.toString(xml.code) + encodedStrings[136], xml);
    } catch (Exception ee) {
      log.error(ee);
    }
    return result;
  }

  @Override
  public String getServerState() {
    String result = "";
    try {
      log.info(encodedStrings[163]);
      // Logs before and after the request, so the logs show whether the call returned.
      result = client.execute(encodedStrings[162], new Vector()).toString();
      log.debug(encodedStrings[165] + result);
    } catch (XmlRpcException xml) {
      log.error(encodedStrings[164] + Integer.toString(xml.code), xml);
    } catch (Exception ee) {
      log.error(ee);
    }
    return result;
  }

  @Override
  public int getAssetCount() {
    // -2 (ERROR_INT) stays in place when the request fails. -1 (UNKNOWN_INT) means a reply arrived
    // but was not an integer; for example, a reply of "abc" gives -1.
    int result = -2;
    try {
      result = Integer.parseInt(client.execute(encodedStrings[19], new Vector()).toString());
    } catch (XmlRpcException xml) {
      log.error(encodedStrings[22] + Integer.toString(xml.code) + encodedStrings[21], xml);
    } catch (NumberFormatException ne) {
      log.error(encodedStrings[20], ne);
      result = -1;
    } catch (Exception ee) {
      log.error(encodedStrings[23], ee);
    }
    return result;
  }

  /**
   * Read the tilt of the named asset and store it in the matching items.
   */
  @Override
  public float getTilt(String name) {
    Vector params = new Vector();
    params.addElement(name);
    float tilt = -2.0F;
    try {
      // The server reports tilt in tenths; for example, a reply of "25" becomes 2.5F. A
      // non-integer reply gives -1.0F, and other failures give -2.0F.
      tilt = Integer.parseInt(client.execute(encodedStrings[159], params).toString()) / 10.0F;
    } catch (XmlRpcException xml) {
      log.error(encodedStrings[158] + Integer.toString(xml.code) + encodedStrings[161], xml);
    } catch (NumberFormatException ne) {
      log.error(encodedStrings[160]);
      tilt = -1.0F;
    } catch (Exception ee) {
      log.error(ee);
      tilt = -2.0F;
    } finally {
      // Runs on every path, so cached items whose id matches the name, ignoring case, also receive
      // the error values -1.0F or -2.0F.
      for (int index = 0; index < items.size(); index++) {
        if (((CoreAsset) items.elementAt(index)).getAssetId().equalsIgnoreCase(name))
          ((CoreAssetImpl) items.elementAt(index)).setTilt(tilt);
      }
    }
    return tilt;
  }

  /**
   * Request a new tilt for the named asset and store it in the matching items.
   */
  @Override
  public float setTilt(String name, float tilt) {
    Hashtable pars = new Hashtable();
    pars.put(encodedStrings[3], name);
    // The tilt is sent in tenths, truncated by the int cast; for example, 2.57F becomes 25.
    pars.put(encodedStrings[4], (int) (tilt * 10.0F));
    Vector params = new Vector();
    params.addElement(pars);
    float result = -2.0F;
    try {
      client.executeAsync(encodedStrings[6], params, new SetTiltCallback(name, listeners, client));
      // The requested value is returned and cached as soon as the request is queued. The server's
      // answer arrives later through SetTiltCallback.
      result = tilt;
    } catch (NumberFormatException ne) {
      log.error(encodedStrings[5], ne);
      result = -1.0F;
    } catch (Exception ee) {
      log.error(ee);
    } finally {
      // On a failure to queue, matching items are given -2.0F, or -1.0F when the catch for
      // NumberFormatException ran.
      for (int index = 0; index < items.size(); index++) {
        if (((CoreAsset) items.elementAt(index)).getAssetId().equalsIgnoreCase(name))
          ((CoreAssetImpl) items.elementAt(index)).setTilt(result);
      }
    }
    return result;
  }

  @Override
  public Date getServerTime() {
    // The epoch date is returned when the request fails or the reply is not a Date.
    Date date = new Date(0L);
    try {
      Object o = client.execute(encodedStrings[169], new Vector());
      log.info(encodedStrings[170] + o.toString());
      // This cast depends on the reply being an XML-RPC date value. Any other type throws
      // ClassCastException into the generic handler.
      date = (Date) o;
    } catch (XmlRpcException xml) {
      log.error(encodedStrings[168] + Integer.toString(xml.code) + encodedStrings[167], xml);
      for (int i = 0; i < listeners.size(); i++) {
        ((AlarmListener) listeners.elementAt(i)).onQueryError(xml.code, xml.toString());
      }
    } catch (Exception ee) {
      log.error(ee);
    }
    return date;
  }

  @Override
  public String setServerTime(Date date) {
    // Sends the date as the only parameter and returns the reply's text, or the empty string on
    // failure.
    Vector params = new Vector();
    params.addElement(date);
    String result = "";
    try {
      Object o = client.execute(encodedStrings[141], params);
      log.error(encodedStrings[142] + o.toString());
      result = o.toString();
    } catch (XmlRpcException xml) {
      log.error(encodedStrings[144] + Integer.toString(xml.code) + encodedStrings[143], xml);
    } catch (Exception ee) {
      log.error(ee);
    }
    return result;
  }

  @Override
  public Vector getRecords() {
    Vector result = new Vector();
    try {
      // Returns an empty Vector when the request fails or the reply is not a Vector.
      Object o = client.execute(encodedStrings[68], new Vector());
      log.error(encodedStrings[70] + o.toString());
      result = (Vector) o;
    } catch (XmlRpcException xml) {
      log.error(encodedStrings[67] + Integer.toString(xml.code) + encodedStrings[69], xml);
    } catch (Exception ee) {
      log.error(ee);
    }
    return result;
  }

  @Override
  public Vector getAssetRecords(String name) {
    Vector params = new Vector();
    params.addElement(name);
    Vector result = new Vector();
    try {
      // On an XML-RPC fault, listeners also receive onDataError with the fault code before the
      // empty Vector is returned.
      Object o = client.execute(encodedStrings[65], params);
      log.error(encodedStrings[64] + o.toString());
      result = (Vector) o;
    } catch (XmlRpcException xml) {
      log.error(encodedStrings[66] + Integer.toString(xml.code) + encodedStrings[63], xml);
      for (int i = 0; i < listeners.size(); i++) {
        ((AlarmListener) listeners.elementAt(i)).onDataError(xml.code, xml.toString());
      }
    } catch (Exception ee) {
      log.error(ee);
    }
    return result;
  }

  /**
   * Load the configuration and the asset list and pass them to the listeners.
   */
  @Override
  public void loadConfiguration() {
    // Sends two requests in order, configuration first and then the asset list. Success requires
    // both, so listeners receive either one onConfiguration or one onConfigurationError each.
    boolean success = false;
    String errorText = encodedStrings[44];
    Integer errorCode = -1;
    Hashtable configuration = new Hashtable();
    Vector assets = new Vector();
    try {
      Object o = client.execute(encodedStrings[43], new Vector());
      log.debug(encodedStrings[49] + o.toString());
      configuration = (Hashtable) o;
      Object o1 = client.execute(encodedStrings[47], new Vector());
      log.debug(encodedStrings[46] + o1);
      assets = (Vector) o1;
      // Only refreshes the IPs of already cached items. Assets that are not in the cache are not
      // added.
      updateItemValues(assets);
      success = true;
    } catch (XmlRpcException xml) {
      success = false;
      errorText = xml.toString();
      errorCode = xml.code;
      log.error(encodedStrings[45] + Integer.toString(xml.code) + encodedStrings[48], xml);
    } catch (Exception ee) {
      success = false;
      errorText = ee.toString();
      errorCode = -1;
      log.error(ee);
    } finally {
      // A fault's own code is passed on, while other exceptions use -1. When a failure happens
      // with no exception, the error text stays at entry 44.
      for (int i = 0; i < listeners.size(); i++) {
        if (success)
          ((AlarmListener) listeners.elementAt(i)).onConfiguration(new AscuConfiguration(configuration, assets));
        else
          ((AlarmListener) listeners.elementAt(i)).onConfigurationError(errorCode, errorText);
      }
    }
  }

  /**
   * Load the filter settings and pass them to the listeners.
   */
  @Override
  public void loadFilterSettings() {
    // Makes a single request, and its table becomes the FilterSettings given to each listener. On
    // failure, listeners get the fault code or -1 with its text.
    boolean success = false;
    String errorText = encodedStrings[128];
    Integer errorCode = -1;
    Hashtable settings = new Hashtable();
    try {
      Object o = client.execute(encodedStrings[127], new Vector());
      log.error(encodedStrings[130] + o.toString());
      settings = (Hashtable) o;
      success = true;
    } catch (XmlRpcException xml) {
      success = false;
      errorText = xml.toString();
      errorCode = xml.code;
      log.error(encodedStrings[129] + Integer.toString(xml.code) + " ", xml);
    } catch (Exception ee) {
      success = false;
      errorText = ee.toString();
      errorCode = -1;
      log.error(ee);
    } finally {
      for (int i = 0; i < listeners.size(); i++) {
        if (success)
          ((AlarmListener) listeners.elementAt(i)).onFilterSettings(new FilterSettings(settings));
        else
          ((AlarmListener) listeners.elementAt(i)).onFilterSettingsError(errorCode.intValue(), errorText);
      }
    }
  }

  @Override
  public String getServerName() {
    String result = "";
    try {
      // Returns the reply's text, or the empty string on failure.
      Object o = client.execute(encodedStrings[87], new Vector());
      log.error(encodedStrings[85] + o.toString());
      result = o.toString();
    } catch (XmlRpcException xml) {
      log.error(encodedStrings[88] + Integer.toString(xml.code) + encodedStrings[86], xml);
    } catch (Exception ee) {
      log.error(ee);
    }
    return result;
  }

  @Override
  public void startPolling(String name) {
    try {
      // Any previous poller is asked to shut down before it is replaced by a new thread for the
      // given name.
      if (poller != null) {
        poller.shutdown();
      }
    } catch (NumberFormatException e) {
      throw e;
    }
    // The new thread receives the shared listeners Vector and the current client, so listeners
    // added later are visible to it through the same Vector.
    poller = new PollingThread(name, listeners, client);
    poller.start();
  }

  @Override
  public void stopPolling() {
    try {
      // The poller reference is kept after shutdown, so a later startPolling calls shutdown on it
      // again before replacing it.
      if (poller != null) {
        poller.shutdown();
      }
    } catch (NumberFormatException e) {
      throw e;
    }
  }

  /**
   * Read the data of the named asset and store it in the matching items.
   */
  @Override
  public Vector getAssetData(String name) {
    Vector params = new Vector();
    params.addElement(name);
    Vector result = new Vector();
    try {
      // On an XML-RPC fault, listeners get onDataError. Any failure leaves the empty Vector as the
      // result.
      Object o = client.execute(encodedStrings[182], params);
      log.error(encodedStrings[181] + o.toString());
      result = (Vector) o;
    } catch (XmlRpcException xml) {
      log.error(encodedStrings[180] + Integer.toString(xml.code) + encodedStrings[179], xml);
      for (int i = 0; i < listeners.size(); i++) {
        ((AlarmListener) listeners.elementAt(i)).onDataError(xml.code, xml.toString());
      }
    } catch (Exception ee) {
      log.error(ee);
    } finally {
      // Runs on every path, so items matching the name, ignoring case, are given the result even
      // when it is the empty Vector from a failure.
      for (int index = 0; index < items.size(); index++) {
        if (((CoreAsset) items.elementAt(index)).getAssetId().equalsIgnoreCase(name))
          ((CoreAssetImpl) items.elementAt(index)).setData(result);
      }
    }
    return result;
  }

  /**
   * Load the tilt parameters and the status batch and pass them to the listeners.
   */
  @Override
  public void loadStatus() {
    // Loads the parameters and the status entries with two separate requests. Only when neither
    // yields data does it use one combined request. Each listener then receives one callback for
    // the parameters and one for the status batch.
    boolean parametersLoaded = false;
    boolean statusLoaded = false;
    String errorText = encodedStrings[34];
    Integer errorCode = -1;
    TiltParameters parameters = null;
    StatusBatch statusBatch = null;
    try {
      Hashtable parameterTable = fetchParameters();
      // fetchParameters never returns null. After a fault it returns a table marked with a key,
      // and after other failures it returns an empty table.
      if (!hasFaultCode(parameterTable)) {
        parameters = new TiltParameters(parameterTable);
        parametersLoaded = true;
      }
      Vector statusEntries = fetchStatusEntries();
      // An empty status list counts as not loaded, whether the server sent none or the request
      // failed.
      if (!statusEntries.isEmpty()) {
        rebuildItems(statusEntries);
        statusBatch = new StatusBatch(statusEntries);
        statusLoaded = true;
      }
      // Fall back to the combined request when neither part could be loaded
      if (!statusLoaded && !parametersLoaded) {
        // Used only when both separate loads failed. The reply must be a Vector whose element 0 is
        // the parameter table and element 1 the status entry list; any other shape throws into the
        // catch blocks below.
        Object o = client.execute(encodedStrings[31], new Vector());
        log.error(encodedStrings[33] + o.toString());
        // The cache is rebuilt from element 1 before either value object is created, so a later
        // constructor failure still leaves the cache refreshed.
        rebuildItems((Vector) ((Vector) o).elementAt(1));
        parameters = new TiltParameters((Hashtable) ((Vector) o).elementAt(0));
        statusBatch = new StatusBatch((Vector) ((Vector) o).elementAt(1));
        parametersLoaded = true;
        statusLoaded = true;
      }
    } catch (XmlRpcException xml) {
      errorText = xml.toString();
      errorCode = xml.code;
      // An exception clears both flags, even if one part had loaded, so listeners then receive
      // error callbacks for both.
      parametersLoaded = false;
      statusLoaded = false;
      log.error(encodedStrings[30] + Integer.toString(xml.code) + encodedStrings[32], xml);
    } catch (Exception ee) {
      errorText = ee.toString();
      errorCode = -1;
      parametersLoaded = false;
      statusLoaded = false;
      log.error(ee);
    } finally {
      // When only one part loaded, the other part is reported with the default text from entry 34
      // and code -1.
      for (int i = 0; i < listeners.size(); i++) {
        if (parametersLoaded)
          ((AlarmListener) listeners.elementAt(i)).onTiltParameters(parameters);
        else
          ((AlarmListener) listeners.elementAt(i)).onTiltParametersError(errorCode, errorText);
        if (statusLoaded)
          ((AlarmListener) listeners.elementAt(i)).onStatusBatch(statusBatch);
        else
          ((AlarmListener) listeners.elementAt(i)).onStatusBatchError(errorCode, errorText);
      }
    }
  }

  /**
   * Requests the tilt parameter table. An XML-RPC fault notifies listeners with onQueryError and
   * returns a table marked with the entry-8 key.
   */
  private Hashtable fetchParameters() {
    Hashtable result = new Hashtable();
    try {
      Object o = client.execute(encodedStrings[10], new Vector());
      log.error(encodedStrings[11] + o.toString());
      result = (Hashtable) o;
    } catch (XmlRpcException xml) {
      log.error(encodedStrings[7] + Integer.toString(xml.code) + encodedStrings[9], xml);
      for (int i = 0; i < listeners.size(); i++) {
        ((AlarmListener) listeners.elementAt(i)).onQueryError(xml.code, xml.toString());
      }
      // The value 0 is only a marker; callers look only at whether a key is present.
      result.put(encodedStrings[8], 0);
      return result;
    } catch (Exception ee) {
      // Other failures, such as a reply that is not a table, return the empty table created above.
      log.error(ee.toString());
    }
    return result;
  }

  /**
   * Requests the status entry list and returns an empty Vector on any failure. XML-RPC faults also
   * go to listeners via onQueryError.
   */
  private Vector fetchStatusEntries() {
    Vector result = new Vector();
    try {
      Object o = client.execute(encodedStrings[176], new Vector());
      log.error(encodedStrings[177] + o.toString());
      result = (Vector) o;
    } catch (XmlRpcException xml) {
      log.error(encodedStrings[175] + Integer.toString(xml.code) + encodedStrings[174], xml);
      for (int i = 0; i < listeners.size(); i++) {
        ((AlarmListener) listeners.elementAt(i)).onQueryError(xml.code, xml.toString());
      }
    } catch (Exception ee) {
      log.error(ee);
    }
    return result;
  }

  @Override
  public Vector getAssetSummaries() {
    // Built from the local cache alone, without a server call, so the result is only as fresh as
    // the last rebuildItems or setItems.
    Vector result = new Vector();
    Enumeration elements = items.elements();
    while (elements.hasMoreElements()) {
      result.addElement(((CoreAssetImpl) elements.nextElement()).getDescription());
    }
    return result;
  }

  /**
   * The caller's Vector becomes the cache itself. Later calls to rebuildItems clear and refill
   * that same Vector.
   */
  public void setItems(Vector items) {
    this.items = items;
  }

  /**
   * Has no effect.
   */
  public void setReadOnly(boolean readOnly) {}

  /**
   * Replaces the default name taken from entry 140.
   */
  public void setName(String name) {
    this.name = name;
  }

  @Override
  public CoreAsset findAsset(String assetId) {
    // Returns the first item whose id equals assetId, matched case-sensitively, or null when none
    // matches. assetId must not be null.
    Enumeration elements = items.elements();
    CoreAsset asset;
    do {
      if (!elements.hasMoreElements()) {
        return null;
      }
      asset = (CoreAsset) elements.nextElement();
    } while (!assetId.equals(asset.getAssetId()));
    return asset;
  }

  @Override
  public void addListener(AlarmListener listener) {
    try {
      // Duplicates, as judged by equals, are not added twice, so each listener receives each
      // notification once.
      if (!listeners.contains(listener)) {
        listeners.addElement(listener);
      }
    } catch (NumberFormatException e) {
      throw e;
    }
  }

  @Override
  public void removeListener(AlarmListener listener) {
    try {
      // Removes one occurrence; a listener that is not registered is ignored.
      if (listeners.contains(listener)) {
        listeners.remove(listener);
      }
    } catch (NumberFormatException e) {
      throw e;
    }
  }

  @Override
  public Vector getItems() {
    // Returns the live cache, so changes made by the caller or by later rebuilds are visible on
    // both sides.
    return items;
  }

  @Override
  public void connect() {
    // Returns at once; the connection work runs on a new ConnectThread that receives this object.
    new ConnectThread(this).start();
  }

  @Override
  public void disconnect() {
    // Acts only while readOnly is set. It stops pinging, clears the flag and reports
    // onDisconnected, or reports onDisconnectError with code -1 if any step throws.
    if (readOnly) {
      try {
        updater.stopPinging();
        readOnly = false;
        for (int i = 0; i < listeners.size(); i++) {
          ((AlarmListener) listeners.elementAt(i)).onDisconnected();
        }
      } catch (Exception ee) {
        log.error(ee);
        for (int i = 0; i < listeners.size(); i++) {
          ((AlarmListener) listeners.elementAt(i)).onDisconnectError(-1, ee.toString());
        }
      }
    }
  }

  @Override
  public synchronized void startPing(int interval) {
    try {
      // The method is synchronized, and the ping thread is created only on the first call. Later
      // calls just change the interval of the existing thread.
      if (updater == null) {
        updater = new PingThread(this, client, interval);
      }
      updater.setInterval(interval);
    } catch (Exception ee) {
      log.error(ee);
    }
  }

  /**
   * Handle an alarm received from the server and pass it to the listeners.
   */
  @Override
  public String handleAlarm(Hashtable alarmData) {
    // Turns the received alarm table into an Alarm and passes it to every listener. Its String
    // return is the reply: entry 101 on success, or the exception text on failure.
    try {
      log.error(encodedStrings[99] + alarmData.toString());
      // A new formatter is built on every call, so concurrent calls never share one
      // SimpleDateFormat.
      SimpleDateFormat format = new SimpleDateFormat(encodedStrings[106]);
      String typeText = (String) alarmData.get(encodedStrings[94]);
      int type = -1;
      // The type text is matched, ignoring case, against four table entries and mapped to codes
      // 18, 17, 16 or 19. Unmatched text keeps -1.
      if (encodedStrings[90].equalsIgnoreCase(typeText)) {
        type = 18;
      } else if (encodedStrings[97].equalsIgnoreCase(typeText)) {
        type = 17;
      } else if (encodedStrings[104].equalsIgnoreCase(typeText)) {
        type = 16;
      } else if (encodedStrings[92].equalsIgnoreCase(typeText)) {
        type = 19;
      }
      // The number must be a decimal string. A missing or non-numeric value throws, and the method
      // returns that exception's text without notifying listeners.
      int number = Integer.parseInt((String) alarmData.get(encodedStrings[100]));
      String severityText = (String) alarmData.get(encodedStrings[93]);
      int severity = -1;
      // Severity is mapped to 1 or 2 by an if/else chain. The check for 3 is a separate if, so a
      // match there overrides the earlier result.
      if (encodedStrings[103].equalsIgnoreCase(severityText)) {
        severity = 1;
      } else if (encodedStrings[95].equalsIgnoreCase(severityText)) {
        severity = 2;
      }
      if (encodedStrings[91].equalsIgnoreCase(severityText)) {
        severity = 3;
      }
      String text = (String) alarmData.get(encodedStrings[105]);
      // The time value must be a Date. Any other type throws, and the alarm is not delivered.
      String time = format.format((Date) alarmData.get(encodedStrings[89]));
      String source = (String) alarmData.get(encodedStrings[96]);
      // Only type, number, severity, text, time and source come from the received table. All other
      // constructor arguments are fixed: -1, empty maps and lists, and table entries 102 and 98.
      Alarm alarm = new Alarm(type, number, severity, -1, -1, text, new AlarmDetails(), time,
          new HashMap(), new HashMap(), source, -1, -1, -1, -1, -1, -1, encodedStrings[102], -1,
          encodedStrings[98], -1, new ArrayList(), -1);
      Enumeration listenerList = listeners.elements();
      while (listenerList.hasMoreElements()) {
        ((AlarmListener) listenerList.nextElement()).onAlarm(alarm);
      }
    } catch (Exception ee) {
      // Errors are returned to the caller rather than thrown, so the remote side gets a text reply
      // either way.
      return ee.toString();
    }
    return encodedStrings[101];
  }

  /**
   * Sends the code as the only parameter. The reply is only logged, and failures are logged
   * without being reported to listeners.
   */
  public void sendCode(int code) {
    try {
      Vector params = new Vector();
      params.addElement(code);
      Object o = client.execute(encodedStrings[76], params);
      log.error(encodedStrings[75] + o.toString());
    } catch (XmlRpcException xml) {
      log.error(encodedStrings[74] + Integer.toString(xml.code) + encodedStrings[73], xml);
    } catch (Exception ee) {
      log.error(ee);
    }
  }

  /**
   * Writes the message to the debug log with the entry-166 prefix; nothing is sent to the server.
   */
  public void logMessage(String message) {
    log.debug(encodedStrings[166] + message);
  }

  // Fields for XmlRpc protocol
  Logger log = Logger.getLogger(this.getClass());
  /**
   * Default name, which setName can replace.
   */
  String name = encodedStrings[140];
  /**
   * Host and port are kept as strings. The port is parsed only in getLocalAddress.
   */
  String host = "";
  String port = "";

  // Fields for complex management
  private Vector items = new Vector();
  /**
   * This Vector is passed by reference to the callbacks and the polling thread, so they see later
   * additions and removals.
   */
  Vector listeners = new Vector();

  // Miscellaneous fields for client/server
  private WebServer server = null;
  XmlRpcClient client = null;
  private PollingThread poller = null;
  /**
   * Gates updateHost and setPort, and disconnect acts only while it is true. Within this class,
   * only disconnect changes it, setting it back to false; setReadOnly does not touch it.
   */
  boolean readOnly = false;
  /**
   * Created on the first startPing call and stopped by disconnect.
   */
  PingThread updater = null;
  String source = "";

  // Timeouts
  private static final int TIMEOUT_MS = 15000;

  // Integer number
  public static final int UNKNOWN_INT = -1;
  /**
   * These match the integer results of getAssetCount: -1 for a reply that is not a number and -2
   * for a failed request.
   */
  public static final int ERROR_INT = -2;

  // Float number
  public static final float UNKNOWN_FLOAT = -1.0F;
  /**
   * These match the float results of getTilt and setTilt, with the same meaning as the integer
   * pair.
   */
  public static final float ERROR_FLOAT = -2.0F;

  // String table
  private static final String[] encodedStrings;
  static {
    // The table holds 183 entries, in rows of ten plus three, and its index is what every request
    // name, key and log text in this class refers to.
    String[] encoded = new String[] {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", ""};
    // The length 183 covers every index used above, from 0 to 182.
    String[] decoded = new String[183];
    for (int index = 0; index < decoded.length; index++) {
      // Each entry is decoded once, at class load, so the methods read only plain strings at run
      // time.
      decoded[index] = decode(encoded[index]);
    }
    encodedStrings = decoded;
  }

  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int position = 0;
    // The first character is always processed, also for strings shorter than two characters
    do {
      // Each character is XORed with a mask chosen by its position. Applying the same masks a
      // second time restores the input, because XOR is its own inverse.
      chars[position] = (char) (chars[position] ^ mask(position));
      position++;
    } while (position < chars.length);
    // Interning makes equal decoded strings share one instance.
    return new String(chars).intern();
  }

  /**
   * The masks repeat every five positions; for example, position 7 gives 7 % 5 = 2 and therefore
   * mask 10.
   */
  private static int mask(int position) {
    switch (position % 5) {
      case 0:
        return 127;
      case 1:
        return 102;
      case 2:
        return 10;
      case 3:
        return 101;
      default:
        return 73;
    }
  }

}
