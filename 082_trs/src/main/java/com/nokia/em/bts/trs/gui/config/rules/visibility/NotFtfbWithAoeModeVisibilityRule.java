/*
 * Keeps a GUI element's visibility tied to the hardware and DCN models. It registers itself for
 * change events on the HW model group, and each change reruns the inherited state check. The
 * afterStateCheck hook then shows the element unless ModelHelper reports the FTFB/AoE/no-IHSAPA
 * combination.
 */
package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.config.rules.AbstractGuiStateListener;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.PoseidonRuntime;

public class NotFtfbWithAoeModeVisibilityRule extends AbstractGuiStateListener implements ModelChangeListener
{

   public NotFtfbWithAoeModeVisibilityRule()
   {
      // just to add listener
      EmMainControl mainCtrl = PoseidonRuntime.getRuntime().getApplication( EmMainControl.class );
      // Without a registered EmMainControl no listener is added, so HW model changes never trigger
      // a recheck.
      if ( mainCtrl != null )
      {
         mainCtrl.getModelRoot().getModelGroup( HwModelGroup.class ).addChangeListener( this );
      }
   }


   /**
    * Refresh state.
    *
    * @param event
    */
   public void modelChanged(ModelChangeEvent event)
   {
      // Called for every HW model group change.
      doCheck();
   }



   @Override
   protected void afterStateCheck(EmMainControl aMainCtrl, ModelRoot aModelRoot)
   {
      HwModelGroup hw = aModelRoot.getModelGroup( HwModelGroup.class );
      DcnModelGroup dcnGroup = aModelRoot.getModelGroup( DcnModelGroup.class );

      // If either group is missing, the current visibility is left unchanged.
      if ( ( hw != null ) && ( dcnGroup != null ) )
      {
         // Visibility is the negation of the helper's result, so a true result hides the element.
         boolean isVisible = !ModelHelper.isFtfbUnitPresentAndTransportModeAoEAndNoIhsapa( hw, dcnGroup );
         setVisible( isVisible );
      }

   }

}
