package com.nokia.em.poseidon.util;

import com.nokia.em.poseidon.util.file.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Provides access and management for the settings
 * 
 */
public class PSettings 
{
	enum ChangeType { SINGLE_PARAMETER_UPDATED_OR_ADDED, 
		                      SINGLE_PARAMETER_REMOVED, 
		                      SEQUENCE_UPDATED_OR_ADDED, 
		                      SEQUENCE_REMOVED };
	public static final String DEFAULT_FILE_EXTENSION = ".properties";
	public static final String DEFAULT_SETTINGS_NAME = "Poseidon";

	/**
	 * Branch flag read by the coordinate formatter and the argument parser; 0 takes the first branch.
	 */
	public static int flag;
	
	private static final String DEFAULT_STRING_VALUE = "";
	private static final char DEFAULT_CHAR_VALUE = '\0';
	private static final byte DEFAULT_BYTE_VALUE = (byte)0;
	private static final int DEFAULT_INT_VALUE = 0;
	private static final long DEFAULT_LONG_VALUE = 0;
	private static final float DEFAULT_FLOAT_VALUE = 0.0f;
	private static final double DEFAULT_DOUBLE_VALUE = 0;
	private static final boolean DEFAULT_BOOLEAN_VALUE = false; 
	private static final String ARRAY_LENGTH_SPECIFIER = ".0";
	
	/**
	 * One shared instance per settings name. Every access to this map is synchronized on the map
	 * itself, so concurrent callers with the same name get the same object.
	 */
	protected static final Map<String, PSettings> theSettingsMap = new HashMap<String, PSettings>();
	protected String myName = "";
	protected Properties myProperties = new Properties();
	protected Set<ChangeListener> myChangeListeners;
	protected Map<Class, Object> myClassToDefaultValue;
	protected Logger myLogger = Logger.getLogger(PSettings.class);
	/**
	 * Changes made since the last load, by key. save() replays only these onto a fresh read of the
	 * file, so keys changed in the file by another process survive. Entries are never removed
	 * after a save, so each later save applies them again.
	 */
	protected Map<String, ChangeType> myChangedProperties = new HashMap<String, ChangeType>(); 
	
	/**
	 * instantiates a settings object with the given name
	 * @param name setting name
	 */
	protected PSettings(String name) 
	{
		myName = name;
		myChangeListeners = new CopyOnWriteArraySet<ChangeListener>();
		myClassToDefaultValue = new HashMap<Class, Object>();
		myClassToDefaultValue.put(String.class, DEFAULT_STRING_VALUE);
		myClassToDefaultValue.put(Character.class, DEFAULT_CHAR_VALUE);
		myClassToDefaultValue.put(Byte.class, DEFAULT_BYTE_VALUE);
		myClassToDefaultValue.put(Integer.class, DEFAULT_INT_VALUE);
		myClassToDefaultValue.put(Long.class, DEFAULT_LONG_VALUE);
		myClassToDefaultValue.put(Float.class, DEFAULT_FLOAT_VALUE);
		myClassToDefaultValue.put(Double.class, DEFAULT_DOUBLE_VALUE);
		myClassToDefaultValue.put(Boolean.class, DEFAULT_BOOLEAN_VALUE);
		myClassToDefaultValue.put(Character.TYPE, DEFAULT_CHAR_VALUE);
		myClassToDefaultValue.put(Byte.TYPE, DEFAULT_BYTE_VALUE);
		myClassToDefaultValue.put(Integer.TYPE, DEFAULT_INT_VALUE);
		myClassToDefaultValue.put(Long.TYPE, DEFAULT_LONG_VALUE);
		myClassToDefaultValue.put(Float.TYPE, DEFAULT_FLOAT_VALUE);
		myClassToDefaultValue.put(Double.TYPE, DEFAULT_DOUBLE_VALUE);
		myClassToDefaultValue.put(Boolean.TYPE, DEFAULT_BOOLEAN_VALUE);
	}// end of PSettings method 	
	
	/**
	 * returns settings with default name
	 * @return settings object
	 */
	public static PSettings getInstance() 
	{
		return getInstance(DEFAULT_SETTINGS_NAME);
	}// end of getInstance method
	
