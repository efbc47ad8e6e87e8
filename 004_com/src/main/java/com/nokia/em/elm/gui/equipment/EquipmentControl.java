package com.nokia.em.elm.gui.equipment;

import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmNetworkElement;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelChangeListener;
import com.nokia.em.poseidon.trs.model.ModelGroup;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * Equipment Control is class that provides common functionality for equipment views. 
 *
 */
public abstract class EquipmentControl extends ControllerBase implements ModelChangeListener, PropertyChangeListener {
    protected EquipmentView view = null;
    protected final List<EquipmentSelectionListener> selectionChangedListeners;
    protected final ElmMainControlImpl mainControl;

    /**
     * 
     * @param parent main control
     */
    public EquipmentControl(ElmMainControlImpl parent)
    {
        super(parent);
        this.mainControl = parent;
        // The list is synchronized, but iteration still takes its lock explicitly in
        // fireSelectionChanged.
        this.selectionChangedListeners = Collections.synchronizedList(new ArrayList<EquipmentSelectionListener>());
        // Registers as a status listener, so propertyChange receives "state" events; doDestroy
        // removes it.
        this.mainControl.addStatusListener(this);        
    }

    @Override
    public void modelChanged(ModelChangeEvent event) {
        ModelGroup mg = event.getModelGroup();
        if(mg instanceof ElmHwModelGroup) {
            if (!this.mainControl.isBlocked()) {
                // Model updates are dropped while the main control is blocked; view must already
                // be set or this throws.
                view.update((ElmHwModelGroup)mg);
            }
        }
    }

    /**
     * Adds alarm highlight to object(unit).
     * 
     * @param modelObject alarm object(unit)
     * @param severity alarm severity
     * @param text alarm text
     */
    public void addAlarmHighlight(ModelObject modelObject, int severity, String text){
        view.addAlarmHighlight(modelObject, severity, text);
    }
    /**
     * Clear Alarm highlights
     */
    public void clearHighlights(){
        view.clearHighlight();
    }



    /**
     * Handler for select event actions.
     * @param ae event
     */
	void unitButtonSelected(ActionEvent ae) {
		// Clicks are ignored without a main control or while it is blocked.
		if(getMainControl() !=null) {
			if (!getMainControl().isBlocked()) {
				fireSelectionChanged(ae);
			}
		}
	}
	    
    /**
     * Adds Selection changed listener
     * @param listener 
     */
    public void addSelectionChangedListener(EquipmentSelectionListener listener) {
        synchronized (this.selectionChangedListeners) {
            this.selectionChangedListeners.add(listener);
        }
    }

    /**
     * Removes Selection changed listener
     * @param listener
     */
    public void removeSelectionChangedListener(EquipmentSelectionListener listener) {
        synchronized (this.selectionChangedListeners) {
            this.selectionChangedListeners.remove(listener);
        }
    }

    protected void fireSelectionChanged(ActionEvent ae) {
        // Listeners are called while the list lock is held, so a listener that adds or removes a
        // listener on another thread blocks until the loop ends.
        synchronized (this.selectionChangedListeners) {
            for (EquipmentSelectionListener listener : this.selectionChangedListeners) {
                listener.selectionChanged(ae);
            }
        }
        // Repaints after every notification, even when no listener is registered.
        this.view.repaint();
    }

    /**
     * Handler menu actions.
     * @param ae event
     */
    protected abstract void handleEvent(ActionEvent ae);

    /**
     * Adds a unit.
     * 
     * @param hmg hw model group
     * @param sdn unit identified by sdn
     * @param type action type
     */
    protected abstract void addUnit(ElmHwModelGroup hmg, String sdn, ActionType type);

    /**
     * @return hw model group
     */
    protected final ElmHwModelGroup getHwModel() {
        // May return null when no hw model group is registered; callers such as getNEText check
        // for it.
        return (ElmHwModelGroup) mainControl.getModelRoot().getModelGroup(HwModelGroup.class);
    }


    /**
     * @return main control
     */
    public final ElmMainControlImpl getMainControl() {
        return mainControl;
    }
    
    /**
     * Returns NE button.
     * 
     * @return ne button or null if doesn't exist.
     */
    protected final NetworkElementButton getNeButton() {
        return view.getNeButton();
    }
    
	/**
	 * Getter for indoor unit text
	 * 
	 * @return indoor unit text
	 */
	public abstract String getIndoorUnitText();
	/**
	 * Getter for Outdoor actions menu items
	 * that this view supports.
	 * Caution: Do not return anything else than these supported ones!
	 * 
	 * @return supported actions
	 */
	public abstract ActionType[] getOutdoorUnitActions();

