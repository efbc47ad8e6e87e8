/*
 * Turns one input file into a list of usable files in a per-sequence work directory. Gzip input is
 * decompressed and zip input is unpacked entry by entry. A file already carrying the requested
 * name is passed through, and anything else is renamed into the work directory under that name.
 * When recursive, each output that is itself gzip or zip is unpacked again and the intermediate
 * copy discarded, while zips accepted by the filter are kept whole in pendingFiles. All the work
 * runs inside the constructor, so getFiles is complete once construction returns.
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

import com.nokia.em.bts.rp.master.tool.XmlTool;
import com.nokia.em.poseidon.util.file.FileUtils;

public class TechLogArchiveExtractor {
	
	private List<File> outputFiles = new ArrayList<>();
	/**
	 * Archives that extractZip keeps whole instead of opening; discard never deletes them and the
	 * constructor appends them to outputFiles last.
	 */
	private List<File> pendingFiles = new ArrayList<>();
	private Logger log = Logger.getLogger(getClass());
	private File sourceFile;
	
	private String fileName;
	/**
	 * The constructor's fileName, kept unchanged so extractZip does not queue the top-level input
	 * itself in pendingFiles.
	 */
	private final String originalName;
	private int sequence;
	private boolean recursive = true;
	/**
	 * Decides from the upper-cased archive name and the sequence whether a zip is kept whole
	 * rather than opened; defaults to isRelevant.
	 */
	private BiPredicate<String, Integer> filter;
	private File workDir;
	
	public TechLogArchiveExtractor(File sourceFile, String fileName, int sequence) throws IOException {
		this(sourceFile, fileName, sequence, true);
	}
	
	public TechLogArchiveExtractor(File sourceFile, String fileName, int sequence, boolean recursive) throws IOException {
		this(sourceFile, fileName, sequence, recursive, null);
	}
	
	public TechLogArchiveExtractor(File sourceFile, String fileName, int sequence, boolean recursive,
			BiPredicate<String, Integer> filter) throws IOException {
		
		this.sourceFile = sourceFile;
		this.sequence = sequence;
		// The work directory is looked up with the sequence number as text.
		this.workDir = FileUtils.getWorkDirectory(String.valueOf(sequence));
		this.fileName = fileName;
		this.originalName = fileName;
		this.recursive  = recursive;
		this.filter = (filter != null) ? filter : this::isRelevant;

		// Content is checked before the name, so an archive is unpacked even when its name already
		// equals fileName.
		if (XmlTool.isGzip(sourceFile)) {
			decompressGzip(sourceFile);
		}
		else if (XmlTool.isZip(sourceFile)) {
			extractZip(sourceFile, fileName);
		}
		else if (sourceFile.getName().equals(fileName)) {
			outputFiles.add(sourceFile);
		}
		else {
			File xmlFile = new File(workDir, fileName);
			xmlFile.deleteOnExit();
			if (xmlFile.exists()) {
				if (!xmlFile.delete()) {
					log.error(strings[1] + fileName + strings[4]);
				}
			}
			// A failed rename is only logged; xmlFile is still added to the outputs.
			if (!sourceFile.renameTo(xmlFile)) {
				log.error(strings[3] + sourceFile.getName() + strings[2] + fileName + strings[0]);
			}
			outputFiles.add(xmlFile);
		}
		
		// Pending archives are appended after all extracted files, so they sit at the end of the
		// list.
		outputFiles.addAll(pendingFiles);
	}
	
	/**
	 * A null sequence makes every name irrelevant; otherwise the name must neither match the
	 * sequence-built pattern nor equal the sequence-built name.
	 */
	private Boolean isRelevant(String fileName, Integer sequence) {
		boolean condition = sequence != null;
		return condition && !fileName.matches(strings[19] + sequence + strings[17])
				&& !fileName.equals(strings[18] + sequence + strings[16]);
	}
	
	private void decompressGzip(File gzipFile) throws IOException {
		byte[] buffer = new byte[1024];
		String outputFileName = null;
		GZIPInputStream gzis;
		FileOutputStream out;
		String gzipFileName = gzipFile.getName();
		// For names with either prefix and the given ending, the output name is derived from
		// fileName instead of the archive's own name.
		if (gzipFileName.startsWith(strings[11]) || gzipFileName.startsWith(strings[8])) {
			if (gzipFileName.endsWith(strings[14])) {
				gzipFileName = fileName;
			}
		}
			
		// The output name drops everything from the last marker onward; in the second branch a
		// suffix is appended when the trimmed name lacks it.
		if (gzipFileName.toLowerCase().lastIndexOf(strings[13]) != -1) {
			outputFileName = gzipFileName.substring(0, gzipFileName.lastIndexOf(strings[15]));
		}
		else if (gzipFileName.toLowerCase().lastIndexOf(strings[10]) != -1) {
			outputFileName = gzipFileName.substring(0, gzipFileName.lastIndexOf(strings[7]));
			if (outputFileName.toLowerCase().lastIndexOf(strings[12]) == -1) {
				outputFileName = outputFileName.concat(strings[6]);
			}
		}
		else {
			outputFileName = gzipFileName;
		}
		File outputFile = new File(workDir, outputFileName);
		outputFile.deleteOnExit();
		gzis = new GZIPInputStream(new FileInputStream(gzipFile));
		out = new FileOutputStream(outputFile);
		int len;
		while ((len = gzis.read(buffer)) > 0) {
			out.write(buffer, 0, len);
		}
		gzis.close();
		out.close();
		// If unpacking a nested archive fails, the error is logged and the intermediate file is
		// kept as an output instead of being discarded.
		try {
			if (this.recursive && XmlTool.isGzip(outputFile)) {
				decompressGzip(outputFile);
				discard(outputFile);
			}
			else if (this.recursive && XmlTool.isZip(outputFile)) {
				extractZip(outputFile,outputFileName);
				discard(outputFile);
			}
			else
				outputFiles.add(outputFile);
		}
		catch (IOException e) {
			log.error(strings[5] + outputFile.getName() + strings[9] + e.getMessage());
			outputFiles.add(outputFile);
		}
	}
	
	
	private void extractZip(File zipFile, String fileName) throws IOException {
		String upperCaseFileName = fileName.toUpperCase();
		// A zip whose name has this ending and passes the filter is not opened; it is queued
		// unless its name has the excluded suffix or is the original input.
		if (upperCaseFileName.endsWith(strings[23]) && filter.test(upperCaseFileName,
				this.sequence)) {
			boolean hasExcludedSuffix = zipFile.getName().toLowerCase().endsWith(strings[22]);
			log.debug(strings[21] + fileName);
			if (!hasExcludedSuffix && !zipFile.getName().equals(originalName))
				pendingFiles.add(zipFile);
			return;
		}
		ZipInputStream stream = new ZipInputStream(new FileInputStream(zipFile));
		ZipEntry entry;
		while ((entry = stream.getNextEntry()) != null) {
			byte[] buffer = new byte[1024];
			File outputFile = new File(workDir, entry.getName());
			// An entry whose canonical path leaves workDir, or is workDir itself, aborts the whole
			// extraction with an IOException.
			if (!isInsideWorkDir(outputFile)) {
				stream.close();
				throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
			}
			
			outputFile.deleteOnExit();
			FileOutputStream out = new FileOutputStream(outputFile);
			BufferedOutputStream bos = new BufferedOutputStream(out, buffer.length);
			int len;
			while ((len = stream.read(buffer, 0, buffer.length)) != -1)
				bos.write(buffer, 0, len);
			bos.flush();
			bos.close();
			out.close();
			try {
				if (this.recursive && XmlTool.isZip(outputFile)) {
					// The nested zip is passed its own name, so the keep-whole check at the top
					// applies to it too.
					extractZip(outputFile, outputFile.getName());
					discard(outputFile);
				}
				else if (this.recursive && XmlTool.isGzip(outputFile)) {
					decompressGzip(outputFile);
					discard(outputFile);
				}
				else
					outputFiles.add(outputFile);
			}
			catch (IOException e) {
				log.error(strings[20] + outputFile.getName() + strings[24] + e.getMessage());
				outputFiles.add(outputFile);
			}
		}
		stream.close();
		
	}
	
	private boolean isInsideWorkDir(File file) throws IOException {
		File base = workDir.getCanonicalFile();
		File target = file.getCanonicalFile();
		// Paths are compared element by element, so a sibling such as /tmp/w2 is not inside
		// /tmp/w, and an entry ../x under /tmp/w resolves to /tmp/x and fails.
		return target.toPath().startsWith(base.toPath()) && !target.equals(base);
	}
	
	private void discard(File file) {
		// Deletion is tried now and deferred to JVM exit if it fails.
		if (!pendingFiles.contains(file)) {
			if (!file.delete())
				file.deleteOnExit();
		}
	}
	
	public List<File> getFiles() {
		// Returns the live list, not a copy.
		return outputFiles;
	}
	
	public File getSourceFile() {
		return sourceFile;
	}
	
	/**
	 * Text table used by the log messages and name checks above, filled once at class load by
	 * passing each entry through decode.
	 */
	private static final String[] strings;
	
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index]);
		}
	}
	
	// Reverses the character-wise XOR applied to the string table
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			// The key repeats every five positions, so position 7 uses the same key as position 2;
			// XOR with the same key restores each char.
			switch (pos % 5) {
				case 0:
					key = 23;
					break;
				case 1:
					key = 61;
					break;
				case 2:
					key = 41;
					break;
				case 3:
					key = 22;
					break;
				default:
					key = 124;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		// Interned so equal table entries share one instance.
		return new String(chars).intern();
	}
	
	
}
