package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementComponent;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario;

/**
 * Combines the hardware-management scenario and component interfaces into one type, adding no
 * members.
 */
public interface HwManagementAutoconnect extends HwManagementScenario, HwManagementComponent {
}
