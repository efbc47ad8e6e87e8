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

/**
 * <p>
 * Class implementing {@linkplain EACOutput} interface.
 * 
 * @see com.nokia.em.bts.coreasset.configuration.EACOutput
 * @see EACObjectImpl
 */
public class EACOutputImpl extends EACObjectImpl implements EACOutput {

	/** Flag for EAC node name. */
	protected static final String NODENAME = "EACOutput";

	/**
	 * Flag for output line id.
	 */
	protected static final String OUTPUT_LINE_ID_NODENAME = "_outputId";

	/** {@linkplain Logger} of this class. */
	private Logger myLogger = Logger.getLogger(this.getClass());

	/**
	 * <p>
	 * Construct an empty EACOutputObject.
	 * 
	 * @param theManager
	 *            containing {@linkplain BTSConfigurationManager} instance
	 */
	public EACOutputImpl(BTSConfigurationManager theManager) {
		// Empty output uses -1 for id, state, unit and line id and "Unknown" for the name; state
		// -1 serializes as "Unknown".
		this(theManager, -1, -1, "Unknown", -1, -1);
	}

	/**
	 * <p>
	 * Construct EACOutput using given arguments.
	 * 
	 * @param theManager
	 *            containing {@linkplain BTSConfigurationManager}
	 * @param theId
	 *            this {@linkplain AbstractBTSConfigObject AbstractBTSCongifObject's}
	 *            identifier
	 * @param theState
	 *            current state of this instance
	 * @param theEacName
	 *            current name of this instance
	 * @param theUnitId
	 *            the storage/navigation id of the {@link Unit}
	 *            that contain this object
	 * @param theLineId
	 *            the id of this EAC Output inside the
	 *            {@link Unit}
	 */
	public EACOutputImpl(BTSConfigurationManager theManager, int theId,
			int theState, String theEacName, int theUnitId, int theLineId) {
		// 12 is the object type passed to AbstractBTSConfigObject for outputs.
		super(theManager, theId, 12, theState,
				theEacName, theUnitId, theLineId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * com.nokia.em.bts.coreasset.configuration.AbstractBTSConfigObject
	 * #getRoot(org.w3c.dom.Document)
	 */
	protected final Node getRoot(Document theDoc) {
		// Children in fixed order: id, current state, line id (as "_outputId"), name, unit id.
		Element root = theDoc.createElement(NODENAME);

		root.appendChild(createElement(theDoc, "_id", new Integer(
				getId())));

		root.appendChild(createElement(theDoc, OUTPUT_CURRENT_STATE_NODENAME,
				nodeValueOf(getState())));

		root.appendChild(createElement(theDoc, OUTPUT_LINE_ID_NODENAME,
				new Integer(getLineId())));

		root.appendChild(createElement(theDoc, OUTPUT_NAME_NODENAME, getName()));

		root.appendChild(createElement(theDoc, UNIT_ID_NODENAME, new Integer(
				getUnitId())));

		return root;
	}

	/**
	 * <p>
	 * Method that returns a string representation of a number.
	 * 
	 * @param theNumber
	 *            a number sent by the EM
	 * @return a String representation of a pre-defined constant
	 *         or some unknown number
	 */
	protected final static String nodeValueOf(int theNumber) {
		// Only 7 and 8 are mapped here; this hides the input table, so other codes, including -1,
		// give "Unknown".
		switch (theNumber) {
		case 7:
			return OUTPUT_CURRENT_STATE_ON_NODEVALUE;
		case 8:
			return OUTPUT_CURRENT_STATE_OFF_NODEVALUE;
		default:
			return "Unknown";
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * com.nokia.em.bts.coreasset.configuration.AbstractBTSConfigObject
	 * #update
	 * (com.nokia.em.bts.coreasset.configuration.BTSConfigObject)
	 */
	protected final void update(BTSConfigObject newObject) {
		// Null fails the instanceof test, so it is logged and ignored; unit id is not copied.
		if (!(newObject instanceof EACOutputImpl) || newObject == null) {
			myLogger.error("Unable to update EACOutput using " + newObject);
			return;
		}
		try {
			EACOutputImpl newEAC = (EACOutputImpl) newObject;
			setName(newEAC.getName());
			setState(newEAC.getState());
			setLineId(newEAC.getLineId());
			doSetCustomAttributes(newEAC.getCustomAttributes());
		} catch (Exception eac) {
			myLogger.error(eac.toString());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * com.nokia.em.bts.coreasset.configuration.EACOutput#changeState()
	 */
	public void changeState(final EACControlListener listener, final int state) {

		// Same flow as the input enable change: work runs on a CoreAssetThread and the listener is
		// told the outcome from that thread.
		CoreAssetThread t = new CoreAssetThread() {

			protected Object construct() {
				// During snapshot opening nothing is sent; the listener gets 85 and the result
				// counts as success.
				if (CoreAsset.isSnapshotOpening()) {
					myLogger.debug("Snapshot open not supported.");

					listener.eacOutputStateChangeRequested(EACOutputImpl.this.getId(), state,
							85);
					return new Boolean(true);
				}
				int scenarioId = myConnection.createScenario();

				int interfaceMessageType;
				// Only 7 selects message 44; every other state sends 45.
				if (state == 7) {
					interfaceMessageType = 44;
				} else {
					interfaceMessageType = 45;
				}

				EACOutputStateChangeRequest request = new EACOutputStateChangeRequest(
						scenarioId, EACOutputImpl.this.getId(), interfaceMessageType);
				myConnection.sendToBTS(request);
				// Blocks for the reply to this scenario; the scenario is deleted straight after
				// and again in each branch below.
				BTSMessage message = myConnection.receiveFromBTS(scenarioId);
				myConnection.deleteScenario(scenarioId);

				if (message instanceof EACOutputStateChangeReply) {
					int successCode = ((EACOutputStateChangeReply) message)
							.getSuccessCode();
					// 34 alone means success; the reply's code is forwarded to the listener
					// unchanged.
					if (successCode != 34) {
						myConnection.deleteScenario(scenarioId);
						listener.eacOutputStateChangeRequested(EACOutputImpl.this.getId(), state,
								successCode);
						return new Boolean(false);
					} else {
						myConnection.deleteScenario(scenarioId);
						listener.eacOutputStateChangeRequested(EACOutputImpl.this.getId(), state,
								successCode);
						return new Boolean(true);
					}
				} else {
					// A missing or unexpected reply is reported with code 28 and counted as
					// failure.
					myConnection.deleteScenario(scenarioId);

					listener.eacOutputStateChangeRequested(EACOutputImpl.this.getId(), state,
							28);
					return new Boolean(false);
				}
			}

			// Failures are only logged; an exception from construct() arrives as
			// ExecutionException.
			protected void finished() {
				try {
					boolean success = ((Boolean) get()).booleanValue();
					if (!success) {
						myLogger
								.debug("Output EAC state change failed.");
					}
				} catch (ExecutionException e) {
					myLogger
							.error(
									"Output EAC state change failed: " + e.getCause());
				}
			}
		};
		t.start();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * com.nokia.em.bts.coreasset.CoreAssetObject#toString()
	 */
	public String toString() {
		String ls = "\n";
		String s = "EACOutput";
		s += " " + getId() + ls;
		s += "Name: " + getName() + ls;
		s += "State: " + getState() + ls;
		s += "Unit Id: " + getUnitId() + ls;
		s += "LineId: " + getLineId();
		return s;
	}

}
