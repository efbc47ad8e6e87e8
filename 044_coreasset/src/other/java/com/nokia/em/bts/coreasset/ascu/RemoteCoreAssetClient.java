/*
 * Wraps a remote XML-RPC service behind the AntennaService interface. Typed inputs are packed into
 * Hashtable and Vector parameters and sent through the shared rpcClient, and replies are returned
 * or passed to the registered AntennaListener objects. Three pieces of state are shared between
 * the methods: the listeners Vector, a cache of ServiceInfo entries in cells, and the host, port
 * and connected fields. buildCells refills the cache, and the tilt, child-list and version lookups
 * write into it. setRpcClient must be called before any remote call. Most failures are logged and
 * turned into default return values or listener error callbacks rather than thrown. Every remote
 * method name, map key and log text is an entry of the strings table, which the static initializer
 * fills.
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

import com.nokia.em.bts.rp.master.alarm.AlarmDetails;
import com.nokia.em.bts.rp.master.alarm.AlarmRecord;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

public class RemoteCoreAssetClient implements AntennaService
{
    /**
     * Indexed text table holding remote method names, map keys and log fragments. The static block
     * at the end of the class fills it once, and each strings[n] below reads from it.
     */
    private static final String[] strings;
    /**
     * Returned by getNumericValue when the reply is not a number. The value is the same as the -1
     * literal used there.
     */
    public static final int INT_UNSET = -1;
    /**
     * Returned by getNumericValue when the call itself fails. The value is the same as its -2
     * starting value.
     */
    public static final int INT_FAILED = -2;
    /**
     * getTilt and setTilt use this -1.0 value when a reply cannot be parsed.
     */
    public static final float FLOAT_UNSET = -1.0F;
    /**
     * getTilt and setTilt use this -2.0 value when the call fails or is never made.
     */
    public static final float FLOAT_FAILED = -2.0F;
    /**
     * All three arguments are empty. Host and port therefore keep their "" defaults, and path is
     * set to "" because the third argument is not null.
     */
    public RemoteCoreAssetClient ()
    {
        this ("", "", "");
    }
    /**
     * The first argument becomes host and the second becomes port, following the three-argument
     * constructor's parameter order. Path is taken from strings[71].
     */
    public RemoteCoreAssetClient (String localHost, String fesHost)
    {
        this(localHost, fesHost, strings[71]);
    }
    /**
     * An empty fesHost or fesPort leaves the field at its "" default. A null webHost leaves path
     * at "". A null fesHost is not equal to "", so it is stored as null.
     */
    public RemoteCoreAssetClient (String fesHost, String fesPort, String webHost)
    {
        if(!"".equals(fesHost)) host = fesHost;
        try{
            if(!"".equals(fesPort)) port = fesPort;
        }
        catch (NumberFormatException nfe){
            throw nfe;
        }
        try{ if(webHost != null) path = webHost;}
        catch (NumberFormatException nfe){
            throw nfe;
        }
    }
    public String getHost() { return host; }
    public void setHost(String newHost) { host = newHost; }
    public String getInstanceName() { return instanceName; }
    /**
     * Ignored while connected is true, so a live session keeps the host it was opened with.
     */
    public void setHostWhenIdle(String fesHost)
    {
        try{
            if(!connected) host = fesHost;
        }
        catch (NumberFormatException nfe){
            throw nfe;
        }
    }    
    public String getPort() { return port; }
    /**
     * Like setHostWhenIdle, this has no effect while connected is true.
     */
    public void setPortWhenIdle(String fesPort)
    {
        try{
            if(!connected) port = fesPort;
        }
        catch (NumberFormatException nfe){
            throw nfe;
        }
    }
    /**
     * Must be called before any remote method. Until then rpcClient is null, and most calls fall
     * into their catch (Exception) branch and return their default value.
     */
    void setRpcClient(XmlRpcClient client){ rpcClient = client; }
    protected boolean isConnected() { return connected; }
    /**
     * Listeners are stopped in registration order. An exception from one listener ends the loop,
     * and the listeners after it are not stopped.
     */
    protected void stopListeners()
    {
        for(int i = 0; i < listeners.size(); i++){
            try{
                ((AntennaListener)listeners.elementAt (i)).stop();
            }
            catch (NumberFormatException nfe){
                throw nfe;
            }
        }
    }
    protected void startListeners()
    {
        for(int i = 0; i < listeners.size(); i++){
            try{
                ((AntennaListener)listeners.elementAt (i)).start();
            }
            catch (NumberFormatException nfe){
                throw nfe;
            }
        }
    }

    /**
     * Reports settings and cells to the server. The first try is the authenticate call, and
     * queryState is called only if that succeeds, because && short-circuits. If both succeed,
     * nothing else is sent. Otherwise the settings and cells go together in one fallback call, and
     * success means the reply text equals strings[118]. In either case the finally block gives
     * each listener complete() or onError(-1, errorMsg).
     */
    private void reportStatus(Hashtable info, Vector cells)
    {
        // The password is masked only in the log text. The args sent to the server still carry the
        // real settings map.
        log.info(strings[116] + masked(info));
        log.info(strings[110] + cells);
        boolean gotCells = false;
        // each exit path reports its own failure text
        String errorMsg = strings[112];
        try {
            try {
                log.info(strings[115]);

                if(authenticate(cells) && queryState(info)){
                    gotCells = true;
                }
                else {
                    log.warn(strings[117]);
                    Vector args = new Vector();
                    args.addElement(info);
                    args.addElement(cells);
                    // Rebuilds the cell cache from the same cell maps that are sent, so the cache
                    // matches what the server receives.
                    buildCells(cells);
                    // The Vector copy holds the same element references, so replacing element 0
                    // changes only the logged copy, not the args that are sent.
                    Vector shownArgs = new Vector(args);
                    shownArgs.setElementAt(masked(info), 0);
                    log.info(strings[106] + shownArgs);
                    Object reply = rpcClient.execute(strings[105], args);
                    log.info(strings[107] + reply);
                    String status = strings[118];
                    // A null reply makes toString throw. The catch (Exception) branch then handles
                    // it, so errorMsg becomes strings[108].
                    gotCells = status.equals(reply.toString());
                }
                // Reached whenever no exception occurred, even when the fallback reply did not
                // match. Listeners then get onError with this message.
                errorMsg = strings[111];
            } catch(XmlRpcException e) {
                gotCells = false;
                log.error(strings[114]
                    + Integer.toString(e.code)
                    + strings[109], e);
                errorMsg = strings[113];
            }
            catch (Exception ex){
                gotCells = false;
                log.error(ex);
                errorMsg = strings[108];
            }
        }
        finally {
            // This runs after every exit from the try. Listeners hear the outcome exactly once, in
            // registration order.
            if(gotCells){
                for(int j = 0; j < listeners.size(); j++){
                    ((AntennaListener)listeners.elementAt (j)).complete();
                }
            }
            else {
                for(int i = 0; i < listeners.size(); i++){
                    ((AntennaListener)listeners.elementAt (i)).onError(-1, errorMsg);
                }
            }
        }
    }
    
    // copy of the settings for the log, with the password shown as asterisks
    private Hashtable masked(Hashtable settings)
    {
        // The new Hashtable copies entries shallowly, so the caller's map keeps the real password.
        Hashtable shown = new Hashtable(settings);
        if(shown.containsKey(strings[177])){
            shown.put(strings[177], "****");
        }
        return shown;
    }
    
    /**
     * The cells parameter shadows the cells field. The cell maps are sent as one parameter, and
     * buildCells refills the field from those same maps before the call.
     */
    private boolean authenticate(Vector cells)
    {
        log.info(strings[35]);
        Vector params = new Vector();
        params.addElement(cells);
        buildCells(cells);
        boolean authorized = false;
        try {
            log.info(strings[34] + params);
            Object ok = rpcClient.execute(strings[37], params);
            log.info(strings[40] + ok);
            // The reply text is compared with strings[39], ignoring case. Any other reply, a null
            // reply or an exception gives false.
            if(strings[39].equalsIgnoreCase(ok.toString())){
                authorized = true;
                return authorized;
            }
            authorized = false;
            log.error(strings[36]);
        } 
        catch(XmlRpcException e) {
            authorized = false;
            log.error(strings[41] + Integer.toString(e.code)
                + strings[38], e);
        }
        catch (Exception ex){
            log.error(ex);
        }
        return authorized;
    }
    
    /**
     * Sends the settings map as the only parameter. Vector(10) only sets the initial capacity.
     */
    private boolean queryState(Hashtable settings)
    {
        log.info(strings[95]);
        Vector params = new Vector(10);
        params.addElement(settings);
        boolean active = false;
        
        try {
            Vector shownParams = new Vector(params);
            shownParams.setElementAt(masked(settings), 0);
            log.info(strings[94] + shownParams);
            Object ok = rpcClient.execute(strings[98], params);
            log.info(strings[99] + ok);
            
            // A map reply counts as active unless it contains the error key checked by hasError.
            // Any other reply must match strings[101], ignoring case.
            if(ok instanceof Hashtable){
                active = !hasError((Hashtable)ok);
                return active;
            }
           
            if(strings[101].equalsIgnoreCase(ok.toString())){
                active = true;
                return active;
            }
            // Both failure paths return false, so reportStatus moves on to its fallback call.
            active = false;
            log.error(strings[97]);
            return active;
        } 
        catch(XmlRpcException e) {
            log.error(strings[96]
                + Integer.toString(e.code)
                + strings[100], e);
        }
        catch (Exception ex){
            log.error(ex);
        }
        return active;
    }
    
    /**
     * Adds the local address to the first map under strings[69]. This changes the caller's map.
     * pushConfig passes its device settings map as the first argument. The result arrives later
     * through TiltStateHandler, which receives the live listeners Vector.
     */
    private void sendAsyncUpdate(Hashtable info, Hashtable settings, Vector cells)
    {
        Vector parameters = new Vector(10);
        
        try {
            String address = getLocalAddress();
            info.put(strings[69], address);
            parameters.addElement(info);
            parameters.addElement(settings);
            parameters.addElement(cells);
            rpcClient.executeAsync(strings[70], parameters, new TiltStateHandler(listeners));
        }
        catch(Exception e){
            log.error(e);
            // Only a failure while building or queuing the request reaches this loop. Each
            // listener gets onFault(-1, text).
            for(int i = 0; i < listeners.size(); i++){
                ((AntennaListener)listeners.elementAt (i)).onFault(-1, e.toString());
            }
        }
    }
    
    /**
     * Finds which local interface reaches host:port by opening a TCP socket to it. If that fails,
     * for example because port is "" and parseInt throws, the local host address is used instead.
     * An UnknownHostException from that fallback goes to the caller.
     */
    private String getLocalAddress() throws UnknownHostException
    {
        InetAddress address;
        try {
            Socket s = new Socket(host, Integer.parseInt(port));
            address = s.getLocalAddress();
            s.close();
        } 
        catch(Exception e) {
            log.error(e);
            address = InetAddress.getLocalHost();
        }
        return address.getHostAddress();
    }
    
    /**
     * Only the presence of the strings[136] key matters, not its value.
     */
    private boolean hasError(Hashtable rsp)
    {
        return rsp.containsKey(strings[136]);
    }
    
    /**
     * Each reply entry names a cell under strings[154] and gives its version under strings[155].
     * That version is copied to every cached cell whose identifier matches the name, ignoring
     * case. A malformed entry ends the whole update, and entries already applied stay applied.
     */
    private void updateCells(Vector list)
    {
        try {
            Enumeration e = list.elements();

            while(e.hasMoreElements()){
                Hashtable cell = (Hashtable)e.nextElement();
                String name = (String)cell.get(strings[154]);
                String vers = (String)cell.get(strings[155]);
                for(int i = 0; i < cells.size(); i++){
                    ServiceInfo service = (ServiceInfo)cells.get(i);
                    if(service.getIdentifier().equalsIgnoreCase(name)){
                        service.setVersion(vers);
                    }
                }
            }
        } catch(Exception e) {
            log.error(e);
        }
    }
       
    /**
     * Empties the cache and then adds one ServiceInfo per cell map, in input order.
     */
    private void buildCells(Vector list)
    {
        String chassis = "";
        String model = "";
        String vendor = "";
        String tiltVersion = "";
        cells.clear();
        try{
            for(int i = 0; i < list.size(); i++){
                tiltVersion = (String)((Hashtable)list.elementAt(i)).get(strings[24]);
                model = (String)((Hashtable)list.elementAt(i)).get(strings[23]);
                vendor = (String)((Hashtable)list.elementAt(i)).get(strings[25]);
                // A missing power value makes intValue throw a NullPointerException, and a value
                // of the wrong type throws on the cast. Either one ends the loop, and the cache
                // keeps only the cells built before that entry.
                Integer powerLevel = (Integer)((Hashtable)list.elementAt(i)).get(strings[22]);
                Integer availPower = (Integer)((Hashtable)list.elementAt(i)).get(strings[21]);
                chassis = (String)((Hashtable)list.elementAt(i)).get(strings[26]);
                ServiceInfo svc = new ServiceInfo(tiltVersion, model, vendor, powerLevel.intValue(), availPower.intValue(), chassis);
                cells.addElement(svc);
            }
        }
        catch(Exception e){
            log.error(e);
        }
    }
    
    @Override
    public void reportCellInfo(TiltSettings settings, CellInfoList cells)
    {
        // Missing input is reported to every listener as onError(-1, strings[178]), and no request
        // is sent.
        if(settings == null || cells == null){
            for(int i = 0; i < listeners.size(); i++){
                ((AntennaListener)listeners.elementAt (i)).onError(-1, strings[178]);
            }
            return;
        }
        Hashtable information = new Hashtable();
        Vector calibrationList = new Vector();
        try{
            information.put(strings[170], settings.getName());
            information.put(strings[172], settings.getAddress());
            information.put(strings[175], settings.getPort());
            information.put(strings[182], settings.getPath());
            information.put(strings[176], settings.getUser());
            // Hashtable rejects null values, so a null from any getter throws here. The catch
            // block then reports the exception text through onError.
            information.put(strings[177], settings.getPassword());
            
            for(int i = 0; i < cells.size(); i++){
                CellInfo cell = cells.getCell(i);
                Hashtable info = new Hashtable();
                info.put(strings[174], cell.getName());
                info.put(strings[180], cell.getType());
                info.put(strings[181], cell.getLabel());
                // Angle and tilt are sent as whole tenths, truncated toward zero. For example, a
                // tilt of 4.25 becomes 42.5 and is sent as 42.
                info.put(strings[179], (int)(cell.getAngle()*10.0F));
                info.put(strings[173], (int)(cell.getTilt()*10.0F));
                info.put(strings[171], cell.getStatus());
                calibrationList.addElement(info);
            }
            reportStatus(information, calibrationList);
        }
        catch(Exception e){
            for(int i = 0; i < listeners.size(); i++){
                ((AntennaListener)listeners.elementAt (i)).onError(-1, e.toString());
            }
        }
    }
    
    /**
     * Returns an empty Vector if the call fails or the reply is not a Vector. The cast failure is
     * caught by the generic catch.
     */
    @Override
    public Vector getCellsByName(String tiltVersion)
    {
        Vector params = new Vector();
        params.addElement(tiltVersion);
        
        Vector serviceInfo = new Vector();
        try {
            serviceInfo = (Vector)rpcClient.execute(strings[103], params);
        } catch(XmlRpcException e) {
            log.error(strings[102]
                + Integer.toString(e.code)
                + strings[104], e);
        }
        catch (Exception ex){
            log.error(ex);
        }
        return serviceInfo;
    }

    @Override
    public Vector getAllCells()
    {
        Vector params = new Vector();
        // The remote method is given one empty-string argument rather than no arguments.
        params.addElement("");
        
        Vector serviceInfo = new Vector();
        try {
            serviceInfo = (Vector)rpcClient.execute(strings[148], params);
        } catch(XmlRpcException e) {
            log.error(strings[147]
                + Integer.toString(e.code)
                + strings[149], e);
        }
        catch (Exception ex){
            log.error(ex);
        }
        return serviceInfo;
    }

    @Override
    public String startWebServer(int number, AntennaListener caller)
    {
        // The caller is registered as a listener unless an equal listener is already present.
        if(!listeners.contains(caller)) listeners.addElement(caller);
        
        Hashtable settings = new Hashtable();
        settings.put(strings[164], number);
        Vector params = new Vector();
        params.addElement(settings);

        String result;
        try {
            // The local WebServer is created only once and registers this object as a handler
            // under strings[167]. Later calls with a different number keep the first port but
            // still send the new number to the server.
            if(webServer == null){
                webServer = new WebServer(number);
                webServer.addHandler(strings[167], this);
            }
            // Returns the remote reply text. On failure it returns the exception text instead.
            result = rpcClient.execute(strings[168], params).toString();
        } catch(XmlRpcException e) {
            log.error(strings[166]
                + Integer.toString(e.code)
                + strings[165], e);
            result = e.toString();
        }
        catch (Exception ex){
            log.error(ex);
            result = ex.toString();
        }
        return result;
   }

    /**
     * Returns "" when the call fails. The error is only logged, and listeners are not told.
     */
    @Override
    public String getStatus()
    {
        String status = "";
        try {
            status = rpcClient.execute(strings[64], new Vector()).toString();
        } catch(XmlRpcException e) {
            log.error(strings[63] + Integer.toString(e.code)
                    + strings[62], e);
        }
        catch (Exception ex){
            log.error(ex);
        }
        return status;
    }
    
    @Override
    public void pushConfig(DeviceConfig info, StatusInfo data)
    {
        // Missing input is reported through onFault with strings[119], and nothing is sent.
        if(info == null || data == null){
            for(int i = 0; i < listeners.size(); i++){
                ((AntennaListener)listeners.elementAt (i)).onFault(-1, strings[119]);
            }
            return;
        }
        Hashtable settings = new Hashtable();
        Hashtable information = new Hashtable();
        Vector cellList = new Vector();
        try{
            // Identity and version go in one map and device fields in another. Each cell becomes
            // its own map in cellList. A null getter value throws here and is reported through
            // onFault.
            information.put(strings[120], data.getIdentity());
            information.put(strings[123], data.getVersion());
            settings.put(strings[129], info.getName());
            settings.put(strings[128], info.getAddress());
            settings.put(strings[122], info.getType());
            settings.put(strings[124], info.getPath());
            
            for(int i = 0; i < data.getCellCount(); i++){
                CellStatus cell = data.getCell(i);
                Hashtable obj = new Hashtable();
                obj.put(strings[126], cell.getId());
                obj.put(strings[125], cell.getAddress());
                obj.put(strings[131], cell.getLabel());
                obj.put(strings[121], cell.getStatus());
                obj.put(strings[130], cell.getValue());
                obj.put(strings[127], cell.getVersion());
                cellList.addElement(obj);
            }
            // The device settings map goes first, so sendAsyncUpdate adds the local address to it.
            sendAsyncUpdate(settings, information, cellList);
        }
        catch(Exception e){
            for(int i = 0; i < listeners.size(); i++){
                ((AntennaListener)listeners.elementAt (i)).onFault( -1, e.toString());
            }
        }
    }
    
    /**
     * Returns an empty Vector on any failure, and the debug log shows whichever Vector is
     * returned.
     */
    @Override
    public Vector getAlarms()
    {
        Vector queue = new Vector();
        try {
            queue = (Vector)rpcClient.execute(strings[163], new Vector());
        } catch(XmlRpcException e) {
            log.error(strings[162]
                + Integer.toString(e.code)
                + strings[160], e);
        }
        catch (Exception ex){
            log.error(ex);
        }
        log.debug(strings[161] + queue);
        return queue;
    }

    /**
     * Sends the topic asynchronously. RpcResultCallback receives the topic, the listeners and the
     * client. A failure to queue the call is only logged.
     */
    @Override
    public void subscribe(String published)
    {
        Vector params = new Vector();
        params.addElement(published);
        try {
            rpcClient.executeAsync(strings[169], params, new RpcResultCallback(published, listeners, rpcClient));
        }
        catch(Exception e){
            log.error(e);
        }
    }
    
    @Override
    public String getParameter(String key)
    {
        Vector args = new Vector();
        args.addElement(key);
        String value = "";
        try {
            value = rpcClient.execute(strings[32], args).toString();
        } catch(XmlRpcException e) {
            log.error(strings[33] + Integer.toString(e.code)
                + strings[31], e);

            for(int i = 0; i < listeners.size(); i++){
                ((AntennaListener)listeners.elementAt (i)).onRpcError(e.code, e.toString());
            }
        }
        catch (Exception ex){
            log.error(ex);
        }
        return value;
    }

    @Override
    public String getServerInfo()
    {
        String info = "";
        try {
            info = rpcClient.execute(strings[19], new Vector()).toString();
        } catch(XmlRpcException e) {
            log.error(strings[18] + Integer.toString(e.code)
                    + strings[20], e);
        }
        catch (Exception ex){
            log.error(ex);
        }
        return info;
    }

    @Override
    public String getServerDetails()
    {
        String details = "";
        try {
            log.info(strings[153]);
            details = rpcClient.execute(strings[151], new Vector()).toString();
            log.debug(strings[152] + details);
        } catch(XmlRpcException e) {
            // The log line shows only the prefix and the fault code, with no trailing text.
            log.error(strings[150] + Integer.toString(e.code), e);
        }
        catch (Exception ex){
            log.error(ex);
        }
        return details;
    }

    /**
     * There are three results. A numeric reply gives its value. A reply that is not a number, such
     * as "abc", gives -1. A failed call gives -2.
     */
    @Override
    public int getNumericValue()
    {
        int value = -2;
        try {
            value = Integer.parseInt(rpcClient.execute(strings[145], new Vector()).toString());
        } catch(XmlRpcException e) {
            log.error(strings[143] + Integer.toString(e.code)
                    + strings[142], e);
        }
        catch (NumberFormatException nfe){
            log.error(strings[146], nfe);
            value = -1;
        }
        catch (Exception ex){
            log.error(strings[144], ex);
        }
        return value;
    }

    @Override
    public float getTilt(String cell)
    {
        Vector params = new Vector();
        params.addElement(cell);
        float tilt = -2.0F;
        try {
            // The server reports tilt in whole tenths, so a reply of "45" gives 4.5.
            tilt = Integer.parseInt(rpcClient.execute(strings[28], params).toString()) / 10.0F;
        } catch(XmlRpcException e) {
            log.error(strings[30] + Integer.toString(e.code)
                    + strings[29], e);
        }
        catch (NumberFormatException nfe){
            log.error(strings[27]);
            tilt = -1.0F;
        }
        catch (Exception ex){
            log.error(ex);
            tilt = -2.0F;
        }
        finally {
            // The result, including the -1 and -2 sentinels, is written into every cached cell
            // whose name matches, ignoring case.
            for(int i = 0; i < cells.size(); i++){
                if(((ServiceDescriptor)cells.elementAt(i)).getName().equalsIgnoreCase(cell))
                    ((ServiceInfo)cells.elementAt(i)).setTilt(tilt);
            }
        }
        return tilt;
    }

    @Override
    public float setTilt(String cell, float tilt)
    {
        Hashtable settings = new Hashtable();
        settings.put(strings[58], cell);
        // Tilt is sent as whole tenths, truncated. For example, 3.27 is sent as 32.
        settings.put(strings[61], (int)(tilt * 10.0F));
        Vector params = new Vector();
        params.addElement(settings);
        float applied = -2.0F;
        try {
            // The request is only queued here. The requested tilt is returned and cached at once,
            // without waiting for confirmation, and TiltResultCallback receives the actual
            // outcome.
            rpcClient.executeAsync(strings[59], params, new TiltResultCallback(cell, listeners, rpcClient));
            applied = tilt;
        }
        catch (NumberFormatException nfe){
            log.error(strings[60], nfe);
            applied = -1.0F;
        }
        catch (Exception ex){
            log.error(ex);
        }
        finally {
            // If queuing failed, the cached tilt for matching cells becomes -2.0.
            for(int i = 0; i < cells.size(); i++){
                if(((ServiceDescriptor)cells.elementAt(i)).getName().equalsIgnoreCase(cell))
                    ((ServiceInfo)cells.elementAt(i)).setTilt(applied);
            }
        }
        return applied;
    }

    @Override
    public Date getRemoteDate()
    {
        // Starts at the epoch. That value is returned if the call fails or the reply cannot be
        // cast to Date.
        Date date = new Date(0L);
        try {
            Object response = rpcClient.execute(strings[135], new Vector());
            log.info(strings[133] + response.toString());
            date = (Date)response;
        } catch(XmlRpcException e) {
            log.error(strings[134] + Integer.toString(e.code)
                    + strings[132], e);

            // Only XML-RPC faults are passed to listeners, through onRpcError. Other failures are
            // just logged.
            for(int i = 0; i < listeners.size(); i++){
                ((AntennaListener)listeners.elementAt (i)).onRpcError(e.code, e.toString());
            }
        }
        catch (Exception ex){
            log.error(ex);
        }
        return date;
    }

    /**
     * Sends the Date as the only parameter and returns the reply text, or "" on failure.
     */
    @Override
    public String setRemoteDate(Date date)
    {
        Vector params = new Vector();
        params.addElement(date);
        String result = "";
        try {
            Object response = rpcClient.execute(strings[68], params);
            log.error(strings[66] + response.toString());
            result = response.toString();
        } catch(XmlRpcException e) {
            log.error(strings[65] + Integer.toString(e.code)
                    + strings[67], e);
        }
        catch (Exception ex){
            log.error(ex);
        }
        return result;
    }

    @Override
    public Vector getEntries()
    {
        // Returns an empty Vector on failure or when the reply is not a Vector.
        Vector entries = new Vector();
        try {
            Object response = rpcClient.execute(strings[140], new Vector());
            log.error(strings[137] + response.toString());
            entries = (Vector)response;
        } catch(XmlRpcException e) {
            log.error(strings[138] + Integer.toString(e.code)
                    + strings[139], e);
        }
        catch (Exception ex){
            log.error(ex);
        }
        return entries;
    }

    @Override
    public Vector getCellDetails(String id)
    {
        Vector args = new Vector();
        args.addElement(id);
        Vector details = new Vector();
        try {
            Object response = rpcClient.execute(strings[91], args);
            log.error(strings[93] + response.toString());
            details = (Vector)response;
        } catch(XmlRpcException e) {
            log.error(strings[90] + Integer.toString(e.code)
                + strings[92], e);

            // Unlike getParameter, this reports faults through onRpcFault rather than onRpcError.
            for(int i = 0; i < listeners.size(); i++){
                ((AntennaListener)listeners.elementAt (i)).onRpcFault(e.code, e.toString());
            }
        }
        catch (Exception ex){
            log.error(ex);
        }
        return details;
    }

    /**
     * Makes two calls in sequence, first for device info and then for the version list. Both must
     * succeed before listeners get onInventory. The versions are written into the cell cache
     * before success is reported. If either call fails, every listener gets onInventoryError with
     * the XML-RPC fault code, or -1 for other errors, together with the exception text.
     */
    @Override
    public void refreshInventory()
    {
        boolean retrieved = false;
        String errorMsg = strings[46];
        Integer result = -1;
        Hashtable info = new Hashtable();
        Vector versions = new Vector();
        try {
            Object response = rpcClient.execute(strings[48], new Vector());
            log.debug(strings[45] + response.toString());
            info = (Hashtable)response;
            Object list = rpcClient.execute(strings[42], new Vector());
            log.debug(strings[43] + response.toString());
            versions = (Vector)list;
            updateCells(versions);
            retrieved = true;
        } catch(XmlRpcException e) {
            retrieved = false;
            errorMsg = e.toString();
            result = e.code;
            log.error(strings[47] + Integer.toString(e.code)
                + strings[44], e);
        }
        catch (Exception ex){
            retrieved = false;
            errorMsg = ex.toString();
            result = -1;
            log.error(ex);
        }
        finally {
            if(retrieved){
                for(int i = 0; i < listeners.size(); i++){
                    ((AntennaListener)listeners.elementAt (i)).onInventory(new InventoryInfo(info, versions));
                }
            }
            else {
                for(int i = 0; i < listeners.size(); i++){
                    ((AntennaListener)listeners.elementAt (i)).onInventoryError(result, errorMsg);
                }
            }
        }
    }

    /**
     * Makes one call and casts the reply to a Hashtable. Listeners get onStatus with a StatusInfo
     * built from it. On failure they get onStatusInfoError with the fault code, or -1, and the
     * exception text.
     */
    @Override
    public void refreshStatus()
    {
        boolean retrieved = false;
        String errorMsg = strings[56];
        Integer result = -1;
        Hashtable info = new Hashtable();
        try {
            Object response = rpcClient.execute(strings[54], new Vector());
            log.error(strings[57] + response.toString());
            info = (Hashtable)response;
            retrieved = true;
        } catch(XmlRpcException e) {
            retrieved = false;
            errorMsg = e.toString();
            result = e.code;
            log.error(strings[55] + Integer.toString(e.code) + " ", e);
        }
        catch (Exception ex){
            retrieved = false;
            errorMsg = ex.toString();
            result = -1;
            log.error(ex);
        }
        finally {
            if(retrieved){
                for(int i = 0; i < listeners.size(); i++){
                    ((AntennaListener)listeners.elementAt (i)).onStatus(new StatusInfo(info));
                }
            }
            else {
                for(int i = 0; i < listeners.size(); i++){
                    ((AntennaListener)listeners.elementAt (i)).onStatusInfoError(result.intValue(), errorMsg);
                }
            }
        }
    }

    @Override
    public String getDeviceId()
    {
        // Returns the reply text, or "" when the call fails.
        String identity = "";
        try {
            Object id = rpcClient.execute(strings[89], new Vector());
            log.error(strings[86] + id.toString());
            identity = id.toString();
        } catch(XmlRpcException e) {
            log.error(strings[87] + Integer.toString(e.code)
                    + strings[88], e);
        }
        catch (Exception ex){
            log.error(ex);
        }
        return identity;
    }

    @Override
    public void startPolling(String cell)
    {
        // Any existing poller is shut down before the new one replaces it. The new poller receives
        // the live listeners and the client.
        try{
            if(poller != null)
                poller.shutdown();
        }
        catch (NumberFormatException nfe){
            throw nfe;
        }
        poller = new StatusPoller(cell, listeners, rpcClient);
        poller.start();
    }
    
    @Override
    public void stopPolling()
    {
        // The poller reference is kept after shutdown, so startPolling will shut it down again
        // before creating the next one.
        try{
            if(poller != null)
            poller.shutdown();
        }
        catch (NumberFormatException nfe){
            throw nfe;
        }
    }

    /**
     * Returns an empty Vector on failure. XML-RPC faults also go to listeners through onRpcFault.
     */
    @Override
    public Vector getAntennaCells(String id)
    {
        Vector args = new Vector();
        args.addElement(id);
        Vector subServices = new Vector();
        try {
            Object svc = rpcClient.execute(strings[76], args);
            log.error(strings[73] + svc.toString());
            subServices = (Vector)svc;
        } catch(XmlRpcException e) {
            log.error(strings[74] + Integer.toString(e.code)
                + strings[75], e);

            for(int i = 0; i < listeners.size(); i++){
                ((AntennaListener)listeners.elementAt (i)).onRpcFault(e.code, e.toString());
            }
        }
        catch (Exception ex){
            log.error(ex);
        }
        finally {
            // Whatever is returned, including an empty Vector after a failure, becomes the child
            // list of every cached cell whose name matches the id, ignoring case.
            for(int i = 0; i < cells.size(); i++){
                if(((ServiceDescriptor)cells.elementAt(i)).getName().equalsIgnoreCase(id))
                    ((ServiceInfo)cells.elementAt(i)).setChildren(subServices);
            }
        }
        return subServices;
    }

    /**
     * Loads settings and the cell list with separate calls. Only when neither succeeds does it try
     * one combined call. The catch blocks reset both flags, so an exception at any step reports
     * both parts as failed. Each listener then receives a settings callback followed by a cells
     * callback.
     */
    @Override
    public void refreshAll()
    {
        boolean retrievedSettings = false;
        boolean populated = false;
        String errorMsg = strings[83];
        Integer result = -1;
        TiltSettings settings = null;
        CellInfoList list = null;
        
        try {
            Hashtable info = readSettings();
            // readSettings does not throw. An empty map from a non-XML-RPC failure has no error
            // key, so it is still accepted as settings.
            if(!hasError(info)){
                settings = new TiltSettings(info);
                retrievedSettings = true;
            }
            Vector cellVector = fetchCellsList();
            // An empty list counts as failure. A non-empty list rebuilds the cell cache.
            if(!cellVector.isEmpty()){
                buildCells(cellVector);
                list = new CellInfoList(cellVector);
                populated = true;
            }
            // If only one stage failed, listeners get the error callback for that part with result
            // -1 and the default strings[83] message, since no exception set either value.
            if(!populated && !retrievedSettings) {
                Object readings = rpcClient.execute(strings[84], new Vector());
                log.error(strings[81] + readings.toString());
                // The combined reply is a two-element Vector. Element 0 is the settings map and
                // element 1 is the cell list.
                buildCells((Vector)((Vector)readings).elementAt(1));
                settings = new TiltSettings((Hashtable)((Vector)readings).elementAt(0));
                list = new CellInfoList((Vector)((Vector)readings).elementAt(1));
                retrievedSettings = true;
                populated = true;
            }
        } catch(XmlRpcException e) {
            errorMsg = e.toString();
            result = e.code;
            retrievedSettings = false;
            populated = false;
            log.error(strings[82] + Integer.toString(e.code)
                + strings[85], e);
        }
        catch (Exception ex){
            errorMsg = ex.toString();
            result = -1;
            retrievedSettings = false;
            populated = false;
            log.error(ex);
        }
        finally {
            for(int i = 0; i < listeners.size(); i++){
                if(retrievedSettings)
                    ((AntennaListener)listeners.elementAt (i)).onSettings(settings);
                else ((AntennaListener)listeners.elementAt (i)).onStatusError(result, errorMsg);
                if(populated)
                    ((AntennaListener)listeners.elementAt (i)).onCells(list);
                else ((AntennaListener)listeners.elementAt (i)).onCellsError(result, errorMsg);
            }
        }
    }

    /**
     * Returns the server's settings map. After an XML-RPC fault it notifies listeners through
     * onRpcError and returns a map holding only strings[51] set to 0. Any other failure gives an
     * empty map.
     */
    private Hashtable readSettings()
    {
        Hashtable info = new Hashtable();
        try {
            Object response = rpcClient.execute(strings[50], new Vector());
            log.error(strings[53] + response.toString());
            info = (Hashtable)response;
        } catch(XmlRpcException e) {
            log.error(strings[49] + Integer.toString(e.code)
                + strings[52], e);

            for(int i = 0; i < listeners.size(); i++){
                ((AntennaListener)listeners.elementAt (i)).onRpcError(e.code, e.toString());
            }
            info.put(strings[51], 0);
            return info;
        }
        catch (Exception ex){
            log.error(ex.toString());
        }
        return info;
    }

    private Vector fetchCellsList()
    {
        // This local variable shadows the cells field, so the cache is not changed here.
        Vector cells = new Vector();
        try {
            Object response = rpcClient.execute(strings[77], new Vector());
            log.error(strings[78] + response.toString());
            cells = (Vector)response;
        } catch(XmlRpcException e) {
            log.error(strings[79] + Integer.toString(e.code)
                + strings[80], e);

            for(int i = 0; i < listeners.size(); i++){
                ((AntennaListener)listeners.elementAt (i)).onRpcError(e.code, e.toString());
            }
        }
        catch (Exception ex){
            log.error(ex);
        }
        return cells;
    }
    
    /**
     * Returns one toTable() entry per cached cell, in cache order.
     */
    @Override
    public Vector getCellNames()
    {
        Vector names = new Vector();
        
        for(Enumeration e = cells.elements(); e.hasMoreElements(); ){
            ServiceInfo service = (ServiceInfo)e.nextElement();
            names.addElement(service.toTable());
        }
        return names;
    }

    /**
     * The given Vector becomes the cache itself, not a copy. A later buildCells call will
     * therefore clear the caller's Vector.
     */
    public void setCells(Vector subCells) { cells = subCells; }
    public void setDebug(boolean on){ }
    public void setInstanceName(String id) { instanceName = id; }

    /**
     * Unlike the tilt and child lookups, this match is exact and case-sensitive. It returns the
     * first match, or null if none matches.
     */
    @Override
    public ServiceDescriptor findCell(String name)
    {
        for(Enumeration e = cells.elements(); e.hasMoreElements(); ){
            ServiceDescriptor service = (ServiceDescriptor)e.nextElement();
            if(name.equals(service.getName()))
                return service;
        }
        return null;
    }

    @Override
    public void addListener(AntennaListener obj)
    {
        try
        {
            // Duplicates are detected with equals, so each listener is registered at most once.
            if(!listeners.contains(obj)) listeners.addElement(obj);
        } catch(NumberFormatException nfe){
            throw nfe;
        }
    }

    @Override
    public void removeListener(AntennaListener obj)
    {
        try{
            if(listeners.contains(obj)) listeners.remove(obj);
        }
        catch (NumberFormatException nfe){
            throw nfe;
        }
    }

    /**
     * Returns the live cache, so the caller sees later rebuilds and can modify it.
     */
    @Override
    public Vector getCells() { return cells; }

    @Override
    public void startMonitor()
    {
        // Each call starts a separate ConnectTask thread for this client.
        WorkerThread t = new ConnectTask(this);
        t.start();
    }
    
    @Override
    public void stop()
    {
        // Does nothing unless connected. If heartbeat shutdown throws, connected stays true and
        // listeners get onStopError instead of onStop.
        if(connected)
            try {
                heartbeat.shutdown();
                connected = false;
                for(int i = 0; i < listeners.size(); i++){
                    ((AntennaListener)listeners.elementAt (i)).onStop();
                }
            }
            catch (java.lang.Exception ex2){
                log.error(ex2);

                for(int i = 0; i < listeners.size(); i++){
                    ((AntennaListener)listeners.elementAt (i)).onStopError(-1, ex2.toString());
                }
            }
    }
    
    /**
     * The watchdog is created only once, with the first interval. Later calls restart the same
     * watchdog and pass the new interval to start.
     */
    @Override
    synchronized public void startHeartbeat(int interval)
    {
        try{
            if(heartbeat == null)
                heartbeat = new WatchdogThread(this, rpcClient, interval);
            heartbeat.start(interval);
        } catch(java.lang.Exception ex){
            log.error(ex);
        }
    }
    
    /**
     * Converts a JSON-style map into an AlarmRecord and gives it to each listener through onAlarm.
     * Severity text is mapped to 18, 17, 16 or 19, and any other text gives -1. The category is
     * mapped to area 1, 2 or 3 in the same way. Returns strings[13] on success. If the cause
     * cannot be parsed, a cast fails or a listener throws, the exception text is returned instead.
     */
    @Override
    public String submitAlarm(Hashtable json)
    {
        try {
            log.error(strings[5] + json.toString());
            SimpleDateFormat dateFormat = new SimpleDateFormat(strings[1]);
            String severity = (String)json.get(strings[8]);
            int sev = -1;

            // Severity is matched ignoring case. For example, a severity equal to strings[2] gives
            // code 18.
            if(strings[2].equalsIgnoreCase(severity))
                sev = 18;
            else if(strings[11].equalsIgnoreCase(severity))
                sev = 17;
            else if(strings[14].equalsIgnoreCase(severity))
                sev = 16;
            else if(strings[6].equalsIgnoreCase(severity))
                sev = 19;

            int cause = Integer.parseInt((String)json.get(strings[0]));
            String category = (String)json.get(strings[15]);
            int area = -1;
            if(strings[3].equalsIgnoreCase(category))
                area = 1;
            else if(strings[10].equalsIgnoreCase(category))
                area = 2;
            if(strings[12].equalsIgnoreCase(category))
                area = 3;
            
            String description = (String)json.get(strings[7]);
            // The Date under strings[4] is formatted with the strings[1] pattern. A missing or
            // non-Date value throws a ClassCastException or NullPointerException, and the
            // exception text is returned.
            String stamp = dateFormat.format((Date)json.get(strings[4]));
            // This local variable shadows the host field.
            String host = (String)json.get(strings[9]);
            
            AlarmRecord alarm = new AlarmRecord(sev,
                                                cause,
                                                area,
                                                -1,
                                                -1,
                                                description,
                                                new AlarmDetails(),
                                                stamp,
                                                new HashMap(),
                                                new HashMap(),
                                                host,
                                                -1,
                                                -1,
                                                -1,
                                                -1,
                                                -1,
                                                -1,
                                                strings[17],
                                                -1,
                                                strings[16],
                                                -1,
                                                new ArrayList(),
                                                -1);
            // Listeners are notified in registration order. An exception from one listener stops
            // the rest, and the exception text is returned.
            Enumeration e = listeners.elements();
            while(e.hasMoreElements()){
                AntennaListener l = (AntennaListener)e.nextElement();
                l.onAlarm(alarm);
            }
        }
        catch (Exception ex){
            return ex.toString();
        }
        return strings[13];
    }
    
    /**
     * Sends the alarm index as the only parameter. The reply is only logged, and failures are not
     * reported to listeners.
     */
    public void acknowledgeAlarm(int index)
    {
        try {
            Vector params = new Vector();
            params.addElement(index);
            Object result = rpcClient.execute(strings[157], params);
            log.error(strings[158] + result.toString());
        } catch(XmlRpcException e) {
            log.error(strings[159]
                    + Integer.toString(e.code)
                    + strings[156], e);
        }
        catch (Exception ex){
            log.error(ex);
        }
    }

    public void logDebug(String message)
    {
        log.debug(strings[72] + message);
    }
    
    /**
     * This field is initialized from strings at construction time, after the static block has
     * already filled the table.
     */
    String instanceName = strings[141];
    String host = "";
    String port = "";
    /**
     * Cache of ServiceInfo entries. buildCells rebuilds it, and getTilt, setTilt, getAntennaCells
     * and updateCells change entries in place.
     */
    private Vector	        cells = new Vector();
    /**
     * The same Vector is passed to pollers and RPC callbacks, and each notification loop reads it
     * at the time it runs.
     */
    Vector listeners = new Vector();
    private WebServer webServer = null;
    XmlRpcClient rpcClient = null;
    private StatusPoller poller = null;
    /**
     * Blocks the WhenIdle setters while true, and stop does nothing while false.
     */
    boolean connected = false;
    /**
     * Created on the first startHeartbeat call. stop shuts it down.
     */
    WatchdogThread heartbeat = null;
    String path = "";
    private final static int TIMEOUT_MS = 15000;
    /**
     * The logger is named after the runtime class, so a subclass logs under its own name.
     */
    Logger log = Logger.getLogger(getClass());

    // strings are stored XOR-encoded with a five-value rolling key
    static
    {
        // Entries are read by index, so their order must match every strings[n] used above.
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
        // The decoded array has the same length as the encoded one, so an index valid in one is
        // valid in the other.
        String[] decoded = new String[encoded.length];
        for(int index = 0; index < encoded.length; index++){
            char[] chars = encoded[index].toCharArray();
            for(int pos = 0; pos < chars.length; pos++){
                int key;
                // The key repeats every five characters, so positions 0, 5 and 10 use the same
                // key. Running the same XOR again gives back the input.
                switch(pos % 5)
                {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 93;
                    break;
                }
                chars[pos] = (char)(chars[pos] ^ key);
            }
            // Interning makes equal decoded texts share one String instance.
            decoded[index] = new String(chars).intern();
        }
        // The shared table is assigned only after every entry has been decoded.
        strings = decoded;
    }
}
