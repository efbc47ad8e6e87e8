package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.LoginRequest;
import com.nokia.em.bts.rp.master.message.RAMLRequest;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Connection manager for URL connection.
 */
public class BTSURLConnection {

  private Map<String, Map<String, String>> unitsMap;
  private DocumentBuilderFactory docBF;
  private static final String CONFIG_OPERATION_TYPE = "_configOperationType";
  private static final String SEQ_NUMBER = "_seqNumber";

  /** BTS http connection. */
  private HttpImpl myHttpImplConnection = null;

  /** Hold BTS URL. */
  private URL myUrl = null;

  /** Buffered reader for reading the response. */
  private BufferedReader myBufferedReaderHttpIn = null;

  /** Printer for posting data and request headers. */
  private PrintWriter myPrintWriterHttpOut = null;

  /** Current header used for posting BTSMessage requests to BTS. */
  private String myHeader = null;

  /** Current handShake request used for handshaking. */
  private String myHandShakeRequest = null;

  /** Latest date send by BTS. */
  private String myLatestDate = null;

  /** Polling interval 15 seconds. */
  private static final int POLLING_INTERVAL = 15000;

  /** Timeout value for keepalive receiving. */
  static final int KEEPALIVE_RECEIVE_TIMEOUT = 61000;

  /** Max port number. */
  private static final int MAX_PORT = 0xffff;

  /** End of line. */
  private static final String CRLF = "\r\n";

  /** Defines white space. */
  private static final String WHITE_SPACE = " ";

  /** HTTP request protocol and version. */
  private static final String REQUEST_PROTOCOL_AND_VERSION = "HTTP/1.1";

  /** HTTP header fields. */
  private static final String HTTP_HEADER_IF_MAJOR_VERSION = "Major-version:";

  /** HTTP header fields. */
  private static final String HTTP_HEADER_IF_MINOR_VERSION = "Minor-version:";

  /** HTTP header fields. */
  private static final String HTTP_HEADER_ACTIVE_CONNECTION = "Active-Connection:";

  /** HTTP header fields. */
  private static final String HTTP_HEADER_USER_AGENT = "User-Agent:";

  /** HTTP header fields. */
  private static final String HTTP_HEADER_ACCEPT = "Accept:";

  /** HTTP header fields. */
  private static final String HTTP_HEADER_CONTENT_TYPE = "Content-Type:";

  /** HTTP header fields. */
  private static final String HTTP_HEADER_HOST = "Host:";
  
  /** HTTP header fields. */
  private static final String HTTP_HEADER_RANGE = "Range:";

  /** HTTP method type. */
  private static final String METHOD_GET = "GET";

  /** HTTP method type. */
  private static final String METHOD_POST = "POST";

  private Logger myLogger = Logger.getLogger(getClass());

  /** Keep-alive has timeout. */
  private boolean keepaliveTimeout = true;

  /** Timer for cancelling KeepAlive receive. */
  private ScheduledThreadPoolExecutor timeoutTimer;

  /** Timer for cancelling KeepAlive receive task. */
  private ScheduledFuture<?> timeoutScheduledFuture;

  /** SynhronizerObject for timoutTimer. */
  private Object timeoutTimerSynhronizer = new Object();

  /** Parent connection, disconnected when keepalive timeout is reached. */
  private BTSConnectionImpl myConnection;

  /** Flag telling whether the keepalive poller is running. */
  private boolean keepalivePollerStarted = false;

  /** Handshake timeout timer*/
  private Timer myHandShakeTimer;

  /** HandShake timeout, 1 minute */
  private static final int HANDSHAKE_TIMEOUT = 60 * 1000;

