package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.FileBrowser;
import com.nokia.em.poseidon.util.file.FileCopier;
import com.nokia.em.poseidon.util.file.dirwatch.DirectoryChangeListener;

import java.nio.file.Path;

/**
 * Directory file listener that directs file modification events to browser.
 */
public class DirectoryWatchListener implements DirectoryChangeListener {

    private static final String[] hiddenTexts = { decode(""), decode("+ (") };

    private FileBrowser browser;

    /**
     * Constructor.
     * @param browser message browser
     */
    public DirectoryWatchListener(FileBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void handleCreated(Path createdPath) {
        browser.addFile(createdPath);
    }

    @Override
    public void handleDeleted(Path deletedPath) {
        // only remove files with one of the two known extensions
        String ext = FileCopier.getExtension(deletedPath.toFile());
        if (hiddenTexts[1].equalsIgnoreCase(ext) || hiddenTexts[0].equalsIgnoreCase(ext)) {
            browser.removeFile(deletedPath);
        }
    }

    @Override
    public void handleModified(Path intermediatePath) {
        // file modified - both added and removed
        handleCreated(intermediatePath);
        handleDeleted(intermediatePath);
    }

    // restores a stored text by XOR with a key cycling over five values
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
