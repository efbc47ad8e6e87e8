/*
 * Keeps one long-lived HTTP/1.1 exchange with a BTS endpoint over an HttpImpl connection.
 * connect() opens the socket, wraps its streams and sends a GET handshake that a 60-second timer
 * can abort; it may then start keepalive handling. After that, sendHTTP writes hand-built POST or
 * PUT requests, and receiveHTTP parses a status line, headers and a Content-Length body from the
 * raw byte stream. Two keepalive mechanisms share state under timeoutTimerSynhronizer: a poller
 * thread sends a GET every 15 seconds, and a scheduled task disconnects the owning
 * BTSConnectionImpl if no message arrives for 61 seconds. DataChangeNotif bodies are parsed and
 * cached per object, so repeated notifications are logged as diffs.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.LoginRequest;
import com.nokia.em.bts.rp.master.message.RAMLRequest;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.Application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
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
 * Each connect() replaces the connection-scoped state: the HttpImpl, URL, streams and prebuilt
 * request texts. The timeout executor, the XML factory and the notification cache belong to the
 * instance and survive reconnects.
 */
public class BTSURLConnection {

    /**
     * Stays null until the first connect(); isConnected and disconnect check for null, but the
     * delegating getters below need a prior connect().
     */
    private HttpImpl myHttpImplConnection = null;
    private URL myUrl = null;
    /**
     * Both handShake and receiveHTTP read from this stream, and both are synchronized on this
     * instance, so their reads never interleave.
     */
    private MyInputStream myBufferedReaderHttpIn = null;
    /**
     * Writes UTF-8 to the connection's output stream. disconnect() sets it to null, so a later
     * sendHTTP fails with an IOException and a later sendAliveRequest stops the poller.
     */
    private PrintWriter myPrintWriterHttpOut = null;
    /**
     * Holds the text that follows the method: the request target, protocol and fixed headers,
     * without Content-Length. sendHTTP puts the method in front of it and appends the length and
     * the body.
     */
    private String myHeader = null;
    /**
     * The complete GET request sent once per connect(), including the blank line that ends its
     * headers.
     */
    private String myHandShakeRequest = null;
    /**
     * Set from every Date header that receiveHTTP sees and reset to null at the start of each
     * connect().
     */
    private String myLatestDate = null;

    // polling interval in milliseconds. Used to send Keepalives to stay online
    private static final int POLLING_INTERVAL = 15000;
    // how long receive can be without keepalives. The value is in milliseconds
    final static int KEEPALIVE_RECEIVE_TIMEOUT = 61000;

    // Max. value for port number
    private static final int MAX_PORT = 65535;

    // size of the chunks in which a message body is read
    private static final int READ_CHUNK_SIZE = 8192;

    // Separator characters for HTTP header
    private static final String CRLF = "\r\n"; //13,10
    private static final String WHITE_SPACE = " "; // for example for separating version string from status-line

    // HTTP HEADER Attributes and values
    private static final String REQUEST_PROTOCOL_AND_VERSION = "HTTP/1.1";  // for example POST / HTTP/1.1

    private static final String HTTP_HEADER_IF_MAJOR_VERSION = "Major-version:";
    private static final String HTTP_HEADER_IF_MINOR_VERSION = "Minor-version:";
    private static final String HTTP_HEADER_ACTIVE_CONNECTION = "Active-Connection:";

    private static final String HTTP_HEADER_USER_AGENT = "User-Agent:"; // for example "User-Agent: JavaBTSManager/0.1"
    private static final String HTTP_HEADER_ACCEPT = "Accept:";    // for example Accept: application/text
    private static final String HTTP_HEADER_CONTENT_TYPE = "Content-Type:";    // for example "Content-Type: application/text"
    private static final String HTTP_HEADER_HOST = "Host:";
    private static final String HTTP_HEADER_RANGE = "Range:";

    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";

    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Is false only when the runtime parameter noKeepaliveTimeout is defined. In that case
     * sendHTTP and connect never start the poller, and startKeepaliveReceiver never arms the
     * receive timeout.
     */
    private boolean keepaliveTimeout = true;

    /**
     * A single worker thread runs each TimeoutTask. stopPolling shuts it down only for two
     * application kinds, and once shut down it accepts no new tasks.
     */
    private ScheduledThreadPoolExecutor timeoutTimer;
    /**
     * The receive timeout that is currently armed. startKeepaliveReceiver cancels and replaces it,
     * and stopPolling cancels it.
     */
    private ScheduledFuture<?> timeoutScheduledFuture;
    /**
     * Guards keepalivePollerStarted and timeoutScheduledFuture, which the poller thread, the
     * timeout thread and callers all touch.
     */
    private Object timeoutTimerSynhronizer = new Object();

