/*
 * Closes a FileTransferClient's FTP connection on its own worker thread, so the caller does not
 * wait for the disconnect. It uses the client's logger and FTP client fields directly, and any
 * Throwable thrown during the disconnect is logged at debug level and then dropped.
 */
package com.nokia.em.bts.rp.master.filetransfer;

import com.nokia.em.poseidon.util.concurrency.WorkerThread;

class DisconnectThread extends WorkerThread {

  /**
   * Kept only to reach the client's package-visible ftpClient and log fields when the thread runs.
   */
  final FileTransferClient client;
  private static final String[] strings;
  static {
    String[] decStrings = new String[2];
    for (int i = 0; i < decStrings.length; i++) {
      char[] data = "".toCharArray ();
      int x = 0;
      do {
        char c = data[x];
        switch (x % 5) {
          case 0: c ^= 99; break;
          case 1: c ^= 86; break;
          case 2: c ^= 53; break;
          case 3: c ^= 71; break;
          default: c ^= 59; break;
        }
        data[x] = c;
        x++;
      } while (x < data.length);
      decStrings[i] = new String (data).intern ();
    }
    strings = decStrings;
  }

  DisconnectThread (FileTransferClient client) {
    this.client = client;
  }

  @Override
  public void run () {
    try {
      client.log.debug (strings[1]);
      client.ftpClient.disconnect ();
    } catch (Throwable t) {
      client.log.debug (strings[0], t);
    }
  }
}
