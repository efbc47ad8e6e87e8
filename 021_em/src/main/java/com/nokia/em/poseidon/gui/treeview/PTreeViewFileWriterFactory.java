package com.nokia.em.poseidon.gui.treeview;

/**
 * This class should be used as the factory
 */
public class PTreeViewFileWriterFactory {

    /**
     * text formated file writer; constant value = 0.
     */
    static public final int TEXT_WRITER = 0;

    /**
     * XML formated file writer; constant value = 1.
     */
    static public final int XML_WRITER = 1;

    /**
     * HTML formated file writer; constant value = 2.
     */
    static public final int HTML_WRITER = 2;

    /**
     * This method returns a writer. The type of writer to be created is passed
     * as a parameter.
     * 
     * @param writerType
     *            Writer type.
     * @return PTreeViewFileWriterImpl Writer implementation, or null if the
     *         type is not supported.
     */
    public static PTreeViewFileWriter getCurrentWriter(int writerType) {
        PTreeViewFileWriter writer = null;

        // Only TEXT_WRITER is built; XML_WRITER, HTML_WRITER and any other value return null, so
        // callers must check.
        switch (writerType) {
        case TEXT_WRITER:
            writer = new PTreeViewFileWriterImpl();
            break;
        default:
            // other writer types are not supported
            break;
        }
        return writer;
    }
}
