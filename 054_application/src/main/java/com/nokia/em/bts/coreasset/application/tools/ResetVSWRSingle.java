/*
 * Sets new VSWR alarm limits on one BTS by editing its antenna configuration file over FTP.
 * setVSWR connects through the inherited connect method, reads the site configuration to pick the
 * FTP host, enables direct access, downloads /rom/AntennaConfigurationData.xml, rewrites every
 * VSWR major and minor alarm element and uploads the file back to the same path. It then closes
 * both the FTP session and the BTS connection, and the returned ResetResults reports success or
 * the kind of connection failure.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.comm.ftp.FtpReply;

import java.io.File;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * A utility used for setting VSWR protection limits to devices
 */
public class ResetVSWRSingle extends ToolBase {
	
	/**
	 * One FtpClient is created per instance and reused by every setVSWR call on that instance.
	 */
	private FtpClient ftpClient;
	
	public ResetVSWRSingle (){
		ftpClient = new FtpClient();
	}
	
	/**
	 * Sets VSWR protection limit for the given BTS. 
	 * 
	 * @param lw Writer
	 * @param minor Minor alarm limit to set.
	 * @param major Major alarm limit to set.
	 * @param btsAddress
	 * @param username User used when connecting to the BTS
	 * @param password Password used when connecting to the BTS
	 * @param nssCredentials Credentials used when FTP pull
	 * 
	 * @return Results
	 */
	@SuppressWarnings("deprecation")
	public ResetResults setVSWR (LogWriter lw, float minor, float major, String btsAddress, String username, 
			String password, Map <String, String> nssCredentials) {
		logWriter = lw;
		ResetResults result = new ResetResults();
		// The connected, reserved and logged-in states held here are what the else branch below
		// uses to classify a failure.
		ConnectionInformation connectionInfo = connect(btsAddress, username, password, nssCredentials);
		BTSConnection connection = connectionInfo.getConnection();
		String ftpAddress = null;
		if (connectionInfo.isConnected()){
			ScenarioManager scenarioManager = new ScenarioManagerImpl(connection);
			File f = getSiteconfiguration(connection);
			ftpAddress = getBTSAddress(f);
			// When the site configuration yields no address, the FTP session falls back to the
			// address the caller passed in.
			if (ftpAddress == null){
				ftpAddress = btsAddress;
				Logger.getLogger(getClass()).debug("No BTS address in siteconf, using given address");
			}else{
				Logger.getLogger(getClass()).debug("Got BTS address from siteconf: " + ftpAddress);
			}
			if (connection.isBTSConnected()){
				// A failure here is only logged, and the FTP steps still run.
				if (!enableDirectAccess(scenarioManager)){
					logWriter.logError("Failed to enable direct access to " + btsAddress);
				}
			}
			try{
				ftpClient.connect(ftpAddress, 21);
				// A failed connect or login is only logged, and execution goes on to the download
				// attempt.
				ftpClient.login(myUsername, myPassword);
			}catch (Exception e){
				logWriter.logError("Failed to connect with FTP to " +btsAddress);
			}
			try{
				// One temp file holds the downloaded XML and is later overwritten with the edited
				// version before upload; it is deleted when the JVM exits.
				File antconf = File.createTempFile("fct", "tmp");
				antconf.deleteOnExit();
				FtpReply ftpr = ftpClient.getFile("/rom/AntennaConfigurationData.xml", antconf.getAbsolutePath());
				// If the download reply is not positive, nothing is edited or logged and the
				// success flag is never set.
				if(ftpr.isPositive()){
					// The file comes from the device, so external entities are not resolved
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					dbf.setExpandEntityReferences(false);
					Document doc= dbf.newDocumentBuilder().parse(antconf);
					NodeList nodes = doc.getElementsByTagName("VSWR.Major.Alarm");
					for (int i = 0; i < nodes.getLength(); i++){
						// Limits are written multiplied by ten as float text, so a major limit of
						// 2.5 becomes 25.0 in each VSWR.Major.Alarm element.
						nodes.item(i).setTextContent(String.valueOf(major * 10));
					}
					nodes = doc.getElementsByTagName("VSWR.Minor.Alarm");
					for (int i = 0; i < nodes.getLength(); i++){
						nodes.item(i).setTextContent(String.valueOf(minor * 10));
					}
					// The edited DOM is written back over the same temp file, so putFile uploads
					// the changed content.
					TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(antconf));
					ftpr = ftpClient.putFile(antconf.getAbsolutePath(), "/rom/AntennaConfigurationData.xml");
					if(ftpr.isPositive()){
						// Success is reported only after the upload reply is positive.
						result.setResetOk(true);
					}else{
						logWriter.logError("Failed to set antenna configuration data to "+ btsAddress);
						Logger.getLogger(getClass()).fatal("Failed to set antenna configuration data to "+ btsAddress + ": " + ftpr.getCode() + " " + ftpr.getMessage());						
					}
				}
			}catch (Exception e){
				logWriter.logError("Failed to set antenna configuration data to "+ btsAddress);
				Logger.getLogger(getClass()).fatal("Failed to set antenna configuration data to "+ btsAddress, e);
			}
			// FTP disconnect errors are swallowed so that the BTS connection below is still
			// closed.
			try{
				ftpClient.disconnect();
			}catch(Exception e){}
			connection.disconnect();			
		}else{
			result.setConnected(false);
			// Failures are checked in order: reserved first, then logged in but not connected, and
			// otherwise a failed login.
			if (connectionInfo.isReserved()){
				result.setReserved(true);
			}else if (connectionInfo.isLoggedIn()){
				logWriter.logError("Cannot connect to " + btsAddress);
			}else {
				logWriter.logError("Login failed to " + btsAddress);
				result.setLoggedIn(false);
			}
		}
		// Runs on both paths: it clears the inherited ongoing flag and drops the connection
		// reference before returning.
		ongoing = false;
		connectionInfo.setConnection(null);
		return result;
	}
	
}
