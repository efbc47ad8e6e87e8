package com.nokia.em.poseidon.frameworks.raml;

import java.util.SortedSet;

/**
 * Hands the sites of a plan to a parser thread batch by batch: the parser reports each batch
 * parsed and waits until it is given the next one.
 */
public interface RAMLSaxParserLock {

    /** @return the sites of the current batch */
    SortedSet<String> getSitesToBeParsed();

    /** Called by the parser when the current batch is parsed. */
    void notifyParsingReady();

    /** Called by the parser to wait for the next batch. */
    void setParserThreadToWait();
}
