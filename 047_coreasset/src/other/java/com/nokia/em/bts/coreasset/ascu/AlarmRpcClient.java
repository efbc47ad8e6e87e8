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

import com.nokia.em.bts.rp.master.alarm.AlarmContext;
import com.nokia.em.bts.rp.master.alarm.AlarmRecord;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * AlarmRpcClient is an XML/RPC client for the remote alarm service.
 * Results and errors of the remote calls are reported to the registered AlarmListener objects.
 */
public class AlarmRpcClient implements AlarmService {
    // Internal error codes
    public final static int   ERROR_CODE_UNKNOWN = -1;
    public final static int   ERROR_CODE_FAILED = -2;

    // Internal error values
    static public final float ERROR_VALUE_UNKNOWN = -1.0F;
    static public final float ERROR_VALUE_FAILED = -2.0F;

    // XML/RPC connection
    String             label = strings[95];
    String             host = "";
    String             port = "";

    private Vector     items = new Vector();
    Vector             listeners = new Vector();

    private WebServer  server = null;
    XmlRpcClient       client = null;

    private PollingThread poller = null;

    boolean            running = false;
    PollerThread       monitor = null;

  String serverUrl = "";

    private static final int   TIMEOUT_MILLIS = 15 * 1000; 

    Logger log = Logger.getLogger(getClass());

    /**
     * The constructor for an example client.
     */
    public AlarmRpcClient() {
        this( "", "", "" );
  }

    /**
     * Constructor for AlarmRpcClient with a given host and port and the default URL.
     * @param hostName the target machine host name or IP address
     * @param portText the target machine port
     */
    public AlarmRpcClient(String hostName, String portText) {
        this( hostName, portText, strings[105] );
  }

    /**
     * Constructor for AlarmRpcClient with host and port to the remote "ping" URL.
     * @param hostName the target machine host name or IP address
     * @param portText the target machine port
     * @param url the target machine "ping" URL
     */
    public AlarmRpcClient(String hostName, String portText, String url) {
        if ( ! "".equals(hostName) )
            host = hostName;

        try {
            if ( ! "".equals(portText) ) {
               port = portText;
            }
        } catch ( NumberFormatException ex ) {
            throw ex;
        }

        try {
            if ( null != url ) {
                serverUrl = url;
            }
        } catch ( NumberFormatException ex ) {
            throw ex;
        }
  }

    /**
     * Retrieves server host name or IP address being referenced by the client.
     * @return server host name or IP address
     */
    public String getHost()
    {
        return host;
    }

    /**
     * Sets the server host name or IP address being referenced by the client.
     * @param string the server host name or IP address
     */
    public void setHost(String string)
    {
        host = string;
    }

    /**
     * getLabel retrieves a human-friendly label for human UI purposes.
     * @return a non-null human-friendly string
     */
    public String getLabel() {
        return label;
    }

    /**
     * Set Host when stopped
     * @param newHost specifies new host value
     */
    public void setHostWhenStopped(String newHost) {
        try {
            if ( ! running )
                host = newHost;
        } catch ( NumberFormatException ex ) {
            throw ex;
        }
    }

    /**
     * Retrieves server port.
     * @return server port number
     */
    public String getPort()
    {
        return port;
    }

    /**
     * Set Port when stopped
     * @param newPort specifies new port value
     */
    public void setPortWhenStopped(String newPort) {
        try {
            if ( ! running )
                port = newPort;
        } catch ( NumberFormatException ex ) {
            throw ex;
        }
    }

    /**
     * @param client The client connection object.
     */
    void setClient(XmlRpcClient client)
    {
        this.client = client;
    }

    /**
     * Determines if the AlarmRpcClient is running, i.e., connected with an XML/RPC server
     * @return
     *   true - running
     *   false - not running
     */
    protected boolean isRunning()
    {
        return running;
    }

    /**
     * Notify registered listeners that the AlarmRpcClient has started or connected with an XML/RPC server
     */
    protected void notifyListenersStarted()
    {
        for ( int i=0; i<listeners.size(); i++ ) {
            AlarmListener target = (AlarmListener)listeners.elementAt(i);
            target.onStarted();
        }
    }

    /**
     * Notify registered listeners that the AlarmRpcClient has stopped or disconnected with an XML/RPC server
     */
    protected void notifyListenersStopped()
    {
        for ( int i=0; i<listeners.size(); i++ ) {
            AlarmListener target = (AlarmListener)listeners.elementAt(i);
            target.onStopped();
        }
    }

    /**
     * Submit an alarm using the Alarm Event definition and Alarm List.
     * If the remote end does not have the definition, then attempt to send the definition again.
     * @param event alarm event data
     * @param list alarm list entries
     */
    private void submitAlarm(Hashtable event, Vector list)
    {
        log.info(strings[177] + event);
        log.info(strings[170] + list);

        boolean updated = false;
        // Error text passed to the listeners if the update fails
        String errorText = strings[175];

        try {
            log.info(strings[165]);

            updated = validateAlarm(list) && postAlarmUpdate(event);
        
            if (!updated) {
                log.warn(strings[171]);

                Vector params = new Vector();
                params.addElement(event);
                params.addElement(list);

                rebuildHandlers(list);

                // Execute the remote call (won't complete until done)
                log.info(strings[166] + params);
                Object result = client.execute(strings[173], params);
                log.info(strings[178] + result);
                updated = (strings[174].equals(result.toString()));
            }
            errorText = strings[172];

        } catch (XmlRpcException ex) {
            errorText = strings[169];
            log.error(strings[168] + Integer.toString(ex.code) + strings[167], ex);
        } catch (Exception ex) {
            errorText = strings[176];
            log.error(ex);
        } finally {            
            if ( updated ) {
                for ( int l=0; l<listeners.size(); l++ ) {
                    AlarmListener listener = (AlarmListener)listeners.elementAt(l);
                    listener.onSuccess();
                }
            } else {
                for ( int l=0; l<listeners.size(); l++ ) {
                    AlarmListener listener = (AlarmListener)listeners.elementAt(l);
                    listener.onReportError(ERROR_CODE_UNKNOWN, errorText);
                }
            }
        }
    }

