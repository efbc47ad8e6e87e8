package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * This class represents the BTSMessage which is used for fetching the autoconnection
 * non-operational backhaul parameters.
 */
public class GetACNonOpBackhaulParamsRequest extends BTSMessage {

	public GetACNonOpBackhaulParamsRequest(int intSeqNbr) {
		super(intSeqNbr);
	}

	@Override
	public String getContent() {
		// An empty element: a fetch carries no parameters, only the sequence number given to
		// super.
		return "<GetACNonOpBackhaulParamsRequest/>";
	}

}
