/*
 * Carries a text request/response protocol over the socket that HttpImpl opens. connect builds the
 * URL, a shared header block and a handshake request, opens the streams and reads the handshake
 * reply into a HandShakeInformation. sendHTTP then writes POST or PUT requests, and receiveHTTP
 * blocks until it has read one reply (status line, headers, and a body sized by Content-Length)
 * into an HttpContent. Two timers run beside this: one sends a GET every 15 s, and the other
 * disconnects the owning connection if no reply read starts within 31 s. Defining the runtime
 * parameter noKeepaliveTimeout turns both timers off. connect must come first, because the writer,
 * reader and header are null until then.
 */
package com.nokia.em.bts.coreasset.connection;

import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.LoginRequest;
import com.nokia.em.bts.coreasset.message.RAMLRequest;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * One instance serves one connection at a time; each connect replaces the HttpImpl, the streams
 * and the prebuilt request texts.
 */
public class BTSURLConnection {

    /**
     * Owning connection, used here only by TimeoutTask, so a timeout closes the whole connection
     * and not just this socket.
     */
    private BTSConnectionImpl myConnection;

    private HttpImpl myHttpImplConnection = null;
    private URL myUrl = null;

    /**
     * Both streams are created in connect. disconnect nulls only the writer, and sendAliveRequest
     * checks the writer to decide whether to stop polling.
     */
    private BufferedReader myBufferedReaderHttpIn = null;
    private PrintWriter myPrintWriterHttpOut = null;

    /**
     * Holds everything after the method name: a leading space, the URL, the protocol version and
     * three header lines, each ending in CRLF, so sendHTTP only prefixes "POST" or "PUT".
     */
    private String myHeader = null;
    private String myHandShakeRequest = null;
    /**
     * Holds the value of the last Date header seen by receiveHTTP. connect resets it to null.
     */
    private String myLatestDate = null;

    private static final int POLLING_INTERVAL = 15000; //ms, fifteen seconds
    /**
     * 15000 * 2 + 1000 = 31000 ms, which is two polling intervals plus one second of slack before
     * TimeoutTask fires.
     */
    private static final int KEEPALIVE_RECEIVE_TIMEOUT = POLLING_INTERVAL * 2 + 1 * 1000;

    private static final int MAX_PORT = 65535;
    /**
     * Upper bound on the char buffer used to read a body, so a large Content-Length does not
     * allocate one huge array.
     */
    private static final int READ_CHUNK_SIZE = 8192;
    private static final String CRLF = "\r\n";
    private static final String WHITE_SPACE = " ";
    private static final String REQUEST_PROTOCOL_AND_VERSION = "HTTP/1.1";
    /**
     * These three header names are matched by prefix in handShake, so case and the colon must
     * match exactly.
     */
    private static final String HTTP_HEADER_IF_MAJOR_VERSION = "Major-Version:";
    private static final String HTTP_HEADER_IF_MINOR_VERSION = "Minor-Version:";
    private static final String HTTP_HEADER_ACTIVE_CONNECTION = "Active-Connection:";
    private static final String HTTP_HEADER_USER_AGENT = "User-Agent:";
    private static final String HTTP_HEADER_ACCEPT = "Accept:";
    private static final String HTTP_HEADER_CONTENT_TYPE = "Content-Type:";
    private static final String HTTP_HEADER_HOST = "Host:";
    private static final String HTTP_HEADER_RANGE = "Range:";
    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";

    /** Log4j based logger. */
    private Logger myLogger = Logger.getLogger(this.getClass());
    /**
     * Gates startPolling in sendHTTP and connect, and gates the whole of startKeepaliveReceiver.
     * It is fixed for the life of the object by the constructor.
     */
    private boolean keepaliveTimeout = true;
    /**
     * A cancelled java.util.Timer cannot schedule again, so both start methods cancel the current
     * timer and replace it with a new one.
     */
    private java.util.Timer keepaliveTimer;
    private java.util.Timer timeoutTimer;
    /**
     * Lock held while a timer field is swapped, so two threads cannot each create a timer and
     * leave one running unreferenced.
     */
    private Object  timeoutTimerSynhronizer = new Object();
    /**
     * Lets startPolling run only once until stopPolling clears the flag, so a send does not reset
     * the 15 s period.
     */
    private boolean keepalivePollerStarted = false;

