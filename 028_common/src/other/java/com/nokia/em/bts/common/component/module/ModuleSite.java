/*
 * Model component for one site module: it wires the module's site hardware model to a lazily built
 * ModuleCabinet and keeps the two in step. A constructor looks up the hardware-model service,
 * loads an XML descriptor from a class-path resource, attaches the site model and, while the model
 * is not ready, registers for hardware-model events. GUI action ids drive block, unblock, site
 * reset and reset cancel through block handlers, the hardware model and the state-machine service.
 * Property changes from the attached model refresh or detach the cabinet. Dialogs reported through
 * the dialog callbacks are tracked so that an interrupt can close them.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ComponentEvent2;
import com.nokia.em.bts.common.component.GuiActionListener;
import com.nokia.em.bts.common.component.InterruptionState;
import com.nokia.em.bts.common.component.xml.XmlDescriptor;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.Wrappers;
import com.nokia.em.bts.common.dialog.DialogEvent;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.eqview.block.BlockDialogs;
import com.nokia.em.bts.common.eqview.block.BlockHandler;
import com.nokia.em.bts.common.eqview.block.BlockOperationMonitor;
import com.nokia.em.bts.common.eqview.block.ModuleBlockHandler;
import com.nokia.em.bts.common.eqview.block.SiteResetHandler;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWModelListener;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.coreasset.configuration.ModuleModel;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.StateContext;
import com.nokia.em.poseidon.services.state.StateMachine;

import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JDialog;

/**
 * Model component of a site module.
 * 
 * Since this class is a {@link HWModelListener} it can listen to changes in the underlying hardware model.
 * It also keeps track of the dialogs it opened.
 */
