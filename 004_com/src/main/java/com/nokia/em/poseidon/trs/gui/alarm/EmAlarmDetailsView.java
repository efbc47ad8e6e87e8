/*
 * Extends the alarm details view with an alarm-type row. createDetailsArea adds a label and value
 * at grid row 3 of the inherited details panel. refreshView fills that value from the model alarm
 * that the mediator maps the GUI entry to. The mediator is dropped on dispose, so refreshView must
 * not run afterwards.
 */
package com.nokia.em.poseidon.trs.gui.alarm;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsView;
import com.nokia.em.poseidon.trs.model.alarm.AlarmEntry;
import com.nokia.em.poseidon.trs.util.Helpers;
import com.nokia.em.poseidon.widgets.PStaticLabel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.PPanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;

public class EmAlarmDetailsView extends PAlarmDetailsView
{

    /**
     * Maps GUI entries back to model entries; it is set in the constructor and cleared in
     * disposeWindow.
     */
    private EmAlarmMediator myMediator;

    // UI Elements.
    protected PStaticLabel myTypeValue;
    

    /**
     * Constructs a new view.
     * 
     * @param aMediator Mediator calling this view.
     * @param aBundle Bundle in use.
     */
    public EmAlarmDetailsView(EmAlarmMediator aMediator, ResourceBundle aBundle)
    {
        super(null);
        myMediator = aMediator;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void refreshView(PAlarmEntry alarm)
    {
        AlarmEntry modelAlarm = myMediator.mapGuiEntryToModelEntry(alarm); 
        // A GUI entry with no model counterpart leaves the previous type text unchanged.
        if (modelAlarm != null)
        {
            myTypeValue.setText(Helpers.getAlarmTypeText(modelAlarm.getType()));
        }

        // The superclass refresh runs even when no model entry was found.
        super.refreshView(alarm);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void resetViewToDefault()
    {
        super.resetViewToDefault();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void disposeWindow()
    {
        // After this, a refreshView call would fail on the null mediator.
        myMediator = null;
        super.disposeWindow();
    }


    /** 
     * Creates the panel which contains the details of the alarm.
     * 
     * @return The created panel.
     */
    @Override
    protected JPanel createDetailsArea()
    {
        // The label text comes from this class's own bundle, not from the bundle passed to the
        // constructor.
        ResourceBundle res = I18n.getI18n().getBundle(this.getClass());

        // The new row goes into the panel the superclass built, so the GridBag constraints below
        // only take effect if that panel uses a GridBagLayout.
        JPanel detailsPanel = super.createDetailsArea();

        // Alarm type label and value
        GridBagConstraints detailsConstraints = new GridBagConstraints();
        PLabel alarmTypeLabel = new PLabel();
        alarmTypeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        alarmTypeLabel.setText(res.getString("EmAlarmDetailsView.AlarmType_Text"));

        // Setting grid bag constraints.
        detailsConstraints.gridx = 0;
        detailsConstraints.gridy = 3;
        detailsConstraints.gridwidth = 1;
        detailsConstraints.gridheight = 1;
        detailsConstraints.weightx = 0;
        detailsConstraints.weighty = 0;
        detailsConstraints.anchor = GridBagConstraints.NORTHWEST;
        detailsConstraints.fill = GridBagConstraints.NONE;
        // The label keeps its preferred size (weight 0, no fill) and is indented 12 pixels from
        // the left.
        detailsConstraints.insets = new Insets(0, 12, 0, 0);
        detailsPanel.add(alarmTypeLabel, detailsConstraints);

        // The value label is created here rather than in the constructor, so refreshView depends
        // on createDetailsArea having run first.
        myTypeValue = new PStaticLabel();
        myTypeValue.setAutoTooltipEnabled(true);

        // Setting grid bag constraints.
        detailsConstraints.gridx = 1;
        detailsConstraints.gridy = 3;
        detailsConstraints.gridwidth = 1;
        detailsConstraints.gridheight = 1;
        // With weight 1 and horizontal fill, the value column takes all extra width; its 12-pixel
        // right inset mirrors the label's left inset.
        detailsConstraints.weightx = 1;
        detailsConstraints.weighty = 0;
        detailsConstraints.anchor = GridBagConstraints.NORTHWEST;
        detailsConstraints.fill = GridBagConstraints.HORIZONTAL;
        detailsConstraints.insets = new Insets(0, 5, 0, 12);
        detailsPanel.add(myTypeValue, detailsConstraints);

        return detailsPanel;
    }


    /**
     * {@inheritDoc}
     */
    protected void addGhostPanel(PPanel panel)
    {
        super.addGhostPanel(panel);
    }
}