	/**
	 * gets or creates settings associated with the specified name
	 * @param name the settings name
	 * @return associated settings 
	 */
	public static PSettings getInstance(String name) 
	{
		synchronized (theSettingsMap) 
		{
			PSettings theInstance = theSettingsMap.get(name);
			if (theInstance == null) 
			{
				// The instance is registered before loading. If the load fails it stays cached,
				// empty or partly filled, and later calls return it without trying the file again.
				theInstance = new PSettings(name);
				theSettingsMap.put(name, theInstance);
				InputStream is = null;
				// This is a relative path, so it resolves against the working directory, e.g.
				// "Poseidon" gives "Poseidon.properties". getFileToSave() must build the same
				// path, or load and save would use different files.
				File settingsFile = new File(name + DEFAULT_FILE_EXTENSION);
				try 
				{
					if (settingsFile.exists()) 
					{
						is = new BufferedInputStream(new FileInputStream(settingsFile));
						theInstance.load(is);
					}// end of if settings file exists
				} catch (IOException e) 
				{
					Logger.getLogger(PSettings.class).warn("Failed to load settings from " + settingsFile + ", ignored.", e);
				} finally 
				{
					IOUtils.closeQuietly(is);
				}// end of try-catch-finally block
			}// end of if theInstance is null
			
			return theInstance;
		}// end of synchronized block on theSettingsMap
	}// end of getInstance method
	
	//string manipulation methods
	
	/**
	 * reads the value for the specified key. If the key does not
	 * exists, it will add the provided default value to the settings
	 * @param keyName property name
	 * @param defaultValue default value for not existing key
	 */
	public String get(String keyName, String defaultValue) 
	{
		String value = null;
		
		//in some cases we will have to fire changed event, instead of doing it in
		//synchronized blocks, we will mark it and fire the event without
		//keeping lock on properties object
		boolean fileUpdated = false;
		synchronized (myProperties) 
		{
			// Properties.get is used rather than getProperty, so a non-String value put through
			// the Hashtable API fails this cast.
			value = (String)myProperties.get(keyName);
			if (value == null) 
			{
				// A missing key is filled with the default and reported as a change. The default
				// is therefore recorded and written to the file on the next save().
				fileUpdated = true;
				// String.valueOf(null) yields the text "null", which is what gets stored for a
				// null default.
				value = String.valueOf(defaultValue);
				myProperties.setProperty(keyName, value);
			}// end of if value is null
		}// end of synchronized block on myProperties
		
		// The event fires after the lock is released, so listeners that read settings back cannot
		// deadlock against another thread holding myProperties.
		if (fileUpdated) 
			fireSettingChanged(keyName);
		
		return value;
	}// end of get method
	
	/**
	 * Gets and returns the value associated with the given keyName.
	 * If the property is not present, returns null
	 * @param keyName the property key name
	 * @return value associated with the given key name
	 */
	public Object get(String keyName)
	{
		return myProperties.get(keyName);
	}// end of get method
	
	/**
	 * sets the property value
	 * @param keyName property name
	 * @param newValue new value for the property
	 */
	public void set(String keyName, String newValue) 
	{
		// The write and the event are not under the myProperties lock, unlike get().
		myProperties.setProperty(keyName, newValue);
		fireSettingChanged(keyName);
	}// end of set method
	
	/**
	 * reads the value for the specified key. If the key does not
	 * exists, it will add the provided default value to the settings
	 * @param keyName property name
	 * @param defaultValue default value for not existing key
	 */
	public char get(String keyName, char defaultValue) 
	{
		// A stored empty string makes charAt(0) throw StringIndexOutOfBoundsException. Only the
		// first character of a longer value is returned.
		return get(keyName, String.valueOf(defaultValue)).charAt(0);
	}// end of get method
	
	/**
	 * sets the property value
	 * @param keyName property name
	 * @param newValue new value for the property
	 */
	public void set(String keyName, char newValue) 
	{
		set(keyName, String.valueOf(newValue));
	}// end of set method
	
	/**
	 * reads the value for the specified key. If the key does not
	 * exists, it will add the provided default value to the settings
	 * @param keyName property name
	 * @param defaultValue default value for not existing key
	 */
	public byte get(String keyName, byte defaultValue) 
	{
		// An unparseable or out-of-range stored value throws NumberFormatException, and the bad
		// value stays stored. The same holds for the other numeric getters.
		return Byte.valueOf(get(keyName, String.valueOf(defaultValue)));
	}// end of get method
	