    private BTSConnectionImpl myConnection;

    /**
     * This is the loop condition of KeepaliveThread. Clearing it ends the thread once its current
     * sleep finishes, so the wait can last up to one polling interval.
     */
    private boolean keepalivePollerStarted = false;

    /**
     * Both tags are copied into every unit map; logDiff prints them first and skips them when it
     * compares values.
     */
    private static final String SEQ_NUMBER = "_seqNumber";
    private static final String CONFIG_OPERATION_TYPE = "_configOperationType";

    /**
     * Maps elementName:idValue to the parameters last received for that object. Only
     * receiveDataChangeNotif writes to it, and disconnect() empties it.
     */
    private Map<String, Map<String, String>> unitsMap;
    /**
     * Configured once in the constructor; each notification gets its own DocumentBuilder from this
     * factory.
     */
    private DocumentBuilderFactory docBF;

    /**
     * Created anew for each connect() and cancelled once handShake returns or throws, which also
     * ends its thread.
     */
    private Timer myHandShakeTimer;
    private static final int HANDSHAKE_TIMEOUT = 60000;

    /**
     * Reads the noKeepaliveTimeout switch, creates the timeout executor and prepares the XML
     * factory; it does not connect.
     */
    public BTSURLConnection(BTSConnectionImpl connection) {
        myLogger.debug("new BTSURLConnection");

        myConnection = connection;

        if (PoseidonRuntime.getRuntime().getParameters().isDefined("noKeepaliveTimeout")) {
            keepaliveTimeout = false;
        }

        timeoutTimer = new ScheduledThreadPoolExecutor(1);

        unitsMap = new HashMap<String, Map<String, String>>();
        docBF = DocumentBuilderFactory.newInstance();
        // do not resolve external entities in received notifications
        try {
            docBF.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBF.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException e) {
            myLogger.debug("Unable to disable external entities: " + e);
        }
        docBF.setXIncludeAware(false);
    }

    /*
     * Send message in http "POST \r\n "
     */
    public void sendHTTP(BTSMessage btsMessage, boolean blnResponse) throws java.io.IOException {
        String strToSend = btsMessage.getCodedMessage();
        if (btsMessage instanceof LoginRequest) {
            myLogger.trace("Sending LoginRequest with _sessionId " + btsMessage.getSessionId() + " and read-only " + ((LoginRequest) btsMessage).isReadOnly());
        } else if (btsMessage instanceof RAMLRequest) {
            String s = ((RAMLRequest) btsMessage).getLogTrace();
            if (s != null) {
                myLogger.trace("Sending " + s);
            } else {
                myLogger.trace("Sending " + strToSend);
            }
        } else {
            myLogger.trace("Sending " + strToSend);
        }

        // startPolling does nothing when the poller is already running, so calling it on every
        // send costs only a flag check.
        if (keepaliveTimeout) {
            startPolling(); // start poller, if not already run.
        }

        // Content-Length counts UTF-8 bytes, not characters. For example, a 10-character body that
        // holds one 'ä' gives 11, because that letter takes two bytes.
        int intLength = strToSend.getBytes("UTF-8").length;
        myLogger.debug("Send message content-length: " + intLength);

        try {
            StringBuffer sendBuffer = new StringBuffer();
            if (blnResponse) {
                sendBuffer.append(METHOD_POST);
            } else {
                sendBuffer.append("PUT");
            }
            // let's add the preCreated header string
            sendBuffer.append(myHeader);
            // The length header is followed by an empty line, which ends the headers; the body
            // comes straight after.
            sendBuffer.append("Content-Length: ");
            sendBuffer.append(intLength);
            sendBuffer.append(CRLF);
            sendBuffer.append(CRLF);

            // The writer encodes this text as UTF-8 again, so the bytes on the wire add up to
            // intLength.
            String s = new String(strToSend.getBytes("UTF-8"), "UTF-8");

            sendBuffer.append(s);

            myPrintWriterHttpOut.print(sendBuffer.toString());
            myPrintWriterHttpOut.flush();
            // PrintWriter never throws on I/O failure; checkError is the only sign that the flush
            // did not reach the stream.
            if (myPrintWriterHttpOut.checkError()) {
                throw new java.io.IOException("Write to connection failed");
            }

            if (btsMessage instanceof LoginRequest) {
                String readOnlyInfo = ((LoginRequest) btsMessage).isReadOnly() ? " with readOnly flag true" : "";
                int sessionId = btsMessage.getSessionId();
                String sessionIdInfo = sessionId > 0 ? " with sessionId value " + sessionId : "";

                myLogger.debug("Sent LoginRequest" + readOnlyInfo + sessionIdInfo + ".");
            } else if (btsMessage instanceof RAMLRequest) {
                String s1 = ((RAMLRequest) btsMessage).getLogTrace();
                if (s1 != null) {
                    myLogger.debug("Sent " + s1);
                } else {
                    myLogger.debug("Sent " + strToSend);
                }
            } else {
                myLogger.debug("Sent " + btsMessage.getDebugMessage());
            }
        } catch (Exception e) {
            throw new java.io.IOException("Send failed: (" + e + ")");
        }
    }

