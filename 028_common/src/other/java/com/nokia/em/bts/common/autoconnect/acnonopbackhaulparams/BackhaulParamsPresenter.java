/*
 * Connects a backhaul-parameter view to BackhaulParamsManager. Setters and ScenarioListener or
 * ParamsCallback registration go straight to the manager, while PresenterListener objects are kept
 * in a local list and are told when parameters are replaced (off) or options are forwarded (on).
 * The constructor points the shared FileParamsReader at an adapter over the current view, and
 * saveParams and loadParams use the same reader. The static suppressDepth is raised by the
 * constructor while ScfUpdateFlags.updating is set. It is also read by
 * BackhaulParamsSnapshotSaver, and it controls how many local listeners get each notification.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.common.action.ExecutableAction;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view.BackhaulParamsView;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view.ParamsViewAdapter;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.util.file.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Presenter for backhaul parameters.
 * <p/>
 * It forwards calls from the view to {@link BackhaulParamsManager} and notifies registered listeners.
 *
 */
public class BackhaulParamsPresenter extends MvcController implements ExecutableAction {

    private Logger logger = Logger.getLogger(getClass());

    private List<PresenterListener> listeners = new ArrayList<PresenterListener>();
    private FileParamsReader saver;
    private BackhaulParamsManager model;
    /**
     * Shared by every presenter and read by the snapshot saver. Each presenter built while
     * ScfUpdateFlags.updating is true adds one, and zero means every local listener is notified.
     */
    public static int suppressDepth;

    public BackhaulParamsPresenter(BackhaulParamsManager model, FileParamsReader saver) {
        // The value is read before the flag check and written back incremented, so two presenters
        // built during one update move it 0 → 1 → 2.
        int depth = suppressDepth;
        this.model = model;
        this.saver = saver;
        // getView() is read here before any setView call, so the adapter wraps whatever view the
        // controller already holds. The cast throws ClassCastException if a non-null view of
        // another type is held.
        saver.setTarget(ParamsViewAdapter.of((BackhaulParamsView) getView()));
        if (ScfUpdateFlags.updating) {
            depth++;
            suppressDepth = depth;
        }
    }

    @Override
    public void execute() {
        // setView must have supplied a view first; otherwise execute throws IllegalAccessError
        // instead of showing anything.
        if (view == null) {
            throw new IllegalAccessError(strings[1]);
        }
        setViewVisible(true);
    }

    @Override
    public void setView(MvcView view) {
        super.setView(view);
        // Only a BackhaulParamsView receives onAttached; other MvcView types are just stored by
        // the superclass.
        if (view instanceof BackhaulParamsView) {
            ((BackhaulParamsView) view).onAttached();
        }
    }

    public void setEnabled(boolean enabled) {
        model.startTask(enabled);
    }

    /**
     * Local listeners are notified only after the manager call returns.
     */
    public void setParams(BackhaulParams params) {
        model.replaceParams(params);
        notifyListenersOff();
    }

    public void setOptions(boolean a, boolean b, boolean c) {
        // The three flags are passed unchanged to forwardStatus, and onListenersOn is sent
        // afterwards.
        model.forwardStatus(a, b, c);
        notifyListenersOn();

    }


    private void notifyListenersOff() {
        // The depth is sampled once before the loop. With depth 0 and three listeners, all three
        // are called; with an empty list nothing happens.
        int depth = suppressDepth;
        for (PresenterListener listener : listeners) {
            listener.onListenersOff();
            // with a non-zero suppress depth only the first listener is notified
            if (depth != 0) {
                break;
            }
        }
    }

    private void notifyListenersOn() {
        int depth = suppressDepth;
        for (PresenterListener listener : listeners) {
            listener.onListenersOn();
            // with a non-zero suppress depth only the first listener is notified
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Add listener for notification of parameter update.
     *
     * @param listener
     */
    public void addListener(ScenarioListener listener) {
        // ScenarioListener registrations live in the manager rather than the local list, so
        // suppressDepth does not affect them.
        model.addListener(listener);
    }

    public void removeListener(ScenarioListener listener) {
        model.removeListener(listener);
    }

    public void addCallback(ParamsCallback callback) {
        model.addCallback(callback);
    }

    public void removeCallback(ParamsCallback callback) {
        model.removeCallback(callback);
    }

    public BackhaulParams getParams() {
        return model.getParams();
    }


    /**
     * Add a listener
     *
     * @param listener to be added
     */
    public void addListener(PresenterListener listener) {
        // Duplicates are allowed: a listener added twice is notified twice, and removeListener
        // drops only its first occurrence.
        listeners.add(listener);
    }

    /**
     * Remove a listener
     *
     * @param listener to be removed
     */
    public void removeListener(PresenterListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns true if the model has parameters
     */
    public boolean isValid() {
        return model.hasParams();
    }


    /**
     * Resets the model
     */
    public void reset() {
        model.initialize();
    }

    /**
     * Saves parameters to file
     *
     * @param paramsToSave parameters to save
     * @param file         to store parameters
     */
    public void saveParams(BackhaulParams paramsToSave, File file) {
        // Any exception from opening or writing is logged, not rethrown, so callers cannot tell
        // whether the file was written. The finally block closes the writer whichever way the try
        // ends.
        FileWriter paramFile = null;
        try {
            paramFile = new FileWriter(file);
            saver.write(paramsToSave, paramFile);
        } catch (Exception e) {
            logger.error(strings[0], e);
        } finally {
            FileUtil.closeQuietly(paramFile);
        }
    }

    /**
     * Loads parameters from given file
     *
     * @param file with parameters
     */
    public void loadParams(File file) {

        // Only FileNotFoundException is caught; in that case the reader is cleared and the file
        // name is logged. Other exceptions from read reach the caller, and nothing in this method
        // closes the opened stream.
        try {
            saver.read(new FileInputStream(file));

        } catch (FileNotFoundException e) {
            saver.clear();
            logger.error(strings[2] + file.getName() + "\n" + e);
        }
    }

    /**
     * Message texts for saveParams, execute and loadParams, at indices 0 to 2, built once at class
     * load.
     */
    private static final String[] strings;
    static {
        // literals are stored XOR-ed with a five-character cycling key
        String[] decoded = new String[] { "", "", "" };
        for (int index = 0; index < decoded.length; index++) {
            char[] chars = decoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                case 0:
                    mask = 82;
                    break;
                case 1:
                    mask = 109;
                    break;
                case 2:
                    mask = 120;
                    break;
                case 3:
                    mask = 7;
                    break;
                default:
                    mask = 57;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // Interning makes equal texts share one String instance.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

}
