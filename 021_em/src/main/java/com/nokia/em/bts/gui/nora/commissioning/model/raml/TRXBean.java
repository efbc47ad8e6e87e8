/*
 * Holds one TRX list item's three values; LCELBean.getTRXList creates these from list items and
 * LCELBean.setTRXList writes them back using the name constants declared here.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.raml;

public class TRXBean {

	/**
	 * Boxed Boolean, so null is kept and passed unchanged to setBooleanParameter by
	 * LCELBean.setTRXList.
	 */
	private Boolean intTxSumInUse;

	private String trxId;					
	private String txRxUsage;
	
	/**
	 * Item keys shared by both LCELBean TRX methods; changing one changes what both read and
	 * write.
	 */
	public final static String TRX_LIST_INT_TX_SUM_IN_USE = "intTxSumInUse";
	public final static String TRX_LIST_TRX_ID = "trxId";
	public final static String TRX_LIST_TX_RX_USAGE = "txRxUsage";


	
	public TRXBean(Boolean intTxSumInUse, String trxId, String txRxUsage){

		this.intTxSumInUse = intTxSumInUse;
		this.trxId = trxId;
		this.txRxUsage =txRxUsage;
	
	}
	
	public Boolean getIntTxSumInUse() {
		return intTxSumInUse;
	}
	public void setIntTxSumInUse(Boolean intTxSumInUse) {
		this.intTxSumInUse = intTxSumInUse;
	}
	public String getTrxId() {
		return trxId;
	}
	public void setTrxId(String trxId) {
		this.trxId = trxId;
	}
	
	public String getTxRxUsage() {
		return txRxUsage;
	}
	
	public void setTxRxUsage(String txRxUsage) {
		this.txRxUsage = txRxUsage;
	}
}
