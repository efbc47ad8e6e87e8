package com.nokia.em.elm.model.cm.xc;

import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.AbstractModelObjectFactory;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.CMModelObjectImpl;
import com.nokia.em.elm.model.cm.cfgitem.AbstractCfgFactory;
import com.nokia.em.elm.model.cm.cfgitem.CfgFactoryImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * The model object factory for XC used for creating cm model objects.
 */
public abstract class CMModelObjectFactory_XC extends AbstractModelObjectFactory
{    
    protected AbstractCfgFactory myCfgFactory = null;
    protected String resourcePath="";
        
    /**
     * Creates and returns a cm model object.
     * @param myId Id to assign to new model objcet.
     * @param modelGroup Model group to attach the model object.
     * @param root Data for model object.
     * @param originatorName the originator name. 
     * @return Instance of a model object.
     */
    @Override
    public CMModelObject createCMModelObject(String myId, ModelGroupImpl modelGroup, Element root, String originatorName) {        
        // Any root other than a managed-object element yields null; the class and version children
        // must exist or getValue throws NullPointerException.
        if (root.getName().equalsIgnoreCase(sTagManagedObject)) {
            Element classTag = root.getChild(sTagClass);
            Element classVersionTag = root.getChild(sTagVersion);
            String className = classTag.getValue();
            String classVersion = classVersionTag.getValue();
            String modelObjectId = createModelObjectId(myId, className);
        
            return createModel(myId, modelObjectId, modelGroup, className, classVersion, originatorName);
        }
        return null;
    }

    
    /**
     * Creates an object id, in the form parentId/classname-1.<br/>
     * Example: CM/<unit-sdn>/XCOM-1.  
     * @param parentId ID to parent object.
     * @param className The class name of the model object.
     * @return An Id in the form of parentId/classname-1.
     */
    public static String createModelObjectId(String parentId, String className) {
        // Example: parent "CM/FHXC-1" and class "XCOM" give "CM/FHXC-1/XCOM-1"; the suffix is
        // always 1, so a second object of the same class under one parent gets the same id.
        return parentId + "/" + className + "-1";
    }
    
    /**
     * The master generator for a model object.
     * @param parentId The id of the parent of the model object.
     * @param modelObjectId SDN for model object.
     * @param modelGroup The model group for the model object.
     * @param className The class name of the model object.
     * @param classVersion The class version of the model object.
     * @param originatorName The originator name. 
     * @return An instance of cm model object, or null if the template could not be read.
     */
    private CMModelObject createModel(String parentId, String modelObjectId, ModelGroupImpl modelGroup, String className, String classVersion, String originatorName) {
        
        SAXBuilder builder = new SAXBuilder();
        Document document = null;
        CMModelObjectImpl result = null;
        String templatePath="";
        
        // The factory is created lazily once and then reused, so later calls keep the model root
        // of the first model group even if another group is passed.
        if (null == myCfgFactory) {
            myCfgFactory = new CfgFactoryImpl(modelGroup.getModelRoot());
        }
        
        try {                                
            // Create full path using resource path from derived class
            templatePath = resourcePath + className + "_" + classVersion + ".xml";
            // A missing resource yields a null stream, which SAXBuilder does not read as a parsed
            // document; read errors are only logged, and null is returned.
            document = builder.build(getClass().getClassLoader().getResourceAsStream(templatePath));            
            
            List cfgList = myCfgFactory.createModel(parentId, modelObjectId, document, modelGroup);
            
            result = new CMModelObjectImpl(modelObjectId, parentId, modelGroup, originatorName, className, classVersion, cfgList);
           
            // read all other elements from the template
            String category = myCfgFactory.getCategory(document);
            result.setCategory(category);
            
            String title = myCfgFactory.getTitle(document);
            result.setTitle(title);
            
            String owner = myCfgFactory.getOwner(document);
            result.setOwner(owner);
            
            String priority = myCfgFactory.getPriority(document);
            // An empty priority keeps the object's default; a non-numeric one throws
            // NumberFormatException, which is not caught here.
            if (0 != priority.compareTo("")) {
                result.setPriority(Integer.valueOf(priority));
            }
        } catch (JDOMException jde) {
            Logger.getLogger(this.getClass()).error("JDom problem, could not read template" + templatePath);
        } catch (IOException ioe) {
            Logger.getLogger(this.getClass()).info("IO problem, could not read template" + templatePath);
        }
        return result;
    }
    
    /**
     * Creates and returns a cm model object.
     * @param modelGroupId ID of the model object; the parent id is derived from it.
     * @param modelGroup Model group to attach the model object.
     * @param className The class name of the model object.
     * @param classVersion The class version of the model object.
     * @param originatorName The originator name. 
     * @return Instance of a model object.
     */
    @Override
    public CMModelObject createCMModelObject(String modelGroupId, AbstractCMModelGroup modelGroup, String className, String classVersion, String originatorName) {
        String parentId = "";

        // XCIU-1 and XCIU-3 groups serve as their own parent; every other id is stripped of its
        // last path element.
        if (modelGroupId.endsWith("XCIU-1")||(modelGroupId.endsWith("XCIU-3"))) {
            // Set parent id for XCIU: the id itself is used
            parentId = modelGroupId;
        } else {
            // Set parent id for defined objects: the id without its last path element
            String[] path = modelGroupId.split("/");
            int startIndex = -1;
            int stopIndex = path.length - 1;
            
            // Example: "CM/FHXC-1/XCOM-1" builds "/CM/FHXC-1", then the first slash is removed,
            // giving "CM/FHXC-1"; an id without a slash gives an empty parent.
            for(int i = startIndex + 1; i < stopIndex; i++){
                parentId += "/" + path[i];
            }
            parentId = parentId.replaceFirst("/","").trim();
        }
        
        return createModel(parentId, modelGroupId, modelGroup, className, classVersion, originatorName);
    }
}
