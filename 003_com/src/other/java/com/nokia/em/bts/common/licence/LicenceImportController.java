package com.nokia.em.bts.common.licence;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.ComponentLookup;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionNotifier;
import com.nokia.em.bts.common.core.HwModelHandler;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.coreasset.scenario.ScenarioService;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceFeature;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.licence.LicenceView;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.licence.LicenceEntry;
import com.nokia.em.poseidon.services.licence.LicenceService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.progress.ProgressDialog;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.models.ProgressOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;

//////////////////////////////////////////////////////////////////////////////
/**
* Licence Management Controller - interface between Licence UI and back-end
* licence jobs.
* 
* Entry point for requesting the licence state.
* 
*/
public class LicenceImportController implements LicenceListener, Action2, ConnectionListener, HwModelHandler
{
   private ScenarioService fileAction = null;      //file loading action
   private ScenarioService licenceAction = null;   //licence load action
   
   private LicenceMediator mediator = null;        //mediator instance
   private MessageBundle messages = null;          //message bundle
   private LicenceView licenceView = null;         //licence view
   private ProgressDialog progressDialog = null;   //progress dialog
   private ProgressModel progressModel = null;     //progress model
   
   //State definition constants
   private static final int STATE_ZERO = 0;        //nothing happens
   private static final int STATE_ONE = 1;         //start establishing connection
   private static final int STATE_TWO = 2;         //request for state
   private static final int STATE_THREE = 3;       //loading state
   private static final int STATE_FOUR = 4;        //licence file loading
   private static final int STATE_FIVE = 5;        //licence extraction from licence file
   private static final int STATE_SIX = 6;         //batch mode licence extraction from license files
   private static final int STATE_SEVEN = 7;       //single licence extraction
   private static final int STATE_EIGHT = 8;       //default, reset everything
   private static final int STATE_NINE = 9;
   
   private int state;               //current state variable
   private List<String> messageList = new ArrayList<String>(); //message list
   private int errorCode;                 //possible error code
   private List<ScenarioService> actions = new ArrayList<ScenarioService>(); //possible flex actions
   private int pendingCount = 0;          //installation/extraction request count (used for licence extraction)
   private LicenceEntry currentLicence = null; //current licence     (used in case of a single file load)
   private boolean batchMode = false;     //flag for the multiple file installation
   private boolean cancelled = false;     //flag for cancelled installation
   
   private Logger logger;
   public static int unwindFlag;
   
   /**
    * Constructor
    */
   public LicenceImportController()
   {
      
      //get translation interface
      messages = TranslatorFactory.getInstance().getBundle(this.getClass());
      
      //prepare logger
      logger = Logger.getLogger(this.getClass());
      
      //set state - default state
      state = STATE_EIGHT;
      
      //reset error code
      errorCode = 0;
      
      //create mediator instance
      mediator = new LicenceMediator(this);
      
      //register mediator instance
      LicenceService service = (LicenceService)PoseidonRuntime.getInstance().getService(LicenceService.class);
      service.addMediator(mediator);
      
      //register listener
      AppCommProxy appComm = (AppCommProxy)PoseidonRuntime.getInstance().getService(AppCommProxy.class);
      if (appComm != null)
      {
         appComm.addAppCommListener(this);
      }

      	if (unwindFlag != 0)
		{
			ScfUpdateState.counter++;
		}
   }//end of LicenceImportController()
   
   /**
    * Get licence mediator instance
    * 
    * @return Licence mediator instance
    */
   public LicenceMediator getMediator()
   {
      return mediator;
   }//end of getMediator()
   
   /**
    * Start the state request
    */
   public void startInstall()
   {
      //run state request
      runRequest();
      
      //move to STATE_TWO
      state = STATE_TWO;
      
      //show progress
      ComponentFactory.showMessage(strings[31], null, false);
      
      //reset progress
      resetProgress();
   }//end of startInstall()

