package com.nokia.em.elm.model.cm.xc;

import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.io.ByteArrayOutputStream;

import org.apache.log4j.Logger;

/**
 * Makes the RAML that writes the changes of one managed object to the node: one managed object
 * with the "update" operation, holding the parameters and lists of its modified items as their
 * RAML modes give them.
 */
public class RAMLMaker {

    /** Operation of the written managed object. */
    private static final String OPERATION_UPDATE = "update";

    /**
     * @param mo the managed object whose modified items are written
     * @return the RAML text
     */
    public String makeRAML(CMModelObject mo) {
        RAMLFile file = new RAMLFile();
        file.setVersion(2.0);
        RAMLCMData data = file.createCMData();
        RAMLManagedObject ramlMo = new RAMLManagedObject(null, null, null);
        ramlMo.setMOClass(mo.getClassName());
        // The distName is the object id without the SDN prefix of the configuration model.
        ramlMo.setDistName(AbstractCMModelGroup.removeSdnCMPrefix(mo.getObjectId().toString()));
        ramlMo.setOperation(OPERATION_UPDATE);

        for (CfgItem item : mo.getCfgItems()) {
            // Headings and unchanged items are skipped, so only changes are written.
            if (item instanceof CfgHeading || !item.isModified()) {
                continue;
            }
            // Items without a RAML mode are not written. The cast expects every item to be a
            // CfgItemImpl.
            RAMLMode mode = ((CfgItemImpl) item).getRamlMode();
            if (mode == null) {
                continue;
            }
            for (RAMLParameter parameter : mode.getRAMLParameters()) {
                // The parameters and lists of all modified items go into the one managed object.
                ramlMo.setParameter(parameter);
            }
            for (RAMLItemList list : mode.getRAMLItemLists()) {
                ramlMo.addList(list);
            }
        }
        // The managed object is added even when nothing was modified, giving an update with no
        // parameters.
        data.addMO(ramlMo);

        ByteArrayOutputStream out = new ByteArrayOutputStream(256);
        try {
            file.writeTo(out);
        } catch (Exception e) {
            Logger.getLogger(getClass()).error("Writing RAML of " + mo.getObjectId() + " failed.", e);
        }
        return out.toString();
    }
}
