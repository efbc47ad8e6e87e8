package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.arieltrs.gui.newpm.PmSubviewControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.gui.properties.SubviewControlBase;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.pm.xoh.RefreshPmModelOperationImpl;
import com.nokia.em.bts.trs.util.ProgressAdapter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.widgets.progress.ProgressController;
import com.nokia.em.poseidon.widgets.progress.ProgressFactory;
import com.nokia.em.poseidon.widgets.progress.models.ProgressBarModel;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarUI;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;

/**
 * This class has a progress bar to display, provides the necessary services to
 * update it.
 * 
 */
public class ReadingDataPropertyControl extends ControlBase implements PProgressListener 
{
    protected static final int DEFAULT_PROGRESS_WIDTH = 210;

    protected static final int DEFAULT_PROGRESS_HEIGHT = 40;
    
    private ProgressController myProgressController;
    
    private ProgressAdapter myProgAdapter;

    private PProgressEvent myProgressEvent = new PProgressEvent();

    /** contains ModelOperation objects as elements. */
    private Collection<ModelOperation> myModelOperations;
    
    private ReadingDataPropertyView myView;
    
    /** States if error happened in any of model operations */
    private boolean myHasError;
    
    private Throwable myError;
    
    private EmMainControlImpl myMainControl;
    
    /**
     * It constructs the ReadingDataPropertyControl object and initializes the
     * class members
     * @param emMainControl 
     */
    public ReadingDataPropertyControl( EmMainControl emMainControl, SubviewControlBase parent )
    {
        // The operation list must exist before any progress callback can arrive.
        super(parent );
        myModelOperations = new ArrayList<ModelOperation>();

        myMainControl = (EmMainControlImpl)emMainControl;
        
        ResourceBundle r = I18n.getI18n().getBundle(getClass());
        myProgressController = ProgressFactory.createProgressBarControl();
        ProgressBarModel progModel = (ProgressBarModel)myProgressController.getModel();
        progModel.setLeftIcon(r.getImageIcon("Progress_Bts_Normal_Icon").getImage());
        progModel.setRightIcon(r.getImageIcon("Progress_Pc_Normal_Icon").getImage());
        progModel.setActionButtonVisible(false);
        progModel.setEstimatedDurationVisible(false);
        progModel.setProgressTextVisibile(true);
        myProgressEvent.setPredictable(true);
        // Under a PM subview the bar is indeterminate and animation is prevented, since refresh
        // progress cannot be predicted; elsewhere it reads as a read-direction bar.
        if (parent instanceof PmSubviewControl) 
        {
            ((ProgressBarModel)myProgressController.getModel()).setIndeterminated(true);
            ((ProgressBarModel)myProgressController.getModel()).setUseIndeterminatedAnimationFile(false);
            myProgressEvent.setPredictable(false);
            myProgAdapter = new ProgressAdapter(null, (ProgressBarModel)myProgressController.getModel(),
            ProgressAdapter.OperDirection.AnimationPrevented);
        }
        else
        {
            myProgAdapter = new ProgressAdapter(null, (ProgressBarModel)myProgressController.getModel(),
            ProgressAdapter.OperDirection.Read);
        }
        ((ProgressBarUI)myProgressController.getView()).setPreferredSize(new Dimension(
            DEFAULT_PROGRESS_WIDTH, DEFAULT_PROGRESS_HEIGHT));
        myView = new ReadingDataPropertyView(this, (ProgressBarUI)myProgressController.getView());
        setView(myView);
        // The adapter is registered as a source only after the view is built around the progress
        // UI.
        myProgressController.addSource(myProgAdapter);
    }

    /**
     * The Overrided Method ActivateNotify for activating the progressBar.
     */
    @Override
    public void activateNotify()
    {
        // The bar starts on activation only when operations are still pending.
        if(myModelOperations.size() > 0)
            myProgressController.start();
        super.activateNotify();
    }

    /**
     * inherited method stub, because everything needed is handled by GUI
     */
    public void applyChangesRequest()
    {
        // everything handled by GUI
    }

    /**
     * inherited method stub, because everything needed is handled by GUI
     */
    @Override
    public void cancelChangesRequest()
    {
        // everything handled by GUI
    }

    /**
     * inherited method, not used
     */
    @Override
    public boolean doModificationsExist()
    {
       // Calling this always throws, so callers must not ask this control about modifications.
       throw new Error("not used");
    }

    /**
     * inherited method stub, because everything needed is handled by GUI
     */
    @Override
    public boolean isModelForThisController( Object model )
    {
        return false;
    }

    /**
     * inherited method stub, because everything needed is handled by GUI
     */
    @Override
    public void refresh()
    {
        // everything handled by GUI
    }

    /**
     * inherited method stub, because everything needed is handled by GUI
     */
    @Override
    public void storeChangesToDataModel()
    {
        // everything handled by GUI
    }

