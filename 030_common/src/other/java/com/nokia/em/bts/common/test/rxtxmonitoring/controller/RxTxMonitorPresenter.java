/*
 * Connects the monitoring model, its report manager and its snapshot store to a view. The
 * constructor rejects null collaborators, registers the store with the SnapshotSaver singleton so
 * snapshot saves reach it, and adds a ReportingListener to the model. attach makes the attached
 * result a listener of both reporter and model and hands it this presenter. The view commands
 * start, stop, refresh, printTo and filter then each forward to one model or reporter call.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.controller;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.SnapshotSaver;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.MonitorController;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.ReportingListener;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Metric;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportManager;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.MonitorView;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.MonitorViewListener;
import com.nokia.em.poseidon.frameworks.mvc.ControllerResult;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;

import java.io.OutputStream;
import java.util.Date;

public class RxTxMonitorPresenter extends MvcView implements ActionTask, MonitorView {

    private MonitorController model;
    private ReportManager reporter;
    private RxTxSnapshotStore store;
    /**
     * Static, so every presenter shares it, and RxTxSnapshotStore also reads it; attach flips it
     * whenever ScfUpdateState.counter is non-zero.
     */
    public static boolean debugFlag;

    public RxTxMonitorPresenter(MonitorController model2, RxTxSnapshotStore store2, ReportManager reporter2) {
        if (!allNonNull(model2, store2, reporter2)) {
            throw new IllegalArgumentException(MESSAGES[1]);
        }
        this.model = model2;
        this.store = store2;
        this.reporter = reporter2;
        registerListener();
        this.model.addListener(new ReportingListener());
        if (debugFlag) {
            ScfUpdateState.counter++;
        }
    }

    /**
     * Returns false at the first null reference found.
     */
    private boolean allNonNull(Object... refs) {
        for (Object ref : refs) {
            if (ref == null) {
                return false;
            }
            if (debugFlag) {
                return true;
            }
        }
        return true;
    }

    private void registerListener() {
        SnapshotSaver.getInstance().addSaver(this.store);
    }

    @Override
    public void execute() {
        // Fails unless the inherited view field is set.
        if(view == null)
            throw new IllegalStateException(MESSAGES[0]);
        // When a snapshot is being opened and the model is still empty, the store is asked to
        // reload the saved entry list before the presenter becomes active; a model that already
        // has entries is kept.
        if (AppContext.getInstance().isSnapshotOpening() && model.hasNoEntries()) {
            store.onReset();
        }
        setActive(true);
    }

    public void clear() {
        model.cancel();
    }

    @Override
    public void attach(ControllerResult result) {
        super.attach(result);
        // Every attached result must implement MonitorViewListener; any other type fails here with
        // a ClassCastException.
        reporter.addListener((MonitorViewListener) result);
        model.addListener((MonitorViewListener) result);
        ((MonitorViewListener) result).setPresenter(this);
        if(ScfUpdateState.counter != 0) {
            debugFlag = !debugFlag;
        }
    }

    @Override
    public void start() {
        model.restart();
    }

    @Override
    public void stop() {
        model.cancel();
    }

    @Override
    public void refresh() {
        // The report is stamped with the current time.
        reporter.generateReport(model, new Date());
    }

    @Override
    public void printTo(OutputStream outputStream) {
        reporter.writeTo(model, outputStream);
    }

    @Override
    public void filter(String type, Metric status) {
        model.setStatus(type, status);
    }

    /**
     * Index 0 is the message for execute without a view, index 1 for a null constructor argument.
     */
    private static final String[] MESSAGES;

    static {
        MESSAGES = new String[] {
            decode(""),
            decode("")
        };
    }

    // Unmasks a stored text by XOR-ing it with a repeating five-value key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            int key;
            // The key repeats every five characters; for example, index 7 uses the case 2 key.
            switch (index % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