    /**
     * Receive a http message via BufferedReader <protocol-version> <empty line>
     * <header lines>
     * <empty line>
     * <content-data>
     */
    public synchronized HttpContent receiveHTTP() throws java.io.IOException {
        int intLength = 0;
        String strResponse = "";
        String strInputLine = null;
        StringBuilder httpHeader = new StringBuilder();
        String date = null;

        int statusCode = -1;
        boolean blnContent = false;

        // Cancels and reschedules the 61-second receive timeout before blocking. Any message, a
        // keepalive answer included, therefore restarts the countdown.
        startKeepaliveReceiver();

        if (myBufferedReaderHttpIn != null) {
            try {
                while ((strInputLine = myBufferedReaderHttpIn.readLine()) != null) {
                    // receive the first status-line including protocol version
                    if (strInputLine.length() > 0 && strInputLine.startsWith("HTTP")) {
                        httpHeader.append(strInputLine + "\n");
                        // For the line "HTTP/1.1 200 OK", the first token is skipped and the
                        // second one, "200", becomes the status code.
                        StringTokenizer httpStringTokenizer = new StringTokenizer(strInputLine, WHITE_SPACE);
                        httpStringTokenizer.nextToken();
                        String s1 = httpStringTokenizer.nextToken();
                        // then the status-code
                        try {
                            statusCode = Integer.parseInt(s1);
                        } catch (Exception e) {
                            // This fallback parses the text after the first slash, so "x/404"
                            // gives 404. If the token has no slash, indexOf returns -1 and the
                            // whole token is parsed again. That throws an unchecked
                            // NumberFormatException, which the IOException catch does not handle.
                            statusCode = Integer.parseInt(s1.substring(s1.indexOf("/") + 1));
                        }
                        // read now all the headers
                        do {
                            strInputLine = myBufferedReaderHttpIn.readLine();

                            if (strInputLine != null) {
                                // An empty line ends the headers. The body is read only when a
                                // positive Content-Length has been seen before this point.
                                if (strInputLine.length() <= 0) {
                                    if (intLength > 0) {
                                        blnContent = true;
                                        ByteArrayOutputStream bodyBuffer = new ByteArrayOutputStream();
                                        // Reads in pieces of at most 8192 bytes. For a length of
                                        // 20000, the reads ask for 8192, 8192 and then 3616 bytes.
                                        byte[] chunk = new byte[Math.min(intLength, READ_CHUNK_SIZE)];
                                        int remaining = intLength;
                                        int charsRead = 0;
                                        // The loop ends once every byte has arrived or read
                                        // returns -1. At end of stream the body can therefore be
                                        // shorter than the declared length.
                                        while (remaining > 0 && charsRead >= 0) {
                                            // The bytes come straight from the same unbuffered
                                            // stream that readLine uses, so no body bytes are lost
                                            // to read-ahead.
                                            charsRead = myBufferedReaderHttpIn.read(chunk, 0, Math.min(chunk.length, remaining));
                                            if (charsRead > 0) {
                                                bodyBuffer.write(chunk, 0, charsRead);
                                                remaining -= charsRead;
                                            }
                                        }
                                        // The bytes are decoded only after all of them are
                                        // collected, so a multi-byte UTF-8 character split across
                                        // two chunks still decodes correctly.
                                        strResponse = new String(bodyBuffer.toByteArray(), "UTF-8");
                                    }
                                    break;
                                }
                                if (blnContent) {
                                    strResponse = strInputLine;
                                    break;
                                }
                                // Header names are matched case-insensitively; the original line
                                // is still what gets stored in the header text.
                                String strComp = strInputLine.toLowerCase();
                                if (strComp.startsWith("content-length")) {
                                    StringTokenizer st = new StringTokenizer(strInputLine, ":");
                                    st.nextToken();
                                    String strLength = st.nextToken().trim();
                                    // A value that is not an integer throws NumberFormatException
                                    // out of this method.
                                    intLength = Integer.parseInt(strLength);
                                    myLogger.debug("receive message content-length: " + intLength);
                                } else if (strComp.startsWith("date:") && strComp.length() > 6) {
                                    // This drops the six characters "Date: ", so "Date: Mon, 01
                                    // Jan" becomes "Mon, 01 Jan". The length check ensures the
                                    // result is not empty.
                                    date = strInputLine.substring(6);
                                    myLatestDate = date;
                                }
                                // The status line and each header line are kept, one per line,
                                // ending in \n; the Content-Length and Date lines are kept too.
                                httpHeader.append(strInputLine + "\n");
                            } else {
                                // end of stream while reading headers
                                break;
                            }
                        } while (true);
                        break;
                    }
                }
            } catch (IOException ioe) {
                throw ioe;
            }
        }

        // After a complete response, this variable holds the empty header terminator, not null. It
        // is null only when the stream ended before the headers were complete, or when no
        // connection was ever made.
        if (strInputLine == null) {
            // strInputLine == null means EOF
            stopPolling();
            throw new IOException(" Connection broken. ");
        } else {
            // An empty body is logged as "keepalive", but the HttpContent built below still gets
            // an empty body, because that choice depends on intLength.
            if ("".equalsIgnoreCase(strResponse.trim())) {
                strResponse = "keepalive";
            }
            // A notification that cannot be parsed is logged with its text and otherwise ignored,
            // so the response is still returned.
            if (strResponse.contains("DataChangeNotif")) {
                try {
                    receiveDataChangeNotif(strResponse);
                } catch (Exception e) {
                    myLogger.error("DCN parse failed! " + strResponse, e);
                }
            } else {
                myLogger.debug("Received: " + strResponse);
            }
        }

        HttpContent content = null;
        String strHttpHeader = httpHeader.toString();
        // When no positive Content-Length was received, the body is always empty.
        if (intLength > 0) {
            content = new HttpContent(strHttpHeader, strResponse, date, statusCode);
        } else {
            content = new HttpContent(strHttpHeader, "", date, statusCode);
        }

        return content;
    }

