/*
 * Declares the contract for reading model content from a source object under an int mode and a
 * RAML validation context, and for writing it to a stream or a RAMLFile; each of these three calls
 * can throw PException.
 */
package com.nokia.em.arieltrs.model;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;

import java.io.OutputStream;

/**
 * Reads and writes model content in RAML form.
 */
public interface FileHandler {
  
    String readFrom(Object a_object, int a_mode, RAMLValidationContext a_context) throws PException;

    void writeTo(OutputStream a_outStream, int a_mode) throws PException;

    RAMLFile writeToRamlFile() throws PException;

    void destroy();

}
