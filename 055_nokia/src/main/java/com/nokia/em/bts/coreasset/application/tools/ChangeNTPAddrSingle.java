/*
 * Replaces the NTP server list of one BTS with the comma-separated list from the ntpServers
 * argument. run validates the list and connects when no connection is passed in. It then sends a
 * single RAML update built by createRAMLObject and waits for the reply carrying the same scenario
 * sequence number. isStatusOK and getDetails classify the reply by searching the response as plain
 * text for status and details markers. The outcome is written to a FeedbackResult with feedback
 * text and an exit code.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.application.XMLUtils;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.RAMLRequest;
import com.nokia.em.bts.rp.master.message.RAMLResponse;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.util.Map;

/**
 * This class contains the main logic of reconfiguring the NTP IP addresses.
 * 
 * 
 */
public class ChangeNTPAddrSingle extends ToolBase {

  
    /**
     * These are text markers searched for in the serialized RAML response; the value starts right
     * after the closing bracket.
     */
    private static final String STATUS = "\"status\">";
    private static final String DETAILS = "\"details\">";
    private static final String ARG_NTP_SERVERS = "ntpServers";

    private String myAddress;
   
	/**
	 * This function reconfigures  NTP IP address.
	 */
	public OperationResult run(ConnectionInformation info, BTSInformation btsinfo, PCmdLineParams params) {
        ConnectionInformation connectionInfo = info;
        parseCommonParamsFrom(params);
        myAddress = btsinfo.getBTSAddress();
        String username = btsinfo.getUserName();
        String password = btsinfo.getPassword();
		FeedbackResult result = new FeedbackResult(myAddress);
        
        Map<String,String> credentials = getCredentialsFrom(params);
		String ntpServerIP = params.getFirstValue(ARG_NTP_SERVERS);
		String[] ntpServerIPs = null;
		
		if (ntpServerIP != null) {
			// split drops trailing empty strings, so "a,b" gives two entries and "," gives none,
			// which fails below with exit code 3. An empty argument yields one empty entry and
			// passes.
			ntpServerIPs = ntpServerIP.split(",");
		}
		if (ntpServerIPs == null || ntpServerIPs.length == 0) {
            Console.error("No valid addresses given");
            result.setOK(false);
            result.setFeedback("No valid addresses given");
            result.setExitCode(3);
            return result;
		}
		
		boolean disconnect = false;
		// Only a connection opened here is closed afterwards, via the disconnect flag.
		if (connectionInfo == null) {
			connectionInfo = connect(myAddress, username, password, credentials);
			disconnect = true;            
		}        
		if (connectionInfo.isConnected()) {
            BTSConnection connection = connectionInfo.getConnection();
            Site site = connectionInfo.getSite();
            if (site == null) 
                site = buildHWModel(connection);

            result.setOperationalState(getOperationalStateText(site));
            
    		Console.info("Changing NTP addresses started in " + myAddress);
       		// The sequence number ties the request to its response in receiveFromBTS, which waits
       		// up to myTimeout.
       		int seqnum = connection.createScenario();  
	   		connection.sendToBTS(new RAMLRequest(seqnum, XMLUtils.createRamlMessage(createRAMLObject(ntpServerIPs, connectionInfo), "Change NTP Address Tool")));
       		BTSMessage response = connection.receiveFromBTS(seqnum, myTimeout);
              
       		// A RAMLResponse with status O counts as success and a Timeout gives exit code 8. A
       		// null or any other message type gives exit code 117, each with its own feedback text.
       		if (response instanceof RAMLResponse) {         	
       			RAMLResponse ramlresponse = (RAMLResponse) response;
       			if (isStatusOK(ramlresponse)) {
       				Console.info("Successfully changed NTP addresses in " + myAddress);
       				result.setOK(true);
       				result.setFeedback("Successful");
       			} else {
       				String detailsInfo = getDetails(ramlresponse);
       				Console.error("Failed to change NTP addresses (" + detailsInfo + ") in " + myAddress);
       				result.setOK(false);
       				result.setFeedback(detailsInfo);
       				result.setExitCode(117);

       			}
       		} else if (response instanceof Timeout) {
          		Console.error("Failed to change NTP addresses (timeout) in " + myAddress);
       			result.setOK(false);
       			result.setFeedback("Timeout");
       			result.setExitCode(8);
       		} else if (response == null) {
           		Console.error("Failed to change NTP addresses in " + myAddress);
       			result.setOK(false);
       			result.setFeedback("Failed");
       			result.setExitCode(117); 
       		} else {
          		Console.error("Failed to change NTP addresses (invalid response) in " + myAddress);
       			result.setOK(false);
       			result.setFeedback("Invalid response");
       			result.setExitCode(117);
       		}             
            disconnect(connectionInfo, disconnect);
        } else {                   
            createUnconnectedResult(result, connectionInfo);           
        }

		return result;
		
	}
	/**
	 * This function checks if NTP request in BTS was successful.
	 * @return true if response is "status="O""
	 */
	private boolean isStatusOK(RAMLResponse response) {
		// Reads the single character after "status">; for example, "status">OK</ gives "O" and
		// true. Returns false when the marker is absent or at index 0.
		String content = Tools.xmlToString(response.getRAMLResponse());
		int index = content.indexOf(STATUS);
		if (index > 0) {
			return content.substring(index + STATUS.length(), index + STATUS.length() + 1).equalsIgnoreCase("O");				
		}
			return false;
		}
	/**
	 * This function get details from response
	 * @return details
	 */		
	private String getDetails(RAMLResponse response) {
		// Returns the text between "details"> and the next '<', so "details">Bad value</ gives
		// "Bad value". Returns an empty string when the marker is absent or at index 0.
		String content = Tools.xmlToString(response.getRAMLResponse());
		int index = content.indexOf(DETAILS);
		if (index > 0) {
			String s = content.substring(index + DETAILS.length());
			return s.substring(0, s.indexOf("<"));
		}
		return "";
	}
	/**
	 * This function creates NTP request
	 * @param ntpServerIPs
	 * @param info
	 * @return RAML managed object.
	 */
	private RAMLManagedObject createRAMLObject(String[] ntpServerIPs, ConnectionInformation info) {
		try {
			// Builds an update request on a fixed object path of class INTP. Its version is the
			// release version with dots removed, so "a.b" becomes "ab".
			RAMLManagedObject ramlObject = new RAMLManagedObject("FTM-1/IPNO-1/INTP-1","INTP", "update", null);
			ramlObject.setVersion(info.getReleaseVersion().replace(".", ""));
	        RAMLParameterList parameterList = new RAMLParameterList();
	        // Adds one unnamed parameter per server, in the order given, under the list name
	        // ntpServers.
	        parameterList.setName(ARG_NTP_SERVERS);	   		
	        for (String ntpServer : ntpServerIPs) {
	        	parameterList.add(new RAMLParameter("", ntpServer));
	        }
	        ramlObject.addList((RAMLList) parameterList);
			return ramlObject;
		} catch (Exception e) {
			// Any failure while building the object returns null instead of a request object.
			return null;
		}
	}	

	protected String getDefaultConnectionType() {
		return "write";
	}

}
