/*
 * Writes backhaul parameters to one base station as a read-modify-write cycle. run builds the
 * requested values into a bean, either from an inline "name:value,..." string or else from an XML
 * file, and connects itself when no connection is passed in. setACNonOpBackhaulParams then fetches
 * the current parameters with a get scenario, overlays the requested values and sends the merged
 * bean back with an update scenario. Both scenarios report to one listener whose callbacks fill
 * the FeedbackResult and wake the waiting thread; myTimeouted and myBackhaulParamsBean carry state
 * between callbacks and waiter. Exit codes are 3 for bad input, 8 for timeout or fail reason 68,
 * 113 for a get failure and 114 for an update failure or exception.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsEnum;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsScenarioListener;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * This implements functions of SetNonOpBackhaul tool
 * 
 * 
 */
public class SetNonOpBackhaulSingle extends ToolBase {
    private static final String ARG_PARAMETER_FILE = "parameterfile";
    private static final String ARG_PARAMETER = "parameter";
    private String myAddress;
    /**
     * Starts true and is cleared by every callback, so still being true after a wait means no
     * callback arrived within the timeout.
     */
    private boolean myTimeouted = true;
    /**
     * Set only by the get-success callback; a non-null value is what lets the update step run.
     */
    private ACNonOpBackhaulParamsBean myBackhaulParamsBean = null;

    @Override
    protected void reset() {
        // Must be restored before the instance is reused, or a false flag left from a previous run
        // would hide a timeout.
        myTimeouted = true;
        myBackhaulParamsBean = null;
    }

    @Override
    public OperationResult run(ConnectionInformation connection,
            BTSInformation btsInformation, PCmdLineParams args) {
        ConnectionInformation connectionInfo = connection;
        parseCommonParamsFrom(args);
        myAddress = btsInformation.getBTSAddress();
        // If both are given, the inline parameters win and the file is ignored (see
        // getACNonOpBackhaulParamsBean).
        String parameters = args.getFirstValue(ARG_PARAMETER);
        String parameterFile = args.getFirstValue(ARG_PARAMETER_FILE);
        ACNonOpBackhaulParamsBean bean = getACNonOpBackhaulParamsBean(
                parameters, parameterFile);
        FeedbackResult result = new FeedbackResult(myAddress);
        // The bean is null when neither input is given, when parsing fails, or when no name was
        // recognised; the method returns before any connection is opened.
        if (bean == null) {
            Console.error("No valid parameters or file given");
            result.setOK(false);
            result.setFeedback("Invalid parameters");
            result.setExitCode(3);
            return result;
        }
        // Only a connection opened here is closed afterwards; a connection passed in by the caller
        // stays open.
        boolean disconnect = false;
        if (connectionInfo == null) {
            connectionInfo = connect(myAddress, btsInformation.getUserName(),
                    btsInformation.getPassword(), getCredentialsFrom(args));
            disconnect = true;
        }
        if (connectionInfo.isConnected()) {
            Site site = connectionInfo.getSite();
            // The connection's cached Site is reused when present; otherwise a hardware model is
            // built just to get the operational state text.
            if (site == null) {
                site = buildHWModel(connectionInfo.getConnection());
            }
            result.setOperationalState(getOperationalStateText(site));
            ScenarioManager scenarioManager = new ScenarioManagerImpl(
                    connectionInfo.getConnection());
            setACNonOpBackhaulParams(scenarioManager, bean, result);
            disconnect(connectionInfo, disconnect);
        } else {
            // Not connected: no scenario runs, and the result is filled with the connection
            // failure details.
            createUnconnectedResult(result, connectionInfo);
        }
        return result;
    }

    protected ACNonOpBackhaulParamsBean getACNonOpBackhaulParamsBean(
            String parameters, String parameterFile) {
        ACNonOpBackhaulParamsBean bean = null;
        // An empty string counts as absent, so "" for parameters falls through to the file.
        if (parameters != null && !parameters.isEmpty()) {
            bean = getACNonOpBackhaulParamsBeanFromParameters(parameters);
        } else if (parameterFile != null && !parameterFile.isEmpty()) {
            bean = getACNonOpBackhaulParamsBeanFromParametersFile(parameterFile,
                    bean);
        }
        return bean;
    }

