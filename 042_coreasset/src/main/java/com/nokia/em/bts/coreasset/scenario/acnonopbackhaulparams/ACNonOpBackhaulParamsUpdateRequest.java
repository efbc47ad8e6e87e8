package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * This class represents the BTSMessage which is used for updating the autoconnection
 * non-operational backhaul parameters.
 */
public class ACNonOpBackhaulParamsUpdateRequest extends BTSMessage {

	/**
	 * Read only when the content is built, so changes made to the bean before then are included.
	 */
	private ACNonOpBackhaulParamsBean myBean;

	public ACNonOpBackhaulParamsUpdateRequest(int intSeqNbr, ACNonOpBackhaulParamsBean bean) {
		super(intSeqNbr);
		myBean = bean;
	}

	@Override
	public String getContent() {
		StringBuilder builder = new StringBuilder();

		builder.append("<ACNonOpBackhaulParamsUpdateRequest>");
		// The bean's XML goes between the tags unchanged; a null bean makes getContent throw.
		builder.append(myBean.toXMLString());
		builder.append("</ACNonOpBackhaulParamsUpdateRequest>");

		return builder.toString();
	}

}
