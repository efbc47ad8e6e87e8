/*
 * Fetches SiteEM.xml from a network element over HTTP or HTTPS and turns it into a BTSInformation.
 * The result holds the BTS and TRS addresses, the technology type, and flags for
 * file-transfer-protocol querying and gzipped commissioning files. getAddress tries ports 6001
 * (https), 80 and 6000 in turn through connect, which stores the connection in the connection
 * field. readStream then reads that field into siteEMdata, and parseIP parses siteEMdata with
 * XMLUtils. So within one getAddress call, connect must run before readStream and readStream
 * before parseIP. These fields are shared and unsynchronized.
 */
package com.nokia.em.bts.coreasset.application;

import com.nokia.em.bts.coreasset.CoreAsset;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SiteEMFileParser {

    /**
     * Connect to BTS and read SiteEM.xml, then parse the BTS information from it.
     * @param strAddress BTS IP
     * @throws Exception in case of connect failure.
     * @return BTS Information 
     */
    public BTSInformation getAddress(String strAddress) throws Exception {

        //Try first with SSL port
        try {
            Logger.getLogger(getClass()).debug("getting SiteEM from port 6001");
            // Each failed attempt falls through to the next port in this order, and only the port
            // 6000 attempt can end the whole call with an exception.
            connect("https", strAddress, "SiteEM.xml", 6001);
        } catch (Exception e) { //Fails then try with normal port 80
            Logger.getLogger(getClass()).error("Failed to get SiteEM:", e);
            try {
                Logger.getLogger(getClass()).debug("getting SiteEM from port 80");
                connect("http", strAddress, "SiteEM.xml", 80);
            } catch (Exception e2) { //Fails again then try with SiteEM port 
                Logger.getLogger(getClass()).error("Failed to get SiteEM:", e2);
                //Here exception thrown upwards when open with SiteEM port fails.
                Logger.getLogger(getClass()).debug("getting SiteEM from port 6000");
                connect("http", strAddress, "SiteEM.xml", 6000);
            }
        }

        // Reads from whichever connection the last connect call left in the connection field.
        siteEMdata = readStream();

        BTSInformation myIP;
        if (strAddress.startsWith("192.168.255"))
            myIP = parseIP("localIP");
        else
            myIP = parseIP("publicIP");

        if (myIP == null || myIP.getBTSAddress().equals("0.0.0.0")) {
            return new BTSInformation(strAddress, null, null);
        }

        return myIP;
    }

    private void connect(String protocol, String strIP, String strFile, int port) throws Exception {
        URL elementAddress;

        elementAddress = new URL(protocol + "://" + strIP + ":" + port + "/"
                + strFile);

        // Any protocol other than http, compared ignoring case, takes the HTTPS branch.
        if (protocol.equalsIgnoreCase("http")) {
            connection = (HttpURLConnection) elementAddress.openConnection();
        } else {

            SSLContext sslctx = SSLContext.getInstance("SSL");
            X509TrustManager[] tms = new X509TrustManager[] {new ToolTrustManager()};
            sslctx.init(null, tms, null);
            HttpsURLConnection httpsConnection = (HttpsURLConnection) elementAddress.openConnection();
            httpsConnection.setSSLSocketFactory(sslctx.getSocketFactory());
            httpsConnection.setHostnameVerifier(new HostnameVerifier() {

                public boolean verify(String urlHostname, SSLSession session) {

                    return true;
                }
            });
            connection = httpsConnection;

        }
        connection.setDefaultUseCaches(true);
        // Both the connect and each read wait at most CONNECTION_TIMEOUT milliseconds, so each of
        // the three attempts is bounded.
        connection.setConnectTimeout(CONNECTION_TIMEOUT);
        connection.setReadTimeout(CONNECTION_TIMEOUT);
        connection.connect();
        connection.disconnect();
    }

    private BTSInformation parseIP(String id) {
        BTSInformation ipaddress = new BTSInformation();
        Node networkElement = null;
        Logger.getLogger(getClass()).debug(siteEMdata);
        // The XML is parsed on each call, and both the BTS and TRS lookups below read this one
        // document.
        Document siteEMDocument = XMLUtils.parseDoc(siteEMdata);
        // Finds the first networkElement directly under a SiteEM element whose name attribute,
        // trimmed and ignoring case, contains BTS.
        networkElement = XMLUtils.getNodeByAttribute(siteEMDocument, "SiteEM", "networkElement", "name", "BTS");

        String nodeType = "";
        if (networkElement != null) {
            // getNodeValue returns "" when the element is absent, so a missing or empty id element
            // leaves the BTS address at its default.
            if (XMLUtils.getNodeValue(networkElement, id) != null && XMLUtils.getNodeValue(networkElement, id).length() > 0)
                ipaddress.setBTSAddress(XMLUtils.getNodeValue(networkElement, id));
            Node versionNode = XMLUtils.getNode(networkElement, "version");
            Node networkElementNode = versionNode.getParentNode();
            NamedNodeMap attributeMap = networkElementNode.getAttributes();
            // The node type is the first attribute of the element, taken by position rather than
            // by name; versionNode is a direct child, so its parent is networkElement itself.
            Node networkElementType = attributeMap.item(0);
            nodeType = networkElementType.getFirstChild().getNodeValue();
            // major, minor and build must hold integer text, because a missing element yields ""
            // and parseInt rejects that with NumberFormatException.
            int major = Integer.parseInt(XMLUtils.getNodeValue(versionNode, "major"));
            int minor = Integer.parseInt(XMLUtils.getNodeValue(versionNode, "minor"));
            int build = Integer.parseInt(XMLUtils.getNodeValue(versionNode, "build"));
            // Querying is needed for every non-BTS type, and for a BTS whose major is above 2 or
            // whose minor is above 11. For example, 3.0 gives true, 2.12 gives true and 2.11 gives
            // false.
            ipaddress.setFileTransferProtocolQueryNeeded((nodeType.equals("BTS") && (major > 2 || minor > 11)) || !nodeType.equals("BTS"));
            // Tech type 0 stands for the BTS type and 1 for any other type; only type 1 gets the
            // gzip decision below.
            ipaddress.setTechtype(nodeType.equals("BTS") ? 0 : 1);
            // the release the BTS reports, e.g. "WN 3.2"; null if its version has none
            ipaddress.setReleaseVersion(XMLUtils.getAttributeValue(versionNode, "releaseVersion"));

            if (ipaddress.getTechtype() == 1) {
                NamedNodeMap map = versionNode.getAttributes();
                // The first attribute of version, taken by position, is the release label passed
                // to isGzipNeeded.
                ipaddress.setGzippedCommissioningFileNeeded(isGzipNeeded(map.item(0).getFirstChild().getNodeValue(), minor, build));
            }
        } else {
            // Without a BTS element the flag is set globally on CoreAsset instead of on the
            // returned object.
            CoreAsset.setNeedsQueryFileTransferProtocol(true);
        }

        // The TRS address is looked up the same way, whether or not a BTS element was found.
        networkElement = XMLUtils.getNodeByAttribute(siteEMDocument, "SiteEM", "networkElement", "name", "TRS");
        if (networkElement != null && XMLUtils.getNodeValue(networkElement, id) != null
                && XMLUtils.getNodeValue(networkElement, id).length() > 0)
            ipaddress.setTRSAddress(XMLUtils.getNodeValue(networkElement, id));


        return ipaddress;
    }

    private boolean isGzipNeeded(String nodeValue, int minor, int build) {
        // Returns false for LN 1.0, LN 2.0 and LNT 1.0.
        // LNT 2.0 needs it from builds 10.502 on, LNT 3.0 from 20.32 on,
        // LN 3.0 from 20.993 on, LN 4.0 from 30.102 on, LN 5.0 from 40.13 on; any other release needs it.

        String[] ignoredVersions = new String[] {"LN 1.0", "LN 2.0", "LNT 1.0" };
        for (String version : ignoredVersions) {
            if (nodeValue.contains(version)) {
                return false;
            }
        }
        // Once the excluded releases are ruled out, "LNT 2.0" with minor 10 and build 600 gives
        // true, while minor 9 gives false. An LNT or LN release not listed here, or a label
        // containing neither, reaches the final true.
        if (nodeValue.contains("LNT")) {
            if (nodeValue.contains("2.0")) {
                return isAtLeast(minor, build, 10, 502);
            } else if (nodeValue.contains("3.0")) {
                return isAtLeast(minor, build, 20, 32);
            }
        } else if (nodeValue.contains("LN ")) { // include space to not catch LNT 
            if (nodeValue.contains("3.0")) {
                return isAtLeast(minor, build, 20, 993);
            } else if (nodeValue.contains("4.0")) {
                return isAtLeast(minor, build, 30, 102);
            } else if (nodeValue.contains("5.0")) {
                return isAtLeast(minor, build, 40, 13);
            }
        }
        
        //Failsafe return value
        return true;

    }

    // True when minor.build is the release minMinor.minBuild or a later one.
    private static boolean isAtLeast(int minor, int build, int minMinor, int minBuild) {
        // For a minimum of 20.32: 20.31 gives false, 20.32 gives true and 21.0 gives true.
        return minor > minMinor || (minor == minMinor && build >= minBuild);
    }

    private class ToolTrustManager implements X509TrustManager {

        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

    }

    /**
     * Milliseconds, used for both the connect and read timeouts.
     */
    int CONNECTION_TIMEOUT = 10000;
    /**
     * Overwritten by each connect call and read by readStream.
     */
    HttpURLConnection connection;
    /**
     * Raw XML from the last fetch, read by parseIP.
     */
    String siteEMdata;

    /**
     * Read SiteEM xml - file as String
     * @return Returns SiteEM xml as a string.
     * @throws Exception on failure to read result from connection.
     */
    private String readStream() throws Exception {
        BufferedReader inReader = null;
        int character;
        StringBuilder message = null;

        // No charset is passed, so bytes are decoded with the platform default charset.
        inReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        message = new StringBuilder();

        // Reads one char at a time until end of stream, holding the whole body in memory.
        while ((character = inReader.read()) != -1) {
            message.append((char) character);
        }

        return message.toString();
    }

}
