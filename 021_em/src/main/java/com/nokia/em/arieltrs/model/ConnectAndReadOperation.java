package com.nokia.em.arieltrs.model;

import com.nokia.em.bts.trs.model.ConnectOperation;
import com.nokia.em.bts.trs.model.ModelConnectionInfo;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelGroupOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.RefreshHwModelOperation;
import com.nokia.em.bts.trs.model.hw.xoh.SystemVersionException;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The purpose of this operation is to combine several operations together and
 * return only single progress and completion event.
 */
public class ConnectAndReadOperation extends ModelGroupOperationImpl implements ConnectOperation {
    private ModelConnectionInfo myConnInfo;
    
    private static final String OPER_DESCRIPTION         = "ConnectAndReadOperation.Description_Text";
    private static final String ESTIMATED_TOTAL_TIME     = "ConnectAndReadOperation.EstimTotalTime_Text";
    private final static int NUMBER_OF_CONNECTION_STEPS = 5;

    /**
     * The operation starts with a single connect child. Further children (HW refresh, and possibly
     * disconnect) are added as earlier ones complete.
     */
    public ConnectAndReadOperation(ModelGroupImpl modelGroup, ModelConnectionInfo connInfo) {
        super(modelGroup, null);
        myConnInfo = connInfo;
        // Any failed child cancels the whole connect and read.
        setCancelOnError(true);
        
        // create the first child operation
        addChildOperation(new ConnectOperationImpl(this.myModelGroup, myConnInfo));
        
        // Specify number of connection steps that are performed during connection
        myProgress.setMax(NUMBER_OF_CONNECTION_STEPS);      
        // The maximum of 5 steps is raised by one when a disconnect is appended after a failure.
        myProgress.setPredictable(true);
        
        ResourceBundle i18n = I18n.getI18n().getBundle(this.getClass());
        myProgress.setOperation(i18n.getString(OPER_DESCRIPTION));
        myProgress.setEstimatedTotalTime(i18n.getString(ESTIMATED_TOTAL_TIME));
    }
    
    /**
     * The child's operation text is shown as the current step. The count is raised only when the
     * child reports a non-zero current, so busy loops advance the bar.
     */
    public void operationUpdated(PProgressEvent progress) {
        myProgress.setOperation(progress.getOperation());
        if (progress.getCurrent()>0) {
            //this is the busy loop in progress, just raise the progress index in that case
            myProgress.setCurrent(myProgress.getCurrent()+1);
        }
        fireOperationUpdated();
    }
    
    public void operationCompleted(PProgressEvent progress) {
        ModelProgressEvent op = (ModelProgressEvent) progress;
        ModelOperationImpl compOp     = (ModelOperationImpl) op.getModelOperation();
        
        // The child is removed first, so the child count checked below reflects only the remaining
        // work.
        removeChildOperation((ModelOperationImpl) op.getModelOperation());
        
        // each operation indicates a progress level here, so it is ok to increment them,
        // there are some heavy operations inside child operations that provide own progress info, so the progress stops for a while
        // but does not jump at once to completion for complex operations
        myProgress.setCurrent(myProgress.getCurrent()+1);
        
        updateError(op.getError());
        if (compOp.isSuccessful()==false && true==getCancelOnError()) {
            cancel();
        }
        if (isSuccessful()) {
            // The chain is connect, then HW refresh, then the version check when that refresh
            // completes.
            if (compOp instanceof ConnectOperationImpl) {
                // There is currently no order preference for read operations.
                ModelOperationImpl ro = ((ModelGroupImpl) myModelGroup.getModelRootImpl().getModelGroup(HwModelGroup.class)).createRefreshOperation(null);
                addChildOperation(ro);
                startChildOperations(); // The parent is running, so the child must be started manually
            } else if (compOp instanceof RefreshHwModelOperation) {
                // Check that UI version and NE version match.
                String neVersion = ((HwModelGroupImpl)myModelGroup.getModelRootImpl().getModelGroup(HwModelGroup.class)).getNetworkElement().getSystemVersion();
                String uiVersion = myModelGroup.getModelRootImpl().getSettings().get("Release","");
                
                // Only check system version when manager is WN
                if (myModelGroup.getModelRootImpl().isWnProduct() && !neVersion.equals(uiVersion)) {
                     List<String> parameters = new ArrayList<String>(2);
                     parameters.add(neVersion);
                     parameters.add(uiVersion);
         
                     myLogger.error(" TRS System mismatch - NE(" + neVersion + "), manager(" + uiVersion + ")");
                     
                    // The parameters are the NE version, then the manager version.
                    SystemVersionException sve = new SystemVersionException("ConnectAndReadOperation.IncompatibleSystem_Text", parameters);
                    setError(sve);
                }
            }
        }
        // A disconnect is appended only after a failure with no children left and model state 2.
        if (getNumChildOperations()==0 && isSuccessful() == false && myModelGroup.getModelRoot().getModelState() == 2) {
            // Modify Progress since there was error,
            // Disconnect operation will take extra progress segment
            try {
                myProgress.setMax(myProgress.getMax() + 1);
                ModelOperationImpl disOp = (ModelOperationImpl) myModelGroup.getModelRootImpl().disconnect(this);
                addChildOperation(disOp);
            } catch (Throwable th) {
                // Failed this time to disconnect, just continue
                myLogger.error("Create disconnect operation failed; ConnectAndReadOperation", th);
            }
        }
        // Completion fires only when no children remain. Otherwise listeners just get a progress
        // update.
        if (0==getNumChildOperations()) {
            processCompletion();
        } else {
            fireOperationUpdated();
        }
    }
}
