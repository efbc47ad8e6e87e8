/*
 * Combines the hardware-management step and action contracts into one type, adding no members of
 * its own.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementAction;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementStep;

public interface AutoConnectComponent extends HwManagementStep, HwManagementAction {
	
}
