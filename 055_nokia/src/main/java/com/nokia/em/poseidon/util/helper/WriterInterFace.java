package com.nokia.em.poseidon.util.helper;

import java.io.PrintWriter;

/**
 * A saver that hands its writer and title to a {@link FileWriterHelper}, which writes the
 * header, the footer and the rows with them.
 */
public interface WriterInterFace {

    /** @return the writer of the file being saved */
    PrintWriter getWriter();

    /** @return the title written in the file's header */
    String getTitle();
}
