/*
 * Builds the ordered list of autoconnection progress steps for the current feature flags and FSM
 * release, then refreshes each step's status from an AutoconfigurationModel. initSteps adds
 * exactly one of three step sets, since every combination of the flags falls into one branch.
 * updateBulletSteps later addresses those steps by their task IDs, so both methods and the
 * progress UI rely on the same ID constants.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.widgets.progress.models.StepProgressTask;

/**
 * Class implements a container for the Autoconnection steps status.
 *
 * Step set:<br>
 * <br>
 * IP connection<br>
 * DHCP server connection<br>
 * Certificate<br>
 * Registered<br>
 * Mediator connection<br>
 */
public class AutoconnectionStepProgressModel extends AutoStepProgressModel
{

   /**
    * Task IDs are the keys shared by addStep and updateStep, so a step's status can only be
    * updated if its ID was added in initSteps.
    */
   public static final String TASK_IP_CONNECTION = "IPconnectionState";
   /**
    * Must match the literal that AutoconnStepProgressUI compares task IDs against when it attaches
    * the parameter hyperlinks to the DHCP step.
    */
   public static final String TASK_DHCP_CONNECTION = "DHCPServerConnection";
   public static final String TASK_REGISTERED = "Registered";
   public static final String TASK_CERTIFICATE = "CertificateState";
   public static final String TASK_MEDIATOR_CONNECTION = "MediatorConnection";

   @Override
   protected void initSteps()
   {
      // Five steps, including the certificate step, only when LTE1058 is on, the FSM release is
      // Rel3 or later and LTE1996J is off.
      if( FlagManager.isLTE1058Supported()
         && !AbstractSiteModel.isFsmReleaseSmallerThanRel3()
         && !FlagManager.isLTE1996JSUPPORTED() )
      {
         addStep( new StepProgressTask( TASK_IP_CONNECTION,
            getString( "Autoconfiguration.Connection.Progress.IPconnectionState_Text" ) ) );
         addStep( new StepProgressTask( TASK_DHCP_CONNECTION,
            getString( "Autoconfiguration.Connection.Progress.DHCPServerConnection_Text" ) ) );
         addStep( new StepProgressTask( TASK_CERTIFICATE,
            getString( "Autoconfiguration.Connection.Progress.AutoconnectionCertificateState_Text" ) ) );
         addStep( new StepProgressTask( TASK_REGISTERED,
            getString( "Autoconfiguration.Connection.Progress.AutoconnectionStateRegistered_Text" ) ) );
         addStep( new StepProgressTask( TASK_MEDIATOR_CONNECTION,
            getString( "Autoconfiguration.Connection.Progress.AutoconnectionStateCompleted_Text" ) ) );

      }
      else
      {
         // Reached with LTE1058 on only when the release is below Rel3 or LTE1996J is on, so this
         // condition then always holds and the certificate step is left out.
         if( FlagManager.isLTE1058Supported()
            && ( AbstractSiteModel.isFsmReleaseSmallerThanRel3()
               || FlagManager.isLTE1996JSUPPORTED() ) )
         {
            addStep( new StepProgressTask( TASK_IP_CONNECTION,
               getString( "Autoconfiguration.Connection.Progress.IPconnectionState_Text" ) ) );
            addStep( new StepProgressTask( TASK_DHCP_CONNECTION,
               getString( "Autoconfiguration.Connection.Progress.DHCPServerConnection_Text" ) ) );
            addStep( new StepProgressTask( TASK_REGISTERED,
               getString( "Autoconfiguration.Connection.Progress.AutoconnectionStateRegistered_Text" ) ) );
            addStep( new StepProgressTask( TASK_MEDIATOR_CONNECTION,
               getString( "Autoconfiguration.Connection.Progress.AutoconnectionStateCompleted_Text" ) ) );
         }
         else if( !FlagManager.isLTE1058Supported() )
         {
            // With LTE1058 off, the same four IDs are used but the DHCP, registered and completed
            // steps take the UnsupportLte1058 texts.
            addStep( new StepProgressTask( TASK_IP_CONNECTION, getString(
               "Autoconfiguration.Connection.Progress.IPconnectionState_Text" ) ) );
            addStep( new StepProgressTask( TASK_DHCP_CONNECTION, getString(
               "Autoconfiguration.Connection.Progress.DHCPServerConnection_UnsupportLte1058_Text" ) ) );
            addStep( new StepProgressTask( TASK_REGISTERED, getString(
               "Autoconfiguration.Connection.Progress.AutoconnectionStateRegistered_UnsupportLte1058_Text" ) ) );
            addStep( new StepProgressTask( TASK_MEDIATOR_CONNECTION, getString(
               "Autoconfiguration.Connection.Progress.AutoconnectionStateCompleted_UnsupportLte1058_Text" ) ) );
         }
      }
   }

   /** {@inheritDoc} */
   @Override
   protected void updateBulletSteps( final AutoconfigurationModel autoconlModel )
   {
      // Once the site is commissioned, the statuses from the last update stay as they are.
      if( autoconlModel.isOperationalStateCommissioned() )
      {
         // nothing to do once the site is commissioned
         return;
      }

      // Resetting first means each call rebuilds all statuses from the current model instead of
      // mixing in earlier values.
      resetStepStatuses();

      updateStep( TASK_IP_CONNECTION, autoconlModel.getIpConnectionStepStatus() );
      updateStep( TASK_DHCP_CONNECTION, autoconlModel.getDhcpConnectionStateStepStatus() );
      // The certificate status is pushed only with LTE1058 on and a release of Rel3 or later,
      // mirroring the condition under which that step can exist.
      if( FlagManager.isLTE1058Supported()
         && !AbstractSiteModel.isFsmReleaseSmallerThanRel3() )
      {
         updateStep( TASK_CERTIFICATE, autoconlModel.getCertificateStepStatus() );
      }
      updateStep( TASK_REGISTERED, autoconlModel.getRegisteredStepStatus() );
      updateStep( TASK_MEDIATOR_CONNECTION, autoconlModel.getMediatorConnectionStepStatus() );
   }

}
