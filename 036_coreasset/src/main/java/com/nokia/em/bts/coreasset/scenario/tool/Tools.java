/*
 * Static helpers for XML and gzip files: they turn a DOM node into text, parse an XML file into
 * its root element, and gzip or gunzip a file into a new file. Each helper logs its failure and
 * returns an empty string or null instead of throwing, so callers must check the result. Gunzip
 * output goes to a system temp file registered with TempFileStore. Gzip output is written beside
 * its source, with the extension appended.
 */
package com.nokia.em.bts.coreasset.scenario.tool;

import com.nokia.em.bts.rp.master.filetransfer.TempFileStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Tools {

	private static Logger myLogger = Logger.getLogger(Tools.class);

	/**
	 * The private constructor blocks instantiation, because every member is static.
	 */
	private Tools() {

	}

	/** op:	{@link xmlToString}
	 *	pre:	{@param aNode Valid node.}
	 *	post:	{@result aNode converted to String.}
	 */
	public static final String xmlToString(Node aNode) {
		// An identity transformer copies the node unchanged, and the XML declaration is left out
		// of the text.
		TransformerFactory aTFactory = TransformerFactory.newInstance();

		try {
			Transformer mTransf = aTFactory.newTransformer();
			mTransf.setOutputProperty( OutputKeys.OMIT_XML_DECLARATION, "yes" );

			// create string from xml tree
			DOMSource aDomSource = new DOMSource(aNode);
			StringWriter aWriter = new StringWriter();
			StreamResult aStreamResult = new StreamResult(aWriter);
			mTransf.transform(aDomSource, aStreamResult);
			return aWriter.toString();
		}
		catch (Exception e) {
			myLogger.error("Failed to transform node into xml string.", e);
		}
		// This is reached only after a transform error has been logged, so callers get an empty
		// string rather than null.
		return "";
	}

	/**
	 * The argument is opened as a local file path through FileInputStream. Any parse or I/O
	 * failure is logged and returns null.
	 */
	public static final Element parseElement(String anURL)
	{
		try
		{
			DocumentBuilderFactory aDocumentFactory=DocumentBuilderFactory.newInstance();
			// do not resolve external entities
			aDocumentFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			aDocumentFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			aDocumentFactory.setExpandEntityReferences(false);
			DocumentBuilder aDocumentBuilder=aDocumentFactory.newDocumentBuilder();
			Document aDocument=aDocumentBuilder.parse(new FileInputStream(anURL));
			// Normalizing merges adjacent text nodes, so callers see each text run as a single
			// node.
			aDocument.getDocumentElement().normalize();
			return aDocument.getDocumentElement();

		} 	catch (Exception e) {
			myLogger.error("Cannot parse xml.", e);
			return null;
		}
	}

	public static File gunZip(File aFileToUnzip) {
		byte[]				aGzipBuf = new byte[4096];

		File gunzipTempFile = null;
		try {
			// The temp file is created before any reading starts, so the catch block has a file to
			// delete if decompression fails.
			gunzipTempFile = File.createTempFile("BtsMgr", ".tmp");

			BufferedInputStream gzInStream = new BufferedInputStream( new GZIPInputStream(new FileInputStream(aFileToUnzip)));
			 	BufferedOutputStream gzOutStream = new BufferedOutputStream( new FileOutputStream(gunzipTempFile));
				int bytesRead;
				while ((bytesRead = gzInStream.read(aGzipBuf)) > 0) {
					gzOutStream.write(aGzipBuf, 0, bytesRead);
				}

				gzInStream.close();
				gzOutStream.close();

				// The file is registered with the store only after both streams have closed
				// without error.
				TempFileStore.getInstance().addTempFile(gunzipTempFile.getAbsolutePath());

		}
		catch (IOException ex) {
			myLogger.error("IOE, cannot gunzip file.", ex);
			try {
				// If createTempFile itself threw, gunzipTempFile is still null here, and the
				// resulting exception is caught below and only logged at debug level.
				gunzipTempFile.delete();
			}catch (Exception e) {
				myLogger.debug("Failed to delete gunzipped temp file.", e);
			}

			return null;

		}

		return gunzipTempFile;
	}

	/*
	 *	op:		{@link Tools.gZip}
	 *	pre:	{@param aFileToZip Valid file to be gzipped.}
	 *					{@param anExt Valid extension for name of gZipped file like ending 'gz'}
	 *	post:	{@result gzipped as File}
	 */
	public static File gZip(File aFileToZip, String anExt) {
		byte[] buffer = new byte[4096];

		// Check params
		if (aFileToZip == null) {
			myLogger.error("Cannot gZip null file.");
			return null;
		}

		else if ((anExt == null) || (anExt.length() < 1) || (anExt.endsWith("."))) {
			myLogger.error("Invalid parameter as extension, " + anExt);
			return null;
		}

		// Create working file
		File tempZipped = new File(aFileToZip.getAbsolutePath() + anExt);

		// Open files
		try {
			BufferedInputStream inStream = new BufferedInputStream(new FileInputStream(aFileToZip));
			BufferedOutputStream outStream = new BufferedOutputStream( new GZIPOutputStream(new FileOutputStream(tempZipped)));

			int bytesRead = 0;
			// Execute zip
			while ((bytesRead = inStream.read(buffer)) > 0) {
				outStream.write(buffer, 0, bytesRead);
			}
			inStream.close();
			outStream.close();
		}
		catch (IOException ex) {
			myLogger.error("Cannot gZip file,", ex);
			// Zip failed, remove temp file
			tempZipped.delete();
			return null;
		}
		// Return zipped file
		return tempZipped;
	}	// gzip
}
