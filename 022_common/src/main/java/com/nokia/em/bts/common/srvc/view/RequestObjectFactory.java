/*
 * Creates the request objects for key file configuration, each pairing an id with its data: either
 * a single File or a list of KeyFile entries.
 */
package com.nokia.em.bts.common.srvc.view;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFile;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.FileRequestObject;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.KeyListRequestObject;

import java.io.File;
import java.util.List;

/**
 * This class holds factory methods for request objects.
 *
 */
public final class RequestObjectFactory
{
    /**
     * Private, so the class is used only through its static methods.
     */
    private RequestObjectFactory()
    {
    }

    public static FileRequestObject createFileRequestObject(String id, File data)
    {
        return new FileRequestObject(id, data);
    }

    public static KeyListRequestObject createKeyListRequestObject(String id, List<KeyFile> data)
    {
        return new KeyListRequestObject(id, data);
    }
}
