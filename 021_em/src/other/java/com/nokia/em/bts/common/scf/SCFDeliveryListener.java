package com.nokia.em.bts.common.scf;

import com.nokia.em.poseidon.frameworks.raml.RAMLFile;

import java.io.File;

/**
 * This interface is used to deliver received SCF files.<br>
 * The implementation of this interface must know if it can accept the SCF delivered
 * ({@link #acceptsSCF(String)}) and if accepted, what to do with the SCF ({@link #scfDelivered(RAMLFile, String)}).
 */
public interface SCFDeliveryListener {

    /**
     * Notifies that the SCF delivery is about to start.<br>
     */
    public void scfDeliveryStarted();

    /**
     * Deliver given SCF. May be called more than once, at least if SCF can be modified
     * by this application and before acceptance time.
     * <p>
     * This method is called only when {@link #acceptsSCF(String)} returns <code>true</code>.
     * @param theSCF The delivered SCF
     * @param theSourceFilePath Path of the source file
     */
    public void scfDelivered(RAMLFile theSCF, String theSourceFilePath);

    /**
     * This is called if some other file (non-ramlz or ramlzip) is delivered.
     * @param theFile The input file
     * @param nameForTheFile The name
     */
    public void nonRAMLFileDelivered(File theFile, String nameForTheFile);

    /**
     * Notifies that delivery failed.
     * @param theError Message describing the cause for the failure. Could be used to display to end
     * user if needed.
     */
    public void scfDeliveryFailed(String theError);

    /**
     * Tells if the delivered SCF can be accepted for processing.
     * @param theOriginalSCFPath Original name of the scf, which is moved/zipped/unzipped with this name temporarily.
     * @return <code>true</code> if the SCF can be accepted directly.
     */
    public boolean acceptsSCF(String theOriginalSCFPath);

}
