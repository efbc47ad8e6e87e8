/*
 * Handles SCF deliveries whose file name contains the upload prefix. For each accepted RAML file,
 * it looks up the entry for the localized BTS target name and builds an MRBTSBean from it. Start,
 * non-RAML and failure notifications are ignored.
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;

import java.io.File;

public class SwUpdateSCFDeliveryListener implements SCFDeliveryListener
{
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(SwUpdateSCFDeliveryListener.class);

    public boolean acceptsSCF(String fileName)
    {
        // Matches the prefix anywhere in the name, not only at its start. A null fileName throws
        // NullPointerException.
        return (fileName.indexOf(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL) > -1);
    }

    public void scfDeliveryStarted()
    {

    }

    public void nonRAMLFileDelivered(File file, String fileName)
    {

    }

    public void scfDelivered(RAMLFile ramlFile, String fileName)
    {
        RAMLEntry entry = RAMLUtils.getRAMLEntryForTarget(ramlFile,
            fileName, theRB.getString("BTSSC_Name") );
        // The metadata file is picked by the entry's own version, so entries of different versions
        // each get their matching metadata.
        new MRBTSBean(entry, RAMLUtils.getRAMLMetaDataFile(entry.getVersion()));
    }

    public void scfDeliveryFailed(String fileId)
    {

    }
}
