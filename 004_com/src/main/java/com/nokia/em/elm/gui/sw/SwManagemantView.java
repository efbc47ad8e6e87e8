/*
 * Wraps a SwViewPanel in a borderless scroll pane and passes data to it from the SW management
 * control. Package lists are sorted by unit name, with FAR units last, before the panel gets them.
 * Progress events have their operation name translated through the resource bundle when a matching
 * key exists. Activation and deactivation hand the settings to the panel to restore or store its
 * state.
 */
package com.nokia.em.elm.gui.sw;

import com.jgoodies.forms.factories.Borders;
import com.nokia.em.elm.gui.sw.panels.SwViewPanel;
import com.nokia.em.elm.model.sw.SwModelGroup;
import com.nokia.em.elm.model.sw.SwPackage;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.trs.gui.properties.ViewBase;
import com.nokia.em.poseidon.util.PSettings;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.commons.lang.StringUtils;

/**
 * Displays a SW management view.
 */
class SwManagemantView extends ViewBase {

    private static final long serialVersionUID = -6899547758729743520L;
    private final SwViewPanel swPanel;
    private final SwManagementControl swControl;

    /**
     * Creates a new instance of SwManagemantView.
     * 
     * @param control
     *            control component for this view
     */
    SwManagemantView (final SwManagementControl control) {
        super(control);
        this.swControl = control;
        // The panel is created before super.buildUI is called, because buildContentArea wraps
        // swPanel in the scroll pane.
        this.swPanel = new SwViewPanel(swControl);
        super.buildUI();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEditingEnabled(final boolean editingEnabled) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final JPanel buildContentArea() {
        JPanel contentArea = new JPanel();
        contentArea.setBorder(Borders.EMPTY_BORDER);
        contentArea.setLayout(new BorderLayout());
        final JScrollPane scrollPane = new JScrollPane(swPanel);
        scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        scrollPane.setBorder(Borders.EMPTY_BORDER);
        // The scroll pane asks for the panel's preferred size as measured when the content area is
        // built.
        scrollPane.setPreferredSize(swPanel.getPreferredSize());
        contentArea.add(scrollPane, BorderLayout.CENTER);

        return contentArea;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
    }

    void updateSwInfo(final SwModelGroup swModelGroup) {
        // The list returned by the model group is sorted in place and then handed to the panel.
        final List<? extends SwPackage> swPackages = swModelGroup.getSwPackages();
        // packages of FAR units are sorted last
        Collections.sort(swPackages, new Comparator<SwPackage>() {
            public int compare(final SwPackage p0, final SwPackage p1) {
                String unitSdn0 = p0.getUnitSdn();
                String unitSdn1 = p1.getUnitSdn();
                // Prefixing FAR unit names with Z moves them after names that sort below Z.
                // Example: FAR1 and UNIT2 become ZFAR1 and UNIT2; since U sorts before Z, the FAR
                // package comes second. Two FAR names keep their order relative to each other.
                if (unitSdn0.startsWith("FAR")) {
                    unitSdn0 = "Z" + unitSdn0; 
                }
                if (unitSdn1.startsWith("FAR")) {
                    unitSdn1 = "Z" + unitSdn1; 
                }

                return unitSdn0.compareTo(unitSdn1);
            }
        });
        swPanel.setSwPackages(swPackages);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateGuiState() {
        // Nothing to update
    }

    void updateProgress(PProgressEvent progressEvent) {
        // Null events and blank operations skip translation. Otherwise the bundle key is
        // SwManagement.operation. followed by the operation, and the event's operation is
        // overwritten with the translation. If the lookup throws, the original text stays.
        if (progressEvent != null && !(StringUtils.isBlank(progressEvent.getOperation()))) {
            try {
                progressEvent.setOperation(I18n.getI18n().getBaseBundle().getString("SwManagement.operation." + progressEvent.getOperation()));
            } catch (MissingResourceException ex) {
                // Ignore: the operation name is kept untranslated
            } catch (Exception ex) {
                // Ignore: the operation name is kept untranslated
            }
        }
        // The panel is updated even for a null event.
        swPanel.updateTask(progressEvent);
    }

    /**
     * Deactivation stores the panel's state into the given settings, and activation restores it
     * from them.
     */
    void deactivateNotify(PSettings settings) {
        swPanel.storeSettings(settings);
        
    }

    void activateNotify(PSettings settings) {
        swPanel.restoreSettings(settings);
    }
}
