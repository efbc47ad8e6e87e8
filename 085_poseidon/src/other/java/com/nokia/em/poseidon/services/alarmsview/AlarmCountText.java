package com.nokia.em.poseidon.services.alarmsview;

/** Provides the title text of the top-level Alarms View, looked up through the view's
 * resources depending on whether the controller's alarm list is empty. */
class AlarmCountText {
  /** Reference to owning top level Alarms view. */
  final AlarmsView view;
   

  /** Creates an instance, setting the owning {@link AlarmsView} reference. */
  AlarmCountText(AlarmsView aView) {
    view = aView;
  }
  
  @Override
  public String toString() {
    String result;
    if (view.controller.getAlarmList().size() > 0) {
      result = view.resourceBundle.getString(messages[1]);
    }
    else {
      result = view.resourceBundle.getString(messages[0]);
    }
    return result;
  }
  
  
  private static final String[] messages;
  static {
    String [] msgs = new String[2];
    msgs[0]=decode("");
    msgs[1]=decode("");
    messages=msgs;
  }

  /** Decodes a string constant stored in XOR-encoded form. */
  private static String decode(String data) {
    int[] keys = {
        70,85,38,27,8
    };
    char[] buf = data.toCharArray();
    int from = 0;
    do {
      buf[from] ^= (char) keys[from % keys.length];
      from++;
    } while (from < buf.length);
    return new String(buf).intern();
  }
}
