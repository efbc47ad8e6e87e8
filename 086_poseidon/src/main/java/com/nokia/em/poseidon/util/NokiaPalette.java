/*
 * Defines a fixed palette of 93 opaque RGB colours in ALL_COLORS, with black first and white last,
 * then names selected entries by index and builds look-and-feel roles on those names. Named
 * constants are bound to array positions, so inserting, removing or reordering entries changes
 * what every later name refers to. Static fields initialise in textual order, so the array must
 * stay above the constants that index it, and the named greys must stay above the roles that reuse
 * them.
 */
package com.nokia.em.poseidon.util;

import java.awt.Color;

public class NokiaPalette {

    /**
     * Each entry takes red, green and blue components in 0 to 255 with full alpha, and the
     * trailing hex comment repeats them; for example, index 3 is (10, 32, 103), shown as 0A2067.
     */
    public static final Color[] ALL_COLORS = {
        new Color( 0,   0,   0 ),     //    000000
        new Color( 0,   0,   102 ),   //    000066
        new Color( 0,   0,   255 ),   //    0000FF
        new Color( 10,  32,  103 ),   //    0A2067
        new Color( 19,  34,  85 ),    //    132255
        new Color( 128, 0,   0 ),     //    800000
        new Color( 0,   51,  102 ),   //    003366
        new Color( 7,   66,  13 ),    //    07420D
        new Color( 47,  46,  50 ),    //    2f2e32
        new Color( 19,  52,  143 ),   //    13348F
        new Color( 128, 0,   128 ),   //    800080
        new Color( 54,  58,  72 ),    //    363A48
        new Color( 62,  58,  111 ),   //    3E3A6f
        new Color( 77,  64,  58 ),    //    4D403A
        new Color( 55,  55,  199 ),   //    3737c7
        new Color( 255, 0,   0 ),     //    FF0000
        new Color( 0,   102, 151 ),   //    006697
        new Color( 1,   130, 3 ),     //    018203
        new Color( 51,  82,  151 ),   //    335297
        new Color( 21,  98,  173 ),   //    1562AD
        new Color( 69,  85,  121 ),   //    455579
        new Color( 85,  85,  85 ),    //    555555
        new Color( 0,   128, 128 ),   //    008080
        new Color( 50,  101, 175 ),   //    3265AF
        new Color( 34,  109, 206 ),   //    226dce
        new Color( 72,  116, 67 ),    //    487443
        new Color( 86,  103, 109 ),   //    56676D
        new Color( 102, 102, 102 ),   //    666666
        new Color( 149, 69,  151 ),   //    954597
        new Color( 255, 0,   255 ),   //    FF00FF
        new Color( 110, 110, 112 ),   //    6E6E70
        new Color( 225, 65,  65 ),    //    E14141
        new Color( 98,  120, 124 ),   //    62787c
        new Color( 128, 128, 0 ),     //    808000
        new Color( 108, 110, 167 ),   //    6c6ea7
        new Color( 180, 108, 0 ),     //    b46c00
        new Color( 50,  134, 220 ),   //    3286DC
        new Color( 119, 118, 118 ),   //    777676
        new Color( 163, 112, 79 ),    //    A3704F
        new Color( 121, 121, 151 ),   //    797997
        new Color( 73,  136, 216 ),   //    4988D8
        new Color( 118, 119, 191 ),   //    7677bf
        new Color( 133, 129, 104 ),   //    858168
        new Color( 128, 128, 128 ),   //    808080
        new Color( 65,  152, 228 ),   //    4198e4
        new Color( 140, 137, 134 ),   //    8C8986
        new Color( 45,  203, 45 ),    //    2dcb2d
        new Color( 103, 150, 202 ),   //    6796CA
        new Color( 142, 142, 142 ),   //    8E8E8E
        new Color( 154, 144, 120 ),   //    9A9078
        new Color( 4,   250, 4 ),     //    04FA04
        new Color( 169, 147, 121 ),   //    A99379
        new Color( 151, 151, 151 ),   //    979797
        new Color( 153, 153, 153 ),   //    999999
        new Color( 147, 148, 208 ),   //    9394D0
        new Color( 154, 153, 174 ),   //    9A99AE
        new Color( 105, 180, 238 ),   //    69B4EE
        new Color( 165, 165, 165 ),   //    a5a5a5
        new Color( 102, 202, 151 ),   //    66CA97
        new Color( 255, 153, 0 ),     //    ff9900
        new Color( 128, 180, 227 ),   //    80b4e3
        new Color( 146, 175, 208 ),   //    92AFD0
        new Color( 170, 170, 170 ),   //    AAAAAA
        new Color( 192, 192, 0 ),     //    c0c000
        new Color( 173, 174, 177 ),   //    adaeb1
        new Color( 187, 171, 155 ),   //    bbab9b
        new Color( 177, 177, 177 ),   //    B1B1B1
        new Color( 0,   255, 255 ),   //    00ffff
        new Color( 177, 180, 188 ),   //    B1B4BC
        new Color( 251, 160, 107 ),   //    FBA06B
        new Color( 199, 182, 161 ),   //    C7B6A1
        new Color( 192, 192, 192 ),   //    C0C0C0
        new Color( 151, 202, 253 ),   //    97CAFD
        new Color( 190, 194, 235 ),   //    BEC2EB
        new Color( 200, 203, 211 ),   //    C8CBD3
        new Color( 204, 204, 204 ),   //    CCCCCC
        new Color( 219, 203, 183 ),   //    DBCBB7
        new Color( 198, 206, 235 ),   //    C6CEEB
        new Color( 216, 235, 40 ),    //    D8EB28
        new Color( 205, 208, 216 ),   //    CDD0D8
        new Color( 192, 220, 192 ),   //    C0DCC0
        new Color( 248, 202, 157 ),   //    F8CA9D
        new Color( 211, 211, 211 ),   //    D3D3D3
        new Color( 183, 226, 248 ),   //    B7E2F8
        new Color( 227, 215, 198 ),   //    E3D7C6
        new Color( 230, 221, 189 ),   //    E6DDBD
        new Color( 255, 255, 0 ),     //    ffff00
        new Color( 230, 230, 230 ),   //    E6E6E6
        new Color( 247, 235, 217 ),   //    F7EBD9
        new Color( 239, 239, 239 ),   //    EFEFEF
        new Color( 232, 249, 251 ),   //    E8F9FB
        new Color( 255, 251, 240 ),   //    FFFBF0
        new Color( 255, 255, 255 ),   //    ffffff
    };

