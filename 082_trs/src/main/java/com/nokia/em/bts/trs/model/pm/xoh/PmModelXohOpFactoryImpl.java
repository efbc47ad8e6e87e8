/*
 * Builds model operations for the PM model group and maps their responses. The only operation it
 * produces is a refresh: a SOAP read command passed to an upload of a temporary .gz file, with
 * both wrapped in a RefreshPmModelOperationImpl. Create, delete and modify requests get empty
 * lists. setModelGroup must run before the refresh and response methods, because each of them
 * dereferences the stored group.
 */
package com.nokia.em.bts.trs.model.pm.xoh;

import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperationResponseHandler;
import com.nokia.em.bts.trs.model.conffile.xoh.ConfFileUploadOperation;
import com.nokia.em.bts.trs.model.pm.PmModelGroupImpl;
import com.nokia.em.bts.trs.model.pm.RefreshPmModelOperation;
import com.nokia.em.bts.trs.model.xoh.SoapOperation;
import com.nokia.em.bts.trs.xoh.GetPmSoapCmd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class PmModelXohOpFactoryImpl implements ModelOperationFactory
        , ModelOperationResponseHandler 
{
    private PmModelGroupImpl myPmModelGroup;
    
    public final static String READ_PM_DESCRIPTION_IP = "PmModel.Refresh_IP_Text";
    public final static String READ_PM_DESCRIPTION_IMA = "PmModel.Refresh_IMA_Text";
    public final static String READ_PM_DESCRIPTION_SDH = "PmModel.Refresh_SDH_Text";
    public final static String READ_PM_DESCRIPTION_ATM_TP = "PmModel.Refresh_ATM_TP_Text";
    public final static String READ_PM_DESCRIPTION_ATM_CC = "PmModel.Refresh_ATM_CC_Text";
    public final static String READ_PM_DESCRIPTION_PDH = "PmModel.Refresh_PDH_Text";
    public final static String READ_PM_DESCRIPTION_AAM = "PmModel.Refresh_AAM_Text";
    public final static String READ_PM_DESCRIPTION_PW = "PmModel.Refresh_PW_Text";
    public final static String READ_PM_DESCRIPTION_ETH = "PmModel.Refresh_ETH_Text";

    public PmModelXohOpFactoryImpl()
    {
    }

    public void setModelGroup(ModelGroupImpl group) {
        // The cast throws ClassCastException for any group that is not a PmModelGroupImpl.
        myPmModelGroup = (PmModelGroupImpl)group;
    }

    public void saveChangesBeginNotify(List<ModelOperationImpl> saveChangesOperations) {
    }

    public void saveChangesEndNotify(List<ModelOperationImpl> saveChangesOperations) {
    }

    public Collection<ModelOperationImpl> getCreateOperations(ModelObjectImpl modelObject) {
        return new ArrayList<ModelOperationImpl>(0);
    }

    public Collection<ModelOperationImpl> getDeleteOperations(ModelObjectImpl modelObject) {
        return new ArrayList<ModelOperationImpl>(0);
    }

    public ModelOperationImpl getRefreshOperation(Object scope) {
        // A refresh that is already running is returned as it is, so repeated requests share one
        // operation instead of starting another.
        ModelOperationImpl refreshOp = getOngoingRefreshOperation();
        if (null != refreshOp) {
            return refreshOp;
        }

        List<ModelOperationImpl> remoteOperations = new ArrayList<ModelOperationImpl>();
        remoteOperations.add( 
                new SoapOperation(myPmModelGroup, new GetPmSoapCmd(), RefreshPmModelOperationImpl.READ_PM_CONFIG_DESCRIPTION) );
        
        File target = null;
        try {
            // The file gets a unique name in the default temp directory and is removed when the
            // JVM exits; if creating it fails, null is returned instead of an operation.
            target = File.createTempFile("FTM_PM_", ".gz");
            target.deleteOnExit();
        } catch (Throwable e) {
            Logger.getLogger(getClass()).error("Failed to create temporary PM file", e);
            return null;
        }
        
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
        // The SOAP step goes to the upload operation together with target, so the refresh
        // operation does not hold it directly.
        operations.add(new ConfFileUploadOperation(myPmModelGroup, target, remoteOperations));
        
        RefreshPmModelOperationImpl op = new RefreshPmModelOperationImpl(myPmModelGroup, operations);
        // The temp file is attached as the response before the operation runs.
        op.setResponse(target);
        
        return op;
    }

    public ModelOperationImpl getOngoingRefreshOperation() {
        // Searches the model root for a running operation of type RefreshPmModelOperation, which
        // RefreshPmModelOperationImpl implements.
        return myPmModelGroup.getModelRootImpl().findOngoingOperation(RefreshPmModelOperation.class);
    }

    public Collection<ModelOperationImpl> getModifyOperations(ModelObjectImpl oldObject,
            ModelObjectImpl newObject) {
        // not supported
        return new ArrayList<ModelOperationImpl>(0);        
    }

    /**
     * Maps the response data of the operation with the data mapper of the model group.
     * 
     * @param opImpl model operation
     */
    public void processOperationResponse(ModelOperationImpl opImpl) {
        ModelDataMapper dataMapper = myPmModelGroup.getDataMapper();
        // Without a mapper the response is ignored. Any Throwable from mapping is stored on the
        // operation through updateError and logged, not rethrown.
        if (null != dataMapper) {
            try {
                dataMapper.map(opImpl);
            } catch (Throwable e) {
                opImpl.updateError(e);
                Logger.getLogger(this.getClass()).error("Response handling of the operation failed", e);
            }
        }
    }
}
