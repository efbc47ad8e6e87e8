package com.nokia.em.bts.common.srvc.controller;

import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.KeyFileModel;
import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.KeyFileStatus;
import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.valueobject.ConfigValueObject;
import com.nokia.em.bts.common.srvc.view.KeyFileRequestFactory;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileEntry;

import java.io.File;
import java.util.List;

/**
 * Controller class for KeyFile Configuration actions
 * 
 */
public class KeyFileConfigurationController {

    private KeyFileModel keyFileModel;

    /**
     * Constructor
     */
    public KeyFileConfigurationController() {
        keyFileModel = new KeyFileModel();
    }

    /**
     * returns the service meta data
     * 
     * @return the meta data container
     */
    public ConfigValueObject getConfigValueObject() {
        return keyFileModel.getConfigValueObject();
    }

    /**
     * loads key file
     * 
     * @param keyFile
     *            loaded key file
     * @return KeyFileStatus
     */
    public KeyFileStatus loadKeyFile(File keyFile) {
        return keyFileModel.loadKeyFile(keyFile);
    }

    /**
     * configure handlers
     * 
     * @param password
     *            key password
     * @param keys
     *            key entries
     */
    public void configureHandlers(String password, List<KeyFileEntry> keys) {
        keyFileModel.configureHandlers(KeyFileRequestFactory.createConfigureRequest(password, keys));
    }

    /**
     * save handlers
     * 
     * @param password
     *            key file password
     * @param baseKeyFile
     *            key file object
     */
    public void saveKeyFile(String password, File baseKeyFile) {
        keyFileModel.saveKeyFile(KeyFileRequestFactory.createSaveRequest(password, baseKeyFile));
    }

}
