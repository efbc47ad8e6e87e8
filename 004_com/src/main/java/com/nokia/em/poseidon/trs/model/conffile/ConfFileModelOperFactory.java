package com.nokia.em.poseidon.trs.model.conffile;

import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.io.File;

/**
 * Model Operation Factory for Configuration File Model objects
 * 
 *
 */
public interface ConfFileModelOperFactory extends ModelOperationFactory
{

  /**
   * Returns a ModelOperationImpl to be used for downloading a Config File from 
   * the NE to the FTP Server, using the provided parameters contained in confFileTransferInfo 
   */
    public ModelOperationImpl getDownloadOperation(ConfFileTransferInfo confFileTransferInfo);

  /**
   * Returns a ModelOperationImpl to be used for uploading the given Config File
   * to the NE.
   */
    public ModelOperationImpl getUploadOperation(File file);

  /**
   * Returns a ModelOperationImpl to be used for activating uploaded database.
   */
    public ModelOperationImpl getActivateOperation();


}
