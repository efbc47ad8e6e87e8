package com.nokia.em.poseidon.services.licence;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Reads a licence file into a PLicence. The file is read by LicenceFileReader, whose tags name
 * the parts of a licence file; its licence id, feature, owner, items, dates and count are given
 * to the PLicence.
 */
public final class PLicenceParser
{
    /**
     * Holds only the static parse method and is never instantiated.
     */
    private PLicenceParser()
    {
    }

    /**
     * @param file the licence file
     * @return the licence that the file holds
     * @throws IOException when the file cannot be read, or when the reader of licence files
     *             cannot be set up
     * @throws ParserConfigurationException when no XML parser can be made
     * @throws SAXException when the file is no XML file
     */
    public static PLicence parse(File file)
        throws IOException, ParserConfigurationException, SAXException
    {
        Licence read;
        try
        {
            read = LicenceFileReader.load(file);
        }
        catch (LinkageError e)
        {
            throw new IOException("Licence files cannot be read", e);
        }
        PLicence licence = new PLicence();
        licence.setLicenceFile(file);
        // The licence id serves as both licence code and serial number.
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
