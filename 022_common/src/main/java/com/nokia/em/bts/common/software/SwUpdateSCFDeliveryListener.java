/*
 * Handles SCF delivery for software upload. It accepts file names containing the upload prefix,
 * and for a delivered RAML file it finds the entry for the target named in the resource bundle. It
 * then builds an MRBTSBean from that entry and the metadata file for the entry's version. The
 * remaining callbacks do nothing.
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
    private static final ResourceBundle theRB = I18n.getI18n().getBundle( SwUpdateSCFDeliveryListener.class );

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.scf.SCFDeliveryListener#acceptsSCF()
     */
    public boolean acceptsSCF( String fileName )
    {
        // The file name tells whether this is a SW update SCF or not.
        return fileName.indexOf( SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL ) > -1;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.scf.SCFDeliveryListener#nonRAMLFileDelivered()
     */
    public void nonRAMLFileDelivered( File file, String fileName )
    {
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.scf.SCFDeliveryListener#scfDelivered()
     */
    public void scfDelivered( RAMLFile ramlFile, String fileName )
    {
        // The target name comes from the resource bundle, so the looked-up entry depends on that
        // bundle text.
        RAMLEntry entry = RAMLUtils.getRAMLEntryForTarget( ramlFile, theRB.getString( "BTSSC_Name" ) );
        // The bean is not kept; only what its constructor does has an effect.
        new MRBTSBean( entry, RAMLUtils.getRAMLMetaDataFile( entry.getVersion() ) );
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.scf.SCFDeliveryListener#scfDeliveryFailed()
     */
    public void scfDeliveryFailed( String fileId )
    {
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.scf.SCFDeliveryListener#scfDeliveryStarted()
     */
    public void scfDeliveryStarted()
    {
    }

}
