/*
 * Background task whose work is the owning TimedOperation's perform result with argument 60000,
 * where TimedOperation$1 passes -1.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class TimedOperation$2 extends AsyncTask {
  final TimedOperation this$0;

  TimedOperation$2(TimedOperation operation) { this.this$0 = operation; }
  
  protected Object doWork() { return this.this$0.perform(60000); }
}
