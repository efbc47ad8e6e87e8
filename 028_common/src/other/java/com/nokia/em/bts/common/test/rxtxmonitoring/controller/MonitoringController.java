/*
 * Connects a monitoring model, an export listener and a report generator, and routes user actions
 * from the monitor view to them. The constructor checks all three dependencies, registers the
 * export listener with the shared ExportStatus instance, and attaches a DialogListener to the
 * model so that state changes show dialogs. A view has to be attached through addView before
 * execute is called. addView hands the view to the report and to the model, and gives the view
 * this controller. The remaining view callbacks delegate to the model or the report.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.controller;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.test.ExportStatus;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.DialogListener;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitoringModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.FieldKey;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportGenerator;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.MonitorView;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.MonitorViewComponent;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;

import java.io.OutputStream;
import java.util.Date;

/**
 * A controller which handles RX/TX monitoring.
 */
public class MonitoringController extends MvcController implements Action2, MonitorView {

    // Message texts are stored encoded and decoded on class load
    private static final String[] MESSAGES = {decode(""), decode("")};

    private MonitoringModel model;
    private RxTxExportController listener;
    private ReportGenerator report;

    /**
     * XORs each character with a key that repeats every five positions. XOR is its own inverse, so
     * this routine also performs the encoding, and intern returns the shared canonical instance of
     * the string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ keyAt(index));
        }
        return new String(chars).intern();
    }

    /**
     * Picks the key by position modulo 5, so index 7 gives 7 % 5 = 2, which returns 80.
     */
    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 112;
            case 1:
                return 100;
            case 2:
                return 80;
            case 3:
                return 27;
            default:
                return 3;
        }
    }

    //------------------------------------------
    //       Constructors
    //------------------------------------------

    public MonitoringController(final MonitoringModel model, final RxTxExportController listener, final ReportGenerator report) {
        // All three arguments are checked before any field is assigned, so a null argument fails
        // before anything is registered.
        if (!allNonNull(model, listener, report)) {
            throw new IllegalArgumentException(MESSAGES[1]);
        }
        try {
                this.model = model;
                this.listener = listener;
                this.report = report;
                // Every controller that is constructed adds its export listener to the singleton
                // ExportStatus.
                registerListener();
                // Adding a listener to the model also pushes the current button state to that
                // listener straight away.
                model.addListener(new DialogListener());
        }
            catch (IllegalArgumentException e) {
                throw e;
            }
    }

    private boolean allNonNull(Object... objects) {
        for (Object object : objects) {
            if (object == null) {
                return false;
            }
        }
        return true;
    }

    private void registerListener() {
        ExportStatus.getInstance().addListener(listener);
    }
    

    @Override
    public void execute() {
        // Fails fast with an IllegalStateException when no view is attached.
        if (view == null) {
            throw new IllegalStateException(MESSAGES[0]);
        }

        try {
            // The export listener is started only while a snapshot is opening and the model holds
            // no parsed data yet.
            if(CoreContext.getSnapshotManager().isSnapshotOpening()) {
                if(model.isEmpty2()){
                    listener.start();
                }
            }
        }
        catch (IllegalArgumentException e) {
            throw e;
        }
        // Any call that passes the view check ends here, whether or not the listener was started.
        setVisible(true);
    }

    /**
     * Does the same as onUnbind: the model forwards the call to its current state.
     */
    public void unbindModel() {
        model.unbind();
    }

    //------------------------------------------
    //       MVC
    //------------------------------------------

    @Override
    public void addView(final MvcView view) {
        // The view must be a MonitorViewComponent; any other MvcView fails with a
        // ClassCastException after super.addView has already run.
        super.addView(view);
        report.setView((MonitorViewComponent) view);
        // Registering the view as a model listener makes it receive data, link and lifecycle
        // events, and an immediate button state.
        model.addListener((MonitorViewComponent)view);
        ((MonitorViewComponent)view).setController(this);

    }

    @Override
    public void onReset() {
        // What reset does depends on snapshot mode, which the model checks.
        model.reset();
    }

    @Override
    public void onUnbind() {
        model.unbind();
    }

    @Override
    public void onSaveReport() {
        // Each save records the model's data together with the current time.
        report.addMeasurement(model, new Date());
    }

    @Override
    public void onExportReport(OutputStream outputStream) {
        // Writes the accumulated report to the caller's stream.
        report.writeReport(model, outputStream);
    }

    @Override
    public void onResetField(String id, FieldKey key) {
        // The model ignores ids that it has no data for.
        model.resetField(id, key);
    }
}