    /**
     * Validate that the remote end has the Alarm Definition.
     * @param vector alarm definition entries
     * @return
     *   true  - if the remote end has the definition
     *   false - if the remote end doesn't have the definition
     *           or if any problem occurs
     */
    private boolean validateAlarm(Vector vector)
    {
        log.info(strings[140]);

        boolean valid = false;
        Vector    params = new Vector();
        params.addElement(vector);

        // Update all the handlers with the new definition
        rebuildHandlers(vector);

        try {
            log.info(strings[139] + params);
            Object result = client.execute(strings[142], params);
            log.info(strings[137] + result);
            valid = strings[138].equalsIgnoreCase(result.toString());
            if (!valid) {
                log.error(strings[141]);
            }
        } catch (XmlRpcException ex) {
            log.error(strings[143] + Integer.toString(ex.code) + strings[136], ex);
        } catch (Exception ex) {
            log.error(ex);
        }

        return valid;
    }  

    /**
     * Sends an HashTable containing one alarm event
     * @param hashTable represents an alarm event
     * @return
     *   true  - if the remote end accepted the alarm event
     *   false - if the remote end returned a fault or rejected the event
     *           or if any problem occurs
     */
    private boolean postAlarmUpdate(Hashtable hashTable)
    {
        log.info(strings[160]);

        boolean updated = false;
    
        Vector params = new Vector(10);
        params.addElement(hashTable);

        try {
            // Execute the remote call (won't complete until done)
            log.info(strings[155] + params);
            Object result = client.execute(strings[158], params);
            log.info(strings[156] + result);
            if ((result != null) && (result instanceof Hashtable))
            {   
               Hashtable presult = (Hashtable) result;
                updated = !isFault(presult);
            } else {
                updated = strings[153].equalsIgnoreCase(result.toString());

                if (!updated) {
                    log.error(strings[157]);
                }
            }

        } catch (XmlRpcException ex) {
            log.error(strings[159] + Integer.toString(ex.code) + strings[154], ex);
        } catch (Exception ex) {
            log.error(ex);
        }

        return updated;
    }

  /**
   * Send an alarm notification asynchronously using an Event list and Alarm list.
     * @param event detailed event information
     * @param callback alarm definition name and version
     * @param list detail entries for this alarm event
     */
    private void submitAlarmAsync(Hashtable event, Hashtable callback, Vector list)
    {
        // Send an HashTable containing one alarm event
        Vector params = new Vector(10);

        try {
            // Add the local address used to reach the server
            String hostAddress = resolveLocalHost();
            event.put(strings[89], hostAddress);       

            params.addElement(event);
            params.addElement(callback);
            params.addElement(list);

            // Execute the remote call asynchronously (won't complete until timeout or returned)
            client.executeAsync(strings[88], params, new AlarmCallback(listeners));

        } catch (Exception ex) {
            log.error(ex);

            // Handle any errors encountered in sending the alarm event
            for ( int l=0; l<listeners.size(); l++ ) {
                AlarmListener listener = (AlarmListener)listeners.elementAt(l);
                listener.onSendError(ERROR_CODE_UNKNOWN, ex.toString());
            }
        }
    }

    private String resolveLocalHost()
    throws UnknownHostException {
        InetAddress localAddress = null;

        try {
            Socket socket = new Socket(host, Integer.parseInt(port));
            localAddress = socket.getLocalAddress();
            socket.close();
        } catch (Exception ex) {
            // Log the exception and return the local host anyways
            log.error(ex);
            // Do our best
            localAddress = InetAddress.getLocalHost();
        }

        return localAddress.getHostAddress();
    }

    /**
     * isFault method returns true if the unmarshalled (client side) return is an error.
     * @return boolean If this returned XML/RPC value is an error.
     */
    private boolean isFault(Hashtable target)
    {
        return target.containsKey(strings[94]);
    }

    /**
     * Sets the owner of every existing item whose label matches a remote entry.
     * @param itemsVector results from remote method call
     */
    private void updateHandlers(Vector itemsVector) {

        try {
            Enumeration itemList = itemsVector.elements();

            while ( itemList.hasMoreElements() ) {
                Hashtable thisItem = (Hashtable)itemList.nextElement();

                String label = (String)thisItem.get(strings[14]);
                String owner = (String)thisItem.get(strings[15]);

                for ( int i=0; i<items.size(); i++ ) {
                    SiteInfo info = (SiteInfo)items.get(i);
                    if ( info.getLabel().equalsIgnoreCase(label) ) {
                        info.setOwner(owner);
                    }
                }
            }
        } catch (Exception ex) {
            log.error(ex);
        }
    }

