package com.nokia.em.bts.gui.common.object;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.hwmodel.CellModel;
import com.nokia.em.bts.gui.nora.hwmodel.UltraBTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.util.Iterator;
import java.util.List;

/**
 * View for fast tuning.
 *
 */
public class FastTuneView extends JDialogViewBase implements AbstractFastTuneControllerPartner
{
   private ResourceBundle myResourceBundle;

   /** Create the view.
    *
    * @param controller Controller that controls this view.
    */
   public FastTuneView(Controller controller)
   {
      super(controller, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame());
      myResourceBundle = I18n.getI18n().getBundle(getClass());
   }

   /**
    * Ask for user input to confirm fast tuning.
    * @return true if the user confirmed.
    */
   public boolean confirmFastTuning()
   {
	    String[] buttons = { "FastTune.StartButton", "FastTune.CancelButton" };

	    // Check if the whole cabinet is blocked.
	    UltraBTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService(UltraBTSHwModelService.class);
	    // With an empty cell list the flag stays true, so the all-blocked dialog is shown.
	    List cells = hwModelService.getSiteModel().getCabinet().getCells();
	    boolean wholeCabinetIsBlocked = true;
	    for (Iterator iterator = cells.iterator(); iterator.hasNext();)
      {
	      CellModel nextCell = (CellModel)iterator.next();
	      if(!nextCell.isBlocked())
	      {
	         wholeCabinetIsBlocked = false;
	         break;
	      }
      }
	    
	    // Show different dialog depending if the cabinet is blocked or not.
      if(wholeCabinetIsBlocked)
      {
         String tmp = StaticDialogs.getConfirmationDialog(
               getString("FastTuneConfirmTitle"), 
               getString("FastTuneConfirmHeader"), 
               getString("FastTuneConfirmAllBlocked"), 
               buttons, 0, null);
         
         // The dialog returns the chosen button key. Anything but the Start key, including Cancel,
         // leads to false. A null result would throw.
         if (tmp.equals("FastTune.StartButton"))
         {
            return true;
         }
      }
      else
      {
         String tmp = StaticDialogs.getConfirmationDialog(
               getString("FastTuneConfirmTitle"), 
               getString("FastTuneConfirmHeader"), 
               getString("FastTuneConfirm"), 
               buttons, 1, null);
         
         if (tmp.equals("FastTune.StartButton"))
         {
            return true;
         }
      }
	    
      return false;
   }

   /** Notify that fast tuning started. */
   public void fastTuningStarted()
   {
   }

   /** Fast tuning completed. */
   public void fastTuningCompleted()
   {
      StaticDialogs.getInformationDialog(getString("FastTuneTitle"), 
            getString("FastTuneHeader_Text"), 
            getString("FastTuneCompleted"), null).setVisible(true);
   }

   /** Fast tuning failed. */
   public void fastTuningFailed(int causeCode)
   {
      // 85: the object snapshot could not be opened
      if(causeCode == 85)
      {
         // The information dialog is made visible here; the error dialog on the other branch is
         // shown by getErrorDialog itself, which returns once it is closed.
         StaticDialogs.getInformationDialog(
               getString("FastTuneTitle"), getString("Snapshot_OpenError_Header"), getString("Snapshot_OpenError_Text"), null).setVisible(true);
      }
      else
      {
         StaticDialogs.getErrorDialog(getString("FastTuneTitle"), getString("FastTuneFailedHeader_Text"), 
               getString("FastTuneFailed"), null);  
      }
   }

   /** Empty now, but the framework wants us to implement it. */
   public void add(View view, Object obj){}
   
   /**
    * Looks up resource bundle.
    *
    * @param tag
    * @return the string for <code>tag</code> in the current resource bundle.
    */
   protected String getString(String tag)
   {
      return myResourceBundle.getString(tag);
   }
}