    public BTSURLConnection( BTSConnectionImpl inConnection){
    	myLogger.debug("new BTSURLConnection");
        myConnection = inConnection;

        // Only the presence of the parameter is checked; its value is not read.
        if( PoseidonRuntime.getRuntime().getParameters().isDefined("noKeepaliveTimeout") ) {
            keepaliveTimeout = false;
        }

        // Both timers are created up front so that stopPolling can cancel them even if nothing was
        // ever scheduled.
        keepaliveTimer = new Timer();
        timeoutTimer = new Timer();
    }

    /**
     * Constructs the request according to bts interface and sends it to the
     * BTS using the socket connection.
     *
     * @throws java.io.IOException
     */
    public void sendHTTP( BTSMessage inMessage, boolean doPost ) throws IOException{
    	String message = null;

        message = inMessage.getCodedMessage();
        
        // Login requests are logged without their coded text. RAML requests log their own trace
        // text when they supply one.
        if( inMessage instanceof LoginRequest ){
        	myLogger.trace("Sending LoginRequest");
        } else if( inMessage instanceof RAMLRequest ){
        	String tmp = ((RAMLRequest)inMessage).getLogTrace();
        	if(tmp != null){
        		myLogger.trace("Sending " + tmp);	
        	}else{
        		myLogger.trace("Sending " + message);	
        	}
        	
        } else{
        	myLogger.trace("Sending " + message);
        }

        //post keepalive
        if( keepaliveTimeout ) {
            // If polling is already running this call does nothing. After stopPolling, the next
            // send starts polling again.
            startPolling();
        }

        // Content-Length is the byte count in the platform default encoding, which the writer uses.
        int length = message.getBytes().length;

        try{
            StringBuffer buffer = new StringBuffer();

            // Any call with doPost false sends a PUT. The rest of the request is the same.
            if( doPost ){
                buffer.append( METHOD_POST );
            }else{
                buffer.append( "PUT");
            }

            buffer.append( myHeader );
            buffer.append( "Content-Length" + ": " );
            buffer.append( length );
            buffer.append( CRLF );
            // The second CRLF is the blank line that ends the headers. The body follows with no
            // terminator, so the peer relies on Content-Length.
            buffer.append( CRLF );
            buffer.append( message );

            myPrintWriterHttpOut.print( buffer.toString() );
            myPrintWriterHttpOut.flush();
            // PrintWriter does not throw on write failures; checkError is the only way the failure
            // becomes visible here.
            if( myPrintWriterHttpOut.checkError() ){
                throw new IOException( "Write to connection failed" );
            }
            
            if( inMessage instanceof LoginRequest ){
            	myLogger.debug("Sent LoginRequest");
            } else if( inMessage instanceof RAMLRequest ){
            	String tmp = ((RAMLRequest)inMessage).getLogTrace();
            	if(tmp != null){
            		myLogger.debug("Sent " + tmp);	
            	}else{
            		myLogger.debug("Sent " + message);	
            	}
            	
            } else{
            	myLogger.debug("Sent " + message);
            }

            
        }catch (Exception exp){
            // Every failure, including the NullPointerException raised when connect has not run,
            // reaches the caller as an IOException whose message holds the cause's text.
            throw new IOException("Send failed: (" + exp + ")");
        }
    }

    /**
     * This goes the IO buffered reader to get the send message from the
     * remote host and returns it.
     *
     * @throws IOException
     */

