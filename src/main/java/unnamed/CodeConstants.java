/*
 * Declares named integer codes as constants: -1, values from 11 up to 119 with gaps, and 200.
 */
package unnamed;

/**
 * Fields in an interface are implicitly public, static and final, so the modifiers below add
 * nothing. Because these are compile-time constants, their values are copied into each class that
 * uses them, and those classes must be recompiled after a value changes.
 */
public interface CodeConstants
{
    /**
     * The only negative code in the set.
     */
    public static final int CODE_NEG_1 = -1;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    /**
     * CODE_19_ALT has the same value as CODE_19, so the two compare equal and cannot both label
     * cases in one switch.
     */
    public static final int CODE_19_ALT = 19;
    public static final int CODE_20 = 20;
    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;
    public static final int CODE_24 = 24;
    public static final int CODE_25 = 25;
    public static final int CODE_26 = 26;
    public static final int CODE_31 = 31;
    public static final int CODE_32 = 32;
    public static final int CODE_33 = 33;
    public static final int CODE_34 = 34;
    public static final int CODE_35 = 35;
    public static final int CODE_36 = 36;
    public static final int CODE_37 = 37;
    public static final int CODE_38 = 38;
    public static final int CODE_39 = 39;
    public static final int CODE_40 = 40;
    public static final int CODE_41 = 41;
    public static final int CODE_42 = 42;
    public static final int CODE_43 = 43;
    public static final int CODE_44 = 44;
    public static final int CODE_45 = 45;
    public static final int CODE_46 = 46;
    public static final int CODE_47 = 47;
    public static final int CODE_48 = 48;
    public static final int CODE_51 = 51;
    public static final int CODE_52 = 52;
    public static final int CODE_53 = 53;
    public static final int CODE_54 = 54;
    public static final int CODE_55 = 55;
    public static final int CODE_56 = 56;
    public static final int CODE_57 = 57;
    public static final int CODE_58 = 58;
    public static final int CODE_59 = 59;
    public static final int CODE_71 = 71;
    public static final int CODE_72 = 72;
    public static final int CODE_73 = 73;
    public static final int CODE_74 = 74;
    public static final int CODE_75 = 75;
    public static final int CODE_76 = 76;
    /**
     * From here the values are not in numeric order: 118 sits between 76 and 81, and 115 to 117,
     * 110, 119 and 111 to 114 are interleaved below. Check the whole list before adding a value.
     */
    public static final int CODE_118 = 118;
    public static final int CODE_81 = 81;
    public static final int CODE_82 = 82;
    public static final int CODE_83 = 83;
    public static final int CODE_84 = 84;
    public static final int CODE_91 = 91;
    public static final int CODE_115 = 115;
    public static final int CODE_116 = 116;
    public static final int CODE_117 = 117;
    public static final int CODE_92 = 92;
    public static final int CODE_93 = 93;
    public static final int CODE_94 = 94;
    public static final int CODE_95 = 95;
    public static final int CODE_96 = 96;
    public static final int CODE_97 = 97;
    public static final int CODE_98 = 98;
    public static final int CODE_110 = 110;
    public static final int CODE_119 = 119;
    public static final int CODE_111 = 111;
    public static final int CODE_112 = 112;
    public static final int CODE_114 = 114;
    public static final int CODE_113 = 113;
    public static final int CODE_200 = 200;
}
