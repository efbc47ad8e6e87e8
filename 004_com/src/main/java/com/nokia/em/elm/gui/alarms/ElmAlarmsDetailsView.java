/*
 * Extends the framework alarm details panel with a multi-line area that shows the model entry's
 * "alarmAdditionalInfo1" value. createDetailsArea builds the area and its label on the panel
 * returned by the superclass, at grid rows 6 and 7. refreshView and resetViewToDefault then write
 * into that area, so both depend on createDetailsArea having run first. The mediator maps each GUI
 * alarm entry back to the model entry that holds the value.
 */
package com.nokia.em.elm.gui.alarms;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsView;
import com.nokia.em.poseidon.trs.gui.alarm.EmAlarmMediator;
import com.nokia.em.poseidon.trs.model.alarm.AlarmEntry;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.uicl.PMultiLineLabel;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

/**
 * All the normal alarm details view features, plus "AdditionalInfo".
 */
public class ElmAlarmsDetailsView
  extends PAlarmDetailsView
{
  private static final long serialVersionUID = 1L;

  /**
   * Typed as the base mediator, but it receives an ElmAlarmsMediator; it is used here only to map
   * GUI entries to model entries.
   */
  private final EmAlarmMediator mediator;

  /**
   * Stays null until createDetailsArea runs, because it is not built in the constructor.
   */
  private PMultiLineLabel myAdditionalInfo;

  public ElmAlarmsDetailsView(ElmAlarmsMediator mediator)
  {
    // The superclass gets null, and the mediator is kept in this class's own field instead.
    super(null);
    this.mediator= mediator;
  }

  @Override
  public final void refreshView(PAlarmEntry alarm)
  {
    // When no model entry maps to the alarm, this method leaves the additional info text as it
    // was.
    AlarmEntry entry= mediator.mapGuiEntryToModelEntry(alarm);
    if(entry != null)  {
      String ai1= (String)entry.getValue("alarmAdditionalInfo1");
      // The cast expects a String or null; defaultString turns null into "", so a missing value
      // clears the label.
      myAdditionalInfo.setText(StringUtils.defaultString(ai1));
    }
    // The extra field is updated first, and then the inherited fields are refreshed.
    super.refreshView(alarm);
  }

  @Override
  public final void resetViewToDefault()
  {
    // Clears the extra area, then lets the superclass reset its own fields.
    myAdditionalInfo.setText("");
    super.resetViewToDefault();
  }

  @Override
  protected final JPanel createDetailsArea()
  {
    final JPanel details= super.createDetailsArea();
    GridBagConstraints constraints;
    // The label sits on row 6 and spans two columns. It stretches horizontally but takes no extra
    // height, with a 12px left indent.
    constraints= new GridBagConstraints();

    // label for the additional info area
    final PLabel myAdditionalInfoLabel= new PLabel();
    myAdditionalInfoLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    myAdditionalInfoLabel.setText(I18n.getI18n()
                                    .getBundle(getClass()).getString("AlarmDetailsView.AdditionalInfo_Text"));
    constraints.gridx= 0;
    constraints.gridy= 6;
    constraints.gridwidth= 2;
    constraints.gridheight= 1;
    constraints.weightx= 1;
    constraints.weighty= 0;
    constraints.anchor= GridBagConstraints.NORTHWEST;
    constraints.fill= GridBagConstraints.HORIZONTAL;
    constraints.insets= new Insets(0, 12, 0, 0);
    details.add(myAdditionalInfoLabel, constraints);

    // The additional info area
    myAdditionalInfo= new PMultiLineLabel();
    // A fresh constraints object is used so that no setting from the label carries over to the
    // text area.
    constraints= new GridBagConstraints();
    constraints.gridx= 0;
    constraints.gridy= 7;
    constraints.gridwidth= 2;
    constraints.gridheight= 1;
    constraints.weightx= 1;
    // weighty 1 together with fill BOTH makes this area absorb the extra vertical space. The 24px
    // left inset puts it deeper than its label.
    constraints.weighty= 1;
    constraints.anchor= GridBagConstraints.NORTHWEST;
    constraints.fill= GridBagConstraints.BOTH;
    constraints.insets= new Insets(0, 24, 0, 12);
    details.add(myAdditionalInfo, constraints);

    return details;
  }
}
