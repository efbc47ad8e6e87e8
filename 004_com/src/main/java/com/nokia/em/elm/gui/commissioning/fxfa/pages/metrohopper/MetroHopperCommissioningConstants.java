package com.nokia.em.elm.gui.commissioning.fxfa.pages.metrohopper;

/**
 * This interface contains common constants used in the MetroHopper commissioning wizard.
 * 
 */
public interface MetroHopperCommissioningConstants {

    /**
     * Managed object C7ID of the identifications managed object of the BTS FIU (FE).
     */
    String MO_IDENTIFICATIONS = "BTSFIU_FE_Identifications";

    /**
     * Managed object C7ID of the radio interface managed object for the Metro Hopper.
     */
    String MO_RADIOINTERFACE = "BTSFIU_MHOURadioInterface";

    /**
     * Managed object C7ID of BTS FIU (FE) Settings managed object for the Metro Hopper.
     */
    String MO_IUSETTINGS = "BTSFIU_IU_Settings";

    /**
     * Configuration item id for FBIN in use FB1 parameter.
     */
    String ITEM_FBINUSE_FB1 = "FB1USE";

    /**
     * Configuration item id for FBIN in use FB2 parameter.
     */
    String ITEM_FBINUSE_FB2 = "FB2USE";

    /**
     * Configuration item id of FIU unit name.
     */
    String ITEM_UNITNAME = "UNITNAME";

    /**
     * Configuration item id for installer name.
     */
    String ITEM_INSTALLER = "INSTALLER";

    /**
     * Configuration item id for add additional notes for the unit.
     */
    String ITEM_NOTES = "NOTES";

    /**
     * Configuration item id of channel spacing.
     */
    String ITEM_MH_CHANNEL_SPACING = "currentChannelSpacing";

    /**
     * Configuration item id of hop end mode.
     */
    String ITEM_MH_HOP_END_MODE = "currentHopEndMode";

    /**
     * Configuration item id of Metro Hopper active synchronization.
     */
    String ITEM_MH_ACTIVE_SYNC = "activeSynchronization";

    /**
     * Configuration item id of Metro Hopper hop id.
     */
    String ITEM_MH_HOP_ID = "hopId";

    /**
     * Configuration item id of Metro Hopper interleaver parameter.
     */
    String ITEM_MH_INTERLEAVER = "interleaver";

    /**
     * Configuration item id of Metro Hopper channel table.
     */
    String ITEM_MH_CHANNELS = "channels";

    /**
     * Configuration item id of Metro Hopper selected transmission channel.
     */
    String ITEM_MH_SELECTED_CHANNEL = "transmissionChannel";

    /**
     * Configuration item id of Metro Hopper channel maximum noise level.
     */
    String ITEM_MH_MAX_NOISE_LEVEL = "metroHopperChannelMaxNoise";

    /**
     * Configuration item id of Metro Hopper transmitter mode.
     */
    String ITEM_MH_TRANSMITTER_MODE = "transmitterMode";

}
