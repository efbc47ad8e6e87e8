/*
 * Fetches site EM data from a site over HTTP or HTTPS, works out the site type from what comes
 * back, and records the type, versions, state and BTS address on the SiteNode. On the first call,
 * readSiteEM probes in rounds, one round per requested file, on a shared thread pool. It caches
 * the first port that returns non-empty data, so later calls go straight to that port. The
 * response is then handled by file: SiteEM.xml is parsed as XML and searched for network elements,
 * while the protected CGI page and the index page are scanned as plain text. abort() is honoured
 * between probe rounds, and any open connection is disconnected when readSiteEM returns.
 */
package com.jalsalor.sb.frameworks.connection;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.security.Base64;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteType;
import com.jalsalor.sb.frameworks.hw.HWFactory;
import com.jalsalor.sb.util.XMLUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.HttpsURLConnection;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Site EM reader.
 *
 */
public class SiteEMReader {

    /**
     * Each constant name is used as text in two ways: readSiteEM searches the raw data for it, and
     * resolveIp passes it as the network element name to look up in the parsed XML.
     */
    enum BTSSiteTypes {
        BTS,
        FTRS,
        LTEBTS,
        LTETRS,
        AXC,
        STANDALONE_TRS
    };
    /**
     * Connect and read timeouts in milliseconds, applied to every connection opened by connect.
     */
    private static int CONNECTION_TIMEOUT = 30000;
    private static int READ_TIMEOUT = 30000;
    /**
     * Set by abort() and cleared at the start of each readSiteEM call; it is checked only after a
     * whole probe round has been collected.
     */
    private boolean myAbort;
    /**
     * Caches the port and file that last returned data; when it is null, readSiteEM probes all
     * candidates again.
     */
    private siteEMPorts myUsedPort = null;
    /**
     * The connection that produced the current data; readSiteEM's finally block disconnects it and
     * clears it.
     */
    private HttpURLConnection connection = null;
    /**
     * Cached pool shared by all readers, so probes from different nodes run on the same worker
     * threads.
     */
    private static final ExecutorService myExecutorService = Executors.newCachedThreadPool();
    /**
     * An address that resolveIp treats as "no address", falling back to the node's own IP.
     */
    private static final String NOT_REAL_IP_ADDRESS = "1.1.1.1";

    /**
     * Order matters: readSiteEM groups consecutive constants that request the same file into one
     * parallel round. Here that gives three SiteEM.xml probes first, then the protected CGI, then
     * the index page.
     */
    private enum siteEMPorts {

        P6000(6000, false,"SiteEM.xml"),
        P6001(6001, true,"SiteEM.xml"),
        P80(80, false,"SiteEM.xml"),
        P80PROTECTEDCGI(80,false,"protected/ShowSettings.cgi"),
        P80INDEX(80, false,"index.html");
        int myPort;
        boolean mySecure;
        String myFileName;

        siteEMPorts(int port, boolean secure, String filename) {
            myPort = port;
            mySecure = secure;
            myFileName = filename;
        };
    };
    /**
     * Target of every state, type and version update made by this reader.
     */
    private final SiteNode myNode;
    /**
     * Raw response text; in the index-page branch it is overwritten with an upper-cased and
     * trimmed copy.
     */
    private String mySiteEMData;
    /**
     * Set only in the SiteEM.xml branch, and read by the XML lookup helpers called from that
     * branch.
     */
    private org.w3c.dom.Document mySiteDocument;
    private final ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

    /**
     * Constructor for this class.
     *
     * @param node Node that site EM data is being read.
     */
    public SiteEMReader(SiteNode node) {
        myNode = node;
    }

    /**
     * Aborts the site EM reader connection.
     */
    public void abort() {
        myAbort = true;
    }

