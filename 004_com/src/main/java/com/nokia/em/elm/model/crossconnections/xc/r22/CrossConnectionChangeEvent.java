/*
 * A ModelChangeEvent with a cross-connection model group as source that also carries a cross
 * connection and a bank. Both are set in the constructor and kept in mutable fields, and their
 * setters let them be replaced afterwards. The constructor does not check either one for null.
 */
package com.nokia.em.elm.model.crossconnections.xc.r22;

import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;

/**
 * Event for changes in the cross connections for a bank.
 */
public class CrossConnectionChangeEvent extends ModelChangeEvent
{
	private static final long serialVersionUID = 803846L;
	private CrossConnection newConnection;
    private CrossConnectionBank bank;
    
    public CrossConnectionChangeEvent(CrossConnectionModelGroup source, CrossConnection xc, CrossConnectionBank ccb)
    {
        super(source);
        newConnection = xc;
        bank = ccb;
    }

	public CrossConnectionBank getBank() {
		return bank;
	}

	public void setBank(CrossConnectionBank bank) {
		this.bank = bank;
	}

	public CrossConnection getNewConnection() {
		return newConnection;
	}

	public void setNewConnection(CrossConnection newConnection) {
		this.newConnection = newConnection;
	}
}
