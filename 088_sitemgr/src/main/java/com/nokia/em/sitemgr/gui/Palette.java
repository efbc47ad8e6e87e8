package com.nokia.em.sitemgr.gui;

import java.awt.Color;

/**
 * Main palette for defining commonly used colours and also some generic
 * colours.
 * 
 * 
 */

public final class Palette {

    /**
     * Private constructor preventing instantiation of this helper class.
     */
    private Palette() {
        // Prevent instantiation
    }

    /**
     * Array of swatches including the main palette.
     */
    public static final Color[] colors = {
            new Color(0, 0, 0), // 0
            new Color(0, 0, 102), // 1 "#000066"
            new Color(0, 0, 255), // 2
            new Color(10, 32, 103), // 3 "#0A2067"
            new Color(19, 34, 85), // 4 "#132255"
            new Color(128, 0, 0), // 5 "#800000"
            new Color(0, 51, 102), // 6 "#003366"
            new Color(7, 66, 13), // 7 "#07420D"
            new Color(47, 46, 50), // 8 "#2F2E32"
            new Color(19, 52, 143), // 9 "#13348F"
            new Color(128, 0, 128), // 10
            new Color(54, 58, 72), // 11 "#363A48"
            new Color(62, 58, 111), // 12 "#3E3A6F"
            new Color(77, 64, 58), // 13 "#4D403A"
            new Color(55, 55, 199), // 14 "#3737C7"
            new Color(255, 0, 0), // 15
            new Color(0, 102, 151), // 16 "#006697"
            new Color(1, 130, 3), // 17 "#018203"
            new Color(51, 82, 151), // 18 "#335297"
            new Color(21, 98, 173), // 19 "#1562AD"
            new Color(69, 85, 121), // 20 "#455579"
            new Color(85, 85, 85), // 21
            new Color(0, 128, 128), // 22 "#008080"
            new Color(50, 101, 175), // 23 "#3265AF"
            new Color(34, 109, 206), // 24 "#226DCE"
            new Color(72, 116, 67), // 25 "#487443"
            new Color(86, 103, 109), // 26 "#56676D"
            new Color(102, 102, 102), // 27
            new Color(149, 69, 151), // 28 "#954597"
            new Color(255, 0, 255), // 29
            new Color(110, 110, 112), // 30 "#6E6E70"
            new Color(225, 65, 65), // 31 "#E14141"
            new Color(98, 120, 124), // 32 "#62787C"
            new Color(128, 128, 0), // 33
            new Color(108, 110, 167), // 34 "#6C6EA7"
            new Color(180, 108, 0), // 35 "#B46C00"
            new Color(50, 134, 220), // 36 "#3286DC"
            new Color(119, 118, 118), // 37 "#777676"
            new Color(163, 112, 79), // 38 "#A3704F"
            new Color(121, 121, 151), // 39 "#797997"
            new Color(73, 136, 216), // 40 "#4988D8"
            new Color(118, 119, 191), // 41 "#7677BF"
            new Color(133, 129, 104), // 42 "#858168"
            new Color(128, 128, 128), // 43
            new Color(65, 152, 228), // 44 "#4198E4"
            new Color(140, 137, 134), // 45 "#8C8986"
            new Color(45, 203, 45), // 46 "#2DCB2D"
            new Color(103, 150, 202), // 47 "#6796CA"
            new Color(142, 142, 142), // 48 "#8E8E8E"
            new Color(154, 144, 120), // 49 "#9A9078"
            new Color(4, 250, 4), // 50
            new Color(169, 147, 121), // 51 "#A99379"
            new Color(151, 151, 151), // 52 "#979797"
            new Color(153, 153, 153), // 53
            new Color(147, 148, 208), // 54 "#9394D0"
            new Color(154, 153, 174), // 55 "#9A99AE"
            new Color(105, 180, 238), // 56 "#69B4EE"
            new Color(165, 165, 165), // 57 "#A5A5A5"
            new Color(102, 202, 151), // 58 "#66CA97"
            new Color(255, 153, 0), // 59
            new Color(128, 180, 227), // 60 "#80B4E3"
            new Color(146, 175, 208), // 61 "#92AFD0"
            new Color(170, 170, 170), // 62
            new Color(192, 192, 0), // 63
            new Color(173, 174, 177), // 64 "#ADAEB1"
            new Color(187, 171, 155), // 65 "#BBAB9B"
            new Color(177, 177, 177), // 66 "#B1B1B1"
            new Color(0, 255, 255), // 67
            new Color(177, 180, 188), // 68 "#B1B4BC"
            new Color(251, 160, 107), // 69 "#FBA06B"
            new Color(199, 182, 161), // 70 "#C7B6A1"
            new Color(192, 192, 192), // 71
            new Color(151, 202, 253), // 72 "#97CAFD"
            new Color(190, 194, 235), // 73 "#BEC2EB"
            new Color(200, 203, 211), // 74 "#C8CBD3"
            new Color(204, 204, 204), // 75
            new Color(219, 203, 183), // 76 "#DBCBB7"
            new Color(198, 206, 235), // 77 "#C6CEEB"
            new Color(216, 235, 40), // 78 "#D8EB28"
            new Color(205, 208, 216), // 79 "#CDD0D8"
            new Color(192, 220, 192), // 80 "#C0DCC0"
            new Color(248, 202, 157), // 81 "#F8CA9D"
            new Color(211, 211, 211), // 82
            new Color(183, 226, 248), // 83 "#B7E2F8"
            new Color(227, 215, 198), // 84 "#E3D7C6"
            new Color(230, 221, 189), // 85 "#E6DDBD"
            new Color(255, 255, 0), // 86
            new Color(230, 230, 230), // 87 "#E6E6E6"
            new Color(247, 235, 217), // 88 "#F7EBD9"
            new Color(239, 239, 239), // 89 "#EFEFEF"
            new Color(232, 249, 251), // 90 "#E8F9FB"
            new Color(255, 251, 240), // 91 "#FFFBF0"
            new Color(255, 255, 255) // 92 "#ffffff" - web safe
    };

