/*
 * Builds the operations that save and reload the managed objects of this group. Offline, a modify
 * becomes one offline operation holding copies of the changed scalar items. Online, it becomes a
 * SOAP set carrying the object's RAML, followed by a refresh of the whole model or of the objects
 * matched by items' read-back prefixes. A refresh request becomes one SOAP get per object, wrapped
 * in a single refresh operation. setModelGroup must be called before the modify and refresh
 * methods, since they all go through the group.
 */
package com.nokia.em.elm.model.cm.xc.r21;

import com.nokia.em.elm.comm.soap.SoapConnectionInfo;
import com.nokia.em.elm.gui.views.login.LoginInfo;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.CMModelObjectImpl;
import com.nokia.em.elm.model.cm.CMModelOperationFactory;
import com.nokia.em.elm.model.cm.CMRefreshMOOperation;
import com.nokia.em.elm.model.cm.CMRefreshModelOperation;
import com.nokia.em.elm.model.cm.CMRefreshModelOperationImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgPasswordString;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.elm.model.cm.xc.RAMLMaker;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.OfflineOperation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class CMOperationFactory_XC_21 extends CMModelOperationFactory {

	/**
	 * Group whose children, model root and connection data all operations are built from; null
	 * until setModelGroup runs.
	 */
	private AbstractCMModelGroup myModelGroup;

	public void setModelGroup(ModelGroupImpl modelGroup) {
		myModelGroup = (AbstractCMModelGroup) modelGroup;
	}

	public void saveChangesBeginNotify(List<ModelOperationImpl> operations) {
	}

	public void saveChangesEndNotify(List<ModelOperationImpl> operations) {
	}

	public Collection<ModelOperationImpl> getCreateOperations(ModelObjectImpl modelObject) {
		Logger.getLogger(getClass()).debug("getCreateOperations() called for " + modelObject);

		// Creation yields no operations; the request is only logged.
		return new ArrayList<ModelOperationImpl>();
	}

	public Collection<ModelOperationImpl> getDeleteOperations(ModelObjectImpl modelObject) {
		return null;
	}

	public Collection<ModelOperationImpl> getModifyOperations(ModelObjectImpl previousModelObject, ModelObjectImpl currentModelObject) {
		Collection<ModelOperationImpl> ops = new ArrayList<ModelOperationImpl>();
		// The model root's offline state decides between offline and SOAP operations.
		if (myModelGroup.getModelRootImpl().isOfflineState()) {
			ops.addAll(getOfflineOperations((CMModelObjectImpl) previousModelObject, (CMModelObjectImpl) currentModelObject, 3));
		} else {   //Do soap
			ops.addAll(getOnlineModifyOperations((CMModelObjectImpl)previousModelObject, (CMModelObjectImpl) currentModelObject));
		}
		return ops;
	}


	private Collection<ModelOperationImpl> getOnlineModifyOperations(CMModelObjectImpl previousModelObject, CMModelObjectImpl currentModelObject) {
		ModelOperationImpl op = null;
		// Only the current object's state decides the set request; the previous object is not
		// consulted.
		return getOnlineSoapModifyOperations(currentModelObject);
	}

	private Collection<ModelOperationImpl> getOnlineSoapModifyOperations(CMModelObject currentModelObject) {
		Collection<ModelOperationImpl> ops = new ArrayList<ModelOperationImpl>();

		// An object without modified child items yields an empty list, so nothing is sent.
		if (moHasChanges(currentModelObject)) {
			String moId = currentModelObject.getObjectId().toString();

			RAMLMaker ramlMaker = new RAMLMaker();
			String raml = ramlMaker.makeRAML(currentModelObject);

			SoapModelOperation changeModelOperation = new MWRCMModifyMOOperationImpl(myModelGroup, moId, raml, "Sending...");

			if (currentModelObject.getObjectId().toString().contains("XIPN")) {	// If the DCN IP address is changed -> connection host address must be updated as well

				CfgItem dcnIpAddrCfgItem = currentModelObject.getCfgItem("dcnIPAddress");
				// Only a modified address is attached, as the host address connection parameter of
				// the set command.
				if (dcnIpAddrCfgItem.isModified()) {
					SoapConnectionInfo.ConnectionParameter combinedParam = SoapConnectionInfo.ConnectionParameter.HOST_ADDRESS;
					String relatedValue = dcnIpAddrCfgItem.getValueAsString();

					changeModelOperation.getSoapCommand().setNewConnectionParameter(combinedParam, relatedValue);
				}

			} else if (currentModelObject.getObjectId().toString().contains("XCUM")) {	// If PW of current user is changed -> PW in login info must be updated as well

				CfgTable cfgTable = (CfgTable)currentModelObject.getCfgItem("account");
				// Only modified rows are scanned; a row's user name comes from a CfgString whose
				// id contains "userName" and its password from a CfgPasswordString whose id
				// contains "password", the last match in the row winning.
				List<List<Object>> modifiedRows = cfgTable.getModifiedRows();

				String currentUserName = myModelGroup.getModelRoot().getConnectionInfo().getUser();

				for (Iterator<List<Object>> modRowsIt=modifiedRows.iterator(); modRowsIt.hasNext();) {
					List<Object> row = modRowsIt.next();
					String rowUserName = null;
					String rowPassword = null;

					for (Iterator<Object> rowIt = row.iterator(); rowIt.hasNext();) {
						Object element = rowIt.next();
						if (element instanceof CfgString && ((CfgItem)element).getItemId().contains("userName")) {
							rowUserName = ((CfgItem)element).getValueAsString();
						}

						if (element instanceof CfgPasswordString && ((CfgItem)element).getItemId().contains("password")) {
							rowPassword = ((CfgItem)element).getValueAsString();
						}
					}

					// A row for the current user with a null or empty password, e.g. one that
					// changed only other fields, leaves login data untouched.
					if ((rowUserName != null) && rowUserName.equals(currentUserName)) {		//found modified row with same user name as current one
						if ((rowPassword != null) && (rowPassword.length() > 0)) {			//found non null, non empty PW -> change PW in Login Info
							SoapConnectionInfo.ConnectionParameter combinedParam = SoapConnectionInfo.ConnectionParameter.PASSWORD;
							String relatedValue = rowPassword;
							changeModelOperation.getSoapCommand().setNewConnectionParameter(combinedParam, relatedValue);
							// The previous login info is rewritten with the new password and
							// stored back through the model root.
							LoginInfo loginInfo = ((ElmModelRootImpl) myModelGroup.getModelRootImpl()).getPreviousLoginInfo();
							loginInfo.myPassword = rowPassword;
							((ElmModelRootImpl) myModelGroup.getModelRootImpl()).storeLoginInfo(loginInfo);
							// Only the first matching row with a password is applied.
							break;	//Break out of modified row search loop
						}
					}
				}
			}

			// Added first, so the set precedes any refresh in the returned list.
			ops.add(changeModelOperation);

			// Potentially, the replicated MOs of the successfully changed MO are needed to be refreshed
			ModelOperationImpl replicatedMOsRefreshOp = null;
			List<String> readbackPrefixes = new ArrayList<String>();
			// The first item needing a full refresh stops the scan and replaces prefix read-back
			// with a refresh of the whole model; prefixes gathered before it are dropped.
			for (CfgItem i: currentModelObject.getCfgItems()) {
				if (i.needsFullRefreshAfterWrite()) {
					replicatedMOsRefreshOp = (ModelOperationImpl) myModelGroup.getModelRoot().createRefreshOperation();
					break;
				}
				String sdnPrefix = i.getRefreshAfterWrite();
				if (sdnPrefix != null && !readbackPrefixes.contains(sdnPrefix)) { // Add each instance of sdnPrefix only once
					readbackPrefixes.add(sdnPrefix);
				}
			}
			if (replicatedMOsRefreshOp != null) {
				ops.add(replicatedMOsRefreshOp);
				return ops;
			}

			// Prepare for read back of the replicated MOs
			List<CMModelObject> replicatedMOs = new ArrayList<CMModelObject>();
			for (String sdnPrefix: readbackPrefixes) {
				// Matching is by substring of the object id, so prefix "X" matches every child
				// whose id contains "X".
				for (CMModelObject managedMO: myModelGroup.getChildren()) {
					if (managedMO.getObjectId().toString().contains(sdnPrefix)) {
						replicatedMOs.add(managedMO);
					}
				}
			}

			// If no child matches any prefix, no read-back operation is added.
			if (!replicatedMOs.isEmpty()) {
				ModelOperationImpl replicatedMOsRefreshModelOp = getRefreshOperation(replicatedMOs);
				ops.add(replicatedMOsRefreshModelOp);
			}
		}
		return ops;
	}

	/**
	 * True as soon as any child item is modified; an object with no children has no changes.
	 */
	private static boolean moHasChanges(CMModelObject mo) {
		Iterator<? extends CfgItem> items = mo.getChildren().iterator();
		while (items.hasNext()) {
			CfgItem cfgItem = items.next();
			if (cfgItem.isModified()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Headings and tables are left out, copies of the other modified items go into one offline
	 * operation of the given type, and that operation is returned even if no item remains.
	 */
	private Collection<OfflineOperation> getOfflineOperations(CMModelObjectImpl previousModelObject, CMModelObjectImpl currentModelObject, int modifyOperation) {
		List<OfflineOperation> offOps = new ArrayList<OfflineOperation>(1);

		Collection cfgItems = new ArrayList(1);
		Iterator<? extends CfgItem> items = currentModelObject.getModified(previousModelObject).iterator();
		while (items.hasNext()) {   //skip headings and tables
			CfgItem cfgItem = items.next();
			if (!(cfgItem instanceof CfgHeading) && !(cfgItem instanceof CfgTable)) {
				cfgItems.add(cfgItem.getCopy());
			}
		}
		offOps.add(new OfflineOperation(myModelGroup, modifyOperation, cfgItems));

		return offOps;
	}

	/**
	 * A non-null argument must be a collection of CMModelObject; null means all children of the
	 * group and marks the operation as a full refresh.
	 */
	public ModelOperationImpl getRefreshOperation(Object elements) {
		List<CMRefreshMOOperation> ops = new ArrayList<CMRefreshMOOperation>();
		Collection<CMModelObject> mosToBeRefreshed = new ArrayList<CMModelObject>(0);
		boolean isRefreshAll;

		//null reference means that "all" need to be refreshed
		if (elements != null) {
			mosToBeRefreshed.addAll((Collection<CMModelObject>) elements);
			isRefreshAll = false;
		} else {
			// The group's child collection is used as is, not copied.
			mosToBeRefreshed = myModelGroup.getChildren();
			isRefreshAll = true;
		}

		Collection<CMRefreshMOOperation> soapOp = makeSoapRefreshOperations(mosToBeRefreshed);
		ops.addAll(soapOp);

		return new CMRefreshModelOperationImpl(myModelGroup, ops, isRefreshAll);
	}

	public ModelOperationImpl getOngoingRefreshOperation() {
		// Looks up a running operation of the model refresh type through the model root.
		return myModelGroup.getModelRootImpl().findOngoingOperation(CMRefreshModelOperation.class);
	}

	private List<CMRefreshMOOperation> makeSoapRefreshOperations(Collection<CMModelObject> mosToBeRefreshed) {
		List<CMRefreshMOOperation> ops = new ArrayList<CMRefreshMOOperation>();
		Iterator<CMModelObject> models = mosToBeRefreshed.iterator();
		while (models.hasNext()) {
			CMModelObject cmObject = models.next();
			// One SOAP get per object, in iteration order; each object id must be a String.
			ops.add(new MWRCMRefreshMOOperationImpl(myModelGroup, (String) cmObject.getObjectId(), "Refreshing..."));
		}

		return ops;
	}

	/**
	 * Refreshes only children whose refreshed flag is false, and returns null when none are left,
	 * e.g. when every flag was carried over from replaced objects.
	 */
	public ModelOperationImpl createNewMOsRefreshOperation() {
		Collection<CMModelObject> mosToBeRefreshed = new ArrayList<CMModelObject>();

		Iterator<CMModelObject> models = myModelGroup.getChildren().iterator();
		while (models.hasNext()) {
			CMModelObject model = models.next();
			if (!model.isRefreshed())
				mosToBeRefreshed.add(model);
		}

		if (!mosToBeRefreshed.isEmpty())
			return getRefreshOperation(mosToBeRefreshed);
		else
			return null;
	}

	@Override
	public ModelOperationImpl getPollingOperation(Collection<CfgItem> collection) {
		// No polling or factory-default operation is offered here; both return null.
		return null;
	}

	@Override
	public ModelOperationImpl getFactoryDefaultOperation(String s) {
		return null;
	}
}