    /**
     * Get network element text label.
     * @return label
     */
    public final String getNEText() {
        ElmHwModelGroup hmg = this.getHwModel();
        if (hmg != null) {
            ElmNetworkElement ne = hmg.getNetworkElement();
            if (ne != null) {
                return ne.getEqViewLabel();
            }
        }
        // Fallback label when there is no hw model or no network element.
        return "unknown"; //$NON-NLS-1$
    }

    /**
     * Handler for GUI update state changed model change events. 
     */
    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        try {
            // Ignores other properties and any state change that arrives before the view exists.
            if (evt.getPropertyName().equals("state") && this.view != null) {
                Integer state = (Integer) evt.getNewValue();
                Integer oldState = (Integer) evt.getOldValue();
                // Unboxing fails with a NullPointerException if the new state is null; the handler
                // below logs it and rethrows.
                switch (state) {
                case EmMainControl.STATE_DISCONNECTED:
                    view.mainStateChanged(state, oldState);
                    // STATE_DISCONNECTED stops model updates; connected, offline and snapshot resume them,
                    // and only a move from STATE_CONNECTING or STATE_GOING_OFFLINE also rebuilds the view.
                    this.getHwModel().removeChangeListener(this);
                    break;
                case EmMainControl.STATE_CONNECTED:
                case EmMainControl.STATE_OFFLINE:
                case EmMainControl.STATE_SNAPSHOT:
                    this.getHwModel().addChangeListener(this);
                    switch (oldState) {
                    case EmMainControl.STATE_CONNECTING:
                    case EmMainControl.STATE_GOING_OFFLINE:
                        view.mainStateChanged(state, oldState);
                        break;
                    default:
                        break;
                    }
                    break;
                // STATE_EXITING and STATE_EXITING_ON_ERROR return before the blocking state is refreshed.
                case EmMainControl.STATE_EXITING:
                case EmMainControl.STATE_EXITING_ON_ERROR:
                    // blocking state is left untouched in these states
                    return;
                default:
                    break;
                }
                view.updateBlockingState(this.getMainControl().isBlocked());
            }
        } catch (RuntimeException re) {
            Logger log = Logger.getLogger(this.getClass());
            log.error("Runtime exception", re);//$NON-NLS-1$
            // Logged here, then rethrown so the caller still sees the failure.
            throw re;
        }
    }

    /**
     * Removes the selected equipment.
     * 
     * @param hmg ElmHwModelGroup
     * @param sdn unit identified by sdn
     */
    protected void removeUnit(ElmHwModelGroup hmg, String sdn) {
        ElmUnit unit = hmg.getUnitBySDN(sdn);
        if (unit != null) {
            // Changes are applied to a copy, so the original unit is left as is until
            // hmg.addChanges takes the deleted copy.
            if (!unit.isCopy()) {
                unit = (ElmUnit) unit.getCopy();
            }
            unit.delete();
            hmg.addChanges(unit);
        }
    }

    /**
     * Confirms and performs deferred reset request to unit 
     * identified by sdn. This operation can cause traffic
     * interruption.
     * 
     * @param sdn unique sdn of the unit
     */
    protected abstract void confirmReset(String sdn);


    /**
     * Confirms and performs deferred equipment installation operation.
     * 
     * @param sdn unique sdn of unit to be installed
     */
    protected void confirmInstall(String sdn) {
        // Do install
        ElmHwModelGroup hwModel = (ElmHwModelGroup) this.mainControl.getModelRoot().getModelGroup("hw"); //$NON-NLS-1$
        // Nothing happens, not even a message, when the hw model is missing or unavailable.
        if (hwModel != null && hwModel.isAvailable()) { 
            try {
                // The check reports a refusal only by throwing PException; a normal return allows
                // the install.
                hwModel.isInstallAllowed(sdn);
                // No problems happened -> go and do install now
                mainControl.applyUnitOperation(sdn, ElmHwModelGroup.UnitOperationType.INSTALL);
            } catch(PException exception) {                     
                PAppMessage message = new PAppMessage();
                // Only severity above 1 gives a warning; with lower severity the install goes
                // ahead.
                if (exception.getSeverity() > 1) {
                    // This really not allowed to proceed, show the error dialog
                    message.setMessageLevel(PAppMessage.MessageLevel.WARNING);
                    message.setHeadline(I18n.getI18n().getBaseBundle().getString("UninstallDenied.headline")); //$NON-NLS-1$

                    message.setTitle(MessageFormat.format(I18n.getI18n().getBaseBundle().getString("UninstallDenied.title"),sdn)); //$NON-NLS-1$

                    Action[] actions = new Action[1];
                    actions[0] = new AbstractAction() {

                        /**
                         * {@inheritDoc}
                         */
                        public void actionPerformed(ActionEvent e) {
                        }
                    };

                    actions[0].putValue(AbstractAction.NAME, I18n.getI18n().getBaseBundle().getString("CloseAction_Text")); //$NON-NLS-1$
                    message.setActions(actions);
                
                    // The exception message is used as a resource bundle key, so it must exist in
                    // the bundle.
                    message.setMessage(I18n.getI18n().getBaseBundle().getString(exception.getMessage()));
                
                    NotificationService notificationHandler = this.mainControl.getPoseidon().getService(NotificationService.class);
                    notificationHandler.sendMessage(message);
                } else {
                    // Limited impact, the install may proceed
                    mainControl.applyUnitOperation(sdn, ElmHwModelGroup.UnitOperationType.INSTALL);
                }
            }
        }
    }

    /**
     * Confirms and performs deferred equipment uninstallation operation.
     * 
     * @param sdn unique sdn of unit to be uninstalled
     */
    protected void confirmUninstall(String sdn) {
        ElmHwModelGroup hwModel = (ElmHwModelGroup) this.mainControl.getModelRoot().getModelGroup("hw"); //$NON-NLS-1$
        if (hwModel != null && hwModel.isAvailable()) { 
            try {
                // Permission is reported by exception; a normal return uninstalls at once without
                // asking.
                hwModel.isUninstallAllowed(sdn);
                // No problems happened -> go and do uninstall now
                mainControl.applyUnitOperation(sdn, ElmHwModelGroup.UnitOperationType.UNINSTALL); 
            } catch(PException exception) {                     
                // Show the confirmation about the error if the impact is limited
                PAppMessage message = new PAppMessage();
                // Severity above 1 only warns; severity 1 or lower asks the user and uninstalls on
                // confirmation.
                if (exception.getSeverity() > 1) {
                    // This really not allowed to proceed
                    message.setMessageLevel(PAppMessage.MessageLevel.WARNING);
                    message.setHeadline(I18n.getI18n().getBaseBundle().getString("UninstallDenied.headline")); //$NON-NLS-1$

                    message.setTitle(MessageFormat.format(I18n.getI18n().getBaseBundle().getString("UninstallDenied.title"),sdn)); //$NON-NLS-1$

                    Action[] actions = new Action[1];
                    actions[0] = new AbstractAction() {

                        /**
                         * {@inheritDoc}
                         */
                        public void actionPerformed(ActionEvent e) {
                        }
                    };

                    actions[0].putValue(AbstractAction.NAME, I18n.getI18n().getBaseBundle().getString("CloseAction_Text")); //$NON-NLS-1$
                    message.setActions(actions);
                
                } else {
                    message.setMessageLevel(PAppMessage.MessageLevel.QUESTION);
                    message.setHeadline(I18n.getI18n().getBaseBundle().getString("UninstallConfirmation.headline")); //$NON-NLS-1$

                    // Tell which unit will be deleted
                    message.setTitle(MessageFormat.format(I18n.getI18n().getBaseBundle().getString("UninstallConfirmation.title"),sdn)); //$NON-NLS-1$
   
                    Action[] actions = new Action[2];
                    actions[0] = new AbstractAction() {

                        /**
                         * {@inheritDoc}
                         */
                        public void actionPerformed(ActionEvent e) {
                            // Runs only when the user picks the uninstall action in the
                            // confirmation dialog.
                            mainControl.applyUnitOperation(sdn, ElmHwModelGroup.UnitOperationType.UNINSTALL);
                        }
                    };

                    actions[0].putValue(AbstractAction.NAME, I18n.getI18n().getBaseBundle().getString("EquipmentView.uninstallUnitMenuItem_Text")); //$NON-NLS-1$
                    actions[1] = new AbstractAction() {

                        /**
                         * {@inheritDoc}
                         */
                        public void actionPerformed(ActionEvent e) {
                        }
                    };

                    actions[1].putValue(AbstractAction.NAME, I18n.getI18n().getBaseBundle().getString("CancelAction_Text")); //$NON-NLS-1$
                    message.setActions(actions);

                }
                
                // Both branches share this: the exception message is used as a bundle key.
                message.setMessage(I18n.getI18n().getBaseBundle().getString(exception.getMessage()));
                NotificationService notificationHandler = this.mainControl.getPoseidon().getService(NotificationService.class);
                notificationHandler.sendMessage(message);
            }
        }
    }

    @Override
    protected void doDestroy() {
        super.doDestroy();
        // getHwModel may return null here, which would throw before the status listener is
        // removed.
        this.getHwModel().removeChangeListener(this);
        this.mainControl.removeStatusListener(this);
    }
}
