package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.software.SoftwareManager;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.view.BaseView;
import com.nokia.em.bts.common.view.IncompatibleView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.ConnectionState;

import org.apache.log4j.Logger;

/**
 * Module view factory used when the connected software is incompatible.
 */
public class IncompatibleFDSWFactory extends ModuleBTSFactoryConnected
{
    private static final String DEBUG_MESSAGE;

    // Decodes the XOR-masked log message.
    static
    {
        char[] chars = "".toCharArray();
        int i = 0;
        do
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while (i < chars.length);
        DEBUG_MESSAGE = new String(chars).intern();
    }

    public IncompatibleFDSWFactory(FactoryContext context)
    {
        super(context);
    }

    @Override
    public void initialize()
    {
        moduleView = createView();

        moduleView.show();

        if(statusBarView == null)
        {
            statusBarView = createStatusBar();
        }
    }


    @Override
    public void onReady()
    {
        // DO NOTHING in this phase.
    }

    @Override
    public void checkCompatibility()
    {
        /*
         * Trigger SW update automatically.
         */
        if (SessionInfo.getState().getMode() == ConnectionState.INCOMPATIBLE && !SoftwareManager.instance().isBusy()) {

            Logger.getLogger(getClass()).debug(DEBUG_MESSAGE);

            openSWUpdate();
        }
    }

    @Override
    public ConnectionState getState()
    {
        return ConnectionState.INCOMPATIBLE;
    }

    @Override
    protected BaseView createView()
    {
        return new IncompatibleView(this);
    }

    @Override
    public void onActivated()
    {
        // Start SW file transfer.
        ((SWFileReceiver) PoseidonRuntime.getInstance().getService(SWFileReceiver.class)).startSWFileTransfer();
    }
}