   /**
    * Reset progress visualization
    */
   public void resetProgress()
   {
      //stop listening for connection state
      ConnectionNotifier.removeListener(LicenceImportController.this);
      
      //listen for connection state changes
      ConnectionNotifier.addListener(LicenceImportController.this);
           
      if(progressModel != null)
      {
         //destroy old progress dialog
         if(progressDialog != null)
         {
            progressDialog.dispose();
         }
         progressDialog = null;
         //recreate progress dialog
         createProgressDialog();
         if (unwindFlag == 0) return;
      }
      createProgressDialog();
   }//end of resetProgress()

   /**
    * Abort progress
    */
   public void abort()
   {
      //move to STATE_ONE
      state = STATE_ONE;
      
      //show progress
      ComponentFactory.showMessage(strings[20], null, false);
      
      //run state request
      runRequest();
   }//end of abort()

   /**
    * Perform user-based licence extraction from single file
    * 
    * @param entry Licence entry
    */
   public void onLicenceSelected(LicenceEntry entry)
   {
      //move to STATE_SEVEN
      state = STATE_SEVEN;
      
      //store current licence
      currentLicence = entry;
      
      //show progress
      ComponentFactory.showFormattedMessage(strings[24], new String[]{entry.getFileName()});
      
      //trigger internal flex
      startFileAction(entry.getFile().getPath());
   }//end of onLicenceSelected()
   
   /**
    * Move to STATE_FIVE and request licence install from single ZIP file
    * 
    * @param file licence file
    */
   public void onLicenceFile(String file)
   {
      //move to STATE_FIVE
      state = STATE_FIVE;
      
      //reset pending count
      pendingCount = 1;
      
      //show progress
      ComponentFactory.showFormattedMessage(strings[17], new String[]{file});

      //add licence load file request
      addLicenceAction(file);
   }//end of onLicenceFile()

   /**
    * Move to STATE_SIX and perform batch mode
    * 
    * @param files Licence file list
    */
   @SuppressWarnings("unchecked")
   public void onLicenceFiles(List files)
   {
		int flag = unwindFlag;
      //reset pending count
      pendingCount = files.size();
      
      //move to STATE_SIX
      state = STATE_SIX;
      
      //enable batch mode
      batchMode = true;
      
      //show progress
      ComponentFactory.showMessage(strings[16], null, false);
      
      for (int index=0;index < files.size(); index++)
      {
         //add licence load file request
         addLicenceAction(((LicenceEntry)files.get(index)).getFileName());

		  if (flag != 0) break;
      }
   }//end of onLicenceFiles()
   
   /**
    * <p>
    * Close licence view (if opened)
    * </p>
    */
   private void closeView()
   {
      //cleanup progressDialog model
      progressDialog = null;

      if (licenceView != null && licenceView.getView() != null)
      {
         licenceView.setVisible(false);
      }
   }//end of closeView()

   /**
    * Cancel progress dialog
    * 
    * @return <code>true</code>, if dialog can be closed
    */
   public boolean cancel()
   {
      progressDialog.dispose();
      cancelled = true;
      return true;
   }//end of cancel()
   
