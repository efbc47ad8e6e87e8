package com.nokia.em.bts.trs.model.conffile;

import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelOperationImpl;

import java.io.File;

/**
 * Model Operation Factory for Configuration File Model objects
 * 
 *
 */
public interface ConfFileModelOperationFactory extends ModelOperationFactory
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

  /**
   * Returns a ModelOperationImpl to be used for starting the auto connection procedure.
   */
    public ModelOperationImpl getAcStartOperation();

  /**
   * Returns a ModelOperationImpl to be used for stopping the auto connection procedure.
   */
    public ModelOperationImpl getAcStopOperation();

  /**
   * Returns a ModelOperationImpl to be used for reading the auto connection state, or null
   * where the network element offers none.
   */
    public ModelOperationImpl getAutoConnectionStatus();


}
