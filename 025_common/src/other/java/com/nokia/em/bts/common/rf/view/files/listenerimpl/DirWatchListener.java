package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.FilesView;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.em.poseidon.util.file.dirwatch.DirectoryListener;

import java.nio.file.Path;

/**
 * File system listener to monitor file system changes
 */
public class DirWatchListener implements DirectoryListener {

	private FilesView view;

	private static final String[] EXTENSIONS = { decode(""), decode("") };

	/**
	 * Constructs directory listener updating the given view
	 * 
	 * @param view
	 *            view to update
	 */
	public DirWatchListener(FilesView view) {
		this.view = view;
	}

	/**
	 * Adds the created path to the view
	 * 
	 * @param p
	 *            Path which was created
	 */
	public void onCreated(Path p) {
		view.addPath(p);
	}

	/**
	 * Removes path from the view if its extension matches one of
	 * {@link #EXTENSIONS}.
	 * 
	 * @param p
	 *            Path which was deleted
	 */
	public void onDeleted(Path p) {
		String extension = FileUtils.getExtension(p.toFile());
		if (EXTENSIONS[0].equalsIgnoreCase(extension) || EXTENSIONS[1].equalsIgnoreCase(extension)) {
			view.removePath(p);
		}
	}

	/**
	 * Handles modification as creation followed by deletion
	 * 
	 * @param p
	 *            Path which was modified
	 */
	public void onModified(Path p) {
		onCreated(p);
		onDeleted(p);
	}

	/**
	 * Restores an encoded string literal
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			chars[index] = (char) (chars[index] ^ mask(index));
		}
		return new String(chars).intern();
	}

	private static int mask(int index) {
		switch (index % 5) {
		case 0:
			return 52;
		case 1:
			return 34;
		case 2:
			return 119;
		case 3:
			return 112;
		default:
			return 71;
		}
	}

}
