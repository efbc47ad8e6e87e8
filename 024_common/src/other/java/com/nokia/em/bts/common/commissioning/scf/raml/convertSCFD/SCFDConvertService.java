/*
 * Converts a site configuration bundle in place and then reloads it from a file written beside the
 * running code. start() must run first, because it loads the message bundle and the language value
 * that startConvert passes to the ConversionDefinition. startConvert keeps the bundle's entry in
 * the site field while it checks each command of each file, applies values for each exception
 * name, collects a temporary file and copies it next to the code location. rereadSCF then parses
 * that file and, if its root passes the check, swaps the reread entry into the caller's bundle.
 * The site field is cleared at the end.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlResolver;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.file.FileUtil;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundle;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundleUtil;
import com.nokia.em.bts.common.component.xml.XmlUtils;
import com.nokia.em.bts.common.factory.FactoryMode;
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
 * This class is used in order to implement an SCFD converter. It will
 * start new conversion for given SCF and will convert it if
 * possible.
 * 
 *
 */
public class SCFDConvertService implements Service {
	
	/**
	 * logger
	 */
    protected final Logger logger = Logger.getLogger(SCFDConvertService.class);
	
	/**
	 * Site information taken from the given SCF bundle
	 */
    private RamlEntry site;
    
    /**
     * Value retrieved from the message bundle in start()
     */
    private String language;
    
    /**
     * Commands and values used by the conversion
     */
    private ConversionDefinition fileSet;

    /**
     * Set only by start(), which reads the language value from it.
     */
    private MessageBundle messages;

    /**
     * Encoded texts, decoded once when the class is loaded
     */
    private static final String[] STRINGS;

    static {
        // Each entry is passed through decode once, and the results fill STRINGS index by index,
        // so a text's position here is the index that log calls and lookups use.
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * XORs each character with a five-value repeating mask
     * 
     * @param encoded
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int mask;
            // The mask depends only on position modulo five, so positions 0 to 4 use 81, 63, 115,
            // 38 and 98, and then the cycle repeats: position 7 gives 7 % 5 = 2 and mask 115. XOR
            // undoes itself, so running an output through the method again gives back the input.
            switch (position % 5) {
                case 0:
                    mask = 81;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 115;
                    break;
                case 3:
                    mask = 38;
                    break;
                default:
                    mask = 98;
                    break;
            }
            chars[position] = (char) (chars[position] ^ mask);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }
	

	/**
	 * Starts new conversion for given SCF
	 * 
	 * @param scfBundle
	 */
    public void startConvert(RamlBundle scfBundle) {
        
        site = scfBundle.getRamlEntry();
        // language is null here unless start() has already run.
        fileSet = new ConversionDefinition(language);
        
        // Checks must run before values are applied, and both work on the entry stored in site
        // just above.
        checkFiles();
        applyValues();
        
        String absoluteDestinationPath;
        
        try {
            SCFCollector scfCollector = 
                (SCFCollector) PoseidonRuntime.getInstance().getService(SCFCollector.class);
            List<RamlBundle> scfBundles = new ArrayList<RamlBundle>();
            scfBundles.add(scfBundle);
            List<File> temporarySCFs = scfCollector.collectSCF(scfBundles);
            
            // Finds where this class was loaded from, URL-decodes that location with the charset
            // name in STRINGS[7], and takes its parent directory.
            String path = URLDecoder.decode(SCFDConvertService.class
                .getProtectionDomain().getCodeSource().getLocation()
                .getFile(), STRINGS[7]);
            File jarFileBase = new File(path).getParentFile();
            String jarFilePath = "";
            // A location with no parent leaves the path empty, so the destination becomes just the
            // separator plus STRINGS[9].
            if (jarFileBase != null) {
                jarFilePath = jarFileBase.getAbsolutePath();
            }
            
            absoluteDestinationPath = jarFilePath
                + File.separator + STRINGS[9];
            
            // FileUtil.copyFile is given the destination file and the first temporary file from
            // the collector, and get(0) throws if the collector returns an empty list.
            FileUtil.copyFile(new File(absoluteDestinationPath), 
                temporarySCFs.get(0));
            
            rereadSCF(scfBundle, absoluteDestinationPath);

        } 
        catch (UnsupportedEncodingException uee) {
        	logger.error(STRINGS[6]);
        }
        catch (Exception e) {
        	logger.error(STRINGS[8]);
        } 
        
        // Cleared on every exit, including caught failures, so the entry does not outlast one
        // conversion.
        site = null;
        
    }
    
