/*
 * Builds the hardware operations for this cross-connect model group, and for most kinds first asks
 * the model root for a running operation of the same class so callers share it instead of starting
 * a duplicate. Single install and uninstall reuse a running HwInstallOperation only when both its
 * SDN and its direction match. The multi-unit install instead prunes already-handled SDNs from the
 * caller's list. Link refresh collects units whose SDN contains "XHST" as hops for the poll group.
 * Every method works on the inherited myModelGroup.
 */
package com.nokia.em.elm.model.hw.xc.r22;

import com.nokia.em.elm.comm.xc.HwInstallOperation;
import com.nokia.em.elm.comm.xc.RefreshHwOperationXC;
import com.nokia.em.elm.model.ElmModelConnectionInfo;
import com.nokia.em.elm.model.hw.AbstractHwOperationFactory;
import com.nokia.em.elm.model.hw.ElmNetworkElement;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HWOperationFactory_XC_22 extends AbstractHwOperationFactory {

    @Override
	public ModelOperationImpl getResetUnitOperation(String unitSdn) {
		return null;
	}

	@Override
	public ModelOperationImpl getInstallUnitOperation(String unitSdn) {
        // Passing true matches only a running install of this same SDN; a running uninstall of it
        // does not count and a new group is built.
        ModelOperationImpl installUnitOp = getOngoingInstallOperation(unitSdn, true);
        if (installUnitOp == null) {
            // The new group runs the install command and then a WaitOperation of 10 before it
            // finishes.
            installUnitOp = new NE3SInstallRefreshGroupOperation(myModelGroup,
                                                                 unitSdn,
                                                                 true);
        }
        return installUnitOp;
	}

	@Override
	public ModelOperationImpl getInstallUnitsOperation (List<String> unitSdnList) {
	    // Removes entries from the caller's own list in place, so the list must support
	    // Iterator.remove; e.g. [A, B] with a running install of B leaves [A]. If every SDN is
	    // removed, an operation is still built for the empty list.
	    for (Iterator<String> iterator = unitSdnList.iterator(); iterator.hasNext();) {
	        String unitSdn = iterator.next();
	        ModelOperationImpl installOp = getOngoingInstallOperation(unitSdn, true);
	        if (installOp != null) {
	            iterator.remove();
	        }
	    }
	    return new NE3SMultipleInstallOperation(myModelGroup,
	                                            unitSdnList,
	                                            true);
	}
	
	@Override
	public ModelOperationImpl getUninstallUnitOperation(String unitSdn) {
        // Passing false matches only a running uninstall of this SDN, so a running install of the
        // same unit does not block a new uninstall.
        ModelOperationImpl uninstallUnitOp = getOngoingInstallOperation(unitSdn, false);
        if (uninstallUnitOp == null) {
            uninstallUnitOp = new NE3SInstallRefreshGroupOperation(myModelGroup,
                                                                   unitSdn,
                                                                   false);
        }
        return uninstallUnitOp;
	}
	
	@Override
	public ModelOperationImpl getRefreshOperation(Object source) {
	    // Any running RefreshHwOperationXC is returned; otherwise a new read-only full refresh is
	    // created.
	    ModelOperationImpl refreshHWOperation = getOngoingRefreshOperation();
	    if (refreshHWOperation == null) {
	        refreshHWOperation = new NE3SRefreshHwOperation(myModelGroup);
	    }
        return refreshHWOperation;
	}

	@Override
	public ModelOperationImpl getLinkRefreshOperation() {
		// The no-argument form passes true, so the poll group also schedules the CM refresh.
		return getLinkRefreshOperation(true);
	}
	
	@Override
	public ModelOperationImpl getLinkRefreshOperation(boolean fromTopoRefresh) {
		// Reuse is by class alone, so a running poll is returned even if it was built with a
		// different fromTopoRefresh value.
		ModelOperationImpl refreshOp = myModelGroup.getModelRootImpl().findOngoingOperation(NE3SHwPollGroupOperation.class);
        if (refreshOp == null) {
            ElmModelConnectionInfo.ConnectionType connectiontype = ((ElmModelConnectionInfo)myModelGroup.getModelRootImpl().getConnectionInfo()).getConnectionType();
            List<String> hwSDNs = new ArrayList<String>();
            ElmNetworkElement ne = myModelGroup.getNetworkElement();
            // With no network element the hop list stays empty and the poll still reads equipment
            // structure and topology.
            if (ne != null) {
	            for (ElmUnit unit : ne.getUnits()) {
	            	// Substring match: an SDN containing "XHST" anywhere qualifies as a hop.
	            	if (unit instanceof ElmUnit && unit.getSDN().contains("XHST")) {
	            		hwSDNs.add(unit.getSDN());
	            	}	            		
	            }            
            }
            refreshOp = new NE3SHwPollGroupOperation(myModelGroup, 
                                                     connectiontype,
                                                     hwSDNs,
                                                     fromTopoRefresh);
        }
        return refreshOp;
    }

	/**
	 * Utility method to find an ongoing install/uninstall operation
	 *
	 * @param unitSdn the SDN of the unit to be installed/uninstalled
	 * @param installOp true - if installation operation, false - if uninstallation
	 * @return installOp the ongoing install/uninstall operation for the specified unit, null if no such operation currently ongoing
	 */
	private ModelOperationImpl getOngoingInstallOperation(String unitSdn,boolean installOp) {
	    // Only the operation returned here is compared; if it is for another unit or the other
	    // direction, null is returned even though an install operation is running.
	    ModelOperationImpl ongoingInstallOp = myModelGroup.getModelRootImpl().findOngoingOperation(HwInstallOperation.class);
	    if (ongoingInstallOp != null) {
	        // A running NE3SMultipleInstallOperation reports "" as its SDN, so it matches only
	        // when unitSdn is itself empty.
	        if (	((HwInstallOperation)ongoingInstallOp).getSdn().equals(unitSdn) &&
	        		((HwInstallOperation)ongoingInstallOp).isInstall() == installOp
	        	) {
	            // We have found an ongoing install/uninstall operation for the same unit
	            return ongoingInstallOp;
	        }
	    }
	    return null;
	}
	
	@Override
	public ModelOperationImpl getOngoingRefreshOperation() {
	    // Matches by interface, so a running NE3SRefreshHwOperation is found but
	    // NE3SReReadHwOperation, which implements RefreshOperation instead, is not.
	    return myModelGroup.getModelRootImpl().findOngoingOperation(RefreshHwOperationXC.class);
	}

	@Override
	public ModelOperationImpl getCommissioningScanHardwareOperation (ArrayList<String> unitSdnList) {
	    // A running search is reused whatever unit list it was built with; unitSdnList is then
	    // ignored.
	    ModelOperationImpl ongoingOp = myModelGroup.getModelRootImpl().
			findOngoingOperation(NE3SCommissioningPowerupAndSearchHardwareOperation.class);
	    if (ongoingOp == null) {
	    	ongoingOp = new NE3SCommissioningPowerupAndSearchHardwareOperation(myModelGroup,
	    			                                                           unitSdnList);
	    }
	    return ongoingOp;
	}
	
    @Override
    public ModelOperationImpl getInstallAllOperation() {
        // No running-operation check here, so each call creates a fresh install-all group for the
        // cross-connected units.
        List<String> xcList = myModelGroup.getCrossConnectedUnits();
        return new NE3SInstallAllGroupOperation(myModelGroup, xcList);
    }
}
