/*
 * Builds the XOH operations for the SW model group. A refresh is a GetSwInfo SOAP command inside
 * RefreshXohSwModelOperation; it is reused if one is ongoing and built only in stand-alone mode. A
 * download is a DownloadSw SOAP command followed by a refresh inside DownloadXohOperation, and an
 * activation is an ActivateSw SOAP command inside ActivateAndReconnectXohOperation. It also passes
 * completed operations to the group's data mapper. Create, delete and modify give empty lists and
 * rollback gives null. setModelGroup must be called before any other method.
 */
package com.nokia.em.bts.trs.model.sw.xoh;

import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperationResponseHandler;
import com.nokia.em.bts.trs.model.sw.SwModelGroupImpl;
import com.nokia.em.bts.trs.model.sw.SwModelOperationFactory;
import com.nokia.em.bts.trs.model.sw.SwTransferInfo;
import com.nokia.em.bts.trs.model.xoh.SoapOperation;
import com.nokia.em.bts.trs.xoh.ActivateSwSoapCmd;
import com.nokia.em.bts.trs.xoh.DownloadSwSoapCmd;
import com.nokia.em.bts.trs.xoh.GetSwInfoSoapCmd;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public final class SwModelXohOperationFactory implements SwModelOperationFactory, ModelOperationResponseHandler {

    private SwModelGroupImpl myModelGroup;

    /**
     * Creates the factory; the model group is given with setModelGroup.
     */
     public SwModelXohOperationFactory() {
    }
    
    @Override
    public ModelOperationImpl getActivateOperation(Date conditionalActivation) {
    	// The inactive package's description serves as build name and version and as the file-name
    	// base, for example "B1" becomes "B1.xml" with file version "1.0".
    	String name = myModelGroup.getInactiveSwPackage().getDescription();
    	ActivateSwSoapCmd activateCommand = new ActivateSwSoapCmd();
    	activateCommand.setBuildName(name);
    	activateCommand.setBuildVersion(name);
    	activateCommand.setFilename(name + ".xml");
    	activateCommand.setFileVersion("1.0");
    	List<ModelOperationImpl> activateOperations = new ArrayList<ModelOperationImpl>(1);
    	activateOperations.add(new SoapOperation(myModelGroup, activateCommand, "SwModel.ActivateOperationStart_Text"));
    	return new ActivateAndReconnectXohOperation(myModelGroup, activateOperations);
    }

    @Override
    public Collection<ModelOperationImpl> getCreateOperations(ModelObjectImpl newObj) {
        return Collections.emptyList();
    }

    @Override
    public Collection<ModelOperationImpl> getDeleteOperations(ModelObjectImpl oldObj) {
        return Collections.emptyList();
    }

    @Override
    public ModelOperationImpl getDownloadOperation(SwTransferInfo swTransferInfo) {
    	// Throws an Error before anything is built if a required field is null.
    	checkIsMandatoryParamsGivenForDownload(swTransferInfo);
        // create download operation
        DownloadSwSoapCmd downloadSoapCmd = new DownloadSwSoapCmd();
        // Protocol and port are copied unchecked; the null check covers only the host, the
        // credentials and the descriptor name.
        downloadSoapCmd.setFormat(DownloadSwSoapCmd.Format.BUILD_DESCR_XML);
        downloadSoapCmd.setProtocol(swTransferInfo.transferInfo.protocol);
        downloadSoapCmd.setIpAddress(swTransferInfo.transferInfo.host);
        downloadSoapCmd.setPort(swTransferInfo.transferInfo.port);
        downloadSoapCmd.setUserId(swTransferInfo.transferInfo.username);
        downloadSoapCmd.setPassword(swTransferInfo.transferInfo.password);
        downloadSoapCmd.setSourceFilename(swTransferInfo.buildDescriptorFileName);
        List<ModelOperationImpl> downloadOperations = new ArrayList<ModelOperationImpl>(2);
        downloadOperations.add(new SoapOperation(myModelGroup, downloadSoapCmd, "SwModel.DownloadOperationStart_Text"));
        // The refresh is added second, so it rereads the packages after the download and
        // DownloadXohOperation can chain the activation from its completion.
        downloadOperations.add(getRefreshOperation(null));
    	return new DownloadXohOperation(myModelGroup, swTransferInfo, downloadOperations, "SwModel.DownloadOperationStart_Text");
    }

    @Override
    public Collection<ModelOperationImpl> getModifyOperations(ModelObjectImpl newObj, ModelObjectImpl oldObj) {
        return Collections.emptyList();
    }

    @Override
    public ModelOperationImpl getOngoingRefreshOperation() {
    	// Looks up the running refresh in the model root's ongoing operations, which the group
    	// operations register in their run methods.
    	return myModelGroup.getModelRootImpl().findOngoingOperation(RefreshXohSwModelOperation.class);
    }
    
    @Override
    public ModelOperationImpl getRefreshOperation(Object reference) {
    	// The stand-alone setting defaults to false, so without it no refresh operation is
    	// returned.
    	if (myModelGroup.getModelRoot().getSettings().get("StandAloneTrsApplication", false)) {
	    	ModelOperationImpl ongoingOperation = getOngoingRefreshOperation();
	        // Returning the ongoing refresh keeps two software reads from running at once.
	        return ongoingOperation == null ? createNewRefreshOperation() : ongoingOperation;
    	} else {
    		return null;
    	}
    }
    
    @Override
    public ModelOperationImpl getRollbackOperation() {
        return null;
    }
    
    @Override
    public void processOperationResponse(ModelOperationImpl modelOperation) {
        ModelDataMapper mapper = myModelGroup.getDataMapper();
        if (mapper != null) {
            try {
                // The operation itself, not its response, is passed to the mapper, which checks
                // its type.
                mapper.map(modelOperation);
            } catch (Throwable t) {
                // Any mapping failure is recorded as the operation's error and logged instead of
                // being propagated to the caller.
                modelOperation.updateError(t);
                Logger.getLogger(this.getClass()).error("Response handling of the operation failed", t);
            }
        }
    }
    
    @Override
    public void saveChangesBeginNotify(List<ModelOperationImpl> operations) {
    }
    
    @Override
    public void saveChangesEndNotify(List<ModelOperationImpl> operations) {
    }
    
    /**
     * Sets model group
     */
    @Override
    public void setModelGroup(ModelGroupImpl modelGroup) {
        myModelGroup = (SwModelGroupImpl) modelGroup;      
    }
    
    private void checkIsMandatoryParamsGivenForDownload(SwTransferInfo swTransferInfo) {
    	// Fails fast when a null field would otherwise reach the SOAP download command.
    	if (swTransferInfo == null
    			|| swTransferInfo.transferInfo == null
    			|| swTransferInfo.transferInfo.host == null
    			|| swTransferInfo.transferInfo.password == null
    			|| swTransferInfo.transferInfo.username == null
    			|| swTransferInfo.buildDescriptorFileName == null) {
    		Logger.getLogger(this.getClass()).error(
    				"Some mandatory parameters are missing for download operation (SwModelOperationFactory::getDownloadOperation): "
    				+ swTransferInfo);
    		// An Error rather than an Exception, so callers' catch (Exception) blocks don't
    		// intercept it.
    		throw new Error(
    				"Some mandatory parameters are missing for download operation (SwModelOperationFactory::getDownloadOperation)");
    	}
    }

	private ModelOperationImpl createNewRefreshOperation () {
		GetSwInfoSoapCmd getSwInfoSoapCmd = new GetSwInfoSoapCmd();
	    ModelOperationImpl refreshOp = new SoapOperation(myModelGroup, getSwInfoSoapCmd, "SwModel.RefreshSwModelOperation_Text");
	    List<ModelOperationImpl> refreshChildOperations = new ArrayList<ModelOperationImpl>(1);
	    refreshChildOperations.add(refreshOp);
	    // The SOAP read is the only child; its successful response becomes the refresh operation's
	    // response.
	    ModelOperationImpl refreshModelOperation = new RefreshXohSwModelOperation(myModelGroup, refreshChildOperations);
	    return refreshModelOperation;
	}

}
