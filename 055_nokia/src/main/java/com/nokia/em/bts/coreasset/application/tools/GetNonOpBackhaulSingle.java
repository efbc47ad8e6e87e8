/*
 * Fetches backhaul parameters from one BTS: run() connects when no connection is given, reads the
 * site state, then getACNonOpBackhaulParams starts a scenario and waits on its listener until a
 * callback writes the parameters into a temporary XML file or reports failure. The myTimeouted
 * flag is shared between the waiting thread and the callbacks; it tells the waiter whether any
 * reply arrived. On success the temporary file is copied into the output directory under a
 * timestamped name and then deleted, and every failure or timeout is recorded on the returned
 * FeedbackResult with an exit code.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsScenarioListener;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Implementation of the GetNonOpBackhaulParams tool which collects the Backhaul Parameters 
 * from one BTS into an XML file.
 */
public class GetNonOpBackhaulSingle extends ToolBase {
  
  // Constants
  private static final String BACKHAUL_PARAMS = "BackhaulParams";
  
  /**
   * Stays true unless a get callback clears it, so after the wait it separates "no reply within
   * myTimeout" from a reply; reset() restores it for the next run.
   */
  private boolean myTimeouted = true;
  
  private String myAddress;
  
  @Override
  protected void reset() {
    this.myTimeouted = true;
  }

  /**
   * Default connection type is read-only.
   * @return type of connection as text.
   */
  protected String getDefaultConnectionType() {
    return "read-only";
  }
  
  /**
   * Runs the tool for one site.
   * @param givenConnection Existing connection, or null to connect.
   * @param btsInformation Information of the BTS which needs to be used.
   * @param args Parameters of the tool.
   */  
  public OperationResult run(ConnectionInformation givenConnection, BTSInformation btsInformation, PCmdLineParams args) {
    ConnectionInformation connectionInfo = givenConnection;
    parseCommonParamsFrom(args);
    // Records whether this method opened the connection, so that only such connections are closed
    // at the end and a caller-supplied one stays open.
    boolean disconnect = false;
    if (connectionInfo == null) {
      connectionInfo = connect(btsInformation.getBTSAddress(), btsInformation.getUserName(), btsInformation.getPassword(), getCredentialsFrom(args));
      disconnect = true;
    }
    myAddress = connectionInfo.getAddress();
    FeedbackResult result = new FeedbackResult(myAddress);
    if (connectionInfo.isConnected()) {
    	Site site = connectionInfo.getSite();
    	if (site == null) {
    		// Without a cached site the model is built from the live connection; here it only
    		// feeds the operational state text.
    		site = buildHWModel(connectionInfo.getConnection());
    	}
    	result.setOperationalState(getOperationalStateText(site));
      BTSConnection connection = connectionInfo.getConnection();  
    	ScenarioManager scenarioManager = new ScenarioManagerImpl(connection);
      File backhaulFile = getACNonOpBackhaulParams(scenarioManager, result);
      if (backhaulFile != null) {
		    // The copy is named like <outdir><address>_BackhaulParams_<yyyyMMddHHmmss>.xml, so
		    // repeated runs against one site do not overwrite each other.
		    copyFile(backhaulFile,new File(getOutDir() + myAddress + "_" + BACKHAUL_PARAMS + "_"
          + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".xml"));
		    Tools.deleteFile(backhaulFile);
		    // Reached only when a callback produced a file; on failure the listener or the timeout
		    // branch has already filled in the result.
		    result.setOK(true);
		    result.setFeedback("Successful");
		    Console.info("Successfully got backhaul parameters from " + myAddress);		  
      }
  	  disconnect(connectionInfo, disconnect);
    } else {
      createUnconnectedResult(result, connectionInfo);
    }
    return result;
  }
  
	/**
	 * Fetches the backhaul parameters and writes them into a temporary XML file.
	 *
	 * @param scenarioManager scenario manager of the connection
	 * @param result result to update on failure
	 * @return temporary file, or null if fetching failed
	 */
  private File getACNonOpBackhaulParams(ScenarioManager scenarioManager, 
      final FeedbackResult result) {
    // A one-element array lets the anonymous listener hand the file back, since a captured local
    // must not be reassigned.
    final File[] resultFile = new File[1];
    ACNonOpBackhaulParamsScenarioListener listener = new ACNonOpBackhaulParamsScenarioListener() {   
      public void acNonOpBackhaulParamsGetSuccessful(ACNonOpBackhaulParamsBean bean) {
        myTimeouted = false;    
        // Locks the listener itself; because the caller holds this lock from before execute()
        // until wait() releases it, the notify cannot arrive before the caller is waiting.
        synchronized (this) {
	        try {            
	          File tempFile = File.createTempFile("cli", ".tmp");
	          PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(tempFile)));
	          out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")			;
	          out.println("<ACNonOpBackhaulParams>");
	          out.print(bean.toFormatXMLString());
	          out.print("</ACNonOpBackhaulParams>");
	          out.close();
	          resultFile[0] = tempFile;
	        } catch (Exception e) {
	          Logger.getLogger(getClass()).error("Failed to get backhaul parameters file from " + myAddress, e);
	          result.setOK(false);
	          result.setFeedback("Failed");
	          result.setExitCode(113);
	        }
	        this.notify();
        }
      }	    
      public void acNonOpBackhaulParamsGetFailed(int failReason) {
        myTimeouted = false;
        synchronized (this) {
          String failedReason = getFailReasonText(failReason);
          Console.error("Failed to get backhaul params (" + failedReason + ") from " + myAddress);
          result.setOK(false);
          result.setFeedback(failedReason);
          // Fail reason 68 gets exit code 8, the same code as a timeout; every other reason gets
          // 113.
          if (68 == failReason) {
            result.setExitCode(8);
          } else {
            result.setExitCode(113);
          }
          this.notify();
        }
      }
      public void acNonOpBackhaulParamsUpdateSuccessful(ACNonOpBackhaulParamsBean bean) {
      }
      public void acNonOpBackhaulParamsUpdateFailed(int failReason) {
      }
    };

    synchronized (listener) {
	    try {
	      scenarioManager.getGetACNonOpBackhaulParamsScenario(listener, false).execute();
	      // Returns on notify or after myTimeout milliseconds; a timeout of 0 would make wait
	      // block until a callback arrives.
	      listener.wait(myTimeout);
        if (myTimeouted) {
          result.setOK(false);
          result.setFeedback("Timeout");
          result.setExitCode(8);
          Console.error("Get backhaul params timeout with " + myAddress);
        }
	    } catch (Exception e) {
	      Console.error("Failed to get backhaul params from " + myAddress, e);
		    result.setOK(false);
		    result.setFeedback("Failed");
	      result.setExitCode(113);
	    }	
    }
    // Null whenever no callback wrote a file, whether through failure, timeout or an exception.
    return resultFile[0];
  }

}
