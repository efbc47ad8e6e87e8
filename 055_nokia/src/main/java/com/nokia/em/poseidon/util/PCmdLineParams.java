package com.nokia.em.poseidon.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class extracts parameters and values into a key,value (String,List)
 * pair.
 *
 * [param name] [param value] [param value]...
 * -scriptfile test.ssp
 */

public class PCmdLineParams
{
    private static final String DEFAULT_PARAM_NAME_PREFIX = "-";

    //list of cmd params in key = param name, value = value list format.
    private Map<String, List<String>> myParameters = new LinkedHashMap<String, List<String>>();
    // the characters that are used for param prefix.
    private String myParamNamePrefix = DEFAULT_PARAM_NAME_PREFIX;
    //list of cmd params in Key = param name, value= value format.
    private List<PCmdLineParam> myParamList = new ArrayList<PCmdLineParam>();

    /**
     * Constructs an empty object. The default param prefix will be used ("-")
     */
    public PCmdLineParams()
    {
        // Parameters must be set separately
    }

    /**
     * Constructs object and parses the given parameters. The default param
     * prefix will be used ("-")
     *
     * @param params
     */
    public PCmdLineParams(String[] params)
    {
        this(params, null);
    }

    /**
     * Constructs object and parses the given parameters. The given param prefix
     * will used for recognizing the parameter names.
     *
     * For example, enables one to change the cmd param character
     * (eg. '/', '--', etc.).
     *
     * @param params String array of paramters.
     * @param paramPrefix Characters used to mark the start of the parameter
     *            name(eg.'-')
     */
    public PCmdLineParams(String[] params, String paramPrefix)
    {
        // A null prefix keeps "-"; an empty prefix would make every word look like a parameter
        // name.
        if (paramPrefix != null)
        {
            myParamNamePrefix = paramPrefix;
        }
        if (params != null && params.length > 0)
        {
            parseParams(params);
        }
    }

    /**
     * Returns all the parameter names. Note that, this list is generated
     * run-time, so any modifications to the list will not be saved to the
     * instance level.
     *
     * @return A List of String objects.
     */
    public List<String> getAllNames()
    {
        return new ArrayList<String>(myParameters.keySet());
    }

    /**
     * Get all parameters that start with the given string. Note that this list
     * is generated run-time so it is safe to modify the list.
     *
     * @param name
     * @return List of matching parameters as strings or empty list if not found.
     */
    public List<String> getNamesStartingWith(String name)
    {
        // Names are stored lower case, so the prefix is lowered to match; a null name throws
        // NullPointerException.
        String loverCaseName = name.toLowerCase();
        List<String> list = new ArrayList<String>(myParameters.size());
        for (String key : myParameters.keySet())
        {
            if (key.startsWith(loverCaseName))
            {
                list.add(key);
            }
        }
        return list;
    }

    /**
     * Checks if a parameter is defined in this object instance. The parameters
     * are case insensitive.
     *
     * @param paramName Name to check.
     * @return True if the parameter was defined.
     */
    public boolean isDefined(String paramName)
    {
        // Lower-cased before lookup because parseParams stores names lower case.
        return myParameters.containsKey(paramName.toLowerCase());
    }

    /**
     * Get all parameters and values as a list of PCmdLineParam objects.
     *
     * @return List of PCmdLineParam objects
     */
    public List<PCmdLineParam> getParamList()
    {
        // Returns the internal list, so changes by the caller change this object.
        return myParamList;
    }

    /**
     * Get all parsed values for the given parameter.
     *
     * @param paramName The param to get values.
     * @return Copy of the list of string values or null if none found.
     */
    public List<String> getValues(String paramName)
    {
        // Returns a copy so callers cannot change the stored values; a parameter with no values
        // gives an empty list, not null.
        List<String> list = myParameters.get(paramName.toLowerCase());
        List<String> listToReturn = null;
        if (list != null)
        {
            listToReturn = new ArrayList<String>(list);
        }
        return listToReturn;
    }

    /**
     * Convenience method to get the first value of the specified parameter.
     *
     * @param paramName Name of the parameter to get the value for.
     * @return First value or null if not found.
     */
    public String getFirstValue(String paramName)
    {
        // A parameter given with no values gives null here, the same as one never given.
        List<String> list = myParameters.get(paramName.toLowerCase());
        if (list == null || list.size() == 0)
        {
            return null;
        } else
        {
            return list.get(0);
        }
    }

