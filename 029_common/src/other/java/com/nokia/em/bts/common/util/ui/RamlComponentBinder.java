package com.nokia.em.bts.common.util.ui;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlBtsSettings;
import com.nokia.em.bts.common.commissioning.view.CommissioningBalloonPanel;
import com.nokia.em.bts.common.commissioning.view.RamlEditorPanel;
import com.nokia.em.bts.common.commissioning.view.ScfPanel;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.Metadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataEntry;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataLabel;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataSet;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueMap;
import com.nokia.em.poseidon.gui.raml.edit.RamlTooltip;
import com.nokia.em.poseidon.gui.raml.edit.ValueFormatter;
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
 * This implementation exists between the Raml and the view components. This implementation takes a component and binds a series of components to the passed parameter in its field declarations with
 * one of the custom RAML annotations.
 * 
 */
public final class RamlComponentBinder {

    private static Logger log = Logger.getLogger(RamlComponentBinder.class);

    private static final String logTag = "";
    /**
     * Delay in milliseconds for the RAML tooltips to appear after the mouse hovers the component.
     */
    private static final int SHOW_DELAY = 500;
    /**
     * Panel classes registered when the binder is created.
     */
    private static final List<Class> viewClasses = new ArrayList<Class>();

    /**
     * Gets the {@link MetadataSet} from {@link FactoryConfig}. <br>
     * It is fetched again on every call.
     * 
     * @return definition factory.
     */
    private static MetadataSet getMetadataFactory() {
        return FactoryConfig.getMetadataSet();
    }

    private static RamlComponentBinder instance = new RamlComponentBinder();

    private RamlComponentBinder() {
        // {@code CommissioningBalloonPanel} classes that are supported but should not be bound
        viewClasses.add(ScfPanel.class);
        viewClasses.add(RamlEditorPanel.class);
    }

    public static RamlComponentBinder getInstance() {
        return instance;
    }

    /**
     * The main workflow for binding the raml tooltips to the component passed as the parameter. The raml fields of the component are discovered using annotations, the rest of the data is discovered by
     * querying the tables from PDDB.
     * 
     * @param balloonPanel
     *            the component being bound
     */
    public void bind(CommissioningBalloonPanel balloonPanel) {
        // create raml tooltip browser
        ensurePddbBrowser();
        bindFields(balloonPanel);
    }

