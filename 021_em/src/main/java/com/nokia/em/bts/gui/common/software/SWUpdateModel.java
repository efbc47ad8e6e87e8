/*
 * Tracks the transfer state of each file in a software update. setData installs the file list and
 * a name-to-index map, then resets every entry to idle with zero loaded blocks. The mark and query
 * methods look a file up by its name after getCleanFileName strips a '#...' prefix. Lookup
 * failures are logged and turned into a neutral result rather than thrown. A file becomes
 * completed only when its loaded-block count reaches its total; numCompleted counts those
 * completions since the last reset.
 */
package com.nokia.em.bts.gui.common.software;

import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <b>SWUpdateModel</b><br>
 * Model holding the transfer statuses of the SW Update files.
 */
class SWUpdateModel
{
  // Statuses for SW elements
  private static final int I_IDLE = 1;
  /**
   * Status codes stored in SWUpdateData: idle after reset, loading once started, then failed or
   * completed.
   */
  private static final int I_LOADING = 2;
  private static final int I_FAILED = 3;
  private static final int I_COMPLETED = 4;

  /**
   * Keys are file names, mapped to the index in arrFiles; rebuilt together with
   * arrFiles in setData so the two stay in step.
   */
  private final LinkedHashMap<String, Integer> myFileIndexHash =
                                                 new LinkedHashMap<String, Integer>();

  /**
   * Starts empty, so the loops below do nothing until setData has run.
   */
  private SWUpdateData[] arrFiles = new SWUpdateData[0];

  /**
   * A completed file whose name contains this text does not count for isAnySwFileDownloaded.
   */
  private static final String STR_FILE_NAME = "TargetBD";

  /**
   * Rises by one each time a file reaches completed in markBlockCompleted; only
   * resetTransferStatuses sets it back to zero.
   */
  private int numCompleted = 0;

  private Logger myLogger = Logger.getLogger(getClass());

  /**
   * True only if some completed file lacks STR_FILE_NAME in its name, so a run where only such a
   * file finished returns false.
   */
  protected final boolean isAnySwFileDownloaded()
  {
    for (int i = 0; i < arrFiles.length; i++)
    if (arrFiles[i].getTransferStatus() == I_COMPLETED &&
        arrFiles[i].getFileName().indexOf(STR_FILE_NAME) == -1)
      return true;

    return false;
  }

  protected final boolean isAnyFileDownloaded()
  {
    for (int i = 0; i < arrFiles.length; i++)
      if (arrFiles[i].getTransferStatus() == I_COMPLETED)
        return true;

    return false;
  }

  protected final void markFileStarted(final String strName)
  {
    try
    {
      // An unknown name throws from getDataEntry and leaves every status unchanged.
      getDataEntry(strName).setTransferStatus(I_LOADING);
    }
    catch (Exception e)
    {
      myLogger.error("Failed to udpate build element transfer status -> [loading].");
    }
  }

  protected final boolean markBlockCompleted(final String strName)
  {
    try
    {
      final SWUpdateData data = getDataEntry(strName);
      // Each call adds exactly one block; with a total of 3, the third call returns true and later
      // calls return false.
      final int nrOfLoadedBlocks = data.getNrOfLoadedBlocks()+1;
      data.setNrOfLoadedBlocks(nrOfLoadedBlocks);
      // Exact equality, so only the call that reaches the total marks completion and bumps
      // numCompleted.
      if (data.getNrOfLoadedBlocks() == data.getNrOfTotalBlocks())
      {
        data.setTransferStatus(I_COMPLETED);
        numCompleted++;
        return true;
      }
      return false;
    }
    catch (Exception e)
    {
      myLogger.error("Failed to mark build element [completed].",e);
      return false;
    }
  }

  protected final void markFileFailed(final String strName)
  {
    try
    {
      getDataEntry(strName).setTransferStatus(I_FAILED);
    }
    catch (Exception e)
    {
      myLogger.error("Failed to udpate build element transfer status -> [failed].");
    }
  }

  protected final boolean isFileLoading(final String strName)
  {
    try
    {
      return getDataEntry(strName).getTransferStatus() == I_LOADING;
    }
    catch (Exception e)
    {
      myLogger.error("Failed to get build element transfer status");
      return false;
    }
  }

