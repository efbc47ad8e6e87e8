/*
 * Turns hardware model changes into update calls on every registered RFServiceTrigger. The
 * constructor creates three listeners that call back into this processor. It registers the HW
 * change and HW model listeners with the RFHWModelDataRetrieverUtil singleton. It also attaches
 * one shared property listener to the site model, to each RF model and cell, and to each non-null
 * core RF model. Property events, except the destroy events, fan out to the triggers. When the
 * connection is interrupted, only the property listeners are detached; units can be attached or
 * detached one by one.
 */
package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusAdapter;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.hwmodel.CoreRFModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.rf.service.impl.RFServiceTrigger;
import com.nokia.em.bts.common.rf.service.listener.RFHWChangeListener;
import com.nokia.em.bts.common.rf.service.listener.RFHWModelListener;
import com.nokia.em.bts.common.rf.service.listener.RFPropertyChangeListener;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * RF Service Model Change Processor.
 */
public class RFHWModelChangeProcessor {

    private final RFPropertyChangeListener myPropertyChangeListener;
    private final RFHWModelListener myRFHWModelListener;
    private final RFHWChangeListener myRFHWChangeListener;
    /**
     * A trigger added twice is called twice per update, and remove takes out only one occurrence.
     */
    private final List<RFServiceTrigger> myServiceTriggers = new ArrayList<>();

    /**
     * Constructor.
     */
    public RFHWModelChangeProcessor() {
        // The listeners must exist before registration below, because the registration calls pass
        // these fields.
        myPropertyChangeListener = new RFPropertyChangeListener(this);
        myRFHWChangeListener = new RFHWChangeListener(this);
        myRFHWModelListener = new RFHWModelListener(this);
        StatusListenerHandler.addPermanentConnectionStatusListener(new RFHWModelChangeProcessorConnectionStatusListener());

        RFHWModelDataRetrieverUtil.getInstance().addHWChangeListener(myRFHWChangeListener);
        RFHWModelDataRetrieverUtil.getInstance().addHWModelListener(myRFHWModelListener);
        addPropertyChangeListeners();
    }

    /**
     * Add new RFServiceTrigger to myServiceTriggers.
     *
     * @param trigger Service Trigger.
     */
    public void addServiceTrigger(final RFServiceTrigger trigger) {
        this.myServiceTriggers.add(trigger);
    }

    /**
     * Remove RFServiceTrigger from myServiceTriggers.
     *
     * @param trigger Service Trigger.
     */
    public void removeServiceTrigger(final RFServiceTrigger trigger) {
        this.myServiceTriggers.remove(trigger);
    }

    /**
     * Handle property change event.
     *
     * @param evt Poseidon event.
     */
    public void propertyChange(final PropertyChangeEvent evt) {

        // Events named destroyStarting or objectDestroyed cause no update; every other name,
        // including a null one, updates all triggers.
        if (!isDestroyingHW(evt)) {
            triggerUpdate();
        }
    }

    private boolean isDestroyingHW(final PropertyChangeEvent evt) {
        return "destroyStarting".equals(evt.getPropertyName()) || "objectDestroyed".equals(evt.getPropertyName());
    }

    /**
     * Trigger Service update.
     */
    public void triggerUpdate() {
        // Triggers run in the order they were added. A trigger must not add or remove triggers
        // during this call, or ArrayList.forEach throws ConcurrentModificationException.
        this.myServiceTriggers.forEach(RFServiceTrigger::triggerUpdate);
    }

    /**
     * Add property Change Listener to a radio unit.
     *
     * @param unit Object Model.
     */
    public void addUnitPropertyChangeListener(final ObjectModel unit) {
        // Only units whose type is a radio model get the listener; the same check in removal keeps
        // adds and removes paired.
        if (unit.isRadioModel(unit.getType())) {
            unit.addPropertyChangeListener(this.myPropertyChangeListener);
        }
    }

    /**
     * Remove property Change Listener from a radio unit.
     *
     * @param unit Object Model.
     */
    public void removeUnitPropertyChangeListener(final ObjectModel unit) {
        if (unit.isRadioModel(unit.getType())) {
            unit.removePropertyChangeListener(this.myPropertyChangeListener);
        }
    }

    /**
     * Add property Change Listeners.
     */
    public void addPropertyChangeListeners() {

        // Lists are fetched fresh from the singleton on each call, so removal acts on the models
        // present at that moment, not on those present when the listeners were added.
        RFHWModelDataRetrieverUtil.getInstance().addSiteModelPropertyChangeListener(this.myPropertyChangeListener);
        addPropertyChangeListener(RFHWModelDataRetrieverUtil.getInstance().getRFModel());
        addPropertyChangeListener(RFHWModelDataRetrieverUtil.getInstance().getCells());
        processCoreRFPropertyChangeListener(RFHWModelDataRetrieverUtil.getInstance().getRFModel(),
                coreRFModel -> coreRFModel.addPropertyChangeListener(this.myPropertyChangeListener));
    }

    private void addPropertyChangeListener(final List<? extends ObjectModel> objectModels) {
        objectModels.forEach(objectModel -> objectModel.addPropertyChangeListener(this.myPropertyChangeListener));
    }

    /**
     * Remove property Change Listeners.
     */
    public void removePropertyChangeListeners() {

        RFHWModelDataRetrieverUtil.getInstance().removeSiteModelPropertyChangeListener(this.myPropertyChangeListener);
        removePropertyChangeListener(RFHWModelDataRetrieverUtil.getInstance().getRFModel());
        removePropertyChangeListener(RFHWModelDataRetrieverUtil.getInstance().getCells());
        processCoreRFPropertyChangeListener(RFHWModelDataRetrieverUtil.getInstance().getRFModel(),
                coreRFModel -> coreRFModel.removePropertyChangeListener(this.myPropertyChangeListener));
    }

    private void removePropertyChangeListener(final List<? extends ObjectModel> objectModels) {
        objectModels.forEach(objectModel -> objectModel.removePropertyChangeListener(this.myPropertyChangeListener));
    }

    /**
     * RF models with no core RF model are skipped rather than passed to the handler.
     */
    private void processCoreRFPropertyChangeListener(final List<RFModel> rfModels,
                                                     final Consumer<CoreRFModel> listenerHandler) {
        for (RFModel rf : rfModels) {
            CoreRFModel coreRFModel = rf.getCoreRFModel();
            Optional.ofNullable(coreRFModel).ifPresent(listenerHandler);
        }

    }

    /**
     * RFHWModel Connection status listener.
     */
    private class RFHWModelChangeProcessorConnectionStatusListener extends ConnectionStatusAdapter {
        @Override
        public boolean connectionInterrupted(final ConnectionProgressNotifier progressNotifier) throws Exception {
            // The HW change and HW model listeners registered in the constructor stay attached
            // after an interruption.
            RFHWModelChangeProcessor.this.removePropertyChangeListeners();
            return true;
        }
    }

}
