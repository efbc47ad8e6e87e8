/*
 * Supplies a BFD summary control that ignores its table-control argument and returns false from
 * isModelForThisController for every object.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces.bfdsession;

public class BfdSummaryPropertyControl extends BfdSessionBaseControl
{
   public BfdSummaryPropertyControl(BfdSessionDialogControl theTableControl)
   {
   }

   @Override
   public boolean isModelForThisController(Object theObject)
   {
      return false;
   }
}
