/*
 * Swing view that shows a panel built for the copied object inside a scrollable form layout. The
 * controller calls setUsedModel with each new copy: the first call builds the whole UI, later ones
 * close the old panel and swap only the content area. Activation, deactivation and the approval
 * bar's visibility follow the controller's state.
 */
package com.nokia.em.elm.gui.cm;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.poseidon.trs.gui.properties.ViewBase;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CMView extends ViewBase
{

    private static final long serialVersionUID = -6097311547534405975L;

    private CMPanelControl myControl;
    /**
     * Set at construction and on each setUsedModel; PanelFactoryImpl builds the panel from it.
     */
    private CMModelObject myCopyModelObject;
    private JPanel contentArea;
    private CMPanel cmPanel;

    public CMView(final CMPanelControl control_, final CMModelGroup group_, final CMModelObject moCopy_) {
        super(control_);
        myControl = control_;
        myCopyModelObject = moCopy_;
    }

    public void viewActivated() {
        if (cmPanel != null) {
            cmPanel.viewActivated();
        }
    }

    public void viewDeactivated() {
        if (cmPanel != null) {
            cmPanel.viewDeactivated();
        }
    }

    public void dispose() {
        clear();
        myControl = null;
        super.dispose();
    }

    public void clear() {
        setProcessActions(false);
        setProcessActions(true);
    }

    protected JPanel buildContentArea() {
        contentArea = new JPanel(new BorderLayout());

        // 25px side margins, 15px top and 25px bottom; the panel sits in the growing centre cell
        // (2,2).
        JPanel container = new JPanel(new FormLayout("25px,pref:grow,25px", "15px,top:pref:grow,25px"));
        CellConstraints cc = new CellConstraints();

        cmPanel = new PanelFactoryImpl().buildPanel(myCopyModelObject, myControl);
        container.add(cmPanel, cc.xy(2, 2));
        JScrollPane sp = new JScrollPane(container);
        sp.setBorder(null);
        sp.setViewportBorder(BorderFactory.createEmptyBorder());
        // Scroll wheel and arrows move 20 pixels per step.
        sp.getVerticalScrollBar().setUnitIncrement(20);
        contentArea.add(sp, BorderLayout.CENTER);
        return contentArea;

    }

    /**
     * Looks only one level below the view for the container holding the old content area and puts
     * the new one in its CENTER; if none holds it, the new area is built but never added.
     */
    protected void rebuildContentArea() {
        cmPanel.onClose();
        JPanel oldContent = contentArea;
        buildContentArea();
        for (Component c : this.getComponents()) {
            if (c instanceof JComponent) {
                JComponent jc = (JComponent) c;
                for (int i = 0; i < jc.getComponentCount(); i++) {
                    if (jc.getComponent(i) == oldContent) {
                        jc.remove(i);
                        jc.add(contentArea, BorderLayout.CENTER);
                        jc.revalidate();
                        return;
                    }
                }
            }
        }
    }

    public void setEditingEnabled(final boolean enabled_) {
    }

    /**
     * Editing is enabled only when the controller allows modifying and is not in snapshot mode;
     * the approval bar shows only while unsaved changes exist.
     */
    public void updateGuiState() {
        if (myControl != null) {
            setEditingEnabled(myControl.isModifyingAllowed() && !myControl.isSnapshotMode());

            if (myControl.hasUnsavedChanges()) {
                myApprovalBar.showBar();
            } else {
                myApprovalBar.hideBar();
            }
        }
    }

    public boolean isAllViewDataValid() {
        return true;
    }

    protected boolean doModificationsExist() {
        return false;
    }

    protected boolean isApplyAllowed() {
        return true;
    }

    /**
     * Gives the copy's class name, or an empty string without a copy.
     */
    public String getTitle() {
        if (myCopyModelObject != null) {
            return myCopyModelObject.getClassName();
        } else {
            return "";
        }
    }
    
    public void refresh() {
        rebuildContentArea();
    }
    
	/**
	 * Until a content area has been built the whole view is rebuilt; after that only the content
	 * area is replaced.
	 */
	public void setUsedModel(final CMModelObject moCopy_) {
		myCopyModelObject = moCopy_;
        if (contentArea == null) {
            removeAll();
            buildUI();
        } else {
        	rebuildContentArea();
        }
	}

}
