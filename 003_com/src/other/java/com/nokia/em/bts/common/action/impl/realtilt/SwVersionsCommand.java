/*
 * An Action2 command that looks up the AntennaConnectController service from PoseidonRuntime and
 * runs antenna operation 1704. It touches no wizard or counter state, unlike the connect and reset
 * commands.
 */
package com.nokia.em.bts.common.action.impl.realtilt;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.antenna.AntennaConnectController;
import com.nokia.em.poseidon.PoseidonRuntime;

class SwVersionsCommand
  implements Action2
{
  final RealTiltSwVersionsAction action;

  SwVersionsCommand(RealTiltSwVersionsAction paramRealTiltSwVersionsAction)
  {
    this.action = paramRealTiltSwVersionsAction;
  }

  @Override
  public void execute()
  {
    ((AntennaConnectController)PoseidonRuntime.getInstance().getService(AntennaConnectController.class)).doAntennaOperation(1704);
  }
}
