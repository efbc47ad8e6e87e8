package com.nokia.em.bts.coreasset.connection;

import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * BTSURLConnection establishes and maintains HTTP connection through 
 * HttpImpl. It handles polling to keep connection up and makes 
 * handshake with the BTS.
 * 
 * BTSURLConnections responsibilities
 * 
 * x Poll
 * x Timeout detection for the poll
 * x Send message
 * x receive message
 * x disconnect
 * x Convert URL - to-string
 * x Set http header
 * x Perform handshake
 *   -> No security 
 * x communicate disconnect to keepalive poller
 */
public class BTSURLConnection 
{
    /**
     * The constructor.
     * 
     * @param   connection
     */
    public BTSURLConnection(BTSConnectionImpl connection)
    {
        myLogger.debug("new BTSURLConnection");
        // With the runtime parameter "noKeepaliveTimeout" defined, neither polling nor receive
        // timeout is started by sendHTTP, receiveHTTP or connect.
        if( PoseidonRuntime.getRuntime().getParameters().isDefined("noKeepaliveTimeout")){
        keepaliveTimeout = false;
        }
        myConnection = connection;
        
        //keepaliveTimer schedules the class KeepaliveTask
        keepaliveTimer = new Timer();
        //timeOutTimer schedules the class TimeOutTask
        timeoutTimer = new Timer();
        
    }

    // HTTP protocol constants
    /** Polling interval in milliseconds */
    private static final int POLLING_INTERVAL = 15000;
    
    /** Timeout for receive method. */
    private static final int KEEPALIVE_RECEIVE_TIMEOUT = 31000; 
    
    /** Maximum port number */
    private static final int MAX_PORT = 65535;

    /** New line */
    private static final String CRLF = "\r\n";

    /** White space */
    private static final String WHITE_SPACE = " ";

    /** Protocol version */
    private static final String REQUEST_PROTOCOL_AND_VERSION = "HTTP/1.1";

    // GMB Handshake 
    /** Major version of the interface in the BTS side */
    private static final String HTTP_HEADER_IF_MAJOR_VERSION = "Major-Version:";
    /** Minor version of the interface in the BTS side */
    private static final String HTTP_HEADER_IF_MINOR_VERSION = "Minor-Version:";
    /** Tells the active AM in case of concurrency issue */
    private static final String HTTP_HEADER_ACTIVE_CONNECTION = "Active-Connection:";
    
    // Common HTTP header
    private static final String HTTP_HEADER_USER_AGENT = "User-Agent:";
    /**
     * Only User-Agent, Host, Accept and Content-Type prefixes go into the cached header; Range is
     * used by the GET requests.
     */
    private static final String HTTP_HEADER_ACCEPT = "Accept:";
    private static final String HTTP_HEADER_CONTENT_TYPE = "Content-Type:";
    private static final String HTTP_HEADER_HOST = "Host:";
    private static final String HTTP_HEADER_RANGE = "Range:";

    // Used HTTP methods
    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";

    /** Main connection socket handler */
    private HttpImpl myHttpImplConnection = null;
    
    /** URL used for connection */
    private URL myUrl = null;

    /** My BufferedReader ;) */
    private BufferedReader myBufferedReaderHttpIn = null;
    
    /** My PrintWriter */
    private PrintWriter myPrintWriterHttpOut = null;

    /** Created HTTP header is cached */
    private String myHeader = null;

    /** Created handshake request is cached */
    private String myHandShakeRequest = null;

    /** DATE header value of following messages */
    private String myLatestDate = null;

    /** Logger */
    private Logger myLogger = Logger.getLogger(getClass());

    /** Keeptiemout used, or not */
    private boolean keepaliveTimeout = true;
    

    /** Timer which schedules the class KeepaliveTask */
    private Timer keepaliveTimer;
    
    /** Timer which schedules the class TimeOutTask */
    private Timer timeoutTimer;
    
    /** Object used to synchronize timer methods */
    private Object timeoutTimerSynhronizer = new Object();
    
    /** BTSConnection instance */
    private BTSConnectionImpl myConnection;
    
    /** Flag which describes did we start the polling */
    private boolean keepalivePollerStarted = false;
    
