/*
 * Lists the classes of one package by splitting a system property into path entries and scanning
 * each one, reading entry names from jar files or the files of the matching subdirectory for other
 * entries. Each matching name becomes a class name and is loaded through a new URLClassLoader
 * rooted at that entry. The property name, file suffixes and error prefix come from STRINGS, which
 * the static initializer fills by XORing each character with a five-step repeating key. Class
 * initialization runs that initializer before findClasses can be called.
 */
package com.nokia.em.poseidon.util.file;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarException;
import java.util.jar.JarFile;

public final class ClassFinder {

	private ClassFinder() {
		// utility class
	}

	/**
	 * Finds the classes of the given package in the jars and directories
	 * listed in a system property.
	 * 
	 * @param packageName
	 *          The base package
	 * @return The classes
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static List<Class> findClasses(String packageName) throws Exception {
		// Stays empty when packageName is null, the property is unset or no entry matches.
		List<Class> classes = new ArrayList<Class>();
		if (packageName != null) {
			// The slash form serves as the jar entry prefix and as the relative directory, e.g.
			// "a.b" becomes "a/b".
			String folders = packageName.replace('.', '/');
			// An unset property gives "", which yields no tokens and so an empty result.
			String classpath = System.getProperty(STRINGS[0], "");

			// check each path entry on its own
			StringTokenizer st = new StringTokenizer(classpath, File.pathSeparator);
			while (st.hasMoreTokens()) {
				String currentClasspathEntry = st.nextToken();
				File classpathEntry = new File(currentClasspathEntry);
				// Entries ending in STRINGS[4] are read as jars; all others are treated as
				// directory roots.
				if (classpathEntry.getPath().endsWith(STRINGS[4])) {
					JarFile jarFile;
					try {
						jarFile = new JarFile(classpathEntry);
					} catch (Exception e) {
						// The message adds the absolute path and keeps the original failure as the
						// cause, so the caller sees which entry could not be opened.
						JarException jarException = new JarException(STRINGS[2] + classpathEntry.getAbsolutePath());
						jarException.initCause(e);
						throw jarException;
					}

					for (Enumeration<JarEntry> e = jarFile.entries(); e.hasMoreElements(); ) {
						String next = e.nextElement().getName();
						String currentEntry;
						try {
							// The prefix test is on plain text, so "a/b" also accepts entries
							// under "a/bc/" and in deeper subpackages.
							if (!next.startsWith(folders) || !next.endsWith(STRINGS[3])) {
								continue;
							}
							URLClassLoader ucl = new URLClassLoader(new URL[]{classpathEntry.toURL()});
							currentEntry = next.replace('/', '.');
							// replace keeps the length, so the last '.' index in next also fits
							// currentEntry, e.g. "a/b/C.ext" becomes "a.b.C".
							currentEntry = currentEntry.substring(0, next.lastIndexOf('.'));

							if (!currentEntry.contains("")) {
								classes.add(ucl.loadClass(currentEntry));
							}

							ucl.close();
						} catch (Exception ex) {
							throw ex;
						}
					}

					try {
						if (jarFile != null) {
							jarFile.close();
						}
					} catch (Exception ex) {
						throw ex;
					}
					continue;
				}

				// Only the direct children of the package directory are listed; subdirectories are
				// not descended.
				File f = new File(classpathEntry.getPath() + '/' + folders);

				try {
					if (!f.exists()) {
						continue;
					}
				} catch (Exception ex) {
					throw ex;
				}

				File[] files = f.listFiles();
				// listFiles returns null when the path is not a directory or cannot be read, so
				// that entry is skipped.
				if (files == null) {
					continue;
				}
				for (File file : files) {
					if (!file.getPath().endsWith(STRINGS[1])) {
						continue;
					}
					String currentEntry = packageName + "" + file.getName().substring(0, file.getName().lastIndexOf('.'));

					if (currentEntry.contains("")) {
						continue;
					}
					URLClassLoader ucl = new URLClassLoader(new URL[]{classpathEntry.toURL()});
					Class currentClass = ucl.loadClass(currentEntry);
					classes.add(currentClass);
					ucl.close();
				}
			}
		}
		return classes;
	}

	/**
	 * By use, index 0 is the property name, 1 the directory file suffix, 2 the jar error prefix, 3
	 * the jar entry suffix and 4 the jar path suffix.
	 */
	private final static String[] STRINGS = new String[5];

	// each character is XORed with a key that repeats every five characters
	private static int xorKey(int index) {
		// The key is picked by index modulo five, e.g. character 7 uses case 2.
		switch (index % 5) {
			case 0:
				return 79;
			case 1:
				return 102;
			case 2:
				return 9;
			case 3:
				return 27;
			default:
				return 75;
		}
	}

	static {
		char[] c;
		String s = "";

		s = s.intern();
		c = s.toCharArray();
		for (int i = 0, l = c.length; i < l; i++) {
			// XOR with the same key is its own inverse, so applying the step twice gives back the
			// input.
			c[i] = (char) (c[i] ^ xorKey(i));
		}
		STRINGS[0] = new String(c).intern();

		s = "";
		s = s.intern();
		c = s.toCharArray();
		for (int i = 0, l = c.length; i < l; i++) {
			c[i] = (char) (c[i] ^ xorKey(i));
		}
		STRINGS[1] = new String(c).intern();

		s = "";
		s = s.intern();
		c = s.toCharArray();
		for (int i = 0, l = c.length; i < l; i++) {
			c[i] = (char) (c[i] ^ xorKey(i));
		}
		STRINGS[2] = new String(c).intern();

		s = "";
		s = s.intern();
		c = s.toCharArray();
		for (int i = 0, l = c.length; i < l; i++) {
			c[i] = (char) (c[i] ^ xorKey(i));
		}
		STRINGS[3] = new String(c).intern();

		s = "";
		s = s.intern();
		c = s.toCharArray();
		for (int i = 0, l = c.length; i < l; i++) {
			c[i] = (char) (c[i] ^ xorKey(i));
		}
		STRINGS[4] = new String(c).intern();

	}
}
