/*
 * Runs the first commissioning wizard page for this hardware release: it builds the start view,
 * runs a hardware scan when the user asks, and on Next queues the finishing pages. A scan is one
 * grouped operation that installs missing parent units, waits, scans the chosen units, installs
 * any other listed units that are not yet installed, rereads hardware and refreshes managed
 * objects. Progress goes to the view's progress panel, and a listener resets the view's scan state
 * when the group ends. Next can also write the operation mode and protection method configuration
 * items from the mode chosen in the view.
 */
package com.nokia.em.elm.gui.commissioning.xc.r21.pages;

import com.nokia.em.elm.comm.SearchHardwareOperation;
import com.nokia.em.elm.gui.commissioning.CommConstants;
import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.CommissioningStartPageControl;
import com.nokia.em.elm.gui.commissioning.ConfigurationPage;
import com.nokia.em.elm.gui.commissioning.HopStatusPageControl;
import com.nokia.em.elm.gui.commissioning.ReportPageControl;
import com.nokia.em.elm.gui.commissioning.xc.XCItemHandler;
import com.nokia.em.elm.model.LazyGroupOperation;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.hw.AbstractHwOperationFactory;
import com.nokia.em.elm.model.hw.xc.FHXCModelImpl;
import com.nokia.em.elm.model.hw.xc.r21.MWRReReadHwOperation;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.wizard.PWizardGroup;
import com.nokia.em.poseidon.gui.progress.PProgressController;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelProgressEvent;
import com.nokia.em.poseidon.trs.model.WaitOperation;

import java.util.ArrayList;
import java.util.List;

public class XCCommissioningStartPageControl_21 extends CommissioningStartPageControl implements ConfigurationPage 
{
    public XCCommissioningStartPageControl_21(CommissioningMainControl _mainControl)
    {
        super(_mainControl);
        // The view is built around hwGroup and set before any buttons are changed; Back, Finish
        // and Next all start disabled, and listeners are told of the controller only once the view
        // exists.
        commissioningStartView = new XCComissioningStartPageView_21(this, hwGroup);
        setView(commissioningStartView);
        setBackEnabled(false);
		setFinishEnabled(false);
        setNextEnabled(false);
        fireControllerCreated();
    }

    
    /**
     * Builds and runs the scan group for the given SDNs; the caller's list is also extended with
     * slot SDNs when a listed outdoor unit needs them.
     */
    public void scanButtonPressed(List<String> unitSDNList)
    {
        // A second scan is refused while a hardware search is still running on the model root.
        if(null != hwGroup.getModelRootImpl().findOngoingOperation(SearchHardwareOperation.class))
            return;
        commissioningStartView.setHwScanOngoing(true);
        commissioningStartView.updateUIState();
        LazyGroupOperation scanOperation = new LazyGroupOperation(hwGroup);
        List unitsToInstall = new ArrayList();
        AbstractHwOperationFactory opFactory = (AbstractHwOperationFactory)hwGroup.getOperationFactory();
        String sdn = "";
        boolean isSlotRequired = false;
        //Installation required here if hop is coming 
        for (int i = 0; i < unitSDNList.size(); i++)
        {
        	sdn = unitSDNList.get(i);
        	String sdnWithoutSlot = "";
        	// Only these two outdoor-unit SDNs map to a parent unit; for example
        	// "FHXC-1/XCIU-3/XCOU-1" gives "FHXC-1/XCIU-3", and isSlotRequired stays true for the
        	// rest of the call once either is seen.
        	if(sdn.equals("FHXC-1/XCIU-1/XCOU-1"))
            {
                 sdnWithoutSlot = "FHXC-1/XCIU-1";
                 isSlotRequired = true;
            }
        	else if(sdn.equals("FHXC-1/XCIU-3/XCOU-1"))
            {
                 sdnWithoutSlot= "FHXC-1/XCIU-3";
                 isSlotRequired = true;
            }

             // The parent is installed first only if it exists in hwGroup and is not yet
             // installed; it is remembered in unitsToInstall so the later loop does not queue it
             // again.
             if (sdnWithoutSlot != "" && (hwGroup.getUnitBySDN(sdnWithoutSlot) != null) && !hwGroup.getUnitBySDN(sdnWithoutSlot).isInstalled())
             {
            	scanOperation.addOperation(opFactory.getInstallUnitOperation(sdnWithoutSlot));
                unitsToInstall.add(sdnWithoutSlot);
             }
        }
        
        scanOperation.addOperation(new WaitOperation(hwGroup, 5, "Waiting For Install"));
        // The scan receives a copy of the list taken before slot SDNs are appended below, so it
        // covers only the units passed in.
        scanOperation.addOperation(opFactory.getCommissioningScanHardwareOperation(new ArrayList(unitSDNList)));
        scanOperation.addOperation(new WaitOperation(hwGroup, 5, "Waiting For Hardware Refresh"));

        
        // For each prefix in XC_HOPUNITS, slots 1 to 6 are tried, giving SDNs such as prefix +
        // "-3"; only those that exist in hwGroup are appended to the caller's list.
        if(isSlotRequired)
        {
        	for(int i = 0; i < XC_HOPUNITS.length; i++)
        	{
            	for(int slot=1; slot<=6; slot++)
            	{
            			sdn = XC_HOPUNITS[i]+"-"+Integer.toString(slot);
            			if(hwGroup.getUnitBySDN(sdn) != null)
            				unitSDNList.add(sdn);
            	}            		
        	}
        }
        // Installation should be done for all the units in the hwTree
        for (int i = 0; i < unitSDNList.size(); i++)
        {
        	sdn = unitSDNList.get(i);
            boolean isInstalled = false;
        	int isListed = 0;
        	// A unit missing from hwGroup counts as not installed, so it still gets an install
        	// operation.
        	if(hwGroup.getUnitBySDN(sdn) != null &&  hwGroup.getUnitBySDN(sdn).isInstalled()) // Check the installed flag from HwGroup
        		isInstalled = true;
        	for(int j=0; j<unitsToInstall.size(); j++)
        	{
        		// A unit already queued as a parent in the first loop sets isListed, which stops a
        		// second install.
        		if(sdn.equals((String)unitsToInstall.get(j))) // If we already added the unit in the unitsToInstall we skip those as we need not install again
        			isListed = 1;
        	}
        	if(isListed==0 && !isInstalled) // if already installed or listed avoid it   
                scanOperation.addOperation(opFactory.getInstallUnitOperation(sdn));
         }
        scanOperation.addOperation(new WaitOperation(hwGroup, 5, "Waiting For Install"));
        // Hardware is reread after the final install wait so the refresh below sees the newly
        // installed units.
        scanOperation.addOperation(new MWRReReadHwOperation(hwGroup));
        
        // The managed-object refresh is supplied through a creator, so it is built from cmGroup's
        // factory by the group rather than here.
        scanOperation.addOperationCreator(
          		new LazyGroupOperation.OperationCreator()
                 {
           					public ModelOperationImpl create()
           					{
              					return cmGroup.getOperationFactory().
              							createNewMOsRefreshOperation();
           					}
                 }
           );
           
        // The controller and the view's progress panel are linked both ways before the controller
        // is added as a listener.
        PProgressController progressController = new PProgressController(getProgressParent(), "dada");
        commissioningStartView.getProgressPanel().setController(progressController);
        progressController.setProgressView(commissioningStartView.getProgressPanel());

        // Add progress listener
        scanOperation.addProgressListener(progressController);
        scanOperation.addProgressListener(new PProgressListener() 
        {
    		public void operationUpdated(PProgressEvent anEvent)
    		{
    		}
    		
            // An error is shown if present, otherwise the table is refreshed; in both cases
            // progress is hidden, the scan flag cleared and the UI state redrawn.
            public void operationCompleted(PProgressEvent anEvent)
            {
    			Throwable error = ((ModelProgressEvent) anEvent).getError();
    			if (error != null)
    			{
    				commissioningStartView.showError(error);
    			}
    			else
    			{
    				commissioningStartView.updateTable();
    			}
        		commissioningStartView.showProgress(false);;
        		commissioningStartView.setHwScanOngoing(false);
        		commissioningStartView.updateUIState();
        	}
        }
        );

        // Start progress
        progressController.start(false);
        // The controller is started before the group runs, and the group is given a high priority
        // first.
        scanOperation.upgradePriority(Integer.MAX_VALUE/2);
        scanOperation.run();
      }

