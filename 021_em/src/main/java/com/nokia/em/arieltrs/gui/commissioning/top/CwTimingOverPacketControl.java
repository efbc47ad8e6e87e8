package com.nokia.em.arieltrs.gui.commissioning.top;

import com.nokia.em.arieltrs.gui.ipproperties.top.TimingOverPacketControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import javax.swing.JFrame;

/**
 * Controller for {@link com.nokia.em.arieltrs.gui.commissioning.top.TimingOverPacketPageView}
 */
public class CwTimingOverPacketControl
    extends TimingOverPacketControl
{
    /**
     * Holds reference to the TOP page.
     */
    private TimingOverPacketPageControl myPageControl;

    /**
     * Creates CW Timings Over Packet Control.
     * 
     * @param pageControl
     *            the page control of the TOP page used
     * @param mainControl
     *            the main control object
     * @param modelRoot
     *            the network element root object
     */
    public CwTimingOverPacketControl( TimingOverPacketPageControl pageControl, EmMainControl mainControl,
                                      ModelRoot modelRoot )
    {
        super( mainControl, modelRoot );
        myPageControl = pageControl;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isInCommissioningWizard()
    {
        // Always true, so shared TOP logic can switch to wizard behaviour.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isModifyingAllowed()
    {
        // Always true: the wizard always lets the user edit timing values.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public EmMainControl getMainControl()
    {
        // Returns the main control stored by the superclass constructor; the page control is not
        // consulted.
        return myMainControl;
    }

    /**
     * {@inheritDoc}
     */
    public void setApplyButtonEnabled( boolean enabled )
    {
        // In the wizard there is no Apply button; enabling is forwarded to the page's Next button
        // instead.
        myPageControl.setNextEnabled( enabled );
    }

    /**
     * {@inheritDoc}
     */
    public boolean isControllerActive()
    {
        // Within the wizard the controller is always reported as inactive.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public JFrame getParentFrame()
    {
        // The frame comes from the platform's UserInterface service rather than from a parent
        // control, since the wizard page has no frame of its own.
        return PoseidonRuntime.getRuntime().getService( UserInterface.class ).getFrame();
    }
}
