/*
 * Writes one integer, the frequency difference value last given to setValue, into a snapshot as a
 * small text file. There is either one unnamed saver or one saver per name. Each instance
 * registers itself as a snapshot listener when built. FrequencyDifferenceScenario stores each
 * value it receives through getNamedInstance(identifier).setValue. When a snapshot is saved,
 * save() runs writeSnapshot on a worker thread, which creates the directory, writes the value,
 * reports progress through the SnapshotContext and ends with taskFinished. The name, with spaces
 * removed, goes into the file name, so several named savers write separate files.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.io.File;
import java.io.FileWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.rp.master.snapshot.SnapshotContext;
import com.nokia.em.bts.rp.master.snapshot.SnapshotObserver;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.poseidon.services.snapshot.data.SnapshotSettings;

public class FrequencyDifferenceSaver
    implements SnapshotObserver
{

    /**
     * Private, like the named constructor, so instances come only from getInstance or
     * getNamedInstance. The empty name selects the unnamed file name and status text.
     */
    private FrequencyDifferenceSaver()
    {
        name = "";
        BTSCoreFactory.addSnapshotListener(this);
        logger = Logger.getLogger(getClass());
    }

    private FrequencyDifferenceSaver(String s)
    {
        name = "";
        // The name is kept as given, spaces included; spaces are stripped only when the file name
        // is built.
        name = s;
        BTSCoreFactory.addSnapshotListener(this);
        logger = Logger.getLogger(getClass());
    }

    /**
     * Lazily creates the unnamed saver on the first call and returns the same one afterwards. This
     * object is separate from the entry getNamedInstance keeps under the empty name, so both can
     * exist as distinct snapshot listeners.
     */
    public static FrequencyDifferenceSaver getInstance()
    {
        if(instance == null)
            instance = new FrequencyDifferenceSaver();
        return instance;
    }

    /**
     * Null is treated as the empty name, so getNamedInstance(null) and getNamedInstance("") return
     * the same saver. A new saver, and with it a new snapshot registration, is made only the first
     * time a name is seen.
     */
    public static FrequencyDifferenceSaver getNamedInstance(String s)
    {
        if(instances == null)
            instances = new HashMap<>();
        if(s == null)
            s = "";
        if(!instances.containsKey(s))
            instances.put(s, new FrequencyDifferenceSaver(s));
        return instances.get(s);
    }

    /**
     * Removes the map entry whose value is this saver, so the next getNamedInstance call with that
     * name builds and registers a fresh one.
     */
    public static void release(FrequencyDifferenceSaver saver)
    {
        instances.values().remove(saver);
    }

    /**
     * Overwrites the stored value, so only the most recent call before writeSnapshot runs ends up
     * in the file.
     */
    protected void setValue(int i)
    {
        value = i;
    }

    /**
     * Each saver contributes one task: the list holds just its status message, the same text
     * writeSnapshot reports.
     */
    public Collection getSavingTasks(SnapshotSettings settings)
    {
        String s = getStatusMessage();
        List list = new ArrayList();
        list.add(s);
        return list;
    }

    /**
     * Unnamed savers use a fixed text. Named ones pass the name as the single argument of a
     * MessageFormat pattern.
     */
    private String getStatusMessage()
    {
        String s;
        if(name.isEmpty())
            s = strings[7];
        else
            s = MessageFormat.format(strings[6], new Object[] {
                name
            });
        return s;
    }

    public boolean isLocalisationRequired()
    {
        return true;
    }

    /**
     * Returns at once; the write happens on a new WorkerThread that calls writeSnapshot with the
     * given url and context.
     */
    public void save(final String url, SnapshotSettings settings, final SnapshotContext context)
    {
        (new WorkerThread() {

            protected Object work()
            {
                return writeSnapshot(url, context);
            }
        }).start();
    }

    /**
     * Status codes passed to the context are 7 when starting (with the 10000 timeout), 8 after the
     * file is written, and 4 if any step throws. taskFinished(this) follows in every case, so the
     * snapshot learns the task ended even after a failure.
     */
    public Object writeSnapshot(String s, SnapshotContext snapshotcontext)
    {
        try {
        snapshotcontext.reportStatusWithTimeout(getStatusMessage(), 7, 10000, isLocalisationRequired());
        File file = new File((new StringBuilder()).append(s).append(BTSCoreFactory.DEFAULT_KEY).append(strings[1]).toString());
        try
        {
            // File.mkdir also returns false when the directory already exists, so this is only a
            // warning. A real failure surfaces when the FileWriter below cannot open the file, and
            // then code 4 is reported.
            if(!file.mkdir())
                logger.warn(strings[0]);
        }
        catch(Exception exception)
        {
            throw exception;
        }
        // Example: for url "/snap" the path is "/snap" + DEFAULT_KEY + strings[2] + DEFAULT_KEY +
        // getFileName().
        File file1 = new File((new StringBuilder()).append(s).append(BTSCoreFactory.DEFAULT_KEY).append(strings[2]).append(BTSCoreFactory.DEFAULT_KEY).append(getFileName()).toString());
        FileWriter filewriter = new FileWriter(file1);
        // The value is written as decimal text without a line break, a form that a single readLine
        // and Integer.parseInt can read back, as FrequencyDifferenceScenario.loadStoredValue does.
        filewriter.write(String.valueOf(value));
        filewriter.close();
        snapshotcontext.reportStatus(getStatusMessage(), 8, isLocalisationRequired());
        }
        catch(Exception ex) {
            snapshotcontext.reportStatus(getStatusMessage(), 4, isLocalisationRequired());
        }
        snapshotcontext.taskFinished(this);
        return null;
    }

    /**
     * Example: the name "Cell 7" gives strings[5] + "Cell7" + strings[3], while an unnamed saver
     * gives strings[4] + strings[3].
     */
    private String getFileName()
    {
        String s;
        if(name.isEmpty())
            s = strings[4];
        else
            s = (new StringBuilder(strings[5])).append(name.replace(" ", "")).toString();
        return (new StringBuilder(String.valueOf(s))).append(strings[3]).toString();
    }

    /**
     * Only tells the context the task is cancelled; a write already running on the worker thread
     * is not stopped by this.
     */
    public void cancel(SnapshotContext snapshotcontext)
    {
        snapshotcontext.taskCancelled(this);
    }

    public int getSavingPriority()
    {
        return 2;
    }

    public void stopProcess(int i)
    {
    }

    /**
     * Unnamed saver returned by getInstance, created on first use.
     */
    private static FrequencyDifferenceSaver instance = null;
    /**
     * Named savers keyed by name, with null mapped to the empty key. The map is created on the
     * first getNamedInstance call.
     */
    private static Map<String, FrequencyDifferenceSaver> instances = null;
    /**
     * Last value passed to setValue. It is 0 until then, which is what a snapshot taken before any
     * value arrives writes.
     */
    private int value;
    protected static final String directoryName;
    private static final String filePrefix;
    private static final int timeout = 10000;
    private static final String fileSuffix;
    private Logger logger;
    private String name;
    private static final String strings[];

    // Decodes the obfuscated string constants one after another.
    static 
    {
        // Each text is XORed char by char with a key picked by position modulo 5. Because step
        // starts at 7, the first three results go to prefix, suffix and directory (steps 7, 8 and
        // 9). Step -1 then sends the next result to the default branch for slot 0, and cases 0 to
        // 6 fill slots 1 to 7, with case 6 ending the loop.
        String values[] = new String[8];
        String current[] = values;
        int index = 0;
        String encoded = "";
        int step = 7;
        String prefix = null;
        String suffix = null;
        String directory = null;
        label5:
        while(true)
        {
            char chars[] = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            boolean decode = length <= 1;
            while(true)
            {
                if(decode)
                {
                    int key;
                    switch(position % 5)
                    {
                    case 0:
                        key = 87;
                        break;

                    case 1:
                        key = 101;
                        break;

                    case 2:
                        key = 35;
                        break;

                    case 3:
                        key = 114;
                        break;

                    default:
                        key = 19;
                        break;
                    }
                    chars[position] = (char)(chars[position] ^ key);
                    position++;
                    decode = false;
                    continue;
                }
                if(length <= position)
                {
                    String text = (new String(chars)).intern();
                    switch(step)
                    {
                    default:
                        current[index] = text;
                        current = values;
                        index = 1;
                        encoded = "";
                        step = 0;
                        continue label5;

                    case 0:
                        current[index] = text;
                        current = values;
                        index = 2;
                        encoded = "";
                        step = 1;
                        continue label5;

                    case 1:
                        current[index] = text;
                        current = values;
                        index = 3;
                        encoded = "";
                        step = 2;
                        continue label5;

                    case 2:
                        current[index] = text;
                        current = values;
                        index = 4;
                        encoded = "";
                        step = 3;
                        continue label5;

                    case 3:
                        current[index] = text;
                        current = values;
                        index = 5;
                        encoded = "";
                        step = 4;
                        continue label5;

                    case 4:
                        current[index] = text;
                        current = values;
                        index = 6;
                        encoded = "";
                        step = 5;
                        continue label5;

                    case 5:
                        current[index] = text;
                        current = values;
                        index = 7;
                        encoded = "";
                        step = 6;
                        continue label5;

                    case 6:
                        current[index] = text;
                        break label5;

                    case 7:
                        prefix = text;
                        encoded = "";
                        step = 8;
                        continue label5;

                    case 8:
                        suffix = text;
                        encoded = "";
                        step = 9;
                        continue label5;

                    case 9:
                        directory = text;
                        encoded = "";
                        step = -1;
                        continue label5;
                    }
                }
                decode = true;
            }
        }
        // These three constants are assigned only here, from the first three texts the loop
        // produced.
        filePrefix = prefix;
        fileSuffix = suffix;
        directoryName = directory;
        strings = values;
    }

}