    /**
     * Method process the items hashtable, building corresponding handlers items in their place.
     */
    private void rebuildHandlers(Vector itemsVector)
    {
        String detailName = "";
        String owner = "";
        String label = "";
        String type = "";

        items.clear();

        try {
            for ( int i=0; i<itemsVector.size(); i++ ) {
                detailName = (String)((Hashtable)itemsVector.elementAt(i)).get(strings[110]);
                label = (String)((Hashtable)itemsVector.elementAt(i)).get(strings[107]);
                type = (String)((Hashtable)itemsVector.elementAt(i)).get(strings[106]);
                Integer width = (Integer)((Hashtable)itemsVector.elementAt(i)).get(strings[109]);
                Integer height = (Integer)((Hashtable)itemsVector.elementAt(i)).get(strings[108]);
                owner = (String)((Hashtable)itemsVector.elementAt(i)).get(strings[111]);
                items.addElement(new SiteInfo(detailName, label, type, width.intValue(), height.intValue(), owner));
            }           
        } catch (Exception ex) {
            log.error(ex);
        }
    }

    /**
     * Report an alarm event with its alarm list entries.
     * @param event alarm event
     * @param list alarm list entries for this event
     */
    @Override
    public void reportAlarm(AlarmEvent event, AlarmList list)
    {
        if ( event == null || list == null ) {
            for ( int l=0; l<listeners.size(); l++ ) {
                AlarmListener listener = (AlarmListener)listeners.elementAt(l);
                listener.onReportError(ERROR_CODE_UNKNOWN, strings[45]);
            }
            return;
        }

        Hashtable eventHash = new Hashtable();
        Vector entries = new Vector();

        try {
            eventHash.put(strings[37], event.getId());
            eventHash.put(strings[34], event.getSource());
            eventHash.put(strings[38], event.getCause());
            eventHash.put(strings[40], event.getTime());
            eventHash.put(strings[42], event.getDescription());
            eventHash.put(strings[33], event.getPriority());

            for ( int x=0; x<list.size(); x++ ) {
                AlarmEntry thisEntry = list.get(x);
                Hashtable listEntry = new Hashtable();
                listEntry.put(strings[44], thisEntry.getName());
                listEntry.put(strings[35], thisEntry.getValueText());
                listEntry.put(strings[41], thisEntry.getUnitText());
                // Float values are sent as integers scaled by ten
                listEntry.put(strings[43], (int)(thisEntry.getValue() * 10.0F));
                listEntry.put(strings[36], (int)(thisEntry.getThreshold() * 10.0F));
                listEntry.put(strings[39], thisEntry.getLimit());
                entries.addElement(listEntry);
            }

            submitAlarm(eventHash, entries);

        } catch (Exception ex) {
            for ( int l=0; l<listeners.size(); l++ ) {
                AlarmListener listener = (AlarmListener)listeners.elementAt(l);
                listener.onReportError(ERROR_CODE_UNKNOWN, ex.toString());
            }
        }
    }

    /**
     * Retrieves the alarms for the given name from the XML/RPC server as a non-null vector.
     */
    @Override
    public Vector getAlarms(String name)
    {
        Vector params = new Vector();
        params.addElement(name);

        Vector alarms = new Vector();

        try {
            alarms = (Vector)client.execute(strings[21], params);
        } catch (XmlRpcException ex) {
            log.error(strings[20] + Integer.toString(ex.code) + strings[22], ex);
        } catch (Exception ex) {
            log.error(ex);
        }

        return alarms;
    }

    /**
     * Retrieves all alarms from the XML/RPC server as a non-null vector.
     */
    @Override
    public Vector getAllAlarms()
    {
        Vector params = new Vector();
        params.addElement("");

        Vector alarms = new Vector();

        try {
            alarms = (Vector)client.execute(strings[31], params);
        } catch (XmlRpcException ex) {
            log.error(strings[32] + Integer.toString(ex.code) + strings[30], ex);
        } catch (Exception ex) {
            log.error(ex);
        }

        return alarms;
    }

    @Override
    public String startServer(int callbackPort, AlarmListener listener) {
        String message = "";

        if ( !listeners.contains(listener) ) {
            listeners.addElement(listener);
        }

        // callbackPort: port of the local callback server
        Hashtable params = new Hashtable();
        params.put(strings[6], callbackPort);

        Vector arguments = new Vector();
        arguments.addElement(params);
        
        try {
            // Create the callback server
            if ( null == server ) {
                server = new WebServer(callbackPort);
                server.setParanoid(true);
                server.addHandler(strings[7], this);
                server.start();
            }
            server.acceptClient(InetAddress.getByName(host).getHostAddress());
                
            // Execute the remote call (won't complete until accepted or timeout)
            Object thisResult = client.execute(strings[8], arguments);
            message = thisResult.toString();
            
        } catch (XmlRpcException ex) {
            log.error(strings[4] + Integer.toString(ex.code) + strings[5], ex);
            message = ex.toString();
        } catch (Exception ex) {
            log.error(ex);
            message = ex.toString();
        }
        
        return message;
   	}
    
    /**
     * Retrieves current status at the XML/RPC server as a non-null string.
     */
    @Override
    public String getStatusText()
    {
        String text = "";
        try {
            Vector params = new Vector();
            Object thisResult = client.execute(strings[85], params);
            text = thisResult.toString();
        } catch (XmlRpcException ex) {
            log.error(strings[86] + Integer.toString(ex.code) + strings[87], ex);
        } catch (Exception ex) {
            log.error(ex);
        }
        return text;
    }

