/*
 * Adapts the framework alarm mediator to this application. It builds help IDs from the unit type
 * and alarm code, reads extra info from the "TROUBLEINFO" value, supplies a fixed description
 * text, and forwards highlight requests to the shared equipment controller. The constructor
 * registers an ElmAlarmsDetailsView with the alarm view service and hands it this mediator for
 * entry mapping.
 */
package com.nokia.em.elm.gui.alarms;

import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.gui.equipment.EquipmentControl;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.poseidon.core.PApplication;
import com.nokia.em.poseidon.trs.gui.alarm.EmAlarmMediator;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.alarm.AlarmEntry;

public class ElmAlarmsMediator
        extends EmAlarmMediator {
    private ElmMainControlImpl mainControl;

    public ElmAlarmsMediator(ElmMainControlImpl mainControl) {
        super(mainControl);
        this.mainControl = mainControl;
        // The details view is registered for this main control and receives this mediator, which
        // it uses to map GUI entries to model entries.
        myAlarmViewService.setDetailsView(this.mainControl, new ElmAlarmsDetailsView(this));
    }

    protected final String getHelpIdForAlarm(AlarmEntry alarmEntry) {
        ModelObject dn = alarmEntry.getSourceObject();
        String helpID = "";

        // Only alarms whose source is an ElmUnit get a help ID; any other source, or none, yields
        // "". For example, alarm code 1234 gives "Help.<unit type name>.1234".
        if ((dn != null) && (dn instanceof ElmUnit)) {
            String alarmHelp = "Help.";

            // Add the prefix and put the unit name
            alarmHelp += ((ElmUnit) dn).getTypeNameForAlarmHelp();

            // Add the dot and put the alarm code
            alarmHelp += ".";
            alarmHelp += Long.toString(alarmEntry.getCode());

            helpID = alarmHelp;
        }

        return helpID;
    }

    public final PApplication getApplicationRef() {
        return myMainControl;
    }

    protected final String getAdditionalInfo(AlarmEntry alarmEntry) {
        return (String) alarmEntry.getValue("TROUBLEINFO");
    }

    protected final String localiseAlarmDescription(AlarmEntry alarmEntry) {
        // Returns the same English text whatever the alarm is.
        return new String("Default alarm description");
    }

    public final String getSiteName() {
        return mainControl.getModelRoot().getSiteName();
    }

    protected final void highlightAlarm(AlarmEntry alarmEntry) {
        // add alarm highlight to EquipmentControl class
        final EquipmentControl eqm = mainControl.getSharedEquipmentController();

        // With no shared equipment controller, the highlight is skipped without notice.
        if (eqm != null) {
            eqm.addAlarmHighlight(alarmEntry.getSourceObject(), alarmEntry
                    .getSeverity(), alarmEntry.getSource());

        }
    }

    protected final void clearHighlights() {
        //Clear highlights
        final EquipmentControl eqm = mainControl.getSharedEquipmentController();

        // As with highlighting, the call does nothing when no shared equipment controller exists.
        if (eqm != null) {
            eqm.clearHighlights();
        }
    }
}