    @Override
    public boolean allowReturn()
    {
        // Returning to this page is never allowed.
        return false;
    }

    public void controllerCreated(ControllerEvent event)
    {
    	commissioningStartView.showProgress(true);
        super.controllerCreated(event);
    }

    public void controllerDestroyed(ControllerEvent event)
    {
    	commissioningStartView.showProgress(false);
        super.controllerDestroyed(event);
    }
    
    /**
     * Adds a "Finalizing" group: a hop status page only when at least one radio unit is selected,
     * then always a report page; it always returns true.
     */
    protected boolean onNext()
    {
        PWizardGroup resultGroup = new PWizardGroup("Finalizing");
        List hopUnits = getSelectedRadioUnitSdns();
        if (hopUnits.size() > 0)
        {
        	// Both branches add the same hop status page; only an FHXC network element also gets
        	// its operation mode items prepared.
        	if (hwGroup.getNetworkElement() instanceof FHXCModelImpl)
        	{
        		resultGroup.addPage(new HopStatusPageControl(getMainControl(), hopUnits));
        		prepareOperationModeChange();
        	}
        	else
        	{
        		resultGroup.addPage(new HopStatusPageControl(getMainControl(), hopUnits));
        	}
        }
        
        resultGroup.addPage(new ReportPageControl(getMainControl()));

        getMainControl().getWizardModel().addGroup(resultGroup);
        return true;
    }
    
    /**
     * Sets the operation mode and protection method configuration
     * items according to the operation mode selected by the user
     * in the first page.
     */
    protected void prepareOperationModeChange()
    {
        // A new item handler is made on each call, so the items are loaded fresh from the current
        // model root.
        itemHandler = new XCItemHandler(getMainControl().getModelRoot());
        
        CfgItemImpl opModeItem =
            (CfgItemImpl) itemHandler.loadCfgItem(
                    "FHXC-1", "XCOM", "operationMode");
        
        CfgItemImpl protectionMethodItem =
        (CfgItemImpl) itemHandler.loadCfgItem(
                "FHXC-1", "XCOM", "protectionMethod");
        
        CommConstants.Mode selectedMode =
            commissioningStartView.getSelectedOperationMode();
        
        // Modes other than XC_PROTECTED and XC_SINGLE leave both items unchanged.
        switch (selectedMode)
        {
            
            case XC_PROTECTED:
            {
                opModeItem.setValueAsString("ProtectedTerminal");
                protectionMethodItem.setValueAsString("HSB");
                break;
            }
            case XC_SINGLE:
            {
                opModeItem.setValueAsString("Single");
                protectionMethodItem.setValueAsString("None");
                break;
            }
            default:
               break;
        }
    }

}