    /**
     * Send an alarm event using an Alarm Info definition and Alarm Configuration.
     * @param info alarm event information
     * @param config alarm configuration with its detail entries
     */
    @Override
    public void sendAlarmUpdate(AlarmInfo info, AlarmConfig config)
    {
        if ( info == null || config == null ) {
            for ( int l=0; l<listeners.size(); l++ ) {
                AlarmListener listener = (AlarmListener)listeners.elementAt(l);
                listener.onSendError(ERROR_CODE_UNKNOWN, strings[56]);
            }
            return;
        }

        Hashtable eventHash = new Hashtable();
        Hashtable callbackHash = new Hashtable();
        Vector list = new Vector();
    
        try {
            // Add the alarm definition information
            callbackHash.put(strings[58], config.getVersion());
            callbackHash.put(strings[48], config.getName());
            // Add alarm event identification information
            eventHash.put(strings[46], info.getId());
            eventHash.put(strings[49], info.getName());
            eventHash.put(strings[53], info.getType());
            eventHash.put(strings[47], info.getDescription());
            
            // Get each of the list entries
            for ( int x=0; x<config.size(); x++ ) {
                AlarmDetail thisEntry = config.get(x);
                Hashtable listEntry = new Hashtable();
                listEntry.put(strings[57], thisEntry.getName());
                listEntry.put(strings[54], thisEntry.getValueText());
                listEntry.put(strings[55], thisEntry.getUnitText());
                listEntry.put(strings[50], thisEntry.getScale());
                listEntry.put(strings[52], thisEntry.getMaximum());
                listEntry.put(strings[51], thisEntry.getMinimum());
                list.addElement(listEntry);
            }

            // Send an HashTable containing one alarm event
            submitAlarmAsync(eventHash, callbackHash, list);

        } catch (Exception ex) {
            // Handle any errors encountered in sending the alarm event
            for ( int l=0; l<listeners.size(); l++ ) {
                AlarmListener listener = (AlarmListener)listeners.elementAt(l);
                listener.onSendError(ERROR_CODE_UNKNOWN, ex.toString());
            }
        }
    }

    /**
     * Retrieves all client subscriptions from the XML/RPC server as a non-null vector.
     */
    @Override
    public Vector getSubscriptions()
    {
        Vector subscriptions = new Vector();

        try {
            Vector params = new Vector();

            Object thisResult = client.execute(strings[179], params);
            subscriptions = (Vector)thisResult;
            
        } catch (XmlRpcException ex) {
            log.error(strings[180] + Integer.toString(ex.code) + strings[182], ex);
        } catch (Exception ex) {
            log.error(ex);
        }

    log.debug(strings[181] + subscriptions);

        return subscriptions;
    }

    /**
     * Sets server client subscription.
     * @param url specify client address in URL form
     */
    @Override
    public void subscribe(String url)
    {
        Vector arguments = new Vector();
        arguments.addElement(url);

        try {
            // Execute the remote call asynchronously (won't complete until timeout or returned)
            client.executeAsync(strings[123], arguments, new RpcCallback(url, listeners, client));
            
        } catch (Exception ex) {
            log.error(ex);
        }
    }

    /**
     * Retrieves an alarm event detail from the XML/RPC server as a non-null string.
     */
    @Override
    public String getAlarmDetail(String name) {
        String message = "";
        
        Vector arguments = new Vector();
        arguments.addElement(name);
        
        try {
            Object result = client.execute(strings[82], arguments);
            message = result.toString();
            
        } catch (XmlRpcException ex) {
            log.error(strings[84] + Integer.toString(ex.code) + strings[83], ex);
            for ( int l=0; l<listeners.size(); l++ ) {
                AlarmListener listener = (AlarmListener)listeners.elementAt(l);
                listener.onRequestError(ex.code, ex.toString());
            }
            
        } catch (Exception ex) {
            log.error(ex);
        }
        
        return message;
    }

    /**
     * Get the XML/RPC server status information as a non-null string.
     */
    @Override
    public String getSystemInfo()
    {
        String text = "";
        try {
            Vector arguments = new Vector();
            Object result = client.execute(strings[25], arguments);
            text = result.toString();
            
        } catch (XmlRpcException ex) {
            log.error(strings[23] + Integer.toString(ex.code) + strings[24], ex);
            
        } catch (Exception ex) {
            log.error(ex);
        }
        return text;
    }

    /**
     * Get the XML/RPC server configuration information as a non-null string.
     */
    @Override
    public String getConfig()
    {
        String configString = "";
        try {
            log.info(strings[93]);
            
            Vector arguments = new Vector();
            Object result = client.execute(strings[92], arguments);
            configString = result.toString();
            
            log.debug(strings[90] + configString);

        } catch (XmlRpcException ex) {
            log.error(strings[91] + Integer.toString(ex.code), ex);
        } catch (Exception ex) {
            log.error(ex);
        }
        return configString;
    }

  /**
   * Retrieves the alarm count from the XML/RPC server.
   */
  @Override
  public int getCount() {
        int count = ERROR_CODE_FAILED;
        
        try {
            Vector arguments = new Vector();
            Object result = client.execute(strings[97], arguments);
            String thisResult = result.toString();
            count = Integer.parseInt(thisResult);
            
        } catch (XmlRpcException ex) {
            log.error(strings[99] + Integer.toString(ex.code) + strings[100], ex);
            
        } catch (NumberFormatException ex) {
            log.error(strings[96], ex);
            count = ERROR_CODE_UNKNOWN;
            
        } catch (Exception ex) {
            log.error(strings[98], ex);
        }
  
        return count;
    }

  /**
   * Retrieves an alarm event measurement value using the alarm event identification name.
   * @param alarmName alarm event identification name
   */
    @Override
    public float getMeasurement(String alarmName) {
        float value = ERROR_VALUE_FAILED;
        
        // All remotely called functions must be on a vector
        Vector arguments = new Vector();
        arguments.addElement(alarmName);
        
        try {
            Object result = client.execute(strings[133], arguments);
            String thisResult = result.toString();
            value = Integer.parseInt(thisResult) / 10.0F;
            
        } catch (XmlRpcException ex) {
            log.error(strings[135] + Integer.toString(ex.code) + strings[134], ex);
            
        } catch (NumberFormatException ex) {
            log.error(strings[132]);
            value = ERROR_VALUE_UNKNOWN;
            
        } catch (Exception ex) {
            log.error(ex);
            value = ERROR_VALUE_FAILED;
            
        } finally {
        // Find the specific probe and set this measurement
        for ( int i=0; i<items.size(); i++ ) {
                if ( ((NamedItem)items.elementAt(i)).getName().equalsIgnoreCase(alarmName) ) {
                    ((SiteInfo)items.elementAt(i)).setScale(value);
                }
            }
        }
        
        return value;
    }

