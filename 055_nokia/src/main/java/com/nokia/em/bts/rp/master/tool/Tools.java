/*
 * Static helpers for three jobs: converting between DOM elements and XML text, packing and
 * unpacking gzip or xz files, and recognising file formats from their leading bytes. The parsing
 * methods build a new DocumentBuilderFactory on each call with external entity and DTD loading
 * turned off, and return the normalized root element. Unpacking picks gzip or xz either by probing
 * the source file's magic bytes or by the caller's choice. It then copies the data through a
 * 4096-byte buffer into a target file. Most failures are logged through the shared class logger
 * and reported as null or an empty string; the format checks instead throw IOException for
 * unreadable files.
 */
package com.nokia.em.bts.rp.master.tool;

import com.nokia.em.poseidon.comm.http.HttpConstants;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.em.poseidon.util.file.PFileOutputStream;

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
import javax.xml.transform.OutputKeys;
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

public class Tools {

	/**
	 * The class has only static members, so the private constructor stops it from being
	 * instantiated.
	 */
	private Tools() {
	}
	
	/**
	 * Transforms a node into an xml string without the xml declaration.
	 * 
	 * @param node
	 * @return the xml string, or an empty string on failure
	 */
	public static final String xmlToString(Node node) {
		// The factory and transformer are created per call, so no transformer state is shared
		// between callers.
		TransformerFactory tFactory = TransformerFactory.newInstance();
		try {
			Transformer transformer;
			transformer = tFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			DOMSource source = new DOMSource(node);

			// get the output stream
			StringWriter strWriter = new StringWriter();
			StreamResult result = new StreamResult(strWriter);
			transformer.transform(source, result);
			return strWriter.toString();
		} catch (Exception e) {
			myLogger.error("Failed to transform node into xml string.", e);
		}
		// An empty string is returned both after a logged failure and for output that really is
		// empty, so callers cannot tell the two apart from the result.
		return "";
	}
	
	public static final Element parseElementFromString(String nodeString){
		return parseElementFromSource(new InputSource(new StringReader(nodeString)));
	}
	
	public static final Element parseElementFromFile(String fileName){
		FileInputStream is = null;
		try {
			is = new FileInputStream(fileName);
			return parseElementFromSource(new InputSource(is));
		} catch (Exception ex) {
			// A missing or unreadable file is caught here as well and ends in a null result.
			myLogger.error(new StringBuilder("Cannot parse to xml from file:").append(fileName).append(".").toString(), ex);
		} finally{
			IOUtils.closeQuietly(is);
		}
		return null;
	}
	
	public static final Element parseElementFromSource(InputSource source){
        Document doc = null;

		try {
			DocumentBuilderFactory docBF = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs
			docBF.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// This feature name is parser-specific; if the factory does not support it, setFeature
			// throws ParserConfigurationException, which is caught below, and every parse then
			// returns null.
			docBF.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder docBuilder = docBF.newDocumentBuilder();
			doc = docBuilder.parse(source);
			// Normalizing merges adjacent text nodes and drops empty ones, so callers see one text
			// node for each run of text.
			doc.getDocumentElement().normalize();
			return doc.getDocumentElement();
		} catch (Exception ex) {
			myLogger.error("Cannot parse xml.", ex);
		}
		return null;

	}
	
	/**
	 * Same parser settings as parseElementFromSource, but it reads the named file directly.
	 */
	public static final Element parseElement(String fileName){
		Document doc = null;
		try {
			DocumentBuilderFactory docBF = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs
			docBF.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBF.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder docBuilder = docBF.newDocumentBuilder();
			FileInputStream is = new FileInputStream(fileName);
			doc = docBuilder.parse(is);
			IOUtils.closeQuietly(is);
			doc.getDocumentElement().normalize();
			return doc.getDocumentElement();
		} catch (Exception ex) {
			myLogger.error("Cannot parse xml.", ex);
		}
		return null;
	}
	
