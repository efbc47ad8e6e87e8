/*
 * Connects the target BD/EXD editor view to live site events and keeps an action-activation flag
 * for ALD software update. The constructor always registers for hardware changes. Outside file
 * mode it also registers for the site's "swUpdateSource" property, for SCF deliveries and for
 * configuration change notifications. execute must then be called to create and show the view.
 * Until then the view field is null, so each callback checks it before refreshing buttons, while
 * the two flag readers still update the flag.
 */
package com.nokia.em.bts.common.antenna.swupdate.controller;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.antenna.swupdate.view.TargetBdExdEditorView;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeObject;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.state.FileModeState;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

/**
 * The controller for TargetBdExdEditor view.
 *
 */
public class TargetBdExdEditorController extends ControllerBase implements BTSExecutable,
          HWChangeListener, java.beans.PropertyChangeListener, ConfigurationChangeListener{

   /**
    * <code>myIsActALDSwUpdate</code> flag for action activation of SW Update of some ALDs.
    */
   private boolean myIsActALDSwUpdate;

    /**
     * TargetBdExdEditorView the one and the view only.
     */
    private TargetBdExdEditorView myTargetBdExdEditorView;

    /**
     * The HW model service.
     *
     */
    private BTSHwModelService myHWService;

    /**
     * Constructor.
     *
     */
    public TargetBdExdEditorController() {
       super();
       // The HW model service is kept in a field because destroy needs the same service to
       // unregister this listener.
       myHWService = PoseidonRuntime.getRuntime().getService( BTSHwModelService.class );
       myHWService.addHWChangeListener( this );
       // In file mode there is no live site, so only the hardware listener is registered and the
       // site property, SCF and configuration change listeners are skipped.
       boolean fileMode = PoseidonRuntime.getRuntime().getService( PStateManagerImpl.class ).
             getCurrentState() instanceof FileModeState;
       if ( !fileMode ) {
          // Only changes to the "swUpdateSource" property reach propertyChange, which refreshes
          // the update SW button.
          myHWService.getSiteModel( SiteModel.class ).addPropertyChangeListener( this, "swUpdateSource" );
          // The delivery listener is an inner instance, so its callbacks read and write this
          // controller's flag and view.
          PoseidonRuntime.getRuntime().getService( SCFReceiver.class ).addSCFDeliveryListener( new MyScfDeliveryListener() );
          PoseidonRuntime.getRuntime().getService( ConfigurationChangeReceiver.class ).
                addConfigurationChangeListener( this );
       }
    }

    /** @see BTSExecutable#execute() */
    public void execute() {
        // A new view is created on each execute with this controller and the application frame; it
        // is the object every listener callback refreshes.
        myTargetBdExdEditorView = new TargetBdExdEditorView( this, PoseidonRuntime.getRuntime()
                .getService( UserInterface.class ).getFrame(), "BTS_RealTilt_CreateModify_TargetBD" );

        setView( myTargetBdExdEditorView );
        setVisible( true );
    }

    /**
     *
     * @see com.nokia.em.bts.common.hwmodel.HWChangeListener#unitAdded(com.nokia.em.bts.common.hwmodel.ObjectModel)
     */
    public void unitAdded( final ObjectModel unit ) {
        // Adding or removing a unit can change what the import button offers, so it is refreshed;
        // before execute there is no view and nothing happens.
        if ( myTargetBdExdEditorView != null ) {
            myTargetBdExdEditorView.updateImportButton();
        }
    }

    /**
     *
     * @see com.nokia.em.bts.common.hwmodel.HWChangeListener#unitLost(com.nokia.em.bts.common.hwmodel.ObjectModel)
     */
    @Override
       public void unitLost( final ObjectModel unit ) {
    }

    /**
     *
     * @see com.nokia.em.bts.common.hwmodel.HWChangeListener#unitRemoved(com.nokia.em.bts.common.hwmodel.ObjectModel)
     */
    @Override
       public void unitRemoved( final ObjectModel unit ) {
        if ( myTargetBdExdEditorView != null ) {
            myTargetBdExdEditorView.updateImportButton();
        }
    }

    @Override
    public void hwStateChanged(final ValidationResults result) {
    }

    /**
     * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#destroy()
     *
     */
    @Override
    public void destroy() {
       super.destroy();
       myHWService.removeHWChangeListener( this );
       myHWService.getSiteModel( SiteModel.class ).removePropertyChangeListener( this );
    }

    /**
    * Updates the SW update button when the SW update source of the site changes.
    * See {@link java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)}
    */
   @Override
   public void propertyChange(final PropertyChangeEvent evt) {
      if (myTargetBdExdEditorView != null) {
         myTargetBdExdEditorView.updateUpdateSwButton();
      }
   }

   /**
    * Reads in action activation automatic SW update parameter 'actAldSwUpdate' from SCF ramlentry
    */
   private void readActALDSwUpdateFromSCF() {
      final SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
      final RAMLEntry copyRAMLEntry = scfReceiver.getCopyRAMLEntry();
      // The flag is read only when an SCF has been received, no transfer is still running and a
      // copy RAML entry exists; otherwise the flag keeps its previous value.
      if (scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging() && copyRAMLEntry != null) {
         final RAMLParameter actALDSwupdate = copyRAMLEntry.getRootObject().getParameter( "actAldSwUpdate" );
         if (actALDSwupdate != null) {
            // Only the exact string "true" sets the flag; any other value, such as "TRUE" or "1",
            // clears it, and a missing parameter leaves it unchanged.
            setActALDSwUpdate("true".equals(actALDSwupdate.getValue()));
         }
      }
   }

   /**
    * Get action activation automatic SW update parameter value
    *
    * @return <code>true</code> or <code>false</code>
    */
   public boolean isActALDSwUpdate() {
      return myIsActALDSwUpdate;
   }

   /**
    * Set action activation automatic SW update parameter value
    */
   public void setActALDSwUpdate(final boolean isActALDSwUpdate) {
      myIsActALDSwUpdate = isActALDSwUpdate;
   }

   @Override
   public void configurationChangeNotificationReceived(final ConfigurationChangeObject configurationChangeObject) {
      // Read new button activation state from CCN
      readActALDSwUpdateFromCCN(configurationChangeObject);
      // The flag is read first, so the enabled info and the update SW button show the new value.
      if (myTargetBdExdEditorView != null) {
         myTargetBdExdEditorView.updateActALDSwUpdateEnabledInfo();
         myTargetBdExdEditorView.updateUpdateSwButton();
      }
   }

   private void readActALDSwUpdateFromCCN(final ConfigurationChangeObject configurationChangeObject) {
      // Same rule as the SCF reader, but the parameter comes from the managed object carried by
      // the notification rather than from the receiver's stored RAML entry.
      final RAMLParameter actALDSwUpdate = configurationChangeObject.getManagedObject().getParameter("actAldSwUpdate");
      if (actALDSwUpdate != null) {
         setActALDSwUpdate("true".equals(actALDSwUpdate.getValue()));
      }
   }

   protected class MyScfDeliveryListener implements SCFDeliveryListener {
      @Override
      public boolean acceptsSCF(final String fileName) {
         // A file name containing the upload SCF prefix anywhere is accepted, not only one that
         // starts with it.
         return fileName.indexOf(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL) > -1;
      }

      @Override
      public void scfDeliveryStarted() {
      }

      @Override
      public void nonRAMLFileDelivered(final File receivedFile, final String fileId) {
      }

      @Override
      public void scfDelivered(final RAMLFile ramlFile, final String fileId) {
         // The flag is reread from the receiver's stored entry rather than from ramlFile, and the
         // view is refreshed only when it exists.
         readActALDSwUpdateFromSCF();
         if (myTargetBdExdEditorView != null) {
            myTargetBdExdEditorView.updateActALDSwUpdateEnabledInfo();
            myTargetBdExdEditorView.updateUpdateSwButton();
         }
      }

      @Override
      public void scfDeliveryFailed(final String reason) {
      }
   }
}
