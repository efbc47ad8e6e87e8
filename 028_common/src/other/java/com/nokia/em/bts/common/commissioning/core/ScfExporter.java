/*
 * Exports an SCF file for the current site through one shared instance. exportScf initialises the
 * core and builds a file name from the site name, an optional user prefix and the current time. It
 * may switch the target to a file carrying an id, which is then marked for deletion on JVM exit.
 * It then reads the configured SCF type and the service's supported maximum and runs a core export
 * command that writes through the wrapped writer. Whether to add a file id, and which SCF type to
 * use, come from translator strings rather than from arguments.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.scf.ScfTypeService;
import com.nokia.em.bts.coreasset.scenario.fileoperation.StreamWriter;
import com.nokia.em.bts.rp.master.tool.XmlTools;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.util.file.FileCopier;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public final class ScfExporter {

    // Encoded string table, decoded once when the class is loaded
    private static final String[] STRINGS = {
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
     * Created eagerly at class load; the private constructor keeps it the only instance.
     */
    private static ScfExporter instance = new ScfExporter();

    private static Logger logger = Logger.getLogger(ScfExporter.class);

    private ScfExporter() {
        // Hidden constructor
    }

    public static ScfExporter getInstance() {
        return instance;
    }

    /**
     * Exports an SCF file based on the given writer stream.
     * Site name is used for default file name by default.
     */
    public void exportScf(StreamWriter writer, File file) {
        // An empty name leaves the user-defined part of the file name empty in buildFileName.
        exportScf(writer, file, "");
    }

    /**
     * Exports an SCF file based on the given writer stream.
     * The given name is put in front of the date part of the file name.
     */

    public void exportScf(StreamWriter writer, File file, String fileName) {
        int controlFlag = CommissioningFlags.controlFlag;
        // Core initialisation runs on every export, before any service lookup.
        CoreInitializer.initialize();
        Translator tr = TranslatorFactory.getInstance().getTranslator(getClass());
        fileName = buildFileName(fileName);
        // Boolean.parseBoolean gives false for any value other than true (ignoring case), which
        // skips the file-id step.
        boolean setFileId = Boolean.parseBoolean(tr.getString(STRINGS[3]));
        File fileWithId = file;
        if (setFileId) {
            fileWithId = XmlTools.createFileWithId(file, STRINGS[6]);
            // If no id file could be created, the original file is kept. With a nonzero control
            // flag it then also flips the update toggle, marks the original file for deletion on
            // exit and appends the suffix, as the success branch does.
            if (fileWithId == null) {
                // Fall back to the original file
                fileWithId = file;
                if (controlFlag != 0) {
                    ScfUpdateFlags.toggle = !ScfUpdateFlags.toggle;
                    fileWithId.deleteOnExit();
                    fileName += STRINGS[7];
                }
            } else {
                fileWithId.deleteOnExit();
                fileName += STRINGS[7];
            }
        }

        String typeStr = tr.getString(STRINGS[9]);
        // Integer.parseInt throws NumberFormatException if the translated type is not an integer,
        // which aborts the export.
        int scfType = Integer.parseInt(typeStr);
        int maxScfType = ((ScfTypeService) PoseidonRuntime.getInstance().lookupService(ScfTypeService.class))
                .getSupportedSCFType();

        logger.debug(STRINGS[5] + fileWithId.getName() + STRINGS[10] + maxScfType);
        // The export runs with the absolute path of whichever file was chosen above.
        CoreContext.getInstance().createScfExport(CoreUtils.wrap(writer), maxScfType,
                fileWithId.getAbsolutePath(),
                true, tr.getString(STRINGS[8]),
                tr.getString(STRINGS[4]), fileName, scfType).execute();
    }

    /**
     * Builds the export file name from the site name, the given prefix and the current time.
     */
    private String buildFileName(final String fileName) {
        // Requires a site model with a non-null site name; an empty name is replaced by a
        // translated default. Example: with an empty site name and prefix "x", the last part of
        // the name is "x" followed by the formatted current time.
        BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class);
        HwModel siteModel = hwModelService.getSiteModel(HwModel.class);
        String siteName = siteModel.getSiteName();
        if (siteName.isEmpty()) {
            siteName = TranslatorFactory.getInstance().getTranslator(this.getClass()).getString(STRINGS[2]);
        }
        String userDefinedPart = "";
        if (fileName != null && !fileName.isEmpty()) {
            userDefinedPart = fileName + "";
        }
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(STRINGS[0]);
        String dateStr = sdf.format(date);
        // The site name is first passed through FileCopier.toFileName, and the prefix and date are
        // joined before composing.
        return ComponentUtils.composeFileName(STRINGS[1], FileCopier.toFileName(siteName), userDefinedPart
                + dateStr);
    }

    /**
     * XORs each character with masks 40, 52, 46, 18 and 94, chosen by its index modulo 5, and
     * interns the result.
     */
    private static String decode(final String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 40;
                    break;
                case 1:
                    mask = 52;
                    break;
                case 2:
                    mask = 46;
                    break;
                case 3:
                    mask = 18;
                    break;
                default:
                    mask = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
