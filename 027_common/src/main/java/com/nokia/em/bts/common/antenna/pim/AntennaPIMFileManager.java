/*
 * Keeps the PIM readings of one monitoring session both in memory and in a comma-separated text
 * file under the JVM temp directory, as one shared instance. prepareHwModel fixes the column list
 * of "antenna cell" names before a session. The first addData then creates the file and writes a
 * "PC time" header with one column per cell, and each later call appends one line and keeps the
 * newest 30 readings in memory, newest first. initialize either hands off to a snapshot saver or
 * reloads an existing temp file, rebuilding the columns from its header and its last 30 lines. The
 * column list, both in-memory lists, the file handle and the total count form shared state that
 * clearDatas resets together.
 */
package com.nokia.em.bts.common.antenna.pim;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.poseidon.util.file.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public final class AntennaPIMFileManager
{
    /**
     * Created lazily by getInstance; every caller shares this one instance.
     */
    private static AntennaPIMFileManager myInstance = null;

    /**
     * Ends with a separator so FILE_PATH can be appended directly.
     */
    private static final String TEMP_DIR = System.getProperty("java.io.tmpdir") + File.separator;

    public static final String FILE_PATH = "PIM" + File.separator + "PIM_values.txt";

    public static final String ANTENNA_PREFIX = "ANT";

    public static final String VALUE_SEPARATOR = ",";

    /**
     * Cap for both in-memory lists; older readings remain only in the file.
     */
    public static final int DEFAULT_MAX_VALUE_COUNT = 30;

    public static final String INVALID_VALUE_IN_FILE = "N/A";

    /**
     * Column names in file order, each "antenna cell instance name"; entry i here is field i+1 of
     * a data line.
     */
    private List<String> myCellList = new ArrayList<String>();

    private File myTempFile = null;

    /**
     * Newest first; index 0 is the latest reading.
     */
    private List<PIMMonitorNotificationObject> myLatestPIMValues = new ArrayList<PIMMonitorNotificationObject>();

    /**
     * Raw data lines read from a file, oldest first, used while loading.
     */
    private List<String> myLatestPIMValuesString = new ArrayList<String>();

    /**
     * Counts every reading loaded or added, including those pushed out of memory by the 30-value
     * cap.
     */
    private int myTotalValuesCount = 0;

    private static final Logger myLogger = Logger.getLogger(AntennaPIMFileManager.class);

    
    public static AntennaPIMFileManager getInstance()
    {
        if(null == myInstance)
        {
            myInstance = new AntennaPIMFileManager();
        }
        return myInstance;
    }

    private AntennaPIMFileManager()
    {
    }
    
    /**
     * Only the branch taken when no snapshot is opening reads the temp file here.
     */
    public void initialize()
    {
        PIMMonitorSnapshotSaver snapshotSaver = new PIMMonitorSnapshotSaver(this);
        if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
            snapshotSaver.openSnapshot();
        }
        else
        {
            loadTempFile();
        }
    }

    /**
     * Clears the previous session's data and file handle first, then builds the columns from the
     * antennas' linked cells, so the header written by the next addData matches the new selection.
     */
    public void prepareHwModel(List<AntennaModel> antennaModelList)
    {
        clearDatas();        
        myCellList = getMonitoredCellStringsByAntennas(antennaModelList);
    }

    /**
     * Points the handle at the default path even when no file is there, in which case loadFile
     * returns false.
     */
    protected boolean loadTempFile()
    {
        myTempFile  = new File(getDefaultTempFilePathName());
        return loadFile(myTempFile);
    }

    /**
     * Returns true whenever the file exists, even if loading then logs an error and keeps no data.
     */
    public boolean loadFile(File file)
    {
        if (null != file && file.exists())
        {
            loadFileDatas(file);
            return true;
        }
        return false;
    }

    private void loadFileDatas(File file)
    {
    	BufferedReader reader = null;
        try
        {
        	reader = new BufferedReader(new FileReader(file));
            String headerString = reader.readLine();
            if(null == headerString || headerString.isEmpty())
            {
                myLogger.error(file.getName() + " load failed because file is empty.");
                return;
            }
            // Must run before the data lines are converted, because convertStringToPIMNotification
            // looks up column names by index in myCellList.
            initAntennasAndRFs(headerString);
            if(null == myCellList || myCellList.isEmpty())
            {
                myLogger.error(file.getName() + " load failed because no antenna exist.");
                return;
            }
            String pimValues = reader.readLine();
            while(null != pimValues)
            {
                myTotalValuesCount++;
                if(myLatestPIMValuesString.size() >= DEFAULT_MAX_VALUE_COUNT)
                {
                    myLatestPIMValuesString.remove(0);
                }
                myLatestPIMValuesString.add(pimValues);
                pimValues = reader.readLine();
            }   
            convertLatestPIMValues();
        }
        catch(FileNotFoundException e)
        {
            myLogger.error("file not found for " + file.getName(), e);
        }
        catch(IOException e)
        {
            myLogger.error("file read failed for " + file.getName(), e);
        }
        finally
        {
        	IOUtils.closeQuietly(reader);
        }
    }

    /**
     * Reverses the order: the file is oldest first, the in-memory list newest first, matching
     * addData, which inserts at index 0.
     */
    private void convertLatestPIMValues()
    {
        final int valuesCount = myLatestPIMValuesString.size();
        myLatestPIMValues.clear();
        for(int i = valuesCount -1; i >= 0; i--)
        {
            myLatestPIMValues.add(convertStringToPIMNotification(myLatestPIMValuesString.get(i)));
        }
    }

    /**
     * Marks the file for deletion at JVM exit and creates only the immediate parent folder if it
     * is missing; an existing file is reused, and the header write then truncates it.
     */
    private boolean createTempFile()
    {
        myTempFile  = new File(getDefaultTempFilePathName());
        myTempFile.deleteOnExit();
        File parentFile = myTempFile.getParentFile();
        if(!parentFile.exists())
        {
            parentFile.mkdir();
        }
        if(!myTempFile.exists())
        {
            try
            {
                myTempFile.createNewFile();
            }
            catch(IOException e)
            {
                myLogger.error("temp file created failed for " + myTempFile.getName(), e);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false when there is no current temp file; otherwise copies it over any existing
     * target.
     */
    public boolean copyTempFile(File savedAsFile)
    {
        if(isTempFileExist())
        {
            return copyFile(myTempFile, savedAsFile);
        }
        return false;
    }

    private boolean copyFile(File sourceFile,File targetFile)
    {
        try
        {
           Files.copy(sourceFile.toPath(), targetFile.toPath(),StandardCopyOption.REPLACE_EXISTING);
           return true;
        }
        catch(IOException e)
        {
            myLogger.error("file copy failed from " + sourceFile.getName() + " to " + targetFile.getName(), e);
            return false;
        }
    }

    /**
     * Each antenna contributes one entry per linked cell, so an antenna with two cells gives two
     * columns.
     */
    private List<String> getMonitoredCellStringsByAntennas(List<AntennaModel> antList)
    {
        List<String> cellList = new ArrayList<String>();
        for(AntennaModel ant : antList)
        {
            for(AbstractCellModel cell : ant.getLinkedCells())
            {
                cellList.add(ant.toString() + " " + cell.getInstanceName());
            }
        }
        return cellList;
    }

    /**
     * With columns "A c1" and "A c2" the header is "PC time,A c1,A c2"; writeHeader replaces any
     * earlier file contents.
     */
    private void initFileHeader()
    {
        StringBuilder header = new StringBuilder("PC time");
        for(String cell : myCellList)
        {
            header.append(VALUE_SEPARATOR).append(cell);
        }
        writeHeader(header.toString());
    }

    public String addData(PIMMonitorNotificationObject notificationObject)
    {
        // An empty in-memory list marks the first reading of a session, so the file is created and
        // its header written before the data line; after a reload the list is not empty and lines
        // append under the loaded header.
        if(myLatestPIMValues.size() == 0)
        {
            createTempFile();
            initFileHeader();
        }
        // Newest at index 0; a 31st entry pushes out index 30, the oldest.
        myLatestPIMValues.add(0, notificationObject);
        if(myLatestPIMValues.size() > DEFAULT_MAX_VALUE_COUNT)
        {
            myLatestPIMValues.remove(DEFAULT_MAX_VALUE_COUNT);
        }
        myTotalValuesCount++;
        String oneLineString = convertPIMNotinifcationToString(notificationObject);
        // Memory and count are already updated even if this write fails; the caller gets the
        // written line or null.
        if(writeData(oneLineString))
        {
            return oneLineString;
        }
        return null;
    }

    private boolean writeHeader(String header)
    {
        return writeFile(header, false);
    }

    private boolean writeData(String oneLineData)
    {
        return writeFile(oneLineData, true);
    }

    /**
     * Opens and closes a writer per line; append false replaces the whole file with the single
     * line.
     */
    private boolean writeFile(String lineString,boolean append)
    {
        if(!isTempFileExist())
        {
            myLogger.error("temp file not exist when write");
            return false;
        }
        boolean writeSucceed = false;
        PrintWriter out = null;
        try
        {
            out = new PrintWriter(new FileWriter(myTempFile, append));
            out.println(lineString);
            writeSucceed = true;
        }
        catch(FileNotFoundException e)
        {
            myLogger.error("temp file not found.",e);
        }
        catch(IOException e)
        {
            myLogger.error("temp file write failed.",e);
        }
        finally
        {
        	IOUtils.closeQuietly(out);
        }
        return writeSucceed;
    }

    public List<PIMMonitorNotificationObject> getLatestDatas()
    {
        // Returns the live list, so callers see later additions and removals.
        return myLatestPIMValues;
    }

    public boolean deleteFile(boolean isDataClear)
    {
        boolean isDeleted = false;
        if(isTempFileExist())
        {
            isDeleted = IOUtils.delFile(myTempFile);
        }
        // Data is cleared only when the delete succeeded and isDataClear is true; a failed delete
        // leaves the session state in place.
        if(isDeleted && isDataClear)
        {
            clearDatas();
        }
        return isDeleted;
    }

    protected void clearDatas()
    {
        myTotalValuesCount = 0;
        // With the handle null, isTempFileExist reports false until a file is created or loaded
        // again.
        myTempFile = null;
        myCellList.clear();
        myLatestPIMValues.clear();
        myLatestPIMValuesString.clear();
    }

    private void initAntennasAndRFs(String headerString)
    {
        myCellList = getAntennasByFileHeader(headerString);
    }

    private PIMMonitorNotificationObject convertStringToPIMNotification(String pimValueString)
    {
        PIMMonitorNotificationObject notificationobject = new PIMMonitorNotificationObject();
        // Field 0 is the time and field i the value for column i-1; split drops trailing empty
        // fields, so a line ending in empty values yields fewer entries than columns.
        String[] pimValuesArray = pimValueString.split(VALUE_SEPARATOR);
        notificationobject.setTime(pimValuesArray[0]);
        for(int i = 1; i < pimValuesArray.length; i++)
        {
            notificationobject.addPIMValues(myCellList.get(i-1), pimValuesArray[i]);
        }
        return notificationobject;
    }

    /**
     * Writes one field per column in myCellList order, e.g. time T with columns "A c1","A c2"
     * gives "T,v1,v2"; values keyed by names outside the column list are not written.
     */
    private String convertPIMNotinifcationToString(PIMMonitorNotificationObject notificationObject)
    {
        StringBuilder oneLineString = new StringBuilder();
        String currentTime = notificationObject.getTime();
        oneLineString.append(currentTime);
        for(String antennaName : myCellList)
        {
            String pimValue = notificationObject.getPIMValue(antennaName);
            oneLineString.append(VALUE_SEPARATOR).append(PIMMonitorNotificationObject.getDisplayPIMValue(pimValue));
        }
        return oneLineString.toString();
    }

    private List<String> getAntennasByFileHeader(String headerString)
    {
        List<String> monitoredAntennas = new ArrayList<String>(Arrays.asList(headerString.split(VALUE_SEPARATOR)));
        // Drops the first header field, the "PC time" label, leaving only the column names.
        monitoredAntennas.remove(0);
        return monitoredAntennas;
    }

    private String getDefaultTempFilePathName()
    {
        return TEMP_DIR + FILE_PATH;
    }

    public boolean isTempFileExist()
    {
        return null != myTempFile && myTempFile.exists();
    }

    public List<String> getMonitoredCellList()
    {
        return myCellList;
    }

    public int getTotalValuesCount()
    {
        return myTotalValuesCount;
    }
}
