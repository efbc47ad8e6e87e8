package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the key file table model with the keys read from the model layer; run on the event
 * thread. The model gets its own list, so the keys of the model layer are not changed by the
 * rows the table adds.
 */
public class KeyFileConfigurationTableInitializer implements Runnable
{
    private KeyFileConfigurationTableModel myTableModel;
    private List<?> myKeyList;

    public KeyFileConfigurationTableInitializer(KeyFileConfigurationTableModel tableModel, List<?> keyList)
    {
        myTableModel = tableModel;
        myKeyList = keyList;
    }

    public void run()
    {
        // The model gets a new list, so rows the table adds never reach the model layer's list. A
        // null key list gives an empty table.
        List<KeyFile> keyFiles = new ArrayList<KeyFile>();
        if (myKeyList != null)
        {
            for (Object key : myKeyList)
            {
                // Every element must be a KeyFile. Any other type throws ClassCastException before
                // the model is initialised.
                keyFiles.add((KeyFile) key);
            }
        }
        myTableModel.initKeyFiles(keyFiles);
    }
}
