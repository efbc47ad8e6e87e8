/*
 * Connected-module factory used when the application is in incompatible mode. buildUI creates an
 * IncompatibleViewFactory around this factory, builds that factory's UI, and creates the status
 * bar only if none exists yet. getMode always reports Mode.INCOMPATIBLE. requestInformationFromBTS
 * starts a software file transfer through the runtime's SWFileReceiver service. invokeResume opens
 * the software update dialog on its own, while invokeInterrupt does nothing.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.software.SWUpdateController;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.view.AbstractViewFactory;
import com.nokia.em.bts.common.view.IncompatibleViewFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.Mode;

import org.apache.log4j.Logger;

/**
 * Module view factory used when the connected software is incompatible.
 */
public class IncompatibleFDSWFactory extends ModuleBTSFactoryConnected
{
    /**
     * Debug text that invokeResume logs just before it shows the update dialog.
     */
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

    public IncompatibleFDSWFactory()
    {
        super();
    }

    @Override
    public void buildUI()
    {
        // Each call replaces any earlier view factory with a new one, while the status bar below
        // is built once and then kept.
        myViewFactory = buildViewFactory();

        myViewFactory.buildUI();

        if(myStatusBar == null)
        {
            myStatusBar = buildStatusBar();
        }
    }


    @Override
    public void invokeInterrupt()
    {
        // DO NOTHING in this phase.
    }

    @Override
    public void invokeResume()
    {
        /*
         * Trigger SW update automatically.
         */
        if (StaticInfo.getBTSApplication().getMode() == Mode.INCOMPATIBLE && !SWUpdateController.getInstance().isLoading(false)) {

            // Reached only when the application mode is INCOMPATIBLE and the update controller
            // reports no load in progress, so a resume during a running update opens no second
            // dialog.
            Logger.getLogger(getClass()).debug(DEBUG_MESSAGE);

            showSWUpdateDialog();
        }
    }

    @Override
    public Mode getMode()
    {
        return Mode.INCOMPATIBLE;
    }

    @Override
    protected AbstractViewFactory buildViewFactory()
    {
        return new IncompatibleViewFactory(this);
    }

    @Override
    public void requestInformationFromBTS()
    {
        // Start SW file transfer.
        PoseidonRuntime.getRuntime().getService(SWFileReceiver.class).startSWFileTransfer();
    }
}
