/*
 * Runs one test command against a base station and reports the outcome as a FeedbackResult.
 * execute first checks the port and token arguments and opens a session if none was passed in. It
 * then builds a request node with buildRamlRequest, sends it as a scenario message and sorts the
 * reply into success or an error code. For fault replies, matchesFaultA, matchesFaultB and
 * extractFaultDetail search the fault text for markers kept in stringTable. All literal text comes
 * from the static initializer, so class initialization fills the table before any method reads it.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.ToolSession;
import com.nokia.em.bts.coreasset.application.util.ToolLog;
import com.nokia.em.bts.coreasset.application.util.PayloadUtil;
import com.nokia.em.bts.coreasset.configuration.AntennaConfig;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.rp.master.message.ScenarioMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FaultMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.MessageTextUtil;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlProperty;
import com.nokia.em.poseidon.util.ArgumentSet;

import java.util.Map;

/**
 * A tool plugged in through ToolBase: getToolName supplies its name and execute does its work.
 */
public class IPTestSingle extends ToolBase {

    private static final String sessionKey;
    private static final String userKey;
    private static final String scenarioKey;
    private static final String hostKey;
    private static final String portKey;
    private static final String tokenKey;
    /**
     * Set again on every execute call and read by the log lines in execute, so it always holds the
     * station of the most recent call on this instance.
     */
    private String btsName;
    /**
     * Holds 44 entries that every method reads by fixed index, so moving an entry changes the
     * meaning of every lookup that uses that position.
     */
    private static final String[] stringTable;

    static {
        scenarioKey = decode("");
        sessionKey = decode("");
        hostKey = decode("");
        portKey = decode("");
        userKey = decode("");
        tokenKey = decode("");
        // The size must cover the highest index read elsewhere, which is 43 in extractFaultDetail.
        String[] decoded = new String[44];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        decoded[8] = decode("");
        decoded[9] = decode("");
        decoded[10] = decode("");
        decoded[11] = decode("");
        decoded[12] = decode("");
        decoded[13] = decode("");
        decoded[14] = decode("");
        decoded[15] = decode("");
        decoded[16] = decode("");
        decoded[17] = decode("");
        decoded[18] = decode("");
        decoded[19] = decode("");
        decoded[20] = decode("");
        decoded[21] = decode("");
        decoded[22] = decode("");
        decoded[23] = decode("");
        decoded[24] = decode("");
        decoded[25] = decode("");
        decoded[26] = decode("");
        decoded[27] = decode("");
        decoded[28] = decode("");
        decoded[29] = decode("");
        decoded[30] = decode("");
        decoded[31] = decode("");
        decoded[32] = decode("");
        decoded[33] = decode("");
        decoded[34] = decode("");
        decoded[35] = decode("");
        decoded[36] = decode("");
        decoded[37] = decode("");
        decoded[38] = decode("");
        decoded[39] = decode("");
        decoded[40] = decode("");
        decoded[41] = decode("");
        decoded[42] = decode("");
        decoded[43] = decode("");
        stringTable = decoded;
    }

