/*
 * Builds the software subview: a center panel holding the default alarms view next to the
 * properties view of one SwManagementControl child, which is created for the model group
 * registered under "sw".
 */
package com.nokia.em.elm.gui.sw;

import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.model.sw.SwModelGroup;
import com.nokia.em.poseidon.trs.gui.properties.SubviewControlBase;

import javax.swing.JPanel;

public class SwSubviewControl extends SubviewControlBase {

    private final ElmMainControlImpl mainControl;
    private final SwCenterPanel view;

    public SwSubviewControl( ElmMainControlImpl mainControlImpl ) {
        super( mainControlImpl );
        this.mainControl = mainControlImpl;
        this.view = new SwCenterPanel( this );
        setView( view );
        // The child receives this control as its parent and the group looked up by the key "sw",
        // cast to SwModelGroup.
        setActiveChildControl( new SwManagementControl( this, (SwModelGroup) mainControlImpl.getModelRoot().getModelGroup( "sw" ) ) );
        fireControllerCreated();
    }

    @Override
    public JPanel getCenterPanel() {
        return view;
    }

    @Override
    public boolean isModelForThisController( Object dataModel ) {
        return (dataModel instanceof SwModelGroup);
    }

    @Override
    public void refresh() {
        // The alarms panel is set again on each refresh, and the software slot stays empty when no
        // child control is active.
        view.setAlarmsView( mainControl.getDefaultAlarmsView() );
        if (getActiveChildControl() != null) {
            view.setSwView( getActiveChildControl().getPropertiesView() );
        } else {
            view.setSwView( null );
        }
    }

    @Override
    public void deactivateNotify() {
        // Both panels are removed from the center panel before the base class handles
        // deactivation.
        view.setAlarmsView( null );
        view.setSwView( null );
        super.deactivateNotify();
    }
}
