package com.nokia.em.poseidon.gui.common.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.snapshot.GuiListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotController;
import com.nokia.em.poseidon.services.snapshot.PSnapshotGuiListenerEvent;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * Disabling rule for {@link DelegatingAction} initiating cancelation of state
 * change process.
 * 
 * A rule for disabling {@link DelegatingAction} initiating cancelation of state
 * change process.
 * 
 */
public class DisableOnCancelInProgressRule extends ActionRule implements GuiListener
{
 // ------------------------------------------------------------------------
 // Constructors
 // ------------------------------------------------------------------------
 /**
  * Creates a new instance of DisableOnCancelInProgressRule.
  */
 public DisableOnCancelInProgressRule()
 {
  // we want events from snapshot controller
  PoseidonRuntime poseidon = PoseidonRuntime.getRuntime();
  SnapshotController controller = poseidon.getService(SnapshotController.class);
  controller.addGuiListener(this);
 }
 
 // ------------------------------------------------------------------------
 // GuiListener implementation
 // ------------------------------------------------------------------------
 /**
  * {@inheritDoc}
  */
 @Override
 public void started(PSnapshotGuiListenerEvent event)
 {
  // enable while the process is running
  setEnabled(true);
 }

 /**
  * {@inheritDoc}
  */
 @Override
 public void finished(PSnapshotGuiListenerEvent event)
 {
  // disable on finished
  setEnabled(false);
 }
}