    private ACNonOpBackhaulParamsBean getACNonOpBackhaulParamsBeanFromParametersFile(
            String parameterFile, ACNonOpBackhaulParamsBean bean) {
        // If parsing throws, the bean passed in is returned unchanged; the caller passes null, so
        // a bad file ends as "Invalid parameters".
        ACNonOpBackhaulParamsBean newBean = bean;
        if (parameterFile != null) {
            try {
                // external entities are not resolved from the parameter file
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setExpandEntityReferences(false);
                Document doc = factory.newDocumentBuilder().parse(parameterFile);
                // The bean is built from the document's first child node.
                newBean = new ACNonOpBackhaulParamsBean(doc.getFirstChild());
            } catch (Exception e) {
                Console.error("Invalid parameter file", e);
            }
        }
        return newBean;
    }

    private ACNonOpBackhaulParamsBean getACNonOpBackhaulParamsBeanFromParameters(
            String parameters) {
        ACNonOpBackhaulParamsBean bean = null;
        Map<ACNonOpBackhaulParamsEnum, String> paramMap = new HashMap<ACNonOpBackhaulParamsEnum, String>();
        boolean parametersOk = true;

        if (parameters != null) {
            // Tokens split on commas, so a value cannot contain a comma. In " name : a:b " the
            // name is the text before the first colon ("name") and the value is everything after
            // it, trimmed ("a:b"). A token with no colon makes index [1] throw, which is reported
            // as an invalid format.
            StringTokenizer st = new StringTokenizer(parameters, ",");
            while (st.hasMoreTokens()) {
                final String token = st.nextToken();
                try {
                    final String parameName = token.split(":")[0].trim();
                    final String parameValue = token.split(":", 2)[1].trim();
                    boolean paramNameMatched = false;

                    for (ACNonOpBackhaulParamsEnum param : ACNonOpBackhaulParamsEnum
                            .values()) {
                        // The loop does not stop at the first match. If the same name appears
                        // twice in the input, the later value overwrites the earlier one in the
                        // map.
                        if (parameName.equals(param.getNodeName())) {
                            paramNameMatched = true;
                            paramMap.put(param, parameValue);
                        }
                    }

                    // One unknown name rejects the whole input; values already collected are
                    // discarded.
                    if (!paramNameMatched) {
                        Console.error("Unsupported parameter name: "
                                + parameName);
                        parametersOk = false;
                        break;
                    }

                } catch (Exception e) {
                    Console.error("Invalid parameter format: " + token, e);
                    parametersOk = false;
                    break;
                }
            }
        }
        // Input made only of separators, such as ",", yields no tokens and an empty map, so null
        // is returned.
        if (parametersOk && !paramMap.isEmpty()) {
            bean = new ACNonOpBackhaulParamsBean(paramMap);
        }
        return bean;
    }