  /**
   * Constructor.
   * 
   * @param connection Connection parent
   */
  public BTSURLConnection(final BTSConnectionImpl connection) {
    myLogger.debug("new BTSURLConnection");
    myConnection = connection;
    // The runtime parameter "noKeepaliveTimeout" disables both the polling started by sendHTTP and
    // the receive timeout.
    if (PoseidonRuntime.getRuntime().getParameters().isDefined("noKeepaliveTimeout")) {
      keepaliveTimeout = false;
    }
    // A single thread runs the keepalive receive timeout, and it is rescheduled on each receive.
    timeoutTimer = new ScheduledThreadPoolExecutor(1);
    unitsMap = new HashMap<String, Map<String, String>>();
    docBF = DocumentBuilderFactory.newInstance();
    // Received notifications must not resolve DTDs or external entities
    try {
      docBF.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    } catch (ParserConfigurationException e) {
      docBF.setExpandEntityReferences(false);
    }
  }

  /**
   * Basic sendHTTP. Sends message via HTTP without checking its existence.
   * 
   * @param btsMessage message to send
   * @param blnResponse True if message is response to server request
   * @throws IOException if connection is not ok
   */
  public void sendHTTP(final BTSMessage btsMessage, final boolean blnResponse) throws IOException {

    String strToSend = btsMessage.getCodedMessage();
    if (btsMessage instanceof LoginRequest) {
      myLogger.trace("Sending LoginRequest with _sessionId "+btsMessage.getSessionId()+" and read-only "+((LoginRequest)btsMessage).isReadOnly());
    } else if (btsMessage instanceof RAMLRequest) {
      String logTrace = ((RAMLRequest)btsMessage).getLogTrace();
      if (logTrace != null) {
        myLogger.trace("Sending "+logTrace);
      } else {
        myLogger.trace("Sending "+strToSend);
      }
    } else {
      myLogger.trace("Sending "+strToSend);
    }

    // keepalive polling
    if (keepaliveTimeout) {
      startPolling();
    }

    // Content-Length is the byte count in the platform default encoding, which the writer uses.
    int intLength = strToSend.getBytes().length;

    try {
      StringBuffer sendBuffer = new StringBuffer();

      // POST for replies, PUT otherwise
      if (blnResponse) {
        sendBuffer.append(METHOD_POST);
      } else {
        sendBuffer.append("PUT");
      }

      sendBuffer.append(myHeader);

      // Add generic content length. This is done afterwards
      // because the length of the message must not contain
      // length of the headers.
      sendBuffer.append("Content-Length: ");
      sendBuffer.append(intLength);
      sendBuffer.append(CRLF);
      // The blank line ends the headers; the body follows directly.
      sendBuffer.append(CRLF);
      sendBuffer.append(strToSend);

      myPrintWriterHttpOut.print(sendBuffer.toString());
      myPrintWriterHttpOut.flush();
      if (myPrintWriterHttpOut.checkError()) {
        throw new IOException("Write to connection failed");
      }

      if (btsMessage instanceof LoginRequest) {
        String readOnlyInfo = ((LoginRequest)btsMessage).isReadOnly() ? " with readOnly flag true" : "";
        int sessionId = btsMessage.getSessionId();
        String sessionIdInfo = sessionId > 0 ? " with sessionId value " + sessionId : "";
        myLogger.debug("Sent LoginRequest" + readOnlyInfo + sessionIdInfo + ".");
      } else if (btsMessage instanceof RAMLRequest) {
        String logTrace = ((RAMLRequest)btsMessage).getLogTrace();
        if (logTrace != null) {
          myLogger.debug("Sent "+logTrace);
        } else {
          myLogger.debug("Sent "+strToSend);
        }
      } else {
        myLogger.debug("Sent "+strToSend);
      }

    } catch (Exception e) {
      // Any failure, including a null writer before connect, is reported to callers as an
      // IOException.
      throw new IOException("Send failed: (" + e + ")");
    }
  }

