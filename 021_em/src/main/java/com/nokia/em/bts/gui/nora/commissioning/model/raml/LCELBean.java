/*
 * Wraps a managed object as a bean whose getter/setter pairs each pass a fixed parameter-name
 * constant to typed helpers inherited from ManagedObjectBean. The helper used for each parameter
 * (plain, enum, boolean or decimal) sets how the value is stored and read. List-valued data goes
 * through list beans. The allowed-carrier list grows by one entry per setAllowedCarrier call. The
 * trxList makes a round trip: setTRXList writes it from TRXBean objects and getTRXList reads it
 * back into fresh TRXBean objects over the same three item fields.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.raml;

import com.nokia.em.bts.common.commissioning.scf.raml.ListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListItemBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.List;

public class LCELBean extends ManagedObjectBean{


	/**
	 * Parameter names as they appear in the managed object; each accessor below passes one of
	 * these to an inherited helper, so editing a string changes which parameter is read and
	 * written.
	 */
	public final static String LCEL_ALLOWED_CARRIER_LIST = "allowedCarrierList";
	public final static String LCEL_ANTL_ID = "antlId";
	public final static String LCEL_CELL_RANGE = "cellRange";
	public final static String LCEL_CONCEPT = "concept";
	public final static String LCEL_DEFAULT_CARRIER = "defaultCarrier";
	public final static String LCEL_EXPIRATION_TIME = "expirationTime";
	public final static String LCEL_HSPA_MAPPING = "hspaMapping";
	public final static String LCEL_INT_SHUTDOWN_TIMEOUT = "intShutdownTimeout";
	public final static String LCEL_ID = "lCelId";
	public final static String LCEL_RACH_CAPACITY = "rachCapacity";
	public final static String LCEL_SHUTDOWN_STEP = "shutdownStepAmount";
	public final static String LCEL_SHUTDOWN_WINDOW = "shutdownWindow";
	public final static String LCEL_TRX_LIST = "trxList";
	public final static String LCEL_WOC_IN_USE = "wocInUse";
	public final static String LCEL_MIMO_TYPE = "mimoType";
	public final static String LCEL_VAM_ENABLED = "vamEnabled";

	/**
	 * Text constants named after the hspaMapping parameter; setHSPAMapping stores whatever text it
	 * receives, so these values are not enforced by this class.
	 */
	public final static String HSPA_MAPPING_NONE = "None";
	public final static String HSPA_MAPPING_SUBRACK1 = "SUBRACK1";
	public final static String HSPA_MAPPING_SUBRACKULTRA = "SUBRACKULTRA";

	// constructor


	public LCELBean(RAMLManagedObject managedObject) {
		// The bean id comes from the inherited createId over the object's getDistName and
		// getMOClass values, and it is computed as the super argument before any field of this
		// bean exists.
		super(managedObject, createId(managedObject.getDistName(), managedObject.getMOClass()));
	}


	/**
	 * Appends one carrier, first creating an empty named parameter list when getListBean finds
	 * none, so the final lookup finds a list on first use; the int is stored as decimal text, e.g.
	 * 3 becomes "3", and repeated calls accumulate entries with no duplicate check here.
	 */
	public void setAllowedCarrier(int carrier) {
		
		
		if (getListBean(LCEL_ALLOWED_CARRIER_LIST) != null) {
			RAMLParameterList list = (RAMLParameterList) getList(LCEL_ALLOWED_CARRIER_LIST);								
		}
		else {
			RAMLParameterList	list = new RAMLParameterList();
			list.setName(LCEL_ALLOWED_CARRIER_LIST);

			createListBean(list);	
		}
		
		getListBean(LCEL_ALLOWED_CARRIER_LIST).addListParamBean(new RAMLParameter(carrier+""));			

	}
	
	
		
	public String getAntlID() {
		return getParameterValue(LCEL_ANTL_ID);
	}


	public void setAntlID(String antlID) {
		setParameterValue(LCEL_ANTL_ID, antlID);
	}

	
	public String getCellRange() {
		return getParameterValue(LCEL_CELL_RANGE);
	}

	public void setCellRange(String cellRange) {
		setParameterValue(LCEL_CELL_RANGE, cellRange);
	}
	
	
	public String getConcept() {
		return getEnumParameterValue(LCEL_CONCEPT);
	}


	public void setConcept(String concept) {
		setEnumParameterValue(LCEL_CONCEPT, concept);
	}	
	
	public String getDefaultCarrier() {
		return getParameterValue(LCEL_DEFAULT_CARRIER);
	}
	
		/**
		 * Stores the int as text by string concatenation, while getDefaultCarrier hands that text
		 * back unconverted.
		 */
		public void setDefaultCarrier(int defaultCarrier) {
		setParameterValue(LCEL_DEFAULT_CARRIER, defaultCarrier + "");
	}

	
	public String getExpirationTime() {
		return getEnumParameterValue(LCEL_EXPIRATION_TIME);
	}

	public void setExpirationTime(String expirationTime) {
		setEnumParameterValue(LCEL_EXPIRATION_TIME, expirationTime);
	}
	
	public String getHSPAMapping() {
		return getEnumParameterValue(LCEL_HSPA_MAPPING);
	}

	public void setHSPAMapping(String hspaMapping) {
		setEnumParameterValue(LCEL_HSPA_MAPPING, hspaMapping);
	}

	
	/**
	 * Read through the decimal helper as an Integer but written as raw text by setIntSDTimeout, so
	 * callers must supply a numeric string for the read to make sense.
	 */
	public Integer getIntSDTimeout() {
		return getDecimalParameterValueAsInt(LCEL_INT_SHUTDOWN_TIMEOUT);
	}

	public void setIntSDTimeout(String intSDTimeout) {
		setParameterValue(LCEL_INT_SHUTDOWN_TIMEOUT, intSDTimeout);
	}	
	
	
	public String getRACHCapacity() {
		return getParameterValue(LCEL_RACH_CAPACITY);
	}

	public void setRACHCapacity(String rachCapacity) {
		setParameterValue(LCEL_RACH_CAPACITY, rachCapacity);
	}

		public String getShutdownStep() {
		return getParameterValue(LCEL_SHUTDOWN_STEP);
	}

	public void setShutdownStep(String shutdownStep) {
		setParameterValue(LCEL_SHUTDOWN_STEP, shutdownStep);
	}
	
	public String getShutdownWindow() {
		return getEnumParameterValue(LCEL_SHUTDOWN_WINDOW);
	}

	public void setShutdownWindow(String shutdownWindow) {
		setEnumParameterValue(LCEL_SHUTDOWN_WINDOW, shutdownWindow);
	}
	
	

	/**
	 * Builds new TRXBean snapshots on every call, so editing a returned bean changes nothing until
	 * setTRXList is called; an absent trxList yields an empty list.
	 */
	public List<TRXBean> getTRXList() {

		List<TRXBean> beans = new ArrayList<TRXBean>();
		
		ListBean listBean = this.getListBean(LCEL_TRX_LIST);
		if (null != listBean) {
			// Each child is cast to ListItemBean, matching the item entries setTRXList writes; any
			// other node type throws ClassCastException.
			for (RAMLNode entry : listBean.getChilds()) {
				ListItemBean list = (ListItemBean) entry;
	
				Boolean intTxSumInUse = list.getBooleanParameterValue(TRXBean.TRX_LIST_INT_TX_SUM_IN_USE);
				String trxId = list.getEnumParameterValue(TRXBean.TRX_LIST_TRX_ID);
				String txRxUsage = list.getEnumParameterValue(TRXBean.TRX_LIST_TX_RX_USAGE);
	
				TRXBean trx = new TRXBean(intTxSumInUse, trxId, txRxUsage);
				
				beans.add(trx);		
				
			}		
		}

		return beans;
	}
	
	
	/**
	 * Builds a new named item list through createListBean and adds one item per TRXBean in input
	 * order, writing the same three fields getTRXList reads; a null argument throws
	 * NullPointerException at the loop.
	 */
	public void setTRXList(List<TRXBean> trxList) {

		RAMLItemList trxItemList = new RAMLItemList();
		trxItemList.setName(LCEL_TRX_LIST);
			
		ListBean lBean = createListBean(trxItemList);				

		for (TRXBean bean : trxList) {
			ListItemBean entry = lBean.addListItemBean();
				
			entry.setBooleanParameter(TRXBean.TRX_LIST_INT_TX_SUM_IN_USE, bean.getIntTxSumInUse());
			entry.setEnumParameterValue(TRXBean.TRX_LIST_TRX_ID, bean.getTrxId());
			entry.setEnumParameterValue(TRXBean.TRX_LIST_TX_RX_USAGE, bean.getTxRxUsage());			
		}

	}
		
		
	public Boolean getWOCInUse() {
		return getBooleanParameterValue(LCEL_WOC_IN_USE);
	}

	public void setWOCInUse(Boolean wocInUse) {
		setBooleanParameter(LCEL_WOC_IN_USE, wocInUse);
	}
	

	
	public String getMimoType() {
		return getEnumParameterValue(LCEL_MIMO_TYPE);
	}

	
	public void setMimoType(String mimoType) {
		setEnumParameterValue(LCEL_MIMO_TYPE, mimoType);
	}

	
	public void setVAMEnabled(Boolean vamEnabled) {
		setBooleanParameter(LCEL_VAM_ENABLED, vamEnabled);
	}
	
	public Boolean getVAMEnabled() {
		return getBooleanParameterValue(LCEL_VAM_ENABLED);
	}
}
