package com.nokia.em.bts.coreasset.application;

import com.nokia.em.bts.coreasset.CoreAsset;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Class is responsible for creating Trageted BD XML model for Flexi
 * 
 */
public class FlexiTargetBDModel
{
    /* Commissioning type */
    private int myCommissioningType;

    /* URL of BTS SCF file */
    private URL myBtsScfUrl;

    /* URL of TRS SCF file */
    private URL myTrsScfUrl;

    /* Reference to DOM document */
    private Document myDocument;

    /* BTS SCF file */
    private File myBtsScfFile;

    /* TRS SCF file */
    private File myTrsScfFile;

    /* Minimum long value with sign */
    private static final long L_CRC_MIN = 2147483649L;

    /* Maximum long value with sign */
    private static final long L_CRC_MAX = 4294967296L;

    /* Value that should be substracted from Long value of chacksum */
    private static final long L_REDUCE_VAL = 4294967296L;

    /* Name of Targeted BD file - file created for Flexi */
    private static final String FILE_NAME = "CommissioningTargetBDFlexi.xml";

    /* Path to the place where files should be and to be finally placed */
    private static String MASTER_PATH;

    /* Root node in XML */
    private static final String TARGET_BD_NODE_NAME = "targetBD";

    /* Attribute at root node */
    private static final String BD_ID_ATTRIBUTE_NAME = "buildDescriptorId";

    /* Attribute at root node */
    private static final String SW_RELEASE_ATTRIBUTE_NAME = "softwareReleaseVersion";

    /* Node of type buildElement */
    private static final String BUILD_ELEMENT_NODE_NAME = "buildElement";

    /* Attribute of buidElement node */
    private static final String SW_FILE_KEY_NAME_ATTRIBUTE_NAME = "swFileKeyName";

    /* Attribute of buidElement node */
    private static final String NAME_ATTRIBUTE_NAME = "name";

    /* Attribute of buidElement node */
    private static final String VERSION_ATTRIBUTE_NAME = "version";

    /* Attribute of buidElement node */
    private static final String HW_UNIT_ATTRIBUTE_NAME = "hwUnit";

    /* Attribute of buidElement node */
    private static final String NUMBER_OF_BLOCKS_ATTRIBUTE_NAME = "nrOfBlocks";

    /* Attribute of buidElement node */
    private static final String CHECKSUM_ATTRIBUTE_NAME = "checksum";

    /* Attribute of buidElement node */
    private static final String PATH_ATTRIBUTE_NAME = "path";

    /* Node of type HWResources */
    private static final String HW_RESOURCE_NODE_NAME = "hwResource";

    /* Node of type swFileKey */
    private static final String SW_FILE_KEY_NODE_NAME = "swFileKey";

    /* Attribute of hwResource node */
    private static final String RESOURCE_BUILD_KEY_ATTRIBUTE_NAME = "resourceBuildKey";

    /* Attribute of hwResource node */
    private static final String BYPASS_FTP_ATTRIBUTE_NAME = "bypassFTP";

    /* Attribute of hwResource node */
    private static final String SAVING_TIMEOUT_ATTRIBUTE_NAME = "SavingTimeOut";

    /* Attribute of hwResource node */
    private static final String RESOURCE_SW_VERSION_ATTRIBUTE_NAME = "ResourceSWVersion";

    /* Filename of the BTS Commissioning File */
    private static final String COMMISSIONING_FILE_NAME_BTS = "CommissioningData.xml";

    /* Filename of the TRS Commissioning File */
    private static final String COMMISSIONING_FILE_NAME_TRS = "commissioningFileFTM.xml";

    /* Buk Element Attribute value */
    private static final String HW_UNIT_BTS = "FCM";

    /* Buk Element Attribute value */
    private static final String HW_UNIT_TRS = "FTM";

    /* Buk Element Attribute value */
    private static final String NUMBER_OF_BLOCKS = "1";

    /* Resource element atribute value */
    private static final String RESOURCE_BUILD_KEY_1_TRS = "FT_N1";

    /* Resource element atribute value */
    private static final String RESOURCE_BUILD_KEY_2_TRS = "FT_N2";

