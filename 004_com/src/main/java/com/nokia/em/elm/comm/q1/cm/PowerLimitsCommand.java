/*
 * Reads six rows of power limits with the item's Q1 read command and turns the binary reply into a
 * table. The constructor derives the target SDN from the item's object id. sendCommand resolves
 * that SDN to an element id, sends a far-end or direct command, and hands a good reply to
 * processResponse. Each output row holds a fixed capacity and modulation string plus two signed
 * values from the reply.
 */
package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.comm.q1stackex.Q1CommandResponseEx;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgMinMaxTable;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.Vector;

public class PowerLimitsCommand extends Q1CommandEx {
	private CfgMinMaxTable myTableItem;
	private String mySDN;
	private String myQ1Cmd;
	// capacity and modulation of each row of the response, by position
	private static final String[] CAPACITY_LIST = {"1", "2", "3", "4", "3", "4"};
	private static final String[] MODULATION_LIST = {"1", "1", "1", "1", "2", "2"};

	/**
	 * Leaves every field null; only the item constructor sets the SDN and command that sendCommand
	 * uses.
	 */
	public PowerLimitsCommand() {

	}

	public PowerLimitsCommand(CfgItem item) {
		myTableItem = (CfgMinMaxTable)item;
		mySDN = "";
		myQ1Cmd = myTableItem.getQ1Read();
		// the SDN is the object id without its first and its last two parts
		String[] sdn = myTableItem.getObjectId().toString().split("/");
		// For an object id a/b/c/d/e the loop takes parts 1 and 2 and builds b/c; ids with fewer
		// than four parts leave the SDN empty.
		for (int i=1; i<sdn.length-2; i++) {
			mySDN += sdn[i];
			if (i<sdn.length-3)
				mySDN += "/";
		}
	}

	protected Object sendCommand(Q1Wrapper q1Wrapper) throws PException {
		String myQ1Cmd = this.myQ1Cmd;
		Q1CommandResponseEx myQ1CmdResponse = null;
		int i=0;
		int feId = myComm.getFeBySDN(mySDN);
		String cmdStr = null;
		// An unknown SDN, reported as -1, returns null with nothing sent.
		if (-1 == feId)
			return null;
		Q1Command cmd;
		// Far-end SDNs need a hop-addressed command; local elements get the command bytes sent
		// straight to their target string.
		if (mySDN != null && CommonSdns.isFarEndSdn(mySDN)) {
			int hop = CommonSdns.getHopNumber(mySDN);
			cmd = Q1CommandFactory.getFarEndCommand(hop, feId, myQ1Cmd);
		}
		else {
			String target = Q1CommandFactory.getFeTargetString(feId);
			byte[] cmdAsBytes = Q1Utils.getQ1Bytes(myQ1Cmd);
			cmd = new Q1Command(target, cmdAsBytes);
		}
		Q1CommandResponse commandResponse = q1Wrapper.send(cmd);
		if (q1Wrapper.getError() == null && commandResponse != null) {
			myQ1CmdResponse = processResponse(commandResponse);
		}
		else {
			// If handleError leaves no error on the wrapper, no exception is thrown and null is
			// returned.
			Q1Utils.handleError(q1Wrapper, true, true);
			if(q1Wrapper.getError() != null)
				throw  new PException("Reading power limits for "+mySDN+" failed",
						2, q1Wrapper.getError());
		}
		return myQ1CmdResponse;
	}

	/**
	 * Expects six 2-byte MAX_POW_DBM values from byte 4 and six 2-byte VAR_MAX_POW_MARGIN_DB
	 * values from byte 16, that is 4 plus 6 times 2. Row k reads offsets 4+2k and 16+2k, so row 2
	 * reads bytes 8-9 and 20-21.
	 */
	protected Q1CommandResponseEx processResponse(Q1CommandResponse cmdResponse) {
		Q1CommandResponseEx response = new Q1CommandResponseEx();
		Vector cmdResponse1 = new Vector(MODULATION_LIST.length); // has capacities and modulation string representations
		int k=0;
		byte[] maxPowDbmBytes = null;
		byte[] varMaxPowMarginDbBytes = null;
		long maxPowDbmValue = 0;
		long varMaxPowMarginDbValue = 0;
		int structSize = 2;
		int MAX_POW_DBM = 4;  // offset of the first MAX_POW_DBM value in the response
		int MAX_POW_DBM_VAR_MAX_POW_MARGIN_DB = // MAX_POW_DBM offset plus the offset due to the number of MAX_POW_DBM structs
		MAX_POW_DBM + (MODULATION_LIST.length * structSize);
		for (k=0; k<MODULATION_LIST.length; k++) {
			Vector row = new Vector(4);
			row.add(CAPACITY_LIST[k]);
			row.add(MODULATION_LIST[k]);
			maxPowDbmValue = Q1Utils.getIntFromByteArray(cmdResponse.getResponse(),
					(MAX_POW_DBM + (k * structSize)), structSize);
			maxPowDbmBytes = Q1Utils.longU32ToBytes( new Integer ((int)maxPowDbmValue).intValue() );
			// Copies byte 2 into bytes 0 and 1 before reading back. If both helpers are
			// big-endian, a 16-bit 0xFFF6 becomes FF FF FF F6, which the int cast turns into -10.
			maxPowDbmBytes[0] = maxPowDbmBytes[2];  // overwrite the first two bytes with the third one
			maxPowDbmBytes[1] = maxPowDbmBytes[2]; 
			maxPowDbmValue = Q1Utils.getLongFromByteArray(maxPowDbmBytes, 0, maxPowDbmBytes.length);
			row.add(new Integer((int)maxPowDbmValue).toString());  // MAX_POW_DBM
			varMaxPowMarginDbValue = Q1Utils.getIntFromByteArray(cmdResponse.getResponse(),
					(MAX_POW_DBM_VAR_MAX_POW_MARGIN_DB + (k * structSize)), structSize);
			varMaxPowMarginDbBytes = Q1Utils.longU32ToBytes( new Integer ((int)varMaxPowMarginDbValue).intValue() );
			varMaxPowMarginDbBytes[0] = varMaxPowMarginDbBytes[2];  // overwrite the first two bytes with the third one
			varMaxPowMarginDbBytes[1] = varMaxPowMarginDbBytes[2]; 
			varMaxPowMarginDbValue = Q1Utils.getLongFromByteArray(varMaxPowMarginDbBytes,
					0, varMaxPowMarginDbBytes.length);
			row.add(new Integer((int)varMaxPowMarginDbValue).toString());  // VAR_MAX_POW_MARGIN_DB
			cmdResponse1.add(row);	
		}
		response.setResponse(cmdResponse1);
		return response;
	}

	protected Object sendCancelCommand() {
		return null;
	}

}
