/*
 * On an event, clears the waiting flag of its CommissioningSingle under this listener's lock and
 * wakes one thread waiting on that lock.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.rp.master.connection.ConnectionListener;

class CommissioningSingle$1
  extends ConnectionListener
{
  final CommissioningSingle this$0;
  
  CommissioningSingle$1(CommissioningSingle this$0)
  {
    this.this$0 = this$0;
  }
  
  public void onEvent()
  {
    synchronized (this)
    {
      this$0.waiting = false;
      super.notify();
    }
  }
}
