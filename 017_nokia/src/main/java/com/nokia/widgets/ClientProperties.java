package com.nokia.widgets;

/**
 * Constants for client property values that are used in Orange Touch SDK
 */
public interface ClientProperties {
    /**
     * Represents unknown clientproperty value
     */
    public static final Integer UNKNOWN_VALUE = -1;
    /*
     * Panel related constants.
     */
    /**
     * Represents panel user foreground area
     */
    public static final Integer PANEL_USER_FOREGROUND = 1;
    /**
     * Represents panel user background area
     */
    public static final Integer PANEL_USER_BACKGROUND = 2;
    /**
     * Represents panel button area background
     */
    public static final Integer PANEL_BUTTONAREA_BACKGROUND = 3;
    /*
     * Various label types.
     */
    /**
     * Represents label tooltip
     */
    public static final Integer LABEL_TOOLTIP = 4;
    /**
     * Represents label system text
     */
    public static final Integer LABEL_SYSTEM_TEXT = 5;
    /**
     * Represents label title
     */
    public static final Integer LABEL_TITLE = 6;
    /**
     * Represents label default text
     */
    public static final Integer LABEL_DEFAULT = 7;
    /**
     * Represents label range
     */
    public static final Integer LABEL_RANGE = 8;
    /**
     * Represents label value text
     */
    public static final Integer LABEL_VALUE_TEXT = 9;
    /**
     * Represents label visualization header
     */
    public static final Integer LABEL_VISUALIZATION_HEADER = 10;
    /**
     * Represents label product name
     */
    public static final Integer LABEL_PRODUCT_NAME = 11;
    /**
     * Represents label header
     */
    public static final Integer LABEL_HEADER = 12;
    /**
     * Represents label sub header
     */
    public static final Integer LABEL_SUB_HEADER = 13;
    /**
     * Represents label text
     */
    public static final Integer LABEL_TEXT = 14;
    /**
     * Represents label calendar days
     */
    public static final Integer LABEL_CALENDAR_DAYS = 15;
    /**
     * Represents label tip text
     */
    public static final Integer LABEL_TIP_TEXT = 16;
    /**
     * Represents label tip label
     */
    public static final Integer LABEL_TIP_LABEL = 17;
    /**
     * Represents label tip title
     */
    public static final Integer LABEL_TIP_TITLE = 18;
    /**
     * Represents label type
     */
    public static final String LABEL_TYPE = "labelType";
    /**
     * Represents visible upper edge
     */
    public static final String VISIBLE_UPPER_EDGE = "visibleUpperEdge";
    /**
     * Represents visible lower edge
     */
    public static final String VISIBLE_LOWER_EDGE = "visibleLowerEdge";
    /**
     * Represents visible leading edge
     */
    public static final String VISIBLE_LEADING_EDGE = "visibleLeadingEdge";
    /**
     * Represents visible trailing edge
     */
    public static final String VISIBLE_TRAILING_EDGE = "visibleTrailingEdge";
    /**
     * Represents label multi alignment mode
     */
    public static final String LABEL_MULTI_ALIGNMENT_MODE = "multiAlignmentMode";
    /**
     * Represents individual alignment mode
     */
    public static final String LABEL_INDIVIDUAL = "individual";
    /**
     * Represents label clipped mode
     */
    public static final String LABEL_CLIPPED_MODE = "clippedMode";
    /**
     * Represents label clipped text
     */
    public static final String LABEL_CLIPPED = "clipped";
    /**
     * Represents label orientation mode
     */
    public static final String LABEL_ORIENTATION_MODE = "orientationMode";
    /**
     * Represents label horizontal mode
     */
    public static final String LABEL_HORIZONTAL = "horizontal";
    /**
     * Represents label vertical mode
     */
    public static final String LABEL_VERTICAL = "vertical";
    /**
     * Represents label vertical space
     */
    public static final String LABEL_VERTICAL_SPACE = "verticalSpace";
    /**
     * Represents label vertical width
     */
    public static final String LABEL_VERTICAL_WIDTH = "verticalWidth";
    /**
     * Represents label range text index
     */
    public static final String LABEL_RANGE_TEXT_INDEX = "Label.rangeTextIndex";
    /**
     * Represents label range pattern
     */
    public static final String LABEL_RANGE_PATTERN = "Label.rangePattern";
    /**
     * Represents orange touch label offset color
     */
    public static final String LABEL_OFFSET_FOREGROUND = "OrangeTouch.labelOffsetColor";
    /*
     * Various panel constants.
     */
    /**
     * Represents a panel type
     */
    public static final String PANEL_TYPE = "panelType";
    /**
     * Represents a panel border type
     */
    public static final String PANEL_BORDER_TYPE = "foregroundArea";
    /**
     * Represents a tool button
     */
    public static final String TOOL_BUTTON = "toolButton";
    /*
     * Various component constants
     */
    /**
     * Represents slider filled
     */
    public static final String SLIDER_FILLED = "JSlider.isFilled";
    /**
     * Represents component pressed
     */
    public static final String COMPONENT_PRESSED = "componentPressed";
    /**
     * Represents a mouse over on component
     */
    public static final String COMPONENT_MOUSE_OVER = "componentMouseOver";
    /**
     * Represents mandatory entry
     */
    public static final String MANDATORY = "mandatoryEntry";
    /**
     * Represents use flash
     */
    public static final String USE_FLASH = "useflash";
    /**
     * Represents a required but missing
     */
    public static final String REQUIRED_BUT_MISSING = "requiredButMissing";
    /**
     * Represents invalid entry
     */
    public static final String INVALID = "invalidEntry";
    /**
     * Represents display invalid entry
     */
    public static final String DISPLAY_INVALID_ENTY = "OrangeTouch.displayInvalidEntry";
    /**
     * Validate on focus lost
     */
    public static final String VALIDATE_ON_FOCUS_LOST = "TextField.validateOnFocusLost";
    /**
     * Show circular progress indicator
     */
    public static final String CIRCULAR_INDETERMINATE = "OrangeTouch.circularIndeterminate";
    /**
     * Represents help
     */
    public static final String HELP = "help";
    /**
     * Represents true when used in a Table as cell editor.
     */
    public static final String IS_TABLE_CELL_EDITOR = "JComboBox.isTableCellEditor";
    /**
     * Can be set to JComboBox or JTable to enable simple filtering feature
     */
    public static final String SIMPLE_FILTERING_ENABLED = "OrangeTouch.simpleFilteringEnabled";
    /**
     * Contains the inline-filtering configuration for a table.
     */
    public static final String TABLE_INLINE_FILTER_CONFIGURATION = "OrangeTouch.inlineFilterConfiguration";
    /**
     * Can be set to indicate columns that also contain values that should be included in simple filtering
     * (default is to simple filter against rendered values). This is useful if you wish to filter against the editor
     * value.
     * Example to make column 1 and 2 searchable:
     * table.putClientProperty(ClientProperties.SIMPLE_FILTERING_ENABLED_COLUMNS, new HashSet<Integer>(Arrays.asList(1,2)));
     */
    public static final String SIMPLE_FILTERING_ENABLED_COLUMNS = "OrangeTouch.simpleFilteringEnabledColumns";
    /**
     * Can be set to JTable to indicate columns are also editable (default is non-editable columns are skipped)
     * Example to make column 1 and 2 editable within a table:
     * table.putClientProperty(ClientProperties.SIMPLE_FILTERING_EDITABLE_COLUMNS, new HashSet<Integer>(Arrays.asList(1,2)));
     */
    public static final String SIMPLE_FILTERING_EDITABLE_COLUMNS = "OrangeTouch.simpleFilteringEditableColumns";
    /**
     * Can be set to JTable to indicate renderers whose values should be included in simple filtering.
     * Example to make column 2 filterable by a renderer:
     * JTable.putClientProperty(ClientProperties.SIMPLE_FILTER_RENDERERS, new HashMap<Integer, TableCellRenderer>() {{ put(2, renderer); }});
     */
    public static final String SIMPLE_FILTER_RENDERERS = "OrangeTouch.inlineFilterRenderers";
    /**
     * If set to true, an error icon is shown
     */
    public static final String DISPLAY_ERROR_ICON = "OrangeTouch.displayErrorIcon";
    /**
     * Set to true to enable search field
     */
    public static final String SEARCH_FIELD = "OrangeTouch.searchField";
    /**
     * Set to true to use filter icon
     */
    public static final String USE_FILTER_ICON_IN_SEARCH_FIELD = "OrangeTouch.useFilterIconInSearchField";
    /**
     * Tells rendered to put the button in search mode
     */
    public static final String SEARCH_BUTTON = "OceanTouch.searchButton";
    /**
     * Used to put a dropdown button inside search field
     */
    public static final String SEARCH_DROPDOWN = "OceanTouch.searchDropdown";
    /**
     * Set to paint the sheet outline.
     */
    public static final String PAINT_SHEET_OUTLINE = "OrangeTouch.paintSheetOutline";
    /**
     * Set to true when paint sheet is a floating pane
     */
    public static final String FLOATING_PANE = "OrangeTouch.floatingPane";
    /**
     * Set to true to use ribbon background
     */
    public static final String USE_RIBBON_BACKGROUND = "OrangeTouch.useRibbonBackground";
    /**
     * Set gradient painted if value is true
     */
    public static final String HEADER_GRADIENT_PAINTED = "OrangeTouch.headerGradientPainted";
    /**
     * Set to true to enable automatic tooltips
     */
    public static final String AUTOMATIC_TOOLTIP_ENABLED = "OrangeTouch.automaticTooltipEnabled";
    /**
     * Set to change an orientation of the table or tree cell.
     * It can be one of the SwingConstants.LEFT/CENTER/RIGHT
     */
    public static final String TEXT_CLIP_ORIENTATION = "OrangeTouch.textClipOrientation";
    /**
     * Set to true to use rounded outline
     */
    public static final String ROUNDED_OUTLINE = "OrangeTouch.roundedOutline";
    /**
     * Key for the info row. INFO_ROW_VISIBLE below is a separate key with value "infoRowVisible",
     * so setting one does not set the other.
     */
    public static final String INFO_ROW = "infoRow";
    /**
     * Set to hide info row for table and tree
     */
    public static final String INFO_ROW_VISIBLE = "infoRowVisible";
    /**
     * Value to determine what horizontal alignment to use
     *
     * @see SwingConstants#LEFT SwingConstants.LEFT
     * @see SwingConstants#CENTER SwingConstants.CENTER
     * @see SwingConstants#RIGHT SwingConstants.RIGHT
     */
    public static final String HORIZONTAL_ALIGNMENT = "Combobox.horizontalAlignment";
    /**
     * Set true after a help listener has been set.
     */
    public static final String HELP_LISTENER_SET = "helpListenerSet";
    /**
     * Set to draw a border around content, similarly to ToolBar
     */
    public static final String CONTENT_BORDER_PAINTED = "contentBorderPainted";
    /**
     * Defines which segments of the content border are painted
     */
    public static final String PAINTED_CONTENT_BORDER_SEGMENTS = "OrangeTouch.paintedContentBorderSegments";
    /**
     * Set to true if component should be visualized as unmodifed
     */
    public static final String UNMODIFIED_VALUE = "BlueTouch.unmodifiedValue";
    /**
     * Set to true if a valid value should be displayed.
     */
    public static final String DISPLAY_VALID_VALUE = "OrangeTouch.displayValidValue";
    /**
     * Set to true if component's value is modified
     */
    public static final String IS_MODIFIED = "BlueTouch.isModified";
    /**
     * Position of the rollovered cell
     */
    public static final String ROLLOVER_POSITION = "BlueTouch.rolloveredCell";
    /**
     * Set to disable the rollover highlight
     */
    public static final String ROLLOVER_FRAME_HIDDEN = "BlueTouch.rolloverHighlightDisabled";
    /**
     * Set to overrider the normal behavior of the combo box popup width. The property should contain the integer width
     * to override the default value
     */
    public static final String COMBOBOX_POPUP_WIDTH = "BlueTouch.ComboBox.popupWidth";
    /**
     * Set to pack the combo box popup width.
     */
    public static final String COMBOBOX_PACK_POPUP_WIDTH = "OrangeTouch.ComboBox.packPopupWidth";
    /**
     * Alignment of the status icon
     */
    public static final String STATUS_ICON_ALIGNMENT = "BlueTouch.statusIconAlignmemt";
    /**
     * true if the percentage should be painted on the progress bar
     */
    public static final String PERCENT_PAINTED = "OrangeTouch.percentPainted";
    /**
     * true if the string should be painted on the progress bar track
     */
    public static final String STRING_PAINTED_ON_TRACK = "OrangeTouch.stringPaintedOnTrack";
    /**
     * Set to true to enable closing the selected tab by keyboard.
     */
    public static final String CLOSE_SELECTED_TAB_BY_KEYBOARD = "OrangeTouch.closeTabByKeyboard";
    /**
     * Maximum row count of the popup
     */
    public static final String POPUP_MAXIMUM_ROW_COUNT = "OrangeTouch.popupMaximumRowCount";
    /**
     * Enables toolbar with overflow button
     */
    public static final String TOOLBAR_OVERFLOW_ENABLED = "OrangeTouch.toolbarOverflowEnabled";
    /**
     * Enables toolbar wrapping
     */
    public static final String TOOLBAR_WRAPPING_ENABLED = "OrangeTouch.toolbarWrappingEnabled";
    /**
     * Set to show the resize corner.
     */
    public static final String RESIZE_CORNER_VISIBLE = "OrangeTouch.resizeCornerVisible";
    /**
     * Set to close the window on escape
     */
    public static final String CLOSE_WINDOW_ON_ESCAPE = "OrangeTouch.closeWindowOnEscape";
    /**
     * Marks the default button
     */
    public static final String DEFAULT_BUTTON = "OrangeTouch.defaultButton";
    /**
     * Marks a function button
     */
    public static final String FUNCTION_BUTTON = "OrangeTouch.functionButton";
    /**
     * Validator of the component
     */
    public static final String VALIDATOR = "OrangeTouch.validator";
    /**
     * Set to refresh the tree layout on paint
     */
    public static final String REFRESH_TREE_LAYOUT_ON_PAINT = "OrangeTouch.refreshTreeLayoutOnPaint";
    /**
     * Set to hide the dashed separator of tree nodes
     */
    public static final String HIDE_TREE_NODE_DASHED_SEPARATOR = "OrangeTouch.hideTreeNodeDashedSeparator";
    /**
     * Set to hide the selection border of tree nodes
     */
    public static final String HIDE_TREE_NODE_SELECTION_BORDER = "OrangeTouch.hideTreeNodeSelectionBorder";
    /**
     * Set whether the component is keyboard focus traversable
     */
    public static final String IS_KEYBOARD_FOCUS_TRAVERSABLE = "OrangeTouch.isKeyboardFocusTraversable";
    /**
     * Text shown when the component is empty
     */
    public static final String EMPTY_TEXT = "OrangeTouch.emptyText";
    /**
     * Set to make the component read only
     */
    public static final String READ_ONLY = "OrangeTouch.readOnly";
    /**
     * Key whose value "Multi-language" does not follow the "OrangeTouch." prefix used by most keys
     * in this interface. Anything that matches these keys by their literal value must use exactly
     * this spelling, including the capital letter and the hyphen.
     */
    public static final String MULTI_LANGUAGE = "Multi-language";
    /**
     * Starts progress bar as ongoing one.
     */
    public static final String PROGRESS_ONGOING = "OrangeTouch.progressOngoing";
    /**
     * Header groups of a table.
     */
    public static final String HEADER_GROUPS = "OrangeTouch.headerGroups";
    /**
     * Font of the header groups.
     */
    public static final String HEADER_GROUPS_FONT = "OrangeTouch.headerGroups.font";
    /**
     * Label of the component.
     */
    public static final String LABEL = "OrangeTouch.label";
    /**
     * Prompt of the component.
     */
    public static final String PROMPT = "OrangeTouch.prompt";
    /**
     * Set to use closable tabs.
     */
    public static final String CLOSABLE_TABS = "OrangeTouch.closableTabs";
    /**
     * Set to use curved sheet.
     */
    public static final String CURVED_SHEET = "OrangeTouch.curvedSheet";
    /**
     * Set to show error counts in the header.
     */
    public static final String ERRORCOUNTS_VISIBLE_IN_HEADER = "OrangeTouch.errorCountVisibleInHeader";
    /**
     * Set to make all tabs closable.
     */
    public static final String CLOSABLE_ALL_TABS = "OrangeTouch.closableAllTabs";
    /**
     * Defines the maximum width of the tab
     */
    public static final String MAX_TAB_WIDTH = "OrangeTouch.maxTabWidth";
    /**
     * List of listeners for tab closing action
     */
    public static final String TAB_CLOSE_LISTENERS = "OrangeTouch.tabCloseListeners";
    /**
     * Defines location of header rollover
     */
    public static final String HEADER_ROLLOVER_LOCATION = "OrangeTouch.headerRolloverLocation";
    /**
     * Defines if header height is calculated from header text height or renderer heights
     */
    public static final String CALCULATE_HEADER_HEIGHT_FROM_RENDERER_HEIGHTS = "OrangeTouch.calculateHeaderHeightFromRendererHeights";
    /**
     * Highlighter
     */
    public static final String HIGHLIGHTER = "OrangeTouch.highlighter";
    /**
     * Key for the highlight text. It is separate from HIGHLIGHTER, whose value is
     * "OrangeTouch.highlighter", so the two properties can be set independently on the same
     * component.
     */
    public static final String HIGHLIGHT_TEXT = "OrangeTouch.highlightText";
    /**
     * Set to use emphasized highlight in a tree.
     */
    public static final String TREE_EMPHASIZED_HIGHLIGHT = "OrangeTouch.treeEmphasizedHighlight";
    /**
     * Set to use emphasized highlight in a table.
     */
    public static final String TABLE_EMPHASIZED_HIGHLIGHT = "OrangeTouch.tableEmphasizedHighlight";
    /**
     * The name key of the size variant client property.
     */
    public static final String SIZE_VARIANT = "JComponent.sizeVariant";
    /**
     * Large size variant.
     */
    public static final String LARGE = "large"; // NOI18N
    /**
     * Standard size variant.
     */
    public static final String STANDARD = "normal"; // NOI18N
    /**
     * Small size variant.
     */
    public static final String SMALL = "small"; // NOI18N
    /**
     * Defines different UI content paintings.
     */
    public static final String ALTERNATE = "OrangeTouch.alternate";
    /**
     * The name key of the visual variant client property.
     */
    public static final String VISUAL_VARIANT = "OrangeTouch.visualVariant";
    /**
     * Standard visual variant.
     */
    public static final String TYPE_STANDARD = "standard"; // NOI18N
    /**
     * First alternate for visual variant.
     */
    public static final String TYPE_ALTERNATE_1 = "alternate1"; // NOI18N
    /**
     * Second alternate for visual variant.
     */
    public static final String TYPE_ALTERNATE_2 = "alternate2"; // NOI18N
    /**
     * Segmented button position client property.
     */
    public static final String SEGMENT_POSITION = "JToggleButton.segmentPosition"; //NOI18N
    /**
     * First button in segment.
     */
    public static final String FIRST_BUTTON = "first"; //NOI18N
    /**
     * Middle button in segment.
     */
    public static final String MIDDLE_BUTTON = "middle"; //NOI18N
    /**
     * Last button in segment.
     */
    public static final String LAST_BUTTON = "last"; //NOI18N
    /**
     * Only button in segment
     */
    public static final String ONLY_BUTTON = "only"; //NOI18N

