/*
 * Drives a battery backup time query: it registers for connection status, asks for the remaining
 * battery time and keeps a BatteryTimeView dialog in step with the answer or with a dropped
 * connection. The view first shows a waiting dialog, which batteryBackUpTimeLeftReceived later
 * replaces with the result.
 */
package com.nokia.em.bts.gui.nora.supervision;

import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupListener;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

public class BatteryTimeController extends ControllerBase implements BatteryBackupListener, ConnectionStatusListener
{
   private final BatteryTimeView view = new BatteryTimeView(); 
   /** 
    * Default constructor
    */
   public BatteryTimeController() 
   {
      super();
   }
   
   public void initialize() {
      StatusListenerHandler.addConnectionListener(this);
      // The request goes out before the waiting dialog is shown, because that dialog comes from
      // JOptionPane.createDialog and is modal, so setVisible blocks.
      ManagerBundle.requestBatteryBackUpTime(CoreUtils.spinOver(this));
      view.showQueryingTime(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame());
   }
   //Spin over callback handler
   public final void batteryBackUpTimeLeftReceived(int timeLeft) {
      view.showRemainingTime(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), timeLeft);
   }
   
   public void connectionAborted() throws Exception {
      
   }
   
   public boolean connectionInterrupted(ConnectionProgressNotifier notifier) throws Exception {
      // Unregisters before closing the dialog so that no further connection events reach this
      // controller.
      StatusListenerHandler.removeConnectionListener(this);
      view.destroy();
      return true; 
   }
   
   public void connectionResumed() throws Exception {
     
   }
}
