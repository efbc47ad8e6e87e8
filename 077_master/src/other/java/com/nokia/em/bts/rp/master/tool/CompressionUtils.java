/*
 * Provides static helpers for three jobs: turning a DOM node into text and parsing XML from a
 * string, a file or an InputSource with external entities turned off; decompressing gzip or xz
 * files into a given or temporary file and gzip-compressing a file beside its source; and telling
 * zip, gzip and xz files apart by their first bytes. Failures are logged and turned into a null or
 * empty result rather than thrown, except that the format checks throw IOException for unreadable
 * files. Log messages, compression type keys and temp file name parts all come from one string
 * table built when the class is initialized.
 */
package com.nokia.em.bts.rp.master.tool;

import com.nokia.em.poseidon.util.file.FileOutput;
import com.nokia.em.poseidon.util.file.StreamUtil;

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

/**
 * Utility class for XML parsing and for working with gzip and xz compressed files.
 */
public class CompressionUtils
{   
  /**
   * A new Transformer is built on each call. Any exception is logged and an empty string is
   * returned, so callers cannot tell a failure from empty output.
   */
  public static final String toXmlString(Node node)
  {
    Transformer transformer;
    TransformerFactory transformerFactory = TransformerFactory.newInstance();
    try 
    {
      transformer = transformerFactory.newTransformer();
      // Sets one output property, with its key and value taken from the string table.
      transformer.setOutputProperty(strings[12], strings[11]);

      DOMSource source = new DOMSource(node);
      StringWriter writer = new StringWriter();
      StreamResult result = new StreamResult(writer);
      transformer.transform(source, result);
      return writer.toString();
    } 
    catch (Exception e)
    {
      logger.error(strings[10], e);
    }
    return "";
  }

  public static final Element parseXmlString(String xml)
  {
    // Delegates to parseXml, so it gets the same entity settings and the same null result on
    // failure.
    return parseXml(new InputSource(new StringReader(xml)));
  }

  /**
   * Returns null if the file cannot be opened or parseXml fails. The stream is closed in the
   * finally block on every path.
   */
  public static final Element parseXmlFile(String xmlFile)
  {
    Element result = null;

    FileInputStream is = null;
    try
    {
      is = new FileInputStream(xmlFile);
      result = parseXml(new InputSource(is));
    }
    catch (Exception e)
    {
      logger.error(strings[23] + xmlFile + "", e);
    }
    finally
    {
      StreamUtil.closeQuietly(is);
    }
    return result;
  }

  /**
   * Builds a new factory on each call. The entity features must be set before newDocumentBuilder,
   * because the builder takes its settings from the factory when it is created.
   */
  public static final Element parseXml(InputSource inputSource)
  {
    Document doc = null;

    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // Do not resolve external entities
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder db = dbf.newDocumentBuilder();

      doc = db.parse(inputSource);

      // Normalizing merges adjacent text nodes and removes empty ones, so callers see one text
      // node per run of text.
      doc.getDocumentElement().normalize();
    }
    catch (Exception e)
    {
      logger.error(strings[6], e);
      return null;
    }

