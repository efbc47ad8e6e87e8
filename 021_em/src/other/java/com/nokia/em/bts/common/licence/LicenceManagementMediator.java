/*
 * Connects the generic licence view to the element-specific controller for one element type. View
 * requests such as delete and download are forwarded to LicenceManagementController. The
 * controller reports results back through package-private callbacks. These callbacks update the
 * shared LicenceManagementDataHandler cache and notify the registered PLicenceChangeListener. Most
 * callbacks use the listener and progress model without null checks. addLicenceChangeListener, and
 * downloadLicence for the download callbacks, must therefore run before results arrive.
 */
package com.nokia.em.bts.common.licence;

import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.licence.PLicenceChangeListener;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceMediator;
import com.nokia.em.poseidon.services.licence.PLicenceService;
import com.jalsalor.widgets.progress.models.ProgressBarModel;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implements PLicenceMediator interface
 *
 */
public class LicenceManagementMediator implements PLicenceMediator
{
   /**
    * Set only by addLicenceChangeListener; querySuccessMsg is the only method that copes with it
    * still being null.
    */
   private PLicenceChangeListener myListener = null;
   public LicenceManagementDataHandler myDataHandler = null;
   private LicenceManagementController myController = null;
   /**
    * Static and non-final; the data handler stamps this value on every licence it builds, and it
    * is also returned as both element type and element id.
    */
   protected static String ELEMENT_TYPE = "WBTS";
   /**
    * Assigned in downloadLicence and reused by the download callbacks, so one download's model is
    * shared until the next download starts.
    */
   private ProgressBarModel myProgressModel;
   private static int DELETE_OPERATION = 1;
   private static int DOWNLOAD_OPERATION = 2;
   private Logger myLogger = Logger.getLogger(this.getClass());
   private ResourceBundle myRB = I18n.getI18n().getBundle(
      this.getClass());


    /**
     * Download errors are translated: 3 to 2, 1 and 4 to 4, 8 to 3, and anything else to 1. Every
     * delete error becomes 8. Any other operation only logs and returns the code unchanged.
     */
    private final int getPoseidonErrorCode( final int errorCode,
        final int operation)
    {
        if (operation == DOWNLOAD_OPERATION)
        {

            if (errorCode == 3)
            {
                return 2;
            }
            else
            {
                if (errorCode == 1)
                {
                    return 4;
                }
                else
                {
                    if (errorCode == 8)
                    {
                        return 3;
                    }
                    else
                    {
                        if (errorCode == 4)
                        {
                            return 4;
                        }
                    }
                }
            }
            return 1;
        }
        else
        {

            if (operation == DELETE_OPERATION)
            {
                return 8;
            }
            else
            {
                myLogger.debug("LicenceManagementMediator: Can't find Error Code");
            }
        }

        return errorCode;
    }

   public LicenceManagementMediator( final LicenceManagementController controller)
   {
      myDataHandler = new LicenceManagementDataHandler();
      myController = controller;
   }  
   
   final void querySuccessMsg( LicenceQueryData[] data)
   {
      // Rebuilds the cache, then replaces all licences of this element type, either at the
      // listener or, if none is registered yet, directly in the runtime's PLicenceService.
      myDataHandler.populateLicenceList(data);
      if ( myListener != null)
      {
         myListener.removeLicences(ELEMENT_TYPE);
         myListener.addLicences(myDataHandler.getAllLicences());
      }  
      else
      {
         PLicenceService plicenceService = (PLicenceService) PoseidonRuntime.getRuntime().getService(PLicenceService.class);
         plicenceService.removeLicences(ELEMENT_TYPE);
         plicenceService.addLicences(myDataHandler.getAllLicences());
      }
   }
   
   final void queryFailedMsg()
   {
      // Empties the cache without notifying the listener, so the view keeps showing what it had.
      myDataHandler.clearLicenceList();
   }
   
   final void downloadOperationFailed( PLicence pLicence, int errorCode)
   {
      myProgressModel.setProgressText(myRB.getString("LM.DownloadLicenseFailedProgress_Text"));
      int error =getPoseidonErrorCode( errorCode, DOWNLOAD_OPERATION);
      myListener.operationFailed( error, ELEMENT_TYPE, pLicence.getFileId());
   }
   
   final void downloadOperationCompleted( PLicence pLicence)
   {
      // The downloaded licence is appended to the cache directly instead of re-querying, so no
      // file-id merge takes place.
      myDataHandler.addLicence(pLicence);    
      myListener.downloadingCompleted();
      myProgressModel.setProgressText(myRB.getString("LM.DownloadLicenseCompletedProgress_Text"));
      // State 1 follows the state 0 set in downloadLicence.
      myProgressModel.setProgressState(1);      
   }
   
   final void deleteOperationFailed( String[] fileId, int errorCode)
   {
      // Code 1 gets a dedicated message formatted with the file id (blank when several ids were
      // given) and the element type. Other codes go through the DELETE_OPERATION mapping, which
      // always yields 8.
      if ( errorCode == 1)
      {
         String string = "";
         if ( fileId.length == 1)
         {
            string = fileId[0];
         }
         Object[] args = new Object[2];
         args[0] = string;
         args[1] = ELEMENT_TYPE;
         String topic = myRB
               .getString("PLicenceView.MessageTitle");
         String shorttext = myRB
               .getString("PLicenceView.Cannot_Delete_HeadLine");
         String longtext = MessageFormat.format(
               myRB
                     .getString("LicenceView.CannotDeleteMissingLicence_Text"),
               args);
         myListener.operationFailed(0, topic, shorttext, longtext);
      }
      else
      {
         int error =getPoseidonErrorCode( errorCode, DELETE_OPERATION);
         if ( fileId.length == 1)
         {
            myListener.operationFailed(error, ELEMENT_TYPE, fileId[0]);
         }
         else
         {
            myListener.operationFailed(error, ELEMENT_TYPE, "");
         }
      }
   }
   