public class ModuleSite extends BaseComponent implements GuiActionListener, HWModelListener,
        Service, DialogListener {

    /**
     * Message texts used below come from the strings table, which the static initializer at the
     * end of the class fills at class load, before any constructor runs.
     */
    private static final long serialVersionUID = 1L;
    private String resourcePath = null; 
	/**
	 * Handler of the block, unblock or reset operation currently in progress; it is replaced when
	 * a new one starts and set to null once the state machine is unblocked.
	 */
	protected BlockHandler blockHandler = null;
    private BTSHwModelService hwModelService = null;
    /**
     * True only between a successful registerHwModelListener and the matching unregister, so the
     * listener is never removed from the service twice.
     */
    protected boolean listening = false;

    /**
     * Dialogs reported through dialogOpened; an entry leaves the list only in dialogClosed.
     */
    protected List<JDialog> openDialogs = new ArrayList<JDialog>();
	
    /**
     * Instantiates a new module model.
     */
    public ModuleSite() {
        // The service must be set first because the next line asks it for the site model; the XML
        // is loaded before the model is attached, and the listener is registered last because
        // registration depends on the model's readiness.
        initHwModelService();
        HwModel model = getHwModelService().getSiteModel(AbstractSiteModel.class);
        formatKey("\n" + getFullNameFor(model) + strings[18]);

        loadXml();

        setHwModel(model);
        registerHwModelListener();
    }
    
    /**
     * Instantiates a new module model for a given HwModelObject.
     * 
     * @param model the model
     */
    public ModuleSite(AbstractSiteModel model) {
        initHwModelService();
        formatKey("\n" + getFullNameFor(model) + strings[2]);
        
        loadXml();

        setHwModel(model);
        registerHwModelListener();
    }
    
    @Override
    public void scale() {
        // Does nothing
    }
    
    protected void initHwModelService() {
        hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    }
    
    /**
     * Load module XML.
     */
    protected void loadXml() {
        // The resource is read through the system class loader; a failure to load or parse is only
        // reported with level 5, and a failure to close the stream with level 2, so construction
        // still goes on.
        resourcePath = translate(strings[19]);
    	InputStream stream = null;
        try {
            stream = ClassLoader.getSystemResourceAsStream(resourcePath);
            setXML(new XmlDescriptor(stream));
        } catch (Exception ex) {
            formatMessage(resourcePath + strings[21], 5);
        } finally {
        	if (stream != null) {
	        	try {
	        		stream.close();
	    		} catch (IOException exx) {
	                formatMessage(resourcePath + strings[23], 2);
	    		}
        	}
        }
    }

    /**
     * Register model listener.
     */
    protected void registerHwModelListener() {
        // Registers only while the model is not ready and a service was found; listening records
        // that registration took place.
        if (isModelNotReady() && hwModelService != null) {
            formatKey(getFullName() + strings[3]);
            hwModelService.addHWModelListener(Wrappers.wrap(this));
            listening = true;
        }
    }
    
    /**
     * Unregister model listener.
     */
    protected void unregisterHwModelListener() {
        if (listening && hwModelService != null) {
            formatKey(getFullName() + strings[30]);
            hwModelService.removeHWModelListener(Wrappers.wrap(this));
            listening = false;
        }
    }

    /**
     * Gets the model object.
     * 
     * @return the model object
     */
    @Override
    public ModuleModel getModelObject() {
        // Returns null while no hardware model is attached; otherwise the model's configuration
        // object is cast to ModuleModel.
        if (getHwModel() == null) {
            return null;
        }
        return (ModuleModel) getHwModel().getConfigurationObject();
    }

    /**
     * Gets the hw model.
     * 
     * @return the hw model
     */
    @Override
    public AbstractSiteModel getHwModel() {
        return (AbstractSiteModel) hwModel;
    }

    @Override
    public XmlDescriptor getXML() {
        return (XmlDescriptor) super.getXML();
    }
    
    /**
     * Gets the HW model service.
     *
     * @return the HW model service
     */
    protected BTSHwModelService getHwModelService() {
        return hwModelService;
    }    

    @Override
    public ModuleCabinet getCabinet() {
        // The cabinet is created on first access, and only when the component is enabled for
        // visiting; otherwise this can return null, which is why many callers check for it.
        ModuleCabinet cabinet = super.getCabinet();
        if (isEnabledForVisit() && (cabinet == null)) {
            cabinet = createCabinet();
            setCabinet(cabinet);
        }
        return cabinet;
    }

    /**
     * Creates the cabinet component for the module.
     * 
     * @return the module cabinet
     */
    protected ModuleCabinet createCabinet() {
        // Requires an attached hardware model, since the cabinet is built from that model's
        // cabinet model.
        return new ModuleCabinet(this, getHwModel().getCabinetModel(), getXML());
    }

    /**
     * Resets the block state after block or unblock operations were interrupted.
     */
    public void blockOperationsInterrupted() {
        // Order matters: the state machine is released and all block dialogs and monitor entries
        // are cleared before the cabinet indicator and state are refreshed. This method expects a
        // cabinet to exist, and invokeInterrupt calls it only when one does.
        releaseBlockHandler();
        BlockDialogs.closeDialogs();
        BlockOperationMonitor.clear();
        getCabinet().getBlockIndicator().setBlockOngoing(false);
        getCabinet().updateState();
        
        AbstractSiteModel hwModel = getHwModel();
        // The started operation and the reset state are read before resetOperationStates so that
        // the check below uses the values from before the reset.
        HwModel.Operation startedOperationState = (hwModel != null) ? hwModel.getStartedOperation() : null;
        HwModel.ResetState currentState = (hwModel != null) ? hwModel.getResetState() : null;
        resetOperationStates();
        // An interrupted unblock that was not part of a running site reset keeps its
        // unblock-ongoing flag set to true.
        if (startedOperationState == HwModel.Operation.UNBLOCKING && currentState != HwModel.ResetState.ONGOING) {
            setUnblockOngoing(true);
        }
    }

    private void releaseBlockHandler() {
        // Acts only if the state machine reports it is blocked: it passes the current handler with
        // false and then drops the handler. Any exception, including a missing state-machine
        // service, is reported with level 5, and the handler is then kept.
        try {
            final StateMachine stateMachine = (StateMachine) PoseidonRuntime.getInstance().getService(StateMachine.class);
            try {
                if (stateMachine.isBlocked()) {
                    stateMachine.block(new StateContext(blockHandler, false));
                    blockHandler = null;
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Exception ex) {
            formatMessage(strings[37], 5);
        }
    }

    /**
     * Invoke interrupt.
     */
    public void invokeInterrupt() {
        formatKey(strings[9] + getFullName() + strings[10]);
        // Dialogs are closed before the cabinet is interrupted; every cabinet step is skipped when
        // no cabinet exists.
        closeOpenDialogs(); //close the open dialogs

        ModuleCabinet cab = getCabinet();
        if (cab != null) {
            cab.interrupt();
        }
        if (cab != null)
            blockOperationsInterrupted();
        if (cab != null)
            cab.setCabinetHatSelected();
    }

    /**
     * Resumes the component after an interrupt.
     */
    public void invokeResume() {
        formatKey(strings[39] + getFullName() + strings[40]);
        ModuleCabinet cab = getCabinet();
        if (cab != null) {
            cab.resume();
        }
        // Reapplies the current size after the cabinet has resumed.
        setSize(getSize());
    }

    /**
     * Stops listening to the hardware model and drops the model holder.
     */
    @Override
    protected void detachModel() {
        unregisterHwModelListener();
        // The holder must already be released; this is checked only when assertions are enabled.
        assert (modelHolder.isReleased());
        modelHolder = null;
        formatKey(getFullName() + strings[24]);
    }

    /**
     * Close request.
     */
    public void closeRequest() {
        formatKey("\n" + getFullName() + strings[29]);
        destroy();
    }

    /*
     * Destroy the model component.
     */
    @Override
    public void destroy() {
        formatKey("\n" + getFullName() + strings[4] + "" + getHwModel());
        // Children are disposed before the cabinet is destroyed, and the component itself is
        // disposed last; getCabinet may create a cabinet here if none exists yet.
        disposeChildren();
        ModuleCabinet c = getCabinet();
        if (c != null) {
            c.destroy();    
        }
        disposeComponent();
    }

    @Override
    public void setHwModel(HwModel value) {
        // Setting the same instance again does nothing, so listeners are never registered twice on
        // one model.
        if (hwModel == value)
            return;
 
        if (!isEnabledForVisit()) {
            formatKey(getFullNameFor(value) + strings[33] + value + "");
        } else {
            formatKey(getFullName() + strings[31] + value + "");
        }

        // Detaching the model marks the cabinet as detached before the reference is dropped.
        if ((value == null) && getCabinet() != null){
        	getCabinet().setModelAttached(false);	
        }

        // Two named property listeners are taken off the previous model before super switches the
        // reference, and two are then added to the new model, so change events arrive only from
        // the attached model.
        if (hwModel != null) {
            hwModel.removePropertyChangeListener(strings[36], Wrappers.wrap(this));
            hwModel.removePropertyChangeListener(strings[34], Wrappers.wrap(this));
        }

        super.setHwModel(value);
        if (hwModel != null) {
            hwModel.addPropertyChangeListener(strings[35], Wrappers.wrap(this));
            hwModel.addPropertyChangeListener(strings[32], Wrappers.wrap(this));
        }
    }

    /**
     * Block module. 
     */
    public void block() {        
        // Requires an attached model; the block runs through a wrapped ModuleBlockHandler bound to
        // the cabinet.
        AbstractSiteModel site = getHwModel();
        ModuleCabinet cab = getCabinet();
		site.block(Wrappers.wrap(new ModuleBlockHandler(cab, 1)));
    }

    protected boolean hasBlockedCell() {
    	// Returns true as soon as any cabinet cell reports blocked, and false when there are no
    	// cells; this requires a cabinet.
    	for (ModuleCell cell : getCabinet().getCells()) {
    		if (cell.getCellModel().isBlocked()) {
    			return true;
    		}
    	}
    	return false;
    }
    
    @Override
	public void guiActionPerformed(ComponentEvent2 event_) {
        // Every action is ignored while the component is interrupted. Only id 25 falls through to
        // the help call after the switch; each other id returns.
        if (isInterrupted()) return;
        String msg = null;
        
    	switch (event_.getActionId()) {

    		case 18:

     		     msg = BlockDialogs.confirmBlock(getHwModel().getName());
    		     // Dialog answers are compared with the expected texts ignoring case; any other
    		     // answer, such as a cancel, leaves the state unchanged.
    		     if (strings[14].equalsIgnoreCase(msg)) {
    		     	block();
    		     }
    		     return;
    		case 19:

    			msg = BlockDialogs.confirmUnblock(getHwModel().getName());

    			if (strings[13].equalsIgnoreCase(msg)) {
     		        // Unblock: flags are set and actions enabled before any earlier handler is
     		        // released, and then a fresh handler from newBlockHandler performs the
     		        // unblock.
     		        setUnblockOngoing(true);    		        
	        	    getCabinet().setEnabledActions(true);
    			    if (blockHandler != null) {    				    
    			    	releaseBlockHandler();    				    
    			    }    		        
    		        blockHandler = newBlockHandler();
    				getHwModel().unblock(Wrappers.wrap(blockHandler));
    			}
    			return;
    		case 25:
    			break;
    		case 66:
    			// Reset with at least one blocked cell: one answer blocks the site first through a
    			// SiteResetHandler; the other runs the reset at once by submitting the handler to
    			// the scenario as a BtsTest.
    			if (hasBlockedCell()) {

    				msg = BlockDialogs.confirmReset(getHwModel().getName(), true);

    				if (strings[11].equalsIgnoreCase(msg)) {
	            		setSiteResetState(HwModel.ResetState.BLOCKING_BEFORE_RESETTING);
	            		setBlockOngoing(true);
	            		getCabinet().setEnabledActions(true);
	                    if (blockHandler != null) {
	                        releaseBlockHandler();
	                    }	                    
	        			blockHandler = new SiteResetHandler(getCabinet(), 1);
	                    getHwModel().block(Wrappers.wrap(blockHandler));
	                    return;
    				}
    				if (strings[16].equalsIgnoreCase(msg)) {
    					setSiteResetState(HwModel.ResetState.ONGOING);
    					setUnblockOngoing(true);
    					getCabinet().setEnabledActions(true);

                        if (blockHandler != null) {
                            releaseBlockHandler();
                        }
                        
 	        			blockHandler = new SiteResetHandler(getCabinet());
 	        			CoreContext.getScenario().submit(Wrappers.wrap((BtsTest) blockHandler), true).execute();
    				}

    			} else {

    				msg = BlockDialogs.confirmReset(getHwModel().getName(), false);

    				if (strings[17].equalsIgnoreCase(msg)) {
    					// The cells are checked again after the dialog, because one may have
    					// become blocked while it was open; in that case the same event is
    					// dispatched again and now takes the blocked-cell branch.
    					if (!hasBlockedCell()) {
    						setSiteResetState(HwModel.ResetState.ONGOING);
	    					setUnblockOngoing(true);
	    					getCabinet().setEnabledActions(true);

	    		            if (blockHandler != null) {
	                            releaseBlockHandler();
	                        }
	    		            
		        			blockHandler = new SiteResetHandler(getCabinet());
		        			CoreContext.getScenario().submit(Wrappers.wrap((BtsTest) blockHandler), true).execute();
		        			return;
    					} 
						guiActionPerformed(event_);
    				}
    			}

    			return;
    		case 67:
    			// Cancel expects blockHandler to hold a SiteResetHandler from an earlier reset;
    			// any other handler makes the cast fail.
    			setSiteResetState(HwModel.ResetState.CANCEL_ONGOING);

        		formatKey(strings[12]);
        		((SiteResetHandler) blockHandler).cancel();
           		getCabinet().setEnabledActions();
           		BlockDialogs.getResetDialog().setVisible(true);
           		return;
            default:
            	return;
    	}
    	showHelp3(translate(strings[15]));
    }

	/**
	 * Overridable factory for the handler used by unblock.
	 */
	protected ModuleBlockHandler newBlockHandler() {
		return new ModuleBlockHandler(getCabinet(), 2);
	}
	
	@Override
	protected void refreshObjectName() {
        // Name built from the simple class name followed by the model name; requires an attached
        // model.
        overrideName = getSimpleClassName() + "" + getHwModel().getName() + "";
	}

    @Override
    public void hwModelCreated() {
        try {
            // Fetches the site model again from the service, clears the global interruption flag
            // and reattaches the cabinet to the new cabinet model. Any exception is logged and not
            // passed on to the service.
            formatKey(strings[8] + getFullName() + strings[7]);
            setHwModel(getHwModelService().getSiteModel(AbstractSiteModel.class));
            InterruptionState.setInterrupted(false);
            log.debug(strings[6]);
            if (getCabinet() == null) return;
            if (getHwModel() == null) return;            
            getCabinet().setHwModel(getHwModel().getCabinetModel());
            getCabinet().setModelAttached(true);
        } catch (Exception ex) {
            log.error(strings[5], ex);
        }
    }

    @Override
    public void hwModelDestroyed() {
        formatKey(strings[0] + getFullName() + strings[1]);
    }

    @Override
	public void propertyChange(PropertyChangeEvent event_) {
		super.propertyChange(event_);

        String propertyName = event_.getPropertyName();
        // One property only marks the cabinet as detached and another detaches the whole model;
        // neither goes on to refresh the cabinet.
        if (propertyName.equalsIgnoreCase(strings[25])) {
        	if (getCabinet() != null){
        		getCabinet().setModelAttached(false);
        	}
        	return;
        }
        
        if (propertyName.equalsIgnoreCase(strings[28])) {
        	setHwModel(null);
        	return;
        }
        
        final ModuleCabinet cab = getCabinet();
        if (cab != null) {
	        cab.updateState();
	        cab.refreshLayout();
		    // For this property, a cabinet that is not selected gets its hat selected, and the
		    // method returns before actions are enabled and the cabinet is repainted.
		    if (propertyName.equalsIgnoreCase(strings[27])) {
		    	if (!cab.isSelected()) {
		    		cab.setCabinetHatSelected();
		    		return;
		    	}
		    }
	        setEnabledActions(true);
	        cab.repaint();
        }
        // This refresh runs even when no cabinet exists.
        if (propertyName.equalsIgnoreCase(strings[26])) {
        	refreshView();
        }
    }
    
    @Override
    public boolean exists() {
    	return true;
    }
    
    @Override
    public int getNumber() {
    	return getHwModel().getNumber();
    }
    
    @Override
    public String doGetObjectName() {
    	// While interrupted, a fixed text replaces the model name.
    	if (isInterrupted()) {
    		return strings[38];
    	}
        return getHwModel().getName();
    }

    @Override
    public Object accept(ModelVisitor visitor_, int int_, Object obj) {
        return visitor_.visit(this, int_, obj);
    }

    @Override
    protected Icon getIcon() {
		return null;
	}

    public void start() {
        //start service         
    }

    public void stop() {
        //stop service      
    }

    /**
     * Close open dialogs.
     */
    protected void closeOpenDialogs() {
        // Each dialog is hidden and disposed but stays in the list; entries are removed only in
        // dialogClosed.
        for (JDialog dialogs : openDialogs) {
            dialogs.setVisible(false);
            dialogs.dispose();
        }
    }

    @Override
    public void dialogClosed(Object source, DialogEvent e) {
        JDialog dialog = e.getDialog();
        // Removes every entry equal to the closed dialog, so duplicates added by dialogOpened also
        // go.
        for (Iterator<JDialog> iterator = openDialogs.iterator(); iterator.hasNext();) {
            JDialog d = iterator.next();
            if (d.equals(dialog)) {
                iterator.remove();
                d.dispose();
            }
        }
    }

    @Override
    public void dialogOpened(Object source, DialogEvent e) {
        openDialogs.add(e.getDialog());
    }

	/**
	 * This is declared above the static block, so the array already exists when decodeStrings
	 * fills it.
	 */
	static private final String[] strings = new String[41];

	private static void decodeStrings() {
		// encoded literals, in index order
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			""
		};
		for (int cnt = 0; cnt < encoded.length; cnt++) {
			strings[cnt] = decodeString(encoded[cnt]);
		}
	}

	/**
	 * Decodes one literal by XOR with a five character key; the first character is always decoded.
	 */
	private static String decodeString(String str) {
		char[] cp = str.toCharArray();
		int strCnt = 0;
		do {
			int value;
			// The key value is chosen by position modulo 5: position 7 gives 7 % 5 = 2 and uses
			// 30. Interning makes equal results share one instance.
			switch (strCnt % 5) {
			case 0: value = 27; break;
			case 1: value = 114; break;
			case 2: value = 30; break;
			case 3: value = 3; break;
			default: value = 28; break;
			}
			cp[strCnt] = (char) (cp[strCnt] ^ value);
			strCnt++;
		} while (strCnt < cp.length);
		return new String(cp).intern();
	}

	static {
		decodeStrings();
	}
}
