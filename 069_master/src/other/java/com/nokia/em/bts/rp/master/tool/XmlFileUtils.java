/*
 * Static helpers that parse XML text or files into a DOM root element with external entities and
 * external DTD loading turned off, serialise nodes back to text, detect gzip, zip and xz files by
 * their leading bytes, and compress or decompress files. Every decompression path ends in
 * decodeStreamToFile, which gets its decoding stream from openDecodingStream by comparing a mode
 * string with fixed STRINGS entries. Parse and compression failures are logged and returned as
 * null or an empty string, while the format checks throw IOException for unreadable files. STRINGS
 * is filled once at class load and read by fixed index everywhere.
 */
package com.nokia.em.bts.rp.master.tool;

import com.nokia.em.bts.rp.master.connection.ConnectionSettings;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.em.poseidon.util.file.SafeFileOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.tukaani.xz.XZ;
import org.tukaani.xz.k;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XmlFileUtils {

	private static Logger logger = Logger.getLogger(XmlFileUtils.class);

	private static final String FIRST_CONSTANT;
	private static final String SECOND_CONSTANT;
	/**
	 * Message texts, an output property, temp-file name parts and mode keys, looked up by
	 * position, so reordering entries changes which decoder is chosen and what is logged.
	 */
	private static final String[] STRINGS;

	static {
		// Runs once at class load; each decoded value is interned, so equal entries share one
		// instance.
		FIRST_CONSTANT = decode("");
		SECOND_CONSTANT = decode("");
		STRINGS = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode("") };
	}

	/**
	 * Private because the class has only static members and is never instantiated.
	 */
	private XmlFileUtils() {

	}

	// Reverses the XOR with a repeating five-value key applied to the stored literals
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The position modulo 5 picks the key, e.g. index 7 gives 7 % 5 = 2 and key 28, the
			// same key as index 2.
			switch (i % 5) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 74;
					break;
				case 2:
					key = 28;
					break;
				case 3:
					key = 56;
					break;
				default:
					key = 126;
					break;
			}
			// XOR is its own inverse, so applying the same key twice restores the original char.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	// Builder factory that does not resolve external entities or load external DTDs
	private static DocumentBuilderFactory newBuilderFactory() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// A parser that does not support one of these features makes setFeature throw
		// ParserConfigurationException, which the parse methods catch and turn into null.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return factory;
	}

	/**
	 * Transforms the subtree with an identity transformer after setting one output property. Any
	 * failure is logged and yields an empty string, not null.
	 */
	public static final String nodeToString(Node node) {
		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer transformer;
		try {
			transformer = tf.newTransformer();
			transformer.setOutputProperty(STRINGS[20], STRINGS[19]);
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(node), new StreamResult(writer));
			String output = writer.toString();
			return output;
		} catch (Exception e) {
			logger.error(STRINGS[18], e);
		}
		return "";
	}

	/**
	 * A null argument makes StringReader throw here, outside the try in parseXmlSource, so it is
	 * not turned into null.
	 */
	public static final Element parseXmlString(String stringToBeParsed) {
		return parseXmlSource(new InputSource(new StringReader(stringToBeParsed)));
	}

	/**
	 * The stream is closed in finally whether or not parsing succeeds; an open or parse failure is
	 * logged together with the path and gives null.
	 */
	public static final Element parseXmlFile(String xmlFileToBeParsed) {
		FileInputStream ins = null;
		try {
			ins = new FileInputStream(xmlFileToBeParsed);
			return parseXmlSource(new InputSource(ins));
		} catch (Exception e) {
			logger.error(STRINGS[13] + xmlFileToBeParsed + "", e);
		} finally {
			FileUtils.closeQuietly(ins);
		}
		return null;
	}

	/**
	 * A new builder is made on each call. The root subtree is normalised so adjacent text nodes
	 * merge before the root element is returned; any error gives null.
	 */
	public static final Element parseXmlSource(InputSource source) {
		Document doc = null;
		try {
			DocumentBuilder builder = newBuilderFactory().newDocumentBuilder();
			doc = builder.parse(source);
			doc.getDocumentElement().normalize();
			return doc.getDocumentElement();
		} catch (Exception e) {
			logger.error(STRINGS[4], e);
		}
		return null;
	}

	// XML file utils

	public static final Element loadXmlFile(String xmlFileName) {

		// Uses the same factory as parseXmlSource and returns the normalised root element, or null
		// after logging.
		Document doc = null;
		try {
			DocumentBuilderFactory dbFactory = newBuilderFactory();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			FileInputStream fin = new FileInputStream(xmlFileName);
			doc = dBuilder.parse(fin);
			// Runs only after a successful parse, releasing the file before normalising.
			FileUtils.closeQuietly(fin);
			doc.getDocumentElement().normalize();
			return doc.getDocumentElement();

		} catch (Exception e) {
			logger.error(STRINGS[23], e);
		}

		return null;
	}

	public static File decompressFile(File f) {
		return decompressToTemp(f, STRINGS[1]);
	}
	
	public static File decompressFileVariant(File f){
		return decompressToTemp(f, STRINGS[8]);
	}
	
	/**
	 * Fills a new temp file through decodeStreamToFile and returns it, or null if the temp file
	 * cannot be created or decoding fails.
	 */
	private static File decompressToTemp(File source, String compressionMode) {
		File temp = null;
		try {
			temp = File.createTempFile(STRINGS[6], STRINGS[7]);
			// Registered before writing, so the temp file is removed at JVM exit even when
			// decoding fails.
			temp.deleteOnExit();
			File resultFile = decodeStreamToFile(source, compressionMode, temp);
			return resultFile;
		} catch (IOException e) {
			logger.error(STRINGS[5],e);
		}
		return null;
	}
	
	/**
	 * Tests for xz before gzip and writes into the caller's target. A file matching neither format
	 * gives null and nothing is written; an IOException from the checks is logged and also gives
	 * null.
	 */
	public static File decompressAuto(File compressedFile,File unCompressedFile){
		try {
			if(isXzFile(compressedFile)){
				return decodeStreamToFile(compressedFile,STRINGS[15],unCompressedFile);
			}else if(isGzipFile(compressedFile)){
				return decodeStreamToFile(compressedFile,STRINGS[14],unCompressedFile);
			}
		}catch(IOException e) {
			logger.error(STRINGS[16],e);
		}
		return null;
	}
	
	/**
	 * Copies the decoded data to the target in 4096-byte chunks and returns the target; both
	 * streams are closed in finally on every path.
	 */
	private static File decodeStreamToFile(File compressedFile, String compressionMode, File fileToCreate) {
		BufferedInputStream ins = null;
		BufferedOutputStream outs=null;
		byte[] b = new byte[4096];
		int bytesRead = 0;
		try {
			ins = new BufferedInputStream(openDecodingStream(compressedFile, compressionMode));
			outs = new BufferedOutputStream(new SafeFileOutputStream(fileToCreate));
			// read returns -1 at end of stream, which ends the loop.
			while ((bytesRead = ins.read(b)) > 0) {
				outs.write(b, 0, bytesRead);
			}
			return fileToCreate;
		} catch (IOException e) {
			logger.error(STRINGS[0], e);
		}finally{
			FileUtils.closeQuietly(ins);
			FileUtils.closeQuietly(outs);
		}
		return null;
	}
	
	/**
	 * The mode is compared with STRINGS[3] and STRINGS[2]; a mode matching neither returns null
	 * instead of a stream.
	 */
	private static InputStream openDecodingStream(File f, String compressionMode) throws IOException{
		InputStream out=null;
		if(STRINGS[3].equals(compressionMode)){
			out=new GZIPInputStream(new FileInputStream(f));
		}else if(STRINGS[2].equals(compressionMode)){
			out=new k(new FileInputStream(f));
		}
		return out;
	}

	public static File compressGzipFile(File source) {
		return compressGzipWithSuffix(source, STRINGS[17]);
	}

	/**
	 * Writes a gzip copy whose path is the source's absolute path plus the suffix, leaving the
	 * source untouched. A null source or rejected suffix is logged and gives null before any file
	 * is created.
	 */
	public static File compressGzipWithSuffix(File source, String suffix) {
		if (source == null) {
			logger.error(STRINGS[11]);
			return null;
		}
		if (suffix == null || suffix.length() < 1 || suffix.endsWith("")) {
			logger.error(STRINGS[9]+suffix);
			return null;
		}
		File target = new File(source.getAbsolutePath() + suffix);
		byte[] b = new byte[4096];
		int bytesRead = 0;
		BufferedInputStream ins = null;
		BufferedOutputStream outs = null;
		try {
			ins = new BufferedInputStream(new FileInputStream(source));
			// The gzip trailer is written when this chain is closed in finally.
			outs = new BufferedOutputStream(new GZIPOutputStream(new SafeFileOutputStream(target)));
			while ((bytesRead = ins.read(b)) > 0) {
				outs.write(b, 0, bytesRead);
			}
			return target;
		} catch (IOException e) {
			logger.error(STRINGS[10],e);
			// Removes the partial target; if it cannot be deleted now, it is scheduled for removal
			// at JVM exit.
			if (!target.delete()) {
				target.deleteOnExit();
			}
		} finally {
			FileUtils.closeQuietly(ins);
			FileUtils.closeQuietly(outs);
		}
		return null;
	}
	
	/**
	 * Reads the first four bytes as one big-endian int and compares them with 0x504b0304.
	 * Directories and files under 4 bytes give false, and an unreadable file throws.
	 */
	public static boolean isZipFile(File f) throws IOException {
		if(f.isDirectory()) {
			return false;
		}
		if(!f.canRead()) {
			throw new IOException(STRINGS[12]+f.getAbsolutePath());
		}
		if(f.length() < 4) {
			return false;
		}
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(f)));
		int test = in.readInt();
		in.close();
		return test == 0x504b0304;
	}
	
	
	public static boolean isGzipFile(File f) throws IOException {
		if(f.isDirectory()) {
			return false;
		}
		if(!f.canRead()) {
			throw new IOException(STRINGS[21]+f.getAbsolutePath());
		}
		if(f.length() < 2) {
			return false;
		}
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(f)));
		byte bytes[] = new byte[2];		
		bytes[0]=in.readByte();
		bytes[1]=in.readByte();
		in.close();
		// Builds a little-endian value; bytes 0x1f, 0x8b give 0x1f | 0x8b00 = 0x8b1f. The masks
		// strip sign extension, since 0x8b as a byte is -117.
		int test = (bytes[0] & 0x00FF) | ((bytes[1] << 8) & 0xFF00);
		return GZIPInputStream.GZIP_MAGIC == test;
	}
	
	
	/**
	 * Compares the leading bytes with the library's xz header magic. The length check runs first
	 * because readFully throws EOFException on a shorter file.
	 */
	public static boolean isXzFile(File f) throws IOException {
		if(f.isDirectory()) {
			return false;
		}
		if(!f.canRead()) {
			throw new IOException(STRINGS[22]+f.getAbsolutePath());
		}
		if(f.length() < XZ.HEADER_MAGIC.length ) {
			return false;
		}
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(f)));
		byte bytes[] = new byte[XZ.HEADER_MAGIC.length];		
		in.readFully(bytes);
		in.close();
		return Arrays.equals(bytes, XZ.HEADER_MAGIC);
	}
	

	/**
	 * Null is ignored, and nothing is thrown; a file that cannot be deleted now is scheduled for
	 * deletion at JVM exit.
	 */
	public static void deleteFileQuietly(File fileToDelete) {
		if (fileToDelete != null && !fileToDelete.delete()) {
			fileToDelete.deleteOnExit();
		}

	}
	
	/**
	 * Returns one of two fixed STRINGS entries, chosen by whether ConnectionSettings reports a
	 * local connection.
	 */
	public static String getDefaultDirectory() {
		String out=STRINGS[24];
		if(ConnectionSettings.isLocal()){
			out=STRINGS[25];
		}
		return out;
	}
}