    /**
     * Re-reads SCF
     * 
     * @param scfBundle
     * @param absoluteDestinationPath
     */
    public void rereadSCF(RamlBundle scfBundle, String absoluteDestinationPath) {
    	
        File fileToRead = new File(absoluteDestinationPath);
        FileInputStream fis = null;
        Document doc = null;
        // each way out of the try block logs its own text if closing fails
        int closeErrorMessage = 1;
        
        try {
            if (fileToRead != null) {
                fis = new FileInputStream(fileToRead);
                doc = XmlUtils.parseDocumentNamespaceAware(fis, true);
            }
            
            if (doc != null) {
                // The bundle is read a second time with RamlBundleUtil only when the root check
                // passes; otherwise the caller's entry is left as it was.
                if (RamlBundleUtil.isRootNamed(doc)) {
                	
                    RamlBundle convertedScfBundle = 
                        RamlBundleUtil.readBundle(fileToRead, 
                        		FactoryMode.getCurrent());
                    scfBundle.setRamlEntry(
                        convertedScfBundle.getRamlEntry());
                }
            }
            closeErrorMessage = 5;
        } catch (FileNotFoundException fnfe) {
        	logger.error(STRINGS[4], fnfe);
        	closeErrorMessage = 0;
        } catch (Exception e) {
        	logger.error(STRINGS[3], e);
        	closeErrorMessage = 2;
        } finally {
        	if (!(fis == null)) {
        		try {
        			fis.close();
        		} catch (IOException ioe) {
        			logger.error(STRINGS[closeErrorMessage], ioe);
        		}
        	}
        }
    }

    private void checkFiles() {
        // The flag is copied once, so the loops below see its value as it was when the method was
        // entered.
        int abortFlag = Converter.abortFlag;
        
        FileLevelCheckingRulesHandler checkingHandler = 
        	createRulesHandler(site);
        RuleApplier ruleApplier = createRuleApplier(site);
        List<List<Command>> files = fileSet.getFiles();
        for (List<Command> file : files) {
            
            for (Command command : file) {
                // An applicable command that is not fulfilled ends the rest of the current file
                // while the flag is zero, and the next file is still checked.
                if (checkingHandler.isApplicable(command)
                        && !checkingHandler.isFulfilled(command)
                        && abortFlag == 0) {
                    break;
                }
                // Only commands the checking handler does not claim are passed to the rule
                // applier.
                if (!checkingHandler.isApplicable(command)) {
                    ruleApplier.apply(command);
                }
                if (abortFlag != 0) {
                    break;
                }
            }
            if (abortFlag != 0) {
                break;
            }
        }
    }
    
    private void applyValues() {
        
        int abortFlag = Converter.abortFlag;
        
        List<String> exceptions = fileSet.getExceptions();
        // Uses the last root entry: with three entries the index is 2, and with none it is -1, so
        // get throws.
        int beginIndex = 
            site.getModel().getRoot().getEntries().size() - 1;
        RamlResolver siteResolver = (RamlResolver)
            site.getModel().getRoot().getEntries().get(beginIndex);
        String siteIndex = siteResolver.getIndex();
        String siteDescriptor = siteResolver.getDescriptor();
        String sitePath = site.getPath();
        for (String fileName : exceptions) {
            RamlBundleUtil.applyValue(site.getModel().getRoot(), 
                siteDescriptor, sitePath, siteIndex, fileName);
            if (abortFlag != 0) {
                break;
            }
        }
    }
    
    /**
     * Protected factory, so a subclass can supply its own handler for the site entry.
     */
    protected FileLevelCheckingRulesHandler 
	    	createRulesHandler(RamlEntry site) {
        return new FileLevelCheckingRulesHandler(site);
    }
    
    protected RuleApplier createRuleApplier(RamlEntry site) {
        return new RuleApplier(site);
    }

    
    public void start() {
        messages = MessageBundleFactory.getInstance().
    		getBundle(this.getClass());
        // Reads the language under key STRINGS[10] from the bundle that belongs to the runtime
        // class of this service.
        language = messages.getString(STRINGS[10]);
    }
    
    public void stop() {
    }
    
}
