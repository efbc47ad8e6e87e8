/*
 * Runs the antenna wizard's save page. When the tilt settings are not idle, onShow disables the
 * buttons and starts a SaveStarter and a SaveWaitTask. The wait task polls saveDone until
 * startSave sets it, then calls completeCancel to run the deferred default onShow. saveToFile
 * hands content to a TableExporter, with a SaveCallback as its listener. The other getters expose
 * values from the shared AntennaTiltPanel to the save view.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.save.TableExporter;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.util.concurrency.BackgroundTask;
import org.apache.log4j.Logger;

public class AntennaSaveStep extends AntennaStep {
    public AntennaSaveStep(AntennaTiltPanel parentSettings, AntennaWindow parentForm) {
        super(parentSettings);
        settings = parentSettings;
        form = parentForm;
        messages = TranslatorFactory.getInstance().getTranslator(getClass());
        saver = new AntennaSaveHandler(this, parentForm);
        setView(saver);
    }

    /**
     * saveDone must be set here because it is the flag SaveWaitTask polls; without it the wait
     * loop would never end.
     */
    protected final void startSave(boolean withSave) {
        saveDone = true;
        saver.showResult(withSave);
    }

    /**
     * The busy branch returns before super.onShow, which runs later through completeCancel. In the
     * idle branch, Back keeps whatever state it had.
     */
    @Override
    protected final void onShow() {
        if (!settings.isIdle()) {
            form.setBackEnabled(false);
            form.setNextEnabled(false);
            form.setCancelEnabled(false);

            BackgroundTask starter = new SaveStarter(this);
            starter.start();
            BackgroundTask waiter = new SaveWaitTask(this, starter);
            waiter.start();

            return;
        }

        super.onShow();

        form.setNextEnabled(false);
        form.setCancelEnabled(false);
    }

    /**
     * Called by SaveWaitTask.finished to run the default display that onShow skipped.
     */
    final void completeCancel() {
        super.onShow();
    }

    /**
     * Returns true only when each of the first getCount() states equals 5, so a count of zero
     * gives true. The states array needs at least count entries.
     */
    protected final boolean allItemsReady() {
        int count = settings.getCount();
        int[] states = getStates();
        for (int i = 0; i < count; i++) {
            if (states[i] != 5) {
                return false;
            }
        }
        return true;
    }

    protected final String getTitle() {
        return settings.getDeviceName();
    }

    /**
     * Index 2 is the slot where AntennaValidationStep stores the address.
     */
    protected final String getSubtitle() {
        return settings.getParams()[2];
    }

    /**
     * Index 3 is the slot where AntennaValidationStep stores the mode.
     */
    protected final String getFooter() {
        return settings.getParams()[3];
    }

    protected String[][] getOptionGroups() {
        return settings.getTiltRows();
    }

    protected int[] getCounts() {
        return settings.getFirstPassStates();
    }

    protected int[] getStates() {
        return settings.getSecondPassStates();
    }

    protected final AntennaTiltPanel getSettings() {
        return settings;
    }

    /**
     * A null content starts no export. Any exception thrown while exporting is logged under
     * ModelSource[0] and not rethrown. The exporter's title is translated from ModelSource[1].
     */
    protected final void saveToFile(String prefix, String content) {
        SaveCallback listener = new SaveCallback(this, prefix);
        try {
            if (content != null) {
                TableExporter ts = new TableExporter(this, form.getFrame(),
                        listener, messages.translate(ModelSource[1]), content);

                ts.startExport();
            }
        } catch (Exception e) {
            Logger.getLogger(AntennaSaveStep.class).error(ModelSource[0]);
        }
    }

    @Override
    protected final boolean onNext() {
        return true;
    }

    @Override
    protected final boolean onBack() {
        reset();
        form.setBackEnabled(true);
        return true;
    }

    /**
     * Package-private so that SaveWaitTask can read and write them directly.
     */
    AntennaSaveHandler saver;
    AntennaTiltPanel settings;
    AntennaWindow form;
    boolean saveDone;

    private static final int KEY_INDEX_2 = 2;
    private static final int KEY_INDEX_3 = 3;
    private static final String[] ModelSource = {
            decode(""), decode("")
    };

    /**
     * Translator looked up for this class; it supplies the export title.
     */
    private Translator messages;

    // Stored strings are masked by XOR with a repeating five-value key.
    private static String decode(String masked) {
        // Uses the same position-mod-5 scheme as the other steps, with masks of its own.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 102;
                    break;
                case 1:
                    mask = 104;
                    break;
                case 2:
                    mask = 31;
                    break;
                case 3:
                    mask = 77;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
