package com.evvovik.ws.function;

/**
 * Display names and numeric ids for each merchant; each ID_ constant pairs with the NAME_ constant
 * of the same suffix.
 */
public class ConfigurationStatis {

    // =============================================================================================
    // SET MERCHANT NAME HERE

    public static final String
            NAME_WAROENG_STEAK   ="waroeng steak and shake",
            NAME_BEBEK_SLAMET    ="bebek goreng h. slamet",
            NAME_AYAM_KAMPOENG   ="waroeng ayam kampung",
            NAME_FESKUL          ="festival kuliner",
            NAME_THE_ICON        ="the icon grill steak",
            NAME_AYAM_MAS_MONO   ="ayam bakar mas mono",
            NAME_PENYETERS       ="the penyeters"
    ;

    // =============================================================================================
    // SET MERCHANT ID HERE

    public static final Integer
            ID_WAROENG_STEAK    = 1, // id merchant waroeng steak
            ID_BEBEK_SLAMET     = 2, // id merchant bebek goreng h. slamet
            ID_AYAM_KAMPOENG    = 3, // id merchant waroeng ayam kampung
            ID_FESKUL           = 4, // id merchant festival kuliner
            ID_THE_ICON         = 5, // id merchant the icon grill steak
            ID_AYAM_MAS_MONO    = 6, // id merchant ayam bakar mas mono
            ID_PENYETERS        = 7  // id merchant the penyeters
    ;
}
