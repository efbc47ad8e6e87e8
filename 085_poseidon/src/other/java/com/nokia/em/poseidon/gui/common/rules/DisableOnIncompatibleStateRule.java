package com.nokia.em.poseidon.gui.common.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.StateChangeEvent;
import com.nokia.em.poseidon.services.state.StateEvent;
import com.nokia.em.poseidon.services.state.StateKind;
import com.nokia.em.poseidon.services.state.StateListener;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.ui.action.ActionState;

/**
 * Disabling rule for {@link DelegatingAction}.
 * 
 * Disables the action while the state service reports an incompatible state.
 */
public class DisableOnIncompatibleStateRule extends ActionState implements StateListener
{
 // ------------------------------------------------------------------------
 // Constructors
 // ------------------------------------------------------------------------
 /**
  * Creates a new instance of DisableOnIncompatibleStateRule.
  */
 public DisableOnIncompatibleStateRule()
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
 @Override public void onStateChange(StateEvent stateEvent) {}

 /**
  * {@inheritDoc}
  */
 @Override
 public void onStateUpdated(StateChangeEvent stateEvent)
 {
  /* disable action only in presence of incompatible state */
  if(StateKind.INCOMPATIBLE.equals(stateEvent.getState().getKind()))
  {
   setEnabled(false);
   if(!ContextSensitiveHelpRule.helpToggle) return;
  }
  
  setEnabled(true);
 }
}
