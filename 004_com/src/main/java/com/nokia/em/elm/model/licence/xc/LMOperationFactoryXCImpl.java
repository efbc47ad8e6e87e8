/*
 * Collects the model objects changed during one save and turns them into a single RAML update for
 * the XLIC managed object. saveChangesBeginNotify empties the collection, and each
 * getModifyOperations call adds the modified object while returning no operations. getChangesRaml
 * then renders everything collected as RAML text. Nothing else resets the collection, so it spans
 * one save from the begin notification onwards. The create, delete and both download operations
 * return null here.
 */
package com.nokia.em.elm.model.licence.xc;

import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class LMOperationFactoryXCImpl implements LMOperationFactoryXC
{
    /**
     * Set by setModelGroup; the cast there requires an LMModelGroupXC.
     */
    protected LMModelGroupXC modelGroup;
    /**
     * Duplicates are kept, so an object reported twice appears twice in the generated RAML.
     */
    private List<ModelObjectImpl> modifiedObjects = new ArrayList<ModelObjectImpl>();

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.poseidon.trs.model.ModelOperationFactory#setModelGroup(com.nokia.em.poseidon.trs.model.ModelGroupImpl)
     */
    public void setModelGroup(ModelGroupImpl modelGroup)
    {
        this.modelGroup = (LMModelGroupXC) modelGroup;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.poseidon.trs.model.ModelOperationFactory#saveChangesBeginNotify(java.util.List)
     */
    public void saveChangesBeginNotify(List<ModelOperationImpl> operations)
    {
        modifiedObjects.clear();
    }


    /**
     * Returns null when nothing was modified; otherwise returns the written RAML as text.
     * ByteArrayOutputStream.toString decodes with the platform default charset.
     */
    protected String getChangesRaml()
    {

        String raml = null;
        if(!modifiedObjects.isEmpty())
        {
            RAMLFile ramlFile = createXLICUpdateRaml(modifiedObjects);
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            try
            {
                ramlFile.writeTo(bs);
            }
            catch (IOException ioe)
            {
                Logger.getLogger(getClass()).error("IOException", ioe);
            }
            catch (Exception e)
            {
                Logger.getLogger(getClass()).error("Exception", e);
            }

            raml = bs.toString();
        }
        return raml;
    }

    /**
     * Builds a version 2.0 file holding one managed object, "FHXC-1/XLIC-1" of class "XLIC",
     * marked for update, with a list named "Update_eLicence". A trial mode object becomes a
     * TrialMode parameter on that managed object. Each XLIC entry becomes a list item carrying
     * Index and ReservedBy. Objects of any other type are skipped.
     */
    private RAMLFile createXLICUpdateRaml(List<ModelObjectImpl> modifiedObjects)
    {

        RAMLFile ramlFile = new RAMLFile();
        ramlFile.setVersion(2.0);

        RAMLCMData cmData = ramlFile.createCMData();

        RAMLManagedObject mo = new RAMLManagedObject("FHXC-1/XLIC-1", "XLIC",
                cmData);

        mo.setAttribute("version", "1.0");
        mo.setAttribute("operation", "update");

        RAMLItemList list = new RAMLItemList();
        list.setName("Update_eLicence");
        mo.addList(list);

        for (ModelObjectImpl modifiedObject : modifiedObjects)
        {

            if(modifiedObject instanceof XLICTrialModeModelObject)
            {
                XLICTrialModeModelObject trial = (XLICTrialModeModelObject) modifiedObject;
                RAMLParameter trialMode = new RAMLParameter("TrialMode",
                        getTrialModeValueAsString(trial.isTrialMode()));
                mo.setParameter(trialMode);
            }
            else if(modifiedObject instanceof XLICModelObject)
            {

                RAMLItem item = new RAMLItem();

                XLICModelObject xlic = (XLICModelObject) modifiedObject;
                // Concatenating with "" gives the decimal text of the index; an entry with no
                // allocated slot gives "-1".
                RAMLParameter index = new RAMLParameter("Index", "" + xlic.getLicenceIndex());
                item.addParameter(index);

                // getReservedBySDN turns null into "", so this parameter value is never null.
                RAMLParameter reservedBy = new RAMLParameter("ReservedBy", xlic.getReservedBySDN());
                item.addParameter(reservedBy);

                list.add(item);
            }
        }

        return ramlFile;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.poseidon.trs.model.ModelOperationFactory#getCreateOperations(com.nokia.em.poseidon
     * .trs.model.ModelObjectImpl)
     */
    public Collection<ModelOperationImpl> getCreateOperations(ModelObjectImpl modelObject)
    {
        // Returns null rather than an empty collection.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.poseidon.trs.model.ModelOperationFactory#getDeleteOperations(com.nokia.em.poseidon
     * .trs.model.ModelObjectImpl)
     */
    public Collection<ModelOperationImpl> getDeleteOperations(ModelObjectImpl modelObject)
    {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.poseidon.trs.model.ModelOperationFactory#getModifyOperations(com.nokia.em.poseidon
     * .trs.model.ModelObjectImpl, com.nokia.em.poseidon.trs.model.ModelObjectImpl)
     */
    public Collection<ModelOperationImpl> getModifyOperations(ModelObjectImpl originalObject,
            ModelObjectImpl modifiedObject)
    {

        // Only the modified object is recorded, and the original is not used. The change reaches
        // the device through getChangesRaml, not through an operation returned here.
        modifiedObjects.add(modifiedObject);
        return Collections.emptyList();
    }

    /**
     * Not implemented; always returns null.
     */
    public ModelOperationImpl createFHPLicenceDownloadOperation(PLicence pLicence)
    {
        return null;
    }

    /**
     * Not implemented; always returns null.
     */
    public ModelOperationImpl createFHXCLicenceDownloadAndRefreshOperation(
                                                                List<LoadedPLicence> pLicences)
    {
        return null;
    }

    private String getTrialModeValueAsString(boolean isTrialModeOn)
    {
        // true gives "on"; false gives "off".
        return isTrialModeOn ? "on" : "off";
    }
}
