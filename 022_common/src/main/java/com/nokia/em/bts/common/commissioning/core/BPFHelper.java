package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.btsproperties.BTSProperties;
import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesUpdateUtil;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.state.PrevalidationState;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * 
 * This class is used to load BTSProperties from different sources.
 * It will have one instance of BTSProperties, and provides several
 * methods for other classes to use the BTSProperties.
 *
 */
public class BPFHelper 
{

	// wait time in milliseconds between checks whether the CL file is parsed
	private static final int WAITING_CL_FILE_PARSE_RETRY = 500;

	private static BTSProperties myProperties;
	
	//lock guarding loading and resetting of myProperties.
	private static Object myLock = new Object(); 
		
	/**
	 * Private constructor to make it impossible to use from other classes,
	 * as all members are static.
	 */
	private BPFHelper()
	{
		//nothing to do
	}

	/**
	 * To get BTSProperties object.
	 * If the myProperties is null, it will load the myProperties.
	 * @return -The BTSProperties object which can be used by other classes.
	 */
	public static BTSProperties getBTSProperties()
	{
		// This first check takes no lock, so a caller can see null during a reset and then go
		// through the locked double-check in loadBTSProperties.
		if (myProperties == null)
		{
			loadBTSProperties();
		}
		return myProperties;
	}

	/**
	 * To load BTSProperties.
	 * It will first try to load RFM plugin merged bpf, and then normal bpf.
	 * @return -The BTSProperties which get loaded.
	 */
	private static BTSProperties loadBTSProperties()
	{
		// Both loaders must run inside this lock, because loadRFMPluginMergedBpf calls
		// myLock.wait, which needs the monitor.
		synchronized(myLock)
		{
			if (myProperties == null)
			{
				loadRFMPluginMergedBpf();
				Logger.getLogger(BTSHwModelService.class).info("Loads the RFMPlugin bpf.");
			}
			// The normal bpf is used only as a fallback, when the merged bpf is absent or failed
			// to load.
			if (myProperties == null)
			{
				loadNormalBpf();
				Logger.getLogger(BTSHwModelService.class).info("Loads the normal bpf.");
			}
		}
		return myProperties;
	}

	/**
	 * Loads the bpf file define in the BTPropertyFile.properties.
	 * It get InputStream of it, and create a new BTSProperties.
	 */
	private static void loadNormalBpf()
	{
		InputStream stream = null;
		try
		{
			ResourceBundle theRB = I18n.getI18n().getBaseBundle();
			// If the resource is missing, the stream is null. Any exception is logged and
			// myProperties stays null.
			stream = BTSHwModelService.class.getClassLoader().getResourceAsStream(theRB.getString("BTPropertyFileName"));
			myProperties = new BTSProperties(stream);	
		 }
		 catch (Exception e)
		 {
		 	Logger.getLogger(BTSHwModelService.class).error("Error creating BTS properties.", e);
		 }
		 finally
		 {			
			if (stream != null)
			{ 
				try
				{
					stream.close();
				}
				catch (IOException ex)
				{
					Logger.getLogger(BTSHwModelService.class).debug("Failed to close input stream.", ex);
				}
			}
		 }
	}

