/*
 * Draws a TRS shown as a subcomponent inside a parent ModuleSystem, backed by an HwModelItem. It
 * picks its icons, size, border shape, property rows and info panel from that item's type, state
 * and commission state. setHwModel registers the widget as a property listener, and propertyChange
 * either destroys the widget or updates its layout, actions and listeners. handleEvent and
 * matchesView respond to view and alarm events. Every text key used for labels, icons and property
 * names is read from STRINGS, which is filled once when the class loads.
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
import javax.swing.border.EmptyBorder;

import com.nokia.em.bts.common.component.ComponentActions;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.xml.XmlElement;
import com.nokia.em.bts.common.component.xml.XmlElement2;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwModelItem;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.properties.PropertyGroup;
import com.nokia.em.bts.common.view.properties.PropertyTable;
import com.nokia.em.bts.coreasset.configuration.ConfigContext;
import com.nokia.em.bts.coreasset.configuration.ConfigEvent;
import com.nokia.em.poseidon.frameworks.alarm.AlarmInfo;
import com.nokia.laf.LafMetrics;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.infotip.InfoTipWidget;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.EdgeLayout;

/**
 * GUI model of TRS as subcomponent
 */
public class ModuleSystemSubTRS extends ModuleWidget
{
	private static final long serialVersionUID = 1L;

	/**
	 * The single action code 1; getActionCodes returns this array itself, and loadSlotIcon gives a
	 * real icon only for slot 1.
	 */
	private int[] portIndexes={1};

	/**
	 * Created on first use by buildInfoPanel and then reused for each later panel.
	 */
	InfoTipWidget infoTip;

	/**
	 * String table, unscrambled when the class is loaded.
	 */
	private static final String[] STRINGS;