    /**
     * Uses the first _objectData element and its first element child, skipping text and whitespace
     * nodes. The first notification for an object is logged in full, and later ones only as a diff
     * against the cached copy. The cache always ends up with the latest values.
     */
    private void receiveDataChangeNotif(String strResponse) throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilder docBuilder;
        docBuilder = docBF.newDocumentBuilder();
        Document doc = docBuilder.parse(new ByteArrayInputStream(strResponse.getBytes()));

        NodeList objectDataNode = doc.getElementsByTagName("_objectData");

        // A notification with no _objectData is logged as received and does not change the cache.
        if (objectDataNode == null || objectDataNode.getLength() == 0) {
            myLogger.debug("Received " + strResponse);
            myLogger.debug("No _objectData in the DataChangeNotif, it might be delete operation");
            return;
        }

        Node objectData = objectDataNode.item(0);
        Node objectNode = objectData.getFirstChild();
        while (objectNode != null && objectNode.getNodeType() != Node.ELEMENT_NODE) {
            objectNode = objectNode.getNextSibling();
        }
        if (objectNode == null) {
            myLogger.debug("Received " + strResponse);
            return;
        }
        Map<String, String> unitParameters = generateUnitMap(doc, objectNode);
        // The cache key joins the element name and its _id child, as in "Cell:5". If there is no
        // _id child, the key ends in ":null".
        String key = objectNode.getNodeName() + ":" + unitParameters.get("_id");

        if (unitsMap.containsKey(key) && objectNode.getNodeType() == Node.ELEMENT_NODE) {
            logDiff(key, unitParameters);
        } else {
            myLogger.debug("Received " + strResponse);
        }

