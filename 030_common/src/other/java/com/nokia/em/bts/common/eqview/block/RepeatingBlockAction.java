/*
 * Runs a block action synchronously through the module's hardware model state instead of the base
 * dispatch path. runBlock sets a running flag, enables actions, and passes a locked proxy of
 * itself, with the index, to execute. It then clears the flag, so isRunning is true only while
 * execute is in progress. onUpdate treats mode 62 as the end of an unblock and passes other modes
 * to BlockAction.
 */
package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.module.ModuleView;
import com.nokia.em.bts.common.core.CoreUtils;

import org.apache.log4j.Logger;

public class RepeatingBlockAction extends BlockAction {

    private boolean running = false;

    public RepeatingBlockAction() {
        super();
    }

    public RepeatingBlockAction(ModuleView moduleView, int blockId) {
        super(moduleView, blockId);
    }

    public RepeatingBlockAction(ModuleView moduleView, int id, int blockId) {
        // The arguments are stored crosswise: blockId goes to index and id goes to mode.
        this.index = blockId;
        this.mode = id;
        this.module = moduleView;
        logger = Logger.getLogger(getClass());
    }

    @Override
    public void dispatch() {
        runBlock();
    }

    public void runBlock() {
        running = true;
        enableActions();
        // The proxy from CoreUtils.createLockedProxy is passed rather than this. If execute
        // throws, running stays true.
        module.getHwModelState().execute(CoreUtils.createLockedProxy(this), index);
        running = false;
    }

    @Override
    public void onUpdate() {
        switch (mode) {
            // With strictMode on, mode 62 falls through to BlockAction.onUpdate, which matches
            // neither mode there and logs its default warning.
            case 62:
                endUnblock();
                if (strictMode == false) {
                    return;
                }
            default:
                super.onUpdate();
        }
    }

    public boolean isRunning() {
        return running;
    }

}