   final void deleteOperationCompleted( String[] fileId)
   {
      // Each id is removed in turn, and the listener is told only once after all of them.
      for ( int i = 0; i < fileId.length; i++)
      {
         myDataHandler.removeLicence(fileId[i]);
      }      
      
      myListener.deleteCompleted();
   }   
   
   final void showSnapshotErrorMessage()
   {
      String topic = myRB.getString("LM.InfoDialogTitle_Text");
      String shortText = myRB.getString("Snapshot_OpenError_Header");
      String longText = myRB.getString("Snapshot_OpenError_Text");
      myListener.operationFailed(1, topic, shortText, longText);      
   }
   
   final boolean hasAnyLicenceExpired()
   {
      boolean flag = false;
      
      List licenceList = myDataHandler.getAllLicences();
      // Expiry is judged against the BTS date rather than the local clock.
      Date now = TimeInfo.getBTSDate();
      PLicence pLicence;
      Calendar licenceEndTime;
      // No early exit: the whole list is scanned, and the result is true if any end time lies
      // strictly before that date. Licences without an end time never count.
      for( int i = 0; i < licenceList.size(); i++)
      {
         pLicence = (PLicence) licenceList.get(i);
         licenceEndTime = pLicence.getEndTime();

         if(licenceEndTime != null && licenceEndTime.getTime().compareTo(now) < 0)
         {
            flag = true;
         }
      }
      
      return flag;
   }
   
   final List getLicenceList()
   {
      return myDataHandler.getAllLicences();
   }


   /**
    * Implements areOperationsSupported method of PLicenceMediator interface
    *
    * @return a boolean array where supported operation index is true(because it is based on constants)
    */
   @Override
   public boolean[] areOperationsSupported()
   {
      // A new four-element array is built on each call, with only index 2 set to true.
      boolean[] isOperationSupported = {
         false, false ,true, false};


      return isOperationSupported;
   }


   /**
    * Implements isDeleteSupported method of PLicenceMediator interface
    *
    * @return a boolean value
    */
   @Override
   public boolean isDeleteSupported()
   {
      return true;
   }


   /**
    * Implements isUploadSupported method of PLicenceMediator interface
    *
    * @return a boolean value
    */
   @Override
   public boolean isUploadSupported()
   {
      return false;
   }


   /**
    * Implements isActivateSupported method of PLicenceMediator interface
    *
    * @return a boolean value
    */
   @Override
   public boolean isActivateSupported()
   {
      return false;
   }


   /**
    * Implements isDeactivateSupported method of PLicenceMediator interface
    *
    * @return a boolean value
    */
   @Override
   public boolean isDeactivateSupported()
   {
      return false;
   }


   /**
    * Implements isLicenceRemovedInUpload method of PLicenceMediator interface
    *
    * @return a boolean value
    */
   @Override
   public boolean isLicenceRemovedInUpload()
   {
      return false;
   }


   /***
    * Implements requestLicences method of PLicenceMediator interface
    */
   @Override
   public void requestLicences()
   {
      // Pushes the cached list without a new query; the listener must already be registered.
      List list = myDataHandler.getAllLicences();
      myListener.removeLicences(ELEMENT_TYPE);
      myListener.addLicences(list);
   }


   /**
    * Implements getElementType method of PLicenceMediator interface
    *
    * @return a ELEMENT_TYPE value
    */
   @Override
   public String getElementType()
   {     
      return ELEMENT_TYPE;
   }
   

   /**
    * Implements getElementId method of PLicenceMediator interface
    *
    * @return a ELEMENT_TYPE value
    */
   @Override
   public String getElementId()
   {     
      return ELEMENT_TYPE;
   }


   @Override
   public void activateLicences( List licence)
   {
      myLogger.debug("LicenceManagementMediator Not Supported : activateLicences");

   }


   @Override
   public void deactivateLicences( List licence)
   {
      myLogger.debug("LicenceManagementMediator Not Supported : deactivateLicences");

   }


   @Override
   public void deleteLicence( List licence)
   {
      // One licence is deleted by its file id; any other size, including an empty list, goes to
      // the multiple-delete path with the whole list.
      if ( licence.size() == 1)
      {
         myController.deleteSingleLicence(((PLicence) licence.get(0)).getFileId());
      }
      else
      {
         myController.deleteMultipleLicence(licence);
      }      
   }


   @Override
   public void addLicenceChangeListener( PLicenceChangeListener licenceChangeListener)
   {
      myListener = licenceChangeListener;

   }


   /**
    * Implements remoteServerVisible method of PLicenceMediator interface
    *
    * @return a boolean value
    */
   @Override
   public boolean remoteServerVisible()
   {
      return false;
   }


   @Override
   public void downloadLicence( PLicence licence, ProgressBarModel progressBarModel)
   {
      // The range is set to 0..100 but shown as indeterminate, and the model is stored before the
      // controller is called, so the completion or failure callbacks can update it.
      progressBarModel.setMaximumValue(100);
      progressBarModel.setMinimumValue(0);
      progressBarModel.setIndeterminated(true);
      myProgressModel = progressBarModel;
      myProgressModel.setProgressState(0);
      myController.downloadLicence(licence);
   }


   @Override
   public void uploadLicences( List<PLicence> licence, ProgressBarModel progressBarModel)
   {
      myLogger.debug("LicenceManagementMediator Not Supported : uploadLicences");

   }

}
