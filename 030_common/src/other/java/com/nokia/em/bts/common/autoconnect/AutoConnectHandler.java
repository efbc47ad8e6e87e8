/*
 * Marks a type that both observes hardware-management results and takes part in a
 * hardware-management run; it declares nothing further.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementObserver;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementParticipant;

public interface AutoConnectHandler extends HwManagementObserver, HwManagementParticipant {

}
