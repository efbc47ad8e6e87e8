/*
 * Writes a given report text to an output stream between the header and footer of a
 * ReportFormatter. writeReport first calls open, which wraps the stream in a PrintWriter and loads
 * the translated title. The formatter is built with this object as its ReportOutput, and getWriter
 * and getTitle expose that writer and title. The writer is closed at the end, so each call uses up
 * its stream.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.util.helper.ReportFormatter;
import com.nokia.em.poseidon.util.helper.ReportOutput;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Extends helper methods to write auto configuration report to a stream.
 *
 */
public class ReportWriter implements ReportOutput {
    private PrintWriter writer;
    private ReportFormatter formatter;
    private String title;
    private Translator messages = TranslatorFactory.getInstance().getTranslator(AutoconfigurationReport.class);

    // encoded string, decoded when the class is loaded
    private static final String TEXT = decode("");

    /**
     * Reverses the encoding of TEXT by XORing each char with a key picked by its position modulo
     * 5; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A null stream writes nothing and throws nothing. open must run before the formatter is
     * created so writer and title are set when it prints. Closing the PrintWriter also closes
     * outputStream.
     */
    public void writeReport(final OutputStream outputStream, final String str) {

        // write report into the stream
        if (outputStream != null) {
            // Opens writer.
            open(outputStream);

            formatter = new ReportFormatter(this);
            formatter.printHeader();
            writer.print(str);
            writer.println();
            writer.println();
            writer.println();

            formatter.printFooter();

            writer.flush();
            writer.close();
        }
    }

    @Override
    public void open(final OutputStream outputStream) {
        // Replaces any earlier writer, and the title is fetched again on each open.
        writer = new PrintWriter(outputStream);
        title = messages.getText(TEXT);
    }

    @Override
    public PrintWriter getWriter() {
        return writer;
    }

    @Override
    public String getTitle() {
        return title;
    }

}