    // Reverses the XOR encoding of the string constants.
    private static String decode(String buffer) {
        // Each character is XORed with a key character picked by its index modulo 5, so index 7
        // uses the same key as index 2, and applying the same pass twice gives back the input.
        char[] chars = buffer.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= i % 5 != 0 ? (i % 5 == 1 ? '2' : (i % 5 == 2 ? 'A' : (i % 5 == 3 ? 'Y' : '2'))) : 'l';
        }
        // intern returns the canonical instance, so equal constants share one String object.
        return new String(chars).intern();
    }

    /**
     * Argument errors return error code 3 before any connection is made; the other codes (8, 89,
     * 90) come from the BTS reply.
     */
    @Override
    public OperationResult execute(ToolSession session, BtsInformation btsInfo, ArgumentSet args) {
        ToolSession s = session;
        // Lets the base class take its own options from args before this method reads its values.
        readArguments(args);
        btsName = btsInfo.getName();
        String connectionType = btsInfo.getConnectionType();
        String scenarioId = btsInfo.getScenarioId();
        Map swInfoMap = getSessionOptions(args);
        FeedbackResult result = new FeedbackResult(btsName);
        // The port is optional; when it is missing it becomes an empty string, so the request gets
        // only the fixed prefix.
        String port = args.getValue(stringTable[15]);
        if (port == null) {
            port = "";
        } else {
            try {
                //Check for integer values for the port
                Integer.valueOf(port);
            } catch (Exception e) {
                ToolLog.error(stringTable[21]);
                result.setSuccess(false);
                result.setMessage(stringTable[9]);
                result.setErrorCode(3);
                return result;
            }
        }
        String user = args.getValue(stringTable[16]);
        String token = args.getValue(stringTable[12]);
        // The token is required; it is checked before any session is opened, so this early return
        // has nothing to close.
        if (token == null) {
            ToolLog.error(stringTable[5]);
            result.setSuccess(false);
            result.setMessage(stringTable[6]);
            result.setErrorCode(3);
            return result;
        }
        // Marks ownership: only a session opened here is flagged, and closeSession receives the
        // flag.
        boolean needsCleanup = false;
        if (s == null) {
            s = openSession(btsName, connectionType, scenarioId, swInfoMap);
            needsCleanup = true;
        }
        if (s.isConnected()) {
            MasterConnection connection = s.getConnection();
            AntennaConfig antennaConfig = s.getAntennaConfig();
            if (antennaConfig == null) {
                // Falls back to asking the connection when the session has no cached antenna
                // configuration.
                antennaConfig = queryAntennaConfig(connection);
            }
            result.setConfigurationInfo(describeConfiguration(antennaConfig));
            ToolLog.info(new StringBuilder(stringTable[18]).append(btsName).toString());
            // The scenario id tags the outgoing message and is also the key receiveFromBTS uses to
            // pick out the matching reply.
            int id = connection.createScenario();
            ScenarioMessage scenarioMessage = new ScenarioMessage(id,
                    PayloadUtil.serialize(buildRamlRequest(s, user, token, port), stringTable[7]));
            connection.sendToBTS(scenarioMessage);
            // A null reply, for example when nothing arrives within responseTimeout, falls through
            // to the null branch and gives code 89.
            BtsMessage response = connection.receiveFromBTS(id, responseTimeout);
            // A fault matching both A and B leaves success untouched and only sets an
            // informational message; A alone gives code 90; any other fault gives 89 with the
            // extracted detail; a reject gives 8; a null or unrecognised reply gives 89.
            if (response instanceof FaultMessage) {
                FaultMessage fault = (FaultMessage) response;
                if (matchesFaultA(fault)) {
                    if (matchesFaultB(fault)) {
                        ToolLog.info(new StringBuilder(stringTable[4]).append(btsName).toString());
                        result.setMessage(stringTable[20]);
                    }
                    else {
                        ToolLog.error(new StringBuilder(stringTable[10]).append(btsName).toString());
                        result.setSuccess(false);
                        result.setMessage(stringTable[11]);
                        result.setErrorCode(90);
                    }
                } else {
                    ToolLog.error(new StringBuilder(stringTable[8]).append(btsName).toString());
                    result.setSuccess(false);
                    result.setMessage(extractFaultDetail(fault));
                    result.setErrorCode(89);
                }
            }  else if (response instanceof RejectMessage) {
                ToolLog.error(new StringBuilder(stringTable[17]).append(btsName).toString());
                result.setSuccess(false);
                result.setMessage(stringTable[13]);
                result.setErrorCode(8);
            } else if (response == null) {
                ToolLog.error(new StringBuilder(stringTable[19]).append(btsName).toString());
                result.setSuccess(false);
                result.setMessage(stringTable[3]);
                result.setErrorCode(89);
            } else {
                ToolLog.error(new StringBuilder(stringTable[14]).append(btsName).toString());
                result.setSuccess(false);
                result.setMessage(stringTable[22]);
                result.setErrorCode(89);
            }
            // Reached only on the connected path, after every reply branch.
            closeSession(s, needsCleanup);
        } else {
            // On a failed connection the method returns here without calling closeSession.
            reportConnectionFailure(result, s);
            return result;
        }

        return result;
    }

    private boolean matchesFaultA(FaultMessage fault) {
        // Turns the fault content into text and looks for a marker. Because the check is hit > 0,
        // a marker at index 0 does not count. The slice starts after one table entry's length and
        // ends at another's, and it is compared case-insensitively.
        String detail = MessageTextUtil.toText(fault.getContent());
        int hit = detail.indexOf(stringTable[2]);
        if (hit > 0) {
            String value = detail.substring(hit + stringTable[0].length(), hit
                    + stringTable[1].length() + 1);
            if (value.equalsIgnoreCase("")) {
                return true;
            }
        }
        return false;
    }

    private boolean matchesFaultB(FaultMessage fault) {
        // Works like matchesFaultA, but with its own marker and slice-bound entries.
        String detail = MessageTextUtil.toText(fault.getContent());
        int hit = detail.indexOf(stringTable[39]);
        if (hit > 0) {
            String value = detail.substring(hit + stringTable[41].length(), hit
                    + stringTable[40].length() + 1);
            if (value.equalsIgnoreCase("")) {
                return true;
            }
        }
        return false;
    }

    private String extractFaultDetail(FaultMessage fault) {
        // Returns the text after the marker, cut at the first delimiter; if the marker is missing
        // or sits at index 0, the result is an empty string.
        String detailAll = MessageTextUtil.toText(fault.getContent());
        int hitLab = detailAll.indexOf(stringTable[42]);
        if (hitLab > 0) {
            String detail = detailAll.substring(hitLab + stringTable[43].length(), detailAll.length());
            detail = detail.substring(0, detail.indexOf(""));
            return detail;
        }
        return "";
    }

    /**
     * Builds the RAML request node sent to the BTS.
     * 
     * @param s
     *            The current Session with the BTS
     * @param user
     *            Optional value, added only when not null
     * @param token
     *            Value added to the request
     * @param port
     *            Value appended to a fixed prefix
     * @return The request node, or null if it could not be built.
     */
    private RamlNode buildRamlRequest(ToolSession s, String user, String token, String port) {
        try {
            RamlNode toolsNode = null;
            // With an empty parameter map, the first node form is used and targets the node name.
            // Otherwise the second form is used, with an extra attribute and a target read from
            // the parameter map.
            if (s.getNodeInfo().getParameters().size() == 0) {
                toolsNode = new RamlNode(stringTable[26], stringTable[29], stringTable[35], null);
                toolsNode.setTarget(s.getNodeInfo().getNodeName().replace("", ""));
            } else {
                toolsNode = new RamlNode(stringTable[28], stringTable[31], stringTable[25], null);
                toolsNode.addAttribute(stringTable[36], stringTable[24]);
                toolsNode.setTarget((String) s.getNodeInfo().getParameters().get(stringTable[37]));
            }
            // Every request gets this attribute. The user property is added only when user is not
            // null, the token property is always added, and the last property joins a fixed prefix
            // with the port.
            toolsNode.addAttribute(stringTable[38], stringTable[34]);
            if (user != null) {
                toolsNode.addProperty(new RamlProperty(stringTable[32], user));
            }

            toolsNode.addProperty(new RamlProperty(stringTable[27], token));
            toolsNode.addProperty(new RamlProperty(stringTable[33], stringTable[30] + port));

            return toolsNode;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected String getToolName() {
        // The tool's name is table entry 23.
        return stringTable[23];
    }
}