    /* Resource element atribute value */
    private static final String BYPASS_FTP_TRS = "true";

    /* Resource element atribute value */
    private static final String SAVING_TIMEOUT_TRS = "600";

    /* Resource element atribute value */
    private static final String RESOURCE_SW_VERSION_TRS = "Commissioning";

    /* SwFileKey element value */
    private static final String SW_FILE_KEY_1_TRS = "FT_N1_FILE_KEY";

    /* SwFileKey element value */
    private static final String SW_FILE_KEY_2_TRS = "FT_N2_FILE_KEY";

    /**
     * Constructs BTS or TRS Targeted BD model and prepares the paths for further use.
     * 
     * @param commissioningType
     *            type of commissioning (1 = BTS, 0 = TRS)
     * @param scfUrl
     *            URL of the SCF
     * @throws IllegalArgumentException
     */
    public FlexiTargetBDModel(int commissioningType, URL scfUrl) throws IllegalArgumentException
    {
        // Exactly one URL is set and the other stays null, which is what create relies on to
        // choose the TRS or BTS part.
        if (commissioningType == 1)
        {
            myBtsScfUrl = scfUrl;
            myTrsScfUrl = null;
        }
        else if (commissioningType == 0)
        {
            myTrsScfUrl = scfUrl;
            myBtsScfUrl = null;
        }
        else
        {
            throw new IllegalArgumentException();
        }
        // MASTER_PATH is static, so the most recently built model decides the output directory for
        // every instance, including models built earlier.
        MASTER_PATH = new File(URI.create(scfUrl.toString())).getParent();
        myCommissioningType = commissioningType;

    }

    /**
     * Constructs Flexi Targeted BD model and prepares the paths for further use.
     * 
     * @param myCommissioningType
     *            type of commissioning (must be 2 = COMBINED)
     * @param btsScfUrl
     *            URL of BTS SCF File
     * @param trsSCFUrl
     *            URL of TRS SCF File
     * @throws IllegalArgumentException
     */
    public FlexiTargetBDModel(int myCommissioningType, URL btsScfUrl, URL trsSCFUrl)
    {
        // Only type 2 is accepted here; types 0 and 1 must use the two-argument constructor.
        if (myCommissioningType != 2)
        {
            throw new IllegalArgumentException();
        }
        // In combined mode the output directory comes from the BTS SCF location only, and the TRS
        // SCF is copied into that same directory.
        MASTER_PATH = new File(URI.create(btsScfUrl.toString())).getParent();
        this.myCommissioningType = myCommissioningType;
        this.myBtsScfUrl = btsScfUrl;
        this.myTrsScfUrl = trsSCFUrl;

    }

    /**
     * Creates the firmware model from the scratch
     * 
     * @throws Exception
     */
    public void create() throws Exception
    {
        this.myDocument = createEmptyDocument();

        // This element must be the document's first child, because addBuildElement and
        // addHWResource append to getFirstChild().
        final Node targetBDNode = this.myDocument.appendChild(this.myDocument
                .createElement(TARGET_BD_NODE_NAME));
        NamedNodeMap nnm = targetBDNode.getAttributes();
        // The root attributes are created with empty values and are never filled in this class.
        Attr attr = this.myDocument.createAttribute(BD_ID_ATTRIBUTE_NAME);
        nnm.setNamedItem(attr);
        attr = this.myDocument.createAttribute(SW_RELEASE_ATTRIBUTE_NAME);
        nnm.setNamedItem(attr);

        // In combined mode (2) the TRS part is built before the BTS part, so TRS elements come
        // first in the document.
        if ((this.myCommissioningType == 0)
                || (this.myCommissioningType == 2))
        {
            createTRSPart(); // Create and add TRS part of model
        }

        if ((this.myCommissioningType == 1)
                || (this.myCommissioningType == 2))
        {
            createBTSPart(); // Create and add BTS part of model
        }
    }

