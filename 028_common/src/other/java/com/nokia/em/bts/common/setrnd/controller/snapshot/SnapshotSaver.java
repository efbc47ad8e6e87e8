/*
 * Writes the current cell entry list to a file and hands that file to the snapshot framework as
 * one saving task. setEntries keeps a non-empty list and registers this saver once with the shared
 * SetrndContext. The framework asks getSavingTasks for the single task name and then calls save,
 * which keeps the session and task name and starts a ScenarioFileWriter. When the writer reports
 * back, onSaveComplete archives the written file through a SnapshotTask and tells the session the
 * saver is done, while onSaveFailed only updates progress. A static counter and the shared
 * ScfUpdateFlags.toggle are updated across these calls.
 */
package com.nokia.em.bts.common.setrnd.controller.snapshot;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.setrnd.controller.process.ScenarioFileWriter;
import com.nokia.em.bts.common.setrnd.controller.process.ModelSetListener;
import com.nokia.em.bts.common.setrnd.model.CellEntry;
import com.nokia.em.bts.common.setrnd.utils.LocalizerFactory;
import com.nokia.em.bts.common.setrnd.utils.SetrndContext;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotArchive;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotReport;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotTask;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.services.snapshot.options.SnapshotLevel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class SnapshotSaver implements SnapshotSavable, ModelSetListener{

	/**
	 * Null until setEntries receives a non-empty list; saveSnapshot passes it to the writer as it
	 * is.
	 */
	private List<CellEntry> entries;
	private Logger logger = Logger.getLogger(this.getClass());
    /**
     * Session and task name are stored by save and reused by onSaveComplete and onSaveFailed, so
     * those callbacks need save to have run first.
     */
    private SnapshotListener session;
    /**
     * Set in saveSnapshot and later given to SnapshotArchive, so the archived file is the same one
     * the writer was told to fill.
     */
    private File file;
    private String taskName;
    /**
     * Passed as the progress limit when saving starts.
     */
    private static final int DEFAULT_LIMIT = 10000;
	private Translator translator;
    private static final String[] STRINGS;

    // Texts are decoded once when the class is loaded.
    static {
        String[] decoded = new String[8];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextStep = -1;
        // Slots are filled in a fixed order: the first pass (nextStep -1, the default case) writes
        // slot 0, steps 0 to 5 write slots 1 to 6, and step 6 writes slot 7 and only then
        // publishes the array as STRINGS.
        decode: while (true) {
            int step = nextStep;
            char[] source = encoded.toCharArray();
            int length = source.length;
            int position = 0;
            int limit = length;
            char[] chars = source;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] buffer = chars;
                    int offset = position;
                    while (true) {
                        char current = buffer[offset];
                        int key;
                        // Each character is XORed with one of five key values picked by its
                        // position modulo 5, so the key repeats every five characters.
                        switch (position % 5) {
                            case 0:
                                key = 115;
                                break;
                            case 1:
                                key = 116;
                                break;
                            case 2:
                                key = 92;
                                break;
                            case 3:
                                key = 11;
                                break;
                            default:
                                key = 81;
                                break;
                        }
                        buffer[offset] = (char) (current ^ key);
                        position++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        buffer = chars;
                        offset = limit;
                    }
                    phase = 1;
                    continue;
                }
                if ((limit = limit) <= position) {
                    String text = new String(chars).intern();
                    int end = limit;
                    switch (step) {
                        case 0:
                            target[index] = text;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            nextStep = 1;
                            continue decode;
                        case 1:
                            target[index] = text;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            nextStep = 2;
                            continue decode;
                        case 2:
                            target[index] = text;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            nextStep = 3;
                            continue decode;
                        case 3:
                            target[index] = text;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            nextStep = 4;
                            continue decode;
                        case 4:
                            target[index] = text;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            nextStep = 5;
                            continue decode;
                        case 5:
                            target[index] = text;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            nextStep = 6;
                            continue decode;
                        case 6:
                            target[index] = text;
                            STRINGS = decoded;
                            break decode;
                        default:
                            target[index] = text;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextStep = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    public SnapshotSaver() {
    	super();
    	// The translator is looked up per class; every text taken from STRINGS goes through it
    	// before use, except the report text in onSaveComplete.
    	translator = LocalizerFactory.getTranslator(this.getClass());
	}
	
	/**
	 * Null or empty lists are ignored and leave any earlier entries in place. The contains check
	 * keeps the context from holding this saver twice when entries are set again; equals is not
	 * overridden here, so the check compares by identity.
	 */
	public void setEntries(List<CellEntry> entries) {
		if(entries != null && !entries.isEmpty()) {
			this.entries = entries;
			if(!SetrndContext.getInstance().getSnapShotSavers().contains(this)) {
				SetrndContext.getInstance().addSnapshotSaver(this);
			}
		}
	}
	
	/**
	 * Static, so it is shared by every instance and keeps its value between snapshot runs.
	 */
	public static int counter = 0;

	/**
	 * Always returns a one-element list holding the translated task name. Example: with counter 0
	 * and toggle true, a call raises counter to 1; with toggle false the counter keeps its value.
	 */
	@Override
	public Collection getSavingTasks(SnapshotLevel level) {
		int count = counter;
		String taskName = translator.translate(STRINGS[0]);
		List tasks = new ArrayList();
		tasks.add(taskName);
		if (ScfUpdateFlags.toggle) {
			count++;
			counter = count;
		}
		return tasks;
	}

	/**
	 * Stores the session and task name before starting, so the completion callbacks report to the
	 * same session under the same task name.
	 */
	@Override
	public void save(String taskName, SnapshotLevel level,
			SnapshotListener session) {
		this.session = session;
		this.taskName = taskName;
		saveSnapshot();
	}

	/**
	 * Notifies the session passed in, not the one stored by save.
	 */
	@Override
	public void cancel(SnapshotListener session) {
		session.saverCancelled(this);
	}

	@Override
	public int getSavingPriority() {
		return 2;
	}

	@Override
	public void stopProcess(int taskId) {
		
	}

	@Override
	public boolean isLocalisationRequired() {
		return true;
	}
	
	/**
	 * Progress starts with the translated text, step 7 and a limit of 10000 before the file is
	 * created. The writer gets this object as its listener, so it can report back through
	 * onSaveComplete or onSaveFailed.
	 */
	private void saveSnapshot() {
		String progress = translator.translate(STRINGS[6]);
		String fileName = translator.translate(STRINGS[7]);
		session.startProgress(progress,7 ,DEFAULT_LIMIT,isLocalisationRequired());
		file = new File(fileName);
		new ScenarioFileWriter(file,this).saveEntries(entries);
	}
	
	/**
	 * counter is read first, so the toggle decision uses the value left by the latest
	 * getSavingTasks. Trace: toggle true, getSavingTasks sets counter to 1, and this call flips
	 * toggle to false. The next getSavingTasks leaves counter at 1, so the next completion flips
	 * toggle back to true. While counter is still 0, toggle is never changed here.
	 */
	@Override
	public void onSaveComplete() {
		int count = counter;
		String task = translator.translate(STRINGS[4]);
		String directory = translator.translate(STRINGS[3]);
		String description = translator.translate(STRINGS[5]);
		SnapshotTask saveSetRndSnapshotTask = new SnapshotTask(task,isLocalisationRequired());
        // The report text is passed without translation, unlike the other texts.
        SnapshotReport snapshotReport = new SnapshotReport(logger, STRINGS[2]);
        SnapshotArchive archiver = new SnapshotArchive(directory,description,file);
        saveSetRndSnapshotTask.execute(taskName,session,snapshotReport,archiver);
        // Progress moves to step 8 after the archive task has run, and only then is the session
        // told this saver finished.
        session.setProgress(task,8,isLocalisationRequired());
    	session.saverFinished(this);
    	if (count != 0) {
    		ScfUpdateFlags.toggle = !ScfUpdateFlags.toggle;
    	}
	}

	/**
	 * Reports failure as progress step 4 on the stored session; no archive is built on this path.
	 */
	@Override
	public void onSaveFailed() {
		String failed = translator.translate(STRINGS[1]);
    	session.setProgress(failed, 4,isLocalisationRequired());
	}

}
