package com.nokia.em.arieltrs.gui.commissioning.top;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;

/**
 * CW page for TimingOverPacket.
 */
public class TimingOverPacketPageControl
    extends CommissioningWizardPageControl
{
    /**
     * TimingOverPacket controller (the request is delegated to this object).
     */
    private CwTimingOverPacketControl myTopControl;

    /**
     * TimingOverPacket view.
     */
    private TimingOverPacketPageView myTopPageView;

    /**
     * Constructor.
     * 
     * @param parentController
     *            the parent controller
     * @param label
     *            the page label
     */
    public TimingOverPacketPageControl( CommissioningMainControl parentController, String label )
    {
        super( parentController, label );

        // The controller needs this page (to drive Next) and must exist before the view, because
        // the view embeds the controller's properties view.
        myTopControl =
            new CwTimingOverPacketControl( this, parentController.getArielMainControl(),
                                           parentController.getModelRoot() );
        myTopPageView = new TimingOverPacketPageView( this, myTopControl.getPropertiesView() );
        setView( myTopPageView );

        // Finish stays disabled on this page; only Next moves the wizard on.
        setFinishEnabled( false );
    }

    /**
     * {@inheritDoc}
     */
    public void doDestroy()
    {
        // The child controller is destroyed before references are dropped and before the
        // superclass tears down the page.
        myTopControl.doDestroy();
        myTopControl = null;
        myTopPageView = null;
        super.doDestroy();
    }

    /**
     * Updates next button according to the top control status.
     */
    protected void updateNextEnabled()
    {
        // Next mirrors whether the TOP controller currently allows Apply.
        setNextEnabled( myTopControl.isApplyAllowed() );
    }

    /**
     * Validates and saves the changes in edit buffer. Error dialog will be displayed in case of failure.
     * 
     * @return true if the save was successful, false if the validation failed
     */
    private boolean saveChangesRequest()
    {
        // Nothing is stored or saved when validation fails; the error dialog is already shown, and
        // Next stays on this page.
        if ( myTopControl.validateSubtreeChangesAndShowError() )
        {
            // update data model from data-view holder
            myTopControl.storeChangesToDataModel();
            // save data model changes
            saveModelChanges();
            return true;
        }
        else
        {
            // next step has to be postponed
            return false;
        }
    }

    /**
     * @see com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl#doNext()
     */
    public boolean doNext()
    {
        boolean commitSuccess = saveChangesRequest();
        if ( commitSuccess )
        {
            // The wizard advances only after a successful save, so the next page sees committed
            // data.
            getParentControl().activateNextPanel( this );
        }
        return commitSuccess;
    }

    /**
     * {@inheritDoc}
     */
    public boolean doPrevious()
    {
        // Validate and save current content.
        if ( myTopControl.isApplyAllowed() )
        {
            // The save result is ignored: going back is allowed even if saving fails, and invalid
            // data is not saved at all.
            saveChangesRequest();
        }
        return super.doPrevious();
    }

    /**
     * @see com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl#getDescription()
     */
    public String getDescription()
    {
        return myResourceBundle.getString( "TimingOverPacketPageControl.TopDescription_Text" );
    }

    /**
     * Calls the top control method activateNotify and updates the next button status.
     */
    protected void activatePanel()
    {
        // The controller is notified first so the Next state below reflects its freshly activated
        // data.
        myTopControl.activateNotify();
        myTopPageView.updateGuiState();
        updateNextEnabled();
    }

    /**
     * Returns the help topic identifier.
     * 
     * @return help-topic identifier
     */
    public String getHelpID()
    {
        return "TRS_Commissioning_TimingOverPacket";
    }

}
