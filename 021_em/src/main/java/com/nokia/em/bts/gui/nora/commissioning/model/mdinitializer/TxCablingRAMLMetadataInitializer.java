/*
 * Reads the txCablingList parameter from the "ANTL" metadata. When that parameter is a structure
 * rather than a simple value, the code passes the wicId, wicPort and wpaId enum texts and the
 * cableId upper bound to static setters on TxCablingModel. A simple-typed list leaves the model
 * untouched.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.mdinitializer;

import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.common.commissioning.scf.RAMLMetadataInitializer;
import com.nokia.em.bts.gui.nora.commissioning.model.TxCablingModel;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.TxCablingBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLNumber;

/**
 * Initializes Tx Cabling meta data from RAML tree to GUI
 */
public class TxCablingRAMLMetadataInitializer implements RAMLMetadataInitializer
{

	@Override
	public void init(BTSSCBean aBssBean, PageModel aSharedModel)
	{
		RAMLMetaParameter txCablingList = aBssBean.getMetaData("ANTL")
				.getMetaParameter(TxCablingBean.TX_TxCablingList);
		// Only a complex type exposes the member parameters read below, so nothing is set for a
		// simple type.
		if (!txCablingList.isSimpleType())
		{
			RAMLComplexType complexType = (RAMLComplexType) txCablingList
					.getValueType();

			RAMLMetaParameter parameter = complexType.getParameter("wicId");
			RAMLEnum wicIdEnum = (RAMLEnum) parameter.getValueType();
			// The text for index -1 is taken as the default here, rather than the enum's declared
			// default value.
			TxCablingModel.setDefaultWicId(wicIdEnum.getText(-1));

			parameter = complexType.getParameter("wicPort");
			RAMLEnum wicPortEnum = (RAMLEnum) parameter.getValueType();
			TxCablingModel.setDefaultWicPort(wicPortEnum.getText(-1));

			parameter = complexType.getParameter("wpaId");
			RAMLEnum wpaIdEnum = (RAMLEnum) parameter.getValueType();
			TxCablingModel.setDefaultWpaId(wpaIdEnum.getText(-1));

			parameter = complexType.getParameter("cableId");
			RAMLNumber cafIdNum = (RAMLNumber) parameter.getValueType();
			// Only the maximum cable id is passed on, and it must be held as a Double for the
			// cast; the minimum is not read.
			TxCablingModel.setCablingIdRange((Double) cafIdNum.getMaxValue());
		}

	}

}
