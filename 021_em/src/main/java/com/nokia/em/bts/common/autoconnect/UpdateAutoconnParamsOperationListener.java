/*
 * Joins the UpdateAutoConnectionParameters and AutoconnTrsParamsUpdate listener contracts into one
 * type, declaring no methods of its own.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnTrsParamsUpdateListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.UpdateAutoConnectionParametersListener;

public interface UpdateAutoconnParamsOperationListener extends
		UpdateAutoConnectionParametersListener, AutoconnTrsParamsUpdateListener {

}
