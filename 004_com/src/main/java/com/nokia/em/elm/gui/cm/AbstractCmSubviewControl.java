package com.nokia.em.elm.gui.cm;

import com.nokia.em.elm.gui.ReadingDataPropertyControl;
import com.nokia.em.elm.gui.elmmain.ElmCenterPanel;
import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.CMModelObjectImpl;
import com.nokia.em.elm.model.cm.CMModelRefreshedEvent;
import com.nokia.em.elm.model.cm.CMRefreshModelOperation;
import com.nokia.em.elm.model.cm.CMRefreshModelOperationImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.dependency.Dependency;
import com.nokia.em.elm.model.cm.mo.OnTheFlyMO;
import com.nokia.em.elm.model.licence.LMModelChangeEvent;
import com.nokia.em.elm.model.licence.LMModelGroup;
import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.gui.progress.PProgressController;
import com.nokia.em.poseidon.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.trs.gui.properties.ControlBase;
import com.nokia.em.poseidon.trs.gui.properties.SubviewControlBase;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelChangeListener;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Abstract superclass for controllers that show CMPanelControls in a tabbed pane.
 * 
 */
public abstract class AbstractCmSubviewControl extends SubviewControlBase implements
        PropertyChangeListener, ModelChangeListener {

    /**
     * Holds the tabbed pane and the alarms and equipment views; every view switch in this class
     * goes through it.
     */
    private final ElmCenterPanel view;
    protected final ElmMainControlImpl mainControl;
    protected final JTabbedPane tabbedPane;
    private final CMModelGroup cmModel;
    private final LMModelGroup licenceModel;
    /**
     * Keyed by managed object id, so one controller serves an id even when the object reference is
     * renewed.
     */
    private final Map<String, Controller> controllers;
    /**
     * Ordered like the tabs: index i here is tab i, so getControllerByTabIndex and updateTabs
     * depend on both staying in step.
     */
    private final List<CMModelObject> visibleMos = new ArrayList<CMModelObject>();
    private final ChangeListener tabChangeListener;

    /**
     * Constructor.
     * 
     * @param mainControl reference to main control
     */
    protected AbstractCmSubviewControl(final ElmMainControlImpl mainControl) {
        super(mainControl);
        this.mainControl = mainControl;

        tabbedPane = new JTabbedPane();
        // Revalidates dependencies of the panel shown in the newly selected tab; ignores a pane
        // with no selection (index -1).
        tabChangeListener = new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent e) {
                final int index = tabbedPane.getSelectedIndex();
                if (index >= 0) {
                    final Controller controller = getControllerByTabIndex(index);

                    if (controller instanceof CMPanelControl) {
                        final CMPanelControl control = (CMPanelControl) controller;
                        control.revalidateDependencies();
                    }
                }
            }
        };
        controllers = new HashMap<String, Controller>();

        view = createView(mainControl);
        setView(view);

        // The status listener receives the "state" property changes handled in propertyChange;
        // destroy removes the same registrations.
        this.mainControl.addStatusListener(this);
        // Either model group may be absent, so each listener is only added, and later removed,
        // when its group exists.
        cmModel = (CMModelGroup) ((this.mainControl.getModelRoot())).getModelGroup("cm");
        if (null != cmModel) {
            cmModel.addChangeListener(this);
        }
        licenceModel = (LMModelGroup) ((this.mainControl.getModelRoot())).getModelGroup("lm");
        if (null != licenceModel) {
            licenceModel.addChangeListener(this);
        }
    }

    /**
     * Create View for this control.
     * 
     * @param mainControl {@link ElmMainControlImpl}
     * 
     * @return {@link ElmCenterPanel}
     */
    protected abstract ElmCenterPanel createView(ElmMainControlImpl mainControl);

    @Override
    public void refresh() {
        view.setAlarmsView(mainControl.getDefaultAlarmsView());
        view.setEquipmentView(mainControl.getDefaultEquipmentView());

        // The tabbed pane is only shown while a child controller is active; otherwise the property
        // area is emptied.
        if (this.getActiveChildControl() != null) {
            view.setPropertyView(tabbedPane);
        } else {
            view.setPropertyView(null);
        }
    }

    /**
     * Refreshes all CM views.
     */
    public void refreshPropertyViews() {
        for (Controller controller : controllers.values()) {
            if (controller instanceof CMPanelControl) {
                ((CMView) ((CMPanelControl) controller).getView()).refresh();
            }
        }
    }

    @Override
    public void deactivateNotify() {
        super.deactivateNotify();
        view.setAlarmsView(null);
        view.setEquipmentView(null);
        view.setPropertyView(null);
    }

    @Override
    public JPanel getCenterPanel() {
        return view;
    }

    @Override
    public void destroy() {
        if (null != cmModel) {
            cmModel.removeChangeListener(this);
        }
        if (null != licenceModel) {
            licenceModel.removeChangeListener(this);
        }

        this.mainControl.removeStatusListener(this);

        super.destroy();
    }

    /**
     * Sets an item selected for this subview.
     * 
     * @param selectedItem {@link ControlBase} to be top activated.
     */
    public void setSelectedItem(final ControlBase selectedItem) {
        setActiveChildControl(selectedItem);
    }

    @Override
    public boolean isModelForThisController(final Object model) {
        return false;
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        if (null == evt) {
            return;
        }
        // Reference comparison, so it only matches an event whose name is the same String instance
        // as the literal.
        if (evt.getPropertyName() == "state") {
            final int newState = ((Integer) evt.getNewValue()).intValue();
            final int oldState = ((Integer) evt.getOldValue()).intValue();

            switch (newState) {
            // Controllers are dropped unless coming from STATE_DISCONNECTING, whose own case already destroyed
            // them; the view is cleared unless coming from STATE_INITIALIZING.
            case EmMainControl.STATE_DISCONNECTED:
                if (oldState != EmMainControl.STATE_DISCONNECTING) {
                    destroyPropertyControllers();
                }
                if (oldState != EmMainControl.STATE_INITIALIZING) {
                    clear();
                }
                break;
            // Leaving STATE_DISCONNECTING for STATE_CONNECTED clears the unsaved flag of the active
            // child; STATE_OFFLINE does the same when leaving STATE_EXITING_OFFLINE.
            case EmMainControl.STATE_CONNECTED:
                if (oldState == EmMainControl.STATE_DISCONNECTING
                        && getActiveChildControl() != null) {
                    getActiveChildControl().setHasUnsavedChanges(false);
                }
                break;
            case EmMainControl.STATE_DISCONNECTING:
                destroyPropertyControllers();
                break;
            case EmMainControl.STATE_OFFLINE:
                if (oldState == EmMainControl.STATE_EXITING_OFFLINE
                        && getActiveChildControl() != null) {
                    getActiveChildControl().setHasUnsavedChanges(false);
                }
                break;
            // Returns before the shared GUI update below, which every other state reaches.
            case EmMainControl.STATE_EXITING_ON_ERROR:
                // no GUI state update for this state
                return;
            default:
                break;
            }
            if (getActiveChildControl() != null) {
                getActiveChildControl().updateGuiState();
            }
            view.setEditingEnabled(!mainControl.isBlocked());
        }
    }

    private void destroyPropertyControllers() {
        // Tabs go first so the pane no longer shows views of controllers destroyed below.
        tabbedPane.removeAll();
        setActiveChildControl(null);

        for (Controller controller : controllers.values()) {
            controller.destroy();
        }
        controllers.clear();
    }

    /**
     * If possible, returns the controller corresponding to the tab having the index given as
     * parameter. In the case wrong index is given (e.g. <0), null is returned.
     * 
     * @param tabIndex Tab index for which we try to find the controller.
     * @return The controller corresponding to the given tab index or null.
     */
    private Controller getControllerByTabIndex(final int tabIndex) {
        // Any index outside visibleMos, including -1 for no selection, yields null.
        if ((tabIndex >= 0) && (tabIndex < visibleMos.size())) {
            final String objectId =
                    (String) ((CMModelObjectImpl) visibleMos.get(tabIndex)).getObjectId();
            return controllers.get(objectId);
        }
        return null;
    }

    /**
     * Builds a tab for each model object in visibleMos and removes surplus tabs. If selected tab
     * index is valid, the tab is set selected.
     * 
     * @param selectTabIndex index value for the selected tab
     */
    private void buildTabs(final int selectTabIndex) {
        try {
            // The listener is detached while tabs change so intermediate selections don't
            // revalidate; it is called once with null after reattaching.
            tabbedPane.removeChangeListener(tabChangeListener);

            for (final CMModelObject mo : visibleMos) {
                final Controller controller =
                        controllers.get(((CMModelObjectImpl) mo).getObjectId());
                // New tabs are appended after the old ones; the loop below then removes from the
                // front until only the new tabs remain.
                tabbedPane.add(mo.getTitle(), (JPanel) controller.getView());
            }

            // removes surplus tabs
            while (tabbedPane.getTabCount() > visibleMos.size()) {
                tabbedPane.removeTabAt(0);
            }

            // verifies if the new tab index is a valid position
            if (selectTabIndex >= 0 && selectTabIndex < tabbedPane.getTabCount()) {
                tabbedPane.setSelectedIndex(selectTabIndex);
            }

            tabbedPane.addChangeListener(tabChangeListener);
            tabChangeListener.stateChanged(null);
        } catch (final RuntimeException e) {
            Logger.getLogger(this.getClass()).error("RuntimeException", e);
        }
    }

    /**
     * Updates tabs given as parameter. Keeps selected tab same, if the new tab index is within
     * bounds.
     * 
     * @param selectTabIndex index value for the selected tab
     * @param tabIndexes list of indexes of tab to be updated
     */
    private void updateTabs(final int selectTabIndex, final List<Integer> tabIndexes) {
        try {
            tabbedPane.removeChangeListener(tabChangeListener);

            // Each updated tab is inserted at its index and the old one, pushed to index+1, is
            // removed, keeping tab positions equal to visibleMos indexes.
            for (final int tabIndex : tabIndexes) {
                final CMModelObject mo = visibleMos.get(tabIndex);
                final Controller controller =
                        controllers.get(((CMModelObjectImpl) mo).getObjectId());

                final int tabCount = tabbedPane.getTabCount();
                tabbedPane.insertTab(mo.getTitle(), null, (JPanel) controller.getView(),
                        null, tabIndex);

                // If the tab was added to tabbed pane, we have to remove the old tab
                if (tabbedPane.getTabCount() > tabCount) {
                    tabbedPane.remove(tabIndex + 1);
                }
            }

            // verifies if the tab index is a valid position
            if (selectTabIndex >= 0 && selectTabIndex < tabbedPane.getTabCount()) {
                tabbedPane.setSelectedIndex(selectTabIndex);
            }

            tabbedPane.addChangeListener(tabChangeListener);
            tabChangeListener.stateChanged(null);
        } catch (final RuntimeException e) {
            Logger.getLogger(this.getClass()).error("Runtime exception", e);
        }
    }

    /**
     * If List<mo> mos is different than List<visibleMos>, switches models to match new mo set.
     * Updates the tab pane in AWT thread.
     * 
     * @param mos new model objects
     * @param selectTabIndex index value for the current selected tab
     */
    protected final void populateCMPane(final List<CMModelObject> mos, final int selectTabIndex) {

        // Skips rebuilding when compare holds pairwise, so unchanged selections keep their
        // controllers and tabs.
        if (moListsAreIdentical(mos, visibleMos)) {
            // nothing to do when the visible mos haven't changed
            return;
        }

        // visibleMos and the controllers are updated at once, but the tabs only later on the event
        // thread.
        visibleMos.clear();
        visibleMos.addAll(mos);

        for (CMModelObject mo : mos) {
            updateController(mo);
        }

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                buildTabs(selectTabIndex);

                // The controller of the selected tab becomes active.
                setActiveChildControl((ControlBase) getControllerByTabIndex(tabbedPane
                        .getSelectedIndex()));

                view.setPropertyView(tabbedPane);
            }
        });
    }

    /**
     * Determine if two lists of CMModelObjects are the same or not
     * @param first The first list
     * @param second The second list
     * @return True if both lists are the same
     */
    private static boolean moListsAreIdentical(final List<CMModelObject> first,
            final List<CMModelObject> second) {
        if (first.size() != second.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            if (!first.get(i).compare(second.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds and stores new controller; destroys the old if needed.
     * 
     * @param mo management object containing CfgItems
     * @return Controller
     */
    private Controller updateController(final CMModelObject mo) {
        final CMModelObject renewedMo = renewReference(mo);
        final String objectId = (String) ((CMModelObjectImpl) renewedMo).getObjectId();
        Controller newController, oldController;
        oldController = controllers.get(objectId);

        // A progress controller is used only while the permanent state is connected and this object is not
        // refreshed yet; otherwise a CMPanelControl. An existing controller of the right kind is
        // reused.
        if (mainControl.getPermanentState() != EmMainControl.STATE_CONNECTED
                || renewedMo.isRefreshed()) {
            if (oldController == null
                    || !(oldController instanceof CMPanelControl)) {
                newController = new CMPanelControl(this, mainControl, cmModel, renewedMo);
            } else {
                return oldController;
            }
        } else { // CM model is not refreshed yet
            if (oldController == null
                    || !(oldController instanceof ReadingDataPropertyControl)) {
                newController = createProgressController(renewedMo);
            } else {
                return oldController;
            }
        }

        // The replaced controller is destroyed so its views and listeners don't outlive it.
        if (null != oldController) {
            controllers.remove(objectId);
            oldController.destroy();
        }

        controllers.put(objectId, newController);
        return newController;
    }

    /**
     * Creates and starts progress controller. If ongoing CMRefreshModelOperation is found then the
     * progress of a sub operation corresponding to mo is linked to a new progress controller.
     * Otherwise unpredictable progress controller is created and started.
     * 
     * @param mo Management object
     * @return Controller
     */
    private Controller createProgressController(final CMModelObject mo) {
        final ReadingDataPropertyControl controller =
                new ReadingDataPropertyControl(mainControl, this);
        final PProgressController pprogrssc = controller.getProgressController();

        final CMRefreshModelOperationImpl refreshOp =
                (CMRefreshModelOperationImpl) ((ModelRootImpl) mainControl
                        .getModelRoot())
                        .findOngoingOperation(CMRefreshModelOperation.class);
        if (null == refreshOp) {
            pprogrssc.start(false);
        } else {
            ModelOperation subOp;
            // Sub-operations are looked up by object id only for real objects; an OnTheFlyMO just
            // gets the moving-bar progress.
            if (!(mo instanceof OnTheFlyMO)) {
                subOp = refreshOp.getChildOperation(((CMModelObjectImpl) mo).getObjectId());
                if (null != subOp) {
                    subOp.addProgressListener(pprogrssc);
                }
            }
            pprogrssc.operationUpdated(createUnpredictableProgressEvent());
            pprogrssc.start(false);
        }

        return controller;
    }

    /**
     * This method is called when CM or LM model changes. A licence model change refreshes the
     * property views; a refreshed managed object updates the controllers and tabs of the related
     * visible mos.
     */
    @Override
    public void modelChanged(final ModelChangeEvent event) {
        // Licence events only refresh existing views; they never rebuild controllers.
        if (event.getModelGroup() == licenceModel) {
            if (event instanceof LMModelChangeEvent) {
                refreshPropertyViews();
            }
            return;
        }
        if (event instanceof CMModelRefreshedEvent) {
            final CMModelRefreshedEvent cmEvent = (CMModelRefreshedEvent) event;
            
            // only managed object refreshes are handled
            if (cmEvent.getType() != CMModelRefreshedEvent.Type.MANAGED_OBJECT) {
                return;
            }
            
            final List<Integer> tabIndexes = new ArrayList<Integer>();
            // Takes the refreshed object itself and each visible on-the-fly object that contains
            // it.
            for (CMModelObject mo : getRelatedMos(visibleMos, cmEvent.getId())) {

                final Logger logger = Logger.getLogger(this.getClass());
                logger.debug("CM Refreshed id " + cmEvent.getId());

                updateController(mo);
                // Found by equals on visibleMos, giving the tab index to replace.
                tabIndexes.add(Integer.valueOf(visibleMos.indexOf(mo)));

            }
            if (!tabIndexes.isEmpty()) {
                updateTabs(tabbedPane.getSelectedIndex(), tabIndexes);
            }
        }
    }

    /**
     * Creates a progress event whose progressIndicator doesn't show progress percentage, but just a
     * moving bar.
     * 
     * @return PProgressEvent Unpredictable progress event
     */
    private static PProgressEvent createUnpredictableProgressEvent() {
        final PProgressEvent evt = new PProgressEvent();
        evt.setPredictable(false);
        return evt;
    }

    /**
     * Returns CMModelGroup.
     * 
     * @return {@link CMModelGroup}
     */
    protected final CMModelGroup getCmModel() {
        return cmModel;
    }

    /**
     * Renews CMModelObject's reference from the CM model. On-the-fly mos are refreshed in place
     * instead.
     * 
     * @param mo management object that need to have its CMModelObjectImpl-reference renewed
     * @return management object having renewed CMModelObjectImpl-reference
     */
    private CMModelObject renewReference(final CMModelObject mo) {
        CMModelObject refRenewedMo;

        // An on-the-fly object is refreshed and kept; a real object is replaced by the current
        // instance from the CM model with the same id.
        if (mo instanceof OnTheFlyMO) { // just refresh custom mo
            refRenewedMo = mo;
            ((OnTheFlyMO) refRenewedMo).refresh();
        } else { // just renew the reference to original mo location
            refRenewedMo = cmModel.getManagedObject((String) ((CMModelObjectImpl) mo).getObjectId());
        }

        return refRenewedMo;
    }

    /**
     * Finds out the mos that are supposed to be refreshed because of the refreshed real mo.
     * @param mos Every mo that might need to be refreshed
     * @param refreshedId Refreshed MO Id
     * @return list of mos that needs to be refreshed
     */
    private static List<CMModelObject> getRelatedMos(final List<CMModelObject> mos, final String refreshedId) {
        List<CMModelObject> relatedMos = new ArrayList<CMModelObject>();

        for (CMModelObject mo : mos) {
            //check if mo is the refreshed mo
            if (((CMModelObjectImpl) mo).getObjectId().equals(refreshedId)) {
                relatedMos.add(mo);
                continue;
            }

            // should we add custom mo
            if (mo instanceof OnTheFlyMO) {
                if (customMoContainsRealMo((OnTheFlyMO) mo, refreshedId)) {
                    relatedMos.add(mo);
                }
            }
        }
        return relatedMos;
    }

    /**
     * Determine if custom MO contains mo with given id
     * @param customMo The custom MO
     * @param objectId The real MO ID
     * @return true if custom MO contains the real MO
     */
    private static boolean customMoContainsRealMo(final OnTheFlyMO customMo, final String objectId) {
        for (CMModelObject realMo : customMo.getManagedObjects()) {
            if (((CMModelObjectImpl) realMo).getObjectId().equals(objectId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Revalidates existing dependencies.
     * @param mo Management object containing Dependencies
     */
    private void revalidateDependencies (final CMModelObject mo) {

        // Validate dependencies
        for (CfgItem cfgItem : mo.getCfgItems()) {
            for (Dependency dependency : cfgItem.getDependencies()) {
                dependency.validate();
            }
        }
    }
}
