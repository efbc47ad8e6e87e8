/*
 * Implements ConvertService by handing the work to services from the Poseidon runtime. An SCF file
 * named by a URL is loaded as a RAML entry rooted at the SCF root managed-object class,
 * transformed, and written to a second URL. convertScf runs the forward conversion, restamps
 * versions and serializes through the SCF collector. backupScf runs the back conversion and copies
 * its result directly. Both turn URL strings into files through getFileByURLString, and start and
 * stop keep no state.
 */
package com.nokia.em.bts.common.convertscf;

import com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD.SCFDConvertService;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.cladapter.ConvertService;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ConvertScfServiceImpl implements ConvertService {

    /**
     * Logger named after the runtime class, so subclasses log under their own name.
     */
    private Logger myLogger = Logger.getLogger(this.getClass());

    public void start() {
        // Doing nothing in start

    }

    public void stop() {
        // Doing nothing in stop

    }

    public void convertScf(String inputScfUrl, String outputScfUrl) throws IOException {
        SCFDConvertService service = PoseidonRuntime.getRuntime()
                .getService(SCFDConvertService.class);

        // get RAMLEntry for input file
        File inputScfFile = getFileByURLString(inputScfUrl);

        // The input file is read as a RAML entry whose root is the SCF root managed-object class
        // given by StaticInfo.
        RAMLEntry ramlEntry = RAMLUtils.getRAMLEntryForTarget(inputScfFile, StaticInfo.getSCFRootMOClassName());
        // convert
        service.startConvert(ramlEntry);

        // set version of managed objects from the adaptation version of their class prefix
        for (RAMLManagedObject mo : ramlEntry.getRootObject().getCMData().getMOs()) {
            // Each managed object's version is overwritten with the adaptation version registered
            // for its class prefix, replacing whatever version the conversion left.
            mo.setVersion(ProductInfo.getAdaptationVersionByName(mo.getMOClassPrefix()));
        }

        // save SCF to file
        SCFCollector collector = PoseidonRuntime.getRuntime().getService(SCFCollector.class);

        // The collector takes a list, so the single entry is wrapped. Only the first collected
        // file is copied, and an empty result would throw IndexOutOfBoundsException at get(0).
        List<RAMLEntry> entries = new ArrayList<RAMLEntry>();
        entries.add(ramlEntry);
        List<File> files = collector.collectSCF(RAMLUtils.getRAMLFiles(entries));

        // copy file
        PFileUtils.copyFile(getFileByURLString(outputScfUrl), files.get(0));

    }

    /**
     * Unlike convertScf, versions are not restamped and the collector is not used; the file
     * returned by backConvert is copied as it is.
     */
    public void backupScf(String inputScfUrl, String outputScfUrl) throws IOException {

        SCFDConvertService service = PoseidonRuntime.getRuntime()
                .getService(SCFDConvertService.class);

        // get RAMLEntry for input file 
        File inputScfFile = getFileByURLString(inputScfUrl);
        RAMLEntry ramlEntry = RAMLUtils.getRAMLEntryForTarget(inputScfFile, StaticInfo.getSCFRootMOClassName());

        // back convert and copy file
        PFileUtils.copyFile(getFileByURLString(outputScfUrl), service.backConvert(ramlEntry));

    }

    /**
     * Returns null when the string is not a valid URL; the error is logged and no exception
     * reaches the caller.
     */
    private File getFileByURLString(String url) {
        File file = null;
        URL fileURL = null;
        try {
            fileURL = new URL(url);
        } catch (MalformedURLException mue) {
            myLogger.error("Defective file URL string: " + url, mue);
        }

        if (fileURL != null) {
            try {
                // File(URI) accepts only absolute hierarchical file URIs and throws
                // IllegalArgumentException otherwise, for example for another scheme or a query
                // part, while toURI rejects unescaped characters such as spaces.
                file = new File(fileURL.toURI());
            } catch (URISyntaxException use) {
                // Falls back to the raw URL path, which leaves percent escapes undecoded, so
                // "file:/a%20b" yields a path containing "%20" literally.
                file = new File(fileURL.getFile());
            } catch (IllegalArgumentException iae) {
                file = new File(fileURL.getFile());
            } catch (Exception e) {
                // Any other failure is logged and leaves the result null.
                myLogger.error("Failed to create file from URL " + url, e);
            }
        }
        return file;
    }

}