    /**
     * The named constants alias array elements rather than copying them, so BLACK and
     * ALL_COLORS[0] are the same instance and compare equal with ==.
     */
    public static final Color BLACK = ALL_COLORS[ 0 ];
    /**
     * Grey numbers rise with their index and the colours get lighter: GRAY1 at index 8 is (47, 46,
     * 50), GRAY4 at 27 is (102, 102, 102) and GRAY18 at 89 is (239, 239, 239).
     */
    public static final Color GRAY1 = ALL_COLORS[ 8 ];
    public static final Color GRAY2 = ALL_COLORS[ 13 ];
    public static final Color GRAY3 = ALL_COLORS[ 21 ];
    public static final Color GRAY4 = ALL_COLORS[ 27 ];
    public static final Color GRAY5 = ALL_COLORS[ 30 ];
    public static final Color GRAY6 = ALL_COLORS[ 37 ];
    public static final Color GRAY7 = ALL_COLORS[ 43 ];
    public static final Color GRAY8 = ALL_COLORS[ 48 ];
    public static final Color GRAY9 = ALL_COLORS[ 52 ];
    /**
     * GRAY9 and GRAY10 sit at adjacent indices 52 and 53 and differ by two steps per component,
     * 151 against 153.
     */
    public static final Color GRAY10 = ALL_COLORS[ 53 ];
    public static final Color GRAY11 = ALL_COLORS[ 57 ];
    public static final Color GRAY12 = ALL_COLORS[ 62 ];
    public static final Color GRAY13 = ALL_COLORS[ 66 ];
    public static final Color GRAY14 = ALL_COLORS[ 71 ];
    public static final Color GRAY15 = ALL_COLORS[ 75 ];
    public static final Color GRAY16 = ALL_COLORS[ 82 ];
    public static final Color GRAY17 = ALL_COLORS[ 87 ];
    public static final Color GRAY18 = ALL_COLORS[ 89 ];
    public static final Color WHITE = ALL_COLORS[ 92 ];
    /**
     * The bright hues use full components: YELLOW at 86 is (255, 255, 0), ORANGE at 59 is (255,
     * 153, 0) and GREEN at 50 is (4, 250, 4).
     */
    public static final Color YELLOW = ALL_COLORS[ 86 ];
    public static final Color ORANGE = ALL_COLORS[ 59 ];
    public static final Color RED = ALL_COLORS[ 15 ];
    public static final Color PURPLE = ALL_COLORS[ 29 ];
    public static final Color BLUE = ALL_COLORS[ 2 ];
    public static final Color CYAN = ALL_COLORS[ 67 ];
    public static final Color GREEN = ALL_COLORS[ 50 ];
    /**
     * Four of the seven dark variants use 128 channels, for example DARK_YELLOW at 33 is (128,
     * 128, 0) and DARK_CYAN at 22 is (0, 128, 128), while DARK_BLUE at 1 is (0, 0, 102).
     */
    public static final Color DARK_YELLOW = ALL_COLORS[ 33 ];
    public static final Color DARK_ORANGE = ALL_COLORS[ 35 ];
    public static final Color DARK_RED = ALL_COLORS[ 5 ];
    public static final Color DARK_PURPLE = ALL_COLORS[ 10 ];
    public static final Color DARK_BLUE = ALL_COLORS[ 1 ];
    public static final Color DARK_CYAN = ALL_COLORS[ 22 ];
    public static final Color DARK_GREEN = ALL_COLORS[ 7 ];