  /**
   * Waits a response from the BTS and throws IOException if none or not
   * vellid content.
   * 
   * @throws IOException if connection is broken.
   * @return Received message in HTTPContent
   */
  public synchronized HttpContent receiveHTTP() throws IOException {
    int intLength = 0;
    String strResponse = "";
    String strInputLine = null;
    StringBuilder httpHeader = new StringBuilder();
    String date = null;
    int statusCode = -1;
    boolean blnContent = false;

    // Each call restarts the receive timeout. If no response arrives within
    // KEEPALIVE_RECEIVE_TIMEOUT (61 s), the parent connection is disconnected.
    startKeepaliveReceiver();

    // get complete response
    if (myBufferedReaderHttpIn != null) {
      try {
        // skip to the HTTP status line
        while ((strInputLine = myBufferedReaderHttpIn.readLine()) != null) {

          if (strInputLine.length() > 0) {

            if (strInputLine.startsWith("HTTP")) {

              // this shall be response by HTTP protocol

              // store HTTP header
              httpHeader.append(strInputLine + "\n");

              // parse the status code e.g. from:
              // HTTP/1.1 500 -- Location BTS-Name
              StringTokenizer httpStringTokenizer = new StringTokenizer(strInputLine, " ");

              // read off HTTP protocol
              httpStringTokenizer.nextToken();

              String statusText = httpStringTokenizer.nextToken();
              try {
                statusCode = Integer.parseInt(statusText);
              } catch (Exception e) {
                // Some peers send the status as "x/500" instead of "500", so on a parse failure
                // the text after the first slash is parsed instead; a second failure propagates as
                // an unchecked exception.
                statusCode = Integer.parseInt(statusText.substring(statusText.indexOf("/")+1));
              }

              break;
            }
          }
        }

        if (strInputLine != null) {
          while ((strInputLine = myBufferedReaderHttpIn.readLine()) != null) {

            if (strInputLine.length() <= 0) {

              // if here end of the HTTP header. Read message if any
              if (intLength > 0) {
                blnContent = true;
                // The body is read in chunks of at most 8192 chars, so a large Content-Length does
                // not allocate a buffer of that size up front. For example, a length of 20000
                // takes reads of 8192, 8192 and 3616.
                char[] chrBuf = new char[Math.min(intLength, 8192)];
                StringBuilder bodyBuilder = new StringBuilder(chrBuf.length);
                int charsReadTotal = 0;
                int charsRead = 0;
                // The loop stops once the declared length is reached or the stream reports end
                // (-1). A partial body is then kept as read, shorter than Content-Length.
                while (charsReadTotal < intLength && charsRead >= 0) {
                  charsRead = myBufferedReaderHttpIn.read(
                      chrBuf, 0, Math.min(chrBuf.length, intLength - charsReadTotal));
                  if (charsRead > 0) {
                    bodyBuilder.append(chrBuf, 0, charsRead);
                    // Content-Length counts bytes, so the body read so far is measured in bytes.
                    charsReadTotal = bodyBuilder.toString().getBytes().length;
                  }
                }
                strResponse = bodyBuilder.toString();
              }

              break;
            }

            // blnContent is only set after the blank line, and that branch always breaks, so in
            // practice this branch is not reached from the header loop.
            if (blnContent) {
              strResponse = strInputLine;
              break;
            } else {
              String strComp = strInputLine.toLowerCase();
              if (strComp.startsWith("content-length")) {
                StringTokenizer st = new StringTokenizer(strInputLine, ":");

                st.nextToken(); // This should be "Content-length:"

                String strLength = st.nextToken().trim();
                // Takes the text after the first colon. A non-numeric value throws
                // NumberFormatException out of this method, past the IOException handler, so
                // polling is not stopped on that path.
                intLength = Integer.parseInt(strLength);
              } else if (strComp.startsWith("date:") && strComp.length() > 6) {
                date = strInputLine.substring(6);
                myLatestDate = date;
              }
              // Store HTTP header
              httpHeader.append(strInputLine + "\n");
            }
          }
        }
      } catch (IOException ioe) {
        // socket reading failed
        stopPolling();
        throw ioe;
      }
    }
    // check connection broken
    if (strInputLine == null) {
      stopPolling();
      throw new IOException(" Connection broken. ");
    }

    // An empty response is a keepalive
    if ("".equalsIgnoreCase(strResponse.trim())) {
      strResponse = "keepalive";
    }

    // DataChangeNotif bodies are logged as a diff against the last notification for the same
    // object. A parse failure is only logged and does not stop the response from being returned.
    if (strResponse.contains("DataChangeNotif")) {
      try {
        receiveDataChangeNotif(strResponse);
      } catch (Exception e) {
        myLogger.error("DCN parse failed! " + strResponse, e);
      }
    } else {
      myLogger.debug("Received " + strResponse);
    }

    HttpContent content = null;
    String strHttpHeader = httpHeader.toString();

    // The body is only passed on when a positive Content-Length was seen, so replaced "keepalive"
    // text never reaches callers.
    if (intLength > 0) {
      content = new HttpContent(strHttpHeader, strResponse, date, statusCode);
    } else {
      content = new HttpContent(strHttpHeader, "", date, statusCode);
    }

    return content;
  }

