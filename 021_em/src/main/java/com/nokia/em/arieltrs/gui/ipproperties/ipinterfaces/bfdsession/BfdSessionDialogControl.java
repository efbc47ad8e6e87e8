package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces.bfdsession;

import com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces.IpInterfacesConfigurationControl;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.dcn.BfdImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.util.ProgressAdapter;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.widgets.progress.ProgressController;
import com.nokia.em.poseidon.widgets.progress.ProgressFactory;
import com.nokia.em.poseidon.widgets.progress.models.ProgressBarModel;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarUI;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * Controller for BFD Session Configurator Dialog.
 * 
 */
public class BfdSessionDialogControl extends ControllerBase implements PProgressListener, PropertyChangeListener,
    ModelChangeListener
{
    /* Constant values */

    protected static final int DEFAULT_PROGRESS_WIDTH = 500;
    protected static final int DEFAULT_PROGRESS_HEIGHT = 100;

    /* Bfd session configurator dialog variables */
    private BfdSessionDialogView myView;
    private IpInterfacesConfigurationControl myParentControl;
    private DcnModelGroup myDcnModelGroup;

    /* Storage model management */
    protected ModelOperation myModelOperation;

    /* Progress bar facility */
    private ProgressController myProgressController;
    protected ProgressAdapter myProgAdapter;

    /* Close request by user control object */
    private boolean myCloseRequested;

    /* EmMainControl */
    private EmMainControl myMainControl;

    /* Child controls */
    private BfdSessionPropertyControl myBfdSessionPropertyControl;
    private BfdSummaryPropertyControl myBfdSummaryPropertyControl;

    /** Subcontrollers of this controller */
    final private List<ControlBase> mySubControllers = new ArrayList<ControlBase>(4);

    private BfdSessionBaseControl myActiveChildControl;


    /**
     * Constructor.
     * 
     * @param theParentControl
     * @param theParentFrame
     */
    public BfdSessionDialogControl(final IpInterfacesConfigurationControl theParentControl,
        final JFrame theParentFrame)
    {
        /** Principal controllers */
        myParentControl = theParentControl;

        myMainControl = myParentControl.getMainControl();

        // The view and progress bar are built only outside the commissioning wizard; inside it
        // myView, myProgressController and myProgAdapter stay null, so showRequest, refresh and
        // operationCompleted need a view.
        if (!isInCommissioningWizard())
        {
            // Progress bar creation
            myProgressController = ProgressFactory.createProgressBarControl();

            // Get a reference to the model from the progress controller
            ProgressBarModel model = (ProgressBarModel) myProgressController.getModel();

            // Configure the model.
            model.setActionButtonVisible(false);
            model.setEstimatedDurationVisible(false);
            model.setProgressTextVisibile(true);

            // Create the progress adapter that bridges the controller with the model controller.
            myProgAdapter = new ProgressAdapter(null, model, ProgressAdapter.OperDirection.Send);
            myProgAdapter.resetProgressBar();

            ProgressBarUI progressView = (ProgressBarUI) myProgressController.getView();
            progressView.setPreferredSize(new Dimension(DEFAULT_PROGRESS_WIDTH, DEFAULT_PROGRESS_HEIGHT));

            myView = new BfdSessionDialogView(this, theParentFrame, progressView);

            setView(myView);
        }

        // get Model Objects
        if (isInCommissioningWizard())
        {
            // In the wizard the DCN model comes from the commissioning model root, not from the
            // main model root.
            myDcnModelGroup =
                ((EmMainControlImpl) myMainControl).getCommissioningMainControl()
                    .getModelRoot().getModelGroup(DcnModelGroup.class);
        }
        else
        {
            myDcnModelGroup =
                myMainControl.getModelRoot().getModelGroup(DcnModelGroup.class);
        }

        /** Create and add child controllers */
        myBfdSessionPropertyControl = new BfdSessionPropertyControl(this);
        myBfdSummaryPropertyControl = new BfdSummaryPropertyControl(this);

        // Children are searched in the order they are added here, so the session control gets the
        // first chance to claim a model object.
        addChildControl(myBfdSessionPropertyControl);
        addChildControl(myBfdSummaryPropertyControl);

    }


    public void showRequest()
    {
        myView.setVisible(true);
    }


    public boolean isInCommissioningWizard()
    {
        return myParentControl.isInCommissioningWizard();
    }


    /**
     * Hide dialog after possible Model Operation finishes.
     */
    protected void hideDialogRequest()
    {
        // While a model operation is running, closing is postponed; operationCompleted clears the
        // operation and calls this again.
        if (myModelOperation != null)
        {
            myCloseRequested = true;
        }
        else
        {
            myView.hideRequest();

        }
    }


    public void applyChangesRequest()
    {
    }


    /**
     * Refresh view on model notification.
     * 
     * @param theDcnModelGroup
     *            Current model state
     */
    public void refresh(DcnModelGroup theDcnModelGroup)
    {
        Logger.getLogger(getClass()).debug("BfdSessionDialogControl.refresh()");
        // The selection is captured before the view reloads the tree, which would otherwise lose
        // it.
        Object selectedModelObject = getLastSelection();

        myView.setUsedModel(theDcnModelGroup);

        if (myActiveChildControl != null)
        {
            myActiveChildControl.clear();
            // The child gets the DCN group held by this control, not the argument, so its earlier
            // model object is replaced here.
            myActiveChildControl.setUsedModel(myDcnModelGroup);
        }

        // Only BfdImpl selections are restored; other non-null model objects leave the tree
        // selection unchanged.
        restoreLastSelection(selectedModelObject);
    }


    /**
     * Get the model object of the active child control. <br>
     * The object provided by this method will be used later in method <code>restoreLastSelection()</code>
     * to restore selected node.
     * 
     * @return model object or <code>null</code> if there is no active child control.
     */
    private Object getLastSelection()
    {
        if (myActiveChildControl == null)
        {
            return null;
        }
        else
        {
            return myActiveChildControl.getModelObject();
        }
    }


    /**
     * Restore tree selection for last edited BFD session. <br>
     * If <code>selection</code> is <code>null</code> no node from tree view will be selected. <br>
     * Otherwise node with selected Object will be selected.
     * 
     * @param selection
     *            Last selected model object.
     */
    private void restoreLastSelection(Object selection)
    {
        if (selection == null)
        {
            myView.setSelectedTreeNode(null);
        }
        else if (selection instanceof BfdImpl)
        {
            myView.setSelectedTreeNode((BfdImpl) selection);
        }
    }


    protected void createBfdSessionRequest()
    {
        BfdImpl bfd = new BfdImpl();
        // The node is added and selected before the child control is picked, so the property view
        // opens for the new session in create mode.
        myView.addNewBfdSessionNode(bfd);
        myView.setSelectedTreeNode(bfd);
        setProperChildControl(bfd, true);
    }


    /**
     * Set proper child control to view, which is responsible for showing property view for model
     * given as parameter.
     * 
     * @param modelObject
     *            Any possible model object.
     * @param isCreatingNew
     *            <code>true</code> if model is in state of adding new item into it,
     *            <code>false</code> otherwise.
     */
    public void setProperChildControl(Object modelObject, boolean isCreatingNew)
    {
        // Unknown or null models leave the active child control unchanged.
        ControlBase currentControl = findControllerForModel(modelObject);
        if (currentControl != null)
        {
            myActiveChildControl = (BfdSessionBaseControl) currentControl;
            myActiveChildControl.setUsedModel(modelObject);
            myActiveChildControl.setCreatingNew(isCreatingNew);
            // An inactive child must have its properties view put into the dialog; an active one
            // is already shown and only refreshes.
            if (!myActiveChildControl.isActive())
            {
                myView.setPropertyView(myActiveChildControl.getPropertiesView());
            }
            else
            {
                myActiveChildControl.refresh();
            }
        }
    }


    /**
     * Returns reference to the corresponding controller that is capable of handling given model
     * object.
     * 
     * @param obj
     *            - model capable of handling
     */
    private ControlBase findControllerForModel(Object obj)
    {
        if (obj == null)
        {
            return null;
        }
        for (ControlBase ic : getSubControllers())
        {
            if (!(ic instanceof ControlBase))
            {
                continue;
            }
            if (ic.isModelForThisController(obj))
            {
                return ic;
            }
        }
        return null;
    }


    /**
     * Gives list of sub-controllers assigned to this controller.
     * 
     * @return list of sub-controllers assigned to this controller.
     */
    private List<ControlBase> getSubControllers()
    {
        return mySubControllers;
    }


    /**
     * Adds new child controller to mySubControllers list.
     * 
     * @param childControl
     */
    private void addChildControl(ControlBase childControl)
    {
        // Null and duplicate controllers are ignored, so each child is searched only once.
        if ((childControl != null) && (!mySubControllers.contains(childControl)))
        {
            mySubControllers.add(childControl);
        }
    }


    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
    }


    public void modelChanged(ModelChangeEvent event)
    {
    }


    @Override
    public void operationCompleted(PProgressEvent progressEvent)
    {
        // This is the correct notification that the update has been completed
        ModelProgressEvent event = (ModelProgressEvent) progressEvent;
        // The cast runs before the instanceof check below, so any other event type throws
        // ClassCastException here.
        event.getError();

        // stop the progress bar
        if (progressEvent instanceof ModelProgressEvent)
        {
            myProgAdapter.updateProgress(progressEvent);
            myProgressController.stop();

            // Release the model operation
            myProgAdapter.removeSource(event.getModelOperation());
        }
        // Cleared even for events that are not model progress events, so a pending close can go
        // ahead.
        myModelOperation = null;

        // close the dialog if this was requested while the operation was running
        if (myCloseRequested)
        {
            // The flag is reset before the call so that hideDialogRequest, now seeing no
            // operation, really hides the view instead of waiting again.
            myCloseRequested = false;
            this.hideDialogRequest();
        }

    }


    @Override
    public void operationUpdated(PProgressEvent pProgressEvent)
    {
        if (pProgressEvent instanceof ModelProgressEvent)
        {
            myProgAdapter.updateProgress(pProgressEvent);
        }
    }


    public void setApplyButtonEnabled(boolean toEnable)
    {
        myView.setApplyButtonEnabled(toEnable);
    }
}
