/*
 * Works out which hardware licences a radio configuration needs and builds the text that lists
 * them. Per-radio and per-cell lists come from each transmit antenna's used power, the cell count
 * of its TX group and branch activation, always filtered against the radio's comma-separated
 * supported-licence string. createOveralRadioLicenceNeeds counts those lists across radios and
 * writes one row per licence kind, and createOverallConfigurationLicences adds configuration-level
 * extras and joins the items into one sentence. The power licence fields are static and set by the
 * constructor and set20WLicenseInfo, so a factory must be constructed before any power licence
 * lookup.
 */
package com.nokia.em.bts.common.hwmodel.licence;

import com.nokia.em.bts.common.commissioning.model.LCRLicenseDistribution;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.factory.FeatureSupportInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.ItemCounter;
import com.nokia.em.bts.common.util.TextFormatter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.GeneralUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CommonHWLicenceFactory implements HWLicenceFactory {

    /**
     * Value strings of the two fixed licences below.
     */
    public static final String MULTI = "MULTI";
    public static final String BRANCH = "BRANCH";
        
    /**
     * These static fields are null until a factory is constructed, and each new instance or
     * set20WLicenseInfo call replaces them for every user of the class.
     */
    public static Licence<String> POWER_20W_INC;
    public static Licence<String> POWER_60W;
    public static Licence<String> POWER_40W;
    public static Licence<String> POWER_8W;

    /* Matches every " and " except the last one */
    public static String SELECT_NOT_LAST_AND_REGEX = "\\s+and\\s+(?=.+\\band\\b)";
    
    public static final Licence<String> MULTICARRIER = new Licence<String>(I18n.getI18n().getBaseBundle().getString("Licence.MultiCarrier"), MULTI);
    public static final Licence<String> BRANCH_ACTIVATION = new Licence<String>(I18n.getI18n().getBaseBundle().getString("Licence.Branch.Activation"), BRANCH);
    
    private static final String commaString = ", ";
    private static final String endString = ". ";
    
    public CommonHWLicenceFactory() {
        POWER_60W = new Licence<String>(I18n.getI18n().getBaseBundle().getString("Licence.60W.Power"), "60");
        POWER_40W = new Licence<String>(I18n.getI18n().getBaseBundle().getString("Licence.40W.Power"), "40");
        POWER_8W = new Licence<String>(I18n.getI18n().getBaseBundle().getString("Licence.8W.Power"), "8");
    }
    
    /**
     * Builds the incremental 20 W licence with a localized name formatted from the given name and
     * the key after TextUtils.subLicenseCodeWithoutZero, and value "20".
     */
    public void set20WLicenseInfo(final String licenseName, final String licenseKey) {
		final String keyWithoutZero = TextUtils.subLicenseCodeWithoutZero(licenseKey);
        POWER_20W_INC = new Licence<String>(TextUtils.format("Licence.20W.Incremental.Power", licenseName, keyWithoutZero),
				"20");
    }
    
    @Override
    public List<Licence> createLicencesForRadio(RFModel rf) {
        List<Licence> tmp = new ArrayList<Licence>();
        String supportedLicences = rf.getSupportedLicences();
        if (supportedLicences != null) { // if radio now supports licences
            List<AntennaModel> txUsedAntenna = new ArrayList<AntennaModel>();
            for (AntennaModel antenna : rf.getTxAntennas()) {
                tmp.addAll(createLicencesForTxAntenna(antenna, supportedLicences));
                
                for(AbstractCellModel cell: antenna.getLinkedCells()) {
                    if (antenna.isTxUsedInCell(cell)) {
                        // The antenna list keeps an antenna linked to several TX-using cells from
                        // adding branch activation more than once.
                        if (!txUsedAntenna.contains(antenna)) {
                            if (isLicenceSupported(supportedLicences.split(","), BRANCH_ACTIVATION)) {
                                tmp.add(BRANCH_ACTIVATION);
                                txUsedAntenna.add(antenna);
                            }
                        }
                    }
                }
            }
        }
        return tmp;
    }

    @Override
    public List<Licence> createLicencesForCell(AbstractCellModel cell) {
        List<Licence> tmp = new ArrayList<Licence>();
        AntennaModel txAntenna = cell.getMainTxAntenna();
        if (txAntenna == null) {
            return tmp;
        }
        String supportedLicences = txAntenna.getOwner().getSupportedLicences();
        if (supportedLicences != null) {// if radio now supports licences
            tmp.addAll(createLicencesForTxAntenna(txAntenna, supportedLicences));
        }

        return tmp;
    }

    private List<Licence> createLicencesForTxAntenna(AntennaModel txAntenna, String supportedLicences) {
        List<Licence> tmp = new ArrayList<Licence>();
        String[] licences = supportedLicences.split(",");
        // Both branches pick one power licence from the used watts and add multicarrier licences;
        // the asymmetric path reads the supported list again from the antenna's owner.
        if (txAntenna.getPowerManager().isAsymmetricPowerSupported()) {
            tmp.addAll(createAsymmetricPowerLicences(txAntenna));
        } else {
            tmp.addAll(createSymmetricPowerLicence(licences, txAntenna));
        }
        return tmp;
    }

    private List<Licence> createAsymmetricPowerLicences(AntennaModel antenna) {
        List<Licence> tmp = new ArrayList<Licence>();
        String[] licences = antenna.getOwner().getSupportedLicences().split(",");
        double watts = antenna.usedPowerWatts();
        Licence pw = getPowerLicence(watts, licences);
        if (pw != null) {
            tmp.add(pw);
        }
        tmp.addAll(getMultCarrierLicences(licences, antenna.getTxGroup().getCellCount()));
        return tmp;
    }

    /**
     * Each cell beyond the first on a shared TX needs one multicarrier licence: 3 cells give 2
     * copies, while 0 or 1 cells give none.
     */
    protected List<Licence> getMultCarrierLicences(String[] licences, int numberOfCellUsedTx) {
        List<Licence> tmp = new ArrayList<Licence>();
        if (numberOfCellUsedTx > 1) {
            if (isLicenceSupported(licences, MULTICARRIER)) {
                int count = numberOfCellUsedTx - 1;
                for (int i=0; i < count; i++) {
                    tmp.add(MULTICARRIER);
                }
            }
        }
        return tmp;
    }

    /**
     * Method is visible to overrides.
     */
    protected Licence getPowerLicence(double watts, String[] licences) {
        if ((watts>45) && (watts <= 60) && (isLicenceSupported(licences, POWER_60W))) {
            return POWER_60W;
        } else if ((watts > 20) && (watts <=45) && (isLicenceSupported(licences, POWER_40W))) {
            return POWER_40W;
        } else if ((GeneralUtils.isEqual(watts, 8) && (isLicenceSupported(licences, POWER_8W)))) {
            return POWER_8W;
        } 
        return null;

    }
  
    private List<Licence> createSymmetricPowerLicence(String[] licences, AntennaModel txAntenna) {
        List<Licence> tmp = new ArrayList<Licence>();
        double watts = txAntenna.usedPowerWatts();
        Licence pw = getPowerLicence(watts, licences);
        if (pw != null) {
            tmp.add(pw);
        }
        tmp.addAll(getMultCarrierLicences(licences, txAntenna.getTxGroup().getCellCount()));
        return tmp;
    }

    /**
     * This method provide the common Licence string.
     */
    @Override
    public String createOveralRadioLicenceNeeds(Set<RFModel> radios) {
        return createOverallRadioLicenseNeeds(generateOverallLicences(radios));
    }

    /**
     * Method is visible to overrides.
     */
    protected String createOverallRadioLicenseNeeds(List<List<Licence>> lcencesList) {
        // One counter per licence kind; any other licence, such as the 20 W incremental one, is
        // not counted.
        ItemCounter<Licence> licence40W = new ItemCounter<Licence>(POWER_40W);
        ItemCounter<Licence> licence8W = new ItemCounter<Licence>(POWER_8W);
        ItemCounter<Licence> licenceMulti = new ItemCounter<Licence>(MULTICARRIER);
        ItemCounter<Licence> licence60W = new ItemCounter<Licence>(POWER_60W);
        ItemCounter<Licence> licenceBranch = new ItemCounter<Licence>(BRANCH_ACTIVATION);
        for (List<Licence> licences : lcencesList) {
            for (Licence licence : licences) {
                if (licence.equals(POWER_40W)) {
                    licence40W.increaseItemCount();
                } else if (licence.equals(POWER_8W)) {
                    licence8W.increaseItemCount();
                } else if (licence.equals(MULTICARRIER)) {
                    licenceMulti.increaseItemCount();
                } else if (licence.equals(POWER_60W)) {
                    licence60W.increaseItemCount();
                }
                // Checked separately from the chain above, though branch activation cannot equal
                // any of the earlier constants unless their names and values match.
                if (licence.equals(BRANCH_ACTIVATION)) {
                    licenceBranch.increaseItemCount();
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        // The general info prefix is written only when at least one licence kind is counted, so no
        // licences give an empty string.
        if ((licence8W.getItemCount() > 0) || licence40W.getItemCount() > 0 || licenceMulti.getItemCount() > 0
                || licence60W.getItemCount() > 0 || licenceBranch.getItemCount() > 0) {
            builder.append(I18n.getI18n().getBaseBundle().getString("Licence.General.Info.Text"));
        }

        // Rows go from 60W to branch activation; each row gets a comma when two or more later rows
        // will be written, or "and" when exactly one will. Example: 60W twice, 40W once,
        // multicarrier once gives the 60W row a comma, the 40W row "and", the last row nothing.
        writeLicenceRow(builder, licence60W, isOrNeeded(licence40W, licence8W, licenceMulti, licenceBranch),
                isAndNeeded(licence40W, licence8W, licenceMulti, licenceBranch));
        writeLicenceRow(builder, licence40W, isOrNeeded(licence8W, licenceMulti, licenceBranch), isAndNeeded(licence8W, licenceMulti, licenceBranch));
        writeLicenceRow(builder, licence8W, isOrNeeded(licenceMulti, licenceBranch), isAndNeeded(licenceMulti, licenceBranch));
        writeLicenceRow(builder, licenceMulti, false, isAndNeeded(licenceBranch));
        writeLicenceRow(builder, licenceBranch, false, false);

        return builder.toString();
    }

    private List<List<Licence>> generateOverallLicences(Set<RFModel> radios) {
        List<List<Licence>> temp = new ArrayList<List<Licence>>();
        for (RFModel rf : radios) {
            List<Licence> licences = createLicencesForRadio(rf);
            temp.add(licences);
        }
        return temp;
    }

    /**
     * True only when exactly one of the given counters is non-zero.
     */
    private boolean isAndNeeded(ItemCounter<Licence>... licences) {
        int counter = 0;
        for (ItemCounter<Licence> item : licences) {
            if (item.getItemCount() > 0) {
                ++counter;
            }
        }
        return counter == 1 ? true : false;
    }

    /**
     * True when two or more of the given counters are non-zero.
     */
    private boolean isOrNeeded(ItemCounter<Licence>... licences) {
        int counter = 0;
        for (ItemCounter<Licence> item : licences) {
            if (item.getItemCount() > 0) {
                ++counter;
            }
        }
        return counter > 1 ? true : false;
    }

    private void writeLicenceRow(StringBuilder licenceBuffer, ItemCounter<Licence> licence, boolean comma, boolean and) {
        // Zero-count rows write nothing; otherwise the count in words and the licence name, with
        // the plural suffix when the count is above one.
        if (licence.getItemCount() > 0) {
            licenceBuffer.append(" " + TextUtils.changeNumberToEnglish(licence.getItemCount()) + " "
                    + licence.getItem().getName());
            licenceBuffer.append(licence.getItemCount() > 1 ? I18n.getI18n().getBaseBundle().getString("flexi_Plural") : "");
            if (comma) {
                licenceBuffer.append(",");
            } else if (and) {
                licenceBuffer.append(" " + I18n.getI18n().getBaseBundle().getString("flexi_And"));
            }
        }
    }

    protected boolean isLicenceSupported(String[] supportedLicences, Licence<String> licence) {
        return Tools.isLicenceSupported(supportedLicences, licence);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String createOverallConfigurationLicences(final LCRModel lcrModel) {
    	
    	// With 20 W licences in use the text comes only from the licence distribution and skips
    	// the radio rows and both extras.
    	StringBuilder preLicences = null;
    	boolean is20wLicensesInUse = lcrModel.is20wLicensesInUse();
		if(is20wLicensesInUse) {
    		LCRLicenseDistribution licenseDistribution = new LCRLicenseDistribution(lcrModel);
    		preLicences = new StringBuilder(licenseDistribution.showLicense());
		} else {
			preLicences = new StringBuilder(createOveralRadioLicenceNeeds(lcrModel.getUsedRadios()));
			ResourceBundle rb = I18n.getI18n().getBaseBundle();
			
			final boolean is4WayRxDiversityLicenseNeeded = lcrModel.is4WayRxDiversityLicenseNeeded();
			if (is4WayRxDiversityLicenseNeeded) {
				// Each extra is appended after ", " or, if nothing came before, after the info
				// prefix.
				formatOverallConfigurationLicences(preLicences, 1, rb.getString("LCRView.Licence.4WayRx_Text"));
			}
			
			final boolean isExtendBTSCapacitySupported = FeatureSupportInfo.isExtendBTSCapacitySupported();
			final boolean isAdditionalCapacityLicenseInUse = lcrModel.isAdditionalCapacityLicenseInUse();
			if(isExtendBTSCapacitySupported && isAdditionalCapacityLicenseInUse) {
				formatOverallConfigurationLicences(preLicences, lcrModel.getCountOfAddionalCapacityLicenseNeeded(), rb.getString("LCRView.ExtendBTSCapacity.configuration.licence.name"));
			}
	
			// When an extra was added, the last ", " becomes the localized "and"; index 0 would
			// mean no text precedes the separator, so nothing is replaced.
			int commaIndex = preLicences.lastIndexOf(commaString);
			if (commaIndex > 0 && !lcrModel.is20wLicensesInUse() && (is4WayRxDiversityLicenseNeeded || 
                    (isExtendBTSCapacitySupported && isAdditionalCapacityLicenseInUse))) {
			    preLicences.replace(commaIndex, commaIndex + commaString.length(), andString);
			}
			// The closing ". " is added only to non-empty text.
			if (preLicences.length() > 0) {
				preLicences.append(endString);
			}
		}
		
		// The regex turns every " and " but the last into ", ", so the joined rows and extras read
		// as one list.
		preLicences = new StringBuilder(preLicences.toString().replaceAll(SELECT_NOT_LAST_AND_REGEX, commaString));
		return new TextFormatter(90).format(preLicences.toString());
    }

    private void formatOverallConfigurationLicences(final StringBuilder preLicences, final int licenceCount, final String appendLicence) {
        // An empty buffer means this is the first item, so it starts with the general info text
        // instead of a separator.
        if (preLicences.toString().isEmpty()) {
        	preLicences.append(I18n.getI18n().getBaseBundle()
					.getString("Licence.General.Info.Text")).append(" ");
		} else {
			preLicences.append(commaString);
		}
		TextUtils.formatOverallConfigurationLicences(preLicences, licenceCount, appendLicence);
	}
    
    /**
     * Localized "and" with spaces on both sides, used to replace the last ", " separator.
     */
    private static final String andString = " " + I18n.getI18n().getBaseBundle().getString("flexi_And") + " ";
    
    /**
     * Always returns an empty string.
     */
    public String getLicencesInfo() {
        return "";
    }

}