    /**
     * Used to create HTTP-header.
     * 
     * As default POST method is used. Only initial connection is made 
     * through GET.
     */
    private void createHTTPHeader() throws ProtocolException 
    {
        // Property values set here are read back below, so they must be set before the header
        // string is built.
        myHttpImplConnection.setRequestMethod(METHOD_POST);
        myHttpImplConnection.setRequestProperty("User-Agent", "JavaBTSManager/0.1");
        myHttpImplConnection.setRequestProperty("Accept", "application/text");
        myHttpImplConnection.setRequestProperty("Content-Type", "application/text");

        StringBuffer strHeaderBuffer = new StringBuffer(WHITE_SPACE);
        strHeaderBuffer.append(myUrl.toString());
        strHeaderBuffer.append(WHITE_SPACE);
        strHeaderBuffer.append(REQUEST_PROTOCOL_AND_VERSION);
        strHeaderBuffer.append(CRLF);

        strHeaderBuffer.append(HTTP_HEADER_USER_AGENT);
        strHeaderBuffer.append(WHITE_SPACE);
        strHeaderBuffer.append(myHttpImplConnection.getRequestProperty("User-Agent"));
        strHeaderBuffer.append(CRLF);

        strHeaderBuffer.append(HTTP_HEADER_HOST);
        strHeaderBuffer.append(WHITE_SPACE);
        strHeaderBuffer.append(myUrl.getHost());
        strHeaderBuffer.append(":");
        // getPort returns -1 when the URL has no explicit port; connect always passes one, so the
        // number is written.
        strHeaderBuffer.append(myUrl.getPort());
        strHeaderBuffer.append(CRLF);

        strHeaderBuffer.append(HTTP_HEADER_ACCEPT);
        strHeaderBuffer.append(WHITE_SPACE);
        strHeaderBuffer.append(myHttpImplConnection.getRequestProperty("Accept"));
        strHeaderBuffer.append(CRLF);

        strHeaderBuffer.append(HTTP_HEADER_CONTENT_TYPE);
        strHeaderBuffer.append(WHITE_SPACE);
        strHeaderBuffer.append(myHttpImplConnection.getRequestProperty("Content-Type"));
        strHeaderBuffer.append(CRLF);

        myHeader = strHeaderBuffer.toString();
    }

    /**
     * Used to create handshake-request.
     * 
     * Initial connection is opened through GET method.
     */
    private void createHandShakeRequest()
    {
        // GET <request-uri> HTTP/1.1
        //Range: bytes 0-
        StringBuffer strHandShakeBuffer = new StringBuffer(METHOD_GET);
        // Handshake is a GET of the root URL with "Range: bytes 0-" and a blank line ending the
        // request.
        strHandShakeBuffer.append(WHITE_SPACE);
        strHandShakeBuffer.append(myUrl.toString());
        strHandShakeBuffer.append(WHITE_SPACE);
        strHandShakeBuffer.append(REQUEST_PROTOCOL_AND_VERSION);
        strHandShakeBuffer.append(CRLF);

        strHandShakeBuffer.append(HTTP_HEADER_RANGE);
        strHandShakeBuffer.append(WHITE_SPACE);
        strHandShakeBuffer.append("bytes 0-");
        strHandShakeBuffer.append(CRLF);

        strHandShakeBuffer.append(CRLF);

        myHandShakeRequest = strHandShakeBuffer.toString();
    }