        unitsMap.put(key, unitParameters);
    }

    /**
     * Takes the first _seqNumber and _configOperationType anywhere in the document; if either is
     * missing, a NullPointerException results. Each child node of the object is stored under its
     * node name, whitespace text nodes included. A repeated name keeps only its last value.
     */
    public Map<String, String> generateUnitMap(Document doc, Node objectNode) {
        Map<String, String> map = new HashMap<String, String>();

        map.put(SEQ_NUMBER, doc.getElementsByTagName(SEQ_NUMBER).item(0).getTextContent());

        Node _configOperationType = doc.getElementsByTagName(CONFIG_OPERATION_TYPE).item(0);
        map.put(CONFIG_OPERATION_TYPE, _configOperationType.getTextContent());

        NodeList nodeList = objectNode.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            map.put(nodeList.item(i).getNodeName(), nodeList.item(i).getTextContent());
        }
        return map;
    }

    /**
     * Builds a pseudo-XML log line from the cached and the new map. Changed values appear plain,
     * removed keys get a leading "-" and added keys a leading "+". For example, old {a=1,b=2} and
     * new {a=3,c=4} give <a>3</a>, -<b>2</b> and +<c>4</c>, in HashMap order.
     */
    public void logDiff(String mapKey, Map<String, String> newMap) {
        Map<String, String> oldMap = unitsMap.get(mapKey);
        StringBuilder sb = new StringBuilder();
        sb.append("<DataChangeNotif>\n");
        addXMLNode(sb, SEQ_NUMBER, newMap.get(SEQ_NUMBER));
        addXMLNode(sb, CONFIG_OPERATION_TYPE, newMap.get(CONFIG_OPERATION_TYPE));

        // Splits the cache key back into the element name and the _id value, which rebuild the
        // object wrapper and its _id entry.
        String[] typeId = mapKey.split(":");
        sb.append("<" + typeId[0] + ">\n");
        addXMLNode(sb, "_id", typeId[1]);

        for (Iterator<Map.Entry<String, String>> oldEntryIt = oldMap.entrySet().iterator(); oldEntryIt.hasNext();) {
            Map.Entry<String, String> oldEntry = oldEntryIt.next();
            String key = oldEntry.getKey();

            // These two values are already printed above from the new map, so the comparison skips
            // them.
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

        for (Iterator<Map.Entry<String, String>> newEntryIt = newMap.entrySet().iterator(); newEntryIt.hasNext();) {
            Map.Entry<String, String> newEntry = newEntryIt.next();
            String key = newEntry.getKey();

            if (CONFIG_OPERATION_TYPE.equals(key) || SEQ_NUMBER.equals(key)) {
                continue;
            }
            // Keys present in both maps were handled in the first loop, so this loop reports only
            // additions.
            if (oldMap.containsKey(key)) {
                continue;
            }

            sb.append("+");
            addXMLNode(sb, key, newEntry.getValue());
        }
        myLogger.debug("Received " + sb.toString());
    }

    /**
     * An empty value becomes a self-closing tag such as <k/>. A null value is appended as the text
     * "null".
     */
    private StringBuilder addXMLNode(StringBuilder sb, String key, String value) {
        if ("".equals(value)) {
            sb.append("<").append(key).append("/>");
        } else {
            sb.append("<").append(key).append(">").append(value).append("</").append(key).append(">");
        }

        return sb;
    }

    /**
     * Closes the socket, stops the poller and the receive timeout, and drops the writer. After
     * this, sends fail until the next connect().
     */
    public void disconnect() {
        if (myHttpImplConnection != null) {
            //disconnect, regardless of isConnected returns true or false
            myHttpImplConnection.disconnect();
        } else {
            myLogger.debug("Unable to disconnect, not connected");
        }
        stopPolling();
        myPrintWriterHttpOut = null;

        // Emptying the cache means the first notification for each object after a reconnect is
        // logged in full again.
        unitsMap.clear();
    }

    public String getLatestDate() {
        return myLatestDate;
    }

    /*
     * Send "GET" status request (keep-alive)
     */
    public void sendAliveRequest() {
        try {
            myLogger.trace("Sending keepalive");
            myPrintWriterHttpOut.print(
                    METHOD_GET + WHITE_SPACE + myUrl.toString() + WHITE_SPACE + REQUEST_PROTOCOL_AND_VERSION + CRLF
                    + HTTP_HEADER_RANGE + WHITE_SPACE + "bytes 0-" + CRLF
                    + CRLF);
            myPrintWriterHttpOut.flush();
            myLogger.debug("Keepalive sent");
        } catch (Exception e) {
            stopPolling(); // if polling allready stopped, then not error will occur
            myLogger.debug("Unable to poll, not connected");
        }
    }

    /**
     * Delegates to the current HttpImpl, so it needs a prior connect().
     */
    protected boolean isSSLCertificateValidating() {
        return myHttpImplConnection.isSSLCertificateValidating();
    }
    
    protected boolean isSocketUnderCreation() {
        return myHttpImplConnection.isSocketUnderCreation();
    }

    /**
     * Returns false before the first connect(); after that, the current HttpImpl decides.
     */
    public boolean isConnected() {
        return (myHttpImplConnection != null)
                ? myHttpImplConnection.isConnected()
                : false;
    }

    /**
     * Creates a connection and get handshake information from server
     *
     * @param strServerName name of the server to connect to.
     * @param intServerPort port of the server to connect to.
     * @param connectionInfoListeners listeners informed about the connection.
     * @return handShakeInformation so that caller can parse what is needed
     * @throws ConnectException
     * @throws IOException
     * @throws SecurityException
     */
    public HandShakeInformation connect(String strServerName, int intServerPort, Vector<ConnectionInfoListener> connectionInfoListeners) throws ConnectException, java.io.IOException,
            SecurityException {
        myLogger.debug("new connect");
        myLatestDate = null;

        // Port 0 is accepted; only values below 0 or above 65535 are rejected.
        if (intServerPort < 0 || intServerPort > MAX_PORT) {
            throw new ConnectException("port out of range: " + intServerPort);
        }

        myUrl = new URL("http", strServerName, intServerPort, "/");

        boolean needTLSv1Retry = false;
        // preserve the TLS V1 retry, it takes time to find out if TLS v1 retry is needed
        if (myHttpImplConnection != null) {
            needTLSv1Retry = myHttpImplConnection.isTLSv1RetryNeeded();
        }
        myHttpImplConnection = new HttpImpl(myUrl, connectionInfoListeners);
        myHttpImplConnection.setTLSv1RetryNeeded(needTLSv1Retry);
        // Both texts read myUrl and the new HttpImpl, so they must be built after those are set
        // and before any request is written.
        createHTTPHeader();
        createHandShakeRequest();

        myHttpImplConnection.connect();
        myPrintWriterHttpOut = new PrintWriter(new OutputStreamWriter(myHttpImplConnection.getOutputStream(), "UTF-8"));
        myBufferedReaderHttpIn = new MyInputStream(myHttpImplConnection.getInputStream());

        // If the handshake has not returned within 60 seconds, the timer disconnects the HttpImpl
        // from its own thread. Cancelling in the finally block ends that thread on every path.
        myHandShakeTimer = new Timer();
        myHandShakeTimer.schedule(new TimerTask() {
            public void run() {
                myLogger.error("HTTP handshake times out");
                myHttpImplConnection.disconnect();
            }
        }, HANDSHAKE_TIMEOUT);

        HandShakeInformation handShakeInformation = null;
        try {
            handShakeInformation = handShake();
        } finally {
            myHandShakeTimer.cancel();
        }

        if (
                !handShakeInformation.isAuthorisationRequired() &&
                keepaliveTimeout                    &&
                handShakeInformation.getActiveHost() == null) {

            startPolling();
            startKeepaliveReceiver();
        }

        return handShakeInformation;
    }

    /*----------*
     * Poller *
     *----------*/
    public void startPolling() {
        if (!keepalivePollerStarted) {
            synchronized (timeoutTimerSynhronizer) {
                keepalivePollerStarted = true;
                new KeepaliveThread().start();
                myLogger.debug("Keepalive poller started.");
            }
        }
    }

    /**
     * The flag is cleared even if the poller never started. Cancelling the receive timeout here
     * means no TimeoutTask fires after a deliberate stop.
     */
    public void stopPolling() {
        synchronized (timeoutTimerSynhronizer) {
            myLogger.debug("stopping keepalive poller.");
            if (keepalivePollerStarted) {
                if (timeoutScheduledFuture != null) {
                    // cancel(true) interrupts the task if it is already running, and remove drops
                    // it from the executor's queue.
                    timeoutScheduledFuture.cancel(true);
                    timeoutTimer.remove((Runnable) timeoutScheduledFuture);
                }
                if (isSiteBrowser() || isCLI()) {
                    timeoutTimer.shutdown();
                }
            }
            keepalivePollerStarted = false;
        }
    }

    /**
     * The flag is checked again inside the lock, matching the check around startPolling. Each call
     * replaces the pending timeout, so only the latest countdown can fire.
     */
    public void startKeepaliveReceiver() {
        if (keepaliveTimeout) {
            synchronized (timeoutTimerSynhronizer) {
                if (keepaliveTimeout) {
                    myLogger.debug("Keepalive receiver started or reseted.");
                    if (timeoutScheduledFuture != null) {
                        timeoutScheduledFuture.cancel(true);
                        timeoutTimer.remove((Runnable) timeoutScheduledFuture);
                    }
                    timeoutScheduledFuture = timeoutTimer.schedule(new TimeoutTask(), KEEPALIVE_RECEIVE_TIMEOUT, TimeUnit.MILLISECONDS);
                }
            }
        }
    }

    private class TimeoutTask implements Runnable {

        /**
         * Disconnects through the owning BTSConnectionImpl, not this object, so the owner handles
         * the disconnect itself.
         */
        public void run() {
            myLogger.error("Keepalive timeout reached");
            myConnection.disconnect();
        }
    }

    private class KeepaliveThread extends Thread {

        /**
         * Sends a keepalive and then sleeps for 15 seconds, for as long as the flag is set. When
         * it finds the connection closed, it calls stopPolling, which clears the flag and ends the
         * loop. An interrupt during the sleep is logged and the loop goes on at once.
         */
        public void run() {
            setPriority(Thread.MAX_PRIORITY);
            while (keepalivePollerStarted) {
                if (myHttpImplConnection != null && myHttpImplConnection.isConnected()) {
                    sendAliveRequest();
                    try {
                        Thread.sleep(POLLING_INTERVAL);
                    } catch (InterruptedException e) {
                        myLogger.warn("Keepalive sleep with exception :" + e);
                    }
                } else {
                    myLogger.debug("keepAlive requested, but not connected stopping polling");
                    stopPolling();
                }
            }

            myLogger.debug("Keepalive poller stopped.");
        }
    }

    /**
     * Reads lines byte by byte with no read-ahead, so bytes after a header line stay in the stream
     * for the body read. Each byte becomes one char, so any non-ASCII header text is read as
     * Latin-1.
     */
    class MyInputStream extends FilterInputStream {

        private static final int CR = 13;
        private static final int LF = 10;

        public MyInputStream(InputStream inputStream) {
            super(inputStream);
        }

        public String readLine() throws IOException {
            StringBuffer readDataBuffer = new StringBuffer("");
            int readChar = -1;
            while ((readChar = in.read()) != -1) {
                // CR bytes are dropped wherever they occur, and LF ends the line; "abc\r\n"
                // therefore gives "abc".
                if (readChar == CR) {
                    continue;
                }
                if (readChar == LF) {
                    break;
                }

                readDataBuffer.append((char) readChar);
            }

            // Returns null only when end of stream comes before any byte was read. A last line
            // without LF is returned as it is, and an empty line gives "".
            if (readChar == -1 && readDataBuffer.length() == 0) {
                return null;
            } else {
                return readDataBuffer.toString();
            }
        }
    }

    private void createHTTPHeader() throws java.net.ProtocolException {
        myHttpImplConnection.setRequestMethod("POST");
        myHttpImplConnection.setRequestProperty(
                "User-Agent",
                "JavaBTSManager/0.1");
        myHttpImplConnection.setRequestProperty("Accept", "application/text");
        myHttpImplConnection.setRequestProperty("Content-Type", "application/text");

        StringBuffer strHeaderBuffer = new StringBuffer(WHITE_SPACE);
        strHeaderBuffer.append(myUrl.toString());
        strHeaderBuffer.append(WHITE_SPACE);
        strHeaderBuffer.append(REQUEST_PROTOCOL_AND_VERSION); // for example POST / HTTP/1.1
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

    private void createHandShakeRequest() {
        StringBuffer strHandShakeBuffer = new StringBuffer(METHOD_GET);
        strHandShakeBuffer.append(WHITE_SPACE);
        strHandShakeBuffer.append(myUrl.toString());
        strHandShakeBuffer.append(WHITE_SPACE);
        strHandShakeBuffer.append(REQUEST_PROTOCOL_AND_VERSION); // for example "GET / HTTP/1.1"
        strHandShakeBuffer.append(CRLF);
        strHandShakeBuffer.append(HTTP_HEADER_RANGE);
        strHandShakeBuffer.append(WHITE_SPACE);
        strHandShakeBuffer.append("bytes 0-");
        strHandShakeBuffer.append(CRLF);
        strHandShakeBuffer.append(CRLF);

        myHandShakeRequest = strHandShakeBuffer.toString();
    }

    /*
     * Initial HTTP handshake
     */
    private synchronized HandShakeInformation handShake() throws java.io.IOException {
        HandShakeInformation handShakeInformation = new HandShakeInformation();

        String strInputLine = null;
        int intStatusCode = -1;

        myPrintWriterHttpOut.print(myHandShakeRequest);
        myPrintWriterHttpOut.flush();
        myLogger.debug("handShake request sent to BTS: " + myHandShakeRequest);

        while ((strInputLine = myBufferedReaderHttpIn.readLine()) != null) {
            // receive the first status-line including http protocol version

            if (strInputLine.length() > 0) {
                handShakeInformation.setIsConnected(true);
                myLogger.debug("Handshake readline: '" + strInputLine + "'");
            }
            if (strInputLine.length() > 0 && strInputLine.startsWith("HTTP")) {
                //read the status code from status line
                StringTokenizer httpStringTokenizer = new StringTokenizer(strInputLine, WHITE_SPACE);
                httpStringTokenizer.nextToken();
                // Unlike receiveHTTP, there is no fallback parse here, so a non-numeric status
                // token throws NumberFormatException.
                intStatusCode = Integer.parseInt(httpStringTokenizer.nextToken());
                if (intStatusCode == 401) {
                    myLogger.debug("Authentication is on.");
                    handShakeInformation.setAuthorisationRequired(true);
                } else {
                    myLogger.debug("Authentication is off.");
                    handShakeInformation.setAuthorisationRequired(false);
                }

                while (true) {
                    // read now all the headers
                    strInputLine = myBufferedReaderHttpIn.readLine();
                    if (strInputLine != null) {
                        myLogger.debug("Handshake readline2: '" + strInputLine + "'");
                        if (strInputLine.length() <= 0) {
                            myLogger.error("handshake reponse with empty string");
                            break;
                        } else {
                            // A line without a colon yields only one token and is skipped. Because
                            // the value is cut at the next colon, "Active-Connection: a:b" gives
                            // "a".
                            StringTokenizer headerTokenizer = new StringTokenizer(strInputLine, ":");
                            headerTokenizer.nextToken();
                            if (headerTokenizer.hasMoreTokens()) {
                                if (strInputLine.startsWith(HTTP_HEADER_ACTIVE_CONNECTION)) {
                                    String s2 = headerTokenizer.nextToken().trim();
                                    if (s2.length() > 0) {
                                        handShakeInformation.setActiveHost(s2);
                                        // Headers after a non-empty Active-Connection are not
                                        // read, so version headers that come later are ignored.
                                        break;
                                    } else {
                                        if (intStatusCode == 403) {
                                            myLogger.debug("Active-Connection was in handshake, but empty. But refuse new connection.");
                                            myHttpImplConnection.disconnect();
                                            throw new IOException("Active-Connection was in handshake, but empty. But refuse new connection.");
                                        } else {
                                            myLogger.debug("Active-Connection was in handshake, but empty. Intrepret as all is ok in connection.");
                                        }
                                        break;
                                    }

                                }
                                if (strInputLine.startsWith(HTTP_HEADER_IF_MAJOR_VERSION)) {
                                    // The version is cut at the next colon too, so "Major-version:
                                    // 3" sets "3".
                                    handShakeInformation.setInterfaceMajorVersion((String) headerTokenizer.nextToken().trim());
                                }
                                if (strInputLine.startsWith(HTTP_HEADER_IF_MINOR_VERSION)) {
                                    handShakeInformation.setInterfaceMinorVersion((String) headerTokenizer.nextToken().trim());
                                }
                            }
                        }
                    } else {
                        // end of stream while reading headers
                        break;
                    }
                }
                break;
            }

        }

        return handShakeInformation;
    }

    /**
     * Compares the simple class name of the application registered with the runtime against a
     * fixed name. It is false when the runtime has no such application.
     */
    private boolean isSiteBrowser() {
        Application app = (Application) PoseidonRuntime.getRuntime().getApplication(Application.class);
        return (app != null && "SBApplication".equals(app.getClass().getSimpleName()));
    }

    /**
     * True only when the runtime parameter appname has the first value "CLI".
     */
    private boolean isCLI() {
        return "CLI".equals(PoseidonRuntime.getRuntime().getParameters().getFirstValue("appname"));
    }

    /**
     * Delegates to the current HttpImpl, so it needs a prior connect().
     */
    public boolean isSecureConnection() {
        return myHttpImplConnection.isSecureConnection();
    }

    final protected HttpImpl getHttpImpl() {
        return myHttpImplConnection;
    }
}