	/**
	 * sets the property value
	 * @param keyName property name
	 * @param newValue new value for the property
	 */
	public void set(String keyName, byte newValue) 
	{
		set(keyName, String.valueOf(newValue));
	}// end of set method
	
	/**
	 * reads the value for the specified key. If the key does not
	 * exists, it will add the provided default value to the settings
	 * @param keyName property name
	 * @param defaultValue default value for not existing key
	 */
	public short get(String keyName, short defaultValue) 
	{
		return Short.valueOf(get(keyName, String.valueOf(defaultValue)));
	}// end of get method
	
	/**
	 * sets the property value
	 * @param keyName property name
	 * @param newValue new value for the property
	 */
	public void set(String keyName, short newValue) 
	{
		set(keyName, String.valueOf(newValue));
	}// end of set method
	
	/**
	 * reads the value for the specified key. If the key does not
	 * exists, it will add the provided default value to the settings
	 * @param keyName property name
	 * @param defaultValue default value for not existing key
	 */
	public int get(String keyName, int defaultValue) 
	{
		return Integer.valueOf(get(keyName, String.valueOf(defaultValue)));
	}// end of get method
	
	/**
	 * sets the property value
	 * @param keyName property name
	 * @param newValue new value for the property
	 */
	public void set(String keyName, int newValue) 
	{
		set(keyName, String.valueOf(newValue));
	}// end of set method
	
	/**
	 * reads the value for the specified key. If the key does not
	 * exists, it will add the provided default value to the settings
	 * @param keyName property name
	 * @param defaultValue default value for not existing key
	 */
	public long get(String keyName, long defaultValue) 
	{
		return Long.valueOf(get(keyName, String.valueOf(defaultValue)));
	}// end of get method
	
	/**
	 * sets the property value
	 * @param keyName property name
	 * @param newValue new value for the property
	 */
	public void set(String keyName, long newValue) 
	{
		set(keyName, String.valueOf(newValue));
	}// end of set method
	
	/**
	 * reads the value for the specified key. If the key does not
	 * exists, it will add the provided default value to the settings
	 * @param keyName property name
	 * @param defaultValue default value for not existing key
	 */
	public float get(String keyName, float defaultValue) 
	{
		return Float.valueOf(get(keyName, String.valueOf(defaultValue)));
	}// end of get method
	
	/**
	 * sets the property value
	 * @param keyName property name
	 * @param newValue new value for the property
	 */
	public void set(String keyName, float newValue) 
	{
		set(keyName, String.valueOf(newValue));
	}// end of set method
	
	/**
	 * reads the value for the specified key. If the key does not
	 * exists, it will add the provided default value to the settings
	 * @param keyName property name
	 * @param defaultValue default value for not existing key
	 */
	public double get(String keyName, double defaultValue) 
	{
		return Double.valueOf(get(keyName, String.valueOf(defaultValue)));
	}// end of get method
	
	/**
	 * sets the property value
	 * @param keyName property name
	 * @param newValue new value for the property
	 */
	public void set(String keyName, double newValue) 
	{
		set(keyName, String.valueOf(newValue));
	}// end of set method
	
	/**
	 * reads the value for the specified key. If the key does not
	 * exists, it will add the provided default value to the settings
	 * @param keyName property name
	 * @param defaultValue default value for not existing key
	 */
	public boolean get(String keyName, boolean defaultValue) 
	{
		// Any stored text other than "true", in any case, reads as false. No exception is thrown
		// here.
		return Boolean.valueOf(get(keyName, String.valueOf(defaultValue)));
	}// end of get method
	
	/**
	 * sets the property value
	 * @param keyName property name
	 * @param newValue new value for the property
	 */
	public void set(String keyName, boolean newValue) 
	{
		set(keyName, String.valueOf(newValue));
	}// end of set method
	
	//sequence manipulation methods
	
	/**
	 * gets the sequence values
	 * @param keyName key if the values in the setting files
	 * @param defaultValues default values
	 * @return sequence values
	 */
	public String[] getSequence(String keyName, String[] defaultValues) 
	{
		// Sequences are stored flat: key.0 holds the length, and key.1 to key.n hold the items.
		// For example, {5,7} under "a" gives a.0=2, a.1=5 and a.2=7.
		return (String[])getObjectSequence(keyName, defaultValues);
	}// end of getSequence method
	
	/**
	 * sets the sequence values
	 * @param keyName key of the values in the setting files
	 * @param values sequence values
	 */
	public void setSequence(String keyName, String[] values) 
	{
		setObjectSequence(keyName, values);
	}// end of setSequence method
	