    /**
     * Reads the site EM information from the site.
     *
     * @return true if the site was read successfully
     */
    public boolean readSiteEM() {
        // Clears any earlier abort so that it does not cancel this read.
        myAbort = false;
        try {
            if (myUsedPort == null) {
                Logger.getLogger(getClass()).debug("SiteEM getter port is not defined going to find out what works");
                CompletionService<SiteEMGetterExecutor> executorCompletionService = new ExecutorCompletionService<SiteEMGetterExecutor>(myExecutorService);
                myNode.setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Site.Connecting"));
                ArrayList<Future<SiteEMGetterExecutor>> runningExecutorFutures = new ArrayList<Future<SiteEMGetterExecutor>>();
                SiteEMGetterExecutor executor = null;
                // The first round probes every leading constant that shares this file name.
                String httpFilename = siteEMPorts.values()[0].myFileName;
                int takeRounds = 0;
                while ((takeRounds < siteEMPorts.values().length) && myUsedPort == null) {
                    // Submits consecutive constants with the same file name; takeRounds doubles as
                    // the index of the next constant to submit.
                    while ((siteEMPorts.values().length > takeRounds) && siteEMPorts.values()[takeRounds].myFileName.equals(httpFilename)) {
                        runningExecutorFutures.add(executorCompletionService.submit(new SiteEMGetterExecutor(myNode.getIPAddress(), siteEMPorts.values()[takeRounds])));
                        takeRounds++;
                    }
                    // Remembers the file of the next group so that the next pass of the outer loop
                    // submits that group.
                    if (siteEMPorts.values().length > takeRounds) {
                        httpFilename =  siteEMPorts.values()[takeRounds].myFileName;
                    }
                    Future<SiteEMGetterExecutor> takenExecutor = null;
                    // Takes exactly as many results as were submitted, in the order they finish,
                    // so the fastest probe with non-empty data wins and the rest are not examined.
                    for (int i = 0; i < runningExecutorFutures.size(); i++) {
                        // Blocks until a probe finishes; a probe that fails in connect or
                        // readStream surfaces as an ExecutionException from get().
                        takenExecutor = executorCompletionService.take();
                        try {
                            executor = takenExecutor.get();
                        } catch (ExecutionException e) {
                            Logger.getLogger(this.getClass()).debug("Getting siteEM failed ", e.getCause());
                        } catch (Exception e) {
                            Logger.getLogger(this.getClass()).debug("Getting siteEM failed " + executor.getMyIpAddress() + " " + executor.getMySiteEMPorts(), e);
                        }
                        if ((executor != null) && (executor.getMySiteEMdata() != null) && (executor.getMySiteEMdata().length() > 0)) {
                            mySiteEMData = executor.getMySiteEMdata();
                            connection = executor.getMyHttpURLConnection();
                            myUsedPort = executor.getMySiteEMPorts();
                            break;
                        }
                    }
                    // Clears the list so the next round counts only its own futures.
                    runningExecutorFutures.clear();
                    if (myAbort) {
                        return false;
                    }
                }

            } else {
                Logger.getLogger(getClass()).debug("SiteEM getter port is was defined going to get result");
                try {
                    myNode.setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Site.Connecting"));
                    // Reuses the cached port directly; if connecting or reading throws, the cache
                    // is cleared and the method calls itself to probe all ports again.
                    connection = connect(myNode.getIPAddress(), myUsedPort.myFileName,myUsedPort.myPort, myUsedPort.mySecure);
                    mySiteEMData = readStream(connection);
                } catch (Exception e) {
                    Logger.getLogger(this.getClass()).debug("SiteEM getter port did not work, retrying");
                    myUsedPort = null;
                    return readSiteEM();
                }
            }
            if (myUsedPort != null)
            Logger.getLogger(this.getClass()).debug("Site Em data for " + myNode.getIPAddress() + " File " + myUsedPort.myFileName + " Port " + myUsedPort.myPort + " Secure " + myUsedPort.mySecure);
            // The branch is chosen by which file answered: SiteEM.xml from any of the first three
            // ports leads to XML parsing.
            if (connection != null && !mySiteEMData.isEmpty() && myUsedPort.myFileName.equals(siteEMPorts.P6000.myFileName)) {
                Logger.getLogger(this.getClass()).debug("SiteEM was found parsing");
                mySiteDocument = XMLUtils.parseDoc(mySiteEMData);

                // Integer.parseInt throws on a missing or non-numeric value; the outer catch then
                // logs it and returns false.
                int[] versionNumbers = resolveVersionNumbers();
		if (versionNumbers == null) {
		   Logger.getLogger(this.getClass()).debug("Error in parsing interface version numbers.");
		   return false;
		}
		else {
		   myNode.setInterfaceVersion(versionNumbers);
		   myNode.setReleaseVersion(resolveReleaseVersion(mySiteEMData));

		   boolean resolveIpVal = false;
		   
		   // LTEBTS is tested first because the later branches test for the shorter text BTS,
		   // which LTEBTS also contains.
		   if (mySiteEMData.contains(BTSSiteTypes.LTEBTS.toString())) {
		      myNode.setBTSType(HWFactory.createManagerType(myNode));            
		      resolveIpVal = resolveIp(BTSSiteTypes.LTETRS.toString(), BTSSiteTypes.LTEBTS.toString(), connection);
		      return resolveIpVal;
		      
		   }  else if (mySiteEMData.contains(BTSSiteTypes.AXC.toString()) && !mySiteEMData.contains(BTSSiteTypes.BTS.toString())) {
		      // Reached only when the data mentions AXC and contains BTS nowhere, so any LTEBTS or
		      // BTS text sends the site to another branch.
		      myNode.setBTSType(SiteType.Manager.AXCMGR);
		      myNode.setSWVersion(resolveReleaseVersion(mySiteEMData));
		   
		      // Passes an empty BTS name, so the BTS address comes from the node's IP unless the
		      // lookup returns a usable address.
		      resolveIpVal = resolveIp(BTSSiteTypes.AXC.toString(), "", connection);
		      return resolveIpVal;

		   }  else {
		      // Any SiteEM.xml data not matched above is treated as a BTS site, with FTRS as the
		      // transport element name.
		      myNode.setBTSType(HWFactory.createManagerType(myNode));            
		      resolveIpVal = resolveIp(BTSSiteTypes.FTRS.toString(), BTSSiteTypes.BTS.toString(), connection);
		      return resolveIpVal;
		   }  
		}
            } else if (connection != null && !mySiteEMData.isEmpty() && myUsedPort.myFileName.equals(siteEMPorts.P80PROTECTEDCGI.myFileName)) {
                // The protected CGI page answered after every SiteEM.xml probe returned nothing,
                // and its text is scanned for fields.
                Logger.getLogger(this.getClass()).debug("SiteEM was not found, type is Standalone FTM");
                myNode.setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Ok"));
                String swVersion = "";
                String softwareReleaseVersion = "softwareReleaseVersion=\"";
                // Takes the text between the attribute's opening quote and the next quote; for
                // softwareReleaseVersion="X1", beginIndex points at X and endIndex at the closing
                // quote, giving X1.
                int beginIndex = mySiteEMData.indexOf(softwareReleaseVersion) + softwareReleaseVersion.length();
                int endIndex = mySiteEMData.indexOf("\"", beginIndex);
                swVersion = mySiteEMData.substring(beginIndex, endIndex);
                myNode.setSWVersion(swVersion);
                String unitType = "Serial number: ";
                // The alternative properties view is the text from the serial number label up to,
                // but not including, the Function returns marker.
                beginIndex = mySiteEMData.indexOf(unitType);
                endIndex = mySiteEMData.indexOf("Function returns");
                myNode.setAlternativePropertiesView(mySiteEMData.substring(beginIndex, endIndex));
                myNode.setBTSType(SiteType.Manager.STANDALONEFTMMGR);
                return true;
            } else if (connection != null && !mySiteEMData.isEmpty() && myUsedPort.myFileName.equals(siteEMPorts.P80INDEX.myFileName)) {
                Logger.getLogger(this.getClass()).debug("SiteEM was not found, type is legacy AXC");
                // Upper-cased so that the marker search ignores case; the version text is
                // therefore upper case as well.
                mySiteEMData = mySiteEMData.toUpperCase();
                int i = mySiteEMData.indexOf("NOKIA AXC");
                if (i != -1) {
                    myNode.setBTSType(SiteType.Manager.AXCMGR);
                    myNode.setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Ok"));
                    // Skips the nine-character marker plus one following character; the version
                    // then runs up to the next "<".
                    mySiteEMData = mySiteEMData.substring(i + 10, mySiteEMData.length());
                    myNode.setSWVersion(mySiteEMData.substring(0, mySiteEMData.indexOf("<")));
                    return true;
                } else {
                    // Index page answered but without the marker, so the site counts as down.
                    myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Down"));
                }
            } else {
                myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Down"));
            }

        } catch (Exception e) {
            Logger.getLogger(this.getClass()).debug("Exception " + myNode.getIPAddress(), e);
            return false;
        } finally {
            // Runs on every exit, including early returns and the recursive retry, so each
            // connection is released once its data is read.
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
        // Reached only on the failure paths that set the state to FAILED.
        return false;

    }

    /**
     * Case-sensitive search, so a softwareReleaseVersion attribute with a capital R does not
     * match; returns the value between the quotes.
     */
    private String resolveReleaseVersion(String siteEMData) {
        String swVersion = "";
        String softwareReleaseVersion = "releaseVersion=\"";
        int beginIndex = siteEMData.indexOf(softwareReleaseVersion) + softwareReleaseVersion.length();
        int endIndex = siteEMData.indexOf("\"", beginIndex);
        swVersion = siteEMData.substring(beginIndex, endIndex);
        return swVersion;
    }

    private HttpURLConnection connect(String ipAddress, String file, int port, boolean secure) throws Exception {

        URL elementAddress;
        HttpURLConnection httpconnection;
        if(secure) {
                elementAddress = new URL("https://" + ipAddress + ":"+port+"/" + file);
                httpconnection = (HttpsURLConnection) elementAddress.openConnection();

        } else {
            elementAddress = new URL("http://" + ipAddress + ":"+port+"/" + file);
            httpconnection = (HttpURLConnection) elementAddress.openConnection();
        }

        httpconnection.setRequestProperty("Authorization", "Basic "
                + Base64.encodeToString("USERNAME:PASSWORD", false));
        httpconnection.setDefaultUseCaches(true);
        httpconnection.setConnectTimeout(CONNECTION_TIMEOUT);
        httpconnection.setReadTimeout(READ_TIMEOUT);
        httpconnection.connect();

        return httpconnection;
    }

    /**
     * Acts only on a 403 response: an empty Active-Connection header sets the node to OK, and any
     * other value marks it FAILED with the max-users message. Other codes leave the state
     * unchanged.
     */
    private void parseResposeCode(HttpURLConnection httpconnection) throws Exception {

        int responseCode = 0;
        responseCode = httpconnection.getResponseCode();
        switch (responseCode) {
            case 403: //coming "Active-Connection" header will indicate whose connection it is
                String activeConnection = httpconnection.getHeaderField("Active-Connection");
                if (activeConnection.isEmpty()) {
                    myNode.setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Ok"));
                } else {
                    myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Max.Users"));
                }
                break;
        }


    }

    /**
     * Reads the whole body one char at a time using the platform default charset, then closes the
     * reader; disconnecting is left to the caller.
     */
    private String readStream(HttpURLConnection httpconnection) throws Exception {
        BufferedReader inReader = null;//Initialize reader
        StringBuilder message= null;
        int character;
        inReader = new BufferedReader(new InputStreamReader(httpconnection.getInputStream()));//Create new stream 

        // Read the whole response character by character.
        message = new StringBuilder();
        while ((character = inReader.read()) != -1) {
            message.append((char) character);
        }

        // Clean and close the reader.
        inReader.close();
        inReader = null;

        return message.toString();
    }

    /**
     * Returns true when a BTS address of more than one character is stored on the node. The
     * address comes from the XML, or from the node's own IP when the XML value is empty or the
     * placeholder address.
     */
    private boolean resolveIp(String TRSNeName, String BTSNeName, HttpURLConnection httpconnection) {
        String trsAddress = "";
        String btsAddress = "";
        trsAddress = getIPAddressFromSiteEMxml(TRSNeName);
        String tmpIpaddress = getIPAddressFromSiteEMxml(BTSNeName.toString());
        if ((tmpIpaddress.length() > 0) && (!NOT_REAL_IP_ADDRESS.equals(tmpIpaddress))) {
            btsAddress = tmpIpaddress;
        } else {
            // No usable BTS address in the site EM data, use the node's own address.
            btsAddress = myNode.getIPAddress();
        }
        // The response-code check runs only for the AXC branch and only when the AXC element has a
        // public IP; its exceptions are logged and do not change the result.
        if (trsAddress.length() > 1 && BTSSiteTypes.AXC.toString().equals(TRSNeName)) {
            try {
                parseResposeCode(httpconnection);
            } catch (Exception e) {
                Logger.getLogger(getClass()).debug("Exception " + myNode.getIPAddress(), e);
            }
        }
        if (btsAddress.length() > 1) {
            myNode.setBTSIpAddress(btsAddress);
            return true;
        }
        return false;
    }

    /**
     * Finds the networkElement under SiteEM whose name attribute equals neName and returns its
     * publicIP value, or an empty string when no element matches.
     */
    private String getIPAddressFromSiteEMxml(String neName) {
        String ipaddress = "";
        Node networkElement;
        networkElement = XMLUtils.getNodeByAttribute(mySiteDocument,
                "SiteEM", "networkElement", "name", neName);
        if (networkElement != null) {
            ipaddress = XMLUtils.getNodeValue(networkElement, "publicIP");
        }
        return ipaddress;
    }

    /**
     * Reads major, minor and build from the version node, in that order, into indexes 0, 1 and 2
     * of the result.
     */
    private int[] resolveVersionNumbers() {
        int[] versionNumbers = new int[3];
        Node version;
        version = XMLUtils.getNode(mySiteDocument, "version", "networkElement");

	String major = XMLUtils.getNodeValue(version, "major");
	String minor = XMLUtils.getNodeValue(version, "minor");
	String build = XMLUtils.getNodeValue(version, "build");

	versionNumbers[0] = Integer.parseInt(major);
	versionNumbers[1] = Integer.parseInt(minor);
	versionNumbers[2] = Integer.parseInt(build);

	return versionNumbers;
    }

    /**
     * A probe for one port that returns itself from call(), so that the completion service hands
     * readSiteEM the port, connection and data together.
     */
    private class SiteEMGetterExecutor implements Callable<SiteEMGetterExecutor> {

        private final String myIpAddress;
        private final siteEMPorts mySiteEMPorts;
        private HttpURLConnection myHttpURLConnection;
        private String mySiteEMdata;

        public SiteEMGetterExecutor(String ipAddress, siteEMPorts siteEmPort) {
            myIpAddress = ipAddress;
            mySiteEMPorts = siteEmPort;
        }

        @Override
        public SiteEMGetterExecutor call() throws Exception {
            // Uses the outer reader's connect and readStream; any exception propagates out of
            // call() and fails this probe's future.
            myHttpURLConnection = connect(myIpAddress, mySiteEMPorts.myFileName, mySiteEMPorts.myPort , mySiteEMPorts.mySecure);
            mySiteEMdata = readStream(myHttpURLConnection);
            return this;
        }

        public HttpURLConnection getMyHttpURLConnection() {
            return myHttpURLConnection;
        }

        public siteEMPorts getMySiteEMPorts() {
            return mySiteEMPorts;
        }

        public String getMySiteEMdata() {
            return mySiteEMdata;
        }

        public String getMyIpAddress() {
            return myIpAddress;
        }
    }
}
