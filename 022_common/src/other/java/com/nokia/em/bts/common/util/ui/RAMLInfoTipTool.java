/*
 * Attaches RAML parameter info tips to Swing components held in the fields of a commissioning page
 * view, using the SCF metadata file. initRAMLInfo first creates the shared PDDB browser controller
 * if none exists. It then walks the page class and its superclasses up to PageView and reflects
 * over their declared fields. RAMLInfo fields get a tip directly, while a RAMLSupport field is
 * followed into the object it holds, whose annotated fields are resolved through the name mapping
 * that annotation supplies. The public static setRamlInfoTip and setComplexRamlInfoTip methods can
 * also be called for a single component.
 */
package com.nokia.em.bts.common.util.ui;

import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCBean;
import com.nokia.em.bts.common.commissioning.view.HWConfigurationView;
import com.nokia.em.bts.common.commissioning.view.PageView;
import com.nokia.em.bts.common.commissioning.view.RNWFileEditView;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLDescription;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditComponentFactory;
import com.nokia.em.poseidon.gui.raml.edit.RamlInfoTip;
import com.nokia.em.poseidon.gui.raml.edit.pddbbrowser.PDDBBrowserController;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.Component;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public final class RAMLInfoTipTool {
  
  private static Logger myLogger = Logger.getLogger(RAMLInfoTipTool.class);  
  /**
   * Show delay given to every RamlInfoTip that setInfoTip creates.
   */
  private static final int TIP_SHOW_DELAY = 500;
  private static final List<Class> EXCLUDED_CLASSES = new ArrayList<Class>();
  /**
   * Must stay declared after EXCLUDED_CLASSES, because static initializers run in textual order
   * and the constructor adds to that list.
   */
  private static RAMLInfoTipTool myInstance = new RAMLInfoTipTool();
  
	protected static final ResourceBundle theRB = I18n.getI18n().getBundle(
			BTSSCBean.class);
  /**
   * moName values that are resource-bundle keys; a RAMLInfo field using one is translated through
   * theRB before the metadata lookup.
   */
  private static final List<String> MO_KEYS = Arrays.asList(new String[]{"BTSSC_Name","LCEL_Name"});
  
  private RAMLInfoTipTool() {
    EXCLUDED_CLASSES.add(HWConfigurationView.class);
    EXCLUDED_CLASSES.add(RNWFileEditView.class);
  }
  
  /**
   * May return null, and the tip setters then attach nothing.
   */
  private static RAMLMetaDataFile getRAMLMetaDataFile() {
    return StaticInfo.getSCFMetaDataFile();
  }
  
  public static RAMLInfoTipTool getInstance() {
    return myInstance;
  }
  
  /**
   * Sets up the shared browser controller before attaching tips for the given page; reflection
   * failures are logged at debug level rather than thrown.
   */
  public void initRAMLInfo(PageView pageView) {
    initPddbBrowserController();
    setRAMLInfoToCommissionPage(pageView);
  }
  
  private void initPddbBrowserController() {
    // Created only once, and later calls reuse the controller already stored in RamlInfoTip.
    if (RamlInfoTip.getPddbBrowserController() == null) {
      PDDBBrowserController myPddbBrowserController = 
            new PDDBBrowserController(((UserInterface)PoseidonRuntime.getRuntime().getService(
                                                              UserInterface.class)).getFrame());
      RamlInfoTip.setPddbBrowserController(myPddbBrowserController);
      myPddbBrowserController.init(getRAMLMetaDataFile());
    }
  }
  
  /**
   * HWConfigurationView is excluded only by its exact class, so its subclasses still count, while
   * RNWFileEditView and every subclass of it are excluded.
   */
  private boolean isCommissionPage(PageView pageView) {
    return !HWConfigurationView.class.equals(pageView.getClass()) && 
           !(pageView instanceof RNWFileEditView);
  }
  
  private void setRAMLInfoToCommissionPage(PageView pageView) {
    if (isCommissionPage(pageView)) {
      List<Class> commissionPages = new ArrayList<Class>();
      // Collects the runtime class and each superclass below PageView, so fields declared in
      // parent views are handled too.
      addCommissionPages(pageView.getClass(), commissionPages);
      // The first failing field ends the scan of all remaining fields and classes, and the
      // exception is only logged.
      try {
      for (Class pageClass: commissionPages) {
        for (Field field : pageClass.getDeclaredFields()) {
          if (isRAMLInfoField(field)) {
            // A null mapping means only RAMLInfo fields produce a tip here; a RAMLSupportInfo
            // field keeps empty names and is skipped.
            setRAMLInfo(field, pageView, null);
          } else if (field.isAnnotationPresent(RAMLSupport.class)) {
            setRAMLSupport(field, pageView);
          }
        }
      }
      } catch (Exception e) {
        myLogger.debug("Set RAML information failed, failed to access field.", e);
      }  
    }
  }
  
  private boolean isRAMLInfoField(Field field) {
    return field.isAnnotationPresent(RAMLInfo.class) ||
           field.isAnnotationPresent(RAMLSupportInfo.class);
  }
  
  /**
   * Reads the names from whichever annotation applies, then reads the field value from pageView. A
   * tip is attached only if that value is a Component and pName is non-empty. A non-empty cpName
   * selects the complex lookup, with pName treated as a member of that parameter. Reflection
   * errors propagate to the caller.
   */
  private void setRAMLInfo(Field field, Object pageView, Map<Class, String> ramlSupportMapping) 
                                                                             throws Exception   {
    String pName = "";
    String moName = "";
    String cpName = "";
    boolean isStringBundleMoName = false;
    if (field.isAnnotationPresent(RAMLInfo.class)) {
      RAMLInfo annotation = getAnnotation(field, RAMLInfo.class);
      pName = annotation.pName();
      cpName = annotation.cpName();
      moName = annotation.moName();
      // For example, a moName of BTSSC_Name is looked up in theRB rather than used directly.
      isStringBundleMoName = MO_KEYS.contains(moName);
    } else if (field.isAnnotationPresent(RAMLSupportInfo.class) && ramlSupportMapping != null) {
      RAMLSupportInfo annotation = getAnnotation(field, RAMLSupportInfo.class);
      pName = annotation.pName();
      cpName = annotation.cpName();
      // Yields null when moClass has no entry in the mapping, and that null is passed on as the
      // managed-object name.
      moName = ramlSupportMapping.get(annotation.moClass());
    }
    // Each annotation branch above goes through getAnnotation, which makes the field accessible
    // before this read.
    Object component = field.get(pageView);
    if ((component instanceof Component) && !pName.isEmpty()) {
      if (cpName.isEmpty()) {
        setRamlInfoTip((Component)component, moName, pName, isStringBundleMoName);
      } else {
        setComplexRamlInfoTip((Component)component, moName, cpName, pName, isStringBundleMoName);
      }
    }    
  }
  
  /**
   * For a view C extends B extends PageView, pages becomes [C, B], and PageView itself is not
   * added. viewClass must be PageView or one of its subclasses.
   */
  private void addCommissionPages(Class viewClass, List<Class> pages) {
    if (viewClass.equals(PageView.class)) {
      return;
    }
    pages.add(viewClass);
    addCommissionPages(viewClass.getSuperclass(), pages);
  }
  
  /**
   * Stops at the first class without a class-level RAMLSupport, so only an unbroken run of
   * annotated classes upward from the runtime class is scanned.
   */
  private void addRAMLSupportViews(Class viewClass, List<Class> views) {
    if (!viewClass.isAnnotationPresent(RAMLSupport.class)) {
      return;
    }
    views.add(viewClass);
    addRAMLSupportViews(viewClass.getSuperclass(), views);
  }
  
  /**
   * Builds the mapping from the field's annotation, then scans the object the field holds, and
   * only does so if that object's own class carries RAMLSupport. Inside it only RAMLInfo and
   * RAMLSupportInfo fields are handled; nested RAMLSupport fields are not followed.
   */
  private void setRAMLSupport(final Field ramlSupportField, final PageView view)  
                                                                     throws Exception {
    RAMLSupport ramlSupport = getAnnotation(ramlSupportField, RAMLSupport.class);
    Map<Class, String> ramlSupportMapping = buildRAMLSupportMapping(ramlSupport);
    // The field must hold a non-null object here, since its class is read straight away.
    Object ramlSupporter = ramlSupportField.get(view);
    if (ramlSupporter.getClass().isAnnotationPresent(RAMLSupport.class)) {
      List<Class> views = new ArrayList<Class>();
      addRAMLSupportViews(ramlSupporter.getClass(), views);
      for (Class pageClass: views) {
        for (Field field : pageClass.getDeclaredFields()) {
          if(isRAMLInfoField(field)) {
            setRAMLInfo(field, ramlSupporter, ramlSupportMapping);
          }
        }
      }
    }
  }
  
  /**
   * Pairs entries by index up to the shorter array, so moClasses {A, B} with moNames {"X"} gives
   * {A=X}. A class listed twice keeps the later name.
   */
  private Map<Class, String> buildRAMLSupportMapping(final RAMLSupport ramlSupport) {
    Class[] classes = ramlSupport.moClasses();
    String[] noNames = ramlSupport.moNames();
    Map<Class, String> ramlSupportMapping = new HashMap<Class, String>();
    for (int i = 0; i < noNames.length && classes.length > i; i++) {
      ramlSupportMapping.put(classes[i], noNames[i]);
    }
    
    return ramlSupportMapping;
  }
  
  /**
   * Also makes the field accessible as a side effect, and the later field.get calls depend on
   * this.
   */
  private static <T extends Annotation> T getAnnotation(final Field field, 
                                                        Class<T> annotationClass) {
    T annotation = field.getAnnotation(annotationClass);
    field.setAccessible(true);
    return annotation;
  }
  
  /**
   * Treats moName as a plain managed-object name, not a bundle key.
   */
  @SuppressWarnings("unchecked")
  public static void setRamlInfoTip(Component component, String moName, String paramName) {
      setRamlInfoTip(component, moName, paramName, false);
  }
  
  /**
   * Resolves moName, through theRB when it is a bundle key, looks up paramName on that managed
   * object and attaches a tip. A null at any step means no tip.
   */
  @SuppressWarnings("unchecked")
  public static void setRamlInfoTip(Component component, String moName, String paramName, 
                                    boolean isStringBundleMoName) {
      RAMLMetaManagedObject mo = getRAMLMetaDataFile() == null 
              ? null
              : getRAMLMetaDataFile().getMetaManagedObject(
                      isStringBundleMoName ? theRB.getString(moName): moName);
      RAMLMetaParameter param = mo == null ? null : mo.getMetaParameter(paramName);
      setInfoTip(component, param);
  }

  
  /**
   * Same as the overload below, with moName used directly.
   */
  public static void setComplexRamlInfoTip(Component component, String moName, 
                                  String cpName, String pName) {
      setComplexRamlInfoTip(component, moName, cpName, pName, false);                                
  }
  
  /**
   * Looks up cpName on the managed object, then pName inside that parameter's complex value type.
   */
  @SuppressWarnings("unchecked")
  public static void setComplexRamlInfoTip(Component component, String moName, 
                                  String cpName, String pName, boolean isStringBundleMoName) {
      RAMLMetaManagedObject mo = getRAMLMetaDataFile() == null 
              ? null
              : getRAMLMetaDataFile().getMetaManagedObject(
                      isStringBundleMoName ? theRB.getString(moName): moName);
      RAMLMetaParameter cParam = mo == null ? null : mo.getMetaParameter(cpName);
      RAMLMetaParameter param = findComplexTypeParameter(cParam, pName);
      setInfoTip(component, param);
  }
  
  /**
   * Returns null unless cParam's value type is a RAMLComplexType, so a simple parameter yields no
   * tip.
   */
  private static RAMLMetaParameter findComplexTypeParameter(final RAMLMetaParameter cParam,
                                                            final String pName) {
    if (cParam != null && cParam.getValueType() != null 
                       && cParam.getValueType() instanceof RAMLComplexType) {
      return  ((RAMLComplexType)cParam.getValueType()).getParameter(pName);
    }
    return null;
  }
  
  /**
   * Builds a RamlInfoTip bound to component from the parameter name, its short description (null
   * when absent) and the name from generateDistName, then sets delay and press behaviour. No
   * reference to the tip is kept here.
   */
  private static void setInfoTip(Component component, RAMLMetaParameter metaParam) {
    if (component == null || metaParam == null) {
      return;
    }
    RAMLDescription desc = metaParam.getShortDescription();
    String descString = desc == null ? null : desc.getDescription();
    RamlInfoTip nameLabelTip = new RamlInfoTip(component, metaParam.getName(),
            descString, RAMLEditComponentFactory.generateDistName(metaParam));
    nameLabelTip.setShowDelay(TIP_SHOW_DELAY);
    nameLabelTip.setTipContentActive(true);
    nameLabelTip.setDismissOnTooltipPress(true);
  }
}
