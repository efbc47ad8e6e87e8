/*
 * Singleton that starts an SCF export job for a given file and listener. The export file name
 * combines a file-safe site name, an optional prefix and a timestamp. Translator settings decide
 * whether the source is first converted to a temporary file, and they also give the timeout and
 * two texts for the job. The supported SCF type comes from ScfSupportService, and the job is
 * created on CoreContext with the listener wrapped by CoreUtils.createAsyncProxy.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.scf.ScfSupportService;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.rp.master.tool.XmlTools;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public final class ScfExporter
{
    /**
     * Created at the end of static initialization, after the string table is complete.
     */
    private static ScfExporter instance;
    private static Logger log;
    /**
     * Eleven-entry table filled by the static initializer; methods use it for message keys, a date
     * pattern, a file-name pattern, a suffix and log text.
     */
    private static final String[] strings;
    
    // Decodes the string table used by this class.
    static {
        // Slot order matches the other tables: the first pass takes the default case and writes
        // slot 0, each step k writes slot k + 1, and step 9 writes the last slot, 10.
        String[] table = new String[11];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            int step = next;
            final char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            }
            else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] current = buffer;
                    int at = pos;
                    while (true) {
                        char ch = current[at];
                        int key;
                        // Five-key cycle chosen by position modulo 5; the XOR below uses the key
                        // for the char's position.
                        switch (pos % 5) {
                            case 0: {
                                key = 4;
                                break;
                            }
                            case 1: {
                                key = 74;
                                break;
                            }
                            case 2: {
                                key = 124;
                                break;
                            }
                            case 3: {
                                key = 8;
                                break;
                            }
                            default: {
                                key = 28;
                                break;
                            }
                        }
                        current[at] = (char)(ch ^ key);
                        ++pos;
                        if (end != 0) {
                            break;
                        }
                        current = buffer;
                        at = end;
                    }
                    phase = 1;
                    continue;
                }
                if (end <= pos) {
                    final String value = new String(buffer).intern();
                    switch (step) {
                        case 0: {
                            target[slot] = value;
                            target = table;
                            slot = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        }
                        case 1: {
                            target[slot] = value;
                            target = table;
                            slot = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        }
                        case 2: {
                            target[slot] = value;
                            target = table;
                            slot = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        }
                        case 3: {
                            target[slot] = value;
                            target = table;
                            slot = 5;
                            encoded = "";
                            next = 4;
                            continue decode;
                        }
                        case 4: {
                            target[slot] = value;
                            target = table;
                            slot = 6;
                            encoded = "";
                            next = 5;
                            continue decode;
                        }
                        case 5: {
                            target[slot] = value;
                            target = table;
                            slot = 7;
                            encoded = "";
                            next = 6;
                            continue decode;
                        }
                        case 6: {
                            target[slot] = value;
                            target = table;
                            slot = 8;
                            encoded = "";
                            next = 7;
                            continue decode;
                        }
                        case 7: {
                            target[slot] = value;
                            target = table;
                            slot = 9;
                            encoded = "";
                            next = 8;
                            continue decode;
                        }
                        case 8: {
                            target[slot] = value;
                            target = table;
                            slot = 10;
                            encoded = "";
                            next = 9;
                            continue decode;
                        }
                        case 9: {
                            target[slot] = value;
                            // The table is published first, and only then are the singleton and
                            // logger created, so both are set once class initialization ends.
                            strings = table;
                            ScfExporter.instance = new ScfExporter();
                            ScfExporter.log = Logger.getLogger(ScfExporter.class);
                            break decode;
                        }
                        default: {
                            target[slot] = value;
                            target = table;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                        }
                    }
                }
                phase = 0;
            }
        }
    }
    
    private ScfExporter() {
    }
    
    public static ScfExporter getInstance() {
        return ScfExporter.instance;
    }
    
    /**
     * Same as exportWithName with an empty name; buildFileName treats an empty prefix as no
     * prefix.
     */
    public void export(final FileOperationListener listener, final File file) {
        this.exportWithName(listener, file, "");
    }
    
    /**
     * Builds the file name, optionally swaps in a converted temporary file, reads the timeout,
     * looks up the supported SCF type, and then creates and starts the export job.
     */
    public void exportWithName(final FileOperationListener listener, final File file, final String name) {
        final boolean aborted = CommissioningController.abortRequested;
        ExportSupport.prepare();
        final Translator translator = TranslatorFactory.getInstance().getTranslator(this.getClass());
        String fileName = this.buildFileName(name);
        File scfFile = file;
        converted: {
            // Boolean.parseBoolean gives false for null or any text other than "true" in any case,
            // so conversion runs only when the translated setting is "true".
            if (Boolean.parseBoolean(translator.getString(ScfExporter.strings[9]))) {
                // When conversion returns null, the original file is used and, unless the abort
                // flag was set on entry, no temp cleanup or suffix is applied.
                if ((scfFile = XmlTools.convertToTempFile(file, ScfExporter.strings[4])) == null) {
                    scfFile = file;
                    if (!aborted) {
                        break converted;
                    }
                    ++ScfUpdateState.counter;
                }
                // A converted file is marked for deletion at JVM exit, and a suffix is added to
                // the export file name.
                scfFile.deleteOnExit();
                fileName = String.valueOf(fileName) + ScfExporter.strings[3];
            }
        }
        // Integer.parseInt throws NumberFormatException when the translated timeout is missing or
        // not an integer, so no job is started in that case.
        final int timeout = Integer.parseInt(translator.getString(ScfExporter.strings[10]));
        final int supportedSCFType = ((ScfSupportService)PoseidonRuntime.getInstance().lookupService(ScfSupportService.class)).getSupportedSCFType();
        // Logs the name of the file being exported together with the supported SCF type.
        ScfExporter.log.debug((Object)(String.valueOf(ScfExporter.strings[7]) + scfFile.getName() + ScfExporter.strings[8] + supportedSCFType));
        // Translated texts fill the two text arguments of the job, and the file is passed by
        // absolute path, so it does not depend on the working directory.
        CoreContext.getInstance().createScfExport(CoreUtils.createAsyncProxy(listener), supportedSCFType, scfFile.getAbsolutePath(), true, translator.getString(ScfExporter.strings[6]), translator.getString(ScfExporter.strings[5]), fileName, timeout).start();
    }
    
    /**
     * Formats the name from the site name, or a translated fallback when the site name is empty,
     * made file-safe by FileUtils.toFileName, plus the prefix followed by the current time. For
     * example, an empty site name with prefix "X" gives the fallback name and "X" followed by the
     * timestamp.
     */
    private String buildFileName(final String prefix) {
        final String siteName = ((BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(HwModel.class).getSiteName();
        final String s2 = siteName.isEmpty() ? TranslatorFactory.getInstance().getTranslator(this.getClass()).getString(ScfExporter.strings[2]) : siteName;
        String prefixPart;
        if (prefix != null && !prefix.isEmpty()) {
            prefixPart = String.valueOf(prefix) + "";
        }
        else {
            prefixPart = "";
        }
        final Date date = new Date();
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // calls.
        return ComponentText.formatMessage(ScfExporter.strings[1], FileUtils.toFileName(s2), String.valueOf(prefixPart) + new SimpleDateFormat(ScfExporter.strings[0]).format(date));
    }
}
