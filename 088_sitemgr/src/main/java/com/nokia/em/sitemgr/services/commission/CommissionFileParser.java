/*
 * Declares a single operation that parses a commission file into a RAMLFile, signalling failure
 * through ResultException.
 */
package com.nokia.em.sitemgr.services.commission;

import java.io.File;

import com.nokia.em.poseidon.frameworks.raml.RAMLFile;

/**
 * 
 * Interface for parsing commission files.
 * 
 */
public interface CommissionFileParser {

    public RAMLFile parse(File commissionFile) throws ResultException;
}
