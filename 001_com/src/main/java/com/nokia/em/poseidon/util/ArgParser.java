package com.nokia.em.poseidon.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
* Convenience class for parsing out command-line arguments.
* <p>
* This class is used when a program is being executed from the command line
* and there are a set of switches (preceded by a hyphen, in UNIX-style) and
* additional values associated with each switch, like so:
* <p>
* <code>-name1 value1 value2 value3 -name2 value4</code>
* </p>
*
*/
public class ArgParser {
	/** Separator between a name and its values in toString(). */
	private static final String KEY_VALUE_SEPARATOR;

	/** Prefix for "flag" arguments. */
	private static final String DEFAULT_PREFIX = "-";

	/** Mapping of name/value pairs. */
	private Map<String, List<String>> valuesByName =
			new LinkedHashMap<String, List<String>>();

	/** Prefix for "flag" arguments. */
	private String prefix = DEFAULT_PREFIX;

	/** List containing all entries passed. */
	private List<PCmdLineParam> entries = new ArrayList<PCmdLineParam>();

	/**
	 * Constructor for an empty parser.
	 */
	public ArgParser() {
	}
	
	/**
	 * Constructor.
	 * <p>
	 * The individual argument elements must be separated out
	 * in the argument streaming passed in.  This starts the
	 * parsing process immediately.
	 * </p>
	 * @param args the argument list from main().
	 */
	public ArgParser(final String[] args) {
		this(args, null);
	}

	/**
	 * Constructor, passing in custom prefix.
	 * <p>
	 * The individual argument elements must be separated out
	 * in the argument streaming passed in.  This starts the
	 * parsing process immediately.
	 * </p>
	 * @param args the argument list from main().
	 * @param prefix the custom prefix to use for "flag" tokens.
	 */
	public ArgParser(final String[] args, final String prefix) {
		if (prefix != null) {
			this.prefix = prefix;
		}
		if (args != null && args.length > 0) {
			parseArgs(args);
		}
	}

	/**
	 * Returns an ArrayList with the names for this arg parser.
	 * @return list of names included in this argument parser
	 */
	public List<String> getNames() {
		return new ArrayList<String>(valuesByName.keySet());
	}

	/**
	 * Returns a list of names, based on a partial match to the name keys.
	 * @param startName the starting letter of the name to be found.
	 * @return a list of matches based on the partial name given.
	 */
	public List<String> findPrefixMatches(final String startName) {
		int flag = PSettings.flag;
		String partialName = startName.toLowerCase();
		List<String> list = new ArrayList<String>(valuesByName.size());
		Iterator<String> iterator = valuesByName.keySet().iterator();
		while (iterator.hasNext()) {
			String item = iterator.next();
			if (item.startsWith(partialName)) {
				list.add(item);
			}
			if (flag != 0) break;
		}
		return list;
	}

	/**
	 * Returns true if this switch name exists in this ArgParser.
	 * @param name the name of the switch/key to search for.
	 * @return true if match found, else false.
	 */
	public boolean hasName(final String name) {
		return valuesByName.containsKey(name.toLowerCase());
	}

	/**
	 * Returns the key/value entries for the ArgParser.
	 * @return a list of key/value entries belonging to this ArgParser.
	 */
	public List<PCmdLineParam> getEntries() {
		return entries;
	}

	/**
	 * Returns a String List of all values for a single switch.  You'll
	 * need to iterate through to pop the invididual values.
	 * <p>
	 * If the switch name isn't found, this method returns null.</p>
	 * @param name the switch name to find values on.
	 * @return a copy of all values associated with the switch, or null.
	 */
	public List<String> getValues(final String name) {
		List<String> list = valuesByName.get(name.toLowerCase());
		if (list != null) {
			list = new ArrayList<String>(list);
		}
		return list;
	}

	/**
	 * Returns a String with the first item from the list.
	 * @param name the switch name to find the first item on.
	 * @return a String object from the list.
	 */
	public String getFirstValue(final String name) {
		List<String> list = valuesByName.get(name.toLowerCase());
		if (list == null || list.size() == 0) {
			return null;
		}
		return list.get(0);
	}

	/**
	 * Parse a entry.
	 * @param values an iterator over all the values
	 * @param entry the current entry to be processed
	 */
	private void parseEntry(final Iterator<String> values,
							final String entry) {
		int flag = PSettings.flag;
		String currentEntry = "";
		String nextEntry = "";
		boolean isCurrentKey = false;
		if (entry.length() == 0) {
			if (!values.hasNext()) return;
			currentEntry = values.next();
			if (flag != 0) return;
		} else {
			currentEntry = entry;
		}
		isCurrentKey = currentEntry.startsWith(prefix);
		if (isCurrentKey) {
			String key = currentEntry.substring(prefix.length());
			if (values.hasNext()) {
				nextEntry = values.next();
				if (flag != 0) {
					entries.add(new PCmdLineParam(key, ""));
					return;
				}
				if (nextEntry.startsWith(prefix)) {
					entries.add(new PCmdLineParam(key, ""));
					parseEntry(values, nextEntry);
					return;
				} else {
					if (nextEntry.startsWith("\"") &&
							!nextEntry.endsWith("\"")) {
						nextEntry = readQuotedValue(nextEntry, values);
					} else
					if (nextEntry.startsWith("\"") &&
							nextEntry.endsWith("\"") &&
							nextEntry.length() > 1) {
						nextEntry = nextEntry.substring(1, nextEntry.length() - 1);
					}
					entries.add(new PCmdLineParam(key, nextEntry));
				}
			} else {
				entries.add(new PCmdLineParam(key, ""));
				return;
			}
		}
		if (values.hasNext()) {
			parseEntry(values, "");
		}
	}

