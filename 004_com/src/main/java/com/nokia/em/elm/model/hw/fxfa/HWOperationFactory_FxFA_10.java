/*
 * Supplies the model operations for hardware changes and Q1 actions in this model group. In
 * offline state, create, delete and modify requests become OfflineOperation objects wrapping the
 * affected model objects. A unit type change becomes a delete of the old unit and its interfaces
 * followed by a create of a new unit built by the group's data mapper. For hardware refresh, link
 * refresh, reset and install, an ongoing operation of the same class found on the model root is
 * returned before a new one is built, so repeated requests share the running one.
 */
package com.nokia.em.elm.model.hw.fxfa;

import com.nokia.em.elm.comm.q1.hw.InstallAllGroupOperation;
import com.nokia.em.elm.comm.q1.hw.InstallAndRefreshOperation;
import com.nokia.em.elm.comm.q1.hw.RefreshHwOperation;
import com.nokia.em.elm.comm.q1.hw.RefreshLinksAndFarEndGroupOperation;
import com.nokia.em.elm.comm.q1.hw.RefreshLinksOperation;
import com.nokia.em.elm.comm.q1.hw.ResetOperation;
import com.nokia.em.elm.model.hw.AbstractHwDataMapper;
import com.nokia.em.elm.model.hw.AbstractHwOperationFactory;
import com.nokia.em.elm.model.hw.ElmNetworkElementImpl;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.OfflineOperation;
import com.nokia.em.poseidon.trs.model.hw.Interface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class HWOperationFactory_FxFA_10 extends AbstractHwOperationFactory {

	/**
	 * Works only offline and only for units: copies of the unit and of each of its interfaces go
	 * into one create operation. An offline non-unit gives an empty list without logging; online,
	 * an error is logged first.
	 */
	public Collection<ModelOperationImpl> getCreateOperations(
			ModelObjectImpl aModelObjectImpl) {

		if (myModelGroup.getModelRootImpl().isOfflineState()) {
			if (aModelObjectImpl instanceof ElmUnit) {
				List<ModelObject> createdMo = new ArrayList<ModelObject>();
				createdMo.add(aModelObjectImpl.getCopy());
				for (Interface iface : ((ElmUnit) aModelObjectImpl)
						.getInterfaces()) {
					createdMo.add(iface.getCopy());
				}
				return getOfflineOperations(createdMo,
						ModelOperationImpl.OPER_TYPE_CREATE);
			}
		} else {
			Logger
					.getLogger(getClass())
					.error(
							"HwModelOperationFactoryImpl.getCreateOperations() failed You can't create any model object for HW in ONLINE !");
		}
		return new ArrayList<ModelOperationImpl>(0);
	}

	/**
	 * Returns the operations that are needed to delete the object
	 */
	public Collection<ModelOperationImpl> getDeleteOperations(
			ModelObjectImpl aModelObjectImpl) {
		// ONLINE not supported
		if (myModelGroup.getModelRootImpl().isOfflineState()) {
			// Offline deletion accepts any model object, not only units, and wraps a copy of it.
			List<ModelObject> deleteMo = new ArrayList<ModelObject>();
			deleteMo.add(aModelObjectImpl.getCopy());
			return getOfflineOperations(deleteMo,
					ModelOperationImpl.OPER_TYPE_DELETE);
		}
		if (aModelObjectImpl instanceof ElmUnit) {
			return getDeleteOperations((ElmUnit) aModelObjectImpl);
		} else {
			return new ArrayList<ModelOperationImpl>(0);
		}

	}

	/**
	 * Returns the operations that are needed to get the object to correspond to
	 * the new version of the object
	 */
	public Collection<ModelOperationImpl> getModifyOperations(
			ModelObjectImpl aCurrentModelObjectImpl,
			ModelObjectImpl aNewModelObjectImpl) {
		// Offline, a unit yields operations only when its configured type changed, as a delete
		// followed by a create; any other change to a unit gives an empty collection. Offline
		// non-units and all online changes give one modify operation. That operation holds the new
		// object itself rather than a copy.
		Collection<ModelOperationImpl> result = new ArrayList<ModelOperationImpl>();
		if (myModelGroup.getModelRootImpl().isOfflineState()) {
			if (aNewModelObjectImpl instanceof ElmUnit) {
				// The current object is cast as well, so it must also be an ElmUnit when the new
				// one is.
				if (((ElmUnit) aCurrentModelObjectImpl).getConfiguredType() != ((ElmUnit) aNewModelObjectImpl)
						.getConfiguredType()) {
					// unit type has changed

					result = changeOfflineUnitType(
							(ElmUnit) aCurrentModelObjectImpl,
							(ElmUnit) aNewModelObjectImpl);

				}
			} else {
				Collection<ModelObject> modifiedMo = new ArrayList<ModelObject>();
				modifiedMo.add(aNewModelObjectImpl);
				result = getOfflineOperations(modifiedMo,
						ModelOperationImpl.OPER_TYPE_MODIFY);
			}
		} else {
			// Online modifications are also wrapped in an OfflineOperation of type OPER_TYPE_MODIFY.
			Collection<ModelObject> modifiedMo = new ArrayList<ModelObject>();
			modifiedMo.add(aNewModelObjectImpl);
			result = getOfflineOperations(modifiedMo,
					ModelOperationImpl.OPER_TYPE_MODIFY);
		}
		return result;
	}

	/**
	 * Returns the ongoing hardware refresh operation or a new
	 * RefreshHwOperation for the containing model
	 * 
	 * @param aContext
	 *            not used
	 * @return ModelOperationImpl
	 */
	public ModelOperationImpl getRefreshOperation(Object aContext) {

		// A caller may therefore receive a refresh already in progress rather than one it started.
		ModelOperationImpl oldOperation = getOngoingRefreshOperation();
		if (null != oldOperation) {

			return oldOperation;

		} else {

			return new RefreshHwOperation(myModelGroup);
		}
	}

	/**
	 * Defaults to the variant that also refreshes the far end.
	 */
	public ModelOperationImpl getLinkRefreshOperation() {
		return getLinkRefreshOperation(true);
	}

	/**
	 * Each flag looks up only its own operation class. An ongoing RefreshLinksOperation is not
	 * reused when the far end is requested, and the reverse also holds.
	 */
	public ModelOperationImpl getLinkRefreshOperation(boolean aGetFarEnd) {
		
		ModelOperationImpl hwRefreshOperation = null;
	
		if (aGetFarEnd) {
			hwRefreshOperation = myModelGroup.getModelRootImpl().findOngoingOperation(
					RefreshLinksAndFarEndGroupOperation.class);
			if (null == hwRefreshOperation) {
				hwRefreshOperation = new RefreshLinksAndFarEndGroupOperation(
						myModelGroup);
			} else {
				Logger.getLogger(getClass()).debug(
						"Found old refersh links operation");
			}
		} else {
			hwRefreshOperation = myModelGroup.getModelRootImpl().findOngoingOperation(
					RefreshLinksOperation.class);
			if (null == hwRefreshOperation) {
				hwRefreshOperation = new RefreshLinksOperation(
						myModelGroup);
			} else {
				Logger.getLogger(getClass()).debug(
						"Found old refersh links operation");
			}
		}
		return hwRefreshOperation;
	}

	/**
	 * 
	 * @param aModelObjectImpls
	 *            A Collection of ModelObjectImpls with the affected model
	 *            objects.
	 * @param aOperationType
	 *            The type of offline operation
	 * @return A collection of ModelOperationImpls with the ModelOperations
	 *         required for supporting the offline operation
	 */
	private Collection<ModelOperationImpl> getOfflineOperations(
			Collection<ModelObject> aModelObjectImpls, int aOperationType) {
		// Every call yields exactly one OfflineOperation that groups all the given objects.
		Collection<ModelOperationImpl> ret = new ArrayList<ModelOperationImpl>(
				1);
		ret.add(new OfflineOperation(myModelGroup, aOperationType,
				aModelObjectImpls));
		return ret;
	}

	private Collection<ModelOperationImpl> getDeleteOperations(ElmUnit aUnitImpl) {
		Collection<ModelOperationImpl> ret = new ArrayList<ModelOperationImpl>(
				1);
		return ret;
	}

	private Collection<ModelOperationImpl> getModifyOperations(
			ElmNetworkElementImpl aOldNetworkElementImpl,
			ElmNetworkElementImpl aNewNetworkElementImpl) {
		Collection<ModelOperationImpl> ret = new ArrayList<ModelOperationImpl>(
				1);
		return ret;
	}

	/**
	 * The result holds a delete operation, then a create operation. In the delete operation,
	 * interface copies come before the unit copy. The new unit comes from createUnit on the
	 * group's data mapper, which throws IllegalArgumentException for an unsupported configured
	 * type.
	 */
	private Collection<ModelOperationImpl> changeOfflineUnitType(
			ElmUnit aOldUnitImpl, ElmUnit aNewUnitImpl) {

		Collection<ModelOperationImpl> result = new ArrayList<ModelOperationImpl>();

		Collection<ModelObject> createdMo = new ArrayList<ModelObject>();
		Collection<ModelObject> deletedMo = new ArrayList<ModelObject>();

		// first delete the old unit
		// 
		// delete interfaces
		for (Interface iface : aOldUnitImpl.getInterfaces()) {
			Interface ifaceCopy = (Interface)iface.getCopy(); 
			ifaceCopy.delete();
			deletedMo.add(ifaceCopy);
		}
		
		//delete unit
		ElmUnit copy = (ElmUnit)aOldUnitImpl.getCopy();
		copy.delete();
		deletedMo.add(copy);
		
		result.addAll(getOfflineOperations(deletedMo,
				ModelOperationImpl.OPER_TYPE_DELETE));
		
		ElmUnit newUnitImpl = ((AbstractHwDataMapper)myModelGroup.getDataMapper()).createUnit(aNewUnitImpl.getSDN(), aNewUnitImpl.getConfiguredType());
		createdMo.add(newUnitImpl);

		// create interfaces
		for (Interface iface : newUnitImpl.getInterfaces()) {
			// Interfaces of the new unit are added as they are, whereas the delete path adds
			// copies.
			createdMo.add(iface);
		}

		result.addAll(getOfflineOperations(createdMo,
				ModelOperationImpl.OPER_TYPE_CREATE));

		return result;
	}

        public ModelOperationImpl getCommissioningScanHardwareOperation(ArrayList<String> sdns) {

		return null;
	}

	/**
	 * aSdn is used only when a new ResetOperation has to be built; an ongoing one is returned as
	 * it is.
	 */
	public ModelOperationImpl getResetUnitOperation(String aSdn) {
		ModelOperationImpl operation = myModelGroup.getModelRootImpl()
				.findOngoingOperation(ResetOperation.class);
		if (operation == null) {
			operation = new ResetOperation(myModelGroup, aSdn);
		}
		return operation;
	}

	public ModelOperationImpl getInstallUnitOperation(String sdn) {

		return getInstallOperation(sdn, true);
	}

	public ModelOperationImpl getUninstallUnitOperation(String sdn) {

		return getInstallOperation(sdn, false);
	}

	/**
	 * Install and uninstall share the InstallAndRefreshOperation class, so sdn and install apply
	 * only when no such operation is ongoing.
	 */
	private ModelOperationImpl getInstallOperation(String sdn, boolean install) {

		ModelOperationImpl operation = myModelGroup.getModelRootImpl()
				.findOngoingOperation(InstallAndRefreshOperation.class);
		if (operation == null) {
			operation = new InstallAndRefreshOperation(myModelGroup, sdn,
					install);
		}
		return operation;
	}

	/**
	 * Returns the ongoing hardware refresh operation for this model group
	 * 
	 * @return {@link ModelOperationImpl} if there is an ongoing refresh
	 *         operation for this model group or null if not
	 */
	public ModelOperationImpl getOngoingRefreshOperation() {
		return myModelGroup.getModelRootImpl().findOngoingOperation(
				RefreshHwOperation.class);
	}

        @Override
        public ModelOperationImpl getInstallUnitsOperation(List<String> sdns) {
                return null;
        }

        /**
         * Unlike the other factory methods, this one does not look for an ongoing operation and
         * always builds a new group operation.
         */
        public ModelOperationImpl getInstallAllOperation() {

                return new InstallAllGroupOperation(myModelGroup);
        }

}
