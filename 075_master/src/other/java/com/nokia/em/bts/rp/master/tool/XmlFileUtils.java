package com.nokia.em.bts.rp.master.tool;

import com.nokia.em.poseidon.util.file.FileUtil;
import com.nokia.em.poseidon.util.file.OutputFileStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
import org.tukaani.xz.X;
import org.tukaani.xz.k;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Utility methods for XML handling.
 * <p>
 * Methods to read XML to (w3c) Element objects and write back.
 */
public class XmlFileUtils {

   /** Encoded texts, decoded once when the class is loaded. */
   private static final String[] STRINGS;

   static {
      final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "" };
      STRINGS = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++) {
         STRINGS[i] = decode(encoded[i]);
      }
   }

   private static Logger log = Logger.getLogger(XmlFileUtils.class);

   /**
    * Private constructor to disallow instantiating.
    */
   private XmlFileUtils() {
   }

   private static String decode(final String encoded) {
      final char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 71;
               break;
            case 1:
               key = 106;
               break;
            case 2:
               key = 36;
               break;
            case 3:
               key = 89;
               break;
            default:
               key = 127;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   /**
    * Convert given w3c XML-Node to a string representation.
    * @param structureNode the xml node to convert
    * @return XML String
    */
   public static final String nodeToString(Node structureNode) {
      TransformerFactory transformerFactory = TransformerFactory.newInstance();
      try {
         final Transformer transformer = transformerFactory.newTransformer();
         transformer.setOutputProperty(STRINGS[12], STRINGS[10]);

         final DOMSource domSource = new DOMSource(structureNode);
         final StringWriter sw = new StringWriter();
         final StreamResult xmlStream = new StreamResult(sw);
         transformer.transform(domSource, xmlStream);
         return sw.toString();
      } catch (final Exception e) {
         log.error(STRINGS[11], e);
      }
      return "";
   }

   /**
    * Read xml given as string into a document (or selected node).
    * @param xmlString XML hopefully
    * @return w3c root element
    */
   public static final Element parseXmlString(final String xmlString) {
      return parseXmlSource(new InputSource(new StringReader(xmlString)));
   }

   /**
    * Read text file containing XML into document (or selected node).
    * @param file file to read
    * @return w3c root element
    */
   public static final Element parseXmlFile(final String file) {
      FileInputStream is = null;
      try {
         is = new FileInputStream(file);
         final InputSource inputSource = new InputSource(is);
         return parseXmlSource(inputSource);
      } catch (final Exception e) {
         log.error(STRINGS[4] + file + "", e);
         return null;
      } finally {
         FileUtil.closeQuietly(is);
      }
   }

   /**
    * Create a document builder factory that does not resolve external entities.
    */
   private static DocumentBuilderFactory newSecureDocumentBuilderFactory() {
      final DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
      try {
         dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      } catch (final ParserConfigurationException e) {
         // Parser does not know these features; keep its defaults
      }
      dbFactory.setXIncludeAware(false);
      dbFactory.setExpandEntityReferences(false);
      return dbFactory;
   }

   /**
    * Parse XML from source.
    * @param inputSource source to read the XML from
    * @return w3c root element or null if parsing failed
    */
   public static final Element parseXmlSource(final InputSource inputSource) {
      Document doc = null;

      try {
         final DocumentBuilderFactory dbFactory = newSecureDocumentBuilderFactory();
         final DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
         doc = dBuilder.parse(inputSource);
         doc.getDocumentElement().normalize();
      } catch (final Exception e) {
         log.error(STRINGS[6], e);
         return null;
      }
      return doc.getDocumentElement();
   }

   /**
    * Read text file containing XML into document (or selected node).
    * @param xmlPath file to read
    * @return w3c root element
    */
   public static final Element parseXmlPath(final String xmlPath) {
      Document doc = null;

      try {
         final DocumentBuilderFactory dbFactory = newSecureDocumentBuilderFactory();
         final DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
         final FileInputStream fstream = new FileInputStream(xmlPath);
         doc = dBuilder.parse(fstream);
         FileUtil.closeQuietly(fstream);
         doc.getDocumentElement().normalize();
      } catch (final Exception e) {
         log.error(STRINGS[7], e);
         return null;
      }
      return doc.getDocumentElement();
   }

   /**
    * Decompress a File containing a compressed stream.
    * <p>
    * The result will be written into a temporary file, which will be deleted upon JVM exit.
    * 
    * @param inputFile File to decompress
    * @return temporary file with decompressed data
    */
   public static File decompressToTemp(final File inputFile) {
      return decompressToTempWithFormat(inputFile, STRINGS[5]);
   }

   /**
    * Decompress a File containing a compressed stream of the second supported format.
    * <p>
    * The result will be written into a temporary file, which will be deleted upon JVM exit.
    * 
    * @param inputFile compressed file to decompress
    * @return decompressed data
    */
   public static File decompressToTempSecondFormat(final File inputFile) {
      return decompressToTempWithFormat(inputFile, STRINGS[23]);
   }

   private static File decompressToTempWithFormat(final File inputFile, final String format) {
      final File tempFile;

      try {
         tempFile = File.createTempFile(STRINGS[22], STRINGS[20]);

         tempFile.deleteOnExit();
      } catch (final IOException e) {
         log.error(STRINGS[21], e);
         return null;
      }

      return decompressStream(inputFile, format, tempFile);
   }

   /**
    * Auto-detect format and decompress stream from file to result file.
    * 
    * @param inputFile file to read compressed data from.
    * @param resultFile file to write uncompressed data to.
    * @return decompressed file if given file was compressed and could actually decoded or null otherwise.
    */
   public static File decompressAuto(final File inputFile, final File resultFile) {
      try {
         if (isXzFile(inputFile)) {
            return decompressStream(inputFile, STRINGS[19], resultFile);
         }
         if (isGzipFile(inputFile)) {
            return decompressStream(inputFile, STRINGS[17], resultFile);
         }
      } catch (final IOException e) {
         log.error(STRINGS[18], e);
      }

      return null;
   }

   private static File decompressStream(final File inputFile, final String format, final File resultFile) {
      InputStream srcStream = null;
      OutputStream dstStream = null;

      try {
         srcStream = new BufferedInputStream(openDecompressingStream(inputFile, format));
      } catch (final IOException e) {
         log.error(STRINGS[9], e);
         return null;
      }

      try {
         dstStream = new BufferedOutputStream(new OutputFileStream(resultFile));

         byte[] buf = new byte[4096];

         int bytes;
         while ((bytes = srcStream.read(buf)) > 0) {
            dstStream.write(buf, 0, bytes);
         }
      } catch (final IOException e) {
         log.error(STRINGS[9], e);
         return null;
      } finally {
         FileUtil.closeQuietly(srcStream);
         FileUtil.closeQuietly(dstStream);
      }

      return resultFile;
   }

   private static InputStream openDecompressingStream(final File file, final String format) throws IOException {
      final InputStream decompressingStream = null;

      if (STRINGS[16].equals(format)) {
         return new GZIPInputStream(new FileInputStream(file));
      } else if (STRINGS[15].equals(format)) {
         return new k(new FileInputStream(file));
      }

      return decompressingStream;
   }

   /**
    * Compress a given file with GZIP and store it into a file named like the source plus a fixed suffix.
    * @param file Source file (won't be modified).
    * @return File object holding the GZIPed output file or null, if gzipping failed
    */
   public static File compressGzip(final File file) {
      return compressGzipTo(file, STRINGS[14]);
   }

   /**
    * Compresses a source file into a new file with a given suffix using GZIP algorithm.
    * <p>
    * If compression fails, the partly written target file is removed.
    * @param src source file (won't be modified)
    * @param suffix suffix for new file.
    * @return target file (compressed) or null if compression failed.
    */
   public static File compressGzipTo(final File src, final String suffix) {
      if (src == null) {
         log.error(STRINGS[2]);
         return null;
      } else if (suffix == null || suffix.length() < 1 || suffix.endsWith("")) {
         log.error(STRINGS[0] + suffix);
         return null;
      }
      final File tgt = new File(src.getAbsolutePath() + suffix);
      final byte[] buf = new byte[4096];

      BufferedInputStream srcStream = null;
      BufferedOutputStream outputStream = null;

      try {
         srcStream = new BufferedInputStream(new FileInputStream(src));

         outputStream = new BufferedOutputStream(new GZIPOutputStream(new OutputFileStream(tgt)));

         int bytes;
         while ((bytes = srcStream.read(buf)) > 0) {
            outputStream.write(buf, 0, bytes);
         }
      } catch (final IOException e) {
         log.error(STRINGS[1], e);
         // Removing broken file
         if (!tgt.delete()) {
            tgt.deleteOnExit();
         }
         return null;
      } finally {
         FileUtil.closeQuietly(srcStream);
         FileUtil.closeQuietly(outputStream);
      }
      return tgt;
   }

   /**
    * Check if given file is Zip archive.
    * <p>
    * This will be found out by looking at the four magic bytes.
    * 
    * @param f file
    * @return true, if file is a Zip archive, false if it isn't
    * @throws IOException if file can't be read or isn't readable.
    */
   public static boolean isZipFile(final File f) throws IOException {
      if (f.isDirectory()) {
         return false;
      } else if (!f.canRead()) {
         throw new IOException(STRINGS[3] + f.getAbsolutePath());
      } else if (f.length() < 4) {
         return false;
      }

      final DataInputStream fstream = new DataInputStream(new BufferedInputStream(new FileInputStream(f)));
      final int magicBytes = fstream.readInt();
      fstream.close();

      return magicBytes == 0x50_4b_03_04;
   }

   /**
    * Check if given file is gzip archive.
    * <p>
    * This will be found out by looking at the two magic bytes.
    * 
    * @param f file
    * @return true, if file looks like a gzip archive or stream, false if it isn't
    * @throws IOException if file can't be read or isn't readable.
    */
   public static boolean isGzipFile(final File f) throws IOException {
      if (f.isDirectory()) {
         return false;
      } else if (!f.canRead()) {
         throw new IOException(STRINGS[8] + f.getAbsolutePath());
      } else if (f.length() < 2) {
         return false;
      }

      final DataInputStream fstream = new DataInputStream(new BufferedInputStream(new FileInputStream(f)));
      byte[] magicBytes = new byte[2];
      magicBytes[0] = fstream.readByte();
      magicBytes[1] = fstream.readByte();
      fstream.close();

      final int magic = (magicBytes[0] & 0xFF) | ((magicBytes[1] << 8) & 0xFF00);
      return GZIPInputStream.GZIP_MAGIC == magic;
   }

   /**
    * Check if given file is xz archive.
    * 
    * <p>
    * This will be found out by comparing the file start to the xz library's magic bytes.
    * 
    * @param f file to examine
    * @return true, if file looks like an xz archive or stream, false if it isn't
    * @throws IOException if file can't be read or isn't readable.
    */
   public static boolean isXzFile(final File f) throws IOException {
      if (f.isDirectory()) {
         return false;
      } else if (!f.canRead()) {
         throw new IOException(STRINGS[13] + f.getAbsolutePath());
      } else if (f.length() < X.a.length) {
         return false;
      }

      final DataInputStream fstream = new DataInputStream(new BufferedInputStream(new FileInputStream(f)));
      final byte[] magicBytes = new byte[X.a.length];

      fstream.readFully(magicBytes);
      fstream.close();

      return Arrays.equals(magicBytes, X.a);
   }

   /**
    * Delete file if it exists. In case it cannot be deleted, add a delete on exit hook to jvm.
    * 
    * @param file File to be deleted.
    */
   public static void deleteQuietly(final File file) {
      if ((file != null) && !file.delete()) {
         file.deleteOnExit();
      }
   }

}