    /**
     * Performs the handshake with the BTS. Handshake is done on 
     * the normal commication channel on TCP/IP level, i.e. HTTP or HTTPS.
     * 
     * @return HandShakeInformation GBM interface version and indication is authentication required
     * 
     * @exception IOException if connection is lost
     */
    private synchronized HandShakeInformation handShake() throws IOException
    {
        HandShakeInformation handShakeInformation = new HandShakeInformation();
        
        String strInputLine = null;
        int intStatusCode = -1;
        
        // Request is flushed before reading, otherwise the reply read below could block forever.
        myPrintWriterHttpOut.print(myHandShakeRequest);
        myPrintWriterHttpOut.flush();
        
        // Lines before the status line are skipped; if the stream ends first, default handshake
        // information is returned.
        while ((strInputLine = myBufferedReaderHttpIn.readLine()) != null)
        {
            if (strInputLine.length() > 0)
            {
                myLogger.trace("Handshake readline: \'" + strInputLine + "\'");

                // Fetch status code
                if (strInputLine.startsWith("HTTP"))
                { //HTTP/1.1 200 OK
                    StringTokenizer httpStringTokenizer = new StringTokenizer(strInputLine, WHITE_SPACE);
                    
                    @SuppressWarnings("unused")
                    // not used at the moment
                    String httpVersion = httpStringTokenizer.nextToken();
                    // Throws NumberFormatException if the second token is not a number, and
                    // NoSuchElementException if it is missing.
                    intStatusCode = Integer.parseInt(httpStringTokenizer.nextToken());
                    
                    // Only status 401 marks authorisation required; every other code, including
                    // errors, counts as not required.
                    if (intStatusCode == HttpURLConnection.HTTP_UNAUTHORIZED)
                    {
                        myLogger.debug("Authentication is on.");
                        handShakeInformation.setAuthorisationRequired(true);
                    }
                    else
                    {
                        myLogger.debug("Authentication is off.");
                        handShakeInformation.setAuthorisationRequired(false);
                    }

                    // Header lines are read until the first empty line, which ends the HTTP
                    // header.
                    while((strInputLine = myBufferedReaderHttpIn.readLine()) != null)
                    {
                        myLogger.trace("Handshake readline2: \'" + strInputLine + "\'");
                        
                        if (strInputLine.length() > 0)
                        {
                            StringTokenizer headerTokenizer = new StringTokenizer(strInputLine, ":");
                            headerTokenizer.nextToken();
                            
                            // Lines without a value after the colon are ignored, so each nextToken
                            // below has a token.
                            if (headerTokenizer.hasMoreTokens())
                            {
                                
                                if (strInputLine.startsWith(HTTP_HEADER_ACTIVE_CONNECTION))
                                {
                                    // Only the part up to a second colon is taken, since the
                                    // tokenizer splits on every colon.
                                    String activeConnection = headerTokenizer.nextToken().trim();
                                    // An empty Active-Connection header leaves the active host
                                    // null, which still allows keepalive in connect.
                                    if (activeConnection.length() > 0) {
                                        handShakeInformation.setActiveHost(activeConnection);
                                    } else {
                                        myLogger.debug("Active-Connection was in handshake, but empty. Intrepret as all is ok in connection.");
                                    }
                                }
                                if (strInputLine.startsWith(HTTP_HEADER_IF_MAJOR_VERSION))
                                {
                                    handShakeInformation.setInterfaceMajorVersion(headerTokenizer.nextToken().trim());
                                }
                                
                                if (strInputLine.startsWith(HTTP_HEADER_IF_MINOR_VERSION))
                                {
                                    handShakeInformation.setInterfaceMinorVersion(headerTokenizer.nextToken().trim());
                                }
                            }
                        }
                        else
                        {
                            return handShakeInformation;
                        }
                    }
                }
            }
        }
        return handShakeInformation;
    }
    
