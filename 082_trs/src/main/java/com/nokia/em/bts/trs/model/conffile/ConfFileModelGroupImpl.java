/*
 * Runs configuration-file operations (download, upload, activation, and auto-connection start,
 * stop and status query) as a model group that has no children. Every operation method follows the
 * same path. It first requires the model root to be in connected state, then rejects null
 * arguments. Next it asks the operation factory given at construction for an operation, attaches
 * the listener, runs it and returns it. createOfflineModel marks the group complete and available
 * without any operation. Every error and log text comes from the MESSAGES table, which is filled
 * when the class loads.
 */
package com.nokia.em.bts.trs.model.conffile;

import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Implementation of configuration file model group object. An object of this class
 * offers interface for running the configuration file operations.
 */
public class ConfFileModelGroupImpl extends ModelGroupImpl implements ConfFileModelGroup
{
  // Messages are stored XOR-encoded and decoded when the class is loaded.
  private static final String[] MESSAGES = {
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
  };

  /**
   * Each char is XORed with a key from a five-step cycle chosen by index mod 5; for example index
   * 7 gives 7 % 5 = 2, so key 124. Interning makes equal results share one String instance.
   */
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 18;
          break;
        case 1:
          key = 93;
          break;
        case 2:
          key = 124;
          break;
        case 3:
          key = 41;
          break;
        default:
          key = 87;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public ConfFileModelGroupImpl(final ModelRootImpl modelRootImpl, final ConfFileModelOperationFactory acOperationFactory)
  {
    super(modelRootImpl,
          acOperationFactory,
          null);

    // This check runs only after the superclass constructor has already been handed the arguments.
    if (null == modelRootImpl || null == acOperationFactory)
    {
      throw new NullPointerException(MESSAGES[5]);
    }
  }

  @Override
  public void addChanges(ModelObject changedChild) {
    // The group does not accept change notifications from children; any call ends in an Error.
    throw new Error(MESSAGES[4]);
  }

  @Override
  public void clearImpl()
  {
    super.clearImpl();
  }

  @Override
  public void destroy()
  {
    // Group state is cleared while the base class is still intact, before its own teardown runs.
    clear();
    super.destroy();
  }


  @Override
  public Collection<ModelObject> getChildren()
  {
    // A fresh empty list is built on each call, so a caller that modifies it cannot affect the
    // group.
    return new ArrayList<ModelObject>(0);
  }
  
  @Override
  public void createOfflineModel()
  {
    // Earlier state is cleared first, and both flags are set before the event fires, so listeners
    // see a complete and available group.
    clear();
    myIsComplete = true;
    myIsAvailable = true;
    fireModelChanged(new ModelChangeEvent(this));
  }

  @Override
  public ModelOperation downloadConfigFile(ConfFileTransferInfo ftpServerInfo, PProgressListener progressListener) {
    // Connection is checked before arguments, so a disconnected call with null arguments gets an
    // Error, not a NullPointerException.
    if (!getModelRootImpl().isConnectedState())
    {
      throw new Error(MESSAGES[1]);
    }
    
    if (null == ftpServerInfo || null == progressListener) {
      myLogger.error(MESSAGES[0]);
      throw new NullPointerException(MESSAGES[2]);
    } 
    // The operation gets the result of getCopy, not the caller's object; getCopy shares the
    // ftpServer reference and copies ftpServerInfo only when it is non-null.
    ConfFileTransferInfo myFtpServerInfo = ftpServerInfo.getCopy();
    myLogger.debug(MESSAGES[3] + myFtpServerInfo.toString());
    ModelOperationImpl downloadOp = ((ConfFileModelOperationFactory) myOperationFactory).getDownloadOperation(myFtpServerInfo);
    // The factory may return null; then nothing runs and null goes back to the caller.
    if (null != downloadOp) {
      // The listener is attached before run so it is registered before the operation starts.
      downloadOp.addProgressListener(progressListener);
      downloadOp.run();
    }
    return downloadOp;
  }

  @Override
  public ModelOperation uploadConfigFile(File confFile, PProgressListener progressListener) {
    if (!getModelRootImpl().isConnectedState())
    {
      throw new Error(MESSAGES[9]);
    }
    
    if (null == confFile || null == progressListener) {
      myLogger.error(MESSAGES[11]);
      throw new NullPointerException(MESSAGES[8]);
    } 
    myLogger.debug(MESSAGES[10] + confFile.toString());
    // Unlike download, the File is passed to the factory as given, with no copy.
    ModelOperationImpl uploadOp = ((ConfFileModelOperationFactory) myOperationFactory).getUploadOperation(confFile);
    if (null != uploadOp) {
      uploadOp.addProgressListener(progressListener);
      uploadOp.run();
    }
    return uploadOp;
  }
  
  @Override
  public ModelOperation activateConfiguration(PProgressListener listener) {
    if (!getModelRootImpl().isConnectedState())
    {
      throw new Error(MESSAGES[17]);
    }
    
    // Activation takes no data argument, so only the listener is checked.
    if (null == listener) {
      throw new NullPointerException(MESSAGES[16]);
    }
    ModelOperationImpl activateOp = ((ConfFileModelOperationFactory) myOperationFactory).getActivateOperation();
    if (null != activateOp) {
      activateOp.addProgressListener(listener);
      activateOp.run();
    }
    return activateOp;
  }
  
  @Override
  public ModelOperation autoConnectionStart(PProgressListener listener) {
    
    if (!getModelRootImpl().isConnectedState())
    {
      throw new Error(MESSAGES[13]);
    }
    
    if (null == listener) {
      throw new NullPointerException(MESSAGES[12]);
    }
    // The start, stop and status methods differ only in the factory method called and the message
    // indices used.
    ModelOperationImpl acOp = ((ConfFileModelOperationFactory) myOperationFactory).getAcStartOperation();
    if (null != acOp) {
      acOp.addProgressListener(listener);
      acOp.run();
    }
    return acOp;
  }
  
  @Override
  public ModelOperation autoConnectionStop(PProgressListener listener) {
    if (!getModelRootImpl().isConnectedState())
    {
      throw new Error(MESSAGES[14]);
    }
    
    if (null == listener) {
      throw new NullPointerException(MESSAGES[15]);
    }
    ModelOperationImpl acOp = ((ConfFileModelOperationFactory) myOperationFactory).getAcStopOperation();
    if (null != acOp) {
      acOp.addProgressListener(listener);
      acOp.run();
    }
    return acOp;
  }
  
  @Override
  public ModelOperation getAutoConnectionStatus(PProgressListener listener) {
    if (!getModelRootImpl().isConnectedState())
    {
      throw new Error(MESSAGES[6]);
    }
    
    if (null == listener) {
      throw new NullPointerException(MESSAGES[7]);
    }
    ModelOperationImpl acOp = ((ConfFileModelOperationFactory) myOperationFactory).getAutoConnectionStatus();
    if (null != acOp) {
      acOp.addProgressListener(listener);
      acOp.run();
    }
    return acOp;
  }
  
}