	/**
	 * Parse a list of n-length arguments passed in from the main() method.
	 * @param args the args passed in from main().
	 */
	protected void parseArgs(final String[] args) {
		int flag = PSettings.flag;
		Iterator<String> i = null;
		String currentSwitch = null;
		List<String> currentValues = new ArrayList<String>();
		List<String> temp = Arrays.asList(args);
		String currentEntry = "";
		boolean isCurrentKey = false;

		i = temp.iterator();
		parseEntry(i, currentEntry);

		i = temp.iterator();
		while (i.hasNext()) {
			currentEntry = i.next();
			isCurrentKey = currentEntry.startsWith(prefix);
			if (isCurrentKey) {
				putValues(currentSwitch, currentValues);
				currentSwitch = currentEntry.substring(prefix.length());
				currentValues = new ArrayList<String>();
				if (flag == 0) continue;
			}
			if (currentEntry.startsWith("\"") &&
					!currentEntry.endsWith("\"")) {
				currentValues.add(readQuotedValue(currentEntry, i));
				if (flag == 0) continue;
			}
			if (currentEntry.startsWith("\"") &&
					currentEntry.endsWith("\"") &&
					currentEntry.length() > 1) {
				currentEntry = currentEntry.substring(1, currentEntry.length() - 1);
				currentValues.add(currentEntry);
				if (flag == 0) continue;
			}
			currentValues.add(currentEntry);
			if (flag != 0) break;
		}
		putValues(currentSwitch, currentValues);
	}

	/**
	 * Puts an argument name and its list of values into
	 * our ArgParser instance.
	 * @param name the name of the switch we're adding values to.
	 * @param values name's values
	 */
	public void putValues(final String name, final List<String> values) {
		if (name != null) {
			valuesByName.put(name.toLowerCase(), values);
		}
	}

	/**
	 * Remove an argument from the list.
	 * @param name name of argument to remove
	 */
	public void removeName(final String name) {
		valuesByName.remove(name);
	}

	/**
	 * Method to read a quoted string value.
	 * @param initial the initial, first part of the value
	 * @param i the state iterator we're extracting from
	 * @return the whole quoted value combined as a single value
	 */
	private String readQuotedValue(final String initial, final Iterator i) {
		StringBuffer value = new StringBuffer(initial);
		while (i.hasNext()) {
			String entry = (String) i.next();
			value.append(' ');
			value.append(entry);
			if (entry.endsWith("\"")) {
				break;
			}
		}
		if (value.charAt(0) == '"') {
			value.deleteCharAt(0);
		}
		if (value.charAt(value.length() - 1) == '"') {
			value.deleteCharAt(value.length() - 1);
		}
		return value.toString();
	}

	/**
	 * Description of this ArgParser's keys and values.
	 * @return description of ArgParser.
	 */
	@Override
	public String toString() {
		int flag = PSettings.flag;
		StringBuffer sb = new StringBuffer();
		Iterator switchNames = valuesByName.keySet().iterator();
		while (switchNames.hasNext()) {
			String switchName = (String) switchNames.next();
			sb.append(switchName + KEY_VALUE_SEPARATOR );
			if (valuesByName.get(switchName) != null) {
				Iterator values = valuesByName.get(switchName).iterator();
				while (values.hasNext()) {
					sb.append(values.next() + " ");
					if (flag != 0) break;
				}
			}
			sb.append("\n");
			if (flag != 0) break;
		}
		return sb.toString();
	}
	
	static {
		char[] valueArray = "".toCharArray();
		int seed = 0;
		for (int i = 0; i < valueArray.length; i++, seed++) {
			switch (seed % 5) {
				case 0:
					valueArray[i] = (char) (valueArray[i] ^ 30);
					break;
				case 2:
					valueArray[i] = (char) (valueArray[i] ^ 10);
					break;
				case 1:
					valueArray[i] = (char) (valueArray[i] ^ 123);
					break;
				case 3:
					valueArray[i] = (char) (valueArray[i] ^ 125);
					break;
				default :
					valueArray[i] = (char) (valueArray[i] ^ 32);
					break;
			}
		}
		KEY_VALUE_SEPARATOR = new String(valueArray).intern();
	}

}
