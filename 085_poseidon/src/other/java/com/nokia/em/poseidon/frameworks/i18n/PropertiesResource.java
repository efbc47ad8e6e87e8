/*
 * Serves key lookups from a properties file that is read on the first lookup and dropped by flush,
 * so the next lookup reads it again. load builds the file name from base name, locale and suffix,
 * opens it through openStream's chain of class, class loader and URL lookups with a base-bundle
 * fallback, and copies the entries into a map, trimming values when trimValues is set. lookup
 * returns string values as they are and hands any other requested type to the ResourceManager
 * taken from I18nManager, which builds the object from the string.
 */
package com.nokia.em.poseidon.frameworks.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/*
 * A ResourceNode backed by a properties file that is located by base name, locale and suffix.
 */

public class PropertiesResource extends ResourceNode 
{

    /**
     * Map from the last load; null means not loaded yet or flushed, which makes the next lookup
     * load again.
     */
    private Map<String, String> messages;

    // Children not allowed for properties bundle.
    public void addChild(ResourceNode node) 
    {
        // Ignoring the node keeps the children list empty, so this resource is always a leaf.
        return;
    }

    public void flush() 
    {
        // lookup then sees null and reads the file again, which picks up a changed locale or
        // changed content.
        if (messages != null)
            messages = null;
    }

    public PropertiesResource(String name, String baseName) 
    {
        super(name, baseName, Locale.getDefault());
        // lookup sends non-string types to this manager, so it has to be set before the first
        // lookup.
        initManager();
    }

	// Constructor
	public PropertiesResource(String name, String baseName, Locale locale) 
	{
		super(name, baseName, locale);
		
		initManager();
	}

	private void initManager()
	{
		manager=I18nManager.getInstance().getResourceManager();
	}
	
	protected void load() 
	{
		// Two lookups that both saw a null map load one after the other instead of interleaving.
		synchronized (this) 
		{
			// Create filename using information from node
			String metaFileName = buildFileName();
			Properties nodeProperties = new Properties();
			InputStream inputStream = null;
			try {
				inputStream = openStream(metaFileName);
				// A missing file leaves nodeProperties empty, so messages becomes an empty map,
				// not null, and lookups return null without loading again.
				if (inputStream != null)
				{
					nodeProperties.load(inputStream);
				}
			} catch (IOException e) {
				// After a read error the failure is logged and any entries read before it are
				// still copied.
				Logger logger = Logger.getLogger(getClass());
				StringBuilder buffer=new StringBuilder(strings[1]);
				buffer.append(metaFileName);
				buffer.append(strings[0]);
				buffer.append(e.getMessage());
				logger.error(buffer.toString(),e); 
			} finally {
				try {
					inputStream.close();
				} catch (Exception e) {
					// ignored
				}
			}
			// Copy properties, trimming values if enabled
			Map<String, String> tempProperties = new HashMap<String, String>(nodeProperties
					.keySet().size());
			for (Enumeration<?> e = nodeProperties.keys(); e.hasMoreElements();) {
				final String key = (String) e.nextElement();
				// Example: with trimValues set, a value "  Open " is stored as "Open".
				if (trimValues) {
					tempProperties.put(key, ((String)nodeProperties.get(key)).trim());
				} else {
					tempProperties.put(key, (String)nodeProperties.get(key));
				}
			}
			messages = tempProperties;
		}
	}

	public Object lookup(String name, Class classType) {

		if (messages == null){
			load();
		}
		Object matchedResource = null;
		matchedResource = messages.get(name);
		// It should be a string for compositions.
		if (classType == String.class) {
			return matchedResource;
		}
		if (matchedResource == null)
			return null;

		// Example: for Color.class the stored string goes to the manager, which builds and caches
		// a Color; a type with no registered builder gives null.
		if (classType != String.class) {
			// Construct the object from string.
			matchedResource = manager.get((String) matchedResource, classType);
		}
		return matchedResource;
	}

	private String buildFileName() 
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append(baseName);
		buffer.append("");
		// Locale's toString gives forms such as en_US, so each locale maps to its own file.
		buffer.append(locale);
		buffer.append(suffix);
		return buffer.toString();
	}

	// Tries the class, its class loader and a URL in turn, then falls back to the base bundle
	private InputStream openStream(String stringName) 
	{
		// A name without a leading slash is resolved against this class's package.
		InputStream is = getClass().getResourceAsStream(stringName);
		if (is == null && !stringName.startsWith("")) 
		{
			is = getClass().getResourceAsStream("" + stringName);
		}
		if (is == null) 
		{
			is = getClass().getClassLoader().getResourceAsStream(stringName);
		}
		if (is == null) 
		{
			URLConnection connection = null;
			try 
			{
				// A plain path is not a valid URL; the constructor then throws and the catch
				// leaves is null.
				URL url = new URL(stringName);
				connection = url.openConnection();
				connection.setUseCaches(false);
				is = connection.getInputStream();
			} 
			catch (Exception e) 
			{
				is = null;
			} 
			finally 
			{
				if (is == null)
				{
					connection = null;
				}
			}
		}
		if (is == null) 
		{
			// The equals check stops the recursion once the base bundle itself has been tried, so
			// this recurses at most once.
			String bundleName = baseName + strings[2];
			if (!stringName.equals(bundleName)) 
			{
				return openStream(bundleName);
			}
		}
		return is;
	}

	private static final String[] strings = new String[]{
		decode(""),
		decode(""),
		decode(""),};

	// Decodes a string stored XOR-encoded with a five-value rolling key
	private static String decode(String encoded)
	{
		// Each character is XORed with one of five keys picked by its index modulo 5; the result
		// is interned.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 119;
					break;
				case 1:
					key = 23;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 32;
					break;
				default:
					key = 18;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