	/**
	 * Fills STRINGS once, in the same order, so each index used below always refers to the same
	 * entry of the encoded table.
	 */
	static
	{
		final String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", ""
		};
		STRINGS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
		{
			STRINGS[n] = unscramble(encoded[n]);
		}
	}

	/**
	 * XORs every character with a repeating five value key.
	 */
	private static String unscramble(String scrambled)
	{
		// Position pos uses key index pos % 5. For example, character 7 gives 7 % 5 = 2 and is
		// XORed with 115, and character 10 goes back to key 47.
		char[] chars = scrambled.toCharArray();
		int pos = 0;
		do
		{
			int key;
			switch (pos % 5)
			{
			case 0: key = 47; break;
			case 1: key = 37; break;
			case 2: key = 115; break;
			case 3: key = 42; break;
			default: key = 3; break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		}
		while (pos < chars.length);
		// Interning makes equal decoded keys share one String instance.
		return new String(chars).intern();
	}

	public XmlElement2 getSubXML()
	{
		return (XmlElement2)super.getXML();
	}

	@Override
	public void updateUI()
	{
		setUI(ModuleSystemSubTRSUI.createUI(this));
	}

	public ConfigContext getConfiguration()
	{
		// With no model there is no item to ask, so callers get null instead of a cast failure.
		if (isModelMissing()) return null;

		return (ConfigContext)getHwItem().getConfiguration();
	}

	@Override
	public void setHwModel(HwModel hwModel)
	{
		HwModelItem current = getHwItem();

		// This is a reference comparison, so setting the same model again causes no change to the
		// listeners.
		if(current == hwModel) return;

		// Listeners are removed only when the model is cleared; swapping one non-null model for
		// another skips this block.
		if(hwModel == null && current != null)
		{
			current.removePropertyListener(STRINGS[16],this);
			current.removePropertyListener(STRINGS[13],this);
		}

		// The superclass must store the new model before listeners are added, so that callbacks
		// see the updated hwModel.
		super.setHwModel(hwModel);

		if(hwModel != null)
		{
			hwModel.addPropertyListener(STRINGS[15],this);
			hwModel.addPropertyListener(STRINGS[14],this);
		}
	}

	@Override
	protected void onModelChanged()
	{
		String s=getModuleName();
		if(isValidName(s)) setName(s);
	}

	@Override
	public final Dimension getBaseSize()
	{
		Dimension dim=null;
		// The widget uses its own class size unless the layout is compact or system 1 is a single
		// box; in those cases it uses the single-box radio size.
		if(!getCabinet().isCompactLayout() && ((getCabinet().getSystemAt(1)==null) || (!getCabinet().getSystemAt(1).hasModel()) || (!getCabinet().getSystemAt(1).getSystemItem().isSingleBox())))
		{
			dim = new Dimension(ComponentSizes.getSize(this.getClass()));
		}
		else
		{
			dim = new Dimension(ComponentSizes.getSize(SingleBoxModuleRadio.class));
		}
		final ModuleSystem parentTrs = (ModuleSystem) getParent();
		final Dimension fspDim = ComponentSizes.getSize(ModuleFSP.class);
		if(parentTrs!=null && parentTrs.getSystemItem()!=null)
		{
			if (parentTrs.getSystemItem().hasFspRow())
			{
				// With an FSP row the height is one pixel taller than an FSP. If loopBreakFlag is
				// false this returns at once, so the full-width check below is never reached.
				dim.height = fspDim.height+1;
				if (!ModuleWidget.loopBreakFlag) return dim;
			}
			if (parentTrs.getSystemItem().isFullWidth())
			{
				// A full-width system stretches this widget to the parent's current width.
				dim.width = parentTrs.getWidth();
				dim.height = fspDim.height+1;
			}
		}
		return dim;
	}

	@Override
	public Insets getBorderInsets()
	{
		Insets base = new Insets(0, 0, 0, 0);
		return base;
	}

	public HwModelItem getHwItem()
	{
		return (HwModelItem)hwModel;
	}

	@Override
	protected void refresh()
	{
		if (isModelMissing()) return;
		// Only the state value is cached here; icons read it later through the superclass.
		stateValue=getHwItem().getState();
	}

	@Override
	public boolean isFocusOnly()
	{
		return isModelMissing() ? false : getHwItem().isFocusOnly();
	}

	public boolean isHighlighted()
	{
		if (isCabinetFlagSet())
		{
			return
			Boolean.TRUE.equals(getCabinet().getClientProperty(STRINGS[21]));
		}
		else
		{
			return false;
		}
	}

	@Override
	public int[] getActionCodes()
	{
		return portIndexes;
	}

	@Override
	protected Icon loadSlotIcon(int index)
	{
		Icon ico=null;
		switch(index)
		{
		case 1:
			ico=getDisplayIcon();
			break;
		}
		return ico;
	}

	@Override
	public Icon getDisplayIcon()
	{
		if(isIconHidden()) return null;
		return getModuleIcon();
	}

	protected Icon getModuleIcon()
	{
		// Icons are tried in a fixed order: the current icon, then the status icon, then the
		// type-specific icon. An unavailable item stops the search after the current icon.
		if (isModelMissing() || isHiddenModule()) return null;

		Icon ic = getCurrentIcon();
		if (ic != null) return ic;

		if (isUnavailable()) return null;

		ic = getStatusIcon();
		if (ic != null) return ic;

		ic = getAlternateIcon();
		if (ic != null) return ic;

		return null;
	}

	protected Icon getAlternateIcon()
	{
		// Only item type 71 has an alternate icon; every other type gets null.
		int sysType = getHwItem().getItemType();
		switch (sysType)
		{
		case 71: // custom module icon for HW item 71
			return loadIcon(STRINGS[28]);
		}

		return null;
	}

	protected Icon getStatusIcon()
	{
		return getIconByState(STRINGS[19],
				STRINGS[20]);
	}

	protected Icon getCommissionIcon()
	{
		return getIconByState(STRINGS[37],
				STRINGS[36]);
	}

	private Icon getIconByState(final String state2n, final String stateunknown)
	{
		if (isModelMissing() || isUnavailable() || isHiddenModule()) return null;

		// Only NOT_COMMISSIONED and UNKNOWN have an icon. A commissioned item, or any other state,
		// shows no overlay.
		switch (getHwItem().getCommissionState())
		{
		case NOT_COMMISSIONED:
			return loadIcon(state2n);
		case COMMISSIONED:
			return null;
		case UNKNOWN:
			return loadIcon(stateunknown);
		default:
			return null;
		}
	}

	@Override
	public void guiActionPerformed(GuiActionEvent event)
	{
		switch(event.getId())
		{
		case 25:
			showHelp4(translate(STRINGS[38]));
			break;
		default: break;
		}
	}

	@Override
	public void handleEvent(Object source, ViewEvent event)
	{
		// The flag is read before resetHighlight so that every branch below uses the same value.
		boolean flag = ModuleWidget.loopBreakFlag;
		resetHighlight();
		switch(event.getType())
		{
		// These events clear the selection. With the flag unset the widget just repaints. With the
		// flag set, control falls through to the alarm update and a full refresh.
		case 1:
		case 2:
		case 4:
		case 5:
		case 11:
		case 12:
			setSelected(false);
			if (flag) break;
			repaint(); return;
		// Type 9 keeps the selection and goes straight to the alarm-selection update below.
		case 9:
			break;
		case 10: refreshNow();
		repaint(); return;
		default: repaint(); return;
		}
		updateAlarmSelection(event);
		if (!flag)
		{
			repaint(); return;
		}
		refreshNow();
		repaint();
	}

	@Override
	public Icon getIconAt(int n)
	{
		// The argument is an item type code; fillProperties passes getItemType() here to show the
		// type's icon.
		switch(n)
		{
		case 27:
		case 28:
		case 39:
		case 66:
		case 68:
		case 69:
		case 70:
			return null;
		case 36:
			return loadIcon(STRINGS[30]);
		case 37:
			return loadIcon(STRINGS[31]);
		case 38:
			return null;
		// custom module icons for HW items 55, 62 and 67
		case 55:
			return loadIcon(STRINGS[29]);
		case 62:
			return loadIcon(STRINGS[32]);
		case 67:
			return loadIcon(STRINGS[34]);
		case 71:
			return loadIcon(STRINGS[33]);
		// Any type not listed, including the null-icon cases, falls through to the generic icon
		// key.
		default:
			return loadIcon(STRINGS[35]);
		}
	}

	@Override
	public Icon getStateIcon(int state)
	{
		switch(state)
		{
		case 0: return loadIcon(STRINGS[24]);
		case 1: return loadIcon(STRINGS[25]);
		case 2: return loadIcon(STRINGS[26]);
		case 3: return loadIcon(STRINGS[27]);
		}
		return null;
	}

	@Override
	protected void fillProperties(PropertyGroup p)
	{
		HwModelItem hwModel = getHwItem();
		fillBaseProperties(p);

		// Primary and secondary info are shown only in the full view; the type row is always
		// added.
		if(!getCabinet().isSimpleView())
		{
			p.addProperty(
					translate(STRINGS[5]),hwModel.getPrimaryInfo());
			p.addProperty(
					translate(STRINGS[4]),hwModel.getSecondaryInfo());
		}
		p.addProperty(
				translate(STRINGS[3]),getIconAt(hwModel.getItemType()),
				hwModel.getItemTypeName());
	}

	protected void fillBaseProperties(PropertyGroup p)
	{
		HwModelItem hwModel = getHwItem();
		if (p == null || hwModel == null) return;

		String txt = hwModel.getDescription();
		// A description equal to the placeholder key is treated as absent and skipped.
		if (txt != null && !txt.equals(STRINGS[22]))
		{
			p.addProperty(translate(STRINGS[23]),txt);
		}
	}

	@Override
	protected void buildInfoPanel(PropertyTable table)
	{

		if(model == null) return;
		// An unavailable item replaces the whole panel with a notice and, when a model exists, its
		// status text.
		if (isUnavailable())
		{
			table.clear();
			table.addText(translate(STRINGS[6]));
			if (hasModel())
			{
				table.addText(getHwItem().getStatusText());
			}
			return;
		}

		// Add info icon
		if(infoTip==null)
		{
			createInfoTip();
		}

		FormPanel formPanel = new FormPanel();
		formPanel.setLayout(new EdgeLayout(2, 0, 0, 0));
		FormLabel nameLabel = new FormLabel();
		nameLabel.setText(translate(STRINGS[8]));
		nameLabel.setLabelType(LabelTypes.TITLE);
		formPanel.add(nameLabel);
		int lafId = LafMetrics.getLafId();
		// The left padding lines the status text up under the title. LAF id 0 gives 21 pixels, id
		// 2 gives 30, and any other id gives 28.
		int iconPadding = (lafId == 0) ? 21 : (lafId == 2 ? 30 : 28);
		FormLabel statusLabel = new FormLabel();
		statusLabel.setBorder(new EmptyBorder(0, iconPadding, 0, 0));
		statusLabel.setText(getHwItem().getCommissionStateText());
		statusLabel.setIcon(getCommissionIcon());
		statusLabel.setLabelType(LabelTypes.VALUE);
		formPanel.add(statusLabel);

		// the info tip is shown only for this commissioning state
		if (translate(STRINGS[7]).equals(getHwItem().getCommissionStateText()))
			formPanel.add(infoTip);

		// Clearing the title leaves the form panel's own title label as the heading.
		table.setTitle((String)null);
		table.addComponent(formPanel, null, null);
	}

	protected void createInfoTip()
	{
		infoTip = new InfoTipWidget();
		infoTip.setToolTipText(translate(STRINGS[0]));
		infoTip.setFocusable(true);
		infoTip.addActionListener(new InfoTipListener());
	}

	@Override
	protected String getHeaderText()
	{
		if(getCabinet().isSimpleView())
		{
			return translate(STRINGS[10]);
		}
		return formatMessage(STRINGS[9], new Object[] {getModuleName()});
	}

	@Override
	protected void setEnabledActions()
	{
		// This method only ever enables the module action, and only while selected; it never
		// disables it here.
		if (!isSelectedInView()) return;
		findActionByKey(ComponentActions.MODULE_ACTION).setEnabled((true));
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		super.propertyChange(evt);
		if(evt.getPropertyName().equalsIgnoreCase(STRINGS[2]))
		{
			// A removal notice destroys the widget only when the removed object is this widget's
			// own item.
			if(evt.getOldValue() == getHwItem()) { destroy(); }
		}
		else
		{
			if(evt.getPropertyName().equalsIgnoreCase(STRINGS[1]))
			{
				((ModuleSystem)getParent()).updateLayout();
				getParent().repaint();
			}
			setEnabledActions();
			// Every other property change also re-checks the actions and notifies view listeners.
			createAndNotify(this, null, 1, 3);
		}
	}

	@Override
	protected void collectActions(List<Action> actions, int type)
	{
		if (isModelMissing()) return;
		// The module action is offered only for collection type 2.
		if (type == 2)
		{
			actions.add(findAndBindAction(ComponentActions.MODULE_ACTION, this));
		}
	}

	@Override
	public boolean exists()
	{
		return hasModel() ? getHwItem().isPresent() : false;
	}

	@Override
	public String getDisplayName2()
	{
		return hasModel() ?
				getHwItem().getNamePrefix() : getEmptyText();
	}

	@Override
	public String getShortName() {return hasModel() ? getHwItem().getNameSuffix() : getEmptyText();}
	@Override
	public int getNumber() {return hasModel() ? getHwItem().getNumber() : getDefaultNumber();}
	@Override
	public String doGetObjectName()
	{
		HwModelItem hwModel = getHwItem();
		if (hwModel == null) return STRINGS[18];

		String name = hwModel.getName();

		// When the name equals this key, ignoring case, the name is built from prefix plus suffix
		// instead.
		if (name.equalsIgnoreCase(STRINGS[17])) return hwModel.getNamePrefix()+hwModel.getNameSuffix();
		else return name;
	}

	@Override
	public Object accept(ModuleVisitor visitor,int op, Object value)
	{
		return visitor.visit(this,op,value);
	}

	@Override
	protected Icon createIcon()
	{
		Icon icon = getIcon(1);
		if (isNonEmpty(icon)) return icon;
		else return null;
	}

	@Override
	protected boolean matchesView(ViewEvent event)
	{
		try
		{
			// Any failure, such as a payload that is not an AlarmInfo or a null payload reaching
			// isActive, makes the event not match.
			final AlarmInfo alarmInfo = (AlarmInfo) event.getPayload();
			if (super.matchesView(event)) return true;
			else if (!AlarmUtils.hasNoAlarm(event)) return false;

			return (alarmInfo.isActive());
		}
		catch (final Exception ex)
		{
			return false;
		}
	}

	@Override
	public void setAlarmSelected(int n)
	{
		super.setAlarmSelected(n);
		if (cabinet.hasModel())
		{
			HwUnit2 fsp = cabinet.getSystemModel().getFspUnit();
			if (fsp != null)
			{
				ModuleUnitButton pb = cabinet.findUnitButton(fsp.getNumber(),fsp.getNamePrefix(),fsp.getName());
				// Selecting this alarm also selects the cabinet's FSP unit button if it is not
				// already selected, then scrolls back to the top.
				if (!pb.isSelected()) pb.selectFor((HwModel) null);
			}
		}
		scrollToY(0);
	}


	/**
	 * Returns true if module has custom
	 * 						 config otherwise false
	 * @return true if module has custom
	 * 			config otherwise false
	 */
	public boolean hasCustomConfig()
	{
		final ModuleSystem fspSys = (ModuleSystem)(getParent());
		if(isCabinetFlagSet())
		{
			// The result is true only if the parent system supports custom config and the item
			// property equals the expected value, ignoring case.
			boolean ans= (fspSys.getSystemItem().supportsCustomConfig())&&(STRINGS[12].equalsIgnoreCase(getHwItem().getProperties().getValue(STRINGS[11])));
			return ans;
		}
		else
			return false;
	}
	/**
	 * Border of TRS as subcomponent
	 **/
	@Override
	protected void setBorder()
	{
		setBorder(new AbstractModuleBorder()
		{
			private static final long serialVersionUID = 621774109048127238L;

			@Override
			protected void paintLine(Graphics2D g2d)
			{	
				g2d.drawLine(1, 1, component.getWidth()-6, 1);
			}

			@Override
			protected Shape getBorderShape()
			{
				final ModuleSystem parentFsp = (ModuleSystem) (ModuleSystemSubTRS.this.getParent());
				if (parentFsp.hasModel() && parentFsp.getSystemItem().isSingleBox()) 
				{
					// In a single box with at most one submodule, the shape is inset one pixel
					// further at the top than with several submodules.
					if(parentFsp.getSystemItem().getSubModules().size() <= 1)
					{
						return createShape(0, 2, -1, -3);
					}
					else 
						return createShape(0, 1, -1, -2);
				}
				else
				{
					return super.getBorderShape();
				}
			}

			@Override
			protected Shape createShape(int x, int y, int adjustW, int adjustH)
			{
				int ex = 1;
				int adjustX = adjustW;
				int adjustY = adjustH;
				int extraXLow =-1;
				int extraXHigh = -1;
				int extraLeft = 5;
				int extraRight = 7;

				final ModuleSystem parentFsp = (ModuleSystem) (ModuleSystemSubTRS.this.getParent());

				/* check whether it is highlighted, has custom config or is in the
				 * single box FSPs 
				 */
				if (ModuleSystemSubTRS.this.isHighlighted()
						|| parentFsp.getSystemItem().isSingleBox()
						|| (ModuleSystemSubTRS.this.isHighlighted() && ModuleSystemSubTRS.this.hasCustomConfig()))
				{
					// In this case, with the flag unset, the shape is built flat (false) with no
					// side extension.
					ex = 0;
					if (!ModuleWidget.loopBreakFlag)
						return LabelPainter.createModuleShape(ModuleSystemSubTRS.this, x, y, adjustX, adjustY, ex != 0 ,
								extraXLow, extraXHigh);
				}
				// Otherwise ex becomes 1 or 2, so the shape is always drawn raised. It is one
				// pixel wider, one pixel taller if last in its column, and extended 5 pixels left
				// and 7 right.
				ex++;
				adjustX++;
				adjustY += (ModuleSystemSubTRS.this.isLastInColumn() ? 1 : 0);
				extraXLow = extraLeft;
				extraXHigh = extraRight;
				return LabelPainter.createModuleShape(ModuleSystemSubTRS.this, x, y, adjustX, adjustY, ex != 0 ,
						extraXLow, extraXHigh);
			}
		});
	}

	@Override
	public ConfigEvent getModelObject()
	{
		return getConfiguration();
	}

	@Override
	public XmlElement getXML()
	{
		return getSubXML();
	}

	@Override
	public HwModel getHwModel()
	{
		return getHwItem();
	}

	/*
	 * Info Icon action.
	 */
	private class InfoTipListener implements ActionListener
	{
		public InfoTipListener()
		{
			super();
		}

		@Override
		public void actionPerformed(ActionEvent action)
		{
			// Clicking the info tip runs the same module action that collectActions and
			// setEnabledActions manage.
			findActionByKey(ComponentActions.MODULE_ACTION).actionPerformed(action);
		}
	}
}
