package com.nokia.em.bts.coreasset.application.util;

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
import org.w3c.dom.Node;

/**
* Logic to fetch (from port 6001 using https, or from port 80 or 6000 using http)
* and parse the SiteEM.xml file to return the BTS address
* and the TRS address.
*/
public class SiteEMFileParser
{
  private static final String WN_PREFIX = "W";
  private static final String LN_PREFIX = "LN ";
  private static final String LNT_PREFIX = "LNT";
  private static final String SSL = "SSL";
  private static final String PUBLIC_IP = "publicIP";
  private static final String LOCAL_IP = "localIP";
  private static final String LOCAL_PREFIX = "192.168.255";
  private static final String HTTP = "http";
  private static final String HTTPS = "https";
  private static final String SITE_EM_XML = "SiteEM.xml";
  private static final String TRS = "TRS";
  private static final String NAME = "name";
  private static final String NETWORK_ELEMENT = "networkElement";
  private static final String SITE_EM = "SiteEM";
  private static final String BTS = "BTS";
  private static final String CBTS = "CBTS";
  private static final String APBTS = "APBTS";
  private static final String MINOR = "minor";
  private static final String MAJOR = "major";
  private static final String VERSION = "version";
  private static final int CONNECTION_TIMEOUT = (int)(10e3); /*10000ms*/

  private HttpURLConnection myConnection; //holds SiteEMconnection
  private String mySiteEMdata; //holds SiteEM data

  /**
   * Constructor.
   */
  public SiteEMFileParser()
  {

  }

  /**
   * Method to get and parse the address.
   * @throws Exception on error.
   */
  public BTSInformation getAddress(String siteAddress)
    throws Exception
  {
    // First try https on port 6001, then http on port 80,
    // and finally http on port 6000.

    /* To connect to the SiteEM.xml file */
    try
    {
      // Attempts run in order: https 6001, http 80, then http 6000. Only the last attempt's
      // exception reaches the caller; earlier failures are just logged.
      Logger.getLogger(getClass()).debug("getting SiteEM from port 6001");
      connect(HTTPS, siteAddress, SITE_EM_XML, 6001);
    }
    catch(Exception e)
    {
      Logger.getLogger(getClass()).error("Failed to get SiteEM:", e);

      try
      {
        Logger.getLogger(getClass()).debug("getting SiteEM from port 80");
        connect(HTTP, siteAddress, SITE_EM_XML, 80);
      }
      catch(Exception e1)
      {
        Logger.getLogger(getClass()).error("Failed to get SiteEM:", e1);
        Logger.getLogger(getClass()).debug("getting SiteEM from port 6000");
        connect(HTTP, siteAddress, SITE_EM_XML, 6000);
      }
    }

    /* Read the result */
    mySiteEMdata = readStream();

    // Find the BTS Address
    BTSInformation address;

    // If the given address matches the local address, use the localIP.
    if (siteAddress.startsWith(LOCAL_PREFIX))
    {
      // The prefix test is plain text, so any address beginning "192.168.255" selects the localIP
      // element.
      address = parseIP(LOCAL_IP);
    }
    else
    {
      address = parseIP(PUBLIC_IP);
    }
    // Overwrites any BTS address parsed from SiteEM.xml with siteAddress, while the TRS address
    // from the file is kept.
    address.setBTSAddress(siteAddress);
    return address;
  }

  /**
   * Method to connect to SiteEM.
   *
   * @param protocol http or https
   * @param ipAddress
   * @param file
   * @param port
   * @throws Exception on error.
   */
  private void connect(String protocol, String ipAddress, String file, int port) throws Exception
  {
    URL elementAddress = new URL(protocol, ipAddress, port, "/" + file);

    // Any protocol other than "http" (ignoring case) takes the https branch.
    if (protocol.equalsIgnoreCase(HTTP))
    {
      // Specific code for http
      myConnection = (HttpURLConnection)elementAddress.openConnection();
    }
    else
    {
      // Specific code for https
      SSLContext sslctx = SSLContext.getInstance(SSL);
      sslctx.init(null, new X509TrustManager[] {new ToolTrustManager()}, null);
      HttpsURLConnection httpsConnection = (HttpsURLConnection)elementAddress.openConnection();
      httpsConnection.setSSLSocketFactory(sslctx.getSocketFactory());
      httpsConnection.setHostnameVerifier(
        new HostnameVerifier()
        {
          @Override
          public boolean verify(String urlHostname, SSLSession session)
          {
            return true;
          }
        });
      myConnection = httpsConnection;
    }

    myConnection.setDefaultUseCaches(true);

    // Connect and read each get their own 10000 ms limit.
    myConnection.setConnectTimeout(CONNECTION_TIMEOUT);
    myConnection.setReadTimeout(CONNECTION_TIMEOUT);

    myConnection.connect();
    myConnection.disconnect();
  }

