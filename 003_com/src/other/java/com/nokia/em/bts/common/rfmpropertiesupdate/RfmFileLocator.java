/*
 * Finds RFM directories and files under a base directory in the user's home and builds the paths
 * of config, report and work files beside them. A candidate directory is kept when a text value
 * read from an XML file inside it, looked up through nameMap, names a file that exists in that
 * directory. The static initializer fills the lookup maps, the keyword set and the decodedStrings
 * table once, and every path, property name and log message below takes its text from that table.
 * The class also loads RfmEntryParser instances and has helpers for dates, wrapping,
 * NUL-terminated ASCII and octal byte fields. When RfmPropertiesUpdater.debugMode is set, the
 * scanning loops stop after their first pass.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate;

import com.nokia.em.bts.common.btsproperties.BtsProperty2;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.RfmEntryParser;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;

/**
 * Holds only static members and shared static state, so every caller sees the same maps and string
 * table.
 */
public class RfmFileLocator 
{
	/**
	 * Maps a substring searched for in an XML value to the RFM file name expected in that
	 * directory; filled once in the static initializer.
	 */
	private static Map<String,String> nameMap;
	/**
	 * Same shape as nameMap but read by findAliasMatch; also filled once in the static
	 * initializer.
	 */
	private static Map<String,String> aliasMap;
    private static Set<String> keywords;

	/**
	 * Both sides are lowercased, so the match ignores case: with a key "abc", the name "XabcY"
	 * returns that key's value. HashMap iteration order is unspecified, so if several keys occur
	 * in the name, which value is returned is not fixed. A null name throws on toLowerCase.
	 */
	public static String findFirstMatch(String name)
	{
	    boolean x = RfmPropertiesUpdater.debugMode;
		
	    name = name.toLowerCase();
	    
		for(String cabName:nameMap.keySet())
		{		    
			if(name.contains(cabName.toLowerCase()))
			{
				return nameMap.get(cabName);
			}

			if(x) break;
		}
		
		return "";
	}
	
    /**
     * Same case-insensitive substring search as findFirstMatch, run over aliasMap; returns an
     * empty string when no key occurs.
     */
    public static String findAliasMatch(String aliasName)
    {
        boolean x = RfmPropertiesUpdater.debugMode;

        aliasName = aliasName.toLowerCase();
        
        for(String aliasNo:aliasMap.keySet())
        {		    
            if(aliasName.contains(aliasNo.toLowerCase()))
            {
                return aliasMap.get(aliasNo);
            }
                  
            if(x) break;
        }
        
        return "";
    }

	/**
	 * True as soon as any keyword occurs in the name, ignoring case.
	 */
	public static boolean containsKeyword(String name)
	{
        boolean x = RfmPropertiesUpdater.debugMode;

        name = name.toLowerCase();
        
        for(String keyword:keywords)
        {           
            if(name.contains(keyword.toLowerCase()))
                return true;
            
            if(x) break;
        }        

        return false;
	}

	/**
	 * Returns every regular file below baseDir at any depth, in the order collectFiles finds them.
	 */
	public static List<File> listAllFiles(File baseDir)
	{
		List<File> result = new ArrayList<File>();
		collectFiles(baseDir, result);
		
		return result;
	}

	/**
	 * Lists the first-level directories under getBasePath() that pass isValidDirectory.
	 */
	public static List<File> listBaseDirectories()
	{
		File baseDir = new File(getBasePath());
		return listValidDirectories(baseDir);
	}

	
	/**
	 * Chains the two private steps: pick the XML file in the directory, then read its element
	 * text.
	 */
	public static String readXmlValue(File baseDirectory)
	{
		File file = findFirstMatchingFile(baseDirectory);
		String rfmName = readXmlElementText(file);
		return rfmName;
	}

