package com.nokia.em.bts.common.util.ui;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlMessages;
import com.nokia.em.bts.common.commissioning.view.CommissioningPanel;
import com.nokia.em.bts.common.commissioning.view.RamlEditPanel;
import com.nokia.em.bts.common.commissioning.view.SettingsPanel;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataLabel;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttributeMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.MetadataValues;
import com.nokia.em.poseidon.gui.raml.edit.RamlTooltip;
import com.nokia.em.poseidon.gui.raml.edit.RamlTooltipUtil;
import com.nokia.em.poseidon.gui.raml.edit.pddbbrowser.PddbBrowserController;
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

/**
 * Collects annotated fields of commissioning views and attaches RAML metadata tooltips to them.
 * <p>
 * Please read RAMLInfo and RAMLSupport documentation for some guidance.
 */
@SuppressWarnings("unchecked")
public final class RamlTooltipBinder {
    private static Logger log = Logger.getLogger(RamlTooltipBinder.class);

    private static final int TOOLTIP_DELAY = 500;
    private static final List<Class> viewClasses = new ArrayList<Class>();

    private static RamlTooltipBinder instance = new RamlTooltipBinder();

    protected static final Translator translator = TranslatorFactory.getInstance().getTranslator(RamlMessages.class);

    // managed object names whose RAML names are looked up through the translator
    private static final List<String> moNameList = Arrays.asList(decode(""), decode(""));
    private static final String logTag = decode("");

    private RamlTooltipBinder() {
        viewClasses.add(SettingsPanel.class);
        viewClasses.add(RamlEditPanel.class);
    }

    /**
     * XOR-decodes a stored string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 127;
                    break;
                case 2:
                    mask = 73;
                    break;
                case 3:
                    mask = 121;
                    break;
                default:
                    mask = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Returns the RAML metadata context from the factory.
     */
    private static MetadataContext getMetadataRoot() {
        return FactoryFlags.getMetadataContext();
    }

    /**
     * @return the binder instance.
     */
    public static RamlTooltipBinder getInstance() {
        return instance;
    }

    /**
     * Adds tooltip support for given view and its sub components.
     *
     * @param view to add the Help tooltips to
     */
    public void bindTooltips(CommissioningPanel view) {
        ensurePddbBrowser();
        scanFields(view);
    }

