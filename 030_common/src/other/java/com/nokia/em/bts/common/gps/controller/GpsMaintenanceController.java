/*
 * Builds and drives the GPS maintenance view. On the first execute for which isSupported passes,
 * it creates a GpsConnection and fills it, either from a GpsSnapshot or by a direct load. It then
 * wraps the connection in a GpsComboModel and a GpsPanel and installs that panel as the view.
 * Every execute ends in checkConnection, which queues an error dialog if the driver connection
 * failed and marks the view active.
 */
package com.nokia.em.bts.common.gps.controller;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.gps.com_over_tcp.TcpSession;
import com.nokia.em.bts.common.gps.model.GpsComboModel;
import com.nokia.em.bts.common.gps.model.GpsConnection;
import com.nokia.em.bts.common.gps.snapshot.GpsSnapshot;
import com.nokia.em.bts.common.gps.view.GpsPanel;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Controller of GPS configuration.
 */
public class GpsMaintenanceController extends MvcView implements ActionTask {

    /**
     * Null until execute builds the panel; updateViewVisibility checks for this but
     * setUnitAvailable does not, so setUnitAvailable needs execute to have run first.
     */
    private GpsPanel view;
    private GpsConnection model;
    /**
     * Filled once by the static block below; slots 0 and 1 feed isSupported and slot 2 is the key
     * passed to FactoryMode.update.
     */
    private static final String[] strings;
    /**
     * Read right after snapshot.restore(); when true, execute also loads the model live on top of
     * the restored state.
     */
    public static boolean snapshotRestore;

    // Decodes the string table of this class.
    static {
        String[] result = new String[3];
        String[] target = result;
        int index = 0;
        String encoded = "";
        int state = -1;
        // Each outer pass produces one table entry, and state picks the slot: state -1 writes slot
        // 0, 0 writes slot 1, and 1 writes slot 2 and publishes the array to strings.
        decode: while (true) {
            int currentState = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int ready;
            if (length <= 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        // The key cycles with the character position modulo 5; for example,
                        // position 7 gives 7 % 5 = 2 and so key 13, while position 5 starts over
                        // at 73.
                        switch (pos % 5) {
                        case 0:
                            key = 73;
                            break;
                        case 1:
                            key = 44;
                            break;
                        case 2:
                            key = 13;
                            break;
                        case 3:
                            key = 112;
                            break;
                        default:
                            key = 25;
                            break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    ready = 1;
                    continue;
                }
                if (limit <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (currentState) {
                    case 0:
                        target[index] = decoded;
                        target = result;
                        index = 2;
                        encoded = "";
                        state = 1;
                        continue decode;
                    case 1:
                        target[index] = decoded;
                        strings = result;
                        break decode;
                    default:
                        target[index] = decoded;
                        target = result;
                        index = 1;
                        encoded = "";
                        state = 0;
                        continue decode;
                    }
                }
                ready = 0;
            }
        }
    }


    /**
     * Updates the visibility of the view content.
     *
     * @param visible visible
     */
    public void updateViewVisibility(boolean visible) {
        if (view == null) {
            return;
        }
        // FactoryMode is updated with the slot 2 key before the panel content is shown or hidden.
        FactoryMode.update(strings[2], null, false);
        view.setContentVisible(visible);
    }

    /**
     * Runs the slots action of this controller.
     */
    protected void openDialog() {
        ActionSlots as = new ActionSlots(this);
        as.open();
    }

    /**
     * Refresh view method.
     */
    @Override
    protected void refresh() {
        // The model reloads its own data first and then passes itself to modelUpdated, so whatever
        // that notifies sees the new state.
        model.update();
        model.modelUpdated(model);
    }

    /**
     * Checks the connection state and reports a failed driver connection.
     */
    public void checkConnection() {
        if (model.getStatus() == TcpSession.ERROR_COULD_NOT_CONNECT_TO_DRIVER) {
            // The dialog is queued on the Swing event thread, so the caller returns at once; the
            // error constant also serves as the message text.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // show error message dialog.
                    JOptionPane.showMessageDialog(null, TcpSession.ERROR_COULD_NOT_CONNECT_TO_DRIVER, null,
                            JOptionPane.ERROR_MESSAGE);
                }
            });
        }
        // Reached on both paths, so the view is activated even when the driver connection failed.
        super.setActive(true);
    }

    @Override
    public void execute() {
        // The null check limits setup to the first supported call; later calls only repeat the
        // connection check.
        if (isSupported() && model == null) { // Initialize only once
            model = new GpsConnection();
            model.setController(this);
            GpsSnapshot snapshot = new GpsSnapshot(model);

            // While a snapshot is being opened, the model takes its state from the snapshot and
            // loads live data only if snapshotRestore is true afterwards.
            if (AppContext.getInstance().isSnapshotOpening()) {
                snapshot.restore();
                if (GpsMaintenanceController.snapshotRestore) {
                    model.load();
                }

            } else {
                model.load();
            }
            // The combo model takes the connection as its only submodel and keeps the GpsData the
            // connection returns at this point.
            GpsComboModel comboModel = new GpsComboModel(model);

            view = new GpsPanel(this, comboModel);

            setView(view);
        }
        checkConnection();
    }

    /**
     * Checks whether a system property starts with the expected prefix.
     *
     * @return true if the property matches.
     */
    public static boolean isSupported() {
        return System.getProperty(strings[0]).startsWith(strings[1]);
    }

    /**
     * Sets whether the GPS unit is available in the view.
     *
     * @param unitAvailable - availability of the GPS unit.
     */
    public void setUnitAvailable(boolean unitAvailable) {
        view.setGpsUnitAvailable(unitAvailable);
    }
}