	/**
	 * gets the sequence values
	 * @param keyName key if the values in the setting files
	 * @param defaultValues default values
	 * @return sequence values
	 */
	public char[] getSequence(String keyName, char[] defaultValues) 
	{
		return (char[])getObjectSequence(keyName, defaultValues);
	}// end of getSequence method
	
	/**
	 * sets the sequence values
	 * @param keyName key of the values in the setting files
	 * @param values sequence values
	 */
	public void setSequence(String keyName, char[] values) 
	{
		setObjectSequence(keyName, values);
	}// end of setSequence method
	
	/**
	 * gets the sequence values
	 * @param keyName key if the values in the setting files
	 * @param defaultValues default values
	 * @return sequence values
	 */
	public byte[] getSequence(String keyName, byte[] defaultValues) 
	{
		return (byte[])getObjectSequence(keyName, defaultValues);
	}// end of getSequence method
	
	/**
	 * sets the sequence values
	 * @param keyName key of the values in the setting files
	 * @param values sequence values
	 */
	public void setSequence(String keyName, byte[] values) 
	{
		setObjectSequence(keyName, values);
	}// end of setSequence method
	
	/**
	 * gets the sequence values
	 * @param keyName key if the values in the setting files
	 * @param defaultValues default values
	 * @return sequence values
	 */
	public int[] getSequence(String keyName, int[] defaultValues) 
	{
		return (int[])getObjectSequence(keyName, defaultValues);
	}// end of getSequence method
	
	/**
	 * sets the sequence values
	 * @param keyName key of the values in the setting files
	 * @param values sequence values
	 */
	public void setSequence(String keyName, int[] values) 
	{
		setObjectSequence(keyName, values);
	}// end of setSequence method
	
	/**
	 * gets the sequence values
	 * @param keyName key if the values in the setting files
	 * @param defaultValues default values
	 * @return sequence values
	 */
	public long[] getSequence(String keyName, long[] defaultValues) 
	{
		return (long[])getObjectSequence(keyName, defaultValues);
	}// end of getSequence method
	
	/**
	 * sets the sequence values
	 * @param keyName key of the values in the setting files
	 * @param values sequence values
	 */
	public void setSequence(String keyName, long[] values) 
	{
		setObjectSequence(keyName, values);
	}// end of setSequence method
	
	/**
	 * gets the sequence values
	 * @param keyName key if the values in the setting files
	 * @param defaultValues default values
	 * @return sequence values
	 */
	public float[] getSequence(String keyName, float[] defaultValues) 
	{
		return (float[])getObjectSequence(keyName, defaultValues);
	}// end of getSequence method
	
	/**
	 * sets the sequence values
	 * @param keyName key of the values in the setting files
	 * @param values sequence values
	 */
	public void setSequence(String keyName, float[] values) 
	{
		setObjectSequence(keyName, values);
	}// end of setSequence method
	
	/**
	 * gets the sequence values
	 * @param keyName key if the values in the setting files
	 * @param defaultValues default values
	 * @return sequence values
	 */
	public double[] getSequence(String keyName, double[] defaultValues) 
	{
		return (double[])getObjectSequence(keyName, defaultValues);
	}// end of getSequence method
	
	/**
	 * sets the sequence values
	 * @param keyName key of the values in the setting files
	 * @param values sequence values
	 */
	public void setSequence(String keyName, double[] values) 
	{
		setObjectSequence(keyName, values);
	}// end of setSequence method
	
	/**
	 * gets the sequence values
	 * @param keyName key if the values in the setting files
	 * @param defaultValues default values
	 * @return sequence values
	 */
	public boolean[] getSequence(String keyName, boolean[] defaultValues) 
	{
		return (boolean[])getObjectSequence(keyName, defaultValues);
	}// end of getSequence method
	
	/**
	 * sets the sequence values
	 * @param keyName key of the values in the setting files
	 * @param values sequence values
	 */
	public void setSequence(String keyName, boolean[] values) 
	{
		setObjectSequence(keyName, values);
	}// end of setSequence method
	
	//general methods
	
