package com.nokia.em.bts.trs.model.conffile;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelOperation;

import java.io.File;

/**
 * Configuration File Model Group
 * 
 *
 */
public interface ConfFileModelGroup extends ModelGroup {

	/**
	 * Start a download operation that downloads a configuration file from the NEm
	 * to the given FTP server.
	 * @param confFileTransferInfo  The parameters of the transfer to be used.
	 * @param progressListener      The object that will receive notifications on the progress of the operation.
	 * @return                      The object that will be used to control the transfer after it has been started.
	 * @throws PException
	 */
    public ModelOperation downloadConfigFile(ConfFileTransferInfo confFileTransferInfo, PProgressListener progressListener) throws PException;

	/**
	 * Start an upload operation that uploads the given configuration file
	 * to the NEm.
	 * @param confFile              The configuration file to upload.
	 * @param progressListener      The object that will receive notifications on the progress of the operation.
	 * @return                      The object that will be used to control the transfer after it has been started.
	 * @throws PException
	 */     
    public ModelOperation uploadConfigFile(File confFile, PProgressListener progressListener) throws PException;

	/**
	 * Start an activation (i.e., connect) operation that attempts to transfer the database
	 * uploaded to the NEm to be used in the NEm's operation.
	 * @param progressListener      The object that will receive notifications on the progress of the operation.
	 * @return                      The object that will be used to control the transfer after it has been started.
	 * @throws PException
	 */     
    public ModelOperation activateConfiguration(PProgressListener progressListener) throws PException;

    /**
     * Starts the auto connection procedure of the network element.
     */
    public ModelOperation autoConnectionStart(PProgressListener progressListener);

    /**
     * Stops the auto connection procedure of the network element.
     */
    public ModelOperation autoConnectionStop(PProgressListener progressListener);

    /**
     * Reads the state of the auto connection procedure of the network element.
     */
    public ModelOperation getAutoConnectionStatus(PProgressListener progressListener);
}