   /**
    * Create and open up progress/wait dialog.
    */
   private void createProgressDialog()
   {
      //create new progress options
      ProgressOptions options = new ProgressOptions();
      options.setTitle(messages.getString(strings[2]));
      options.setHeader(messages.getString(strings[0]));
      options.setMessage(messages.getString(strings[1]));
      options.setHelpId(strings[4]);
      options.setModal(true);
      
      //create and setup progress model
      progressModel = new ProgressModel();
      progressModel.setTask(strings[3], 2);
      progressModel.setCancellable(true);
      progressModel.setShowPercentage(false);
      progressModel.setShowTime(false);
      
      //create progress dialog
      progressDialog = ProgressFactory.createDialog(((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), options, progressModel);

      progressDialog.getDialog().setResizable(false);
      progressDialog.getDialog().setIconImage(null);
      progressDialog.setCloseHandler(new ProgressCloseHandler(this));
      progressDialog.getControls().addHandler(new ProgressActionHandler(this));
      
      //reset cancel flag
      cancelled = false;
      
      //check session status
      if(!AppSession.getInstance().isSnapshotOpening())
      {
         //display progress dialog
         progressDialog.show();
      }
   }//end of createProgressDialog()
   
   /**
    * Register and display Licence view
    */
   private void registerAndShow()
   {
      //add self to handler list
      Collections.synchronizedSet(new HashSet<HwModelHandler>()).add(LicenceImportController.this);
      
      //create view
      createView();

   }//end of registerAndShow()

   /**
    * <p>
    * Create and display licence view.
    * </p>
    */
   private void createView()
   {
      //create view
      licenceView = new LicenceView();
      
      //get site name
      try
      {
         String siteName = getSiteName();
         //set site name
         licenceView.setSiteName(siteName);
      } catch (Exception e) 
      {
         //log error
         logger.error(strings[19], e);
      }
      
      //setup different modes
      licenceView.setSnapshotMode(AppSession.getInstance().isSnapshotOpening());
      licenceView.setMode(AppSession.getMode());
      
      //show view
      licenceView.showView();
   }//end of createView()

   /**
    * Get site name
    * 
    * @return Site name
    */
   private String getSiteName()
   {
      String siteName = "";
      //get hw model
      AbstractSiteModel model = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(AbstractSiteModel.class);
      if(model != null)
      {
         siteName = model.getName();
         if(siteName != null && !strings[6].equals(siteName))
         {
            //return siteName
            return siteName;
         }
      }
      
      return messages.getString(strings[5]);
   }//end of getSiteName()

   /**
    * Run request for licence state
    */
   private void runRequest()
   {
      //create action and start
      AppSession.getScenarioFactory().createStateAction(ComponentLookup.lookup(LicenceImportController.this)).start();
   }//end of runRequest()
   
   /**
    * Run action to extract info from licence zip file.
    * 
    * @param fileName Licence zip file name
    */
   private void addLicenceAction(String fileName)
   {
      //create action, add to list and start
      licenceAction = AppSession.getScenarioFactory().createLicenceAction(ComponentLookup.lookup(LicenceImportController.this), fileName);
      //add action to actions pile
      actions.add(licenceAction);
      //run
      licenceAction.start();
   }//end of addLicenceAction()

   /**
    * Run action to load the licence file from the given path
    * 
    * @param path File path
    */
   private void startFileAction(String path)
   {
      //create action and start
      fileAction = AppSession.getScenarioFactory().createFileAction(ComponentLookup.lookup(LicenceImportController.this), path);
      fileAction.start();
   }//end of startFileAction()
   
   /**
    * Reset/cleanup
    */
   private void reset()
   {
      //move to defalt state
      state = STATE_EIGHT;
      
      //clear message list
      messageList.clear();
      
      //reset error code
      errorCode = 0;
      
      //cleanup
      licenceAction = null;
      fileAction = null;
      currentLicence = null;
      //reset batch mode
      batchMode = false;
   }//end of reset()

   /**
    * Show error dialog
    */
   private void showError()
   {
      //show error message dialog
      Dialogs.createErrorDialog(messages.getString(strings[22]), messages.getString(strings[21]),
            messages.getString(strings[23]), null).setVisible(true);
   }//end of showError()

	public void onLogMessage(String message){logger.debug(strings[18]);}

	public void onFileErrorCode(String message, int code)
	{
		int flag = unwindFlag;
		//move to STATE_FOUR
		state = STATE_FOUR; //MSG: error on file installation
		//add message
		messageList.add(message);
		//check error code
		errorCode = code;
		if (code == 10)
		{
			mediator.showInvalidLicence();
			if (flag == 0) return;
		}
		//start state check request
		runRequest();
	}//end of onFileErrorCode()

	public void onFileError(String message)
	{
		//move to STATE_FOUR
		state = STATE_FOUR;
		//add message
		messageList.add(message);
		//return ERROR status
		errorCode = 9;
		
		//start state check request
		runRequest();
	}//end of onFileError()

	public void onFileMessage(String message)
	{
		//move to STATE_FOUR
		state = STATE_FOUR;
		//add message
		messageList.add(message);
		
		//start state check request
		runRequest();
	}//end of onFileMessage()

	public void onFileDone(String message)
	{
		//decrease pending count
		pendingCount--;
		//add message
		messageList.add(message);
		//check pending state
		if(pendingCount == 0)
		{
			//move to STATE_THREE
			state = STATE_THREE;
			//get results
			runRequest();
		}
	}//end of onFileDone()

	public void onFileDoneCode(String message, int code)
	{
		int flag = unwindFlag;
		//decrease pending count
		pendingCount--;
		//add message
		messageList.add(message);
		//check error code
		if (code == 10)
		{
			mediator.showInvalidLicence();
			if (flag == 0) return;
		}
		//check pending state
		if(pendingCount == 0)
		{
			//move to STATE_THREE
			state = STATE_THREE;
			errorCode = code;
			//get results
			runRequest();
		}
	}//end of onFileDoneCode()

	public void onStateChanged(int connectionState)
	{
		//check different connection states
		if (connectionState == 10)
		{
			//close progress
			if (null != progressDialog)
			{
				progressDialog.dispose();
			}
			//move to default
			state = STATE_TEN;
			//display error
			Dialogs.showErrorMessage(messages.getString(strings[30]));
			return;
		}
		try
		{
			if(state == STATE_TWO || state == STATE_ONE)
			{
				//show progress
				ComponentFactory.showMessage(strings[27], null, false);

				//perform view re-set
				mediator.resetView();
				
				//close progress dialog and show error
				if (null != progressDialog)
				{
					progressDialog.dispose();
					showError();
				}
			} else if(state == STATE_THREE)
			{
				//flush results
				flushResults();
			} else if (state == STATE_FOUR)
			{
				//check error code
				if (errorCode != 0)
				{
					//perform error action
					mediator.licenceFailed(currentLicence, errorCode);
					//error during installation
					String[] objects = new String[] { currentLicence.getFileName() };
					//show error message with proper ID
					if (errorCode == 10)
					{
						Dialogs.showErrorMessage(messages.getString(strings[29]));
					} else
					{
						ComponentFactory.showFormattedMessage(strings[28], objects);
					}
				} else 
				{
					//perform success action
					mediator.licenceInstalled(currentLicence);
					//installation OK
					String[] objects = new String[] { currentLicence.getFileName() };
					//show operation success
					ComponentFactory.showFormattedMessage(strings[26], objects);
				}
			}
			
			//move to default state
			reset();

		} catch (Exception e) 
		{
			logger.error(strings[25], e);
		}
	}//end of onStateChanged()
	
   /**
    * Flush the results of the multiple file installation
    */
   private void flushResults()
   {
		int flag = unwindFlag;
      //check for the error code
      if (errorCode == 0)
      {
         //perform commit action
         mediator.filesInstalled(messageList.toArray(new String[messageList.size()]));
         //display success message: check if this was a batch mode
         if(batchMode)
         {
            ComponentFactory.showMessage(strings[12], null, false);
			if (flag == 0) return;
         }
         Object[] objects = messageList.toArray();
         ComponentFactory.showFormattedMessage(strings[15], objects);
      } else
      {
         //perform error action
         mediator.filesFailed(messageList.toArray(new String[messageList.size()]), errorCode);
         //display error message: check if this was a batch mode
         if(batchMode)
         {
            ComponentFactory.showMessage(strings[13], null, false);
			if (flag == 0) return;
         }
         Object[] objects = messageList.toArray();
         ComponentFactory.showFormattedMessage(strings[14], objects);
      }
   }//end of flushResults()

	public void onLicenceResults(LicenceFeature[] features)
	{
		int flag = unwindFlag;
		try
		{
			if(state == STATE_THREE)
			{
				//flush results
				flushResults();
			} else if (state == STATE_FOUR)
			{
				//check error code
				if(errorCode != 0)
				{
					//perform error action
					mediator.licenceFailed(currentLicence, errorCode);
					//error during installation
					String[] objects = new String[] { currentLicence.getFileName() };
					ComponentFactory.showMessage(strings[9], null, false);
					ComponentFactory.showFormattedMessage(strings[8], objects);
				} else
				{
					//perform success action
					mediator.licenceInstalled(currentLicence);
					//installation OK
					String[] objects = new String[] { currentLicence.getFileName() };
					ComponentFactory.showFormattedMessage(strings[10], objects);
				}
			} else if (state == STATE_ONE || state == STATE_TWO)
			{
				//perform feature list update
				mediator.updateFeatures(features);
				
				//notify user unless cancelled
				if(!cancelled)
				{
					ComponentFactory.showMessage(strings[7], null, false);
				}

				//check driver
				if (progressDialog == null)
				{
					return;
				}
				
				//dispose progress dialog
				progressDialog.dispose();
				
				if (cancelled)
				{
					return;
				}

				//register and show GUI component
				registerAndShow();
				if (flag == 0) return;
			}
			
			//perform feature list update
			mediator.updateFeatures(features);
			
			//move to default state
			reset();
		} catch (Exception e) 
		{
			//log error
			logger.error(strings[11], e);
		}
	}//end of onLicenceResults()

   
   @Override
   public void execute()
   {
      //"ok" action for license state update : recover states and show licence management view
      startInstall();
   }//end of execute()
   
   /*
    * (non-Javadoc)
    * @see com.nokia.em.bts.common.core.ConnectionListener#connectionAborted()
    */
   @Override
   public void connectionAborted() throws Exception
   {
      // Not used      
   }//end of connectionAborted()
   
   /* 
    * (non-Javadoc)
    * @see com.nokia.em.bts.common.core.ConnectionListener#connectionInterrupted(com.nokia.em.bts.common.core.ConnectionEvent)
    */
   @Override
   public boolean connectionInterrupted(ConnectionEvent event) throws Exception
   {
      //close view if opened
      closeView();
      return true;
   }//end of connectionInterrupted()
   
   /* 
    * (non-Javadoc)
    * @see com.nokia.em.bts.common.core.ConnectionListener#connectionResumed()
    */
   @Override
   public void connectionResumed() throws Exception
   {
      // Not used      
   }//end of connectionResumed()
   
   
   @Override
   public Object processMessage(AppCommMessage message)
   {
      if (message.getType() == 611)
      {
         execute();
      }

      return null;
   }//end of processMessage()
   
   private static final String[] strings = new String[32];
   static {
	String[] tempStrings = strings;
	char[] decryptChars;
	String decryptedString;
	String tempOutputString = "";
	int index = 0;
	int cnt;
	int decryptionKey = -1;
	
		decode:
		while(true){
			decryptChars = tempOutputString.toCharArray();
			int length = decryptChars.length;
			cnt = 0;
			//xor every character with the repeating five-value key
			do {
				int key;
				switch(cnt%5){
					case 0: key = 79; break;
					case 1: key = 96; break;
					case 2: key = 127; break;
					case 3: key = 85; break;
					default: key = 65;
				}
				decryptChars[cnt] = (char)(decryptChars[cnt] ^ key);
				cnt++;
			} while(cnt < length);
			decryptedString = new String(decryptChars).intern();
			switch(decryptionKey){
				case 0: tempStrings[index] = decryptedString; decryptionKey = 1; index = 2; tempOutputString = ""; break;
				case 1: tempStrings[index] = decryptedString; decryptionKey = 2; index = 3; tempOutputString = ""; break;
				case 2: tempStrings[index] = decryptedString; decryptionKey = 3; index = 4; tempOutputString = ""; break;
				case 3: tempStrings[index] = decryptedString; decryptionKey = 4; index = 5; tempOutputString = ""; break;
				case 4: tempStrings[index] = decryptedString; decryptionKey = 5; index = 6; tempOutputString = ""; break;
				case 5: tempStrings[index] = decryptedString; decryptionKey = 6; index = 7; tempOutputString = ""; break;
				case 6: tempStrings[index] = decryptedString; decryptionKey = 7; index = 8; tempOutputString = ""; break;
				case 7: tempStrings[index] = decryptedString; decryptionKey = 8; index = 9; tempOutputString = ""; break;
				case 8: tempStrings[index] = decryptedString; decryptionKey = 9; index = 10; tempOutputString = ""; break;
				case 9: tempStrings[index] = decryptedString; decryptionKey = 10; index = 11; tempOutputString = ""; break;
				case 10: tempStrings[index] = decryptedString; decryptionKey = 11; index = 12; tempOutputString = ""; break;
				case 11: tempStrings[index] = decryptedString; decryptionKey = 12; index = 13; tempOutputString = ""; break;
				case 12: tempStrings[index] = decryptedString; decryptionKey = 13; index = 14; tempOutputString = ""; break;
				case 13: tempStrings[index] = decryptedString; decryptionKey = 14; index = 15; tempOutputString = ""; break;
				case 14: tempStrings[index] = decryptedString; decryptionKey = 15; index = 16; tempOutputString = ""; break;
				case 15: tempStrings[index] = decryptedString; decryptionKey = 16; index = 17; tempOutputString = ""; break;
				case 16: tempStrings[index] = decryptedString; decryptionKey = 17; index = 18; tempOutputString = ""; break;
				case 17: tempStrings[index] = decryptedString; decryptionKey = 18; index = 19; tempOutputString = ""; break;
				case 18: tempStrings[index] = decryptedString; decryptionKey = 19; index = 20; tempOutputString = ""; break;
				case 19: tempStrings[index] = decryptedString; decryptionKey = 20; index = 21; tempOutputString = ""; break;
				case 20: tempStrings[index] = decryptedString; decryptionKey = 21; index = 22; tempOutputString = ""; break;
				case 21: tempStrings[index] = decryptedString; decryptionKey = 22; index = 23; tempOutputString = ""; break;
				case 22: tempStrings[index] = decryptedString; decryptionKey = 23; index = 24; tempOutputString = ""; break;
				case 23: tempStrings[index] = decryptedString; decryptionKey = 24; index = 25; tempOutputString = ""; break;
				case 24: tempStrings[index] = decryptedString; decryptionKey = 25; index = 26; tempOutputString = ""; break;
				case 25: tempStrings[index] = decryptedString; decryptionKey = 26; index = 27; tempOutputString = ""; break;
				case 26: tempStrings[index] = decryptedString; decryptionKey = 27; index = 28; tempOutputString = ""; break;
				case 27: tempStrings[index] = decryptedString; decryptionKey = 28; index = 29; tempOutputString = ""; break;
				case 28: tempStrings[index] = decryptedString; decryptionKey = 29; index = 30; tempOutputString = ""; break;
				case 29: tempStrings[index] = decryptedString; decryptionKey = 30; index = 31; tempOutputString = ""; break;
				case 30: tempStrings[index] = decryptedString; break decode;
				default: tempStrings[index] = decryptedString; decryptionKey = 0; index = 1; tempOutputString = ""; break;
			}
		}
	}
   private static final int STATE_TEN = 10; //set when the connection state reports 10
}//end of class LicenceImportController
