/*
 * Uploads one file to the BTS through a file transfer session, then optionally asks the BTS to
 * parse it, and reports each outcome to the CommissioningListener as status codes or callbacks.
 * doInBackground runs the exchange as ordered request and reply pairs on a single scenario from
 * the controller's connection: an upload request, its acknowledgement, an asset status message
 * and, when sendParseRequest is set, a parse request guarded by a timer. The shared transferInfo
 * is filled with session credentials, file name and possibly a port before it is sent. done only
 * surfaces exceptions thrown by the background work.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.AssetStatusMessage;
import com.nokia.em.bts.coreasset.message.FileUploadRequestMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ParseRequestMessage;
import com.nokia.em.bts.rp.master.message.ParseResponseMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.util.concurrent.ExecutionException;

/*
 * Transfers a file to the BTS and, if requested, asks the BTS to parse it
 */
class FileTransferTask extends WorkerThread
{
  final CommissioningController         controller;                      // Reference to the enclosing CommissioningController
	private final CommissioningListener   commissioningListener;
	/**
	 * Mutated during the run: user name, password, file name and possibly the address are written
	 * into it before it goes into the upload request.
	 */
	private final FileTransferInfo        transferInfo;
	/**
	 * Handed to the session's start call together with the file's parent directory.
	 */
	private final FileTransferContext     fileTransferListener;
	private final boolean                 sendParseRequest;                // Indicates if a parse request should be sent
	private static final String[]         STRINGS = {
	    decode(""), decode(""), decode(""), decode(""), decode(""),
	    decode(""), decode(""), decode(""), decode("")
	};
	
	
	FileTransferTask(CommissioningController controller, CommissioningListener commissioningListener, FileTransferInfo transferInfo, 
	    FileTransferContext fileTransferListener, boolean sendParseRequest)
	{
	  this.controller              = controller;
		this.commissioningListener   = commissioningListener;
		this.transferInfo            = transferInfo;
		this.fileTransferListener    = fileTransferListener;
		this.sendParseRequest        = sendParseRequest;
	}

	// Decodes an obfuscated string constant
	private static String decode(String encoded)
	{
	  // XORs each character with a key picked by its position modulo 5, so index 7 gives 7 % 5 = 2
	  // and key 24, and returns the interned result.
	  char[] chars = encoded.toCharArray();
	  for (int i = 0; i < chars.length; i++)
	  {
	    int key;
	    switch (i % 5)
	    {
	      case 0:
	        key = 50;
	        break;
	      case 1:
	        key = 79;
	        break;
	      case 2:
	        key = 24;
	        break;
	      case 3:
	        key = 57;
	        break;
	      default:
	        key = 35;
	        break;
	    }
	    chars[i] = (char) (chars[i] ^ key);
	  }
	  return new String(chars).intern();
	}