    /**
     * Checks that the PDDB browser is initialized with metadata information.
     */
    private void ensurePddbBrowser() {
        if (RamlTooltip.getPddbBrowserController() == null) {
            PddbBrowserController pddbBrowserCtrl =
                new PddbBrowserController(
                   ((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame());
            RamlTooltip.setPddbBrowserController(pddbBrowserCtrl);
            pddbBrowserCtrl.init(getMetadataRoot());
        }
    }

    /**
     * Settings panels and RAML edit panels are not scanned.
     *
     * @param view
     * @return true if need to scan implementation fields.
     */
    private boolean needsScan(CommissioningPanel view) {
        return !SettingsPanel.class.equals(view.getClass()) && !(view instanceof RamlEditPanel);
    }

    /**
     * Collects implementation fields that have Help annotations of module specific metadata.
     *
     * @param view Panel to scan
     */
    private void scanFields(CommissioningPanel view) {
        if (needsScan(view)) {
            List<Class> classes = new ArrayList<Class>();
            collectViewHierarchy(view.getClass(), classes);
            try {
                for (Class cls : classes) {
                    Field[] fields = cls.getDeclaredFields();
                    for (Field field : fields) {
                        try {
                            if (hasTooltipAnnotation(field)) {
                                applyTooltip(field, view, null);
                            }
                            else if (field.isAnnotationPresent(RAMLSupport.class)) {
                                // nested data object with its own annotated fields
                                bindNestedFields(field, view);
                            }
                        } catch (Exception ex) {
                            throw ex;
                        }
                    }
                }
            } catch (Exception ex) {
                // ignore errors but get notified of them
                log.debug(logTag, ex);
            }
        }
    }

    /**
     * @param field
     * @return true if the field has annotation information for specific metadata.
     */
    private boolean hasTooltipAnnotation(Field field) {
        return field.isAnnotationPresent(RAMLInfo.class) ||
                field.isAnnotationPresent(RAMLFieldRef.class);
    }

    /**
     * Attaches the metadata tooltip described by the field's annotation to the component held
     * in the field.
     *
     * @param field who's tooltip information is constructed.
     * @param host  object that holds the field.
     * @param classRefMap mapping from managed object classes to managed object names.
     * @throws Exception if the field value cannot be read.
     */
    private void applyTooltip(Field field, Object host, Map<Class, String> classRefMap) throws Exception {
        String paramName = "";
        String className = "";
        String attributeName = "";
        boolean trAttribute = false;
        if (field.isAnnotationPresent(RAMLInfo.class)) {
            RAMLInfo fieldInfo = getFieldAnnotation(field, RAMLInfo.class);
            paramName = fieldInfo.pName();
            attributeName = fieldInfo.cpName();
            className = fieldInfo.moName();
            trAttribute = moNameList.contains(className);
        } else if (field.isAnnotationPresent(RAMLFieldRef.class) && classRefMap != null) {
            RAMLFieldRef fieldInfo = getFieldAnnotation(field, RAMLFieldRef.class);
            // the managed object name comes from the enclosing RAMLSupport mapping
            paramName = fieldInfo.name();
            attributeName = fieldInfo.childName();
            Class classRef = fieldInfo.moClass();
            className = classRefMap.get(classRef);
        }

        Object value = field.get(host);
        try {
            if (value instanceof Component) {
                if (paramName.isEmpty()) {
                    return;
                }
                if (attributeName.isEmpty()) {
                    showTooltipWithLookup((Component) value, className, paramName, trAttribute);
                } else {
                    showTooltipWithSuffix((Component) value, className, attributeName, paramName, trAttribute);
                }
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Collects full panel hierarchy.
     * @param view the view class to collect implementation information from.
     * @param indecies for all classes supporting help.
     */
    private void collectViewHierarchy(Class view, List<Class> indecies) {
        if (view.equals(CommissioningPanel.class)) {
            return;
        }

        indecies.add(view);
        collectViewHierarchy(view.getSuperclass(), indecies);
    }

    /**
     * Collects hierarchy under annotated class.
     * @param cls Data model class to collects implementation from.
     * @param indecies for all classes supporting help.
     */
    private void collectAnnotatedHierarchy(Class cls, List<Class> indecies) {
        if (!cls.isAnnotationPresent(RAMLSupport.class)) {
            return;
        }

        indecies.add(cls);
        collectAnnotatedHierarchy(cls.getSuperclass(), indecies);
    }

    /**
     * Binds tooltips for the annotated fields of the data object held in the given field.
     *
     * @param field
     * @param host
     * @throws Exception
     */
    private void bindNestedFields(Field field, CommissioningPanel host) throws Exception {
        RAMLSupport classInfo = getFieldAnnotation(field, RAMLSupport.class);
        Map<Class, String> classMap = buildClassNameMap(classInfo);
        Object containedClass = field.get(host);

        if (containedClass.getClass().isAnnotationPresent(RAMLSupport.class)) {
            List<Class> classes = new ArrayList<Class>();
            collectAnnotatedHierarchy(containedClass.getClass(), classes);
            for (Class supClass : classes) {
                Field[] dataFields = supClass.getDeclaredFields();
                for (Field dataField : dataFields) {
                    try {
                        if (!hasTooltipAnnotation(dataField)) {
                            continue;
                        }
                        applyTooltip(dataField, containedClass, classMap);
                    } catch (Exception ex) {
                        throw ex;
                    }
                }
            }
        }
    }

    /**
     * Creates class name map for association class field to the one mentioned in metadata.
     *
     * @param classInfo
     * @return association map
     */
    private Map<Class, String> buildClassNameMap(RAMLSupport classInfo) {
        Class[] fieldClasses = classInfo.moClasses();
        String[] classNames = classInfo.moNames();
        Map<Class, String> classMap = new HashMap<Class, String>();
        for (int i = 0; i < classNames.length && fieldClasses.length > i; i++) {
            classMap.put(fieldClasses[i], classNames[i]);
        }
        return classMap;
    }

    /**
     * Helper fetcher for field info.
     *
     * @param field
     * @return annotation
     */
    private static <T extends Annotation> T getFieldAnnotation(Field field,
            Class<T> annotationClass)
    {
        T info = field.getAnnotation(annotationClass);
        field.setAccessible(true); // gets rid of illegal access exceptions
        return info;
    }

    /**
     * Attaches the metadata tooltip of a parameter to the component.
     *
     * @param anchor Component to attach the tooltip to
     * @param refName managed object name for locating the metadata
     * @param partition parameter name under the managed object
     */
    public static void showTooltip(Component anchor,
            String refName, String partition)
    {
        showTooltipWithLookup(anchor, refName, partition, false);
    }

    /**
     * Attaches the metadata tooltip of a parameter to the component.
     *
     * @param anchor Component to attach the tooltip to
     * @param refName managed object name for locating the metadata
     * @param partition parameter name under the managed object
     * @param isTranslated if true refName is translated to its RAML name first
     */
    public static void showTooltipWithLookup(Component anchor,
            String refName, String partition, boolean isTranslated)
    {
        RamlAttributeMetadata attribute = getMetadataRoot() == null
                ? null : getMetadataRoot().findAttribute(isTranslated ? translator.translate(refName) : refName);
        MetadataNode data = attribute == null ? null : attribute.getNode(partition);
        attachTooltip(anchor, data);
    }

    /**
     * Attaches the metadata tooltip of a child parameter to the component.
     *
     * @param anchor Component to attach the tooltip to
     * @param refName managed object name for locating the metadata
     * @param partition parameter name under the managed object
     * @param paramName child parameter name under the partition
     */
    public static void showTooltipWithSuffix(Component anchor,
            String refName, String partition, String paramName) {
        showTooltipWithSuffix(anchor, refName, partition, paramName, false);
    }

    /**
     * Attaches the metadata tooltip of a child parameter to the component.
     *
     * @param anchor Component to attach the tooltip to
     * @param refName managed object name for locating the metadata
     * @param partition parameter name under the managed object
     * @param paramName child parameter name under the partition
     * @param isTrAttribute if true refName is translated to its RAML name first
     */
    public static void showTooltipWithSuffix(Component anchor,
            String refName, String partition, String paramName, boolean isTrAttribute) {
        RamlAttributeMetadata attribute = getMetadataRoot() == null
                ? null : getMetadataRoot().findAttribute(isTrAttribute ? translator.translate(refName):refName);

        MetadataNode partData = attribute == null ? null : attribute.getNode(partition);
        attachTooltip(anchor, findChildMetadata(partData, paramName));
    }

    /**
     * Locates the child metadata for the given partition data.
     *
     * @param data Partition level metadata
     * @param paramName Param name to look for
     * @return the metadata.
     */
    private static MetadataNode findChildMetadata(MetadataNode data, String paramName) {
        if (data != null && data.getValues() != null && data.getValues() instanceof MetadataValues) {
            return ((MetadataValues) data.getValues()).getChild(paramName);
        }
        return null;
    }

    /**
     * Attaches tooltip to given component.
     *
     * @param anchor Component to show tooltip for
     * @param tooltipData Data to attach to component
     */
    private static void attachTooltip(Component anchor, MetadataNode tooltipData) {
        if (anchor != null && tooltipData != null) {
            MetadataLabel label = tooltipData.getLabel();
            String hard_code = label == null ? null : label.getText();
            RamlTooltip tooltip = new RamlTooltip(anchor, tooltipData.getName(),
                    hard_code, RamlTooltipUtil.buildTooltipData(tooltipData));
            tooltip.setShowDelay(TOOLTIP_DELAY);
            tooltip.setTipContentActive(true);
            tooltip.setDismissOnTooltipPress(true);
        }
    }

}
