/*
 * Models one external alarm input of a base station as a configuration object, adding polarity,
 * fault id, fault severity and an enabled state to the state, name, unit id and line id kept by
 * EACObjectImpl. getRoot renders these values as an EACInput XML element, turning integer codes
 * into words through the static nodeValueOf table. update copies fields in place from another
 * EACInputImpl. changeEnabledState sends an enable or disable request to the BTS on a
 * CoreAssetThread and reports the outcome only through the given listener; no path in it changes
 * this object's own fields.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.EACInputEnableChangeReply;
import com.nokia.em.bts.coreasset.message.EACInputEnableChangeRequest;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.util.concurrent.ExecutionException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EACInputImpl extends EACObjectImpl implements EACInput {
    /**
     * Name of the root element built by getRoot; the other *_NODENAME constants name its children,
     * and the *_NODEVALUE constants are the words nodeValueOf can return.
     */
    protected static final String NODENAME = "EACInput";

    protected static final String ENABLED_NODENAME = "_enabled";
    protected static final String ENABLED_ENABLED_NODEVALUE = "enabled";
    protected static final String ENABLED_DISABLED_NODEVALUE = "disabled";

    protected static final String FAULT_SEVERITY_NODENAME = "_alarmSeverity";
    protected static final String FAULT_SEVERITY_DEGRAGED_NODEVALUE = "degraded";
    protected static final String FAULT_SEVERITY_OUT_OF_ORDER_NODEVALUE = "outOfOrder";
    protected static final String FAULT_SEVERITY_INFO_NODEVALUE = "info";
    protected static final String FAULT_SEVERITY_TEST_NODEVALUE = "test";
    protected static final String FAULT_SEVERITY_DEBUG_NODEVALUE = "debug";
    protected static final String FAULT_SEVERITY_WORKING_NODEVALUE = "working";

    protected static final String INPUT_CURRENT_STATE_NODENAME = "_inputCurrentState";
    protected static final String INPUT_CURRENT_STATE_ON_NODEVALUE = "on";
    protected static final String INPUT_CURRENT_STATE_OFF_NODEVALUE = "off";

    protected static final String INPUT_NAME_NODENAME = "_inputName";

    protected static final String POLARITY_NODENAME = "_polarity";
    protected static final String POLARITY_ON_OK_NODEVALUE = "on_ok";
    protected static final String POLARITY_OFF_OK_NODEVALUE = "off_ok";

    protected static final String FAULT_ID_NODENAME = "_alarmId";
    /**
     * Holds the same element name as FAULT_ID_NODENAME, and getRoot writes the line id, not the
     * fault id, under that name.
     */
    protected static final String INPUT_LINE_ID_NODENAME = "_alarmId";

    /**
     * Enabled code; no constructor sets it, so it stays 0 until setEnabledState or update runs,
     * and nodeValueOf(0) renders it as "Unknown".
     */
    private int myEnabledState;
    private int myFaultSeverity;
    private int myFaultId;
    private int myPolarity;

    private Logger myLogger;

    public EACInputImpl(final BTSConfigurationManager theConfigManager) {
        // Fills every number with -1 and the name with "Unknown"; the enabled state is not a
        // parameter and keeps its default of 0.
        this(theConfigManager,-1,-1,-1,"Unknown",-1,-1,-1,-1);
    }

    public EACInputImpl(final BTSConfigurationManager theConfigManager,
                        final int theId,
                        final int theState,
                        final int thePolarity,
                        final String theName,
                        final int theFaultId,
                        final int theFaultSeverity,
                        final int theUnitId,
                        final int theLineId)  {
        // 11 is the object type handed to the shared base; EACOutputImpl passes 12 through the
        // same constructor.
        super(theConfigManager, theId, 11, theState, theName, theUnitId, theLineId);
        myLogger = Logger.getLogger(getClass());

        myPolarity = thePolarity;
        myFaultId = theFaultId;
        myFaultSeverity = theFaultSeverity;
    }

    /**
     * Generates the &lt;EACInput&gt; node.
     */
    @Override
    protected final Node getRoot(Document theDocument) {
        // Children are appended in a fixed order: _id, _enabled, _alarmSeverity,
        // _inputCurrentState, the line id, _unitId, _inputName, _polarity; the fault id is not
        // written.
        final Element root = theDocument.createElement(NODENAME);

        root.appendChild(createElement(theDocument,"_id", getId()));
        // The enabled, severity, state and polarity codes all go through the same nodeValueOf
        // table, so any code not listed there comes out as "Unknown".
        root.appendChild(createElement(theDocument,ENABLED_NODENAME, nodeValueOf(getEnabledState())));
        root.appendChild(createElement(theDocument,FAULT_SEVERITY_NODENAME, nodeValueOf(getFaultSeverity())));
        root.appendChild(createElement(theDocument,INPUT_CURRENT_STATE_NODENAME, nodeValueOf(getState())));
        root.appendChild(createElement(theDocument,INPUT_LINE_ID_NODENAME, getLineId()));
        root.appendChild(createElement(theDocument,UNIT_ID_NODENAME, getUnitId()));

        final Element inputName = theDocument.createElement(INPUT_NAME_NODENAME);

        // With a null name the _inputName element is still appended, just without a text child, so
        // the element is present in every rendering.
        if (null!=getName()) {
            final Node textNode = theDocument.createTextNode(getName());
            inputName.appendChild(textNode);
        }

        root.appendChild(inputName);

        root.appendChild(createElement(theDocument,POLARITY_NODENAME, nodeValueOf(getPolarity())));

        return root;
    }

    /**
     * @param theEnabled set the enabled state.
     */
    protected final void setEnabledState(final int theEnabled) {    myEnabledState = theEnabled;  }

    /**
     * @param theFaultId set the fault id.
     */
    protected final void setFaultId(final int theFaultId) {    myFaultId = theFaultId;  }
    /**
     * @param theSeverity set the fault severity.
     */
    protected final void setFaultSeverity(final int theSeverity) {    myFaultSeverity = theSeverity;  }

    /**
     * @param thePolarity the polarity to set.
     */
    protected final void setPolarity(final int thePolarity) {    myPolarity = thePolarity;  }

    @Override
    protected final void update(BTSConfigObject theObject) {
        // A null argument also fails the instanceof test; in that case or for any other class the
        // call logs and returns, leaving this object unchanged.
        if (!(theObject instanceof EACInputImpl) ||
             null==theObject) {
            myLogger.error("Unable to update EACInput using " + theObject);
            return;
        }

        try {
            // Copies enabled state, severity, name, polarity, state and line id; the id, fault id
            // and unit id keep their current values.
            final EACInputImpl anInput = (EACInputImpl)theObject;
            setEnabledState(anInput.getEnabledState());
            setFaultSeverity(anInput.getFaultSeverity());
            setName(anInput.getName());
            setPolarity(anInput.getPolarity());
            setState(anInput.getState());
            setLineId(anInput.getLineId());

            // Custom attributes are copied last, after all typed fields.
            doSetCustomAttributes(anInput.getCustomAttributes());
        }
        catch (final Exception e) {
            // The exception is only logged and not rethrown, so any setters that ran before it
            // keep their new values.
            myLogger.error(e.toString());
        }
    }

    /**
     * Static, so it hides rather than overrides the superclass table of the same signature; calls
     * made inside this class resolve here.
     */
    protected static final String nodeValueOf(final int theEnabledState) {
        String tmp = "Unknown";

        // One switch covers codes of several kinds despite the parameter name. Examples: 27 gives
        // "enabled", 25 gives "on_ok", 53 gives "degraded", and an unlisted code such as 0 or -1
        // falls to the default and keeps "Unknown".
        switch (theEnabledState) {
            case 27: {
                tmp = ENABLED_ENABLED_NODEVALUE;
                break;
            }
            case 28: {
                tmp = ENABLED_DISABLED_NODEVALUE;
                break;
            }
            case 7: {
                tmp = INPUT_CURRENT_STATE_ON_NODEVALUE;
                break;
            }
            case 8: {
                tmp = INPUT_CURRENT_STATE_OFF_NODEVALUE;
                break;
            }
            case 25: {
                tmp = POLARITY_ON_OK_NODEVALUE;
                break;
            }
            case 26: {
                tmp = POLARITY_OFF_OK_NODEVALUE;
                break;
            }
            case 29: {
                tmp = FAULT_SEVERITY_TEST_NODEVALUE;
                break;
            }
            case 30: {
                tmp = FAULT_SEVERITY_INFO_NODEVALUE;
                break;
            }
            case 31: {
                tmp = FAULT_SEVERITY_DEBUG_NODEVALUE;
                break;
            }
            case 32: {
                tmp = FAULT_SEVERITY_OUT_OF_ORDER_NODEVALUE;
                break;
            }
            case 52: {
                tmp = FAULT_SEVERITY_WORKING_NODEVALUE;
                break;
            }
            case 53: {
                tmp = FAULT_SEVERITY_DEGRAGED_NODEVALUE;
                break;
            }
            default:
        }

        return tmp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void changeEnabledState(final EACControlListener theListener, final int theNewEnabledState) {
        // The request runs on a CoreAssetThread: construct does the exchange and returns a
        // Boolean, and finished later reads that value back through get().
        final CoreAssetThread aThread = new CoreAssetThread() {
            @Override
            protected Object construct() {
                //Create snapshot EAC change message unsupported
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Snapshot open not supported.");
                    theListener.eacInputEnabledStateChangeRequested(EACInputImpl.this.getId(),theNewEnabledState, 85);
                    return true;
                }

                // The scenario number tags both the request and the reply, so receiveFromBTS picks
                // up the answer to this request only.
                final int aScenario = myConnection.createScenario();
                // Only 27 maps to request code 48; any other value, for example 28 or -1, maps to
                // 49.
                final int aCode = (theNewEnabledState == 27 ? 48 :
                                                              49);

                final EACInputEnableChangeRequest aRequest = new EACInputEnableChangeRequest(aScenario, EACInputImpl.this.getId(), aCode);

                myConnection.sendToBTS(aRequest);

                final BTSMessage aMessage = myConnection.receiveFromBTS(aScenario);

                myConnection.deleteScenario(aScenario);

                // A reply of another message type, or null, skips this block and takes the
                // fallback path below.
                if (aMessage instanceof EACInputEnableChangeReply) {
                    final int aSuccessCode = ((EACInputEnableChangeReply)aMessage).getSuccessCode();

                    // 34 is the only success code treated as success; for any other code the
                    // listener still receives that code, but construct returns false.
                    if (aSuccessCode != 34) {
                        myConnection.deleteScenario(aScenario);
                        theListener.eacInputEnabledStateChangeRequested(EACInputImpl.this.getId(), theNewEnabledState, aSuccessCode);
                        return false;
                    }

                    myConnection.deleteScenario(aScenario);
                    theListener.eacInputEnabledStateChangeRequested(EACInputImpl.this.getId(), theNewEnabledState, aSuccessCode);
                    return true;
                }

                // When no matching reply came back, the listener is told code 28 and construct
                // returns false. Every path that returns notifies the listener exactly once.
                theListener.eacInputEnabledStateChangeRequested(EACInputImpl.this.getId(), theNewEnabledState, 28);
                myConnection.deleteScenario(aScenario);

                return false;
            }

            @Override
            protected void finished() {
                try {
                    // get() returns construct's result, which is cast back to Boolean here; a
                    // false result is logged at debug level only.
                    if (!(Boolean)get()) {
                        myLogger.debug("Input EAC enabled state change failed.");
                    }
                }
                catch (ExecutionException e) {
                    myLogger.error("Input EAC enabled state change failed: " + e.getCause());
                }
            }
        };

        // start returns at once, so the caller is not blocked and learns the result only through
        // the listener.
        aThread.start();
    }

    /**
     * Returns the enabled state of the EACInput, which can be one of:
     * <ul>
     * <li>EAC_INPUT_ENABLED</li>
     * <li>EAC_INPUT_DISABLED</li>
     * </ul>
     *
     * @return The enabled state.
     */
    @Override
    public final int getEnabledState() {    return myEnabledState;  }

    /**
     * Returns the polarity of the EACInputImpl. This can be one of the following:
     * <ul>
     * <li>EAC_ON_OK</li>
     * <li>EAC_OFF_OK</li>
     * </ul>
     *
     * @return The polarity.
     */
    @Override
    public final int getPolarity() {        return myPolarity;    }

    /**
     * Returns the fault id of the EACInput.
     *
     * @return The fault id.
     */
    @Override
    public final int getFaultId() {    return myFaultId;  }

    /**
     * Returns the fault severity of the EACInput.
     * This can be one of the following:
     * <ul>
     * <li>EAC_ALARM_DEGRADED</li>
     * <li>EAC_ALARM_OUT_OF_ORDER</li>
     * <li>EAC_ALARM_INFO</li>
     * <li>EAC_ALARM_TEST</li>
     * <li>EAC_ALARM_DEBUG</li>
     * <li>EAC_ALARM_WORKING</li>
     * </ul>
     *
     * @return The Fault Severity.
     */
    @Override
    public final int getFaultSeverity() {    return myFaultSeverity;  }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Prints the raw integer codes for enabled state, polarity and severity, not the words
        // produced by nodeValueOf.
        final StringBuilder buf = new StringBuilder();

        buf.append("EACInput ");
        buf.append(getId());
        buf.append("\n");
        buf.append("Enabled: ");
        buf.append(myEnabledState);
        buf.append("\n");
        buf.append("Name: ");
        buf.append(getName());
        buf.append("\n");
        buf.append("Polarity: ");
        buf.append(myPolarity);
        buf.append("\n");
        buf.append("Severity: ");
        buf.append(myFaultSeverity);
        buf.append("\n");
        buf.append("Unit Id: ");
        buf.append(getUnitId());
        buf.append("\n");
        buf.append("LineId: ");
        buf.append(getLineId());

        return buf.toString();
    }
}
