package bts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for a base station (BTS), the device that the launcher connects to and that the message
 * layer com.nokia.em.bts.rp.master talks to. A base station is a device: this stand-in answers, on
 * 127.0.0.1, what the program sends, doing the plain work itself from what it is sent.
 * <ul>
 * <li>On PORT it speaks the layer's protocol: HTTP-framed XML messages (root BTSMessage, header
 * BTSMessageHdr) on one plain socket. A hand shake GET is answered with 401 (a login is needed)
 * and interface version 1.0. LoginRequest is checked against the user and password it is started
 * with (LoginResponse, with _failReason invalidLogin when they differ). FileTransferProtocolRequest
 * is answered with HTTP. AlarmStatusRequest is acknowledged, then each alarm it was started with is
 * sent as an AlarmObservation notification, ended by an AlarmStatusReply. FileLoadRequest is
 * answered with a FileLoadPrepare listing every file of FOLDER (only the named one when the request
 * has a _fileId), each with the address of the file server. ChangeDACWordRequest sets the DAC word
 * of the clock (of the unit that _unitId names), acknowledged; ReadDACWordRequest answers it in a
 * ReadDACWordReply, without a _dacWord while none was set. Any other message gets a NACK
 * (invalidMessage). A TLS hello is refused by closing the socket, so the client goes on without
 * TLS.</li>
 * <li>On PORT+1 it serves the files of FOLDER over HTTP (GET /name), to the same user and
 * password (basic authentication), and to anyone its site description /SiteEM.xml, which the
 * launcher reads: one network element, BTS, available, release WN 3.2 (2.0.0), with the address
 * the stand-in listens on as its public and local IP.</li>
 * </ul>
 * Notifications use even sequence numbers, as the layer expects.
 *
 * <pre>java bts.BaseStationStandIn PORT USER PASSWORD FOLDER [ALARM_NUMBER:SEVERITY:TEXT ...]</pre>
 * SEVERITY is a1, a2, a3 or notice.
 */
public final class BaseStationStandIn {

    /** Path of the site description that the launcher's BTSFileGetter asks for. */
    public static final String SITE_EM_PATH = "/SiteEM.xml";

    private static final String CRLF = "\r\n";
    private static final int TLS_HANDSHAKE_RECORD = 0x16;

    private final ServerSocket myServerSocket;
    private final HttpServer myFileServer;
    private final String myUser;
    private final String myPassword;
    private final File myFolder;
    private final String myAuthorization;
    private final byte[] mySiteEM;
    private final List<String[]> myAlarms = new ArrayList<String[]>();
    /** DAC word of the clock, by unit id ("" for the base station itself). */
    private final Map<String, String> myDacWords = new ConcurrentHashMap<String, String>();
    private int myNotificationSeqNbr = 2;

    /**
     * @param port port of the message connection on 127.0.0.1 (files are served on port + 1)
     * @param user the user that may log in
     * @param password its password
     * @param folder folder whose files are listed and served
     * @param alarms alarms as NUMBER:SEVERITY:TEXT
     * @throws IOException if a port cannot be opened
     */
    public BaseStationStandIn(int port, String user, String password, File folder, String... alarms) throws IOException {
        myUser = user;
        myPassword = password;
        myFolder = folder;
        myAuthorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        for (String alarm : alarms) {
            myAlarms.add(alarm.split(":", 3));
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        myServerSocket = new ServerSocket(port, 5, loopback);
        myFileServer = HttpServer.create(new InetSocketAddress(loopback, myServerSocket.getLocalPort() + 1), 0);
        myFileServer.createContext("/", this::serveFile);
        String ip = loopback.getHostAddress();
        mySiteEM = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<SiteEM notationVersion=\"0.1\"><networkElement name=\"BTS\"><available>true</available>"
                + "<publicIP>" + ip + "</publicIP><localIP>" + ip + "</localIP>"
                + "<version releaseVersion=\"WN 3.2\"><major>2</major><minor>0</minor><build>0</build></version>"
                + "</networkElement></SiteEM>").getBytes(StandardCharsets.UTF_8);
    }

