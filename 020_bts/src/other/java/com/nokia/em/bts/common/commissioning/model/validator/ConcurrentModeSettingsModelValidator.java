/*
 * Validates concurrent mode settings. The SMODs of the MRBTS bean are first sorted into a
 * four-slot array. With RF sharing enabled, the FEATCADM bean and the unit list are checked for
 * radio modules that can be shared; with it disabled, the primary SMOD and any shared SMODs are
 * checked instead. Results go to the caller's cumulative list, and a non-empty list marks the
 * model's radio module connections as changed. validate sets myConcurrentModel and several helpers
 * read it, so they rely on validate or setConcurrentModel having run; some protected methods
 * return fixed values here.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.btsproperties.BTSProperties;
import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.commissioning.model.BTSLink;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.scf.raml.FEATCADMBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.UnitSCFBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConcurrentModeSettingsModelValidator extends ValidatorBase {

	protected static final String RF_SHARING_ENABLE = "rfSharingEnabled";
	protected static final String LINKLIST = "linkList";
	/**
	 * Nested parameter paths are built as list name, colon, field name, for example
	 * "linkList:linkId".
	 */
	protected static final String LINKLIST_LINKID = LINKLIST+":linkId";
	protected static final String LINKLIST_RADIOMASTER = LINKLIST+":radioMaster";
	protected static final String RADIOMASTER = "radioMaster";
	protected static final String SYNCMASTER = "syncMaster";
	
	protected ConcurrentModeSettingsModel myConcurrentModel;

	public void validate(Object target,List<RAMLValidationResult> resultStore) {
		setConcurrentModel((ConcurrentModeSettingsModel)target);
		MRBTSBean mrBean = myConcurrentModel.getMRBean();
		// Slot layout from getSystemMOs: 0 is the own SMOD with id 1, 1 is another own SMOD, and 2
		// and 3 are SMODs of another technology. Empty slots are null.
		SMODBean[] systemMOs = getSystemMOs(mrBean);
		if(myConcurrentModel.isRFSharingEnabled()){
			validateRfSharingEnabled(mrBean,resultStore);
		}
		else{
			doValidationWhenRfSharingDisabled(resultStore, systemMOs);
		}
		// Counts every entry in resultStore, including any added before this validator ran, not
		// only the results added here.
		if(resultStore.size()!=0){
			myConcurrentModel.setRadioModuleConnectionsChanged(true);
		}
	}

	/**
	 * Validation for the case: RF Sharing disabled in concurrent mode page
	 * Check if syncMaster true and linkList exist in this case
	 * @param resultStore cumulative list for holding validation result
	 * @param systemMOs array for holding SystemMOs
	 */
	protected void doValidationWhenRfSharingDisabled(List<RAMLValidationResult> resultStore, SMODBean[] systemMOs) {
		// Slot 0 is null when no own SMOD has id 1; in that case only the shared SMOD checks below
		// run.
		SMODBean systemMO = systemMOs[0];
		//validate primary smod
		if (systemMO != null) {
			if(!systemMO.getSyncMaster()){
				resultStore.add(new RAMLValidationResult(
						RAMLValidationResult.State.ERROR,
						RB.getString("Prevalidation.ConcurrentModeSettings.syncMasterInvalid_Text"),
						systemMO.generateDistName(),
						SYNCMASTER,
						"",
						INCORRECT_PARAMETER));
			}
			checkLinklistExists(resultStore,systemMO);
		}
		// check shared smod which is another concurrent tech
		checkSharedSMODWhenRfSharingDisabled(resultStore, systemMOs);
	}
	
	/**
	 * Reports each shared system module as invalid while RF sharing is disabled.
	 * @param resultStore
	 * @param systemMOs
	 */
	protected void checkSharedSMODWhenRfSharingDisabled(List<RAMLValidationResult> resultStore, SMODBean[] systemMOs) {
		// With RF sharing disabled, the mere presence of an SMOD in slot 2 or slot 3 is reported
		// as an error.
		SMODBean anotherMO = systemMOs[2];
		if(anotherMO!=null){
			addConcurrentSMODInvalidError(anotherMO,resultStore);
		}
		SMODBean concurrentMo = systemMOs[3];
		if(concurrentMo!=null){
			addConcurrentSMODInvalidError(concurrentMo,resultStore);
		}
	}
	/**
	 * for MHA leader, the other concurrent tech's linklist can't be empty.
	 * @param resultStore
	 * @param systemMOs
	 * @param showAnother
	 */
	protected void checkLinkListMandatoryForSharingSMOD(List<RAMLValidationResult> resultStore, SMODBean[] systemMOs,boolean showAnother) {
		// getAnotherMO runs before the early returns, so it may swap slots 2 and 3 of the caller's
		// array even when nothing is reported.
		SMODBean anotherMO = getAnotherMO(systemMOs);
		if(showAnother){return;}
		if(anotherMO==null){return;}
		if(anotherMO.getLinkList().size()==0){
			validateLinkListMandatoryForSharingSMOD(systemMOs[0],anotherMO,resultStore);
		}
		
	}
	
	protected SMODBean getsharedMO(RMODBean rmodBean ,SMODBean[] radioConnectedsystemMOs){
		// Ignores rmodBean and returns slot 2, which is null when there is no shared SMOD.
		return radioConnectedsystemMOs[2];
	}
	/**
	 * select the special mode when three smod exists at a time
	 * @param systemMOs
	 * @return
	 */
	protected SMODBean getAnotherMO(SMODBean[] systemMOs) {
		// Swaps only when both shared slots are filled and slot 2 is not "GERAN", changing the
		// array in place. If slot 3 is "GERAN", slot 2 then holds it; if neither is "GERAN", the
		// swap still happens and the former slot 3 is returned.
		if(systemMOs[2]!=null&&systemMOs[3]!=null){
			if(!"GERAN".equals(systemMOs[2].getTechnology())){
				SMODBean temp = systemMOs[3];
				systemMOs[3] = systemMOs[2];
				systemMOs[2] = temp;
			}
		}
		return systemMOs[2];
	}

	protected void validateLinkListMandatoryForSharingSMOD(SMODBean systemMO,SMODBean anotherMO,List<RAMLValidationResult> resultStore) {
		String distName = anotherMO.generateDistName();
		resultStore.add(new RAMLValidationResult(
				RAMLValidationResult.State.ERROR,
				RB.getString("Prevalidation.ConcurrentModeSettings.linkListMandatoryForAnother_Text"),
				distName,
				"linkList",
				"",
				INCORRECT_PARAMETER));
	}
	
	/**
	 * The message is filled from getTechnologyForPrevalidation, which here gives the same common
	 * technology text for every smod.
	 */
	protected void addConcurrentSMODInvalidError(SMODBean smod, List<RAMLValidationResult> resultStore) {
		resultStore.add(new RAMLValidationResult(
				RAMLValidationResult.State.ERROR,
				TextUtils.format("Prevalidation.ConcurrentModeSettings.ConcurrentTechSysModuleInvalid_Text",getTechnologyForPrevalidation(smod)),
				smod.generateDistName(),
				"",
				"",
				INCOMPLETE_CONFIGURATION));
	}

	protected String getTechnologyForPrevalidation(SMODBean smodBean) {
		return RB.getString("Prevalidation.ConcurrentModeSettings.CommonTechnology_Text");
	}
	
	protected boolean isRMODConnectedToBBMOD(RMODBean rmodBean){
		// Returns false here for any radio module.
		return false;
	}
	/***
	 * in non-shared mode, check whether SMOD 1 has not the property LinkList
	 * @param resultStore
	 * @param systemMO of SMODBean
	 */
	protected void checkLinklistExists(List<RAMLValidationResult> resultStore,SMODBean systemMO) {
		// Accepts null and reports only when the SMOD's link list is non-empty.
		if(systemMO!=null && systemMO.getLinkList().size()>0){
			resultStore.add(new RAMLValidationResult(
					RAMLValidationResult.State.ERROR,
					RB.getString("Prevalidation.ConcurrentModeSettings.linkListInvalid_Text"),
					systemMO.generateDistName(),
					"linkList",
					"",
					INCORRECT_PARAMETER));
		}
	}
	
	/**
	 * leader smod ,another smod(GSM), and another tech smod
	 * @param mrBean
	 * @return
	 */
	protected SMODBean[] getSystemMOs(MRBTSBean mrBean) {
		// Example: own SMODs with ids 1 and 2 plus two SMODs of another technology give slots [id
		// 1, id 2, first another, second another].
		SMODBean[] smodBeans = new SMODBean[4];
		for(SMODBean smodBean : mrBean.getSystemObjects()){
			// Integer.parseInt throws NumberFormatException for a non-numeric id.
			int id = Integer.parseInt(smodBean.getId());
			if(myConcurrentModel.isAnotherTechonlogy(smodBean)){
				if(smodBeans[2] == null){
					smodBeans[2] = smodBean;
				}
				else{
					// A third SMOD of another technology overwrites slot 3. Likewise, each further
					// own SMOD with an id other than 1 overwrites slot 1.
					smodBeans[3] = smodBean;
				}
			}else{
				if(id == 1){
					smodBeans[0] = smodBean;
				}else{
					smodBeans[1] = smodBean;
				}
			}
		}
		return smodBeans;
	}

	protected List<SMODBean> getSharedSystemMOs(SMODBean[] smodBeans){
		List<SMODBean> result = new ArrayList<SMODBean>();
		// Returns an empty list for a null array or for one not of length 4; otherwise returns the
		// non-null entries of slots 2 and 3, in that order.
		if(smodBeans==null||smodBeans.length!=4){return result;}
		for(int i=2;i<smodBeans.length;i++){
			if(smodBeans[i]!=null){
				result.add(smodBeans[i]);
			}
		}
		
		return result;
	}

	protected SMODBean getShared2GSMODBean(SMODBean[] smodBeans) {
		for(int i=2;i<smodBeans.length;i++){
			// Returns the first shared SMOD whose technology is "GERAN", or null if there is none.
			if(smodBeans[i]!=null && "GERAN".equals(smodBeans[i].getTechnology()))
				return smodBeans[i];
		}
		return null;
	}

	protected SMODBean getSharedNot2GSMODBean(SMODBean[] smodBeans) {
		for(int i=2;i<smodBeans.length;i++){
			// An SMOD with a null technology counts as not "GERAN" here, because
			// "GERAN".equals(null) is false.
			if(smodBeans[i]!=null && !"GERAN".equals(smodBeans[i].getTechnology()))
				return smodBeans[i];
		}
		return null;
	}
	protected boolean isLinkEqual(BTSLink link, BTSLink sharedLink){
		// Links match on link id alone; no other BTSLink fields are compared.
		return link.isLinkIdEqual(sharedLink.getLinkID());
	}
	
	public void validateRfSharingEnabled(MRBTSBean mrBean, List<RAMLValidationResult> resultStore) {
		// Repeats the check made in validate, so direct callers of this public method also return
		// without results when sharing is off.
		if (myConcurrentModel.isRFSharingEnabled() == false) {
			return;
		}
		FEATCADMBean featcadmBean = mrBean.getMNLBean().getMNLENTBean().getFEATCADMBean();
		String distName = featcadmBean.getManagedObject().getDistName();
		// className is the metadata full name of rfSharingEnabled and is the first argument of
		// both messages; distName comes from the FEATCADM managed object.
		String className = featcadmBean.getParameter(RF_SHARING_ENABLE).getMetaData().getFullName();

		if (myConcurrentModel.isSharedWith2G() || myConcurrentModel.isSharedWith3G() || myConcurrentModel.isSharedWithLTE()) {
			String sharedTechnologyText = myConcurrentModel.getDisplayOfRFSharingTechnology();
			// At most one of the two errors is added, and the chained case is checked first.
			// Example: two radio modules on connection A and none elsewhere leave no non-chained
			// unit, so the chained-mode error is reported.
			if (featcadmBean.isRFSharingEnabled() && hasOnlyChainedRadioModeInSCF(mrBean)) {
				resultStore.add(ValidatorBase.createRAMLValidationResult(true, distName, RF_SHARING_ENABLE,
						TextUtils.format("Prevalidation.HWUnit.rfSharingEnabled_hasChainedRadioMode_Text", className,
								" only", " only", sharedTechnologyText), RAMLValidationResult.State.ERROR));
			} else if (featcadmBean.isRFSharingEnabled()
					&& !hasCanBeSharedRadioModeInSCF(mrBean, myConcurrentModel.getRFSharingTechnology())) {
				resultStore.add(ValidatorBase.createRAMLValidationResult(true, distName, RF_SHARING_ENABLE,
						TextUtils.format("Prevalidation.HWUnit.rfSharingEnabled_hasNonSupportRadioMode_Text", className, sharedTechnologyText),
						RAMLValidationResult.State.ERROR));
			}
		} 
	}

	protected boolean hasOnlyChainedRadioModeInSCF(MRBTSBean mrBean) {
		List<UnitSCFBean> nonChainedRadioList = getNonChainedRadioModeInSCF(mrBean);
		return nonChainedRadioList.isEmpty();
	}

	protected boolean hasCanBeSharedRadioModeInSCF(MRBTSBean mrBean, String technoly) {
		BTSProperties properties = BPFHelper.getBTSProperties();
		List<UnitSCFBean> nonChainedRadioList = getNonChainedRadioModeInSCF(mrBean);
		for (UnitSCFBean unitSCFBean : nonChainedRadioList) {
			// Units on interfaces that the model marks as not supporting the technology are
			// skipped.
			if (myConcurrentModel.isConnectToNotSupportInterface(unitSCFBean.getInterfaceNumber(), technoly)) {
				continue;
			}
			HWResource hwRes = properties.getHWResourceByProductCode(unitSCFBean.getProductCode());
			String supportedTech = hwRes.getProperty("Supported.Technology");
			// stop at the first matching unit
			if (supportedTech.contains(technoly)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Collects the units on interfaces that carry exactly one radio module
	 * 
	 * @param mrBean
	 * @return
	 */
	private List<UnitSCFBean> getNonChainedRadioModeInSCF(MRBTSBean mrBean) {
		// First pass counts radio modules per primary connection. Example: r1 and r2 on A and r3
		// on B give A=2 and B=1.
		Map<String, Integer> numberOfRFInEachInterface = new HashMap<String, Integer>();
		List<UnitSCFBean> units = mrBean.getUnitList();
		for (UnitSCFBean unit : units) {
			if (unit.isRadioModule()) {
				if (numberOfRFInEachInterface.containsKey(unit.getPrimaryConnection())) {
					int num = numberOfRFInEachInterface.get(unit.getPrimaryConnection()).intValue() + 1;
					numberOfRFInEachInterface.put(unit.getPrimaryConnection(), num);
				} else {
					numberOfRFInEachInterface.put(unit.getPrimaryConnection(), 1);
				}
			}
		}

		List<String> temp = new ArrayList<String>();
		Iterator<Map.Entry<String, Integer>> iter = numberOfRFInEachInterface.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Integer> entry = iter.next();
			String key = entry.getKey();
			Integer val = entry.getValue();
			// Keeps only connections carrying exactly one radio module, so in the example B stays
			// and A is dropped.
			if (val.intValue() == 1) {
				temp.add(key);
			}
		}
		List<UnitSCFBean> nonChainedRadioList = new ArrayList<UnitSCFBean>();
		// Second pass adds every unit on a kept connection, in unit list order, whether or not it
		// is a radio module.
		for (UnitSCFBean unit : units) {
			if (temp.contains(unit.getPrimaryConnection())) {
				nonChainedRadioList.add(unit);
			}
		}

		return nonChainedRadioList;
	}
	
	/**
	 * @return the concurrentModel
	 */
	public ConcurrentModeSettingsModel getConcurrentModel() {
		return myConcurrentModel;
	}

	/**
	 * @param concurrentModel the concurrentModel to set
	 */
	public void setConcurrentModel(ConcurrentModeSettingsModel concurrentModel) {
		// Also called by validate; the helpers read the field it sets.
		myConcurrentModel = concurrentModel;
	}
}
