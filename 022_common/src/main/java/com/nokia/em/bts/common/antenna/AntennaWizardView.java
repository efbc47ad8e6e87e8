/*
 * Configures the antenna commissioning wizard window on top of the generic wizard base: it sets
 * the title, size, minimum size, centred position and buttons, and makes Next the default button.
 * The controller's current step index chooses the help topic. Closing may ask for confirmation,
 * then hides the window and resets the controller to step 1. The button setters let other code
 * enable or disable navigation.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;

import java.awt.Dimension;

import javax.swing.FocusManager;
import javax.swing.JFrame;

public final class AntennaWizardView extends WizardView
{    
    /**
     * Localized strings from this class's own bundle, used for the title and the cancel dialog.
     */
    private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());
    private JFrame managerView;

    // page indices
    private static final int ADDRESS_SETTING_PAGE_INDEX = 1;
    private static final int LOCAL_CELL_RESOURCES_PAGE_INDEX = 2;  
    private static final int ANTENNA_SETTINGS_PAGE_INDEX = 3; 
    private static final int SEND_PARAMETERS_RCU_PAGE_INDEX = 4;  
    private static final int COMMISSIONING_REPORT_PAGE_INDEX = 5;
    
    protected static final int WIDTH_WIZARD = 700;
    protected static final int HEIGHT_WIZARD = 600;
    
    protected static final int MAX_LEN_LCR_ID = 9;

    public AntennaWizardView(Controller controller, JFrame mainView)
    {
        super(controller, mainView);

        // The cast runs outside the try, so a controller of another type makes construction fail,
        // while errors in initThis are only logged.
        myWizardController = (AntennaWizardController) controller;
        managerView = mainView;

        try
        {
            initThis();
        }
        catch (Exception ex)
        {
            org.apache.log4j.Logger.getLogger(AntennaWizardView.class).error("Initialization failed. ", ex);
        }
    }

    protected JFrame getMainView()
    {
        return managerView;
    }

    public void raiseStartEvent()
    {
        StaticInfo.addEvent("AntennaWizardStarted_Event");
    }

    @Override
    protected void helpButton_actionPerformed()
    {
        // An index outside the five pages leaves the help id empty, and that empty id is still
        // passed to the help service.
        String strHelpId = "";

        switch(myWizardController.getCurrentStepIndex())
        {
            case ADDRESS_SETTING_PAGE_INDEX:
                strHelpId = "BTS_RealTiltWizard_AddressSettings";
                break;
            case LOCAL_CELL_RESOURCES_PAGE_INDEX:
                strHelpId = "BTS_RealTiltWizard_LocalCellResources";
                break;
            case ANTENNA_SETTINGS_PAGE_INDEX:
                strHelpId = "BTS_RealTiltWizard_AntennaSettings";
                break;
            case SEND_PARAMETERS_RCU_PAGE_INDEX:
                strHelpId = "BTS_RealTiltWizard_SendParameterstoRCU";
                break;
           case COMMISSIONING_REPORT_PAGE_INDEX:
                strHelpId = "BTS_RealTiltWizard_CommissioningReport";
                break;
            default:
                break;
        }

        com.nokia.em.poseidon.services.help.PHelp helService =

            com.nokia.em.poseidon.PoseidonRuntime.getRuntime().getService(com.nokia.em.poseidon.services.help.PHelp.class);
        helService.showHelp(this, strHelpId);
    }

    @Override
    protected void previousButton_actionPerformed()
    {
        super.previousButton_actionPerformed();

        // Moves focus to the component after the Previous button in traversal order.
        FocusManager.getCurrentManager().focusNextComponent( previousButton );
    }

    @Override
    protected void nextButton_actionPerformed()
    {
        super.nextButton_actionPerformed();
    }

    @Override
    protected void closeButton_actionPerformed()
    {
        // Confirmation is asked unless access is read-only or the step index equals the number of
        // panels plus one. With five panels, only step 6 closes without asking.
        if( myWizardController.intCurrentStepIndex - 1 != myWizardController.wizardPanels.size() &&
            !ManagerBundle.getReadOnlyAccess() )
        {
            closeButton_actionPerformed( true );
        }
        else
        {
            closeButton_actionPerformed( false );
        }
    }

    protected void closeButton_actionPerformed( boolean bNeedConfirm )
    {
        if( bNeedConfirm )
        {
            String res = StaticDialogs.getConfirmationDialog(
                myRB.getString("AntennaWizardTitle_Text"),
                myRB.getString("CancelCommissioning_Text"),
                myRB.getString("AntennaWizardCancelNotice_Text"),
                new String[]{"AntennaWizardCancelDialog_yesbutton",
                             "AntennaWizardCancelDialog_nobutton"}, 0, null);

            // Only the yes button cancels; any other returned value leaves the wizard open.
            if ("AntennaWizardCancelDialog_yesbutton".equals(res))
            {
                setVisible(false);
                myWizardController.setCurrentStepIndex(1);
                // The cancellation event is recorded only on the confirmed path; closing without
                // confirmation records none.
                StaticInfo.addEvent("ASCU_CommissioningCancelled_Event");
            }
        }
        else
        {
            setVisible(false);
            myWizardController.setCurrentStepIndex(1);
        }
    }

    protected void setNextButtonEnabled(boolean isEnabled)
    {        
        nextButton.setEnabled(isEnabled);
    }

    protected void setPreviousButtonEnabled(boolean isEnabled)
    {
        previousButton.setEnabled(isEnabled);
    }
    
    protected void setCancelButtonEnabled(boolean isEnabled)
    {        
        closeButton.setEnabled(isEnabled);
    }
    
    /***********************************************************************/
    /* Initializer for this class                                          */
    /***********************************************************************/
    private void initThis() throws Exception
    {        
        setTitle(myRB.getString("AntennaWizardTitle_Text") + " - ");
        setResizable(true);
        setSize(WIDTH_WIZARD, HEIGHT_WIZARD);
        setMinimumSize( new Dimension( WIDTH_WIZARD, HEIGHT_WIZARD ) );
        // setSize runs first, so the window already has its final size when it is passed to
        // getCenterLocation.
        setLocation(com.nokia.em.bts.common.util.Tools.getCenterLocation(this));
        addButtonsToButtonPanel( null );
        // Pressing Enter in the window triggers Next.
        getRootPane().setDefaultButton( nextButton );
    }
}
