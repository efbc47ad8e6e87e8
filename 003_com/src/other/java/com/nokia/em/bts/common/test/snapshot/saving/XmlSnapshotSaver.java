package com.nokia.em.bts.common.test.snapshot.saving;

import com.nokia.em.bts.common.component.xml.XmlDomHelper;
import com.nokia.em.bts.rp.master.snapshot.saving.Snapshot;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotSaver;

import java.io.File;
import java.io.IOException;

import org.w3c.dom.Document;

/**
 * This class writes snapshots as XML to the specified directory.
 * 
 */
public class XmlSnapshotSaver extends SnapshotSaver {
    /**
     * Absolute path of the parent of the target directory, or an empty string if there is none.
     */
    private String baseDirectory;

    /**
     * Construct the saver for writing snapshots to the given directory.
     * @param dir The directory where to store snapshots.
     * @throws IOException Passed on from the superclass constructor.
     */
    public XmlSnapshotSaver(File dir) throws IOException {
        super(dir);
        //parent directory might be null
        if(null!=dir.getParentFile()){
            baseDirectory = dir.getParentFile().getAbsolutePath();
        }else{
            baseDirectory = "";
        }
    }
    
    /**
     * Saves the snapshot into a directory structure.
     * 
     * @param snap The snapshot. If not dirty this method will do nothing.
     * @throws Exception In case of problems.
     */
    public void saveSnapshot(Snapshot snap) throws Exception {
        if (snap.isDirty()) {
            XmlDomHelper.writeTo((Document) snap.getContents(), this);
            if (snap instanceof TargetedSnapshot) {
                resolveFilePath(snap);
            }
        }
    }
    
    /**
     * Prefix the file path of the snapshot's target with the base directory.
     */
    private void resolveFilePath(Snapshot snapshot) {
        TargetedSnapshot targetedSnapshot = (TargetedSnapshot) snapshot;

        if (targetedSnapshot.hasTarget()) {
            SnapshotTarget target = targetedSnapshot.getTarget();
            target.setFilePath(baseDirectory + File.separator + target.getFilePath());
        }
    }
    
}