    public synchronized HttpContent receiveHTTP() throws IOException{

        Object response = null;
        int contentLength = 0;
        String messageHTTPArea = "";
        String line = null;
        String latestDate = null;
        int code = -1;
        
        boolean bodyrow = false;
        // Restarts the 31 s timer on every call, so a reader left blocked here causes the owning
        // connection to be disconnected if nothing arrives.
        startKeepaliveReceiver();


        //must wait here for any content
        if( myBufferedReaderHttpIn != null){
            try{
                // Lines are discarded until one starts with "HTTP", so stray text before a status
                // line is skipped.
                while( (line = myBufferedReaderHttpIn.readLine() ) != null){
                    if( line.length() > 0){
                        if( line.startsWith("HTTP") ){
                            break;
                        }
                    }
                }

                if( line != null ){
                    myLogger.trace("Message HTTP header readline: '" + line + "'");
                    
                    // For "HTTP/1.1 200 OK" the first token is skipped and the second gives code
                    // 200.
                    StringTokenizer tokenizer = new StringTokenizer(line, " ");

                    //ignore http version
                    tokenizer.nextToken();

                    code = Integer.parseInt(tokenizer.nextToken());

                    while( (line = myBufferedReaderHttpIn.readLine() ) != null){
                        if( line.length() > 0){
                            
                            if ( bodyrow ){
                                messageHTTPArea = line;
                                break;
                            }
                            
                            String lowerLine = line.toLowerCase();

                            // The header name is matched in lower case, but the value is taken
                            // from the original line after the first colon, e.g. "Content-Length:
                            // 42" gives 42.
                            if( lowerLine.startsWith("content-length") ){
                                myLogger.trace("Content length readline: '" + lowerLine + "'");

                                // Set the message length
                                StringTokenizer tokenizer2 = new StringTokenizer( line, ":" );

                                // Remove the text "Content-Length:"
                                tokenizer2.nextToken();
                                line = ( tokenizer2.nextToken() ).trim();

                                contentLength = Integer.parseInt(line);

                            } else if ( lowerLine.startsWith("date:") && lowerLine.length() > 6 ){
                                myLogger.trace("Content date readline: '" + lowerLine + "'");

                                // Set the date, skipping "Date: "
                                latestDate = line.substring(6);
                                myLatestDate = latestDate;
                            }
                            
                        }else{
                            // The blank line ends the headers. The body is read only when
                            // Content-Length is positive, and the loop is then left in every case.
                            bodyrow = true;
                            if( contentLength > 0 ) {
                                // extract the message body
                                {
                                    boolean keepOn = true;
                                    int indx = 0;
                                    int readIn = 0;
                        			// For Content-Length 100 the buffer holds 100 chars; for 20000
                        			// it holds 8192 and the loop reads several chunks.
                        			char aChar[] = new char[Math.min(contentLength, READ_CHUNK_SIZE)];
                                    StringBuffer body = new StringBuffer();
                                	while ((indx < contentLength) && keepOn) {
    			                           // A read may return fewer chars than asked for, so the
    			                           // loop continues until chars encoding to Content-Length
    			                           // bytes have arrived. At end of stream it stops with the
    			                           // partial body.
    			                           readIn = myBufferedReaderHttpIn.read(aChar, 0, Math.min(aChar.length, contentLength - indx));
    			                           if(readIn > 0) {
    			                                 body.append(aChar, 0, readIn);
    			                                 // Progress is counted in encoded bytes of the whole
    			                                 // body so far, not in chars, so multibyte characters
    			                                 // count toward Content-Length correctly.
    			                                 indx = body.toString().getBytes().length;
    			                           } else if(readIn < 0){
    			                                 keepOn = false;
    			                           } 
    			                   }

                    				messageHTTPArea = body.toString();
                                }

                            }
                            break;
                        }//line has length
                    }//read lines until end of headers
                }

            }catch(IOException e){
                // Both timers stop before the error is rethrown, so no poll or timeout fires for a
                // stream that has already failed.
                stopPolling();
                throw e;
            }

        }//if( myBufferedReaderHttpIn != null )

        // A null line means the stream ended before a status line or before the end of the
        // headers.
        if(line == null){
            stopPolling();
            throw new IOException(" Connection broken. ");
        }
        
        //empty content is reported as keepalive
        if(messageHTTPArea.trim().equalsIgnoreCase("")){
        	messageHTTPArea = "keepalive";
        }

        myLogger.debug("Received " + messageHTTPArea);

        HttpContent content = null;
        
        // With no positive Content-Length the reply carries an empty body, while the status code
        // and date are still passed on.
        if( contentLength > 0 ) {
        	content = new HttpContent(messageHTTPArea, latestDate, code);
            
        }else{ //contentLength 0 gives an empty response object
        	content = new HttpContent("", latestDate, code);
        }

        return content;

    }

