/*
 * Reports the chosen snapshot data level, and snapshot cancellation, through FactoryFlags, with
 * texts translated by a translator bound to this class. The level starts as MOST_IMPORTANT_DATA
 * until setDataLevel changes it. reportDataLevel picks one of three text pairs from the level, and
 * logCancelled sends one fixed translated text.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.snapshot.event.SnapshotEventHandler;
import com.nokia.em.poseidon.services.snapshot.level.SnapshotLevel;

/**
 * Class to report the data level of the snapshot and its cancellation.
 */
public class SnapshotDataLevelReporter implements SnapshotEventHandler {

    private Translator messages = TranslatorFactory.getInstance().getTranslator(this.getClass());
    private SnapshotLevel dataLevel = SnapshotLevel.MOST_IMPORTANT_DATA;

    /**
     * Index use: 0 and 5 for ALL_DATA, 1 and 4 for MOST_IMPORTANT_DATA, 2 and 3 for any other
     * level, and 6 for cancellation. In each pair the higher index is passed untranslated as the
     * first argument and the lower one is translated.
     */
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("")
    };

    // Reverses the XOR encoding of the report texts.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Set the data level reported for the snapshot.
     *
     * @param dataLevel
     *            data level supported
     */
    public void setDataLevel(final SnapshotLevel dataLevel) {
        this.dataLevel = dataLevel;
    }

    public void reportDataLevel() {
        // dataLevel must not be null, since equals is called on it. Any level other than the two
        // named here falls through to the last branch.
        if (dataLevel.equals(SnapshotLevel.ALL_DATA)) {
            FactoryFlags.report(TEXTS[5], messages.translate(TEXTS[0]));
        } else if (dataLevel.equals(SnapshotLevel.MOST_IMPORTANT_DATA)) {
            FactoryFlags.report(TEXTS[4], messages.translate(TEXTS[1]));
        } else {
            FactoryFlags.report(TEXTS[3], messages.translate(TEXTS[2]));
        }
    }

    public void logCancelled() {
        FactoryFlags.reportCancelled(messages.translate(TEXTS[6]));
    }
}
