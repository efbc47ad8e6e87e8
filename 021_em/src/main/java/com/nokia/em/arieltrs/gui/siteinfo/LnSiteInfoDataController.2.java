package com.nokia.em.arieltrs.gui.siteinfo;

import com.nokia.em.arieltrs.gui.main.CommissioningStateEvent;
import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroup;
import com.nokia.em.bts.trs.model.conffile.ConfFileModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;
import com.nokia.em.bts.trs.model.sw.SwModelGroup;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.siteinfo.AppSpecificNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class LnSiteInfoDataController extends ControlBase implements SiteInfoDataController, PProgressListener, PropertyChangeListener, 
		SiteInfoDataCollector, CommissioningStateListener {

	/**
	 * Indices of the physical unit leaf nodes.
	 */
	private static final int[] PHYSICAL_UNIT_LEAF = new int[] {11, 14, 18, 22};
	
	/**
	 * Storage for leaf nodes.
	 */
	private PTableLeafNode[] myLeafs = new PTableLeafNode[130];
	
	/**
	 * Title node of the trs parameters.
	 */
	private AppSpecificNode myTrsParamsTitleNode;
	
	/**
	 * Title node of the trs parameter sub items.
	 */
	private AppSpecificNode myTrsSiteSubTitleNode;

	private AppSpecificNode myDhcpSubTitleNode;
	
	private AppSpecificNode mySecuritySubTitleNode;

	private AppSpecificNode myPhysicalSubTitleNode;
	
	private AppSpecificNode myApplicationAddrSubTitleNode;

	private AppSpecificNode myQosSubTitleNode;

	private AppSpecificNode myIpIfacesSubTitleNode;
	
	private AppSpecificNode myTopSubTitleNode;
	
	private AppSpecificNode mySynchSubTitleNode;
	
	private AppSpecificNode myIpSecuritySubTitleNode;
	
	private AppSpecificNode myRoutingSubTitleNode;
	
	private AppSpecificNode myIpFilteringSubTitleNode;
	
	private AppSpecificNode myPmConfigurationTitleNode;
	
	/**
	 * Title node of the commissioning trs parameters tree.
	 */
	private PTitleNode myCwTrsTitleNode;
	
	/**
	 * Sub title nodes of the commissioning trs parameters tree.
	 */
	private PTitleNode myCwTrsSiteSubTitleNode;

	private PTitleNode myCwDhcpSubTitleNode;
	
	private PTitleNode myCwSecuritySubTitleNode;

	private PTitleNode myCwPhysicalSubTitleNode;
	
	private PTitleNode myCwApplicationAddrSubTitleNode;

	private PTitleNode myCwQosSubTitleNode;

	private PTitleNode myCwIpIfacesSubTitleNode;
	
	private PTitleNode myCwTopSubTitleNode;
	
	private PTitleNode myCwSynchSubTitleNode;
	
	private PTitleNode myCwIpSecuritySubTitleNode;
	
	private PTitleNode myCwRoutingSubTitleNode;
	
	private PTitleNode myCwIpFilteringSubTitleNode;
	
	private PTitleNode myCwPmConfigurationSubTitleNode;

	/**
	 * Main control.
	 */
	private EmMainControlImpl myMainControl;
	
	/**
	* RootModel to get the modelgroups
	*/
	private ModelRoot myModelRoot;
	
	/**
	 * Latest started refresh operation.
	 */
	private RefreshOperation myRefreshOperation;
	
	/**
	* SiteInfoService to receive all information about trs panels
	*/
	private SiteInfoDataHandler mySiteInfoService;
			
	/*
	* True when the controller works in commissioning mode.
	*/
   private boolean myIsCommission;
   
	/*
	* To keep track with the number of modelgroups that are refreshing. When value reach 0 -> collect data.
	*/
   private int myNumberOfRefreshOperations;
	
	/**
	 * To keep information about site subtitle     
	 */
	private PTableLeafNode mySemSiteLeaf;

	/**
	 * Resourcebundle which includes all messages
	 */
	private ResourceBundle myResourceBundle;
	
	private ArrayList<String> myTrsIds = new ArrayList<String>();
	
	private ArrayList<String> myTitlesOfAddedPanels = new ArrayList<String>();
	
	/**
	 * DCN ModelGroup
	 */
	private DcnModelGroup myDcnGroup;
	
	/**
	 * HW ModelGroup
	 */
	private HwModelGroup myHwGroup;
	
	/**
	 * This boolean is False when collectInfo method has not been called yet.
	 */
	private boolean myIsCollectInfoCalled = false;

	/**
	 * Last commissioning state reported by the commissioning state notifier.
	 */
	private boolean myIsCommissioned = false;

	/**
	* This method starts uninitializing.
	*/
	public void destroy() {
		Logger.getLogger(getClass()).debug("TRS Site Information Uninitializing ; SiteInfoDataController.destroy()");

		// The listener is removed first, so a commissioning event cannot arrive during teardown.
		if (null != myMainControl) {
			if (null != myMainControl.getCommissioningStateNotifier()) {
				myMainControl.getCommissioningStateNotifier().removeCommissioningStateListener(this);
			}
		}

		// clear() must run before deleteNodes(), because deleteLeafs() only clears the sub titles
		// while the title nodes are still set.
		clear();
		deleteNodes();
		if (null != myTitlesOfAddedPanels){
			myTitlesOfAddedPanels.clear();
		}
		if (null != myTrsIds) {
			myTrsIds.clear();
		}
		// After destroy() both lists are null; clear() and the null checks above tolerate that,
		// but collection paths that add to them do not.
		myTitlesOfAddedPanels = null;
		myTrsIds = null;
		myResourceBundle = null;
		myModelRoot = null;
		mySiteInfoService = null;
		mySemSiteLeaf = null;
		myDcnGroup = null;
		myHwGroup = null;
		myMainControl = null;
		
		myIsCommission = false;
		myIsCollectInfoCalled = false;
	}

	/**
	 * Clears titles, leafs etc.
	 */
	public void clear() {

		// Forgets the pending refresh and resets the counter, so completions of operations started
		// earlier can drive it below zero.
		myRefreshOperation = null;
		myNumberOfRefreshOperations = 0;
		if(null != myTitlesOfAddedPanels){
			myTitlesOfAddedPanels.clear();
		}
		if (null != myTrsIds) {
			myTrsIds.clear();
		}
		deleteLeafs();
	}

	/**
	 * Deletes the trs parameters nodes from the tree.
	 */
	private void deleteNodes() {
		try {
			if (myTrsParamsTitleNode != null) {
				myTrsParamsTitleNode.removeChildren();
			}
			if (myCwTrsTitleNode != null) {
				myCwTrsTitleNode.removeChildren();
			}
		}
		catch (UnsupportedOperationException ex) {
			Logger.getLogger(getClass()).error("Couldnt remove trs children from the tree", ex);
		}
		myTrsParamsTitleNode = null;
		myCwTrsTitleNode = null;
	}

	/**
	 * Deletes single leafs from the tree
	 */
	private void deleteLeafs() {
		try {
			// Sub title children are removed only while their parent title exists, as the sub
			// titles belong to that tree.
			if (myTrsParamsTitleNode != null) {
				removeChildren(myTrsSiteSubTitleNode);
				removeChildren(myDhcpSubTitleNode);
				removeChildren(mySecuritySubTitleNode);
				removeChildren(myPhysicalSubTitleNode);
				removeChildren(myApplicationAddrSubTitleNode);
				removeChildren(myQosSubTitleNode);
				removeChildren(myIpIfacesSubTitleNode);
				removeChildren(myTopSubTitleNode);
				removeChildren(mySynchSubTitleNode);
				removeChildren(myIpSecuritySubTitleNode);	
				removeChildren(myRoutingSubTitleNode);			
				removeChildren(myIpFilteringSubTitleNode);			
				removeChildren(myPmConfigurationTitleNode);			
			}
			if (myCwTrsTitleNode != null) {
				removeChildren(myCwTrsSiteSubTitleNode);
				removeChildren(myCwDhcpSubTitleNode);
				removeChildren(myCwSecuritySubTitleNode);
				removeChildren(myCwPhysicalSubTitleNode);
				removeChildren(myCwApplicationAddrSubTitleNode);
				removeChildren(myCwQosSubTitleNode);
				removeChildren(myCwIpIfacesSubTitleNode);
				removeChildren(myCwTopSubTitleNode);
				removeChildren(myCwSynchSubTitleNode);
				removeChildren(myCwIpSecuritySubTitleNode);
				removeChildren(myCwRoutingSubTitleNode);	
				removeChildren(myCwIpFilteringSubTitleNode);	
				removeChildren(myCwPmConfigurationSubTitleNode);
			}
			// Drops every leaf reference so the next update builds fresh leaves instead of reusing
			// detached ones.
			for (int i = 0; i < myLeafs.length; i++){
				myLeafs[i] = null;
			}            
			mySemSiteLeaf = null;
		}
		catch (UnsupportedOperationException ex) {
			Logger.getLogger(getClass()).error("Couldnt remove old children from the tree", ex);
		}
	}


	/**
	 * Returns commissioning nodes
	 */
	public List<PAbstractNode> getCommissioningParameters(ParameterLevel parameterLevel) { 
		Logger.getLogger(getClass()).info("Collecting TRS configuration ; SiteInfoDataController.getCommissioningParameters()");
		List<PAbstractNode> list = new ArrayList<PAbstractNode>();

		// All leaves are rebuilt before any is attached below, so the commissioning tree shows
		// current model values.
		updateDefaultGatewayParam();		
				
		if (FlagManager.isDhcpSupported()) {
			updateDhcpServerLeaf();
		}
		
		if (isSecurityAllUsed()) {
			updateSecurityLeaf();
		}
		
		updatePhysicalLeaf();
		
		if (FlagManager.isApplicationAddressesSupported()) {
			updateApplicationAddrLeaf();
		}
		
		updateQosLeaf();
		if (FlagManager.isIpInterfacesViewSupported()) {
			updateIpIfacesLeaf();
		}
		
		if (isTopSupported()) {
			updateTopLeaf();
		}
		
		if (isSynchronizationUsed()) {
			updateSynchLeaf();
		}
		
		if (FlagManager.isIpInterfacesViewSupported()) {
			updateIpsecurityLeaf();
		}
		
		updateRoutingLeaf();
		
		if (isFilteringUsed()) {
			updateFilteringLeaf();
		}
		
		if (FlagManager.isPmConfigurationSupported()) {
			updatePmConfigurationLeaf();
		}
		
		updateTrsSiteLeaf();
		// Slot 1 holds the TRS site leaf, which updateTrsSiteLeaf fills together with the physical
		// data updated above.
		addCommisLeaf(myCwTrsSiteSubTitleNode, myLeafs[1]);

		if (FlagManager.isDhcpSupported()) {
			addCommisLeaf(myCwDhcpSubTitleNode, myLeafs[3]);
		}
		
		addCommisLeaf(myCwSecuritySubTitleNode, myLeafs[5]);
		
		// Walks every slot from the first to the last physical unit index, 11 through 22, not only
		// the four listed, skipping empty ones.
		for (int i = PHYSICAL_UNIT_LEAF[0]; i <= PHYSICAL_UNIT_LEAF[PHYSICAL_UNIT_LEAF.length-1]; i++) {
			if (null != myLeafs[i]) {
				addCommisLeaf(myCwPhysicalSubTitleNode, myLeafs[i]);
			}
		}
		
		addCommisLeaf(myCwApplicationAddrSubTitleNode, myLeafs[35]);		
		
		for (int i = 50; i <= 51; i++) {
			if (null != myLeafs[i]) {
				addCommisLeaf(myCwQosSubTitleNode, myLeafs[i]);
			}
		}
		
		if (FlagManager.isIpInterfacesViewSupported()) {
			for (int i = 60; i <= 62; i++) {
				if (null != myLeafs[i]) {
					addCommisLeaf(myCwIpIfacesSubTitleNode, myLeafs[i]);
				}
			}
		}
		
		if (isTopSupported()) {
			addCommisLeaf(myCwTopSubTitleNode, myLeafs[80]);
		}
		
		if (isSynchronizationUsed()) {
			for (int i = 90; i <= 92; i++) {
				if (null != myLeafs[i]) {
					addCommisLeaf(myCwSynchSubTitleNode, myLeafs[i]);
				}
			}
		}
		
		if (FlagManager.isIpInterfacesViewSupported()) {
			for (int i = 100; i <= 103; i++) {
				// Slot 102 is attached only when ICMP settings are supported; the other three IP
				// security leaves always are.
				if ( i != 102 || FlagManager.isIcmpSettingsSupported()) {
					addCommisLeaf(myCwIpSecuritySubTitleNode, myLeafs[i]);	
				}                
			}
		}
		
		addCommisLeaf(myCwRoutingSubTitleNode, myLeafs[110]);
									
		if (isFilteringUsed()) {
			addCommisLeaf(myCwIpFilteringSubTitleNode, myLeafs[120]);
		}
		
		if (FlagManager.isPmConfigurationSupported()) {
			addCommisLeaf(myCwPmConfigurationSubTitleNode, myLeafs[125]);
		}
					
		// The returned list always holds just the single commissioning title node with its sub
		// titles filled in.
		list.add(myCwTrsTitleNode);
		return list;
	}

	/**
	 * Called when ModelOperation has finished to receive data.
	 */
	public void operationCompleted(PProgressEvent event) {
		ModelProgressEvent mEvent = (ModelProgressEvent)event;
		Throwable error = mEvent.getError();
		ModelOperation operation = mEvent.getModelOperation();
		
		// Cancellations and failures of RefreshOperation fall through to the normal path, so they
		// count toward completion like successes.
		if (error != null && !(error instanceof PCancelledException)	
           && !(operation instanceof RefreshOperation)) {
			  	 
           Logger.getLogger(getClass()).error(
                 "Refresh Operation Error ; SiteInfoDataController.operationCompleted()", error);
           // A failed non-refresh operation marks the TRS branch invalid but still counts down, so
           // a later completion can still reach zero and collect.
           notifyService(3, myTrsParamsTitleNode.getId());
           myNumberOfRefreshOperations--;
        } else {
    		myNumberOfRefreshOperations--; 
  	 		
    		// Data is gathered only once every refresh started by refresh() has reported back and
    		// only outside commissioning mode; commissioning reads the leaves on demand in
    		// getCommissioningParameters instead.
    		if (myIsCommission != true && myNumberOfRefreshOperations == 0) {
	  	       	Logger.getLogger(getClass()).info("Collecting TRS configuration ; SiteInfoDataController.collectInformation()");

	  	       	collectInformation(getTrsSpecificIds());

	  			// Any requested id that never got a panel added during collection is reported
	  			// unavailable, so the view does not wait on it.
	  			for (int i = 0; i < myTrsIds.size(); i++) {
	  				if ((null != myTrsIds.get(i))){
	  					if (myTitlesOfAddedPanels.contains(myTrsIds.get(i)) == false) {
	  						notifyService(2, myTrsIds.get(i));
	  					}
	  				}  				
	  			}
	  			// The TRS title and the overall site information node are marked available only
	  			// after all sub panels have been added.
	  			notifyService(0, myTrsParamsTitleNode.getId());
	  			notifyService(0, "Site_Information");
	      	}
        } 
	}
	
	/**
	 * Called when ModelOperation has updated
	 */
	public void operationUpdated(PProgressEvent event) {
		//Not implemented
	}
	
	/**
	 * Called when ModelGroup's state has changed.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// If event is null we are not interested.
		if (null != event && myIsCommission != true && myTrsParamsTitleNode != null) {
			// State 1 drops all collected leaves and, when the site information view is in use,
			// empties the TRS branch and marks it unavailable.
			if (event.getPropertyName().equals("state")) {
                 switch ((Integer)event.getNewValue()) {
                     case 1:
                    	 clear();
                    	 //if Site Information is in use then notify service 
    					 if (myIsCollectInfoCalled) {
	  	   					 mySiteInfoService.removeChildren(myTrsParamsTitleNode.getId());
	  	   					 mySiteInfoService.setDataUnavailableState(myTrsParamsTitleNode.getId(), null);
    					 }                         
                        break;
                     case 13:
                    	 // State 13 marks the branch invalid before destroy(), because destroy()
                    	 // nulls the service and title node that notification needs.
                    	 notifyService(3, myTrsParamsTitleNode.getId());
                    	 destroy();
                    	break;
                    case 14:
                        break;
                     default:
                 }
			}
		}
	}

	/**
	 * Returns the site specific title nodes of this controller.
	 */
	public AppSpecificNode[] getSpecificNodes() {
		return new AppSpecificNode[] { myTrsParamsTitleNode };		
	}

	/**
	 * Implements SiteInfoDataController interface method
	 */
	public void stopCollection() {
		clear();
	}

	/**
	 * This method starts collecting data for Opened panel in Site Information tab.
	 */
	public void collectInfo(final String[] identifications) {		
		// Collection touches Swing tree nodes, so it is queued onto the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				collectInformation(identifications);
			}});	
		
		// Set at once while the collection itself runs later on the event thread, so notifyService
		// starts reporting from this point.
		myIsCollectInfoCalled = true;
	}

	@Override
	public void commissioningStateChanged(CommissioningStateEvent anEvent) {
		myIsCommissioned = anEvent.isCommissioned();
	}

	/**
	 * Adds Child to serive and remember all added panel's titles.
	 */
	private void addChildToService(String aId, PAbstractNode aPNode) {
		// A null id is logged with the panel title as the trace message and the child is neither
		// added nor recorded.
		if (null == aId) {
			Logger.getLogger(getClass())
		         .error("addChildToService(), ID is null",
		                 new Throwable(aPNode.getTitle()));
		} else {	
			mySiteInfoService.addChild(aId, aPNode);
			// The id is remembered so operationCompleted can report the ids that got no panel as
			// unavailable.
			myTitlesOfAddedPanels.add(aId);
		}
	}

	/**
	 * This method invokes RefreshOperation for each ModelGroup only if ModelGroup is
	 * available and not complete (it means that there is not data to show if complete).
	 */
	public void refresh() {
		clear();
		// refresh() clears first, resetting the pending-refresh counter to zero before counting
		// the operations started here.
		Collection<ModelGroup> c = (Collection<ModelGroup>) (Collection) myModelRoot.getModelGroups();
		
		for (ModelGroup group : c) {
		    //Alarm, Configuration File, Performance Management and Software aren't wanted.
		    if(!(group instanceof AlarmModelGroup || group instanceof ConfFileModelGroup ||
		    		  group instanceof PmModelGroup || group instanceof SwModelGroup)) {
		        ModelGroup modelGroup = group;
		        // A complete group already holds its data and an unavailable one cannot refresh,
		        // so neither is counted.
		        if (modelGroup.isAvailable() && !modelGroup.isComplete()) {		        	
		        	try {
		        		myRefreshOperation = modelGroup.refresh(this);
		        		// The counter is raised only after refresh() returns; a group that throws
		        		// is never counted, so it cannot hold back collection in
		        		// operationCompleted.
		        		myNumberOfRefreshOperations++;		        		
		        		//number of refresh operations increase
		        	}
		        	catch (Throwable ex) {
		       	       	Logger.getLogger(getClass()).error("Error while retrieving " + 
		       	       			modelGroup.getClass().getName() + " refresh operation.", ex);
		       	       	//set a databean to invalid
		       	       	if (false == myIsCommission) {
			   	        	notifyService(3, myTrsParamsTitleNode.getId());                		           	        	
		       	       	}      
		        	}        	
		        }		        
		    }
		 } 
		// The tree is built after all refreshes are started; completions that arrive first can
		// only run collection once the counter hits zero.
		if(myIsCommission) { 
			initTrsCommissionTree();
		}
		else {
			initTrsParamsTree();
		}
	}

	/**
	 * Reports a data state to the site info service: 0 available, 3 invalid, 2 unavailable.
	 */
	private void notifyService(int aEvent, String anId) {
		// Nothing is reported before collectInfo has been called or after destroy() has cleared
		// the service.
		if(mySiteInfoService != null && myIsCollectInfoCalled) {
			if (0 == aEvent) {
				mySiteInfoService.setDataAvailableState(anId, null);
			} else if (3 == aEvent ) {
		    	mySiteInfoService.setDataInvalid(anId);
			} else if (2 == aEvent) {
				mySiteInfoService.setDataUnavailableState(anId, null);
			}
		}
	}
	
	private String[] getTrsSpecificIds() {
			return new String[] { myTrsParamsTitleNode.getId() };
	}

	private void collectTrsInfo(String[] anIdentifications) {		
		// A null or empty request collects nothing.
		if (anIdentifications == null || anIdentifications.length == 0) {
			return;
		}		
		for(int i = 0; i < anIdentifications.length; i++) {
			String anIdentification = anIdentifications[i];
			// Only the TRS commissioning parameters id triggers collection; the sub panels are
			// gathered in the same order as the commissioning tree.
			if(myResourceBundle.getString("SiteInfo.TrsCommissioningParams_Text").equals(anIdentification)) {
				collectTrsSiteSubNodeInformation();
				if (FlagManager.isDhcpSupported()) {
					collectDhcpSubNodeInformation();
				}
				if (isSecurityAllUsed()) {
					collectSecuritySubNodeInformation();
				}
				collectPhysicalSubNodeInformation();
				if (FlagManager.isApplicationAddressesSupported()) {
					collectApplicationAddrInformation();
				}
				collectQosSubNodeInformation();
				if (FlagManager.isIpInterfacesViewSupported()) {
					collectIpIfacesSubNodeInformation();                    
				}
				if (isTopSupported()) {
					collectTopSubNodeInformation();
				}
				if (isSynchronizationUsed()) {
					collectSynchSubNodeInformation();
				}
				if (FlagManager.isIpInterfacesViewSupported()) {
					collectIpsecuritySubNodeInformation();                    
				}
				collectRoutingSubNodeInformation();
				if (isFilteringUsed()) {
					collectIpFilteringSubNodeInformation();
				}
				if (FlagManager.isPmConfigurationSupported()) {
					collectPmConfigurationSubNodeInformation();
				}
			}			
		}
	}

	private void collectSemSiteConfiguration() {
		updateGeneralSitePropertiesLeaf();	
		addChildToService("Site_Properties", mySemSiteLeaf);
		notifyService(0, "Site_Properties");               
	}

	private void collectTrsSiteSubNodeInformation() {
        updatePhysicalLeaf();
		// The TRS site leaf is built from physical data too, so the physical leaf is refreshed
		// first.
		updateTrsSiteLeaf(); //Physical and TRS Site are together
		addChildToService(myTrsSiteSubTitleNode.getId(), myLeafs[1]);
		notifyService(0, myTrsSiteSubTitleNode.getId());
	}
	
	private void collectDhcpSubNodeInformation() {
		updateDhcpServerLeaf();
		addChildToService(myDhcpSubTitleNode.getId(), myLeafs[3]);
		notifyService(0, myDhcpSubTitleNode.getId());
	}
	
	private void collectSecuritySubNodeInformation() {
		updateSecurityLeaf();
		addChildToService(mySecuritySubTitleNode.getId(), myLeafs[5]);
		notifyService(0, mySecuritySubTitleNode.getId());
	}

	private void collectPhysicalSubNodeInformation() {
        updatePhysicalLeaf();
        for (int i = PHYSICAL_UNIT_LEAF[0]; i <= PHYSICAL_UNIT_LEAF[PHYSICAL_UNIT_LEAF.length-1]; i++) {
			// Physical slots between the listed indices may be empty, so only filled slots are
			// added.
			if(null != myLeafs[i]) { //This statement to avoid null pointer exception
				addChildToService(myPhysicalSubTitleNode.getId(), myLeafs[i]);
			}
			// Runs for every index in the range, so the available state is sent once per slot,
			// filled or not.
			notifyService(0, myPhysicalSubTitleNode.getId());
		}                         
	}
	
	private void collectApplicationAddrInformation() {
		updateApplicationAddrLeaf();
		addChildToService(myApplicationAddrSubTitleNode.getId(), myLeafs[35]);
		notifyService(0, myApplicationAddrSubTitleNode.getId());
	}
	
	private void collectQosSubNodeInformation() {
		updateQosLeaf();
		for (int i = 50; i <= 51; i++) {
			addChildToService(myQosSubTitleNode.getId(), myLeafs[i]);
			notifyService(0, myQosSubTitleNode.getId());
		}
	}
	
	private void collectIpIfacesSubNodeInformation() {
		updateIpIfacesLeaf();
		for (int i = 60; i <= 62; i++) {
			addChildToService(myIpIfacesSubTitleNode.getId(), myLeafs[i]);
			notifyService(0, myIpIfacesSubTitleNode.getId());
		}
	}

	private void collectTopSubNodeInformation() {
		updateTopLeaf();
		addChildToService(myTopSubTitleNode.getId(), myLeafs[80]);
		notifyService(0, myTopSubTitleNode.getId());
	}
	
	private void collectSynchSubNodeInformation() {
		updateSynchLeaf();
		for (int i = 90; i <= 92; i++) {
			// A synchronization leaf without rows is left out, and its slot must not be empty or
			// this dereference fails.
			if(myLeafs[i].getRows().size() != 0) { //Leaf must have information
				addChildToService(mySynchSubTitleNode.getId(), myLeafs[i]);
				notifyService(0, mySynchSubTitleNode.getId());
			}
		}
	}
	
	private void collectIpsecuritySubNodeInformation() {
		updateIpsecurityLeaf();
		for (int i = 100; i <= 103; i++) {
			if ( i != 102 || FlagManager.isIcmpSettingsSupported()) {
				addChildToService(myIpSecuritySubTitleNode.getId(), myLeafs[i]);
				notifyService(0, myIpSecuritySubTitleNode.getId());
			}
		}
	}
}