    /**
     * Only the writer is cleared, so the next keepalive tick sees no writer and stops polling.
     * Calling this before connect just logs and stops the timers.
     */
    public void disconnect(){
        if(myHttpImplConnection != null){
            myHttpImplConnection.disconnect();
        }else{
            myLogger.debug("Unable to disconnect, not connected");
        }
        stopPolling();
        myPrintWriterHttpOut = null;
    }
    
    public String getLatestDate(){
        return myLatestDate;
    }

    /**
     * Sends the same GET with "Range: bytes 0-" as the handshake. Unlike sendHTTP, a failed write
     * is not checked here.
     */
    public void sendAliveRequest(){
        if( myPrintWriterHttpOut != null ){
            myLogger.trace("Sending keepalive");
            myPrintWriterHttpOut.print( METHOD_GET + WHITE_SPACE
                    + myUrl.toString() + WHITE_SPACE
                    + REQUEST_PROTOCOL_AND_VERSION + CRLF
                    + HTTP_HEADER_RANGE + WHITE_SPACE
                    + "bytes 0-" + CRLF
                    + CRLF );
            myPrintWriterHttpOut.flush();

            myLogger.debug("Keepalive sent");
        }else{
            stopPolling();
            myLogger.debug("Unable to poll, not connected");
        }
    }

    /**
     * Both delegate to the HttpImpl that connect created.
     */
    protected boolean isSSLCertificateValidating() {
        return myHttpImplConnection.isSSLCertificateValidating();
    }

    protected boolean isSocketUnderCreation() {
        return myHttpImplConnection.isSocketUnderCreation();
    }

    /**
     * Valid ports are 0 to 65535; anything else fails before any socket work. The URL always uses
     * the http scheme and the root path.
     */
    public HandShakeInformation connect(String inHost, int inPort, Vector<ConnectionInfoListener> inConnectionInfoListeners)throws ConnectException, IOException, SecurityException{
        myLogger.debug("new connect");

        myLatestDate = null;

        if((inPort < 0) || (inPort > MAX_PORT)){
            throw new ConnectException("port out of range: " + inPort);
        }
        myUrl = new URL("http", inHost, inPort,"/");

        // The header is built after HttpImpl exists, because createHTTPHeader sets request
        // properties on it and reads them back.
        myHttpImplConnection = new HttpImpl(myUrl, inConnectionInfoListeners);
        createHTTPHeader();
        createHandShakeRequest();
        myHttpImplConnection.connect();
        // The streams must exist before handShake, which writes the request and reads the reply
        // through them.
        myPrintWriterHttpOut = new PrintWriter( myHttpImplConnection.getOutputStream() );
        myBufferedReaderHttpIn = new BufferedReader( new InputStreamReader( myHttpImplConnection.getInputStream() ) );
        HandShakeInformation info = handShake();
        // Timers start here only when no authorisation is needed, keepalive is enabled and no
        // Active-Connection host was reported. Otherwise the first sendHTTP and receiveHTTP start
        // them.
        if ( !info.isAuthorisationRequired() && keepaliveTimeout && info.getActiveHost() == null ) {
            startPolling();
            startKeepaliveReceiver();
        }

        return info;
    }

        /**
         * Runs on the keepalive timer's thread. Once the link is down it cancels itself and both
         * timers, so polling ends without anyone calling stopPolling.
         */
        private class KeepaliveTask extends TimerTask {
            public void run() {
                if( (myHttpImplConnection != null) && myHttpImplConnection.isConnected() ) {
                    sendAliveRequest();
                }else{
                    myLogger.debug("keepAlive requested, but not connected stopping polling");
                    this.cancel();
                    stopPolling();
                }
                
            }//end of run()
        }