	@Override
	protected Object doInBackground()
	{
		// In snapshot mode the transfer is skipped and reported as done
		if ( true == BTSCoreFactory.isSnapshotMode() )
		{
			// No scenario or session is created here, so nothing needs cleanup; status 85 is
			// reported before the debug log.
			commissioningListener.onFileTransferStatus(85);
			controller.logger.debug( STRINGS[0] );
			return true;
		}
		
		// The scenario number tags every request in this run and selects which replies
		// receiveFromBTS returns.
		int scenario = controller.connection.createScenario();
		File file = new File(transferInfo.getFilePath());

    FileTransferSession fileTransferSession = controller.connection.getFileTransferFactory().createSession();
    // The session serves the file's directory; its generated credentials and the bare file name
    // are copied into transferInfo so the upload request carries them.
    fileTransferSession.start(fileTransferListener, file.getParent());
    transferInfo.setUserName(fileTransferSession.getUserName());
    transferInfo.setPassword(fileTransferSession.getPassword().toCharArray());
    transferInfo.setFileName(file.getName());

    try
    {
      int fileSize = fileTransferSession.getPort();
      
      // Any port other than 21 is appended to the address with no separator, so address "x" and
      // port 2121 become "x2121".
      if( 21 != fileSize )
      {
        transferInfo.setAddress(transferInfo.getAddress() + "" + fileSize);
      }
    }
    catch (Exception e)
    {
      // A failure reading the port ends the task with status 300 before any message is sent.
      controller.connection.deleteScenario(scenario);
      commissioningListener.onFileTransferStatus( 300 );
      return false;
    }

    FileUploadRequestMessage request = new FileUploadRequestMessage(scenario, false,transferInfo);
    controller.connection.sendToBTS(request);
    // The first reply is expected to be a ResponseMessage saying whether the BTS accepted the
    // upload request.
    BtsMessage response = controller.connection.receiveFromBTS(scenario);
    
    // Start file transfer
    if ( response instanceof ResponseMessage )
    {
      ResponseMessage message = (ResponseMessage) response;
      if ( message.isAccepted() )
      {
        // The session stays open until this second reply, the asset status, arrives.
        response = controller.connection.receiveFromBTS( scenario );
                
        // Close the file transfer session
        fileTransferSession.close();
        
        if ( response instanceof AssetStatusMessage )
        {
          AssetStatusMessage assetStatusMessage = (AssetStatusMessage) response;
          // 0x24 is the state expected after a successful upload
          if ( assetStatusMessage.getState() == 0x24 )
          {
            // Notify the listener that the upload is done
            commissioningListener.onFileUploaded();

            /* Parse files */
            if ( sendParseRequest )
            {
              ParseRequestMessage parseRequest = new ParseRequestMessage(scenario);
              // The timeout is scheduled for 60000 ms before the parse request is sent and
              // cancelled once a reply or null comes back, so it covers the whole wait.
              ParseTimeoutTask timeout = new ParseTimeoutTask(this, scenario); 
              TimerService.getInstance().schedule(timeout, 60000L, false, 1);
              controller.connection.sendToBTS(parseRequest);
              BtsMessage parseResponse = controller.connection.receiveFromBTS(scenario);
              TimerService.getInstance().cancel(timeout);
              // The scenario is deleted before the parse result is examined, so every parse branch
              // below leaves it removed.
              controller.connection.deleteScenario(scenario);
              if ( parseResponse instanceof ParseResponseMessage )
              {
                ParseResponseMessage message2 = (ParseResponseMessage) parseResponse;
                if ( message2.getResult() == 0x22 )
                {
                  // Notify the listener that parsing is done
                  commissioningListener.onParseCompleted();
                  
                  // With skipCheck set, a 0x22 result still falls through to onParseFailed after
                  // onParseCompleted has been called.
                  if ( !CommissioningController.skipCheck )
                  {
                    // Complete the task
                    return true;
                  }
                }

                // Report the parse result as an error
                commissioningListener.onParseFailed( message2.getResult() );
                return false;
              }
              // Missing or unexpected parse response
              else
              {
                // A null parse reply is reported as 68, while a reply of another type is logged
                // with its class and reported as 28.
                if (parseResponse == null)
                {
                  controller.logger.debug( STRINGS[1] );
                  commissioningListener.onParseFailed( 68 );
                  return false;
                }
                
                controller.logger.error( STRINGS[2] + parseResponse.getClass() + STRINGS[7] );
                commissioningListener.onParseFailed( 28 );
                return false;
              }
            }
            /* Do not parse files */
            else
            {
              // When no parse is requested, the task succeeds right after onFileUploaded without
              // calling onParseCompleted.
              controller.logger.debug( STRINGS[4] );
              controller.connection.deleteScenario(scenario);
              return true;
            }
          }
          else
          {
            // An asset status other than 0x24 is reported as 301.
            commissioningListener.onFileTransferStatus( 301 );
            return false;
          }
        }
        else
        {          
          controller.logger.error( STRINGS[5] );
          commissioningListener.onFileTransferStatus( 28 );
          return false;
        }
      }
      
      // Close the file transfer session
      fileTransferSession.close();

      // Reached when the BTS rejects the upload request; the error code is only logged, and the
      // listener gets 302.
      controller.logger.debug( STRINGS[6] + message.getErrorCode() );
      controller.connection.deleteScenario(scenario);
      commissioningListener.onFileTransferStatus( 302 );
      return false;
    }
    
    // Close the file transfer session
    fileTransferSession.close();
    
    // A first reply that is not a ResponseMessage, including null, ends the task with status 28.
    controller.logger.error(STRINGS[3]);
    controller.connection.deleteScenario(scenario);
    commissioningListener.onFileTransferStatus( 28 );
    return false;
	}

	@Override
	protected void done()
	{
	  try
    {
      get();
    }
    catch (ExecutionException e)
    {
      // get rethrows anything doInBackground threw, wrapped in ExecutionException, and only its
      // cause is logged; the boolean result itself is discarded.
      controller.logger.error(STRINGS[8], e.getCause());
    }
	}
}