    public int getPort() {
        return myServerSocket.getLocalPort();
    }

    public void start() {
        myFileServer.start();
        Thread acceptor = new Thread(() -> {
            while (!myServerSocket.isClosed()) {
                try {
                    Socket socket = myServerSocket.accept();
                    Thread session = new Thread(() -> serve(socket), "bts-session");
                    session.setDaemon(true);
                    session.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "bts-acceptor");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() throws IOException {
        myServerSocket.close();
        myFileServer.stop(0);
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedInputStream raw = new BufferedInputStream(s.getInputStream());
            raw.mark(1);
            if (raw.read() == TLS_HANDSHAKE_RECORD) {
                // a TLS hello: this device speaks plain HTTP only
                return;
            }
            raw.reset();
            BufferedReader in = new BufferedReader(new InputStreamReader(raw, StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(s.getOutputStream());
            boolean handShaken = false;
            String requestLine;
            while ((requestLine = in.readLine()) != null) {
                if (requestLine.isEmpty()) {
                    continue;
                }
                if (!requestLine.startsWith("GET") && !requestLine.startsWith("POST") && !requestLine.startsWith("PUT")) {
                    return;
                }
                int length = 0;
                String line;
                while ((line = in.readLine()) != null && !line.isEmpty()) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(line.indexOf(':') + 1).trim());
                    }
                }
                char[] body = new char[length];
                int read = 0;
                while (read < length) {
                    int n = in.read(body, read, length - read);
                    if (n < 0) {
                        return;
                    }
                    read += n;
                }
                if (requestLine.startsWith("GET")) {
                    if (!handShaken) {
                        // the hand shake: a login is needed
                        out.print("HTTP/1.1 401 Unauthorized" + CRLF + "Major-version: 1" + CRLF + "Minor-version: 0" + CRLF
                                + "Date: " + httpDate() + CRLF + CRLF);
                        out.flush();
                        handShaken = true;
                    } else {
                        // keepalive
                        send(out, "");
                    }
                    continue;
                }
                String xml = new String(body);
                for (String reply : answer(xml)) {
                    send(out, reply);
                }
                if (xml.contains("<Disconnect")) {
                    return;
                }
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    private static void send(PrintWriter out, String xml) {
        out.print("HTTP/1.1 200 OK" + CRLF + "Date: " + httpDate() + CRLF + "Content-Length: " + xml.length() + CRLF + CRLF + xml);
        out.flush();
    }

    private static String httpDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.UK);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    /** The messages sent back for one received message. */
    List<String> answer(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        String seqNbr = text(doc.getDocumentElement(), "_seqNumber");
        Element message = null;
        for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && !"BTSMessageHdr".equals(n.getNodeName())) {
                message = (Element) n;
                break;
            }
        }
        List<String> replies = new ArrayList<String>();
        String type = message == null ? "" : message.getNodeName();
        if ("LoginRequest".equals(type)) {
            boolean valid = myUser.equals(text(message, "_userName")) && myPassword.equals(text(message, "_password"));
            replies.add(message(seqNbr, valid
                    ? "<LoginResponse><UserProfile><_accessRight>read-write</_accessRight></UserProfile></LoginResponse>"
                    : "<LoginResponse><_failReason>invalidLogin</_failReason></LoginResponse>"));
        } else if ("FileTransferProtocolRequest".equals(type)) {
            replies.add(message(seqNbr, "<FileTransferProtocolResponse><_transferProtocol>HTTP</_transferProtocol></FileTransferProtocolResponse>"));
        } else if ("AlarmStatusRequest".equals(type)) {
            replies.add(message(seqNbr, "<Ack/>"));
            for (String[] alarm : myAlarms) {
                replies.add(message(nextNotification(), "<AlarmObservation><AlarmInformation><_alarmNumber>" + alarm[0]
                        + "</_alarmNumber><_alarmActivity>set</_alarmActivity><_severity>" + alarm[1]
                        + "</_severity><AlarmText><_alarmDetail>" + escape(alarm[2]) + "</_alarmDetail></AlarmText>"
                        + "</AlarmInformation></AlarmObservation>"));
            }
            replies.add(message(nextNotification(), "<AlarmStatusReply/>"));
        } else if ("FileLoadRequest".equals(type)) {
            StringBuilder list = new StringBuilder("<FileLoadPrepare>");
            // a request that names a file (_fileId) gets that file only
            String fileId = new File(text(message, "_fileId")).getName();
            File[] files = myFolder.listFiles(f -> f.isFile() && (fileId.isEmpty() || f.getName().equals(fileId)));
            for (File file : files == null ? new File[0] : files) {
                list.append("<FTPTransferInfo><_fileId>").append(escape(file.getName())).append("</_fileId><_serverAddress>127.0.0.1:")
                        .append(myFileServer.getAddress().getPort()).append("</_serverAddress><_userName>").append(escape(myUser))
                        .append("</_userName><_password>").append(escape(myPassword)).append("</_password></FTPTransferInfo>");
            }
            list.append("<_fileTotal>").append(files == null ? 0 : files.length).append("</_fileTotal></FileLoadPrepare>");
            replies.add(message(seqNbr, list.toString()));
        } else if ("ChangeDACWordRequest".equals(type)) {
            myDacWords.put(text(message, "_unitId"), text(message, "_dacWord"));
            replies.add(message(seqNbr, "<Ack/>"));
        } else if ("ReadDACWordRequest".equals(type)) {
            // a unit whose DAC word was never set answers without one
            String dacWord = myDacWords.get(text(message, "_unitId"));
            replies.add(message(seqNbr, dacWord == null ? "<ReadDACWordReply/>"
                    : "<ReadDACWordReply><_dacWord>" + dacWord + "</_dacWord></ReadDACWordReply>"));
        } else if ("FileLoadCompleted".equals(type) || "Disconnect".equals(type)) {
            replies.add(message(seqNbr, "<Ack/>"));
        } else {
            replies.add(message(seqNbr, "<Ack><_nackReason>invalidMessage</_nackReason></Ack>"));
        }
        return replies;
    }

    private synchronized String nextNotification() {
        myNotificationSeqNbr += 2;
        return String.valueOf(myNotificationSeqNbr);
    }

    private static String message(String seqNbr, String element) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><BTSMessage><BTSMessageHdr><_seqNumber>" + seqNbr
                + "</_seqNumber><_btsId>1</_btsId></BTSMessageHdr>" + element + "</BTSMessage>";
    }

    private static String text(Element parent, String name) {
        Node node = parent.getElementsByTagName(name).item(0);
        return node == null ? "" : node.getTextContent().trim();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(myFolder, new File(exchange.getRequestURI().getPath()).getName());
        if (SITE_EM_PATH.equals(exchange.getRequestURI().getPath())) {
            exchange.getResponseHeaders().set("Content-Type", "text/xml");
            exchange.sendResponseHeaders(200, mySiteEM.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(mySiteEM);
            }
        } else if (!myAuthorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"BTS\"");
            exchange.sendResponseHeaders(401, -1);
        } else if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] data = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 4) {
            System.err.println("usage: BaseStationStandIn PORT USER PASSWORD FOLDER [ALARM_NUMBER:SEVERITY:TEXT ...]");
            System.exit(1);
        }
        String[] alarms = new String[args.length - 4];
        System.arraycopy(args, 4, alarms, 0, alarms.length);
        BaseStationStandIn standIn = new BaseStationStandIn(Integer.parseInt(args[0]), args[1], args[2], new File(args[3]), alarms);
        standIn.start();
        System.out.println("BTS stand-in on 127.0.0.1:" + standIn.getPort() + ", files and " + SITE_EM_PATH + " on port " + (standIn.getPort() + 1));
    }
}
