/*
 * Drives the hardware properties page for a single-interface-type unit whose interfaces are PDH
 * and, for some unit types, Ethernet. setUsedModel picks the unit and refresh deep-copies it,
 * splits the copy's interfaces into PDH and Ethernet lists, and wraps each PDH port's fractional
 * timeslot count. refresh then hands these to the two child interface controls and the view. All
 * edits go to the copy; storeChangesToDataModel queues the copy and any fractional link changes on
 * their model groups only when doModificationsExists reports a difference. The control listens to
 * the IMA and fractional model groups and refreshes on matching events, but ignores every event
 * while operations are ongoing. clear and doDestroy destroy the copies.
 */
package com.nokia.em.arieltrs.gui.hwproperties;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.views.MessageDialog;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.fractional.FractionalLink;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroup;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.SingleIfTypeUnit;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaLink;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.model.sync.Synchronization;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.util.GuiHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DefaultPdhUnitControl extends HwPropertiesControlBase {

    
    // pdh interface prop control
    protected PdhInterfacePropControl myPdhIfaceControl;
    /**
     * Child control for the unit's Ethernet interfaces, built with the DCN model group.
     */
    protected EthInterfacePropControl myEthIfaceControl;

    // sa-model
    protected SingleIfTypeUnit myUnitModel; // pdh model

    // copy of sa-model
    protected SingleIfTypeUnit myCopyPdhUnit;
    /**
     * PDH interfaces taken from the working copy, in the copy's interface order; rebuilt on every
     * refresh.
     */
    protected List<PdhInterface> myCopyPdhIfaces;
    /**
     * Ethernet interfaces taken from the working copy; rebuilt on every refresh.
     */
    protected List<EthernetInterface> myCopyEthIfaces;

    // view
    protected DefaultPdhUnitView myPdhUnitView;

    /**
     * Returned by getRefreshClass; setUsedModel sets it to Interface.class when the unit has an
     * Ethernet interface, and clear resets it to null.
     */
    private Class<?> myRefreshClass;

    /**
     * Taken from the PDH interface view at the end of initControl.
     */
    protected PdhInterfaceTableModel myPdhInterfaceTableModel;
    protected MessageDialog myDeleteImaGroupConfirmDialog;
    /**
     * Per-port fractional state for the copied PDH interfaces, replaced by each refresh; every
     * method that dereferences it first requires a copy, and the copy is made only by refresh.
     */
    protected FractionalWrapper myFractional;

    /**
     * Registers on the IMA and fractional model groups so modelChanged receives their events;
     * doDestroy removes both registrations.
     */
    public DefaultPdhUnitControl(HwSubviewsControl parentControl,EmMainControl mainCtrl, ModelRoot modelRoot) {
        super(parentControl,mainCtrl, modelRoot);
        myImaModelGroup.addChangeListener(this);
        myModelRoot.getModelGroup(FractionalModelGroup.class).addChangeListener(this);
        myHwModelGroup = myModelRoot.getModelGroup(HwModelGroup.class);        
        initControl(mainCtrl);
    }
    
    /**
     * Unlike the other constructor, this one adds no change listeners and does not set
     * myHwModelGroup.
     */
    public DefaultPdhUnitControl(EmMainControl mainCtrl, ModelRoot modelRoot) {
        super(mainCtrl, modelRoot);     
        initControl(mainCtrl);
    }

    /**
     * The child controls are created first because the unit view is built from their views.
     */
    private void initControl(EmMainControl mainCtrl) {
        myPdhIfaceControl = new PdhInterfacePropControl(mainCtrl,this);
        myEthIfaceControl = new EthInterfacePropControl(mainCtrl,this, myModelRoot.getModelGroup(DcnModelGroup.class));
        PdhInterfacePropView pdhInterfacePropView = (PdhInterfacePropView)myPdhIfaceControl.getView();
        EthInterfacePropView ethInterfacePropView = (EthInterfacePropView)(Object)myEthIfaceControl.getView();
        myPdhUnitView = new DefaultPdhUnitView(mainCtrl,this,pdhInterfacePropView,ethInterfacePropView);
        setView(myPdhUnitView); 
        myPdhInterfaceTableModel = pdhInterfacePropView.getPdhInterfaceTableModel();
    }

    /**
     * Opens the tests dialog for the working copy, not the model unit; the main control must be an
     * EmMainControlImpl, or the cast throws ClassCastException.
     */
    public void showTestRequest() {
        EmMainControlImpl mainCtrl = (EmMainControlImpl)this.getMainControl();                
        mainCtrl.showTestsDlgRequest(myCopyPdhUnit);
    }
    
    public void showHelpRequest() {
        EmMainControlImpl mainCtrl = (EmMainControlImpl)this.getMainControl();                
        mainCtrl.helpRequested("TRS_ Properties_UnitProperties");
    }
    
    public void selectAllRequest() {
        myPdhIfaceControl.selectAllIfaces();
    }

    /**
     * Clears selection in both child controls; isModelForThisController calls this on every
     * matching unit or interface.
     */
    public void clearInterfaceSelection(){
   	 deselectEthInterfaces();
        deselectPdhInterfaces();
   }
    
	public void allInterfacesSelected(boolean selected) {
    	myPdhUnitView.allInterfacesSelected(selected);
    }
	
	public boolean confirmInterfaceTypeChange(){
		return myPdhUnitView.confirmInterfaceTypeChange();
	}
	
	public void removeConfiguration() {
		myPdhUnitView.removeConfiguration();		
	}
    
    public boolean hasInterfaceTypeChanged(){
    	return myPdhUnitView.hasInterfaceTypeChanged();
    }
    
    //* interface type
    public void interfaceTypeChangeRequest(int newInterfaceTypeX) {
        if (myCopyPdhUnit != null){
        	myFractional.deleteAllFractionals();
            myCopyPdhUnit.setInterfacesType(newInterfaceTypeX);
            myPdhIfaceControl.setUsedModel(myCopyPdhIfaces, null, null, null,myHwModelGroup,myFractional);
            myEthIfaceControl.setUsedModel(myCopyEthIfaces);
        }
    }
    
    /**
     * Stops at the first interface of the given unit that has an IMA link; a unit with no
     * interfaces gives false.
     */
    public boolean isImaConfigured(Unit pdhUnitToCheck){
    	boolean isConfigured = false;
    	List<Interface> interfaces = (List<Interface>)(List)pdhUnitToCheck.getInterfaces();
    	for(Interface iface : interfaces){
    		if(myImaModelGroup.findImaLink(iface) != null){
    			isConfigured = true;
    			break;
    		}
    	}
    	return isConfigured;
    }
    
    @Override
    public IpNe.TransportMode getCurrentTransportMode() {
        return myPdhUnitView.getTransportMode();
    }
    
	/**
	 * Works from the IMA side instead: walks each link of each group and stops both loops at the
	 * first link whose physical interface's unit equals the given unit. A null or empty group
	 * collection gives false.
	 */
	protected boolean hasImaConfigured(Unit pdhUnitToCheck){
		boolean isConfigured = false;
		Collection<ImaGroup> groups = myImaModelGroup.getImaGroups();
		if (groups != null && !groups.isEmpty()) {
			Iterator<ImaGroup> iter = groups.iterator();
			outer:while (iter.hasNext()){
				ImaGroup group = iter.next();
				Collection<ImaLink> links = (Collection<ImaLink>)(Collection)group.getImaLinks();
				for(ImaLink link : links){
					if(link.getPhysicalInterface().getUnit().equals(pdhUnitToCheck)){
						isConfigured = true;
						break outer;
					}
				}
			}			
		}
		return isConfigured;
	}
	
	/**
	 * True only when the CES group, its interface, a first tunnel and at least one pseudowire in
	 * that tunnel all exist; only the tunnel at index 0 is inspected.
	 */
	protected boolean hasCesOverPSNConfigured(){
		boolean isConfigured = false;
		CesModelGroup cesModelGroup = myModelRoot.getModelGroup(CesModelGroup.class);
		if(cesModelGroup == null) return false;
		if(cesModelGroup.getCesInterface() == null) return false;
		List<?> tunnels = cesModelGroup.getCesInterface().getCesPseudowireTunnels();
		if(tunnels == null || tunnels.size() < 1) return false;
		List<?> pw = ((CesPseudowireTunnel)tunnels.get(0)).getCesPseudowires();
		if(pw == null || pw.size() < 1) return false;
		isConfigured = true;		
		return isConfigured;
	}
	
	/**
	 * Collects the physical interfaces of IMA links that belong to the shown model unit, skipping
	 * links with a null interface or unit. Returns null, not an empty list, when there are no IMA
	 * groups; returns an empty list when groups exist but none touch this unit.
	 */
	protected List<Interface> getImaConfiguredInterfaces(){
		List<Interface> impactedInterfaces = null;
		Collection<ImaGroup> groups = myImaModelGroup.getImaGroups();
		if(groups.isEmpty()) return impactedInterfaces;
		impactedInterfaces = new ArrayList<Interface>();
		Iterator<ImaGroup> iterator = groups.iterator();
		while(iterator.hasNext()){
			Collection<ImaLink> links = (Collection<ImaLink>)(Collection)iterator.next().getImaLinks();
			for(ImaLink link : links){
				if(link != null && link.getPhysicalInterface() != null
					&& link.getPhysicalInterface().getUnit() != null && link.getPhysicalInterface().getUnit().equals(myUnitModel)){
					impactedInterfaces.add(link.getPhysicalInterface());
				}
			}	
		}
		return impactedInterfaces;
	}


    /**
     * The view re-evaluates its licence state after each new used-interface list.
     */
    protected void setUsedInterfaces(List<Interface> usedInterfaces) {
        myPdhUnitView.setUsedInterfaces(usedInterfaces);
        myPdhUnitView.licencesChanged();
    }

    protected void setUsedEthInterfaces(List<Interface> usedInterfaces) {
        myPdhUnitView.setUsedEthInterfaces(usedInterfaces);
        myPdhUnitView.licencesChanged();
    }

    protected void deselectEthInterfaces(){
    	myEthIfaceControl.clearInterfaceSelection();
    }
    
    protected void deselectPdhInterfaces(){
    	myPdhIfaceControl.clearInterfaceSelection();
    }
    
    /**
     * Capacity of the PDH capacity licence named by the view.
     */
    protected int getLicencedCapacity(){
        return getLicenceCapacity(DefaultPdhUnitView.thePdhCapacityLicence);
    }
    
    protected boolean isFlexbusEthernetCapacityLicensedWithFTFB(){
        return isLicenceActive(DefaultPdhUnitView.theEthCapacityLicence);
    }
    
    protected boolean isIHspaUsedNoAtmIuPsIUR() {
    	return false;
    }
    
    protected boolean isIhspaModeEnabledAndAtmInUse(){
    	return false;
    }
    
    /**
     * Destroys the interface copies before the unit copy. The model unit is only dereferenced,
     * never destroyed, because this control does not own it.
     */
    private void destroyModelObjects() {
        if ( myCopyPdhIfaces != null ) {
            destroyCopyModelObjects(myCopyPdhIfaces);
        }
        if ( myCopyEthIfaces != null ) {
            destroyCopyModelObjects(myCopyEthIfaces);
        }
        if ( myCopyPdhUnit != null ) {
            myCopyPdhUnit.destroy();
            myCopyPdhUnit = null;            
        }
        myUnitModel = null;
    }



    
    //------------------------------------------------------------------------------
    //                                Model Group Listener
    //------------------------------------------------------------------------------
    @Override
    public void modelChanged(ModelChangeEvent modChangeEvent) {
        // While operations are ongoing, events are dropped entirely, including the base handling.
        if (!hasOngoingOperations()) {
            super.modelChanged(modChangeEvent);
            ModelGroup modGroup = modChangeEvent.getModelGroup();
            // HW and fractional events refresh only when the page is active, a unit is shown, and
            // the event carries no object or one this controller handles. checkForLoosingData runs
            // first because refresh replaces the copy and discards its edits.
            if(modGroup instanceof HwModelGroup || modGroup instanceof FractionalModelGroup){
                if(isActive() && myUnitModel != null){
                    if(modChangeEvent.getModelObject() == null || isModelForThisController(modChangeEvent.getModelObject())){
                        checkForLoosingData();
                        refresh();
                    }
                }
            } else if (modGroup instanceof ImaModelGroup){
            	// IMA events refresh even when the page is inactive; updateIma is skipped when no
            	// IMA link touches this unit.
            	List<Interface> groupImplicatedInterfaces = getImaConfiguredInterfaces();
            	if(groupImplicatedInterfaces != null && !groupImplicatedInterfaces.isEmpty()){
            		myPdhIfaceControl.updateIma(groupImplicatedInterfaces);
            	}
            	refresh();
            }
        }     
    }
    
    public boolean validateChangesAndShowError() {
        return myPdhIfaceControl.validateChangesAndShowError();
    }

    @Override
    public boolean validateChanges() {
        // The Ethernet control is validated only if PDH validation passes, because &&
        // short-circuits.
        return myPdhIfaceControl.validateChanges() && 
            myEthIfaceControl.validateChanges();
    }

    @Override
    public AtmModelGroup getAtmModelGroup(){
        return myAtmModelGroup;
    }    

	@Override
	public void applyChangesRequest(){
		// Ethernet editing is ended before the base apply runs.
		myEthIfaceControl.stopEditing();
		super.applyChangesRequest();
	}
	
    @Override
    protected Class<?> getRefreshClass() {
        return myRefreshClass;
    }

    @Override
    public void setUsedModel(ModelObject selectedObject) {
        // A null selection, or one made during ongoing operations, leaves the current state
        // untouched. Otherwise clear runs first, which nulls myUnitModel, so a selection of any
        // other type makes refresh clear the page. A selected interface resolves to its unit, and
        // the cast throws if that unit is not a SingleIfTypeUnit.
        if(selectedObject != null && !hasOngoingOperations()){
        	clear();
            if (selectedObject instanceof PdhInterface || selectedObject instanceof EthernetInterface) {
                myUnitModel = (SingleIfTypeUnit)((Interface)selectedObject).getUnit();
            } else if (selectedObject instanceof SingleIfTypeUnit){
                myUnitModel = (SingleIfTypeUnit)selectedObject;
            }
            
            // The first Ethernet interface found is enough to set the refresh class.
            if(myUnitModel != null){
            	Iterator<?> itr = myUnitModel.getInterfaces().iterator();
            	while(itr.hasNext()){
            		Object iface = itr.next();
            		if(iface instanceof EthernetInterface){
            			myRefreshClass = Interface.class;
            			break;
            		}
            	}
            }
            
            //*** refresh gui
            refresh();
        }
    }

    @Override
    public void setSelectedItem(ModelObject selectedItem){
        // isCommissioning is false in this class, so highlighting in the equipment view always
        // happens here.
        if (selectedItem instanceof EthernetInterface) {
            myEthIfaceControl.setSelectedItem((EthernetInterface) selectedItem);
            if(!isCommissioning()) highlightInEqView(selectedItem); 
        } else if (selectedItem instanceof PdhInterface){
            myPdhIfaceControl.setSelectedItem((PdhInterface) selectedItem);
            if(!isCommissioning())highlightInEqView(selectedItem);
        } else if (selectedItem instanceof SingleIfTypeUnit) {
            myPdhUnitView.setSelectedItem(selectedItem);
        }
    }

    @Override
    public boolean isModelForThisController(Object modelObject) {
        // Units and PDH interfaces match on unit type codes 8, 10, 12–16 and 18–22, while Ethernet
        // interfaces match only 13, 14, 16 and 18–22. For example, a PDH interface on a type 15
        // unit gives true, but an Ethernet interface on the same unit gives false. Every match
        // clears both interface selections. Synchronization, timing source, IMA and fractional
        // objects always match, without clearing.
        if ( modelObject instanceof SingleIfTypeUnit ) {
            switch (((Unit)modelObject).getActualType()) {
                case 8:
                case 10:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 18: 
                case 19:
                case 20:
                case 21:
                case 22:
                    clearInterfaceSelection();
                    return true;
                default:
                    return false; 
            }
        } else if ( modelObject instanceof PdhInterface ) {            
            switch (((Interface)modelObject).getUnit().getActualType()) {
                case 8:
                case 10:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                    clearInterfaceSelection();
                    return true;
            }
        } else if ( modelObject instanceof EthernetInterface) {
            switch (((Interface)modelObject).getUnit().getActualType()) {
                case 13:
                case 14:
                case 16:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                    clearInterfaceSelection();
                    return true;
            }
        } else if (modelObject instanceof Synchronization ||
                   modelObject instanceof TimingSource ||
                   modelObject instanceof ImaGroup ||
                   modelObject instanceof ImaLink ||
                   modelObject instanceof FractionalLink) {
            return true;
        }
        return false;
    }

    @Override
    public boolean doModificationsExists() {
        // Returns false before any child control or the fractional wrapper is touched when there
        // is no copy or model unit. Otherwise it checks the unit copy against the model, then the
        // PDH control, the Ethernet control and the fractional wrapper, stopping at the first
        // difference.
        if(myCopyPdhUnit == null || myUnitModel == null) return false;                
        return myCopyPdhUnit.isModified(myUnitModel) 
        	|| myPdhIfaceControl.doModificationsExist() 
            || myEthIfaceControl.doModificationsExist()
            || myFractional.isModified();        
    }

    @Override
    public boolean doModificationsExist() {
        throw new Error("not used");
    }

    @Override
    public void cancelChangesRequest() {
        myEthIfaceControl.stopEditing();
        refresh();
        updateHasChangesState();
    }

    @Override
    public void storeChangesToDataModel() {
        // The unit copy and fractional changes are queued only when something differs, but the
        // Ethernet control always stores its own changes.
        if (doModificationsExists()){ 
            myHwModelGroup.addChanges(myCopyPdhUnit);
            addFractionalChanges();
        }
    	myEthIfaceControl.storeChangesToDataModel();
    }
    
    @Override
    public void refresh() {
        myLogger.debug("Hw Property control refresh; PdhUnitControl");

        GuiHelper.hideBalloonHelp();
        
        myEthIfaceControl.clear();
        
        // A missing or destroyed unit clears the page and unblocks the GUI instead of copying.
        if (myUnitModel == null || myUnitModel.isDestroyed()) {
            clear();//delete unit and update gui
            unblockGuiForMe();
        } else {
            // The copy isolates edits, so the model unit stays unchanged until the changes are
            // stored.
            myCopyPdhUnit = (SingleIfTypeUnit)myUnitModel.getDeepCopy();
            
            List<Interface> ifaces = (List<Interface>)(List)myCopyPdhUnit.getInterfaces();
            myCopyPdhIfaces = new ArrayList<PdhInterface>();
            myCopyEthIfaces = new ArrayList<EthernetInterface>();
            // Interfaces of any other class go into neither list.
            for (Interface iface : ifaces) {
                if (iface instanceof PdhInterface) {
                    myCopyPdhIfaces.add( (PdhInterface) iface);
                }
                else if(iface instanceof EthernetInterface){
                    myCopyEthIfaces.add((EthernetInterface)iface);
                }
            }
            // The wrapper must exist before the PDH control receives it below.
            updateFractional(myCopyPdhIfaces);
            // The Ethernet panel is shown only for the listed type codes when the copy has at
            // least one Ethernet interface. A type 18 unit with two Ethernet interfaces shows it;
            // a type 18 unit with none hides it, leaving the Ethernet control in the state cleared
            // above.
            if((myCopyPdhUnit.getActualType() == 18 || myCopyPdhUnit.getActualType() == 21
			 || myCopyPdhUnit.getActualType() == 13
			 || myCopyPdhUnit.getActualType() == 14
			 || myCopyPdhUnit.getActualType() == 16
			 || myCopyPdhUnit.getActualType() == 20
			 || myCopyPdhUnit.getActualType() == 19
			 || myCopyPdhUnit.getActualType() == 22)
                    && myCopyEthIfaces.size() > 0){
                myEthIfaceControl.setUsedModel(myCopyEthIfaces);
                myPdhUnitView.setEthPropertiesVisible(true);
            }
            else{
                myPdhUnitView.setEthPropertiesVisible(false);
            }
            // The view gets both the model unit and its copy, so it can show and compare them.
            myPdhIfaceControl.setUsedModel(myCopyPdhIfaces, null, null, null,myHwModelGroup,myFractional);
            myPdhUnitView.setUsedModel(myUnitModel, myCopyPdhUnit);
            myPdhUnitView.setUsedInterfaces(myPdhIfaceControl.getUsedInterfaces());
            myPdhUnitView.setUsedEthInterfaces(myEthIfaceControl.getUsedInterfaces());
            myPdhUnitView.licencesChanged();
            // A fresh copy equals the model, so there are no unsaved changes.
            setHasUnsavedChanges(false);
        }
    }

    @Override
    public void updateGuiState(){        
        // Null checks are needed because doDestroy nulls both child controls.
        if (myPdhIfaceControl != null) {
            myPdhIfaceControl.updateGuiState();
        }
        if (myEthIfaceControl != null) {
            myEthIfaceControl.updateGuiState();
        }
        super.updateGuiState();
    }

    @Override
    public void doDestroy() {
        // Removes the listeners added by the first constructor; the fractional group is assumed to
        // exist.
        if (myImaModelGroup != null) {
            myImaModelGroup.removeChangeListener(this);
        }
        myModelRoot.getModelGroup(FractionalModelGroup.class).removeChangeListener(this);
        // Copies are destroyed while the child control references are still set.
        destroyModelObjects();
        myCopyPdhIfaces = null;
        myPdhIfaceControl = null;
        
        myCopyEthIfaces = null;
        myEthIfaceControl = null;
        myPdhUnitView = null;
        
        
        super.doDestroy();
    }

    @Override
    public void clear(){
        // Resets the refresh class, empties the child controls, destroys the copies, then runs the
        // base clear.
        myRefreshClass = null;
        myPdhIfaceControl.clear();
        myEthIfaceControl.clear();
        destroyModelObjects();
        super.clear();
    }
    
    @Override
    public void applyChanges() {
    }

    @Override
    protected Unit getCurrentUnit() {
        return myCopyPdhUnit;
    }

    @Override
    protected boolean isCommissioning() {        
        return false;
    }

    @Override
    public void setApplyEnabled (boolean applyEnabled) {
        // Only the primary approval button changes, and only when a properties view exists.
        if (getPropertiesView() != null) {
            getPropertiesView().getApprovalBar().getPrimaryButton().setEnabled(applyEnabled);
        }
    }
    
    @Override
    public void setFocus(){
        myPdhUnitView.setFocus();
    }
    
    /**
     * Snapshots the current timeslot count for each given interface from the fractional model
     * group.
     */
    protected void updateFractional(List<PdhInterface> pdhList){
    	myFractional = new FractionalWrapper(pdhList, myModelRoot.getModelGroup(FractionalModelGroup.class));
    }
    
    /**
     * For each modified port, an existing link's copy is marked deleted and queued; a nonzero new
     * count then queues a new link with timeslots 1..n. For example, 3 → 5 queues a delete and a
     * link with {1,2,3,4,5}, while 3 → 0 queues only the delete. Every copied PDH interface has a
     * wrapper because both come from the same list in refresh.
     */
    protected void addFractionalChanges(){
    	if(!myFractional.isModified()) return;
    	FractionalModelGroup fractionalModelGroup = myModelRoot.getModelGroup(FractionalModelGroup.class);
    	
    	for(PdhInterface pdhIf : myCopyPdhIfaces){
    		FractionalLinkWrapper link = myFractional.findLink(pdhIf);
    		if(!link.isModified()) continue;
    		FractionalLink oldLink = fractionalModelGroup.findFractionalLink(pdhIf);
    		if(oldLink != null){
    			FractionalLink newLink = (FractionalLink)oldLink.getCopy();
    			newLink.delete();
    			fractionalModelGroup.addChanges(newLink);
    		}
    		if(link.getTimeslots() != 0){
    			fractionalModelGroup.addChanges(fractionalModelGroup.createFractionalLink(pdhIf, createTimeslotArray(link.getTimeslots())));
    		}
    	}
    }
    
    /**
     * Fills from the end: 4 gives {1,2,3,4}, and 0 gives an empty array.
     */
    private int[] createTimeslotArray(int timeslotCount){
    	int[] timeslots = new int[timeslotCount];
    	int i = timeslotCount;
    	while(--i >= 0) timeslots[i] = i+1;
    	return timeslots;
    }
    
    /**
     * Keyed by interface position, so two interfaces with the same position leave only the last
     * one's wrapper.
     */
    public final class FractionalWrapper{
    	private final Map<Integer, FractionalLinkWrapper> myLinks = new HashMap<Integer, FractionalLinkWrapper>(16);    	
    	public FractionalWrapper(List<PdhInterface> pdhInterfaces, FractionalModelGroup fractionalModelGroup){
    		for(PdhInterface pdhIf : pdhInterfaces){
    			int port = pdhIf.getPosition();
    			myLinks.put(port, new FractionalLinkWrapper(fractionalModelGroup.findFractionalLink(pdhIf), port));
    		}
    	}
    	
    	public void deleteAllFractionals(){
    		Collection<FractionalLinkWrapper> links = myLinks.values();
    		for(FractionalLinkWrapper flw : links) flw.delete();
    	}
    	
    	public FractionalLinkWrapper findLink(PdhInterface pdhIf){
    		return findLink(pdhIf.getPosition());
    	}
    	
    	public FractionalLinkWrapper findLink(int port){
    		return myLinks.get(port);
    	}
    	
    	public boolean isModified(){
    		Collection<FractionalLinkWrapper> links = myLinks.values();
    		for(FractionalLinkWrapper flw : links) if(flw != null && flw.isModified()) return true;
    		return false;
    	}
    	
    	/**
    	 * Valid when at most one port has a nonzero timeslot count: counts 0, 4, 0 are valid;
    	 * counts 2, 4 are not.
    	 */
    	public boolean isValid(){
    		int foo = 0;
    		Collection<FractionalLinkWrapper> links = myLinks.values();
    		for(FractionalLinkWrapper flw : links){
    			if(flw.getTimeslots() != 0) foo++;
    		}
    		return foo <= 1;
    	}
    }
    
    /**
     * Keeps the current timeslot count and, in myOriginal, a snapshot of the count at creation.
     */
    public final class FractionalLinkWrapper{
    	private int myTimeslots;
    	private final int myPosition;
    	private FractionalLinkWrapper myOriginal;
    	/**
    	 * Used only for the snapshot; its myOriginal stays null, so the snapshot itself never
    	 * reports a change.
    	 */
    	private FractionalLinkWrapper(int pos){
    		myPosition = pos;
    	}
    	
    	/**
    	 * The count is the length of the link's timeslot sequence, or 0 when the interface has no
    	 * fractional link.
    	 */
    	public FractionalLinkWrapper(FractionalLink link, int pos){
    		this(pos);
    		if(link != null) myTimeslots = link.getTimeSlotSequence().length;
    		myOriginal = new FractionalLinkWrapper(pos);
    		myOriginal.myTimeslots = myTimeslots;
    	}
    	
    	public void delete(){
    		// A count of 0 makes addFractionalChanges delete the old link without creating a new
    		// one.
    		myTimeslots = 0;
    	}
    	
    	public int getTimeslots(){
    		return myTimeslots;
    	}
    	
    	public int getPosition(){
    		return myPosition;
    	}
    	
    	public void setTimeslots(int timeslots){
    		myTimeslots = timeslots;
    	}
    	
    	/**
    	 * Only counts are compared: original 4, deleted and then set back to 4, is not modified.
    	 */
    	public boolean isModified(){
    		return myOriginal != null && myTimeslots != myOriginal.myTimeslots;
    	}
    }
}
