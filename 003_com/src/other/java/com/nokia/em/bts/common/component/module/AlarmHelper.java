/*
 * Static helpers that pull alarm objects and codes out of view events and BTS alarms, test codes
 * against the fixed alarmCodes set, and match an alarm to hardware model elements by object
 * identity. Most methods catch any exception and return a fallback value (false, null, 0 or -1),
 * so callers see no failures from casts, null input or parsing. The string and flag helpers do not
 * catch. Several methods read keys from the strings table, which the static initializer fills when
 * the class is first initialized, before any method can run. When ModuleSupport.flowControl is
 * nonzero, matchesAnyModel stops after the first model element.
 */
package com.nokia.em.bts.common.component.module;

import java.util.Arrays;
import java.util.Iterator;

import com.nokia.em.bts.common.component.BaseHwComponent;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwModelElement;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.alarm.BtsAlarm;

/**
 * Static helpers for reading alarm codes and matching alarms to
 * hardware model elements.
 */
public final class AlarmHelper {

    /**
     * Codes accepted by isAlarmCode. containsCode sorts this array in place on every lookup, which
     * leaves it in the ascending order the binary search needs.
     */
    static final int[] alarmCodes = { 133, 134 };

    private AlarmHelper() {
        // empty
    }

    /**
     * Sorts the caller's array in place, so its order changes, and then binary-searches it; a
     * non-negative index means found. Example: codes {134, 133} and code 133 sort to {133, 134},
     * index 0, true; code 135 gives a negative insertion point, false. A null array makes sort
     * throw, which is caught and reported as false.
     */
    public static boolean containsCode(int[] codes, int code) {
        try {
            Arrays.sort(codes);
            int position = Arrays.binarySearch(codes, code);
            return position >= 0;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Returns the payload only when it is a BtsAlarm; a null payload fails instanceof and also
     * gives null. A null event is not guarded and throws.
     */
    public static BtsAlarm asBtsAlarm(ViewEvent event) {
        Object data = event.getData();
        if (data instanceof BtsAlarm) {
            return (BtsAlarm) data;
        } else {
            return null;
        }
    }

    /**
     * Reads the attribute stored under strings[6] and casts it to RpAlarm. A null alarm, a missing
     * attribute or a payload of another type all give null.
     */
    public static com.nokia.em.bts.rp.master.alarm.RpAlarm getRpAlarm(BtsAlarm alarm) {
        com.nokia.em.bts.rp.master.alarm.RpAlarm result = null;

        try {
            com.nokia.em.bts.rp.master.alarm.RpAlarm rpAlarm = (com.nokia.em.bts.rp.master.alarm.RpAlarm) alarm.getAttribute(strings[6]);
            result = rpAlarm;
        } catch (Exception exception) {
            // ignored, null is returned
        }
        return result;
    }

    /**
     * Casts the payload to the framework Alarm and reads its code. A failed cast or a null payload
     * gives 0, whereas getAlarmCode falls back to -1, so the two fallbacks differ.
     */
    public static int getAlarmCodeFromEvent(ViewEvent event) {
        int code = 0;
        try {
            com.nokia.em.poseidon.frameworks.alarm.Alarm alarm = (com.nokia.em.poseidon.frameworks.alarm.Alarm) event.getData();
            code = alarm.getCode();
        } catch (Exception exception) {
            // ignored, 0 is returned
        }
        return code;
    }

    /**
     * When getRpAlarm returns null, the NullPointerException from getCode is caught, so any
     * missing or mistyped RpAlarm gives -1.
     */
    public static int getAlarmCode(BtsAlarm alarm) {
        try {
            return getRpAlarm(alarm).getCode();
        } catch (Exception exception) {
            return -1;
        }
    }

    /**
     * Parses the value as a base-10 int. A null element, a null value or text such as "12a" gives
     * -1, which is not in alarmCodes.
     */
    public static int parseIntValue(HwModelElement element) {
        try {
            return Integer.parseInt(element.getValue());
        } catch (Exception exception) {
            return -1;
        }
    }

    /**
     * A null component, or a failure while fetching its model, is caught and reported as false.
     */
    public static boolean matchesModule(BtsAlarm alarm, BaseHwComponent component) {
        try {
            HwModel model = component.getHwModel();
            return matchesAnyModel(alarm, model);
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * flowFlag is read once before the loop. When it is nonzero the loop ends after the first
     * element, so only that element is compared. A null model, a null element list or an entry
     * that is not a HwModelElement ends the search with false.
     */
    public static boolean matchesAnyModel(BtsAlarm alarm, HwModel model) {
        int flowFlag = ModuleSupport.flowControl;

        try {
            Iterator<?> elements = model.getElements().iterator();

            while (elements.hasNext()) {
                HwModelElement element = (HwModelElement) elements.next();
                if (sameAlarm(element, alarm)) {
                    return true;
                }
                if (flowFlag != 0) {
                    break;
                }
            }
        } catch (Exception exception) {
            // ignored, false is returned
        }
        return false;
    }

    /**
     * True only when the RpAlarm code is in alarmCodes; the -1 fallback never matches.
     */
    public static boolean hasAlarmCode(BtsAlarm alarm) {
        try {
            return isAlarmCode(getAlarmCode(alarm));
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Example: an element value of "133" parses to 133 and gives true; an unparsable value becomes
     * -1 and gives false.
     */
    public static boolean hasIntAlarm(HwModelElement element) {
        try {
            return isAlarmCode(parseIntValue(element));
        } catch (Exception exception) {
            return false;
        }
    }

    public static boolean isAlarmCode(int code) {
        return containsCode(alarmCodes, code);
    }

    /**
     * Compares references, not equals, so an equal but distinct alarm instance does not match.
     */
    public static boolean sameAlarm(HwModelElement element, BtsAlarm alarm) {
        try {
            return element.getAlarm() == alarm;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Removes every occurrence of strings[5] first, then every occurrence of strings[4] from that
     * result. The first pass can join text into a new occurrence of the second marker, which the
     * second pass then also removes. A null text throws NullPointerException.
     */
    public static String stripMarkers(String text) {
        String withoutFirst = text.replace(strings[5], "");
        String result = withoutFirst.replace(strings[4], "");
        return result;
    }

    /**
     * equals is called on the table entry, so a null key gives false instead of throwing; a null
     * value also gives false.
     */
    public static boolean isPairA(String key, String value) {
        return strings[0].equals(key) && "".equals(value);
    }

    /**
     * Both comparisons call equals on table entries, so a null key or value just gives false.
     */
    public static boolean isPairB(String key, String value) {
        return strings[2].equals(key) && strings[3].equals(value);
    }

    /**
     * Casts the payload directly, so a payload of another type throws ClassCastException here,
     * while a null payload counts as unflagged.
     */
    public static boolean isUnflagged(ViewEvent event) {
        return !isFlagged((com.nokia.em.poseidon.frameworks.alarm.Alarm) event.getData());
    }

    /**
     * An alarm counts as flagged when it has an attribute map but the lookup under strings[1]
     * returns null. A null alarm or a null attribute map is never flagged.
     */
    public static boolean isFlagged(com.nokia.em.poseidon.frameworks.alarm.Alarm alarm) {
        boolean flagged;
        if (alarm == null || alarm.getAttributes() == null) {
            flagged = false;
        } else {
            flagged = alarm.getAttribute(strings[1]) == null;
        }
        return flagged;
    }

    /**
     * Indices 0 to 6 are read by the methods above; the static initializer assigns this field
     * once, at its final step.
     */
    private static final String[] strings;

    // Decodes the XOR-encoded string table
    static {
        // Each pass of the outer loop turns the current encoded text into one entry. The inner
        // state machine XORs one character at a time with a key picked by its position modulo 5;
        // once pos reaches the length, it interns the text and stores it in target[slot]. The
        // switch on the previous step then picks the next slot, so the entries fill in order 0 to
        // 6.
        String[] decoded = new String[7];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int step = -1;
        outer: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The keys repeat every five characters. Position 7 gives 7 % 5 = 2, so it
                        // uses the key from case 2.
                        switch (pos % 5) {
                            case 0:
                                key = 15;
                                break;
                            case 1:
                                key = 73;
                                break;
                            case 2:
                                key = 41;
                                break;
                            case 3:
                                key = 9;
                                break;
                            default:
                                key = 49;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        // With a non-empty buffer this breaks after one character and returns to
                        // state 1, which checks whether pos has reached the end.
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                if (end <= pos) {
                    String text = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[slot] = text;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            target[slot] = text;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            target[slot] = text;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        case 3:
                            target[slot] = text;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            step = 4;
                            continue outer;
                        case 4:
                            target[slot] = text;
                            target = decoded;
                            slot = 6;
                            encoded = "";
                            step = 5;
                            continue outer;
                        case 5:
                            target[slot] = text;
                            strings = decoded;
                            break outer;
                        default:
                            target[slot] = text;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }
}