    // look-and-feel colours
    public static final Color LNF_USER_BACKGROUND = GRAY14;
    /**
     * Roles resolve through the grey names, so the background above is GRAY14 at index 71, (192,
     * 192, 192), and this one is GRAY17 at index 87, (230, 230, 230).
     */
    public static final Color LNF_USER_FOREGROUND = GRAY17;
    public static final Color LNF_STATIC_LABEL = DARK_BLUE;
    public static final Color LNF_DYNAMIC_DATA = BLACK;
    /**
     * Colours created with new here have no slot in ALL_COLORS and are separate instances, though
     * Color.equals still compares them by RGB value.
     */
    public static final Color LNF_ACTIVE_WINDOW_BORDER = new Color( 102, 102, 153 );
    public static final Color LNF_SELECTION = new Color( 153, 153, 204 );
    public static final Color LNF_LARGE_COLOURED_AREA = new Color( 204, 204, 255 );
    /**
     * The 3D border is GRAY4, (102, 102, 102), and the secondary shadow is GRAY10, (153, 153,
     * 153).
     */
    public static final Color LNF_BORDER_3D = GRAY4;
    public static final Color LNF_SECONDARY_SHADOW = GRAY10;
    public static final Color LNF_USER_TEXT = BLACK;
    public static final Color LNF_USER_WORKING_AREA = WHITE;
    public static final Color LNF_LINK_UNVISITED = BLUE;
    public static final Color LNF_LINK_VISITED = new Color( 153, 0, 102 );
    public static final Color LNF_FIELD_MANDATORY = new Color( 245, 240, 171 );
    /**
     * Error fields share the RED instance, (255, 0, 0), with the palette.
     */
    public static final Color LNF_FIELD_ERROR = RED;

    // corporate colours
    public static final Color NOKIA_BLUE = new Color( 0, 51, 204 );
    /**
     * Like the colour above it, this one is built directly and has no entry in ALL_COLORS.
     */
    public static final Color NOKIA_GREEN = new Color( 0, 153, 51 );
}