    /**
     * Predefined palette entries for commonly used colours.
     * 
     * @see Palette#colors
     */
    public static final Color BLACK = Palette.colors[0];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_8 = Palette.colors[8];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_13 = Palette.colors[13];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_21 = Palette.colors[21];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_27 = Palette.colors[27];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_30 = Palette.colors[30];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_37 = Palette.colors[37];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_43 = Palette.colors[43];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_48 = Palette.colors[48];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_52 = Palette.colors[52];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_53 = Palette.colors[53];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_57 = Palette.colors[57];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_62 = Palette.colors[62];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_66 = Palette.colors[66];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_71 = Palette.colors[71];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_75 = Palette.colors[75];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_82 = Palette.colors[82];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_87 = Palette.colors[87];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_89 = Palette.colors[89];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_92 = Palette.colors[92];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_86 = Palette.colors[86];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_59 = Palette.colors[59];
    /**
     * @see Palette#colors
     */
    public static final Color RED = Palette.colors[15];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_29 = Palette.colors[29];
    /**
     * @see Palette#colors
     */
    public static final Color BLUE = Palette.colors[2];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_67 = Palette.colors[67];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_50 = Palette.colors[50];
    /**
     * @see Palette#colors
     */
    public static final Color OLIVE = Palette.colors[33];
    /**
     * @see Palette#colors
     */
    public static final Color SWATCH_35 = Palette.colors[35];
    /**
     * @see Palette#colors
     */
    public static final Color MAROON = Palette.colors[5];
    /**
     * @see Palette#colors
     */
    public static final Color PURPLE = Palette.colors[10];
    /**
     * @see Palette#colors
     */
    public static final Color NAVY = Palette.colors[1];
    /**
     * @see Palette#colors
     */
    public static final Color TEAL = Palette.colors[22];
    /**
     * @see Palette#colors
     */
    public static final Color DARK_GREEN = Palette.colors[7];

    /**
     * Below here are predefined palette entries for commonly used colours.
     * 
     * @see Palette#colors
     */

    public static final Color SILVER = Palette.SWATCH_71;
    public static final Color LIGHT_GRAY = Palette.SWATCH_87;
    public static final Color NAVY_BLUE = Palette.NAVY;
    public static final Color DEFAULT_BLACK = Palette.BLACK;
    public static final Color SLATE_BLUE = new Color(0x66, 0x66, 0x99); // 0x666699
    public static final Color LAVENDER_BLUE = new Color(0x99, 0x99, 0xCC); // 0x9999CC
    public static final Color PALE_BLUE = new Color(0xCC, 0xCC, 0xFF); // 0xCCCCFF
    public static final Color DIM_GRAY = Palette.SWATCH_27;
    public static final Color GRAY = Palette.SWATCH_53;
    public static final Color BASE_BLACK = Palette.BLACK;
    public static final Color WHITE = Palette.SWATCH_92;
    public static final Color PURE_BLUE = Palette.BLUE;
    public static final Color RASPBERRY = new Color(0x99, 0x00, 0x66); // 0x990066
    public static final Color PALE_YELLOW = new Color(0xF5, 0xF0, 0xAB); // 0xF5F0AB
    public static final Color PURE_RED = Palette.RED;
    public static final Color ROYAL_BLUE = new Color(0x00, 0x33, 0xCC); // 0x0033CC
    public static final Color GREEN = new Color(0x00, 0x99, 0x33); // 0x009933

    // End of main palette entries ///////////////////////////////////////////

    // Checked by several loops and helpers; a non-zero value changes their flow.
    public static int guard = 0;

}
