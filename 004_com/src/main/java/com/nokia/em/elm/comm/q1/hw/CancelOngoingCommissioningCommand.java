/*
 * Stops an ongoing commissioning on one unit and makes sure the unit ends in the mode whose status
 * value is 1. sendCommand resolves the unit's FE from its SDN, sends the cancel, reads the status
 * back and switches mode only if needed. It then runs the shared error handling, and failures
 * surface as PException with code 2.
 */
package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import org.apache.log4j.Logger;

public class CancelOngoingCommissioningCommand extends Q1CommandEx
{

	private final static String CANCEL_COMMISSIONING_CMD = "m:11,200,1,2";
	private final static String CHECK_STATUS_CMD = "k:5,200,3,0";
	private final static String SET_RX_MODE_CMD = "k:5,200,3,1,1";
	private final static byte RX_MODE = 1;

	private final String unitSdn;

	public CancelOngoingCommissioningCommand(String unitSdn)
	{
		this.unitSdn = unitSdn;
	}

	@Override
	protected Object sendCommand(Q1Wrapper wrapper) throws PException
	{
		int unitFE = myComm.getFeBySDN(unitSdn);

		// getFeBySDN returns -1 for an SDN with no FE, and such a unit is skipped silently instead
		// of being reported as an error.
		boolean isUnitConnected = unitFE != -1;
		if(!isUnitConnected)
			return null;
		
		String feString = Q1CommandFactory.getFeTargetString(unitFE);
		
		wrapper.send(new Q1Command(feString, Q1Utils.getQ1Bytes(CANCEL_COMMISSIONING_CMD)));
		Q1CommandResponse response = wrapper.send(new Q1Command(feString, Q1Utils.getQ1Bytes(CHECK_STATUS_CMD)));
		
		// A null reply or an error left on the wrapper makes the code throw before it reads the
		// reply, so the mode is not touched in that case.
		boolean responseFail = response == null || wrapper.getError() != null;
		
		
		if(responseFail)
			throw new PException("Changing the mode failed!", 2);
		
		// Only the first value of the K-format reply is compared; for example, a reply starting
		// with 1 skips the set-mode send.
		int responseAsK = Q1Utils.getMapper(response).getResponseAsK()[0];
		
		boolean isRXMode = responseAsK == RX_MODE;
		
		if(!isRXMode)
			setModeToRX(feString, wrapper);
		
		Q1Utils.handleError(wrapper, true, true);
		
		if(wrapper.getError() != null){
			Logger.getLogger(getClass()).error("Cancel commissioning failed", wrapper.getError());
			throw new PException("Stopping ongoing commissioning failed!", 2);
		}

		return null;
	}

	private void setModeToRX(String feNumber, Q1Wrapper wrapper)
	{
		wrapper.send(new Q1Command(feNumber, Q1Utils.getQ1Bytes(SET_RX_MODE_CMD)));
	}

	@Override
	protected Object sendCancelCommand()
	{
		return null;
	}

}
