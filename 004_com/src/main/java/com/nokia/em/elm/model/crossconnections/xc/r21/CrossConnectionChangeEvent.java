package com.nokia.em.elm.model.crossconnections.xc.r21;

import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;

/**
 * Model change event for cross connection related changes. Carries the
 * affected cross connection and its bank.
 */
public class CrossConnectionChangeEvent extends ModelChangeEvent {
	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 803846L;

	/**
	 * Bank for new modified cross connection.
	 */
	private CrossConnectionBank bank;

	/**
	 * Newly created cross connection.
	 */
	private CrossConnection newConnection;


	/**
	 * Constructs event for cross connection change.
	 * 
	 * @param source
	 *            Model group of the event producer.
	 * @param newConnection
	 *            Newly created, deleted or present cross connection in case of
	 *            modify operation. Can be null.
	 * @param bank
	 *            Bank for new modified cross connection.
	 */
	public CrossConnectionChangeEvent(CrossConnectionModelGroup source,
			CrossConnection newConnection, CrossConnectionBank bank) {
		// The source must be the model group that produced the change; the connection and bank are
		// only carried along and may be replaced later through the setters.
		super(source);
		// The connection is stored without a null check, so listeners must handle a null
		// connection.
		this.newConnection = newConnection;
		this.bank = bank;
	}

	/**
	 * Retrieves bank.
	 * 
	 * @return Bank for new modified cross connection.
	 */
	public CrossConnectionBank getBank() {
		// This may differ from the connection's own bank if either setter was called after
		// construction.
		return bank;
	}

	/**
	 * Specifies value to bank attribute.
	 * 
	 * @param bank
	 *            New value for bank.
	 */
	public void setBank(CrossConnectionBank bank) {
		this.bank = bank;
	}

	/**
	 * Retrieves newConnection.
	 * 
	 * @return Newly created, deleted or present cross connection in case of
	 *         modify operation. Can be null.
	 */
	public CrossConnection getNewConnection() {
		return newConnection;
	}

	/**
	 * Specifies value to newConnection attribute.
	 * 
	 * @param newConnection
	 *            New value for newConnection.
	 */
	public void setNewConnection(CrossConnection newConnection) {
		this.newConnection = newConnection;
	}
}