    /**
     * Creates XML file
     * 
     * @return complete targetBD file
     */
    public File writeToXmlFile()
    {
        // Must run after create, since myDocument is null before that. Transformer errors are
        // swallowed, so the returned File may not exist or may be stale.
        saveXmlDocInFile(this.myDocument, MASTER_PATH + CoreAsset.FILE_SEPARATOR + FILE_NAME);
        return new File(MASTER_PATH + CoreAsset.FILE_SEPARATOR + FILE_NAME);
    }

    /**
     * Create BTS Commissioning data part of Flexi Targeted BD XML model.
     * 
     * @throws URISyntaxException
     * @throws IOException
     */
    private void createBTSPart() throws URISyntaxException, IOException
    {
        this.myBtsScfFile = createFile(this.myBtsScfUrl, MASTER_PATH + CoreAsset.FILE_SEPARATOR
                + COMMISSIONING_FILE_NAME_BTS);

        Node buildElementNode = addBuildElement();
        buildElementNode.getAttributes().getNamedItem(NAME_ATTRIBUTE_NAME).setNodeValue(
                COMMISSIONING_FILE_NAME_BTS);
        buildElementNode.getAttributes().getNamedItem(HW_UNIT_ATTRIBUTE_NAME).setNodeValue(
                HW_UNIT_BTS);
        buildElementNode.getAttributes().getNamedItem(NUMBER_OF_BLOCKS_ATTRIBUTE_NAME)
                .setNodeValue(NUMBER_OF_BLOCKS);
        String btsCheckSum = getCRCChecksum(this.myBtsScfFile);
        buildElementNode.getAttributes().getNamedItem(CHECKSUM_ATTRIBUTE_NAME).setNodeValue(
                btsCheckSum);
    }

    /**
     * Create TRS Commissioning data part of Flexi Targeted BD XML model.
     * 
     * @throws URISyntaxException
     * @throws IOException
     */
    private void createTRSPart() throws URISyntaxException, IOException
    {
        this.myTrsScfFile = createFile(this.myTrsScfUrl, MASTER_PATH + CoreAsset.FILE_SEPARATOR
                + COMMISSIONING_FILE_NAME_TRS);

        Node hwResourceNode = addHWResource();
        hwResourceNode.getAttributes().getNamedItem(RESOURCE_BUILD_KEY_ATTRIBUTE_NAME)
                .setNodeValue(RESOURCE_BUILD_KEY_1_TRS);
        hwResourceNode.getAttributes().getNamedItem(BYPASS_FTP_ATTRIBUTE_NAME).setNodeValue(
                BYPASS_FTP_TRS);
        hwResourceNode.getAttributes().getNamedItem(SAVING_TIMEOUT_ATTRIBUTE_NAME).setNodeValue(
                SAVING_TIMEOUT_TRS);
        hwResourceNode.getAttributes().getNamedItem(RESOURCE_SW_VERSION_ATTRIBUTE_NAME)
                .setNodeValue(RESOURCE_SW_VERSION_TRS);
        Node swFileKeyNode = hwResourceNode.appendChild(this.myDocument
                .createElement(SW_FILE_KEY_NODE_NAME));
        swFileKeyNode.setTextContent(SW_FILE_KEY_1_TRS);

        // A second resource and a second build element are written for the same TRS file, one pair
        // per file key.
        hwResourceNode = addHWResource();
        hwResourceNode.getAttributes().getNamedItem(RESOURCE_BUILD_KEY_ATTRIBUTE_NAME)
                .setNodeValue(RESOURCE_BUILD_KEY_2_TRS);
        hwResourceNode.getAttributes().getNamedItem(BYPASS_FTP_ATTRIBUTE_NAME).setNodeValue(
                BYPASS_FTP_TRS);
        hwResourceNode.getAttributes().getNamedItem(SAVING_TIMEOUT_ATTRIBUTE_NAME).setNodeValue(
                SAVING_TIMEOUT_TRS);
        hwResourceNode.getAttributes().getNamedItem(RESOURCE_SW_VERSION_ATTRIBUTE_NAME)
                .setNodeValue(RESOURCE_SW_VERSION_TRS);
        swFileKeyNode = hwResourceNode.appendChild(this.myDocument
                .createElement(SW_FILE_KEY_NODE_NAME));
        swFileKeyNode.setTextContent(SW_FILE_KEY_2_TRS);

        Node buildElementNode = addBuildElement();
        buildElementNode.getAttributes().getNamedItem(NAME_ATTRIBUTE_NAME).setNodeValue(
                COMMISSIONING_FILE_NAME_TRS);
        buildElementNode.getAttributes().getNamedItem(SW_FILE_KEY_NAME_ATTRIBUTE_NAME)
                .setNodeValue(SW_FILE_KEY_1_TRS);
        buildElementNode.getAttributes().getNamedItem(HW_UNIT_ATTRIBUTE_NAME).setNodeValue(
                HW_UNIT_TRS);
        buildElementNode.getAttributes().getNamedItem(NUMBER_OF_BLOCKS_ATTRIBUTE_NAME)
                .setNodeValue(NUMBER_OF_BLOCKS);
        final String trsCheckSum = getCRCChecksum(this.myTrsScfFile);
        buildElementNode.getAttributes().getNamedItem(CHECKSUM_ATTRIBUTE_NAME).setNodeValue(
                trsCheckSum);

        buildElementNode = addBuildElement();
        buildElementNode.getAttributes().getNamedItem(NAME_ATTRIBUTE_NAME).setNodeValue(
                COMMISSIONING_FILE_NAME_TRS);
        buildElementNode.getAttributes().getNamedItem(SW_FILE_KEY_NAME_ATTRIBUTE_NAME)
                .setNodeValue(SW_FILE_KEY_2_TRS);
        buildElementNode.getAttributes().getNamedItem(HW_UNIT_ATTRIBUTE_NAME).setNodeValue(
                HW_UNIT_TRS);
        buildElementNode.getAttributes().getNamedItem(NUMBER_OF_BLOCKS_ATTRIBUTE_NAME)
                .setNodeValue(NUMBER_OF_BLOCKS);
        // Both TRS build elements describe the same copied file, so they carry the same checksum.
        buildElementNode.getAttributes().getNamedItem(CHECKSUM_ATTRIBUTE_NAME).setNodeValue(
                getCRCChecksum(this.myTrsScfFile));
    }