    /**
     * Set to true to leave the right edge open
     */
    public static final String OPEN_RIGHT_EDGE = "OrangeTouch.openRightEdge";
    /**
     * Set to render the header group the same as the header.
     */
    public static final String HEADER_GROUP_SAME_AS_HEADER = "OrangeTouch.headerGroupSameAsHeader";
    /**
     * Property to set the component into the lightbox mode.
     */
    public static final String IS_LIGHTBOX = "OrangeTouch.isLightbox";

    /**
     * Key for the standalone flag. Two component keys must not share the same string, or their
     * values overwrite each other in the component's client property map.
     */
    public static final String STANDALONE = "OrangeTouch.isStandalone";
    /**
     * This will make a popup Scrollable
     */
    public static final String SCROLLABLE_POPUP = "OrangeTouch.scrollablePopup";
    /**
     * Boolean property for the minimalistic look of a component
     */
    public static final Object IS_MINIMALISTIC = isMinimalisticKey();
    /**
     * Comparator used for values
     */
    public static final Object VALUE_COMPARATOR = valueComparatorKey();
    /**
     * Key for the panel header font. Like IS_MINIMALISTIC and VALUE_COMPARATOR, it is declared as
     * Object and filled by a method call instead of a literal. It is therefore not inlined into
     * other classes at compile time. Code that needs a String key must cast it, and the method
     * must keep returning a String for that cast to succeed.
     */
    public static final Object PANEL_HEADER_FONT = panelHeaderFontKey();
    /**
     * Key for painting the hover frame. It is a plain String literal, so unlike the keys above it,
     * other classes inline its value when they are compiled. If the value changes, those classes
     * must be recompiled to pick up the new key.
     */
    public static final String PAINT_HOVER_FRAME = "OrangeTouch.paintHoverFrame";
    /**
     * Boolean property operating for a {@link JTree}
     * to highlight the whole focused row with a border.
     */
    public static final String WHOLE_ROW_ACTIVE_IN_TREE = "OrangeTouch.wholeRowActiveInTree";
    /*
     * Orange Touch keys
     */
    public static final String TEXT_AREA_IS_CELL_EDITOR = "TextArea.isTableCellEditor";

