package com.nokia.em.bts.gui.common.licence;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.licence.PLicenceChangeListener;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceMediator;
import com.nokia.em.poseidon.services.licence.PLicenceService;
import com.nokia.widgets.progress.models.ProgressBarModel;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class LicenceManagementMediator implements PLicenceMediator
{
    private PLicenceChangeListener myListener = null;
    public LicenceManagementDataHandler myDataHandler = null;
    private LicenceManagementController myController = null;
    protected static String ELEMENT_TYPE = "WBTS";
    private ProgressBarModel myProgressModel;
    private static int DELETE_OPERATION = 1;
    private static int DOWNLOAD_OPERATION = 2;
    private Logger myLogger;
    private ResourceBundle myRB;

    /**
    *   Maps pinlary error codes to poseidon lib error codes
    *   @param manuError Pinlary error code
    *   @param mask Decides if this mapping is for a download or a delete operation
    *   @return Poseidon Lib error code respective to the Pinlary error code
    */
   private final int getPoseidonErrorCode(int manuError, int mask)
   {
      if (mask == DOWNLOAD_OPERATION)
      {
         if (manuError == 3)
            return 2;
         if (manuError == 1)
            return 4;
         if (manuError == 8)
            return 3;
         if (manuError == 4)
            return 4;
         // Any download error not listed above falls back to library code 1.
         return 1;
      }
      else if (mask == DELETE_OPERATION)
      {
         // Every delete failure that reaches here maps to the same library code, whatever the
         // incoming reason is.
         return 8;
      }
      else
      {
         //Unknown operation, the pinlary error code is passed on unchanged
         myLogger.debug("LicenceManagementMediator: Can't find Error Code");
         // Only reached for a mask that is neither download nor delete; the incoming code is
         // returned as is.
         return manuError;
      }
   }


   /**
    * Constructor for LicenceManagementMediator
    *
    */
   public LicenceManagementMediator(LicenceManagementController controller)
   {
      myLogger = Logger.getLogger(getClass());
      myRB = I18n.getI18n().getBundle(getClass());
      myDataHandler = new LicenceManagementDataHandler();
      myController = controller;
   }

   /**
    * Callback for querying completed message from Pinlary
    *
    * @param licencesList List of all Licences
    */
   final void querySuccessMsg(LicenceQueryData[] licencesList)
   {
      //Populate the Licence List
      myDataHandler.populateLicenceList(licencesList);
      // Without a registered listener the query result goes straight to the runtime licence
      // service. Either way, the old WBTS licences are removed before the new list is added, so
      // the list is replaced rather than appended to.
      if (myListener != null)
      {
         myListener.removeLicences(ELEMENT_TYPE);
         myListener.addLicences(myDataHandler.getAllLicences());
      }
      else
      {
              PLicenceService service = (PLicenceService)PoseidonRuntime.getRuntime().getService( PLicenceService.class );
              service.removeLicences( ELEMENT_TYPE );
              service.addLicences( myDataHandler.getAllLicences() );
      }
   }

   /**
    * Callback for query operation failed
    *
    */
   final void queryFailedMsg()
   {
      // Only the local list is cleared; neither the listener nor the service is told, so they keep
      // showing the last successful query.
      myDataHandler.clearLicenceList();
   }

   /**
    * Callback for Download operation failed
    *
    * @param licenceData Licence which fails download
    * @param reason Failure reason
    */
   final void downloadOperationFailed(PLicence licenceData, int reason)
   {
      // myProgressModel is set only by downloadLicence, so a failure callback before any download
      // request throws NullPointerException. The same holds for myListener before
      // addLicenceChangeListener.
      myProgressModel.setProgressText(myRB.getString("LM.DownloadLicenceFailedState_Text"));
      //Map the error code from pinlary to Poseidon library error code
      int errorCode = getPoseidonErrorCode(reason, DOWNLOAD_OPERATION);
      myListener.operationFailed(errorCode, ELEMENT_TYPE, licenceData.getFileId());
   }

   /**
    * Callback for Download operation completed
    *
    * @param licenceData Licence which completes download
    */
   final void downloadOperationCompleted(PLicence licenceData)
   {
      //Populate licence in its list after downloading
      myDataHandler.addLicence(licenceData);
      myListener.downloadingCompleted();
      myProgressModel.setProgressText(myRB.getString("LM.DownloadLicenceCompleted_Text"));
   }

   /**
    * Callback for delete operation failed
    *
    * @param ids File Ids which fails to delete
    * @param reason Failure reason
    */
   final void deleteOperationFailed(String[] ids, int reason)
   {
      // Reason 1 gets its own dialog built from resource texts instead of a mapped error code.
      // With several ids the id argument is an empty string, because the message can name only one
      // licence.
      if (reason == 1)
      {
         Object[] messageArgument = new Object[2];
         messageArgument[0] = (ids.length == 1) ? ids[0] : "";
         messageArgument[1] = ELEMENT_TYPE;
         String errorTitle = myRB.getString("PLicenceView.MessageTitle");
         String errorHeadline = myRB.getString("PLicenceView.Cannot_Delete_HeadLine");
         String errorDescription = MessageFormat.format(myRB.getString("LicenceView.CannotDeleteMissingLicence_Text"), messageArgument);
         myListener.operationFailed(0, errorTitle, errorHeadline, errorDescription);

      }
      else
      {
         int errorCode = getPoseidonErrorCode(reason, DELETE_OPERATION);
         if (ids.length == 1)
            myListener.operationFailed(errorCode, ELEMENT_TYPE, ids[0]);
         else
            myListener.operationFailed(errorCode, ELEMENT_TYPE, "");
      }
   }
   /**
    * Callback for delete operation completed
    *
    * @param ids File Ids which completes delete
    */
   final void deleteOperationCompleted(String[] ids)
   {
      // Each id is removed from the local list before the listener is told, so a refresh triggered
      // by deleteCompleted sees the reduced list.
      for (int ind = 0; ind < ids.length; ind++)
      {
         myDataHandler.removeLicence(ids[ind]);
      }
      myListener.deleteCompleted();
   }

   /**
    * Function to create a error dialog when the object snapshot could not be opened
    *
    */
   final void showSnapshotErrorMessage()
   {
      myListener.operationFailed(1, myRB.getString("LM.InfoDialogTitle_Text"), myRB.getString("Snapshot_OpenError_Header"), myRB.getString("Snapshot_OpenError_Text"));
   }
   /**
    * Function to check if any of the licences has expired
    * Compares the end time with site time and returns true if any licence end time is before it.
    *
    * @param none
    * @return boolean
    */
   final boolean hasAnyLicenceExpired()
   {
      // The loop does not stop at the first match; the result is the same, and every licence is
      // still scanned.
      boolean licenceExpired = false;
      List licences = myDataHandler.getAllLicences();
      Date siteTime = TimeInfo.getBTSDate();
      for (int ind = 0; ind < licences.size(); ind++)
      {
         PLicence l = (PLicence)licences.get(ind);
         Calendar endTime = l.getEndTime();
         // A licence with no end time never counts as expired.
         if (endTime != null)
         {
            Date licenceDate = endTime.getTime();
            // Strictly before site time: a licence ending exactly at the BTS time is not yet
            // expired.
            if (licenceDate.compareTo(siteTime) < 0)
               licenceExpired = true;
         }
      }
      return licenceExpired;
   }

   /**
    * Returns list of all downloaded Licences
    *
    * @return List List of Licences
    */
   final List getLicenceList()
   {
      return myDataHandler.getAllLicences();
   }

   /**
    * Returns which licence operations are supported; only delete is.
    *
    * @return boolean[] Support flags indexed by operation
    */
   public boolean[] areOperationsSupported()
   {
      // Only index 2 is true, in line with isDeleteSupported being the only supported operation.
      boolean[] activation = new boolean[4];
      activation[0] = false;
      activation[1] = false;
      activation[2] = true;
      activation[3] = false;
      return activation;
   }


   public boolean isDeleteSupported() {
      return true;
   }

   public boolean isUploadSupported() {
      return false;
   }

   public boolean isActivateSupported() {
      return false;
   }

   public boolean isDeactivateSupported() {
      return false;
   }

   public boolean isLicenceRemovedInUpload() {
      return false;
   }

   /**
    * The cached list is re-sent; no new query is made. This needs a listener to be registered
    * first.
    */
   public void requestLicences() {
      List licences = myDataHandler.getAllLicences();
      myListener.removeLicences(ELEMENT_TYPE);
      myListener.addLicences(licences);
   }

   public String getElementType() {
       return ELEMENT_TYPE;
   }

   public String getElementId() {
       // The element type doubles as the element id.
       return ELEMENT_TYPE;
    }

   public void activateLicences(List licences) {
      myLogger.debug("LicenceManagementMediator Not Supported : activateLicences");
   }

   public void deactivateLicences(List licences) {
      myLogger.debug("LicenceManagementMediator Not Supported : deactivateLicences");
   }

   /**
    * Calls function depending if deleting one or more licences.
    */
   public void deleteLicence(List licences) {
      // An empty list goes to deleteMultipleLicence, because only a size of exactly 1 takes the
      // single-licence path.
      if(licences.size() == 1) {
         myController.deleteSingleLicence(((PLicence)licences.get(0)).getFileId());
       }
       else {
          myController.deleteMultipleLicence(licences);
       }
   }

   /**
    * Adds a listener.
    */
   public void addLicenceChangeListener( PLicenceChangeListener listener) {
       // Only one listener is kept; a later call replaces the earlier one.
       myListener = listener;
   }

   public boolean remoteServerVisible() {
      return false;
   }
   /**
    * Dowload a Licence and shows the progress in a progress bar
    * @param lic
    * @param pbm
    */
   public void downloadLicence ( PLicence lic, ProgressBarModel pbm) {
      // The progress model is stored before the request so that the download callbacks can update
      // its text.
      myProgressModel = pbm;
      myController.downloadLicence(lic);
   }

   public void uploadLicences(List<PLicence> list, ProgressBarModel myProgressModel) {
      myLogger.debug("LicenceManagementMediator Not Supported : uploadLicences");
   }
}
