package com.nokia.em.poseidon.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides some convenient way for parsing Command Line parameters
 * <p>
 * <pre>
 * Supports:
 * </pre>
 * <ul>
 * <li> Parameters after a hyphen e.g. -port 80
 * <li> Parameters that take more than one value e.g. -test blaa blaaa blaaa
 * <li> Quoted parameters e.g. "test accertion"
 * <li> The parameter name must start with a hyphen "-", else, it will simply be treated as a parameter value
 * <li> The parameter values do not need to be quoted, except for values which contain spaces e.g.:
 * " this is the value"
 * <li> So parameter values are everything after a parameter name and before any other parameter name.
 * </ul>
 */
public class PCmdLineParams {
	
	private static final String DEFAULT_PARAM_NAME_PREFIX = "-";

	/**
	 * LinkedHashMap keeps names in first-seen order. A repeated name replaces the earlier values
	 * but keeps its first position.
	 */
	private Map<String, List<String>> myParameters = new LinkedHashMap<String, List<String>>();
	private String myParamNamePrefix = DEFAULT_PARAM_NAME_PREFIX;
	
	public PCmdLineParams() { }
	
	/**
	 * CommandLine parameter parser
	 * 
	 * @param pArgs Command line argument array
	 */
	public PCmdLineParams(String[] pArgs) {
		this(pArgs, null);
	}
	
	/**
	 * 
	 * @param pArgs Command line argument array
	 * @param pParamNamePrefix Start indicator for parameter name. Optional,
	 * if not specified then default value is "-".
	 */
	public PCmdLineParams(String[] pArgs, String pParamNamePrefix) {
		// A null prefix keeps "-". Any other value, even an empty one, replaces it.
		if (pParamNamePrefix != null) {
			myParamNamePrefix = pParamNamePrefix;
		}
		// A null or empty array leaves no parameters.
		if (pArgs != null && pArgs.length > 0) {
			parseParams(pArgs);
		}
	}
	
	  // ------------------------------------------------------------------------------------------
	  // Public methods
	  // ------------------------------------------------------------------------------------------

	  /**
	   * Get the names of all the parameters
	   * 
	   * @return all the parameter names found
	   */
	  public List<String> getAllNames() {
	    return new ArrayList<String>(myParameters.keySet());
	  }

	  /**
	   * Get the names of all the parameters that begin with <code>pPrefix</code>. Note that, the
	   * comparison is <strong>case insensitive.</strong>
	   * 
	   * @param pPrefix the name
	   * @return all the parameter names found
	   */
	  public List<String> getNamesStartingWith(String pPrefix) {
	    pPrefix = pPrefix.toLowerCase();

	    List<String> names = new ArrayList<String>(myParameters.size());
	    for (String name : myParameters.keySet()) {
	      // Keys are stored lowercased, so lowercasing the prefix makes the match
	      // case-insensitive.
	      if (name.startsWith(pPrefix)) {
	        names.add(name);
	      }
	    }
	    return names;
	  }

	  /**
	   * Check whether a parameter was specified on the command line. Note that, the parameter name is
	   * <strong>case insensitive.</strong>
	   * 
	   * @param pParamName the name
	   * @return true if that parameter does exist
	   */
	  public boolean isDefined(String pParamName) {
	    String paramName = pParamName.toLowerCase();
	    return myParameters.containsKey(paramName);
	  }

	  /**
	   * Get the list of values associated to a parameter. Note that, the parameter name is
	   * <strong>case insensitive.</strong>
	   * 
	   * @param pParamName name of the parameter
	   * @return its values. null if it wasn't found.
	   */
	  public List<String> getValues(String pParamName) {
	    pParamName = pParamName.toLowerCase();
	    List<String> values = myParameters.get(pParamName);
	    ArrayList<String> ret = null;
	    if (values != null) {
	      // Returns a copy, so callers cannot change the stored values.
	      ret = new ArrayList<String>(values);
	    }
	    return ret;
	  }

	  /**
	   * Similar to {@link #getValues(String)} but returns only the first value for a parameter. Note
	   * that, the parameter name is <strong>case insensitive.</strong>
	   * 
	   * @param pParamName name of the parameter
	   * @return the parameter value
	   */
	  public String getFirstValue(String pParamName) {
	    pParamName = pParamName.toLowerCase();
	    List<String> values = myParameters.get(pParamName);
	    if (values != null && values.size() != 0) {
	      return values.get(0);
	    }
	    return null;
	  }

	  // ------------------------------------------------------------------------------------------
	  // Protected methods
	  // ------------------------------------------------------------------------------------------

	  /**
	   * Parse all the parameters
	   * 
	   * @param pArgs the command line parameters
	   */
	  protected void parseParams(String[] pArgs) {
	    List<String> params = Arrays.asList(pArgs);

	    String currentName = null;
	    List<String> values = new ArrayList<String>();

	    for (Iterator<String> iter = params.iterator(); iter.hasNext();) {
	      String arg = iter.next();

	      // For {"-port", "80", "-v"} this stores port=[80] and v=[]. A name with no values maps
	      // to an empty list.
	      if (arg.startsWith(myParamNamePrefix)) {
	        // Values seen before the first name have a null current name and are discarded.
	        storeParamValues(currentName, values);
	        values = new ArrayList<String>();
	        // Only the prefix is cut, so with "-" the argument "--x" becomes the name "-x".
	        currentName = arg.substring(myParamNamePrefix.length());
	      }
	      else if (arg.startsWith("\"") && !arg.endsWith("\"")) {
	        values.add(parseQuoteBlock(arg, iter));
	      }
	      else if (arg.startsWith("\"") && arg.endsWith("\"")) {
	        values.add(arg.substring(1, arg.length() - 1));
	      }
	      else {
	        values.add(arg);
	      }
	    }
	    storeParamValues(currentName, values);
	  }

	  public void storeParamValues(String pName, List<String> pValues) {
	    if (pName != null) {
	      // Names are lowercased here, which lets every lookup be case-insensitive.
	      myParameters.put(pName.toLowerCase(), pValues);
	    }
	  }

	  /**
	   * Parse part of a command line that has been quoted, it can span over several elements in commandargs
	   * 
	   * @param pFirstElem first parameter
	   * @param pIterator iterator over the whole command line arguments
	   * @return the parsed Block
	   */
	  private String parseQuoteBlock(String pFirstElem, Iterator pIterator) {
	    // Joins the elements with single spaces, so the original spacing is not kept.
	    StringBuffer buff = new StringBuffer(pFirstElem);
	    // If no element ends with a quote, the block takes every remaining argument.
	    while (pIterator.hasNext()) {
	      String elem = (String) pIterator.next();
	      buff.append(' ').append(elem);
	      if (elem.endsWith("\"")) {
	        break;
	      }
	    }

	    // Only one leading and one trailing quote are removed.
	    if (buff.charAt(0) == '"') {
	      buff.deleteCharAt(0);
	    }
	    
	    if (buff.charAt(buff.length() - 1) == '"') {
	      buff.deleteCharAt(buff.length() - 1);
	    }
	    return buff.toString();
	  }	
}
// End of file