    /**
     * Sets an alarm event measurement threshold for this alarm event.
     * @param name alarm event identification
     * @param value alarm measurement threshold value
     * @return
     *   the value sent, or ERROR_VALUE_UNKNOWN / ERROR_VALUE_FAILED if sending failed
     */
    @Override
    public float setMeasurement(String name, float value) {
        float setValue = ERROR_VALUE_FAILED;
        Hashtable report = new Hashtable();
        report.put(strings[16], name);
        report.put(strings[19], (int)(value * 10));
        Vector arguments = new Vector();
        arguments.addElement(report);
        
        try {
            client.executeAsync(strings[18], arguments, new MeasureCallback(name, listeners, client));
            setValue = value;
            
        } catch (NumberFormatException ex) {
            log.error(strings[17], ex);
            setValue = ERROR_VALUE_UNKNOWN;
        
        } catch (Exception ex) {
            log.error(ex);
            
        } finally {
        // Find the specific probe and set this measurement
        for ( int i=0; i<items.size(); i++ ) {
            if ( ((NamedItem)items.elementAt(i)).getName().equalsIgnoreCase(name) ) {
                    ((SiteInfo)items.elementAt(i)).setScale(setValue);
            }
        }
    }
        
        
        return setValue;
    }

    /**
     * Retrieves the date and time object from the remote server. 
     */
    @Override
    public Date getServerTime() {
        Date timestamp = new Date(0);
        
        try {
            Vector params = new Vector();
            
            Object result = client.execute(strings[103], params);
            
            log.info(strings[101] + result.toString());
            
            timestamp = (Date)result;
            
        } catch (XmlRpcException ex) {
            log.error(strings[104] + Integer.toString(ex.code) + strings[102], ex);
            
            // Notify listeners of the remote method call failure
            for ( int l=0; l<listeners.size(); l++ ) {
                AlarmListener listener = (AlarmListener)listeners.elementAt(l);
                listener.onRequestError(ex.code, ex.toString());
            }
            
        } catch (Exception ex) {
            log.error(ex);
        }
        
        return timestamp;
    }

    /**
     * Formats a Date time object into a string on the remote server.
     */
    @Override
    public String formatDate(Date date) {
        String formattedTime = "";
        
        Vector param = new Vector();
        param.addElement(date);
        
        try {
            Object result = client.execute(strings[161], param);
            
            log.error(strings[164] + result.toString());

            formattedTime = result.toString();
            
        } catch (XmlRpcException ex) {
            log.error(strings[162] + Integer.toString(ex.code) + strings[163], ex);
            
        } catch (Exception ex) {
            log.error(ex);
        }
        
        return formattedTime;
    }

    /**
     * Retrieves the remote alarm event definitions as a non-null vector.
     */
    @Override
    public Vector getAllDefinitions() {
        Vector definition = new Vector();
        
        try {
            Vector param = new Vector();
            
            Object result = client.execute(strings[151], param);
            
            log.error(strings[152] + result.toString());
            
            definition = (Vector)result;
            
        } catch (XmlRpcException ex) {
            log.error(strings[149] + Integer.toString(ex.code) + strings[150], ex);
            
        } catch (Exception ex) {
            log.error(ex);
        }
        
        return definition;
  }

    /**
     * Retrieves log entry history for this alarm event occurrences.
     * @param code alarm event identifier
     * @return the history entries returned by the server
     */
    @Override
    public Vector getAlarmHistory(String code) {
        Vector history = new Vector();

        Vector params = new Vector();
        params.addElement(code);

        try {
            Object result = client.execute(strings[112], params);

            log.error(strings[115] + result.toString());

            history = (Vector)result;

        } catch (XmlRpcException ex) {
            log.error(strings[113] + Integer.toString(ex.code) + strings[114], ex);

            // Notify listeners of the remote method call failure
            for ( int l=0; l<listeners.size(); l++ ) {
                AlarmListener listener = (AlarmListener)listeners.elementAt(l);
                listener.onQueryError(ex.code, ex.toString());
            }

        } catch (Exception ex) {
            log.error(ex); 
        }

        return history;
    }

  /**
   * Retrieve the current status and the items from the server.
     * The onStatus callback will use the AlarmStatus wrapper, which contains the Hashtable
     * with current status messages and an item vector.
   */
    @Override
    public void refreshAlarms() {

        boolean           returned = false;
        String            errorText = strings[121];
        Integer           code = ERROR_CODE_UNKNOWN;
        Hashtable  status = new Hashtable();
        Vector            itemList = new Vector();

        try {
            Vector arguments = new Vector();
            Object result = client.execute(strings[120], arguments);
            
            log.debug(strings[119] + result.toString());
            
            status = (Hashtable)result;
            
            arguments = new Vector();
            Object itemResult = client.execute(strings[118], arguments);
            
            log.debug(strings[117] + result.toString());
            
            itemList = (Vector)itemResult;
            updateHandlers(itemList);
            returned = true;
                    
        } catch (XmlRpcException ex) {
            code = ex.code;
            errorText = ex.toString();
            returned = false;
            log.error(strings[116] + Integer.toString(ex.code) + strings[122], ex);
            
        } catch (Exception ex) {
            code = ERROR_CODE_UNKNOWN;
            errorText = ex.toString();
            returned = false;
            log.error(ex);
            
        } finally {            
            if ( returned ) {
                for ( int l=0; l<listeners.size(); l++ ) {
                    AlarmListener listener = (AlarmListener)listeners.elementAt(l);
                    listener.onStatus(new AlarmStatus(status, itemList));
                }
            } else {
                for ( int l=0; l<listeners.size(); l++ ) {
                    AlarmListener listener = (AlarmListener)listeners.elementAt(l);
                    listener.onFetchError(code, errorText);
                }
            }
        }
    }