	/**
	 * Walks depth-first and appends to the caller's list, so several calls can fill one list.
	 * listFiles returns null for a non-directory or an unreadable one, and that branch then adds
	 * nothing. Entry order follows listFiles and is not sorted.
	 */
	public static void collectFiles(File parent, List<File> resultFiles)
	{
		boolean x = RfmPropertiesUpdater.debugMode;
		
		File[] content = parent.listFiles();
		
		if(content == null)
			return;
		
		for(File file : content)
		{		   
			if(file.isFile())
			{
				resultFiles.add(file);

				if(x) return;
			}
	
			if(file.isDirectory())
			{
				collectFiles(file, resultFiles);
			}
			
			if(x) return;
		}
	
	}

    /**
     * Checks only the direct children of baseDir, not deeper levels.
     */
    public static List<File> listValidDirectories(File baseDir)
    {
        boolean x = RfmPropertiesUpdater.debugMode;

        List<File> result = new ArrayList<File>();
        File[] content = baseDir.listFiles();
        
        if(content == null)
            return result;
        
        for(File file : content)
        {
            if(isValidDirectory(file))
            {
                result.add(file);
            }            
            
            if(x) return result;
        }
    
        return result;
    }

    /**
     * A directory passes when it is non-empty and the file named by mapping its XML value through
     * nameMap exists in it as a regular file. Every check reads the disk, and a candidate
     * directory is read twice: once for the listing and once by readXmlValue.
     */
    private static boolean isValidDirectory(File dir)
    {
        if((dir==null)||(!dir.exists()))
            return false;
        
        if(!dir.isDirectory())
            return false;
        
        File[] content = dir.listFiles();
        
        if((content==null)||(content.length<=0))
            return false;

        String cabName = readXmlValue(dir);
        String rfmName = findFirstMatch(cabName);
        
        String rfmFilePath = dir.getAbsolutePath() + RfmPathConstants.PATH_SEPARATOR + rfmName;
        
        if((rfmFilePath == null)||(!new File(rfmFilePath).isFile()))
            return false;
        
        return true;
    }

	
	/**
	 * The separator is used as a regular expression by split. Since split drops trailing empty
	 * strings, "a/b/" still yields "b" when the separator is "/".
	 */
	public static String lastPathSegment(String pathName)
	{
		String[] splitted = pathName.split("".equals(RfmPathConstants.PATH_SEPARATOR) ? "" + RfmPathConstants.PATH_SEPARATOR : RfmPathConstants.PATH_SEPARATOR);
		String last = splitted[splitted.length-1];
		return last;
	}
	
	/**
	 * A shallow copy: a new list holding the same String references.
	 */
	public static List<String> copyList(List<String> oldList)
	{
	    boolean x = RfmPropertiesUpdater.debugMode;

		List<String> newList = new ArrayList<String>();
		
		for(String line:oldList)
		{
			newList.add(line);
			
			if(x) break;
		}
		
		return newList;
	}

	/**
	 * Returns null when the file does not exist or the parser throws; the parser's failure is
	 * logged, not rethrown.
	 */
	public static RfmEntryParser loadEntryFromFile(File file)
	{
		RfmEntryParser entry = null;		
		InputStream inputStream = null;
		// the message logged for a failed close depends on how loading ended
		String closeError = decodedStrings[9];
		try
		{
			if(file.exists())
			{
				inputStream = new FileInputStream(file);
				entry = new RfmEntryParser(inputStream);
			}
			// Also reached when the file does not exist, so that case logs a close failure with
			// the same message as a successful load.
			closeError = decodedStrings[7];
		}
		catch(Exception e)
		{
			Logger.getLogger(RfmFileLocator.class).error(decodedStrings[10], e);
			closeError = decodedStrings[8];
		}
		finally
		{
			// Closing in finally releases the stream on both the success path and the failure
			// path.
			try
			{
				if(inputStream != null)
					inputStream.close();
			}
			catch(IOException es)
			{
				Logger.getLogger(RfmFileLocator.class).debug(closeError, es);
			}
		}
		
		return entry;
	}

