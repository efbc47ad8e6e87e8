/*
 * Opens the software update dialog and keeps it in step with the hardware model. The constructor
 * registers the controller for hardware unit changes. Unless the current application state is a
 * SiteManagerState, it also registers for one site model property, and destroy removes both
 * registrations. execute builds the dialog over the main frame; unitAdded, unitRemoved and
 * propertyChange all call into that view, so they expect execute to have run first. A static
 * counter and the shared ScfUpdateFlags.flag are read and updated across execute and the
 * constructor.
 */
package com.nokia.em.bts.common.antenna.swupdate.controller;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.antenna.swupdate.view.SoftwareUpdateDialog;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.UnitListener;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.util.validation.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.state.SiteManagerState;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class SwUpdateController extends BaseController implements ActionTask, UnitListener, PropertyChangeListener {

    /**
     * Set only by execute and null until then.
     */
    private SoftwareUpdateDialog view;
    /**
     * Resolved in the field initializer, before the constructor body runs, so the constructor can
     * register on it.
     */
    private BTSHwModelService hwModel = PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    /**
     * Incremented by execute only while ScfUpdateFlags.flag is true. A non-zero value makes every
     * later constructor toggle that flag.
     */
    public static int counter;
    /**
     * Two entries. Index 0 names the site model property the constructor listens to, and index 1
     * is passed to the dialog.
     */
    private static final String[] STRINGS;

    // Decodes the string table
    static {
        // Each pass of the outer loop turns the current text into a string by XORing each
        // character with a key that repeats every five positions, then stores it at index. The
        // first pass, with next at -1, fills slot 0 and moves to slot 1. The pass with next equal
        // to 0 fills slot 1, publishes the array and ends the loop.
        String[] strings = new String[2];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int mode;
            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] work = buffer;
                    int charIndex = pos;
                    while (true) {
                        char ch = work[charIndex];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 117;
                                break;
                            case 1:
                                key = 20;
                                break;
                            case 2:
                                key = 44;
                                break;
                            case 3:
                                key = 125;
                                break;
                            default:
                                key = 105;
                                break;
                        }
                        work[charIndex] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        charIndex = limit;
                    }
                    mode = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String decoded = new String(buffer).intern();
                    int end = limit;
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            STRINGS = strings;
                            break outer;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                mode = 0;
            }
        }
    }

    @Override
    public void execute() {
        // Reads the counter before the dialog is built; the increment below is written back only
        // when the flag is set.
        int count = counter;
        // The dialog is parented to the main frame and stored in view before setView, so listener
        // callbacks from here on find a view.
        view = new SoftwareUpdateDialog( this, PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame(), STRINGS[1]);
        setView(view);
        setVisible(true);
        if (ScfUpdateFlags.flag) {
            count++;
            counter = count;
        }
    }

    @Override
    public void unitAdded(HwUnit unit) {
        // Refreshes the dialog whenever the hardware model gains a unit. unitLost and
        // hwStateChanged leave the view untouched.
        view.refresh();
    }

    @Override
    public void unitLost(HwUnit unit) {
    }

    @Override
    public void unitRemoved(HwUnit unit) {
        // Refreshes on removal just as on addition, so the dialog's unit list follows the model in
        // both directions.
        view.refresh();
    }

    @Override
    public void hwStateChanged(ValidationResult validationResult) {
    }

    @Override
    public void destroy() {
        super.destroy();
        // Undoes the constructor's registrations. The property listener removal runs even when the
        // constructor skipped adding it in the site manager state.
        hwModel.removeHWChangeListener(this);
        hwModel.getSiteModel(SiteModel.class).removePropertyChangeListener(this);

    }

    public SwUpdateController() {
        int count = counter;
        // Registration happens in the constructor, so callbacks can arrive before execute has
        // created the view.
        hwModel.addHWChangeListener(this);
        PStateManagerImpl sm = PoseidonRuntime.getInstance().getService(PStateManagerImpl.class);
        // The controller follows the site model property named by STRINGS[0] only outside the site
        // manager state.
        if (!(sm.getCurrentState() instanceof SiteManagerState)) {
            SiteModel controller = hwModel.getSiteModel(SiteModel.class);
            controller.addPropertyChangeListener(this, new String[]{STRINGS[0]});
        }
        // Once counter has been incremented, each new controller flips the shared flag.
        if (count != 0) {
            ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Each change of the watched property asks the dialog to re-evaluate its apply button.
        view.updateApplyButton();
    }

}
