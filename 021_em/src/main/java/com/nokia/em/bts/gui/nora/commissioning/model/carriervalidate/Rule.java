/*
 * One validation check, run on a carrier within its whole carrier list.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.carriervalidate;

import com.nokia.em.bts.gui.nora.commissioning.model.WCDMACarrier;

import java.util.List;

public interface Rule
{
	boolean isValid(List<WCDMACarrier> list,WCDMACarrier carrier);
}
