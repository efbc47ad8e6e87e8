/*
 * Contract for a model that carrier units are attached to and detached from and that assigns them
 * options. It also holds a numeric value, a CellSelection, choice candidates and a description
 * text, and reports readiness through isReady.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.util.ui.Choice;
import java.util.List;

public interface HardwareModel {
    void attachUnit(Carrier u);

    void detachUnit(Carrier u);

    boolean hasUnit(Carrier u);

    boolean canAttach(Carrier u);

    void assignOption(Carrier u, Assignment.Option a);

    void resetUnit(Carrier u);

    boolean isLocked(Carrier u);

    Assignment.Option getAssignment(Carrier u);

    Assignment.Option[] getAssignments(Carrier u);

    void setValue(double v);

    CellSelection getSelection();

    List<Choice<Double>> getCandidates();

    void setDescription(String text);

    String getDescriptionText();

    boolean isReady();
}