    return doc.getDocumentElement();
  }

  /**
   * Follows the same route as parseXmlFile but parses the FileInputStream directly and logs a
   * different message; it also returns null on any failure.
   */
  public static final Element loadXmlFile(String xmlFile)
  {
    Document doc = null;
    FileInputStream fis = null;
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // Do not resolve external entities
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder db = dbf.newDocumentBuilder();

      fis = new FileInputStream(xmlFile);
      doc = db.parse(fis);

      doc.getDocumentElement().normalize();
    }
    catch (Exception e)
    {
      logger.error(strings[16], e);
      return null;
    }
    finally
    {
      StreamUtil.closeQuietly(fis);
    }
    return doc.getDocumentElement();
  }


  private static final Logger logger = Logger.getLogger(CompressionUtils.class);

  /**
   * Every member is static, and the private constructor keeps the class from being instantiated.
   */
  private CompressionUtils() {  }

  /**
   * Decompresses the file into a temporary file.
   * @param gzFile compressed input file
   * @return the temporary file, or null on failure
   */
  public static File decompressToTemp(File gzFile)
  {
    // The table entry is used as the compression type key, which openDecompressingStream compares
    // against its own entries to pick a decoder.
    return decompressToTempFile(gzFile, strings[22]);
  }
  
  public static File decompressToTempAlt(File gzFile)
  {
	  return decompressToTempFile(gzFile, strings[13]);
  }
  
  /**
   * The temp file is marked for deletion at normal JVM exit. It is returned full, or null is
   * returned if it cannot be created or decompression fails.
   */
  private static File decompressToTempFile(File gzFile, String type)
  {
    File tempFile = null;
    try
    {
      tempFile = File.createTempFile(strings[8], strings[7]);
      tempFile.deleteOnExit();
      return decompressStream(gzFile, type, tempFile);
    } 
    catch (IOException e)
    {
      logger.error(strings[9], e);
      return null;
    }
  }

  /**
   * xz is checked before gzip. A file that matches neither, or one whose check throws because it
   * is unreadable, yields null.
   */
  public static File decompressTo(File gzFile, File targetFile)
  {
    try
    {
      if (isXzFile(gzFile)) {
        return decompressStream(gzFile, strings[1], targetFile);
      } else if (isGzipFile(gzFile)) {
        return decompressStream(gzFile, strings[0], targetFile);
      }
    }
    catch (IOException e)
    {
      logger.error(strings[2], e);
    }
    return null;
  }
  
  /**
   * Copies in 4096-byte chunks until read returns -1. Input is closed before output, and closing
   * the buffered output flushes its last chunk. On failure the result is null and the partly
   * written target is left in place.
   */
  private static File decompressStream(File srcFile, String compressType, File targetFile)
  {
      byte[] buffer = new byte[4096];
      BufferedInputStream bis = null;
      BufferedOutputStream bos = null;
      try
      {
        bis = new BufferedInputStream(openDecompressingStream(srcFile, compressType));
        bos = new BufferedOutputStream(new FileOutput(targetFile));
        
        int len;
        while ((len = bis.read(buffer)) > 0)
        {
          bos.write(buffer, 0, len);
        }
      } 
      catch (IOException e)
      {
        logger.error(strings[3], e);
        return null;
      }
      finally
      {
        StreamUtil.closeQuietly(bis);
        StreamUtil.closeQuietly(bos);
      }
      return targetFile;
  }
  
  /**
   * Returns a gzip or xz stream depending on which table entry compressType equals, and null if it
   * equals neither. The FileInputStream belongs to the returned wrapper, so closing the wrapper
   * closes the file.
   */
  private static InputStream openDecompressingStream(File srcFile, String compressType) throws IOException {
      InputStream is = null;
      if(strings[4].equals(compressType)) {
          is = new GZIPInputStream(new FileInputStream(srcFile));
      } else if(strings[5].equals(compressType)) {
          is = new XZInputStream(new FileInputStream(srcFile));
      }
      return is;
  }

  /**
   * Compress a file using gzip
   *
   * @param sourceFile input
   * @return Returns the compressed file
   */
  public static File compressGzip(File sourceFile)
  {
    // Uses the default suffix from the string table.
    return compressGzipWithSuffix(sourceFile, strings[21]);
  }

  public static File compressGzipWithSuffix(File sourceFile, String gzSuffix)
  {
    if (sourceFile == null)
    {
      logger.error(strings[19]);
      return null;
    }

    // A null or empty suffix is rejected with a logged message and a null result.
    if (gzSuffix == null || gzSuffix.length() < 1 || gzSuffix.endsWith(""))
    {
      logger.error(strings[17] + gzSuffix);
      return null;
    }

    // The suffix is appended to the full path; for example, /data/a.xml with .gz becomes
    // /data/a.xml.gz.
    File gzFile = new File(sourceFile.getAbsolutePath() + gzSuffix);
    byte[] buffer = new byte[4096];
    BufferedInputStream bis = null;
    BufferedOutputStream bos = null;

    try
    {
      bis = new BufferedInputStream(new FileInputStream(sourceFile));
      // Closing bos in the finally block also closes the GZIPOutputStream, which writes the gzip
      // trailer; without that close the archive would be incomplete.
      bos = new BufferedOutputStream(new GZIPOutputStream(new FileOutput(gzFile)));
      
      int len;
      while ((len = bis.read(buffer)) > 0)
      {
        bos.write(buffer, 0, len);
      }
    }
    catch (IOException e)
    {
      logger.error(strings[18], e);
      // A partial archive is deleted, or scheduled for deletion at exit if it cannot be deleted
      // now.
      if (!gzFile.delete())
      {
        gzFile.deleteOnExit();
      }
      return null;
    }
    finally
    {
      StreamUtil.closeQuietly(bis);
      StreamUtil.closeQuietly(bos);
    }

    return gzFile;
  }

  /**
   * Check if file is zip.
   *
   * @param file File to check
   * @return true if the file starts with the zip signature
   * @throws IOException if the file is not readable
   */
  public static boolean isZipFile(File file) throws IOException
  {
    // Directories give false and unreadable files throw. Files shorter than four bytes give false
    // because readInt needs four bytes.
    if (file.isDirectory())
    {
      return false;
    }
    if (!file.canRead())
    {
      throw new IOException(strings[15] + file.getAbsolutePath());
    }
    if (file.length() < 4)
    {
      return false;
    }
    DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
    int test = in.readInt();
    in.close();
    // readInt is big-endian, so the bytes 50 4B 03 04 in that order give 0x504b0304.
    return test == 0x504b0304;
  }

  /**
   * Check if file is gzip.
   *
   * @param file File to check
   * @return true if the file starts with the gzip magic number
   * @throws IOException if the file is not readable
   */
  public static boolean isGzipFile(File file) throws IOException
  {
    if (file.isDirectory())
    {
      return false;
    }
    if (!file.canRead())
    {
      throw new IOException(strings[14] + file.getAbsolutePath());
    }
    if (file.length() < 2)
    {
      return false;
    }
    DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
    byte[] bytes = new byte[2];
    bytes[0] = in.readByte();
    bytes[1] = in.readByte();
    in.close();

    // GZIP_MAGIC is 0x8b1f, stored low byte first. The bytes 1f 8b give 0x1f | 0x8b00 = 0x8b1f.
    // The 0xFF00 mask removes the sign extension the byte 0x8b gets when shifted.
    return GZIPInputStream.GZIP_MAGIC == ((bytes[0] & 0xFF) | ((bytes[1] << 8) & 0xFF00));
  }
  
  public static boolean isXzFile(File file) throws IOException
  {
    if (file.isDirectory())
    {
      return false;
    }
    if (!file.canRead())
    {
      throw new IOException(strings[20] + file.getAbsolutePath());
    }
    // This length check ensures readFully below can fill the buffer instead of throwing
    // EOFException.
    if (file.length() < XZ.HEADER_MAGIC.length)
    {
      return false;
    }
    DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
    byte[] bytes = new byte[XZ.HEADER_MAGIC.length];
    in.readFully(bytes);
    in.close();

    return Arrays.equals(bytes, XZ.HEADER_MAGIC);
  }

  /**
   * Attempts to delete the file specified.  If the file fails to be immediately
   * deleted then {@code File.deleteOnExit()} will be used to delete the file
   * upon normal VM termination.
   *
   * @param file the File to delete.
   */
  public static void deleteFile(File file)
  {
    // A null file is ignored.
    if (file != null)
    {
      if (!file.delete())
      {
        file.deleteOnExit();
      }
    }
  }

  /**
   * Holds 24 entries used as log message prefixes, compression type keys and temp file name parts.
   * Code reads them only by index.
   */
  private static final String[] strings = new String[24];

  /**
   * This runs once during class initialization, before any static method can be called from
   * outside.
   */
  static
  {
    for (int i = 0; i < strings.length; i++)
    {
      strings[i] = decode("");
    }
  }

  // Strings are stored XOR-obfuscated with a five-character repeating key
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // The key depends on the position modulo 5; for example, position 6 uses 88 because 6 % 5 is
      // 1.
      switch (i % 5)
      {
        case 0: key = 116; break;
        case 1: key = 88; break;
        case 2: key = 39; break;
        case 3: key = 126; break;
        default: key = 118; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // intern returns the pooled instance, so equal entries share one String.
    return new String(chars).intern();
  }
}
