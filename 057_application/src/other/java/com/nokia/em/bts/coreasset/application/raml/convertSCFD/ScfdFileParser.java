/*
 * Reads line-based rule files under a root path and turns each line into a Rule, keeping one list
 * of Rules per file in file order. The constructor does all the work: it picks the files, either
 * every matching name in the root or a subset chosen from a mapping file and the caller's name
 * overrides, and then parses them. Each line is split on unescaped double quotes. Text outside
 * quotes is split further, while quoted text stays whole. Directive lines go to a separate list,
 * and a nonzero Converter.mode changes several of these steps.
 */
package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.util.file.FileUtil;

public class ScfdFileParser
{
	private static final String DIRECTIVE_SEPARATOR;
	private static final String COMMENT_PREFIX;
	/**
	 * Text table used by index; each entry acts as a prefix, suffix, separator or log message, as
	 * its use shows.
	 */
	private static final String[] TEXTS;

	/**
	 * Runs once when the class loads, so every constant is set before any instance exists.
	 */
	static
	{
		COMMENT_PREFIX = decode("");
		DIRECTIVE_SEPARATOR = decode("");
		TEXTS = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	private Logger logger = Logger.getLogger(getClass());

	private String rootPath;
	/**
	 * Files to parse in order; resolveFiles replaces the whole list.
	 */
	private List<File> files;
	/**
	 * Maps a mapping-file key to a chosen name; null means every matching file is taken.
	 */
	private Map<String, String> nameOverrides;
	/**
	 * One inner list per parsed file, in the same order as files.
	 */
	private List<List<Rule>> recordGroups = new ArrayList<List<Rule>>();
	/**
	 * Directive text from all files, in reading order.
	 */
	private List<String> directives = new ArrayList<String>();

	public ScfdFileParser(String rootPath)
	{
		this(rootPath, null);
	}

	/**
	 * File selection and parsing both finish here, so the getters return final results as soon as
	 * the constructor returns.
	 */
	public ScfdFileParser(String rootPath, Map<String, String> nameOverrides)
	{
		this.files = new ArrayList<File>();
		this.rootPath = rootPath;
		this.nameOverrides = nameOverrides;
		// if the name overrides is null take all fitting files, else resolve
		// minimal files
		if (nameOverrides == null)
		{
			collectFiles();
			// With a nonzero mode, the list just collected is replaced by resolveFiles.
			if (Converter.mode != 0)
				resolveFiles();
		}
		else
		{
			resolveFiles();
		}
		// parse the found files
		parseFiles();
	}

	/**
	 * XOR-decodes an embedded text constant.
	 */
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		int i = 0;
		do
		{
			int key;
			// The key cycles with the position: index 7 gives 7 % 5 = 2 and key 43, and index 10
			// gives key 14 again.
			switch (i % 5)
			{
				case 0:
					key = 14;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 43;
					break;
				case 3:
					key = 1;
					break;
				default:
					key = 31;
					break;
			}
			// XOR with the same key is its own inverse, so applying it twice restores the text.
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		while (i < chars.length);
		// Interned, so equal constants share one instance.
		return new String(chars).intern();
	}

	/**
	 * Returns the internal list itself, so a caller's changes alter this parser's state.
	 */
	public List<List<Rule>> getRecordGroups()
	{
		return recordGroups;
	}

	private void collectFiles()
	{
		List<File> fileList = new ArrayList<File>();
		String path;
		try
		{
			// replaceAll treats TEXTS[6] as a regular expression, and each match becomes a space.
			path = rootPath.replaceAll(TEXTS[6], " ");
			File root = new File(path);
			// A path that is not a directory is kept as one candidate and still has to pass the
			// name filter.
			if (!root.isDirectory())
			{
				fileList.add(root);
			}
			else
			{
				File[] fileArray = root.listFiles();
				if (fileArray != null)
				{
					fileList = Arrays.asList(fileArray);
				}
			}

			logger.debug(TEXTS[5] + fileList.toString());

			for (File file : fileList)
			{
				if (isMatchingFileName(file.getName()))
				{
					files.add(file);
				}
			}
			// Sorted by File's natural pathname order, so the record groups follow that order.
			Collections.sort(files);
			logger.debug(TEXTS[7] + files.toString());
		}
		catch (Exception e)
		{
			logger.error(TEXTS[8] + e);
		}
	}

	public static boolean isMatchingFileName(String name)
	{
		// A name matches when it has prefix TEXTS[10] and suffix TEXTS[9] and is not exactly
		// TEXTS[11].
		if (name.startsWith(TEXTS[10]) && name.endsWith(TEXTS[9]) && !TEXTS[11].equals(name))
		{
			return true;
		}
		return false;
	}

	private void parseFiles()
	{
		try
		{
			Rule rule = null;

			for (File file : files)
			{
				BufferedReader br = new BufferedReader(new FileReader(file));

				String line = null;
				List<Rule> recordList = new ArrayList<Rule>();
				while ((line = br.readLine()) != null)
				{
					rule = parseLine(line);
					// With mode zero, null results are dropped; otherwise nulls are kept and the
					// list holds one entry per line read.
					if (Converter.mode != 0 || rule != null)
						recordList.add(rule);
				}

				// Each file adds one group, even when that group is empty.
				recordGroups.add(recordList);

				br.close();
			}
		}
		catch (Exception e)
		{
			logger.error(TEXTS[0], e);
		}
	}

	private void resolveFiles()
	{
		Map<String, List<NamePair>> keyValueMap = readMappingFile();
		// Pipeline: read the mapping, pick one value per key from the overrides, then gather the
		// values that sort after it.
		List<String> filesToParse = collectTargets(keyValueMap, buildMapping(keyValueMap, nameOverrides));
		Collections.sort(filesToParse);
		// now resolve files
		files = filesToParse.stream().map(s -> new File(rootPath + File.separator + s)).collect(Collectors.toList());
	}

	/**
	 * For each key, adds every mapped value that compares greater than the chosen value; for
	 * example, values a2, a3 and a4 with a3 chosen add only a4.
	 */
	private List<String> collectTargets(Map<String, List<NamePair>> original, Map<String, String> nameOverrides2)
	{
		List<String> filesToParse = new ArrayList<String>();
		for (String key : original.keySet())
		{
			List<NamePair> list = original.get(key);
			String fileName = nameOverrides2.get(key);
			if (fileName != null || Converter.mode != 0)
			{
				for (NamePair pair : list)
				{
					if (pair.getValue() != null && pair.getValue().compareTo(fileName) > 0)
					{
						filesToParse.add(pair.getValue());
					}
				}
			}
		}
		return filesToParse;
	}

	private Map<String, String> buildMapping(Map<String, List<NamePair>> original, Map<String, String> nameOverrides2)
	{
		Map<String, String> map = new HashMap<String, String>();
		for (String key : original.keySet())
		{
			List<NamePair> list = original.get(key);
			String fileName = nameOverrides2.get(key);
			for (NamePair pair : list)
			{
				// A pair matches when its key equals the override, or, for key TEXTS[12] only,
				// when its key is a prefix of the override.
				if (fileName != null && (fileName.equals(pair.getKey()) || TEXTS[12].equals(key) && fileName.startsWith(pair.getKey())))
				{
					map.put(key, pair.getValue());
					// With mode zero the first match wins; otherwise later matches overwrite
					// earlier ones, so the last match wins.
					if (Converter.mode == 0)
						break;
				}
			}
		}
		return map;
	}

	private Map<String, List<NamePair>> readMappingFile()
	{
		Map<String, List<NamePair>> keyMap = new HashMap<String, List<NamePair>>();
		BufferedReader br = null;
		try
		{
			br = new BufferedReader(new FileReader(rootPath + File.separator + TEXTS[1]));
			String line = null;
			String[] split = null;
			while ((line = br.readLine()) != null)
			{
				// Only lines that split into exactly three fields count: the first field groups
				// the entry, and the other two form the pair, kept in file order.
				split = line.split(TEXTS[3]);
				if (split.length == 3)
				{
					List<NamePair> valueMap = keyMap.get(split[0]);
					if (valueMap == null)
					{
						valueMap = new ArrayList<NamePair>();
						keyMap.put(split[0], valueMap);
					}
					valueMap.add(new NamePair(split[1], split[2]));
				}
			}
		}
		catch (Exception e)
		{
			logger.error(TEXTS[2], e);
		}
		finally
		{
			FileUtil.closeQuietly(br);
		}
		return keyMap;
	}

	private Rule parseLine(String line)
	{
		line = line.trim();
		if ("".equals(line) || line.startsWith(""))
		{
			return null;
		}
		else if (isDirective(line))
		{
			addDirective(line);
			return null;
		}
		// Remaining lines become a Rule built from their split fields.
		List<String> recordEntries = splitFields(line);
		return new Rule(recordEntries);
	}

	/**
	 * Split splitable entries and unsplit quoted entries
	 */
	public List<String> splitFields(String line)
	{
		List<String> recordEntries = new ArrayList<String>();
		String currentPart;
		List<String> list = splitOnUnescapedQuote(line, '"');
		for (int i = 0; i < list.size(); i++)
		{
			// Segments alternate outside and inside quotes, starting outside, so even indices are
			// unquoted.
			if (i % 2 == 0)
			{
				String[] split = list.get(i).split(TEXTS[13]);
				for (String str : split)
				{
					currentPart = str;
					// Pieces that are blank after trimming are dropped, but kept pieces are not
					// trimmed.
					if (!"".equals(currentPart.trim()))
					{
						recordEntries.add(currentPart);
					}
				}
				if (Converter.mode != 0)
				{
					// With a nonzero mode, the whole unsplit segment is also appended after its
					// pieces.
					recordEntries.add(list.get(i));
				}
			}
			else
			{
				recordEntries.add(list.get(i));
			}
		}
		return recordEntries;
	}

	private List<String> splitOnUnescapedQuote(String line, char plitSymbol)
	{
		List<String> rtn = new ArrayList<String>();
		char[] a = line.toCharArray();
		int last = 0;
		for (int i = 0; i < a.length; i++)
		{
			if (a[i] == plitSymbol)
			{
				int escapeCounter = countPrecedingBackslashes(a, i);
				// A quote counts only after an even number of backslashes: one backslash before a
				// quote escapes it, while two leave it as a real split.
				if (escapeCounter % 2 == 0)
				{
					// Adjacent quotes add an empty string, which keeps the even and odd
					// alternation intact.
					rtn.add(new String(a, last, i - last));
					last = i + 1;
				}
			}
			if (i == a.length - 1)
			{
				if (i - last > 0)
				{
					rtn.add(new String(a, last, i - last + 1));
				}
			}
		}
		return rtn;
	}

	private int countPrecedingBackslashes(char[] a, int index)
	{
		int rtn = 0;
		// Walks left from index - 1 and stops at the start of the array or at the first character
		// that is not a backslash.
		for (int i = index; i > 0 && a[--i] == '\\'; rtn++)
			;
		return rtn;
	}

	private boolean isDirective(String line)
	{
		return line.startsWith(TEXTS[4]);
	}

	private void addDirective(String line)
	{
		// Drops the final character and everything through the found index.
		line = line.substring(line.indexOf("") + 1, line.length() - 1);
		directives.add(line);
	}

	/**
	 * Returns the live list, which is filled only during construction.
	 */
	public List<String> getDirectives()
	{
		return directives;
	}

	/**
	 * One mapping entry, holding the second and third fields of its line.
	 */
	private class NamePair
	{
		private String key;
		private String value;

		public NamePair(String key, String value)
		{
			this.key = key;
			this.value = value;
		}

		public String getKey()
		{
			return key;
		}

		public String getValue()
		{
			return value;
		}
	}
}
