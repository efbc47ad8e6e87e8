/*
 * Adapts the common commissioning parameters model to site info: the parent gets null for all
 * three constructor arguments, and the version comes from the accessor's application version.
 */
package com.nokia.em.bts.common.component.siteinfo.model;

import com.nokia.em.bts.common.commissioning.model.CommonParametersModel;
import com.nokia.em.bts.common.component.siteinfo.BTSRAMLAccessor;

public class CommonParametersSiteInfoModel extends CommonParametersModel {

	private BTSRAMLAccessor myAccessor;
	
	public CommonParametersSiteInfoModel(BTSRAMLAccessor accessor) {
		super(null, null, null);
		myAccessor = accessor;
	}
	
	@Override
	protected String getVersion() {
		return myAccessor.getAppVersion();
	}

}
