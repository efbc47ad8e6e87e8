/*
 * Sends RaD parameter changes to the BTS on a worker thread and reports a single final status to a
 * RadParamsListener. Parameters are grouped by their unit identifier, and each group goes out as
 * its own request under a fresh sequence number, carrying the setting-type text chosen from the
 * constructor's integer. The loop stops at the first status isError accepts, and the listener gets
 * the last status seen. finished deletes the last sequence number and clears the running flag;
 * abort only logs.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.RadParamsSetRequest;
import com.nokia.em.bts.coreasset.message.RadParamsSetResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * RadParamsSetScenario is provided for setting RaD parameters.
 * 
 */
public class RadParamsSetScenario implements Scenario {

	private BTSConnection myConnection;
	/**
	 * Stays "Unknown" when setSettingType receives a value other than 1, 2 or 3, and that text is
	 * then sent.
	 */
	private String mySettingType = "Unknown";
	private String myBtsSwSC;
	private boolean myRunning = false;
	private Logger myLogger = Logger.getLogger(this.getClass());
	private RadParamsListener myListener;
	private List <RadParam> myRadParams;
	
	/**
	 * Builds one RadParam per map entry, all tagged with btsSwSC; for example {5→1, 7→0} with
	 * "hwApi" gives two parameters and one request. The null list passed on is replaced here.
	 */
	public RadParamsSetScenario(BTSConnection conn, RadParamsListener list, String btsSwSC, int setTyp, Map <Integer, Integer> paramsWithValues) {
		this(conn, list, setTyp, null);
		myBtsSwSC = btsSwSC;
		// build myRadParams
		myRadParams = new ArrayList <RadParam> ();
		// Only logs; any other identifier is still used for every parameter.
		if (!btsSwSC.equals("hwApi")) {
			myLogger.warn("Possibly wrong parameter from GUI, "+btsSwSC);
		}
		for (int paramId : paramsWithValues.keySet()) {
			int value = paramsWithValues.get(paramId).intValue();
			myRadParams.add(new RadParam(paramId, value, btsSwSC));
		}
	}
	
	/**
	 * @param connection BTS connection
	 * @param listener the listener where the responses are sent
	 */
	public RadParamsSetScenario(BTSConnection connection, RadParamsListener listener, int setTyp, List <RadParam> paramsForSending) {
		myConnection = connection;
		myListener = listener;
		myRadParams = paramsForSending;
		setSettingType(setTyp);
	}
	
	private void setSettingType(int setTyp) {
		if (setTyp == 1) {
			mySettingType = "factoryDefaults";
		} else if (setTyp == 2) {
			mySettingType = "dynamicChanges";
		} else if (setTyp == 3) {
			mySettingType = "persistentChanges";
		} else {
			myLogger.error("Invalid settingType, "+setTyp+". Sending '"+mySettingType+"' to BTS anyway, but results can't be predicted.");	
		}
	}

	/**
	 * Executes Scenario. Notifies: 
	 * - listeners when parameters are set.
	 * - listeners when process is finished.
	 */
	public void execute() {
		myLogger.trace("Executing.");
		if (myRunning) {
			myLogger.debug("Illegal state.");
			throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
		}
		myRunning = true;

		new CoreAssetThread() {
			int seqNumber;
			@Override
			protected Object construct() {
				myLogger.debug("Worker construct.");
				if (CoreAsset.isSnapshotOpening()) {
					myLogger.debug("No snapshot.");
					myListener.paramsSet(85);
					return new Boolean(true);
				}

				// one request per software unit
				Set <String> swscs = getSWSCs(myRadParams);
				// Stays -1 when there are no parameters, so no request is sent and the listener
				// receives -1.
				int endStatus = -1;
				for (String swsc : swscs) {
					List <RadParam> radParams = getRadParams(swsc, myRadParams);
					// seqNumber is overwritten on each pass, so finished deletes only the number
					// of the last request.
					seqNumber = myConnection.createScenario();
					RadParamsSetRequest request = new RadParamsSetRequest(seqNumber, swsc, mySettingType, radParams);
					myConnection.sendToBTS(request);
					BTSMessage reply = (BTSMessage) myConnection.receiveFromBTS(seqNumber);
					if (reply instanceof RadParamsSetResponse) {
						RadParamsSetResponse realReply = (RadParamsSetResponse) reply;
						if (realReply.getSuccess() == 36) {
							// treat this as OK
						}
						myLogger.debug("Params set resp received.");
						// A status isError does not accept lets the loop continue, and the next
						// unit's status replaces it.
						endStatus = realReply.getSuccess();
					} else {
						// timeouts handled here
						myLogger.debug("Got invalid message or broken connection.");
						// A reply of any other type becomes 28, which isError accepts, ending the
						// loop.
						endStatus = 28;
					}
					if (isError(endStatus)) {
						break;
					}
				} // for()
				// For example, with two units where the first returns 86, the loop breaks and the
				// listener gets 86; which unit goes first follows HashSet order.
				myListener.paramsSet(endStatus);
				myLogger.debug("Worker construct end.");
				return new Boolean(true);
			}

			@Override
			protected void finished() {
				myLogger.debug("Worker finished.");
				myConnection.deleteScenario(seqNumber);
				myRunning = false;
			}

		}.start();
	}

	/**
	 * Returns true without stopping the worker, which still sends its requests and notifies the
	 * listener.
	 */
	@Override
	public boolean abort() {
		myLogger.debug("GUI tried to abort, not supported in this scenario.");
		return true;
	}
	
	/**
	 * The set removes duplicate identifiers, giving one request per unit; its iteration order is
	 * not defined.
	 */
	private Set <String> getSWSCs(List <RadParam> radParams) {
		Set <String> swscs = new HashSet <String> ();
		for (RadParam rp : radParams) {
			swscs.add(rp.getBtsSWSC());
		}
		return swscs;
	}
	
	/**
	 * Keeps the input order of the parameters that match the given unit.
	 */
	private List <RadParam> getRadParams(String swsc, List <RadParam> radParams) {
		List <RadParam> btsSwscRadParams = new LinkedList <RadParam> ();
		for (RadParam rp : radParams) {
			if (rp.getBtsSWSC().equals(swsc)) {
				btsSwscRadParams.add(rp);
			}
		}
		return btsSwscRadParams;
	}
	
	/**
	 * Only 28, 86 and 68 stop the loop; every other value, including -1, counts as a non-error.
	 */
	private boolean isError(int returnStatus) {
		return (returnStatus == 28 
				|| returnStatus == 86
				|| returnStatus == 68);
	}
}
