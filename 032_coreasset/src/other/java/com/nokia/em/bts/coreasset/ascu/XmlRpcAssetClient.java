/*
 * Talks to a remote asset and alarm service over XML-RPC. Each public operation packs its
 * arguments into Vectors and Hashtables and calls a remote method, named by an entry in the
 * strings table, through the shared XmlRpcClient. The reply becomes a return value or a set of
 * AssetListener callbacks. Most failures are caught and logged, then surface as defaults (an empty
 * string, an empty Vector, a sentinel number, Date(0)) or as failure callbacks to every registered
 * listener. A local cache of asset records is rebuilt from item lists by registerItems,
 * reportAlarms and refreshAll, updated by readValue, writeValue, getAssetsFor and refreshConfig,
 * and read by getAssets, findAsset and getAssetsList. startServer also runs an embedded WebServer
 * with this object as a handler, so the remote side can call public methods such as applyAlarm.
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

import com.nokia.em.bts.rp.master.alarm.AlarmDetails;
import com.nokia.em.bts.rp.master.alarm.AlarmRecord;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

public class XmlRpcAssetClient implements AscuService {
  /**
   * Integer sentinels: ERROR_CODE means a reply that is not an integer, UNKNOWN_CODE means no
   * usable reply; getErrorCode returns the same two numbers, written as literals.
   */
  public static final int   ERROR_CODE = -1;
  public static final int   UNKNOWN_CODE = -2;
  /**
   * Float counterparts used by readValue and writeValue: ERROR_VALUE after a
   * NumberFormatException, UNKNOWN_VALUE when the call failed in any other way.
   */
  public static final float ERROR_VALUE = -1.0F;
  public static final float UNKNOWN_VALUE = -2.0F;

  String name = strings[89];
  String host = "";
  String port = "";
  /**
   * Cache of AssetRecord objects. rebuildAssets and setAssets replace its contents; the per-item
   * updates find entries by item id.
   */
  private Vector assets;
  /**
   * Every callback loop in this class walks this Vector by index. addListener and startServer add
   * a listener only if it is not already present, so no listener is notified twice.
   */
  Vector listeners;
  /**
   * Created on the first startServer call and reused after that, so the port passed to later calls
   * does not move the listening socket.
   */
  private WebServer server = null;
  /**
   * One client shared by every remote call and handed to the Monitor, PollThread and callback
   * objects. It must be non-null before any remote call; otherwise each method's generic catch
   * only logs the resulting exception.
   */
  XmlRpcClient client = null;
  private PollThread poller = null;
  /**
   * While true, setHostIfIdle and setPortIfIdle ignore changes; disconnect acts only while it is
   * true.
   */
  boolean running = false;
  /**
   * Created by the first connect call and kept for later connects and for disconnect.
   */
  Monitor monitor = null;

  String uri = "";
  private static final int TIMEOUT_MS = 15000;
  Logger log = Logger.getLogger(getClass());
  private static final String[] strings;

  static {
    // Runs once at class load. Every log prefix, remote method name and map key used below is
    // taken from the resulting table by index, so an index must stay in step with its entry.
    String[] encoded = {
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
      "", "", ""
    };
    strings = new String[encoded.length];
    // Each entry is decoded independently and stored at the same index it had in the source array.
    for (int n = 0; n < encoded.length; n++) {
      strings[n] = decode(encoded[n]);
    }
  }

  // Each character is XOR-ed with a key that repeats every five characters.
  private static String decode(String value) {
    char[] chars = value.toCharArray();
    int pos = 0;
    do {
      int key;
      // The key depends only on the position modulo 5; position 7, for example, uses the case 2
      // key, just as position 2 does.
      switch (pos % 5) {
        case 0:
          key = 98;
          break;
        case 1:
          key = 17;
          break;
        case 2:
          key = 114;
          break;
        case 3:
          key = 62;
          break;
        default:
          key = 83;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ key);
      pos++;
    } while (pos < chars.length);
    // Interning makes equal decoded entries share one String instance.
    return new String(chars).intern();
  }

  public XmlRpcAssetClient() {
    // Empty host and port keep both fields at their "" defaults; this form also sets the URI field
    // to "".
    this("", "", "");
  }

  public XmlRpcAssetClient(String host, String port) {
    // The URI comes from the strings table rather than from the caller.
    this(host, port, strings[57]);
  }

  public XmlRpcAssetClient(String host, String port, String uri) {
    this.assets = new Vector();
    this.listeners = new Vector();

    // An empty host leaves the "" default in place; a null host throws NullPointerException here,
    // before any field is set.
    if (!host.equals("")) {
      this.host = host;
    }
    try {
      if (!port.equals("")) {
        this.port = port;
      }

    } catch (NumberFormatException fe) {
      throw fe;
    }
    try {
      // A null URI keeps the "" default rather than storing null.
      if (uri != null) {
        this.uri = uri;
      }

    } catch (NumberFormatException ex) {
      throw ex;
    }
  }

  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public String getName() {
    return name;
  }

  /**
   * The change is ignored while running is true, so the address in use cannot move under an active
   * connection; setHost has no such check.
   */
  public void setHostIfIdle(String host) {
    try {
      if (!this.running) {
        this.host = host;
      }

    } catch (NumberFormatException ex) {
      throw ex;
    }
  }

  public String getPort() {
      return port;
    }

  /**
   * Same rule as setHostIfIdle: the port changes only while not running.
   */
  public void setPortIfIdle(String port) {
    try {
      if (!this.running) {
        this.port = port;
      }

    } catch (NumberFormatException ex) {
      throw ex;
    }
  }

  void setClient(XmlRpcClient client) {
    this.client = client;
  }

  protected boolean isRunning() {
    return this.running;
  }

  /**
   * Calls onStarted on each listener in registration order.
   */
  protected void notifyStart() {
    for (int i = 0; i < this.listeners.size(); i++) {
      ( (AssetListener) this.listeners.elementAt(i)).onStarted();
    }
  }

  protected void notifyStop() {
    for (int i = 0; i < this.listeners.size(); i++) {
      ( (AssetListener) this.listeners.elementAt(i)).onStopped();
    }
  }

  /**
   * Reports an item list and its header to the remote side. It first tries registerItems and then
   * submitConfig; because of the short-circuit, submitConfig is skipped when registerItems fails.
   * If either step fails, a single combined call carrying both header and records is tried as a
   * fallback. Listeners then get exactly one outcome: onAlarmsReported, or onAlarmReportFailed
   * with code -1 and a text that depends on how the request ended.
   */
  private void reportAlarms(Hashtable header, Vector records) {
    boolean status = false;
    // the text passed to listeners on failure depends on how the request ended
    String failureText = strings[170];
    this.log.info(strings[163] + header);
    this.log.info(strings[171] + records);
    try {
      this.log.info(strings[173]);
      if (this.registerItems(records) && this.submitConfig(header)) {
        status = true;
      }
      else {
        this.log.warn(strings[165]);
        Vector args = new Vector();
        args.addElement(header);
        args.addElement(records);
          // Rebuilds the asset cache from the same records before the fallback call, so the cache
          // matches the list even if the fallback fails.
          rebuildAssets(records);
          this.log.info(strings[166] + args);
        Object response = this.client.execute(strings[172], args);
        this.log.info(strings[164] + response);
          // This comparison is case-sensitive, whereas registerItems and submitConfig compare
          // their replies without regard to case.
          if (response.toString().equals(strings[167])) {
            status = true;
          }
        else {
          status = false;
        }
      }
      // Reached only without an exception. The text set here goes to listeners only when the
      // remote reply was not accepted.
      failureText = strings[169];
    }
    catch (XmlRpcException e) {
      status = false;
      this.log.error(strings[168] + Integer.toString(e.code) + strings[161], e);
      failureText = strings[160];
    }
    catch (Exception e) {
      status = false;
      this.log.error(e);
      failureText = strings[162];
    }
    finally {
      // Runs after any exception too, so listeners are always told the outcome.
      if (status) {
        for (int i = 0; i < this.listeners.size(); i++) {
          ( (AssetListener) this.listeners.elementAt(i)).onAlarmsReported();
        }
      }
      else {
      for (int j = 0; j < this.listeners.size(); j++) {
        ( (AssetListener) this.listeners.elementAt(j)).onAlarmReportFailed( -1,
          failureText);
      }
      }
    }
  }

 /**
  * Rebuilds the asset cache before the remote call, so the cache reflects itemList even when
  * registration fails. Returns true only when the reply text matches the expected answer, ignoring
  * case. An XmlRpcException or any other exception, including a null client, yields false.
  */
 private boolean registerItems(Vector itemList) {
   this.log.info(XmlRpcAssetClient.strings[99]);
   Vector registerItemsParams = new Vector();
   registerItemsParams.addElement(itemList);
   rebuildAssets(itemList);
   boolean status = false;
   try {
     this.log.info(XmlRpcAssetClient.strings[102] + registerItemsParams);
     Object response = this.client.execute(XmlRpcAssetClient.strings[100],
                                           registerItemsParams);
     this.log.info(XmlRpcAssetClient.strings[104] + response);
     if (response.toString().equalsIgnoreCase(XmlRpcAssetClient.strings[98])) {
       status = true;
     }
     else {
       status = false;
       this.log.error(XmlRpcAssetClient.strings[97]);
     }
   }
   catch (XmlRpcException ex) {
     status = false;
     this.log.error(XmlRpcAssetClient.strings[103] + Integer.toString(ex.code) +
                    XmlRpcAssetClient.strings[101], ex);
   }
   catch (Exception e) {
     this.log.error(e);
   }
   return status;
 }

 /**
  * Sends the header on its own. A Hashtable reply counts as success unless it contains the fault
  * key checked by hasFault; any other reply must match the expected text, ignoring case. Every
  * exception yields false.
  */
 private boolean submitConfig(Hashtable header) {
   boolean status = false;
   this.log.info(strings[19]);
   Vector args = new Vector(10);
   args.addElement(header);
   try {
     this.log.info(strings[23] + args);
     Object response = this.client.execute(strings[26], args);
     this.log.info(strings[24] + response);
     if (response instanceof Hashtable) {
       status = !hasFault( (Hashtable) response);
     }
     else if (response.toString().equalsIgnoreCase(strings[25])) {
       status = true;
     }
     else {
       status = false;
       log.error(strings[21]);
     }
   }
   catch (XmlRpcException ex) {
     this.log.error(strings[22] + Integer.toString(ex.code) + strings[20], ex);
   }
   catch (Exception exception) {
     this.log.error(exception);
   }
   return status;
 }

  /**
   * Sends a config write asynchronously, with the arguments in the order header, body, records.
   * The caller's header table is modified in place: it is stamped with this machine's address
   * first. The remote result is delivered through NotifyCallback to the listeners. Only failures
   * raised before dispatch reach the catch, which reports onConfigWriteFailed with code -1.
   */
  private void sendAsyncUpdate(Hashtable header, Hashtable body,
                               Vector records) {
    Vector p = new Vector(10);
    try {
      String host = localHostAddress();
      header.put(strings[36], host);
      p.addElement(header);
      p.addElement(body);
      p.addElement(records);
      this.client.executeAsync(strings[35], p,
                               new NotifyCallback(this.listeners));
    }
    catch (Exception ex) {
      this.log.error(ex);
      for (int i = 0; i < this.listeners.size(); i++) {
        ( (AssetListener) this.listeners.elementAt(i)).onConfigWriteFailed( -1, ex.toString());
      }
    }
  }

  /**
   * Opens a TCP connection to host:port only to learn which local address routes to the server,
   * then closes it. Any failure, such as an empty or non-numeric port or an unreachable host,
   * falls back to InetAddress.getLocalHost. An UnknownHostException from that fallback propagates
   * to the caller.
   */
  private String localHostAddress() throws UnknownHostException {
    InetAddress ia = null;
    try {
      Socket s = new Socket(this.host, Integer.parseInt(this.port));
      ia = s.getLocalAddress();
      s.close();
    }
    catch (Exception e) {
      this.log.error(e);
      ia = InetAddress.getLocalHost();
    }
    return ia.getHostAddress();
  }

  /**
   * A reply counts as a fault only when it has the fault key; the value stored under that key is
   * not examined.
   */
  private boolean hasFault(Hashtable response) {
    return response.containsKey(strings[46]);
  }

  /**
   * For each reply entry, copies its name onto every cached asset whose label matches it, ignoring
   * case, so one entry can rename several assets. A null label matches nothing. Any error, such as
   * an entry that is not a Hashtable, stops the whole loop; the error is logged and entries
   * already applied stay applied.
   */
  private void updateAssets(Vector response) {
    try {
      for (Enumeration responses = response.elements();
           responses.hasMoreElements(); ) {
        Hashtable resp = (Hashtable) responses.nextElement();
        String label = (String) resp.get(strings[181]);
        String name = (String) resp.get(strings[182]);
        for (int i = 0; i < this.assets.size(); i++) {
          AssetRecord a = (AssetRecord) this.assets.get(i);
          try {
            if (a.getLabel().equalsIgnoreCase(label)) {
              a.setName(name);
            }
          }
          catch (Exception ex) {
            throw ex;
          }
        }
      }
    }
    catch (Exception ex) {
      this.log.error(ex);
    }
  }

  /**
   * Clears the cache first, then builds one AssetRecord per entry from its name, asset, label, two
   * integer ids and test fields. If an entry is missing an id, a NullPointerException from
   * intValue stops the loop, and the cache keeps only the records built before that entry.
   */
  private void rebuildAssets(Vector lruVector) {
    String name = "";
    String asset = "";
    String label = "";
    String test = "";
    this.assets.clear();
    try {
      for (int i = 0; i < lruVector.size(); i++) {
        name = (String) ( (Hashtable) lruVector.elementAt(i)).get(strings[56]);
        asset = (String) ( (Hashtable) lruVector.elementAt(i)).get(strings[53]);
        label = (String) ( (Hashtable) lruVector.elementAt(i)).get(strings[55]);
        Integer lruId =
            (Integer) ( (Hashtable) lruVector.elementAt(i)).get(strings[51]);
        Integer parentId =
            (Integer) ( (Hashtable) lruVector.elementAt(i)).get(strings[52]);
        test = (String) ( (Hashtable) lruVector.elementAt(i)).get(strings[54]);
        this.assets.addElement(new AssetRecord(name, asset, label,
                                               lruId.intValue(),
                                               parentId.intValue(), test));
      }

    }
    catch (Exception ex) {
      this.log.error(ex);
    }
  }

  @Override
  public void pushStatus(AlarmInfo header, AlarmList alarms) {
    try {
      if (header != null && alarms != null) {
        Hashtable alarmInfo = new Hashtable();
        Vector records = new Vector();
        try {
          alarmInfo.put(strings[146], header.getId());
          alarmInfo.put(strings[153], header.getName());
          alarmInfo.put(strings[144], header.getType());
          alarmInfo.put(strings[142], header.getVersion());
          alarmInfo.put(strings[147], header.getSerialNumber());
	  alarmInfo.put(strings[150], header.getLocation());
          for (int i = 0; i < alarms.size(); i++) {
            Alarm a = alarms.get(i);
            Hashtable alarmRecord = new Hashtable();
            alarmRecord.put(strings[143], a.getName());
            alarmRecord.put(strings[145], a.getAsset());
            alarmRecord.put(strings[154], a.getLabel());
            // Limits are sent as integers in tenths, truncated toward zero; a low limit of 12.34
            // becomes 123.
            alarmRecord.put(strings[149], (int) (a.getLowLimit() * 10.0F));
            alarmRecord.put(strings[148], (int) (a.getHighLimit() * 10.0F));
	    alarmRecord.put(strings[152], a.getTest());
            records.addElement(alarmRecord);
          }
          this.reportAlarms(alarmInfo, records);
        }
        catch (Exception e) {
          for (int i12 = 0; i12 < this.listeners.size(); i12++) {
            ( (AssetListener) this.listeners.elementAt(i12)).onAlarmReportFailed( -1,
              e.toString());
          }
        }
      }
      else {
        for (int i13 = 0; i13 < this.listeners.size(); i13++) {
          ( (AssetListener) this.listeners.elementAt(i13)).onAlarmReportFailed( -1,
            strings[151]);
        }
      }
    }
    catch (Exception e) {
      throw e;
    }
  }

  /**
   * Returns the remote Vector, or an empty Vector when the call fails or the reply is not a Vector
   * (the ClassCastException is caught and logged).
   */
  @Override
  public Vector fetchItems(String item) {
    Vector alarms = new Vector();
    Vector params = new Vector();
    params.addElement(item);
    try {
      alarms = (Vector) this.client.execute(strings[96], params);

    }
    catch (XmlRpcException ex) {
      this.log.error(strings[94] + Integer.toString(ex.code) +
                     strings[95], ex);
    }
    catch (Exception e) {
      this.log.error(e);
    }
    return alarms;

  }

  @Override
  public Vector listAssets() {
    Vector assets = new Vector();
    Vector params = new Vector();
    // The remote method receives a single empty-string argument, not an empty parameter list.
    params.addElement("");

    try {
      assets = (Vector) this.client.execute(strings[32], params);

    }
    catch (XmlRpcException ex) {
      this.log.error(strings[33] + Integer.toString(ex.code) +
                     strings[34], ex);
    }
    catch (Exception e) {
      this.log.error(e);
    }
    return assets;

  }

  @Override
  public String startServer(int port, AssetListener l) {
    if (!this.listeners.contains(l)) {
      this.listeners.addElement(l);
    }
    String s = "";
    Hashtable table = new Hashtable();
    table.put(strings[64], port);

    Vector params = new Vector();
    params.addElement(table);

    try {
      if (this.server == null) {
      this.server = new WebServer(port);
      // In paranoid mode the WebServer accepts only client addresses that were explicitly allowed.
      // acceptClient below adds the configured host's resolved address, and it does so on every
      // call.
      this.server.setParanoid(true);
      this.server.addHandler(strings[65], this);
      this.server.start();
      }
      this.server.acceptClient(InetAddress.getByName(this.host).getHostAddress());
      // Made only after the server is listening and the host is allowed, so any call the remote
      // side makes right away can be accepted.
      Object response = this.client.execute(strings[67], params);
      s = response.toString();
    }
    catch (XmlRpcException ex) {
      this.log.error(strings[66] + Integer.toString(ex.code) +
                     strings[63], ex);
      s = ex.toString();
    }
    catch (Exception e) {
      this.log.error(e);
      s = e.toString();
    }
    return s;

  }

  @Override
  public String getServerInfo() {
    String response = "";

    try {
      response = this.client.execute(strings[18], new Vector()).toString();

    }
    catch (XmlRpcException ex) {
      this.log.error(strings[17] + Integer.toString(ex.code) +
                     strings[16], ex);
    }
    catch (Exception e) {
      log.error(e);
    }
    return response;
  }

  @Override
  public void writeConfig(Header header, ConfigSnapshot snapshot) {
    try {
      if (header != null && snapshot != null) {
        Hashtable alarmBody = new Hashtable();
        Hashtable alarmHeader = new Hashtable();
        Vector records = new Vector();
        try {
          alarmBody.put(strings[86], snapshot.getName());
          alarmBody.put(strings[87], snapshot.getVersion());
          alarmHeader.put(strings[78], header.getId());
          alarmHeader.put(strings[80], header.getName());
          alarmHeader.put(strings[83], header.getType());
          alarmHeader.put(strings[85], header.getVersion());
          for (int i = 0; i < snapshot.size(); i++) {
            Record a = snapshot.get(i);
            Hashtable alarmRecord = new Hashtable();
            alarmRecord.put(strings[77], a.getName());
            alarmRecord.put(strings[82], a.getValue());
            alarmRecord.put(strings[84], a.getType());
            alarmRecord.put(strings[81], a.getUnit());
            alarmRecord.put(strings[76], a.getMaximum());
            alarmRecord.put(strings[88], a.getMinimum());
            records.addElement(alarmRecord);
          }
          this.sendAsyncUpdate(alarmHeader, alarmBody, records);
        }
        catch (Exception e) {
          for (int i14 = 0; i14 < this.listeners.size(); i14++) {
            ( (AssetListener) this.listeners.elementAt(i14)).onConfigWriteFailed( -1,
              e.toString());
          }
        }
      }
      else {
        for (int i15 = 0; i15 < this.listeners.size(); i15++) {
          ( (AssetListener) this.listeners.elementAt(i15)).onConfigWriteFailed( -1,
            strings[79]);
        }
      }
    }
    catch (Exception e) {
      throw e;
    }
  }

  @Override
  public Vector listAlarms() {
    Vector alarms = new Vector();
    try {
      alarms = (Vector) this.client.execute(strings[72], new Vector());
    }
    catch (XmlRpcException ex) {
      this.log.error(strings[74] + Integer.toString(ex.code) +
                     strings[75], ex);
    }
    catch (Exception e) {
      this.log.error(e);
    }
    this.log.debug(strings[73] + alarms);
    return alarms;
  }

  @Override
  public void subscribe(String type) {
    Vector p = new Vector();
    p.addElement(type);
    try {
      // The reply arrives asynchronously through a PollingCallback that is given the type, the
      // listeners and the client; this method returns at once. Only errors raised while
      // dispatching are logged.
      this.client.executeAsync(strings[159], p, new PollingCallback(type,
          this.listeners, this.client));
    }
    catch (Exception e) {
      this.log.error(e);
    }
  }

  @Override
  public String fetchValue(String item) {
    Vector params = new Vector();
    params.addElement(item);

    String value = "";
    try {
      Object response = this.client.execute(strings[105], params);
      value = response.toString();
    }
    catch (XmlRpcException ex) {
     this.log.error(strings[107] + Integer.toString(ex.code) +
                     strings[106], ex);
      for (int i = 0; i < this.listeners.size(); i++) {
        ( (AssetListener) this.listeners.elementAt(i)).onRequestFailed(ex.code,
            ex.toString());
      }
    }
    catch (Exception e) {
      log.error(e);
    }
    return value;
  }

  @Override
  public String getStatusText() {
    String response = "";
    try {
      response = this.client.execute(strings[175], new Vector()).toString();

    }
    catch (XmlRpcException ex) {
      this.log.error(strings[174] + Integer.toString(ex.code) +
                     strings[176], ex);
    }
    catch (Exception e) {
      this.log.error(e);
    }
    return response;
  }

  @Override
  public String getVersion() {
    String version = "";

    try {
      this.log.info(strings[15]);
      Object response = this.client.execute(strings[14], new Vector());
      version = response.toString();
      this.log.debug(strings[12] + version);

    }
    catch (XmlRpcException ex) {
      this.log.error(strings[13] + Integer.toString(ex.code), ex);
    }
    catch (Exception e) {
      this.log.error(e);
    }
    return version;
  }

  @Override
  public int getErrorCode() {
    int errorCode = -2;
    try {
      Object response = this.client.execute(strings[41], new Vector());
      int code = Integer.parseInt(response.toString());
      errorCode = code;
      }

    catch (XmlRpcException ex) {
      this.log.error(strings[45] + Integer.toString(ex.code) +
                       strings[43], ex);
    }
    catch (NumberFormatException fe) {
      this.log.error(strings[42], fe);
      errorCode = -1;
    }
    catch (Exception e) {
      this.log.error(strings[44], e);
    }
    return errorCode;
  }


  @Override
  public float readValue(String item) {
    Vector params = new Vector();
    params.addElement(item);
    float value = XmlRpcAssetClient.UNKNOWN_VALUE;
    try {
      Object response = this.client.execute(strings[91], params);
      // the server reports the value in tenths
      float newValue = Integer.parseInt(response.toString()) / 10F;
      value = newValue;
    }
    catch (XmlRpcException ex) {
      this.log.error(strings[93] + Integer.toString(ex.code) +
                     strings[92], ex);
    }
    catch (NumberFormatException fe) {
      this.log.error(strings[90]);
      value = ERROR_VALUE;

    }
    catch (Exception e) {
      this.log.error(e);
    }
    finally {
      // Runs even after a failure, so matching cached assets (item id compared without regard to
      // case) store the sentinel value as well as real readings.
      for (int i = 0; i < assets.size(); i++) {
        if (((AssetInfo) assets.elementAt(i)).getItemId()
            .equalsIgnoreCase(item)) {
          ( (AssetRecord) assets.elementAt(i)).setValue(value);
        }
      }
    }
    return value;
  }


 @Override
 public float writeValue(String item, float value) {
    Hashtable table = new Hashtable();
    table.put(strings[70], item);
    table.put(strings[71], (int) (value * 10.0F));
    Vector params = new Vector();
    params.addElement(table);

    float status1 = XmlRpcAssetClient.UNKNOWN_VALUE;
    try {
      this.client.executeAsync(strings[68], params,
                               new ValueCallback(item,
                                                 this.listeners,
                                                 this.client));
      status1 = value;

    }
    catch (NumberFormatException fe) {
      this.log.error(strings[69], fe);
      status1 = ERROR_VALUE;
    }
    catch (Exception e) {
      this.log.error(e);
    }
    finally{
      // Each cached asset whose item id matches, ignoring case, records the returned value; after
      // a failed dispatch that is UNKNOWN_VALUE.
      for (int i = 0; i < assets.size(); i++) {
        try {
          if (((AssetInfo) assets.elementAt(i)).getItemId()
              .equalsIgnoreCase(item)) {
            ( (AssetRecord) assets.elementAt(i)).setValue(status1);
          }
        }
        catch (NumberFormatException ex) {
          throw ex;
        }
      }
    }
    return status1;

  }

   @Override
   public Date getServerTime() {
     Date date = new Date(0);
     try {
     Object response=this.client.execute(strings[10],new Vector());
     this.log.info(strings[9]+response.toString());
     date=(Date)response;
     }
     catch (XmlRpcException ex) {
       this.log.error(strings[8]+Integer.toString(ex.code)+strings[11], ex);
       for(int i=0;i<this.listeners.size();i++){
         ((AssetListener)this.listeners.elementAt(i)).onRequestFailed(ex.code,ex.toString());
       }
     }
     catch (Exception e) {
       this.log.error(e);
     }
     return date;
   }

   @Override
   public String formatTime(Date dateTime) {
     Vector params = new Vector();
     params.addElement(dateTime);
     String time="";
     try {
     Object response = this.client.execute(strings[128], params);
     this.log.error(strings[130] + response.toString());
     time=response.toString();
     }
     catch (XmlRpcException ex) {
       this.log.error(strings[127]+ Integer.toString(ex.code) +strings[129],ex);
     }
     catch (Exception e) {
         log.error(e);
       }
     return time;
   }

   @Override
   public Vector getEvents(){
     Vector params = new Vector();
     Vector events = new Vector();
     try {
       Object response = this.client.execute(strings[50], params);
       this.log.error(strings[47] + response.toString());
       events=(Vector)response;
     }
     catch (XmlRpcException ex) {
       this.log.error(strings[49] + Integer.toString(ex.code) + strings[48], ex);
     }
     catch (Exception e) {
       log.error(e);
     }
     return events;
   }

  @Override
  public Vector fetchAssetsFor(String name) {
    Vector params = new Vector();
    params.addElement(name);
    Vector assets = new Vector();
    try {
      Object response = this.client.execute(strings[4], params);
      this.log.error(strings[6] + response.toString());
      assets = (Vector) response;

    }
    catch (XmlRpcException ex) {
      this.log.error(strings[7] + Integer.toString(ex.code) +
                     strings[5], ex);
      for (int i = 0; i < this.listeners.size(); i++) {
        ( (AssetListener) this.listeners.elementAt(i)).onAssetRequestFailed(ex.code,
            ex.toString());
      }
    }
    catch (Exception e) {
      this.log.error(e);
    }
    return assets;
  }

  @Override
  public void refreshConfig() {
    boolean status = false;
    String errorText = strings[138];
    Integer errorCode = new Integer( -1);
    Hashtable table = new Hashtable();
    Vector vector = new Vector();

    try {
      Object response = this.client.execute(strings[141], new Vector());
      this.log.debug(strings[140] + response.toString());
      table = (Hashtable) response;
      Object lruResponse = this.client.execute(strings[139], new Vector());
      this.log.debug(strings[136] + response.toString());
      vector = (Vector) lruResponse;
      this.updateAssets(vector);
      status = true;
    }
    catch (XmlRpcException ex) {
      status = false;
      errorText = ex.toString();
      errorCode = new Integer(ex.code);

      this.log.error(strings[137] + Integer.toString(ex.code) +
                     strings[135], ex);
    }
    catch (Exception e) {
      status = false;
      errorText = e.toString();
      errorCode = new Integer( -1);

      this.log.error(e);
    }

     finally {
      if (status) {
        for (int i = 0; i < this.listeners.size(); i++) {
          ( (AssetListener) this.listeners.elementAt(i)).onStatusSnapshot(new StatusSnapshot(table,
              vector));
        }

      }
      else {
      for (int j = 0; j < this.listeners.size(); j++) {
        ( (AssetListener) this.listeners.elementAt(j)).onStatusSnapshotFailed(errorCode.
            intValue(), errorText);
      }
    }
    }
  }

  @Override
  public void refreshAlarms() {
    boolean status = false;
    String errorText = strings[157];
    Integer errorCode = new Integer( -1);
    Hashtable alarm = new Hashtable();

    try {
      Object response = this.client.execute(strings[156], new Vector());
      this.log.error(strings[155] + response.toString());
      alarm = (Hashtable) response;
      status = true;
    }
    catch (XmlRpcException ex) {
      status = false;
      errorText = ex.toString();
      errorCode = new Integer(ex.code);

      this.log.error(strings[158] + Integer.toString(ex.code) + " ", ex);
    }
    catch (Exception e) {
      status = false;
      errorText = e.toString();
      errorCode = new Integer( -1);

      this.log.error(e);
    }

    finally {
      if (status) {
        for (int i = 0; i < this.listeners.size(); i++) {
          ( (AssetListener) this.listeners.elementAt(i)).onConfigSnapshot(new ConfigSnapshot(alarm));
        }

      }
      else {
      for (int j = 0; j < this.listeners.size(); j++) {
        ( (AssetListener) this.listeners.elementAt(j)).onConfigSnapshotFailed(errorCode.
            intValue(), errorText);
      }
    }
    }
  }


  @Override
  public String getMachineId(){
    String id="";
    Vector params = new Vector();
    try {
      Object response = this.client.execute(strings[177], params);
      this.log.error(strings[179] + response.toString());
      id=response.toString();
    }
    catch (XmlRpcException ex) {
      this.log.error(strings[178] + Integer.toString(ex.code) + strings[180], ex);
    }
    catch (Exception e) {
      log.error(e);
    }
    return id;
  }

 @Override
 public void startPolling(String item){
   try {
     if(poller != null){
       poller.shutdown();
     }
   }
   catch (NumberFormatException e) {
     throw e;
   }
   this.poller = new PollThread(item, listeners, client);
   this.poller.start();
 }

  @Override
  public void stopPolling(){
   try {
     if(poller != null){
       poller.shutdown();
     }
   }
   catch (NumberFormatException e) {
     throw e;
   }
 }

  @Override
  public Vector getAssetsFor(String name) {
    Vector params = new Vector();
    params.addElement(name);
    Vector assets = new Vector();
    try {
      Object response = this.client.execute(strings[2], params);
      this.log.error(strings[1] + response.toString());
      assets = (Vector) response;

    }
    catch (XmlRpcException ex) {
      this.log.error(strings[3] + Integer.toString(ex.code) +
                     strings[0], ex);
      for (int i = 0; i < this.listeners.size(); i++) {
        ( (AssetListener) this.listeners.elementAt(i)).onAssetRequestFailed(ex.code,
            ex.toString());
      }
    }
    catch (Exception e) {
      this.log.error(e);
    }
    finally {
      for (int i = 0; i < this.assets.size(); i++) {
        if (((AssetInfo) this.assets.elementAt(i)).getItemId()
            .equalsIgnoreCase(name)) {
          ( (AssetRecord) this.assets.elementAt(i)).setChildAssets(assets);
        }
      }
    }
    return assets;
  }



  @Override
  public void refreshAll() {
    boolean lruInfoStatus = false;
    boolean alarmsStatus = false;

    String errorText = strings[62];
    Integer errorCode = new Integer( -1);
    AlarmInfo alarmInfo = null;
    AlarmList alarmList = null;

    String LRUalarmMOName = strings[61];
    try {
      Hashtable response = this.fetchConfig();
      // A header counts as usable when it lacks the fault key. fetchConfig returns an empty table
      // after a generic exception, and that table passes this check.
      if (!this.hasFault(response)) {
        alarmInfo = new AlarmInfo(response);
        lruInfoStatus = true;
      }
      Vector alarmResponse = this.fetchStatus();
      if (!alarmResponse.isEmpty()) {
        this.rebuildAssets(alarmResponse);
        alarmList = new AlarmList(alarmResponse);
        alarmsStatus = true;
      }
      // Not reached if fetchConfig or fetchStatus failed earlier: both catch their own errors, so
      // failure shows up only as a fault table or an empty Vector. Listeners may therefore already
      // have received onRequestFailed from those helpers.
      if (!alarmsStatus && !lruInfoStatus) {
        Object LRUalarm = this.client.execute(LRUalarmMOName, new Vector());
        this.log.error(strings[58] + LRUalarm.toString());
        this.rebuildAssets( (Vector) ( (Vector) LRUalarm).elementAt(1));
        alarmInfo = new AlarmInfo( (Hashtable) ( (Vector) LRUalarm).elementAt(0));
        alarmList = new AlarmList( (Vector) ( (Vector) LRUalarm).elementAt(1));
        lruInfoStatus = true;
        alarmsStatus = true;
      }
    }
    catch (XmlRpcException ex) {
      // An exception after partial success clears both flags, so listeners get both failure
      // callbacks even for data that was fetched.
      errorText = ex.toString();
      errorCode = new Integer(ex.code);
      lruInfoStatus = false;
      alarmsStatus = false;
      this.log.error(strings[59] + Integer.toString(ex.code) +
                     strings[60], ex);
    }
    catch (Exception e) {
      errorText = e.toString();
      errorCode = new Integer( -1);
      lruInfoStatus = false;
      alarmsStatus = false;
      this.log.error(e);
    }
    finally {
      for (int i = 0; i < this.listeners.size(); i++) {
        if (lruInfoStatus) {
          ( (AssetListener) this.listeners.elementAt(i)).onAlarmInfo(alarmInfo);
        }
        else {
          ( (AssetListener) this.listeners.elementAt(i)).onAlarmInfoFailed(errorCode,
              errorText);
        }
        if (alarmsStatus) {
          ( (AssetListener) this.listeners.elementAt(i)).onAlarmList(alarmList);
        }
        else {
          ( (AssetListener) this.listeners.elementAt(i)).onAlarmListFailed(errorCode,
              errorText);
        }
      }
    }
  }

  /**
   * Returns the reply table, or an empty table when the call fails. On an XmlRpcException it also
   * notifies listeners with onRequestFailed and adds an entry with value 0 to the returned table.
   */
  private Hashtable fetchConfig(){
    Hashtable response = new Hashtable();
    try {
      Object alarmInfo = this.client.execute(strings[28],
                                             new Vector());
      this.log.error(strings[29] + alarmInfo.toString());
      response = (Hashtable) alarmInfo;
    }
    catch (XmlRpcException ex) {
      this.log.error(strings[30] + Integer.toString(ex.code) +
                     strings[27], ex);
    for (int i = 0; i < this.listeners.size(); i++) {
      ( (AssetListener) this.listeners.elementAt(i)).onRequestFailed(ex.code,
          ex.toString());
    }
    response.put(strings[31],0);
    }
    catch (Exception e) {
      log.error(e.toString());
    }
    return response;
  }

 /**
  * Returns the reply Vector, or an empty one on failure. refreshAll treats empty as failure. An
  * XmlRpcException is also forwarded to listeners as onRequestFailed.
  */
 private Vector fetchStatus(){
   Vector alarms = new Vector();
   try {
     Object alarmList = this.client.execute(strings[40], new Vector());
     this.log.error(strings[37] + alarmList.toString());
     alarms = (Vector) alarmList;
   }
   catch (XmlRpcException ex) {
     this.log.error(strings[38] + Integer.toString(ex.code) +
                    strings[39], ex);
     for (int i = 0; i < this.listeners.size(); i++) {
       ( (AssetListener) this.listeners.elementAt(i)).onRequestFailed(ex.code,
           ex.toString());
     }
   }
   catch (Exception e) {
     this.log.error(e);
   }
   return alarms;
 }



  @Override
  public Vector getAssets() {
    Vector assets = new Vector();

    for (Enumeration it = this.assets.elements();
         it.hasMoreElements(); ) {
      assets.addElement( ( (AssetRecord) it.nextElement()).toParams());
    }
    return assets;
  }

  public void setAssets(Vector ar) {
    // Replaces the cache with the caller's Vector itself, so later cache changes also appear in
    // that Vector. It must hold AssetRecord entries, because other methods cast to that type.
    this.assets = ar;
  }

  public void setEnabled(boolean isEnabled) {
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public AssetInfo findAsset(String item) {
    AssetInfo asset = null;
    for (Enumeration it = this.assets.elements();
         it.hasMoreElements(); ) {
      asset = (AssetInfo) it.nextElement();
      if (item.equals(asset.getItemId())) {
        return asset;
      }
    }
    return null;

  }

  @Override
  public void addListener(AssetListener al) {
    try {
      if (!this.listeners.contains(al)) {
        this.listeners.addElement(al);
      }

    }
    catch (NumberFormatException ex) {
      throw ex;
    }
  }

  @Override
  public void removeListener(AssetListener listener) {
    try {
      if (this.listeners.contains(listener)) {
        this.listeners.remove(listener);
      }

    }
    catch (NumberFormatException ex) {
      throw ex;
    }
  }

  @Override
  public Vector getAssetsList() {
    // Returns the live cache; the cache is cleared and refilled in place by rebuildAssets.
    return this.assets;
  }

  @Override
  public void start() {
    // Each call creates and starts a new ConnectTask bound to this client.
    ConnectTask job = new ConnectTask(this);
    job.start();
  }

  @Override
  public void disconnect() {
    // running is cleared only if halt returns normally. If halt throws, the state stays running
    // and listeners get onDisconnectFailed with code -1.
    if (this.running) {
      try {
        this.monitor.halt();
        this.running = false;
        for (int i = 0; i < this.listeners.size(); i++) {
          ( (AssetListener) this.listeners.elementAt(i)).onDisconnected();
        }
      }
      catch (Exception e) {
        this.log.error(e);
        for (int j = 0; j < this.listeners.size(); j++) {
          ( (AssetListener) this.listeners.elementAt(j)).onDisconnectFailed( -1,
                                                       e.toString());
        }
      }
    }
  }

  @Override
  public synchronized void connect(int timeout) {
    try {
      if (monitor == null) {
        monitor = new Monitor(this, client, timeout);
      }
      this.monitor.activate(timeout);
    }
    catch (Exception e) {
      this.log.error(e);
    }
  }

@Override
public String applyAlarm(Hashtable item){
  try{
  log.error(strings[114]+item.toString());
  SimpleDateFormat formatter = new SimpleDateFormat(strings[122]);

  // The severity text is mapped, ignoring case, to a level of 18, 17, 16 or 19; text that matches
  // none leaves the level at -1.
  int alarmLevel=-1;
  if(String.class.cast(item.get(strings[115])).equalsIgnoreCase(strings[112])){
    alarmLevel=18;
  }
  else if(String.class.cast(item.get(strings[115])).equalsIgnoreCase(strings[123])){
    alarmLevel=17;
  }
  else if(String.class.cast(item.get(strings[115])).equalsIgnoreCase(strings[118])){
    alarmLevel=16;
  }
  else if(String.class.cast(item.get(strings[115])).equalsIgnoreCase(strings[119])){
    alarmLevel=19;
  }

// A non-numeric id raises NumberFormatException here, which returns the exception text before any
// listener runs.
int alarmId=Integer.parseInt(String.class.cast(item.get(strings[121])));

 int alarmType=-1;
if(String.class.cast(item.get(strings[116])).equalsIgnoreCase(strings[113])){
 alarmType=1;
}
else if(String.class.cast(item.get(strings[116])).equalsIgnoreCase(strings[111])){
 alarmType=2;
}
// Checked on its own rather than as an else branch, so a match here sets the type to 3 regardless
// of the earlier checks; without any match the type stays -1.
if(String.class.cast(item.get(strings[116])).equalsIgnoreCase(strings[117])){
 alarmType=3;
}
  String sourceName= String.class.cast(item.get(strings[125]));
  // The time value must be a Date; it is turned into text with the pattern configured above.
  String timeOfAlarm= formatter.format(Date.class.cast(item.get(strings[120])));
  String alarmText = String.class.cast(item.get(strings[126]));


   // Fields the remote item does not supply are filled with -1, empty maps or lists, or fixed
   // texts from the strings table.
   AlarmRecord alarm=new AlarmRecord(alarmLevel, alarmId,alarmType,
                                     -1 , -1, sourceName,
                                      new AlarmDetails(),timeOfAlarm,new HashMap(),
                                       new HashMap(), alarmText, -1, -1, -1,
                                       -1, -1, -1, strings[109],-1, strings[124], -1, new ArrayList(), -1);
   Enumeration elements =listeners.elements();

   while (elements.hasMoreElements()) {
         AssetListener listener = (AssetListener)elements.nextElement();

         listener.onAlarm(alarm);
     }
   }
	catch(Exception e){
		return e.toString();
	}
  return strings[110];
}

/**
 * Sends the integer id as the only parameter. Failures are only logged; no listener is told.
 */
public void acknowledgeAlarm(int item){
  try {
    Vector itemList = new Vector();
    itemList.addElement(item);
    Object response = this.client.execute(strings[131], itemList);
    this.log.error(strings[133] + response.toString());
  }
  catch (XmlRpcException ex) {
    this.log.error(strings[134] + Integer.toString(ex.code) +
                   strings[132], ex);
  }

  catch (Exception e) {

   log.error(e);
  }

}
public void logDebug(String item){
  // Logs at debug level with a fixed prefix; no remote call is made.
  this.log.debug(strings[108]+item);
}
}
