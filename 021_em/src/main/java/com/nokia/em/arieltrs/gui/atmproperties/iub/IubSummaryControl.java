package com.nokia.em.arieltrs.gui.atmproperties.iub;

import com.nokia.em.arieltrs.gui.atmproperties.AtmPropertiesControlBase;
import com.nokia.em.arieltrs.gui.atmproperties.AtmTreePropertiesParentControlBase;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.IubTermination;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.util.ModelHelper;

import java.util.List;

/**
 * Control class for Iub Termination summary view.
 */
public class IubSummaryControl extends AtmPropertiesControlBase
{

    // Reference to the parent control.
    private IubTerminationsControl myIubControl;

    // This view implements the summary.
    private IubSummaryView myView;

    // Iub terminations shown in the summary.
    private List<IubTermination> myIubTerminations;

    /**
     * Constructor for the Iub Termination summary view.
     * 
     * @param parent
     *            The parent control.
     * @param atmModelGroup
     *            The model group
     */
    public IubSummaryControl(IubTerminationsControl parent,
        AtmModelGroup atmModelGroup)
    {
        super(parent, atmModelGroup);

        myIubControl = parent;

        myView = new IubSummaryView(this);
        setView(myView);
    }

    /* Javadoc inherited. */
    public void doDestroy()
    {
        myIubControl = null;
        // The list is cleared before being dropped, so after destroy this control no longer
        // references the terminations.
        if (myIubTerminations != null)
        {
            myIubTerminations.clear();
            myIubTerminations = null;
        }

        super.doDestroy();
    }

    /* Javadoc inherited. */
    public void clear()
    {
        if (myIubTerminations != null)
        {
            myIubTerminations.clear();
            myIubTerminations = null;
        }
        super.clear();
    }

    /**
     * Tell that the tree selection should be changed.
     * 
     * @param iubTermination
     *            Iub Termination to show on the right hand side main panel
     */
    public void showTerminationPropertiesRequest(IubTermination iubTermination)
    {
        // A tree selection request is forwarded only when the parent can handle it; otherwise the
        // request is silently ignored.
        if (myController instanceof AtmTreePropertiesParentControlBase)
        {
            ((AtmTreePropertiesParentControlBase) myController)
                .notifyTreeSelectionChangeRequest(iubTermination);
        }
    }

    /* Javadoc inherited. */
    public void activateNotify()
    {
        // Intentionally empty
    }

    /* Javadoc inherited. */
    public void setUsedModel(Object obj)
    {
        if (obj instanceof AtmModelGroup)
        {

            // Replacing the model first clears the previous list, including the base class state
            // cleared by clear().
            if (myIubTerminations != null)
            {
                this.clear();
            }

            // The list is taken sorted from the parent control, so the summary shows that order.
            myIubTerminations = myIubControl.getSortedIubTerminations();

            this.refresh();
        }
    }

    /* Javadoc inherited. */
    @Override
    public boolean doModificationsExist()
    {
        // The summary is read-only, so there is never anything to store.
        return false;
    }

    /* Javadoc inherited. */
    @Override
    public void refresh()
    {
        myLogger.debug("IUB Terminations summary refresh starting");
        myView.setUsedModel(myIubTerminations);
        super.refresh();
    }

    /* Javadoc inherited. */
    public Object getSelectedItem()
    {
        // The whole ATM model group is the selection, matching isModelForThisController.
        return myAtmModelGroup;
    }

    /* Javadoc inherited. */
    public boolean isModelForThisController(Object obj)
    {
        return obj instanceof AtmModelGroup;
    }

    /* Javadoc inherited. */
    public void storeChangesToDataModel()
    {
        // Intentionally empty
    }

    /**
     * Show unit information on the HW side panel.
     * 
     * @return true, if the system is not a single slot system.
     */
    protected boolean showUnitInfo()
    {
        return !ModelHelper.isSingleSlotSystem(getMainControl().getModelRoot()
            .getModelGroup(HwModelGroup.class));
    }

    /**
     * Have the control any Traffic descriptor objects, used for enabling/disable
     */
    protected boolean hasTrafficDescriptors()
    {
        return myAtmModelGroup.getTrafficDescriptors().size() > 0;
    }

    /**
     * Is there a valid ATM interface.
     * 
     * @return true, if the parent control has a valid ATM interface.
     */
    protected boolean hasValidAtmInterface()
    {
        return myIubControl.hasValidAtmInterface();
    }

    /**
     * Is UbrPlus globally enabled.
     * @return true, if UbrPLus enabled.
     */
    protected boolean isUbrPlusEnabled()
    {
        // With no ATM network element, UBR+ counts as disabled.
        if (myAtmModelGroup.getAtmNe() != null)
        {
            return myAtmModelGroup.getAtmNe().isUbrPlusEnabled();
        }
        return false;
    }

}
