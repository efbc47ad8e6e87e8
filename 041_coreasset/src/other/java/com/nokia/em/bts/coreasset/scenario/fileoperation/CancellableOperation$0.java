/*
 * Background task bound to a CancellableOperation whose work is that operation's perform result.
 * Cancelling it logs a message, deletes the operation's scenario on the connection and sets the
 * operation's running field to false.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class CancellableOperation$0 extends AsyncTask {
  final CancellableOperation this$0;
  private static final String msg;

  // XOR-decodes the embedded string
  static {
    char[] chars = "".toCharArray();
    int length = chars.length;
    int index = 0;
    do {
      int key;
      switch (index % 5) {
        case 0:
          key = 75;
          break;
        case 1:
          key = 100;
          break;
        case 2:
          key = 58;
          break;
        case 3:
          key = 85;
          break;
        default:
          key = 10;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    } while (index < length);
    msg = new String(chars).intern();
  }
  
  CancellableOperation$0(CancellableOperation operation) { this.this$0 = operation; }
  
  protected Object doWork() { return this.this$0.perform(); }
  
  @Override
  protected void onCancel()
  {
    this.this$0.log.debug(msg);
    this.this$0.connection.deleteScenario(this.this$0.scenarioId);
    this.this$0.running = false;
  }
}