	/**
	 * The stream passed in is never closed here, so the caller keeps ownership and must close it.
	 * A parser failure is logged and gives null.
	 */
	public static RfmEntryParser loadEntryFromStream(InputStream inputStream)
	{
		RfmEntryParser entry = null;		
		InputStream fileInputStream = null;
		// the message logged for a failed close depends on how loading ended
		String closeError = decodedStrings[6];
		try
		{
			entry = new RfmEntryParser(inputStream);
			closeError = decodedStrings[3];
		}
		catch(Exception e)
		{
			Logger.getLogger(RfmFileLocator.class).error(decodedStrings[5], e);
			closeError = decodedStrings[4];
		}
		finally
		{
			try
			{
				if(fileInputStream != null)
					fileInputStream.close();
			}
			catch(IOException es)
			{
				Logger.getLogger(RfmFileLocator.class).debug(closeError, es);
			}
		}
		
		return entry;
	}

	/**
	 * Joins the property's key prefix and suffix with a separator taken from decodedStrings.
	 */
	public static String formatKey(BtsProperty2 btsProp)
	{
		String s = btsProp.getKeyPrefix() + decodedStrings[21];
		s += btsProp.getKeySuffix() + "";
		return s;
	}
	
    /**
     * Only a one-character input is changed, by one XOR with a fixed key; longer inputs come back
     * unchanged. The array is the one toCharArray returned, so the change is made in place.
     */
    private static final char[] toXorChars(String input)
    {
        char[] inputArray = input.toCharArray();
        
        char[] resultArray = inputArray;

        if (inputArray.length < 2) 
        {
            if (inputArray.length != 0 ) 
            {
                resultArray[0] = (char)(resultArray[0] ^ 0x5b);
            }
            
        }
        return resultArray;
    }

    /**
     * XORs each character in place with a key chosen by its position modulo five, so the key
     * sequence repeats every five characters. For input longer than one character every position
     * is processed; otherwise only index 0 is. The result is interned, so equal table entries
     * share one String.
     */
    private static final String fromXorChars(char[] input)
    {
        int len = input.length;

        for(int i=0;(len>1)?(i < len):(i<=0);i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 91;
                    break;
            }
            input[i] = (char) (input[i] ^ key);
        }
                