  /**
   * Parses the notification and logs either the full text (first sighting or no object) or only
   * the changed fields. The object is keyed as "<elementName>:<_id>", and the latest parameters
   * are stored for the next diff.
   */
  private void receiveDataChangeNotif(String strResponse) throws ParserConfigurationException, SAXException, IOException {    
    DocumentBuilder docBuilder = docBF.newDocumentBuilder();
    Document doc = docBuilder.parse(new ByteArrayInputStream(strResponse.getBytes()));
    NodeList objectDataNode = doc.getElementsByTagName("_objectData");
    if (objectDataNode == null || objectDataNode.getLength() == 0) {
      myLogger.debug("Received " + strResponse);
      myLogger.debug("No _objectData in the DataChangeNotif, it might be delete operation");
      return;
    }

    Node objectData = objectDataNode.item(0);
    Node objectNode = objectData.getFirstChild();
    // Skips leading whitespace text and comment nodes to reach the first element child of
    // _objectData.
    while (objectNode != null && objectNode.getNodeType() != Node.ELEMENT_NODE) {
      objectNode = objectNode.getNextSibling();
    }
    if (objectNode == null) {
      myLogger.debug("Received " + strResponse);
      return;
    }
    Map<String, String> unitParameters = generateUnitMap(doc, objectNode);
    String key = objectNode.getNodeName() + ":" + unitParameters.get("_id");
    if (unitsMap.containsKey(key) && objectNode.getNodeType() == Node.ELEMENT_NODE) {
      logDiff(key, unitParameters);
    } else {
      myLogger.debug("Received " + strResponse);       
    }
    // Stored even when a diff was logged, so the next notification is compared with this one, not
    // the first.
    unitsMap.put(key, unitParameters);  
  }

  /**
   * Builds a flat map of the child elements of objectNode (name to text) plus _seqNumber and
   * _configOperationType. Both tags are assumed present; if either is missing, item(0) is null and
   * the call throws.
   */
  public Map<String, String> generateUnitMap(Document doc, Node objectNode) {
    Map<String, String> map = new HashMap<String, String>();
    map.put(SEQ_NUMBER, doc.getElementsByTagName(SEQ_NUMBER).item(0).getTextContent());
    Node configOperationType = doc.getElementsByTagName(CONFIG_OPERATION_TYPE).item(0);
    map.put(CONFIG_OPERATION_TYPE, configOperationType.getTextContent());      
    NodeList nodeList = objectNode.getChildNodes();

    for (int i = 0; i < nodeList.getLength(); i++) {
      // Text nodes between elements are also added, under the name "#text". A repeated child name
      // keeps only its last value.
      map.put(nodeList.item(i).getNodeName(), nodeList.item(i).getTextContent());
    }

    return map;
  }

