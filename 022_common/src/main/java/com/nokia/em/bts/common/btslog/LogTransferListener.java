/*
 * Relays file-set and per-file transfer events to a view and a controller, turning numeric failure
 * codes into localized reason text. Set-level start, completion, cancel and failure events are
 * logged through StaticInfo and shown in the view only when getMode() returns 2. Per-file progress
 * goes to the view in mode 2. Per-file success, failure and count updates go to the controller in
 * other modes. The code-to-text table is built once in the constructor and only read afterwards.
 */
package com.nokia.em.bts.common.btslog;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class LogTransferListener extends DefaultFileTransferListener
{
    /**
     * Receives set-level and per-file status calls, but only in mode 2.
     */
    private BTSLogFilesView myView = null;
    /**
     * Receives per-file results outside mode 2, and every set-start notification.
     */
    private BTSLogFilesController myController = null;
    private static ResourceBundle theRB = I18n.getI18n().getBaseBundle();
    /**
     * Keys are Integer failure codes and values are localized reason strings; it is filled only by
     * setFailReasons.
     */
    private Map myFailReasons = new HashMap();


    public LogTransferListener(BTSLogFilesView view, BTSLogFilesController controller)
    {
        super(controller);

        // Names the logger after the runtime class, so a subclass logs under its own name.
        myLogger = Logger.getLogger(this.getClass());

        myView = view;

        myController = controller;

        setFailReasons();
    }
    
    /**
     * Registers fourteen codes; a code not put here has no reason text.
     */
    private void setFailReasons()
    {
        Integer in = new Integer(27);
		myFailReasons.put(in, theRB.getString("BTSLog.Reason.Busy_Text"));
		
		in = new Integer(28);
		myFailReasons.put(in, theRB.getString("BTSLog.Reason.InvalidMessage_Text"));
		
		in = new Integer(29);
		myFailReasons.put(in, theRB.getString("BTSLog.Reason.BadValue_Text"));
		
		in = new Integer(30);
		myFailReasons.put(in, theRB.getString("BTSLog.Reason.ExecutionError_Text"));
		
		in = new Integer(31);
		myFailReasons.put(in, theRB.getString("BTSLog.Reason.UnknownObject_Text"));
		
		in = new Integer(68);
		myFailReasons.put(in, theRB.getString("BTSLog.Reason.Timeout_Text"));
		
		in = new Integer(65);
		myFailReasons.put(in, theRB.getString("BTSLog.Reason.InvalidData_Text"));
		
		in = new Integer(66);
		myFailReasons.put(in, theRB.getString("BTSLog.Reason.FileNotFound_Text"));
		
		in = new Integer(67);
		myFailReasons.put(in, theRB.getString("BTSLog.Reason.ParamUpdateFailed_Text"));
		
		in = new Integer(300);
		myFailReasons.put(in, theRB.getString("BTSLog.Reason.FTPPortInUse_Text"));
		
		in = new Integer(301);
		myFailReasons.put(in, theRB.getString("BTSLog.Reason.FailedInBTS_Text"));
		
		in = new Integer(302);
		myFailReasons.put(in, theRB.getString("BTSLog.Reason.BTSRejecting_Text"));
		
		in = new Integer(303);
		myFailReasons.put(in, theRB.getString("BTSLog.Reason.UnknownHost_Text"));
		
		in = new Integer(304);
		myFailReasons.put(in, theRB.getString("BTSLog.Reason.NoFilesToZip_Text"));
	}
    
    /**
     * Boxes the int to match the map's Integer keys; an unregistered code such as 69 yields null.
     */
    private String getReasonValue(int reason)
    {
    	String result = (String)myFailReasons.get(new Integer(reason));
    	return result;
    }

    public void fileSetTransferStarted()
    {
        myLogger.debug("LogTransferListener: Collecting technical log files started.");
        
        // The view and the event log are updated only in mode 2, but the controller is notified in
        // every mode.
        if (getMode() == 2)
        {
        	StaticInfo.addEvent(theRB.getString("BTSLog.FilesStartOk_Event"), null, true);
            myView.showSetStarted();
        }

        //Notify the controller.
        myController.fileSetTransferStarted();
    }

    public void fileSetTransferCompleted(String fileSetName)
    {
        // The superclass handles completion first; the event and view update follow only in mode
        // 2.
        super.fileSetTransferCompleted(fileSetName);

        if (getMode() == 2)
         {
             StaticInfo.addEvent(theRB.getString("BTSLog.FilesCreateOk_Event"), null, true);
             myView.showSetEnded();
         }

    }
    


    public void fileSetTransferCancelled()
    {
        super.fileSetTransferCancelled();

        if (getMode() == 2)
        {
        	StaticInfo.addEvent(theRB.getString("BTSLog.FilesCancelOk_Event"), null, true);
            myView.showSetCancelled();
        }
    }

    public void fileSetTransferFailed(int failReason)
    {
        super.fileSetTransferFailed(failReason);
        
        /*
         * Note: 28 and 304 => creating the zip file failed.
         * 68 => the BTS did not respond.
         * In other cases, the start operation failed.
         */
        if (failReason == 28 || failReason == 304)
       {
    	   if (getMode() == 2)
            {
    		   StaticInfo.addEvent(theRB.getString("BTSLog.FilesCreateFailed_Event"), null, true);
            }
    	   
       }
       else if (failReason == 68)
       {
    	   if (getMode() == 2)
           {
    		   StaticInfo.addEvent(theRB.getString("BTSLog.FilesNotResponded_Event"), null, true);
           }
       }
       else 
       {
    	   if (getMode() == 2)
           {
    		   StaticInfo.addEvent(theRB.getString("BTSLog.FilesStartFailed_Event"), null, true);
           }
       }
        
        

        // The reason text comes from the table, so an unmapped code passes null to showSetFailed.
        if (getMode() == 2)
        {
           myView.showSetFailed(getReasonValue(failReason));
        }
    }

    public void fileTransferStarted(String fileName, long fileSize)
    {
        // Only the file name reaches the view; the size is not forwarded.
        if (getMode() == 2)
        {
            myView.showFileStarted(fileName);
        }
    }

    public void fileTransferUpdated(String fileName, float percentage)
    {
        if (getMode() == 2)
        {
            // The percentage is passed through unchanged; the file name is not forwarded.
            myView.showFileUpdated(percentage);
        }
    }

    public void fileTransferSucceeded(String fileName)
    {
        // In mode 2 a successful file produces no call at all.
        if (getMode() != 2)
        {
            myController.fileTransferSucceeded();
        }
    }

    public void fileTransferFailed(String fileName)
    {
        // A failed file is reported to exactly one receiver: the view in mode 2, otherwise the
        // controller.
        if (getMode() == 2)
        {
            myView.showFileFailed(fileName);
        }
        else
        {
            myController.fileTransferFailed();
        }
    }

    public void fileTransferCountUpdated(int total, int remaining)
    {
        // Forwards the total and remaining counts unchanged, but only outside mode 2.
        if (getMode() != 2)
        {
            myController.fileTransferCountUpdated(total, remaining);
        }
    }




}
