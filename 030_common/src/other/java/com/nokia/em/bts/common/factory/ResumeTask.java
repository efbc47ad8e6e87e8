/*
 * Runnable that resumes the factory's module site and the shared View when a site exists;
 * resumeSite runs it on the Swing event thread.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.view.View;

class ResumeTask
    implements
    Runnable
{

  final ModuleBTSFactoryConnected factory;


  ResumeTask( ModuleBTSFactoryConnected factory )
  {
    this.factory = factory;
  }


  @Override
  public void run()
  {
    if( factory.moduleSite != null )
    {
      factory.moduleSite.invokeResume();
      View.getInstance().resume();
    }
  }
}
