package com.nokia.em.bts.common.test.energyefficiency.service.print;

import com.nokia.em.bts.common.test.energyefficiency.service.MonitoredEntity;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.print.PrintLauncher;

import java.util.List;

/**
 * The Class ReportPrinter.
 */
public class ReportPrinter implements ReportPrintable {

    /** The description. */
    protected static final String description = decode("");

    /** The translator. */
    protected final Translator translator = TranslatorFactory.getInstance().getTranslator(this.getClass());

    /** Encoded texts used by the printer. */
    private static final String[] TEXTS = { decode(""), decode("") };

    /**
     * Decodes an embedded string.
     *
     * @param text the encoded text
     * @return the decoded text
     */
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();

        for (int index = 0; index < chars.length; index++) {
            final int key;

            switch (index % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 93;
                    break;
            }

            chars[index] = (char) (chars[index] ^ key);
        }

        return new String(chars).intern();
    }

    /**
     * Print report.
     *
     * @param rows the rows
     * @param machines the machines
     * @param lifecycle the lifecycle
     */
    public void printReport(final List<MonitoredEntity> rows, final List<MonitoredEntity> machines, final PrintLifecycle lifecycle) {
        final EfficiencyPrintDocument printDocument = createDocument(rows, machines);

        printDocument.buildDocument();

        PrintLauncher.print(printDocument, translator.translate(TEXTS[0]), TEXTS[1]);
    }

    /**
     * Creates the document.
     *
     * @param rows the rows
     * @param machines the machines
     * @return the efficiency print document
     */
    protected EfficiencyPrintDocument createDocument(final List<MonitoredEntity> rows, final List<MonitoredEntity> machines) {
        return new EfficiencyPrintDocument(rows);
    }
}
