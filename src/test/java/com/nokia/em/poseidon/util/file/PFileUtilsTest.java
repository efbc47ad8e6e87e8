package com.nokia.em.poseidon.util.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The path checks the FTP server runs on a user's paths, and the file copy through PFileOutputStream.
 */
public class PFileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aDirectoryIsParentOfItsDescendantsButNotOfItselfOrASibling() throws Exception {
        File root = tmp.newFolder("root");
        // The child is never created on disk, so isParent must work on paths that do not exist.
        File child = new File(root, "a/b/c.txt");
        // "rootsibling" begins with the text "root", so a plain string prefix check would wrongly
        // take it for a child.
        File sibling = new File(tmp.getRoot(), "rootsibling/x.txt");

        assertTrue(PFileUtils.isParent(root, child));
        assertTrue(PFileUtils.isParent(root, new File(root, "a")));
        // A directory is not its own parent.
        assertFalse(PFileUtils.isParent(root, root));
        assertFalse(PFileUtils.isParent(root, sibling));
        assertFalse(PFileUtils.isParent(child, root));
    }

    @Test
    public void filesWithTheSameRealPathAreEqual() throws Exception {
        File root = tmp.newFolder("root");
        // "a" does not exist, yet "a/../." resolves back to root.
        assertTrue(PFileUtils.isEqual(root, new File(root, "a/../.")));
        assertFalse(PFileUtils.isEqual(root, new File(root, "a")));
    }

    @Test
    public void copyFileWritesTheSourceIntoANewDestination() throws Exception {
        File source = tmp.newFile("source.bin");
        byte[] content = "some content\n".getBytes("UTF-8");
        Files.write(source.toPath(), content);
        File destination = new File(tmp.getRoot(), "out/destination.bin");

        // The destination's directory is created first. copyFile takes the destination before the
        // source.
        assertTrue(PFileUtils.makeDirectory(destination.getParentFile()));
        PFileUtils.copyFile(destination, source);

        assertArrayEquals(content, Files.readAllBytes(destination.toPath()));
    }
}
