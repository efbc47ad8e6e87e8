package bts;

import java.io.ByteArrayInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for two SOAP services of an XC node that the element manager (com.nokia.em.elm.comm.soap.mwr)
 * posts to PORT+1 of the base-station stand-in, told apart by their SOAPAction:
 * <ul>
 * <li>Software management (MWR SWM basic operations, http://www.nokia.com/schemas/em/elm/swm/basic/v1/).
 * startDownload (MWRSwmStartDownload, a SOAP request with an attachment, multipart/related) names an FTP
 * server (serverAddr, serverUser, serverPW, serverPath) and carries the build descriptor as its attachment
 * (not read here). The node fetches every file the server lists under serverPath over FTP, with the JDK's ftp: URL client
 * (passive mode, LIST and RETR), from serverAddr at the port of {@link #setFtpPort} (the request names
 * none; 21 by default), keeps the files by name, and answers an EmptyResponse. getStatus (MWRSwmGetStatus)
 * answers statusType idle with the status report as its attachment: a RAML managed object SWM whose list
 * "Download Status" holds LastDownLoadStatus (NA before any download, SUCCESS, or FAILURE with the FTP
 * client's message as DownLoadFailureReason) and the modules fetched.</li>
 * <li>Fault management (MWR FM basic operations, http://www.nokia.com/schemas/em/elm/fm/basic/v1/).
 * getAlarms (MWRGetAlarmsRequest) answers the stand-in's alarms (NUMBER:SEVERITY:TEXT, as it was started
 * with) as RAML in the attachment: the list "CurrentAlarms" of the managed object XCCA, one item per alarm
 * (alarmId and notifId its position from 1, specificProblem its number, perceivedSeverity its severity,
 * alarmText its text, systemDN FHXC-1). getLog (MWRGetAlarmsLogRequest) answers the empty list "AlarmLog"
 * of the managed object XCAL: the stand-in keeps no alarm history.</li>
 * </ul>
 * Other requests of these services, and all other SOAP requests, are not answered here.
 */
final class XcNodeAgent {

    static final String SWM = BaseStationStandIn.SWM_BASIC;
    static final String FM = "http://www.nokia.com/schemas/em/elm/fm/basic/v1/";

    /** Files fetched by the last download, by name. */
    private final Map<String, byte[]> myFetched = new ConcurrentHashMap<String, byte[]>();
    private volatile int myFtpPort = 21;
    /** How the last download ended: "" fetched, else the FTP client's message; null while none was ordered. */
    private volatile String myFailure;
    /** The stand-in's alarms: {number, severity, text}. */
    private final List<String[]> myAlarms;

    XcNodeAgent(List<String[]> alarms) {
        myAlarms = alarms;
    }

    void setFtpPort(int port) {
        myFtpPort = port;
    }

    Map<String, byte[]> getFetched() {
        return myFetched;
    }

    /** The answer to a request of the two services (its SOAP action and envelope); null for any other request. */
    String answer(String action, String envelope) {
        if (!action.equals(SWM + "startDownload") && !action.equals(SWM + "getStatus")
                && !action.equals(FM + "getAlarms") && !action.equals(FM + "getLog")) {
            return null;
        }
        try {
            if (action.equals(SWM + "startDownload")) {
                Element request = (Element) parse(envelope).getElementsByTagNameNS("*", "StartDownloadRequest").item(0);
                myFailure = "";
                try {
                    fetch(text(request, "serverAddr"), text(request, "serverUser"), text(request, "serverPW"), text(request, "serverPath"));
                } catch (IOException e) {
                    myFailure = String.valueOf(e);
                }
                return BaseStationStandIn.soapEnvelope("<ns:EmptyResponse xmlns:ns=\"" + SWM + "\"/>");
            } else if (action.equals(SWM + "getStatus")) {
                // the status of the last download, as a RAML report in the attachment
                String report = raml("SWM", "FHXC-1/SWM-1", "Download Status", "<item>"
                        + p("LastDownLoadStatus", myFailure == null ? "NA" : myFailure.isEmpty() ? "SUCCESS" : "FAILURE")
                        + p("DownLoadFailureReason", myFailure == null ? "" : myFailure)
                        + p("currentModule", String.valueOf(myFetched.size())) + p("totalModules", String.valueOf(myFetched.size()))
                        + "</item>");
                return BaseStationStandIn.multipart(BaseStationStandIn.soapEnvelope("<GetStatusResponse xmlns=\"" + SWM
                        + "\"><statusType>idle</statusType><attachmentProperties><compressed>no</compressed><contentType>DLSTATUS"
                        + "</contentType></attachmentProperties></GetStatusResponse><statusReport href=\"cid:attachment\" xmlns=\"\"/>"),
                        "attachment", report);
            }
            boolean alarms = action.equals(FM + "getAlarms");
            StringBuilder items = new StringBuilder();
            if (alarms) {
                String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
                int id = 0;
                for (String[] alarm : myAlarms) {
                    id++;
                    items.append("<item>").append(p("alarmId", String.valueOf(id))).append(p("notifId", String.valueOf(id)))
                            .append(p("specificProblem", alarm[0])).append(p("perceivedSeverity", alarm[1]))
                            .append(p("alarmText", alarm.length > 2 ? alarm[2] : "")).append(p("systemDN", "FHXC-1"))
                            .append(p("eventTime", now)).append(p("eventType", "equipmentAlarm")).append(p("probableCause", "0"))
                            .append(p("additionalText", "")).append(p("additionalText1", "")).append("</item>");
                }
            }
            String content = raml(alarms ? "XCCA" : "XCAL", alarms ? "FHXC-1/XCCA-1" : "FHXC-1/XCAL-1",
                    alarms ? "CurrentAlarms" : "AlarmLog", items.toString());
            return BaseStationStandIn.multipart(BaseStationStandIn.soapEnvelope("<AttachmentProperties xmlns=\"" + FM
                    + "\"><compressed>no</compressed><contentType>RAML2</contentType></AttachmentProperties>"
                    + "<" + (alarms ? "alarmsContent" : "logContent") + " href=\"cid:attachment\" xmlns=\"\"/>"), "attachment", content);
        } catch (Exception e) {
            return BaseStationStandIn.soapFault("Client", String.valueOf(e), "");
        }
    }

    private static String p(String name, String value) {
        return "<p name=\"" + name + "\">" + BaseStationStandIn.escape(value) + "</p>";
    }

    /** RAML 2.1 with one managed object holding one item list. */
    private static String raml(String moClass, String distName, String list, String items) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><raml version=\"2.1\" xmlns=\"raml21.xsd\"><cmData type=\"actual\">"
                + "<managedObject class=\"" + moClass + "\" distName=\"" + distName + "\" version=\"2.1\"><list name=\"" + list + "\">"
                + items + "</list></managedObject></cmData></raml>";
    }

    /** Fetches the files listed under path from the FTP server. */
    private void fetch(String host, String user, String password, String path) throws IOException {
        myFetched.clear();
        String base = "ftp://" + user + ":" + password + "@" + host + ":" + myFtpPort + (path.startsWith("/") ? path : "/" + path);
        if (!base.endsWith("/")) {
            base += "/";
        }
        List<String> names = new ArrayList<String>();
        try (BufferedReader list = new BufferedReader(new InputStreamReader(new URL(base + ";type=d").openStream(), StandardCharsets.UTF_8))) {
            for (String line = list.readLine(); line != null; line = list.readLine()) {
                // a long listing (LIST): the name is the last field; folders (d...) are not fetched
                String[] fields = line.trim().split("\\s+");
                if (!line.trim().isEmpty() && !line.startsWith("d")) {
                    names.add(fields[fields.length - 1]);
                }
            }
        }
        for (String name : names) {
            try (InputStream in = new URL(base + name + ";type=i").openStream()) {
                myFetched.put(name, in.readAllBytes());
            }
        }
    }

    private static org.w3c.dom.Document parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    private static String text(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagNameNS("*", name);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }
}
