/*
 * Acts as a client for a remote XML-RPC service and forwards what the service reports to
 * registered CoreAssetListener objects. Each public call packs its arguments into a Vector of
 * parameters and runs a remote method named by an entry of the strings table through rpcClient. It
 * then returns the reply, or passes it to listeners through paired success and failure callbacks.
 * Remote and local errors are caught and logged, so callers get fallback values (empty string,
 * empty Vector, -1 or -2, the epoch Date) instead of exceptions. A cache of ServerRecord objects
 * in items is rebuilt from registration and refresh replies and updated by later reads, writes and
 * item fetches. Every remote call uses rpcClient, so it must be set first; when it is null, the
 * generic Exception handlers turn the resulting NullPointerException into the fallback result.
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

import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmDetails;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import org.apache.log4j.Logger;
import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

public class CoreAssetClient implements CoreAssetApi {
    /**
     * These four values match the -1 and -2 literals that getResultCode, readValue and writeValue
     * return: -1 when the reply cannot be parsed as a number, and -2 when the call itself fails.
     */
    public static final int RESULT_PARSE_ERROR = -1;
    public static final int RESULT_FAILED = -2;
    public static final float VALUE_PARSE_ERROR = -1.0F;
    public static final float VALUE_FAILED = -2.0F;

    /**
     * Filled once by the static block and then only read by index. Entries serve as remote method
     * names (the first argument of execute), as keys in request and reply hashtables, and as log
     * and failure text.
     */
    private static final String[] strings;
    /**
     * Holds the cached records, which rebuildItems clears and refills. Elements are read back by
     * casting to ServerRecord or NamedItem, so anything placed here through setItems must satisfy
     * both casts.
     */
    private Vector items = new Vector();
    /**
     * The same Vector object is handed to the async callbacks, the poller and the heartbeat
     * constructor. Listeners are notified in index order, and a listener that throws stops the
     * loop for the ones after it.
     */
    Vector listeners = new Vector();
    /**
     * Created lazily by the first startServer call and reused afterwards.
     */
    private WebServer webServer = null;
    /**
     * Each remote call goes through this client, and its reference is also passed to callback and
     * poller objects when they are constructed.
     */
    XmlRpcClient rpcClient = null;
    String label = CoreAssetClient.strings[12];
    /**
     * startPolling shuts down the previous poller before replacing it.
     */
    private PollingThread poller = null;
    /**
     * While true, setHostLocked and setPort ignore new values. pauseHeartbeat acts only when this
     * is true and sets it back to false.
     */
    boolean paused = false;
    /**
     * Created lazily by startHeartbeat and reused on later calls, which only change its interval.
     */
    HeartbeatTask heartbeat = null;
    /**
     * host and port start empty and are kept empty when the constructors receive empty strings.
     * getLocalAddress later parses port as an int.
     */
    String host = "";
    String port = "";
    String path = "";
    Logger log = Logger.getLogger((Class) this.getClass());

    static {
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
        // Each string is stored XOR-encoded with a repeating five-value key.
        String[] decoded = new String[encoded.length];
        // Builds a parallel decoded array by applying the per-position key to each character of
        // every entry.
        for (int index = 0; index < encoded.length; ++index) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; ++position) {
                int key;
                // The key repeats every five characters: position 7 gives 7 % 5 = 2, so case 2
                // applies, and position 10 wraps back to case 0.
                switch (position % 5) {
                    case 0:
                        key = 86;
                        break;
                    case 1:
                        key = 21;
                        break;
                    case 2:
                        key = 5;
                        break;
                    case 3:
                        key = 105;
                        break;
                    default:
                        key = 50;
                        break;
                }
                // XOR with the same key is its own inverse, so this one step both encodes and
                // decodes a character.
                chars[position] = (char) (chars[position] ^ key);
            }
            // Interning makes equal texts share one String instance.
            decoded[index] = new String(chars).intern();
        }
        // The field is assigned only after every entry is processed, so no code sees a partly
        // filled table.
        strings = decoded;
    }
    
    /**
     * Passes empty strings, which the three-argument constructor treats as "keep the default" for
     * host and port. Path is non-null, so it is stored as the empty string.
     */
    public CoreAssetClient() {
        this("", "", "");
    }
    
    /**
     * Uses strings[101] as the path when none is given.
     */
    public CoreAssetClient(final String host, final String port) {
        this(host, port, CoreAssetClient.strings[101]);
    }
    
    /**
     * A null host or port throws NullPointerException from equals. A null path is allowed and
     * leaves path at its empty default.
     */
    public CoreAssetClient(final String host, final String port, final String path) {
        if (!host.equals("")) {
            this.host = host;
        }
        try {
            if (!port.equals("")) {
                this.port = port;
            }
        }
        catch (NumberFormatException ex) {
            throw ex;
        }
        try {
            if (path != null) {
                this.path = path;
            }
        }
        catch (NumberFormatException ex2) {
            throw ex2;
        }
    }
    
    public String getHost() {
        return this.host;
    }
    
    /**
     * Unlike setHostLocked, this assigns even while paused.
     */
    public void setHost(final String host) {
        this.host = host;
    }
    
    public String getLabel() {
        return this.label;
    }
    
    /**
     * Ignores the new host while paused is true. Outside a pause it behaves like setHost.
     */
    public void setHostLocked(final String host) {
        try {
            if (!this.paused) {
                this.host = host;
            }
        }
        catch (NumberFormatException ex) {
            throw ex;
        }
    }
    
    public String getPort() {
        return this.port;
    }
    
    /**
     * Ignores the new port while paused is true. No numeric check is made here; a non-numeric port
     * only fails later, when getLocalAddress parses it and falls back to the local host address.
     */
    public void setPort(final String port) {
        try {
            if (!this.paused) {
                this.port = port;
            }
        }
        catch (NumberFormatException ex) {
            throw ex;
        }
    }
    
    protected boolean isPaused() {
        return this.paused;
    }
    
    /**
     * Called in registration order with no error handling, so an exception from one listener
     * propagates to the caller and the rest are skipped.
     */
    protected void notifyListenersStarted() {
        for (int n = 0; n < this.listeners.size(); ++n) {
            ((CoreAssetListener)this.listeners.elementAt(n)).onStarted();
        }
    }
    
    protected void notifyListenersStopped() {
        for (int n = 0; n < this.listeners.size(); ++n) {
            ((CoreAssetListener)this.listeners.elementAt(n)).onStopped();
        }
    }
    
    /**
     * Registers in two steps: verifyConnection sends the item list, then setItemsAvailable sends
     * the device table. If either step fails, a single combined call carries both. The finally
     * block then tells every listener onRegistered or onRegistrationFailed(-1, message), so
     * exactly one of the two outcomes is reported per call.
     */
    private void sendRegistration(final Hashtable hashtable, final Vector vector) {
        this.log.info(String.valueOf(String.valueOf(CoreAssetClient.strings[82])).concat(String.valueOf(String.valueOf(hashtable))));
        this.log.info(String.valueOf(String.valueOf(CoreAssetClient.strings[79])).concat(String.valueOf(String.valueOf(vector))));
        boolean b = false;
        // each way out of the request reports its own failure text
        String failureMessage = CoreAssetClient.strings[83];
        try {
            this.log.info(CoreAssetClient.strings[81]);
            // The && short-circuits: if verifyConnection returns false, setItemsAvailable is not
            // called, and the combined call follows directly.
            if (this.verifyConnection(vector) && this.setItemsAvailable(hashtable)) {
                b = true;
            }
            else {
                this.log.warn(CoreAssetClient.strings[87]);
                final Vector vector2 = new Vector();
                vector2.addElement(hashtable);
                vector2.addElement(vector);
                // The cache is rebuilt from the same item vector before the combined call, so
                // items reflects what is being registered whether or not the call succeeds.
                this.rebuildItems(vector);
                this.log.info(String.valueOf(String.valueOf(CoreAssetClient.strings[86])).concat(String.valueOf(String.valueOf(vector2))));
                // The combined call takes two parameters in a fixed order: the device table first,
                // then the item vector.
                final Object execute = this.rpcClient.execute(CoreAssetClient.strings[88], vector2);
                this.log.info(String.valueOf(String.valueOf(CoreAssetClient.strings[85])).concat(String.valueOf(String.valueOf(execute))));
                // A null reply makes toString throw NullPointerException. The generic handler
                // catches it and reports registration failure with strings[76].
                if (execute.toString().equals(CoreAssetClient.strings[80])) {
                    b = true;
                }
            }
            // This step runs only when neither path threw, whatever the value of b.
            failureMessage = CoreAssetClient.strings[78];
        }
        catch (XmlRpcException ex) {
            b = false;
            failureMessage = CoreAssetClient.strings[84];
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[77])).concat(String.valueOf(String.valueOf(Integer.toString(ex.code)))) + CoreAssetClient.strings[75], (Throwable)ex);
        }
        catch (Exception ex2) {
            b = false;
            failureMessage = CoreAssetClient.strings[76];
            this.log.error(ex2);
        }
        finally {
            if (b) {
                for (int n = 0; n < this.listeners.size(); ++n) {
                    ((CoreAssetListener)this.listeners.elementAt(n)).onRegistered();
                }
            }
            else {
                for (int n2 = 0; n2 < this.listeners.size(); ++n2) {
                    ((CoreAssetListener)this.listeners.elementAt(n2)).onRegistrationFailed(-1, failureMessage);
                }
            }
        }
    }
    
    /**
     * Sends the whole item vector as one parameter. It returns true only when the reply text
     * equals strings[179] ignoring case; a fault, any other exception or a different reply gives
     * false.
     */
    private boolean verifyConnection(final Vector vector) {
        this.log.info(CoreAssetClient.strings[180]);
        final Vector vector2 = new Vector();
        vector2.addElement(vector);
        // The cache is rebuilt before the call, so it matches the vector even when the call then
        // fails.
        this.rebuildItems(vector);
        boolean b = false;
        try {
            this.log.info(String.valueOf(String.valueOf(CoreAssetClient.strings[182])).concat(String.valueOf(String.valueOf(vector2))));
            final Object execute = this.rpcClient.execute(CoreAssetClient.strings[175], vector2);
            this.log.info(String.valueOf(String.valueOf(CoreAssetClient.strings[177])).concat(String.valueOf(String.valueOf(execute))));
            if (execute.toString().equalsIgnoreCase(CoreAssetClient.strings[179])) {
                b = true;
            }
            else {
                b = false;
                this.log.error(CoreAssetClient.strings[178]);
            }
        }
        catch (XmlRpcException ex) {
            b = false;
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[176])).concat(String.valueOf(String.valueOf(Integer.toString(ex.code)))) + CoreAssetClient.strings[181], (Throwable)ex);
        }
        catch (Exception ex2) {
            this.log.error(ex2);
        }
        return b;
    }
    
    /**
     * Sends the device table as one parameter and reports whether the server accepted it. Any
     * exception leaves the result false.
     */
    private boolean setItemsAvailable(final Hashtable value) {
        boolean equalsIgnoreCase = false;
        this.log.info(CoreAssetClient.strings[135]);
        final Vector vector = new Vector(10);
        vector.addElement(value);
        try {
            this.log.info(String.valueOf(String.valueOf(CoreAssetClient.strings[134])).concat(String.valueOf(String.valueOf(vector))));
            final Object execute = this.rpcClient.execute(CoreAssetClient.strings[132], vector);
            this.log.info(String.valueOf(String.valueOf(CoreAssetClient.strings[130])).concat(String.valueOf(String.valueOf(execute))));
            // A Hashtable reply counts as success only when it lacks the error key checked by
            // hasErrorField. Any other reply is compared as text with strings[131], ignoring case.
            if (execute instanceof Hashtable) {
                equalsIgnoreCase = !this.hasErrorField((Hashtable)execute);
            }
            else if (execute.toString().equalsIgnoreCase(CoreAssetClient.strings[131])) {
                equalsIgnoreCase = true;
            }
            else {
                equalsIgnoreCase = false;
                this.log.error(CoreAssetClient.strings[136]);
            }
        }
        catch (XmlRpcException ex2) {
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[129])).concat(String.valueOf(String.valueOf(Integer.toString(ex2.code)))) + CoreAssetClient.strings[133], (Throwable)ex2);
        }
        catch (Exception ex) {
            this.log.error(ex);
        }
        return equalsIgnoreCase;
    }
    
    /**
     * Sends the config header, the batch table and the item list as three parameters, in that
     * order, without waiting for the reply. The outcome reaches listeners through EventCallback.
     * Failures before dispatch, including an address lookup error, become onConfigFailed(-1,
     * text).
     */
    private void sendAsyncUpdate(final Hashtable value, final Hashtable value2, final Vector value3) {
        final Vector vector = new Vector(10);
        try {
            final String localAddress = this.getLocalAddress();
            // Writes the local address into the caller's header table before it is sent, so that
            // table is changed as a side effect.
            value.put(CoreAssetClient.strings[69], localAddress);
            vector.addElement(value);
            vector.addElement(value2);
            vector.addElement(value3);
            // The EventCallback receives the current listeners Vector and rpcClient.
            this.rpcClient.executeAsync(CoreAssetClient.strings[70], vector, new EventCallback(this.listeners, this.rpcClient));
        }
        catch (Exception ex) {
            this.log.error(ex);
            for (int n = 0; n < this.listeners.size(); ++n) {
                ((CoreAssetListener)this.listeners.elementAt(n)).onConfigFailed(-1, ex.toString());
            }
        }
    }
    
    /**
     * Opens a TCP connection to host:port only to learn which local address the system uses to
     * reach it, then closes it. If that fails, for example because an empty port makes parseInt
     * throw, it falls back to InetAddress.getLocalHost. That fallback can itself throw
     * UnknownHostException to the caller.
     */
    private String getLocalAddress() throws UnknownHostException {
        InetAddress inetAddress = null;
        try {
            final Socket socket = new Socket(this.host, Integer.parseInt(this.port));
            inetAddress = socket.getLocalAddress();
            socket.close();
        }
        catch (Exception ex) {
            this.log.error(ex);
            inetAddress = InetAddress.getLocalHost();
        }
        return inetAddress.getHostAddress();
    }
    
    /**
     * Only the presence of the key strings[68] matters; its value is never read.
     */
    private boolean hasErrorField(final Hashtable hashtable) {
        return hashtable.containsKey(CoreAssetClient.strings[68]);
    }
    
    /**
     * Each reply element must be a Hashtable holding a name under strings[124] and a progress
     * value under strings[123]. Every cached record whose name matches, ignoring case, gets that
     * progress. An element that fails the cast stops processing of the remaining elements; the
     * error is logged, not passed on.
     */
    private void updateItemValues(final Vector vector) {
        try {
            final Enumeration elements = vector.elements();
            while (elements.hasMoreElements()) {
                // A non-Hashtable element throws ClassCastException here, which ends the whole
                // update.
                final Hashtable hashtable = (Hashtable)elements.nextElement();
                final String s = (String)hashtable.get(CoreAssetClient.strings[124]);
                final String s2 = (String)hashtable.get(CoreAssetClient.strings[123]);
                for (int n = 0; n < this.items.size(); ++n) {
                    final ServerRecord serverRecord = (ServerRecord)this.items.get(n);
                    try {
                        // A null name in the reply never matches, because equalsIgnoreCase(null)
                        // returns false.
                        if (serverRecord.getName().equalsIgnoreCase(s)) {
                            serverRecord.setProgress(s2);
                        }
                    }
                    catch (Exception ex) {
                        throw ex;
                    }
                }
            }
        }
        catch (Exception ex2) {
            this.log.error(ex2);
        }
    }
    
    /**
     * Replaces the cache with one ServerRecord per reply entry. Each entry must be a Hashtable
     * with String values under four keys and Integer values under strings[144] and strings[148].
     */
    private void rebuildItems(final Vector vector) {
        String objectId = "";
        String name = "";
        String typeString = "";
        String s = "";
        // Clearing happens before parsing, so a failure part-way leaves only the entries read
        // before it. With three entries where the second lacks strings[144], the cache ends with
        // one record.
        this.items.clear();
        try {
            for (int n = 0; n < vector.size(); ++n) {
                objectId = (String)((Hashtable)vector.elementAt(n)).get(CoreAssetClient.strings[147]);
                name = (String)((Hashtable)vector.elementAt(n)).get(CoreAssetClient.strings[145]);
                typeString = (String)((Hashtable)vector.elementAt(n)).get(CoreAssetClient.strings[146]);
                // A missing or non-Integer value throws here, through unboxing a null or a failed
                // cast, which ends the rebuild.
                final int intValue = ((Integer)((Hashtable)vector.elementAt(n)).get(CoreAssetClient.strings[144])).intValue();
                final int intValue2 = ((Integer)((Hashtable)vector.elementAt(n)).get(CoreAssetClient.strings[148])).intValue();
                s = (String)((Hashtable)vector.elementAt(n)).get(CoreAssetClient.strings[149]);
                this.items.addElement(new ServerRecord(objectId, name, typeString, intValue, intValue2, s));
            }
        }
        catch (Exception ex) {
            this.log.error(ex);
        }
    }
    
    /**
     * Builds the device table and one table per item, then hands both to sendRegistration. Null
     * arguments or an error while building go straight to onRegistrationFailed(-1, ...).
     */
    @Override
    public void reportSnapshot(final DeviceInfo deviceInfo, final ItemList list) {
        // When either argument is null, no remote call is made and listeners receive strings[32]
        // as the failure text.
        if (deviceInfo != null && list != null) {
            try {
                final Hashtable hashtable = new Hashtable();
                hashtable.put(CoreAssetClient.strings[41], deviceInfo.getId());
                hashtable.put(CoreAssetClient.strings[38], deviceInfo.getName());
                hashtable.put(CoreAssetClient.strings[39], deviceInfo.getType());
                hashtable.put(CoreAssetClient.strings[40], deviceInfo.getVersion());
                hashtable.put(CoreAssetClient.strings[35], deviceInfo.getAddress());
                hashtable.put(CoreAssetClient.strings[33], deviceInfo.getState());
                final Vector vector = new Vector();
                for (int n = 0; n < list.size(); ++n) {
                    final RuntimeFlags a = list.get(n);
                    final Hashtable hashtable2 = new Hashtable();
                    hashtable2.put(CoreAssetClient.strings[34], a.getId());
                    hashtable2.put(CoreAssetClient.strings[37], a.getName());
                    hashtable2.put(CoreAssetClient.strings[30], a.getType());
                    // Value and threshold are sent as tenths truncated to int: 23.47 becomes 234.7
                    // and then 234, and -0.05 becomes -0.5 and then 0.
                    hashtable2.put(CoreAssetClient.strings[36], (int)(10.0f * a.getValue()));
                    hashtable2.put(CoreAssetClient.strings[31], (int)(10.0f * a.getThreshold()));
                    hashtable2.put(CoreAssetClient.strings[29], a.getUnit());
                    vector.addElement(hashtable2);
                }
                // sendRegistration handles its own remote errors. This catch therefore sees
                // failures while building the tables, such as Hashtable rejecting a null value,
                // and exceptions thrown by listeners inside sendRegistration.
                this.sendRegistration(hashtable, vector);
            }
            catch (Exception ex) {
                for (int n2 = 0; n2 < this.listeners.size(); ++n2) {
                    ((CoreAssetListener)this.listeners.elementAt(n2)).onRegistrationFailed(-1, ex.toString());
                }
            }
            return;
        }
        for (int n3 = 0; n3 < this.listeners.size(); ++n3) {
            ((CoreAssetListener)this.listeners.elementAt(n3)).onRegistrationFailed(-1, CoreAssetClient.strings[32]);
        }
    }
    
    /**
     * Sends the name as the only parameter. An empty Vector is returned on a fault, on any other
     * exception, or when the reply is not a Vector.
     */
    @Override
    public Vector fetchByName(final String value) {
        final Vector<String> vector = new Vector<String>();
        vector.addElement(value);
        Vector vector2 = new Vector();
        try {
            vector2 = (Vector)this.rpcClient.execute(CoreAssetClient.strings[108], vector);
        }
        catch (XmlRpcException ex) {
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[106])).concat(String.valueOf(String.valueOf(Integer.toString(ex.code)))) + CoreAssetClient.strings[107], (Throwable)ex);
        }
        catch (Exception ex2) {
            this.log.error(ex2);
        }
        return vector2;
    }
    
    @Override
    public Vector fetchAll() {
        final Vector<String> vector = new Vector<String>();
        vector.addElement("");
        Vector vector2 = new Vector();
        try {
            vector2 = (Vector)this.rpcClient.execute(CoreAssetClient.strings[5], vector);
        }
        catch (XmlRpcException ex2) {
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[6])).concat(String.valueOf(String.valueOf(Integer.toString(ex2.code)))) + CoreAssetClient.strings[4], (Throwable)ex2);
        }
        catch (Exception ex) {
            this.log.error(ex);
        }
        return vector2;
    }
    
    @Override
    public String startServer(final int n, final CoreAssetListener coreAssetListener) {
        if (!this.listeners.contains(coreAssetListener)) {
            this.listeners.addElement(coreAssetListener);
        }
        final Hashtable<String, Integer> hashtable = new Hashtable<String, Integer>();
        hashtable.put(CoreAssetClient.strings[46], n);
        final Vector<Hashtable<String, Integer>> vector = new Vector<Hashtable<String, Integer>>();
        vector.addElement(hashtable);
        String s;
        try {
            // The server is created only once. A later call with a different n keeps the first
            // server but still sends the new n to the remote side.
            if (this.webServer == null) {
                this.webServer = new WebServer(n);
                this.webServer.addHandler(CoreAssetClient.strings[49], this);
            }
            // After the handler is registered, incoming XML-RPC calls under that name reach this
            // object's public methods, such as createAlarm.
            s = this.rpcClient.execute(CoreAssetClient.strings[45], vector).toString();
        }
        catch (XmlRpcException ex) {
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[47])).concat(String.valueOf(String.valueOf(Integer.toString(ex.code)))) + CoreAssetClient.strings[48], (Throwable)ex);
            s = ex.toString();
        }
        catch (Exception ex2) {
            this.log.error(ex2);
            s = ex2.toString();
        }
        return s;
    }
    
    @Override
    public String getServerInfo() {
        String s = "";
        try {
            s = this.rpcClient.execute(CoreAssetClient.strings[28], new Vector()).toString();
        }
        catch (XmlRpcException ex) {
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[26])).concat(String.valueOf(String.valueOf(Integer.toString(ex.code)))) + CoreAssetClient.strings[27], (Throwable)ex);
        }
        catch (Exception ex2) {
            this.log.error(ex2);
        }
        return s;
    }
    
    @Override
    public void sendConfig(final ConfigHeader configHeader, final AlarmBatch alarmBatch) {
        if (configHeader != null && alarmBatch != null) {
            try {
                final Hashtable hashtable = new Hashtable();
                final Hashtable hashtable2 = new Hashtable();
                final Vector vector = new Vector();
                // Hashtable rejects null keys and values, so a null getter result throws and ends
                // in onConfigFailed with the exception text.
                hashtable2.put(CoreAssetClient.strings[15], alarmBatch.getId());
                hashtable2.put(CoreAssetClient.strings[17], alarmBatch.getName());
                hashtable.put(CoreAssetClient.strings[21], configHeader.getId());
                hashtable.put(CoreAssetClient.strings[22], configHeader.getName());
                hashtable.put(CoreAssetClient.strings[16], configHeader.getType());
                hashtable.put(CoreAssetClient.strings[19], configHeader.getVersion());
                for (int n = 0; n < alarmBatch.size(); ++n) {
                    final ConfigItem a = alarmBatch.get(n);
                    final Hashtable hashtable3 = new Hashtable();
                    hashtable3.put(CoreAssetClient.strings[20], a.getId());
                    hashtable3.put(CoreAssetClient.strings[13], a.getType());
                    hashtable3.put(CoreAssetClient.strings[25], a.getName());
                    hashtable3.put(CoreAssetClient.strings[23], a.getValue());
                    hashtable3.put(CoreAssetClient.strings[24], a.getMaximum());
                    hashtable3.put(CoreAssetClient.strings[18], a.getMinimum());
                    vector.addElement(hashtable3);
                }
                this.sendAsyncUpdate(hashtable, hashtable2, vector);
            }
            catch (Exception ex) {
                for (int n2 = 0; n2 < this.listeners.size(); ++n2) {
                    ((CoreAssetListener)this.listeners.elementAt(n2)).onConfigFailed(-1, ex.toString());
                }
            }
            return;
        }
        // When either argument is null, no request is made and listeners get onConfigFailed(-1,
        // strings[14]).
        for (int n3 = 0; n3 < this.listeners.size(); ++n3) {
            ((CoreAssetListener)this.listeners.elementAt(n3)).onConfigFailed(-1, CoreAssetClient.strings[14]);
        }
    }
    
    @Override
    public Vector listAlarms() {
        Vector vector = new Vector();
        try {
            vector = (Vector)this.rpcClient.execute(CoreAssetClient.strings[8], new Vector());
        }
        catch (XmlRpcException ex) {
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[10])).concat(String.valueOf(String.valueOf(Integer.toString(ex.code)))) + CoreAssetClient.strings[9], (Throwable)ex);
        }
        catch (Exception ex2) {
            this.log.error(ex2);
        }
        // The result is logged even after a failure, in which case it shows the empty fallback.
        this.log.debug(String.valueOf(String.valueOf(CoreAssetClient.strings[11])).concat(String.valueOf(String.valueOf(vector))));
        return vector;
    }
    
    @Override
    public void subscribe(final String s) {
        final Vector vector = new Vector();
        vector.addElement((Object)s);
        try {
            this.rpcClient.executeAsync(CoreAssetClient.strings[122], vector, new RetryingRpcCallback(s, this.listeners, this.rpcClient));
        }
        catch (Exception ex2) {
            this.log.error(ex2);
        }
    }
    
    @Override
    public String fetchValue(final String s) {
        final Vector<String> vector = new Vector<String>();
        vector.addElement(s);
        String s2 = "";
        try {
            s2 = this.rpcClient.execute(CoreAssetClient.strings[44], vector).toString();
        }
        catch (XmlRpcException ex2) {
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[42])).concat(String.valueOf(String.valueOf(Integer.toString(ex2.code)))) + CoreAssetClient.strings[43], (Throwable)ex2);
            for (int n = 0; n < this.listeners.size(); ++n) {
                ((CoreAssetListener)this.listeners.elementAt(n)).onRequestFailed(ex2.code, ex2.toString());
            }
        }
        catch (Exception ex) {
            this.log.error(ex);
        }
        return s2;
    }
    
    @Override
    public String getVersion() {
        String s = "";
        try {
            s = this.rpcClient.execute(CoreAssetClient.strings[90], new Vector()).toString();
        }
        catch (XmlRpcException ex) {
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[91])).concat(String.valueOf(String.valueOf(Integer.toString(ex.code)))) + CoreAssetClient.strings[89], (Throwable)ex);
        }
        catch (Exception ex2) {
            this.log.error(ex2);
        }
        return s;
    }
    
    @Override
    public String getStatusText() {
        String s = "";
        try {
            this.log.info(CoreAssetClient.strings[125]);
            s = this.rpcClient.execute(CoreAssetClient.strings[127], new Vector()).toString();
            this.log.debug(String.valueOf(String.valueOf(CoreAssetClient.strings[126])).concat(String.valueOf(String.valueOf(s))));
        }
        catch (XmlRpcException ex) {
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[128])).concat(String.valueOf(String.valueOf(Integer.toString(ex.code)))), (Throwable)ex);
        }
        catch (Exception ex2) {
            this.log.error(ex2);
        }
        return s;
    }
    
    @Override
    public int getResultCode() {
        int n = -2;
        try {
            // Both the call and the parse happen in this one statement, so a NumberFormatException
            // can only come from the reply's text.
            n = Integer.parseInt(this.rpcClient.execute(CoreAssetClient.strings[109], new Vector()).toString());
        }
        catch (XmlRpcException ex) {
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[112])).concat(String.valueOf(String.valueOf(Integer.toString(ex.code)))) + CoreAssetClient.strings[111], (Throwable)ex);
        }
        catch (NumberFormatException ex2) {
            this.log.error(CoreAssetClient.strings[110], (Throwable)ex2);
            n = -1;
        }
        catch (Exception ex3) {
            this.log.error(CoreAssetClient.strings[113], (Throwable)ex3);
        }
        return n;
    }
    
    @Override
    public float readValue(final String value) {
        final Vector<String> vector = new Vector<String>();
        vector.addElement(value);
        float n = -2.0f;
        try {
            // Integer.parseInt rejects decimal text, so a reply such as "23.5" gives -1 rather
            // than being read as a float.
            n = Integer.parseInt(this.rpcClient.execute(CoreAssetClient.strings[156], vector).toString()) / 10.0f;
        }
        catch (XmlRpcException ex2) {
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[154])).concat(String.valueOf(String.valueOf(Integer.toString(ex2.code)))) + CoreAssetClient.strings[157], (Throwable)ex2);
        }
        catch (NumberFormatException ex) {
            this.log.error(CoreAssetClient.strings[155]);
            n = -1.0f;
        }
        catch (Exception ex3) {
            this.log.error(ex3);
            n = -2.0f;
        }
        finally {
            // The finally block runs after success and failure alike, so matching cached records
            // can receive -1 or -2 as their value. Records are matched by id, ignoring case.
            for (int i = 0; i < this.items.size(); ++i) {
                if (((NamedItem)this.items.elementAt(i)).getId().equalsIgnoreCase(value)) {
                    ((ServerRecord)this.items.elementAt(i)).setValue(n);
                }
            }
        }
        return n;
    }
    
    @Override
    public float writeValue(final String value, final float n) {
        final Hashtable hashtable = new Hashtable();
        hashtable.put(CoreAssetClient.strings[103], value);
        // The value is scaled and truncated toward zero: 2.57 becomes 25.7 and is sent as 25, and
        // -2.57 is sent as -25.
        hashtable.put(CoreAssetClient.strings[102], (int)(n * 10.0f));
        final Vector vector = new Vector();
        vector.addElement(hashtable);
        float n2 = -2.0f;
        try {
            this.rpcClient.executeAsync(CoreAssetClient.strings[105], vector, new ValueCallback(value, this.listeners, this.rpcClient));
            // The return value is the value the caller asked for, not one confirmed by the server.
            // It is set only once dispatch has not thrown; otherwise -2 remains.
            n2 = n;
        }
        catch (NumberFormatException ex) {
            this.log.error(CoreAssetClient.strings[104], (Throwable)ex);
            n2 = -1.0f;
        }
        catch (Exception ex2) {
            this.log.error(ex2);
        }
        finally {
            // Cached records with a matching id, ignoring case, take the returned value, including
            // -2 when dispatch failed.
            for (int i = 0; i < this.items.size(); ++i) {
                if (((NamedItem)this.items.elementAt(i)).getId().equalsIgnoreCase(value)) {
                    ((ServerRecord)this.items.elementAt(i)).setValue(n2);
                }
            }
        }
        return n2;
    }
    
    @Override
    public Date getServerTime() {
        Date time = new Date(0L);
        try {
            final Object execute = this.rpcClient.execute(CoreAssetClient.strings[161], new Vector());
            this.log.info(String.valueOf(String.valueOf(CoreAssetClient.strings[159])).concat(String.valueOf(String.valueOf(execute.toString()))));
            // The cast needs a Date reply, which Apache XML-RPC produces for dateTime.iso8601
            // values.
            time = (Date)execute;
        }
        catch (XmlRpcException ex2) {
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[158])).concat(String.valueOf(String.valueOf(Integer.toString(ex2.code)))) + CoreAssetClient.strings[160], (Throwable)ex2);
            for (int n = 0; n < this.listeners.size(); ++n) {
                ((CoreAssetListener)this.listeners.elementAt(n)).onRequestFailed(ex2.code, ex2.toString());
            }
        }
        catch (Exception ex) {
            this.log.error(ex);
        }
        return time;
    }
    
    @Override
    public String formatTime(final Date date) {
        final Vector<Date> vector = new Vector<Date>();
        vector.addElement(date);
        String s = "";
        try {
            final Object execute = this.rpcClient.execute(CoreAssetClient.strings[162], vector);
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[165])).concat(String.valueOf(String.valueOf(execute.toString()))));
            s = execute.toString();
        }
        catch (XmlRpcException ex) {
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[164])).concat(String.valueOf(String.valueOf(Integer.toString(ex.code)))) + CoreAssetClient.strings[163], (Throwable)ex);
        }
        catch (Exception ex2) {
            this.log.error(ex2);
        }
        return s;
    }
    
    @Override
    public Vector getEvents() {
        Vector vector = new Vector();
        try {
            final Object execute = this.rpcClient.execute(CoreAssetClient.strings[120], new Vector());
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[118])).concat(String.valueOf(String.valueOf(execute.toString()))));
            vector = (Vector)execute;
        }
        catch (XmlRpcException ex) {
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[121])).concat(String.valueOf(String.valueOf(Integer.toString(ex.code)))) + CoreAssetClient.strings[119], (Throwable)ex);
        }
        catch (Exception ex2) {
            this.log.error(ex2);
        }
        return vector;
    }
    
    @Override
    public Vector getHistory(final String value) {
        final Vector<String> vector = new Vector<String>();
        vector.addElement(value);
        Vector vector2 = new Vector();
        try {
            final Object execute = this.rpcClient.execute(CoreAssetClient.strings[168], vector);
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[166])).concat(String.valueOf(String.valueOf(execute.toString()))));
            vector2 = (Vector)execute;
        }
        catch (XmlRpcException ex2) {
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[169])).concat(String.valueOf(String.valueOf(Integer.toString(ex2.code)))) + CoreAssetClient.strings[167], (Throwable)ex2);
            for (int n = 0; n < this.listeners.size(); ++n) {
                ((CoreAssetListener)this.listeners.elementAt(n)).onQueryFailed(ex2.code, ex2.toString());
            }
        }
        catch (Exception ex) {
            this.log.error(ex);
        }
        return vector2;
    }
    
    @Override
    public void refreshData() {
        boolean b = false;
        String s = CoreAssetClient.strings[141];
        Integer code = -1;
        Hashtable hashtable = new Hashtable();
        Vector vector = new Vector();
        try {
            // A reply that is not a Hashtable fails the cast and is reported with code -1.
            final Object execute = this.rpcClient.execute(CoreAssetClient.strings[142], new Vector());
            this.log.debug(String.valueOf(String.valueOf(CoreAssetClient.strings[139])).concat(String.valueOf(String.valueOf(execute.toString()))));
            hashtable = (Hashtable)execute;
            final Object execute2 = this.rpcClient.execute(CoreAssetClient.strings[137], new Vector());
            this.log.debug(String.valueOf(String.valueOf(CoreAssetClient.strings[138])).concat(String.valueOf(String.valueOf(execute.toString()))));
            vector = (Vector)execute2;
            // updateItemValues catches its own errors, so a bad entry in the list does not turn
            // the refresh into a failure.
            this.updateItemValues(vector);
            b = true;
        }
        catch (XmlRpcException ex4) {
            b = false;
            s = ex4.toString();
            code = ex4.code;
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[140])).concat(String.valueOf(String.valueOf(Integer.toString(ex4.code)))) + CoreAssetClient.strings[143], (Throwable)ex4);
        }
        catch (Exception ex2) {
            b = false;
            s = ex2.toString();
            code = -1;
            this.log.error(ex2);
        }
        finally {
            // The fault code is passed for XmlRpcException and -1 for other exceptions, each with
            // that exception's text.
            if (b) {
                for (int n = 0; n < this.listeners.size(); ++n) {
                    ((CoreAssetListener)this.listeners.elementAt(n)).onDeviceState(new DeviceState(hashtable, vector));
                }
            }
            else {
                for (int n2 = 0; n2 < this.listeners.size(); ++n2) {
                    ((CoreAssetListener)this.listeners.elementAt(n2)).onDeviceStateFailed(code, s);
                }
            }
        }
    }
    
    @Override
    public void refreshAlarms() {
        boolean b = false;
        String s = CoreAssetClient.strings[152];
        Integer value = -1;
        Hashtable hashtable = new Hashtable();
        try {
            final Object execute = this.rpcClient.execute(CoreAssetClient.strings[151], new Vector());
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[153])).concat(String.valueOf(String.valueOf(execute.toString()))));
            // A reply that is not a Hashtable fails the cast and ends in onAlarmsFailed(-1, ...).
            hashtable = (Hashtable)execute;
            b = true;
        }
        catch (XmlRpcException ex4) {
            b = false;
            s = ex4.toString();
            value = ex4.code;
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[150])).concat(String.valueOf(String.valueOf(Integer.toString(ex4.code)))) + " ", (Throwable)ex4);
        }
        catch (Exception ex2) {
            b = false;
            s = ex2.toString();
            value = -1;
            this.log.error(ex2);
        }
        finally {
            if (b) {
                for (int n = 0; n < this.listeners.size(); ++n) {
                    ((CoreAssetListener)this.listeners.elementAt(n)).onAlarmBatch(new AlarmBatch(hashtable));
                }
            }
            else {
                for (int n2 = 0; n2 < this.listeners.size(); ++n2) {
                    ((CoreAssetListener)this.listeners.elementAt(n2)).onAlarmsFailed(value.intValue(), s);
                }
            }
        }
    }
    
    @Override
    public String getSessionId() {
        String s = "";
        try {
            final String string = this.rpcClient.execute(CoreAssetClient.strings[95], new Vector()).toString();
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[93])).concat(String.valueOf(String.valueOf(string))));
            s = string.toString();
        }
        catch (XmlRpcException ex) {
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[94])).concat(String.valueOf(String.valueOf(Integer.toString(ex.code)))) + CoreAssetClient.strings[92], (Throwable)ex);
        }
        catch (Exception ex2) {
            this.log.error(ex2);
        }
        return s;
    }
    
    @Override
    public void startPolling(final String s) {
        try {
            if (this.poller != null) {
                this.poller.shutdown();
            }
        }
        catch (NumberFormatException ex) {
            throw ex;
        }
        this.poller = new PollingThread(s, this.listeners, this.rpcClient);
        this.poller.start();
    }
    
    @Override
    public void stopPolling() {
        try {
            if (this.poller != null) {
                this.poller.shutdown();
            }
        }
        catch (NumberFormatException ex) {
            throw ex;
        }
    }
    
    @Override
    public Vector fetchItems(final String s) {
        final Vector<String> vector = new Vector<String>();
        vector.addElement(s);
        Vector vector2 = new Vector();
        try {
            final Object execute = this.rpcClient.execute(CoreAssetClient.strings[1], vector);
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[3])).concat(String.valueOf(String.valueOf(execute.toString()))));
            vector2 = (Vector)execute;
        }
        catch (XmlRpcException ex2) {
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[2])).concat(String.valueOf(String.valueOf(Integer.toString(ex2.code)))) + CoreAssetClient.strings[0], (Throwable)ex2);
            for (int n = 0; n < this.listeners.size(); ++n) {
                ((CoreAssetListener)this.listeners.elementAt(n)).onQueryFailed(ex2.code, ex2.toString());
            }
        }
        catch (Exception ex) {
            this.log.error(ex);
        }
        finally {
            // Cached records whose id matches, ignoring case, get the returned Vector as their
            // entries. After a failure this is the empty Vector, so earlier entries are replaced.
            for (int i = 0; i < this.items.size(); ++i) {
                if (((NamedItem)this.items.elementAt(i)).getId().equalsIgnoreCase(s)) {
                    ((ServerRecord)this.items.elementAt(i)).setEntries(vector2);
                }
            }
        }
        return vector2;
    }
    
    @Override
    public void refreshAll() {
        boolean b = false;
        boolean b2 = false;
        String s = CoreAssetClient.strings[173];
        Integer value = -1;
        DeviceInfo deviceInfo = null;
        ItemList list = null;
        try {
            // fetchDeviceInfo returns an empty table after a non-fault exception. An empty table
            // has no error key, so it also passes this test.
            final Hashtable deviceInfo2 = this.fetchDeviceInfo();
            if (!this.hasErrorField(deviceInfo2)) {
                deviceInfo = new DeviceInfo(deviceInfo2);
                b = true;
            }
            final Vector deviceList = this.fetchDeviceList();
            // fetchDeviceList returns an empty Vector after any failure, so an empty list and a
            // failed call are both treated as failure here.
            if (!deviceList.isEmpty()) {
                this.rebuildItems(deviceList);
                list = new ItemList(deviceList);
                b2 = true;
            }
            // The combined call runs only when both fetches failed. If just one failed, that one
            // is reported with strings[173] and code -1.
            if (!b2 && !b) {
                final Object execute = this.rpcClient.execute(CoreAssetClient.strings[174], new Vector());
                this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[171])).concat(String.valueOf(String.valueOf(execute.toString()))));
                // The combined reply must be a Vector with the device table at index 0 and the
                // item list at index 1. A shorter or differently typed reply throws, and both
                // results are then reported as failed.
                this.rebuildItems((Vector)((Vector)execute).elementAt(1));
                deviceInfo = new DeviceInfo((Hashtable)((Vector)execute).elementAt(0));
                list = new ItemList((Vector)((Vector)execute).elementAt(1));
                b = true;
                b2 = true;
            }
        }
        catch (XmlRpcException ex4) {
            b = false;
            b2 = false;
            s = ex4.toString();
            value = ex4.code;
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[170])).concat(String.valueOf(String.valueOf(Integer.toString(ex4.code)))) + CoreAssetClient.strings[172], (Throwable)ex4);
        }
        catch (Exception ex2) {
            b = false;
            b2 = false;
            s = ex2.toString();
            value = -1;
            this.log.error(ex2);
        }
        finally {
            // A failure in any step inside the try block clears both flags, so listeners get both
            // failure callbacks with the same code and text.
            for (int n = 0; n < this.listeners.size(); ++n) {
                if (b) {
                    ((CoreAssetListener)this.listeners.elementAt(n)).onDeviceInfo(deviceInfo);
                }
                else {
                    ((CoreAssetListener)this.listeners.elementAt(n)).onDeviceInfoFailed(value, s);
                }
                if (b2) {
                    ((CoreAssetListener)this.listeners.elementAt(n)).onItemList(list);
                }
                else {
                    ((CoreAssetListener)this.listeners.elementAt(n)).onItemListFailed(value, s);
                }
            }
        }
    }
    
    /**
     * Returns the device table reply. After a fault it notifies listeners with onRequestFailed and
     * returns a table whose only entry maps strings[99] to 0. After other exceptions it returns an
     * empty table.
     */
    private Hashtable fetchDeviceInfo() {
        Hashtable hashtable = new Hashtable();
        try {
            final Object execute = this.rpcClient.execute(CoreAssetClient.strings[98], new Vector());
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[100])).concat(String.valueOf(String.valueOf(execute.toString()))));
            hashtable = (Hashtable)execute;
        }
        catch (XmlRpcException ex) {
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[96])).concat(String.valueOf(String.valueOf(Integer.toString(ex.code)))) + CoreAssetClient.strings[97], (Throwable)ex);
            for (int n = 0; n < this.listeners.size(); ++n) {
                ((CoreAssetListener)this.listeners.elementAt(n)).onRequestFailed(ex.code, ex.toString());
            }
            // The table is built and returned inside the catch block, so the final return is
            // reached only on success or after a non-fault exception.
            hashtable.put(CoreAssetClient.strings[99], 0);
            return hashtable;
        }
        catch (Exception ex2) {
            this.log.error(ex2.toString());
        }
        return hashtable;
    }
    
    /**
     * Returns the item list reply. After a fault it notifies listeners with onRequestFailed. Any
     * failure returns an empty Vector, which refreshAll reads as failure.
     */
    private Vector fetchDeviceList() {
        Vector vector = new Vector();
        try {
            final Object execute = this.rpcClient.execute(CoreAssetClient.strings[117], new Vector());
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[116])).concat(String.valueOf(String.valueOf(execute.toString()))));
            vector = (Vector)execute;
        }
        catch (XmlRpcException ex) {
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[115])).concat(String.valueOf(String.valueOf(Integer.toString(ex.code)))) + CoreAssetClient.strings[114], (Throwable)ex);
            for (int n = 0; n < this.listeners.size(); ++n) {
                ((CoreAssetListener)this.listeners.elementAt(n)).onRequestFailed(ex.code, ex.toString());
            }
        }
        catch (Exception ex2) {
            this.log.error(ex2);
        }
        return vector;
    }
    
    @Override
    public Vector getItems() {
        final Vector vector = new Vector();
        final Enumeration elements = this.items.elements();
        while (elements.hasMoreElements()) {
            vector.addElement(((ServerRecord)elements.nextElement()).getSummary());
        }
        return vector;
    }
    
    /**
     * Adopts the given Vector itself as the cache. A later rebuildItems clears and refills that
     * same Vector.
     */
    public void setItems(final Vector items) {
        this.items = items;
    }
    
    public void setVerbose(final boolean b) {
    }
    
    public void setLabel(final String label) {
        this.label = label;
    }
    
    @Override
    public NamedItem findItem(final String s) {
        final Enumeration elements = this.items.elements();
        while (elements.hasMoreElements()) {
            final NamedItem namedItem = (NamedItem)elements.nextElement();
            if (s.equals(namedItem.getId())) {
                return namedItem;
            }
        }
        return null;
    }
    
    @Override
    public void addListener(final CoreAssetListener coreAssetListener) {
        try {
            if (!this.listeners.contains(coreAssetListener)) {
                this.listeners.addElement(coreAssetListener);
            }
        }
        catch (NumberFormatException ex) {
            throw ex;
        }
    }
    
    @Override
    public void removeListener(final CoreAssetListener o) {
        try {
            if (this.listeners.contains(o)) {
                this.listeners.remove(o);
            }
        }
        catch (NumberFormatException ex) {
            throw ex;
        }
    }
    
    @Override
    public Vector getItemNames() {
        return this.items;
    }
    
    /**
     * Creates a Starter for this client and starts it as an AsyncTask, then returns without
     * waiting.
     */
    @Override
    public void startWorker() {
        ((AsyncTask) new Starter(this)).start();
    }
    
    @Override
    public void pauseHeartbeat() {
        if (this.paused) {
            try {
                this.heartbeat.shutdown();
                this.paused = false;
                for (int n = 0; n < this.listeners.size(); ++n) {
                    ((CoreAssetListener)this.listeners.elementAt(n)).onHeartbeatStopped();
                }
            }
            catch (Exception ex) {
                this.log.error(ex);
                for (int n2 = 0; n2 < this.listeners.size(); ++n2) {
                    ((CoreAssetListener)this.listeners.elementAt(n2)).onHeartbeatStopFailed(-1, ex.toString());
                }
            }
        }
    }
    
    @Override
    public synchronized void startHeartbeat(final int intValue) {
        try {
            try {
                // The first interval goes to the constructor and is then set again through
                // setInterval.
                if (this.heartbeat == null) {
                    this.heartbeat = new HeartbeatTask(this, this.rpcClient, intValue);
                }
            }
            catch (Exception ex) {
                throw ex;
            }
            this.heartbeat.setInterval(intValue);
        }
        catch (Exception ex2) {
            this.log.error(ex2);
        }
    }
    
    @Override
    public String createAlarm(final Hashtable hashtable) {
        try {
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[57])).concat(String.valueOf(String.valueOf(hashtable.toString()))));
            // The timestamp in the table is formatted with the pattern held in strings[67].
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(CoreAssetClient.strings[67]);
            final String str = (String)hashtable.get(CoreAssetClient.strings[61]);
            int n = -1;
            // The type text is matched, ignoring case, against four entries, each giving a fixed
            // code from 16 to 19. Text matching none of them leaves -1, and a missing type throws
            // NullPointerException.
            if (str.equalsIgnoreCase(CoreAssetClient.strings[50])) {
                n = 18;
            }
            else if (str.equalsIgnoreCase(CoreAssetClient.strings[51])) {
                n = 17;
            }
            else if (str.equalsIgnoreCase(CoreAssetClient.strings[59])) {
                n = 16;
            }
            else if (str.equalsIgnoreCase(CoreAssetClient.strings[60])) {
                n = 19;
            }
            // The field under strings[62] must be numeric text: "42" gives 42, while a missing or
            // non-numeric value throws and the method returns the exception text.
            final int c = Integer.parseInt((String)hashtable.get(CoreAssetClient.strings[62]));
            int n2 = -1;
            final String str2 = (String)hashtable.get(CoreAssetClient.strings[66]);
            if (str2.equalsIgnoreCase(CoreAssetClient.strings[63])) {
                n2 = 1;
            }
            else if (str2.equalsIgnoreCase(CoreAssetClient.strings[64])) {
                n2 = 2;
            }
            // The severity text gives 1, 2 or 3 from three entries, and -1 when none match.
            // Because this check is a separate if, an earlier match stays unless this one also
            // matches.
            if (str2.equalsIgnoreCase(CoreAssetClient.strings[65])) {
                n2 = 3;
            }
            final String s = (String)hashtable.get(CoreAssetClient.strings[56]);
            // The value under strings[55] must be a java.util.Date; a missing value makes format
            // throw.
            final String text = simpleDateFormat.format((Date)hashtable.get(CoreAssetClient.strings[55]));
            final String s2 = (String)hashtable.get(CoreAssetClient.strings[54]);
            // Most numeric Alarm arguments are passed as -1, the maps and list are empty, and two
            // text arguments come from strings[52] and strings[53].
            final Alarm alarm = new Alarm(n, c, n2, -1, -1, s, new AlarmDetails(), text, new HashMap(), new HashMap(), s2, -1, -1, -1, -1, -1, -1, CoreAssetClient.strings[52], -1, CoreAssetClient.strings[53], -1, new ArrayList(), -1);
            // If a listener throws, the remaining listeners are skipped and the exception text is
            // returned.
            final Enumeration elements = this.listeners.elements();
            while (elements.hasMoreElements()) {
                ((CoreAssetListener)elements.nextElement()).onAlarm(alarm);
            }
        }
        catch (Exception ex) {
            return ex.toString();
        }
        return CoreAssetClient.strings[58];
    }
    
    /**
     * Sends the alarm number as the only parameter. The reply is only logged, and failures are
     * logged without notifying listeners.
     */
    public void acknowledgeAlarm(final int n) {
        try {
            final Vector<Integer> vector = new Vector<Integer>();
            vector.addElement(n);
            final Object execute = this.rpcClient.execute(CoreAssetClient.strings[72], vector);
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[71])).concat(String.valueOf(String.valueOf(execute.toString()))));
        }
        catch (XmlRpcException ex) {
            this.log.error(String.valueOf(String.valueOf(CoreAssetClient.strings[73])).concat(String.valueOf(String.valueOf(Integer.toString(ex.code)))) + CoreAssetClient.strings[74], (Throwable)ex);
        }
        catch (Exception ex2) {
            this.log.error(ex2);
        }
    }
    
    /**
     * Writes the text at debug level after the prefix in strings[7].
     */
    public void logMessage(final String str) {
        this.log.debug(String.valueOf(String.valueOf(CoreAssetClient.strings[7])).concat(String.valueOf(String.valueOf(str))));
    }
}
