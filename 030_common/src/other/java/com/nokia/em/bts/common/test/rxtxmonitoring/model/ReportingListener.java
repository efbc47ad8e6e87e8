/*
 * Turns selected monitoring events into messages for the user: each reporting hook picks one of
 * eight message keys, translates it with ReportUtils and shows it through FactoryMode. Snapshot,
 * entry, state-change, seventh and tenth events are ignored. The keys are decoded once in the
 * static initializer, before any event can arrive.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.model;

import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtils;

public class ReportingListener implements EntryKey{

    // Encoded message keys, decoded once when the class is loaded.
    private static final String[] MESSAGES = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * XORs each character with a key that repeats every five positions, so the same routine both
     * encodes and decodes; intern makes equal results share one String instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void onSnapshot(ParserRegistry snapshot) {
    }

    @Override
    public void onEntryChanged(KeyedEntry entry) {
    }
    
    @Override
    public void reportEventOne() {
        // The array index does not follow the event number, so keep each event's MESSAGES slot
        // when editing these methods.
        report(ReportUtils.translate(MESSAGES[7]));
    }

    @Override
    public void reportEventTwo() {
        report(ReportUtils.translate(MESSAGES[0]));
    }

    @Override
    public void reportEventThree() {
        report(ReportUtils.translate(MESSAGES[5]));
    }

    @Override
    public void reportEventFour() {
        report(ReportUtils.translate(MESSAGES[3]));
    }

    @Override
    public void reportEventFive() {
        report(ReportUtils.translate(MESSAGES[1]));
    }

    @Override
    public void reportEventSix() {
        report(ReportUtils.translate(MESSAGES[2]));
    }


    @Override
    public void reportEventSeven() {
    }

    @Override
    public void reportEventEight() {
        report(ReportUtils.translate(MESSAGES[4]));
    }

    @Override
    public void reportEventNine() {
        report(ReportUtils.translate(MESSAGES[6]));
    }
    
    @Override
    public void reportEventTen() {
    }

    /**
     * Subclasses can override this to send messages elsewhere; the null and false arguments go to
     * FactoryMode.showMessage unchanged.
     */
    protected void report(String msg){
        FactoryMode.showMessage(msg, null, false);
    }

    @Override
    public void onStateChanged(MonitorSnapshot state) {
    }
}
