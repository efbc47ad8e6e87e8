package com.nokia.em.elm.comm.soap;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.log4j.Logger;
import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;
import org.apache.tools.tar.TarOutputStream;

/**
 * Contains helper methods for archive creation and extraction.
 */
@SuppressWarnings("unchecked")
public class AttachmentArchiveHelper {

    /**
     * Unzips data from gzipped data byte[].
     *
     * @param data byte[] to extract
     * @return extracted and trimmed text; null if extraction failed
     */
    public static String unGzip(byte[] data) {

        // Stays null on any failure, including bad gzip data or a null array; the exception is
        // only logged.
        String outString = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            GZIPInputStream gzis = new GZIPInputStream(bais);
            // All bytes are read first and decoded once, so multi-byte UTF-8 characters stay intact.
            outString = new String(gzis.readAllBytes(), Charset.forName("UTF-8"));
            // The result is trimmed, so leading and trailing whitespace in the archived text is
            // lost.
            outString = outString.trim();

        } catch (Exception e) {
            Logger.getLogger(AttachmentArchiveHelper.class).error("Archive extraction failed", e);
        }

        return outString;
    }

    /**
     * Gzips data to a byte[].
     *
     * @param data data to ZIP
     * @return bytearray containing gzip data
     */
    public static byte[] gzip(String data) {

        // Returns null if compression fails.
        byte[] outBuf = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream gos = new GZIPOutputStream(baos);

            // getBytes() uses the platform default charset, while unGzip decodes as UTF-8;
            // non-ASCII text round-trips only when these match.
            gos.write(data.getBytes());
            // finish() writes the gzip trailer; without it the bytes would be truncated.
            gos.finish();

            outBuf = baos.toByteArray();

        } catch (Exception e) {
            Logger.getLogger(AttachmentArchiveHelper.class).error("zipping failed", e);
        }
        return outBuf;
    }

    /**
     * Untars byte[] arrays paired with their filenames.
     *
     * @param data bytearray to be extracted into a map
     * @return map of data
     */
    public static Map unTar(byte[] data) {
        // On failure the entries read so far are kept and returned, so a partial map can come
        // back.
        Map items = new HashMap();

        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            BufferedInputStream bis = new BufferedInputStream(bais);

            TarInputStream tis = new TarInputStream(bis);
            for (TarEntry e = tis.getNextEntry(); e != null; e = tis.getNextEntry()) {
                // Directory entries are skipped; only file contents are stored, keyed by the full
                // entry name, and a later duplicate name replaces an earlier one.
                if (!e.isDirectory()) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    tis.copyEntryContents(baos);
                    items.put(e.getName(), baos.toByteArray());
                }
            }
            tis.close();
        } catch (Exception e) {
            Logger.getLogger(AttachmentArchiveHelper.class).error("Untar failed", e);
        }
        return items;
    }

    /**
     * unTars tarred stream.
     *
     * @param bais    stream of data to untar
     * @return entry names as keys and bytearrays containing the entry data
     */
    public static Map unTar(InputStream bais) {

        // Same as the byte-array version; the caller's stream is closed along with the tar stream
        // only on success.
        Map items = new HashMap();
        try {
            BufferedInputStream bis = new BufferedInputStream(bais);

            TarInputStream tis = new TarInputStream(bis);
            for (TarEntry e = tis.getNextEntry(); e != null; e = tis.getNextEntry()) {
                if (!e.isDirectory()) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    tis.copyEntryContents(baos);
                    items.put(e.getName(), baos.toByteArray());
                }
            }
            tis.close();
        } catch (Exception e) {
            Logger.getLogger(AttachmentArchiveHelper.class).error("untaring failed", e);
        }
        return items;
    }

    /**
     * Tars provided filenames and their byte arrays.
     *
     * @param filenames  as array of strings
     * @param byteArrays as list of byte arrays
     * @return Tar byte array
     */
    public static byte[] tar(String filenames[], List<byte[]> byteArrays) {

        // filenames and byteArrays are paired by index; a shorter list throws, and that is only
        // logged.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        TarOutputStream tar = new TarOutputStream(bos);

        try {
            for (int i = 0; i < filenames.length; i++) {
                TarEntry te = new TarEntry(filenames[i]);
                // The size must be set before putNextEntry, because the header is written first.
                te.setSize(byteArrays.get(i).length);
                // Octal 0060 gives group read and write only, with no owner or other permissions.
                te.setMode(0060); // group read and write
                tar.putNextEntry(te);
                tar.write(byteArrays.get(i));
                tar.closeEntry();
            }
            // close() writes the end-of-archive blocks; if an exception skips it, the returned
            // bytes are incomplete.
            tar.close();
        } catch (Exception e) {
            Logger.getLogger(AttachmentArchiveHelper.class).error("Taring failed", e);
        }

        return bos.toByteArray();
    }

    /**
     * Tars provided filenames and their byte arrays.
     *
     * @param items map where key is a filename and byte[] is a file
     * @return tarred in byte array
     */
    public static byte[] tar(Map<String, byte[]> items) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        TarOutputStream tar = new TarOutputStream(bos);

        try {

            // Entry order follows the map's iteration order.
            for (Map.Entry<String, byte[]> item : items.entrySet()) {
                TarEntry te = new TarEntry(item.getKey());

                te.setSize(item.getValue().length);
                te.setMode(0060); // group read and write
                tar.putNextEntry(te);
                tar.write(item.getValue());
                tar.closeEntry();
            }
            tar.close();
        } catch (Exception e) {
            Logger.getLogger(AttachmentArchiveHelper.class).error("tarring failed", e);
        }

        return bos.toByteArray();
    }
}