	/**
	 * clears the entire property set
	 */
	public void clear() 
	{
		synchronized (myProperties)
		{
			synchronized (myChangedProperties)
			{
				for (Object key : myProperties.keySet())
					myChangedProperties.put(key.toString(), ChangeType.SINGLE_PARAMETER_REMOVED);
			}
			myProperties.clear();
		}
		// The empty key is not a sequence key, so it is recorded as a single removed parameter.
		// Listeners receive "" as the event source.
		fireSettingChanged("");
	}// end of clear method
	
	/**
	 * checks if the specified value is stored
	 * @param keyName key of the values in setting file
	 * @return true if value is stored
	 */
	public boolean isValueStored(String keyName) 
	{
		return myProperties.containsKey(keyName);
	}// end of isValueStored
	
	/**
	 * checks if the sequence with the given key exists
	 * @param keyName key of the sequence
	 * @return sequence exists or not
	 */
	public boolean isSequenceStored(String keyName) 
	{
	    boolean containsKey;
	    synchronized (myProperties) 
	    {
	        // Only the length entry key.0 decides whether a sequence exists. Item entries without
	        // it do not count.
	        containsKey = myProperties.containsKey(keyName + ARRAY_LENGTH_SPECIFIER);
	    }
        return containsKey;
    }// end of isSequenceStored method
	
	/**
	 * sequence length for the given sequence key 
	 * @param keyName key of the sequence 
	 * @return length of the sequence
	 */
	public int getSequenceLength(String keyName) 
	{	
		String arrayLengthKey = keyName + ARRAY_LENGTH_SPECIFIER;
		// -1 means there is no length entry, or its value does not parse as an int.
		int length = -1;
		synchronized (myProperties) 
		{
			if (myProperties.containsKey(arrayLengthKey)) 
			{
			    try
                {
			        // The key is known to exist, so this get() only reads and never stores the
			        // default.
			        length = Integer.parseInt(get(arrayLengthKey, String.valueOf(length)));
		        } catch ( NumberFormatException e )
                {
			        //no need to do anything here
                }
			}// end of if the sequence is defined
		}// end of synchronized block on myProperties
		
		return length;
	}// end of getSequenceLength method
	
	/**
	 * removes the value with the specified key from the property set
	 * @param keyName key of the value
	 */
	public void remove(String keyName) 
	{
		if (myProperties.remove(keyName) != null) 
			fireSettingChanged(keyName);
	}// end of remove method
	
	/**
	 * removes the property sequence specified with the given key
	 * @param keyName name of the sequence
	 */
	public void removeSequence(String keyName) 
	{
		if (removeObjectSequence(keyName)) 
			fireSettingChanged(keyName + ".");
	}// end of removeSequence
	
	/**
	 * adds a settings change listener
	 * @param listener change listener
	 */
	public void addChangeListener(ChangeListener listener) 
	{
		myChangeListeners.add(listener);
	}// end of addChangeListener method
	
	/**
	 * removes change settings listener
	 * @param listener settings change listener
	 */
	public void removeChangeListener(ChangeListener listener) 
	{
		myChangeListeners.remove(listener);
	}// end of removeChangeListener method
	
	/**
	 * loads settings to this property set
	 * @param inStream stream where the settings are loaded from
	 * @throws IOException if an error occurs during load settings
	 */
	public void load(InputStream inStream) throws IOException 
	{
		// Loaded entries are not recorded as changes. A later save() keeps whatever the file holds
		// for them unless they are modified again.
		myProperties.load(inStream);
	}// end of load method
	
	/**
	 * loads settings from the named file, relative to the working directory, to this property set;
	 * a missing or unreadable file leaves the settings as they are
	 * @param fileName name of the settings file
	 */
	public void load(String fileName) 
	{
		File settingsFile = new File(fileName);
		if (!settingsFile.exists()) 
		{
			return;
		}
		InputStream is = null;
		try 
		{
			is = new BufferedInputStream(new FileInputStream(settingsFile));
			load(is);
		} catch (IOException e) 
		{
			myLogger.warn("Failed to load settings from " + settingsFile + ", ignored.", e);
		} finally 
		{
			if (is != null) 
			{
				try 
				{
					is.close();
				} catch (IOException e) 
				{
					myLogger.debug("Closing " + settingsFile + " failed.", e);
				}
			}
		}
	}// end of load method
	
	/**
	 * saves settings to the specified output stream
	 * @param outStream output stream
	 * @throws IOException if an error occurs during saving settings
	 */
	public void save(OutputStream outStream) throws IOException 
	{
		myProperties.store(outStream, myName + " Settings File");
	}// end of save method
	
