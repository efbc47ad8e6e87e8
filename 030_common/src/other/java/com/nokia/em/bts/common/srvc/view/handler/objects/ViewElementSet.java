/*
 * Mutable holder for the widgets of one view element: a title label and a caption label, a
 * progress widget, a button and a component. Instances come only from the static create factory,
 * because the constructor is private. Every field also has a public setter, so any widget can be
 * replaced after creation.
 */
package com.nokia.em.bts.common.srvc.view.handler.objects;

import com.nokia.widgets.buttons.ButtonWidget;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.progress.ProgressWidget;

import java.awt.Component;

public class ViewElementSet {

    private FormLabel title;
    private ProgressWidget progress;
    private ButtonWidget button;
    private FormLabel caption;
    private Component component;
    
    /**
     * Private so that callers must go through create, which fills all five fields in one call.
     */
    private ViewElementSet() {
        super();
    }

    /**
     * Title and caption are both FormLabel, so swapping the first two arguments still compiles;
     * each argument goes to the setter of the same name with no null checks.
     */
    public static ViewElementSet create(FormLabel title, FormLabel caption, ProgressWidget progress, ButtonWidget button, Component comp) {

        ViewElementSet bundle = new ViewElementSet();
        bundle.setCaption(caption);
        bundle.setTitle(title);
        bundle.setProgress(progress);
        bundle.setButton(button);
        bundle.setComponent(comp);

        return bundle;
    }

    public FormLabel getTitle() {
        return title;
    }

    public void setTitle(FormLabel title) {
        this.title = title;
    }

    public ProgressWidget getProgress() {
        return progress;
    }

    public void setProgress(ProgressWidget progress) {
        this.progress = progress;
    }

    public ButtonWidget getButton() {
        return button;
    }

    public void setButton(ButtonWidget button) {
        this.button = button;
    }

    public FormLabel getCaption() {
        return caption;
    }

    public void setCaption(FormLabel caption) {
        this.caption = caption;
    }

    public Component getComponent() {
        return component;
    }

    public void setComponent(Component component) {
        this.component = component;
    }

}
