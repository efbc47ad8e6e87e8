package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * This class represents the BTSMessages which is used for fetching information about
 * ACN (Activation Control Node) AcS Parameters.
 */
public class GetACNAcSParamsRequest extends BTSMessage {

	public GetACNAcSParamsRequest(int intSeqNbr) {
		super(intSeqNbr);
	}

	@Override
	public String getContent() {
		// The body is fixed and empty. The sequence number given to the constructor is what pairs
		// the reply with this request.
		return "<GetACNacsParamsRequest/>";
	}

}
