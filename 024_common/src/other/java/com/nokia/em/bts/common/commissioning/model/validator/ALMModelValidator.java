/*
 * Checks the carriers of an ALM model that are unconnected or unconfigured, and reports each
 * cabinet device assigned to such a carrier and each hardware item connected to it. validate looks
 * up the editable site model through the runtime BTSHwModelService and stores its cabinet in a
 * field, which checkCarrier then reads; checkCarrier therefore depends on validate having run
 * first. Severity is ERROR unless a runtime property selects WARNING.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.DeviceData;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;

import java.util.List;

public class ALMModelValidator extends BaseValidator {

    /**
     * Replaced on each validate call and read by the checkCarrier calls that follow on the same
     * instance.
     */
    private CabinetModel cabinetModel;

    @Override
    public void validate(Object obj, List<RamlMessage> messages) {
        int stop = BaseValidator.stopFlag;
        ALMModel model = (ALMModel) obj;

        BTSHwModelService findService =
                (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        SiteModel siteModel = findService.getEditableSiteModel(SiteModel.class, strings[2]);
        cabinetModel = siteModel.getCabinet();

        for (Carrier remoteDevice : model.getUnits()) {
            // Carriers that are both connected and configured are skipped.
            if (!remoteDevice.isConnected() || !remoteDevice.isConfigured()) {
                checkCarrier(remoteDevice, messages);
            }
            if (stop != 0) {
                break;
            }
        }
    }

    private void checkCarrier(Carrier device, List<RamlMessage> messages) {
        // When the stop flag is nonzero, each of the two scans ends after its first element,
        // whether it matched or not.
        int stop = BaseValidator.stopFlag;
        List<DeviceData> busdevices = cabinetModel.getDevices();
        // Computed once per carrier and used for all of that carrier's messages.
        RamlMessage.Severity severity = defaultSeverity();
        // One message per matching device, so two devices assigned to the carrier give two
        // messages; matching uses the carrier's equals.
        for (DeviceData dev : busdevices) {
            if (device.equals(dev.getAssignedCarrier())) {
                messages.add(new RamlMessage(severity, //
                        ComponentTextUtil.formatMessage(//
                                strings[6], //
                                device.toString(), //
                                validatorMessages.getString(strings[4])), //
                        dev.getDeviceLocation(), "", "", BaseValidator.RULE_TAG)); //
            }
            if (stop != 0) {
                break;
            }
        }

        // Second scan: each hardware item whose connected carrier equals this one is reported at
        // the item's own location, with a different text.
        for (HardwareItem item : cabinetModel.getHardwareItems()) {
            if (device.equals(item.getConnectedCarrier())) {
                messages.add(new RamlMessage(severity, //
                        ComponentTextUtil.formatMessage(//
                                strings[5], //
                                device.toString(), //
                                validatorMessages.getString(strings[3])), //
                        item.getItemLocation(), "", "", BaseValidator.RULE_TAG)); //
            }
            if (stop != 0) {
                break;
            }
        }
    }

    /**
     * Returns WARNING only when runtime property strings[0] is present and its string form
     * contains strings[1]; a missing property, or one without that text, gives ERROR. Being
     * protected, it can be overridden to change the default.
     */
    protected RamlMessage.Severity defaultSeverity() {
        Object description = PoseidonRuntime.getInstance() //
                .getProperties().get(strings[0]);
        if (description == null //
                || !description.toString().contains(strings[1])) {
            return RamlMessage.Severity.ERROR;
        } else {
            return RamlMessage.Severity.WARNING;
        }
    }

    private static final String[] strings = new String[]{
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    /**
     * Reverses the XOR encoding of the string table.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with one of five keys chosen by its index modulo 5, and the
            // interned result keeps the input length.
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
