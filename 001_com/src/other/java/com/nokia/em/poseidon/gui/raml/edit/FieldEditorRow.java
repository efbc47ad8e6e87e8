/*
 * Holds one form row: a name, an optional label, the metadata entry it edits and the Swing
 * components that make up its input. Rows are built with an empty component list. Components are
 * then added one at a time or the whole list is swapped.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataEntry;
import com.nokia.widgets.labels.FormLabel;

public class FieldEditorRow {

    private String name;
    private FormLabel labelComponent;
    private RamlMetadataEntry metadata;
    private List<JComponent> components;

    public FieldEditorRow(String name, FormLabel labelComponent, RamlMetadataEntry metadata) {
        this.name = name;
        this.labelComponent = labelComponent;
        this.metadata = metadata;
        this.components = new ArrayList<JComponent>();
    }

    public String getName() {
        return name;
    }

    /**
     * The label may be null, and then the text is dropped without error.
     */
    public void setLabelText(String text) {
        if (labelComponent != null) {
            labelComponent.setText(text);
        }
    }

    public FormLabel getLabel() {
        return labelComponent;
    }

    public RamlMetadataEntry getMetadata() {
        return metadata;
    }

    public List<JComponent> getComponents() {
        return components;
    }

    /**
     * The current list is emptied first, then the caller's list is adopted by reference, so later
     * addComponent and clearComponents calls change that same list.
     */
    public void setComponents(List<JComponent> components) {
        this.components.clear();
        this.components = components;
    }

    public void addComponent(JComponent component) {
        components.add(component);
    }

    public void clearComponents() {
        components.clear();
    }
}
