package com.nokia.em.sitemgr.services.commission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.List;

import com.nokia.em.poseidon.frameworks.raml.Attribute;
import com.nokia.em.poseidon.frameworks.raml.PropertyContainer;
import com.nokia.em.poseidon.frameworks.raml.RamlBuilder;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Helper class for exporting configurations. This class is not thread-safe
 */
public final class ExportHelper {

    private static Logger LOG = Logger.getLogger(ExportHelper.class);

    private static long timestamp = 3221225472L;

    private static String sourceName = "";

    private static String filePattern = "";

    private static File exportedFile;

    private ExportHelper() {

    }

    /**
     * export the configurations
     * 
     * @param file the path of the file to export
     * @param update true to extend the matching property before writing
     */
    public static void export(String file, boolean update) {
        RamlDocument document = parseDocument(file, update);
        writeDocument(document);
    }

    /**
     * Create a temp directory
     * 
     * @return the path of the created directory
     */
    public static String createTempDirectory() {

        File tmp = new File(System.getProperty("") + System.getProperty("") + System.currentTimeMillis());

        boolean mkdir = tmp.mkdir();

        if (!mkdir) {
            LOG.error("" + tmp.getAbsolutePath() + "");
        }
        tmp.deleteOnExit();

        return tmp.getAbsolutePath();
    }

    /**
     * 
     * @return the filename
     */
    private static String buildFileName() {

        String formatedString = MessageFormat.format(filePattern, sourceName, String.valueOf(timestamp));

        return formatedString;
    }

    /**
     * Parse a RAML document from file
     * 
     * @param file the path of the file
     * @param update value of update
     * @return the parsed document
     */
    private static RamlDocument parseDocument(String file, boolean update) {

        RamlDocument document = null;

        try {
            document = new RamlDocument(file);

            // check the root element
            RamlElement rootElement = (RamlElement) document.getElements().get(0);

            // getting its children
            List<PropertyContainer> properties = rootElement.getChildren();

            // iterate over properties to find the matching property
            for (PropertyContainer property : properties) {
                if ("".equals(property.getName())) {
                    sourceName = property.getValue();

                    // when updating, append an extra element to the property
                    if (update) {
                        RamlBuilder ramlBuilder = new RamlBuilder();
                        ramlBuilder.setName("");
                        ramlBuilder.addAttribute(new Attribute("", ""));
                        property.add(ramlBuilder);
                    }

                    break;
                }
            }

        } catch (SAXException e) {
            LOG.error(e.getMessage());
        } catch (IOException e) {
            LOG.error(e.getMessage());
        } catch (Exception e) {
            LOG.error(e.getMessage());
        }

        return document;
    }

    private static void writeDocument(RamlDocument document) {

        String tmpDir = createTempDirectory();
        String filename = buildFileName();

        OutputStream os = null;
        String filePath = tmpDir + "" + filename;

        try {
            exportedFile = new File(filePath);
            exportedFile.deleteOnExit();

            // write to file
            os = new FileOutputStream(exportedFile);
            document.write(os);
            os.close();
        } catch (FileNotFoundException e) {
            LOG.error(e.getMessage());
        } catch (Exception e) {
            LOG.error(e.getMessage());
        }

    }

    /**
     * Get the path of the created RAML file
     * 
     * @return the path of the file
     */
    public static File getExportedFile() {
        return exportedFile;
    }
}
