package com.nokia.em.elm.model.cm.xc.r22;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.SDNParser;
import com.nokia.em.elm.comm.soap.SoapConnectionInfo;
import com.nokia.em.elm.gui.views.login.LoginInfo;
import com.nokia.em.elm.model.ElmModelConnectionInfo;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.CMModelObjectImpl;
import com.nokia.em.elm.model.cm.CMModelOperationFactory;
import com.nokia.em.elm.model.cm.CMRefreshMOOperation;
import com.nokia.em.elm.model.cm.CMRefreshModelOperation;
import com.nokia.em.elm.model.cm.CMRefreshModelOperationImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgPasswordString;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.elm.model.cm.xc.RAMLMaker;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.OfflineOperation;
import com.nokia.em.poseidon.trs.model.WaitOperation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class CMOperationFactory_XC_22 extends CMModelOperationFactory {

	// Model group pointer
	private AbstractCMModelGroup myModelGroup;
	
	public void setModelGroup(ModelGroupImpl group) {
		// The group must be an AbstractCMModelGroup or this cast throws; every other method
		// dereferences myModelGroup, so this must be called before any of them.
		myModelGroup = (AbstractCMModelGroup)group;
	}
	/**
	 * saveChangesBeginNotify overload method.
	 * @param change_list list of modification operations 
	 */
	@Override
	public void saveChangesBeginNotify(List<ModelOperationImpl> change_list) {
		// On-line: do nothing in begin notify
	}

	/**
	 * saveChangesEndNotify overload method.
	 * @param change_list list of modification operations 
	 */
	@Override
	public void saveChangesEndNotify(List<ModelOperationImpl> change_list) {
		// On-line: do nothing in notify
	}

	/**
	 * getCreateOperations overload method, does nothing.
	 */
	@Override
	public Collection<ModelOperationImpl> getCreateOperations(ModelObjectImpl obj) {
		Logger.getLogger(getClass()).debug("getCreateOperations() called for " + obj);
		return new ArrayList<ModelOperationImpl>();
	}

	/**
	 * getDeleteOperations overload method, does nothing.
	 */
	@Override
	public Collection<ModelOperationImpl> getDeleteOperations(ModelObjectImpl obj) {
		return null;
	}
	
	/**
	 * getModifyOperations overload method.
	 */
	@Override
	public Collection<ModelOperationImpl> getModifyOperations(ModelObjectImpl oldObj, ModelObjectImpl newObj) {
		Collection<ModelOperationImpl> ops = new ArrayList<ModelOperationImpl>();
		if (myModelGroup.getModelRootImpl().isOfflineState()) {
			// Offline edits are queued as an OfflineOperation with OPER_TYPE_MODIFY instead of being sent;
			// oldObj may be null here, newObj may not.
			ops.addAll(getOfflineOperations((oldObj == null ? null : (CMModelObjectImpl)oldObj), (CMModelObjectImpl)newObj, ModelOperationImpl.OPER_TYPE_MODIFY));
		} else {
			ops.addAll(getOnlineModifyOperations((CMModelObjectImpl)oldObj, (CMModelObjectImpl)newObj));
		}
		return ops;
	}
	
	/**
	 * Builds the on-line modify operations for the given object.
	 * @param oldObj Old MO, not supported at the moment
	 * @param obj New MO which is sent to Network Element.
	 * @return Collection containing operation list.
	 */
	private Collection<ModelOperationImpl> getOnlineModifyOperations(CMModelObjectImpl oldObj, CMModelObjectImpl obj) {
		Collection<ModelOperationImpl> result = null;
			result = getOnlineSoapModifyOperations(obj);
		return result;
	}
	
	/**
	 * If given object has changes, new object is sent to Network Element.
	 * Afterwards a full refresh is added if a configuration item needs it,
	 * otherwise the MOs matching the items' refresh after write values are refreshed.
	 * @param obj New MO which is sent to Network Element.
	 * @return Collection containing operation list.
	 */
	private Collection<ModelOperationImpl> getOnlineSoapModifyOperations(CMModelObject obj) {
		Collection<ModelOperationImpl> ops = new ArrayList<ModelOperationImpl>();
		
		// only an MO with changes is sent
		if (moHasChanges(obj)) {
			String moid = obj.getObjectId().toString();
			String raml = new RAMLMaker().makeRAML(obj);

			// If modification was hop, we need to wait for a while after set.
			ModelOperationImpl introOp;
			// A hop write is wrapped as send, wait, refresh so the refresh only runs after the hop
			// settings have had time to take effect.
			if (obj.getObjectId().toString().contains("XHOP")) {
				// Check whether the hop belongs to an XCOU and whether its MO number has more than 3 digits.
				String[] xcouSdns = CommonSdns.getOuSdnsFromXHOP(obj.getObjectId().toString(), (ElmHwModelGroup)((ElmModelRoot)myModelGroup.getModelRootImpl()).getModelGroup("hw"));
				boolean isXCOU = (xcouSdns[0] != null && xcouSdns[0].contains("XCOU") ? true : false);
				boolean isIdx3Digits = ((SDNParser.getMoNumberAsString(obj.getObjectId().toString()).length() > 3) ? true : false);
				// If the recovery mode is on and we are setting recovery mode hop, then the time after
				// set has to be significantly bigger for starting polling.
				CfgBoolean recoveryModeHop = (CfgBoolean)obj.getCfgItem("recoveryMode");
				
				// Wait in seconds before polling: XCOU with recovery mode on is 15, or 40 when the
				// MO number has more than 3 digits; XCOU otherwise is 5; any hop not on an XCOU is
				// 60.
				int pollingStartTime = 0;
				if (isXCOU) {
					if (recoveryModeHop != null && recoveryModeHop.isSelected()) {
						pollingStartTime = 15;
						if (isIdx3Digits) {
							pollingStartTime = 40;
						}
					} else {
						pollingStartTime = 5;
					}
				} else {
					pollingStartTime = 60;
				}
				List<ModelOperationImpl> ops2 = new ArrayList<ModelOperationImpl>();
				ops2.add(new NE3SCMModifyMOOperationImpl(myModelGroup, moid, raml, "Sending..."));
				ops2.add(new WaitOperation(myModelGroup, pollingStartTime, "Waiting after hop settings..."));
				ops2.add(new NE3SCMRefreshMOOperationImpl(myModelGroup, moid, "Refreshing..."));
				introOp = new ModelGroupOperationImpl(myModelGroup, moid, ops2) {};
			} else {
				introOp = new NE3SCMModifyMOOperationImpl(myModelGroup, moid, raml, "Sending...");
				
				if(obj.getObjectId().toString().contains("XIPN")){
					// IP could have changed, so reconnect
					ElmModelConnectionInfo eci = (ElmModelConnectionInfo)myModelGroup.getModelRoot().getConnectionInfo();
					CfgItem dcnIP = obj.getCfgItem("dcnIPAddress");
					// The new host address is only applied for a remote connection; dcnIPAddress
					// is assumed to exist on every XIPN object, otherwise this throws.
					if(dcnIP.isModified() && eci.isRemoteConnection()) {
						((SoapModelOperation)introOp).getSoapCommand().setNewConnectionParameter(SoapConnectionInfo.ConnectionParameter.HOST_ADDRESS, dcnIP.getValueAsString());
					}
				}
				else if (obj.getObjectId().toString().contains("XCUM")) {
					CfgTable accountsCfg = (CfgTable)obj.getCfgItem("account");
					List modified = accountsCfg.getModifiedRows();
					// check if we modified current login user's password
					String currentUser = myModelGroup.getModelRoot().getConnectionInfo().getUser();
					String tryNewPassword = null;
					// Each row is a list of cells; a row matches only when its user name equals
					// the logged-in user and its password is non-empty. The first match wins.
					for (Object row : modified) {
						String user = null;
						String password = null;
						for(Object p : (List)row) {
							if(p instanceof CfgString && ((CfgItem)p).getItemId().contains("userName"))
								user = ((CfgItem)p).getValueAsString();
							if(p instanceof CfgPasswordString && ((CfgItem)p).getItemId().contains("password"))
								password = ((CfgItem)p).getValueAsString();
						}
						if(user!=null && user.equals(currentUser) && password!=null && password.length()>0)
						{
							tryNewPassword = password;
							break;
						}
					}
					
					// The SOAP command switches to the new password, and the stored login info is
					// updated so later logins use it too.
					if(tryNewPassword!=null) {
						((SoapModelOperation)introOp).getSoapCommand().setNewConnectionParameter(SoapConnectionInfo.ConnectionParameter.PASSWORD, tryNewPassword);
						// save the new password in Login Info
						LoginInfo loginInfo = ((ElmModelRootImpl)myModelGroup.getModelRootImpl()).getPreviousLoginInfo();
						loginInfo.myPassword = tryNewPassword;
						((ElmModelRootImpl)myModelGroup.getModelRootImpl()).storeLoginInfo(loginInfo);
					}
				}
			}
			
			ops.add(introOp);

			// implement refreshAfterWrite functionality
			ModelOperationImpl fullRefreshOp = null;
			List<String> refreshAfterWritePrefixes = new ArrayList<String>();
			// A single item needing a full refresh replaces every per-prefix refresh, so the loop
			// stops at the first one. Prefixes are kept once each, in first-seen order.
			for(CfgItem ci : obj.getCfgItems()) {
				if(ci.needsFullRefreshAfterWrite()) {
					fullRefreshOp = (ModelOperationImpl)myModelGroup.getModelRoot().createRefreshOperation();
					break;
				}
				String prefix = ci.getRefreshAfterWrite();
				if(prefix != null && refreshAfterWritePrefixes.contains(prefix) == false) refreshAfterWritePrefixes.add(prefix);
			}
			if(fullRefreshOp != null) {
				ops.add(fullRefreshOp);
			} else {
				List<CMModelObject> targets = new ArrayList<CMModelObject>();
				for(String pref : refreshAfterWritePrefixes) {
					for(CMModelObject mo : myModelGroup.getChildren()) {
						// Matching is by substring of the object id, so one prefix may select
						// several MOs; an MO matching two prefixes is added twice.
						if(mo.getObjectId().toString().contains(pref)) targets.add(mo);
					}
				}
				// No refresh is added when no MO matches.
				if(targets.isEmpty() == false) ops.add(getRefreshOperation(targets));
			}
		}
		return ops;
	}

	/**
	 * Up-to-date check for managed object.
	 * On-line version goes through configuration item list and returns true
	 * if a single item has changes.
	 * @param obj Managed object to check.
	 * @return True when any change is found from configuration item list.
	 */
	private static boolean moHasChanges(CMModelObject obj) {
		// Only direct children are checked; an object with no items counts as unchanged and
		// nothing is sent.
		for (CfgItem cfg : obj.getChildren()) {
			if (cfg.isModified()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * getOfflineOperations overload method
	 * 
	 * @param oldObj Old MO, not supported at the moment
	 * @param obj New MO
	 * @param type Type of operation, <i>ModelOperationImpl.CREATE_OPERATION</i>, <i>ModelOperationImpl.MODIFY_OPERATION</i> or <i>ModelOperationImpl.DELETE_OPERATION</i>.
	 * @return Collection containing operation list.
	 */
	private Collection<OfflineOperation> getOfflineOperations(CMModelObjectImpl oldObj, CMModelObjectImpl obj, int type) {
		Collection<OfflineOperation> ops = new ArrayList<OfflineOperation>(1);
		
		Collection<CfgItem> cfgs = new ArrayList<CfgItem>(1);
		for (CfgItem cfg : obj.getModified(oldObj)) {
			// Not separately delete a heading nor separately clear a table.
			if (!(cfg instanceof CfgHeading) && !(cfg instanceof CfgTable)) {
				// Copies are queued so later edits to the live item do not change the pending
				// offline operation.
				cfgs.add((CfgItem)cfg.getCopy());
			}
		}
		ops.add(new OfflineOperation(myModelGroup, type, cfgs));
		
		return ops;
	}
	
	/**
	 * getRefreshOperation overload method
	 */
	public ModelOperationImpl getRefreshOperation(Object target) {
		
		List<ModelOperation> operations = new ArrayList<ModelOperation>();
		Collection<CMModelObject> targets = new ArrayList<CMModelObject>(0);
		boolean globalRefresh = true;
		
		// A null target means a global refresh of all children; otherwise target must be a
		// Collection of CMModelObject or the cast fails.
		if(target != null) {
			targets.addAll((Collection<CMModelObject>)target);
			globalRefresh = false;
		} else {
			targets = myModelGroup.getChildren();
		}

		operations.addAll(makeSoapRefreshOperations(targets));
		return new CMRefreshModelOperationImpl(myModelGroup, operations, globalRefresh);
	}

	/**
	 * Retrieves ongoing refresh operation if such operation exists.
	 * @return ongoing refresh MO operation. Null if no operation found.
	 */
	@Override
	public ModelOperationImpl getOngoingRefreshOperation() {
		return myModelGroup.getModelRootImpl().findOngoingOperation(CMRefreshModelOperation.class);
	}
	
	/**
	 * Makes given collection of MOs refreshed through Soap MO refresh operations.
	 * @param targets MOs to be refreshed with Soap MO refresh operations.
	 * @return List with MO refresh operations.
	 */
	private List<CMRefreshMOOperation> makeSoapRefreshOperations(Collection<CMModelObject> targets) {
		List<CMRefreshMOOperation> operations = new ArrayList<CMRefreshMOOperation>();
		
		for(CMModelObject child : targets) {
			// The object id is assumed to be a String; any other type throws ClassCastException.
			String moidStr = (String) child.getObjectId();
			operations.add(new NE3SCMRefreshMOOperationImpl(myModelGroup, moidStr, "Refreshing..."));
		}

		return operations;
	}
	
	/**
	 * Creates a refresh operation for the MOs that are not yet refreshed.
	 * @return refresh operation, or null if all MOs are refreshed.
	 */
	public ModelOperationImpl createNewMOsRefreshOperation() {
		Collection<CMModelObject> targets = new ArrayList<CMModelObject>();
		
		for(CMModelObject child : myModelGroup.getChildren()) {
			// Only children not yet refreshed are included; null is returned when nothing is left.
			if(!child.isRefreshed()){
				targets.add(child);
			}
		}
		if(!targets.isEmpty()) {
			return getRefreshOperation(targets);
		}
		return null;
	}

	@Override
	public ModelOperationImpl getPollingOperation(Collection<CfgItem> target) {
		List<ModelOperation> operations = new ArrayList<ModelOperation>();
		Collection<CMModelObject> targets = new ArrayList<CMModelObject>(0);
		
		boolean globalRefresh = false;
		
		CMModelObject mo;
		
		// Several items of the same MO give a single refresh; items whose MO is not found are
		// skipped. The refresh is never global.
		for(CfgItem item : target) {
			mo = myModelGroup.findManagedObjectFromCfgItem(((CfgItemImpl)item).getObjectId().toString());
			if(mo != null) {
				if(targets.contains(mo) == false) {
					targets.add(mo);
				}
			}
		}

		operations.addAll(makeSoapRefreshOperations(targets));
		return new CMRefreshModelOperationImpl(myModelGroup, operations, globalRefresh);
	}

	/**
	 * Get Factory Defaults operation.
	 * Example of SDN: "PLHC-1-1-2/XCBU-1"
	 */
	public ModelOperationImpl getFactoryDefaultOperation(String sdn) {
		NE3SFactoryDefaultsOperation factOp = new NE3SFactoryDefaultsOperation(myModelGroup, sdn);
		// After the reset, a 40 second wait follows before the operation completes.
		return new NE3SFactoryDefaultsDelayOperation(myModelGroup, factOp, 40);
	}

}