    /**
     * Send HTTP message through HTTP connection
     * 
     * @param   message message to be sent
     * @param   blnResponse is the message response of bts notification
     * 
     * @throws  IOException if send fails
     */
    public void sendHTTP(BTSMessage message, boolean blnResponse) throws IOException
    {
        String strToSend = message.getCodedMessage();
        
        if ( message instanceof com.nokia.em.bts.coreasset.message.LoginRequest ) {
            myLogger.trace("Sending LoginRequest");

        } else if ( message instanceof com.nokia.em.bts.coreasset.message.RAMLRequest ) {
            String s = ((com.nokia.em.bts.coreasset.message.RAMLRequest)message).getLogTrace();
            if ( s != null ) {
                myLogger.trace("Sending " + s);
            } else {
                myLogger.trace("Sending " + strToSend);
            }
        
        } else {
            myLogger.trace("Sending " + strToSend); 
        }
        
        // Sending restarts polling if it had been stopped, as long as the keepalive timeout is
        // enabled.
        if(keepaliveTimeout)
        {
            startPolling();
        }
        
        // Length in bytes of the platform default encoding, which the writer also uses, is the
        // Content-Length.
        int intLength = strToSend.getBytes().length;
        try
        {
            StringBuffer sendBuffer = new StringBuffer();
            
            // A reply to a BTS notification goes out as POST, every other message as PUT.
            if(blnResponse)
            {
                sendBuffer.append(METHOD_POST);
            }
            else
            {
                sendBuffer.append("PUT");
            }
            
            sendBuffer.append(myHeader);
            sendBuffer.append("Content-Length: ");
            sendBuffer.append(intLength);
            sendBuffer.append(CRLF);
            sendBuffer.append(CRLF);
            sendBuffer.append(strToSend);
            
            myPrintWriterHttpOut.print(sendBuffer.toString());
            myPrintWriterHttpOut.flush();
            if (myPrintWriterHttpOut.checkError())
            {
                throw new IOException("Write to connection failed");
            }
            
            if ( message instanceof com.nokia.em.bts.coreasset.message.LoginRequest ) {
                myLogger.debug("Sent LoginRequest"); 

            } else if ( message instanceof com.nokia.em.bts.coreasset.message.RAMLRequest ) {
                String s = ((com.nokia.em.bts.coreasset.message.RAMLRequest)message).getLogTrace();
                if ( s != null ) {
                    myLogger.debug("Sent " + s);
                } else {
                    myLogger.debug("Sent " + strToSend);
                }
            
            } else {
                myLogger.debug("Sent " + strToSend); 
            }
            
        } catch (Exception e) {
                // Any failure, including a null writer after disconnect, is reported as
                // IOException and keeps the cause text only.
                throw new IOException("Send failed: (" + e + ")");
        }
    }

    /**
     * Receive HTTP messages.
     * 
     * @return  HttpContent HTTPData instance
     * 
     * @throws  IOException exception when receiving data or data couldn't been parsed
     */
    public synchronized HttpContent receiveHTTP() throws IOException
    {
        int     intLength    = 0;
        String     strResponse    = "";
        String     strInputLine    = null;
        String     date        = null;
        int            statusCode    = -1;
        boolean b_content    = false;
        
        // Each receive restarts the timeout; if no answer comes within 31000 ms the connection is
        // disconnected.
        startKeepaliveReceiver();
        
        if (myBufferedReaderHttpIn != null)
        {    
            try
            {
                // Skips everything up to the status line; statusCode stays -1 if none is found.
                while ((strInputLine = myBufferedReaderHttpIn.readLine()) != null)
                {
                    if(strInputLine.length() > 0)
                    {
                        // Fetch status code
                        if (strInputLine.startsWith("HTTP"))
                        {
                            myLogger.trace("Message HTTP header readline: \'" + strInputLine + "\'");
                            StringTokenizer httpStringTokenizer = new StringTokenizer(strInputLine, WHITE_SPACE);
                            
                            @SuppressWarnings("unused")
                            // not used at the moment
                            String httpVersion = httpStringTokenizer.nextToken();
                            statusCode = Integer.parseInt(httpStringTokenizer.nextToken());
                            break; 
                        }
                    }
                }
                
                
                // Reads header lines; date and length are kept, all other headers are dropped.
                while((strInputLine = myBufferedReaderHttpIn.readLine()) != null)
                {
                    if(strInputLine.length() > 0)
                    {
                        // Set after a body was read; the next non-empty line becomes the response,
                        // but the loop normally breaks first.
                        if(b_content)
                        {
                            strResponse = strInputLine;
                            break;
                        }
                        
                        // Fetch content length
                        String strComp = strInputLine.toLowerCase();
                        if(strComp.startsWith("content-length"))
                        {
                            myLogger.trace("Content length readline: \'" + strComp + "\'");
                            StringTokenizer st = new StringTokenizer(strInputLine, ":");
                            // Get length
                            st.nextToken(); //header
                            String strLength = st.nextToken().trim();
                            // A non-numeric Content-Length throws NumberFormatException, which is
                            // not caught here and does not stop polling.
                            intLength = Integer.parseInt(strLength);
                            continue;
                        }
                        
                        // Fetch date
                        if(strComp.startsWith("date:") && strComp.length() > 6)
                        {
                            myLogger.trace("Content date readline: \'" + strComp + "\'");
                            date = strInputLine.substring(6);
                            myLatestDate = date;
                            continue;
                        }
                    }
                    else
                    {
                        if(intLength > 0)
                        {
                            b_content = true;
                            // Content is read in chunks so that memory grows with the data actually received
                            char[] chrBuf = new char[Math.min(intLength, 4096)];
                            StringBuilder contentBuffer = new StringBuilder();
                            
                            int charsReadTotal = 0;
                            int charsRead = 0;
                            // Stops when the full length is read or read returns -1 at end of
                            // stream, so a short body is returned truncated.
                            while(charsReadTotal < intLength 
                                    && charsRead >= 0)
                            {
                                charsRead = myBufferedReaderHttpIn.read(chrBuf, 0, Math.min(chrBuf.length, intLength - charsReadTotal));
                                if(charsRead > 0)
                                {
                                    contentBuffer.append(chrBuf, 0, charsRead);
                                    charsReadTotal += charsRead;
                                
                                }
                            }
                            
                            strResponse = contentBuffer.toString();
                        }
                        // Empty line ends the headers
                        break;
                    }
                }
                
            }
            catch (IOException ioe)
            {
                stopPolling();
                throw ioe;
            }
        }
        
        // A null last line means the stream ended before the headers were finished, treated as a
        // lost connection.
        if(strInputLine == null)
        {
            stopPolling();
            throw new IOException(" Connection broken. ");
        }
        
        // An empty body is logged as "keepalive"; the returned content is still empty unless a
        // length was given.
        if(strResponse.trim().equalsIgnoreCase(""))
        {
            strResponse = "keepalive";
        }
        myLogger.debug("Received " + strResponse);
        
        HttpContent content = null;
        // Content is only given when Content-Length was positive; otherwise an empty string with
        // date and status.
        if(intLength > 0)
        {
            content = new HttpContent(strResponse, date, statusCode);
        }
        else{
            content = new HttpContent("", date, statusCode);
        }
        
        return content;
    }
    
