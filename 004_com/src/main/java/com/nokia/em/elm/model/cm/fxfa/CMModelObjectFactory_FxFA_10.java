package com.nokia.em.elm.model.cm.fxfa;

import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.AbstractModelObjectFactory;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.CMModelObjectImpl;
import com.nokia.em.elm.model.cm.cfgitem.AbstractCfgFactory;
import com.nokia.em.elm.model.cm.cfgitem.CfgFactoryImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * This class creates instances of a configuration management model object for FxFA units.
 */
public class CMModelObjectFactory_FxFA_10 extends AbstractModelObjectFactory {
  private AbstractCfgFactory myCfgFactory = null;

  /**
   * This method constructs a new configuration management model object from the given MO element.
   * 
   * @param branch the top level branch (managedObject) that this object represents.
   * @return the configuration management model object, or null if the branch is not a managed object
   */
  @Override
  public CMModelObject createCMModelObject(String path, ModelGroupImpl modelGroup, Element branch, String typeId) {
    // Branches that are not managed objects give null; createModelObjects then casts that null and
    // fails on it.
    if (branch.getName().equalsIgnoreCase(sTagManagedObject)) {

      Element classBranch = branch.getChild(sTagClass);
      Element versionBranch = branch.getChild(sTagVersion);
      // getChild returns null when the element is missing, so a managedObject with no class or
      // version element throws here.
      String className = classBranch.getValue();
      String classVersion = versionBranch.getValue();
      String mdnString = createModelObjectId(path, className);

      return createModel(path, mdnString, modelGroup, className, classVersion, typeId);
    }

    return null;
  }

  /**
   * Creates an instance of a configuration management model object with the given data.
   * 
   * @param mdnString the full identifier of the model object; its parent path is everything before the last "/".
   * @param owner the model group that owns this model object
   * @param className the class name of the model object
   * @param classVersion the class version of the model object
   * @param typeId the unit type identifier
   */
  @Override
  public CMModelObject createCMModelObject(String mdnString, AbstractCMModelGroup owner, String className,
      String classVersion, String typeId) {

    String[] path = mdnString.split("/");
    String nePath = "";
    for (int i = 0; i < path.length - 1; i++) {
      nePath += "/" + path[i];
    }
    // Example: "CM/NE/IU-1/X-1" splits into four parts, the loop builds "/CM/NE/IU-1", and
    // removing the first "/" leaves the parent path "CM/NE/IU-1". An id with no "/" gives an empty
    // path.
    nePath = nePath.replaceFirst("/", "").trim();

    return createModel(nePath, mdnString, owner, className, classVersion, typeId);

  }

  // Loads the template for the given class and version and builds the model object from it
  private CMModelObject createModel(String path, String mdnString, ModelGroupImpl modelGroup, String className,
      String classVersion, String typeId) {

    SAXBuilder builder = new SAXBuilder();
    Document document = null;
    String xmlFile = "";
    CMModelObjectImpl newMoModel = null;
    // The cfg factory is made lazily from the first model group's root and kept for all later
    // calls, even ones from other groups.
    if (myCfgFactory == null) {
      myCfgFactory = new CfgFactoryImpl(modelGroup.getModelRoot());
    }
    try {

      // Example: class "BTSFIU_IU_Settings" with version "1.5" loads "BTSFIU_IU_Settings_1.5.xml"
      // from the templates package.
      xmlFile = "com/nokia/em/elm/model/cm/fxfa/templates/" + className + "_" + classVersion + ".xml";
      document = builder.build(this.getClass().getClassLoader().getResourceAsStream(xmlFile));

      List<CfgItem> configurableItems = myCfgFactory.createModel(path, mdnString, document, modelGroup);

      newMoModel = new CMModelObjectImpl(mdnString, path, modelGroup, typeId, className, classVersion,
          configurableItems);

      // set the category, title, owner and priority
      newMoModel.setCategory(myCfgFactory.getCategory(document));
      newMoModel.setTitle(myCfgFactory.getTitle(document));
      newMoModel.setOwner(myCfgFactory.getOwner(document));
      String priority = myCfgFactory.getPriority(document);
      // An empty priority leaves the object's default in place; a value that is not a number makes
      // Integer.valueOf throw NumberFormatException, and that is not caught here.
      if (0 != priority.compareTo("")) {
        newMoModel.setPriority(Integer.valueOf(priority));
      }

    } catch (JDOMException e) {
      Logger.getLogger(this.getClass()).error("JDom problem, could not read template" + xmlFile);
    } catch (IOException e) {
      Logger.getLogger(this.getClass()).info("IO problem, could not read template" + xmlFile);
    }

    // On a template read or parse failure this is still null, so the caller gets null.
    return newMoModel;
  }

  /**
   * Gets the identifier of the model object for the given class.
   * 
   * @param sdn the parent path.
   * @param className the class name.
   * @return The identifier.
   */
  public static String createModelObjectId(String sdn, String className) {
    // Every object id ends with the instance suffix "-1", so a path holds only one object of each
    // class.
    return sdn + "/" + className + "-1";
  }

}
