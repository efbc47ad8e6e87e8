/*
 * Carries a cross-connection change: the model group is passed to the ModelChangeEvent
 * constructor, and the new connection and the bank are kept for readers of the event.
 */
package com.nokia.em.elm.model.crossconnections.fxfa;

import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;

public class CrossConnectionChangeEvent extends ModelChangeEvent {
	
	private static final long serialVersionUID = 803846;
	
	private CrossConnection newConnection;
	private CrossConnectionBank bank;
	
    /**
     * The connection and the bank are stored as given, with no null check, and either can be
     * replaced later through the setters.
     */
    public CrossConnectionChangeEvent(CrossConnectionModelGroup crossConnectionModelGroup, CrossConnection newConnection, CrossConnectionBank bank) {
        super(crossConnectionModelGroup);
        this.newConnection = newConnection;
		this.bank = bank;
    }
    
    public CrossConnectionBank getBank() {
		return this.bank;
	}
	
	public void setBank(CrossConnectionBank bank) {
		this.bank = bank;
	}
	
	public CrossConnection getNewConnection() {
		return this.newConnection;
	}
	
	public void setNewConnection(CrossConnection newConnection) {
		this.newConnection = newConnection;
	}
    
}
