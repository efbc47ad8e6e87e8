/*
 * Models one external alarm output of a base station; it adds no fields to the state, name, unit
 * id and line id kept by EACObjectImpl, only its own XML rendering, in-place update and a
 * state-change request. getRoot writes an EACOutput element in which this class's nodeValueOf
 * turns the state into "on" or "off". changeState sends the request to the BTS on a
 * CoreAssetThread and reports the result to the listener, leaving this object's fields untouched.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.EACOutputStateChangeReply;
import com.nokia.em.bts.coreasset.message.EACOutputStateChangeRequest;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.util.concurrent.ExecutionException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EACOutputImpl extends EACObjectImpl implements EACOutput {
    protected static final String NODENAME = "EACOutput";

    protected static final String OUTPUT_LINE_ID_NODENAME = "_outputId";

    private Logger myLogger;

    /**
     * Public constructor.
     *
     * @param theConfigurationManager The config Manager.
     */
    public EACOutputImpl(final BTSConfigurationManager theConfigurationManager) {
        // Every number defaults to -1 and the name to "Unknown", so nodeValueOf renders the state
        // as "Unknown".
        this(theConfigurationManager, -1,-1,"Unknown",-1,-1);
    }

    public EACOutputImpl(final BTSConfigurationManager theConfigurationManager,
                         final int theId,
                         final int theState,
                         final String theName,
                         final int theUnitId,
                         final int theLineId) {
        // 12 is the object type handed to the shared base, as EACInputImpl passes 11.
        super(theConfigurationManager, theId, 12, theState, theName, theUnitId, theLineId);

        myLogger = Logger.getLogger(getClass());
    }

    /**
     * Generates the &lt;EACOutput&gt; node.
     */
    @Override
    protected final Node getRoot(final Document theDocument) {
        // Children are written in the order _id, _outputCurrentState, _outputId (the line id),
        // _outputName, _unitId.
        final Element root = theDocument.createElement(NODENAME);

        root.appendChild(createElement(theDocument,"_id", getId()));
        root.appendChild(createElement(theDocument,OUTPUT_CURRENT_STATE_NODENAME, nodeValueOf(getState())));
        root.appendChild(createElement(theDocument,OUTPUT_LINE_ID_NODENAME, getLineId()));
        root.appendChild(createElement(theDocument,OUTPUT_NAME_NODENAME, getName()));

        root.appendChild(createElement(theDocument,UNIT_ID_NODENAME, getUnitId()));

        return root;
    }

    /**
     * Static, so it hides the superclass method of the same signature; getRoot's call resolves
     * here. Only 7 and 8 are mapped: 7 gives "on", 8 gives "off", and anything else, such as the
     * default -1, stays "Unknown".
     */
    protected static final String nodeValueOf(final int theState) {
        String tmp = "Unknown";

        switch(theState) {
            case 7:  {
                tmp = OUTPUT_CURRENT_STATE_ON_NODEVALUE;
                break;
            }
            case 8:  {
                tmp = OUTPUT_CURRENT_STATE_OFF_NODEVALUE;
                break;
            }
        }

        return tmp;
    }

    @Override
    protected final void update(BTSConfigObject theObject) {
        // Null fails the instanceof test too; null or any other class is logged and ignored.
        if (!(theObject instanceof EACOutputImpl) ||
             null==theObject) {
            myLogger.error("Unable to update EACOutput using " + theObject);
            return;
        }

        try {
            // Copies name, state and line id only; the id and unit id keep their current values.
            final EACOutputImpl anOutput = (EACOutputImpl)theObject;
            setName(anOutput.getName());
            setState(anOutput.getState());
            setLineId(anOutput.getLineId());

            doSetCustomAttributes(anOutput.getCustomAttributes());
        }
        catch (final Exception e) {
            // Logged and swallowed, so setters that already ran keep their new values.
            myLogger.error(e.toString());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void changeState(final EACControlListener theListener, final int theState) {
        // construct does the BTS exchange off the caller's thread and returns a Boolean, which
        // finished reads back through get().
        final CoreAssetThread aThread = new CoreAssetThread() {
            @Override
            protected Object construct() {
                //Create snapshot EAC change message unsupported
                if (CoreAsset.isSnapshotOpening()) {
                    // During snapshot opening no request is sent; the listener receives code 85
                    // and the result is true.
                    myLogger.debug("Snapshot open not supported.");
                    theListener.eacOutputStateChangeRequested(EACOutputImpl.this.getId(), theState, 85);
                    return true;
                }

                // The scenario number tags the request so receiveFromBTS returns the reply to this
                // request.
                final int aScenario = myConnection.createScenario();
                // Only state 7 becomes request code 44; any other value, for example 8, becomes
                // 45.
                final int aCode = (theState == 7 ?
                                    44:
                                    45);

                final EACOutputStateChangeRequest aRequest = new EACOutputStateChangeRequest(aScenario, EACOutputImpl.this.getId(), aCode);

                myConnection.sendToBTS(aRequest);

                final BTSMessage aMessage = myConnection.receiveFromBTS(aScenario);

                myConnection.deleteScenario(aScenario);

                if (aMessage instanceof EACOutputStateChangeReply) {
                    final int aSuccessCode = ((EACOutputStateChangeReply)aMessage).getSuccessCode();

                    // Only 34 counts as success; the listener receives the actual code either way,
                    // and only the return value differs.
                    if (aSuccessCode != 34) {
                        myConnection.deleteScenario(aScenario);
                        theListener.eacOutputStateChangeRequested(EACOutputImpl.this.getId(),theState,aSuccessCode);
                        return false;
                    }

                    myConnection.deleteScenario(aScenario);
                    theListener.eacOutputStateChangeRequested(EACOutputImpl.this.getId(),theState,aSuccessCode);
                    return true;
                }

                // Reached when the reply is not an EACOutputStateChangeReply, including null; the
                // listener is given code 28 and the result is false.
                myConnection.deleteScenario(aScenario);
                theListener.eacOutputStateChangeRequested(EACOutputImpl.this.getId(),theState,28);

                return false;
            }

            @Override
            protected void finished() {
                try {
                    // A false result is logged at debug level only; the listener has already been
                    // told the outcome.
                    if (!(Boolean)get()) {
                        myLogger.debug("Output EAC state change failed.");
                    }
                }
                catch (ExecutionException e) {
                    // An exception thrown in construct arrives wrapped, and only its cause is
                    // logged.
                    myLogger.error("Output EAC state change failed: " + e.getCause());
                }
            }
        };

        // Returns at once; the outcome reaches the caller only through the listener.
        aThread.start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        final StringBuilder buf = new StringBuilder();

        buf.append("EACOutput ");
        buf.append(getId());
        buf.append("\n");
        buf.append("Name: ");
        buf.append(getName());
        buf.append("\n");
        buf.append("State: ");
        buf.append(getState());
        buf.append("\n");
        buf.append("Unit Id: ");
        buf.append(getUnitId());
        buf.append("\n");
        buf.append("LineId: ");
        buf.append(getLineId());

        return buf.toString();
    }
}