    /**
     * Retrieves the current parameter values remotely, then notifies registered listeners of the change.
     */
  @Override
  public void refreshConfig()
  {
        boolean returned = false;
        String errorText = strings[9];
        Integer code = ERROR_CODE_UNKNOWN;
        Hashtable config = new Hashtable();

        try {
            Vector params = new Vector();
            Object result = client.execute(strings[12], params);
            log.error(strings[10] + result.toString());

            // Convert the result to a hashtable object
            config = (Hashtable)result;
            returned = true;
            
        } catch (XmlRpcException ex) {
            returned = false;
            errorText = ex.toString();
            code = ex.code;
            log.error(strings[11] + Integer.toString(ex.code) + " ", ex);
            
        } catch (Exception ex) {
            returned = false;
            errorText = ex.toString();
            code = ERROR_CODE_UNKNOWN;
            log.error(ex);
        
        } finally {            
            if ( returned ) {
                // Tell listeners we have returned the result
                for ( int l=0; l<listeners.size(); l++ ) {
                    AlarmListener listener = (AlarmListener)listeners.elementAt(l);
                    listener.onConfig(new AlarmConfig(config));
                }
            } else {
                for ( int l=0; l<listeners.size(); l++ ) {
                    AlarmListener listener = (AlarmListener)listeners.elementAt(l);
                    listener.onConfigError(code.intValue(), errorText);
                }
            }
        }
    }
    
    /**
     * Retrieves a string identifier for the remote server.
     */
    @Override
    public String getServerName()
    {
        String server = "";
        
        try {
            Vector params = new Vector();
            Object result = client.execute(strings[125], params);
            log.error(strings[127] + result.toString());
            
            server = result.toString();
            
        } catch (XmlRpcException ex) {
            log.error(strings[126] + Integer.toString(ex.code) + strings[124], ex);
            
        } catch (Exception ex) {
            log.error(ex);
        }
        
        return server;
  }

    /**
     * Stops any running poller, then starts a new polling thread for the specified URL.
     */
    @Override
    public void startPoller(String url)
    {
        try {
            if ( null != poller ) {
                poller.stopPolling();
            }
    
        } catch (NumberFormatException ex) {
            throw ex;
        }
    
        poller = new PollingThread(url, listeners, client);
        poller.start();
    }

    /**
     * Stops the polling thread, if there is one.
     */
    @Override
    public void stopPoller()
    {
        try {
            if ( null != poller ) {
                poller.stopPolling();
            }
    
        } catch (NumberFormatException ex) {
            throw ex;
        }
    }

    /**
     * Retrieves the alarms for the given key and stores them on the matching items.
     */
    @Override
    public Vector getAlarmsByKey(String alarmKey)
    {
        Vector fetch = new Vector();

        // All remotely called functions must be on a vector
        Vector params = new Vector();
        params.addElement(alarmKey);

        try {
            // Execute the remote call
            Object result = client.execute(strings[29], params);
            log.error(strings[26] + result.toString());
            fetch = (Vector)result;           
            
        } catch (XmlRpcException ex) {
            log.error(strings[28] + Integer.toString(ex.code) + strings[27], ex);
            
            // Notify listeners of the remote method call failure
            for ( int l=0; l<listeners.size(); l++ ) {
                AlarmListener listener = (AlarmListener)listeners.elementAt(l);
                listener.onQueryError(ex.code, ex.toString());
            }
            
        } catch (Exception ex) {
            log.error(ex);
        
        } finally {
            // Find the specific probe and set these items
            for ( int i=0; i<items.size(); i++ ) {
                if ( ((NamedItem)items.elementAt(i)).getName().equalsIgnoreCase(alarmKey) ) {
                    ((SiteInfo)items.elementAt(i)).setItems(fetch);
                }
            }
        }
        
        return fetch;
    }
    
