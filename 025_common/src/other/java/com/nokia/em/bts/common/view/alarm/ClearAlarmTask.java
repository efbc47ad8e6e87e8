package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;

/**
 * Clears the given alarm and shows a message about it.
 * 
 */
@SuppressWarnings("boxing")
class ClearAlarmTask implements Runnable {

    /**  @see java.lang.Runnable#run() */
    @Override
    public void run() {
        outer.alarmTable.clearAlarm(alarm);
        alarm.setActive(false);
        String message = ComponentText.formatMessage(key,
                outer.describeAlarm(alarm));
        String title = outer.getAlarmTitle(alarm, false);
        FeatureFlags.showMessage(message, title, true);
    }

    /** Constructs a BTS clear alarm task. */
    ClearAlarmTask(AlarmPanel ui, Alarm alarm) {
        this.outer = ui;
        this.alarm = alarm;
    }

    /** Data member holding a reference to this.UI*/
    final AlarmPanel outer;
    
    /** Data member holding alarm to be cleared*/
    final Alarm alarm;
    
    /** Encoded message key */
    private static final String key;

    /** Decodes the string */
    static {
        char[] cs = "".toCharArray();
        for (int j = 0; j < cs.length; j++) {
            int mask;
            switch (j % 5) {
            case 0:
                mask = 74;
                break;
            case 1:
                mask = 31;
                break;
            case 2:
                mask = 103;
                break;
            case 3:
                mask = 37;
                break;
            default:
                mask = 61;
            }
            cs[j] = (char) (cs[j] ^ mask);
        }
        key = new String(cs).intern();
    }

}