  /**
   * Used to parse the SiteEM.xml file to return the
   * BTS address and TRS address.
   *
   * @param id the name of the address element (localIP or publicIP)
   * @return BTSInformation - The BTS information.
   */
  private BTSInformation parseIP(String id)
  {
    BTSInformation ipaddress = new BTSInformation();

    Logger.getLogger(getClass()).debug(mySiteEMdata);
    // Trimmed because an XML declaration must be the very first characters of the document.
    Document siteEMDocument = XMLUtils.parseDoc(mySiteEMdata.trim());

    Node networkElement =
      XMLUtils.getNodeByAttribute(siteEMDocument, SITE_EM, NETWORK_ELEMENT, NAME, BTS);

    if (networkElement != null)
    {
      // Use the BTS network element.
      if(XMLUtils.getNodeValue(networkElement, id) != null && XMLUtils.getNodeValue(networkElement, id).length() > 0)
      {
        ipaddress.setBTSAddress(XMLUtils.getNodeValue(networkElement, id));
      }

      Node version = XMLUtils.getNode(networkElement, VERSION);

      // Assumes the type name is the first attribute of version's parent and the release is the
      // first attribute of version.
      String nodeType = version.getParentNode().getAttributes().item(0).getFirstChild().getNodeValue();
      String releaseVersion = version.getAttributes().item(0).getFirstChild().getNodeValue();
      // A missing or non-numeric major or minor value throws NumberFormatException out of
      // getAddress.
      int major = Integer.parseInt(XMLUtils.getNodeValue(version, MAJOR));
      int minor = Integer.parseInt(XMLUtils.getNodeValue(version, MINOR));

      // && binds tighter than ||: every non-BTS type needs the query, and BTS needs it only when
      // major > 2 or minor > 11. For example, 2.12 gives true, 2.11 gives false and 3.0 gives
      // true.
      ipaddress.setFileTransferProtocolQueryNeeded(
        nodeType.equals(BTS) && (major > 2 || minor > 11) ||
        !nodeType.equals(BTS));

      // Exactly "BTS" maps to 0, a name ending in APBTS to 3, one ending in CBTS to 2, and
      // anything else to 1.
      ipaddress.setTechtype(
        nodeType.equals(BTS) ? 0 : nodeType.endsWith(APBTS) ? 3 : nodeType.endsWith(CBTS) ? 2 : 1);


      ipaddress.setReleaseVersion(releaseVersion);
      ipaddress.setGzippedCommissioningFileNeeded( isGzipNeeded( releaseVersion) );
      ipaddress.setNewTechlogIF(isNewTechlogIF(releaseVersion));

    }else {
      // Without a BTS element, the flag is set globally on CoreAsset, and the returned object
      // keeps its defaults.
      CoreAsset.setNeedsQueryFileTransferProtocol(true);
    }
    networkElement =
      XMLUtils.getNodeByAttribute(siteEMDocument, SITE_EM, NETWORK_ELEMENT, NAME, TRS);

    if (networkElement != null)
    {
      // Use the TRS network element.
      if(XMLUtils.getNodeValue(networkElement, id) != null && XMLUtils.getNodeValue(networkElement, id).length() > 0)
      {
        ipaddress.setTRSAddress(XMLUtils.getNodeValue(networkElement, id));
      }
    }

    return ipaddress;
  }


  /**
   * Method to determine whether the new techlog IF version is used,
   * based on the release digit of the baseline name.
   * @param nodeValue
   * @return true if the basline is newer
   */
  private boolean isNewTechlogIF(String nodeValue)
  {
    try{
      // Same release digit as in isGzipNeeded. "LNT3" gives 3 > 2, so true. An unknown prefix or a
      // parse failure returns true.
      Integer release = Integer.valueOf(nodeValue.substring(3,4));

      //if it's LNT baseline
      if(nodeValue.startsWith(LNT_PREFIX))
      {
        return release > 2;
      }
      else if(nodeValue.startsWith(LN_PREFIX))
      {
        return release > 4;
      }
      //if it's WN
      else if(nodeValue.startsWith(WN_PREFIX))
      {
        return release > 8;
      }

      return true;
    }catch (Exception e) {
      Logger.getLogger(getClass()).error("Failed to check techlog IF version",e);
      return true;
    }
  }


  /**
   * Method to determine whether the commissioning file needs to be gzipped,
   * based on the release digit of the baseline name.
   * @param nodeValue
   * @return true if the basline is newer
   */
  private boolean isGzipNeeded(String nodeValue) {
    try{

      // Index 3 is the first character after the three-character "LNT" or "LN " prefix; "LNT2"
      // gives release 2, so 2 > 1 is true. Parsing happens before the prefix checks, so a string
      // shorter than 4 characters or a non-digit at index 3 falls to the catch and returns true,
      // even for the W prefix.
      Integer release = Integer.valueOf(nodeValue.substring(3,4));

      //if it's LNT baseline
      if(nodeValue.startsWith(LNT_PREFIX))
      {
        return release > 1;
      }
      else if(nodeValue.startsWith(LN_PREFIX))
      {
        return release > 2;
      }
      //if it's WN
      else if(nodeValue.startsWith(WN_PREFIX))
      {
        //No WN baseline needs compression
        return false;
      }

      return true;
    }catch (Exception e) {
      Logger.getLogger(getClass()).error("Failed to check SCF gzip IF version",e);
      return true;
    }
  }

  /**
   * Method to convert a raw data stream to
   * a string.
   *
   * @return String - The string representation of the stream.
   * @throws Exception on error.
   */
  private String readStream()
    throws Exception
  {
    BufferedReader inReader = null;
    StringBuilder message = null;

    inReader = new BufferedReader(new InputStreamReader(myConnection.getInputStream()));
    message = new StringBuilder();

    int character;
    // Decodes with the platform default charset, one character at a time until end of stream.
    while ((character = inReader.read()) != -1)
    {
      message.append( (char)character);
    }

    return message.toString();
  }

  /**
   * Internal class to allow the loading for a self
   * signed certificate.
   */
  private class ToolTrustManager implements X509TrustManager {

    /** {@inheritDoc} */
    public void checkClientTrusted(X509Certificate[] chain,
                                   String authType)
    {
      // no operation, we trust it
    }

    /** {@inheritDoc} */
    public void checkServerTrusted(X509Certificate[] chain,
                                   String authType)
    {
      // no operation, we trust it
    }

    /** {@inheritDoc} */
    public X509Certificate[] getAcceptedIssuers()
    {
      return new X509Certificate[0];
    }
  }
}
