/*
 * Attaches metadata-based info tips to the AWT components of a commissioning page by reflection.
 * initRAMLInfo first makes sure a shared PDDB browser controller exists. It then walks the page's
 * class and its superclasses up to PageView and reads each declared field. RAMLInfo, RAMLInfos and
 * RAMLSupportInfo fields get a tip built from the matching SCF metadata parameter. A RAMLSupport
 * field sends the same scan into the hierarchy of the object it holds. The technology fixed at
 * class load decides which RAMLInfos entries apply.
 */
package com.nokia.em.bts.common.util.ui;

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
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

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
    
    private static final int TIP_SHOW_DELAY = 500;
    
    /**
     * Declared before myInstance because static fields initialise in text order; the constructor
     * adds to this list, which would still be null if it came later. For the same reason,
     * myTechnology first gets OTHER and is then overwritten by the constructor.
     */
    private static final List<Class> EXCLUDED_CLASSES = new ArrayList<Class>();
    
    private static RAMLInfo.Technology myTechnology = RAMLInfo.Technology.OTHER;
    
    /**
     * Building the single instance here runs the constructor during class loading, so the
     * technology is fixed from the product at that moment.
     */
    private static RAMLInfoTipTool myInstance = new RAMLInfoTipTool();
    
    protected static final ResourceBundle theRB = I18n.getI18n().getBundle(RAMLInfoTipTool.class);
    
    /**
     * MO names that are bundle keys: when a single RAMLInfo names one of these, the real MO name
     * is read from theRB before the metadata lookup.
     */
    private static final List<String> MO_KEYS =
        Arrays.asList(new String[] { "BTSSC_Name",
                                     "LCEL_Name" });
    
    private RAMLInfoTipTool() {
        // FD is tested first, so a product reporting both is treated as FD; anything else is
        // OTHER, which turns off RAMLInfos fields.
        myTechnology =
                ProductInfo.isFDLTEBased() ? RAMLInfo.Technology.FD : ProductInfo.isTDLTEBased() ?
                                                                      RAMLInfo.Technology.TD :
                                          RAMLInfo.Technology.OTHER;
        EXCLUDED_CLASSES.add(HWConfigurationView.class);
        EXCLUDED_CLASSES.add(RNWFileEditView.class);
    }
    
    
    private static RAMLMetaDataFile getRAMLMetaDataFile() {
        return StaticInfo.getSCFMetaDataFile();
    }
    
    public static RAMLInfoTipTool getInstance() {
        return myInstance;
    }

    
    public void initRAMLInfo(PageView pageView) {
        initPddbBrowserController();
        setRAMLInfoToCommissionPage(pageView);
    }

    /**
     * The controller is shared through RamlInfoTip and built only once; it is registered before
     * init loads the metadata.
     */
    private void initPddbBrowserController() {
        if (RamlInfoTip.getPddbBrowserController() == null) {
            PDDBBrowserController myPddbBrowserController = 
                new PDDBBrowserController(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame());
            RamlInfoTip.setPddbBrowserController(myPddbBrowserController);
            myPddbBrowserController.init(getRAMLMetaDataFile());
        }
    }
    
    private boolean isCommissionPage(PageView pageView) {
        // HWConfigurationView is matched by exact class, so its subclasses are still scanned,
        // while RNWFileEditView and every subclass of it are excluded.
        return !HWConfigurationView.class.equals(pageView.getClass()) &&
               !(pageView instanceof RNWFileEditView);
    }
    
    private void setRAMLInfoToCommissionPage(PageView pageView) {
        if (isCommissionPage(pageView)) {
            List<Class> commissionPages = new ArrayList<Class>();
            // getDeclaredFields returns only a class's own fields, so the whole hierarchy is
            // collected first to reach inherited annotated fields.
            addCommissionPages(pageView.getClass(), commissionPages);
            // One try wraps all fields, so the first access failure stops the rest of the page and
            // is only logged at debug level.
            try {
                for (Class pageClass : commissionPages) {
                    for (Field field : pageClass.getDeclaredFields()) {
                        if (isRAMLInfoField(field)) {
                            // With a null mapping, RAMLSupportInfo fields declared on the page
                            // itself never get a tip; they are handled only through a RAMLSupport
                            // holder.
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
               field.isAnnotationPresent(RAMLInfo.RAMLInfos.class) ||
               field.isAnnotationPresent(RAMLSupportInfo.class);
    }

    private void setRAMLInfo(Field field, Object pageView, Map<Class, String> ramlSupportMapping)
        throws Exception {
        // The branches are exclusive in this order, so a field with RAMLInfo ignores any RAMLInfos
        // or RAMLSupportInfo it also carries. Only a single RAMLInfo is checked against MO_KEYS.
        if (field.isAnnotationPresent(RAMLInfo.class)) {
            RAMLInfo annotation = getAnnotation(field, RAMLInfo.class);
            setRamlInfoToComponent(field, pageView, annotation.pName(),
                                                  annotation.moName(), 
                                                  annotation.cpName(),
                                                  MO_KEYS.contains(annotation.moName()));  
        } else if (field.isAnnotationPresent(RAMLInfo.RAMLInfos.class) &&
                   !RAMLInfo.Technology.OTHER.equals(myTechnology)) {
            RAMLInfo.RAMLInfos ramlInfos = getAnnotation(field, RAMLInfo.RAMLInfos.class);
            // Every entry whose technology matches is applied, so two FD entries on one field both
            // build a tip for the same component.
            for(RAMLInfo ramlInfo: ramlInfos.value()) {
                if (ramlInfo.technology().equals(myTechnology)) {
                    setRamlInfoToComponent(field, pageView, ramlInfo.pName(),
                                                            ramlInfo.moName(),
                                                            ramlInfo.cpName(), false);
                }
            }
        } else if (field.isAnnotationPresent(RAMLSupportInfo.class) &&
                   ramlSupportMapping != null) {
            RAMLSupportInfo annotation = getAnnotation(field, RAMLSupportInfo.class);
            setRamlInfoToComponent(field, pageView, annotation.pName(),
                                                         ramlSupportMapping.get(annotation.moClass()),
                                                         annotation.cpName(), false);
        }
    }

    private void setRamlInfoToComponent(Field field, Object pageView,
                                                     String pName,
                                                     String moName,
                                                     String cpName,
                                                     boolean isStringBundleMoName)
                                                     throws Exception {
        Object component = field.get(pageView);
        // Annotation values are never null in Java, so isEmpty is called directly. An empty pName
        // means no tip. An empty cpName means pName is a plain parameter of the MO rather than a
        // member of the complex parameter cpName.
        if (component instanceof Component && !pName.isEmpty()) {
            if (cpName.isEmpty()) {
                setRamlInfoTip((Component)component, moName, pName, isStringBundleMoName);
            } else {
               setComplexRamlInfoTip((Component)component, moName,
                                                           cpName,
                                                           pName,
                                                           isStringBundleMoName);   
            }
        }
    }

    /**
     * Example: for MyPage extends BasePage extends PageView the list becomes [MyPage, BasePage],
     * and PageView's own fields are not scanned.
     */
    private void addCommissionPages(Class viewClass, List<Class> pages) {
        if (viewClass.equals(PageView.class)) {
            return;
        }
        pages.add(viewClass);
        addCommissionPages(viewClass.getSuperclass(), pages);
    }

    private void addRAMLSupportViews(Class viewClass, List<Class> views) {
        // The walk stops at the first superclass without RAMLSupport, even if a class further up
        // carries it again.
        if (!viewClass.isAnnotationPresent(RAMLSupport.class)) {
            return;
        }
        views.add(viewClass);
        addRAMLSupportViews(viewClass.getSuperclass(), views);
    }

    private void setRAMLSupport(Field ramlSupportField, PageView view) throws Exception {
        RAMLSupport ramlSupport = getAnnotation(ramlSupportField, RAMLSupport.class);
        Map<Class, String> ramlSupportMapping = buildRAMLSupportMapping(ramlSupport);
        Object ramlSupporter = ramlSupportField.get(view);
        // The mapping comes from the field's annotation, but the scan runs only when the held
        // object's class is annotated too. RAMLSupport fields inside that object are not followed
        // further.
        if (ramlSupporter.getClass().isAnnotationPresent(RAMLSupport.class)) {
            List<Class> views = new ArrayList<Class>();
            addRAMLSupportViews(ramlSupporter.getClass(), views);
            for (Class pageClass : views) {
                for (Field field : pageClass.getDeclaredFields()) {
                    if (isRAMLInfoField(field)) {
                        setRAMLInfo(field, ramlSupporter, ramlSupportMapping);
                    } 
                }
            }
        }
    }

    /**
     * Pairs classes and names by index, up to the shorter array. For example, three classes and
     * two names give two entries, and a class listed twice keeps its later name.
     */
    private Map<Class, String> buildRAMLSupportMapping(RAMLSupport ramlSupport) {
        Class[] classes = ramlSupport.moClasses();
        String[] noNames = ramlSupport.moNames();
        Map<Class, String> ramlSupportMapping = new HashMap<Class, String>();
        for (int i = 0; i < noNames.length && classes.length > i; i++) {
            ramlSupportMapping.put(classes[i], noNames[i]);
        }
        return ramlSupportMapping;
    }

    private static <T extends Annotation> T getAnnotation(Field field, Class<T> annotationClass) {
        T annotation = field.getAnnotation(annotationClass);
        // Made accessible here so that the later field.get calls can read private fields.
        field.setAccessible(true);
        return annotation;
    }
    
    
    public static void setRamlInfoTip(Component component, String moName, String paramName) {
        setRamlInfoTip(component, moName, paramName, false);
    }
    public static void setRamlInfoTip(Component component, String moName, String paramName,
            boolean isStringBundleMoName) {
        // When isStringBundleMoName is set, moName is a bundle key and theRB supplies the real
        // name. No metadata file, no MO or no parameter leaves param null, and setInfoTip then
        // does nothing.
        RAMLMetaManagedObject mo =
            getRAMLMetaDataFile() == null ? null :
            getRAMLMetaDataFile().getMetaManagedObject(isStringBundleMoName ? theRB.getString(moName) : moName);
        RAMLMetaParameter param = mo == null ? null : mo.getMetaParameter(paramName);
        setInfoTip(component, param);
    }

    public static void setComplexRamlInfoTip(Component component, String moName, 
                                             String cpName, String pName) {
        setComplexRamlInfoTip(component, moName, cpName, pName, false);
    }
    public static void setComplexRamlInfoTip(Component component, String moName, 
                                             String cpName, String pName, boolean isStringBundleMoName) {
        RAMLMetaManagedObject mo = 
            getRAMLMetaDataFile() == null ? null : 
                getRAMLMetaDataFile().getMetaManagedObject(isStringBundleMoName ? theRB.getString(moName) : moName);
        // The complex parameter cpName is looked up on the MO, then pName is looked up among the
        // members of its complex type; any other value type gives null.
        RAMLMetaParameter cParam = mo == null ? null :  mo.getMetaParameter(cpName);
        RAMLMetaParameter param = findComplexTypeParameter(cParam, pName);
        setInfoTip(component, param);
    }

    private static RAMLMetaParameter findComplexTypeParameter(RAMLMetaParameter cParam, 
                                                              String pName) {           
        if (cParam != null && cParam.getValueType() != null &&
            cParam.getValueType() instanceof RAMLComplexType) {
            return ((RAMLComplexType) cParam.getValueType()).getParameter(pName);
        } 
        return null;
    }

    private static void setInfoTip(Component component, RAMLMetaParameter metaParam) {
        if (component == null || metaParam == null) {
            return;
        } 
        RAMLDescription desc = metaParam.getShortDescription();
        String descString = desc == null ? null :desc.getDescription();
        // The tip is built from the parameter's name, its short description (null when it has
        // none) and the name from generateDistName. It is not stored here, only configured with
        // the show delay and click behaviour.
        RamlInfoTip nameLabelTip = 
            new RamlInfoTip(component, metaParam.getName(), 
                            descString, RAMLEditComponentFactory.generateDistName(metaParam));
        nameLabelTip.setShowDelay(TIP_SHOW_DELAY);
        nameLabelTip.setTipContentActive(true);
        nameLabelTip.setDismissOnTooltipPress(true);
    }

}