    /**
     * disconnect disconnects connection and assign null value to its writer.
     * Also communicates disconnect to keepAlive poller
     * 
     */
    public void disconnect()
    {
        if (myHttpImplConnection != null)
        {
            myHttpImplConnection.disconnect();
        }
        else
        {
            myLogger.debug("Unable to disconnect, not connected");
        }
        stopPolling();
        // Nulling the writer makes a later sendAliveRequest stop polling instead of writing.
        myPrintWriterHttpOut = null;
    }
    
    /**
     * Gives latest date of the HTTP DATE-header. 
     * 
     * @return  String latest date
     */
    public String getLatestDate()
    {
        return myLatestDate;
    }
    
    /**
     * Sends alive request to BTS interface, used with for polling.
     */
    public void sendAliveRequest()
    {
        if (myPrintWriterHttpOut != null)
        {
            myLogger.trace("Sending keepalive");
            myPrintWriterHttpOut.print(METHOD_GET + WHITE_SPACE + myUrl.toString() + WHITE_SPACE + REQUEST_PROTOCOL_AND_VERSION + CRLF
                    + HTTP_HEADER_RANGE + WHITE_SPACE + "bytes 0-" + CRLF + CRLF);
            myPrintWriterHttpOut.flush();
            myLogger.debug("Keepalive sent");
        }
        else
        {
            stopPolling();
            myLogger.debug("Unable to poll, not connected");
        }
    }
    
    /** 
     * Indicates do we use SSLCertificate or not 
     * 
     * @return value reported by the HTTP implementation
     */
    protected boolean isSSLCertificateValidating()
    {
        return myHttpImplConnection.isSSLCertificateValidating();
    }
    
    /** 
     * Indicates are we in the process of creating new socket  
     * 
     * @return value reported by the HTTP implementation
     */
    protected boolean isSocketUnderCreation()
    {
        return myHttpImplConnection.isSocketUnderCreation();
    }
    