    /**
     * Parses params to a list that will furtehr used to parse the old format.
     */
    private void parseParamToList(Iterator<String> iter, String prevWord)
    {
        // Builds the name/value list where each name takes at most one value; words after that
        // value that are not names are skipped.
        String word = ""; //new tobe scanned word
        String currentValue = ""; //new joined words

        // if parameter isn't given, word will be empty string
        if (prevWord.length() == 0)
        {
            // An empty prevWord means read the next word; a non-empty one is a name already read
            // by the caller.
            if (!iter.hasNext())
            {
                return;
            }
            word = iter.next();
        } else
        {
            word = prevWord;
        }

        // check the beginning of the word
        if (word.startsWith(myParamNamePrefix))
        {
            // refuse the parameter prefix
            String currentParam = word.substring(myParamNamePrefix.length());

            // if the value of the current parameter is null
            if (!iter.hasNext())
            {
                // A name as the last word is stored with an empty value.
                myParamList.add(new PCmdLineParam(currentParam, ""));
                return;
            }
            //get value of current parameter
            word = iter.next();

            // there is no value for current parameter and parameter -abc
            if (word.startsWith(myParamNamePrefix))
            {
                //store user param and values to parameter list.
                myParamList.add(new PCmdLineParam(currentParam, ""));
                // The following name is passed on so it is not read again from the iterator.
                parseParamToList(iter, word);
                return;
            }

            // combine the quotes around the values
            if (word.startsWith("\"") && !word.endsWith("\""))
            {
                // A value such as "a b c" split into words is joined back into one value without
                // the quotes.
                currentValue = parseQuoteBlock(word, iter);
            } else if (word.startsWith("\"") && word.endsWith("\"") && word.length() > 1)
            {
                //if the param is abc ("") the value is empty.
                currentValue = word.substring(1, word.length() - 1);
            } else
            {
                // A single quote character alone fails the length check and is kept as it is.
                currentValue = word;
            }

            // add param and value in current list, tobe used later for the old format
            myParamList.add(new PCmdLineParam(currentParam, currentValue));
        }

        //get next param
        if (iter.hasNext())
        {
            // Recurses once per word, so a very long argument list deepens the stack.
            parseParamToList(iter, "");
        }
    }

    /**
     * Parses the given array of cmd params into internal data structure. The
     * names will be normalized to lower case.
     *
     * @param cmdParams
     */
    protected void parseParams(String[] cmdParams)
    {
        // The array is read twice, first for the name/value list and then for the name-to-values
        // map.
        List<String> cmdParamList = Arrays.asList(cmdParams);
        String currentParam = null;
        List<String> valueList = new ArrayList<String>();

        Iterator<String> iter = cmdParamList.iterator();
        String word = "";

        //transform commandline format from old to new.
        parseParamToList(iter, "");

        // A fresh iterator is needed because the first pass used up the previous one.
        iter = cmdParamList.iterator();

        while (iter.hasNext())
        {
            word = iter.next();

            // Values before the first name have no name and are dropped when storeParamValues gets
            // null.
            if (word.startsWith(myParamNamePrefix))
            {
                // current param could be null if parameter didn't get used.
                storeParamValues(currentParam, valueList);
                // A repeated name replaces its earlier values in the map, since put overwrites.
                currentParam = word.substring(myParamNamePrefix.length());
                valueList = new ArrayList<String>();
            } else
            {
                if (word.startsWith("\"") && !word.endsWith("\""))
                {
                    // Combine all value words between the quotes and remove
                    // quote marks.
                    valueList.add(parseQuoteBlock(word, iter));
                } else
                    // don't add the quotes around the single values
                    if (word.startsWith("\"") && word.endsWith("\"") && word.length() > 1)
                    {
                        // For example "abc" becomes abc and "" becomes an empty value.
                        word = word.substring(1, word.length() - 1);
                        valueList.add(word);
                    } else
                    {
                        valueList.add(word);
                    }
            }
        }
        // current param could be null if parameter didn't get used.
        storeParamValues(currentParam, valueList);
    }

    public void storeParamValues(String currentParam, List<String> valueList)
    {
        if (currentParam != null)
        {
            // The list is stored, not copied, and the name is lowered for case-insensitive lookup.
            myParameters.put(currentParam.toLowerCase(), valueList);
        }
    }

    public void removeParameter(String parameterName)
    {
        // The name is not lowered here, so it must already be lower case to match a stored key.
        myParameters.remove(parameterName);
    }

    private String parseQuoteBlock(String block, Iterator iter)
    {
        StringBuffer blockBuffer = new StringBuffer(block);

        // With no closing quote every remaining word is joined in, and the iterator is left at its
        // end.
        while (iter.hasNext())
        {
            String word = (String) iter.next();

            blockBuffer.append(' ');
            blockBuffer.append(word);

            if (word.endsWith("\""))
            {
                break;
            }
        }

        // Only one quote is removed from each end, so a block of just a quote character becomes
        // empty.
        if (blockBuffer.charAt(0) == '"')
        {
            blockBuffer.deleteCharAt(0);
        }

        if (blockBuffer.charAt(blockBuffer.length() - 1) == '"')
        {
            blockBuffer.deleteCharAt(blockBuffer.length() - 1);
        }

        return blockBuffer.toString();
    }

    /**
     * For debugging purposes.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        Iterator<String> iter = myParameters.keySet().iterator();

        // Keys come out in the order first seen, since the map keeps insertion order.
        while (iter.hasNext())
        {
            String key = iter.next();
            sb.append(key + ": ");
            if (myParameters.get(key) != null)
            {
                for (String value : myParameters.get(key))
                {
                    sb.append(value + " ");
                }
            }
            sb.append("\n");
        }

        return sb.toString();
    }
}