  /**
   * Logs a pseudo-XML diff. Removed fields are prefixed with "-", added fields with "+", and
   * changed fields are written with their new value. Unchanged fields are omitted.
   */
  public void logDiff(String mapKey, Map<String, String> newMap) {
    Map<String, String> oldMap = unitsMap.get(mapKey);

    StringBuilder sb = new StringBuilder();
    sb.append("<DataChangeNotif>\n");
    addXMLNode(sb, SEQ_NUMBER, newMap.get(SEQ_NUMBER));
    addXMLNode(sb, CONFIG_OPERATION_TYPE, newMap.get(CONFIG_OPERATION_TYPE));
    // The first part is the element name and the second the _id value, as built in
    // receiveDataChangeNotif.
    String[] typeId = mapKey.split(":");
    sb.append("<" + typeId[0] + ">\n");
    addXMLNode(sb, "_id", typeId[1]);
    Iterator<Map.Entry<String, String>> oldEntryIt = oldMap.entrySet().iterator();
    while (oldEntryIt.hasNext()) {
      Map.Entry<String, String> oldEntry = oldEntryIt.next();
      String key = oldEntry.getKey();
      // Sequence number and operation type are written once at the top, so they are skipped in the
      // field comparison.
      if (CONFIG_OPERATION_TYPE.equals(key) || SEQ_NUMBER.equals(key)) {
        continue;
      }
      if (!newMap.containsKey(key)) {
        sb.append("-");
        addXMLNode(sb, key, oldEntry.getValue());
        continue;
      }
      if (!newMap.get(key).equals(oldEntry.getValue())) {
        addXMLNode(sb, key, newMap.get(key));
      }
    }
    Iterator<Map.Entry<String, String>> newEntryIt = newMap.entrySet().iterator();
    while (newEntryIt.hasNext()) {
      Map.Entry<String, String> newEntry = newEntryIt.next();
      String key = newEntry.getKey();
      if (CONFIG_OPERATION_TYPE.equals(key) || SEQ_NUMBER.equals(key) || oldMap.containsKey(key)) {
        continue;
      }
      sb.append("+");
      addXMLNode(sb, key, newEntry.getValue());
    } 

    myLogger.debug("Received " + sb.toString());

  }

  private StringBuilder addXMLNode(StringBuilder sb,String key, String value) {
    // An empty value is written as a self-closing element, e.g. "<name/>".
    if ("".equals(value)) {
      sb.append("<").append(key).append("/>");
    } else {
      sb.append("<").append(key).append(">").append(value).append("</").append(key).append(">");
    }
    return sb;    
  }
  
  /**
   * Close open connection.
   */
  public void disconnect() {
    if (myHttpImplConnection != null) {
      myHttpImplConnection.disconnect();
    } else {
      myLogger.debug("Unable to disconnect, not connected");
    }

    stopPolling();
    // The writer is cleared, so later sends fail with an IOException until connect creates a new
    // one. Cached DCN state is dropped so that the first notification after reconnect is logged in
    // full.
    myPrintWriterHttpOut = null;
    unitsMap.clear();
  }

  /**
   * Get latest date returned by BTS.
   * 
   * @return Latest date
   */
  public String getLatestDate() {
    return myLatestDate;
  }

  /**
   * Sends Delta Request "Keep Alive" GET message via Http connection.
   */
  public void sendAliveRequest() {
    try {
      myLogger.trace("Sending keepalive");
      // Any failure, such as a null writer after disconnect, stops the poller instead of
      // propagating.
      myPrintWriterHttpOut.print(
          METHOD_GET + WHITE_SPACE + myUrl.toString() + WHITE_SPACE + REQUEST_PROTOCOL_AND_VERSION
              + CRLF + HTTP_HEADER_RANGE + WHITE_SPACE + "bytes 0-" + CRLF + CRLF);
      myPrintWriterHttpOut.flush();
      myLogger.debug("Keepalive sent");

    } catch (Exception e) {
      stopPolling();
      myLogger.debug("Unable to poll, not connected");
    }
  }

  protected boolean isSSLCertificateValidating() {
    return myHttpImplConnection.isSSLCertificateValidating();
  }

  protected boolean isSocketUnderCreation() {
    return myHttpImplConnection.isSocketUnderCreation();
  }

