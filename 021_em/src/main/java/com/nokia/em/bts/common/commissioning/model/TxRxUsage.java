/*
 * Wraps an RxTxUsageModel so that a receive/transmit usage can be shown and picked by localized
 * text. One constructor builds the model from a usage kind. The other parses the three texts that
 * toString returns, so the text of an instance maps back to an equal instance. Equality looks only
 * at the usage kind.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.RxTxUsageModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

public class TxRxUsage {
	private RxTxUsageModel myUsage = null;
	/**
	 * Field initializers run before constructor bodies, so the bundle is ready when the String
	 * constructor looks up texts.
	 */
	private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
	
	public TxRxUsage(RxTxUsageModel.RxTxUsage usage) {
		myUsage = RxTxUsageModel.createRxTxUsage(RxTxUsageModel.getUsageType(usage));
	}
	
	/**
	 * Text that matches none of the three strings gives a model with both flags false, and a null
	 * argument throws NullPointerException.
	 */
	public TxRxUsage(String usage) {
		if (usage.equals(myRB.getString("LCRView.TXRXUsageText"))) {
			myUsage = RxTxUsageModel.createRxTxUsage(true,true);
		} else if (usage.equals(myRB.getString("LCRView.RXUsageText"))) {
			myUsage = RxTxUsageModel.createRxTxUsage(true,false);
		} else if (usage.equals(myRB.getString("LCRView.TXUsageText"))) {
			myUsage = RxTxUsageModel.createRxTxUsage(false,true);
		} else if (myUsage == null) {
			myUsage = RxTxUsageModel.createRxTxUsage(false,false);
		}
	}
	
	public String toString() {
		if (myUsage.isRxUsed() && myUsage.isTxUsed()) {
			return myRB.getString("LCRView.TXRXUsageText");
		} else if (myUsage.isRxUsed()) {
			return myRB.getString("LCRView.RXUsageText");
		} else if (myUsage.isTxUsed()) {
			return myRB.getString("LCRView.TXUsageText");
		}
		// When neither RX nor TX is used, the result is a single space.
		return " ";
	}

	/**
	 * @return the usage
	 */
	public RxTxUsageModel getUsage() {
		return myUsage;
	}
	
	/**
	 * @param usage the usage to set
	 */
	public void setUsage(RxTxUsageModel usage) {
		this.myUsage = usage;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((myRB == null) ? 0 : myRB.hashCode());
		result = prime * result + ((myUsage == null) ? 0 : myUsage.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TxRxUsage other = (TxRxUsage) obj;
		// Two instances are equal when their models report the same usage kind; the bundle is not
		// compared.
		if (myUsage == null) {
			if (other.myUsage != null)
				return false;
		} else if (!myUsage.getUsage().equals(other.myUsage.getUsage()))
			return false;
		return true;
	}
}
