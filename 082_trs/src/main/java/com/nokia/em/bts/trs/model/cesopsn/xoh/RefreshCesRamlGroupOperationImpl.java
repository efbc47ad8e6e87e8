/*
 * Wraps a list of RamlOperations as one refresh. The constructor hands the list to the RAML group
 * base class, marks the group as a read, and sets its progress to unpredictable with the localized
 * CES read description.
 */
package com.nokia.em.bts.trs.model.cesopsn.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.xoh.RamlGroupOperationImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.util.List;

public class RefreshCesRamlGroupOperationImpl extends RamlGroupOperationImpl implements RefreshOperation {	

	public final static String READ_CES_CONFIG_DESCRIPTION    = "CesModel.ReadCesConfig_Text";

	public  RefreshCesRamlGroupOperationImpl(ModelGroupImpl modelGroup,List<RamlOperation> operations) {
		super(modelGroup,operations);
		setOperationType(OPER_TYPE_READ);
		myProgress.setPredictable(false);
		// The bundle text is used directly, without the key-fallback check that the factory's
		// getLocalizedString applies.
		myProgress.setOperation(I18n.getI18n().getBundle(getClass()).getString(READ_CES_CONFIG_DESCRIPTION) );

	}
}
