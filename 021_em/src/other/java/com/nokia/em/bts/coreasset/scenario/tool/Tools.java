/*
 * Static helpers for XML and gzip files: turn a DOM node into XML text, parse a file into its root
 * element, gunzip a file into a temp file, and gzip a file to a sibling path. Each method logs and
 * returns an empty string or null on failure instead of throwing, so callers must check the
 * result.
 */
package com.nokia.em.bts.coreasset.scenario.tool;

import com.nokia.em.bts.coreasset.filetransfer.TempFileStore;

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

   private Tools() {
      // Empty c'tor defined because this class has only static methods.
   }

   /**
    * Uses a transformer with no stylesheet, which copies the node as it is, and leaves out the XML
    * declaration. An empty string means either a failure or a node that produces no text.
    */
   public static final String xmlToString(final Node node) {
      final TransformerFactory fac = TransformerFactory.newInstance();
      try {
         final Transformer ft = fac.newTransformer();

         ft.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

         final DOMSource src = new DOMSource(node);
         final StringWriter str = new StringWriter();
         final StreamResult res = new StreamResult(str);
         ft.transform(src, res);
         return str.toString();
      } catch (final Exception e) {
         myLogger.error("Failed to transform node into xml string.", e);
         return "";
      }
   }

   /**
    * Returns the root element after normalize(), which merges adjacent text nodes. Returns null if
    * the file is missing or is not well-formed XML.
    */
   public static final Element parseElement(String fileName) {
      Document doc = null;
      try {
         final DocumentBuilderFactory docBF = DocumentBuilderFactory.newInstance();
         // Do not resolve external entities.
         docBF.setFeature("http://xml.org/sax/features/external-general-entities", false);
         docBF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         // Entity references stay in the tree as reference nodes instead of being replaced by
         // their text.
         docBF.setExpandEntityReferences(false);
         final DocumentBuilder docBuilder = docBF.newDocumentBuilder();
         doc = docBuilder.parse(new FileInputStream(fileName));
         doc.getDocumentElement().normalize();
         return doc.getDocumentElement();
      } catch (final Exception ex) {
         myLogger.error("Cannot parse xml.", ex);
         return null;
      }
   }

   /**
    * Writes the decompressed content to a new "BtsMgr*.tmp" file. The file is registered with
    * TempFileStore only after it has been written completely.
    */
   public static File gunZip(File file) {
      File xmlFile = null;
      final byte[] buffer = new byte[4096];
      try {

         xmlFile = File.createTempFile("BtsMgr", ".tmp");

         final BufferedInputStream bufferedInputStream = new BufferedInputStream(new GZIPInputStream(new FileInputStream(file)));

         final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(xmlFile));
         int lenght;
         // Read returns -1 at end of stream, which ends the loop.
         while ((lenght = bufferedInputStream.read(buffer)) > 0) {
            bufferedOutputStream.write(buffer, 0, lenght);
         }
         bufferedInputStream.close();
         bufferedOutputStream.close();

         TempFileStore.getInstance().addTempFile(xmlFile.getAbsolutePath());

         return xmlFile;
      } catch (final IOException ioe) {
         myLogger.error("IOE, cannot gunzip file.", ioe);
         // The delete sits in its own try because xmlFile is still null when createTempFile fails,
         // and the resulting NullPointerException must not escape.
         try {
            xmlFile.delete();
         } catch (Exception ex) {
            myLogger.debug("Failed to delete gunzipped temp file.", ex);
         }
         return null;
      }
   }

   /**
    * The output path is the input's absolute path with the extension appended, for example
    * /x/log.xml with ".gz" gives /x/log.xml.gz. An existing file at that path is overwritten.
    */
   public static File gZip(final File file, final String extension) {
      File gzFile = null;
      byte[] buffer = null;
      if (file == null) {
         myLogger.error("Cannot gZip null file.");
         return null;
      }
      // Rejects an extension that is null, empty or ends with a dot, such as ".gz.".
      if (extension == null || extension.length() < 1 || extension.endsWith(".")) {
         myLogger.error("Invalid parameter as extension, " + extension);
         return null;
      }
      gzFile = new File(file.getAbsolutePath() + extension);
      buffer = new byte[4096];
      BufferedInputStream bufferedInputStream;
      try {
         bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
         final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(gzFile)));
         int lenght;
         while ((lenght = bufferedInputStream.read(buffer)) > 0) {
            bufferedOutputStream.write(buffer, 0, lenght);
         }
         bufferedInputStream.close();
         bufferedOutputStream.close();
         return gzFile;
      } catch (final IOException ioe) {
         myLogger.error("Cannot gZip file,", ioe);
         // Removes the partly written output so no truncated archive is left behind.
         gzFile.delete();
         return null;
      }
   }

   private static Logger myLogger = Logger.getLogger(Tools.class);

}
