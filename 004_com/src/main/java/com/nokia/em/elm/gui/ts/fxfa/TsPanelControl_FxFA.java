/*
 * Controls a panel for editing loopback settings and a testing time held in the "ts" model group.
 * It keeps deep copies of that group's Loopbacks and TestControls children. refresh() rebuilds the
 * copies, and the view reads them through getCcInterfaceIds, getLoops, getFriedlyName and
 * getTestingTime. The view registers this controller as a listener on the copied items, so
 * cfgitemValueChanged can track unsaved edits. On apply, modified copies are queued with
 * addChanges and sent with saveModelChanges; cancel discards edits by copying again. Activation
 * refreshes the model if needed and starts polling, deactivation stops polling, and a change event
 * with no model object triggers a full refresh.
 */
package com.nokia.em.elm.gui.ts.fxfa;

import com.nokia.em.elm.gui.cm.CfgItemListener;
import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.ts.fxfa.ElmTsModelGroup_FxFA_10;
import com.nokia.em.elm.model.ts.fxfa.Loopbacks;
import com.nokia.em.elm.model.ts.fxfa.TestControls;
import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerListener;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.gui.properties.ControlBase;
import com.nokia.em.poseidon.trs.gui.properties.ParentControlBase;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelChangeListener;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class TsPanelControl_FxFA extends ControlBase implements ControllerListener, ModelChangeListener, CfgItemListener, PProgressListener
{
    private TsPanelView_FxFA tsView;
    private Poseidon myPoseidon;
    private ElmTsModelGroup_FxFA_10 tsModel;
    private ElmHwModelGroup hwModel;

    /**
     * Deep copies of the model's Loopbacks children; widget edits change these objects, not the
     * model, until storeChangesToDataModel queues them.
     */
    private List <Loopbacks> myLoopsCopy = new ArrayList <Loopbacks> ();

    /**
     * Starts as an empty TestControls, so the field is never null before the first refresh; it is
     * replaced only when refresh finds a TestControls child, otherwise the previous copy stays.
     */
    private TestControls myTestControlsCopy = new TestControls();
    
    /**
     * Holds the operation returned by the most recent saveModelChanges call.
     */
    protected ModelOperation myModelOperation;
    
    public TsPanelControl_FxFA (ParentControlBase parentBase)
    {
        super(parentBase);
        
        /////////////////////////////////////////////////////////////////////////////
        // Get and store the handler of Poseidon for later use.
        /////////////////////////////////////////////////////////////////////////////
        ElmMainControlImpl elmMainControl = (ElmMainControlImpl) parentBase.getMainControl();
        myPoseidon = elmMainControl.getPoseidon();

        /////////////////////////////////////////////////////////////////////////////
        // Get reference to TS model group from the model tree.
        /////////////////////////////////////////////////////////////////////////////
        tsModel = (ElmTsModelGroup_FxFA_10) elmMainControl.getModelRoot().getModelGroup("ts");
        // Registered before the first refresh, so modelChanged can rebuild the copies whenever the
        // group reports a full refresh.
        tsModel.addChangeListener (this);
        hwModel = (ElmHwModelGroup) elmMainControl.getModelRoot().getModelGroup(HwModelGroup.class);
        
        /////////////////////////////////////////////////////////////////////////////
        // Initialize view, refresh GUI based on related data model,
        // and inform ELM Main that this controller was created.
        /////////////////////////////////////////////////////////////////////////////
        initView();
        // Must run after initView, because refresh ends with tsView.refresh() and tsView is
        // assigned only in initView.
        refresh();
        
        fireControllerCreated();
    }

    public boolean isTsModelComplete()
    {
    	return tsModel.isComplete();
    }
    
    /**
     * One id per copied Loopbacks entry, in model order; if two entries share an id, it appears
     * twice.
     */
    public List<String> getCcInterfaceIds () {
        List<String> ids = new ArrayList <String> ();
        for (Loopbacks loops : myLoopsCopy)
            ids.add (loops.getCCInterfaceId());
        return ids;
    }
    
    /**
     * Returns the friendly name of the first copied entry whose id matches ifId, or an empty
     * string if none matches.
     */
    public String getFriedlyName (String ifId)
    {
    	for (Loopbacks loops : myLoopsCopy)
    	{
    		if (loops.getCCInterfaceId() == ifId)
    			return loops.getFriendlyName();
    	}
    	return new String("");
    }
    
    /**
     * Gathers the children of every matching entry into a new list, so the view can sort the
     * result without reordering the copies' own child lists.
     */
    public List <CfgEnum> getLoops (String interfaceId)
    {
        List <CfgEnum> ret = new ArrayList <CfgEnum> ();
        for (Loopbacks loops : myLoopsCopy)
        {
        	if (loops.getCCInterfaceId() == interfaceId)
        		ret.addAll (loops.getChildren());
        }
        return ret;
    }

    /**
     * The view binds its testing-time widget to this copied item, not to the model's item.
     */
    public CfgInt getTestingTime ()
    {
        return myTestControlsCopy.getTestingTime();
    }
    
    @Override
    public void destroy() {
        super.destroy();
    }

    // Build User Interface.
    public void initView() 
    {
        tsView = new TsPanelView_FxFA(this);
        setView(tsView);
    }
        
    
    /**
     * Returns false for any object, so this controller claims no model object.
     */
    @Override
    public boolean isModelForThisController(Object modelObject) 
    {
        return false;
    }

    
    @Override
    public void refresh() 
    {
        // Clearing first makes each call replace the loop copies rather than append to them; any
        // edits not yet applied are lost.
        Collection children = tsModel.getChildren();
        myLoopsCopy.clear();
        for (ModelObjectImpl child : (Collection <ModelObjectImpl>) children)
        {
            if (child instanceof Loopbacks)
                myLoopsCopy.add ((Loopbacks) child.getDeepCopy());
            else if (child instanceof TestControls)
                myTestControlsCopy = (TestControls) child.getDeepCopy();
        }
        // The view is rebuilt after the copies are made, so its new widgets bind to the fresh
        // objects.
        tsView.refresh();
    }
    
    @Override
    public void applyChangesRequest() 
    {
        storeChangesToDataModel();
    }
    

    
    /**
     * Discards local changes and reloads the copies from the model.
     */
    @Override
    public void cancelChangesRequest() 
    {
        // The flag is cleared before refresh, so when the model is complete the rebuilt view's
        // updateGuiState sees no unsaved changes and hides the approval bar.
        setHasUnsavedChanges (false);
        updateHasChangesState();
        refresh();
    }
    
        
    @Override
    public void storeChangesToDataModel() 
    {
        // Add modified values to TS model
        if (myTestControlsCopy.getTestingTime().isModified())
            tsModel.addChanges (myTestControlsCopy.getTestingTime());
        // Queues only items flagged as modified. For example, if the testing time and two of eight
        // channels were changed, addChanges runs three times and then a single saveModelChanges
        // call sends them all.
        for (CfgEnum loop : getModifiedLoopbacks())
            tsModel.addChanges (loop);
        // Send changes
        myModelOperation = saveModelChanges();
    }
    
    @Override
    public void updateHasChangesState() 
    {
    }
    
    /**
     * Overridden to activate polling of TS model.
     */
    @Override
    public void activateNotify() 
    {        
    	Logger.getLogger(this.getClass()).debug("TS: control activateNotify()");
        
    	super.activateNotify();
        
        // Refresh model (if needed) and activate polling
        if (tsModel.isRefreshNeeded())
            tsModel.refreshModel ();
        // Polling runs only while the panel is active, and the model is refreshed first if it
        // needs it; deactivateNotify stops polling again.
        tsModel.startPolling();
    }
    
    /**
     * Overridden to deactivate polling of TS model.
     */
    @Override
    public void deactivateNotify() 
    {
        super.deactivateNotify();
        
        // Deactivate polling
        tsModel.stopPolling();
    }
    
    

    /**
     * Implementation of Model Change Events listener.
     */
	@Override
	public void modelChanged(ModelChangeEvent event) 
	{
        // A null model object marks a whole-model refresh; events about single objects are
        // ignored. Runtime errors are printed rather than passed back to the model that fired the
        // event.
        if (event.getModelObject() == null)
        {
            // Model refreshed. Rebuild the view.
            try 
            {
                refresh();
            } 
            catch (RuntimeException e) 
            {
                e.printStackTrace();
            }
        }		
	}

	/**
	 * Checks every item in all loop copies and returns those flagged as modified; an empty result
	 * means there are no unsaved loop edits.
	 */
	private Collection <CfgEnum> getModifiedLoopbacks ()
	{
	    Collection <CfgEnum> modified = new ArrayList <CfgEnum> ();
	    for (Loopbacks l : myLoopsCopy)
	    {
	        for (CfgEnum e : l.getChildren())
	            if (e.isModified())
	                modified.add (e);
	    }
	    return modified;
	}

    /**
     * Property and validity changes need no handling; only value changes affect the unsaved state.
     */
    @Override
    public void cfgitemPropertiesChanged(CfgItem configurationData) {    }

    @Override
    public void cfgitemValidityChanged(CfgItem configurationData) {    }

    @Override
    public void cfgitemValueChanged(CfgItem configurationData) {
        // The state is derived from loop items alone. Example: the first edit turns hadChanges
        // false into haveChanges true, so updateHasChangesState runs; a second edit leaves both
        // true and skips the call.
        boolean hadChanges = hasUnsavedChanges();
        boolean haveChanges = !getModifiedLoopbacks().isEmpty();
        setHasUnsavedChanges (haveChanges);
        if (hadChanges != haveChanges) // Update only when the changes state flips
            updateHasChangesState();
    }    
    
    /**
     * Progress callbacks are accepted and ignored.
     */
    @Override
    public void operationCompleted(PProgressEvent event) {}
    
    @Override
    public void operationUpdated(PProgressEvent event) {    }
}
