/*
 * Equipment block that forwards its lifecycle and state changes to a SynchronisationPresenter,
 * which updates the view. A refresh triggers presenter.updateView, and the retry and warning
 * handlers call the matching presenter methods after the base class has handled them. stateChanged
 * turns a reported state into success or stop handling, depending on the block's current
 * blockState. STRINGS is a two-entry table filled once by the static initializer.
 */
package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.eqview.block.EquipmentBlock;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.coreasset.configuration.ConfigurationListener;

/**
 * SynchronisationBlock
 * 
 * Equipment block whose state changes are forwarded to the SynchronisationPresenter.
 * 
 */
public class SynchronisationBlock extends EquipmentBlock implements
        ConfigurationListener
{
    /**
     * Receives every callback this block forwards; it must be non-null, since none of the calls
     * check for null.
     */
    private SynchronisationPresenter presenter;

    private static final String[] STRINGS;

    // Decodes the string table
    static {
        String[] table = new String[2];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char value = work[offset];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 114;
                                break;
                            case 1:
                                key = 5;
                                break;
                            case 2:
                                key = 43;
                                break;
                            case 3:
                                key = 80;
                                break;
                            default:
                                key = 87;
                                break;
                        }
                        work[offset] = (char) (value ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= position) {
                    String decoded = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[index] = decoded;
                            STRINGS = table;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * Instantiate a new SynchronisationBlock.
     */
    public SynchronisationBlock(SynchronisationPresenter presenter, ModuleCabinet module, int abcUnit)
    {
        super(module, abcUnit);
        this.presenter = presenter;
    }

    /**
     * Left empty on purpose, so nothing runs at initialization beyond what the constructor sets.
     */
    @Override
    public void initialize()
    {     
    }

    /**
     * The base refresh runs first, so the presenter redraws from already refreshed block data.
     */
    @Override
    protected void refresh()
    {
        super.refresh();
        presenter.updateView();
    }

    /**
     * The event is logged only after performAction returns, under the key STRINGS[1] with the
     * block name as its value.
     */
    @Override
    public void startAction()
    {
        performAction();
        FactoryMode.logEvent(STRINGS[1], getBlockName());
    }

    /**
     * blockState 2: a state other than 87 calls handleSucceeded and onSucceeded, and with debug on
     * also logs STRINGS[0]. blockState 1: a state other than 87 calls handleStopped and onStopped,
     * then returns unless debug is on; with debug on it falls through to the success path as well.
     * Any other blockState only logs. State 87 never triggers any handling.
     */
    @Override
    public void stateChanged(int state)
    {
        boolean debugEnabled = SynchronisationView.debugEnabled;
        switch (this.blockState)
        {
            case 1:
                if (state != 87)
                {
                    handleStopped(state);
                    presenter.onStopped();
                    if (debugEnabled)
                    {
                        break;
                    }
                }
                return;
            case 2:
                break;
            default:
                logger.error(STRINGS[0]);
                return;
        }
        if (state == 87)
        {
            return;
        }
        handleSucceeded(state);
        presenter.onSucceeded();
        if (!debugEnabled)
        {
            return;
        }
        logger.error(STRINGS[0]);
    }

    /**
     * The base class handles the retry first; only then is the presenter told to show it.
     */
    @Override
    protected void handleRetry(int failedWarnings)
    {
        super.handleRetry(failedWarnings);

        presenter.onRetry();
    }

    /**
     * Same order as handleRetry: base warning handling first, then the view update through the
     * presenter.
     */
    @Override
    protected void handleWarning(int failedWarnings)
    {
        super.handleWarning(failedWarnings);

        presenter.onWarning();
    }

}
