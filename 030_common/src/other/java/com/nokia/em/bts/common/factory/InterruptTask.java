/*
 * Runnable that interrupts the factory's module site and the shared View when a site exists;
 * interruptSite runs it on the Swing event thread.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.view.View;

class InterruptTask
    implements
    Runnable
{

  final ModuleBTSFactoryConnected factory;


  InterruptTask( ModuleBTSFactoryConnected factory )
  {
    this.factory = factory;
  }


  @Override
  public void run()
  {
    if( factory.moduleSite != null )
    {
      factory.moduleSite.invokeInterrupt();
      View.getInstance().interrupt();
    }
  }
}
