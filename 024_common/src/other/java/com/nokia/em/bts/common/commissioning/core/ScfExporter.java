package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperation;
import com.nokia.em.bts.rp.master.tool.ToolXmlReader;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.util.file.FileNameUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public final class ScfExporter {

    private static final Logger logger = Logger.getLogger(ScfExporter.class);

    /** Decoded text constants. */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /** The singleton instance of ScfExporter */
    private static ScfExporter instance = new ScfExporter();

    /**
     * Private constructor; the singleton is created when the class is loaded.
     */
    private ScfExporter() {
        // Nothing to do
    }

    /**
     * Returns the singleton instance of ScfExporter.
     *
     * @return ScfExporter returns the singleton instance of ScfExporter
     */
    public static ScfExporter getInstance() {
        return instance;
    }

    /**
     * Export file.
     *
     * @param scfCopyOntarget the scf copy ontarget
     * @param exportedFile the export file
     */
    public void exportFile(final FileOperation scfCopyOntarget, final File exportedFile) {
        // Call exportFileNamed without specifying any operator identification.
        exportFileNamed(scfCopyOntarget, exportedFile, "");
    }

    /**
     * Export file named.
     *
     * @param operation the operation type on target
     * @param exportedFile the export file
     * @param operatorName optional text placed before the date in the file name
     */
    public void exportFileNamed(final FileOperation operation, final File exportedFile, final String operatorName) {
        boolean useLoopGuard = AbstractCommissioning.loopGuard;
        PreparationUtil.prepare();

        final MessageBundle resourceBundle = MessageBundleFactory.getInstance().getBundle(getClass());

        String fileNameForBckOric = buildFileName(operatorName);
        File inputScf = exportedFile;

        conversion: if (Boolean.parseBoolean(resourceBundle.getString(STRINGS[7]))) {
            inputScf = ToolXmlReader.convertFile(exportedFile, STRINGS[5]);
            if (inputScf == null) {
                // Fall back to the original file when the conversion gives no result
                inputScf = exportedFile;
                if (!useLoopGuard) {
                    break conversion;
                }
                ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
            }

            inputScf.deleteOnExit();
            fileNameForBckOric += STRINGS[9];
        }

        final int bckExtractionSize = Integer.parseInt(resourceBundle.getString(STRINGS[6]));
        final SCFConstants scfConstants = (SCFConstants) PoseidonRuntime.getInstance().findService(SCFConstants.class);
        final int confType = scfConstants.getSupportedSCFType();
        logger.debug(STRINGS[10] + inputScf.getName() + STRINGS[8] + confType);
        SessionManager.getInstance().createFileOperation(operation, confType, inputScf.getAbsolutePath(), true,
                resourceBundle.getString(STRINGS[3]), resourceBundle.getString(STRINGS[4]), fileNameForBckOric,
                bckExtractionSize).start();

    }

    /**
     * Builds the BCK file name.
     *
     * @param operatorName optional text placed before the date
     * @return The file name
     */
    private String buildFileName(final String operatorName) {
        final BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class);
        String siteName = hwModelService.getSiteModel(SiteModel.class).getSiteName();

        if (siteName.isEmpty()) {
            siteName = MessageBundleFactory.getInstance().getBundle(getClass()).getString(STRINGS[2]);
        }

        // Optional text placed before the date
        String serial = "";
        if (operatorName != null && !operatorName.isEmpty()) {
            serial = operatorName + "";
        }

        Date today = new Date();
        SimpleDateFormat dateformat = new SimpleDateFormat(STRINGS[1]);
        String date = dateformat.format(today);

        return ComponentTextUtil.buildName(STRINGS[0], FileNameUtil.toFileName(siteName), serial + date);
    }

    /**
     * Decodes an obfuscated text by XOR-ing each character with a rotating five-value mask.
     *
     * @param encoded the encoded text
     * @return the decoded, interned text
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int mask;
            switch (index % 5) {
                case 0:
                    mask = 106;
                    break;
                case 1:
                    mask = 61;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 23;
                    break;
                default:
                    mask = 23;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