    /**
     * Creates XML file and content of the branched XML file (BTS or TRS).
     * 
     * @param url
     *            URL of the customer's commissioning file
     * @param fileName
     *            Name of the file to be created
     * @return returns created XML file with content
     * @throws IOException
     *             if IO problem occurs
     * @throws URISyntaxException
     *             if problems with URL occurs
     * @throws FileNotFoundException
     *             if file was not located
     */
    private File createFile(URL url, String fileName) throws IOException, URISyntaxException,
            FileNotFoundException
    {
        // The target is opened with append set to false, so an earlier copy with the same name is
        // replaced.
        BufferedWriter out = new BufferedWriter(new FileWriter(fileName, false));
        // The source is opened through url.toURI(), so only file-style URLs can be read here.
        BufferedReader in = new BufferedReader(new FileReader(new File(url.toURI())));
        // The content is copied character by character, line terminators included, so the
        // checksum written to the model describes the same content as the source file.
        in.transferTo(out);
        in.close();
        out.close();
        return new File(fileName);
    }

    /**
     * Adds branch to model document
     * 
     * @return added branch
     */
    private Node addBuildElement()
    {

        // Every build element gets all seven attributes with empty values, so callers can set any
        // of them through getNamedItem without a null check; unset ones stay empty in the output.
        final Node buildElementNode = this.myDocument.getFirstChild().appendChild(
                this.myDocument.createElement(BUILD_ELEMENT_NODE_NAME));
        NamedNodeMap nnm = buildElementNode.getAttributes();

        Attr attr = this.myDocument.createAttribute(SW_FILE_KEY_NAME_ATTRIBUTE_NAME);
        nnm.setNamedItem(attr);

        attr = this.myDocument.createAttribute(NAME_ATTRIBUTE_NAME);
        nnm.setNamedItem(attr);

        attr = this.myDocument.createAttribute(VERSION_ATTRIBUTE_NAME);
        nnm.setNamedItem(attr);

        attr = this.myDocument.createAttribute(HW_UNIT_ATTRIBUTE_NAME);
        nnm.setNamedItem(attr);

        attr = this.myDocument.createAttribute(NUMBER_OF_BLOCKS_ATTRIBUTE_NAME);
        nnm.setNamedItem(attr);

        attr = this.myDocument.createAttribute(CHECKSUM_ATTRIBUTE_NAME);
        nnm.setNamedItem(attr);

        attr = this.myDocument.createAttribute(PATH_ATTRIBUTE_NAME);
        nnm.setNamedItem(attr);

        return buildElementNode;
    }

