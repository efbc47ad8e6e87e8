package com.nokia.em.bts.common.rfmpropertiesupdate.parser;

/**
 * Told of the result of a plug-in file parse; the reason of a failure is read from the parser.
 */
public interface FileParserListener {

    /**
     * The file was parsed.
     */
    void fileParseSuccess();

    /**
     * The parse failed.
     */
    void fileParseFailed();
}
