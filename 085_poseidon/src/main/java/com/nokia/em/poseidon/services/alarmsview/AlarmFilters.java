/*
 * Holds five independent on/off flags recording which kinds of alarm filtering (severity,
 * category, state, owner, acknowledgement) are active. Code in the same package sets the flags
 * directly and resets them together with clearFilters. It moves them between instances either in
 * place with copyFrom or into a new object with copy, while outside code can only read them
 * through the getters.
 */
package com.nokia.em.poseidon.services.alarmsview;

public class AlarmFilters{
	protected boolean severityFilter;
	protected boolean categoryFilter;
	protected boolean stateFilter;
	protected boolean ownerFilter;
	protected boolean ackFilter;

	protected AlarmFilters() {}

	protected void clearFilters() {
		severityFilter = false;
		categoryFilter = false;
		stateFilter = false;
		ownerFilter = false;
		ackFilter = false;
	}

	/**
	 * True as soon as any one of the five flags is set, and false only when all are off.
	 */
	protected boolean hasFilters() {
		return severityFilter || categoryFilter || stateFilter || ownerFilter || ackFilter;
	}

	protected void copyFrom(AlarmFilters filters) {
		severityFilter = filters.severityFilter;
		categoryFilter = filters.categoryFilter;
		stateFilter = filters.stateFilter;
		ownerFilter = filters.ownerFilter;
		ackFilter = filters.ackFilter;
	}

	protected AlarmFilters copy() {
		AlarmFilters copy = new AlarmFilters();
		copy.severityFilter = severityFilter;
		copy.categoryFilter = categoryFilter;
		copy.stateFilter = stateFilter;
		copy.ownerFilter = ownerFilter;
		copy.ackFilter = ackFilter;
		return copy;
	}

	public boolean getOwnerFilter(){
		return this.ownerFilter;
	}
	
	public boolean getStateFilter(){
		return this.stateFilter;
	}
	
	public boolean getCategoryFilter(){
		return this.categoryFilter;
	}
	
	public boolean getSeverityFilter(){
		return this.severityFilter;
	}
	
	public boolean getAckFilter(){
		return this.ackFilter;
	}
	
}
