package com.nokia.em.arieltrs.gui.newpm.configuration;

import com.nokia.em.arieltrs.gui.newpm.PmPropertiesControlBase;
import com.nokia.em.arieltrs.gui.newpm.PmSubviewControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;
import com.nokia.em.bts.trs.model.pmconf.PmAdministration;
import com.nokia.em.bts.trs.model.pmconf.PmAdministrationImpl;
import com.nokia.em.bts.trs.model.pmconf.PmConfiguration;
import com.nokia.em.bts.trs.model.pmconf.PmConfigurationImpl;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.util.List;

/**
 * Subview Controller for the PmConfiguration subview.
 */
public class PmConfigurationControl extends PmPropertiesControlBase
{
    /**
     * The view is built while this field initializes, which happens after the superclass
     * constructor returns and before either constructor body runs. That is why both constructors
     * can hand it to setView.
     */
    private PmConfigurationView myView = new PmConfigurationView(this);
    private PmAdministrationImpl myPmAdministration;

    /**
     * @param aSubviewControl subviewcontrol
     * @param aMainControl main control
     * @param aPmConfModelGroup modelgroup
     */
    public PmConfigurationControl(PmSubviewControl aSubviewControl, EmMainControl aMainControl,
        PmModelGroup aPmConfModelGroup)
    {
        super(aSubviewControl, aMainControl, aPmConfModelGroup);
        super.setView(myView);
    }

    /**
     * @param aMainControl main control
     * @param aPmConfModelGroup model group
     */
    public PmConfigurationControl(EmMainControl aMainControl, PmModelGroup aPmConfModelGroup)
    {
        super(aMainControl, aPmConfModelGroup);
        super.setView(myView);
    }

    /**
     * Refresh the content displayed by this controller.
     */
    public void refresh()
    {
        // Clear first. The table model's setUsedModel appends rows to its list, so refreshing
        // without clearing would duplicate every configuration.
        clear();
        super.refresh();
        // The cast assumes the group always returns a PmAdministrationImpl.
        // storeChangesToDataModel relies on this to call getDeepCopy.
        myPmAdministration = (PmAdministrationImpl) myPmconfModelGroup.getAdministration();
        myView.setUsedModel(myPmAdministration);
        // The view now shows freshly reloaded data, so nothing is pending. updateGuiState then
        // hides the approval bar outside the commissioning wizard.
        setHasUnsavedChanges(false);
        updateGuiState();
    }

    /**
     * @return text
     */
    @Override
    protected String createPageHeaderText()
    {
        return "";
    }

    /**
     * @return text
     */
    @Override
    protected String createPageDescriptionText()
    {
        return "";
    }

    /**
     * @return Object
     */
    @Override
    protected Object getPageContents()
    {
        return null;
    }

    /**
     * Creates the measurements file header text for the autoupdate data. Header is created
     * in CSV format.
     */
    @Override
    protected void createMeasurementsFileHeader()
    {
    }

    /**
     * Creates the measurements file lines for the autoupdate data. Contents is created
     * in CSV format.
     */
    @Override
    protected void createMeasurementsFileValues()
    {
    }

    /**
     * @return string
     */
    @Override
    protected String createDefaultMeasurementsFileName()
    {
        return "";
    }

    /**
     * @return string
     */
    @Override
    protected String getGraphicalPresentationKey()
    {
        return "";
    }

    /**
     * @return string
     */
    @Override
    protected String getPrintDialogTitle()
    {
        return "";
    }

    /**
     * @return string
     */
    @Override
    protected String getSaveDialogTitle()
    {
        return "";
    }

    @Override
    public boolean doModificationsExist()
    {
        return myView.doModificationsExist();
    }

    @Override
    public boolean isApplyAllowed()
    {
        return myView.isAppliedAllowed();
    }

