/*
 * Builds and maintains the root of the vendor-specific part of a site configuration file (SCF) as
 * an editable RAML tree, then validates it and writes it back out as a RAML entry. Both
 * constructors hand the source to the superclass and then fill in mandatory lists and default
 * values. List parameters are wrapped in VendorListBean objects held in myListBeans and also
 * attached to the managed object myObject, while child managed objects become VendorChildBean
 * objects. Only metadata flagged vendor-specific takes part in list creation, validation and
 * saving. The usual path is construct, edit, then validate or isValid, then saveSCF.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLHeader;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLLogEntry;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.gui.raml.edit.RAMLCreatable;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.util.logging.LoggerWrapper;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfValidity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Root bean for the vendor specific part of the SCF.
 * 
 */
public class VendorBean extends SCFBean
{
    /** Resource bundle **/
    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());
    
    /** Logger **/
    private LoggerWrapper myLogger = LoggerWrapper.getLogger();
    
    /**
     * Default constructor
     * 
     * @param version SCF version
     * @param metaData SCF metadata file
     * @param className User Label of the root MO in SCF
     */
    public VendorBean(String version, String id, RAMLMetaDataFile metaData, String className)
    {
        // The superclass builds the RAML object from the version, id, metadata and class name;
        // setRootDefaults relies on that object and its metadata already being in place.
        super(version, id, metaData, className);
        setRootDefaults();
        // Automatic list creation and default value setting are switched on only after the root
        // defaults have been applied.
        setAutoListCreationSupport(true);
        setAutoDefaultValueSettingSupport(true);
    }

    /**
     * Constructs Plain SCF from an existing ScfEntry
     * 
     * @param entry - Scf entry downloaded from BTS.
     * @param metaDataFile - Metadata file for BTS version.
     */
    public VendorBean(RAMLEntry entry, RAMLMetaDataFile metaDataFile)
    {
        // Same set-up sequence as the other constructor, except the content comes from an existing
        // entry, so defaults are added on top of whatever the entry already holds.
        super(entry, metaDataFile);
        setRootDefaults();
        setAutoListCreationSupport(true);
        setAutoDefaultValueSettingSupport(true);
    }

    /**
     * Runs the full validate pass into the entry's own context and sets the entry's validity from
     * how many results that context holds afterwards.
     */
    @Override
    protected void doMetaDataValidation(ScfEntry scfEntry)
    {
        validate(scfEntry.getValidationContext());
        // Any result in the context, whatever its state, marks the entry CONTENT_INCORRECT; only
        // an empty result list gives VALID.
        ScfValidity ret = scfEntry.getValidationContext().getResults().size() == 0 ? ScfValidity.VALID : ScfValidity.CONTENT_INCORRECT;
        scfEntry.setValidity(ret);

    }

    /**
     * Steps run in a fixed order: mandatory list beans first, so the list-default loop below finds
     * them, then root parameter defaults, then list defaults, and finally conversion and copying
     * from the owner, which therefore act on values that already have their defaults.
     */
    public void setRootDefaults()
    {
        // create list beans in RAML MO
        createDefaultMandatoryLists();

        // Set defaults
        setDefaultValues();

        // sets the list defaults
        for (ListBean listBean : this.getListBeans())
        {
            // Applies defaults to every list bean, both those just created from metadata and any
            // that existed before this call.
            listBean.setDefaults();
        }

        // Conversion and the copy from the owner run after all defaults are set, so they see
        // complete values.
        convertParameterValues();
        copyRelatedParamValuesFromOwner();
    }

    /**
     * Parses object information and returns them as Map
     * 
     * @return Map
     */
    public Map parseFileInfo() throws Exception
    {
        // A LinkedHashMap keeps entries in insertion order, so callers that display the map show
        // rows in the order they were put in.
        LinkedHashMap detailsMap = new LinkedHashMap();

        // File version
        detailsMap.put(myRB.getString("IntroFileVersion"), this.getVersion()); //$NON-NLS-1$

        // The map holds a single entry: the localized file-version label mapped to this bean's
        // version string.
        return detailsMap;
    }

    /**
     * Creates list beans for root object
     */
    protected void createListBeans()
    {
        // Walks the lists already present on the RAML object and wraps the qualifying ones in list
        // beans.
        List list = myObject.getLists();

        for (int i = 0; i < list.size(); i++)
        {
            RAMLList raList = (RAMLList) list.get(i);

            RAMLMetaParameter listParameter = raList.getMetaData();
            // Lists with no metadata, or with metadata marked deleted, are skipped and get no
            // bean.
            if (listParameter != null && !listParameter.isDeleted())
            {
                // Only vendor-specific lists are wrapped here; other lists stay on the object
                // without a bean.
                if (listParameter.isVendorSpecific())
                {
                    // The list already belongs to myObject, so the add-if-absent step inside
                    // createListBean finds it by name and does not add it a second time.
                    ListBean lBean = createListBean(raList, raList.getMetaData());
                    if (lBean != null)
                    {
                        // Entries are built before the bean is registered, so a bean in
                        // myListBeans always has its entries populated.
                        lBean.createListEntries();
                        myListBeans.add(lBean);
                    }
                }
            }
        }
    }

    /**
     * Public entry point for wrapping a single existing list; metadata is looked up by the list's
     * name rather than read from the list itself.
     */
    public ListBean createListBean(RAMLList aList)
    {
        ListBean listBean = createListBean(aList, this.getMetaDataForParameter(aList.getName()));
        // Populates the new bean's entries before it is registered, the same order createListBeans
        // uses.
        listBean.createListEntries();
        myListBeans.add(listBean);
        return listBean;
    }

    /**
     * Returns a VendorListBean for an existing list that has metadata, or a new empty one when no
     * list is given; a non-null list without metadata gives null.
     */
    @Override
    protected ListBean createListBean(RAMLList aList, RAMLMetaParameter listMetaData)
    {
        ListBean listBean = null;
        if (aList != null)
        {
            // An existing list is re-bound to this bean's RAML object before being wrapped.
            aList.setRAMLManagedObject(myObject);
        }
        
        if (aList == null)
        {
            // With no list, a fresh bean is built from the metadata alone and its new list object
            // is bound to myObject.
            listBean = new VendorListBean(listMetaData, this);
            RAMLList listObjectBean = (RAMLList) (listBean.getListObject());
            listObjectBean.setRAMLManagedObject(myObject);
        }
        else if (aList.getMetaData() != null)
        {
            listBean = new VendorListBean(aList, this);
        }
        
        // The list is attached to myObject only when no list of that name is already there, so
        // wrapping an existing list never creates a duplicate.
        if (listBean != null && this.myObject.getList(listBean.getListObject().getName()) == null)
        {
            this.myObject.addList(listBean.getListObject());
        }
        
        return listBean;
    }

    /**
     * Makes sure every mandatory vendor-specific list or complex parameter has a list bean with
     * one child.
     */
    @Override
    public void createDefaultMandatoryLists()
    {
        //creates the mandatory lists based on meta data
        List<RAMLMetaParameter> metaParameters = (List<RAMLMetaParameter>) getMetaData().getMetaParameters();
        for (RAMLMetaParameter metaParameter : metaParameters)
        {
            // list
            if (metaParameter.getMaxOccurs() > 1 || !metaParameter.isSimpleType())
            {
                // Hidden, deleted, optional and non-vendor-specific parameters are skipped, so
                // only mandatory visible vendor lists are created.
                if (metaParameter.isHidden()|| metaParameter.isDeleted() || !metaParameter.isMandatory() || !metaParameter.isVendorSpecific())
                {
                    continue;
                }

                //if list bean does not exist
                if (this.getListBean(metaParameter.getName()) == null)
                {
                    // Passing null asks createListBean to build a new, empty list from the
                    // metadata and attach it to myObject.
                    ListBean listBean = createListBean(null, metaParameter);
                    /*Child is created based on the MetaParameter name,
                     * Which also equals the jspxFileName of the meta parameter
                     */
                    listBean.createChild(metaParameter.getName());
                    // Because creation depends on getListBean returning null, calling this again
                    // for the same parameter does not add a second bean.
                    myListBeans.add(listBean);
                }
            }
        }
        
    }

    /**
     * Every child object becomes a VendorChildBean whose id is derived from the object's distName
     * and MO class.
     */
    @Override
    public ManagedObjectBean createManagedObjectBean(RAMLManagedObject object)
    {
        return new VendorChildBean(object, ManagedObjectBean.createId(object.getDistName(), object.getMOClass()));
    }

    /**
     * Collects the child MO classes and list parameters that the user may still add under this
     * root, as RAMLCreatable entries.
     */
    @Override
    public List<RAMLCreatable> getMetaChilds()
    {
        List creatableList = new ArrayList();

        //support for list type MOs
        List<RAMLChildManagedObject> childManagedObjects = (List<RAMLChildManagedObject>) getMetaData().getChildManagedObjects();
        for (RAMLChildManagedObject metaChildMO : childManagedObjects)
        {
            // Metadata for the child class is fetched so its description and instance parameter
            // can be checked.
            RAMLMetaManagedObject childMetaMO = getMetaData(metaChildMO.getClassName());

            // Existing children of this class are counted against maxOccurs.
            List<?> listChildMOs = (List<?>) getChilds(metaChildMO.getClassName());

            //Creatable if maxOccurs == -1 or less mo's than maxOccurs class already exists          
            if (metaChildMO.getMaxOccurs() == -1 || listChildMOs.size() < metaChildMO.getMaxOccurs())
            {
                // Description stays null when the child metadata has none.
                String description = null;
                if (childMetaMO.getDescription() != null)
                {
                    description = childMetaMO.getDescription().getDescription();
                }

                // A child class is offered when it has no instance parameter, or when its instance
                // parameter is not set by the system; if the system sets it, the class is left
                // out.
                RAMLMetaParameter instPara = childMetaMO.getInstanceParameter();
                // allow creation if instparam is not set by system
                if (instPara != null && instPara.isSetByTheSystem() == false)
                {
                    // For child MOs the class name serves as both the label and the identifier.
                    creatableList.add(new RAMLCreatable(metaChildMO.getClassName(), description, metaChildMO.getClassName()));
                } // allow creation if instparam is null
                else if (instPara == null)
                {
                    creatableList.add(new RAMLCreatable(metaChildMO.getClassName(), description, metaChildMO.getClassName()));
                }
            }
        }

        // support for list parameters
        List<RAMLMetaParameter> metaParameters = (List<RAMLMetaParameter>) getMetaData().getMetaParameters();
        // Second pass: list-valued parameters the user may add to the root.
        for (RAMLMetaParameter metaParameter : metaParameters)
        {
            // if complex
            if ((metaParameter.isVendorSpecific() == true) && 
                    (!metaParameter.isSetByTheSystem() || !metaParameter.isUnModifiable()) &&
                     metaParameter.isDeleted() == false && metaParameter.isHidden() == false)
            {
                // A parameter counts as a list when its value type is complex or it allows more
                // than one occurrence.
                if (metaParameter.getValueType() instanceof RAMLComplexType || metaParameter.getMaxOccurs() > 1)
                {
                    // Offered only while no list bean exists for it, so each list parameter can be
                    // added once.
                    if (this.getListBean(metaParameter.getName()) == null)
                    {
                        String description = metaParameter.getShortDescription() != null ? metaParameter.getShortDescription()
                                .getDescription() : null;
                        // For lists the label is the full name and the identifier is the short
                        // parameter name.
                        creatableList.add(new RAMLCreatable(metaParameter.getFullName(), description, metaParameter.getName()));
                    }
                }
            }
        }

        // Child MO entries come first in the result, followed by list parameter entries.
        return creatableList;
    }

    /**
     * Creates child MOs up to the minOccurs given in metadata, except BTSSC, FTM
     * and global cell MOs.
     */
    public void createMandatoryMOs()
    {
        // For each child class in metadata, adds children until the count reaches the class's
        // minOccurs.
        List<RAMLChildManagedObject> childManagedObjects = (List<RAMLChildManagedObject>) getMetaData().getChildManagedObjects();
        for (RAMLChildManagedObject metaChildMO : childManagedObjects)
        {
            RAMLMetaManagedObject childMetaMO = getMetaData(metaChildMO.getClassName());

            List<?> listChildMOs = (List<?>) getChilds(childMetaMO.getClassName());
            // BTSSC, FTM and the global cell class are excluded from automatic creation here.
            if (!childMetaMO.getClassName().equals("BTSSC")
                    && !childMetaMO.getClassName().equals("FTM")
                    && !childMetaMO.getClassName().equals(SCFConstants.GLOBAL_CELL_MO_CLASS))
            {
                //check if the MO exists in metadata and minOccurs>0 and the number of existing child objects 
                //is less than lower bound (minOccurs)
                if (childMetaMO.getMinOccurs() > 0 && childMetaMO.getMinOccurs() > listChildMOs.size())
                {
                    for (int i = 0; i <(childMetaMO.getMinOccurs() - listChildMOs.size()); i++)
                    {
                        // An empty id is passed, so the new child has no instance value yet;
                        // validate reports such children as missing their instance parameter.
                        VendorChildBean newChild = (VendorChildBean) createChildManagedObjectBean(childMetaMO.getClassName(), "");
                        // Each new child also gets its own mandatory lists, so it is complete
                        // enough to edit straight away.
                        newChild.createDefaultMandatoryLists();
                    }
                }
            }
        }
    }
    
    /**
     * Method that calls the validate method of all parameter beans and child bean objects.
     */
    @Override
    public void validate(RAMLValidationContext ctx)
    {
        //Validate parameters against meta model
        List<RAMLMetaParameter> metaParameters = this.getMetaParameters();
        // Results are added to ctx rather than stopping the pass, so every problem found is
        // reported together.
        for (RAMLMetaParameter metaParameter : metaParameters)
        {
            // Branch for mandatory single-valued simple parameters that are not deleted, not the
            // instance parameter, and vendor-specific; they are validated directly against their
            // metadata.
            if ((metaParameter.isMandatory()) && (metaParameter.isSimpleType()) && (metaParameter.getMaxOccurs() <= 1) &&
                    (metaParameter.isDeleted() == false) && (metaParameter.isInstanceParameter() == false) && (metaParameter.isVendorSpecific()))
            {
            	// The parameter may be absent; passing it to the metadata validator still lets a
            	// missing mandatory value be reported.
            	RAMLParameter parameter = this.getParameter(metaParameter.getName());
                metaParameter.validate(ctx, parameter);
            }
            else if ((metaParameter.isMandatory()) && (!metaParameter.isSimpleType() || metaParameter.getMaxOccurs() > 1) &&
                    (metaParameter.isDeleted() == false) && (metaParameter.isInstanceParameter() == false) && (metaParameter.isVendorSpecific()))
            {
               
                // Mandatory complex or multi-valued parameters are checked through their list
                // instead.
                RAMLList list = this.getList(metaParameter.getName());
              //support for parameter list 
                if((metaParameter.isSimpleType()) && list instanceof RAMLParameterList)
                {
                    // A simple-typed list of plain values gets both a count check and a check of
                    // each value.
                    RAMLParameterList listBeanParameter = (RAMLParameterList) list;
                    List<RAMLParameter> paramList = listBeanParameter.getParameters();
                    //validation for maximum parameter count
                    if (paramList.size() > metaParameter.getMaxOccurs())
                    {
                        // For example, four values against maxOccurs 3 give one error whose
                        // details format the list name, 4 and 3.
                        RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
                        result.setParameterName(listBeanParameter.getName());
                        result.setDistName(getManagedObject().getDistName());
                        result.setVersion(getVersion());
                        result.setText(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter"));
                        Object[] arguments = {listBeanParameter.getName(), paramList.size(), metaParameter.getMaxOccurs()};
                        result.setDetails(MessageFormat.format(myResourceBundle.getString("RAMLValidation.Too.Many.Parameters"),arguments));
                        
                        ctx.addResult(result);
                        myLogger.error("[RAML Validation] " + result.getDetails());
                    }
                    
                  //Validate each list item with meta data
                    RAMLSimpleType valueType = (RAMLSimpleType) metaParameter.getValueType();
                    
                    // Each value is checked on its own, so one bad item does not hide problems in
                    // the others.
                    for (int i=0; i< paramList.size(); i++)
                    {
                        RAMLParameter listParameter = paramList.get(i);
                        // Sets a one-based label such as index 1 for the first item, so messages
                        // name the exact list position.
                        valueType.putProperty("listName", MessageFormat.format(myResourceBundle.getString("RAMLValidation.List.Parameter.Name.Index"), listBeanParameter.getName(), Integer
                                .toString(i + 1)));
                        // A validator exception is turned into an error result, so the loop moves
                        // on to the next item instead of aborting the whole pass.
                        try
                        {
                            valueType.validate(ctx, metaParameter, listParameter);
                        }
                        catch (Exception e)
                        {
                            RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
                            result.setParameterName(metaParameter.getName());
                            result.setDistName(getManagedObject().getDistName());
                            result.setVersion(getVersion());
                            result.setText(myResourceBundle.getString("RAMLValidation.Incomplete.Configuration"));
                            Object[] arguments = {metaParameter.getName(), metaParameter.getFullName()};
                            result.setDetails(MessageFormat.format(myResourceBundle.getString("RAMLValidation.Cannot.Validate"), arguments));
                            
                            ctx.addResult(result);
                            myLogger.error("[RAML Validation] " + result.getDetails() + " " + e.toString());
                        }
                    }
                }
                else
                {
                  // Lists of complex values, and lists that are not parameter lists, are handed
                  // whole to the metadata validator.
                  metaParameter.validate(ctx, list);
                }
            }
        }
        
        //Validate that all child mos have instance parameter specified
        List<ManagedObjectBean> children = this.getChildManagedObjects();
        // Every child is checked for an id and then validated recursively into the same context.
        for (ManagedObjectBean mbean : children)
        {
           //check that all have compulsory parameter
            RAMLMetaParameter instanceParam = mbean.getMetaData().getInstanceParameter();
            // An empty or null id means the instance parameter was never set; the error names that
            // parameter.
            if (mbean.getId() == null || mbean.getId().equals(""))
            {
                RAMLManagedObject object = mbean.getManagedObject();

                RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
                result.setParameterName(instanceParam.getName());
                
                result.setDistName(object.getDistName());
                result.setVersion(object.getVersion());
                result.setText(myRB.getString("RAMLValidation.Incomplete.Configuration"));
                
                Object[] arguments = {instanceParam.getName(), instanceParam.getFullName()};
                result.setDetails(MessageFormat.format(myRB.getString("RAMLValidation.Missing.Mandatory.Parameter"), arguments));

                ctx.addResult(result);
            }
            // Recursion happens even when the id check failed, so the child's own problems are
            // still reported.
            mbean.validate(ctx);
        }
    }

    /**
     * Checks that all children and mandatory vendor specific parameters are valid.
     */
    public boolean isValid()
    {
        // Unlike validate, this returns false at the first failure and records nothing.
        List<RAMLNode> children = this.getChilds();
        for (RAMLNode node : children)
        {
            // A single invalid child makes the whole root invalid.
            if (!node.isValid())
            {
                return false;
            }
        }

        List<RAMLMetaParameter> metaParameters = this.getMetaParameters();
        for (RAMLMetaParameter metaParameter : metaParameters)
        {
            // A fresh throwaway context per parameter; its results are discarded and only the
            // boolean outcome is used.
            RAMLValidationContext ctx = new RAMLValidationContext("");
            // The instance parameter is satisfied only by a non-null, non-empty id on this bean.
            if (metaParameter.isInstanceParameter())
            {
                // check that all have compulsory parameter
                if (getId() == null || getId().equals(""))
                {
                    return false;
                }
            }
            else if ((metaParameter.isMandatory()) && (metaParameter.isSimpleType()) && (metaParameter.isDeleted() == false) && (metaParameter.isInstanceParameter() == false)
                    && (metaParameter.isVendorSpecific()))
            {

                // A simple mandatory parameter that fails validation can still pass when a list
                // bean of the same name exists and is valid.
                if (!metaParameter.validate(ctx, this.getParameter(metaParameter.getName())))
                {
                    if (getListBean(metaParameter.getName()) != null)
                    {
                        if (!getListBean(metaParameter.getName()).isValid())
                        {
                            return false;
                        }
                    }
                    else
                    {
                        // Fails with no list bean to fall back on.
                        return false;
                    }
                }
            }
            else if ((metaParameter.isMandatory()) && (!metaParameter.isSimpleType()) && (metaParameter.isDeleted() == false) && (metaParameter.isInstanceParameter() == false)
                    && (metaParameter.isVendorSpecific()))
            {
                // Complex mandatory parameters need only an existing list bean here; its contents
                // are not checked.
                if (getListBean(metaParameter.getName()) == null)
                {
                    return false;
                }
            }
        }
        // Reached only when every child and every checked parameter passed.
        return true;
    }
    
    /**
     * Builds a new RAML object from this tree's current state and returns it wrapped as an entry;
     * the bean's own object is read, not modified.
     */
    public RAMLEntry saveSCF()
    {
        // saves all the content to RAML format
        RAMLManagedObject rootMo = getRootBean().getManagedObject();

        // The distName is generated afresh for the saved object rather than copied from the root
        // object.
        String distName = generateDistName();
        String className = this.getClassName();

        // SCF content WILL go to CMData part.
        RAMLManagedObject scfObject = new RAMLManagedObject(distName, className, new RAMLCMData());

        // Instance parameter defines binding node identifier so it does not need to be stored into SCF
        RAMLMetaParameter instParam = getMetaData().getInstanceParameter();

        // Taken from the new object's CM data; the log entry is added to it after the parameters
        // are processed.
        RAMLHeader header = scfObject.getCMData().getHeader();

        // append the log entry
        RAMLLogEntry newLog = createDefaultHeaderInfo(myOriginalHeaderInfo != null);
        
        // if there is an original log, copy some stuff from there
        if (myOriginalHeaderInfo != null)
        {
            // When the bean was loaded from an entry that had header info, its application info
            // and native content are carried into the new log entry.
            newLog.setAppInfo(myOriginalHeaderInfo.getAppInfo());
            
            // if there is native content, copy that too
            newLog.setContent(myOriginalHeaderInfo.getContent());
        }
        
        // Set attributes on the cmdata
        RAMLCMData cmData = scfObject.getCMData();
        // The CM data is always written with scope all and type actual.
        cmData.setAttribute("scope", "all");
        cmData.setAttribute("type", "actual");
        

        // save parameters
        List<RAMLParameter> params = rootMo.getParameters();
        // Each root parameter falls into exactly one branch: instance parameter, unknown to this
        // metadata, empty optional and invalid, or a candidate to save.
        for (int i = 0; i < params.size(); i++)
        {
            RAMLParameter para = params.get(i);

            RAMLMetaParameter responseMetaParameter = getMetaDataForParameter(para.getName());

            if (instParam != null && instParam.getName().equals(para.getName()))
            {
                // Instance parameter is not saved
            }
            else if (responseMetaParameter == null)
            {
                // Save only if parameter has metadata
                // If metadata not found, parameter belongs to some other
                // plug-in's SCF portion so it should be saved there.
            }
            else if (isEmptyNotValidOptionalParameter(para, responseMetaParameter))
            {
                // Dropping such parameters only logs at debug level; no validation result is
                // produced.
                myLogger
                        .debug("Optional not valid parameter " + responseMetaParameter.getFullName() + " (" + responseMetaParameter.getName() + ") is not saved into SCF");
            }
            else
            {   
                if (responseMetaParameter.getMaxOccurs() == 1 && responseMetaParameter.isVendorSpecific() 
                        && responseMetaParameter.isHidden()&& responseMetaParameter.isDeleted() == false)
                {
                    scfObject.setParameter(para);
                }             
            }
        }
        // header
        header.addLog(newLog);

        // op code
        scfObject.setOperation(this.getOperationType());

        // attributes
        List attNames = rootMo.getAttributeKeys();
        // Copies every root attribute except distName, since the saved object already carries its
        // own generated one.
        for (int i = 0; i < attNames.size(); i++)
        {
            String key = (String) attNames.get(i);
            // distname attribute should not go into SCF
            if (!key.equals("distName"))
            {
                scfObject.setAttribute(key, rootMo.getAttribute(key));
            }
        }

        // lists
        List<ListBean> listBeans = this.getListBeans();
        // Each qualifying list bean writes its own list; a null result adds nothing.
        for (ListBean bean : listBeans)
        {
            RAMLMetaParameter metaData = bean.getMetaData();
            if (metaData.isVendorSpecific() == true && metaData.isHidden() == true&& metaData.isDeleted() == false)
            {
                RAMLList savedList = bean.saveList();
                if (savedList != null)
                {
                    scfObject.addList(savedList);
                }
            }
        }
        
        // Save all the child managed objects
        List<ManagedObjectBean> childManagedObjects = getChildManagedObjects();

        // Children append themselves into the new object, so the saved tree keeps the same
        // hierarchy.
        for (ManagedObjectBean child : childManagedObjects)
        {
            child.saveToRAML(scfObject);
        }

        // The returned entry wraps a freshly built object; later edits to this bean do not change
        // it.
        return new RAMLEntry(scfObject);
    }

}