	/**
     * Saves properties of the Settings instance to the file stored in settings. This method loads properties
     * from the latest file, and updates loaded properties with the current state of the Settings
     * instance and save it.
     * @return true if the save operation completes without any errors, otherwise false.
     */
    public boolean save()
    {
        boolean success = true;
        OutputStream outStream = null;
        Properties propertiesToSave = null;
        FileInputStream fis = null;
        try
        {
            // Save and load both use name plus ".properties" in the working directory.
            File file = getFileToSave();
            if ( !file.exists() )
            {
                // A creation failure is only logged. The write below still runs, and its
                // IOException is what makes the result false.
                if ( !file.createNewFile() )
                {
                    myLogger.error("Cannot create settings file.");
                }
                //file is newly created, save properties of this instance
                propertiesToSave = myProperties;
            }// end of if file does not exists
            else
            {
                //file exists, update properties from the file
                Properties propertiesFromLatestFile = new Properties();
                fis = new FileInputStream(file);
                propertiesFromLatestFile.load(fis);
                // Only recorded changes are applied over the file's current contents. Keys this
                // instance never touched keep the file's values.
                commitChanges(propertiesFromLatestFile);
                propertiesToSave = propertiesFromLatestFile;
            }// end of else

            outStream = new BufferedOutputStream(new FileOutputStream(file));
            propertiesToSave.store(outStream, myName + " Settings File");
            outStream.flush();
        } catch (IOException e)
        {
            success = false; 
            myLogger.error("Failed to save changes", e);
        }// end of try-catch block
        finally
        {
            IOUtils.closeQuietly(outStream);
            IOUtils.closeQuietly(fis);
        }// end of finally block
        return success;
    }// end of save method
    
    public Enumeration<Object> getPropertiesKeys()
    {
        return myProperties.keys();
    }// end of getPropertiesKeys
	
    /**
	 * method commits changes to properties fetched from configuration file. It should be invoked before storing
	 * the properties. what this method does is, it applies diffs to the properties loaded from configuration
	 * file, and updates it so that changes made to parameter without storing the settings to file by different 
	 * application instances are not undone by the config file changes of this application.
	 * 
	 * @param propertiesFromLatestFile properties fetched from settings file
	 */
	private void commitChanges(Properties propertiesFromLatestFile)
	{
		synchronized ( myProperties )
		{
		synchronized ( myChangedProperties )
		{
			for ( String key : myChangedProperties.keySet() )
			{
				ChangeType changeType = myChangedProperties.get(key);
				// If a key is re-added after removal, its latest record wins, because
				// recordParameterChange overwrites the entry per key.
				if ( changeType == ChangeType.SINGLE_PARAMETER_UPDATED_OR_ADDED )
				{
					propertiesFromLatestFile.put(key, myProperties.get(key));
				}// end of if parameter is updated or added
				else if ( changeType == ChangeType.SINGLE_PARAMETER_REMOVED )
				{
					propertiesFromLatestFile.remove(key);
				}// end of if parameter is removed
				else if ( changeType == ChangeType.SEQUENCE_UPDATED_OR_ADDED )
				{
					commitSequenceChange(key, propertiesFromLatestFile);
				}// end of if sequence is updated or modified
				else if (changeType == ChangeType.SEQUENCE_REMOVED )
				{
					_removeSequence(key, propertiesFromLatestFile);
				}// end of if sequence is removed
			}// end of iteratie all changed properties
		}// end of synchronized block on myChangedProperties
		}// end of synchronized block on myProperties
	}// end of commitChanges method
	
	private void commitSequenceChange(String sequenceKey, Properties propertiesFromLatestFile)
	{
		// Clearing the old sequence first matters when the sequence shrank. Without it, items
		// beyond the new length would remain in the file.
		_removeSequence(sequenceKey, propertiesFromLatestFile);
		for ( Object key : myProperties.keySet() )
		{
			// Every key beginning with "sequenceKey." is copied, including the length entry key.0.
			if ( key.toString().startsWith(sequenceKey + ".") )
			{
				propertiesFromLatestFile.put(key, myProperties.get(key));
			}// end of if the key belongs to the sequence with sequenceKey 
		}// end of iterate all properties
	}// end of commitSequenceChange method
	
