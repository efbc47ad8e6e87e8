/*
 * Connects a view, a NonOpBackhaulParamsManager model and a LoopGuard that reads and writes
 * parameter files. The constructor hands the view, wrapped by ViewAdapter, to the serializer.
 * setView initializes the view when it is a BackhaulParamsView. Param and state requests go to the
 * model first and then fan out to this controller's own listeners. BackhaulParamsListener and
 * ParamsListener registrations go straight to the model. Save and load errors are logged, not
 * thrown, and a public static cancelled flag, also read by BackhaulParamsSnapshotSaver, cuts
 * notification loops short.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view.BackhaulParamsView;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view.ViewAdapter;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.NonOpBackhaulParams;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;
import com.nokia.em.poseidon.frameworks.mvc.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class BackhaulParamsController extends AbstractController implements Action2 {

    private Logger logger = Logger.getLogger(this.getClass());

    private NonOpBackhaulParamsManager model;
    /**
     * Called by notifyParamsChanged and notifyStateChanged in the order they were added; ArrayList
     * keeps duplicates, so a listener added twice is called twice, and remove drops only the first
     * match.
     */
    private List<ControllerListener> listeners = new ArrayList<ControllerListener>();
    private LoopGuard serializer;
    /**
     * Shared by all instances and by BackhaulParamsSnapshotSaver; zero by default, and any nonzero
     * value stops each notify loop after its first listener.
     */
    public static int cancelled;

    private static final String[] STRINGS;

    static {
        // decodes the string table
        String[] buf = new String[3];
        int bufIdx = 0;

        String sRaw = "";
        // swOuter picks the slot for the next result: starting at -1, the default case fills slot
        // 0 and moves to state 0, state 0 fills slot 1 and moves to state 1, and state 1 fills
        // slot 2 and leaves the loop, so each slot is written once, in order.
        int swOuter = -1;
decode:
        while(true) {
            int state = swOuter;
            char[] chr = sRaw.toCharArray();
            int i = chr.length;
            int idx = 0;
            int v = i;
            char[] c = chr;
            boolean doNotReturn;

            if(i <= 1) {
                doNotReturn = false;
            } else {
                doNotReturn = true;
            }

            while(true) {
                if(!doNotReturn) {
                    char[] c1 = c;
                    int sw = idx;
                    while(true) {

                        char cTmp = c1[sw];
                        int aVal;
                        // Each char is XORed with a key chosen by its position modulo 5, so the
                        // key sequence repeats every five chars.
                        switch (idx % 5) {
                            case 0:
                                aVal = 20;
                                break;
                            case 1:
                                aVal = 44;
                                break;
                            case 2:
                                aVal = 44;
                                break;
                            case 3:
                                aVal = 125;
                                break;
                            default:
                                aVal = 60;
                                break;
                        }
                        c1[sw] = (char) (cTmp ^ aVal);
                        idx++;
                        i = v;
                        if(v != 0) {
                            break;
                        }
                        else {
                            c1 = c;
                            sw = i;
                        }
                    }

                    doNotReturn = true;
                    continue;
                }
                // When idx has reached the array length, the whole array has been processed and is
                // interned as one result.
                if(v <= idx) {
                    String run = new String(c).intern();

                    switch(state) {
                        case 0:
                            buf[bufIdx] = run;
                            bufIdx = 2;
                            sRaw = "";
                            swOuter = 1;
                            continue decode;
                        case 1:
                            buf[bufIdx] = run;
                            break decode;
                        default:
                            buf[bufIdx] = run;
                            bufIdx = 1;
                            sRaw = "";
                            swOuter = 0;
                            continue decode;
                    }
                }
                doNotReturn = false;
            }
        }
        STRINGS = buf;
    }

    /**
     * The serializer is bound to the view here, before any loadParams or saveParams call routes
     * through it.
     */
    public BackhaulParamsController(NonOpBackhaulParamsManager model, LoopGuard serializer) {
        super();
        this.model = model;
        this.serializer = serializer;
        serializer.setViewAdapter(ViewAdapter.of((BackhaulParamsView) getView()));
    }

    @Override
    public void execute() {
        // owner, inherited from AbstractController, must be set first; otherwise the controller is
        // not shown and an IllegalAccessError with the slot 2 message is thrown.
        if (owner == null) {
            throw new IllegalAccessError(
                    STRINGS[2]);
        }
        setVisible(true);
    }

    @Override
    public void setView(View view) {
        super.setView(view);

        // Views of other types are stored without initialize being called.
        if(view instanceof BackhaulParamsView) {
            ((BackhaulParamsView)view).initialize();
        }
    }

    public void start(boolean edit) {
        model.start(edit);
    }

    public void startWithParams(NonOpBackhaulParams nbp) {
        // The model is updated before listeners run, so onParamsChanged sees the new params.
        model.startWithParams(nbp);
        notifyParamsChanged();
    }

    private void notifyParamsChanged() {
        // The flag is read once before the loop: if it is nonzero, only the first listener is
        // called; an empty list calls none.
        int flag = cancelled;
        for (ControllerListener listener : listeners) {
            listener.onParamsChanged();
            if (flag != 0) {
                return;
            }
        }
    }

    public void requestUpdate(boolean editable, boolean editing, boolean saving) {
        // The model is updated first, then state listeners run under the same cancelled rule as
        // notifyParamsChanged.
        model.requestUpdate(editable, editing, saving);
        notifyStateChanged();
    }

    private void notifyStateChanged() {
        int flag = cancelled;
        for (ControllerListener listener : listeners) {
            listener.onStateChanged();
            if (flag != 0) {
                return;
            }
        }
    }

    public void addListener(BackhaulParamsListener l) {
        model.addListener(l);
    }

    public void removeListener(BackhaulParamsListener l) {
        model.removeListener(l);
    }

    public void addParamsListener(ParamsListener l) {
        model.addParamsListener(l);
    }

    public void removeParamsListener(ParamsListener l) {
        model.removeParamsListener(l);
    }

    public NonOpBackhaulParams getParams() {
        return model.getParams();
    }

    public boolean hasParams() {
        return model.hasParams();
    }

    public void initModel() {
        model.init();
    }

    public void saveParams(NonOpBackhaulParams nbp, File f) {
        try {
            // Any exception, including failure to open the file, is logged with the slot 1 message
            // and swallowed, so callers get no failure signal.
            FileWriter fileWriter = new FileWriter(f);
            serializer.write(nbp, fileWriter);
        } catch (Exception e) {
            logger.error(STRINGS[1], e);
        }
    }

    public void loadParams(File f) {
        try {
            // Only FileNotFoundException is caught; it resets the serializer and logs the slot 0
            // message with the file name. Other runtime exceptions propagate.
            serializer.read(new FileInputStream(f));
        } catch (FileNotFoundException e) {
            serializer.reset();
            logger.error(STRINGS[0] + f.getName() + "\n" + e);
        }
    }

    public void addControllerListener(ControllerListener l) {
        listeners.add(l);
    }

    public void removeControllerListener(ControllerListener l) {
        listeners.remove(l);
    }

}