    /**
     * Method to erase all fields of this class
     */
    @Override
    public void clear()
    {
        myProgressController.stop();
        myProgAdapter.resetProgressBar();
        // Restores the empty range 0 of 1 so the next batch adds its maximums to a fresh base.
        myProgressEvent.setMin(0);
        myProgressEvent.setMax(1);
        myProgressEvent.setCurrent(0);
        myProgressEvent.setPredictable(true);
        myModelOperations.clear();
        myHasError = false;
        super.clear();
    }

   
    @Override
    public void doDestroy()
    {
        myView = null;
     
        myProgressController = null;
        // The controller reference is dropped before the adapter is destroyed; the adapter still
        // must be destroyed for its own cleanup.
        myProgAdapter.destroy();
        myProgAdapter = null;
        myProgressEvent.reset();
        myProgressEvent = null;
        myModelOperations.clear();
        myModelOperations = null;
        myHasError = false;
        super.doDestroy();
    }

    /**
     * inherited method stub, because everything needed is handled by GUI
     */
    @Override
    public void updateHasChangesState()
    {
        // everything handled by GUI
    }

    /**
     * Returns error got from model operations, if any.
     * @return error or null if none
     */
    public Throwable getError()
    {
        return myError;
    }
    
    /**
     * Executes after operation completes.
     * @param pe event
     */
    public void operationCompleted( PProgressEvent pe )
    {
        ResourceBundle r = I18n.getI18n().getBundle(getClass());
        ModelProgressEvent mpe = (ModelProgressEvent) pe;
        ModelOperation mo = mpe.getModelOperation();
        // The last error wins; myHasError stays true until clear even if later operations succeed.
        if (mpe.getError() != null) 
        {
            myError = mpe.getError();
            myHasError = true;
            // A failed PM refresh stops the bar at once, shows the failure text and refreshes the
            // parent view.
            if (mo instanceof RefreshPmModelOperationImpl) 
            {
                myProgressController.stop();
                myProgressController.getModel().setProgressState(com.nokia.em.poseidon.widgets.progress.models.AbstractProgressModel.ProgressState.STOPPED);
                myProgressEvent.setOperation(r.getString("ModelOperation.OperationFailed_Text"));
                myProgAdapter.updateProgress(myProgressEvent);
                getParentControl().refresh();
            }
        }
        // Unknown operations are ignored, so a duplicate completion removes nothing.
        if(myModelOperations.contains(mo))
        {
            myModelOperations.remove(mo);
            myProgAdapter.removeSource(mo);
        }
        
        myProgressEvent.setCurrent(getCurrentProgress());
        if(myModelOperations.size() == 0)
        {
            // With no operations left the bar is forced to its maximum, then reset, and view focus
            // handling is restarted.
            myProgressEvent.setCurrent(myProgressEvent.getMax());
            myProgAdapter.updateProgress(myProgressEvent);
            myProgAdapter.resetProgressBar();
            if (myMainControl.getActiveSubviewControl() instanceof ArielSubviewControlBase)
                ((ArielSubviewControlBase)(myMainControl.getActiveSubviewControl())).resetViewFocusHandler();
        }
        else
        {
            myProgressEvent.setCurrent(getCurrentProgress());
            myProgAdapter.updateProgress(myProgressEvent);
        }
    }

    /**
     * Executes before operation starts and on any operation step. 
     * @param pe event
     */
    public void operationUpdated( PProgressEvent pe )
    {
        ModelProgressEvent mpe = (ModelProgressEvent)pe;
        ModelOperation mo = mpe.getModelOperation();
        
        // Each operation's maximum is added to the total only once, on its first update.
        if(!myModelOperations.contains(mo))
        {
            myModelOperations.add(mo);
            myProgressEvent.setMax(myProgressEvent.getMax() + mo.getProgress().getMax());
            myProgAdapter.addSource(mo);
            if(!myProgressController.isStarted())
            {
                // If a PM refresh is the first operation, the progress is made unpredictable
                // before the bar starts.
                if (mo instanceof RefreshPmModelOperationImpl)
                    myProgressEvent.setPredictable(false);
                myProgressController.start();
            }
        }
        
        myProgressEvent.setCurrent(getCurrentProgress());
        myProgressEvent.setOperation(pe.getOperation());
        myProgAdapter.updateProgress(myProgressEvent);
    }
    
    /**
     * Returns whether there was any error during this operation.
     * @return true if error occured otherwise false
     */
    public boolean hasError()
    {
        return myHasError;
    }
    
    /**
     * Calculates the current progress value.
     */
    private int getCurrentProgress()
    {
        // Progress is the total maximum minus what pending operations still have to do; for totals
        // 1 + 10 and one operation at 4 of 10, it is 11 - 6 = 5.
        int sum = 0;
        // Locks the list while summing, though add and remove elsewhere do not take this lock.
        synchronized (myModelOperations) 
        {
            for(ModelOperationImpl mo : (Collection<ModelOperationImpl>) (Collection) myModelOperations)
               sum += (mo.getProgress().getMax() - mo.getProgress().getCurrent());
        }
        // Finished operations are no longer in the list, so their full share counts as done.
        return (myProgressEvent.getMax() - sum);
    }
}
