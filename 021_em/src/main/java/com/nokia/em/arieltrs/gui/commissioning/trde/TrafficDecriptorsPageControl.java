package com.nokia.em.arieltrs.gui.commissioning.trde;

import com.nokia.em.arieltrs.gui.atmproperties.trde.TrafficDescriptorsView;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.util.ModelHelper;

import java.util.List;

/**
 * CW page for Traffic Descriptors.
 */
public class TrafficDecriptorsPageControl
    extends CommissioningWizardPageControl
{
    /**
     * Minimal required number of TRDEs for i_HSPA in AA mode.
     */
    private static final int REQUIRED_TRDE_COUNT_FOR_AA = 1;
    /**
     * Minimal required number of TRDEs for i_HSPA in Iu PS or Iur mode.
     */
    private static final int REQUIRED_TRDE_COUNT_FOR_IU_PS_IUR = 2;
    /**
     * Minimal required number of TRDEs.
     */
    private static final int REQUIRED_TRDE_COUNT_FOR_IUB = 4;

    /**
     * Resource key of the page description.
     */
    private static final String TRDE_INFO_LABEL = "TrdePageView.trdeInfo_Text";
    /**
     * Resource key of the page description when i-HSPA is on.
     */
    private static final String TRDE_IHSPA_INFO_LABEL = "TrdePageView.trdeUnderIhspaInfo_Text";

    /**
     * TrafficDecriptors controller (the request is delegated to this object).
     */
    private CwTrafficDecriptorsControl myTrafficDescriptorsControl;
    /**
     * TrafficDecriptors panel view.
     */
    private TrafficDecriptorsPageView myView;

    /**
     * The model group for TRDE.
     */
    private AtmModelGroup myAtmModelGroup =
        myParentController.getModelRoot().getModelGroup( AtmModelGroup.class );

    /**
     * The model group for DCN.
     */
    private DcnModelGroup myDcnModelGroup;

    /**
     * Constructor.
     * 
     * @param parentControl
     *            the parent control
     * @param label
     *            the page label
     */
    public TrafficDecriptorsPageControl( CommissioningMainControl parentControl, String label )
    {
        super( parentControl, label );

        myTrafficDescriptorsControl =
            new CwTrafficDecriptorsControl( parentControl.getArielMainControl(), this, myAtmModelGroup );
        // The DCN group is only used to choose the page description text.
        myDcnModelGroup = myParentController.getModelRoot().getModelGroup( DcnModelGroup.class );

        // create page view using constructed control
        myView = new TrafficDecriptorsPageView( this, myTrafficDescriptorsControl.getPropertiesView() );
        setView( myView );
        setFinishEnabled( false );
    }

    /**
     * {@inheritDoc}
     */
    public void doDestroy()
    {
        myTrafficDescriptorsControl.doDestroy();
        myTrafficDescriptorsControl = null;
        myView = null;
        // Model groups are released last, after the controller that uses them is destroyed.
        myAtmModelGroup = null;
        myDcnModelGroup = null;
        super.doDestroy();
    }

    /**
     * Activates the traffic descriptors control and updates the next button.
     */
    protected void activatePanel()
    {
        myTrafficDescriptorsControl.activateNotify();
        setNextEnabled( myTrafficDescriptorsControl.isNextAllowed() );
    }

    /**
     * @see com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl#getDescription()
     */
    public String getDescription()
    {
        // Under i-HSPA the page shows a different description text.
        if ( ModelHelper.isIHspaRel3SupportedAndOn( myDcnModelGroup ) )
        {
            return myResourceBundle.getString( TRDE_IHSPA_INFO_LABEL );
        }
        else
        {
            return myResourceBundle.getString( TRDE_INFO_LABEL );
        }
    }

    /**
     * Returns the help topic identifier.
     * 
     * @return help-topic identifier
     */
    public String getHelpID()
    {
        return "TRS_Commissioning_Trafficdescriptors";
    }

    /**
     * @see com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl#doNext()
     */
    public boolean doNext()
    {
        boolean commitSuccess = saveChangesRequest( true, true );
        if ( commitSuccess )
        {
            int requiredTrdesCount = 0;
            String messageKeyForLack = "";
            // Minimum TRDE counts: 1 for i-HSPA ATM with an FTLB unit, 2 for i-HSPA ATM without
            // one, and 4 otherwise. With 3 TRDEs Next fails in the default mode but passes in
            // either i-HSPA mode.
            if ( myParentController.getTrsCommType() == CommissioningMainControl.TrsCommissioningType.I_HSPA_ATM )
            {
                if ( myParentController.hasFtlbUnit() )
                {
                    requiredTrdesCount = REQUIRED_TRDE_COUNT_FOR_AA;
                    messageKeyForLack = "CommissioningMainControl.trdePageValidationFailedAa_Text";
                }
                else
                {
                    requiredTrdesCount = REQUIRED_TRDE_COUNT_FOR_IU_PS_IUR;
                    messageKeyForLack = "CommissioningMainControl.trdePageValidationFailedIuPsIur_Text";
                }
            }
            else
            {
                requiredTrdesCount = REQUIRED_TRDE_COUNT_FOR_IUB;
                messageKeyForLack = "CommissioningMainControl.trdePageValidationFailed_Text";
            }

            // The count is read from the model group after the save, so it includes just-committed
            // additions and deletions.
            List trdes = myAtmModelGroup.getTrafficDescriptors();
            if ( trdes.size() < requiredTrdesCount )
            {
                // set error message text and move focus to New button
                TrafficDescriptorsView trafficDescriptorsView =
                    (TrafficDescriptorsView)myView.myTrafficDescriptorsView;
                // The error text is shown with focus moved to the New button, since adding TRDEs
                // is the remedy.
                myView.setErrorText( myResourceBundle.getString( messageKeyForLack ),
                                     trafficDescriptorsView.getNewButton() );
                commitSuccess = false;
            }
            else
            {
                getParentControl().activateNextPanel( this );
            }
        }
        return commitSuccess;
    }

    /**
     * {@inheritDoc}
     */
    public boolean doPrevious()
    {
        // Validate and save current content.
        if ( myTrafficDescriptorsControl.isNextAllowed() )
        {
            // When going back the save is validated without a dialog. It runs only when the active
            // controller allows it, and the navigation happens anyway.
            saveChangesRequest( true, false );
        }
        return super.doPrevious();
    }

    /**
     * Validates and saves (commits) changes on the page. If validation fails then error is shown to the user. Method is used
     * when user presses Next/Previous button or when selection of model object should be changed.
     * <p>
     * 
     * @param validate
     *            validation is performed if parameter is true (argument for {@link
     *            CwTrafficDecriptorsControl#validateSubtreeChangesAndShowError()}
     * @param showError
     *            error is shown to the user if validation failed and if this parameter is true.
     * @return true if validation succeeded or if validation was not performed (and data was saved correctly), false in other
     *         case
     */
    boolean saveChangesRequest( boolean validate, boolean showError )
    {
        boolean commitSuccess = true;
        if ( validate )
        {
            if ( showError )
            {
                // Validation failure skips storing, saving and refreshing entirely, so the edit
                // buffer keeps the user's invalid input.
                commitSuccess = myTrafficDescriptorsControl.validateSubtreeChangesAndShowError();
            }
            else
            {
                commitSuccess = myTrafficDescriptorsControl.validateSubtreeChanges();
            }
        }
        if ( commitSuccess )
        {
            // update data model from data-view holder
            myTrafficDescriptorsControl.storeChangesToDataModel();
            // save data model changes
            saveModelChanges();
            // restore edit buffer from model
            myTrafficDescriptorsControl.refresh();
        }
        return commitSuccess;
    }

}
