/*
 * Builds and lays out the hardware-selection controls for one module system, tracking it through
 * module2 and reading its BtsUnit's compact flag and bottom, side and top extension flags to
 * decide where the main, system, sub and extra slot selectors go. refresh, updateItemState and
 * onModuleCleared first apply the configuration XML, then move the sub and extra selectors between
 * the module and selectorPanel and fill them through placeModule. onItemSelected sends a choice to
 * applySelection for an empty option, addNewModule for a new configuration, or selectItem to
 * retype an existing one, then calls cabinetController.strings(). CabinetLayout and ModuleLayout
 * set selector bounds and segment positions from the module system's geometry and segmentWidth.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.BorderUtil;
import com.nokia.em.bts.common.component.module.GpsTreeNode;
import com.nokia.em.bts.common.component.xml.XmlDescriptor;
import com.nokia.em.bts.common.core.CoreSettings;
import com.nokia.em.bts.common.hwmodel.HwModelChecks;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.HwSlot;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.coreasset.configuration.DefaultModuleConfiguration;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.widgets.layout.LayoutAdapter;
import com.nokia.widgets.util.SizeUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

public class ModulePanel extends HWSelectionModulePanel {
	/**
	 * Set by both constructors and by setModuleSystemController. Most methods cast it to
	 * ModuleSystem and cast its hardware unit to BtsUnit, so it must be a ModuleSystem whose unit
	 * is a BtsUnit whenever those paths run.
	 */
	protected Module module2;

	/**
	 * Scaled width shared by every selector column. It is assigned at the end of the static block,
	 * so it is ready before any panel or layout reads it.
	 */
	protected static final int segmentWidth;

	/**
	 * Entries are read by fixed index as client-property keys, attribute names and values, and
	 * segment positions. Each inner layout class declares its own table with this name, which
	 * hides this one inside that class.
	 */
	private static final String[] strings;
	// string table, XOR-encoded with a five-byte key
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		// The key repeats every five characters, so, for example, the character at index 7 is
		// combined with the same key value as the one at index 2.
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int limit = 0;
			do {
				chars[limit] = (char)(chars[limit] ^
						(limit % 5 == 0 ?  57 :
							limit % 5 == 1 ? 100 :
								limit % 5 == 2 ?  64 :
									limit % 5 == 3 ?  67 : 88));
				limit++;
			}
			while (limit < chars.length);
			strings[index] = new String(chars).intern();
		}
		segmentWidth = SizeUtil.scale( 14 );
	}

	/**
	 * Passes 0 and no configuration XML to the superclass and installs ModuleLayout on
	 * selectorPanel. module2 is set only after super returns, so the superclass constructor sees
	 * it unset.
	 */
	public ModulePanel( HWSelectionCabinetController cabinetController, Module aModule, PanelOptions options ) {
		super( cabinetController, aModule, options, 0, null );

		selectorPanel.setLayout( new ModuleLayout() );
		module2 = aModule;
	}
		
	/**
	 * Same as the other constructor, but forwards the given configuration XML to the superclass.
	 */
	public ModulePanel( HWSelectionCabinetController cabinetController, Module module, PanelOptions options, XmlDescriptor configXml ) {
		super( cabinetController, module, options, 0, configXml );

		selectorPanel.setLayout( new ModuleLayout() );
		module2 = module;
	}
	
	/**
	 * Only swaps the reference. Nothing is laid out again until the next refresh or layout pass
	 * reads module2.
	 */
	public void setModuleSystemController( Module controller ) {
		this.module2 = controller;
	}

	@Override
	protected void refresh() {
		// The configuration is applied before the superclass refresh runs, so that refresh works
		// on the applied XML.
		controller.applyConfig( configXml );

		super.refresh();

		// With no hardware unit there is nothing to place, so the reparenting and the cabinet
		// layout are skipped.
		if (module2.getHwUnit() == null) {
			return;
		}
		
		// Compact units hold the sub and extra selectors inside module2 itself; other units hold
		// them in selectorPanel. Checking the parent first avoids adding them again on every
		// refresh. Because Container.add detaches a component from its old parent, in test mode
		// the selectors go straight back to selectorPanel.
		if( ((BtsUnit)module2.getHwUnit()).isCompact() ) {
			if( !( subSelector.getParent() == module2) ) {
				module2.add(subSelector);
				module2.add(extraSelector);
				
				if( testMode ) {
					selectorPanel.add(subSelector);
					selectorPanel.add(extraSelector);
					extraSelector.setBottomCover(true);
				}
			}
		} else 
			if( !( subSelector.getParent() == selectorPanel ) ) {
				selectorPanel.add(subSelector);
				selectorPanel.add(extraSelector);
				extraSelector.setBottomCover(true);
			}

		// CabinetLayout is not installed on module; it is run once here by a direct call before
		// revalidate and repaint.
		new CabinetLayout().layoutContainer( module );

		revalidate();
		repaint();
	}

	@Override
	protected void onModuleCleared() {
		// testMode is read once so the whole method follows a single path even if the flag changes
		// while it runs.
		boolean inTestMode = testMode;
		if( controller != null ) {
			controller.applyConfig( configXml );
		}

		// Does nothing beyond repainting unless the main selector holds something and a controller
		// exists.
		if( !mainSelector.isEmpty() && controller != null ) {
			ModuleSystem moduleSystem = (ModuleSystem) module;
			BtsUnit btsUnit = moduleSystem.getBtsUnit();
			// The sub selector takes the default position and the extra selector the next one. A
			// bottom extension gives positions 1 and 2; a side extension without a bottom one
			// gives 2 and 3.
			if( btsUnit.hasBottomExtension() || btsUnit.hasSideExtension() ) {
				setSelectorVisible( true, subSelector );
				setSelectorVisible( true, extraSelector );

				int i = getDefaultPosition();
				placeModule( i, moduleSystem, subSelector, null );

				// The list starts empty rather than null, so placeModule still runs its append
				// step for the extra selector even when no extension items qualify.
				List<SelectionItem> items = new ArrayList<SelectionItem>();
				if ( btsUnit.supportsExtensions() && btsUnit.hasTopExtension() && btsUnit.allowsExtensionModules() ) {
					items = listSelectableItems();
				}
				placeModule( i + 1, moduleSystem, extraSelector, items );
				// Outside test mode the method ends here. Otherwise it falls through to the
				// removal below.
				if( !inTestMode ) {
					revalidate();
					repaint();
					return;
				}				
			}

			// Units without a bottom or side extension lose both selectors, and each FSP module's
			// hardware model is cleared.
			selectorPanel.remove( subSelector );
			selectorPanel.remove( extraSelector );

			Iterator iter = moduleSystem.getFspModules().iterator();
			while( iter.hasNext() ) {
				ModuleFSP moduleARU = (ModuleFSP) iter.next();
				moduleARU.setHwModel( null );
				
				// In test mode only the first FSP module is cleared.
				if( inTestMode )
					break;
			}

			revalidate();
			repaint();
		} else {
			revalidate();
			repaint();
		}
	}

	/**
	 * Looks up extension-module items for position 1 and drops those already assigned, then marks
	 * the module with a true client property. In test mode only the first item is checked for
	 * assignment.
	 */
	private List<SelectionItem> listSelectableItems() {
		boolean inTestMode = testMode;
		List<SelectionItem> items = controller.findItems( HwModelConstants.EXTENSION_MODULE, 1, 0, 1, cabinetController.selectionModel(), false );

		Iterator iter = items.iterator();
		while( iter.hasNext() ) {
			SelectionItem item = (SelectionItem) iter.next();
			if( item.isAssigned() )
				iter.remove();

			if( inTestMode )
				break;
		}
		module.putClientProperty( strings[ 6 ], true );
		return items;
	}

	/**
	 * markAsEmptyList is extra items to append to the slot's own list. A null list skips that
	 * step.
	 */
	private void placeModule( int position, ModuleSystem moduleSystem, SlotPanel slotPanel, List<SelectionItem> markAsEmptyList ) {
		BtsUnit btsUnit = moduleSystem.getBtsUnit();
		List<SelectionItem> items = null;

		HwSlot hwSlot = btsUnit.getSlot( position );
		// With no hardware slot at this position, the module-system slot is cleared and the panel
		// is detached, then slot-module items are looked up by position. An empty result hides the
		// selector and ends the method.
		if( hwSlot == null ) {			
			( (ModuleSystem) module2 ).clearSlot( position );
			slotPanel.setModuleController( null );

			items = controller.findItems( HwModelConstants.SLOT_MODULE, position, 0, 1, cabinetController.selectionModel(), false );
			if ( assignFromList( items, moduleSystem, slotPanel ) ) return;

			// Only for an empty position with extra items: if the unit has an optional top
			// extension slot, that slot's configuration is offered as an empty choice and the
			// module gets a true client property.
			if( markAsEmptyList != null ) {
				items.addAll( markAsEmptyList );
				if ( btsUnit.supportsExtensions() && btsUnit.hasTopExtension() && btsUnit.getExtensionSlot() != null ) {
					if ( btsUnit.getExtensionSlot().isOptional() ) {
						addEmptyOption( btsUnit.getExtensionSlot().getConfiguration(), items );
						module.putClientProperty( strings[ 0 ], true );
					}
				}
			}
		} else {
			// An occupied slot lists items matching its configuration. An empty option for that
			// configuration is always appended, and the panel is bound to the slot module at this
			// position.
			ModuleConfiguration moduleConfig = hwSlot.getConfiguration();
			items = controller.findItemsForConfiguration( moduleConfig, cabinetController.selectionModel(), false );

			if ( assignFromList( items, moduleSystem, slotPanel ) ) return;
			if( markAsEmptyList != null ) {
				items.addAll( markAsEmptyList );
			}

			addEmptyOption( moduleConfig, items );

			slotPanel.setModuleController( moduleSystem.getSlotModule( position ) );
		}
		// Runs only when the list was not empty, because assignFromList has already returned
		// otherwise.
		populateSelector( slotPanel, items, HwModelConstants.SLOT_MODULE, position, 1 );
	}

	/**
	 * Returns true when the list is empty, after hiding the selector, setting a false client
	 * property on the cabinet and updating the module system's layout. Callers must stop on true.
	 */
	private boolean assignFromList( List<SelectionItem> listSelectionItems, ModuleSystem moduleSystem, SlotPanel sLot ) {
		if ( isListEmpty( listSelectionItems ) ) {
			setSelectorVisible( false, sLot );
			module.getCabinet().putClientProperty( strings[ 19 ], false );
			moduleSystem.updateLayout();

			return true;			
		} else
			return false;
	}

	@Override
	protected void onItemSelected( SelectionItem selectionItem, ModuleConfiguration moduleConfig, SlotPanel slotPanel ) {
		boolean inTestMode = testMode;
		ModuleConfiguration parentConfig = null;
		BtsUnit btsUnit = (BtsUnit) module2.getHwUnit();

		if( selectionItem.isEmptyOption() ) {
			// An empty option on the extra selector with no configuration, on a side-extension
			// unit, is pointed at the extension slot's configuration so that slot's entry is the
			// one cleared.
			if( slotPanel == extraSelector ) {
				if( moduleConfig == null ) {
					if( btsUnit.hasSideExtension() ) {
						parentConfig = btsUnit.getExtensionSlot().getConfiguration();
						moduleConfig = parentConfig;
					}
				}
			}
			applySelection( slotPanel, moduleConfig );

			if( !inTestMode ) {
				cabinetController.strings();
				return;
			}
		}

		// A new module is created when there is no configuration, or when an extension-module
		// configuration sits on a compact unit whose extension slot is not optional. Any other
		// case retypes the existing configuration.
		if( moduleConfig == null || ( HwModelConstants.EXTENSION_MODULE.equals( moduleConfig.getType() )
				&& btsUnit.isCompact() && btsUnit.getExtensionSlot() != null && !btsUnit.getExtensionSlot().isOptional() ) ) {
			// A type made only of whitespace is ignored; a null type still goes on to
			// addNewModule.
			if( selectionItem.getType() != null && selectionItem.getType().trim().length() == 0 )
				return;

			addNewModule(selectionItem);
			if( inTestMode )
				selectItem( selectionItem, slotPanel, moduleConfig );
		} else {
			selectItem( selectionItem, slotPanel, moduleConfig );
		}

		cabinetController.strings();
	}

	/**
	 * If the outer test passes but neither selector case matches, the configuration stays in the
	 * selection model. onModuleRemoved is called on every path, with a null configuration too.
	 */
	private void applySelection( SlotPanel sLot, ModuleConfiguration moduleConfig ) {
		BtsUnit btsUnit = (BtsUnit) module2.getHwUnit();

		if( btsUnit.hasSideExtension() && moduleConfig != null && HwModelConstants.EXTENSION_MODULE.equals( moduleConfig.getType() ) ) {
			// Matches the extra selector on a unit with a top extension, or the system selector on
			// a compact unit. Here the extension slot's attribute is rewritten instead of the slot
			// being emptied, and the selectors are reset.
			if( btsUnit.getExtensionSlot() != null && ( ( sLot == extraSelector && btsUnit.hasTopExtension() ) || ( sLot == systemSelector && btsUnit.isCompact() ) ) ) {
				btsUnit.getExtensionSlot().getConfiguration().setAttribute( strings[ 8 ], strings[ 7 ] );
				cabinetController.selectionModel().removeConfiguration( moduleConfig );
				resetSelectors();

				module2.updateLayout();
				module2.repaint();

				if( testMode ) cabinetController.selectionModel().removeConfiguration( moduleConfig );
			}
		} else
			cabinetController.selectionModel().removeConfiguration( moduleConfig );

		onModuleRemoved( moduleConfig );

		// When the removed configuration's parent is a complete group, the panel is detached, the
		// slot at the configuration's position is cleared and the member is removed from the
		// group.
		if( moduleConfig != null && SelectionUtil.isGroupMember( moduleConfig.getParent() ) && SelectionUtil.isGroupComplete( moduleConfig.getParent() ) ) {
			sLot.setModuleController( null );
			( (ModuleSystem) module2 ).clearSlot( moduleConfig.getPosition() );
			SelectionUtil.removeGroupMember( moduleConfig.getParent(), moduleConfig );
			cabinetController.strings();
		}
	}

	/**
	 * Either flags the side extension slot or builds, registers and attaches a fresh
	 * configuration. Only the second path adds to the selection model.
	 */
	private void addNewModule( SelectionItem selectionItem ) {
		BtsUnit btsUnit = ( BtsUnit ) module2.getHwUnit();

		// A slot module placed right after the default position, which is the extra selector's
		// slot, on a unit with a top extension also marks the extension slot's configuration.
		if( HwModelConstants.SLOT_MODULE.equals( selectionItem.getCategory() ) && selectionItem.getPosition() == getDefaultPosition() + 1 
				&& btsUnit.hasTopExtension() && btsUnit.getExtensionSlot() != null ) {
			btsUnit.getExtensionSlot().getConfiguration().setAttribute( strings[18], strings[12] );
		}

		ModuleConfiguration moduleConfig = null;
		// On a side-extension unit, choosing an extension module only rewrites the existing
		// extension slot's attribute; no new configuration is created.
		if( btsUnit.hasSideExtension() && HwModelConstants.EXTENSION_MODULE.equals( selectionItem.getType() ) && btsUnit.getExtensionSlot() != null ) {
			btsUnit.getExtensionSlot().getConfiguration().setAttribute( strings[16], strings[15] );
			resetSelectors();

			module2.updateLayout();
			module2.repaint();
		} else {
			// The item's type, variant and position build the configuration, which is linked back
			// to the item, records its starting position and is registered with the controller.
			moduleConfig = new DefaultModuleConfiguration( selectionItem.getType(), selectionItem.getVariant(), selectionItem.getPosition() );

			selectionItem.setConfiguration( moduleConfig );
			moduleConfig.setInitialPosition( moduleConfig.getPosition() );
			controller.registerConfiguration( moduleConfig );

			moduleConfig.setAttribute( strings[17], strings[10] );
			// Two attributes carry the position as text. For example, position 2 is stored as the
			// string 2 under both keys.
			moduleConfig.setAttribute( strings[14], String.valueOf( moduleConfig.getPosition() ) );

			moduleConfig.setAttribute( strings[9], String.valueOf( moduleConfig.getPosition() ) );

			ModuleConfiguration btsUnitConfig = module2.getModuleConfiguration();
			// Extension modules become children of the unit's configuration; slot modules become
			// its dependents instead, through attachToParent.
			if( HwModelConstants.EXTENSION_MODULE.equals( moduleConfig.getType() ) ) {
				moduleConfig.setAttribute( strings[13], strings[11] );
				if( btsUnitConfig != null ) {
					btsUnitConfig.addChild( moduleConfig );
				}
			}

			if( btsUnitConfig != null && HwModelConstants.SLOT_MODULE.equals( moduleConfig.getType() ) ) {
				attachToParent( moduleConfig );
				onModuleAdded( moduleConfig );
			}

			// Added to the selection model only after the attributes and parent links are set.
			cabinetController.selectionModel().addConfiguration( moduleConfig );
		}
	}

	private void selectItem( SelectionItem selectionItem, SlotPanel sLot, ModuleConfiguration selectedModuleConfig ) {
		// A complete group is released before its member is changed. updateGroup at the end runs
		// with the final type.
		if( SelectionUtil.isGroupMember( selectedModuleConfig ) && SelectionUtil.isGroupComplete( selectedModuleConfig ) ) {
			SelectionUtil.releaseGroup( selectedModuleConfig );
		}

		// For installed hardware with replacement enabled, choosing the same product code
		// (case-insensitive) changes nothing. A different code goes to prepareReplacement, and
		// outside test mode the method stops there.
		if ( HwModelChecks.isInstalled( selectedModuleConfig ) && CoreSettings.isReplacementEnabled() ) {
			if ( selectionItem.getProductCode().equalsIgnoreCase( selectedModuleConfig.getProductCode() ) ) {
				return;
			}
			prepareReplacement( selectionItem, selectedModuleConfig );

			if( !testMode )
				return;
		}

		selectionItem.setConfiguration( selectedModuleConfig );

		String newFilterString = selectionItem.getType();
		String oldFilterString = selectedModuleConfig.getType();
		ModuleConfiguration parentConfig = selectedModuleConfig.getParent();

		// On a type change the configuration is detached from its parent and the selection model
		// before setType and attached again after it, so both hold it under the new type. The
		// extra attribute is set only when the type changes.
		if( !oldFilterString.equals( newFilterString ) ) {
			parentConfig.removeChild( selectedModuleConfig );
			cabinetController.selectionModel().removeConfiguration( selectedModuleConfig );
		}
		selectedModuleConfig.setType(newFilterString);

		if( !oldFilterString.equals( newFilterString ) ) {
			selectedModuleConfig.setAttribute( strings[ 4 ], strings[ 2 ] );
			parentConfig.addChild( selectedModuleConfig );
			cabinetController.selectionModel().addConfiguration(selectedModuleConfig);
		}

		BtsUnit btsUnit = ( BtsUnit ) module2.getHwUnit();
		// A choice in the extra selector also marks the extension slot's configuration, if the
		// unit has one.
		if( sLot == extraSelector && btsUnit.getExtensionSlot() != null ) {
			btsUnit.getExtensionSlot().getConfiguration().setAttribute( strings[3], strings[1] );
		}

		SelectionUtil.updateGroup( selectedModuleConfig);
	}

	/**
	 * Nothing is linked without a unit configuration. addDependent runs even for a null module,
	 * but setMaster is skipped for null.
	 */
	protected void attachToParent( ModuleConfiguration newModule ) {
		ModuleConfiguration parentConfig = module2.getModuleConfiguration();
		if (parentConfig != null) {
			parentConfig.addDependent(newModule);
			if (newModule!=null)
				newModule.setMaster(parentConfig);
		}
	}

	/**
	 * Empty here. Subclasses can override it to act when an installed module is replaced by a
	 * different product.
	 */
	protected void prepareReplacement( SelectionItem selectionItem, ModuleConfiguration selectedModuleConfig ) {
	}

	/**
	 * Empty here. Called from addNewModule after a slot module is attached, so subclasses can
	 * react.
	 */
	public void onModuleAdded( ModuleConfiguration module) {

	}

	/**
	 * Empty here. Called from applySelection on every removal, and the argument may be null.
	 */
	public void onModuleRemoved(ModuleConfiguration module) {

	}

	@Override
	protected int getDefaultPosition() {
		BtsUnit btsUnit = (BtsUnit)module2.getHwUnit();
		if (btsUnit != null) {
			if (btsUnit.hasBottomExtension()) {
				return 1;
			} else if (btsUnit.hasSideExtension()) {
				return 2;
			}
		}
		return 1;
	}

	@Override
	protected void updateItemState(SelectionItem selectionItem, ModuleConfiguration moduleConfig) {
		super.updateItemState(selectionItem, moduleConfig);

		BtsUnit btsUnit = (BtsUnit)module2.getHwUnit();
		if( btsUnit == null )
			return;

		if ( btsUnit.isCompact() ) {
			module2.add( subSelector );
			module2.add( extraSelector );

			if (HWSelectionModulePanel.testMode) {
				selectorPanel.add( subSelector );
				selectorPanel.add( extraSelector );
			}
		} else {
			selectorPanel.add( subSelector );
			selectorPanel.add( extraSelector );
		}

		if (module2.getHwUnit() != null)
			systemSelector.putClientProperty( strings[ 5 ] , btsUnit.hasBottomExtension() );

		// The extra selector's visibility always mirrors the sub selector's, shown for a side or
		// bottom extension.
		subSelector.setVisible(btsUnit.hasSideExtension() || btsUnit.hasBottomExtension());
		extraSelector.setVisible(subSelector.isVisible());

		// The cabinet layout is skipped for Rel4ModuleSystemIndoor modules.
		if ( !( module instanceof Rel4ModuleSystemIndoor ) ) {
			new CabinetLayout().layoutContainer( module );
		}
	}

	/**
	 * Never installed as a layout manager here. refresh and updateItemState apply it by calling
	 * layoutContainer on module directly, and it ignores the container it is given.
	 */
	private class CabinetLayout extends LayoutAdapter {

		@Override
		public void layoutContainer( Container parentContainer ) {
			boolean inTestMode = testMode;
			// The system selector is shifted one pixel left, at its preferred height.
			systemSelector.setLocation(-1, 0);
			systemSelector.setSize( segmentWidth, systemSelector.getPreferredSize().height );

			BtsUnit btsUnit = (BtsUnit) module2.getHwUnit();
			if ( btsUnit == null || !btsUnit.hasSideExtension() ) {
				subSelector.setLocation( -1000, -1000 );
				extraSelector.setLocation( -1000, -1000 );
			}

			// Inside this class, strings refers to the table declared below, not the outer one.
			if( systemSelector.isVisible() ) {
				if( btsUnit != null && btsUnit.hasSystemSegment() ) {
					systemSelector.setSegmentPosition( strings[1] );

					if( inTestMode ) {
						systemSelector.setSize( segmentWidth, systemSelector.getPreferredSize().height );
						systemSelector.setSegmentPosition( strings[5] );
					}
				} else {
					systemSelector.setSize( segmentWidth, systemSelector.getPreferredSize().height );
					systemSelector.setSegmentPosition( strings[5] );
				}

				mainSelector.setSegmentPosition( strings[4] );
				if( inTestMode ) mainSelector.setSegmentPosition( strings[3] );
			} else 
				mainSelector.setSegmentPosition( strings[3] );

			module2.updateLayout();

			// Sub sits just left of the centre and extra at the right edge, one pixel above slot
			// 1. With a module 200 wide and segmentWidth 14, sub is at x 88 and extra at x 186.
			int sh = BorderUtil.getDefaultSize(ModuleFSP.class).height;

			subSelector.setLocation( module.getWidth() / 2 - segmentWidth + 2, ( (ModuleSystem) module2 ).getSlotY( 1 ) - 1 );
			subSelector.setSize( segmentWidth, SizeUtil.scale( sh ) + 1 );


			extraSelector.setLocation( module.getWidth() - segmentWidth, ( (ModuleSystem) module2 ).getSlotY( 1 ) - 1 );
			extraSelector.setSize( segmentWidth, SizeUtil.scale( sh ) + 1 );

			subSelector.setSegmentPosition( strings[ 0 ] );
			extraSelector.setSegmentPosition( strings[ 2 ] );
		}

		@Override
		public Dimension preferredLayoutSize(Container parentContainer) {
			if( ( (BtsUnit) module2.getHwUnit() ).isCompact() ) {
				return new Dimension( 100, 0 );
			} else {
				int sh = BorderUtil.getDefaultSize(ModuleFSP.class).height + 1;
				return new Dimension( 100, sh );
			}
		}

		/**
		 * Hides the outer table within CabinetLayout.
		 */
		private static final String[] strings;
		// string table, XOR-encoded with a five-byte key
		static {
			String[] encoded = { "", "", "", "", "", "" };
			strings = new String[encoded.length];
			for (int index = 0; index < encoded.length; index++) {
				char[] chars = encoded[index].toCharArray();
				int limit = 0;
				do {
					chars[limit] = (char)(chars[limit] ^
							(limit % 5 == 0 ?  3 :
								limit % 5 == 1 ? 124 :
									limit % 5 == 2 ? 108 :
										limit % 5 == 3 ?  21 : 95));
					limit++;
				}
				while (limit < chars.length);
				strings[index] = new String(chars).intern();
			}
		}

	}

	@Override
	public JToggleButton getToggleButton() {
		// This panel has no toggle button, so callers get null.
		return null;
	}

	@Override
	public List<? extends GpsTreeNode> getSubModules() {
		// Reports no sub modules; getSubModuleCount agrees with zero.
		return Collections.emptyList();
	}

	@Override
	public int getSubModuleCount() {
		return 0;
	}

	@Override
	public GpsTreeNode getCabinetModule() {
		// The cabinet module is found by module2's number rather than taken from a stored
		// reference.
		return cabinetController.findSystemByNumber( module2.getNumber() );
	}

	@Override
	public int getExtraCount() {
		return 0;
	}

	/**
	 * Installed on selectorPanel by both constructors, so Swing calls it on each layout pass.
	 */
	private class ModuleLayout extends LayoutAdapter {

		@Override
		public Dimension preferredLayoutSize(Container parentContainer) {		
			// A visible module gives one segment's width and the module's preferred height. A
			// hidden one gives the main selector's preferred width and a scaled height of 26.
			return new Dimension( module.isVisible() ? segmentWidth : mainSelector.getPreferredSize().width,
					module.isVisible() ? module.getPreferredSize().height : SizeUtil.scale( 26 ) );
		}

		@Override
		public void layoutContainer( Container parentContainer ) {
			boolean inTestMode = testMode;
			// An empty main selector sits at the origin at its preferred size. A filled one spans
			// the module system's modules area, as it also does in test mode.
			if ( mainSelector.isEmpty() ) {
				mainSelector.setLocation( 0, 0 );
				mainSelector.setSize( mainSelector.getPreferredSize() );
				if( inTestMode ) {
					mainSelector.setLocation( 0, ( (ModuleSystem) module2 ).getModulesY() );
					mainSelector.setSize( segmentWidth, ( (ModuleSystem) module2 ).getModulesHeight() );
				}
			} else {
				mainSelector.setLocation( 0, ( (ModuleSystem) module2 ).getModulesY() );
				mainSelector.setSize( segmentWidth, ( (ModuleSystem) module2 ).getModulesHeight() );
			}

			// Only the main cabinet module shows the system selector; otherwise it is parked
			// off-screen at -1000.
			if ( isMainCabinetModule() ) {
				systemSelector.setLocation( 0, ( (ModuleSystem) module2 ).getSystemY() );
				if( inTestMode ) systemSelector.setLocation( -1000, -1000 );
			} else {
				systemSelector.setLocation( -1000, -1000 );
			}

			// One extra pixel of height is added when a system module is present, except in test
			// mode.
			if (((ModuleSystem) module2 ).getSystemModule() != null) {
				systemSelector.setSize( segmentWidth, systemSelector.getPreferredSize().height + 1 );
				if( inTestMode ) systemSelector.setSize( segmentWidth, systemSelector.getPreferredSize().height );
			} else
				systemSelector.setSize( segmentWidth, systemSelector.getPreferredSize().height );

			Logger.getLogger( this.getClass() )
			.debug( strings[ 4 ] + ( (ModuleSystem) module2 ).getModulesY() );

			{
				// The unit is read from module, not module2. Without one, the extension placement
				// below is skipped.
				BtsUnit btsUnit = (BtsUnit) module.getHwUnit();
				if (btsUnit == null)
					return;
				ModuleSystem moduleSystem = (ModuleSystem) module2;

				// The extra selector sits directly under the modules area and the sub selector one
				// scaled FSP height lower. With modulesY 10, modulesHeight 100 and a scaled height
				// of 20, extra is at y 109 and sub at y 129. Outside test mode this ends the
				// layout.
				if ( btsUnit.hasBottomExtension() ) {
					int sh = BorderUtil.getDefaultSize(ModuleFSP.class).height;
					subSelector.setLocation( 0, moduleSystem.getModulesY() + moduleSystem.getModulesHeight() + SizeUtil.scale( sh ) - 1 );
					subSelector.setSize( segmentWidth, SizeUtil.scale( sh ) + 1 );

					extraSelector.setLocation( 0, moduleSystem.getModulesY() + moduleSystem.getModulesHeight() - 1 );
					extraSelector.setSize( segmentWidth, SizeUtil.scale( sh ) );

					mainSelector.setSegmentPosition( strings[5] );
					subSelector.setSegmentPosition( strings[6] );
					extraSelector.setSegmentPosition( strings[1] );
					if( !inTestMode )
						return;
				}

				// For a top extension the main selector moves down one pixel, sub sits one scaled
				// FSP height above the modules, extra sits at the top and the system selector is
				// parked.
				if (btsUnit.hasTopExtension()) {

					mainSelector.setLocation( 0, moduleSystem.getModulesY() + 1 );

					int sh = SizeUtil.scale( BorderUtil.getDefaultSize(ModuleFSP.class).height );

					subSelector.setLocation( 0, moduleSystem.getModulesY() - sh );
					subSelector.setSize( segmentWidth, sh + 1 );

					extraSelector.setLocation( 0, 0 );
					extraSelector.setSize( segmentWidth, sh + 1 );

					systemSelector.setLocation( -1000, -1000 );

					mainSelector.setSegmentPosition( strings[3] );
					subSelector.setSegmentPosition( strings[2] );
					extraSelector.setSegmentPosition( strings[0] );
					if( !inTestMode )
						return;
				}

				// Reached only when no extension branch returned earlier, or in test mode.
				if ( !btsUnit.showsSystemSelector() ) {
					systemSelector.setLocation( -1000, -1000 );
				}
			}
		}

		/**
		 * Hides the outer table within ModuleLayout; the debug message and segment positions above
		 * read these entries.
		 */
		private static final String[] strings;
		// string table, XOR-encoded with a five-byte key
		static {
			String[] encoded = { "", "", "", "", "", "", "" };
			strings = new String[encoded.length];
			for (int index = 0; index < encoded.length; index++) {
				char[] chars = encoded[index].toCharArray();
				int limit = 0;
				do {
					chars[limit] = (char)(chars[limit] ^
							(limit % 5 == 0 ?  40 :
								limit % 5 == 1 ?  88 :
									limit % 5 == 2 ?  66 :
										limit % 5 == 3 ? 113 :  57));
					limit++;
				}
				while (limit < chars.length);
				strings[index] = new String(chars).intern();
			}
		}

	}

}
