package com.nokia.em.poseidon.services.licence;

import java.io.File;

/**
 * Reads a licence file into a PLicence. The file is read by LicenceFileReader, whose tags name
 * the parts of a licence file; its licence id, feature, owner, items, dates and count are given
 * to the PLicence.
 */
public final class PLicenceParser
{
    private PLicenceParser()
    {
    }

    /**
     * @param file the licence file
     * @return the licence that the file holds
     * @throws Exception when the file cannot be read or is no licence file, or when the
     *             reader of licence files cannot be set up
     */
    public static PLicence parse(File file) throws Exception
    {
        Licence read;
        try
        {
            read = LicenceFileReader.load(file);
        }
        catch (LinkageError e)
        {
            throw new Exception("Licence files cannot be read", e);
        }
        PLicence licence = new PLicence();
        licence.setLicenceFile(file);
        licence.setLicenceCode(read.getLicenceId());
        licence.setSerialNumber(read.getLicenceId());
        licence.setLicenceName(read.getFeatureName());
        licence.setCustomerName(read.getOwner());
        licence.setElementCodes(read.getItemNames());
        licence.setStartTime(read.getStartDate());
        licence.setEndTime(read.getEndDate());
        licence.setCapacity(read.getCount());
        return licence;
    }
}