	/**
	 * Loads the RFM Plugin merged bpf.
	 * Shows an error message popup if it cannot be loaded.
	 * It get InputStream of it, and create a new BTSProperties.
	 */
	private static void loadRFMPluginMergedBpf()
	{
		InputStream stream = null;
		try
		{
			// The caller is blocked until the CL data has been parsed, checking every 500 ms.
			// There is no upper limit, so if parsing never finishes, the caller never returns.
			// wait() releases the lock while sleeping.
			while(!isClFileParsed())
			{
				try
				{
					myLock.wait(WAITING_CL_FILE_PARSE_RETRY); // Check if StartOperationScenario.parseCLData done.
					Logger.getLogger(BTSHwModelService.class).debug("Waiting the StartOperationScenario parseCLData..");
				}
				catch(InterruptedException e)
				{
					Logger.getLogger(BTSHwModelService.class).error(e.getMessage(), e);
				}
			}
			File rfmFilePath = RFMPropertiesUpdateUtil.getCurrentBPFPropertiesPath();
 			// If there is no merged file, nothing is set, so the normal bpf is loaded next. No
 			// error popup is shown in this case.
 			if(rfmFilePath != null && rfmFilePath.isFile())
 			{
 				stream = new FileInputStream(rfmFilePath);
 				myProperties = new BTSProperties(stream);					
 			} 		
		}
		catch (Exception e)
		{
			// The popup is shown only when the merged file exists but cannot be read.
			showCurrentBpfIncorrectMessage();
			Logger.getLogger(BTSHwModelService.class).error("Error creating BTS properties, when load RFM Plugin.", e);
		}
		finally
		{			
			if (stream != null)
			{ 					
				try
				{
					stream.close();
				}
				catch (IOException ex)
				{
					Logger.getLogger(BTSHwModelService.class).debug("Failed to close input stream.", ex);
				}
			}
		}
	}
	
	/**
	 * Enable current bpf incorrect warning message.
	 */
	private static void showCurrentBpfIncorrectMessage()
	{
		if(PoseidonRuntime.getRuntime().getService(PStateManager.class) != null )
		{
			PState currentState= PoseidonRuntime.getRuntime().getService(PStateManager.class).getCurrentState();
			// The popup is suppressed during prevalidation.
			if(!(currentState instanceof PrevalidationState))
			{
				final ResourceBundle rb = I18n.getI18n().getBundle(BPFHelper.class);
				final String title =  rb.getString("RFUpdate.RecheckRFMPluginTitle");
				final String headline = rb.getString("RFUpdate.RecheckRFMPluginHeadLine");
				final String message = rb.getString("RFUpdate.RecheckRFMPluginMessage");
				
				// The dialog is built on the Swing event thread, because this method may run on
				// any thread.
				SwingUtilities.invokeLater(new Runnable() 
				{
					@Override
					public void run()
					{
					JDialog errorDialog = StaticDialogs.getErrorDialogBox(title, headline, message,
								            				new String[]
								            				{"RFUpdate.CloseButton"}, 0,null);
							errorDialog.setVisible(true);
					}
				});
			}
		}
	}

	/**
	 * If StartOperationScenario.parseCLData() is done, the version
	 * will be set as its property.
	 * So I use this to check if myParseCLData  is done.
	 * Getting version information is done after parse CL file success
	 * @return true if parsing cl data is done, otherwise false.
	 */
	private static boolean isClFileParsed()
	{
		String version = (String) PoseidonRuntime.getRuntime().getRuntimeProperty(
				"version");
		// The version property is set only after the CL parse has succeeded, so a non-empty
		// version marks the parse as done.
		return (version != null && !version.isEmpty());
	}

	/**
	 * Reloads BTSProperties. <br>
	 * It sets the myProperties to null, then load it again.
	 */
	public static void reloadBTSProperties()
	{
		synchronized(myLock)
		{
			// Clearing and reloading under one lock means no other caller can load in between.
			myProperties = null;
			loadBTSProperties();
		}
	}
	
	/**
	 * Get specify parameter value by product code.<br>
	 * @param productCode product code
	 * @param propertyName parameter name
	 * @return value, or null if not found or empty
	 */
	public static String getSpecifyParameterValueByProductCode(String productCode, String propertyName)
	{
		String propertyValue = null;
		// This reads the current properties without loading them, so it returns null if nothing
		// has been loaded yet.
		if (BPFHelper.myProperties != null)
		{
			HWResource hwResource = BPFHelper.myProperties.getHWResourceByProductCode(productCode);
			if (hwResource != null)
			{
				propertyValue = hwResource.getProperty(propertyName);
				if (propertyValue == null || propertyValue.isEmpty())
				{
					propertyValue = null;
				}
			}
		}
		return propertyValue;
	}
	
	/**
	 * Reset BTSProperties<br>
	 */
	public static void resetBTSProperties()
	{
		synchronized(myLock)
		{
			myProperties = null;
		}
	}
}