  /**
   * Returns information if we connected to the box.
   * 
   * @return true if connected to the later.
   **/
  public boolean isConnected() {
    return (myHttpImplConnection != null ? myHttpImplConnection.isConnected() : false);
  }

  /**
   * Tries to connect to BTS.
   * 
   * @param strServerName Server name to be connected
   * @param intServerPort Port number to used for connection
   * @param connectionInfoListeners Listeners for SSL warnings
   * @throws IOException if IO exception occurs.
   * @throws ConnectException if port is out off range.
   * @throws SecurityException if user password combination is wrong.
   * @return handshake information received from the BTS
   */
  public HandShakeInformation connect(final String strServerName,
      final int intServerPort, Vector<ConnectionInfoListener> connectionInfoListeners)
      throws ConnectException, IOException, SecurityException {

    myLogger.debug("new connect");
    myLatestDate = null;
    if (intServerPort < 0 || intServerPort > MAX_PORT) {
      throw new ConnectException("port out of range: " + intServerPort);
    }

    // Saving mode that was earlier used by HttpImpl before 
    // creating new HttpImpl-object.
    boolean needTLSv1Retry = false;
    if (myHttpImplConnection != null) { 
      needTLSv1Retry = myHttpImplConnection.isTLSv1RetryNeeded(); 
    }

    myUrl = new URL("http", strServerName, intServerPort, "/");
    myHttpImplConnection = new HttpImpl(myUrl, connectionInfoListeners);

    // Setting of mode for new HttpImpl-object.
    myHttpImplConnection.setTLSv1RetryNeeded(needTLSv1Retry);

    // Both strings use myUrl, so they must be built after it is set and before the handshake is
    // sent.
    createHTTPHeader();
    createHandShakeRequest();

    myHttpImplConnection.connect();

    myPrintWriterHttpOut = new PrintWriter(
        myHttpImplConnection.getOutputStream());

    myBufferedReaderHttpIn = new BufferedReader(new InputStreamReader(
        myHttpImplConnection.getInputStream()));

    // Create and start HANDSHAKE_TIMEOUT caused timerTask.
    myHandShakeTimer = new Timer();
    // If the handshake does not finish within HANDSHAKE_TIMEOUT (60 s), the socket is closed from
    // the timer thread. The blocked readLine then ends with an exception or a null.
    myHandShakeTimer.schedule(new TimerTask() {

      @Override
      public void run() {
        myLogger.error("HTTP handshake times out");

        myHttpImplConnection.disconnect();
      }}, HANDSHAKE_TIMEOUT);

    HandShakeInformation handShakeInformation = null;
    try {
      handShakeInformation = handShake();
    } finally {
      // Cancel timerTask.
      myHandShakeTimer.cancel();
    }

    // Keepalive runs only for an open, authorised connection with no other active host. Otherwise
    // the caller handles authentication or the conflict first.
    if(!handShakeInformation.isAuthorisationRequired() && keepaliveTimeout
        && handShakeInformation.getActiveHost() == null){
       startPolling();
       startKeepaliveReceiver();
    }
    return handShakeInformation;
  }



  /**
   * The flag is read before the lock is taken, so two callers can both see false. The lock only
   * serialises the set-and-start.
   */
  public void startPolling(){
    // If not already started, create and start a new thread to poll the BTS with keep alive messages.
    if (!keepalivePollerStarted) {
      synchronized (timeoutTimerSynhronizer) {
        keepalivePollerStarted = true;
        new KeepaliveThread().start();
        myLogger.debug("Keepalive poller started.");
      }
    }    
  }

  public void stopPolling(){
    synchronized (timeoutTimerSynhronizer) {
      myLogger.debug("stopping keepalive poller.");
      // Cancels the pending receive timeout together with the poller, so a stopped connection is
      // not later disconnected by TimeoutTask.
      if (keepalivePollerStarted && timeoutScheduledFuture != null) {
        timeoutScheduledFuture.cancel(true);
        timeoutTimer.remove((Runnable)timeoutScheduledFuture);
      }
      // Clearing the flag ends KeepaliveThread after its current sleep of up to 15 s, since the
      // thread checks it once per loop.
      keepalivePollerStarted = false;
    }    
  }