	private static final String ZIPTYPE_GZ = "gz";
	private static final String ZIPTYPE_XZ = "xz";
	public static File gunZip(File file){
		return unZip(file, ZIPTYPE_GZ);
	}
	public static File xunZip(File file){
		return unZip(file, ZIPTYPE_XZ);
	}
	private static File unZip(File sourceFile, String zipType){
		File xmlFile = null;
		try {
			// The temp file lives in the default temp directory and is kept until JVM exit unless
			// the caller removes it sooner, for example with deleteFile.
			xmlFile = File.createTempFile("BtsMgr", ".tmp");
			xmlFile.deleteOnExit();
			return unZip(sourceFile, zipType, xmlFile);
		} catch (IOException ioe) {
			myLogger.error("IOE, temp file create failed.", ioe);
		} 
		return null;
	}
	
	/**
	 * Unzips the source file into the target file, detecting xz or gzip format.
	 * Returns null for any other format or on failure.
	 */
	public static File unZip(File sourceFile, File targetFile){
		try{
			// The xz check runs before the gzip check. Any other format falls through to null,
			// including files that isZipFile accepts. An unreadable file makes the check throw,
			// which is caught below.
			if(isXZipFile(sourceFile)){
				return unZip(sourceFile, ZIPTYPE_XZ, targetFile);
			}else if(isGZipFile(sourceFile)){
				return unZip(sourceFile, ZIPTYPE_GZ, targetFile);
			}
		} catch(IOException ioe){
			myLogger.error("IOE, cannot unzip file.", ioe);
		}
		return null;
	}
	
	private static File unZip(File sourceFile, String zipType, File targetFile){
		final byte[] buffer = new byte[4096];
		BufferedInputStream bufferedInputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		try{
			// GZIPInputStream and XZInputStream read the stream header in their constructors, so a
			// wrongly typed file fails here with IOException.
			bufferedInputStream = new BufferedInputStream(buildZipInputStream(sourceFile, zipType));
			bufferedOutputStream = new BufferedOutputStream(new PFileOutputStream(targetFile));
			int length;
			// The loop stops when read returns -1 at end of stream; with a non-empty buffer, read
			// never returns 0.
			while ((length = bufferedInputStream.read(buffer)) > 0) {
				bufferedOutputStream.write(buffer, 0, length);
			}
			// The finally block closes the output before the caller receives the file, which
			// flushes the buffered bytes. On failure the target may be left holding partial data.
			return targetFile;
		} catch(IOException ioe){
			myLogger.error("IOE, cannot unzip file.", ioe);
		} finally {
			IOUtils.closeQuietly(bufferedInputStream);
			IOUtils.closeQuietly(bufferedOutputStream);
		}
		return null;
	}
	
	private static InputStream buildZipInputStream(File file, String zipType) throws IOException{
		InputStream zipStream = null;
		// An unrecognised type returns null, which only gz and xz callers in this class avoid.
		if(ZIPTYPE_GZ.equals(zipType)){
			zipStream = new GZIPInputStream(new FileInputStream(file));
		}else if(ZIPTYPE_XZ.equals(zipType)){
			zipStream = new XZInputStream(new FileInputStream(file));
		}
		return zipStream;
	}
	
	public static File gZip(File file){
		return gZip(file, ".gz");
	}
	
