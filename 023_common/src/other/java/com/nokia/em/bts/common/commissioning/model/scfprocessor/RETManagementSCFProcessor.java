/*
 * Moves RET antenna tilt settings between a TiltBean managed object and its TiltModel.
 * readSettings copies the configuration file, angles, calibrate flag, manufacturer and done-states
 * into the model, and may store a warning on the RET settings model. writeSettings does the
 * reverse, and it replaces the RET's calibration request and configuration-file-apply request,
 * which sit in the CMD bean under the MNL bean of the root MRBTS bean. The request ids recorded on
 * read let a rewrite recreate a request under its old id with its result.
 * removedInvalidRelatedBeans deletes requests whose target RET no longer exists.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.RETSettings;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.commissioning.scf.raml.CMDBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RETBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RETUCalReqBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RETUCalResBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RETUConfileApplyReqBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RETUConfileApplyResBean;
import com.nokia.em.bts.common.commissioning.scf.raml.TiltBean;
import com.nokia.em.bts.common.hwmodel.TiltConfigurationFile;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.util.TextUtils;

import java.math.BigDecimal;
import java.util.List;

public class RETManagementSCFProcessor
{
   /**
    * This is set by readSettings and used by its private helpers for the online-commissioning
    * check and for storing faults, so it stays null until the first readSettings call.
    */
   private RETSettingsModel myRetModel;

   protected static final ResourceBundle RB = I18n.getI18n().getBundle( RETManagementSCFProcessor.class );

   public void readSettings( RETSettingsModel retModel, RETSettings retSettings, TiltBean relatedRetBean )
   {
      myRetModel = retModel;

      // read only those things which require configuration and are stored in RET MO
      TiltModel tiltModel = retSettings.getModel();
      // The configuration file is read first because the min/max angle decision below checks
      // whether it is current and whether it still needs activation.
      readConfigurationFile( relatedRetBean, tiltModel );

      // valueOf turns an absent bean value into null, so a missing angle clears the model field
      // instead of failing.
      tiltModel.setMechanicalAngle( valueOf( relatedRetBean.getMechanicalAngle() ) );
      // For an active unit whose current file still awaits activation, min and max angles are
      // cleared rather than taken from the bean; otherwise the bean must be a RETBean for the
      // casts below.
      if( tiltModel.isActiveUnit() && tiltModel.getConfigurationFile().isCurrent() && tiltModel.getConfigurationFile().isActivationNeeded() )
      {
         tiltModel.setMaxAngle( null );
         tiltModel.setMinAngle( null );
      }
      else
      {
         tiltModel.setMaxAngle( valueOf( ( ( RETBean ) relatedRetBean ).getMaxAngle() ) );
         tiltModel.setMinAngle( valueOf( ( ( RETBean ) relatedRetBean ).getMinAngle() ) );
      }
      tiltModel.setTiltAngle( valueOf( relatedRetBean.getAngle() ) );

      readCalibrate( relatedRetBean, tiltModel );

      String manufacturer = relatedRetBean.getManufacturer();
      // Only a non-empty manufacturer overrides the model, so the model's existing value survives
      // a blank bean field.
      if ((manufacturer != null) && !(manufacturer.isEmpty() )) {
          tiltModel.setManufacturer(manufacturer);
      }
      
      // When commissioning is offline, the done-states are reset to null, which stops
      // writeTiltCalibrate from recreating a request with a result.
      if( !retModel.getParentModel().isOnlineCommissioning() )
      {
         tiltModel.setCalibrationDone( null );
         tiltModel.setConfigurationDone( null );
      }
      else
      {
         tiltModel.setCalibrationDone( relatedRetBean.getCalibrationDone() );
         tiltModel.setConfigurationDone( relatedRetBean.getConfigurationDone() );
      }

      // The angle warning is checked only while unit management is active.
      if( tiltModel.isUnitManagementActive() )
      {
         validateAngleSetWhenNotCalibratedOrConfiguredResult( relatedRetBean, tiltModel );
      }

   }

   private void readCalibrate( TiltBean retBean, TiltModel tiltModel )
   {
      tiltModel.setCalibrate( retBean.getCalibrate() );
      if( myRetModel.isOnlineCommissioning() )
      {
         MRBTSBean mrBean = (MRBTSBean) retBean.getRootManagedObject();
         CMDBean cmdBean = mrBean.getMNLBean().getCMDBean();
         // The request targeting this RET is found by its distinguished name, and its id is kept
         // so writeTiltCalibrate can recreate the request under the same id.
         RETUCalReqBean retuCalReqBean = cmdBean.getRETUCalReqBeanByTargetRet( retBean.generateDistName() );
         if( retuCalReqBean != null )
         {
            tiltModel.setCalReqId( Integer.valueOf( retuCalReqBean.getId() ) );
         }
         // if we do not have mappings from ret to calreq bean id, create them.
         if( cmdBean.getUsedRETUCalReqIds().isEmpty() )
         {
            cmdBean.getAllRETUCalReqBeans().forEach( calReq -> cmdBean.getUsedRETUCalReqIds().add( Integer.valueOf( calReq.getId() ) ) );
         }
      }
   }

   private void validateAngleSetWhenNotCalibratedOrConfiguredResult( TiltBean relatedRetBean, TiltModel tiltModel )
   {
      // This warns when an angle is set and either configuration is reported not done while no
      // file download is needed, or calibration is reported not done while calibrate is off. For
      // example, download not needed, configurationDone "false" and angle 2.0 gives a warning,
      // because parseBoolean reads any value other than "true" as false.
      if( ( !relatedRetBean.getConfigurationFileDownloadNeeded() && relatedRetBean.getConfigurationDone() != null && !Boolean.parseBoolean( relatedRetBean.getConfigurationDone() ) ||
            !tiltModel.getCalibrate() && relatedRetBean.getCalibrationDone() != null && !Boolean.parseBoolean( relatedRetBean.getCalibrationDone() ) ) && relatedRetBean.getAngle() != null )
      {
         // The fault is a WARNING on the RET's "angle" parameter, stored on the model rather than
         // thrown, so reading continues.
         myRetModel.storeSCFProcessingFault(
               new RAMLValidationResult( RAMLValidationResult.State.WARNING, RB.getString( "Prevalidation.RETSettings.CannotSetAngle" ), relatedRetBean.generateDistName(), "angle", "",
                     ValidatorBase.INCORRECT_PARAMETER ) );
      }
   }

   private void readConfigurationFile( TiltBean retBean, TiltModel tiltModel )
   {
      MRBTSBean mrBean = (MRBTSBean) retBean.getRootManagedObject();
      CMDBean cmdBean = mrBean.getMNLBean().getCMDBean();
      RETUConfileApplyReqBean retuConfileApplyReqBean = cmdBean.getRETUConfileApplyReqBeanByTargetRet( retBean.generateDistName() );
      String fileContent = null;
      if( retuConfileApplyReqBean != null )
      {
         fileContent = retuConfileApplyReqBean.getConfigurationFile();
      }
      // With no apply request, or with empty content, the model gets a null configuration file and
      // no apply request id.
      if( TextUtils.isNullOrEmpty( fileContent ) )
      {
         tiltModel.setConfigurationFile( TiltConfigurationFile.createNullConfigurationFile() );
      }
      else
      {
         // The id is kept so writeTiltConfigurationFile can recreate this request, and the bean's
         // download-needed flag goes into the current file.
         tiltModel.setConfileApplyReqId( Integer.valueOf( retuConfileApplyReqBean.getId() ) );
         tiltModel.setConfigurationFile( TiltConfigurationFile.createCurrentConfigurationFile( fileContent, retBean.getConfigurationFileDownloadNeeded() ) );
         tiltModel.setInitConfigurationFileContents( fileContent );
      }
      if( myRetModel.isOnlineCommissioning() )
      {
         // first fill the confileApplyReq mappings from RET to Req bean id
         List<RETUConfileApplyReqBean> confileApplyReqBeans = cmdBean.getAllRETUConfileApplyReqBeans();
         // do we have mappings?
         if( cmdBean.getUsedRETUConfileApplyReqIds().isEmpty() )
         {
            // This uses the same fill-once rule as the calibration request ids.
            confileApplyReqBeans.forEach( req -> cmdBean.getUsedRETUConfileApplyReqIds().add( Integer.valueOf( req.getId() ) ) );
         }
      }
   }
   
   /**
    * BigDecimal.valueOf goes through the double's shortest decimal string, so 1.1 becomes exactly
    * 1.1 and not its long binary expansion.
    */
   private BigDecimal valueOf( Double doubleValue )
   {
      if( doubleValue != null )
      {
         return BigDecimal.valueOf( ( doubleValue ) );
      }
      return null;
   }


   public void clearExistingValues( TiltModel tiltModel, boolean isReconfiguration )
   {
      tiltModel.clearConfigurationData ( isReconfiguration );
   }

   /**
    * Calibration requests are cleaned up first, then configuration-file requests.
    */
   public void removedInvalidRelatedBeans( MRBTSBean btsBean )
   {
      removeInvalidCalReqBeans( btsBean );
      removeInvalidConfileReqBeans( btsBean );
   }
   /**
    * RETU cal request beans referring to retu's that do not exist any more
    * are just removed.
    * @param btsBean
    */
   private void removeInvalidCalReqBeans( MRBTSBean btsBean )
   {
      CMDBean cmdBean = btsBean.getMNLBean().getCMDBean();
      cmdBean.getAllRETUCalReqBeans().forEach( reqBean -> {
         // A request is deleted when the MRBTS bean has no child whose distinguished name equals
         // the request's target.
         if( btsBean.getChildByDistName( reqBean.getTargetRetUDN() ) == null )
         {
            reqBean.delete();
         }
      } );
   }

   private void removeInvalidConfileReqBeans( MRBTSBean btsBean )
   {
      CMDBean cmdBean = btsBean.getMNLBean().getCMDBean();
      cmdBean.getAllRETUConfileApplyReqBeans().forEach( reqBean -> {
         if( btsBean.getChildByDistName( reqBean.getTargetRetUDN() ) == null )
         {
            reqBean.delete();
         }
      } );
   }

   public void writeSettings( TiltBean relatedtiltBean, RETSettings retSettings )
   {
      // write only those things which require configuration and are stored in RET MO
      TiltModel tiltModel = retSettings.getModel();
      // The steps run in this order: configuration file request, then angles, then calibration
      // request.
      writeTiltConfigurationFile( relatedtiltBean, tiltModel );

      // Null model values leave the bean's fields as they were instead of clearing them; min and
      // max need the bean to be a RETBean.
      if( tiltModel.getMechanicalAngle() != null )
      {
         relatedtiltBean.setMechanicalAngle( tiltModel.getMechanicalAngle().doubleValue() );
      }
      if( tiltModel.getMinAngle() != null )
      {
         ( ( RETBean ) relatedtiltBean ).setMinAngle( ( tiltModel.getMinAngle().doubleValue() ) );
      }
      if( tiltModel.getMaxAngle() != null )
      {
         ( ( RETBean ) relatedtiltBean ).setMaxAngle( ( tiltModel.getMaxAngle().doubleValue() ) );
      }
      if( tiltModel.getTiltAngle() != null )
      {
         relatedtiltBean.setAngle( ( ( tiltModel.getTiltAngle().doubleValue() ) ) );
      }
      writeTiltCalibrate( relatedtiltBean, tiltModel );
   }

   /**
    * Write tilt configuration file to SCF.
    * The existing configuration file apply request of the RET is removed.
    * <li>file present and activation needed: create a new request with the file.
    * <li>file present, activation not needed and a request id was read:
    * recreate the request with that id and, if known, its result.
    * 
    * @param retBean
    * @param tiltModel
    */
   private void writeTiltConfigurationFile( TiltBean retBean, TiltModel tiltModel )
   {
      TiltConfigurationFile file = tiltModel.getConfigurationFile();
      MRBTSBean mrBean = (MRBTSBean) retBean.getRootManagedObject();
      CMDBean cmdBean = mrBean.getMNLBean().getCMDBean();
      RETUConfileApplyReqBean currentReqBean = cmdBean.getRETUConfileApplyReqBeanByTargetRet( retBean.generateDistName() );
      // The RET's current request is deleted before any new one is made, so each write rebuilds
      // the request from the model alone.
      if( currentReqBean != null )
      {
         currentReqBean.delete();
      }
      // Content that needs activation gets a fresh request with a new id; a file with null content
      // ends with no request at all.
      if( file.getBase64EncodedContents() != null && file.isActivationNeeded() )
      {
         RETUConfileApplyReqBean retuConfileApplyReqBean = cmdBean.createNewRETUConfileApplyReqBean();
         retuConfileApplyReqBean.setTargetRetUDN( retBean.generateDistName() );
         retuConfileApplyReqBean.setConfigurationFile( file.getBase64EncodedContents() );
      }
      // if activation is not needed and there is file then file must have been
      // current already since get -> do not need reconfiguration. Otherwise
      // this case is handled in the block above.
      else if( file.getBase64EncodedContents() != null && !file.isActivationNeeded() )
      {
         // for read-back modified values transfer this model field
         if( tiltModel.getConfileApplyReqId() > 0 )
         {
            RETUConfileApplyReqBean retuConfileApplyReqBean = cmdBean.createRETUConfileApplyReqBean( String.valueOf( tiltModel.getConfileApplyReqId() ) );
            retuConfileApplyReqBean.setTargetRetUDN( retBean.generateDistName() );
            retuConfileApplyReqBean.setConfigurationFile( file.getBase64EncodedContents() );
            if( tiltModel.getConfigurationDone() != null )
            {
               RETUConfileApplyResBean resultBean = retuConfileApplyReqBean.createConfileApplyResBean();
               resultBean.setResult( Boolean.valueOf( tiltModel.getConfigurationDone() ).booleanValue() ? "success" : "failure" );
            }
         }
      }
   }
   /**
    * Write tilt calibrate setting to SCF.
    * The existing calibration request of the RET is removed.
    * <li>if calibration value is true: create new cal request
    * <li>else if a cal request id was read and calibrationDone is true:
    * recreate the request with that id and a "success" result.
    * 
    * @param retBean
    * @param tiltModel
    */
   private void writeTiltCalibrate( TiltBean retBean, TiltModel tiltModel )
   {
      MRBTSBean mrBean = (MRBTSBean) retBean.getRootManagedObject();
      CMDBean cmdBean = mrBean.getMNLBean().getCMDBean();
      RETUCalReqBean currentReqBean = cmdBean.getRETUCalReqBeanByTargetRet( retBean.generateDistName() );
      if( currentReqBean != null )
      {
         currentReqBean.delete();
      }
      // When calibrate is on, a new request is created with no result.
      if( tiltModel.getCalibrate() )
      {
         RETUCalReqBean retuCalReqBean = cmdBean.createNewRETUCalReqBean();
         retuCalReqBean.setTargetRetUDN( retBean.generateDistName() );
      }
      else if( tiltModel.getCalReqId() > 0 && Boolean.valueOf( tiltModel.getCalibrationDone() ) )
      {
         RETUCalReqBean retuCalReqBean = cmdBean.createRETUCalReqBean( String.valueOf( tiltModel.getCalReqId() ) );
         retuCalReqBean.setTargetRetUDN( retBean.generateDistName() );
         RETUCalResBean resultBean = retuCalReqBean.createRETUCalResBean();
         resultBean.setResult( "success" );
      }
   }

}
