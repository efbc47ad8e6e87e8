/*
 * Converts one SCF entry: it runs the entry's commands through rule checks and an entry processor,
 * then adds the model's config files to the entry's CM data. After that it collects the entry's
 * SCF file, copies it to a file beside this class's code location, and reloads the entry's
 * RamlObject from that file. The task field holds the entry's RamlObject only while startConvert
 * runs. start() must run before any conversion, because it sets the label used to build the
 * SCFModel. Log messages and the file name come from the strings table built in the static block.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.bts.common.component.xml.XmlUtils;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlItem;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.file.FileCopier;
import com.nokia.em.sitemgr.frameworks.raml.CommissionValidator;
import com.nokia.em.sitemgr.frameworks.raml.ScfEntry;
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

public class SCFDConvertService implements Service {

    /**
     * Logger for this class.
     */
    protected final Logger logger = Logger.getLogger(SCFDConvertService.class);

    /**
     * Set at the start of startConvert and reset to null at its end, so checkEntries and
     * applyConfig may only be called while a conversion is running.
     */
    private RamlObject task;

    /**
     * Null until start() has run; startConvert passes it unchecked to the SCFModel constructor.
     */
    private String label;

    private SCFModel scfModel;

    private Translator translator;

    public void startConvert(ScfEntry entry) {

        task = entry.getRamlObject();
        scfModel = new SCFModel(label);

        // Both steps run outside the try block, so an exception thrown here reaches the caller and
        // task is not reset to null.
        checkEntries();
        applyConfig();

        try {
            SCFCollector collector = (SCFCollector) PoseidonRuntime.getInstance()
                    .getService(SCFCollector.class);
            List<ScfEntry> scfsToCollect = new ArrayList<ScfEntry>();
            scfsToCollect.add(entry);
            List<File> files = collector.collectSCF(scfsToCollect);

            // The second argument is used as the charset name; if it is not supported, the
            // UnsupportedEncodingException handler below logs a message without a stack trace.
            String url = URLDecoder.decode(SCFDConvertService.class
                    .getProtectionDomain().getCodeSource().getLocation()
                    .getFile(), strings[9]);

            // getParentFile() returns null for a location with no parent, and then path stays
            // empty, so scfdPath starts with the separator.
            File jarPath = new File(url).getParentFile();
            String path = "";
            if (jarPath != null) {
                path = jarPath.getAbsolutePath();
            }

            String scfdPath = path + File.separator + strings[8];

            // Only the first collected file is used; an empty list throws, and the generic handler
            // below logs that exception.
            FileCopier.copy(new File(scfdPath), files.get(0));
            rereadSCF(entry, scfdPath);
        } catch (UnsupportedEncodingException e) {
            logger.error(strings[7]);
        } catch (Exception e) {
            logger.error(strings[6], e);
        }

        task = null;

    }

    /**
     * Replaces the entry's RamlObject only when the file parses and CommissionValidator accepts
     * it; otherwise the entry is left unchanged and the error is logged.
     */
    public void rereadSCF(ScfEntry entry, String path) {

        FileInputStream fis = null;
        File scf = new File(path);
        // the message logged when closing fails depends on how reading ended
        String closeErrorMessage = strings[3];

        try {
            Document doc = null;
            if (scf != null) {
                fis = new FileInputStream(scf);
                doc = XmlUtils.parseDocument(fis, true);
            }

            if (doc != null) {
                try {
                    // The document is validated first and then loaded again from the file, so the
                    // file is read twice.
                    if (CommissionValidator.isValid(doc)) {
                        entry.setRamlObject(CommissionValidator
                                .load(scf, FactoryFlags.getLoadOption())
                                .getRamlObject());
                    }
                } catch (IOException ioe) {
                    // The rethrown IOException is caught by the generic Exception handler below.
                    throw ioe;
                }
            }
            // Reached only when reading finished without an exception, so a later close failure is
            // logged with the success-path message.
            closeErrorMessage = strings[0];
        } catch (FileNotFoundException e) {
            logger.error(strings[1], e);
            closeErrorMessage = strings[2];
        } catch (Exception e) {
            logger.error(strings[4], e);
            closeErrorMessage = strings[5];
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    logger.error(closeErrorMessage, e);
                }
            }
        }
    }

    /**
     * The processor handles only commands that the rules handler has not checked; commands that
     * are checked and allowed are passed over without processing.
     */
    private void checkEntries() {
        FileLevelCheckingRulesHandler rulesHandler = createRulesHandler(task);
        EntryProcessor processor = createEntryProcessor(task);

        outer: for (List<Command> commandBlock : scfModel.getCommandBlocks()) {
            for (Command c : commandBlock) {
                // Example: for a block [A unchecked, B checked and disallowed, C unchecked], A is
                // processed, B stops the block, and C is skipped; the next block then starts. When
                // Converter.stopLoops is true, this branch is always taken.
                if ((!rulesHandler.isChecked(c))
                        || ((rulesHandler.isChecked(c)) && (rulesHandler.isAllowed(c)))
                        || (Converter.stopLoops)) {
                    if (!rulesHandler.isChecked(c)) {
                        processor.process(c);
                    }
                } else {
                    break;
                }

                // Checked after each command, so setting stopLoops ends every remaining block, not
                // just the current one.
                if (Converter.stopLoops) {
                    break outer;
                }
            }

        }
    }

    private void applyConfig() {

        List<String> configFiles = null;
        int index = 0;
        RamlItem item = null;
        List<RamlItem> items = null;
        String siteType = null;
        String itemName = null;
        String ftmSiteName = null;

        configFiles = scfModel.getConfigFiles();

        items = task.getRaml().getCmData().getItems();
        // The last item's name and type are applied to all config files; an empty item list makes
        // index -1 and the get call throws.
        index = items.size() - 1;
        item = (RamlItem) items.get(index);

        itemName = item.getName();

        siteType = item.getType();

        ftmSiteName = task.getSiteName();
        for (String fileName : configFiles) {
            CommissionValidator.addConfigFile(task.getRaml().getCmData(), siteType, ftmSiteName, itemName, fileName);

            // The flag is tested only after an add, so at least one file is added even if
            // stopLoops is already set.
            if (Converter.stopLoops) {
                break;
            }
        }
    }

    /**
     * Protected factories let a subclass supply its own handler or processor for checkEntries.
     */
    protected FileLevelCheckingRulesHandler createRulesHandler(RamlObject task) {
        return new FileLevelCheckingRulesHandler(task);
    }

    protected EntryProcessor createEntryProcessor(RamlObject task) {
        return new EntryProcessor(task);
    }

    /**
     * Fetches the translator for the runtime class, so a subclass gets its own translations.
     */
    public void start() {
        translator = TranslatorFactory.getInstance().getTranslator(this.getClass());
        label = translator.getString(strings[10]);

    }

    public void stop() {
    }

    private static final String[] strings;

    static {

        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];

        // Each character is XORed with one of five keys, picked by its position modulo 5; for
        // example, position 7 gives 7 % 5 = 2, which selects key 31. Each result is interned.
        for (int i = 0; i < encoded.length; i++) {
            char[] a = encoded[i].toCharArray();
            for (int j = 0; j < a.length; j++) {
                int key;
                switch (j % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 50;
                    break;
                }
                a[j] = (char) (a[j] ^ key);
            }
            decoded[i] = new String(a).intern();
        }
        strings = decoded;
    }
}