        /**
         * The first poll comes 15000 ms after start and then every 15000 ms at a fixed rate.
         */
        public void startPolling() {
        //synchronize for only one keepalive timer running at a time
            if( !keepalivePollerStarted ) {
                synchronized( timeoutTimerSynhronizer ) {
                    keepaliveTimer.cancel();
                    keepaliveTimer = new Timer();

                    keepaliveTimer.scheduleAtFixedRate(new KeepaliveTask(),
                              POLLING_INTERVAL, POLLING_INTERVAL);

                    keepalivePollerStarted = true;
                }
                myLogger.debug("Keepalive poller started.");
            }
            
        }//end of startPolling()

        /**
         * Both timers stay cancelled until startPolling or startKeepaliveReceiver replaces them.
         */
        public void stopPolling() {
            myLogger.debug("Keepalive poller stopped.");
            keepaliveTimer.cancel();
            timeoutTimer.cancel();
            keepalivePollerStarted = false;
        }

        /**
         * Disconnects the owning connection, which can then clean up more than this socket.
         */
        private class TimeoutTask extends TimerTask {
            public void run() {
                myLogger.debug("Keepalive timeout reached");
                myConnection.disconnect();
            }//end of run()
        }//timertask


        /**
         * Each call cancels the pending timeout and schedules a fresh 31000 ms one, so the timeout
         * measures time since the latest receive began.
         */
        public void startKeepaliveReceiver() {
            if( keepaliveTimeout ) {
                myLogger.debug("Keepalive receiver started or reseted.");
                //synchronize for only one timeout timer running at a time
                synchronized( timeoutTimerSynhronizer ) {
                    timeoutTimer.cancel();
                    timeoutTimer = new Timer();

                    timeoutTimer.schedule(new TimeoutTask(), KEEPALIVE_RECEIVE_TIMEOUT);
                }
            }
        }//end of startKeepaliveReceiver()

        protected final HttpImpl getHttpImpl(){
    		return myHttpImplConnection;
    	}
    /**
     * Creates 'standard' HTTP/1.1 header that will be used whenever it is needed.
     *
     */
    private void createHTTPHeader() throws ProtocolException {
        myHttpImplConnection.setRequestMethod( METHOD_POST );
        myHttpImplConnection.setRequestProperty("User-Agent", "JavaBTSManager/0.1" );
        myHttpImplConnection.setRequestProperty("Accept", "application/text");
        myHttpImplConnection.setRequestProperty("Content-Type", "application/text" );

        StringBuffer buffer = new StringBuffer( WHITE_SPACE );
        buffer.append( myUrl.toString() );
        buffer.append( WHITE_SPACE );
        buffer.append( REQUEST_PROTOCOL_AND_VERSION );
        buffer.append( CRLF );

        buffer.append( HTTP_HEADER_USER_AGENT );
        buffer.append( WHITE_SPACE );
        buffer.append( myHttpImplConnection.getRequestProperty( HTTP_HEADER_USER_AGENT.substring( 0,HTTP_HEADER_USER_AGENT.length() - 1) ) );
        buffer.append( CRLF );

        buffer.append( HTTP_HEADER_HOST );
        buffer.append( WHITE_SPACE );
        buffer.append( myUrl.getHost() );
        buffer.append( ":" );
        buffer.append( myUrl.getPort() );
        buffer.append( CRLF );

        buffer.append( HTTP_HEADER_ACCEPT );
        buffer.append( WHITE_SPACE );
        buffer.append( myHttpImplConnection.getRequestProperty( HTTP_HEADER_ACCEPT.substring(0, HTTP_HEADER_ACCEPT.length() - 1) ) );
        buffer.append( CRLF );

        buffer.append( HTTP_HEADER_CONTENT_TYPE );
        buffer.append( WHITE_SPACE );
        buffer.append( myHttpImplConnection.getRequestProperty( HTTP_HEADER_CONTENT_TYPE.substring(0,HTTP_HEADER_CONTENT_TYPE.length() - 1) ) );
        buffer.append( CRLF );

        myHeader = buffer.toString();
    }

