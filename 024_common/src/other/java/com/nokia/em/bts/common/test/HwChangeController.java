/*
 * Opens a hardware change dialog and keeps its model and view in step as boards appear and
 * disappear. execute builds a new HwModel and HwChangeView, binds them to this controller and
 * attaches an HwChangeListener to the model, starting it only when a session is connected. It then
 * registers this controller with the hardware model service for unit events. unitAdded and
 * unitLost mirror each BoardModel into both the model and the view, while other unit types and the
 * remaining events are ignored.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.UnitListener;
import com.nokia.em.bts.common.util.validation.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;

/**
 * BTS hardware change controller
 *
 */
public class HwChangeController extends BaseController implements ActionTask, UnitListener
{
   private HwModel hwModel;
   private HwChangeView hwView;
   private HwChangeListener listener;

   /**
    * Execute action. Opens hw change dialog
    */
   @Override
   public void execute()
   {
      // Each call replaces the model, view and listener, so the unit handlers below work on the
      // latest ones.
      hwModel = new HwModel();
      hwView = new HwChangeView(this, hwModel);
      setView(hwView);
      setModel(hwModel);
      listener = new HwChangeListener(this);
      hwModel.addListener(listener);
      if (com.nokia.em.bts.common.core.SessionManager.getInstance().isConnected())
      {
         listener.start();
      }
      BTSHwModelService hw = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
      hw.addHWChangeListener(this);
      setVisible(true);
   }

   @Override
   public void hwStateChanged(ValidationResult result)
   {
   }

   @Override
   public void unitAdded(HwUnit unit)
   {
      // The model root is updated and the change fired before the view adds the board and
      // refreshes.
      if (unit instanceof BoardModel)
      {
         BoardModel added = (BoardModel) unit;
         hwModel.addUnit(added);
         hwModel.getRoot().update();
         hwModel.fireChanged();
         hwView.addUnit(added);
         hwView.refresh();
      }
   }

   @Override
   public void unitLost(HwUnit unit)
   {
      if (unit instanceof BoardModel)
      {
         BoardModel lost = (BoardModel) unit;
         hwModel.removeUnit(lost);
         hwView.removeUnit(lost);
         hwView.refresh();
         // When the last board is lost, the view's selection is reset and its buttons updated.
         if (hwModel.getUnits().isEmpty())
         {
            hwView.resetSelection();
            hwView.updateButtons();
         }
      }
   }

   @Override
   public void unitRemoved(HwUnit unit)
   {
   }
}