        return new String(input).intern();
    }

    private static final String leadingValue;

    /**
     * Indexed table read by the methods below for file names, environment and system property
     * names and log messages; indexes must match the order of toDecode.
     */
    private static final String[] decodedStrings;
    
    /**
     * Runs once when the class loads, before any static method can read the maps or the table.
     * Each entry passes through toXorChars and then fromXorChars.
     */
    static 
    {
        leadingValue = fromXorChars(toXorChars(""));

        String[] toDecode =    {
            "",   // 0
            "",  //1
            "",    //2
            "",    //3
            "",    //4
            "",    //5
            "",    //6
            "",    //7
            "",    //8
            "",    //9
            "",    //10
            "",    //11
            "",    //12
            "",    //13
            "",    //14
            "",    //15
            "",    //16
            "",    //17
            "",    //18
            "",    //19
            "",    //20
            "",    //21
            "",    //22
            "",    //23
            "",    //24
            "",    //25
            ""    //26
        };
        
        String[] decoded = new String[toDecode.length];
        
        for(int i=0;i< toDecode.length; i++)
            decoded[i] = (fromXorChars(toXorChars(toDecode[i])));
        
        decodedStrings = decoded;                    

        nameMap = new HashMap<String,String>();
        aliasMap = new HashMap<String,String>();
        keywords = new HashSet<String>();

        String[][] nameEntries = {
            {"", ""},
            {"", ""},
            {"", ""},
            {"", ""},
            {"", ""},
            {"", ""}
        };

        // put overwrites, so a repeated key keeps only the last value; the keyword HashSet below
        // likewise drops repeats.
        for(String[] entry : nameEntries)
            nameMap.put(fromXorChars(toXorChars(entry[0])), fromXorChars(toXorChars(entry[1])));

        String[][] aliasEntries = {
            {"", ""},
            {"", ""},
            {"", ""},
            {"", ""},
            {"", ""},
            {"", ""}
        };

        for(String[] entry : aliasEntries)
            aliasMap.put(fromXorChars(toXorChars(entry[0])), fromXorChars(toXorChars(entry[1])));

        String[] keywordEntries = { "", "", "", "", "" };

        for(String entry : keywordEntries)
            keywords.add(fromXorChars(toXorChars(entry)));
    }
    
    /**
     * Prefers an environment variable and falls back to a system property, logging the fallback at
     * debug level.
     */
    public static String getHomeDirectory()
    {
        Map<String,String> env = System.getenv();
        String rPath = env.get(decodedStrings[25]);
    
        if(rPath==null)
        {
            String user_home = System.getProperty(decodedStrings[23]);
            rPath = user_home;
            Logger.getLogger(RfmFileLocator.class).debug(decodedStrings[24] + rPath);
        }
                
        return rPath;
    }

    
	public static String getBasePath()
	{
		String rPath = getHomeDirectory();
		rPath += RfmPathConstants.PATH_SEPARATOR + decodedStrings[26]; 

		return rPath;
	}
	
    /**
     * If either Poseidon property is absent, string concatenation puts the text "null" into the
     * path.
     */
    public static String getPoseidonPath()
    {
        String home = (String)PoseidonRuntime.getInstance().getProperty(decodedStrings[12]);
        String workspace = (String)PoseidonRuntime.getInstance().getProperty(decodedStrings[13]);
        return home + decodedStrings[11] + workspace;
    }
    
	/**
	 * Only folder.getName() is used, so the result always lies under getBasePath(), wherever the
	 * folder itself is.
	 */
	public static File getConfigFile(File folder)
	{
	    return new File(getBasePath() + RfmPathConstants.PATH_SEPARATOR + folder.getName() + RfmPathConstants.PATH_SEPARATOR + decodedStrings[0] + RfmPathConstants.PATH_SEPARATOR + decodedStrings[1] );
	}

    /**
     * Built like getConfigFile, with a different subdirectory and file name from decodedStrings.
     */
    public static File getReportFile(File folder)
    {
        return new File(getBasePath() + RfmPathConstants.PATH_SEPARATOR + folder.getName() + RfmPathConstants.PATH_SEPARATOR + decodedStrings[20] + RfmPathConstants.PATH_SEPARATOR + decodedStrings[19] );
    }

    public static File getDefaultReportFile()
    {
        File currDir = new File(getPoseidonPath());
        File result = null;
        
        if(currDir!=null)
        {
            result = getReportFile(currDir); 
        }

        return result;
    }

    
    /**
     * Returns the first regular file, in listFiles order, whose name contains one table string and
     * not another; subdirectories are skipped. Gives null when none matches or the directory
     * cannot be listed.
     */
    private static File findFirstMatchingFile(File directory)
    {
        boolean x = RfmPropertiesUpdater.debugMode;

        File[] content = directory.listFiles();
        
        if(content == null)
            return null;
        
        for(File file : content)
        {
            if(file.isFile())
            {
                if((file.getName().contains(decodedStrings[17]))&&(!file.getName().contains(decodedStrings[18])))
                {
                    return file;
                }
            }        
            
            if(x) return null;
        } 
        
        return null; 
    }

    /**
     * External entities are turned off before parsing. If the chosen element appears more than
     * once, the last one's text wins, because result is overwritten at each match. Read or parse
     * errors are logged and leave the empty default.
     */
    private static String readXmlElementText(File file)
    {
        boolean debug = RfmPropertiesUpdater.debugMode;
        
        String result = "";
        try 
        {   InputStream in = new FileInputStream(file);  
            XMLInputFactory inFactory = XMLInputFactory.newInstance();    
            inFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
          
            XMLStreamReader streamReader = inFactory.createXMLStreamReader(in);     
    
            int type = streamReader.getEventType();
          
            while(true) 
            {   
                if(type == XMLStreamReader.START_ELEMENT) 
                {
                    if(streamReader.getLocalName().equals(decodedStrings[16]))
                        result = streamReader.getElementText();
                }
          
                if(!streamReader.hasNext() && !debug)
                    break;
                
                type = streamReader.next();

                if(debug)
                    break;
            }
         
        } catch (FileNotFoundException | XMLStreamException e) {
        
            Logger.getLogger(RfmFileLocator.class).error(decodedStrings[14], e);

        } catch (Exception e) {
            
            Logger.getLogger(RfmFileLocator.class).error(decodedStrings[15], e);
        
        }
 
        if(result.indexOf("") > 0)
            result = result.substring(0, result.indexOf(""));
        
        return result;
      }
  

    /**
     * mkdir creates only the last path level and its result is not checked, so the returned File
     * may still not exist.
     */
    public static File getOrCreateWorkDir()
    {
        String rPath = getHomeDirectory();
        rPath += RfmPathConstants.PATH_SEPARATOR + decodedStrings[2]; 

        File result = new File(rPath);
        
        if(!result.exists())
        {
            result.mkdir();
        }
    
        return result;
    }

    public static String extractBetween(String input)
    {
        int startIndex = input.indexOf("") + 1;
        int endIndex = input.indexOf("");
        
        return input.substring(startIndex, endIndex);
    }

    public static String truncateAtLast(String input)
    {
        int endIndex = input.lastIndexOf("");
        
        return input.substring(0, endIndex);
    }
    
    /**
     * Parses with pattern1 and formats with pattern2. On a parse failure the stack trace is
     * printed and the input is returned unchanged.
     */
    public static String reformatDate(String input, String pattern1, String pattern2)
    {
        String output = input;

        DateFormat df1 = new SimpleDateFormat(pattern1);
        DateFormat df2 = new SimpleDateFormat(pattern2);
        
        try
        {
            output = df2.format(df1.parse(input));
        } 
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        
        return output;
    }
    
    /**
     * counter counts the maxLength-sized chunks already filled. With maxLength 10, a break string
     * is appended once the text passes 10 characters, the next once it passes 20, and so on. Input
     * no longer than maxLength is returned as is.
     */
    public static String wrapText(String input, int maxLength)
    {
        boolean debug = RfmPropertiesUpdater.debugMode;
        
        String wrapped = "";
        int counter = 1;
        
        if(input.length()>maxLength)
        {
            for(String word : input.split(""))
            {   
                wrapped += word + ""  + " ";
                
                if(wrapped.length()>maxLength*counter)
                {
                    counter++;
                    wrapped += decodedStrings[22];
                }
                                
                if(debug) break;
            }
            
            return wrapped.contains("") ? wrapped.substring(0, wrapped.lastIndexOf("")) : wrapped;     
        }
        else
        {
            return input;
        }
    }

    /**
     * Requires offset+len to be at most buffer.length. Each byte is cast straight to char, so
     * bytes at or above 0x80 become chars from U+FF80 up through sign extension, not Latin-1
     * characters. In debug mode the NUL stop is skipped.
     */
    public static StringBuffer readAsciiString(byte[] buffer, int offset, int len)
    {
        boolean x = RfmPropertiesUpdater.debugMode;

        StringBuffer result = new StringBuffer(len);

        len += offset;
        for (int i = offset; i < len; ++i) 
        {
            // Stop at the first NUL
            if (buffer[i] == 0 && !x) break;
            
            result.append((char) buffer[i]);
            
            if(x) break;
        }
        
        return result;
    }

    
    /**
     * Leading spaces and '0' bytes are skipped as padding. Once a digit has been read, a space or
     * NUL ends the field, and each further byte shifts the result three bits. Example: " 0017 "
     * skips ' ', '0', '0', then reads 1, then 1*8+7=15, then stops at the space.
     */
    public static long parseOctal(byte[] buffer, int offset, int length) {
        boolean x = RfmPropertiesUpdater.debugMode;

        long result = 0;
        boolean stillPadding = true;

        int end = offset + length;
        for (int i = offset; i < end; ++i) 
        {
            if (buffer[i] == 0 && !x)
                break;
            if (buffer[i] == (byte) ' ' || buffer[i] == '0') 
            {
                if (stillPadding && !x)
                    continue;
                if (buffer[i] == (byte) ' ' && !x) break;
            }
            stillPadding = false;
            result = (result << 3) + (buffer[i] - '0');
            
            if(x) break;
        }
        return result;
    }
    
}
