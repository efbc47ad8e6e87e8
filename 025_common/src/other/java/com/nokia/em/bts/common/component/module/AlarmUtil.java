/*
 * Static helpers that pull alarm objects out of view events and alarm entries, read their codes
 * and test them against a fixed id list. Many methods catch any exception and return a fallback
 * (null, -1, 0 or false) instead of throwing. The chains run matchesModel → matchesAny →
 * sameAlarm, and isAlarmActive(AlarmEntry) → getAlarmCode → getAlarm → containsId → contains.
 * Attribute keys and compared texts come from a table that the static initializer fills through
 * decode.
 */
package com.nokia.em.bts.common.component.module;

import java.util.Arrays;

import com.nokia.em.bts.common.component.BaseComponent;
import com.nokia.em.bts.common.hwmodel.AlarmStatusIcons;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.alarm.AlarmEntry;
import com.nokia.em.bts.rp.master.alarm.MasterAlarm;
import com.nokia.em.poseidon.frameworks.alarm.FrameworkAlarm;

/**
 * AlarmUtil is a utility class for alarm related functionality.
 */
public final class AlarmUtil {

  private AlarmUtil() {
    // this is a utility class with static methods only, so nothing to do.
  }

  /**
   * The result is null for any user object that is not an AlarmEntry, including null, because
   * instanceof is false for null.
   */
  public static AlarmEntry getAlarm(ViewEvent ev) {
    Object alarmet = ev.getUserObject();

    if (alarmet instanceof AlarmEntry) {
      return (AlarmEntry) alarmet;
    } else {
      return null;
    }
  }

  /**
   * Returns -1 when the entry is null, when getAlarm yields null (the resulting
   * NullPointerException is caught), or when the lookup throws.
   */
  public static int getAlarmCode(AlarmEntry alarmet) {
    try {
      return getAlarm(alarmet).getAlarmNumber();
    } catch (Exception e) {
      return -1;
    }
  }

  public static MasterAlarm getAlarm(AlarmEntry alarmet) {
    MasterAlarm alarm = null;
    try {
      // If the attribute holds another type, the cast throws and is caught, so a wrong type
      // returns null just as a missing attribute does.
      alarm = (MasterAlarm) alarmet.getAttribute(strings[6]);
    } catch (Exception e) {
      // silently consume
    }
    return alarm;
  }

  public static int parseId(AlarmStatusIcons icons) {
    try {
      String id = icons.getId();
      // For example, "133" gives 133, while a null or non-numeric id throws NumberFormatException
      // and gives -1.
      return Integer.parseInt(id);
    } catch (Exception e) {
      return -1;
    }
  }

  public static boolean matchesModel(AlarmEntry alarmet,
                                     BaseComponent model) {
    try {
      return matchesAny(alarmet, model.getHwModel());
    } catch (Exception e) {
      return false;
    }
  }

  public static boolean contains(int[] validIDs, int alarmCode) {
    try {
      // Arrays.sort reorders the caller's array in place, which binarySearch needs. For example,
      // {134, 133} becomes {133, 134}, and searching 134 finds index 1, so the result is true. A
      // null array gives false.
      Arrays.sort(validIDs);
      return Arrays.binarySearch(validIDs, alarmCode) >= 0;
    } catch (Exception e) {
      // silently consumed
    }
    return false;
  }

  public static boolean isAlarmActive(ViewEvent ev) {
    // A user object that is not a FrameworkAlarm throws ClassCastException here, which is not
    // caught. A null user object counts as active, because isCleared(null) is false.
    return !isCleared((FrameworkAlarm) ev.getUserObject());
  }

  public static boolean matchesAny(AlarmEntry alarmet,
                                   HardwareModel hwModel) {
    int reset = BuildFlags.mode;
    try {
      for (Object item: hwModel.getStatusIcons()) {
        if (sameAlarm((AlarmStatusIcons) item, alarmet)) {
          return true;
        }
        // When BuildFlags.mode is nonzero, only the first status icon is compared.
        if (reset != 0) {
          break;
        }
      }
    } catch (Exception e) {
      return false;
    }
    return false;
  }

  /**
   * Get the alarm code from the alarm carried by the event.
   */
  public static int getAlarmCode(ViewEvent ev) {
    // Stays 0 when the event or its user object is unusable, unlike the -1 of the AlarmEntry
    // overload.
    int code = 0;
    try {
      FrameworkAlarm alarm = (FrameworkAlarm) ev.getUserObject();
      code = alarm.getCode();
    } catch (Exception e) {
      // empty
    }
    return code;
  }

  public static boolean isCleared(FrameworkAlarm alarm) {
    // An alarm with no attribute map counts as not cleared. Otherwise it is cleared exactly when
    // the strings[5] attribute is absent.
    if (alarm == null || alarm.getAttributes() == null) {
      return false;
    }
    return alarm.getAttribute(strings[5]) == null;
  }

  public static boolean isKnownId(AlarmStatusIcons icons) {
    try {
      // A parse failure yields -1, which is not in alarmIds, so the result is false.
      return containsId(parseId(icons));
    } catch (Exception e) {
      return false;
    }
  }

  public static boolean isAlarmActive(AlarmEntry alarmet) {
    try {
      return containsId(getAlarmCode(alarmet));
    } catch (Exception e) {
      return false;
    }
  }

  public static boolean containsId(int id) {
    return contains(alarmIds, id);
  }

  private static final String[] strings;

  public static boolean matchesEmpty(String t, String z) {
    // Both equals calls run on non-null constants, so a null t or z gives false instead of
    // throwing.
    return strings[4].equals(t) && "".equals(z);
  }

  final static int[] alarmIds = { 133, 134 };

  public static boolean sameAlarm(AlarmStatusIcons icons,
                                  AlarmEntry alarmet) {
    try {
      // Compares by identity, so two distinct entries with equal content never match.
      return icons.getAlarmEntry() == alarmet;
    } catch (Exception e) {
      return false;
    }
  }

  public static boolean matchesPair(String t, String z) {
    return strings[2].equals(t) && strings[3].equals(z);
  }

  public static String stripTags(String input) {
    // Every occurrence of strings[0] is removed first, then every occurrence of strings[1]. A null
    // input throws.
    return input.replace(strings[0], "").replace(strings[1], "");
  }

  static {
    // Indexes are fixed: 2–4 are compared texts, 5 is the clearing attribute key and 6 is the
    // master alarm attribute key.
    strings = new String[] {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
    };
  }

  /**
   * Decodes an obfuscated string constant.
   */
  private static String decode(String encoded) {
    // Each character is XORed with a key that cycles every five positions and is chosen by idx %
    // 5. For example, index 7 uses 30. Applying the same key twice restores the input, and intern
    // returns the canonical instance.
    char[] chr = encoded.toCharArray();
    for (int idx = 0; idx < chr.length; idx++) {
      int off;
      switch (idx % 5) {
    
        case 0:
          off = 3;
          break;
    
        case 1:
          off = 91;
          break;
    
        case 2:
          off = 30;
          break;
    
        case 3:
          off = 87;
          break;
    
        default:
          off = 2;
          break;
      }
      chr[idx] = (char) (chr[idx] ^ off);
    }
    return new String(chr).intern();
  }
}
