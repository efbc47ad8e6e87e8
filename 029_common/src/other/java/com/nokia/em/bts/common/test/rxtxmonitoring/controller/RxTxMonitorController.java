/*
 * Connects an Rx/Tx monitoring model to its view and to report output. The constructor rejects any
 * null collaborator, registers the report controller with the SnapshotSaver singleton and attaches
 * an RxTxMessageAdapter to the model. setView must run before execute, because execute throws when
 * no view is set. setView casts the view to RxTxViewUpdater, registers it with both the publisher
 * and the model, and makes this controller the view's listener. Start, stop, select and report
 * calls are forwarded to the model and the publisher.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.controller;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.test.SnapshotSaver;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMessageAdapter;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableField;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportPublisher;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.RxTxView;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.RxTxViewUpdater;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;
import com.nokia.em.poseidon.frameworks.mvc.View;

import java.io.OutputStream;
import java.util.Date;

public class RxTxMonitorController extends AbstractController implements Action2, RxTxView {

    public static boolean initialized = false;

    // encoded messages, decoded once when the class is loaded
    private static final String[] STRINGS = {
            decode(""),
            decode("")
    };

    private RxTxModel model;

    private ReportController listener;

    private ReportPublisher reportWriter;

    public RxTxMonitorController(RxTxModel model, ReportController listener, ReportPublisher reportWriter) {

        if (allNonNull(model, listener, reportWriter)) {

            this.model = model;
            this.listener = listener;
            this.reportWriter = reportWriter;
            // Runs after the assignments because registerListener reads the listener field; called
            // earlier it would hand null to SnapshotSaver.
            registerListener();
            model.addListener(new RxTxMessageAdapter());
        } else {

            // The message text comes from the second decoded entry; nothing has been registered
            // yet when this throws.
            throw new IllegalArgumentException(STRINGS[1]);
        }
    }

    // xor with a repeating five-value key
    private static String decode(String encoded) {

        // Each character is xored with a key picked by its position modulo 5, e.g. index 7 gives 7
        // % 5 = 2 and key 35; running the routine twice restores the input. The result is
        // interned, so equal messages share one pooled instance.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    private boolean allNonNull(Object... args) {

        // Stops at the first null and returns false; an empty argument list yields true.
        for (Object arg : args) {

            if (arg == null) {
                return false;
            }
        }

        return true;
    }

    private void registerListener() {

        SnapshotSaver.getInstance().addListener(listener);
    }

    @Override
    public void execute() {

        if (view != null) {

            // When a snapshot is being opened while monitoring is running, the report controller
            // is told before the controller is activated.
            if (CoreAssetRegistry.getSnapshotManager().isSnapshotOpening()) {

                if (model.isRunning()) {

                    listener.handleSnapshotOpening();
                }
            }

            setActive(true);
        } else {

            // Reached when execute is called before setView.
            throw new IllegalStateException(STRINGS[0]);
        }
    }

    public void shutdown() {

        model.stop();
    }

    @Override
    public void setView(View view) {

        super.setView(view);
        // The cast throws ClassCastException for any view that is not an RxTxViewUpdater, after
        // super.setView has already run.
        reportWriter.addListener((RxTxViewUpdater) view);
        model.addView((RxTxViewUpdater) view);
        ((RxTxViewUpdater) view).setListener(this);
    }

    @Override
    public void start() {

        model.start();
    }

    @Override
    public void stop() {

        model.stop();
    }

    @Override
    public void publishReport() {

        reportWriter.publish(model, new Date());
    }

    @Override
    public void writeReport(OutputStream out) {

        reportWriter.write(model, out);
    }

    @Override
    public void select(String componentName, CableField cableId) {

        model.select(componentName, cableId);
    }

}
