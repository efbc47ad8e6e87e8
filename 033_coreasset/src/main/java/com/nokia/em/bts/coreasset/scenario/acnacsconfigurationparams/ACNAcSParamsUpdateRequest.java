package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * This class represents the BTSMessages which is used for updating ACN (Activation Control Node) AcS Parameters.
 */
public class ACNAcSParamsUpdateRequest extends BTSMessage {

	private ACNAcSParamsBean myBean;

	public ACNAcSParamsUpdateRequest(int intSeqNbr, ACNAcSParamsBean bean) {
		super(intSeqNbr);
		myBean = bean;
	}

	/**
	 * The body is the bean's elements inside one root, e.g.
	 * <ACNacsParamsUpdateRequest><_actNacs>1</_actNacs>...</ACNacsParamsUpdateRequest>.
	 */
	@Override
	public String getContent() {
		StringBuilder builder = new StringBuilder();

		builder.append("<ACNacsParamsUpdateRequest>");
		builder.append(myBean.toXMLRequestString());
		builder.append("</ACNacsParamsUpdateRequest>");

		return builder.toString();

	}

}
