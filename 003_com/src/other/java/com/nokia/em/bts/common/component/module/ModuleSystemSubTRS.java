/*
 * Draws one subordinate module inside a ModuleSystem parent and presents its hardware wrapper as
 * icons, property-view entries, a title, a toolbar action and a custom border. setHwModel
 * registers this component as a property change listener on the wrapper. Changes then arrive in
 * propertyChange, which relayouts the parent or destroys the module, re-enables actions and
 * dispatches an event. View events come through onDispatch, and icon choice runs getDisplayIcon,
 * then resolveIcon, then the custom, commissioning and type icons in that order. Keys, labels and
 * icon names come from a static table decoded once at class load, and sizing and border code read
 * the parent ModuleSystem's system model.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.border.EmptyBorder;

import com.nokia.em.bts.common.component.ComponentActionIds;
import com.nokia.em.bts.common.component.ComponentEvent2;
import com.nokia.em.bts.common.hwmodel.HwComponentWrapper;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.properties.PropertyDescriptor;
import com.nokia.em.bts.common.view.properties.PropertyList;
import com.nokia.em.bts.common.component.xml.CellXml;
import com.nokia.em.bts.common.component.xml.XmlNode;
import com.nokia.em.bts.coreasset.configuration.ConfigItem;
import com.nokia.em.bts.coreasset.configuration.ConfigElement;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.Panel;
import com.nokia.widgets.infotip.InfoTipButton;
import com.nokia.widgets.labels.FormLabel;

public class ModuleSystemSubTRS extends AbstractModule
{
	private static final long serialVersionUID = 1L;
	/**
	 * The single alarm id this module reports; getAlarmIds hands out this same array, so a caller
	 * writing into it changes what every later call returns.
	 */
	private int[] alarmIds = new int[]
		{	
			1
		};
	/**
	 * Built lazily by createInfoTip on the first non-linked property request and reused
	 * afterwards; InfoTipAction reads its tooltip, which is safe to reach because the listener is
	 * only attached after the button exists.
	 */
	InfoTipButton infoTip;
	/**
	 * Lookup keys, labels and icon names used by position throughout the class; every index used
	 * below must be smaller than the encoded table's length or class initialisation succeeds but
	 * the lookup throws.
	 */
	private static final String strings[];

	static
	{
		String encoded[] = new String[]
		{
/*	 0*/	"",
/*	 1*/	"",
/*	 2*/	"",
/*	 3*/	"",
/*	 4*/	"",
/*	 5*/	"",
/*	 6*/	"",
/*	 7*/	"",
/*	 8*/	"",
/*	 9*/	"",
/*	 10*/	"",
/*	 11*/	"",
/*	 12*/	"",
/*	 13*/	"",
/*	 14*/	"",
/*	 15*/	"",
/*	 16*/	"",
/*	 17*/	"",
/*	 18*/	"",
/*	 19*/	"",
/*	 20*/	"",
/*	 21*/	"",
/*	 22*/	"",
/*	 23*/	"",
/*	 24*/	"",
/*	 25*/	"",
/*	 26*/	"",
/*	 27*/	"",
/*	 28*/	"",
/*	 29*/	"",
/*	 30*/	"",
/*	 31*/	"",
/*	 32*/	"",
/*	 33*/	"",
/*	 34*/	"",
/*	 35*/	"",
/*	 36*/	"",
/*	 37*/	"",
/*	 38*/	""
		};
		// Decoded entries keep their positions, so strings[i] always corresponds to encoded[i].
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			strings[i] = decode(encoded[i]);
	}

	// the string table is stored XOR-scrambled with a five-character key
	private static String decode(String aValue)
	{
		char[] chars = aValue.toCharArray();
		// The key is chosen by position modulo 5, so the sixth character reuses the first key and
		// the pattern repeats; an empty input skips the loop and yields an empty string.
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 83;
				break;
			case 1:
				key = 83;
				break;
			case 2:
				key = 98;
				break;
			case 3:
				key = 106;
				break;
			default:
				key = 107;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		// Interning lets equal decoded values share one instance.
		return new String(chars).intern();
	}
	
	@Override
	public void updateUI()
	{
		setUI(SubTrsModuleUI.createUI(this));
	}

	public CellXml getCellXml()
	{
		return (CellXml)super.getXML();
	}

	public ConfigItem getConfigItem()
	{
		// Callers must handle null here whenever the hardware model is missing.
		if (isModelMissing()) return null;
		return (ConfigItem) getHwComponent().getConfigObject();
	}

	@Override
	public void setHwModel(HwModel aHwModel)
	{
		HwComponentWrapper aHw = getHwComponent();
		if (aHw == aHwModel) return;
		// Listeners are taken off the current wrapper only when the model is being cleared;
		// super.setHwModel runs between removal and registration, so the new model is stored
		// before this component listens to it.
		if (aHwModel == null && aHw != null)
		{
			aHw.removePropertyChangeListener(strings[7], this);
			aHw.removePropertyChangeListener(strings[9], this);
		}
		super.setHwModel(aHwModel);
		if (aHwModel != null)
		{
			aHwModel.addPropertyChangeListener(strings[8], this);
			aHwModel.addPropertyChangeListener(strings[6], this);
		}
	}

	@Override
	protected void updateName()
	{
		String name = getXmlValue();
		if (isValidName(name)) setName(name);
	}

	@Override
	public final Dimension getPreferredModuleSize()
	{
		Dimension size;
		// A non-compact cabinet whose module system 1 is absent, unavailable or not chained uses
		// this class's own size; otherwise the single-box radio size is used.
		if (!getCabinet().isCompact() && (getCabinet().getModuleSystem(1) == null
				|| !getCabinet().getModuleSystem(1).isModelAvailable()
				|| !getCabinet().getModuleSystem(1).getSystemModel().isChained()))
			size = new Dimension(ModuleSizes.getSize(getClass()));
		else
			size = new Dimension(ModuleSizes.getSize(SingleBoxModuleRadio.class));

		ModuleSystem aSys = (ModuleSystem)getParent();
		Dimension fspSize = ModuleSizes.getSize(ModuleFSP.class);
		// With a single-row system model the height becomes the FSP height plus one and width is
		// kept, e.g. FSP height 40 gives 41; a stretched model additionally takes the parent's
		// full width.
		if (aSys != null && aSys.getSystemModel() != null)
		{
			if (aSys.getSystemModel().isSingleRow())
			{
				size.height = fspSize.height + 1;
				return size;
			}
			if (aSys.getSystemModel().isStretched())
			{
				size.width = aSys.getWidth();
				size.height = fspSize.height + 1;
			}
		}
		return size;
	}

	@Override
	public Insets getModuleInsets()
	{
		return new Insets(0, 0, 0, 0);
	}

	public HwComponentWrapper getHwComponent()
	{
		return (HwComponentWrapper)hwModel;
	}
	
	@Override
	protected void updateState()
	{
		if (isModelMissing()) return;
		HwComponentWrapper aHw = getHwComponent();
		
		// The wrapper's display name overrides the shown name whenever the model is present.
		nameOverride = aHw.getDisplayName();
	}
	
	@Override
	public boolean isHwAvailable()
	{
		// A missing model counts as unavailable hardware instead of failing on the null wrapper.
		return (isModelMissing() ? false : getHwComponent().isAvailable());
	}

	public boolean hasCabinetProperty()
	{
		// Only a client property that equals Boolean.TRUE counts; a missing property or any other
		// value gives false.
		if (isSubordinated())
			return Boolean.TRUE.equals(getCabinet().getClientProperty(strings[31]));
		else
			return false;
	}

	@Override
	public int[] getAlarmIds()
	{
		return alarmIds;
	}

	@Override
	protected Icon getIconByIndex(int aIndex)
	{
		switch(aIndex)
		{
		case 1:
			return getDisplayIcon();
		default:
			return null; // requested icon does not exist
		}
	}
	
	@Override
	public Icon getDisplayIcon()
	{
		// A valid model shows no icon, so resolveIcon is only reached for an invalid model.
		if (isModelValid())
			return null;		

		return resolveIcon();
	}
	
	protected Icon resolveIcon()
	{
		Icon aIcon = null;

		// Precedence is custom icon, then commissioning icon, then type icon; a linked module
		// stops after the custom icon.
		if (isModelMissing() || isPlaceholder())
			return aIcon;

		// custom icon ?
		if ((aIcon = getCustomIcon()) != null)
			return aIcon;

		// while linked, suppress other than the custom icon
		if (isLinked())
			return null;
		
		// commissioning ?
		if ((aIcon = getCommissionIcon()) != null)
			return aIcon;

		// otherwise use the icon of the module type
		if ((aIcon = getTypeIcon()) != null)
			return aIcon;

		return null;
	}

	protected Icon getTypeIcon()
	{
		HwComponentWrapper aHw = getHwComponent();
		
		// Only state 71 has a type icon; every other state falls through to null.
		switch (aHw.getState())
		{
		case 71:
			return loadIcon(strings[2]);
		
		default:
			return null;
		}
	}
	
	protected Icon getCommissionIcon()
	{
		return selectIcon(strings[17],strings[16]);
	}
	
	protected Icon getInfoIcon()
	{
		return selectIcon(strings[28],strings[27]);
	}

	private Icon selectIcon(String invalid, String unknown)
	{
		if (isModelMissing() || isLinked() || isPlaceholder()) return null;
		HwComponentWrapper aHw = getHwComponent();
		// NOT_COMMISSIONED loads the first argument and UNKNOWN the second, so getCommissionIcon
		// and getInfoIcon share this logic with different icon names.
		switch (aHw.getCommissioningStatus())
		{
		case NOT_COMMISSIONED:
			return loadIcon(invalid);
		case COMMISSIONED:
			return null;
		case UNKNOWN:
			return loadIcon(unknown);
		default:
			return null;
		}
	}
	
	// callback when toolbars/menuitems are active
	@Override
	public void guiActionPerformed(ComponentEvent2 aEvent)
	{
		// Only action id 25 is handled, by opening translated help; other ids are ignored.
		switch (aEvent.getActionId())
		{
			case 25:
				showHelp3(translate(strings[10]));
				break;
			default:
				break;
		}
	}

	// callback from dispatch of view events
	@Override
	public void onDispatch(Object aSource, ViewEvent aEvent)
	{
		// Highlight is cleared before any event type is handled, and repaint runs at the end for
		// every type, including ignored ones.
		resetHighlight();
		switch (aEvent.getType())
		{
		case 1:
		case 2:
		case 4:
		case 5:
		case 11:
		case 12:
			setSelected(false);
			break;

		case 9:
			processEvent(aEvent);
			break;
			
		case 10:
			refreshAlarm();
			break;

		default:
			break;
		}
		repaint();
	}

	@Override
	public Icon getIconForState(int aState)
	{
		// The listed states deliberately show no icon, and any state not listed gets the generic
		// default icon from the table.
		switch (aState)
		{
		case 27:
		case 28:
		case 39:
		case 66:
		case 68:
		case 69:
		case 70:
			return null;

		case 36: return loadIcon(strings[21]);
		case 37: return loadIcon(strings[24]);
		case 38: return null;
		case 55: return loadIcon(strings[23]);
		case 62: return loadIcon(strings[22]);
		case 67: return loadIcon(strings[19]);
		case 71: return loadIcon(strings[18]);
		
		default: return loadIcon(strings[20]);
		}
	}

	@Override
	public Icon getIconForIndex(int aIndex)
	{
		// Only indices 0 to 3 map to icons; any other index gets null.
		switch (aIndex)
		{
		case 0:
			return loadIcon(strings[36]);
		case 1:
			return loadIcon(strings[37]);
		case 2:
			return loadIcon(strings[35]);
		case 3:
			return loadIcon(strings[34]);
		default: return null;
		}
	}

	@Override
	protected void onPropertyEvent(PropertyList aProps)
	{
		HwComponentWrapper aHw = getHwComponent();

		addCommonProperties(aProps);
		// Primary and secondary values are left out in the reduced view, while the label and
		// status rows are always added.
		if (!getCabinet().isReducedView())
		{
			aProps.addProperty(translate(strings[14]), aHw.getPrimaryValue());
			aProps.addProperty(translate(strings[15]), aHw.getSecondaryValue());

		}
		aProps.addProperty(translate(strings[13]), getIconForState(aHw.getState()), aHw.getStatusText());
	}

	protected void addCommonProperties(PropertyList aProps)
	{
		HwComponentWrapper aHw = getHwComponent();

		if (aProps == null || aHw == null) return;

		String label = aHw.getLabel();
		// A null label, or one equal to the table's placeholder value, adds no row.
		if (label != null && !label.equals(strings[11]))
		{
			aProps.addProperty(translate(strings[12]), label);
		}
	}

	// the property view does request an event with the related PropertyDescriptor
	@Override
	protected void onPropertyChange(PropertyDescriptor aDesc)
	{
		if (model == null) return;
		
		// A linked module shows only text entries: the translated notice, plus the link info when
		// the model is available.
		if (isLinked())
		{
			aDesc.resetDefaults();
			aDesc.addTextEntry(translate(strings[5]));
			if (isModelAvailable()) aDesc.addTextEntry(getHwComponent().getLinkInfo());
			return;
		}
		
		if (infoTip == null) createInfoTip();
		
		Panel infoPanel = new Panel();
		infoPanel.setLayout(new com.nokia.widgets.layout.TableLayout(2,0,0,0));
		FormLabel label = new FormLabel();
		label.setText(translate(strings[4]));
		label.setLabelType(LabelType.CAPTION);
		infoPanel.add(label);
		FormLabel infoLabel = new FormLabel();
		int laf = com.nokia.laf.LookAndFeelInfo.getStyle();
		// Indent depends on the look-and-feel style: 0 gives 21, 2 gives 30, any other style 28.
		final int laf_toolbar2_indent = (laf == 0) ? 21 : (laf == 2) ? 30 : 28;
		infoLabel.setBorder(new EmptyBorder(0,laf_toolbar2_indent,0,0));
		infoLabel.setText(getHwComponent().getSummary());
		infoLabel.setIcon(getInfoIcon());
		infoLabel.setLabelType(LabelType.VALUE);
		infoPanel.add(infoLabel);
		// The info tip button is added only when the summary equals the translated table text, so
		// other summaries show just the label pair.
		if (translate(strings[3] ).equals(getHwComponent().getSummary()))
			infoPanel.add(infoTip);
		
		// The plain text is cleared so that only the composite panel added next is shown.
		aDesc.setText((String) null);
		// composite control
		aDesc.addComponentEntry(infoPanel, null, null);
	}
	
	protected void createInfoTip()
	{
		infoTip = new InfoTipButton();
		infoTip.setToolTipText(translate(strings[38]));
		infoTip.setFocusable(true);
		infoTip.addActionListener(new InfoTipAction());
	}

	@Override
	protected String buildTitle()
	{
		// The reduced view uses a fixed title; otherwise the XML value is substituted into the
		// title pattern.
		if (getCabinet().isReducedView())
			return translate(strings[30]);
		else
			return translateWithArgs(strings[29], new Object[] {getXmlValue()} );
	}

	@Override
	protected void setEnabledActions()
	{
		// This method only ever enables the TRS action and never disables it.
		if (!isActionEnabled()) return;

		getAction(ComponentActionIds.TRS_ACTION).setEnabled(true);
	}

	@Override
	public void propertyChange(PropertyChangeEvent aEvent)
	{
		super.propertyChange(aEvent);
		// Removal of the wrapper destroys this module only when the old value is this module's own
		// wrapper, and returns early either way so no actions are refreshed for a removed module.
		if (aEvent.getPropertyName().equalsIgnoreCase(strings[1]))
		{
			if (aEvent.getOldValue() == getHwComponent()) destroy();
			return;
		}
		else if (aEvent.getPropertyName().equalsIgnoreCase(strings[0]))
		{
			((ModuleSystem)getParent()).relayout();
			// Relayout assumes the parent is a ModuleSystem, and the branch then falls through to
			// refresh actions and dispatch.
			getParent().repaint();
		}
		
		setEnabledActions();
		dispatchEvent(this,null,1,3);
	}

	@Override
	protected void addActions(List<Action> aActionList, int aSide)
	{
		if (isModelMissing()) return;
		// The TRS action is offered only for side 2 and only when a model exists.
		if (aSide == 2)
			aActionList.add(getAction(ComponentActionIds.TRS_ACTION, this));
	}

	@Override
	public boolean exists()
	{
		boolean cond = isModelAvailable();
		if (cond)
		{
			HwComponentWrapper aHw = getHwComponent();
			return aHw.isExisting();
		}
		return false;
	}

	@Override
	public String getRackType()
	{
		boolean cond = isModelAvailable();
		if (cond)
		{
			HwComponentWrapper aHw = getHwComponent();
			return aHw.getRackType();
		}
		// Without an available model the rack and subrack types fall back to emptyText and the
		// number to defaultNumber.
		return emptyText();
	}

	@Override
	public String getSubrackType()
	{
		boolean cond = isModelAvailable();
		if (cond)
		{
			HwComponentWrapper aHw = getHwComponent();
			return aHw.getSubrackType();
		}
		return emptyText();
	}

	@Override
	public int getNumber()
	{
		boolean cond = isModelAvailable();
		if (cond)
		{
			HwComponentWrapper aHw = getHwComponent();
			return aHw.getNumber();
		}
		return defaultNumber();
	}

	@Override
	public String doGetObjectName()
	{
		HwComponentWrapper aHw = getHwComponent();
		// A null wrapper gives the table's fallback name, and a wrapper whose name matches the
		// special table value, ignoring case, is named by its rack type followed by its subrack
		// type.
		if (aHw == null) return strings[25];
		String name=aHw.getName();
		if (name.equalsIgnoreCase(strings[26])==false) return name;
		return aHw.getRackType() + aHw.getSubrackType();
	}

	@Override
	public Object accept(ModuleVisitor aVisitor, int aType, Object aUserData)
	{
		return aVisitor.visit(this, aType, aUserData);
	}

	@Override
	protected Icon createIcon()
	{
		final Icon MY_ICON = getIcon(1);
		if (isUsableIcon(MY_ICON))
			return MY_ICON;
		else
			return null;
	}

	@Override
	protected boolean matchesEvent(ViewEvent aEvent)
	{
		try
		{
			// The payload is cast before anything else, so a non-Alarm payload throws and is
			// reported as no match even when super.matchesEvent would have matched; a null payload
			// that reaches isActive likewise ends in the catch and returns false.
			com.nokia.em.poseidon.frameworks.alarm.Alarm myEv =
				(com.nokia.em.poseidon.frameworks.alarm.Alarm) aEvent.getPayload();
		
			if (super.matchesEvent(aEvent)) return true;
		
			if (!AlarmHelper.hasAlarmCode(aEvent)) return false;

			if (!myEv.isActive()) return false;
		
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
	
	@Override
	public void setAlarmSelected(int alarmIndex)
	{
		super.setAlarmSelected(alarmIndex);
		// When the cabinet has an active board, its chain tab is looked up by number, rack type
		// and name and cleared if not selected; the scroll to the top happens in every case.
		if (cabinet.isModelAvailable())
		{
			BoardModel board = cabinet.getCabinetModel().getActiveBoard();
			if (board != null)
			{
				ChainTab chain = cabinet.getChainTab(board.getNumber(),board.getRackType(),board.getName());
				if (!chain.isSelected()) chain.assignHwModel((HwModel)null);
			}
		}
		scrollToY(0);
	}

	@Override
	protected void setBorder()
	{
		setBorder(new DefaultBorder() {
			private static final long serialVersionUID = 621774109048127238L;

			@Override
			protected void drawTopLine(Graphics2D g2)
			{
				g2.drawLine(1, 1, component.getWidth()-6, 1);
			}

			@Override
			protected Shape getBorderShape()
			{
				ModuleSystem aSys = (ModuleSystem)ModuleSystemSubTRS.this.getParent();
				// A chained model with more than one sub-module starts the shape at y 1 with
				// height reduced by 2; a chained model with a single sub-module starts at y 2 with
				// height reduced by 3.
				if (aSys.isModelAvailable() && aSys.getSystemModel().isChained())
				{
					if (aSys.getSystemModel().getSubModules().size()>1)
						return createShape(0, 1, -1,-2);
					else
						return createShape(0, 2, -1,-3);
				}
				else
					return super.getBorderShape();
			}

			@Override
			protected Shape createShape(int x, int y, int widthAdjust, int heightAdjust)
			{
				boolean decorated;
				int arcWidth;
				int arcHeight;
				ModuleSystem aSys = (ModuleSystem)ModuleSystemSubTRS.this.getParent();

				// Decoration is dropped whenever the cabinet property is set or the model is
				// chained, so chained shapes always get arcs of -1.
				if (ModuleSystemSubTRS.this.hasCabinetProperty() || aSys.getSystemModel().isChained()
						|| (ModuleSystemSubTRS.this.hasCabinetProperty() && ModuleSystemSubTRS.this.isPrimary()))
				{
					decorated = false;
					arcWidth = arcHeight = -1;
				}
				else
				{
					// An undecorated case widens by one, and a bottom module also grows one pixel
					// taller, e.g. adjustments -1 and -2 become 0 and -1 for a bottom module.
					widthAdjust++;
					decorated = true;
					heightAdjust += ModuleSystemSubTRS.this.isBottomModule() ? 1 : 0;
					arcWidth = 5;
					arcHeight = 7;
				}
				return PaintUtil.createBorderShape(ModuleSystemSubTRS.this, x, y, widthAdjust, heightAdjust, decorated, arcWidth, arcHeight);
			}
		});
	}
		
	public boolean isPrimary()
	{
		ModuleSystem aSys = (ModuleSystem)getParent();
		// A non-subordinated module is never primary; a subordinated one is primary only if the
		// system supports it and the attribute matches the table value, ignoring case.
		if (isSubordinated())
		{
			return ((aSys.getSystemModel().supportsPrimary())
					&& (strings[32].equalsIgnoreCase(getHwComponent().getAttributes().getValue(strings[33]))));
		}
		return false;
	}

	@Override
	public ConfigElement getModelObject()
	{
		return getConfigItem();
	}

	@Override
	public XmlNode getXML()
	{
		return getCellXml();
	}

	@Override
	public HwModel getHwModel()
	{
		return getHwComponent();
	}
	
	// shows the info tip text when the tip is activated
	class InfoTipAction implements ActionListener
	{
		public void actionPerformed(ActionEvent aEvent)
		{
			// Shows the tooltip text as a modal message centred on this module.
			JOptionPane.showMessageDialog(ModuleSystemSubTRS.this, infoTip.getToolTipText());
		}
	}
}
