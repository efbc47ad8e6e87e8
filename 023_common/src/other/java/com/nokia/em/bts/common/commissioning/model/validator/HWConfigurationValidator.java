/*
 * Checks a site configuration file's hardware units against the online hardware model and the
 * hardware properties file, and turns mismatches into message dialog descriptions. The instance
 * method compares product codes. The static checks get BTSHwModelService from the Poseidon
 * runtime, inspect the cabinet model, often through a HWSelectionValidator built from its core
 * editable model, and then either return a MessageDialogDesc or store one in the ScfEntry's
 * message map under a fixed key. The list helpers filter SCF units by kind or unit number and keep
 * only units whose product code is non-null and non-empty.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.btsproperties.BTSProperties;
import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.controller.HWSelectionValidator;
import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.UnitSCFBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.StringUtils;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.gui.commission.pages.MessageDialogDesc;
import com.nokia.em.sitemgr.services.commission.ScfEntry;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HWConfigurationValidator
{
    protected MRBTSBean     myMRBean;
    protected HWConfigurationModel myHwConfModel;
    protected final ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

    public HWConfigurationValidator(MRBTSBean mrBean, HWConfigurationModel HwConfModel)
    {
        myMRBean = mrBean;
        myHwConfModel = HwConfModel;
    }

    /**
     * Returns true only when the properties file has a hardware resource for the online unit's
     * product code, the SCF code passes StringUtils.isValid, and that resource lists the SCF code
     * either whole or cut at its first dot. For example, an SCF code "ABC.2" matches a listed
     * "ABC". A null unit model is looked up with an empty product code instead of failing.
     */
    public boolean isScfProductCodeMatchedWithBPF(UnitModel unitModel,
            String productInSCF)
    {
        boolean isScfProductCodeMatchedWithBPF = false;
        
        String productCodeInOnline = unitModel != null ? unitModel.getProductCode() : "";
        BTSProperties bpfProperties = BPFHelper.getBTSProperties();
        HWResource hwResource = bpfProperties
                .getHWResourceByProductCode(productCodeInOnline);

        if (hwResource != null && StringUtils.isValid(productInSCF))
        {
            final List<String> productCodes = hwResource.getProductCodes();
            final int dotIndex = productInSCF.indexOf(".");

            isScfProductCodeMatchedWithBPF = productCodes.contains(productInSCF) ||
                    (dotIndex > -1 && productCodes.contains(productInSCF.substring(0, dotIndex)));
        }
        return isScfProductCodeMatchedWithBPF;
    }

    /**
     * Scans the whole list, so when several extension system modules have a product code, the last
     * one in list order is returned. Returns null if there is none. Units with a null or empty
     * product code never match.
     */
    public static UnitSCFBean getFsmExtUnit(List<UnitSCFBean> units)
    {
        UnitSCFBean fsmMasterUnit = null;
        for (UnitSCFBean unit : units)
        {
            if ((unit.isExtSystemModule())&& unit.getProductCode() != null && !unit.getProductCode().isEmpty())
            {
                fsmMasterUnit = unit;
            }
        }
        return fsmMasterUnit;
    }

    /**
     * Adds the "scfMsgExtFsmLost" dialog when the SCF names an extension system module but the
     * online cabinet has no BB model for that unit number, or has one that does not exist. Nothing
     * is added when there is no such SCF unit, no hardware service or no cabinet model.
     */
    public static void checkFsmLostInSiteConf(List<UnitSCFBean> scfUnitList, ScfEntry resultEntry)
    {
        UnitSCFBean extFsmScf = getFsmExtUnit(scfUnitList);

        BTSHwModelService hw = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        if (extFsmScf != null && hw != null
                && hw.getCabinetModel(AbstractCabinetModel.class) != null)
        {
            BBModel bbModel = hw.getCabinetModel(AbstractCabinetModel.class).getBBModelByUnitNumber(
                    extFsmScf.getUnitNumber());
            if (bbModel == null || (bbModel != null && !bbModel.exists()))
            {
                ResourceBundle bundle = I18n.getI18n().getBaseBundle();
                // The unit name and unit number are each passed twice, in the same order, to fill
                // the message text.
                final String text = TextUtils.format("IntroductionPage_ScfValidation_Msg_Text",
                        extFsmScf.getBPFUnitName(), extFsmScf.getUnitNumber(),
                        extFsmScf.getBPFUnitName(), extFsmScf.getUnitNumber());

                final MessageDialogDesc mdd = new MessageDialogDesc(3,
                        bundle.getString("IntroductionPage_ScfValidation_Msg_Title"),
                        bundle.getString("IntroductionPage_ScfValidation_Msg_DetailTitle"), text,
                        new String[] { "IntroductionPage_ScfValidation_Msg_continue",
                                "IntroductionPage_ScfValidation_Msg_cancel", }, 0);

                resultEntry.getScfMsg().put("scfMsgExtFsmLost", mdd);
            }
        }
    }

    /**
     * Returns a dialog only for WN builds that are not Lite BTS and only when a cabinet model is
     * present. In every other case it returns null.
     */
    public static MessageDialogDesc checkNotAllBBExtsConfigurationInMasterForWCDMA()
    {
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);

        AbstractCabinetModel cabinetModel = hwService.getCabinetModel(AbstractCabinetModel.class);
        if (cabinetModel == null)
        {
            return null;
        }

        // The validator is built before the product check, so it is created even when the result
        // will be null.
        HWSelectionValidator validator = new HWSelectionValidator(cabinetModel.getCoreEditableModel());
        if ((StaticInfo.isWN()) && (!StaticInfo.isLiteBTS()))
        {
            return checkNotAllBBExtsConfiguredInMaster(validator);
        }
        else
        {
            return null;
        }
    }

    /**
     * To do the validation: 1) the bb extension is release 3 or above HW, 2)
     * the master is release 3 or above HW, 3) the master has plug-in
     * interfaces that can not be configured with the bb extension
     */
    private static MessageDialogDesc checkNotAllBBExtsConfiguredInMaster(HWSelectionValidator validator)
    {
        // Stays null unless both master and extension units exist, both are release 3 or later
        // hardware, and the master has at least one interface that cannot be configured with the
        // extension.
        MessageDialogDesc mdd = null;

        Unit master = validator.getMasterFSM();
        Unit extension = validator.getExtensionFSM();

        if ((master != null) && (extension != null)
                && (validator.isHWRelease3OrBigger(master))
                && (validator.isHWRelease3OrBigger(extension)))
        {
            List<Integer> pluginInterfaces = validator.getInterfacesCanNotBeConfiguredWithBBExtension(master);

            if (pluginInterfaces.size() > 0)
            {
                // Copies the Integer list into an int array for Tools.toString. The same formatted
                // list then fills two arguments of the message.
                int[] canNotBeConfiguredPluginInterfaces = new int[pluginInterfaces.size()];
                for (int i = 0; i < pluginInterfaces.size(); i++)
                {
                    canNotBeConfiguredPluginInterfaces[i] = pluginInterfaces.get(i);
                }

                ResourceBundle bundle = I18n.getI18n().getBaseBundle();
                mdd = new MessageDialogDesc(3,
                        bundle.getString("GSMAndExtensionInSameConfigWarning_Title"),
                        bundle.getString("HWSelection.DoYouWantToContinue_Headline"),
                        TextUtils.format(bundle
                                        .getString("HWSelection.BBExtensionMissingForConfigedMatserAndExtAreRel3OrBigger_Text"),
                                validator.getExtensionFSMName(), validator.getMasterFSMName(),
                                Tools.toString(canNotBeConfiguredPluginInterfaces),
                                Tools.toString(canNotBeConfiguredPluginInterfaces)),
                        new String[] { "IntroductionPage_ScfValidation_Msg_continue",
                                "IntroductionPage_ScfValidation_Msg_cancel", }, 0);

            }
        }

        return mdd;
    }


    /**
     * Does nothing when there is no cabinet model or when neither validator query reports an
     * incompatible module. Otherwise it builds the unsupported-modules message with continue and
     * cancel buttons.
     */
    public static void checkNotSupportedModules(ScfEntry resultEntry)
    {
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        AbstractCabinetModel cabinetModel = hwService.getCabinetModel(AbstractCabinetModel.class);
        if (cabinetModel == null)
        {
            return;
        }

        HWSelectionValidator validator = new HWSelectionValidator(cabinetModel.getCoreEditableModel());
        Map<String, Set<String>> modules = validator.getNotCompatibleFTorFSPModules();
        Map<String, Set<String>> temp = validator.getNotCompatibleModules();

        // Merges the two maps into the FT/FSP map. When the same module key appears in both, the
        // set from getNotCompatibleModules replaces the FT/FSP set.
        modules.putAll(temp);
        ResourceBundle bundle = I18n.getI18n().getBaseBundle();

        if (modules.isEmpty())
        {
            return;
        }

        String title = bundle.getString("PartiallyValidBBConfig_Title");
        createUnsupportedModulesMsg(modules, title, false, bundle, resultEntry);

    }

    /**
     * create unsupported modules message
     * 
     * @param isContainTRSorFSP
     *            is contain TRS or FSP modules
     */
    public static void createUnsupportedModulesMsg(Map<String, Set<String>> modules, String title,
            boolean isContainTRSorFSP, ResourceBundle bundle, ScfEntry resultEntry)
    {
        // Builds one line per module: the formatted list text with the module name, then its
        // submodules, then a period and a newline.
        String header = bundle.getString("PartiallyValidHWConfig_Headline");

        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, Set<String>> entry : modules.entrySet())
        {
            String module = entry.getKey();
            sb.append(MessageFormat.format(bundle.getString("PartiallyValidHWConfig_List_Text"),
                    module));

            sb.append(" ");

            // i counts the submodules still to come after the current one. It picks a comma when
            // more than one remains, the localized "and" when exactly one remains, and nothing
            // after the last. For {A, B, C}: A leaves 2 (", "), B leaves 1 (" and "), and C leaves
            // 0, giving "A, B and C.". An empty set yields only ".".
            int i = entry.getValue().size();

            for (String subModule : entry.getValue())
            {
                i--;
                sb.append(subModule);

                if (i > 1)
                {
                    sb.append(", ");
                }
                else if (i == 1)
                {
                    sb.append(" ");
                    sb.append(bundle.getString("AndString_Text"));
                    sb.append(" ");
                }
            }
            sb.append(".");
            sb.append("\n");
        }

        // With TRS or FSP modules, the text ends with remove-or-replace advice and the dialog has
        // only a close button. Otherwise it ends with continue text and offers continue and
        // cancel. Both variants use the same map key and no default button.
        if (isContainTRSorFSP)
        {
            sb.append("\n");
            sb.append(bundle.getString("PartiallyValidHWConfig_RemoveOrReplace_Text"));

            final MessageDialogDesc mdd = new MessageDialogDesc(2, title, header,
                    sb.toString(), new String[] { "IntroductionPage_ScfValidation_Msg_close", },
                    MessageDialogDesc.DEFAULT_BUTTON_NONE);

            resultEntry.getScfMsg().put("scfMsgUnsupportModule", mdd);
        }
        else
        {
            sb.append(bundle.getString("PartiallyValidHWConfig_Continue_Text"));

            final MessageDialogDesc mdd = new MessageDialogDesc(2, title, header,
                    sb.toString(), new String[] { "IntroductionPage_ScfValidation_Msg_continue",
                            "IntroductionPage_ScfValidation_Msg_cancel", },
                    MessageDialogDesc.DEFAULT_BUTTON_NONE);

            resultEntry.getScfMsg().put("scfMsgUnsupportModule", mdd);
        }
    }

    /**
     * get the master signal processor (FSP) unit list
     */
    public static List<UnitSCFBean> getFspUnitListForMaster(List<UnitSCFBean> units)
    {
        // Master signal processors are those with unit number below 10. The extension filter
        // requires a number above 10, so a unit numbered exactly 10 is in neither list. Each
        // unit's name must be non-null, because equals is called on it.
        List<UnitSCFBean> fspUnitListForMaster = new ArrayList<UnitSCFBean>();

        for (UnitSCFBean unit : units)
        {
            if (unit.getUnitName().equals(HWConstants.SIGNAL_PROCESSOR) && unit.getUnitNumber() < 10 
                    && unit.getProductCode() != null && !unit.getProductCode().isEmpty())
            {
                fspUnitListForMaster.add(unit);
            }
        }

        return fspUnitListForMaster;
    }

    /**
     * get the extension signal processor (FSP) unit list
     */
    public static List<UnitSCFBean> getFspUnitListForExt(List<UnitSCFBean> units)
    {
        List<UnitSCFBean> fspUnitListForExt = new ArrayList<UnitSCFBean>();

        for (UnitSCFBean unit : units)
        {
            if (unit.getUnitName().equals(HWConstants.SIGNAL_PROCESSOR) && unit.getUnitNumber() > 10
                    && unit.getProductCode() != null
                    && !unit.getProductCode().isEmpty())
            {
                fspUnitListForExt.add(unit);
            }
        }

        return fspUnitListForExt;
    }

    /**
     * get the radio module unit list
     */
    public static List<UnitSCFBean> getFrUnitList(List<UnitSCFBean> units)
    {
        // Keeps the input order of every radio module that has a non-null, non-empty product code.
        List<UnitSCFBean> frUnitList = new ArrayList<UnitSCFBean>();

        for (UnitSCFBean unit : units)
        {
            if ((unit.isRadioModule()
                    && unit.getProductCode() != null && !unit.getProductCode().isEmpty()))
            {
                frUnitList.add(unit);
            }
        }

        return frUnitList;
    }

}
