package com.nokia.em.arieltrs.gui.ipproperties.ipfilter;

import com.nokia.em.arieltrs.gui.ipproperties.IpPropertiesControlBase;
import com.nokia.em.arieltrs.gui.ipproperties.IpSubviewControl;
import com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors.RuleValidator;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.RmIpAddress;
import com.nokia.em.bts.trs.model.dcn.RmIpPort;
import com.nokia.em.bts.trs.model.dcn.RmRule;
import com.nokia.em.bts.trs.model.dcn.RmRuleSet;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Action;

public class IpFilterControl extends IpPropertiesControlBase {

    /**
     * Maximum number of rules allowed per ruleset.
     * One ruleset can have a maximum number of 32 rules.
     */
    static final int MAX_NUMBER_OF_RULES_PER_RULESET = 32;
    /**
     * The view this control uses.
     */
    protected IpFilterView myIpFilterView;
    /**
     * The model group used by this control.
     */
    private DcnModelGroup myDcnModelGroup;
    /**
     * The ip modifying address aliases visible in the gui.
     */
    private final List<String> myGuiAliases = new ArrayList<String>(3);
    /**
     * Maps gui ip modifying address aliases to model ip modifying address aliases.
     */
    private final Map<String, String> myGuiToModelAliasMap = new HashMap<String, String>(3);
    /**
     * Controller for the filter summary view.
     */
    private IpFilterSummaryControl myIpFilterSummaryControl;
    /**
     * Controller for the rule property view.
     */
    private IpRulePropertyControl myIpRulePropertyControl;
    /**
     * Ruleset used for LMP.
     */
    private Ruleset myLmpRuleset;
    /**
     * Maps ip modifying address aliases to gui ip modifying address aliases.
     */
    private final Map<String, String> myModelToGuiAliasMap = new HashMap<String, String>(3);
    /**
     * Counter for preventing actions from being processed.
     */
    private volatile int myProcessActionsSemaphore;
    /**
     * Maps ruleset Id's to names that will be shown to the user.
     */
    private Map<String, String> myRulesetIdToNameMap = new HashMap<String, String>(3);
    /**
     * Rulesets used by this control.
     */
    private final List<Ruleset> myRulesets = new ArrayList<Ruleset>(3);

    /**
     * Constructor for subview controller.
     * @param tree Actions will be added to this tree as needed.
     * @param mainControl The main control of the gui.
     * @param dcnModelGroup The model group used by this control.
     */
    public IpFilterControl(IpSubviewControl tree, EmMainControl mainControl, DcnModelGroup dcnModelGroup) {
        super(tree, mainControl);

        init(dcnModelGroup);
    }

    /**
     * Constructor for child controllers.
     * @param mainControl The main control of the gui.
     * @param dcnModelGroup The model group used by this control.
     */
    protected IpFilterControl(EmMainControl mainControl, DcnModelGroup dcnModelGroup) {
        super(mainControl);

        init(dcnModelGroup);
    }

    @Override
    public void clear()
    {
        super.clear();
        myRulesets.clear();
        myLmpRuleset = null;
        myIpFilterView.clear();
    }

    @Override
    public void doDestroy() {
        super.doDestroy();
        // The listener is removed before the group reference is dropped; without it the model
        // group would keep notifying a destroyed control.
        if (myDcnModelGroup != null) {
            myDcnModelGroup.removeChangeListener(this);
            myDcnModelGroup = null;
        }
        myIpFilterView = null;
        myIpFilterSummaryControl = null;
        myIpRulePropertyControl = null;
        myRulesets.clear();
        myLmpRuleset = null;
        myGuiAliases.clear();
        myGuiToModelAliasMap.clear();
        myModelToGuiAliasMap.clear();
    }

    @Override
    public boolean doModificationsExist() {
        return hasSubtreeUnsavedChanges();
    }

    /**
     * @see IpPropertiesControlBase#getMainControl()
     */
    @Override
    public EmMainControl getMainControl() {
        return myMainControl;
    }

