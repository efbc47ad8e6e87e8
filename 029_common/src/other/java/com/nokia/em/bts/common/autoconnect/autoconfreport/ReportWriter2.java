/*
 * Writes a plain report document to a stream: a page header from PageLayoutHelper, the given text
 * followed by three blank lines, then a footer. The title comes from the translator when the
 * stream is opened.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport;

import com.nokia.em.poseidon.util.helper.PageLayoutHelper;
import com.nokia.em.poseidon.util.helper.ReportDocument;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Report writer
 */
public class ReportWriter2 implements ReportDocument {
    private Translator messages = TranslatorFactory
    .getInstance().getTranslator(DebugFlags.class);
    private PrintWriter writer;
    private PageLayoutHelper helper;
    private String title;

    public void writeDocument(OutputStream stream, String currPrevInfo) {
        // A null stream leaves the writer and title untouched and writes nothing.
        if(stream!=null){
          // Runs before the helper is created, so the writer and title are already set when the
          // helper receives this document.
          open(stream);
          helper = new PageLayoutHelper(this);
          helper.writeHeader();
          writer.print(currPrevInfo);
          writer.println();
          writer.println();
          writer.println();
          helper.writeFooter();
          writer.flush();
          // Closing the PrintWriter also closes the caller's stream, so it cannot be used
          // afterwards.
          writer.close();
        }
    }

    public void open(OutputStream stream) {
      writer = new PrintWriter(stream);
      title = messages.getString(strings);
    }

    public PrintWriter getWriter() {
      return writer;
    }

    public String getTitle() {
      return title;
    }
    private static final String strings = "".intern();
}