    /**
     * Creates one reusable PDDB browser if none is registered yet.
     */
    private void ensurePddbBrowser() {
        if (RamlTooltip.getPddbBrowserController() == null) {
            final PddbBrowserController pddbBrowserController = new PddbBrowserController(((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame());
            RamlTooltip.setPddbBrowserController(pddbBrowserController);
            pddbBrowserController.setMetadataSet(getMetadataFactory());
        }
    }

    /**
     * i18n instance.
     */
    protected static final Translator i18n = TranslatorFactory.getInstance().forClass(RamlBtsSettings.class);

    private boolean isBindable(final CommissioningBalloonPanel balloonPanel) {
        // the ScfPanel itself and RamlEditorPanel instances are not bound
        return !ScfPanel.class.equals(balloonPanel.getClass()) && !(balloonPanel instanceof RamlEditorPanel);
    }

    private void bindFields(final CommissioningBalloonPanel balloonPanel) {
        if (isBindable(balloonPanel)) {
            final List<Class> viewClasses = new ArrayList<Class>();
            collectClassHierarchy(balloonPanel.getClass(), viewClasses);
            try {
                for (final Class view : viewClasses) {
                    for (final Field field : view.getDeclaredFields()) {
                        if (hasRamlAnnotation(field)) {
                            // components for simple fields
                            bindField(field, balloonPanel, null);
                        } else if (field.isAnnotationPresent(RAMLSupport.class)) {
                            // we have found a class nested in the view
                            bindNestedFields(field, balloonPanel);
                        }
                    }
                }

            } catch (final Exception e) {
                log.debug(logTag, e);
            }
        }
    }

    private boolean hasRamlAnnotation(final Field field) {
        return field.isAnnotationPresent(RAMLInfo.class) || field.isAnnotationPresent(RamlLink.class);
    }

    private void bindField(final Field field, final Object view, final Map<Class, String> moMap) throws Exception {
        String pName = "";
        String moName = "";
        String cpName = "";
        boolean useI18N = false;

        if (field.isAnnotationPresent(RAMLInfo.class)) {
            final RAMLInfo ramlInfo = getFieldAnnotation(field, RAMLInfo.class);
            pName = ramlInfo.pName();
            cpName = ramlInfo.cpName();
            moName = ramlInfo.moName();
            useI18N = knownMoNames.contains(moName);
        } else if (field.isAnnotationPresent(RamlLink.class) && moMap != null) {
            final RamlLink ramlInfo = getFieldAnnotation(field, RamlLink.class);
            pName = ramlInfo.pName();
            cpName = ramlInfo.cpName();
            moName = moMap.get(ramlInfo.moClass());
        }

        final Object component = field.get(view);
        if (component instanceof Component) {
            if (!pName.isEmpty()) {
                if (cpName.isEmpty()) {
                    applyTooltipResolved((Component) component, moName, pName, useI18N);
                } else {
                    // component that comes from a combo box
                    applyAttributeTooltipResolved((Component) component, moName, cpName, pName, useI18N);
                }
            }
        }
    }

    private void collectClassHierarchy(final Class mainClass, final List<Class> viewClasses) {
        if (mainClass.equals(CommissioningBalloonPanel.class)) {
            return;
        }
        viewClasses.add(mainClass);
        collectClassHierarchy(mainClass.getSuperclass(), viewClasses);
    }

    private void collectRamlClasses(final Class mainClass, final List<Class> viewClasses) {
        if (!mainClass.isAnnotationPresent(RAMLSupport.class)) {
            return;
        }
        viewClasses.add(mainClass);
        collectRamlClasses(mainClass.getSuperclass(), viewClasses);
    }

    private void bindNestedFields(final Field field, final CommissioningBalloonPanel mainClass) throws Exception {
        final RAMLSupport annotation = getFieldAnnotation(field, RAMLSupport.class);
        final Map<Class, String> moMap = buildMoMap(annotation);
        final Object ramlView = field.get(mainClass);

        if (ramlView.getClass().isAnnotationPresent(RAMLSupport.class)) {
            final List<Class> viewClasses = new ArrayList<Class>();
            collectRamlClasses(ramlView.getClass(), viewClasses);
            try {
                for (final Class view : viewClasses) {
                    for (final Field ramlField : view.getDeclaredFields()) {
                        if (hasRamlAnnotation(ramlField)) {
                            bindField(ramlField, ramlView, moMap);
                        }
                    }
                }

            } catch (final Exception e) {
                throw e;
            }
        }
    }

    private Map<Class, String> buildMoMap(final RAMLSupport annotation) {
        final Class[] modClasses = annotation.moClasses();
        final String[] modNames = annotation.moNames();
        final Map<Class, String> moMap = new HashMap<Class, String>();
        for (int i = 0; i < modNames.length && modClasses.length > i; i++) {
            moMap.put(modClasses[i], modNames[i]);
        }
        return moMap;
    }

    private static final List<String> knownMoNames = Arrays.asList("", "");

    private static <T extends Annotation> T getFieldAnnotation(final Field field, final Class<T> annotationClass) {
        final T annotation = field.getAnnotation(annotationClass);
        // set the field accessible so that other classes can read this information
        field.setAccessible(true);
        return annotation;
    }

    /**
     * Gets the metadata for the parameter named {@code pName} and binds it to the passed {@code view} component as a tooltip.
     * 
     * @param view
     *            the component to bind to
     * @param moName
     *            the full path of the metadata object
     * @param pName
     *            the name of the parameter
     */
    public static void applyTooltip(final Component view, final String moName, final String pName) {
        applyTooltipResolved(view, moName, pName, false);
    }

    /**
     * Same as {@link RamlComponentBinder#applyTooltip(Component, String, String)} but the parameter {@code useI18N} indicates for way for finding the right metadata for the {@code moName}. If
     * {@code useI18N} is true it translates the moName, if not it uses the full name to search for it.
     */
    public static void applyTooltipResolved(final Component view, final String moName, final String pName, final boolean useI18N) {
        final MetadataEntry metadataObject = getMetadataFactory() == null ? null : getMetadataFactory().findEntry(useI18N ? i18n.translate(moName) : moName);
        final Metadata metaData = metadataObject == null ? null : metadataObject.getMetadata(pName);
        showTooltip(view, metaData);
    }

    /**
     * Gets the metadata for the property {@code pName} that is part of the {@code mainMoName} and is nested in the {@code valueMap} metadata object. Then the metadata that corresponds to the property
     * key {@code atName} from the inner {@code valueMap} is bound to the {@code view} component.
     * 
     * @param view
     *            the view component to bound to
     * @param mainMoName
     *            the full path of the main metadata object in which the property is nested as a value
     * @param valueMap
     *            the complex type that contains the attribute
     * @param atName
     *            the attribute key for the metadata we need to locate
     */
    public static void applyAttributeTooltip(final Component view, final String mainMoName, final String valueMap, final String atName) {
        applyAttributeTooltipResolved(view, mainMoName, valueMap, atName, false);
    }

    /**
     * Same as {@linkplain #applyAttributeTooltip(Component, String, String, String)} but the parameter {@code useI18N} indicates for way for finding the right metadata for the {@code mainMoName}. If
     * {@code useI18N} is true it translates the {@code mainMoName}, if not it uses the full name to search for it.
     */
    public static void applyAttributeTooltipResolved(final Component view, final String mainMoName, final String valueMap, final String atName, final boolean useI18N) {
        final MetadataEntry metadataObject = getMetadataFactory() == null ? null : getMetadataFactory().findEntry(useI18N ? i18n.translate(mainMoName) : mainMoName);
        final Metadata metaData = findChildMetadata(metadataObject == null ? null : metadataObject.getMetadata(valueMap), atName);
        showTooltip(view, metaData);
    }

    private static Metadata findChildMetadata(final Metadata parentMetadata, final String name) {
        if (parentMetadata != null && parentMetadata.getValue() != null && parentMetadata.getValue() instanceof ValueMap) {
            return ((ValueMap) parentMetadata.getValue()).get(name);
        }
        return null;
    }

    private static void showTooltip(final Component comp, final Metadata meta) {
        // if the metadata is not found we skip adding the tooltip
        if (comp != null && meta != null) {
            final MetadataLabel label = meta.getLabel();
            final String labelText = label == null ? null : label.getText();
            final RamlTooltip tooltip = new RamlTooltip(comp, meta.getName(), labelText, ValueFormatter.format(meta));
            tooltip.setShowDelay(SHOW_DELAY);
            tooltip.setTipContentActive(true);
            tooltip.setDismissOnTooltipPress(true);
        }
    }
}
