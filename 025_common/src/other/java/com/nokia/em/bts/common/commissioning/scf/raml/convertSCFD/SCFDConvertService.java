package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.component.xml.XmlUtils2;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.ElementDescriptor;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.em.sitemgr.frameworks.raml.RamlConfiguration;
import com.nokia.em.sitemgr.frameworks.raml.RamlValidator;
import com.nokia.em.sitemgr.services.commission.SCFCollector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Service that converts a RAML configuration to SCF and re-reads the result.
 *
 */
public class SCFDConvertService implements Service 
{
    /** the RAML model to be checked */
    private RamlNode ramlModel;
    private String bundleText;
    private ScfFileIndex scfFiles;

    private Translator messages;
    protected final Logger logger = Logger.getLogger(SCFDConvertService.class);

    /** Texts used by this service, stored in encoded form. */
    private static final String[] TEXTS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * Decodes a stored text by XOR-ing each character with a repeating key.
     * @param encoded the encoded text.
     * @return the decoded, interned text.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ keyAt(index));
        }
        return new String(chars).intern();
    }

    private static int keyAt(int index)
    {
        switch (index % 5) {
            case 0:
                return 70;
            case 1:
                return 5;
            case 2:
                return 1;
            case 3:
                return 120;
            default:
                return 53;
        }
    }

    public void startConvert(RamlConfiguration ram)
    {
        // Set the document tree to check.
        ramlModel = ram.getRamlModel();
        
        scfFiles = new ScfFileIndex(bundleText);
        
        validateFiles();
        updateReferences();
        
        try {
            SCFCollector scfCollector = PoseidonRuntime.getInstance().getService(SCFCollector.class);
            List<Object> eclosures = new ArrayList<Object>();
            eclosures.add(ram);
            List<File> scfFiles = scfCollector.collectSCF(eclosures);

            String path = URLDecoder.decode( 
                    SCFDConvertService.class.getProtectionDomain().getCodeSource().getLocation().getFile(), TEXTS[3]);
            File file = new File(path);
            String tempDir = "";
            if (null != file.getParentFile()) {
                tempDir = file.getParentFile().getAbsolutePath();
            }
            String fileName = tempDir + File.separator + TEXTS[1];
            FileUtils.copyFile(new File(fileName), scfFiles.get(0));
            
            rereadSCF(ram, fileName);
        } catch (UnsupportedEncodingException e) {
            logger.error(TEXTS[2]);
        } catch (Exception e) {
            logger.error(TEXTS[0], e);
        } 
        
        ramlModel = null;
    }

    // Re-reads the SCF file and, if it is valid, hands its content to the configuration.
    public void rereadSCF(RamlConfiguration raml, String fileName)
    {
        Document doc = null;
        File fp = new File(fileName);
        FileInputStream fis = null;
        // The message logged when closing the stream fails depends on how reading ended.
        int closeErrorIndex = 7;

        try {
            if (null != fp) {
                fis = new FileInputStream(fp);
                doc = XmlUtils2.parseDocumentNamespaces(fis, true);
            }
            if (null != doc && RamlValidator.isValid(doc)) {
                raml.setRamlModel(RamlValidator.load(fp, FeatureFlags.getFlags()).getRoot());
            }
            closeErrorIndex = 8;
        } catch (FileNotFoundException e) {
            logger.error(TEXTS[4], e);
            closeErrorIndex = 9;
        } catch (Exception e) {
            logger.error(TEXTS[5], e);
            closeErrorIndex = 6;
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    logger.error(TEXTS[closeErrorIndex], e);
                }
            }
        }
    }

    private void validateFiles()
    {
        boolean abort = Converter.abort;

        // Create a file level checking rules handler.
        FileLevelCheckingRulesHandler fileHandler = createFileHandler(ramlModel);

        // Create the element processor.
        ElementProcessor rules = createRuleSet(ramlModel);

        // Iterate through document tree, run all the rules for each element.
        for (List<RamlElement> namespace : scfFiles.getElementGroups()) {
            for (RamlElement element : namespace) {
                if (fileHandler.isFileLevel(element)
                        && !fileHandler.check(element)
                        && !abort) {
                    break;
                }

                if (!fileHandler.isFileLevel(element)) {
                    rules.process(element);
                }

                if (abort) {
                    break;
                }
            }

            if (abort) {
                return;
            }
        }
    }


    private void updateReferences() {

        boolean abort = Converter.abort;

        List<String> scfFileList = scfFiles.getFileNames();

        int siteconfigIndex = this.ramlModel.getDocument().getRootElement().getElements().size();
        ElementDescriptor siteconfig = this.ramlModel.getDocument().getRootElement().getElements().get(siteconfigIndex-1);
        String rootElementName = siteconfig.getName();
        String rootElementIdAttributeName = siteconfig.getIdAttributeName();
        String siteConfigIdAttribute = this.ramlModel.getSiteConfigId();

        for(String filename: scfFileList) {
            RamlValidator.addFileReference(this.ramlModel.getDocument().getRootElement(), rootElementIdAttributeName, siteConfigIdAttribute, rootElementName, filename);
            if (abort) {
                break;
            }
        }

    }

    /**
     * Helper function to create a {@link FileLevelCheckingRulesHandler} with a model.
     * @param ramlModel the RAML model to be checked.
     * @return file level checking rules handler.
     */
    protected FileLevelCheckingRulesHandler createFileHandler(RamlNode ramlModel)
    {
        return new FileLevelCheckingRulesHandler(ramlModel);
    }

    /**
     * Helper function to create {@link ElementProcessor} with a model.
     * @param ramlModel the RAML model to be checked.
     * @return element processor.
     */
    protected ElementProcessor createRuleSet(RamlNode ramlModel)
    {
        return new ElementProcessor(ramlModel);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.plugin.service.Service#start()
     */
    @Override
    public void start()
    {
        messages = TranslatorFactory.getInstance().getTranslator(this.getClass());
        bundleText = messages.translate(TEXTS[10]);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.plugin.service.Service#stop()
     */
    @Override
    public void stop()
    {
    }
}