	private void _removeSequence(String key, Properties properties)
	{
		String sequenceKey = key;
		
		//firstly remove the sequence length property
		String arrayLengthName = sequenceKey + ARRAY_LENGTH_SPECIFIER;
		if ( properties.containsKey(arrayLengthName) )
		{
			// The length entry must parse as an int here. Otherwise NumberFormatException
			// propagates out of save(), which only catches IOException.
			int length = Integer.parseInt((String)properties.get(arrayLengthName));
			properties.remove(arrayLengthName);
			if ( length > 0 ) 
			{
				//generate the sequence key
				sequenceKey = sequenceKey + ".";
				//delete values in the array one by one
				for ( int i = 0 ; i < length ; i++ )
				{
					//sequence index starts from 1
					properties.remove(sequenceKey + (i + 1));
				}// end of delete all values for the sequence
			}// end of if there are sequence values for the sequence key
		}// end of if sequence length is defined
	}// end of _removeSequence method
	
	/**
	 * returns the file that resources are saved or loaded
	 * @return resource file
	 */
	private File getFileToSave()
	{
		return new File(myName + DEFAULT_FILE_EXTENSION);
	}// end of getFileToSave method
	
	/**
	 * gets an object of the same type with defaultValue
	 * @param keyName key name
	 * @param defaultValue default value which determines the type
	 * @return object
	 */
	protected Object getObject(String keyName, Object defaultValue) 
	{
		Object value = null;
		// defaultValue must not be null, and its runtime class decides the parse. String and
		// Character are handled directly, and the other wrapper types use their static
		// valueOf(String).
		Class defaultValueClass = defaultValue.getClass();
		
		// A missing key is stored with the default's text, as in get(String, String).
		String stringValue = get(keyName, defaultValue.toString());
		if (defaultValueClass == String.class) 
		{
			value = stringValue;
		} else if (defaultValueClass == Character.class) 
		{
			// A stored empty string throws StringIndexOutOfBoundsException here.
			value = Character.valueOf(stringValue.charAt(0));
		} else 
		{
			try 
			{
				Method method = defaultValueClass.getMethod("valueOf", new Class[] {String.class});
				value = method.invoke(defaultValueClass, stringValue);
			} catch (Exception e) { /* should not happen */ }
		}// end of if else block
		
		return value;
	}// end of getObject method
	
	/**
	 * gets the object sequence
	 * @param keyName key name
	 * @param defaultValues default values
	 * @return sequence values
	 */
	protected Object getObjectSequence(String keyName, Object defaultValues) 
	{
		Object values = null;
		synchronized (myProperties) 
		{
			// The caller's lock on myProperties is re-entered by getSequenceLength and get,
			// because Java monitors are reentrant.
			int length = getSequenceLength(keyName);
			if (length < 0 || defaultValues == null) 
			{
				// With no usable stored length, the defaults are written as the sequence, or any
				// stored sequence is removed when defaults is null. The caller's own array object
				// is returned, not a copy.
				setObjectSequence(keyName, defaultValues);
				return defaultValues;
			}// end of if defaultValues is null
			
			// The result has the stored length, not the length of the defaults. For example,
			// stored length 3 with defaults {1,2} yields 3 elements.
			values = Array.newInstance(defaultValues.getClass().getComponentType(), length);
			String keyPrefix = keyName + ".";
			for (int idx = 0 ; idx < length ; idx++) 
			{
				// Items beyond the defaults fall back to the per-type default from
				// myClassToDefaultValue, looked up by the array's component type. Each missing
				// item key is also stored.
				if (idx < Array.getLength(defaultValues))
					Array.set(values, idx, getObject(keyPrefix + (idx + 1), Array.get(defaultValues, idx)));
				else 
					Array.set(values, idx, getObject(keyPrefix + (idx + 1), myClassToDefaultValue.get(
							defaultValues.getClass().getComponentType())));
			}// end of for idx
		}// end of synchronized block on myProperties
		
		return values;
	}// end of getObjectSequence method
	
	/**
	 * sets an object sequence
	 * @param keyName key name
	 * @param values values to store
	 */
	protected void setObjectSequence(String keyName, Object values) 
	{
		synchronized (myProperties) 
		{
			//if valus is not stored previosly, removeObjectSequence does nothing
			removeObjectSequence(keyName);
			
			// A null sequence only removes what was stored. No event is fired and no change is
			// recorded for it.
			if (values == null) return;
			
			int length = Array.getLength(values);
			String arrayLengthName = keyName + ARRAY_LENGTH_SPECIFIER;
			myProperties.setProperty(arrayLengthName, String.valueOf(length));
			
			String itemKeyPrefix = keyName + ".";
			for (int idx = 0 ; idx < length ; idx++) 
				myProperties.setProperty(itemKeyPrefix + (idx + 1), Array.get(values, idx) + "");
		}// end of synchronized block on myProperties
		
		// The trailing dot marks this as a whole-sequence change for save().
		fireSettingChanged(keyName + ".");
	}// end of setObjectSequence method
	
