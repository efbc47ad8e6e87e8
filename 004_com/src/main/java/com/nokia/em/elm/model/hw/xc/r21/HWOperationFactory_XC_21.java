/*
 * Supplies the hardware operations for the FHXC model group. Where possible it returns an
 * operation of the same kind that is already running in the model root, so that repeated requests
 * share one operation. When none is running it builds a new group operation. Reset and multi-unit
 * install return null.
 */
package com.nokia.em.elm.model.hw.xc.r21;

import com.nokia.em.elm.comm.xc.HwInstallOperation;
import com.nokia.em.elm.comm.xc.RefreshHwOperationXC;
import com.nokia.em.elm.model.ElmModelConnectionInfo;
import com.nokia.em.elm.model.hw.AbstractHwOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.List;

public class HWOperationFactory_XC_21 extends AbstractHwOperationFactory
{   

    @Override
    public ModelOperationImpl getResetUnitOperation(String sdn)
    {
        //Not supported
    	return null;
    }

    @Override
    public ModelOperationImpl getInstallUnitOperation(String sdn)
    {
        // An ongoing install operation is reused only when both its SDN and its
        // install-or-uninstall direction match, so uninstalling a unit while it is being installed
        // creates a new operation.
        ModelOperationImpl op = getOngoingInstallOperation(sdn, true);
        if (op == null)
            op = new MWRInstallRefreshGroupOperation(myModelGroup, sdn, true);
        return op;
    }
    
    @Override
    public ModelOperationImpl getUninstallUnitOperation(String sdn)
    {
        ModelOperationImpl op = getOngoingInstallOperation(sdn, false);
        if (op == null) {
            op = new MWRInstallRefreshGroupOperation(myModelGroup, sdn, false);
        }
        return op;
    }
    
    @Override
    public ModelOperationImpl getRefreshOperation(Object paths)
    {
    	// Looks for an ongoing RefreshHwOperationXC but builds an MWRRefreshHwOperation when none
    	// is found.
    	ModelOperationImpl op = getOngoingRefreshOperation();
        if (op == null)
            op = new MWRRefreshHwOperation(myModelGroup);
        return op;
    }
    
    @Override
    public ModelOperationImpl getLinkRefreshOperation()
    {   
        // With no argument, the poll is requested as immediate.
        return getLinkRefreshOperation(true);
    }
    
    @Override
    public ModelOperationImpl getLinkRefreshOperation(boolean immediate)
    {
    	ModelOperationImpl op = myModelGroup.getModelRootImpl().findOngoingOperation(MWRHwPollGroupOperation.class);
        if(op == null) 
        {
            ElmModelConnectionInfo.ConnectionType connectionType;
            connectionType = ((ElmModelConnectionInfo)myModelGroup.getModelRootImpl().getConnectionInfo()).getConnectionType();
            List <String> units = new ArrayList<String>();
            
            // Only hop objects already in the model are polled, so a group with neither hop gets a
            // poll operation with an empty unit list.
            if (myModelGroup.getUnitBySDN("FHXC-1/XHST-1") != null) {
                units.add("FHXC-1/XHST-1");
            }
            if (myModelGroup.getUnitBySDN("FHXC-1/XHST-3") != null) {
                units.add("FHXC-1/XHST-3");
            }
            op = new MWRHwPollGroupOperation(myModelGroup, connectionType, units, immediate);
        }
        return op;
    }
    
    @Override
    public ModelOperationImpl getInstallUnitsOperation(List<String> sdnList)
    {
        //Not supported
        return null;
    }
    
    private ModelOperationImpl getOngoingInstallOperation(String sdn, boolean isInstall)
    {
        // Only the ongoing operation that findOngoingOperation returns for HwInstallOperation is
        // compared; null means it does not match.
        ModelOperationImpl op = myModelGroup.getModelRootImpl().findOngoingOperation(HwInstallOperation.class);
        if (op != null)
        {
            if ((((HwInstallOperation)op).getSdn().equals(sdn)) &&
                    ((HwInstallOperation)op).isInstall() == isInstall)
            {
                return op;
            }
        }
        return null;
    }
    
    @Override
    public ModelOperationImpl getOngoingRefreshOperation()
    {
        return myModelGroup.getModelRootImpl().findOngoingOperation(RefreshHwOperationXC.class);
    }   
    @Override
    public ModelOperationImpl getInstallAllOperation() {
        // Always builds a new operation over every cross-connected unit, without checking for one
        // already running.
        List<String> sdns = myModelGroup.getCrossConnectedUnits();
        //attempt to install all Units
    	return new MWRInstallAllGroupOperation(myModelGroup, sdns);
    }
    
    @Override
    public ModelOperationImpl getCommissioningScanHardwareOperation(ArrayList<String> availableRuns) {
        // An ongoing commissioning scan is reused as it is, and the availableRuns given to this
        // call are then not applied.
        ModelOperationImpl op = myModelGroup.getModelRootImpl().findOngoingOperation(MWRCommissioningSearchHardwareOperation.class);
        
        if (op == null)
            op = new MWRCommissioningSearchHardwareOperation(myModelGroup, availableRuns);
        
        return op;
    }
}
