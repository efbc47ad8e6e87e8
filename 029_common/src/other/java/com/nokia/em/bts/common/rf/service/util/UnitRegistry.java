/*
 * Keeps a list of RfServiceHandlers and calls update on each when the hardware model changes.
 * Construction creates three listeners bound to this registry and registers a connection-loss
 * handler. It then hooks the change and model listeners into HwModelAccessor, and registerAll
 * attaches the property listener to the site model, the hardware units, the cells and
 * hardware-unit elements. On connection loss, unregisterAll detaches it from the same targets.
 */
package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.core.ConnectionAdapter;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwElement;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.service.impl.RfServiceHandler;
import com.nokia.em.bts.common.rf.service.listener.HwPropertyListener;
import com.nokia.em.bts.common.rf.service.listener.ModelChangeListener;
import com.nokia.em.bts.common.rf.service.listener.UnitStateListener;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * Unit Services
 * e.g.
 * <ul>
 * <li>Listens to hardware model events</li>
 * </ul>
 */
public class UnitRegistry {
    /**
     * Handlers are notified in insertion order, and a handler added twice is updated twice.
     */
    private final List<RfServiceHandler> handlers;
    private final HwPropertyListener hwListener;
    private final ModelChangeListener modelListener;
    private final UnitStateListener changeListener;


    public UnitRegistry() {
        // guard is read before any registration, so each registry built while guard is non-zero
        // flips ScfUpdateState.toggled once at the end.
        int guard = ObjectFileIo.guard;
        handlers = new ArrayList<>();
        hwListener = new HwPropertyListener(this);
        changeListener = new UnitStateListener(this);
        modelListener = new ModelChangeListener(this);

        handlePublicServices();

        HwModelAccessor.getInstance().addChangeListener(changeListener);
        HwModelAccessor.getInstance().addModelListener(modelListener);
        registerAll();
        if (guard != 0)
            ScfUpdateState.toggled = !ScfUpdateState.toggled;
    }

    private void handlePublicServices() {
        ConnectionRegistry.addConnectionListener(new ConnectionLossHandler());
    }

    public void addHandler(RfServiceHandler handler) {
        handlers.add(handler);
    }

    public void removeHandler(RfServiceHandler handler) {
        handlers.remove(handler);
    }

    public void onPropertyChange(PropertyChangeEvent evt) {
        // Notifies handlers for every property change except those whose name is one of the two
        // keys.
        if (!isTrackedProperty(evt))
            notifyHandlers();
    }

    private boolean isTrackedProperty(PropertyChangeEvent evt) {
        return keys[1].equals(evt.getPropertyName())
                    || keys[0].equals(evt.getPropertyName());
    }

    public void notifyHandlers() {
        handlers.forEach(RfServiceHandler::update);
    }

    public void registerUnit(HwModel unit) {
        // Attaches only when the unit supports its own type, unlike registerAll, which attaches to
        // every unit without this check.
        if (unit.supports(unit.getType()))
        	unit.addHwListener(hwListener);
    }

    public void unregisterUnit(HwModel unit) {
        if (unit.supports(unit.getType()))
            unit.removeHwListener(hwListener);
    }

    public void registerAll() {
        HwModelAccessor.getInstance().addSiteListener(hwListener);
        registerUnits(HwModelAccessor.getInstance().getCells());
        registerUnits(HwModelAccessor.getInstance().getUnits());
        // Hardware units are fetched again, and each non-null element gets the listener through
        // attachListener.
        applyToCells(HwModelAccessor.getInstance().getCells(),
                val -> val.attachListener(hwListener));
    }

    private void registerUnits(List<? extends HwModel> units) {
        units.forEach(unit -> unit.addHwListener(hwListener));
    }

    public void unregisterAll() {
        HwModelAccessor.getInstance().removeSiteListener(hwListener);
        unregisterUnits(HwModelAccessor.getInstance().getCells());
        unregisterUnits(HwModelAccessor.getInstance().getUnits());
        applyToCells(HwModelAccessor.getInstance().getCells(),
                val -> val.detachListener(hwListener));
    }

    private void unregisterUnits(List<? extends HwModel> units) {
        units.forEach(unit -> unit.removeHwListener(hwListener));
    }

    private void applyToCells(List<HardwareUnit> cells, Consumer<HwElement> operation) {
        int guard = ObjectFileIo.guard;
        // With guard non-zero, the loop stops after the first hardware unit, so only that unit's
        // element is attached or detached.
        for(HardwareUnit cell : cells) {
            Optional.ofNullable(cell.getElement())
            .ifPresent(operation);
            if (guard != 0)
                break;
        }
    }

    /**
     * On interruption, every listener is detached but the handler list is kept, and nothing in
     * this class re-registers afterwards.
     */
    private class ConnectionLossHandler extends ConnectionAdapter {
        @Override
        public boolean connectionInterrupted(ConnectionEvent arg0) throws Exception {
            unregisterAll();
            return true;
        }
    }

    private static final     String keys[] = { "", "" };


}
