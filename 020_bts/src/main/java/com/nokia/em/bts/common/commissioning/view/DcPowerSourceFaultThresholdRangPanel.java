package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.DCPowerSourceTableModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import net.miginfocom.swing.MigLayout;

/**
 * Dynamic show DC Power Source Fault Threshold Range(ex. RRHs) or
 * DC Power Source(ex. ELMG) info
 */

public class DcPowerSourceFaultThresholdRangPanel extends PPanel implements TableModelListener
{
	private final MigLayout myLayout = new MigLayout("insets 0 0 0 6");

	private final ResourceBundle myRB;
	
	private CommissioningModel myCommissioningModel;
	
	private boolean myIsNeedCreateNoteInfo;

	public DcPowerSourceFaultThresholdRangPanel(final CommissioningModel commissioningModel, final boolean isNeedCreateNoteInfo)
	{
		setLayout(myLayout);
		myRB = I18n.getI18n().getBundle(getClass());
		
		myCommissioningModel = commissioningModel;
		
		myIsNeedCreateNoteInfo = isNeedCreateNoteInfo;
	}
	
			
    /**
	 * Get radio key as @param obj's radio unit name if this object is AntennaModel instance
	 * or "External" if this object is not AntennaModel instance 
	 * @param obj
	 * @return
	 */
	private String getRadioKey(final Object obj)
	{
		// Sources that are not antenna ports all fall into the single "External" group.
		if (obj instanceof AntennaModel)
		{
			return ((AntennaModel)obj).getOwner().getUnitName();
		}
		
		return "External";
	}
	
	
	/**
	 * Check if the obj is RET Port(AntennaModel instance), if ret port, return true; other not ret port return false
	 * @param obj
	 * @return
	 */
	protected boolean isRETPort(Object obj)
	{
		// Returns false here, so every antenna port gets a row; subclasses can override it to
		// leave RET ports out.
		return false;
	}
	
	
	/**
	 * Inner source table changed
	 */
	
	@Override
	public void tableChanged(TableModelEvent e) 
	{
		// Every table change rebuilds the panel from scratch, so labels from the previous event
		// never pile up; when the fault threshold is hidden the panel stays empty.
		removeAll();
		
		DCPowerSourceTableModel dcPowerSourceTableModel = ((DCPowerSourceTableModel)e.getSource());
		if (!dcPowerSourceTableModel.isFaultThresholdVisible())
		{
			return;
		}
		
		/** 
		 * Group DC Power Source by same Rf key.
		 */
		Map<String, List<Object>> radioMapOfAntennaModels = dcPowerSourceTableModel.getDCPowerSourceList()
				.parallelStream().collect(
						Collectors.groupingBy(this::getRadioKey, LinkedHashMap::new, Collectors.toList()));
		
		ALSModel alsModel = ((ALSModel)myCommissioningModel.get("ANTENNA_LINE_SETTINGS"));
		Map<String, String> radioMapOfFaultThresholdRange = 
				alsModel.getALDSettingsModel().getRadioMapOfFaultThresholdRange();

		boolean isTitleCreated = false;
		
		for (List<Object> objList : radioMapOfAntennaModels.values())
		{
			// Only the first entry of each group decides the row; a group keyed "External" holds
			// no AntennaModel and is skipped.
			Object obj = objList.get(0);
			
			if (obj instanceof AntennaModel
				&& !isRETPort(obj))
			{
				// The title and optional note are added once, before the first radio row, and
				// never when no radio qualifies.
				if (!isTitleCreated)
				{
					createTitle();
					isTitleCreated = true;
					
					if (myIsNeedCreateNoteInfo)
					{
						createNoteInfo();
					}
				}

				AntennaModel rrhAntennaModel = (AntennaModel)obj;
				String rfKeyString = rrhAntennaModel.getOwner().getUnitName();
				
				// A radio missing from the range map is shown as "[null mA]" rather than being
				// skipped.
				String rangeString = "[" + radioMapOfFaultThresholdRange.get(rfKeyString) + " mA]";

				PLabel rrhNamePLabel = new PLabel(rfKeyString + ":");
				rrhNamePLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
				
				PLabel faultThresholdRangePLabel = new PLabel(rangeString);
				faultThresholdRangePLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

				add(rrhNamePLabel);
				// "wrap 0" ends the row after the range label so each radio gets its own
				// name/range line.
				add(faultThresholdRangePLabel, "wrap 0");
			}
	    }
	}

	private void createTitle()
	{
		PLabel title = new PLabel(myRB.getString("AMS.FaultThresholdRangeTitle_Text"));
		title.setLabelType(ClientProperties.LABEL_TITLE);
		add(title, "spanx, wrap");
	}
	
	/**
	 * Create noteInfo to tell user following fault threshold range settings info
	 */
	private void createNoteInfo()
	{
		// The note text takes index 2 as its first argument, then index 0 and 1; the order must
		// match the placeholders in the resource string.
		int[] range = AntennaSettings.getAlarmThresholdValuesRange();
		
		String noteInfoString = TextUtils.format(myRB.getString("AMS.FaultThresholdRangeNoteLabel"),
				new Object[] {String.valueOf(range[2]), String.valueOf(range[0]), String.valueOf(range[1])});
		
		PLabel faultThresholdRangeNoteLabel = PLabel.createSystemText(noteInfoString);
		faultThresholdRangeNoteLabel.setIcon(myRB.getImageIcon("Info16"));
		
		add(faultThresholdRangeNoteLabel, "spanx, wrap");
	}
}
