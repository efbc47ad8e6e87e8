/*
 * Static helpers that turn XML between DOM elements and text, and that compress, decompress and
 * identify files by their leading bytes. Every parse path builds its own factory with external
 * entities and external DTD loading turned off, normalizes the tree and returns the root element.
 * Decompression picks a codec by key or by sniffing the header, then streams the data into an
 * output file. Most failures are logged and reported as null or an empty string, while the format
 * checks throw IOException for unreadable files.
 */
package com.nokia.em.bts.rp.master.tool;

import com.nokia.em.poseidon.util.file.FileOutputStreamWrapper;
import com.nokia.em.poseidon.util.file.IoUtils;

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
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.tukaani.xz.XZ;
import org.tukaani.xz.XZInputStream;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XmlArchiveUtils {

	private static final String primaryText;
	private static final String secondaryText;
	private static Logger log;
	/**
	 * Message and codec-key table read by index 0 to 23 below, so its order must match the encoded
	 * array in the static initializer.
	 */
	private static final String[] strings;

	// Strings are stored XOR-encoded and decoded once when the class is loaded.
	static {
		secondaryText = decode("");
		primaryText = decode("");

		// The array's 24 entries fix the valid indexes of strings, so adding or reordering entries
		// shifts every index used below.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		strings = decoded;

		log = Logger.getLogger(XmlArchiveUtils.class);
	}

	/**
	 * Each character is XORed with a key picked by its position modulo 5, cycling 3, 8, 56, 116,
	 * 122. For example, index 7 gives 7 % 5 = 2, so key 56. XOR undoes itself, so applying this
	 * twice restores the input, and the result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 3;
					break;
				case 1:
					key = 8;
					break;
				case 2:
					key = 56;
					break;
				case 3:
					key = 116;
					break;
				default:
					key = 122;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private XmlArchiveUtils() {
	}

	/**
	 * Serializes the node and its subtree with a fresh no-argument Transformer after setting one
	 * output property from the table. Any failure is logged and yields an empty string, so callers
	 * see no exception.
	 */
	public static final String nodeToString(Node node) {
		TransformerFactory tf_1 = TransformerFactory.newInstance();
		try {
			Transformer transformer_1 = tf_1.newTransformer();
			transformer_1.setOutputProperty(strings[7], strings[8]);
			DOMSource domSource_1 = new DOMSource(node);

			StringWriter strWriter_1 = new StringWriter();
			StreamResult result_1 = new StreamResult(strWriter_1);
			transformer_1.transform(domSource_1, result_1);

			return strWriter_1.toString();
		} catch (Exception e_1) {
			log.error(strings[9], e_1);
			return "";
		}
	}

	public static final Element parseString(String str_1) {
		return parse(new InputSource(new StringReader(str_1)));
	}

	/**
	 * Opens the file itself and closes it in finally whether or not parsing succeeds. The result
	 * is null both when the file can't be opened and when parse fails after logging its own error.
	 */
	public static final Element parseFile(String path_1) {
		FileInputStream fstream_1 = null;

		try {

			// Open the file
			fstream_1 = new FileInputStream(path_1);

			InputSource is_1 = new InputSource(fstream_1);

			return parse(is_1);

		} catch (Exception e_1) {
			log.error(strings[3] + path_1 + "", e_1);
		} finally {

			//Close the input stream
			IoUtils.closeQuietly(fstream_1);
		}

		return null;
	}

	/**
	 * A new factory is built per call, and the three features are set before the builder exists so
	 * they apply to this parse. normalize merges adjacent text nodes under the root before it is
	 * returned. Any exception, including an unsupported feature name, is logged and gives null.
	 */
	public static final Element parse(InputSource is_1) {
		Document doc_1 = null;
		try {
			DocumentBuilderFactory dbFactory_1 = DocumentBuilderFactory.newInstance();
			dbFactory_1.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory_1.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory_1.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder dBuilder_1 = dbFactory_1.newDocumentBuilder();
			doc_1 = dBuilder_1.parse(is_1);

			doc_1.getDocumentElement().normalize();
			return doc_1.getDocumentElement();


		} catch (Exception e_1) {
			log.error(strings[1], e_1);
		}
		return null;
	}

	/**
	 * Same factory settings as parse, but reads the file through its own stream, which is closed
	 * after the parse call returns.
	 */
	public static final Element parseFileWithStream(String path_1) {
		Document doc_1 = null;
		try {
			DocumentBuilderFactory dbFactory_1 = DocumentBuilderFactory.newInstance();
			dbFactory_1.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory_1.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory_1.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder dBuilder_1 = dbFactory_1.newDocumentBuilder();
			FileInputStream stream_1 = new FileInputStream(path_1);
			doc_1 = dBuilder_1.parse(stream_1);

			IoUtils.closeQuietly(stream_1);

			doc_1.getDocumentElement().normalize();
			return doc_1.getDocumentElement();


		} catch (Exception e_1) {
			log.error(strings[10], e_1);
		}
		return null;
	}

	/**
	 * Decompresses into a temp file with the codec chosen by the key at index 12, without checking
	 * the file's header as decompress does.
	 */
	public static File decompressToTemp(File inputFile) {
		return decompressToTemp(inputFile, strings[12]);
	}

	public static File decompressToTempAlt(File inputFile) {
		return decompressToTemp(inputFile, strings[2]);
	}

	/**
	 * The temp file is created first and marked for deletion at JVM exit, so its content lasts
	 * only until shutdown. Null comes back when the temp file can't be created or decompression
	 * fails.
	 */
	private static File decompressToTemp(File inputFile, String prefix) {
		try {
			File output_1 = File.createTempFile(strings[18],
					strings[16]);
			output_1.deleteOnExit();
			return decompressWith(inputFile, prefix, output_1);
		} catch (IOException e_1) {
			log.error(strings[17], e_1);
			return null;
		}
	}

	/**
	 * The xz header is checked before gzip, and a file matching neither gives null without writing
	 * any output. An IOException from the checks, such as an unreadable file, is logged and gives
	 * null.
	 */
	public static File decompress(File inputFile, File outputFile) {
		try {
			if (isXz(inputFile)) {
				return decompressWith(
						inputFile, strings[13],
						outputFile);
			} else if (isGzip(inputFile)) {
				return decompressWith(
						inputFile, strings[15],
						outputFile);
			} else {
				return null;
			}
		} catch (IOException e_1) {
			log.error(strings[14], e_1);
			return null;
		}
	}

	/**
	 * Copies the decompressed stream in 4096-byte chunks until read signals end of stream, and
	 * closes both streams in finally on every path. On IOException, whatever was already written
	 * stays in the output file and null is returned.
	 */
	private static File decompressWith(File input_1, String prefix_1, File output_1) {
		BufferedInputStream inStream_1 = null;
		BufferedOutputStream outStream_1 = null;
		int read = 0;
		byte[] buffer = new byte[4096];
		try {
			inStream_1 = new BufferedInputStream(openDecompressor(input_1, prefix_1));
			outStream_1 = new BufferedOutputStream(new FileOutputStreamWrapper(output_1));
			for (; ; ) {
				if ((read = inStream_1.read(buffer)) <= 0) {
					break;
				}
				outStream_1.write(buffer, 0, read);
			}
			return output_1;
		} catch (IOException e_1) {
			log.error(strings[11], e_1);
			return null;
		} finally {
			IoUtils.closeQuietly(inStream_1);
			IoUtils.closeQuietly(outStream_1);
		}
	}

	/**
	 * The key at index 5 selects gzip and the key at index 6 selects xz, and any other key returns
	 * null.
	 */
	private static InputStream openDecompressor(File input_1, String prefix_1) throws IOException {
		InputStream result_1 = null;
		if (strings[5].equals(prefix_1)) {
			result_1 = new GZIPInputStream(new FileInputStream(input_1));
		} else if (strings[6].equals(prefix_1)) {
			result_1 = new XZInputStream(new FileInputStream(input_1));
		}
		return result_1;
	}

	public static File compressGzip(File originalFile) {
		String newSuffix = strings[19];
		return compress(originalFile, newSuffix);

	}

	/**
	 * The output path is the input's absolute path with the suffix appended, so /data/a.xml with
	 * .gz becomes /data/a.xml.gz. The original file is only read. On IOException the partial
	 * output is deleted, or scheduled for deletion at exit if that fails, and null is returned.
	 */
	public static File compress(File originalFile, String newSuffix) {
		if (originalFile == null) {
			log.error(strings[23]);
			return null;
		}

		if (newSuffix == null || newSuffix.length() < 1 || newSuffix.endsWith("")) {
			log.error(strings[22] + newSuffix);
			return null;
		}

		File outputFile_1 = new File(originalFile.getAbsolutePath() + newSuffix);

		byte[] buffer = new byte[4096];
		int read = 0;

		BufferedInputStream inputStream = null;
		BufferedOutputStream outputStream = null;

		try {
			inputStream = new BufferedInputStream(new FileInputStream(originalFile));
			outputStream = new BufferedOutputStream(new GZIPOutputStream(new FileOutputStreamWrapper(outputFile_1)));

			while ((read = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, read);
			}

			return outputFile_1;

		} catch (IOException e) {
			log.error(strings[21], e);

			if (!outputFile_1.delete()) {
				outputFile_1.deleteOnExit();
			}

		} finally {
			IoUtils.closeQuietly(inputStream);
			IoUtils.closeQuietly(outputStream);
		}
		return null;
	}

	/**
	 * Directories and files shorter than 4 bytes are false, and an unreadable file throws instead.
	 * readInt reads the first four bytes big-endian, so a match needs them to be 0x50 0x4B 0x03
	 * 0x04.
	 */
	public static boolean isZip(File f) throws IOException {
		if (f.isDirectory()) {
			return false;
		}

		if (!f.canRead()) {
			throw new IOException(strings[4] + f.getAbsolutePath());
		}

		if (f.length() < 4) {
			return false;
		}
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(f)));

		int test = in.readInt();
		in.close();

		return test == 0x504b0304;
	}

	/**
	 * Checks if the given file starts with the gzip magic number
	 * 
	 * @param f File to be checked
	 * @return True if the file starts with the gzip magic number, false otherwise
	 * @throws IOException
	 */
	public static boolean isGzip(File f) throws IOException {

		if (f.isDirectory()) {
			return false;
		}

		if (!f.canRead()) {
			throw new IOException(strings[0] + f.getAbsolutePath());
		}

		if (f.length() < 2) {
			return false;
		}

		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(f)));
		// The first byte becomes the low byte. A file starting 0x1f 0x8b gives 0x1f | 0x8b << 8 =
		// 0x8b1f, which equals GZIP_MAGIC.
		int test = in.readUnsignedByte() | (in.readUnsignedByte() << 8);
		in.close();

		return GZIPInputStream.GZIP_MAGIC == test;

	}

	/**
	 * Reads exactly as many leading bytes as the xz header magic holds and compares them bytewise.
	 * Files shorter than the magic are rejected before reading, and unreadable files throw like
	 * the other checks.
	 */
	public static boolean isXz(File f) throws IOException {

		if (f.isDirectory()) {
			return false;
		}

		if (!f.canRead()) {
			throw new IOException(strings[20] + f.getAbsolutePath());
		}

		if (f.length() < XZ.HEADER_MAGIC.length) {
			return false;
		}

		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(f)));
		byte[] buff = new byte[XZ.HEADER_MAGIC.length];
		in.readFully(buff);
		in.close();

		return Arrays.equals(buff, XZ.HEADER_MAGIC);
	}

	/**
	 * A null argument is ignored, and if immediate deletion fails the file is deleted at JVM exit
	 * instead.
	 */
	public static void deleteFile(File f) {
		if (f != null && !f.delete()) {
			f.deleteOnExit();
		}
	}

}
