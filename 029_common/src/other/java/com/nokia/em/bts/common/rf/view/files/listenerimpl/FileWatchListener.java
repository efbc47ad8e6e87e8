/*
 * Forwards directory-watch callbacks to a FilesView. Each created or modified file updates its
 * file entry. When a changed file's name matches either of two fixed names, ignoring case, the log
 * file view is also updated.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import java.nio.file.Path;

import com.nokia.em.bts.common.rf.view.files.FilesView;
import com.nokia.em.poseidon.util.file.FileUtils2;
import com.nokia.em.poseidon.util.file.dirwatch.DirectoryListener;

/** Proxy a triple of watcher signals for files and log files. */
public class FileWatchListener implements DirectoryListener {
	
	// stored obfuscated, decoded when the class loads
	private static final String[] TEXTS = { decode(""), decode("") };

	private FilesView view;
	
	public FileWatchListener(FilesView view) {
		this.view = view;
	}

	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 73; break;
			case 1: key = 97; break;
			case 2: key = 107; break;
			case 3: key = 83; break;
			default: key = 65; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public void onFileCreated(Path path) {
		view.updateFile(path);
	}
	
	public void onLogFileChanged(Path path) {
		String fileName = FileUtils2.getFileName(path.toFile());
		if (TEXTS[1].equalsIgnoreCase(fileName) || TEXTS[0].equalsIgnoreCase(fileName)) {
			view.updateLogFile(path);
		}
	}
	
	/**
	 * A modification counts both as a creation and as a possible log change, so a modified
	 * matching file triggers both updateFile and updateLogFile.
	 */
	public void onFileModified(Path path) {
		onFileCreated(path);
		onLogFileChanged(path);
	}

}
