package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioFiles;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsConfigurationReplyMessage;
import com.nokia.em.bts.rp.master.message.BtsConfigurationRequestMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.util.List;
import java.util.concurrent.ExecutionException;

/*
 * Task to query the BTS configuration (BTS id and file transfer information)
 * Reports the result to the CommissioningListener
 */
class BtsIdQueryTask extends WorkerThread
{
  final CommissioningController         controller;                    // Reference to enclosing CommissioningController
	private final CommissioningListener   commissioningListener;
	private static final String[]         STRINGS = {
	    decode(""), decode(""), decode(""), decode("")
	};

	
	BtsIdQueryTask(CommissioningController controller, CommissioningListener commissioningListener)
	{
	  this.controller            = controller;
		this.commissioningListener = commissioningListener;
	}

	// Decodes an obfuscated string constant
	private static String decode(String encoded)
	{
	  char[] chars = encoded.toCharArray();
	  for (int i = 0; i < chars.length; i++)
	  {
	    int key;
	    switch (i % 5)
	    {
	      case 0:
	        key = 115;
	        break;
	      case 1:
	        key = 116;
	        break;
	      case 2:
	        key = 30;
	        break;
	      case 3:
	        key = 45;
	        break;
	      default:
	        key = 73;
	        break;
	    }
	    chars[i] = (char) (chars[i] ^ key);
	  }
	  return new String(chars).intern();
	}

	@Override
	protected Object doInBackground()
	{
		// In snapshot mode the query is skipped and reported as done
		if ( true == BTSCoreFactory.isSnapshotMode() )
		{
			controller.logger.debug( STRINGS[1] );
			commissioningListener.onBtsIdQueryStatus(85);
			return true;
		}

		int scenario = controller.connection.createScenario();
    BtsConfigurationRequestMessage message = new BtsConfigurationRequestMessage(scenario);
		controller.connection.sendToBTS(message);
		BtsMessage response = controller.connection.receiveFromBTS(scenario);
		
		/*
		 * If response is error, then error code must
		 * be responded to callback.
		 */
		if (response instanceof ResponseMessage)
    {
      ResponseMessage responseMessage = (ResponseMessage) response;

      boolean accepted = responseMessage.isAccepted();
      if (accepted)
      {
        response = controller.connection.receiveFromBTS(scenario);
      }
      if ( !accepted || true == CommissioningController.skipCheck )
      {
        controller.connection.deleteScenario(scenario);
        controller.logger.debug(STRINGS[2] + responseMessage.getErrorCode());
        commissioningListener.onBtsIdQueryStatus(responseMessage.getErrorCode());
        return false;
      }
    }

		if (response instanceof BtsConfigurationReplyMessage)
		{
		  controller.connection.deleteScenario(scenario);
			BtsConfigurationReplyMessage btsConfigurationReplyMessageNsa = (BtsConfigurationReplyMessage) response;

			/*
			 * Store the BTS id.
			 */
			controller.connection.setBTSId(btsConfigurationReplyMessageNsa.getBtsId());
			
			List<FileTransferInfo> list = btsConfigurationReplyMessageNsa.getFileTransferInfos();
			
			/*
			 * If list is not null and has items in it, retrieve first item
			 * and assign it for controller to use. After that, update it
			 * to the listener.
			 */
			if (list != null && list.size()>0)
			{
				FileTransferInfo info = list.get(0);
				
				// Complete missing information
				ScenarioFiles.complete(info);			

				controller.transferInfo = info;
				commissioningListener.onFileTransferInfosReceived( list );
				
				// Complete the task
				return true;
			}
			
			/*
			 * There was no file involved, so an empty transfer info is
			 * stored and null is passed to the listener instead.
			 */
			else
			{
				controller.transferInfo = new FileTransferInfo();
				commissioningListener.onFileTransferInfosReceived(null);
				
				// Complete the task
				return true;
			}
		}
		else
		{
		  controller.connection.deleteScenario(scenario);
			controller.logger.error(STRINGS[0]);
			commissioningListener.onBtsIdQueryStatus( 28 );
			
			// Complete the task
			return false;
		}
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
      Throwable cause = e.getCause();
      controller.logger.error(STRINGS[3], cause);
    }
	}
}
