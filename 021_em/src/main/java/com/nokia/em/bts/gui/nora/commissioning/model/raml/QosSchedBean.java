/*
 * Holds one QoS scheduling entry (id, ccPolicy, weight) as plain mutable int fields, with static
 * names for the list and its item fields.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.raml;

public class QosSchedBean {
	
	protected int myId;
	protected int myCcPolicy;
	protected int myWeight;
	
	/**
	 * These names are non-final statics, so any code can reassign them at runtime.
	 */
	public static String QOSSCHED_LISTNAME = "qosSchedList";
	public static String QOSLIST_CCPOLICY = "ccPolicy";
	public static String QOSLIST_LINEID = "id";
	public static String QOSLIST_WEIGHT = "weight";
	
	public QosSchedBean(int myId, int myCcPolicy, int myWeight) {
		super();
		this.myId = myId;
		this.myCcPolicy = myCcPolicy;
		this.myWeight = myWeight;
	}
	
	/**
	 * Only the id is set; ccPolicy and weight keep Java's int default of 0.
	 */
	public QosSchedBean(int myId) {
		this.myId = myId;
	}

	
	
	public int getId() {
		return myId;
	}

	public void setId(int myId) {
		this.myId = myId;
	}

	public int getCcPolicy() {
		return myCcPolicy;
	}

	public void setCcPolicy(int myCcPolicy) {
		this.myCcPolicy = myCcPolicy;
	}

	public int getWeight() {
		return myWeight;
	}

	public void setWeight(int myWeight) {
		this.myWeight = myWeight;
	}
}