    /**
     * Adds HWResources xml brach to the targetedBD document
     * 
     * @return added branch
     */
    private Node addHWResource()
    {
        // All four resource attributes are created with empty values so that createTRSPart can
        // look them up by name.
        final Node hwResourceNode = this.myDocument.getFirstChild().appendChild(
                this.myDocument.createElement(HW_RESOURCE_NODE_NAME));

        NamedNodeMap nnm = hwResourceNode.getAttributes();

        Attr attr = this.myDocument.createAttribute(RESOURCE_BUILD_KEY_ATTRIBUTE_NAME);
        nnm.setNamedItem(attr);

        attr = this.myDocument.createAttribute(BYPASS_FTP_ATTRIBUTE_NAME);
        nnm.setNamedItem(attr);

        attr = this.myDocument.createAttribute(SAVING_TIMEOUT_ATTRIBUTE_NAME);
        nnm.setNamedItem(attr);

        attr = this.myDocument.createAttribute(RESOURCE_SW_VERSION_ATTRIBUTE_NAME);
        nnm.setNamedItem(attr);
        return hwResourceNode;
    }

    /**
     * Computes Adler32 checksum for given file
     * 
     * @param file
     *            file that should be checked
     * @return computed checksum of the file
     * @throws FileNotFoundException
     * @throws IOException
     */
    private final String getCRCChecksum(final File file) throws FileNotFoundException, IOException
    {
        final Adler32 inChecker = new Adler32();
        CheckedInputStream in = null;
        in = new CheckedInputStream(new FileInputStream(file), inChecker);
        // The loop body is empty on purpose: each read feeds the byte into the Adler32 checker, so
        // the whole file must be read before getValue.
        while (in.read() != -1)
        {
        }
        in.close();

        // Adler32 yields an unsigned value from 0 to 4294967295; values from 2147483649 upward are
        // shifted down by 4294967296 so the text reads as a signed 32-bit int, e.g. 4294967295
        // becomes "-1" and 3000000000 becomes "-1294967296". Values up to 2147483648 are written
        // unchanged.
        long lngCheckSum = inChecker.getValue();
        /** Fit into the 32 Bit space */
        if ((lngCheckSum >= L_CRC_MIN) && ((lngCheckSum <= L_CRC_MAX)))
        {
            lngCheckSum = lngCheckSum - L_REDUCE_VAL;
        }
        return Long.toString(lngCheckSum);
    }

    /**
     * Saves document to a file on specified path
     * 
     * @param doc
     *            DOM document
     * @param strFileName
     *            String representation of the path
     */
    private static final void saveXmlDocInFile(final Document doc, final String strFileName)
    {
        final StreamResult result = new StreamResult(new File(strFileName));
        final DOMSource source = new DOMSource(doc);
        try
        {
            // A TransformerException is ignored, so a failed save does not reach the caller.
            final Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.transform(source, result);
        }
        catch (TransformerException tfe)
        {
            // Ignored
        }
    }

    /**
     * Creates empty DOM document
     * 
     * @return DOM document
     */
    private static Document createEmptyDocument()
    {
        Document doc = null;
        try
        {
            final DocumentBuilderFactory docBF = DocumentBuilderFactory.newInstance();
            final DocumentBuilder docBuilder = docBF.newDocumentBuilder();
            doc = docBuilder.newDocument();
        }
        catch (Exception ex)
        {
            // Ignored, null is returned
        }
        // This is null if the parser could not be configured; create would then fail with a
        // NullPointerException.
        return doc;
    }

}