	/**
	 * removes an object sequence from the property set
	 * @param keyName sequence key
	 */
	protected boolean removeObjectSequence(String keyName) 
	{
		boolean wasRemoved = false;
		
		int length = -1;
		String arrayLengthKey = keyName + ARRAY_LENGTH_SPECIFIER;
		synchronized (myProperties) 
		{
			if (myProperties.containsKey(arrayLengthKey)) 
			{
				// An unparseable length makes this get throw NumberFormatException before anything
				// is removed.
				length = get(arrayLengthKey, length);
				myProperties.remove(arrayLengthKey);
				
				if (length > 0) 
				{
					String arrayPrefix = keyName + ".";
					for (int i = 0 ; i < length ; i++) 
						myProperties.remove(arrayPrefix + (i + 1));
				}// end of if stored arraylength is greater than 0
				
				// True whenever the length entry existed, even for a zero-length sequence. No
				// event is fired here; callers decide.
				wasRemoved = true;
			}// end of if 0 index is stored
		}// end of synchronized block on myProperties
		
		return wasRemoved;
	}// end of removeObjectSequence method
	
	/**
	 * fires settings changed event
	 * @param keyName key changed or array name changed
	 */
	protected void fireSettingChanged(String keyName) 
	{
		//if sequence key is provided by the user for the single
		//value parts, change if to the whole sequence, such that
		//when anything in the sequence is changed. whole sequence 
		//will be stored
		String settingsKey = keyName;
		if (isSequenceKey(settingsKey)) 
		{
			// The trailing dot is stripped, so listeners and the change map see the bare sequence
			// name, e.g. "a." becomes "a".
			settingsKey = settingsKey.substring(0, settingsKey.length() - 1);
			recordSequenceChange(settingsKey);
		}// end of if keyName represents sequence
		else
		{
			recordParameterChange(settingsKey);
		}
		
		ChangeEvent event = new ChangeEvent(settingsKey);
		// The copy-on-write set lets listeners add or remove listeners during this loop without a
		// ConcurrentModificationException.
		for (ChangeListener listener : myChangeListeners) 
			listener.stateChanged(event);
	}// end of fireSettingChanged method
	
	private boolean isSequenceKey(String settingsKey)
	{
		// An empty key is never a sequence key. This keeps the charAt below from failing on "".
		if (settingsKey.length() > 0 && settingsKey.charAt(settingsKey.length() - 1) == '.') 
		{
			return true;
		}// end of if keyName represents sequence
		
		return false;
	}// end of isSequenceKey method
	
	private void recordParameterChange( String parameterKey )
	{
		synchronized ( myProperties )
		{
		synchronized ( myChangedProperties )
		{
			// The state after the change decides the record. A key that is still present counts as
			// updated, and an absent one as removed.
			if ( isValueStored(parameterKey) )
			{
				myChangedProperties.put(parameterKey, ChangeType.SINGLE_PARAMETER_UPDATED_OR_ADDED);
			}
			else
			{
				myChangedProperties.put(parameterKey, ChangeType.SINGLE_PARAMETER_REMOVED);
			}
		}// end of synchronized block on myChangedProperties
		}// end of synchronized block on myProperties
	}// end of recordParameterChange method
	
	private void recordSequenceChange( String sequenceKey )
	{
		synchronized ( myProperties )
		{
		synchronized ( myChangedProperties )
		{
			// A sequence without a length entry is recorded as removed, even if some item keys
			// remain.
			if ( isSequenceStored(sequenceKey) )
			{
				myChangedProperties.put(sequenceKey, ChangeType.SEQUENCE_UPDATED_OR_ADDED);
			}
			else
			{
				myChangedProperties.put(sequenceKey, ChangeType.SEQUENCE_REMOVED);
			}
		}// end of synchronized block on myChangedProperties
		}// end of synchronized block on myProperties
	}// end of recordSequenceChange method
}// end of PSettings class