    /**
     * Retrieve the alarm event and alarm list from the remote server,
     * then report each of them, or the error, to the listeners.
     */
    @Override
    public void refreshAll()
    {
        boolean eventPut   = false;
        boolean itemsPut   = false;

        String eventMessage = strings[59];
        Integer errorCode = ERROR_CODE_UNKNOWN;

        AlarmEvent event = null;
    AlarmList items = null;

        try {
            // Get each of the alarm event(s)
            Hashtable thisSetting = fetchSettings();
            if ( ! isFault(thisSetting) ) {
                event = new AlarmEvent(thisSetting);
                eventPut = true;
            }
            
            // Get each of the alarm item(s)
            Vector thisItem = fetchItems();
            if ( ! thisItem.isEmpty() ) {
                rebuildHandlers(thisItem);
                items = new AlarmList(thisItem);
                itemsPut = true;
            }

            // Make one more remote call if both remote method calls failed
            if ( eventPut == false && itemsPut == false ) {
                
                Vector arguments = new Vector();
                Object result = client.execute(strings[63], arguments);
                
                log.error(strings[60] + result.toString());

                // Get the second item entry and process it
                rebuildHandlers((Vector)((Vector)result).elementAt(1));
                
                // Get the first hash item entry and process it
                event = new AlarmEvent((Hashtable)((Vector)result).elementAt(0));
                        
                // Get the second vector item entry and process it
                items = new AlarmList((Vector)((Vector)result).elementAt(1));
                
                eventPut = true;
                itemsPut = true;
            }
            
        } catch (XmlRpcException ex) {
            eventMessage = ex.toString();
            errorCode = ex.code;
            eventPut = false;
            itemsPut = false;
            log.error(strings[61] + Integer.toString(ex.code) + strings[62], ex);
            
        } catch (Exception ex) {
            eventMessage = ex.toString();
            errorCode = ERROR_CODE_UNKNOWN;
            eventPut = false;
            itemsPut = false;
            log.error(ex);
            
        } finally {
            // Notify the listeners with the result
            for ( int l=0; l<listeners.size(); l++ ) {
                AlarmListener listener = (AlarmListener)listeners.elementAt(l);

                // Return alarm event or error
                if ( eventPut )
                    listener.onEvent(event);
                else
                  listener.onEventError(errorCode, eventMessage);
                
                // Return alarm item list or error
                if ( itemsPut )
                    listener.onList(items);
                else
                  listener.onListError(errorCode, eventMessage);
            }
        }
    }

    /**
     * Retrieve the remote settings information using execute.
     */
    private Hashtable fetchSettings()
    {
        Hashtable thisSetting = new Hashtable();

        try {
            // No parameters are required in the remote call
            Vector arguments = new Vector();

            // Execute the remote call (won't complete until done)
            Object result = client.execute(strings[145], arguments);
            
            log.error(strings[147] + result.toString());

            thisSetting = (Hashtable)result;
                
        } catch (XmlRpcException ex) {
            log.error(strings[146] + Integer.toString(ex.code) + strings[144], ex);
            
            // Notify listeners of the remote method call failure
            for ( int l=0; l<listeners.size(); l++ ) {
                AlarmListener listener = (AlarmListener)listeners.elementAt(l);
                listener.onRequestError(ex.code, ex.toString());
            }
                
            thisSetting.put(strings[148], 0);
                
            return thisSetting;
                
        } catch (Exception ex) {
            log.error(ex.toString());
        }
            
        return thisSetting;
    }

    /**
     * Retrieve the remote items information using execute.
     */
    private Vector fetchItems()
    {
        Vector thisItem = new Vector();

        try {
            // No parameters are required in the remote call
            Vector arguments = new Vector();

            // Execute the remote call (won't complete until done)
            Object result = client.execute(strings[3], arguments);
            
            log.error(strings[2] + result.toString());

            thisItem = (Vector)result;
                
        } catch (XmlRpcException ex) {
            log.error(strings[0] + Integer.toString(ex.code) + strings[1], ex);
            
            // Notify listeners of the remote method call failure
            for ( int l=0; l<listeners.size(); l++ ) {
                AlarmListener listener = (AlarmListener)listeners.elementAt(l);
                listener.onRequestError(ex.code, ex.toString());
            }
            
        } catch (Exception ex) {
            log.error(ex);
        }
            
        return thisItem;
    }

    /**
     * Returns a vector with the hashtable form of every item.
     * @return vector containing one hashtable entry per item.
     */
    @Override
    public Vector getHandlerLabels()
    {
        Vector labels = new Vector();
 
        Enumeration liElements = items.elements();

        while ( liElements.hasMoreElements() ) {
            SiteInfo probe = (SiteInfo)liElements.nextElement();
            labels.addElement(probe.toHashtable());
        }

        return labels;
    }

    /**
     * Method sets the item list to the supplied vector.
     * @param items order list of items
     */
    public void setItems(Vector items)
    {
        this.items = items;
    }

    /**
     * Verbose logging is not supported; nothing is done here.
     * @param verbose specifies logging level if true
     */
    public void setVerbose(boolean verbose)
    {
    }

    /**
     * Sets the human-friendly label for human UI purposes.
     * @param label human-friendly description
     */
    public void setLabel(String label)
    {
        this.label = label;
    }

    /**
     * Finds the NamedItem having the specified name.
     * @param name desired probe name
     * @return the NamedItem object, or null if none matches
     */
    @Override
    public NamedItem findItem(String name)
    {
        NamedItem item = null;

        Enumeration liElements = items.elements();

        while ( liElements.hasMoreElements() ) {
            NamedItem thisItem = (NamedItem)liElements.nextElement();
            if ( name.equals(thisItem.getName()) ) {
                item = thisItem;
                break;
            }
        }

        return item;
    }

    /**
     * Adds an AlarmListener for this client service object.
     * @param listener current listener for the event
     */
    @Override
    public void addListener(AlarmListener listener ) {
        try {
            if ( !listeners.contains(listener) ) {
                listeners.addElement(listener);
            }
        } catch ( NumberFormatException ex ) {
            throw ex;
        }
    }

    /**
     * Removes an AlarmListener from this client service object.
     * @param listener current listener to be removed
     */
    @Override
    public void removeListener(AlarmListener listener ) {
        try {
            if ( listeners.contains(listener) ) {
                listeners.remove(listener);
            }
        } catch ( NumberFormatException ex ) {
            throw ex;
        }
    }

    /**
     * Returns the vector of handler information.
     * @return list of handler items
     */
    @Override
    public Vector getItems()
    {
        return items;
    }

    /**
     * Starts the connect task in its own thread.
     */
      @Override
      public void startPolling() {
            ScenarioThread eventTask = new ConnectTask(this);
            eventTask.start();
      }