  /**
   * The flag is checked again under the lock. The previous timeout task is cancelled and removed
   * from the executor queue before a new one is scheduled, so only one is pending at a time.
   */
  public void startKeepaliveReceiver() {
    if (keepaliveTimeout) {
      synchronized (timeoutTimerSynhronizer) {
        if (keepaliveTimeout) {
          myLogger.debug("Keepalive receiver started or reseted.");
          if (timeoutScheduledFuture != null) {
            timeoutScheduledFuture.cancel(true);
            timeoutTimer.remove((Runnable)timeoutScheduledFuture);
          }
          timeoutScheduledFuture = timeoutTimer.schedule(new TimeoutTask(), KEEPALIVE_RECEIVE_TIMEOUT,
              TimeUnit.MILLISECONDS);
        }
      }
    }
  }

  /**
   * Create HTTP header including the request line, user agent, BTS host and
   * port, accept and content type fields.
   * 
   * @throws ProtocolException Thrown by HttpImple
   */
  private void createHTTPHeader() throws ProtocolException {

    myHttpImplConnection.setRequestMethod(METHOD_POST);
    myHttpImplConnection.setRequestProperty("User-Agent", "JavaBTSManager/0.1");
    myHttpImplConnection.setRequestProperty("Accept", "application/text");
    myHttpImplConnection.setRequestProperty("Content-Type", "application/text");

    // The header starts with a space and no method, so sendHTTP can put POST or PUT in front of
    // it. It ends without the blank line, which sendHTTP adds after Content-Length.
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

  private void createHandShakeRequest(){

    // The handshake is a GET with an open-ended byte range. The same request is sent as the
    // keepalive by sendAliveRequest.
    StringBuffer strHandShakeBuffer = new StringBuffer(METHOD_GET);
    strHandShakeBuffer.append(WHITE_SPACE);
    strHandShakeBuffer.append(myUrl.toString());
    strHandShakeBuffer.append(WHITE_SPACE);
    strHandShakeBuffer.append(REQUEST_PROTOCOL_AND_VERSION);
    strHandShakeBuffer.append(CRLF);
    strHandShakeBuffer.append(HTTP_HEADER_RANGE);
    strHandShakeBuffer.append(WHITE_SPACE);
    strHandShakeBuffer.append("bytes 0-");
    strHandShakeBuffer.append(CRLF);
    strHandShakeBuffer.append(CRLF); // End Tag

    myHandShakeRequest = strHandShakeBuffer.toString();    
  }



  /**
   * Send a Handshake GET request to the box and then read and parse handshake
   * data from the BTS reply. Returns when the Active-Connection header or the
   * end of the headers is reached.
   * 
   * @return handShakeInformation DTO for integrator
   * @throws IOException
   *           if receiving data has failed.
   **/
  private synchronized HandShakeInformation handShake() throws IOException {
    HandShakeInformation handShakeInformation = new HandShakeInformation();
    String strInputLine = null;
    int intStatusCode = -1;

    myPrintWriterHttpOut.print(myHandShakeRequest);
    myPrintWriterHttpOut.flush();

    myLogger.debug("handShake request sent to BTS: " + myHandShakeRequest);

    while ((strInputLine = myBufferedReaderHttpIn.readLine()) != null) {
      if (strInputLine.length() > 0) {

        // Any non-empty line counts as proof that the peer answered.
        handShakeInformation.setIsConnected(true);

        myLogger.debug("Handshake readline: '" + strInputLine + "'");
        if (strInputLine.startsWith("HTTP")) {
          StringTokenizer httpStringTokenizer = new StringTokenizer(strInputLine, WHITE_SPACE);

          // Read off HTTP protocol
          httpStringTokenizer.nextToken();
          // Unlike receiveHTTP, there is no fallback here, so a non-numeric status throws
          // NumberFormatException.
          intStatusCode = Integer.parseInt(httpStringTokenizer.nextToken());
          // Only 401 marks authorisation as required; every other status is treated as no
          // authentication.
          if (intStatusCode == HttpContent.STATUS_401_UNAUTHORIZED){
            myLogger.debug("Authentication is on.");
            handShakeInformation.setAuthorisationRequired(true);
          }else{
            myLogger.debug("Authentication is off.");
            handShakeInformation.setAuthorisationRequired(false);
          }

          while ((strInputLine = myBufferedReaderHttpIn.readLine()) != null) {
            myLogger.debug("Handshake readline2: '" + strInputLine + "'");

            if (strInputLine.length() > 0) {
              StringTokenizer headerTokenizer = new StringTokenizer(strInputLine, ":");

              // Read off header field
              headerTokenizer.nextToken();

              // Lines without a colon, or with nothing after it, are ignored.
              if (headerTokenizer.hasMoreTokens()) {
                // Active-Connection ends the handshake at once. Version headers that come after it
                // are not read.
                if (strInputLine.startsWith(HTTP_HEADER_ACTIVE_CONNECTION)) {
                  String activeConnection = headerTokenizer.nextToken().trim();
                  if (activeConnection.length() > 0) {
                    handShakeInformation.setActiveHost(activeConnection);
                  } else {
                    // A 403 response with an empty Active-Connection refuses the new connection.
                    if (intStatusCode == HttpContent.STATUS_403_FORBIDDEN) { 
                      myLogger.debug("Active-Connection was in handshake, but empty. But refuse new connection.");
                      myHttpImplConnection.disconnect();
                      throw new IOException("Active-Connection was in handshake, but empty. But refuse new connection.");
                    }

                    myLogger.debug("Active-Connection was in handshake, but empty. Intrepret as all is ok in connection.");
                  }

                  return handShakeInformation;
                }

                if (strInputLine.startsWith(HTTP_HEADER_IF_MAJOR_VERSION)) {
                  handShakeInformation.setInterfaceMajorVersion(headerTokenizer.nextToken().trim());
                }

                if (strInputLine.startsWith(HTTP_HEADER_IF_MINOR_VERSION)) {
                  handShakeInformation.setInterfaceMinorVersion(headerTokenizer.nextToken().trim());
                }
              }
            } else {
              myLogger.error("handshake reponse with empty string");
              // The blank line that ends the headers stops the handshake. Header-only replies need
              // no body read.
              return handShakeInformation;
            }
          }
        }
      }
    }
    return handShakeInformation;
  }

  private class TimeoutTask implements Runnable {

    @Override
    public void run() {
      myLogger.error("Keepalive timeout reached");

      // Disconnects the parent connection, not only this one, so the whole session reacts to the
      // lost keepalive.
      myConnection.disconnect();
    }
  } // End class TimeoutTask

  private class KeepaliveThread extends Thread {

    @Override
    public void run() {
      // run with maximum priority
      setPriority(Thread.MAX_PRIORITY);

      while (keepalivePollerStarted) {                   
        // A lost connection stops polling instead of sending, which also ends this loop.
        if (myHttpImplConnection != null && myHttpImplConnection.isConnected()) {
          sendAliveRequest();
          try {
            sleep(POLLING_INTERVAL);
          } catch (InterruptedException e) {
            // An interrupt only shortens the wait. The loop continues while the flag is set.
            myLogger.warn("Keepalive sleep with exception :" + e);
          }
        } else {
          myLogger.debug("keepAlive requested, but not connected stopping polling");
          stopPolling();
        }
      } // end while
      myLogger.debug("Keepalive poller stopped.");
    }
  } // End class KeepalliveThread

  /**
   * @return if connection is secure
   */
  public boolean isSecureConnection() {
    return myHttpImplConnection.isSecureConnection();
  }

  protected final HttpImpl getHttpImpl() {
    return myHttpImplConnection;
  }

}
