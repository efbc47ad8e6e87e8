/*
 * Supplies the translatable column headers, traffic type and per-hop behaviour labels, and
 * edited-marker icons for the QoS table; QosEditTable passes an implementation into the
 * QosEditableTableModel it builds.
 */
package com.nokia.em.bts.trs.gui.qos;

import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;

import javax.swing.Icon;

/**
 * Interface for resource handling. It returns the used translatable texts 
 */
public interface QosResourceHandler {

	String getTrafficTypeColumnName();
	String getPerHopBehaviourColumnName();
	String getQueueWeightColumnName();
	String getBufferSizeColumnName();
	String getDscpColumnName();
	String getVlanPriorityColumnName();
	
	/**
	 * Gives the display label for one traffic type row.
	 */
	String getTrafficTypeText(TrafficTypeEntry.TrafficType trafficType);
	String getPerHopBehaviourText(PhbEntry.PerHopBehaviour behaviour);
	Icon getEditedIcon();
	Icon getEditedIconPlaceHolder();
}