  protected final boolean isFileCompleted(final String strName)
  {
    try
    {
      return getDataEntry(strName).getTransferStatus() == I_COMPLETED;
    }
    catch (Exception e)
    {
      myLogger.error("Failed to get build element transfer status");
      return false;
    }
  }

  protected final void resetTransferStatuses()
  {
    for (int i = 0; i < arrFiles.length; i++)
    {
      arrFiles[i].setTransferStatus(I_IDLE);
      arrFiles[i].setNrOfLoadedBlocks(0);
    }
    numCompleted = 0;
  }

  /**
   * Completed and failed entries keep their status, and numCompleted is not changed.
   */
  protected final void markNotLoadedAsFailed()
  {
    for (int i = 0; i < arrFiles.length; i++)
    {
      final int intStatus = arrFiles[i].getTransferStatus();
      if (intStatus == I_IDLE || intStatus == I_LOADING)
      {
        arrFiles[i].setTransferStatus(I_FAILED);
      }
    }
  }

  /**
   * Replaces the whole file list; a later entry with the same name overwrites the
   * index of an earlier one.
   */
  protected final void setData(final List<SWUpdateData> vecData)
  {
    myFileIndexHash.clear();
    // The old array and map are dropped; entries from a previous setData are no longer reachable
    // by name.
    arrFiles = new SWUpdateData[vecData.size()];
    for (int i = 0; i < arrFiles.length; i++)
    {
      arrFiles[i] = vecData.get(i);
      myFileIndexHash.put(arrFiles[i].getFileName(), i);
    }
    // Status and block count are reset on the newly supplied objects, not copies.
    resetTransferStatuses();
  }

  protected final int getNumberOfFiles()
  {
    return arrFiles != null ? arrFiles.length : 0;
  }

  protected final int getNumberOfCompletedFiles()
  {
    return numCompleted;
  }

  private final SWUpdateData getDataEntry(final String strName)
  throws Exception
  {
    String strFileName = getCleanFileName(strName);

    // The map is keyed by the cleaned name, so callers may pass names with or without the '#'
    // prefix.
    final Integer intIndex = myFileIndexHash.get(strFileName);
    if (intIndex == null)
    {
      myLogger.debug("No index found for SW file <"+strFileName+">.");
      // Callers catch this and return false, -1 or nothing instead of passing it on.
      throw new NoSuchFieldException(strFileName);
    }
    try
    {
      return(arrFiles[intIndex.intValue()]);
    }
    catch (Exception e)
    {
      myLogger.error("No data entry found for SW file <"+strFileName
                     +"> at ["+intIndex+"].");
      throw e;
    }
  }

  /**
   * Removes the temporary file name extension(s) from the file name.
   */
  private String getCleanFileName(final String strName)
  {
    String str = strName;
    final int intIndex = strName.indexOf("#");
    if(intIndex>-1)
    {
      // With no '_' after the '#', this is -1 and substring throws; callers' catch blocks log it.
      int intIndex2 = strName.indexOf("_", intIndex);
      str = strName.substring(intIndex, intIndex2);
      // replaceAll treats the cut text as a regular expression and removes every occurrence, not
      // only the first; the "_" closing the prefix goes with it.
      str = strName.replaceAll(str + "_", "");
    }
    return str;
  }

  /**
   * Returns the total number of data blocks in the given data file.
   */
  protected final int getNumberOfBlocks(final String strFileName)
  {
    try
    {
      final SWUpdateData data = getDataEntry(strFileName);
      return data.getNrOfTotalBlocks();
    }
    catch (Exception e)
    {
      myLogger.error("" + strFileName+": Failed to getNrOfTotalBlocks().");
    }
    // -1 marks a name that could not be looked up, since a real total is never reached this way.
    return -1;
  }

  /**
   * Returns the number of loaded data blocks in the given data file.
   */
  protected final int getNumberOfLoadedBlocks(final String strFileName)
  {
    try
    {
      final SWUpdateData data = getDataEntry(strFileName);
      return data.getNrOfLoadedBlocks();
    }
    catch (Exception e)
    {
      myLogger.error("" + strFileName+": Failed to getNrOfLoadedBlocks().");
    }
    return -1;
  }

  protected final boolean isAnyFileLoading()
  {
    for (int i = 0; i < arrFiles.length; i++)
    if (arrFiles[i].getTransferStatus()==I_LOADING)
      return true;

    return false;
  }

}
