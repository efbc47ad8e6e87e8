package com.nokia.em.elm.gui.equipment;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmNetworkElement;
import com.nokia.em.elm.model.hw.RadioLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Container UI for all outdoor unit UI representations in NetworkElement view.
 * 
 */
public class OutdoorUnitPaneImpl extends JPanel implements OutdoorUnitPane
{
	private static final long serialVersionUID = 4548296802428482511L;
	private final Map<String, HopPanel> hopMap;
	private final EquipmentControl equipmentControl;

	/**
	 * The constructor.
	 * 
	 * @param equipmentControl
	 *            Controller for this package.
	 */
	public OutdoorUnitPaneImpl(final EquipmentControl equipmentControl)
	{
		this.equipmentControl = equipmentControl;
		setBorder(Borders.EMPTY_BORDER);
		setLayout(new FormLayout("10px, fill:pref:grow", "pref:grow"));
		hopMap = new HashMap<String, HopPanel>();
	}

	@Override
	public Map<String, JToggleButton> getUnitButtonMap()
	{
		Map<String, JToggleButton> map = new HashMap<String, JToggleButton>();
		for (String hopSdn : hopMap.keySet())
		{
			HopPanel hopPanel = hopMap.get(hopSdn);
			String[] unitSdns = hopPanel.getUnitSdns();
			for (int i = 0; i < unitSdns.length; i++)
			{
				map.put(unitSdns[i], hopPanel.getButton());
			}
		}

		return map;
	}

	@Override
	public void update(ElmHwModelGroup model)
	{
		FormLayout layout = (FormLayout) getLayout();
		HopPanelFactory factory = HopPanelFactory.getHopPanelFactory(model);
		CellConstraints cc = new CellConstraints();

		// Sorting by SDN gives a fixed order, so hops are built and added the same way on every
		// update.
		List<RadioLink> links = new ArrayList<RadioLink>(model
				.getNetworkElement().getLinks());
		// Sort links by their SDN
		Collections.sort(links, new Comparator<RadioLink>()
		{
			public int compare(RadioLink link1, RadioLink link2)
			{
				return link1.getLinkSDN().compareTo(link2.getLinkSDN());
			}
		});
		for (RadioLink link : links)
		{
			HopPanel panel = hopMap.get(link.getLinkSDN());
			// A link with no units after a hop panel was built means a unit was removed; the whole
			// pane is rebuilt by calling update again on an empty map.
			if (link.getUnit(RadioLink.UNIT_OU1) == null
					&& link.getUnit(RadioLink.UNIT_OU2) == null)
			{
				if (panel == null)
				{
					// No units added yet, so there is nothing to remove
					continue;
				}
				// Unit removed, so create the UI units from scratch.
				// Remove all hops from the list as all hops will be rebuilt
				this.removeAll();
				hopMap.clear();
				update(model);
				// The loop stops after the recursive rebuild because it has already handled every
				// link.
				break;
			}
			if (panel == null)
			{
				panel = factory.createPanelForHop(link, equipmentControl);
				JPanel content = panel.getContent();
				new EnabledPropertyListener(content, equipmentControl
						.getNeButton());
				int uiRowNumber = getUIRowNumber(link.getLinkSDN());
				// Row pairs are appended until the target row exists; each pair is a 4dlu gap then
				// a growing content row, so link n lands on row 1+2n.
				while (layout.getRowCount() < uiRowNumber)
				{
					layout.appendRow(new RowSpec("4dlu"));
					layout.appendRow(new RowSpec("pref:grow"));
				}
				add(content, cc.xy(2, uiRowNumber));
				hopMap.put(link.getLinkSDN(), panel);
			}
			// Checked on existing and new panels alike; a mode the panel cannot show makes the
			// whole pane rebuild with fresh panels from the factory.
			if (!panel.isLinkModeSupported(link.getOperationMode()))
			{
				// Link mode not supported by the panel, so create the
				// UI units from scratch
				this.removeAll();
				hopMap.clear();
				update(model);
				break;
			}
			else
			{
				panel.updateStatus(link);
			}
		}
	}

	/**
	 * Returns the row number on the UI for a given link SDN.
	 * 
	 * @param linkSdn
	 *            The link SDN.
	 * @return The row number.
	 */
	private int getUIRowNumber(String linkSdn)
	{
		int startRow = 1;
		ElmNetworkElement networkElement = equipmentControl.getHwModel()
				.getNetworkElement();
		if (networkElement != null)
		{
			for (RadioLink link : networkElement.getLinks())
			{
				// The row comes from the link's position in the model's unsorted list, not the
				// sorted order used in update. Example: third link gives 1+2*2 = 5. An SDN that is
				// not found gives the row after the last link.
				if (link.getLinkSDN().compareTo(linkSdn) == 0)
				{
					break;
				}
				else
				{
					// Each preceding link takes a gap row and a content row
					startRow += 2;
				}
			}
		}

		return startRow;
	}

	@Override
	public JPanel getContainerPanel()
	{
		return this;
	}

	@Override
	public Map<String, List<Connector>> getOutdoorUnitConnectors()
	{
		Map<String, List<Connector>> map = new HashMap<String, List<Connector>>();
		for (String hopSdn : hopMap.keySet())
		{
			map.putAll(hopMap.get(hopSdn).getConnectors());
		}

		return map;
	}
}