    /**
     * Connects to BTS through physical TCP/IP connection, after connected a 
     * handShake -method is called.
     * 
     * After the connection is established and handshake completed the 
     * keepalive polling is started to maintain connection active. 
     * 
     * 
     * @param   strServerName BTS server name
     * @param   intServerPort port number
     * @param   connectionInfoListeners 
     * 
     * @return HandShakeInformation handshake information 
     */
    public HandShakeInformation connect(String strServerName, int intServerPort, 
            Vector<ConnectionInfoListener> connectionInfoListeners) throws ConnectException, IOException, SecurityException
    {
        myLogger.debug("new connect");
        myLatestDate = null;
        // Check that the port number is inside valid range
        if ((intServerPort >= 0) && (intServerPort <= MAX_PORT))
        {
            myUrl = new URL("http", strServerName, intServerPort, "/");

           // Create Http connection
            myHttpImplConnection = new HttpImpl(myUrl, connectionInfoListeners);

            // Prepare HTTP connection
            createHTTPHeader();
            // Header and handshake strings are cached before connecting and reused for every send.
            createHandShakeRequest();
            myHttpImplConnection.connect();
            
            // Get reader
            myPrintWriterHttpOut = new PrintWriter(myHttpImplConnection.getOutputStream());
            myBufferedReaderHttpIn = new BufferedReader(new InputStreamReader(myHttpImplConnection.getInputStream()));
            
            HandShakeInformation handShakeInformation = handShake();
            
            // Keepalive only when no authorisation is needed and no other host is active
            if (!handShakeInformation.isAuthorisationRequired() && keepaliveTimeout
                    && handShakeInformation.getActiveHost() == null) {
                startPolling();
                startKeepaliveReceiver();
            }
            
            return handShakeInformation;
        } 
        else
        {
            throw new ConnectException("port out of range: " + intServerPort);
        }
    }
    
    /**
     * Starts poll method 
     */
    public void startPolling()
    {
        // The flag is read outside the lock, so two concurrent callers may both reschedule; the
        // result is still one live timer.
        if(keepalivePollerStarted == false)
        {
              synchronized (timeoutTimerSynhronizer) {
                // The old timer is cancelled first so repeated starts never leave two poll timers
                // running.
                keepaliveTimer.cancel();
                keepaliveTimer = new Timer();
                //keepAliveTimer schedules a timer task
                keepaliveTimer.scheduleAtFixedRate(new KeepaliveTask(), POLLING_INTERVAL, POLLING_INTERVAL);
                keepalivePollerStarted = true;
              }

            myLogger.debug("Keepalive poller started.");
        }
    }
    /**
     * Stops poll method 
     */
    public void stopPolling()
    {
        myLogger.debug("Keepalive poller stopped.");
        // Cancelled timers stay unusable until startPolling or startKeepaliveReceiver replaces
        // them.
        keepaliveTimer.cancel();
        timeoutTimer.cancel();
        keepalivePollerStarted = false;
    }
        
/**
     * Starts (resets) receive timeout method 
     */
    public void startKeepaliveReceiver()
       {
        if (keepaliveTimeout)
        {
               myLogger.debug("Keepalive receiver started or reseted.");
               synchronized (timeoutTimerSynhronizer) {
                //Restart the timer cause we got a message from server
                timeoutTimer.cancel();
                timeoutTimer = new Timer(); 
                //timeoutTimer schedules a timer task       
               
                timeoutTimer.schedule(new TimeoutTask(), KEEPALIVE_RECEIVE_TIMEOUT);
                  
            }
        
        }
       }

/**
 * KeepaliveTask is a task which calls method sendAliveRequest
 */
         private class KeepaliveTask extends TimerTask
          {
              @Override
            public void run()
              {
                // Polling ends on its own once the underlying connection is gone.
                if(myHttpImplConnection != null && myHttpImplConnection.isConnected() )
                {
                    sendAliveRequest();
                }
                else
                {
                    myLogger.debug("keepAlive requested, but not connected stopping polling");
                    cancel();
                    stopPolling();
                  }
              }
          }
     
 /**
  * TimeoutTask is a task which executes a disconnect 
  */
         private class TimeoutTask extends TimerTask
        {
            @Override
            public void run()
            {
                myLogger.debug("Keepalive timeout reached");
                // Disconnects through the owning connection, not only this object, so its
                // listeners learn of the loss.
                myConnection.disconnect();
            }
           
        }
         /** 
          * Provide access to HTTP implementation
          */
         protected final HttpImpl getHttpImpl()
         {
             return myHttpImplConnection;
         }
         
         /** 
          * Is connection secure 
          */
         public boolean isSecureConnection()
         {
             return myHttpImplConnection.isSecureConnection();
         }
}