    @Override
    public boolean hasSubtreeUnsavedChanges() {
        for (Ruleset ruleset : myRulesets) {
            if (ruleset.isModified()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isApplyAllowed() {
        return validateSubtreeChanges();
    }

    /**
     * Checks if the model is valid for this controller.
     *
     * @param model Model to check.
     * @return True if the model is valid for this controller, otherwise false.
     */
    @Override
    public boolean isModelForThisController(Object model) {
        return ((model instanceof RmRuleSet) || (model instanceof RmRule));
    }

    /**
     * @see IpPropertiesControlBase#isTreeActionAllowed()
     *
     * Tree actions are not allowed for this subtree if its rules have unsaved changes which
     * are not valid.
     */
    @Override
    public boolean isTreeActionAllowed() {
        // Tree actions are allowed when nothing is unsaved, or when the unsaved changes pass
        // validation.
        return !hasSubtreeUnsavedChanges() || isApplyAllowed();
    }

    @Override
    public void modelChanged(ModelChangeEvent changeEvent)
    {
        ModelObject trsModelObject = changeEvent.getModelObject(); // can be null

        // A change event with no model object is treated as affecting this control. Events raised
        // while operations are ongoing, or while the control is inactive, are ignored.
        if (isActive() && !hasOngoingOperations()
                && changeEvent.getModelGroup() instanceof DcnModelGroup
                && (null == trsModelObject
                || isModelForThisController(trsModelObject))) {
            // The check for losing data must run before refresh, because refresh clears the edited
            // wrappers and resets the unsaved-changes flag.
            checkForLoosingData();

            refresh();
        }
    }

    @Override
    public void refresh() {
        try {
            haltActionProcessing();
            myLogger.debug("Ip filter refresh starting; IpFilterControl");

            // The old wrappers are kept aside and destroyed only after the view has been given the
            // new model, so the view never holds destroyed objects while it switches.
            Ruleset[] oldRulesets = new Ruleset[myRulesets.size()];
            myRulesets.toArray(oldRulesets);
            clear();

            // Fetch model objects
            RmRuleSet ruleset;
            // Only the ruleset named "LmpRuleSet" is wrapped, and the loop stops at the first
            // match. If none exists, myRulesets stays empty and myLmpRuleset stays null. Methods
            // that read myLmpRuleset directly, such as isRestrictedModeOn, need isLmpAvailable to
            // be true first.
            for (Object element : myDcnModelGroup.getAllRmRuleSets()) {
                ruleset = (RmRuleSet) element;

                // Only the LMP ruleset is accessed
                if ("LmpRuleSet".equals(ruleset.getName())) {
                    myLmpRuleset = new Ruleset(ruleset);
                    myRulesets.add(0, myLmpRuleset); // LMP is added always first
                    break;
                }
            }

            myIpFilterView.setUsedModel(myRulesets);
            setHasUnsavedChanges(false);
            myIpFilterView.updateGuiState();

            // Destroying an old wrapper also destroys its deep-copied model ruleset and rules,
            // never the live model objects, because Ruleset only ever wraps a copy.
            for (Ruleset oldRuleset : oldRulesets) {
                oldRuleset.destroy();
            }

        } finally {
            resumeActionProcessing();
        }
    }

    @Override
    public void storeChangesToDataModel()
    {
        // When any ruleset is modified, every ruleset is applied and added to the model group, not
        // only the modified ones.
        if (hasSubtreeUnsavedChanges()) {
            for (Ruleset ruleset : myRulesets) {
                ruleset.applyChanges();
                myDcnModelGroup.addChanges(ruleset.getRuleset());
            }
        }
    }

    /**
     * Validates the rule that is currently being edited.
     *
     * @param isValueChangeValidation Should only validation fully initiated by user value change be allowed.
     * @return True if the rule that is currently being edited is valid, false otherwise.
     */
    public boolean validateCurrentRule(boolean isValueChangeValidation)
    {
        // This call goes to the rule property control, which init creates; doDestroy nulls it, so
        // calling this after destroy throws.
        return myIpRulePropertyControl.validateCurrentRule(isValueChangeValidation);
    }

    /**
     * Returns the gui alias for the given model alias.
     *
     * @param modelAlias Model alias for which the gui alias will be returned.
     * @return The gui alias for the given model alias.
     */
    protected String getGuiAlias(String modelAlias)
    {
        String guiAlias = myModelToGuiAliasMap.get(modelAlias);

        // An unmapped model alias is returned unchanged, so this never returns null for a non-null
        // argument.
        return guiAlias == null ? modelAlias : guiAlias;
    }

    /**
     * Returns a list of the ip modifying address aliases visible in the GUI.
     *
     * @return A list of the ip modifying address aliases visible in the GUI.
     */
    protected List<String> getGuiAliases()
    {
        return myGuiAliases;
    }

    /**
     * Returns the model alias for the given gui alias.
     *
     * @param guiAlias Gui alias for which the model alias will be returned.
     * @return The model alias for the given gui alias.
     */
    protected String getModelAlias(String guiAlias)
    {
        String modelAlias = myGuiToModelAliasMap.get(guiAlias);

        // An unmapped GUI alias is returned unchanged and passed to the model as is.
        return modelAlias == null ? guiAlias : modelAlias;
    }

    /**
     * Returns the ruleset name for the given ruleset.
     *
     * @param ruleset Ruleset for which the name will be returned.
     * @return Ruleset name for the given ruleset.
     */
    protected String getRulesetName(RmRuleSet ruleset)
    {
        String rulesetId = ruleset.getName();
        String rulesetName = myRulesetIdToNameMap.get(rulesetId);

        return rulesetName == null ? rulesetId : rulesetName;
    }

    /**
     * Halts the processing of actions. See resumeActionProcessing().
     * This method should also be called from other methods that stop action processing to prevent the processing
     * from resuming too early.
     */
    protected void haltActionProcessing()
    {
        // Halts nest: two halts need two resumes before isProcessActionsEnabled returns true
        // again. The counter is volatile but the increment is not atomic, so halts and resumes are
        // expected to come from a single thread.
        myProcessActionsSemaphore++;
    }

    /**
     * Returns whether processing actions is enabled or not.
     *
     * @return True if processing actions is enabled, false otherwise.
     */
    protected boolean isProcessActionsEnabled() {
        return 0 == myProcessActionsSemaphore;
    }

    /**
     * User wants to create a new rule.
     *
     * @param ruleset Ruleset where the new rule will be added.
     */
    protected void newRuleRequest(Ruleset ruleset)
    {
        myIpFilterView.newRuleAction(ruleset);
    }

    /**
     * Resumes the processing of actions. See haltActionProcessing().
     */
    protected void resumeActionProcessing()
    {
        // The counter is only decremented while above zero, so an unmatched resume never drives it
        // negative. Every halt must still be paired with one resume, usually in a finally block,
        // or processing stays disabled.
        if (!isProcessActionsEnabled()) {
            myProcessActionsSemaphore--;
        }
    }

    /**
     * Callback to be called when the given rule is changed outside of the rule
     * properties control, so it can be updated accordingly.
     * This is called if a rule is for example marked for delete in the summary panel.
     *
     * @param rule That was modified.
     */
    protected void ruleChanged(Rule rule)
    {
        myIpFilterView.ruleChanged(rule);
        updateHasChangesState();
    }

    /**
     * Sets the LMP ruleset to LMP restricted mode.
     *
     * @param lmpRestrictedModeOn Is LMP restricted mode on or off.
     */
    protected void setLmpRestrictedMode(boolean lmpRestrictedModeOn)
    {
        if (lmpRestrictedModeOn) {
            // Turning restricted mode on marks every LMP rule for deletion, and the summary is
            // then reloaded with the rulesets. isRestrictedModeOn treats a ruleset with no
            // non-deleted rules as restricted.
            myIpFilterView.deleteRules(myLmpRuleset.getRules());
            myIpFilterSummaryControl.setUsedModel(myRulesets);
        } else {
            // Apply ruleset state to UI so we can process the following actions in the correct context
            try {
                haltActionProcessing();
                Rule rule = myIpFilterView.createNewRule(myLmpRuleset);
                // The wildcard edits happen while processing is halted, so they do not trigger
                // their own change handling; ruleChanged below reports the finished rule once.
                rule.makeWildcardRule(); // Do this in this context so that the following updateHasChangesState() won't handle this change
                String defaultRuleName = I18n.getI18n().getBundle(getClass()).getString("IpFilter.DefaultWildcardRuleName_Text");
                int i = 1;

                rule.setName(defaultRuleName);
                // Check if the name is unique and create a new unique name if needed
                if (hasDuplicateName(rule)) {
                    // The extra 3 characters leave room for the space and a one- or two-digit
                    // suffix; longer suffixes just grow the builder.
                    StringBuilder buffer = new StringBuilder(defaultRuleName.length() + 3); // +3 should handle default cases

                    buffer.append(defaultRuleName).append(' ');
                    // The buffer is cut back to "name " on each pass before the next number is
                    // appended. For example, if "Default" and "Default 1" both exist, the loop
                    // tries "Default 1" and then settles on "Default 2". Only non-deleted rules
                    // count as duplicates.
                    do {
                        buffer.setLength(defaultRuleName.length() + 1);
                        buffer.append(i++);
                        rule.setName(buffer.toString());
                    } while (hasDuplicateName(rule));
                }
                ruleChanged(rule);
                setSelectedItem(rule);
                updateGuiState();
            } finally {
                resumeActionProcessing();
            }
        }
    }

    /**
     * Set selected item to the given item.
     *
     * @param selectedItem Item that is set in the ruleset tree.
     * If <code>selectedItem</code> is the root view is used, if it is a ruleset the summary view is
     * used with set selected item and if it is a rule the rule property view and the selected rule
     * are used.
     */
    protected void setSelectedItem(Object selectedItem)
    {
        if (selectedItem == null || (selectedItem instanceof Ruleset)) {
            myIpFilterView.setActivePropertyView(IpFilterSummaryView.class); // The data model view checks if view change is needed or not
            // NOTE: Summary control can also handle a situation where selected item is in another ruleset than the
            // set model, but we're not currently allowing that. This makes small amount of work and code duplication
            // which is an acceptable price for erroless GUI usage.
            myIpFilterSummaryControl.setUsedModel(myRulesets);
            // While processing is halted the summary's selection is left alone, so it does not
            // override the tree selection that is in progress.
            if (isProcessActionsEnabled()) {
                // NOTE: We must avoid setting selected item paths if we are supposed to halt processing as this would
                // somehow trump the actual selected item when selecting tree items.
                myIpFilterSummaryControl.setSelectedItem(selectedItem);
            }
            // Selecting a ruleset or the root detaches the rule property control from any rule.
            myIpRulePropertyControl.setUsedModel(null, myDcnModelGroup);
        } else if (selectedItem instanceof Rule) {
            try {
                // The rule view is loaded with processing halted, so filling the editors does not
                // count as user changes.
                haltActionProcessing();
                myIpFilterView.setActivePropertyView(IpRulePropertyView.class); // The data model view checks if view change is needed or not
                myIpRulePropertyControl.setUsedModel((Rule) selectedItem, myDcnModelGroup);
            } finally {
                resumeActionProcessing();
            }
        } else {
            myIpFilterView.setActivePropertyView(null);
        }
    }

    /**
     * User wants to toggle the delete state of the toggle delete button.
     *
     * @param rule Rule for which the selected state will be toggled.
     */
    protected void toggleDeleteRequest(Rule rule)
    {
        myIpFilterView.toggleDeleteAction(rule);
    }

    /**
     * Checks if the given rule has a duplicate configuration in the set ruleset.
     *
     * @param rule Rule to check.
     * @param doGuiLevelCheck If supplied <code>true</code>, a possible error message is displayed.
     * @return True if the rule does not have a duplicate configuration, otherwise false.
     */
    final boolean checkForDuplicateConfiguration(Rule rule, boolean doGuiLevelCheck)
    {
        Rule rule2 = getRuleWithSameConfiguration(rule);

        if (doGuiLevelCheck && null != rule2) {
            RuleValidator.ValidationError error = RuleValidator.ValidationError.DUPLICATE_RULE_CONFIGURATION;

            error.setArguments(rule2.getName());
            error.setBalloonComponent(myIpRulePropertyControl.getBalloonTarget());
            error.showBalloon();
        }

        return null == rule2;
    }

    /**
     * Checks if there is a rule with the same name in the parent ruleset.
     *
     * @param rule Rule to check.
     * @return True if there is a rule with the same name in the parent ruleset, false otherwise.
     */
    final boolean hasDuplicateName(Rule rule)
    {
        String name = rule.getName();
        List<Rule> rules = rule.getParent().getRules();

        for (Rule rule2 : rules) {
            // The search is by identity, so the rule is never counted as its own duplicate.
            // getName is called on the argument's name, so a rule with a null name throws here.
            if (rule2 != rule && !rule2.isDeleted() && name.equals(rule2.getName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns <code>true</code> if we have a loaded LMP ruleset to work with, otherwise <code>false</code>.
     *
     * @return <code>true</code> if we have a loaded LMP ruleset to work with, otherwise <code>false</code>.
     */
    final boolean isLmpAvailable()
    {

        return null != myLmpRuleset;
    }

    /**
     * Checks whether creation of a new rule is allowed.
     * It is allowed if the a new rule can be created according to the rule limits.
     *
     * @param ruleset The ruleset to be checked.
     * @return True if new rule creation is allowed.
     */
    final boolean isNewRuleAllowed(Ruleset ruleset)
    {
        int nonDeletedRules = 0;

        for (Rule rule : ruleset.getRules()) {
            if (!rule.isDeleted()) {
                ++nonDeletedRules;
            }
        }

        // Deleted rules do not count toward the limit. For example, 32 rules with 2 marked deleted
        // still allow a new rule until the deletions are undone.
        return nonDeletedRules < MAX_NUMBER_OF_RULES_PER_RULESET;
    }

    /**
     * Checks whether the LMP ruleset is out of restricted mode.
     *
     * @return true if restricted mode is off, false otherwise.
     */
    final boolean isRestrictedModeOff()
    {
        List<Rule> rules = myLmpRuleset.getRules();

        for (Rule rule : rules) {
            // Restricted mode is off only when a non-deleted wildcard rule exists. A ruleset
            // holding only non-wildcard rules is neither "off" here nor "on" in
            // isRestrictedModeOn.
            if (!rule.isDeleted() && rule.isWildcardRule()) {
                // We're not in restricted mode if the ruleset contains one or more wildcard rule
                // and has at least one rule.
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the ruleset is in restriced mode or not.
     *
     * @return true if the ruleset is in restriced mode, false otherwise.
     */
    final boolean isRestrictedModeOn()
    {
        List<Rule> rules = myLmpRuleset.getRules();

        for (Rule rule : rules) {
            if (!rule.isDeleted()) {
                // We're not in restricted mode if the ruleset contains one or more rules.
                // No need to check if the rule is a wildcard rule or not.
                return false;
            }
        }
        return true;
    }

    /**
     * Notification that user has selected an item from the ruleset tree.
     *
     * @param selectedItem Item selected from the ruleset tree.
     * @see #setSelectedItem(Object)
     */
    final void selectFromTree(Object selectedItem)
    {
        myIpFilterView.selectItem(selectedItem, false);
    }

    /**
     * User wants to turn the LMP restricted mode on or off. Asks the user for confirmation.
     *
     * @param lmpRestrictedModeOn Is LMP restricted mode on or off.
     */
    final void setLmpRestrictedModeRequest(final boolean lmpRestrictedModeOn)
    {
        ResourceBundle resources = I18n.getI18n().getBundle(getClass());
        String windowTitlekey = "ConfigureIpFilterAction_Text";
        String shortMsgKey = null;
        String msgKey = null;
        String windowTitle = resources.getString(windowTitlekey);
        String shortMsg = null;
        String msg = null;

        if (lmpRestrictedModeOn) {
            shortMsgKey = "IpFilterView.LmpRestrictedModeOnHeader_Text";
            msgKey = "IpFilterView.LmpRestrictedModeOnDesc_Text";
        } else {
            shortMsgKey = "IpFilterView.LmpRestrictedModeOffHeader_Text";
            msgKey = "IpFilterView.LmpRestrictedModeOffDesc_Text";
        }
        shortMsg = resources.getString(shortMsgKey);
        msg = resources.getString(msgKey);

        CustomAction modeAction = new CustomAction(lmpRestrictedModeOn ? "TurnOnAction" : "TurnOffAction", resources,
                new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                // The mode change runs only when the user confirms; cancelling leaves the rules
                // untouched.
                setLmpRestrictedMode(lmpRestrictedModeOn);
            }
        });
        CustomAction cancelAction = new CustomAction("CancelAction", resources);
        PAppMessage message = new PAppMessage(windowTitle, shortMsg, msg, PAppMessage.MessageLevel.WARNING, new Action[] {
                modeAction,
                cancelAction
                });

        GuiHelper.showMessage(myMainControl, message);
    }

    /**
     * Returns the rule with the same configuration as the specified rule from the rule's ruleset or null if no such rules are found.
     *
     * @param rule Rule to check.
     * @return The rule with the same configuration as the specified rule from the rule's ruleset or null if no such rules are found.
     */
    private Rule getRuleWithSameConfiguration(Rule rule)
    {
        Rule rule2 = null;

        // A deleted or null rule never has a duplicate, so marking a rule deleted clears its
        // duplicate error.
        if (null != rule && !rule.isDeleted()) {
            List<Rule> rules = rule.getParent().getRules();

            for (Rule r : rules) {
                if (r != rule && !r.isDeleted() && rule.hasSameConfiguration(r)) {
                    rule2 = r;
                    break;
                }
            }
        }

        return rule2;
    }

    /**
     * Initializes this control to use the given model group.
     *
     * @param dcnModelGroup Model group to be used by this controller.
     */
    private void init(DcnModelGroup dcnModelGroup) {
        myDcnModelGroup = dcnModelGroup;

        // Init used strings etc
        initStrings();

        // The view and both child controls are created before the control registers for model
        // changes, so no change event can reach a half-built control.
        myIpFilterView = new IpFilterView(this);
        setView(myIpFilterView);
        myIpFilterSummaryControl = new IpFilterSummaryControl(this);
        myIpRulePropertyControl = new IpRulePropertyControl(this);
        myIpFilterView.addPropertyView(myIpFilterSummaryControl.getPropertiesView());
        myIpFilterView.addPropertyView(myIpRulePropertyControl.getPropertiesView());
        myIpFilterView.initFocusPolicy();
        myDcnModelGroup.addChangeListener(this);
    }

    /**
     * Inits translations for used strings.
     */
    private void initStrings()
    {
        ResourceBundle resources = I18n.getI18n().getBundle(getClass());
        String aliasId;

        // Alias ids to strings configuration
        String[] aliasIds = { "LDAP_SERVER", "NTP_SERVER", "RNC" };
        // aliasIds and aliasIdStrings are matched by index, so both arrays must keep the same
        // length and order.
        String[] aliasIdStrings = { "IpFilter.AliasLdap_Text", "IpFilter.AliasNtp_Text", "IpFilter.AliasRnc_Text" };

        // Each alias gets a translated GUI text in both maps. The GUI list is then sorted, so its
        // order follows the translated texts, not the order of the ids.
        for (int i = aliasIdStrings.length - 1; i >= 0; i--) {
            aliasIdStrings[i] = resources.getString(aliasIdStrings[i]);
            aliasId = aliasIds[i];
            myGuiToModelAliasMap.put(aliasIdStrings[i], aliasId);
            myModelToGuiAliasMap.put(aliasId, aliasIdStrings[i]);
            myGuiAliases.add(aliasIdStrings[i]);
        }
        Collections.sort(myGuiAliases);

        // Ruleset ids to strings configuration
        String[] rulesetIds = {
                "LmpRuleSet",
                "TrsRuleSet",
                "BtsRuleSet" };
        String[] rulesetIdStrings = {
                "IpFilter.LmpRulesetName_Text",
                "IpFilter.TrsRulesetName_Text",
                "IpFilter.BtsRulesetName_Text" };
        String rulesetId;

        // A ruleset id missing from this table is shown under its raw id by getRulesetName.
        for (int i = rulesetIdStrings.length - 1; i >= 0; i--) {
            rulesetIdStrings[i] = resources.getString(rulesetIdStrings[i]);
            rulesetId = rulesetIds[i];
            myRulesetIdToNameMap.put(rulesetId, rulesetIdStrings[i]);
        }
    }

    /**
     * Rule set wrapper for rule model objects.
     * The data model view sees only instances of this classes.
     */
    public final class Ruleset {
        /**
         * Copy of the set model ruleset object which can be used for editing this.
         * The copy is created at the time the instance of this class is instantiated.
         */
        private RmRuleSet myCopyRuleset;
        /**
         * This rule set name (for example LMP, TRS...).
         */
        private final String myName;
        /**
         * List of rule wrappers for the rule model objects of this ruleset.
         */
        private final List<Rule> myRules = new CopyOnWriteArrayList<Rule>();

        /**
         * @param ruleset Model ruleset to be wrapped.
         */
        Ruleset(RmRuleSet ruleset) {
            // Editing works on a deep copy, so the user's changes reach the model only through
            // applyChanges and the model group. Until then the live ruleset stays untouched.
            myCopyRuleset = (RmRuleSet) ruleset.getDeepCopy();
            myName = getRulesetName(ruleset);

            Rule rule;
            // Get child rules
            for (RmRule childRule : (List<RmRule>) (List) myCopyRuleset.getRules()) {
                rule = new Rule(this, childRule);
                myRules.add(rule);
            }
        }

        /**
         * Returns the name of the ruleset.
         *
         * @return Name of the ruleset
         */
        public String getName()
        {
            return myName;
        }

        /**
         * Returns a list of rules contained in the ruleset.
         *
         * @return List of rules contained in the ruleset.
         */
        public List<Rule> getRules()
        {
            return myRules;
        }

        /**
         * Applies the changes made by the user through the GUI for this ruleset (and its rules)
         * to the underlying model object(s) of the ruleset (and its rules).
         *
         * Stores model changes as needed.
         */
        void applyChanges() {
            for (Rule rule : myRules) {
                rule.applyChanges();
            }
        }

        /**
         * Creates a rule for the ruleset and its underlying model object(s).
         *
         * @return A rule for the ruleset and its underlying model object(s).
         */
        Rule createRule()
        {
            Rule rule = new Rule(this);
            myRules.add(rule);

            return rule;
        }

        /**
         * Removes the wrapper object for this ruleset set.
         */
        void destroy() {
            if (myCopyRuleset != null) {
                myCopyRuleset.destroy();
                myCopyRuleset = null;
            }
            for (Rule rule : myRules) {
                rule.destroy();
            }
            myRules.clear();
        }

        /**
         * Returns the ruleset object wrapped by this class.
         *
         * @return The ruleset object wrapped by this class.
         */
        RmRuleSet getRuleset()
        {
            return myCopyRuleset;
        }

        /**
         * Checks if the ruleset or any of its rules has been modified.
         *
         * @return True if the ruleset or any of its rules has been modified, false otherwise.
         */
        boolean isModified()
        {
            for (Rule rule : myRules) {
                if (rule.isModified()) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Removes the rule.
         *
         * @param rule Rule to be removed.
         */
        void removeRule(Rule rule)
        {
            myRules.remove(rule);
            // The rule is taken out of the list before it is destroyed, so iterating the rules
            // never reaches a cleared wrapper.
            rule.destroy();
        }
    }

    /**
     * Rule wrapper for rule model objects.
     * The data model view sees only instances of this classes.
     */
    public final class Rule {
        /**
         * Contains the address used as a far address in the rule.
         */
        private Address myFarAddress;
        /**
         * Contains the port used as a far address in the rule.
         */
        private Port myFarPort;
        /** Original address used as a far address in the rule. **/
        private Address myOriginalFarAddress;
        /**
         * Original port used as a far port in the rule.
         */
        private Port myOriginalFarPort;

        /** Tells if the rule is deleted.
         *  The deletion itself won't be performed until the rule is applied. */
        private boolean myIsDeleted;
        /** Tells if the rule has modifications, and thus unsaved changes. */
        private boolean myIsModified;
        /** Tells whether the rule is new, i.e. doesn't exist in the data model yet. */
        private final boolean myIsNew;
        /** Name of the rule. */
        private String myName;
        /**
         * Port used as a near port of the rule.
         */
        private Port myNearPort;
        /** Original name of the rule. */
        private final String myOriginalName;
        /** Parent ruleset */
        private Ruleset myParent;
        /** Rule model object wrapped by this wrapper. */
        private RmRule myRule;
        /**
         * Original port used as a near port of the rule.
         */
        private Port myOriginalNearPort;

        /**
         * Creates a rule.
         *
         * @param parent Parent ruleset for the rule.
         */
        Rule(Ruleset parent) {
            this(parent, null);
        }

        /**
         * Creates a rule wrapper that wraps the given rule.
         *
         * @param parent Parent ruleset for the rule.
         * @param rule Rule that this rule wrapper wraps.
         */
        Rule(Ruleset parent, RmRule rule) {
            myParent = parent;
            myRule = rule;
            myIsNew = (myRule == null);
            myIsModified = myIsNew;

            if (myIsNew) {
                myNearPort = new Port(this, null);
                myFarAddress = new Address(this, null);
                myFarPort = new Port(this, null);
                myOriginalName = null;
            } else {
                myName = myRule.getUserLabel();
                myNearPort = new Port(this, myRule.getFirstPort());
                myFarAddress = new Address(this, myRule.getSecondIpAddress());
                myFarPort = new Port(this, myRule.getSecondPort());
                myOriginalName = myRule.getUserLabel();
                myOriginalNearPort = new Port(myNearPort);
                myOriginalFarPort = new Port(myFarPort);
                myOriginalFarAddress = new Address(myFarAddress);
            }
        }

        /**
         * Copies the values of the given rule to this rule. Only values that related to the GUI
         * are copied.
         *
         * @param rule Rule from which values are copied from.
         */
        public void copyFrom(Rule rule)
        {
            haltActionProcessing();
            myName = rule.myName;
            myNearPort.copyFrom(rule.myNearPort);
            myFarAddress.copyFrom(rule.myFarAddress);
            myFarPort.copyFrom(rule.myFarPort);
            // Resume comes before updateModifiedState so that the update actually runs; called
            // inside the halt it would be skipped. If copyFrom is itself called under an outer
            // halt, the update is still skipped.
            resumeActionProcessing();
            updateModifiedState();
        }

        /**
         * Returns the address used as the far address in the rule.
         *
         * @return Address used as a far address in the rule.
         */
        public Address getFarAddress()
        {
            return myFarAddress;
        }

        /**
         * Returns the port used as a far port in the rule.
         *
         * @return Port used as a far port in the rule.
         */
        public Port getFarPort()
        {
            return myFarPort;
        }

        /**
         * Returns the name of the rule.
         *
         * @return The name of the rule.
         */
        public String getName()
        {
            return myName;
        }

        /**
         * Returns the original port used as a near port of the rule.
         *
         * @return Original port used as a near port of the rule.
         */
        public Port getOriginalNearPort()
        {
            return myOriginalNearPort;
        }

        /**
         * Returns the port used as a near port of the rule.
         *
         * @return Port used as a near port of the rule.
         */
        public Port getNearPort()
        {
            return myNearPort;
        }

        /**
         * Returns the original name of the rule.
         *
         * @return The original name of the rule.
         */
        public String getOriginalName()
        {
            return myOriginalName;
        }

        /**
         * Returns the parent item for this rule.
         *
         * @return Parent item for this rule.
         */
        public Ruleset getParent()
        {
            return myParent;
        }

        /**
         * Checks if the rule is marked for deletion.
         *
         * @return True if the rule is marked for deletion, false otherwise.
         */
        public boolean isDeleted()
        {
            return myIsDeleted;
        }

        /**
         * Checks if the rule has been modified.
         *
         * @return True if the rule has been modified, false otherwise.
         */
        public boolean isModified()
        {
            return myIsModified;
        }

        /**
         * Checks if the rule is a new rule.
         *
         * @return True if the rule is a new rule, false otherwise.
         */
        public boolean isNew()
        {
            return myIsNew;
        }

        /**
         * Sets the name of the rule.
         *
         * @param name Name of the rule.
         */
        public void setName(String name)
        {
            myName = name;
            // A new rule has no model object yet, so its name lives only in myName until
            // applyChanges.
            if (myRule != null) {
                myRule.setUserLabel(myName);
            }
            updateModifiedState();
        }

        /**
         * Returns a String representation of this object.
         *
         * @return A String representation of this object.
         */
        @Override
        public String toString()
        {
            return getName();
        }

        /**
         * Applies the changes made by the user through the GUI to the underlying model object(s).
         *
         * Stores model changes as needed.
         */
        void applyChanges()
        {
            // A new rule that is marked deleted has no model rule, so it is neither created nor
            // deleted. An existing rule that is not deleted needs nothing here, because its edits
            // were made straight on the copied model objects.
            if (myIsDeleted && myRule != null) {
                myRule.delete();
            } else if (myIsNew && !myIsDeleted) {
                // A new rule is materialised in the copied ruleset only at apply time, and its
                // name, ports and address are copied into it. After this myRule is non-null, but
                // myIsNew stays true.
                myRule = myParent.getRuleset().createRule();
                myRule.setUserLabel(myName);
                myRule.setFirstPort(myNearPort.getPort());
                myRule.setSecondIpAddress(myFarAddress.getAddress());
                myRule.setSecondPort(myFarPort.getPort());
            }
        }

        /**
         * Clears internal fields related to this wrapper.
         */
        void destroy()
        {
            myParent = null;
            myNearPort = null;
            myFarAddress = null;
            myFarPort = null;
            if (myRule != null) {
                // Destroying the wrapper also destroys its model rule, which belongs to the copied
                // ruleset.
                myRule.destroy();
                myRule = null;
            }
        }

        /**
         * Checks if this rule has the same configuration as the specified rule.
         *
         * @param rule Rule to be compared to this.
         * @return True if this rule has the same configuration as the specified rule, false otherwise.
         */
        boolean hasSameConfiguration(Rule rule)
        {
            // The far port only takes part in the comparison when the far address type uses a
            // port. Otherwise two rules that differ only in far port count as duplicates.
            return myNearPort.equals(rule.myNearPort) && myFarAddress.equals(rule.myFarAddress) &&
                    (!myFarAddress.isUsingPort() || myFarPort.equals(rule.myFarPort));
        }

        /**
         * Checks if the rule is a wildcard rule or not.
         * A wildcard rule is a rule with all parts set to wildcard.
         *
         * @return True if the rule is a wildcard rule, false otherwise.
         */
        boolean isWildcardRule()
        {
            // A rule is a wildcard only when all three parts are "any"; a rule with an "any" near
            // port and a specific far address is not.
            return myNearPort.getType() == RmIpPort.IpPortType.IP_PORT_ANY &&
                    myFarAddress.getType() == RmIpAddress.IpAddrType.IP_ADDR_WILDCARD &&
                    myFarPort.getType() == RmIpPort.IpPortType.IP_PORT_ANY;
        }

        /**
         * Makes the rule a wildcard rule.
         * A wildcard rule is a rule with all parts set to wildcard.
         */
        void makeWildcardRule()
        {
            myNearPort.setAnyPort();
            myFarAddress.setAnyAddress();
            myFarPort.setAnyPort();
        }

        /**
         * Sets whether the rule is marked for deletion or not.
         *
         * @param isDeleted Is the rule marked for deletion.
         */
        void setDeleted(boolean isDeleted)
        {
            myIsDeleted = isDeleted;
            updateModifiedState();
        }

        /**
         * Updates the modification state of the rule and marks this control as having unsaved
         * changes if the rule has unsaved changes.
         */
        void updateModifiedState()
        {
            // While action processing is halted the modified flag is left untouched and no change
            // callback fires. Bulk edits such as copyFrom or makeWildcardRule under halt are
            // therefore not recorded until a later update outside the halt.
            if (isProcessActionsEnabled()) {
                // myRule is null for a new rule, but myIsNew short-circuits first, so the model
                // rule is only asked for its state when it exists. A deleted existing rule is
                // modified regardless of its model state.
                myIsModified = myIsNew || myIsDeleted || myRule.isModified();
                ruleChanged(this);
            }
        }

        /**
         * Null for a new rule; only rules loaded from the model have original values.
         */
        public Address getOriginalFarAddress() {
            return myOriginalFarAddress;
        }

        /**
         * Null for a new rule; only rules loaded from the model have original values.
         */
        public Port getOriginalFarPort() {
            return myOriginalFarPort;
        }
    }

    /**
     * Port wrapper for the port model object. This is used for wrapping both near and far ports of a rule.
     */
    public final class Port {
        /** The underlying port model object for this wrapper. */
        private RmIpPort myPort;
        /** If the port type is range, contains the end port of the range. */
        private String myRangeHigh;
        /** If the port type is range, contains the start port of the range. */
        private String myRangeLow;
        /** The rule to which the port is connected. */
        private Rule myRule;
        /** If the port type is sequence, contains the port of the sequence. */
        private String mySequencePort;

        /**
         * Creates a port.
         *
         * @param rule Rule with which the port is associated.
         * @param port Port object wrapped by this wrapper.
         */
        Port(Rule rule, RmIpPort port) {
            setPort(rule, port);
        }

        /**
         * Creates a port.
         *
         * @param twin Original port object that this wrapper wraps.
         */
        private Port(Port twin) {
            // The original snapshot deep-copies the model port, so later edits to the live port do
            // not change the original values it is compared against.
            myPort = new RmIpPort(twin.myPort);
            myRangeHigh = twin.myRangeHigh;
            myRangeLow = twin.myRangeLow;
            myRule = twin.myRule;
            mySequencePort = twin.mySequencePort;
        }

        /**
         * Returns a boolean value indicating whether some other object is "equal to" this port.
         *
         * The result is <code>true</code> if argument is not <code>null</code> and is an instance of
         * the same class as this port, other ports properties are in the same state as this port.
         *
         * @return <code>true</code> if this obj is the same as the obj argument; <code>false</code> otherwise.
         */
        @Override
        public boolean equals(Object obj)
        {
            boolean isEqual = obj == this;

            // Equality compares only the wrapped model port; the range and sequence text fields
            // are ignored. The exact class check excludes subclasses and other types.
            if (!isEqual && null != obj && obj.getClass() == Port.class) {
                Port port = (Port) obj;

                isEqual = myPort.equals(port.myPort);
            }

            return isEqual;
        }

        /**
         * Returns the port inside this port wrapper.
         *
         * @return Port inside this port wrapper..
         */
        public RmIpPort getPort()
        {
            return myPort;
        }

        /**
         * Returns the end port for the range port type.
         *
         * @return The end port for the range port type.
         */
        public String getRangeHigh()
        {
            return myRangeHigh;
        }

        /**
         * Returns the start port for the range port type.
         *
         * @return The start port for the range port type.
         */
        public String getRangeLow()
        {
            return myRangeLow;
        }

        /**
         * Returns the sequence port.
         *
         * @return The sequence port.
         */
        public String getSequencePort()
        {
            return mySequencePort;
        }

        /**
         * Returns the port type.
         *
         * @return The port type.
         */
        public RmIpPort.IpPortType getType()
        {
            return myPort.getType();
        }

        /**
         * Sets the range for the range port type.
         *
         * @param startPort Start port for the range.
         * @param endPort End port for the range.
         */
        public void setRangePorts(String startPort, String endPort)
        {
            myRangeLow = startPort;
            myRangeHigh = endPort;
            setType(RmIpPort.IpPortType.IP_PORT_RANGED);
        }

        /**
         * Sets the sequence for the sequence port type.
         *
         * @param sequencePort Sequence port to be used.
         */
        public void setSequencePort(String sequencePort)
        {
            mySequencePort = sequencePort;
            setType(RmIpPort.IpPortType.IP_PORT_SEQUENCED);
        }

        /**
         * Sets the type of the port.
         *
         * @param portType Type of the port.
         */
        public void setType(RmIpPort.IpPortType portType)
        {
            switch (portType) {
            case IP_PORT_ANY:
                myPort.setAnyPort();
                break;
            case IP_PORT_RANGED: {
                // Range text that does not parse becomes port 0 rather than an error, so
                // validation has to reject bad input before this point.
                int portLow = convertToInteger(myRangeLow);
                int portHigh = convertToInteger(myRangeHigh);

                myPort.setRangedPorts(portLow, portHigh);
                break;
            }
            case IP_PORT_SEQUENCED: {
                int[] portSequence = RuleValidator.extractSequence(mySequencePort);

                myPort.setPortSequence(portSequence);
                break;
            }
            default:
                break;
            }
            // myRule is null after clear or destroy, so changing the type on a destroyed wrapper
            // throws.
            myRule.updateModifiedState();
        }

        /**
         * Copies the properties of the given port to this port.
         *
         * @param port Port from which properties are copied from.
         */
        void copyFrom(Port port)
        {
            mySequencePort = port.mySequencePort;
            myRangeLow = port.myRangeLow;
            myRangeHigh = port.myRangeHigh;
            // The model port is copied rather than shared, so the two wrappers can be edited
            // independently afterwards.
            myPort = new RmIpPort(port.myPort);
        }

        /**
         * Selects the any port option.
         */
        void setAnyPort()
        {
            setType(RmIpPort.IpPortType.IP_PORT_ANY);
        }

        /**
         * Clears this port wrapper.
         */
        private void clear()
        {
            myRangeHigh = null;
            myRangeLow = null;
            mySequencePort = null;
            myPort = null;
            myRule = null;
        }

        /**
         * Converts the specified string to integer. If conversion can't be done 0 is returned.
         *
         * @param value String to convert to integer.
         * @return <code>int</code> value represented by the string. If the conversion cannot be done 0 is returned.
         */
        private int convertToInteger(String value)
        {
            // Throwable is caught so that a null or malformed value, which raises
            // NumberFormatException, falls back to 0 as well.
            try {
                return Integer.parseInt(value);
            } catch (Throwable t) {
                // Invalid values fall back to 0
            }

            return 0;
        }

        /**
         * Sets the port object to the specified port for this wrapper.
         *
         * @param rule Rule with which the port is associated.
         * @param port Port to use.
         */
        private void setPort(Rule rule, RmIpPort port)
        {
            // clear also drops the rule, so the rule is set again right after it.
            clear();
            myRule = rule;
            if (port == null) {
                myPort = new RmIpPort();
            } else {
                myPort = port;
                switch (myPort.getType()) {
                case IP_PORT_RANGED: {
                    myRangeLow = Integer.toString(port.getRangedFirstPort());
                    myRangeHigh = Integer.toString(port.getRangedLastPort());
                    // The sequence field is prefilled with the range's upper port so that
                    // switching the type in the GUI starts from a sensible value. The sequenced
                    // case likewise seeds the range high with the first sequence port.
                    mySequencePort = myRangeHigh;
                    break;
                }
                case IP_PORT_SEQUENCED:
                    int[] sequence = port.getPortSequence();

                    // Only the first port of a sequence is shown in the text field; any later
                    // ports in the model sequence are not reflected in mySequencePort.
                    if (sequence != null && sequence.length > 0) {
                        mySequencePort = Integer.toString(sequence[0]);
                        myRangeHigh = mySequencePort;
                    }
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Address wrapper for the address model object. This is used for wrapping the far address of a rule.
     *
     */
    public final class Address {
        /** The underlying address model object for this wrapper. */
        private RmIpAddress myAddress;
        /** Ip modifying address alias selected by the user. */
        private String myAlias;
        /** Ip modifying address aliases to be shown to the user. */
        private final List<String> myAliases = new CopyOnWriteArrayList<String>();
        /** If the address type is range, contains the address of the range. This is set from the gui and can be different from the actual */
        private IpAddress myRangeAddress = IpAddress.EMPTY_ADDRESS;
        /** If the address type is range, contains the netmask of the range. This is set from the gui and can be different from the actual */
        private SubnetMask myRangeMask = SubnetMask.EMPTY_NETMASK;
        /** The rule to which the address is connected. */
        private Rule myRule;
        /** If the address type is single, contains the address. This is set from the gui and can be different from the actual */
        private IpAddress mySingleAddress = IpAddress.EMPTY_ADDRESS;

        /**
         * Creates an address.
         *
         * @param rule Rule with which the address is associated.
         * @param address Address object wrapped by this wrapper.
         */
        Address(Rule rule, RmIpAddress address) {
            setAddress(rule, address);
        }

        /**
         * Creates an address.
         *
         * @param twin Original address object that this wrapper wraps.
         */
        private Address(Address twin) {
            myAddress = new RmIpAddress(twin.myAddress);
            myAlias = twin.myAlias;
            myAliases.addAll(twin.myAliases);
            myRangeAddress = twin.myRangeAddress;
            myRangeMask = twin.myRangeMask;
            myRule = twin.myRule;
            mySingleAddress = twin.mySingleAddress;
        }

        /**
         * Returns a boolean value indicating whether some other object is "equal to" this address.
         *
         * The result is <code>true</code> if argument is not <code>null</code> and is an instance of
         * the same class as this address, other addresses properties are in the same state as this address.
         *
         * @return <code>true</code> if this obj is the same as the obj argument; <code>false</code> otherwise.
         */
        @Override
        public boolean equals(Object obj)
        {
            boolean isEqual = obj == this;

            // Only the wrapped model address is compared; the alias and GUI-entered text fields do
            // not affect equality.
            if (!isEqual && null != obj && obj.getClass() == Address.class) {
                Address address = (Address) obj;

                isEqual = myAddress.equals(address.myAddress);
            }

            return isEqual;
        }

        /**
         * Returns the alias inside the address.
         *
         * @return Alias inside the address.
         */
        public String getAlias()
        {
            return myAlias;
        }

        /**
         * Returns a list of the aliases for the address to be used in the GUI.
         *
         * @return A list of the aliases for the address to be used in the GUI.
         */
        public List<String> getAliases()
        {
            return myAliases;
        }

        /**
         * Returns the range address for the range address type.
         *
         * @return The range address for the range address type.
         */
        public IpAddress getRangeAddress()
        {
            return myRangeAddress;
        }

        /**
         * Returns the range mask for the range address type.
         *
         * @return The range mask for the range address type.
         */
        public SubnetMask getRangeMask()
        {
            return myRangeMask;
        }

        /**
         * Returns the single address.
         *
         * @return The single address.
         */
        public IpAddress getSingleAddress()
        {
            return mySingleAddress;
        }

        /**
         * Returns the address type.
         *
         * @return The address type.
         */
        public RmIpAddress.IpAddrType getType()
        {
            return myAddress.getMyType();
        }

        /**
         * Checks if the port is needed with the address type.
         *
         *
         * @return True if the address uses port, false otherwise.
         * @see RuleValidator#isUsingPort(RmIpAddress.IpAddrType)
         */
        public boolean isUsingPort()
        {
            return RuleValidator.isUsingPort(myAddress.getMyType());
        }

        /**
         * Sets the alias for the alias address type. The given alias must be one of the aliases in this instance's aliases list.
         *
         * @param alias Alias of the address.
         */
        public void setAlias(String alias)
        {
            myAlias = alias;
            setType(RmIpAddress.IpAddrType.IP_ADDR_ALIAS);
        }

        /**
         * Selects the any address option.
         */
        public void setAnyAddress()
        {
            setType(RmIpAddress.IpAddrType.IP_ADDR_WILDCARD);
        }

        /**
         * Sets the range for the range address type.
         *
         * @param address Address to use.
         * @param mask Submask to use.
         */
        public void setRangeAddress(IpAddress address, SubnetMask mask)
        {
            // Single and range share one address value, so switching between the two types keeps
            // the address the user entered.
            myRangeAddress = mySingleAddress = address;
            myRangeMask = mask;
            setType(RmIpAddress.IpAddrType.IP_ADDR_RANGED);
        }

        /**
         * Sets the single address to the given value.
         *
         * @param address Address to use.
         */
        public void setSingleAddress(IpAddress address)
        {
            myRangeAddress = mySingleAddress = address;
            setType(RmIpAddress.IpAddrType.IP_ADDR_SINGLE);
        }

        /**
         * Sets the type of the address.
         *
         * @param addressType Type of the address.
         */
        public void setType(RmIpAddress.IpAddrType addressType)
        {
            switch (addressType) {
            case IP_ADDR_ALIAS:
                // The GUI alias is turned into a model alias before storing. An alias with no
                // mapping is stored as given.
                myAddress.setIpAddrAlias(getModelAlias(myAlias));
                break;
            case IP_ADDR_RANGED:
                myAddress.setRangedIpAddress(myRangeMask, myRangeAddress);
                break;
            case IP_ADDR_SINGLE:
                myAddress.setSingleIpAddress(mySingleAddress);
                break;
            case IP_ADDR_WILDCARD:
                myAddress.setIpAddrWildcard();
                break;
            default:
                break;
            }
            // myRule is null after clear, so this call requires a wrapper that is still attached
            // to a rule.
            myRule.updateModifiedState();
        }

        /**
         * Copies the properties of the given address to this address.
         *
         * @param address Address from which properties are copied from.
         */
        void copyFrom(Address address)
        {
            myAliases.clear();
            myAliases.addAll(address.myAliases);
            myAlias = address.myAlias;
            myRangeAddress = address.myRangeAddress;
            myRangeMask = address.myRangeMask;
            myAddress = new RmIpAddress(address.myAddress);
            mySingleAddress = address.mySingleAddress;
        }

        /**
         * Returns the address inside this address wrapper.
         *
         * @return Address inside this address wrapper..
         */
        RmIpAddress getAddress()
        {
            return myAddress;
        }

        /**
         * Clears this address wrapper.
         */
        private void clear()
        {
            myAddress = null;
            myRule = null;
            myAlias = null;
            mySingleAddress = IpAddress.EMPTY_ADDRESS;
            myRangeAddress = IpAddress.EMPTY_ADDRESS;
            myRangeMask = SubnetMask.EMPTY_NETMASK;
            myAliases.clear();
        }

        /**
         * Sets the address object to the specified address for this wrapper.
         *
         * @param rule Rule with which the address is associated.
         * @param address Address to be used.
         */
        private void setAddress(Rule rule, RmIpAddress address)
        {
            clear();
            // Every address starts with the shared GUI alias list. A model alias unknown to the
            // GUI is inserted first, so the current value can still be shown.
            myAliases.addAll(getGuiAliases());
            myRule = rule;
            if (address == null) {
                // A new address starts from the empty address. Its type is whatever RmIpAddress
                // gives it until setType is called.
                myAddress = new RmIpAddress(IpAddress.EMPTY_ADDRESS);
            } else {
                myAddress = address;
                switch (myAddress.getMyType()) {
                case IP_ADDR_ALIAS: {
                    // getGuiAlias falls back to the model alias itself when no translation exists.
                    // That unmapped value is what the contains check sees.
                    myAlias = getGuiAlias(address.getMyIpAddrAlias());
                    if (!myAliases.contains(myAlias)) {
                        myAliases.add(0, myAlias);
                    }
                    break;
                }
                case IP_ADDR_RANGED:
                    myRangeAddress = address.getMySingleIpAddress();
                    myRangeMask = address.getMySubnetMask();
                    mySingleAddress = myRangeAddress;
                    break;
                case IP_ADDR_SINGLE:
                    mySingleAddress = address.getMySingleIpAddress();
                    myRangeAddress = mySingleAddress;
                    break;
                default:
                    break;
                }
            }
        }
    }
}
