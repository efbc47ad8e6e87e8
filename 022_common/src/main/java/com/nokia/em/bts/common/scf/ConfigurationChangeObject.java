/*
 * Applies one delta managed object from a configuration change to a RAML managed-object tree under
 * a given root, and reports the outcome in a ManagementObjectProcessResult. The constructor keeps
 * the incoming MO plus a RAMLUtils copy, both tied to the SCF metadata. processMO checks the MO
 * against that metadata and finds its target by distName. It then creates, updates or deletes the
 * target, and each later step runs only while the result is not OK. processCCNValueSetBySystem
 * separately writes only the system-set parameters and lists of the kept copy into an SCF bean
 * tree. The result object is reused across calls, so earlier results affect later ones.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.common.commissioning.scf.raml.ListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.scf.ManagementObjectProcessResult.PROCESSRESULTS;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;

import java.util.List;

/**
 * Class to handle configuration management object(s).
 *
 *
 * This code can deal with value set by system parameters
 */
   
   
public class ConfigurationChangeObject
{
	//The ManagedObject contains the child which has top DistName in the RAMLFile
	private RAMLManagedObject myManagedObject;
	
	//Keep record of myManagedObject to scf xml file, as myManagedObject will 
	//be modified during processing. 
	private RAMLManagedObject myCommissioningMo;
		
	//If the the ManagedObject is a valid MO. 
	private boolean isValidMO = true;
	
	/**
	 * Shared by every call on this object; processMO reads its earlier result, so a second call
	 * sees what the first left behind, such as NOT_EXIST_PARENT_MO.
	 */
	ManagementObjectProcessResult myMoProcessResult = null;
	
	/**
	 * Per-call state filled in by processMO before any process* helper runs; the helpers read
	 * these fields instead of taking parameters, so they only make sense after processMO has set
	 * them.
	 */
	String className;
	String distName;
	String operation;
	RAMLManagedObject dedicatedMo = null;
	
	public ConfigurationChangeObject ( RAMLManagedObject mo ) 
	{
		myManagedObject = mo;
		// processMO changes myManagedObject and attaches it into the target tree, so
		// processCCNValueSetBySystem works from this separate RAMLUtils copy, which keeps the
		// absolute distName.
		myCommissioningMo = RAMLUtils.copy(mo);
		myMoProcessResult = new ManagementObjectProcessResult();
		//set meta data file
		myManagedObject.addMetaData(StaticInfo.getSCFMetaDataFile());
		myCommissioningMo.addMetaData(StaticInfo.getSCFMetaDataFile());
	}
	
	/**
	 * get process result of ConfigurationChangeObject
	 * @return ManagementObjectProcessResult
	 */
	public ManagementObjectProcessResult getProcessResult ()
	{
		return myMoProcessResult;
	}	

