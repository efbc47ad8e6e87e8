package com.nokia.em.sitemgr.services.commission;

import java.io.File;

import com.nokia.em.sitemgr.frameworks.raml.ControlFlags;

/**
 * 
 * Interface for parsing commission files.
 * 
 */
public interface CommissionFileParser {

    public ControlFlags parse(File commissionFile) throws ResultException;
}