	public static File gZip(File file, String extension){
		if (file == null) {
			myLogger.error("Cannot gZip null file.");
			return null;
		}
		// The extension is appended as given, with no dot added. For example, /tmp/a.xml with
		// ".gz" gives /tmp/a.xml.gz, while "gz" gives /tmp/a.xmlgz. An extension ending in "." is
		// rejected.
		if (extension == null || extension.length() < 1 || extension.endsWith(".")) {
			myLogger.error(new StringBuilder("Invalid parameter as extension, ").append(extension).toString());
			return null;
		}

		File gzFile = new File(file.getAbsolutePath() + extension);
		final byte[] buffer = new byte[4096];
		BufferedInputStream bufferedInputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		try {
			bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
			// Closing the outer buffered stream before returning also closes the GZIP stream. This
			// writes the gzip trailer that makes the file complete.
			bufferedOutputStream = new BufferedOutputStream(new GZIPOutputStream(new PFileOutputStream(gzFile)));
			int lenght;
			while ((lenght = bufferedInputStream.read(buffer)) > 0) {
				bufferedOutputStream.write(buffer, 0, lenght);
			}
			bufferedOutputStream.close();
			return gzFile;
		} catch (IOException ioe) {
			myLogger.error("Cannot gZip file,", ioe);
			// A partial archive is deleted, or scheduled for deletion at exit if it cannot be
			// removed now.
			if (!gzFile.delete()) {
				gzFile.deleteOnExit();
			}
			return null;
		} finally {
			IOUtils.closeQuietly(bufferedInputStream);
			IOUtils.closeQuietly(bufferedOutputStream);
		}
	}
	public static boolean isZipFile(File file) throws IOException{
		// Directories are rejected before the readability check, so they return false instead of
		// throwing.
		if(file.isDirectory()){
			return false;
		}
		if(!file.canRead()){
			throw new IOException(new StringBuilder("Cannot read file ").append(file.getAbsolutePath()).toString());
		}
		// Files shorter than four bytes return false here, so readInt never reaches end of file.
		if(file.length() < 4){
			return false;
		}
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
		// readInt combines the first four bytes big-endian, with the first byte as the most
		// significant.
		int magicNumber = in.readInt();
		in.close();

		if(magicNumber == 0x504b0304){
			return true;
		}
		return false;
		
	}
	/**
	 * Check input file is gzip format or not
	 */
	public static boolean isGZipFile(File file) throws IOException{
		if(file.isDirectory()){
			return false;
		}
		if(!file.canRead()){
			throw new IOException(new StringBuilder("Cannot read file ").append(file.getAbsolutePath()).toString());
		}
		if(file.length() < 2){
			return false;
		}
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
		byte[] bytes = new byte[2];
		bytes[0] = in.readByte();
		bytes[1] = in.readByte();
		in.close();
		
		// The first byte becomes the low byte and the second the high byte; for example, bytes
		// 0x12 and 0x34 give 0x3412. The masks stop sign extension: a byte of 0x90 is -112 as a
		// Java byte and would otherwise fill the upper bits with ones.
		int head = (bytes[0] & 0xff) | ((bytes[1] << 8) & 0xff00);
		if(35615 == head){
			return true;
		}
		return false;
		
	}
	
	public static boolean isXZipFile(File file) throws IOException{
		if(file.isDirectory()){
			return false;
		}
		if(!file.canRead()){
			throw new IOException(new StringBuilder("Cannot read file ").append(file.getAbsolutePath()).toString());
		}
		// The size check makes readFully below always able to fill the buffer, so no EOFException
		// can occur.
		if(file.length() < XZ.HEADER_MAGIC.length){
			return false;
		}
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
		byte[] streamHeader = new byte[XZ.HEADER_MAGIC.length];
		in.readFully(streamHeader);
		in.close();
		
		// The full leading byte sequence must match the xz library's stream header magic.
		return Arrays.equals(streamHeader, XZ.HEADER_MAGIC);
	}
	
	/**
	 * One logger is shared by every method in the class.
	 */
	private static Logger myLogger = Logger.getLogger(Tools.class);
	public static void deleteFile(File file){
		// A null file is ignored; if immediate deletion fails, deletion is deferred to JVM exit.
		if(file != null && !file.delete()){
			file.deleteOnExit();
		}
	}


	/**
	 * Resource path of the key store that the HTTPS file transfer uses.
	 */
	public static String getKeyStroeNameByProduct() {
		// No product is consulted; the same default constant is always returned.
		return HttpConstants.DEFAULT_KEYSTORE_FILE;
	}
}