    /**
     * Store changes to data model
     */
    @Override
    public void storeChangesToDataModel()
    {
        if (doModificationsExist())
        {
            // Edits go into a deep copy of the administration, so the held model stays untouched
            // until addChanges. Each modified row is matched by measurement type, ignoring case.
            // Every matching entry takes the row's activation and interval, and a modified row
            // with no match is dropped.
            PmAdministrationImpl administration = (PmAdministrationImpl) myPmAdministration.getDeepCopy();

            for (PmConfigurationImpl aPmConfiguration : myView.getModifiedConfigurations())
            {
                for (PmConfigurationImpl pmConf : (List<PmConfigurationImpl>) (List) administration.getPmConfigurations())
                {
                    if (pmConf.getMeasurementType().equalsIgnoreCase(aPmConfiguration.getMeasurementType()))
                    {
                        pmConf.setActivation(aPmConfiguration.getActivation());
                        pmConf.setInterval(aPmConfiguration.getInterval());
                    }
                }
            }
            myPmconfModelGroup.addChanges(administration);
        }
    }

    /**
     * @return boolean
     */
    public boolean validateChangesAndShowError()
    {
        return myView.validateChanges(true);
    }

    /**
     * @return boolean
     */
    @Override
    public boolean validateChanges()
    {
        return myView.validateChanges(false);
    }

    /**
     * Handle model data change. NE might have been disconnected or several values of this
     * type of modelgroup have changed, so we need to refresh the contents.
     * 
     * @param aE PmConfigEvent details
     */
    @Override
    public void modelChanged(ModelChangeEvent aE)
    {
        // Events are ignored while the controller is inactive, while an operation is running, or
        // when they come from another kind of model group.
        if (isActive() && !hasOngoingOperations() && (aE.getModelGroup() instanceof PmModelGroup))
        {
            ModelObject modelObject = aE.getModelObject();
            // A null model object is treated as concerning this controller, for example a change
            // of the whole group.
            if (isModelForThisController(modelObject) || modelObject == null)
            {
                // The lost-changes warning is skipped inside the commissioning wizard.
                if (!isInCommissioningWizard())
                {
                    checkForLoosingData();
                }
                refresh();
            }
        }
    }

    @Override
    public void checkForLoosingData()
    {
        // show warning before refresh if needed
        if (!hasOngoingOperations())
        {
            // The warning dialog appears only while connected, but the unsaved flag is cleared
            // either way.
            if (getMainControl().isConnected())
            {
                GuiHelper.showLostChangesWarning(getMainControl(), "GuiHelper.LostChangesWarning", //$NON-NLS-1$
                    I18n.getI18n().getBundle(getClass()));
            }
            myLogger.debug("Model change caused loosing user modifications: " + getClass().getName()); //$NON-NLS-1$
            setHasUnsavedChanges(false);
        }
    }

    @Override
    public boolean isModelForThisController(Object model)
    {
        return model instanceof PmAdministration || model instanceof PmConfiguration;
    }

    @Override
    public void applyChangesRequest()
    {
        myLogger.info("Applying changes"); //$NON-NLS-1$
        // User wants to send his modifications to BTS -> store modifications to the
        // data model stored in memory...
        storeChangesToDataModel();

        // Next task is to store the user changes to element data...
        myModelOperation = saveModelChanges();
        // saveModelChanges may return null. In that case no progress listener is attached.
        if (null != myModelOperation)
        {
            myModelOperation.addProgressListener(this);
        }
    }

    /**
     * sets view to original state
     */
    @Override
    public void cancelChangesRequest()
    {
        myLogger.info("User cancelled changes"); //$NON-NLS-1$
        refresh();
    }

    @Override
    public void updateHasChangesState()
    {
        // The unsaved flag mirrors the view, including an open cell editor with pending changes.
        setHasUnsavedChanges(doModificationsExist());
    }

    /**
     * Sets the apply button enabled/disabled according to parameter if the parent control
     * has a GUI.
     * 
     * @param aEnabled the new state.
     */
    public void setApplyButtonEnabled(boolean aEnabled)
    {
        // Without a properties view there is no approval bar, so the call does nothing.
        if (getPropertiesView() != null)
        {
            getPropertiesView().getApprovalBar().getPrimaryButton().setEnabled(aEnabled);
        }
    }
}
