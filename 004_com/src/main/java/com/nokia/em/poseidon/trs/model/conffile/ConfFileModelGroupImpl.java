package com.nokia.em.poseidon.trs.model.conffile;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 *
 * Class:       ConfFileModelGroupImpl
 *
 * Purpose:     This class models a CONFIGURATION FILE from
 *              the NE and is able to make the NE download one to the FTP Server.
 *
 */

public class ConfFileModelGroupImpl extends ModelGroupImpl
    implements ConfFileModelGroup
{

/**
 * Constructor for ConfFileModelGroupImpl, used to create a Model Group
 * for the Configuration File used in NE Backup and NE Restore
 * @param root The ModelRootImpl to which this ConfFileModelGroup object belongs
 * @param factory The factory that will take care of gathering data from
 * the NE and deliver it to the Model Objects.
 */
    public ConfFileModelGroupImpl(ModelRootImpl root,
                                  ConfFileModelOperFactory factory)
    {
        super(root, factory, null);
        // Checked after the superclass constructor has already run with these arguments.
        if (root == null || factory == null)
        {
            throw new NullPointerException("Root and operation factory to be given when creating ConfFileModelGroup. They cannot be null.");
        }
    }

    public void processNotification(Object message)
    {
        // Not used with Configuration File currently.
    }

    /**
     * No response content is read; the model is cleared, marked complete and listeners get an
     * event that only names this group as its source.
     */
    public void processOperationResponse(ModelOperationImpl operation)
    {
        // This method is requested from the ModelOperationImpl object when it receives
        // response messages from the NE.
        // ConfFileModelGroup does not use responses at the moment, send an empty
        // ModelChangeEvent containing just the source of the event to the GUI.
        clear();
        setComplete(true);
        ModelChangeEvent mce = new ModelChangeEvent(this);
        fireModelChanged(mce);
    }

    /**
     * Throws an Error instead of an exception because this group holds no modifiable objects.
     */
    public void addChanges(ModelObject changeRequest)
    {
        // This method is not used with ConfFileModelGroup
        throw new Error("Configuration File Model does not support addChanges method. " +
            "There are no modifiable objects in the Node Backup Model.");
    }

    public void clearImpl()
    {
        super.clearImpl();
    }

    /**
     * Clear the model and destroy the ModelGroup.
     */
    public void destroy()
    {
        clear();
        super.destroy();
    }  
    
    public Collection getChildren()
    {
        return new ArrayList(0);
    }

    /**
     * Create an empty offline model
     */
    public void createOfflineModel()
    {
        clear();
        // Sets the fields directly, unlike processOperationResponse which uses setComplete, so the
        // group becomes both complete and available.
        this.myIsComplete = true;
        this.myIsAvailable = true;
        ModelChangeEvent mce = new ModelChangeEvent(this);
        fireModelChanged(mce);
    }

    /**
     * Start a download operation that downloads a configuration file from the NEm
     * to the given FTP server.
     * @param confFileTransferInfo  The parameters of the transfer to be used.
     * @param progressListener      The object that will receive notifications on the progress of the operation.
     * @return                      The object that will be used to control the transfer after it has been started.
     */
    public ModelOperation downloadConfigFile(ConfFileTransferInfo confFileTransferInfo, PProgressListener progressListener) throws PException
    {
        // Rejected with an Error before any argument is checked, so a null argument in offline
        // mode still yields the Error.
        if (!this.getModelRootImpl().isConnectedState())
        {
            throw new Error("Configuration File download is supported only in the connected mode.");
        }

        if ((null != confFileTransferInfo) && (null != progressListener))
        {
            // Always use a copy of the given parameters.
            ConfFileTransferInfo transferInfoCopy = confFileTransferInfo.getCopy();

            myLogger.debug("ConfFileModelGroup method downloadConfigFile called: " + transferInfoCopy.toString());
            ModelOperationImpl operation = ((ConfFileModelOperFactory)this.myOperationFactory)
                .getDownloadOperation(transferInfoCopy);
            // The factory may return null; the null is passed back to the caller and nothing is
            // run.
            if (operation != null)
            {
                operation.addProgressListener(progressListener);
                // The listener is added before run so that no progress notification is missed.
                operation.run();
            }
            return operation;
        }

        else
        {
            myLogger.error("ConfFileTranferInfo to be given when starting download (ConfFileModelGroupImpl::downloadConfigFile).");
            throw new NullPointerException("ConfFileTranferInfo/PProgressListener to be given when starting download (ConfFileModelGroupImpl::downloadConfigFile).");
        }
    }


	/**
	 * Start an upload operation that uploads the given configuration file
	 * to the NEm.
     * @param confFile              The configuration file to upload.
	 * @param progressListener      The object that will receive notifications on the progress of the operation.
	 * @return                      The object that will be used to control the transfer after it has been started.
	 * @throws PException
	 */     
    public ModelOperation uploadConfigFile(File confFile, PProgressListener progressListener) throws PException
	{
        // Only allowed while the root is in the connected state, as with download.
        if (!this.getModelRootImpl().isConnectedState())
        {
            throw new Error("Configuration File upload is supported only in the connected mode.");
        }

        if ((null != confFile) && (null != progressListener))
        {
            myLogger.debug("ConfFileModelGroup method getUploadOperation called: " + confFile.toString());
            ModelOperationImpl operation = ((ConfFileModelOperFactory)this.myOperationFactory)
                .getUploadOperation(confFile);
            if (operation != null)
            {
                operation.addProgressListener(progressListener);
                operation.run();
            }
            return operation;
        }

        else
        {
            myLogger.error("File to be given when starting upload (ConfFileModelGroupImpl::uploadConfigFile).");
            throw new NullPointerException("File/PProgressListener to be given when starting upload (ConfFileModelGroupImpl::uploadConfigFile).");
        }
	}

	/**
	 * Start an activation (i.e., connect) operation that attempts to transfer the database
	 * uploaded to the NEm to be used in the NEm's operation.
	 * @param progressListener      The object that will receive notifications on the progress of the operation.
	 * @return                      The object that will be used to control the transfer after it has been started.
	 * @throws PException
	 */     
    public ModelOperation activateConfiguration(PProgressListener progressListener) throws PException
	{
        if (!this.getModelRootImpl().isConnectedState())
        {
            throw new Error("Configuration File activation is supported only in the connected mode.");
        }

        // Unlike the transfers there is no file or transfer info to check; only the listener is
        // required.
        if (null != progressListener)
        {
            ModelOperationImpl operation = ((ConfFileModelOperFactory)this.myOperationFactory).getActivateOperation();
            if (operation != null)
            {
                operation.addProgressListener(progressListener);
                operation.run();
            }
            return operation;
        }

        else
        {
            throw new NullPointerException("PProgressListener to be given when starting activation (ConfFileModelGroupImpl::activateConfiguration).");
        }
	}

}
