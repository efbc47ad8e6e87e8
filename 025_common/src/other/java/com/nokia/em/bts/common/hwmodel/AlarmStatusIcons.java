/*
 * Wraps one Alarm and turns its integer status into an icon fetched through a Translator, which is
 * created on the first icon request and reused after that. The alarm name, status code and active
 * flag are read straight from the wrapped alarm.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import javax.swing.Icon;

public class AlarmStatusIcons {

    /**
     * Entries are picked by position: index 0 names the alarm attribute read by getAlarmName, and
     * indexes 1 to 5 name the icons chosen by status.
     */
    private static final String[] KEYS = keys();
    public static final String TERTIARY_KEY = "";
    public static final String SECONDARY_KEY = "";
    public static final String PRIMARY_KEY = "";
    protected Translator iconCache;

    private final Alarm alarm;

    public AlarmStatusIcons(Alarm alarm) {
        this.alarm = alarm;
    }

    public Alarm getAlarm() {
        return alarm;
    }

    public String getAlarmName() {
        return (String) alarm.getAttribute(KEYS[0]);
    }

    /**
     * Statuses 0 to 3 each map to a fixed entry (0 to 1, 1 to 4, 2 to 5, 3 to 3). Any other
     * status, such as -1 or 7, falls through to entry 2.
     */
    public Icon getStatusIcon() {
        switch (alarm.getStatus()) {
            case 0:
                return loadIcon(KEYS[1]);
            case 1:
                return loadIcon(KEYS[4]);
            case 2:
                return loadIcon(KEYS[5]);
            case 3:
                return loadIcon(KEYS[3]);
        }
        return loadIcon(KEYS[2]);
    }

    public int getStatusCode() {
        return alarm.getStatus();
    }

    public boolean isActive() {
        return alarm.isActive();
    }

    /**
     * The Translator is looked up by the runtime class of this object, then kept in the field for
     * every later icon request.
     */
    private Icon loadIcon(final String iconName) {
        if (iconCache == null
         || null == iconCache) {
            iconCache = TranslatorFactory.getInstance().getTranslator(this.getClass());
        }
        return iconCache.getIcon(iconName);
    }

   /**
    * Constant strings table
    */
   private static final String[] keys() {
      return new String[] { "",
                            "",
                            "",
                            "",
                            "",
                            ""
                          };
   }

}
