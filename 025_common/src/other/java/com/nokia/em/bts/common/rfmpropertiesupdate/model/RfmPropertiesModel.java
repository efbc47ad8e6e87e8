/*
 * Builds and changes a model of per-directory properties entries, then tells listeners whether a
 * merge or a deletion worked. loadEntries fills namedEntries, keyed by directory name: each entry
 * gets a primary unit read from a property file inside a zip archive, units parsed from a backup
 * directory, and an output document. Documents picked for merging are gathered in entries through
 * addEntry. mergeEntries matches each one to a named entry by file name. applyDeletions matches
 * deletions by their value. Both then call collectConflictNames, which loads every changed entry
 * and decides which listener callbacks fire.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.stream.XMLStreamException;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmConstants;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmPropertiesFiles;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.EntryProperty;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.PropertiesEntry;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.RfmPropertiesDocument;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.RfmPropertiesReader;
import com.nokia.em.poseidon.frameworks.model.BaseModel;

public class RfmPropertiesModel
  extends BaseModel
{
  /**
   * Filled once in the static block. All other message and path texts come from the strings table
   * by index.
   */
  private static final String defaultPrefix;
  private File directory;
  protected List<RfmPropertiesDocument> entries;
  protected Map<String, PropertiesEntry> namedEntries;
  private List<PropertiesMergeListener> listeners;
  protected Logger logger;
  /**
   * Rebuilt by every collectConflictNames call, so it only reflects the last merge or deletion.
   */
  protected List<String> conflictNames = new ArrayList();
  /**
   * Shared by all instances. When it is nonzero, most loops here stop after their first pass, and
   * some checks in collectConflictNames, retainMatchingProperties and mergeEntries work the other
   * way.
   */
  public static int flag;
  private static final String[] strings;
  
  static
  {
    defaultPrefix = decode("");
    strings = new String[] {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode("")
    };
  }
  
  // Decodes an obfuscated string constant
  private static String decode(String text)
  {
    // XORs each character with a key that repeats every five positions, then interns the result.
    char[] chars = text.toCharArray();
    int index = 0;
    do
    {
      int key;
      switch (index % 5)
      {
      case 0: 
        key = 55;
        break;
      case 1: 
        key = 47;
        break;
      case 2: 
        key = 16;
        break;
      case 3: 
        key = 117;
        break;
      default: 
        key = 38;
      }
      chars[index] = ((char)(chars[index] ^ key));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }
  
  public List<PropertiesMergeListener> getListeners()
  {
    // Returns the live list, so callers that change it change who gets notified.
    return this.listeners;
  }
  
  public void addListener(PropertiesMergeListener listener)
  {
    // Uses contains, so a listener equal to one already registered is added only once.
    if (!this.listeners.contains(listener)) {
      this.listeners.add(listener);
    }
  }
  
  public RfmPropertiesModel()
  {
    this.logger = Logger.getLogger(RfmPropertiesModel.class);
    this.listeners = new ArrayList();
    this.namedEntries = new HashMap();
    this.entries = new ArrayList();
  }
  
  public boolean hasPropertyFiles(List<File> originalFiles)
  {
    for (File f : originalFiles) {
      // Looks for files two levels below each given directory, in a path built from two fixed
      // table entries. The first directory with a non-empty result makes the answer true.
      List<File> fileList = RfmPropertiesFiles.collectFiles(new File(f.getAbsolutePath() + RfmConstants.FILE_SEPARATOR + strings[2] + RfmConstants.FILE_SEPARATOR + strings[1]));
      if ((fileList != null) && (!fileList.isEmpty())) {
        return true;
      }
      if (flag != 0) {
        return false;
      }
    }
    return false;
  }
  
  public void loadEntries(List<File> originalFiles)
  {
    // A null list loads nothing and leaves earlier entries in place.
    if (originalFiles == null) {
      return;
    }
    for (File f : originalFiles)
    {
      // The directory name is the map key, so a later directory with the same name replaces an
      // earlier one.
      String name = f.getName();
      PropertiesEntry reference = new PropertiesEntry();
      
      reference.setName(name);
      reference.setFile(f);
      // The primary unit is always rebuilt from the archive's property file. The output may
      // instead come from the archive document itself (see resolveEntry).
      reference.setPrimaryUnit(createDefaultEntry(f, RfmPropertiesFiles.getArchiveFile(f)));
      reference.setUnits(parseEntries(f, RfmPropertiesFiles.getBackupFile(f)));
      reference.setOutput(resolveEntry(f, RfmPropertiesFiles.getArchiveFile(f)));
      this.namedEntries.put(name, reference);
      if (flag != 0) {
        break;
      }
    }
  }
  
  public boolean hasNamedEntries()
  {
    return !this.namedEntries.isEmpty();
  }
  
  public List<String> getEntryNames()
  {
    return new ArrayList(this.namedEntries.keySet());
  }
  
  public List<String> getConflictNames()
  {
    return this.conflictNames;
  }
  
  /**
   * Wraps every readable file under the backup directory as a document. Files the reader cannot
   * parse are skipped, so the list can be shorter than the number of files.
   */
  protected List<RfmPropertiesDocument> parseEntries(File propertiesPath, File sourcePath)
  {
    List<RfmPropertiesDocument> reference = new ArrayList();
    if (sourcePath != null)
    {
      List<File> propertiesList = RfmPropertiesFiles.collectFiles(sourcePath);
      if ((propertiesList == null) || (propertiesList.isEmpty())) {
        // Creates the backup directory when it holds no files yet, so later backups have somewhere
        // to go.
        sourcePath.mkdirs();
      }
      for (File path : propertiesList)
      {
        RfmPropertiesReader reader = RfmPropertiesFiles.readEntryFromFile(path);
        
        RfmPropertiesDocument createEntry;
        if (reader != null)
        {
          // The backup file is passed first, so its last path segment becomes the document name.
          // The entry directory becomes the document file.
          createEntry = createEntry(path, propertiesPath, reader);
          if (createEntry != null) {
            reference.add(createEntry);
          }
        }
        if (flag != 0) {
          break;
        }
      }
    }
    return reference;
  }
  
  /**
   * Reads the archive directly first. If that gives no document, an empty or missing title, or no
   * records, it falls back to buildEntry.
   */
  protected RfmPropertiesDocument resolveEntry(File propertiesPath, File sourcePath)
  {
    if (sourcePath != null)
    {
      RfmPropertiesDocument createEntry = createEntry(sourcePath, propertiesPath, RfmPropertiesFiles.readEntryFromFile(sourcePath));
      if ((createEntry == null) || (createEntry.getTitle() == null) || (createEntry.getTitle().isEmpty()) || (createEntry.getRecords().isEmpty())) {
        return buildEntry(propertiesPath, sourcePath);
      }
      return createEntry;
    }
    return null;
  }
  
  protected RfmPropertiesDocument createDefaultEntry(File propertiesPath, File sourcePath)
  {
    if (sourcePath != null) {
      return buildEntry(propertiesPath, sourcePath);
    }
    return null;
  }
  
  /**
   * Reads the entry directory's XML value to find the archive's relative path (type) and the entry
   * name inside it. Shared files get a fixed prefix on the entry name before the zip is searched.
   */
  private RfmPropertiesDocument buildEntry(File propertiesPath, File sourcePath)
  {
    String content = RfmPropertiesFiles.readXmlValue(propertiesPath);
    
    String type = RfmPropertiesFiles.findType(content);
    String name = RfmPropertiesFiles.findName(content);
    boolean isSharedFile = RfmPropertiesFiles.containsKeyword(content);
    
    String filename = resolvePath(propertiesPath, type);
    if (isSharedFile) {
      name = strings[0] + name;
    }
    return createEntry(sourcePath, propertiesPath, readPropertiesFile(filename, name));
  }
  
  private String resolvePath(File propertiesPath, String localPath)
  {
    return propertiesPath.getAbsolutePath() + RfmConstants.FILE_SEPARATOR + localPath;
  }
  
  /**
   * Scans every zip entry and keeps a reader for each non-directory entry whose name equals
   * attribute, so the last match wins. Returns null if nothing matches or an IO or XML error is
   * logged.
   */
  public RfmPropertiesReader readPropertiesFile(String file, String attribute)
  {
    RfmPropertiesReader reference = null;
    
    ZipFile zipFile = null;
    BufferedInputStream inStream = null;
    // each way out of the read reports close failures with its own message
    String zipCloseMessage = strings[12];
    String streamCloseMessage = strings[10];
    try
    {
      try
      {
        zipFile = new ZipFile(file);
        Enumeration<? extends ZipEntry> rc = zipFile.entries();
        
        ZipEntry entry = null;
        while (rc.hasMoreElements())
        {
          entry = (ZipEntry)rc.nextElement();
          if ((!entry.isDirectory()) && (entry.getName().equals(attribute)))
          {
            // The stream is closed right after the reader is built, so the reader must take all it
            // needs in its constructor.
            inStream = new BufferedInputStream(zipFile.getInputStream(entry));
            reference = new RfmPropertiesReader(inStream);
            inStream.close();
            if (flag != 0) {
              break;
            }
          }
        }
        // Close messages are replaced according to how the read ended, so a close failure in
        // finally is logged with text matching that outcome.
        zipCloseMessage = strings[9];
        streamCloseMessage = strings[14];
      }
      catch (IOException e)
      {
        Logger.getLogger(RfmPropertiesFiles.class).debug(strings[11], e);
        zipCloseMessage = strings[7];
        streamCloseMessage = strings[13];
      }
      catch (XMLStreamException e)
      {
        Logger.getLogger(RfmPropertiesFiles.class).debug(strings[16], e);
        zipCloseMessage = strings[15];
        streamCloseMessage = strings[8];
      }
    }
    finally
    {
      // Each close has its own try, so a zip close failure does not stop the stream close.
      try
      {
        if (zipFile != null) {
          zipFile.close();
        }
      }
      catch (IOException ex)
      {
        Logger.getLogger(RfmPropertiesFiles.class).debug(zipCloseMessage, ex);
      }
      try
      {
        if (inStream != null) {
          inStream.close();
        }
      }
      catch (IOException ex)
      {
        Logger.getLogger(RfmPropertiesFiles.class).debug(streamCloseMessage, ex);
      }
    }
    return reference;
  }
  
  /**
   * Works on the documents gathered by addEntry, not on namedEntries' units. An entry is counted
   * as changed only if its document kept some properties, unless flag is set.
   */
  public void mergeEntries()
  {
    List<PropertiesEntry> changedEntries = new ArrayList();
    for (RfmPropertiesDocument mwg : this.entries)
    {
      String fileName = mwg.getFile().getName();
      PropertiesEntry entry = (PropertiesEntry)this.namedEntries.get(fileName);
      if (entry != null)
      {
        // Needs the entry's primary unit, since retained names are checked against it.
        retainMatchingProperties(mwg, entry.getPrimaryUnit());
        if ((!mwg.getProperties().isEmpty()) || (flag != 0))
        {
          // The output takes the merged document's property list, and the document becomes the
          // first unit, ahead of the parsed backups.
          entry.getOutput().setProperties(mwg.getProperties());
          entry.prependUnit(mwg);
          if (!changedEntries.contains(entry)) {
            changedEntries.add(entry);
          }
        }
      }
      if (flag != 0) {
        break;
      }
    }
    // The result depends only on whether each changed entry loads. An empty change list therefore
    // still reports success.
    if (collectConflictNames(changedEntries)) {
      notifyMergeSuccess();
    } else {
      notifyMergeFailed();
    }
  }
  
  /**
   * Loads entries in order. With flag zero, the first failed load stops the loop before its name
   * is added, so conflictNames holds only the names loaded before it.
   */
  protected boolean collectConflictNames(List<PropertiesEntry> changedEntries)
  {
    boolean result = true;
    this.conflictNames.clear();
    for (PropertiesEntry entry : changedEntries)
    {
      if (!entry.load())
      {
        result = false;
        if (flag == 0) {
          break;
        }
      }
      this.conflictNames.add(entry.getName());
      if (flag != 0) {
        break;
      }
    }
    return result;
  }
  
  /**
   * A property is kept when its comment is null or is none of the four excluded table comments,
   * and its key also exists in the primary unit. The fourth comment is not excluded when flag is
   * set.
   */
  private void retainMatchingProperties(RfmPropertiesDocument mwg, RfmPropertiesDocument contents)
  {
    List<String> retained = new ArrayList();
    
    List<BtsProperty> properties = mwg.getProperties();
    for (BtsProperty p : properties)
    {
      String comment = p.getComment();
      String name;
      if ((comment == null) || ((!comment.equals(strings[4])) && 
        (!comment.equals(strings[6])) && 
        (!comment.equals(strings[5])) && (
        (!comment.equals(strings[3])) || (flag != 0))))
      {
        name = p.getKey();
        if (null != contents.getProperty(name)) {
          retained.add(name);
        }
      }
      if (flag != 0) {
        break;
      }
    }
    mwg.setRetainedNames(retained);
  }
  
  public void onMergeComplete() {}
  
  /**
   * Each deletion's value is the directory name that createEntry stored, which is how it finds its
   * named entry. Unknown names are skipped.
   */
  public void applyDeletions(List<EntryProperty> deletions)
  {
    List<PropertiesEntry> changed = new ArrayList();
    for (EntryProperty deletion : deletions)
    {
      String keyString = deletion.getValue();
      PropertiesEntry entry = (PropertiesEntry)this.namedEntries.get(keyString);
      if (entry != null) {
        addDeletion(changed, deletion, entry);
      }
      if (flag != 0) {
        break;
      }
    }
    if (collectConflictNames(changed)) {
      notifyDeleteSuccess();
    } else {
      notifyDeleteFailed();
    }
  }
  
  protected void addDeletion(List<PropertiesEntry> changed, EntryProperty deletion, PropertiesEntry entry)
  {
    List<String> removeNames = new ArrayList();
    removeNames.add(deletion.getKey());
    
    File subDir = entry.getFile();
    File archive = RfmPropertiesFiles.getArchiveFile(subDir);
    // The output is reset to a fresh default document from the archive, and only the one deleted
    // key is applied to it. Earlier merges into the output are not carried over.
    RfmPropertiesDocument defaultEntry = createDefaultEntry(subDir, archive);
    
    entry.setOutput(defaultEntry);
    entry.applyUpdates(removeNames);
    if (!changed.contains(entry)) {
      changed.add(entry);
    }
  }
  
  /**
   * Goes through every gathered document's selected records and collects record names once each,
   * in first-seen order, with a space after each name.
   */
  public String joinPropertyNames()
  {
    String keyStrings = "";
    
    List<String> names = new ArrayList();
    List<RfmPropertiesDocument> mwgs = getEntries();
    for (RfmPropertiesDocument mwg : mwgs)
    {
      List<EntryProperty> selectedRecords = mwg.getSelectedRecords();
      for (EntryProperty deletion : selectedRecords)
      {
        String key = deletion.getName();
        if (!names.contains(key))
        {
          names.add(key);
          keyStrings = keyStrings + key + "" + " ";
        }
        if (flag != 0) {
          break;
        }
      }
      if (flag != 0) {
        break;
      }
    }
    int trailing = keyStrings.lastIndexOf("");
    return keyStrings.substring(0, trailing);
  }
  
  public File getDirectory()
  {
    return this.directory;
  }
  
  public void setDirectory(File directory)
  {
    this.directory = directory;
  }
  
  public List<RfmPropertiesDocument> getEntries()
  {
    return this.entries;
  }
  
  public void setEntries(List<RfmPropertiesDocument> entries)
  {
    this.entries = entries;
  }
  
  /**
   * A document is ignored when one with an equal id and equal file is already held. Otherwise it
   * is appended, keeping insertion order for mergeEntries.
   */
  public void addEntry(RfmPropertiesDocument entry)
  {
    String id = entry.getId();
    File file = entry.getFile();
    for (RfmPropertiesDocument existing : this.entries)
    {
      String existingId = existing.getId();
      File existingFile = existing.getFile();
      if ((existingId.equals(id)) && (existingFile.equals(file))) {
        return;
      }
      if (flag != 0) {
        break;
      }
    }
    this.entries.add(entry);
  }
  
  public PropertiesEntry getNamedEntry(String name)
  {
    return (PropertiesEntry)this.namedEntries.get(name);
  }
  
  public List<PropertiesEntry> getAllNamedEntries()
  {
    // Copies the values, so callers may change the list without touching the map. The order
    // follows the HashMap and is not fixed.
    List<PropertiesEntry> result = new ArrayList();
    for (PropertiesEntry entry : this.namedEntries.values())
    {
      result.add(entry);
      if (flag != 0) {
        break;
      }
    }
    return result;
  }
  
  public List<RfmPropertiesDocument> getAllEntries()
  {
    List<RfmPropertiesDocument> result = new ArrayList();
    for (PropertiesEntry entry : getAllNamedEntries())
    {
      // Flattens every entry's units into one list. Prepended merge documents come before each
      // entry's backups.
      result.addAll(entry.getUnits());
      if (flag != 0) {
        break;
      }
    }
    return result;
  }
  
  /**
   * Returns null for a null reader. Each record gets the reader element's formatted key as its
   * name, the element's key and comment, and the source file's name as its value. Records start
   * visible.
   */
  public RfmPropertiesDocument createEntry(File propertiesPath, File sourcePath, RfmPropertiesReader reader)
  {
    RfmPropertiesDocument mwg = null;
    if (reader != null)
    {
      mwg = new RfmPropertiesDocument(reader);
      if (reader != null)
      {
        String parent = RfmPropertiesFiles.lastPathSegment(propertiesPath.getPath());
        
        mwg.setFile(sourcePath);
        mwg.setName(parent);
        mwg.setTitle(reader.getText());
        mwg.setNames(reader.getAttributeValues());
        
        List<EntryProperty> items = new ArrayList();
        for (BtsProperty p : (List<BtsProperty>)reader.getElements())
        {
          EntryProperty item = new EntryProperty();
          item.setName(RfmPropertiesFiles.formatEntryKey(p));
          item.setValue(sourcePath.getName());
          item.setKey(p.getKey());
          item.setComment(p.getComment());
          item.setHidden(false);
          items.add(item);
          if (flag != 0) {
            break;
          }
        }
        mwg.setRecords(items);
        return mwg;
      }
    }
    return mwg;
  }
  
  public void notifyMergeSuccess()
  {
    // Each of the four notify methods calls listeners in registration order.
    for (PropertiesMergeListener listener : this.listeners)
    {
      listener.bpfPropertiesMergerSuccess();
      if (flag != 0) {
        break;
      }
    }
  }
  
  public void notifyMergeFailed()
  {
    for (PropertiesMergeListener listener : this.listeners)
    {
      listener.bpfPropertiesMergerFailed();
      if (flag != 0) {
        break;
      }
    }
  }
  
  public void notifyDeleteSuccess()
  {
    for (PropertiesMergeListener listener : this.listeners)
    {
      listener.bpfPropertiesDeleteSuccess();
      if (flag != 0) {
        break;
      }
    }
  }
  
  public void notifyDeleteFailed()
  {
    for (PropertiesMergeListener listener : this.listeners)
    {
      listener.bpfPropertiesDeleteFailed();
      if (flag != 0) {
        break;
      }
    }
  }
}
