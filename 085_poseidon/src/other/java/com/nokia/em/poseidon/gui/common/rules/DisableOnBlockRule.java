package com.nokia.em.poseidon.gui.common.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.StateEvent;
import com.nokia.em.poseidon.services.state.StateChangeEvent;
import com.nokia.em.poseidon.services.state.StateListener;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.ui.action.ActionState;

/**
 * Disabling rule for {@link DelegatingAction}.
 * 
 * A rule for disabling {@link DelegatingAction} while the state service
 * reports a blocked state.
 * 
 */
public class DisableOnBlockRule extends ActionState implements StateListener
{
 // ------------------------------------------------------------------------
 // Constructors
 // ------------------------------------------------------------------------
 /**
  * Creates a new instance of DisableOnBlockRule.
  */
 public DisableOnBlockRule()
 {
  // we want events from state service
  PoseidonRuntime poseidon = PoseidonRuntime.getInstance();
  StateService stateService = poseidon.getService(StateService.class);
  stateService.addStateListener(this);
 }
 
 // ------------------------------------------------------------------------
 // StateListener implementation
 // ------------------------------------------------------------------------
 /**
  * {@inheritDoc}
  */
 @Override
 public void onStateChange(StateEvent stateEvent)
 {
  setEnabled(!stateEvent.isBlocked());
 }

 /**
  * {@inheritDoc}
  */
 @Override
 public void onStateUpdated(StateChangeEvent stateEvent) {}
}
