/*
 * Reads and writes the XML metadata that goes with RF test data archives. Reading unzips the
 * archive through PFileUtils and parses the first matching metadata entry with
 * RFTestMetadataReader, or returns null when no entry matches. Writing builds an RFTestMetadata
 * from a test request and its antenna, then writes it as XML to a file named after the test type.
 * getSelectedFolder turns a folder combo box selection into a Path.
 */
package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.utils.exceptions.InvalidZipException;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestRequestObject;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.gui.common.file.FileComboBox;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZonedDateTime;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.zip.ZipFile;

import javax.xml.transform.TransformerException;

public final class RFTestDataFileUtils {

	private static final String METADATA_XML = "_metadata.xml";

	private RFTestDataFileUtils() {

	}

	/**
	 * Needs the exact entry name for the test, e.g. DTP looks for dtp_metadata.xml, so an archive
	 * that holds only another test's metadata yields null.
	 */
	public static RFTestMetadata getTestData(final Path filePath, final RFTestEnum test) throws IOException {
		return getTestMetadata(filePath, test.name().toLowerCase() + METADATA_XML);
	}

	public static RFTestMetadata getTestData(final Path filePath) throws InvalidZipException, IOException {
		return getAnyTestMetadata(filePath);
	}

	/**
	 * Returns the selected folder, whether the combo box holds a Path or another item that is converted from its
	 * string form.
	 */
	public static Path getSelectedFolder(final FileComboBox folderSelector) {
		if (folderSelector.getSelectedItem() instanceof Path) {
			return (Path) folderSelector.getSelectedItem();
		} else {
			return Paths.get(folderSelector.getSelectedItem().toString());
		}
	}

	private static RFTestMetadata getAnyTestMetadata(final Path filePath) throws InvalidZipException, IOException {
		// A file that is not a zip fails with InvalidZipException before any unzip is tried.
		if (!Tools.isZipFile(filePath.toFile())) {
			throw new InvalidZipException();
		}

		// isValidZip either returns true or lets the ZipFile IOException through, so an archive
		// that cannot be opened ends as an IOException, not as null.
		if (isValidZip(filePath)) {
			return extractTestData(filePath);
		}

		return null;
	}

	private static RFTestMetadata extractTestData(final Path filePath) throws IOException {
		File[] files = PFileUtils.unZipFileTree(filePath.toFile());
		for (File file : files) {
			// Unlike getTestMetadata, any name containing the suffix matches, so the first such
			// file in unzip order wins whatever test type it names.
			if (file.getName().contains(METADATA_XML)) {
				return RFTestMetadataReader.readFromXML(new FileInputStream(file));
			}
		}
		return null;
	}

	private static boolean isValidZip(final Path filePath) throws IOException {
		ZipFile zipFile = null;
		try {
			// Opening the archive is the whole check; the finally block closes it whether the open
			// succeeded or threw.
			zipFile = new ZipFile(filePath.toFile());
			return true;
		} finally {
			IOUtils.closeQuietly(zipFile);
		}
	}

	private static RFTestMetadata getTestMetadata(final Path filePath, final String metadata) throws IOException {
		File[] files = PFileUtils.unZipFileTree(filePath.toFile());
		for (File file : files) {
			if (metadata.equals(file.getName())) {
				return RFTestMetadataReader.readFromXML(new FileInputStream(file));
			}
		}
		return null;
	}

	public static File createTestDataFile(final RFTestRequestObject requestObject) throws TransformerException, IOException {
		// The file name comes from the request's test type, e.g. DESENS gives desens_metadata.xml.
		final String metaDataFileName = requestObject.getTestType().name().toLowerCase() + METADATA_XML;

		return createTestDataFile(requestObject, metaDataFileName);
	}

	private static File createTestDataFile(final RFTestRequestObject requestObject, final String metadataFileName)
			throws TransformerException, IOException {
		// The antenna label becomes radio name, a backslash, then the antenna's string form. The
		// capture time is the current moment in the default zone at minute precision.
		final String frName = requestObject.getAntenna().getRORadioModelName();
		final String antennaName = requestObject.getAntenna().toString();
		final String dateTimeCapture = RFTestDataFileUtils.getDateTime(ZonedDateTime.now());
		final String btsName = StaticInfo.getSiteNameWithoutSpaces();

		RFTestMetadata.Builder builder = new RFTestMetadata.Builder(requestObject.getTestType(),
				requestObject.getAntenna().getROTxCells())
				.antenna(frName + "\\" + antennaName)
				.dateAndTime(dateTimeCapture)
				.siteName(btsName);

		// Request parameters are added before the antenna's own parameters.
		populateCustomParameters(builder::parameter, requestObject.getCustomParameters());
		populateCustomParameters(builder::parameter, requestObject.getAntenna().getROCustomParameters());

		final RFTestMetadata metadata = builder.build();

		// The relative name resolves against the process working directory, and FileWriter
		// overwrites any file already there.
		final File metadataFile = new File(metadataFileName);

		RFTestMetadataWriter.writeToXML(metadata, new FileWriter(metadataFile));

		return metadataFile;
	}

	private static String getDateTime(final ZonedDateTime dateTime) {
		return new RFTestDefaultDateTimeFormatter().format(dateTime);
	}

	private static void populateCustomParameters(final BiConsumer<String, String> consumer,
			final Set<Map.Entry<String, String>> customParameters) {
		customParameters.forEach(entry -> consumer.accept(entry.getKey(), entry.getValue()));
	}

}