	/**
	 * getManagedObject 
	 * @return RAMLManagedObject
	 */
	public RAMLManagedObject getManagedObject()
	{
		return myManagedObject;
	}

	
	/**
	 * Applies the ManagedObject to rootMo according to its operation.
	 * @param rootMo
	 * @return ManagementObjectProcessResult
	 */
	public ManagementObjectProcessResult processMO ( RAMLManagedObject rootMo )
	{
		// An unknown class, parameter or list name stops processing before the tree is touched.
		if (!isValidDeltaMO(rootMo)) {
			myMoProcessResult.setResult(ManagementObjectProcessResult.PROCESSRESULTS.NOT_VALID_MO);
			return myMoProcessResult;
		}
		
		className = myManagedObject.getMOClass();
		distName = myManagedObject.getDistName();
		operation = myManagedObject.getOperation();
		
		//e.g. BTS2, MRBTS4015/BTS3
		dedicatedMo = getDedicatedMo (rootMo, distName);
		
		// The three operation blocks run in order, and each later one needs a not-OK result:
		// "auto" first tries to create and falls through to an update only when no MO was added,
		// e.g. because the distName already exists.
		if ( operation.equals("create") || operation.equals("auto")){                                                         
			processCreateOrAuto(rootMo);
		}
		if ( PROCESSRESULTS.OK != myMoProcessResult.getResult()
			&& ( operation.equals("update") || operation.equals("auto") ))
		{
			processUpdateOrAuto();
		}
		if ( PROCESSRESULTS.OK != myMoProcessResult.getResult()
			&& operation.equals("delete") )
		{
			processDelete(rootMo);
		}
	        
		// For a create/auto that did not succeed, MRBTS is discarded and a missing parent gives
		// NOT_EXIST_PARENT_MO. Otherwise, e.g. a plain create of an MO that already exists,
		// control falls through to the discard check below.
		if (operation.equals("create") || operation.equals("auto")  ) {
	            if (PROCESSRESULTS.OK == myMoProcessResult.getResult() ) {
	                return myMoProcessResult;
			} else if ( isRootMO (className)  ) {
	                // the class name of MO is MRBTS: skip this MO
				myMoProcessResult.setResult(ManagementObjectProcessResult.PROCESSRESULTS.DISCARD_MO);
	                return myMoProcessResult;
	        }
	        // parentMo does not exist in rootMo
	        if ( !isParentMoExist (distName, rootMo) ) {
	                    // The flag is true when a result other than UNKNOW was already present,
	                    // for instance one left by an earlier call on this object.
	                    myMoProcessResult.setParentMoNotExistErrorNotified
                    (PROCESSRESULTS.UNKNOW != myMoProcessResult.getResult());
	                myMoProcessResult.setResult(ManagementObjectProcessResult.PROCESSRESULTS.NOT_EXIST_PARENT_MO);
	                return myMoProcessResult;
	        }
	    }

	    // Also catches an update or delete that found no target, and a NOT_EXIST_PARENT_MO carried
	    // over from an earlier call.
	    if ( PROCESSRESULTS.UNKNOW == myMoProcessResult.getResult()
                || PROCESSRESULTS.NOT_EXIST_PARENT_MO == myMoProcessResult.getResult()){
                    // An unprocessed MO or one without parent MO is discarded
	                    myMoProcessResult.setResult(ManagementObjectProcessResult.PROCESSRESULTS.DISCARD_MO);
	    }
	        
	    return myMoProcessResult;
	}
	
	private void processDelete (RAMLManagedObject rootMo)
	{
		// A null dedicatedMo leaves the result unchanged, so processMO later turns it into
		// DISCARD_MO if it was still UNKNOW.
		if (dedicatedMo != null) {
			rootMo.getCMData().removeMO(dedicatedMo);
			myMoProcessResult.setResult(ManagementObjectProcessResult.PROCESSRESULTS.OK);
		}		
	}

	private void processUpdateOrAuto ()
	{
		// Starts true and is ANDed with each parameter's and list's set-by-system flag, so it ends
		// true only if every changed item is set by the system; with no target MO it stays true
		// while the result is unchanged.
		myMoProcessResult.setIsValueSetBySystemUpdateOnly(true);
		if (dedicatedMo != null) {
			List<RAMLParameter> parametersCollection = myManagedObject.getParametersCollection();
			RAMLParameter para;
			for (int i = 0; i < parametersCollection.size(); i++) {
				para = parametersCollection.get(i);
				// An empty value means remove; a parameter with value "" deletes that parameter
				// from the target MO.
				if ((para.getValue()).isEmpty()) {
					dedicatedMo.removeParameter(para.getName());
				} else {//Enforce to overwrite the existed parameter value. 
					dedicatedMo.setParameter(para);
				}
                myMoProcessResult.setIsValueSetBySystemUpdateOnly(
                		myMoProcessResult.getIsValueSetBySystemUpdateOnly() ? 
                		para.getMetaData().isSetByTheSystem() : false);
			}
			List<RAMLList<?>> listsCollection = myManagedObject.getListsCollection();
			RAMLList<?> ramlList;
			for (int i = 0; i < listsCollection.size(); i++) {
				ramlList = listsCollection.get(i);
				// A list with no entries removes the whole list from the target; otherwise the
				// incoming list replaces it.
				if (ramlList.getListObjects().size() == 0) {//removeList
					dedicatedMo.removeList(ramlList.getName());
				} else {//Enforce to overwrite the existed list.
					// Parameters inside the list are re-owned by the target MO before it is added,
					// so they refer to the MO that actually holds them.
					updateParameterOwnerInList (ramlList,dedicatedMo);
					
					dedicatedMo.addList(ramlList);
				}
                myMoProcessResult.setIsValueSetBySystemUpdateOnly(
                		myMoProcessResult.getIsValueSetBySystemUpdateOnly() ? 
                		ramlList.getMetaData().isSetByTheSystem() : false);
			}
			myMoProcessResult.setResult(ManagementObjectProcessResult.PROCESSRESULTS.OK);
		}
	}

	
	private void processCreateOrAuto (RAMLManagedObject rootMo)
	{
		String parentDistName;
		RAMLManagedObject parentMO;
		// Only a new MO with a parent path is added; an existing MO or a distName without '/'
		// leaves the result unchanged.
		if ( dedicatedMo == null && -1 < distName.lastIndexOf("/")) {
			// Add a new MO. 
			parentDistName = distName.substring(0, distName.lastIndexOf("/"));
			parentMO = getDedicatedMo (rootMo, parentDistName);
			if ( parentMO != null ) {
				//adjust to relative distName
				myManagedObject.setDistName( distName.substring( rootMo.getDistName().length() + 1 , distName.length()));
				// Empty lists and parameters are stripped before the MO joins the tree.
				RAMLUtils.removeBTSEmptyListAndParameters(myManagedObject);
				rootMo.addChild(myManagedObject);
				myMoProcessResult.setResult(ManagementObjectProcessResult.PROCESSRESULTS.OK);
			}
		}		
	}
	
