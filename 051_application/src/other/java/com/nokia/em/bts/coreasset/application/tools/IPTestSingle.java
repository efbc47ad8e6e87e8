/*
 * Runs one test against a base station and reports the outcome as a FeedbackResult that carries a
 * success flag, a message and an error code. The parameters are validated first. A session is then
 * reused or opened, and a scenario node is built and sent. The code waits for a single reply and
 * classifies it. Every label, parameter key and message comes by index from the strings table,
 * which is filled once at class load. A reply counts as a success only if it passes two text
 * checks in order, and a session opened here is passed to cleanUp with a flag that records this.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.TiltSession;
import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.application.util.MessageUtils;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.CreateScenarioMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.message.ReceivedMessage;
import com.nokia.em.bts.rp.master.tool.ToolUtils;
import com.nokia.em.poseidon.frameworks.raml.Attribute;
import com.nokia.em.poseidon.frameworks.raml.Node2;
import com.nokia.em.poseidon.util.Arguments;

import java.util.Map;

public class IPTestSingle extends ToolBase {
   private static final String prefixTag;
   private static final String lastTag;
   private static final String suffixTag;
   private static final String leftTag;
   private static final String rightTag;
   private static final String middleTag;
   /**
    * Holds the texts that the rest of the class reads by position; the array literal fixes its
    * size at 44 entries.
    */
   private static final String[] strings;

   static {
	   leftTag = decrypt("");
	   rightTag = decrypt("");
	   middleTag = decrypt("");
	   prefixTag = decrypt("");
	   suffixTag = decrypt("");
	   lastTag = decrypt("");
	   String[] s = {
			   "", "", "", "", "", "", "", "", "", "", "",
			   "", "", "", "", "", "", "", "", "", "", "",
			   "", "", "", "", "", "", "", "", "", "", "",
			   "", "", "", "", "", "", "", "", "", "", ""
	   };
	   // Each entry is replaced in place before the array is assigned to strings, so any later
	   // reader sees only the values returned by decrypt.
	   for (int index = 0; index < s.length; index++) {
		   s[index] = decrypt(s[index]);
	   }
	   strings = s;
   }

   // XOR every character with a repeating five-value key
   private static String decrypt(String code) {
	   char[] data = code.toCharArray();
	   for (int c = 0; c < data.length; c++) {
		   int key;
		   // The key is chosen by position modulo 5, so character 7 takes 7 % 5 = 2, the third
		   // value, and character 10 takes the first value again.
		   switch (c % 5) {
		   case 0: key = 116; break;
		   case 1: key = 118; break;
		   case 2: key = 19; break;
		   case 3: key = 89; break;
		   default: key = 118; break;
		   }
		   data[c] = (char) (data[c] ^ key);
	   }
	   // Because XOR with the same key undoes itself, running decrypt twice returns the input;
	   // intern makes equal results share one instance.
	   return new String(data).intern();
   }

   @Override
   public OperationResult execute(TiltSession session, BtsInformation info,
   		Arguments params) {
	    checkInputs(params);
	    String host = info.getHost();
	    String port = info.getPort();
	    Map<String, String> environment = readEnvironment(params);
	    FeedbackResult fr = new FeedbackResult(outputDef);
	    // This parameter is optional and is later appended to a prefix in createScenario. A
	    // missing value becomes empty, and any other value must parse as an int: "30" passes,
	    // while "3.5" fails with error code 3 before any connection is made.
	    String Parameter_3 = params.getValue(strings[ 7]);
	    if (Parameter_3 == null) Parameter_3 = "";else{
	    try {
	       Integer.valueOf(Parameter_3);
    	    } catch (Exception e) {
    	    	AppLogger.error(strings[ 8]);
	        fr.setSuccess(false);
    		fr.setMessage(strings[ 4]);
    		fr.setErrorCode(3);
    		return fr;
    	    }}
	    String Parameter_2 = params.getValue(strings[ 5]);
	    // Parameter_1 is required and fails with the same error code 3, while Parameter_2 may stay
	    // null, in which case createScenario omits its attribute.
	    String Parameter_1 = params.getValue(strings[ 16]);
	    if (Parameter_1 == null) {
	    	AppLogger.error(strings[ 6]);
	        fr.setSuccess(false);
	        fr.setMessage(strings[ 15]);
	        fr.setErrorCode(3);
	        return fr;
	    }

	    boolean locallyConnected = false;
	    // Without a caller-supplied session, one is opened here, and locallyConnected tells
	    // cleanUp that this call owns it.
	    if (session == null) {
	      session = getAutomaticSession(outputDef, host, port, environment);
	      locallyConnected = true;
	    }

	    if (session.isConnected()) {
	        BtsConnection conn = session.getConnection();
	        SiteConfig siteConf = session.getSiteConfig();
	        // The site configuration falls back to a default only so that the component definition
	        // can be set on the result.
	        if (siteConf == null) siteConf = makeDefaultSiteConfig(session);
	        fr.setComponentDef(getComponentDef(siteConf));
	        AppLogger.info(strings[ 3] 
	        		+ outputDef);
	        // The handle returned here ties the sent scenario to its reply, and receiveFromBTS
	        // waits for it for at most receiveTimeout.
	        int handle = conn.createScenario();
	        Node2 scenario = createScenario(session, Parameter_2, Parameter_1, Parameter_3);
	        conn.sendToBTS(new CreateScenarioMessage(handle, MessageUtils.serialize(scenario, strings[ 20])));
	        Object msg = conn.receiveFromBTS(handle, receiveTimeout);
	        // The outcomes map to codes as follows: a reply that passes both checks gives a
	        // success message, and one that fails only the second check gives 90. A failed first
	        // check gives 89 with text taken from the reply, a FailureMessage gives 8, and no
	        // reply or an unexpected type gives 89.
	        if (msg instanceof ReceivedMessage) {
	            ReceivedMessage rm = (ReceivedMessage) msg;
				if (matchesFirst(rm)) {
	              if (matchesSecond(rm)) {
	                AppLogger.info(strings[ 17]
	                    + outputDef);
	                fr.setMessage(strings[ 10]);
	              } else {
	                AppLogger.error(strings[ 18]
	                  + outputDef);
	                fr.setSuccess(false);
	                fr.setMessage(strings[ 9]);
	                fr.setErrorCode(90);
	              }
	            } else {
	              AppLogger.error(strings[ 21]
	                + outputDef);
	              fr.setSuccess(false);
	              fr.setMessage(extractErrorText(rm));
	              fr.setErrorCode(89);
	            }
	        } else if (msg instanceof FailureMessage) {
	            AppLogger.error(strings[ 19]
	                + outputDef);
	            fr.setSuccess(false);
	            fr.setMessage(strings[ 14]);
	            fr.setErrorCode(8);
	        } else if (msg == null) {
	            AppLogger.error(strings[ 2]
	        	    + outputDef);
	            fr.setSuccess(false);
	            fr.setMessage(strings[ 12]);
	            fr.setErrorCode(89);
	        }else {
	            AppLogger.error(strings[ 13]
	        	    + outputDef);
	            fr.setSuccess(false);
	            fr.setMessage(strings[ 11]);
	            fr.setErrorCode(89);
	        }
	        // Cleanup runs only on the connected path; a disconnected session is reported and
	        // returned without it.
	        cleanUp(session, locallyConnected);
	        return fr;
	    }
	    reportNotConnected(fr, session);
	    return fr;
   }
   /**
    * Finds a marker and cuts a fixed-width slice after it. For example, with the marker at 10 and
    * the two entry lengths 5 and 7, the slice is substring(15, 18). Because the test is pos > 0, a
    * marker at index 0 counts as absent.
    */
   private boolean matchesFirst(ReceivedMessage rm) {
		String txt = ToolUtils.toText(rm.getContent());
		int pos = txt.indexOf(strings[ 41]);
		if (pos > 0) {
			String packets =
				txt.substring(
					pos + strings[ 43].length(),
					pos + strings[ 42].length()
						+ 1);
			return packets.equalsIgnoreCase("");
		}
		return false;
	}
   /**
    * Uses the same slicing scheme as matchesFirst, but with a different trio of table entries.
    */
   private boolean matchesSecond(ReceivedMessage rm) {
		String txt = ToolUtils.toText(rm.getContent());
		int pos = txt.indexOf(strings[ 24]);
		if (pos > 0) {
			String packets =
				txt.substring(
					pos + strings[ 23].length(),
					pos + strings[ 22].length()
						+ 1);
			return packets.equalsIgnoreCase("");
		}
		return false;
	}
   /**
    * Returns the text that follows the marker, or empty when the marker is missing or sits at
    * index 0.
    */
   private String extractErrorText(ReceivedMessage rm) {
		String txt = ToolUtils.toText(rm.getContent());
		int pos = txt.indexOf(strings[ 0]);
		if (pos > 0) {
			String rest = txt.substring(pos + strings[ 1].length());
			return rest.substring(0, rest.indexOf(""));
		}
		return "";
	}
   /**
    * Builds one of two node shapes. When the node info has no properties, the target comes from
    * the address; otherwise it comes from a property lookup and an extra id property is set. Any
    * exception yields null instead of a partial node.
    */
   private Node2 createScenario(TiltSession session, String txid, String parameters,
   		String timeout) {
   	Node2 scenario = null;
	   try {
	        if (session.getNodeInfo().getProperties().size() == 0) {
                scenario = new Node2(strings[ 31],
                        strings[ 36],
                        strings[ 40],
					    null);
				scenario.setTarget(session.getNodeInfo().getAddress().replace("", ""));
	        } else {
                scenario = new Node2(strings[ 32],
                        strings[ 39],
                        strings[ 38],
	            null);
	         String btsId = strings[ 34];
	         scenario.setProperty(btsId, strings[ 29]);
	         scenario.setTarget((String) session.getNodeInfo().getProperties().get(strings[ 28]));
	        }
	        scenario.setProperty(strings[ 26], strings[ 33]);
	        if (txid != null)
	            scenario.addAttribute(new Attribute(strings[ 30], txid));
	        scenario.addAttribute(new Attribute(strings[ 37], parameters));
	        // When no timeout was given, the value is the empty string, so this attribute holds
	        // only the prefix.
	        scenario.addAttribute(new Attribute(strings[ 35], strings[ 27] + timeout));
	    } catch (Exception e) {
	        return null;
	    }
	    return scenario;
   }
   @Override
   protected String getName() {
       // Reports table entry 25 as the name of this tool.
       return strings[ 25];
   }
}
