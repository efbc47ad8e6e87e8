/*
 * Background task whose work is the owning TimedOperation's perform result with argument -1.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class TimedOperation$1 extends AsyncTask {
  final TimedOperation this$0;

  TimedOperation$1(TimedOperation operation) { this.this$0 = operation; }
  
  protected Object doWork() { return this.this$0.perform(-1); }
}