    private void setACNonOpBackhaulParams(ScenarioManager scenarioManager,
            final ACNonOpBackhaulParamsBean bean, final FeedbackResult result) {
        // Inside the callbacks, this is the listener itself, the same monitor the caller waits on;
        // the flag and bean are fields of the enclosing tool.
        ACNonOpBackhaulParamsScenarioListener listener = new ACNonOpBackhaulParamsScenarioListener() {
            @Override
            public void acNonOpBackhaulParamsGetSuccessful(
                    ACNonOpBackhaulParamsBean backhaulParamsBean) {
                myTimeouted = false;
                synchronized (this) {
                    myBackhaulParamsBean = backhaulParamsBean;
                    this.notify();
                }
            }

            @Override
            public void acNonOpBackhaulParamsGetFailed(int failReason) {
                myTimeouted = false;
                synchronized (this) {
                    String failedReason = getFailReasonText(failReason);
                    Console.error("Failed to get backhaul params ("
                            + failedReason + ") from " + myAddress);
                    result.setOK(false);
                    result.setFeedback(failedReason);
                    // Fail reason 68 gets exit code 8, the same code as a timeout; any other
                    // reason gets 113.
                    if (68 == failReason) {
                        result.setExitCode(8);
                    } else {
                        result.setExitCode(113);
                    }
                    this.notify();
                }
            }

			@Override
			public void acNonOpBackhaulParamsUpdateSuccessful(
					ACNonOpBackhaulParamsBean backhaulParamsBean) {
				myTimeouted = false;
				synchronized (this) {
					Console.info("Successfully set backhaul parameters to "
							+ result.getAddress());
					Logger.getLogger(this.getClass()).debug("Succeed backhaul parameters: " + backhaulParamsBean.toXMLString());
					result.setOK(true);
					result.setFeedback("Successful");
					this.notify();
				}
			}

			@Override
			public void acNonOpBackhaulParamsUpdateFailed(int failReason) {
				myTimeouted = false;
				synchronized (this) {
					String failedReason = getFailReasonText(failReason);
					Console.error("Failed to set backhaul parameters ("
							+ failedReason + ") to " + result.getAddress());
					result.setOK(false);
					result.setFeedback(failedReason);
					if(68 == failReason)
					{
						result.setExitCode(8);
					}
					else
					{
						// Update failures other than reason 68 use 114, which keeps them apart
						// from get failures (113).
						result.setExitCode(114);
					}
					this.notify();
				}
			}
        };
        // The monitor is held from execute until wait releases it, so a callback on another thread
        // cannot enter its synchronized block and notify before the wait starts.
        synchronized (listener) {
            try {
                scenarioManager.getGetACNonOpBackhaulParamsScenario(listener,
                        false).execute();
                final long startTime = System.currentTimeMillis();
                // Waits up to myTimeout milliseconds for a callback; per Object.wait, a value of 0
                // means waiting without a limit.
                listener.wait(myTimeout);
                long spendTime = System.currentTimeMillis() - startTime;
                if (myTimeouted) {
                    result.setOK(false);
                    result.setFeedback("Timeout");
                    result.setExitCode(8);
                    Console.error("Set backhaul params timeout with "
                            + myAddress);
                    return;
                } else {
                    // A null bean here means the get failed, and its callback has already filled
                    // the result, so the update is skipped.
                    if (myBackhaulParamsBean != null) {
                        // Re-armed so the second wait can detect its own timeout.
                        myTimeouted = true;
                        // The update gets only the time left in the budget. For example, with a
                        // 30000 ms timeout and a get that took 12000 ms, the update waits at most
                        // 18000 ms.
                        myTimeout = (int) (myTimeout - spendTime);
                        // Merges the requested values into the fetched ones, so parameters the
                        // user did not name are sent back with their current values.
                        updateBackhaulParamsBean(bean);
                        scenarioManager
                                .getACNonOpBackhaulParamsUpdateScenario(
                                        listener, myBackhaulParamsBean)
                                .execute();
                        listener.wait(myTimeout);
                        if (myTimeouted) {
                            result.setOK(false);
                            result.setFeedback("Timeout");
                            result.setExitCode(8);
                            Console.error("Set backhaul params timeout with "
                                    + myAddress);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                Console.error("Failed to set backhaul parameters to "
                        + myAddress, e);
                result.setOK(false);
                result.setFeedback("Failed");
                result.setExitCode(114);
            }
        }
    }

    private void updateBackhaulParamsBean(ACNonOpBackhaulParamsBean bean) {
        Map<ACNonOpBackhaulParamsEnum, String> myParameterMap = myBackhaulParamsBean.getParameterMap();
        // Requested values replace fetched values under the same key; keys that were only fetched
        // stay as they were.
        myParameterMap.putAll(bean.getParameterMap());
    }

    @Override
    protected String getDefaultConnectionType() {
        // A "write" connection by default, because this tool changes device settings.
        return "write";
    }
}
