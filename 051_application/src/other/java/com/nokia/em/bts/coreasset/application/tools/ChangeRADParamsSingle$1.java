/*
 * A TechLogWorker callback created by ChangeRADParamsSingle.sendChanges for each run. onResult
 * turns a result code into a log line, a per-address success flag and, on failure, a status code.
 * It then wakes the thread that is waiting on this object. It reads the owner's currentAddress
 * when the callback fires, so the outcome is filed under whatever address sendChanges is handling
 * at that moment.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogWorker;

class ChangeRADParamsSingle$1 extends TechLogWorker {
    /**
     * Read at callback time for the log prefix and for the address key under which the outcome is
     * stored.
     */
    final ChangeRADParamsSingle owner;
    /**
     * The BTS address appended to every log line; this is separate from the per-request
     * currentAddress.
     */
    private final String address;
    /**
     * The same result object that sendChanges returns, so outcomes written here reach the caller.
     */
    private final RADParamResults results;
    /**
     * Five log texts, one per result-code branch of onResult.
     */
    private static final String[] messages;

    // Decodes the string table; each character is XOR-ed with a five-value key
    static {
        // Step -1 stores slot 0. Steps 0 to 2 store slots 1 to 3, and case 3 stores slot 4 and
        // ends, so there are five passes in total.
        String[] decoded = new String[5];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
        String[] table = null;
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int slot = position;
                    while (true) {
                        char ch = work[slot];
                        int key;
                        // For example, position 6 gives 6 % 5 = 1 and key 126.
                        switch (position % 5) {
                            case 0:
                                key = 121;
                                break;
                            case 1:
                                key = 126;
                                break;
                            case 2:
                                key = 26;
                                break;
                            case 3:
                                key = 65;
                                break;
                            default:
                                key = 42;
                                break;
                        }
                        work[slot] = (char) (ch ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        slot = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            table = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
        messages = table;
    }

    ChangeRADParamsSingle$1(ChangeRADParamsSingle tool, String s, RADParamResults paramResults)
    {
        super();
        owner = tool;
        address = s;
        results = paramResults;
    }

    /**
     * Only code 36 counts as success, and it leaves the status unchanged. Code 68 sets status 8.
     * Codes 28 and 86 and any unlisted code set status 65. For example, code 68 logs messages[3],
     * marks the current address false and sets status 8.
     */
    public void onResult(int i)
    {
        switch (i)
        {
            case 28:
                AppLogger.error((new StringBuilder(String.valueOf(owner.describeTarget()))).append(messages[4]).append(address).toString());
                results.setAddressResult(owner.currentAddress, false);
                results.setStatus(65);
                break;

            case 36:
                AppLogger.info((new StringBuilder(String.valueOf(owner.describeTarget()))).append(messages[1]).append(address).toString());
                results.setAddressResult(owner.currentAddress, true);
                break;

            case 68:
                AppLogger.error((new StringBuilder(String.valueOf(owner.describeTarget()))).append(messages[3]).append(address).toString());
                results.setAddressResult(owner.currentAddress, false);
                results.setStatus(8);
                break;

            case 86:
                AppLogger.error((new StringBuilder(String.valueOf(owner.describeTarget()))).append(messages[2]).append(address).toString());
                results.setAddressResult(owner.currentAddress, false);
                results.setStatus(65);
                break;

            default:
                AppLogger.error((new StringBuilder(String.valueOf(owner.describeTarget()))).append(messages[0]).append(address).toString());
                results.setAddressResult(owner.currentAddress, false);
                results.setStatus(65);
                break;
        }

        // notify needs this object's monitor. sendChanges holds that monitor from before the
        // request starts until its wait releases it, so this wake-up cannot run before the waiter
        // is waiting. If it comes after the wait has timed out, it wakes nothing.
        synchronized (this) {
            notify();
        }
    }
}
