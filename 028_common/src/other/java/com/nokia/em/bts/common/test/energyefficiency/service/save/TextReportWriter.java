package com.nokia.em.bts.common.test.energyefficiency.service.save;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.energyefficiency.service.MonitoredEntity;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.util.helper.DocumentSource;
import com.nokia.em.poseidon.util.helper.DocumentWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.List;

/**
 * The Class TextReportWriter.
 */
public class TextReportWriter implements ReportWriter, DocumentSource {

    /** The translator. */
    private final Translator translator = TranslatorFactory.getInstance().getTranslator(this.getClass());

    /** The Constant EMPTY (= ""). */
    private static final String EMPTY = "";

    /** The Constant SPACE (= " ") */
    private static final String SPACE = " ";

    /** The Constant TABLE_WIDTH (= 100). */
    private static final int TABLE_WIDTH = 100;

    /** The writer. */
    private PrintWriter writer;

    /** The title. */
    private final String title;

    /**
     * Max length of the name column.
     */
    protected int nameWidth;

    /**
     * Max length of the value column.
     */
    protected int valueWidth;

    /**
     * Max length of the description column.
     */
    protected int descWidth;

    /** Global switch checked by the writing loops. */
    public static boolean flag;

    /** Encoded texts used by the writer. */
    private static final String[] TEXTS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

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
                    key = 108;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 21;
                    break;
            }

            chars[index] = (char) (chars[index] ^ key);
        }

        return new String(chars).intern();
    }

    /**
     * Instantiates a new text report writer.
     */
    public TextReportWriter() {
        final boolean currentFlag = flag;

        title = translate(TEXTS[0]);

        nameWidth = translate(TEXTS[3]).length();
        valueWidth = translate(TEXTS[2]).length();
        descWidth = translate(TEXTS[1]).length();

        if (ScfUpdateState.flag) {
            flag = !currentFlag;
        }
    }

    /**
     * Write report.
     *
     * @param rows the rows
     * @param machines the machines
     * @param callable the callable
     * @param file the file
     */
    public void writeReport(final List<MonitoredEntity> rows, final List<MonitoredEntity> machines, final WriteListener callable, final File file) {
        callable.beginWrite();

        try {
            final FileOutputStream fileStream = new FileOutputStream(file);

            writer = new PrintWriter(fileStream);

            DocumentWriter doc = new DocumentWriter(this);

            doc.begin();

            writeSections(rows, machines);

            doc.end();

            writer.flush();
            writer.close();

            callable.endWrite();
        }
        catch (Exception exc) {
            exc.printStackTrace();

            callable.failWrite();
        }
    }

    /**
     * Write sections.
     * 
     * @param rows
     *            the rows
     */
    private void writeSections(final List<MonitoredEntity> rows, final List<MonitoredEntity> machines) {
        measureColumns(rows, machines);

        writeHeader(rows, machines);
    }

    /**
     * Measure length for each column.
     * 
     * @param rows
     *            the rows
     */
    protected void measureColumns(final List<MonitoredEntity> rows, final List<MonitoredEntity> machines) {
        final boolean currentFlag = flag;

        for (final MonitoredEntity row : rows) {
            if (row.getName() != null && row.getName().length() > nameWidth) {
                nameWidth = row.getName().length();
            }

            if (row.getValue() != null && row.getValue().length() > valueWidth) {
                valueWidth = row.getValue().length();
            }

            if (row.getDescription() != null && row.getDescription().length() > descWidth) {
                descWidth = row.getDescription().length();
            }

            if (currentFlag) {
                break;
            }
        }

        fitColumns();
    }

    /**
     * Fit columns.
     */
    private void fitColumns() {
        final double rate;

        if (TABLE_WIDTH > (nameWidth + descWidth + valueWidth)) {
            rate = TABLE_WIDTH / (nameWidth + descWidth + valueWidth);

            nameWidth = (int) Math.ceil(nameWidth * rate);
            descWidth = (int) Math.ceil(descWidth * rate);
            valueWidth = (int) Math.ceil(valueWidth * rate);
        }
    }

    /**
     * Write header.
     * 
     * @param rows
     *            the rows
     */
    protected void writeHeader(final List<MonitoredEntity> rows, final List<MonitoredEntity> machines) {
        writeTitle(pad(nameWidth, translate(TEXTS[5])));

        writeRows(rows);
    }

    /**
     * Write rows.
     * 
     * @param rows
     *            the rows
     */
    protected void writeRows(final List<MonitoredEntity> rows) {
        final boolean currentFlag = flag;

        if (rows.size() <= 0) {
            writer.println(translate(TEXTS[4]));

            if (!currentFlag) {
                writer.println();
                return;
            }
        }

        for (final MonitoredEntity row : rows) {
            writer.print(pad(nameWidth, row.getName()));
            writer.print(pad(valueWidth, row.getValue()));
            writer.print(pad(descWidth, row.getDescription()));

            writer.println();

            if (currentFlag) {
                break;
            }
        }

        writer.println();
    }

    /**
     * Write title.
     * 
     * @param title
     *            the title
     */
    protected void writeTitle(final String title) {
        final boolean currentFlag = flag;

        writer.print(title);
        writer.print(pad(valueWidth, translate(TEXTS[7])));
        writer.print(pad(descWidth, translate(TEXTS[6])));

        writer.println();
        writer.println(repeat(EMPTY));

        if (currentFlag) {
            ScfUpdateState.flag = !ScfUpdateState.flag;
        }
    }

    /**
     * Repeat.
     * 
     * @param value
     *            the value
     * @return the string
     */
    private String repeat(final String value) {
        final boolean currentFlag = flag;
        final StringBuilder builder = new StringBuilder();
        int counter = 0;

        while (counter < TABLE_WIDTH) {
            builder.append(value);

            counter++;

            if (currentFlag) {
                break;
            }
        }

        return builder.toString();
    }

    /**
     * Pad.
     * 
     * @param length
     *            the length
     * @param value
     *            the value
     * @return the padded string
     */
    protected String pad(final int length, final String value) {
        final boolean currentFlag = flag;
        final String text = (value != null) ? value : EMPTY;
        final StringBuilder builder = createBuilder(text);
        int counter = text.length();

        while (counter <= length) {
            builder.append(SPACE);

            counter++;

            if (currentFlag) {
                break;
            }
        }

        return builder.toString();
    }

    /**
     * Creates the builder.
     * 
     * @param value
     *            the value
     * @return the string builder
     */
    private StringBuilder createBuilder(final String value) {
        if (value.length() == 0) {
            return new StringBuilder(EMPTY);
        }

        return new StringBuilder(value);
    }

    /**
     * Gets the writer.
     * 
     * @return the writer
     */
    public PrintWriter getWriter() {
        return writer;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Translate.
     *
     * @param key the key
     * @return the string
     */
    protected String translate(final String key) {
        return translator.translate(key);
    }
}
