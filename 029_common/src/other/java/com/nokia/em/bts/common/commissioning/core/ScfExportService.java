package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperation;
import com.nokia.em.bts.rp.master.tool.XmlTool;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.util.file.FileUtils2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Exports SCF content.
 */
public final class ScfExportService {

	/**
	 * Contains the instance of the class.
	 */
	private static ScfExportService instance;

	/**
	 * Log4j logger.
	 */
	private static Logger logger;

	/**
	 * Prevent instantiation.
	 */
	private ScfExportService() {
	}

	/**
	 * Gets the instance of the class.
	 * 
	 * @return instance of the class.
	 */
	public static ScfExportService getInstance() {
		return instance;
	}

	/**
	 * Exports the SCF of the given file operation to the selected file location.
	 * 
	 * @param multiScfOperation
	 *            file operation containing plans data
	 * @param selectedFile
	 *            file to which data should be exported
	 */
	public void exportScf(final FileOperation multiScfOperation, final File selectedFile) {
		exportScf(
			multiScfOperation,
			selectedFile,
			""
		);
	}

	/**
	 * Exports the SCF of the given file operation to the given file location.
	 * 
	 * @param multiScfOperation
	 *            file operations data for the SCF file
	 * @param selectedFile
	 *            selected file location
	 * @param scuVersion
	 *            scu version, may be null or empty
	 */
	public void exportScf(
			final FileOperation multiScfOperation,
			final File selectedFile,
			final String scuVersion) {

		File tempFile = selectedFile;
		CommissioningSupport.initialize();
		final Translator trans = TranslatorFactory.getInstance().getTranslator(this.getClass());
		String siteName = buildExportFileName(scuVersion);

		if (Boolean.parseBoolean(trans.getString(strings[2]))) {
			tempFile = XmlTool.createTemporaryCopy(selectedFile, strings[4]);

			if (tempFile == null) {
				tempFile = selectedFile;
			} else {
				tempFile.deleteOnExit();
				siteName = siteName + strings[3];
			}
		}

		final int maxTimeout = Integer.parseInt(trans.getString(strings[5]));
		final int scfType = ((SCFConstants) PoseidonRuntime.getInstance().getExtension(SCFConstants.class)).getSupportedSCFType();

		logger.debug(strings[1] + tempFile.getName() + strings[7] + scfType);

		final String hdxPath = trans.getString(strings[6]);

		CoreAssetRegistry.getScenario().createExportTask(
				CoreHelper.toScenarioOperation(multiScfOperation),
				scfType,
				tempFile.getAbsolutePath(),
				true,
				hdxPath,
				trans.getString(strings[0]),
				siteName,
				maxTimeout
			).start();
	}

	/**
	 * Builds the export file name from the site name, the given version and the current date and time.
	 * 
	 * @param scuVersion
	 *            scu version, may be null or empty
	 */
	private String buildExportFileName(final String scuVersion) {

		final HwModel siteModel = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
			.getSiteModel(HwModel.class);

		String siteName = siteModel.getSiteName();

		if (siteName.isEmpty()) {
			final Translator trans = TranslatorFactory.getInstance().getTranslator(this.getClass());
			siteName = trans.getString(strings[9]);
		}

		String version = "";

		if ((scuVersion != null) && !scuVersion.isEmpty()) {
			version = scuVersion + "";
		}

		final Date date = new Date();

		final SimpleDateFormat sdf = new SimpleDateFormat(strings[8]);

		final String dateTime = sdf.format(date);
		final String name =	ComponentUtil.format(strings[10], FileUtils2.toFileName(siteName), version
				+ dateTime);

		return name;
	}
	private static final String[] strings;
	static {
		String[] ss = new String[11];
		String s = "";
		int i = -1;
		decode: for (;;) {
			char[] cs = s.toCharArray();
			for (int j = 0; j < cs.length; j++) {
				cs[j] ^= ((j % 5) == 0 ? (char) 67 : ((j % 5) == 1 ? (char) 112 : ((j % 5) == 2 ? (char) 112 : ((j % 5) == 3 ? (char) 75 : (char) 115))));
			}
			s = new String(cs).intern();
			switch (i) {
				case 0:
					ss[1] = s;
					s = "";
					i = 1;
					continue;
				case 1:
					ss[2] = s;
					s = "";
					i = 2;
					continue;
				case 2:
					ss[3] = s;
					s = "";
					i = 3;
					continue;
				case 3:
					ss[4] = s;
					s = "";
					i = 4;
					continue;
				case 4:
					ss[5] = s;
					s = "";
					i = 5;
					continue;
				case 5:
					ss[6] = s;
					s = "";
					i = 6;
					continue;
				case 6:
					ss[7] = s;
					s = "";
					i = 7;
					continue;
				case 7:
					ss[8] = s;
					s = "";
					i = 8;
					continue;
				case 8:
					ss[9] = s;
					s = "";
					i = 9;
					continue;
				case 9:
					ss[10] = s;
					break decode;
				default:
					ss[0] = s;
					s = "";
					i = 0;
					continue;
			}
		}
		strings = ss;
		instance = new ScfExportService();
		logger = Logger.getLogger(ScfExportService.class);
	}
}