    /*
     *  Ocean Touch keys
     */
    public static final String SEGMENT_ORIENTATION = "OceanTouch.segmentOrientation";

    /**
     * Property to set a product banner description either on a login dialog or
     * on main business view
     */
    public static final String PRODUCT_BANNER_DESCRIPTION = "OceanTouch.productBannerDescription";

    /**
     * Property to set on a container to enable its border primary color painted
     */
    public static final String PAINT_BORDER_OUTLINE = "OceanTouch.paintBorderOutline";

    /**
     * Property to insert a footer component.
     */
    public static final String FOOTER_COMPONENT = "OceanTouch.footerComponent";

    /**
     * Property to set horizontal text position
     *
     * @see SwingConstants#LEFT
     * @see SwingConstants#CENTER
     * @see SwingConstants#RIGHT
     */
    public static final String HORIZONTAL_TEXT_POSITION = "OceanTouch.horizontalTextPosition";

    /**
     * Returns the key behind IS_MINIMALISTIC. Because the constant is initialized through this
     * method call, it is not a compile-time constant. Code that reads it gets the value when the
     * interface is initialized, and it cannot be used where a constant expression is required,
     * such as a switch case label or an annotation value. Static interface methods are implicitly
     * public, so callers outside the package can call this too.
     */
    static Object isMinimalisticKey() {
        return "OrangeTouch.isMinimalistic"; //NOI18N
    }

    /**
     * Returns the key behind VALUE_COMPARATOR. The returned object is a String, so it equals a
     * plain "OrangeTouch.valueComparator" literal. A client property stored under either form is
     * found by the other, as long as lookups compare keys with equals.
     */
    static Object valueComparatorKey() {
        return "OrangeTouch.valueComparator"; // NOI18N
    }

    /**
     * Returns the key behind PANEL_HEADER_FONT. Changing this string changes the key for every
     * caller that reads or writes the property through the constant. Values stored under the old
     * literal are then no longer found.
     */
    static Object panelHeaderFontKey() {
        return "OrangeTouch.headerFont";
    }
}