    /**
     * The request is "GET <url> HTTP/1.1", then a Range header asking for bytes from 0, then a
     * blank line.
     */
    private void createHandShakeRequest(){

        StringBuffer buffer = new StringBuffer( METHOD_GET );
        buffer.append( WHITE_SPACE );
        buffer.append( myUrl.toString() );
        buffer.append( WHITE_SPACE );
        buffer.append( REQUEST_PROTOCOL_AND_VERSION );
        buffer.append( CRLF );
        buffer.append( HTTP_HEADER_RANGE );
        buffer.append( WHITE_SPACE );
        buffer.append( "bytes 0-" );
        buffer.append( CRLF );
        buffer.append( CRLF );

        myHandShakeRequest = buffer.toString();

    }

    /**
     * Writes the handshake request and skips lines until a status line. A status of 401 marks
     * authorisation as required, and any other code marks it as not required. Headers are then
     * parsed until a blank line, which returns the result.
     */
    private synchronized HandShakeInformation handShake() throws IOException {
        HandShakeInformation information = new HandShakeInformation();
        String line = null;
        int code = -1;

        myPrintWriterHttpOut.print( myHandShakeRequest );
        myPrintWriterHttpOut.flush();

        while( (line = myBufferedReaderHttpIn.readLine() ) != null){
            if( line.length() > 0){
                myLogger.trace("Handshake readline: '" + line + "'");
                if( line.startsWith("HTTP") ){
                    StringTokenizer tokenizer = new StringTokenizer(line, " ");

                    //ignoring version
                    tokenizer.nextToken();
                    code = Integer.parseInt(tokenizer.nextToken()); //Success is: 200 OK


                    if ( code == 401 ){
                        myLogger.debug("Authentication is on.");
                        information.setAuthorisationRequired(true);
                    }else{
                        myLogger.debug("Authentication is off.");
                        information.setAuthorisationRequired(false);
                    }
                    while( (line = myBufferedReaderHttpIn.readLine() ) != null){
                        myLogger.trace("Handshake readline2: '" + line + "'");
                        if( line.length() > 0){
                            // Tokenize line
                            StringTokenizer headerTokenizer = new StringTokenizer( line, ":" );
                            // Skip first token : Active-Connection, Major-Version or Minor-Version
                            headerTokenizer.nextToken();

                            /**
                             * IMPORTANT !
                             * If you add new HTTP headers which you would like to
                             * parse, then add a corresponding else if part to
                             * this point. You have to first get the header field
                             * value and then call the appropriate setter in HandShakeInformation.
                             * Else ignore the headed.
                             *
                             * Active-Connection, Major-Version and Minor-Version are optional.
                             * Status code 401 means only that authentication will be needed
                             * before sending/receiving messages.
                             */
                            if( headerTokenizer.hasMoreTokens() ){
                                // An empty value leaves the active host null, which connect treats
                                // like no Active-Connection header.
                                if( line.startsWith( HTTP_HEADER_ACTIVE_CONNECTION ) ) {
                                    String tmpString = (headerTokenizer.nextToken()).trim();
                                    if( tmpString.length() > 0 ){
                                        information.setActiveHost( tmpString );
                                    }else{
                                        myLogger.debug("Active-Connection was in handshake, but empty. Intrepret as all is ok in connection.");
                                    }
                                }
        
                                if( line.startsWith( HTTP_HEADER_IF_MAJOR_VERSION ) ) {
                                    information.setInterfaceMajorVersion( (headerTokenizer.nextToken()).trim() );
                                }

                                if( line.startsWith( HTTP_HEADER_IF_MINOR_VERSION ) ) {
                                    information.setInterfaceMinorVersion( (headerTokenizer.nextToken()).trim() );
                                }

                            }

                        }else{
                            //end of headers
                            return information;
                        }
                    }

                    //end of header reading
                }
            }
            
        }
        // Reached when the stream ends before a blank line. Unset fields keep their defaults, so
        // authorisation stays required if no status line was read.
        return information;
    }


    /**
     * Delegates to HttpImpl, which exists only after connect.
     */
    public boolean isSecureConnection() {
		return myHttpImplConnection.isSecureConnection();
	}
}
