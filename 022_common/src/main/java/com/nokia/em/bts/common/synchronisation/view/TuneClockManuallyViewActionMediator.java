/*
 * Turns panel actions into view calls, posting each one with SwingUtilities.invokeLater. The view
 * updates therefore run on the Swing event dispatch thread, whichever thread calls the listener.
 * Each method returns at once, and the posted updates run later in the order they were posted.
 */
package com.nokia.em.bts.common.synchronisation.view;

import javax.swing.SwingUtilities;

/**
 * The mediator for for converting actions on the panel to actions on the view.
 *
 *
 */
public class TuneClockManuallyViewActionMediator implements TuneClockManuallyViewActionListener
{
    /**
     * Fixed at construction; a null view fails only when a posted runnable runs.
     */
    private AbstractTuneClockManuallyViewBase myView;

    /**
     * @param view the view that the actions are forwarded to
     */
    public TuneClockManuallyViewActionMediator(AbstractTuneClockManuallyViewBase view)
    {
        myView = view;
    }

    @Override
    public void onActionTriggered()
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                myView.changeCloseButtonState();
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    @Override
    public void onActionTriggered(final boolean isEnabled)
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                myView.changeCloseButtonState(isEnabled);
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    @Override
    public void onOperationFinished()
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                myView.operationFinished();
            }
        };
        SwingUtilities.invokeLater(runnable);
    }
}
