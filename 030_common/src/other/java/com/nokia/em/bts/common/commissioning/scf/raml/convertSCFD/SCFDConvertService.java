/*
 * Converts a site's commissioning configuration and reloads the result. start() loads the message
 * bundle and the definition name, so it must run before startConvert(). startConvert() keeps the
 * site node in a field while processFiles() and applyParameters() work on it. They run the command
 * groups and parameters of an EntryKey built from that name. An SCF file is then collected, placed
 * beside the code location and reread into the same CommissioningConfig, and the site field is
 * cleared again.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.bts.common.component.xml.XmlHelper;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlLevel;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.em.sitemgr.frameworks.raml.CommissioningConfig;
import com.nokia.em.sitemgr.frameworks.raml.ConfigUtils;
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
     * Used for every error that startConvert and rereadSCF report; none of those errors are
     * rethrown.
     */
    protected final Logger log = Logger.getLogger(SCFDConvertService.class);

    /**
     * Eleven values filled once by the static block: log messages, the charset name for URLDecoder
     * (index 7), the SCF file name (9) and the bundle key for the definition name (10).
     */
    private static final String[] strings;
    static {
        String[] values = new String[11];

        // Step counter that starts at -1, so the default branch handles the first pass and stores
        // slot 0.
        int i = -1;
        String s = "";
        String[] target = values;
        int j = 0;
        // Each pass transforms s, stores the result in values[j] and then sets s, j and i for the
        // next slot. i goes from -1 to 9 and j from 0 to 10, and case 9 stores slot 10 and leaves
        // the loop.
        decode:
        while (true) {
            char[] chars = s.toCharArray();
            int length = chars.length;
            int pos = 0;
            // strings of length zero or one still have their first position decoded
            for (int limit = length; limit > 0 ? pos < limit : pos < 1; pos++) {
                int value = chars[pos];
                // The key depends on the position modulo 5, so it repeats every five characters;
                // position 7, for example, takes case 2.
                switch (pos % 5) {
                    case 0:
                        value ^= 60;
                        break;
                    case 1:
                        value ^= 99;
                        break;
                    case 2:
                        value ^= 106;
                        break;
                    case 3:
                        value ^= 65;
                        break;
                    default:
                        value ^= 69;
                        break;
                }
                chars[pos] = (char) value;
            }

            String decoded = new String(chars).intern();
            switch (i) {
                case 0:
                    target[j] = decoded;
                    target = values;
                    j = 2;
                    s = "";
                    i = 1;
                    continue;

                case 1:
                    target[j] = decoded;
                    target = values;
                    j = 3;
                    s = "";
                    i = 2;
                    continue;

                case 2:
                    target[j] = decoded;
                    target = values;
                    j = 4;
                    s = "";
                    i = 3;
                    continue;

                case 3:
                    target[j] = decoded;
                    target = values;
                    j = 5;
                    s = "";
                    i = 4;
                    continue;

                case 4:
                    target[j] = decoded;
                    target = values;
                    j = 6;
                    s = "";
                    i = 5;
                    continue;

                case 5:
                    target[j] = decoded;
                    target = values;
                    j = 7;
                    s = "";
                    i = 6;
                    continue;

                case 6:
                    target[j] = decoded;
                    target = values;
                    j = 8;
                    s = "";
                    i = 7;
                    continue;

                case 7:
                    target[j] = decoded;
                    target = values;
                    j = 9;
                    s = "";
                    i = 8;
                    continue;

                case 8:
                    target[j] = decoded;
                    target = values;
                    j = 10;
                    s = "";
                    i = 9;
                    continue;

                case 9:
                    target[j] = decoded;
                    break decode;

                default:
                    target[j] = decoded;
                    target = values;
                    j = 1;
                    s = "";
                    i = 0;
                    continue;
            }
        }
        strings = values;
    }

    private MessageBundle messages;
    /**
     * Null until start() runs; startConvert passes it to EntryKey.
     */
    private String definitionName;

    /**
     * Set only for the length of one startConvert call; processFiles and applyParameters read it.
     */
    private RamlNode site;
    /**
     * Rebuilt on each startConvert call from definitionName.
     */
    private EntryKey fileRecords;

    public void startConvert(CommissioningConfig cc) {
        this.site = cc.getRamlNode();

        fileRecords = new EntryKey(definitionName);

        // Both steps need site and fileRecords to be set first, and commands are processed before
        // parameters are applied.
        processFiles();
        applyParameters();

        try {
            SCFCollector cl = (SCFCollector) PoseidonRuntime.getInstance().getService(SCFCollector.class);
            List<CommissioningConfig> l = new ArrayList<CommissioningConfig>();
            l.add(cc);
            List<File> files = cl.collectSCF(l);
            // strings[7] names the charset; if that name is not supported, control goes to the
            // UnsupportedEncodingException handler.
            String path = URLDecoder.decode(SCFDConvertService.class.getProtectionDomain().getCodeSource().getLocation().getFile(), strings[7]);
            File file = new File(path);
            String executionPath = "";
            // With no parent, executionPath stays empty and scfFileName starts with the separator
            // itself.
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                executionPath = parentFile.getAbsolutePath();
            }

            String scfFileName = executionPath + File.separator + strings[9];

            // copy the collected SCF file into the folder containing the code location
            FileUtils.copyFile(new File(scfFileName), files.get(0));
            rereadSCF(cc, scfFileName);
        } catch (UnsupportedEncodingException e1) {
            log.error(strings[8]);
        } catch (Exception e) {
            log.error(strings[6], e);
        }

        // Reached on every path, because both handlers only log.
        site = null;
    }

    /**
     * Parses the file as XML, and only when it is a RAML document replaces cc's RAML node with one
     * parsed from the same file in the default factory mode; otherwise cc is left as it was.
     */
    public void rereadSCF(CommissioningConfig cc, String scfFileName) {
        File file = new File(scfFileName);

        FileInputStream is = null;
        Document document = null;
        // the message logged on a failed close depends on how reading ended
        String closeError = strings[5];

        try {
            if (file != null) {
                is = new FileInputStream(file);
                document = XmlHelper.parseDocument(is, true);
            }
            if (document != null && ConfigUtils.isRamlDocument(document)) {
                cc.setRamlNode(ConfigUtils.parseFile(file, FactoryMode.getDefault()).getRamlNode());
            }
            // Reached only when parsing raised no exception.
            closeError = strings[4];
        } catch (FileNotFoundException e) {
            log.error(strings[0], e);
            closeError = strings[2];
        } catch (Exception e) {
            log.error(strings[1], e);
            closeError = strings[3];
        } finally {
            // Stays null when opening the stream failed, so there is nothing to close.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    log.error(closeError, e);
                }
            }
        }
    }

    /**
     * Runs each command in every group. Non-file-level commands go to the processor, and a
     * file-level rule that passes is only checked. abort is read once, so later changes to
     * Converter.abort are not seen here.
     */
    private void processFiles() {
        boolean abort = Converter.abort;

        FileLevelCheckingRulesHandler hr = createRulesHandler(site);
        CommandProcessor cm = createWorker(site);
        for (List<Command> l : fileRecords.getCommandGroups()) {
            for (Command i : l) {
                // A failing rule ends only the current group, and the loop goes on with the next
                // one. When abort is set, this break is skipped and the abort checks below end the
                // loops instead.
                if (hr.isFileLevelRule(i) && !hr.checkRule(i) && !abort) {
                    break;
                }
                if (!hr.isFileLevelRule(i)) {
                    cm.process(i);
                }
                // When abort was true at entry, the loops end after the first command, so at most
                // one command is processed.
                if (abort) {
                    break;
                }
            }
            if (abort) {
                break;
            }
        }
    }

    /**
     * Applies each parameter at the last level of the site's grandparent node. The abort snapshot
     * works as in processFiles, so when it is set only the first parameter is applied.
     */
    private void applyParameters() {
        boolean abort = Converter.abort;

        List<String> list = fileRecords.getParameters();
        // The level count; index i - 1 selects the last level.
        int i = site.getParent().getParent().getLevels().size();
        RamlLevel level = ((RamlLevel) site.getParent().getParent().getLevels().get(i - 1));
        String levelId = level.getId();
        String levelType = level.getType();
        String siteName = site.getName();
        for (String parameter : list) {
            ConfigUtils.applyParameter(site.getParent().getParent(), levelType, siteName, levelId, parameter);
            if (abort) {
                break;
            }
        }
    }

    /**
     * Protected, so a subclass can supply its own handler for the node.
     */
    protected FileLevelCheckingRulesHandler createRulesHandler(RamlNode node) {
        return new FileLevelCheckingRulesHandler(node);
    }

    protected CommandProcessor createWorker(RamlNode node) {
        return new CommandProcessor(node);
    }

    @Override
    public void start() {
        // getClass() takes the runtime class, so a subclass loads its own bundle.
        this.messages = MessageBundleFactory.getInstance().getBundle(getClass());
        definitionName = messages.getString(strings[10]);
    }

    public void stop() {
    }
}
