package com.nokia.em.poseidon.frameworks.raml;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Plan files handed to the SAX parser of the SCF prevalidation, plain or gzipped.
 */
public class RAMLHelpperTest {

    private static final String PLAN = "<?xml version=\"1.0\"?><raml version=\"2.1\"/>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void plainAndGzippedPlanFilesGiveTheSameXml() throws Exception {
        File plain = tmp.newFile("plan.xml");
        Files.write(plain.toPath(), PLAN.getBytes("UTF-8"));
        File gzipped = tmp.newFile("plan.xml.gz");
        // GZIPOutputStream writes its trailer on close, so the stream is closed before the file is
        // read back; left open, the archive would be truncated.
        OutputStream out = new GZIPOutputStream(new FileOutputStream(gzipped));
        out.write(PLAN.getBytes("UTF-8"));
        out.close();

        assertEquals(PLAN, read(plain));
        assertEquals(PLAN, read(gzipped));
    }

    private static String read(File planFile) throws Exception {
        // Both files go through the same call, so the helper itself must unpack the .gz file and
        // pass the plain one through unchanged.
        InputStream in = RAMLHelpper.resolveInputStreamForSAXParser(planFile);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0;) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
