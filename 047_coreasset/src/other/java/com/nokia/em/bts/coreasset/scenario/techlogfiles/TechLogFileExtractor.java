/*
 * Unpacks a source file into a temporary work directory chosen by id and collects the resulting
 * files. The constructor does all the work: it picks a gzip, zip or plain-file path. When
 * recursive is set, extractGzip and extractZip call each other for nested archives, adding leaf
 * files to extractedFiles and deleting the intermediate archives. Zip archives that pass the
 * filter are not unpacked but kept in preservedFiles, which is appended to the result at the end,
 * so getExtractedFiles only reports what the constructor built.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.tool.ArchiveUtil;
import com.nokia.em.poseidon.util.file.TempDirUtil;

public class TechLogFileExtractor {
	/**
	 * Archives the filter chose to keep packed; appended to extractedFiles after extraction and
	 * never deleted by deleteIntermediate.
	 */
	private List<File> preservedFiles;
	/**
	 * Result list, handed out directly by getExtractedFiles, so callers that change it change this
	 * object's list too.
	 */
	private List<File> extractedFiles;
	private File sourceFile;
	private int id;
	private Logger logger;
	private String fileName;
	/**
	 * Used in extractZip so that a kept archive whose file name equals the requested name is not
	 * reported a second time.
	 */
	private final String originalFileName;
	private boolean recursive;
	/**
	 * Receives the upper-cased archive name and the id; true means the zip is kept packed instead
	 * of being unpacked.
	 */
	private BiPredicate<String, Integer> filter;
	private static final String ALTERNATE_TEXT;
	private static final String RESERVE_TEXT;
	private static final String SPARE_TEXT;
	private static final String EXTRA_TEXT;
	private static final String LEFTOVER_TEXT;
	private static final String[] STRINGS;
	/**
	 * Every output file, including renamed plain files, is written under this directory.
	 */
	private File workDir;

	static {
		// Holds 25 decoded slots, indexed 0 to 24, which the rest of the class reads by position.
		String[] decoded = new String[25];
		String spareText = null;
		String extraText = null;
		String alternateText = null;
		String reserveText = null;
		String leftoverText = null;
		int slot = 0;
		String encoded = "";
		// Starting at 24 fills the five single fields first (steps 24 to 28). Step -1 then hits
		// the default branch, which writes slot 0, and steps 0 to 23 write slots 1 to 24, with
		// step 23 ending the loop: 30 passes in all.
		int step = 24;
		// every entry is XOR-masked with a repeating five-value key
		decode: while (true) {
			char[] chars = encoded.toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles through five values by character position, so position 7 uses
				// the value for position 2.
				switch (index % 5) {
				case 0:
					mask = 105;
					break;

				case 1:
					mask = 107;
					break;

				case 2:
					mask = 53;
					break;

				case 3:
					mask = 111;
					break;

				default:
					mask = 46;
					break;
				}
				chars[index] = (char) (chars[index] ^ mask);
				index++;
			} while (index < chars.length);
			// Interning makes equal decoded strings share one instance.
			String plain = new String(chars).intern();
			switch (step) {
			case 0:
				decoded[slot] = plain;
				slot = 2;
				encoded = "";
				step = 1;
				continue decode;

			case 1:
				decoded[slot] = plain;
				slot = 3;
				encoded = "";
				step = 2;
				continue decode;

			case 2:
				decoded[slot] = plain;
				slot = 4;
				encoded = "";
				step = 3;
				continue decode;

			case 3:
				decoded[slot] = plain;
				slot = 5;
				encoded = "";
				step = 4;
				continue decode;

			case 4:
				decoded[slot] = plain;
				slot = 6;
				encoded = "";
				step = 5;
				continue decode;

			case 5:
				decoded[slot] = plain;
				slot = 7;
				encoded = "";
				step = 6;
				continue decode;

			case 6:
				decoded[slot] = plain;
				slot = 8;
				encoded = "";
				step = 7;
				continue decode;

			case 7:
				decoded[slot] = plain;
				slot = 9;
				encoded = "";
				step = 8;
				continue decode;

			case 8:
				decoded[slot] = plain;
				slot = 10;
				encoded = "";
				step = 9;
				continue decode;

			case 9:
				decoded[slot] = plain;
				slot = 11;
				encoded = "";
				step = 10;
				continue decode;

			case 10:
				decoded[slot] = plain;
				slot = 12;
				encoded = "";
				step = 11;
				continue decode;

			case 11:
				decoded[slot] = plain;
				slot = 13;
				encoded = "";
				step = 12;
				continue decode;

			case 12:
				decoded[slot] = plain;
				slot = 14;
				encoded = "";
				step = 13;
				continue decode;

			case 13:
				decoded[slot] = plain;
				slot = 15;
				encoded = "";
				step = 14;
				continue decode;

			case 14:
				decoded[slot] = plain;
				slot = 16;
				encoded = "";
				step = 15;
				continue decode;

			case 15:
				decoded[slot] = plain;
				slot = 17;
				encoded = "";
				step = 16;
				continue decode;

			case 16:
				decoded[slot] = plain;
				slot = 18;
				encoded = "";
				step = 17;
				continue decode;

			case 17:
				decoded[slot] = plain;
				slot = 19;
				encoded = "";
				step = 18;
				continue decode;

			case 18:
				decoded[slot] = plain;
				slot = 20;
				encoded = "";
				step = 19;
				continue decode;

			case 19:
				decoded[slot] = plain;
				slot = 21;
				encoded = "";
				step = 20;
				continue decode;

			case 20:
				decoded[slot] = plain;
				slot = 22;
				encoded = "";
				step = 21;
				continue decode;

			case 21:
				decoded[slot] = plain;
				slot = 23;
				encoded = "";
				step = 22;
				continue decode;

			case 22:
				decoded[slot] = plain;
				slot = 24;
				encoded = "";
				step = 23;
				continue decode;

			case 23:
				decoded[slot] = plain;
				break decode;

			case 24:
				spareText = plain;
				encoded = "";
				step = 25;
				continue decode;

			case 25:
				extraText = plain;
				encoded = "";
				step = 26;
				continue decode;

			case 26:
				alternateText = plain;
				encoded = "";
				step = 27;
				continue decode;

			case 27:
				reserveText = plain;
				encoded = "";
				step = 28;
				continue decode;

			case 28:
				leftoverText = plain;
				encoded = "";
				step = -1;
				continue decode;

			default:
				decoded[slot] = plain;
				slot = 1;
				encoded = "";
				step = 0;
				continue decode;
			}
		}
		STRINGS = decoded;
		SPARE_TEXT = spareText;
		EXTRA_TEXT = extraText;
		ALTERNATE_TEXT = alternateText;
		RESERVE_TEXT = reserveText;
		LEFTOVER_TEXT = leftoverText;
	}

	/**
	 * Unpacks nested archives and uses the default filter.
	 */
	public TechLogFileExtractor(File file, String fileName, int id) throws IOException {
		this(file, fileName, id, true);
	}

	public TechLogFileExtractor(File file, String fileName, int id, boolean recursive) throws IOException {
		this(file, fileName, id, recursive, null);
	}

	/**
	 * Any IOException from the first-level gzip or zip extraction propagates out of the
	 * constructor.
	 */
	public TechLogFileExtractor(File file, String fileName, int id, boolean recursive, BiPredicate<String, Integer> filter) throws IOException {
		preservedFiles = new ArrayList<>();
		extractedFiles = new ArrayList<>();
		logger = Logger.getLogger(getClass());
		this.recursive = true;
		sourceFile = file;
		this.id = id;
		workDir = TempDirUtil.getTempDir(String.valueOf(this.id));
		this.fileName = fileName;
		originalFileName = fileName;
		this.recursive = recursive;
		// A null filter falls back to isUnrelatedArchive.
		this.filter = filter != null ? filter : this::isUnrelatedArchive;
		// The gzip test runs before the zip test; a file that is neither is treated as a plain
		// file.
		if (ArchiveUtil.isGzip(sourceFile)) {
			extractGzip(sourceFile);
		} else if (ArchiveUtil.isZip(sourceFile)) {
			extractZip(sourceFile, this.fileName);
		} else if (!file.getName().equals(fileName)) {
			// plain file: move it into the work directory under the requested name
			File renamed = new File(workDir, fileName);
			// The renamed file is registered for removal when the JVM exits, like every other
			// output.
			renamed.deleteOnExit();
			// Any older file with the target name is removed first. Failures here and in the
			// rename are only logged, and the renamed path is added to the result either way.
			if (renamed.exists() && !renamed.delete())
				logger.error(STRINGS[7] + fileName + STRINGS[5]);
			if (!sourceFile.renameTo(renamed))
				logger.error(STRINGS[9] + file.getName() + STRINGS[6] + fileName + STRINGS[8]);
			extractedFiles.add(renamed);
		} else {
			// When the names already match, the source file itself is reported; it is not copied
			// or registered for deletion.
			extractedFiles.add(sourceFile);
		}
		// Preserved archives come after all extracted files in the result.
		extractedFiles.addAll(preservedFiles);
	}

	// Default filter: true when the name fits neither of the id-based name patterns
	private Boolean isUnrelatedArchive(String name, Integer id) {
		// A null id gives false. The name arrives upper-cased from extractZip, so both id-based
		// patterns are compared against an upper-case name.
		return Boolean.valueOf(id != null && !name.matches(STRINGS[23] + id + STRINGS[22]) && !name.equals(STRINGS[21] + id + STRINGS[24]));
	}

	private void extractGzip(File file) throws IOException {
		byte buffer[] = new byte[1024];
		String name = file.getName();
		// When the name passes the prefix and suffix test, the requested fileName becomes the
		// output name.
		if ((name.startsWith(STRINGS[15]) || name.startsWith(STRINGS[11])) && name.endsWith(STRINGS[19]))
			name = fileName;
		// The output name is cut at the last occurrence of a marker. In the second branch a suffix
		// is appended when the trimmed name lacks it.
		if (name.toLowerCase().lastIndexOf(STRINGS[17]) != -1) {
			name = name.substring(0, name.lastIndexOf(STRINGS[14]));
		} else if (name.toLowerCase().lastIndexOf(STRINGS[18]) != -1) {
			name = name.substring(0, name.lastIndexOf(STRINGS[12]));
			if (name.toLowerCase().lastIndexOf(STRINGS[20]) == -1)
				name = name.concat(STRINGS[10]);
		}
		File target = new File(workDir, name);
		target.deleteOnExit();
		FileInputStream fileInputStream = new FileInputStream(file);
		GZIPInputStream gzipInputStream = new GZIPInputStream(fileInputStream);
		// An existing file at the target path is truncated and overwritten.
		FileOutputStream fileOutputStream = new FileOutputStream(target);
		int read;
		while ((read = gzipInputStream.read(buffer)) > 0)
			fileOutputStream.write(buffer, 0, read);

		gzipInputStream.close();
		fileOutputStream.close();
		try {
			// A decompressed file that is itself an archive is unpacked in turn and then removed;
			// otherwise it is a leaf result.
			if (recursive && ArchiveUtil.isGzip(target)) {
				extractGzip(target);
				deleteIntermediate(target);
				return;
			}
			if (recursive && ArchiveUtil.isZip(target)) {
				extractZip(target, name);
				deleteIntermediate(target);
				return;
			}
			extractedFiles.add(target);
			return;
		} catch (IOException e) {
			// If nested extraction fails, the decompressed file is reported as it is. Files
			// already added by the partial nested extraction stay in the list.
			logger.error((new StringBuilder()).append(STRINGS[16]).append(target.getName()).append(STRINGS[13]).append(e.getMessage()).toString());
		}
		extractedFiles.add(target);
	}

	private void extractZip(File file, String name) throws IOException {
		String upperName = name.toUpperCase();
		// Both the suffix test and the filter see the upper-cased name; only when both hold is the
		// archive kept instead of unpacked.
		if (upperName.endsWith(STRINGS[4]) && filter.test(upperName, Integer.valueOf(id))) {
			// archive is kept as it is instead of being unpacked
			boolean excluded = file.getName().toLowerCase().endsWith(STRINGS[1]);
			logger.debug(STRINGS[3] + name);
			// Archives matching this lower-case suffix are dropped entirely, neither unpacked nor
			// kept.
			if (excluded)
				return;
			if (file.getName().equals(originalFileName))
				return;
			preservedFiles.add(file);
			return;
		}
		ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(file));
		ZipEntry zipEntry;
		while ((zipEntry = zipInputStream.getNextEntry()) != null) {
			// A fresh buffer is allocated for each entry.
			byte buffer[] = new byte[1024];
			File target = new File(workDir, zipEntry.getName());
			// Entry names containing parent references or absolute paths resolve outside the work
			// directory. The stream is closed and the whole extraction aborts; when this zip is
			// nested, the caller logs the error instead.
			if (!isInsideWorkDir(target)) {
				zipInputStream.close();
				throw new IOException("Zip entry is outside of the target directory: " + zipEntry.getName());
			}
			target.deleteOnExit();
			FileOutputStream fileOutputStream = new FileOutputStream(target);
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, buffer.length);
			int read;
			while ((read = zipInputStream.read(buffer, 0, buffer.length)) != -1)
				bufferedOutputStream.write(buffer, 0, read);
			bufferedOutputStream.flush();
			bufferedOutputStream.close();
			fileOutputStream.close();
			try {
				// Here the zip test precedes the gzip test, and a nested zip is filtered by the
				// entry's own file name.
				if (recursive && ArchiveUtil.isZip(target)) {
					extractZip(target, target.getName());
					deleteIntermediate(target);
				} else if (recursive && ArchiveUtil.isGzip(target)) {
					extractGzip(target);
					deleteIntermediate(target);
				} else {
					extractedFiles.add(target);
				}
			} catch (IOException e) {
				// A failing nested archive is kept as a leaf file after the error is logged.
				logger.error((new StringBuilder()).append(STRINGS[2]).append(target.getName()).append(STRINGS[0]).append(e.getMessage()).toString());
				extractedFiles.add(target);
			}
		}
		zipInputStream.close();
	}

	private boolean isInsideWorkDir(File target) throws IOException {
		// Canonical paths resolve parent references and links before the prefix comparison.
		String basePath = workDir.getCanonicalPath();
		// The trailing separator stops a sibling such as /tmp/70/x from passing as inside /tmp/7.
		if (!basePath.endsWith(File.separator))
			basePath = basePath + File.separator;
		return target.getCanonicalPath().startsWith(basePath);
	}

	private void deleteIntermediate(File file) {
		// Kept archives belong to the result and must survive; a delete that fails is deferred to
		// JVM exit.
		if (!preservedFiles.contains(file))
			if (!file.delete())
				file.deleteOnExit();
	}

    public List<File> getExtractedFiles() {
        return extractedFiles;
    }

	/**
	 * After a plain-file rename, this path may no longer exist on disk.
	 */
	public File getSourceFile() {
		return sourceFile;
	}

}
