package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.core.AbstractConnectionListener;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.CabinetCard;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.rf.service.impl.RfServiceNotifier;
import com.nokia.em.bts.common.rf.service.listener.HwChangeListener;
import com.nokia.em.bts.common.rf.service.listener.HwModelLifecycleListener;
import com.nokia.em.bts.common.rf.service.listener.PropertyChangeAdapter;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

/**
 *
 * Monitors the hardware model and notifies the registered handlers when changes
 * are detected in the model.
 *
 *
 */
public class HwModelMonitor {

    private final PropertyChangeAdapter cabinetListener;
    private final HwModelLifecycleListener modelListener;
    private final HwChangeListener changeListener;
    private final List<RfServiceNotifier> handlers;

    private static final String[] IGNORED_PROPERTIES = {"", ""};

    /**
     * Default constructor.
     */
    public HwModelMonitor() {
        handlers = new ArrayList<>();
        cabinetListener = new PropertyChangeAdapter(this);
        changeListener = new HwChangeListener(this);
        modelListener = new HwModelLifecycleListener(this);

        ConnectionMonitor.addPendingListener(new ConnectionListener());

        RfHardwareModel.getInstance().addHwChangeListener(changeListener);
        RfHardwareModel.getInstance().addHwModelListener(modelListener);

        attachAll();
    }

    /**
     * Registers a new client handler for hardware changes.
     * @param handler client to register
     */
    public void register(RfServiceNotifier handler) {
        handlers.add(handler);
    }

    /**
     * Unregisters a client handler from listening hardware changes.
     * @param handler client to unregister
     */
    public void unregister(RfServiceNotifier handler) {
        handlers.remove(handler);
    }

    /**
     * Reacts on any hardware property change by notifying the registered handlers,
     * unless the property is one of the ignored ones.
     */
    public void onPropertyChange(PropertyChangeEvent event) {
        if (!isTrackedProperty(event)) {
            notifyListeners();
        }
    }

    private boolean isTrackedProperty(final PropertyChangeEvent event) {
        return IGNORED_PROPERTIES[0].equals(event.getPropertyName())
                || IGNORED_PROPERTIES[1].equals(event.getPropertyName());
    }

    public void notifyListeners() {
        handlers.forEach(RfServiceNotifier::onDataChanged);
    }

    /**
     * Attaches the monitor to receive property change events from model.
     *
     * @param model model to attach to
     */
    public void attachTo(final HwModel model) {
        if (model.isRegistered(model.getId())) {
            model.addPropertyChangeListener(cabinetListener);
        }
    }

    /**
     * Detaches the monitor to stop receiving property change events from model.
     *
     * @param model model to detach from
     */
    public void detachFrom(final HwModel model) {
        if (model.isRegistered(model.getId())) {
            model.removePropertyChangeListener(cabinetListener);
        }
    }

    /**
     * Attaches the monitor in a post-constructor convenience way, without having to care for the
     * lifecycle.
     */
    public void attachAll() {
        RfHardwareModel sm = RfHardwareModel.getInstance();
        sm.addSiteListener(cabinetListener);

        attachEach(RfHardwareModel.getInstance().getCells());
        attachEach(RfHardwareModel.getInstance().getCabinets());

        applyToCabinets(
            RfHardwareModel.getInstance().getCells(),
            w -> w.addPropertyChangeListener(cabinetListener));
    }

    private void attachEach(List<? extends HwModel> list) {
        list.forEach(k -> k.addPropertyChangeListener(cabinetListener));
    }

    /**
     * Detaches the monitor in a pre-destructor convenient way, without having to care for the lifecycle.
     */
    public void detachAll() {
        RfHardwareModel sm = RfHardwareModel.getInstance();
        sm.removeSiteListener(cabinetListener);

        detachEach(RfHardwareModel.getInstance().getCells());
        detachEach(RfHardwareModel.getInstance().getCabinets());

        applyToCabinets(
            RfHardwareModel.getInstance().getCells(),
            w -> w.removePropertyChangeListener(cabinetListener));
    }

    private void detachEach(List<? extends HwModel> list) {
        list.forEach(k -> k.removePropertyChangeListener(cabinetListener));
    }

    /**
     * Utility method to run the operation for the cabinet card of each cell, if present.
     *
     * @param list cells
     * @param operation listener to apply
     */
    private void applyToCabinets(List<AntennaParams> list, Consumer<CabinetCard> operation) {
        for (AntennaParams p : list) {
            Optional.ofNullable(p.getCabinetCard())
                    .ifPresent(operation);
        }
    }

    private class ConnectionListener extends AbstractConnectionListener {

        /**
         * Detaches the monitor to stop receiving property change events when the
         * connection is interrupted.
         *
         * {@inheritDoc}
         */
        @Override
        public boolean connectionInterrupted(ConnectionEvent e) throws Exception {
            detachAll();
            return true;
        }
    }
}
