package com.nokia.em.bts.coreasset.ascu;

import org.apache.xmlrpc.XmlRpcClient;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.comm.http.UrlFactory;

/**
 * Task which will handle connection establishment 
 * to assure read-write connections for XML-RPC communication.
 */
class ConnectTask extends BackgroundTask {

  /**
   * Instance of client to connect to.
   */
  final XmlRpcAlarmClient outer;

  /**
   * Constructor with controlled client to connect to.
   * @param ascu client
   */
  ConnectTask(XmlRpcAlarmClient ascu) {
    super();
    outer = ascu;
  }

  /**
   * Execute callback. Will try to establish a read-write connection towards a ASCU instance.
   */
  protected Object execute() throws Exception {
    synchronized (outer) {
      outer.name = UrlFactory.createUrl(strings[1],
                                    outer.host,
                                    Integer.parseInt(outer.port),
                                    outer.source);
      if (outer.readOnly == true) {
        return null;
      }
      // try to establish connection this time
      try {
        // be sure to effectivelly release old client
        outer.client = null;
        outer.client = new XmlRpcClient(outer.name);
        if (outer.getCount() < 0) {
          for (int i = 0; i < outer.listeners.size(); i++) {
            ( (AlarmListener) outer.listeners.elementAt(i)).connectionFailed(
                    -1, strings[0]);
          }
          return null;
        }
        // read-write access assured now
        outer.readOnly = true;
        // be sure to effectivelly release old communication thread
        if (outer.updater != null) {
          outer.updater.interrupt();
        }
        // create and start update thread
        outer.updater = new PingThread(outer, outer.client, 15000);
        outer.updater.start();
        for (int i = 0; i < outer.listeners.size(); i++) {
          ( (AlarmListener) outer.listeners.elementAt(i)).connected();
        }
      } catch (Exception e) {
        outer.log.error(e);
        for (int i = 0; i < outer.listeners.size(); i++) {
          ( (AlarmListener) outer.listeners.elementAt(i)).connectionFailed(-1, e.toString());
        }
      }
    }
    return null;
  }

  /**
   * Restores a scrambled string constant.
   */
  private static String unscramble(String text) {
    char[] chars = text.toCharArray();
    int i = 0;
    do {
      int key;
      switch (i % 5) {
        case 0:
          key = 87;
          break;
        case 1:
          key = 50;
          break;
        case 2:
          key = 35;
          break;
        case 3:
          key = 60;
          break;
        default:
          key = 47;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  private static final String[] strings = {
    unscramble(""),
    unscramble("")
  };

}