	protected boolean isValidMO()
	{
		return isValidMO;
	}

	//Judge if the clssName is MRBTS or not.
	protected boolean isRootMO( String moClassName )
	{
		// Only the exact class name "MRBTS" counts as root.
		if ( "MRBTS".equals(moClassName) ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param ojectBean: the object bean which contains the ---- list object.
	 * @param rList: the raml list object is updated as rList in the ojectBean. Search from top to bottom.
	 * @return if the rList is found in scfBean 
	 * */
	private boolean updateListBeanInMoBean(ManagedObjectBean ojectBean, RAMLList<?> rList ) 
	{
		// Depth-first search from the given bean. A bean matches when the list's owning MO
		// distName ends with the bean name and the bean holds a list bean of the same name; the
		// first match is updated and the search stops.
		boolean isFound = false;
		if ( rList.getManagedObject().getDistName().endsWith( ojectBean.getName() ))
		{
			for ( ListBean listBean : ojectBean.getListBeans() ) {
				if ( listBean.getListObject().getName().equals(rList.getName() ) ) {
					isFound = true;
					listBean.updateListObject( rList );
					break;
				}
			}
		}
		if ( !isFound && ojectBean.getChildManagedObjects().size() != 0 ) {
			for ( ManagedObjectBean chileOjectBean : ojectBean.getChildManagedObjects() ) {
				if ( updateListBeanInMoBean(chileOjectBean, rList ) ) {
					isFound = true;
					break;
				}
			}
		}
		return isFound;
	}
	
	//Check if parant MO exist or not.
    private boolean isParentMoExist(String paraDistName, RAMLManagedObject rootMo)
    {
        String parentDistName = "";
        // With no '/', the parent name stays empty, and the lookup below succeeds only if the root
        // or one of its children has an empty distName.
        if ( -1 < paraDistName.lastIndexOf("/") ) {
            parentDistName = paraDistName.substring(0, paraDistName.lastIndexOf("/"));
        }
        if ( getDedicatedMo (rootMo, parentDistName) != null ) {
        	return true;
        } else {
        	return false;
        }
	}

	//Check that the MO class and all its parameters and lists are known to the metadata.
	private boolean isValidDeltaMO(RAMLManagedObject rootMo) 
	{
		// Reset on each call, so the stored flag reflects only the latest check.
		isValidMO  = true;
		RAMLMetaManagedObject metaMo = rootMo.getMetaData(myManagedObject.getMOClass());
		
		if( metaMo != null) {
			
			RAMLParameter para;
			RAMLMetaParameter metaPara;
			List<RAMLParameter> parametersCollection = myManagedObject.getParametersCollection();
			for (int i = 0; i < parametersCollection.size(); i++) {
				para = parametersCollection.get(i);
				metaPara = metaMo.getMetaParameter(para.getName());
				if ( metaPara == null ) {
					isValidMO = false;
					break;
				}
			}
			
			List<RAMLList<?>> listsCollection = myManagedObject.getListsCollection();
			RAMLList<?> ramlList;
			for (int i = 0; i < listsCollection.size(); i++) {
				ramlList = listsCollection.get(i);
				// Parameter lists are checked by list name alone; item lists are checked only
				// through their first item's parameters, and later items are not inspected.
				if ( ramlList instanceof RAMLParameterList ) {
					metaPara = metaMo.getMetaParameter(ramlList.getName());
					if ( metaPara == null ) {
						isValidMO = false;
						break;
					}
				} else {
					// An empty item list passes without any check.
					if ( ((RAMLItemList)ramlList).getItems().size() > 0 ) 
					{
						RAMLItem item = ((RAMLItemList)ramlList).getItems().get(0);
						for ( RAMLParameter parameter : item.getParameters() ) {
							metaPara = metaMo.getMetaParameterFromList( ramlList.getName(), parameter.getName() );
							if ( metaPara == null ) {
								isValidMO = false;
								// This break leaves only the inner loop; the outer loop goes on,
								// but isValidMO is already false and nothing in this method sets
								// it back to true.
								break;
							}
						}
					}
				}
			}
		}else {
			isValidMO = false;
		}
		return isValidMO;
	}

	/**
	 * @param parentMo
	 * @param paraDistName
	 * @return The RAMLManagedObject which has dedicated distname, otherwise return null.
	 */
	private RAMLManagedObject getDedicatedMo (RAMLManagedObject parentMo, String paraDistName)
	{
		// The root itself is checked first. A linear scan over all children, including hanging
		// MOs, then returns the first exact distName match, or null.
		if (paraDistName.equals(parentMo.getDistName())){
			return parentMo;
		}
		List<RAMLManagedObject> childMos = parentMo.getAllChildMOsIncludingHangingMOs();
		for (RAMLManagedObject childMo : childMos){
			if ( childMo.getDistName().equals(paraDistName) ){
				return childMo;
			}
		}
		return null;
	}

	private void updateParameterOwnerInList(RAMLList<?> ramlList, RAMLManagedObject ownerMo)
	{
		// Lists of other types are left unchanged.
		if (ramlList instanceof RAMLParameterList) {
			RAMLParameterList ramlParaList = (RAMLParameterList)ramlList;
			for (RAMLParameter parameter : ramlParaList.getParameters()) {
				parameter.setRAMLManagedObject(ownerMo);
			}
		} else if (ramlList instanceof RAMLItemList) {
			RAMLItemList ramlItemList = (RAMLItemList)ramlList;
			for (RAMLItem item : ramlItemList.getListObjects()) {
				for (RAMLParameter parameter : item.getParameters()) {
					parameter.setRAMLManagedObject(ownerMo);
				}
			}
		}
		
	}
	
	/**
	 * @param scfBean
	 * Update "Value Set by System" parameters only.
	 */
	public void processCCNValueSetBySystem(SCFBean scfBean)
	{
		// SCFBean is passed below as a ManagedObjectBean, so the list-bean search starts at the
		// top bean of the SCF.
		RAMLManagedObject rootMo = scfBean.getRoot().getRootObject();
		
		if (!isValidDeltaMO(rootMo)) {
			return;
		}
		
		// Uses the kept copy, not myManagedObject, whose distName processMO may have shortened and
		// whose contents may already sit in another tree.
		String myCommissioningMoDistName = myCommissioningMo.getDistName();
		String myCommissioningMoOperation = myCommissioningMo.getOperation();
		//e.g. BTS2, MRBTS4015/BTS3
		RAMLManagedObject rnwDedicatedMo = getDedicatedMo (rootMo, myCommissioningMoDistName);
		// Only update/auto with an existing target are handled; create and delete change nothing
		// here.
		if ( (myCommissioningMoOperation.equals("update") || myCommissioningMoOperation.equals("auto") )
				 && rnwDedicatedMo != null) {
			List<RAMLParameter> parametersCollection = myCommissioningMo.getParametersCollection();
			RAMLParameter para;
			for (int i = 0; i < parametersCollection.size(); i++) {
				para = parametersCollection.get(i);
				// Unlike processUpdateOrAuto, nothing is removed for empty values; only
				// set-by-system parameters are written, overwriting the target's value.
				if (para.getMetaData().isSetByTheSystem()){
					rnwDedicatedMo.setParameter(para);
				}
			}
			List<RAMLList<?>> listsCollection = myCommissioningMo.getListsCollection();
			RAMLList<?> ramlList;
			for (int i = 0; i < listsCollection.size(); i++) {
				ramlList = listsCollection.get(i);
				if (ramlList.getMetaData().isSetByTheSystem()){
					updateParameterOwnerInList (ramlList,rnwDedicatedMo);
					rnwDedicatedMo.addList(ramlList);
					// Keeps the bean tree's list beans in step with the list just added to the
					// RAML tree.
					updateListBeanInMoBean (scfBean, ramlList);
				}
			}
		}
		
	}
}