    /**
     * Stops the monitor thread if running and notifies the listeners.
     */
    @Override
    public void stopSending()
    {   
        if (!running)
            return;

        try {
            monitor.stopPolling();
            running = false;

        for ( int i=0; i<listeners.size(); i++ ) {
                AlarmListener listener = (AlarmListener)listeners.elementAt(i);
                listener.onStopRequested();
            }

      } catch (Exception ex) {
            log.error(ex);
        
            // Handle any errors encountered in stopping the polling thread 
            for ( int l=0; l<listeners.size(); l++ ) {
                AlarmListener listener = (AlarmListener)listeners.elementAt(l);
                listener.onStopError(ERROR_CODE_UNKNOWN, ex.toString());
            }
        }
    }

    /**
     * Start the monitor thread if needed.
     * @param millis polling period
     */
    @Override
    public synchronized void startMonitor(int millis) {

        try {
            // Create the monitor thread if needed, else set its wake-up period
            try {
                if ( monitor == null ) {
                    monitor = new PollerThread(this, client, millis);
                }
            } catch ( Exception ex ) {
                throw ex;
            }

            monitor.setPeriod(millis);

        } catch ( Exception ex ) {
            log.error(ex);
        }
  }

    /**
     * Dispatch the hash to all listeners.
     * @param hash alarm event map
     */
    @Override
    public String dispatchAlarm(Hashtable hash)
    {
        try {
            // Break down the alarm notification values from the event
            log.error(strings[77] + hash.toString());

            SimpleDateFormat formatter = new SimpleDateFormat(strings[73]);

            int severity = -1;
            String priority = (String)hash.get(strings[71]);
            if (strings[66].equalsIgnoreCase(priority)) {
                severity = 18;
            } else if (strings[76].equalsIgnoreCase(priority)) {
                severity = 17;
            } else if (strings[64].equalsIgnoreCase(priority)) {
                severity = 16;
            } else if (strings[80].equalsIgnoreCase(priority)) {
                severity = 19;
            }

            String numberString = (String)hash.get(strings[69]);
            int code = Integer.parseInt(numberString);

            String statusString = (String)hash.get(strings[81]);
            int state = -1;
            if (strings[74].equalsIgnoreCase(statusString)) {
                state = 1;
            } else if (strings[78].equalsIgnoreCase(statusString)) {
                state = 2;
            }
            if (strings[79].equalsIgnoreCase(statusString)) {
                state = 3;
            }

            String name = (String)hash.get(strings[75]);
            
            String time = formatter.format( (Date)hash.get(strings[72]) );
        
            // Get the Description value
            String description = (String)hash.get(strings[68]);

            AlarmRecord record = new AlarmRecord(
                    severity,
                    code,
                    state,
                    -1,
                    -1,
                    name,
                    new AlarmContext(),
                    time,
                    new HashMap<>(),
                    new HashMap<>(),
                    description,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    strings[70],
                    -1,
                    strings[67],
                    -1,
                    new ArrayList<>(),
                    -1);

            // Go tell every one of the listeners about the new alarm
            for (Enumeration elements=listeners.elements(); elements.hasMoreElements();) {
                AlarmListener listener = (AlarmListener)elements.nextElement();
                listener.onAlarm(record);
            }

        } catch (Exception ex) {
            return ex.toString();
      }
  
        return strings[65];
  }
  
    /**
     * Sends an acknowledgement back to the server for an active alarm.
     * @param alarmId identification for alarm
     */
    public void sendAck(int alarmId)
  {
        try {
            Vector params = new Vector();
            params.addElement(alarmId);
            
            Object result = client.execute(strings[131], params);
            
            log.error(strings[130] + result.toString());
            
        } catch (XmlRpcException ex) {
            log.error(strings[128] + Integer.toString(ex.code) + strings[129], ex);
            
        } catch (Exception ex) {
            log.error(ex);
        }
    }
    
    public void logMessage(String message) {
        log.debug(strings[13] + message);
    }

    // Obfuscated string table, decoded once when the class is loaded
    private final static String[] strings;

    static {
        String[] encoded = {
            /* 0 */ "", "", "", "", "", "", "", "", "", "",
            /* 10 */ "", "", "", "", "", "", "", "", "", "",
            /* 20 */ "", "", "", "", "", "", "", "", "", "",
            /* 30 */ "", "", "", "", "", "", "", "", "", "",
            /* 40 */ "", "", "", "", "", "", "", "", "", "",
            /* 50 */ "", "", "", "", "", "", "", "", "", "",
            /* 60 */ "", "", "", "", "", "", "", "", "", "",
            /* 70 */ "", "", "", "", "", "", "", "", "", "",
            /* 80 */ "", "", "", "", "", "", "", "", "", "",
            /* 90 */ "", "", "", "", "", "", "", "", "", "",
            /* 100 */ "", "", "", "", "", "", "", "", "", "",
            /* 110 */ "", "", "", "", "", "", "", "", "", "",
            /* 120 */ "", "", "", "", "", "", "", "", "", "",
            /* 130 */ "", "", "", "", "", "", "", "", "", "",
            /* 140 */ "", "", "", "", "", "", "", "", "", "",
            /* 150 */ "", "", "", "", "", "", "", "", "", "",
            /* 160 */ "", "", "", "", "", "", "", "", "", "",
            /* 170 */ "", "", "", "", "", "", "", "", "", "",
            /* 180 */ "", "", ""
        };
        strings = new String[encoded.length];
        for ( int i=0; i<encoded.length; i++ ) {
            strings[i] = decode(encoded[i]);
        }
    }

    // XOR each character with the repeating key 119, 18, 121, 11, 11
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for ( int i=0; i<chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
