/*
 * Holds a fixed table of int arrays, plus int positions into some of them, all set by the static
 * initializer when the class is first initialized and written by no other code shown. A caller
 * reads an array such as STYLEABLE_11 and selects one entry by using a matching
 * STYLEABLE_11_INDEX_i constant as the subscript, so STYLEABLE_11[STYLEABLE_11_INDEX_3] yields
 * 2130903497. Each index constant holds the number at the end of its own name and lies within the
 * bounds of the array its name points to. There are no methods and no state beyond these fields,
 * so the only ordering that matters is class initialization before the first read.
 */
package resources;

/**
 * Attribute id sets. Each {@code STYLEABLE_n_INDEX_i} is the position of an attribute within {@code STYLEABLE_n}.
 */
public final class ResourceIds {
    /**
     * STYLEABLE_11 has nine entries, so these constants run from 0 to 8 with none skipped and
     * cover every slot. They are blank finals assigned in the static block rather than at their
     * declaration, so they are not compile-time constants. As a result they cannot be used as case
     * labels in a switch, and the compiler does not inline them into other classes. Reading one
     * goes through the field, which first triggers initialization of this class if that has not
     * yet happened.
     */
    public static final int STYLEABLE_11_INDEX_0;
    public static final int STYLEABLE_11_INDEX_1;
    public static final int STYLEABLE_11_INDEX_2;
    public static final int STYLEABLE_11_INDEX_3;
    public static final int STYLEABLE_11_INDEX_4;
    public static final int STYLEABLE_11_INDEX_5;
    public static final int STYLEABLE_11_INDEX_6;
    public static final int STYLEABLE_11_INDEX_7;
    public static final int STYLEABLE_11_INDEX_8;
    /**
     * These cover all three slots of STYLEABLE_13. For example, STYLEABLE_13[STYLEABLE_13_INDEX_2]
     * reads 2130903802, the final entry, and STYLEABLE_13_INDEX_0 reads 2130903800.
     */
    public static final int STYLEABLE_13_INDEX_0;
    public static final int STYLEABLE_13_INDEX_1;
    public static final int STYLEABLE_13_INDEX_2;
    /**
     * STYLEABLE_20 holds 22 entries, and these 22 constants name every position from 0 to 21. As a
     * worked case, position 15 is the first entry on the second wrapped line after seven others,
     * which gives STYLEABLE_20[STYLEABLE_20_INDEX_15] == 2130903650. Position 21 reads 2130904433,
     * the last value.
     */
    public static final int STYLEABLE_20_INDEX_0;
    public static final int STYLEABLE_20_INDEX_1;
    public static final int STYLEABLE_20_INDEX_2;
    public static final int STYLEABLE_20_INDEX_3;
    public static final int STYLEABLE_20_INDEX_4;
    public static final int STYLEABLE_20_INDEX_5;
    public static final int STYLEABLE_20_INDEX_6;
    public static final int STYLEABLE_20_INDEX_7;
    public static final int STYLEABLE_20_INDEX_8;
    public static final int STYLEABLE_20_INDEX_9;
    public static final int STYLEABLE_20_INDEX_10;
    public static final int STYLEABLE_20_INDEX_11;
    public static final int STYLEABLE_20_INDEX_12;
    public static final int STYLEABLE_20_INDEX_13;
    public static final int STYLEABLE_20_INDEX_14;
    public static final int STYLEABLE_20_INDEX_15;
    public static final int STYLEABLE_20_INDEX_16;
    public static final int STYLEABLE_20_INDEX_17;
    public static final int STYLEABLE_20_INDEX_18;
    public static final int STYLEABLE_20_INDEX_19;
    public static final int STYLEABLE_20_INDEX_20;
    public static final int STYLEABLE_20_INDEX_21;
    /**
     * These name all 17 positions of STYLEABLE_22, from 0 to 16. STYLEABLE_22_INDEX_16 selects
     * 2130904074, the last value, and STYLEABLE_22_INDEX_2 selects 2130903497. That same value
     * also appears in several other arrays, at different positions in each.
     */
    public static final int STYLEABLE_22_INDEX_0;
    public static final int STYLEABLE_22_INDEX_1;
    public static final int STYLEABLE_22_INDEX_2;
    public static final int STYLEABLE_22_INDEX_3;
    public static final int STYLEABLE_22_INDEX_4;
    public static final int STYLEABLE_22_INDEX_5;
    public static final int STYLEABLE_22_INDEX_6;
    public static final int STYLEABLE_22_INDEX_7;
    public static final int STYLEABLE_22_INDEX_8;
    public static final int STYLEABLE_22_INDEX_9;
    public static final int STYLEABLE_22_INDEX_10;
    public static final int STYLEABLE_22_INDEX_11;
    public static final int STYLEABLE_22_INDEX_12;
    public static final int STYLEABLE_22_INDEX_13;
    public static final int STYLEABLE_22_INDEX_14;
    public static final int STYLEABLE_22_INDEX_15;
    public static final int STYLEABLE_22_INDEX_16;
    /**
     * These name the three positions of STYLEABLE_23. STYLEABLE_23_INDEX_0 reads 16843072, and
     * positions 1 and 2 read 2130903378 and 2130903691.
     */
    public static final int STYLEABLE_23_INDEX_0;
    public static final int STYLEABLE_23_INDEX_1;
    public static final int STYLEABLE_23_INDEX_2;
    /**
     * STYLEABLE_24 has 24 entries, but its constants stop at 21 and then resume at 23, so position
     * 22 has no name here. That slot still exists and holds 2130904123; code that needs it must
     * use the literal 22. If an entry is inserted or removed before position 23,
     * STYLEABLE_24_INDEX_23 must move by the same amount, or it will select a neighbouring value.
     */
    public static final int STYLEABLE_24_INDEX_0;
    public static final int STYLEABLE_24_INDEX_1;
    public static final int STYLEABLE_24_INDEX_2;
    public static final int STYLEABLE_24_INDEX_3;
    public static final int STYLEABLE_24_INDEX_4;
    public static final int STYLEABLE_24_INDEX_5;
    public static final int STYLEABLE_24_INDEX_6;
    public static final int STYLEABLE_24_INDEX_7;
    public static final int STYLEABLE_24_INDEX_8;
    public static final int STYLEABLE_24_INDEX_9;
    public static final int STYLEABLE_24_INDEX_10;
    public static final int STYLEABLE_24_INDEX_11;
    public static final int STYLEABLE_24_INDEX_12;
    public static final int STYLEABLE_24_INDEX_13;
    public static final int STYLEABLE_24_INDEX_14;
    public static final int STYLEABLE_24_INDEX_15;
    public static final int STYLEABLE_24_INDEX_16;
    public static final int STYLEABLE_24_INDEX_17;
    public static final int STYLEABLE_24_INDEX_18;
    public static final int STYLEABLE_24_INDEX_19;
    public static final int STYLEABLE_24_INDEX_20;
    public static final int STYLEABLE_24_INDEX_21;
    /**
     * This names the last slot of the 24, which holds 2130904128. STYLEABLE_24_INDEX_21 reads
     * 2130904115, the value just before the unnamed slot.
     */
    public static final int STYLEABLE_24_INDEX_23;
    /**
     * STYLEABLE_29 has 42 entries. Its constants skip positions 2 and 38, so 40 of the 42 slots
     * are named. Counting the first wrapped line as positions 0 to 8 and each later line as eight
     * more, position 37 is 2130904115, and the unnamed position 38 is 2130904123.
     */
    public static final int STYLEABLE_29_INDEX_0;
    public static final int STYLEABLE_29_INDEX_1;
    /**
     * The jump from 1 to 3 skips STYLEABLE_29[2], which holds 16842904. No constant here refers to
     * that value's slot.
     */
    public static final int STYLEABLE_29_INDEX_3;
    public static final int STYLEABLE_29_INDEX_4;
    public static final int STYLEABLE_29_INDEX_5;
    public static final int STYLEABLE_29_INDEX_6;
    public static final int STYLEABLE_29_INDEX_7;
    public static final int STYLEABLE_29_INDEX_8;
    public static final int STYLEABLE_29_INDEX_9;
    public static final int STYLEABLE_29_INDEX_10;
    public static final int STYLEABLE_29_INDEX_11;
    public static final int STYLEABLE_29_INDEX_12;
    public static final int STYLEABLE_29_INDEX_13;
    public static final int STYLEABLE_29_INDEX_14;
    public static final int STYLEABLE_29_INDEX_15;
    public static final int STYLEABLE_29_INDEX_16;
    public static final int STYLEABLE_29_INDEX_17;
    public static final int STYLEABLE_29_INDEX_18;
    public static final int STYLEABLE_29_INDEX_19;
    public static final int STYLEABLE_29_INDEX_20;
    public static final int STYLEABLE_29_INDEX_21;
    public static final int STYLEABLE_29_INDEX_22;
    public static final int STYLEABLE_29_INDEX_23;
    public static final int STYLEABLE_29_INDEX_24;
    public static final int STYLEABLE_29_INDEX_25;
    public static final int STYLEABLE_29_INDEX_26;
    public static final int STYLEABLE_29_INDEX_27;
    public static final int STYLEABLE_29_INDEX_28;
    public static final int STYLEABLE_29_INDEX_29;
    public static final int STYLEABLE_29_INDEX_30;
    public static final int STYLEABLE_29_INDEX_31;
    public static final int STYLEABLE_29_INDEX_32;
    public static final int STYLEABLE_29_INDEX_33;
    public static final int STYLEABLE_29_INDEX_34;
    public static final int STYLEABLE_29_INDEX_35;
    public static final int STYLEABLE_29_INDEX_36;
    public static final int STYLEABLE_29_INDEX_37;
    /**
     * This resumes after the unnamed position 38. Positions 39, 40 and 41 read 2130904133,
     * 2130904320 and 2130904335, and the last of these is the final entry of the array.
     */
    public static final int STYLEABLE_29_INDEX_39;
    public static final int STYLEABLE_29_INDEX_40;
    public static final int STYLEABLE_29_INDEX_41;
    /**
     * These name both slots of STYLEABLE_32: position 0 reads 2130903274 and position 1 reads
     * 2130903277.
     */
    public static final int STYLEABLE_32_INDEX_0;
    public static final int STYLEABLE_32_INDEX_1;
    /**
     * These cover the three slots of STYLEABLE_33. STYLEABLE_33_INDEX_1 selects 2130903865, which
     * is also the only entry of STYLEABLE_107.
     */
    public static final int STYLEABLE_33_INDEX_0;
    public static final int STYLEABLE_33_INDEX_1;
    public static final int STYLEABLE_33_INDEX_2;
    /**
     * These name both slots of STYLEABLE_48. STYLEABLE_48_INDEX_0 selects 2130903148, the same
     * number that STYLEABLE_50 holds as its only entry. The two arrays are distinct objects, so a
     * position in one says nothing about the other.
     */
    public static final int STYLEABLE_48_INDEX_0;
    public static final int STYLEABLE_48_INDEX_1;
    /**
     * STYLEABLE_49 holds 17 entries, and its constants skip 13 and 14. Those two unnamed slots
     * hold 2130904115 and 2130904123, the same pair that makes up all of STYLEABLE_83.
     * STYLEABLE_49_INDEX_12 reads 2130904077.
     */
    public static final int STYLEABLE_49_INDEX_0;
    public static final int STYLEABLE_49_INDEX_1;
    public static final int STYLEABLE_49_INDEX_2;
    public static final int STYLEABLE_49_INDEX_3;
    public static final int STYLEABLE_49_INDEX_4;
    public static final int STYLEABLE_49_INDEX_5;
    public static final int STYLEABLE_49_INDEX_6;
    public static final int STYLEABLE_49_INDEX_7;
    public static final int STYLEABLE_49_INDEX_8;
    public static final int STYLEABLE_49_INDEX_9;
    public static final int STYLEABLE_49_INDEX_10;
    public static final int STYLEABLE_49_INDEX_11;
    public static final int STYLEABLE_49_INDEX_12;
    /**
     * This resumes at 15 after the unnamed 13 and 14. Position 15 reads 2130904133, and
     * STYLEABLE_49_INDEX_16 reads 2130904426, the last entry.
     */
    public static final int STYLEABLE_49_INDEX_15;
    public static final int STYLEABLE_49_INDEX_16;
    /**
     * STYLEABLE_50 has a single entry, so index 0 is its only valid subscript; any other value
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final int STYLEABLE_50_INDEX_0;
    /**
     * These cover all three slots of STYLEABLE_54; position 2 reads 2130903623.
     */
    public static final int STYLEABLE_54_INDEX_0;
    public static final int STYLEABLE_54_INDEX_1;
    public static final int STYLEABLE_54_INDEX_2;
    /**
     * STYLEABLE_60 has seven entries, but only positions 3, 4 and 5 are named; positions 0 to 2
     * and 6 have no constant. The named slots read 2130903984, 2130903986 and 2130903987. Those
     * same values sit at positions 17 to 19 of STYLEABLE_24, so a position is tied to one array
     * and cannot be carried over to another that shares the value.
     */
    public static final int STYLEABLE_60_INDEX_3;
    public static final int STYLEABLE_60_INDEX_4;
    public static final int STYLEABLE_60_INDEX_5;
    /**
     * These cover all four slots of STYLEABLE_71, whose values run 2130903120 to 2130903123.
     */
    public static final int STYLEABLE_71_INDEX_0;
    public static final int STYLEABLE_71_INDEX_1;
    public static final int STYLEABLE_71_INDEX_2;
    public static final int STYLEABLE_71_INDEX_3;
    /**
     * These cover all six slots of STYLEABLE_73. Position 1 reads 16843916, and positions 2 to 5
     * read 2130904141 to 2130904144 in order.
     */
    public static final int STYLEABLE_73_INDEX_0;
    public static final int STYLEABLE_73_INDEX_1;
    public static final int STYLEABLE_73_INDEX_2;
    public static final int STYLEABLE_73_INDEX_3;
    public static final int STYLEABLE_73_INDEX_4;
    public static final int STYLEABLE_73_INDEX_5;
    /**
     * STYLEABLE_74 has 22 entries, and its constants skip 17 and 18. Those slots hold 2130904115
     * and 2130904123, the pair that forms STYLEABLE_83. Positions 1 to 4 hold 16843191 to
     * 16843194, the same values found at positions 0 to 3 of STYLEABLE_77.
     */
    public static final int STYLEABLE_74_INDEX_0;
    public static final int STYLEABLE_74_INDEX_1;
    public static final int STYLEABLE_74_INDEX_2;
    public static final int STYLEABLE_74_INDEX_3;
    public static final int STYLEABLE_74_INDEX_4;
    public static final int STYLEABLE_74_INDEX_5;
    public static final int STYLEABLE_74_INDEX_6;
    public static final int STYLEABLE_74_INDEX_7;
    public static final int STYLEABLE_74_INDEX_8;
    public static final int STYLEABLE_74_INDEX_9;
    public static final int STYLEABLE_74_INDEX_10;
    public static final int STYLEABLE_74_INDEX_11;
    public static final int STYLEABLE_74_INDEX_12;
    public static final int STYLEABLE_74_INDEX_13;
    public static final int STYLEABLE_74_INDEX_14;
    public static final int STYLEABLE_74_INDEX_15;
    public static final int STYLEABLE_74_INDEX_16;
    /**
     * This resumes at 19 after the unnamed pair. Positions 19, 20 and 21 read 2130904212,
     * 2130904213 and 2130904380, and the last of these ends the array.
     */
    public static final int STYLEABLE_74_INDEX_19;
    public static final int STYLEABLE_74_INDEX_20;
    public static final int STYLEABLE_74_INDEX_21;
    /**
     * These cover all four slots of STYLEABLE_75. Its last two values, 2130904112 and 2130904148,
     * also appear in STYLEABLE_30, at positions 4 and 6 there.
     */
    public static final int STYLEABLE_75_INDEX_0;
    public static final int STYLEABLE_75_INDEX_1;
    public static final int STYLEABLE_75_INDEX_2;
    public static final int STYLEABLE_75_INDEX_3;
    /**
     * STYLEABLE_76 has ten entries, and no constant names position 0 or position 5. Those slots
     * hold 16843277 and 2130903967. The named range starts at 1, which reads 2130903438, and ends
     * at 9, which reads 2130904465.
     */
    public static final int STYLEABLE_76_INDEX_1;
    public static final int STYLEABLE_76_INDEX_2;
    public static final int STYLEABLE_76_INDEX_3;
    public static final int STYLEABLE_76_INDEX_4;
    /**
     * This resumes at 6 after the unnamed position 5. STYLEABLE_76_INDEX_6 selects 2130904061.
     */
    public static final int STYLEABLE_76_INDEX_6;
    public static final int STYLEABLE_76_INDEX_7;
    public static final int STYLEABLE_76_INDEX_8;
    public static final int STYLEABLE_76_INDEX_9;
    /**
     * These cover all ten slots of STYLEABLE_77. Index 4 reads 2130903689, and index 9 reads
     * 2130903714; that value also appears in STYLEABLE_99 and STYLEABLE_101.
     */
    public static final int STYLEABLE_77_INDEX_0;
    public static final int STYLEABLE_77_INDEX_1;
    public static final int STYLEABLE_77_INDEX_2;
    public static final int STYLEABLE_77_INDEX_3;
    public static final int STYLEABLE_77_INDEX_4;
    public static final int STYLEABLE_77_INDEX_5;
    public static final int STYLEABLE_77_INDEX_6;
    public static final int STYLEABLE_77_INDEX_7;
    public static final int STYLEABLE_77_INDEX_8;
    public static final int STYLEABLE_77_INDEX_9;
    /**
     * STYLEABLE_79 has eleven entries, and position 5 is unnamed. That slot holds 2130903198,
     * which is also the first entry of STYLEABLE_82. STYLEABLE_79_INDEX_10 reads 2130904428, the
     * second entry of STYLEABLE_82, so both of that array's values reappear here at positions 5
     * and 10.
     */
    public static final int STYLEABLE_79_INDEX_0;
    public static final int STYLEABLE_79_INDEX_1;
    public static final int STYLEABLE_79_INDEX_2;
    public static final int STYLEABLE_79_INDEX_3;
    public static final int STYLEABLE_79_INDEX_4;
    public static final int STYLEABLE_79_INDEX_6;
    public static final int STYLEABLE_79_INDEX_7;
    public static final int STYLEABLE_79_INDEX_8;
    public static final int STYLEABLE_79_INDEX_9;
    public static final int STYLEABLE_79_INDEX_10;
    /**
     * These name both slots of STYLEABLE_82. STYLEABLE_82_INDEX_1 selects 2130904428, which is
     * also the only entry of STYLEABLE_127.
     */
    public static final int STYLEABLE_82_INDEX_0;
    public static final int STYLEABLE_82_INDEX_1;
    /**
     * These name both slots of STYLEABLE_83, which read 2130904115 and 2130904123. That pair
     * appears in many larger arrays here, where it is often left without a named position.
     */
    public static final int STYLEABLE_83_INDEX_0;
    public static final int STYLEABLE_83_INDEX_1;
    /**
     * STYLEABLE_85 and STYLEABLE_86 differ only at position 0. In both arrays, index 1 reads
     * 16844159 and index 2 reads 2130903808, so the _1 and _2 constants of the two groups select
     * equal values.
     */
    public static final int STYLEABLE_85_INDEX_0;
    public static final int STYLEABLE_85_INDEX_1;
    public static final int STYLEABLE_85_INDEX_2;
    public static final int STYLEABLE_86_INDEX_0;
    public static final int STYLEABLE_86_INDEX_1;
    public static final int STYLEABLE_86_INDEX_2;
    /**
     * These cover all five slots of STYLEABLE_88, from 2130903828 at index 0 to 2130904366 at
     * index 4.
     */
    public static final int STYLEABLE_88_INDEX_0;
    public static final int STYLEABLE_88_INDEX_1;
    public static final int STYLEABLE_88_INDEX_2;
    public static final int STYLEABLE_88_INDEX_3;
    public static final int STYLEABLE_88_INDEX_4;
    /**
     * These cover all five slots of STYLEABLE_98. STYLEABLE_98_INDEX_2 reads 16843173, a value
     * that also appears in STYLEABLE_36 and STYLEABLE_58.
     */
    public static final int STYLEABLE_98_INDEX_0;
    public static final int STYLEABLE_98_INDEX_1;
    public static final int STYLEABLE_98_INDEX_2;
    public static final int STYLEABLE_98_INDEX_3;
    public static final int STYLEABLE_98_INDEX_4;
    /**
     * These cover all fourteen slots of STYLEABLE_99. Index 1 reads 2130903497, and index 13 reads
     * 2130903893, the last entry.
     */
    public static final int STYLEABLE_99_INDEX_0;
    public static final int STYLEABLE_99_INDEX_1;
    public static final int STYLEABLE_99_INDEX_2;
    public static final int STYLEABLE_99_INDEX_3;
    public static final int STYLEABLE_99_INDEX_4;
    public static final int STYLEABLE_99_INDEX_5;
    public static final int STYLEABLE_99_INDEX_6;
    public static final int STYLEABLE_99_INDEX_7;
    public static final int STYLEABLE_99_INDEX_8;
    public static final int STYLEABLE_99_INDEX_9;
    public static final int STYLEABLE_99_INDEX_10;
    public static final int STYLEABLE_99_INDEX_11;
    public static final int STYLEABLE_99_INDEX_12;
    public static final int STYLEABLE_99_INDEX_13;
    /**
     * STYLEABLE_101 has 35 entries, and its constants skip 28 and 29. With the first wrapped line
     * as positions 0 to 7 and each later line as eight more, position 28 is 2130904115 and
     * position 29 is 2130904123, which is once again the STYLEABLE_83 pair.
     */
    public static final int STYLEABLE_101_INDEX_0;
    public static final int STYLEABLE_101_INDEX_1;
    public static final int STYLEABLE_101_INDEX_2;
    public static final int STYLEABLE_101_INDEX_3;
    public static final int STYLEABLE_101_INDEX_4;
    public static final int STYLEABLE_101_INDEX_5;
    public static final int STYLEABLE_101_INDEX_6;
    public static final int STYLEABLE_101_INDEX_7;
    public static final int STYLEABLE_101_INDEX_8;
    public static final int STYLEABLE_101_INDEX_9;
    public static final int STYLEABLE_101_INDEX_10;
    public static final int STYLEABLE_101_INDEX_11;
    public static final int STYLEABLE_101_INDEX_12;
    public static final int STYLEABLE_101_INDEX_13;
    public static final int STYLEABLE_101_INDEX_14;
    public static final int STYLEABLE_101_INDEX_15;
    public static final int STYLEABLE_101_INDEX_16;
    public static final int STYLEABLE_101_INDEX_17;
    public static final int STYLEABLE_101_INDEX_18;
    public static final int STYLEABLE_101_INDEX_19;
    public static final int STYLEABLE_101_INDEX_20;
    public static final int STYLEABLE_101_INDEX_21;
    public static final int STYLEABLE_101_INDEX_22;
    public static final int STYLEABLE_101_INDEX_23;
    public static final int STYLEABLE_101_INDEX_24;
    public static final int STYLEABLE_101_INDEX_25;
    public static final int STYLEABLE_101_INDEX_26;
    public static final int STYLEABLE_101_INDEX_27;
    /**
     * This resumes at 30, which reads 2130904216. STYLEABLE_101_INDEX_34 reads 2130904389, the
     * last entry.
     */
    public static final int STYLEABLE_101_INDEX_30;
    public static final int STYLEABLE_101_INDEX_31;
    public static final int STYLEABLE_101_INDEX_32;
    public static final int STYLEABLE_101_INDEX_33;
    public static final int STYLEABLE_101_INDEX_34;
    /**
     * STYLEABLE_107, STYLEABLE_111 and STYLEABLE_112 each hold one entry, so each has only index
     * 0. The values are 2130903865, 2130903681 and 2130903155.
     */
    public static final int STYLEABLE_107_INDEX_0;
    public static final int STYLEABLE_111_INDEX_0;
    public static final int STYLEABLE_112_INDEX_0;
    /**
     * These cover all ten slots of STYLEABLE_115. Its values run 2130903406 to 2130903410 and then
     * 2130903412 to 2130903416, because 2130903411 is absent. From position 5 on, the value is
     * therefore position plus 2130903407 rather than plus 2130903406, which is why callers use
     * these constants instead of arithmetic on the values.
     */
    public static final int STYLEABLE_115_INDEX_0;
    public static final int STYLEABLE_115_INDEX_1;
    public static final int STYLEABLE_115_INDEX_2;
    public static final int STYLEABLE_115_INDEX_3;
    public static final int STYLEABLE_115_INDEX_4;
    public static final int STYLEABLE_115_INDEX_5;
    public static final int STYLEABLE_115_INDEX_6;
    public static final int STYLEABLE_115_INDEX_7;
    public static final int STYLEABLE_115_INDEX_8;
    public static final int STYLEABLE_115_INDEX_9;
    /**
     * STYLEABLE_116 has eleven entries, and positions 7 and 8 are unnamed. Those slots hold
     * 2130904115 and 2130904123. Indices 0 to 6 read 2130903394 to 2130903400 consecutively.
     */
    public static final int STYLEABLE_116_INDEX_0;
    public static final int STYLEABLE_116_INDEX_1;
    public static final int STYLEABLE_116_INDEX_2;
    public static final int STYLEABLE_116_INDEX_3;
    public static final int STYLEABLE_116_INDEX_4;
    public static final int STYLEABLE_116_INDEX_5;
    public static final int STYLEABLE_116_INDEX_6;
    /**
     * This resumes at 9. Positions 9 and 10 read 2130904212 and 2130904213.
     */
    public static final int STYLEABLE_116_INDEX_9;
    public static final int STYLEABLE_116_INDEX_10;
    /**
     * STYLEABLE_117 has eight entries, and only positions 2 to 6 are named. Positions 0, 1 and 7
     * hold 16843039, 16843040 and 2130904123. Its first five values match the first five of
     * STYLEABLE_24, so indices 2, 3 and 4 select the same numbers in both arrays.
     */
    public static final int STYLEABLE_117_INDEX_2;
    public static final int STYLEABLE_117_INDEX_3;
    public static final int STYLEABLE_117_INDEX_4;
    public static final int STYLEABLE_117_INDEX_5;
    public static final int STYLEABLE_117_INDEX_6;
    /**
     * These cover all ten slots of STYLEABLE_120. Here, unlike several arrays above, indices 8 and
     * 9 do name the pair 2130904115 and 2130904123.
     */
    public static final int STYLEABLE_120_INDEX_0;
    public static final int STYLEABLE_120_INDEX_1;
    public static final int STYLEABLE_120_INDEX_2;
    public static final int STYLEABLE_120_INDEX_3;
    public static final int STYLEABLE_120_INDEX_4;
    public static final int STYLEABLE_120_INDEX_5;
    public static final int STYLEABLE_120_INDEX_6;
    public static final int STYLEABLE_120_INDEX_7;
    public static final int STYLEABLE_120_INDEX_8;
    public static final int STYLEABLE_120_INDEX_9;
    /**
     * These cover all 27 slots of STYLEABLE_129. Values run consecutively from 2130904241 at index
     * 0 to 2130904262 at index 21. After that, 2130904263 and 2130904266 are missing, so index 22
     * reads 2130904264 and index 26 reads 2130904269.
     */
    public static final int STYLEABLE_129_INDEX_0;
    public static final int STYLEABLE_129_INDEX_1;
    public static final int STYLEABLE_129_INDEX_2;
    public static final int STYLEABLE_129_INDEX_3;
    public static final int STYLEABLE_129_INDEX_4;
    public static final int STYLEABLE_129_INDEX_5;
    public static final int STYLEABLE_129_INDEX_6;
    public static final int STYLEABLE_129_INDEX_7;
    public static final int STYLEABLE_129_INDEX_8;
    public static final int STYLEABLE_129_INDEX_9;
    public static final int STYLEABLE_129_INDEX_10;
    public static final int STYLEABLE_129_INDEX_11;
    public static final int STYLEABLE_129_INDEX_12;
    public static final int STYLEABLE_129_INDEX_13;
    public static final int STYLEABLE_129_INDEX_14;
    public static final int STYLEABLE_129_INDEX_15;
    public static final int STYLEABLE_129_INDEX_16;
    public static final int STYLEABLE_129_INDEX_17;
    public static final int STYLEABLE_129_INDEX_18;
    public static final int STYLEABLE_129_INDEX_19;
    public static final int STYLEABLE_129_INDEX_20;
    public static final int STYLEABLE_129_INDEX_21;
    public static final int STYLEABLE_129_INDEX_22;
    public static final int STYLEABLE_129_INDEX_23;
    public static final int STYLEABLE_129_INDEX_24;
    public static final int STYLEABLE_129_INDEX_25;
    public static final int STYLEABLE_129_INDEX_26;
    /**
     * STYLEABLE_130 has sixteen entries, and it has no constants for 11, 13 or 15. Those slots
     * hold 16844165, 2130903619 and 2130904330.
     */
    public static final int STYLEABLE_130_INDEX_0;
    public static final int STYLEABLE_130_INDEX_1;
    public static final int STYLEABLE_130_INDEX_2;
    public static final int STYLEABLE_130_INDEX_3;
    public static final int STYLEABLE_130_INDEX_4;
    public static final int STYLEABLE_130_INDEX_5;
    public static final int STYLEABLE_130_INDEX_6;
    public static final int STYLEABLE_130_INDEX_7;
    public static final int STYLEABLE_130_INDEX_8;
    public static final int STYLEABLE_130_INDEX_9;
    public static final int STYLEABLE_130_INDEX_10;
    /**
     * This jumps over 11. STYLEABLE_130_INDEX_12 selects 2130903610.
     */
    public static final int STYLEABLE_130_INDEX_12;
    /**
     * This is the highest named position for STYLEABLE_130 and selects 2130904275. The array
     * continues to position 15, which has no name here.
     */
    public static final int STYLEABLE_130_INDEX_14;
    /**
     * STYLEABLE_131 has one entry, 2130904325, so 0 is its only valid subscript.
     */
    public static final int STYLEABLE_131_INDEX_0;
    /**
     * STYLEABLE_132 has 72 entries, the largest indexed group here, and every position except 60
     * and 61 is named. Counting the nine values on the first wrapped line as positions 0 to 8 and
     * each later line as eight more, positions 60 and 61 hold 2130904115 and 2130904123.
     */
    public static final int STYLEABLE_132_INDEX_0;
    public static final int STYLEABLE_132_INDEX_1;
    public static final int STYLEABLE_132_INDEX_2;
    public static final int STYLEABLE_132_INDEX_3;
    public static final int STYLEABLE_132_INDEX_4;
    public static final int STYLEABLE_132_INDEX_5;
    public static final int STYLEABLE_132_INDEX_6;
    public static final int STYLEABLE_132_INDEX_7;
    public static final int STYLEABLE_132_INDEX_8;
    public static final int STYLEABLE_132_INDEX_9;
    public static final int STYLEABLE_132_INDEX_10;
    public static final int STYLEABLE_132_INDEX_11;
    public static final int STYLEABLE_132_INDEX_12;
    public static final int STYLEABLE_132_INDEX_13;
    public static final int STYLEABLE_132_INDEX_14;
    public static final int STYLEABLE_132_INDEX_15;
    public static final int STYLEABLE_132_INDEX_16;
    public static final int STYLEABLE_132_INDEX_17;
    public static final int STYLEABLE_132_INDEX_18;
    public static final int STYLEABLE_132_INDEX_19;
    public static final int STYLEABLE_132_INDEX_20;
    public static final int STYLEABLE_132_INDEX_21;
    public static final int STYLEABLE_132_INDEX_22;
    public static final int STYLEABLE_132_INDEX_23;
    public static final int STYLEABLE_132_INDEX_24;
    public static final int STYLEABLE_132_INDEX_25;
    public static final int STYLEABLE_132_INDEX_26;
    public static final int STYLEABLE_132_INDEX_27;
    public static final int STYLEABLE_132_INDEX_28;
    public static final int STYLEABLE_132_INDEX_29;
    public static final int STYLEABLE_132_INDEX_30;
    public static final int STYLEABLE_132_INDEX_31;
    public static final int STYLEABLE_132_INDEX_32;
    public static final int STYLEABLE_132_INDEX_33;
    public static final int STYLEABLE_132_INDEX_34;
    public static final int STYLEABLE_132_INDEX_35;
    public static final int STYLEABLE_132_INDEX_36;
    public static final int STYLEABLE_132_INDEX_37;
    public static final int STYLEABLE_132_INDEX_38;
    public static final int STYLEABLE_132_INDEX_39;
    public static final int STYLEABLE_132_INDEX_40;
    public static final int STYLEABLE_132_INDEX_41;
    public static final int STYLEABLE_132_INDEX_42;
    public static final int STYLEABLE_132_INDEX_43;
    public static final int STYLEABLE_132_INDEX_44;
    public static final int STYLEABLE_132_INDEX_45;
    public static final int STYLEABLE_132_INDEX_46;
    public static final int STYLEABLE_132_INDEX_47;
    public static final int STYLEABLE_132_INDEX_48;
    public static final int STYLEABLE_132_INDEX_49;
    public static final int STYLEABLE_132_INDEX_50;
    public static final int STYLEABLE_132_INDEX_51;
    public static final int STYLEABLE_132_INDEX_52;
    public static final int STYLEABLE_132_INDEX_53;
    public static final int STYLEABLE_132_INDEX_54;
    public static final int STYLEABLE_132_INDEX_55;
    public static final int STYLEABLE_132_INDEX_56;
    public static final int STYLEABLE_132_INDEX_57;
    public static final int STYLEABLE_132_INDEX_58;
    public static final int STYLEABLE_132_INDEX_59;
    /**
     * This resumes at 62, which reads 2130904193, and the group continues to 71, which reads
     * 2130904228, the final entry.
     */
    public static final int STYLEABLE_132_INDEX_62;
    public static final int STYLEABLE_132_INDEX_63;
    public static final int STYLEABLE_132_INDEX_64;
    public static final int STYLEABLE_132_INDEX_65;
    public static final int STYLEABLE_132_INDEX_66;
    public static final int STYLEABLE_132_INDEX_67;
    public static final int STYLEABLE_132_INDEX_68;
    public static final int STYLEABLE_132_INDEX_69;
    public static final int STYLEABLE_132_INDEX_70;
    public static final int STYLEABLE_132_INDEX_71;
    /**
     * These cover the three slots of STYLEABLE_133. Index 0 reads 16842804, which is also the
     * first entry of STYLEABLE_18, STYLEABLE_29, STYLEABLE_86, STYLEABLE_113, STYLEABLE_114 and
     * STYLEABLE_135.
     */
    public static final int STYLEABLE_133_INDEX_0;
    public static final int STYLEABLE_133_INDEX_1;
    public static final int STYLEABLE_133_INDEX_2;
    /**
     * There are 142 array fields, numbered 1 to 142 with none skipped. final fixes only each array
     * reference, not its elements. Any code that holds one of these arrays can overwrite an entry,
     * and because each field is a single shared object, that write is seen by every later reader.
     * Only the arrays whose number also appears in a STYLEABLE_n_INDEX_i name have position
     * constants in this class.
     */
    public static final int[] STYLEABLE_1;
    public static final int[] STYLEABLE_2;
    public static final int[] STYLEABLE_3;
    public static final int[] STYLEABLE_4;
    public static final int[] STYLEABLE_5;
    public static final int[] STYLEABLE_6;
    public static final int[] STYLEABLE_7;
    public static final int[] STYLEABLE_8;
    public static final int[] STYLEABLE_9;
    public static final int[] STYLEABLE_10;
    public static final int[] STYLEABLE_11;
    public static final int[] STYLEABLE_12;
    public static final int[] STYLEABLE_13;
    public static final int[] STYLEABLE_14;
    public static final int[] STYLEABLE_15;
    public static final int[] STYLEABLE_16;
    public static final int[] STYLEABLE_17;
    public static final int[] STYLEABLE_18;
    public static final int[] STYLEABLE_19;
    public static final int[] STYLEABLE_20;
    public static final int[] STYLEABLE_21;
    public static final int[] STYLEABLE_22;
    public static final int[] STYLEABLE_23;
    public static final int[] STYLEABLE_24;
    public static final int[] STYLEABLE_25;
    public static final int[] STYLEABLE_26;
    public static final int[] STYLEABLE_27;
    public static final int[] STYLEABLE_28;
    public static final int[] STYLEABLE_29;
    public static final int[] STYLEABLE_30;
    public static final int[] STYLEABLE_31;
    public static final int[] STYLEABLE_32;
    public static final int[] STYLEABLE_33;
    public static final int[] STYLEABLE_34;
    public static final int[] STYLEABLE_35;
    public static final int[] STYLEABLE_36;
    public static final int[] STYLEABLE_37;
    public static final int[] STYLEABLE_38;
    public static final int[] STYLEABLE_39;
    public static final int[] STYLEABLE_40;
    public static final int[] STYLEABLE_41;
    public static final int[] STYLEABLE_42;
    public static final int[] STYLEABLE_43;
    public static final int[] STYLEABLE_44;
    public static final int[] STYLEABLE_45;
    public static final int[] STYLEABLE_46;
    public static final int[] STYLEABLE_47;
    public static final int[] STYLEABLE_48;
    public static final int[] STYLEABLE_49;
    public static final int[] STYLEABLE_50;
    public static final int[] STYLEABLE_51;
    public static final int[] STYLEABLE_52;
    public static final int[] STYLEABLE_53;
    public static final int[] STYLEABLE_54;
    public static final int[] STYLEABLE_55;
    public static final int[] STYLEABLE_56;
    public static final int[] STYLEABLE_57;
    public static final int[] STYLEABLE_58;
    public static final int[] STYLEABLE_59;
    public static final int[] STYLEABLE_60;
    public static final int[] STYLEABLE_61;
    public static final int[] STYLEABLE_62;
    public static final int[] STYLEABLE_63;
    public static final int[] STYLEABLE_64;
    public static final int[] STYLEABLE_65;
    public static final int[] STYLEABLE_66;
    public static final int[] STYLEABLE_67;
    public static final int[] STYLEABLE_68;
    public static final int[] STYLEABLE_69;
    public static final int[] STYLEABLE_70;
    public static final int[] STYLEABLE_71;
    public static final int[] STYLEABLE_72;
    public static final int[] STYLEABLE_73;
    public static final int[] STYLEABLE_74;
    public static final int[] STYLEABLE_75;
    public static final int[] STYLEABLE_76;
    public static final int[] STYLEABLE_77;
    public static final int[] STYLEABLE_78;
    public static final int[] STYLEABLE_79;
    public static final int[] STYLEABLE_80;
    public static final int[] STYLEABLE_81;
    public static final int[] STYLEABLE_82;
    public static final int[] STYLEABLE_83;
    public static final int[] STYLEABLE_84;
    public static final int[] STYLEABLE_85;
    public static final int[] STYLEABLE_86;
    public static final int[] STYLEABLE_87;
    public static final int[] STYLEABLE_88;
    public static final int[] STYLEABLE_89;
    public static final int[] STYLEABLE_90;
    public static final int[] STYLEABLE_91;
    public static final int[] STYLEABLE_92;
    public static final int[] STYLEABLE_93;
    public static final int[] STYLEABLE_94;
    public static final int[] STYLEABLE_95;
    public static final int[] STYLEABLE_96;
    public static final int[] STYLEABLE_97;
    public static final int[] STYLEABLE_98;
    public static final int[] STYLEABLE_99;
    public static final int[] STYLEABLE_100;
    public static final int[] STYLEABLE_101;
    public static final int[] STYLEABLE_102;
    public static final int[] STYLEABLE_103;
    public static final int[] STYLEABLE_104;
    public static final int[] STYLEABLE_105;
    public static final int[] STYLEABLE_106;
    public static final int[] STYLEABLE_107;
    public static final int[] STYLEABLE_108;
    public static final int[] STYLEABLE_109;
    public static final int[] STYLEABLE_110;
    public static final int[] STYLEABLE_111;
    public static final int[] STYLEABLE_112;
    public static final int[] STYLEABLE_113;
    public static final int[] STYLEABLE_114;
    public static final int[] STYLEABLE_115;
    public static final int[] STYLEABLE_116;
    public static final int[] STYLEABLE_117;
    public static final int[] STYLEABLE_118;
    public static final int[] STYLEABLE_119;
    public static final int[] STYLEABLE_120;
    public static final int[] STYLEABLE_121;
    public static final int[] STYLEABLE_122;
    public static final int[] STYLEABLE_123;
    public static final int[] STYLEABLE_124;
    public static final int[] STYLEABLE_125;
    public static final int[] STYLEABLE_126;
    public static final int[] STYLEABLE_127;
    public static final int[] STYLEABLE_128;
    public static final int[] STYLEABLE_129;
    public static final int[] STYLEABLE_130;
    public static final int[] STYLEABLE_131;
    public static final int[] STYLEABLE_132;
    public static final int[] STYLEABLE_133;
    public static final int[] STYLEABLE_134;
    public static final int[] STYLEABLE_135;
    public static final int[] STYLEABLE_136;
    public static final int[] STYLEABLE_137;
    public static final int[] STYLEABLE_138;
    public static final int[] STYLEABLE_139;
    public static final int[] STYLEABLE_140;
    public static final int[] STYLEABLE_141;
    public static final int[] STYLEABLE_142;

    static {
        // This block runs once, during class initialization. The Java memory model makes its
        // writes visible to every thread that later reads these fields, without further locking.
        // The index assignments come before the arrays, but no assignment here reads another
        // field, so reordering them would not change any value. Each blank final must be assigned
        // exactly once on every path, or compilation fails.
        STYLEABLE_11_INDEX_0 = 0;
        STYLEABLE_11_INDEX_1 = 1;
        STYLEABLE_11_INDEX_2 = 2;
        STYLEABLE_11_INDEX_3 = 3;
        STYLEABLE_11_INDEX_4 = 4;
        STYLEABLE_11_INDEX_5 = 5;
        STYLEABLE_11_INDEX_6 = 6;
        STYLEABLE_11_INDEX_7 = 7;
        STYLEABLE_11_INDEX_8 = 8;
        STYLEABLE_13_INDEX_0 = 0;
        STYLEABLE_13_INDEX_1 = 1;
        STYLEABLE_13_INDEX_2 = 2;
        STYLEABLE_20_INDEX_0 = 0;
        STYLEABLE_20_INDEX_1 = 1;
        STYLEABLE_20_INDEX_2 = 2;
        STYLEABLE_20_INDEX_3 = 3;
        STYLEABLE_20_INDEX_4 = 4;
        STYLEABLE_20_INDEX_5 = 5;
        STYLEABLE_20_INDEX_6 = 6;
        STYLEABLE_20_INDEX_7 = 7;
        STYLEABLE_20_INDEX_8 = 8;
        STYLEABLE_20_INDEX_9 = 9;
        STYLEABLE_20_INDEX_10 = 10;
        STYLEABLE_20_INDEX_11 = 11;
        STYLEABLE_20_INDEX_12 = 12;
        STYLEABLE_20_INDEX_13 = 13;
        STYLEABLE_20_INDEX_14 = 14;
        STYLEABLE_20_INDEX_15 = 15;
        STYLEABLE_20_INDEX_16 = 16;
        STYLEABLE_20_INDEX_17 = 17;
        STYLEABLE_20_INDEX_18 = 18;
        STYLEABLE_20_INDEX_19 = 19;
        STYLEABLE_20_INDEX_20 = 20;
        STYLEABLE_20_INDEX_21 = 21;
        STYLEABLE_22_INDEX_0 = 0;
        STYLEABLE_22_INDEX_1 = 1;
        STYLEABLE_22_INDEX_2 = 2;
        STYLEABLE_22_INDEX_3 = 3;
        STYLEABLE_22_INDEX_4 = 4;
        STYLEABLE_22_INDEX_5 = 5;
        STYLEABLE_22_INDEX_6 = 6;
        STYLEABLE_22_INDEX_7 = 7;
        STYLEABLE_22_INDEX_8 = 8;
        STYLEABLE_22_INDEX_9 = 9;
        STYLEABLE_22_INDEX_10 = 10;
        STYLEABLE_22_INDEX_11 = 11;
        STYLEABLE_22_INDEX_12 = 12;
        STYLEABLE_22_INDEX_13 = 13;
        STYLEABLE_22_INDEX_14 = 14;
        STYLEABLE_22_INDEX_15 = 15;
        STYLEABLE_22_INDEX_16 = 16;
        STYLEABLE_23_INDEX_0 = 0;
        STYLEABLE_23_INDEX_1 = 1;
        STYLEABLE_23_INDEX_2 = 2;
        STYLEABLE_24_INDEX_0 = 0;
        STYLEABLE_24_INDEX_1 = 1;
        STYLEABLE_24_INDEX_2 = 2;
        STYLEABLE_24_INDEX_3 = 3;
        STYLEABLE_24_INDEX_4 = 4;
        STYLEABLE_24_INDEX_5 = 5;
        STYLEABLE_24_INDEX_6 = 6;
        STYLEABLE_24_INDEX_7 = 7;
        STYLEABLE_24_INDEX_8 = 8;
        STYLEABLE_24_INDEX_9 = 9;
        STYLEABLE_24_INDEX_10 = 10;
        STYLEABLE_24_INDEX_11 = 11;
        STYLEABLE_24_INDEX_12 = 12;
        STYLEABLE_24_INDEX_13 = 13;
        STYLEABLE_24_INDEX_14 = 14;
        STYLEABLE_24_INDEX_15 = 15;
        STYLEABLE_24_INDEX_16 = 16;
        STYLEABLE_24_INDEX_17 = 17;
        STYLEABLE_24_INDEX_18 = 18;
        STYLEABLE_24_INDEX_19 = 19;
        STYLEABLE_24_INDEX_20 = 20;
        STYLEABLE_24_INDEX_21 = 21;
        STYLEABLE_24_INDEX_23 = 23;
        STYLEABLE_29_INDEX_0 = 0;
        STYLEABLE_29_INDEX_1 = 1;
        STYLEABLE_29_INDEX_3 = 3;
        STYLEABLE_29_INDEX_4 = 4;
        STYLEABLE_29_INDEX_5 = 5;
        STYLEABLE_29_INDEX_6 = 6;
        STYLEABLE_29_INDEX_7 = 7;
        STYLEABLE_29_INDEX_8 = 8;
        STYLEABLE_29_INDEX_9 = 9;
        STYLEABLE_29_INDEX_10 = 10;
        STYLEABLE_29_INDEX_11 = 11;
        STYLEABLE_29_INDEX_12 = 12;
        STYLEABLE_29_INDEX_13 = 13;
        STYLEABLE_29_INDEX_14 = 14;
        STYLEABLE_29_INDEX_15 = 15;
        STYLEABLE_29_INDEX_16 = 16;
        STYLEABLE_29_INDEX_17 = 17;
        STYLEABLE_29_INDEX_18 = 18;
        STYLEABLE_29_INDEX_19 = 19;
        STYLEABLE_29_INDEX_20 = 20;
        STYLEABLE_29_INDEX_21 = 21;
        STYLEABLE_29_INDEX_22 = 22;
        STYLEABLE_29_INDEX_23 = 23;
        STYLEABLE_29_INDEX_24 = 24;
        STYLEABLE_29_INDEX_25 = 25;
        STYLEABLE_29_INDEX_26 = 26;
        STYLEABLE_29_INDEX_27 = 27;
        STYLEABLE_29_INDEX_28 = 28;
        STYLEABLE_29_INDEX_29 = 29;
        STYLEABLE_29_INDEX_30 = 30;
        STYLEABLE_29_INDEX_31 = 31;
        STYLEABLE_29_INDEX_32 = 32;
        STYLEABLE_29_INDEX_33 = 33;
        STYLEABLE_29_INDEX_34 = 34;
        STYLEABLE_29_INDEX_35 = 35;
        STYLEABLE_29_INDEX_36 = 36;
        STYLEABLE_29_INDEX_37 = 37;
        STYLEABLE_29_INDEX_39 = 39;
        STYLEABLE_29_INDEX_40 = 40;
        STYLEABLE_29_INDEX_41 = 41;
        STYLEABLE_32_INDEX_0 = 0;
        STYLEABLE_32_INDEX_1 = 1;
        STYLEABLE_33_INDEX_0 = 0;
        STYLEABLE_33_INDEX_1 = 1;
        STYLEABLE_33_INDEX_2 = 2;
        STYLEABLE_48_INDEX_0 = 0;
        STYLEABLE_48_INDEX_1 = 1;
        STYLEABLE_49_INDEX_0 = 0;
        STYLEABLE_49_INDEX_1 = 1;
        STYLEABLE_49_INDEX_2 = 2;
        STYLEABLE_49_INDEX_3 = 3;
        STYLEABLE_49_INDEX_4 = 4;
        STYLEABLE_49_INDEX_5 = 5;
        STYLEABLE_49_INDEX_6 = 6;
        STYLEABLE_49_INDEX_7 = 7;
        STYLEABLE_49_INDEX_8 = 8;
        STYLEABLE_49_INDEX_9 = 9;
        STYLEABLE_49_INDEX_10 = 10;
        STYLEABLE_49_INDEX_11 = 11;
        STYLEABLE_49_INDEX_12 = 12;
        STYLEABLE_49_INDEX_15 = 15;
        STYLEABLE_49_INDEX_16 = 16;
        STYLEABLE_50_INDEX_0 = 0;
        STYLEABLE_54_INDEX_0 = 0;
        STYLEABLE_54_INDEX_1 = 1;
        STYLEABLE_54_INDEX_2 = 2;
        STYLEABLE_60_INDEX_3 = 3;
        STYLEABLE_60_INDEX_4 = 4;
        STYLEABLE_60_INDEX_5 = 5;
        STYLEABLE_71_INDEX_0 = 0;
        STYLEABLE_71_INDEX_1 = 1;
        STYLEABLE_71_INDEX_2 = 2;
        STYLEABLE_71_INDEX_3 = 3;
        STYLEABLE_73_INDEX_0 = 0;
        STYLEABLE_73_INDEX_1 = 1;
        STYLEABLE_73_INDEX_2 = 2;
        STYLEABLE_73_INDEX_3 = 3;
        STYLEABLE_73_INDEX_4 = 4;
        STYLEABLE_73_INDEX_5 = 5;
        STYLEABLE_74_INDEX_0 = 0;
        STYLEABLE_74_INDEX_1 = 1;
        STYLEABLE_74_INDEX_2 = 2;
        STYLEABLE_74_INDEX_3 = 3;
        STYLEABLE_74_INDEX_4 = 4;
        STYLEABLE_74_INDEX_5 = 5;
        STYLEABLE_74_INDEX_6 = 6;
        STYLEABLE_74_INDEX_7 = 7;
        STYLEABLE_74_INDEX_8 = 8;
        STYLEABLE_74_INDEX_9 = 9;
        STYLEABLE_74_INDEX_10 = 10;
        STYLEABLE_74_INDEX_11 = 11;
        STYLEABLE_74_INDEX_12 = 12;
        STYLEABLE_74_INDEX_13 = 13;
        STYLEABLE_74_INDEX_14 = 14;
        STYLEABLE_74_INDEX_15 = 15;
        STYLEABLE_74_INDEX_16 = 16;
        STYLEABLE_74_INDEX_19 = 19;
        STYLEABLE_74_INDEX_20 = 20;
        STYLEABLE_74_INDEX_21 = 21;
        STYLEABLE_75_INDEX_0 = 0;
        STYLEABLE_75_INDEX_1 = 1;
        STYLEABLE_75_INDEX_2 = 2;
        STYLEABLE_75_INDEX_3 = 3;
        STYLEABLE_76_INDEX_1 = 1;
        STYLEABLE_76_INDEX_2 = 2;
        STYLEABLE_76_INDEX_3 = 3;
        STYLEABLE_76_INDEX_4 = 4;
        STYLEABLE_76_INDEX_6 = 6;
        STYLEABLE_76_INDEX_7 = 7;
        STYLEABLE_76_INDEX_8 = 8;
        STYLEABLE_76_INDEX_9 = 9;
        STYLEABLE_77_INDEX_0 = 0;
        STYLEABLE_77_INDEX_1 = 1;
        STYLEABLE_77_INDEX_2 = 2;
        STYLEABLE_77_INDEX_3 = 3;
        STYLEABLE_77_INDEX_4 = 4;
        STYLEABLE_77_INDEX_5 = 5;
        STYLEABLE_77_INDEX_6 = 6;
        STYLEABLE_77_INDEX_7 = 7;
        STYLEABLE_77_INDEX_8 = 8;
        STYLEABLE_77_INDEX_9 = 9;
        STYLEABLE_79_INDEX_0 = 0;
        STYLEABLE_79_INDEX_1 = 1;
        STYLEABLE_79_INDEX_2 = 2;
        STYLEABLE_79_INDEX_3 = 3;
        STYLEABLE_79_INDEX_4 = 4;
        STYLEABLE_79_INDEX_6 = 6;
        STYLEABLE_79_INDEX_7 = 7;
        STYLEABLE_79_INDEX_8 = 8;
        STYLEABLE_79_INDEX_9 = 9;
        STYLEABLE_79_INDEX_10 = 10;
        STYLEABLE_82_INDEX_0 = 0;
        STYLEABLE_82_INDEX_1 = 1;
        STYLEABLE_83_INDEX_0 = 0;
        STYLEABLE_83_INDEX_1 = 1;
        STYLEABLE_85_INDEX_0 = 0;
        STYLEABLE_85_INDEX_1 = 1;
        STYLEABLE_85_INDEX_2 = 2;
        STYLEABLE_86_INDEX_0 = 0;
        STYLEABLE_86_INDEX_1 = 1;
        STYLEABLE_86_INDEX_2 = 2;
        STYLEABLE_88_INDEX_0 = 0;
        STYLEABLE_88_INDEX_1 = 1;
        STYLEABLE_88_INDEX_2 = 2;
        STYLEABLE_88_INDEX_3 = 3;
        STYLEABLE_88_INDEX_4 = 4;
        STYLEABLE_98_INDEX_0 = 0;
        STYLEABLE_98_INDEX_1 = 1;
        STYLEABLE_98_INDEX_2 = 2;
        STYLEABLE_98_INDEX_3 = 3;
        STYLEABLE_98_INDEX_4 = 4;
        STYLEABLE_99_INDEX_0 = 0;
        STYLEABLE_99_INDEX_1 = 1;
        STYLEABLE_99_INDEX_2 = 2;
        STYLEABLE_99_INDEX_3 = 3;
        STYLEABLE_99_INDEX_4 = 4;
        STYLEABLE_99_INDEX_5 = 5;
        STYLEABLE_99_INDEX_6 = 6;
        STYLEABLE_99_INDEX_7 = 7;
        STYLEABLE_99_INDEX_8 = 8;
        STYLEABLE_99_INDEX_9 = 9;
        STYLEABLE_99_INDEX_10 = 10;
        STYLEABLE_99_INDEX_11 = 11;
        STYLEABLE_99_INDEX_12 = 12;
        STYLEABLE_99_INDEX_13 = 13;
        STYLEABLE_101_INDEX_0 = 0;
        STYLEABLE_101_INDEX_1 = 1;
        STYLEABLE_101_INDEX_2 = 2;
        STYLEABLE_101_INDEX_3 = 3;
        STYLEABLE_101_INDEX_4 = 4;
        STYLEABLE_101_INDEX_5 = 5;
        STYLEABLE_101_INDEX_6 = 6;
        STYLEABLE_101_INDEX_7 = 7;
        STYLEABLE_101_INDEX_8 = 8;
        STYLEABLE_101_INDEX_9 = 9;
        STYLEABLE_101_INDEX_10 = 10;
        STYLEABLE_101_INDEX_11 = 11;
        STYLEABLE_101_INDEX_12 = 12;
        STYLEABLE_101_INDEX_13 = 13;
        STYLEABLE_101_INDEX_14 = 14;
        STYLEABLE_101_INDEX_15 = 15;
        STYLEABLE_101_INDEX_16 = 16;
        STYLEABLE_101_INDEX_17 = 17;
        STYLEABLE_101_INDEX_18 = 18;
        STYLEABLE_101_INDEX_19 = 19;
        STYLEABLE_101_INDEX_20 = 20;
        STYLEABLE_101_INDEX_21 = 21;
        STYLEABLE_101_INDEX_22 = 22;
        STYLEABLE_101_INDEX_23 = 23;
        STYLEABLE_101_INDEX_24 = 24;
        STYLEABLE_101_INDEX_25 = 25;
        STYLEABLE_101_INDEX_26 = 26;
        STYLEABLE_101_INDEX_27 = 27;
        STYLEABLE_101_INDEX_30 = 30;
        STYLEABLE_101_INDEX_31 = 31;
        STYLEABLE_101_INDEX_32 = 32;
        STYLEABLE_101_INDEX_33 = 33;
        STYLEABLE_101_INDEX_34 = 34;
        STYLEABLE_107_INDEX_0 = 0;
        STYLEABLE_111_INDEX_0 = 0;
        STYLEABLE_112_INDEX_0 = 0;
        STYLEABLE_115_INDEX_0 = 0;
        STYLEABLE_115_INDEX_1 = 1;
        STYLEABLE_115_INDEX_2 = 2;
        STYLEABLE_115_INDEX_3 = 3;
        STYLEABLE_115_INDEX_4 = 4;
        STYLEABLE_115_INDEX_5 = 5;
        STYLEABLE_115_INDEX_6 = 6;
        STYLEABLE_115_INDEX_7 = 7;
        STYLEABLE_115_INDEX_8 = 8;
        STYLEABLE_115_INDEX_9 = 9;
        STYLEABLE_116_INDEX_0 = 0;
        STYLEABLE_116_INDEX_1 = 1;
        STYLEABLE_116_INDEX_2 = 2;
        STYLEABLE_116_INDEX_3 = 3;
        STYLEABLE_116_INDEX_4 = 4;
        STYLEABLE_116_INDEX_5 = 5;
        STYLEABLE_116_INDEX_6 = 6;
        STYLEABLE_116_INDEX_9 = 9;
        STYLEABLE_116_INDEX_10 = 10;
        STYLEABLE_117_INDEX_2 = 2;
        STYLEABLE_117_INDEX_3 = 3;
        STYLEABLE_117_INDEX_4 = 4;
        STYLEABLE_117_INDEX_5 = 5;
        STYLEABLE_117_INDEX_6 = 6;
        STYLEABLE_120_INDEX_0 = 0;
        STYLEABLE_120_INDEX_1 = 1;
        STYLEABLE_120_INDEX_2 = 2;
        STYLEABLE_120_INDEX_3 = 3;
        STYLEABLE_120_INDEX_4 = 4;
        STYLEABLE_120_INDEX_5 = 5;
        STYLEABLE_120_INDEX_6 = 6;
        STYLEABLE_120_INDEX_7 = 7;
        STYLEABLE_120_INDEX_8 = 8;
        STYLEABLE_120_INDEX_9 = 9;
        STYLEABLE_129_INDEX_0 = 0;
        STYLEABLE_129_INDEX_1 = 1;
        STYLEABLE_129_INDEX_2 = 2;
        STYLEABLE_129_INDEX_3 = 3;
        STYLEABLE_129_INDEX_4 = 4;
        STYLEABLE_129_INDEX_5 = 5;
        STYLEABLE_129_INDEX_6 = 6;
        STYLEABLE_129_INDEX_7 = 7;
        STYLEABLE_129_INDEX_8 = 8;
        STYLEABLE_129_INDEX_9 = 9;
        STYLEABLE_129_INDEX_10 = 10;
        STYLEABLE_129_INDEX_11 = 11;
        STYLEABLE_129_INDEX_12 = 12;
        STYLEABLE_129_INDEX_13 = 13;
        STYLEABLE_129_INDEX_14 = 14;
        STYLEABLE_129_INDEX_15 = 15;
        STYLEABLE_129_INDEX_16 = 16;
        STYLEABLE_129_INDEX_17 = 17;
        STYLEABLE_129_INDEX_18 = 18;
        STYLEABLE_129_INDEX_19 = 19;
        STYLEABLE_129_INDEX_20 = 20;
        STYLEABLE_129_INDEX_21 = 21;
        STYLEABLE_129_INDEX_22 = 22;
        STYLEABLE_129_INDEX_23 = 23;
        STYLEABLE_129_INDEX_24 = 24;
        STYLEABLE_129_INDEX_25 = 25;
        STYLEABLE_129_INDEX_26 = 26;
        STYLEABLE_130_INDEX_0 = 0;
        STYLEABLE_130_INDEX_1 = 1;
        STYLEABLE_130_INDEX_2 = 2;
        STYLEABLE_130_INDEX_3 = 3;
        STYLEABLE_130_INDEX_4 = 4;
        STYLEABLE_130_INDEX_5 = 5;
        STYLEABLE_130_INDEX_6 = 6;
        STYLEABLE_130_INDEX_7 = 7;
        STYLEABLE_130_INDEX_8 = 8;
        STYLEABLE_130_INDEX_9 = 9;
        STYLEABLE_130_INDEX_10 = 10;
        STYLEABLE_130_INDEX_12 = 12;
        STYLEABLE_130_INDEX_14 = 14;
        STYLEABLE_131_INDEX_0 = 0;
        STYLEABLE_132_INDEX_0 = 0;
        STYLEABLE_132_INDEX_1 = 1;
        STYLEABLE_132_INDEX_2 = 2;
        STYLEABLE_132_INDEX_3 = 3;
        STYLEABLE_132_INDEX_4 = 4;
        STYLEABLE_132_INDEX_5 = 5;
        STYLEABLE_132_INDEX_6 = 6;
        STYLEABLE_132_INDEX_7 = 7;
        STYLEABLE_132_INDEX_8 = 8;
        STYLEABLE_132_INDEX_9 = 9;
        STYLEABLE_132_INDEX_10 = 10;
        STYLEABLE_132_INDEX_11 = 11;
        STYLEABLE_132_INDEX_12 = 12;
        STYLEABLE_132_INDEX_13 = 13;
        STYLEABLE_132_INDEX_14 = 14;
        STYLEABLE_132_INDEX_15 = 15;
        STYLEABLE_132_INDEX_16 = 16;
        STYLEABLE_132_INDEX_17 = 17;
        STYLEABLE_132_INDEX_18 = 18;
        STYLEABLE_132_INDEX_19 = 19;
        STYLEABLE_132_INDEX_20 = 20;
        STYLEABLE_132_INDEX_21 = 21;
        STYLEABLE_132_INDEX_22 = 22;
        STYLEABLE_132_INDEX_23 = 23;
        STYLEABLE_132_INDEX_24 = 24;
        STYLEABLE_132_INDEX_25 = 25;
        STYLEABLE_132_INDEX_26 = 26;
        STYLEABLE_132_INDEX_27 = 27;
        STYLEABLE_132_INDEX_28 = 28;
        STYLEABLE_132_INDEX_29 = 29;
        STYLEABLE_132_INDEX_30 = 30;
        STYLEABLE_132_INDEX_31 = 31;
        STYLEABLE_132_INDEX_32 = 32;
        STYLEABLE_132_INDEX_33 = 33;
        STYLEABLE_132_INDEX_34 = 34;
        STYLEABLE_132_INDEX_35 = 35;
        STYLEABLE_132_INDEX_36 = 36;
        STYLEABLE_132_INDEX_37 = 37;
        STYLEABLE_132_INDEX_38 = 38;
        STYLEABLE_132_INDEX_39 = 39;
        STYLEABLE_132_INDEX_40 = 40;
        STYLEABLE_132_INDEX_41 = 41;
        STYLEABLE_132_INDEX_42 = 42;
        STYLEABLE_132_INDEX_43 = 43;
        STYLEABLE_132_INDEX_44 = 44;
        STYLEABLE_132_INDEX_45 = 45;
        STYLEABLE_132_INDEX_46 = 46;
        STYLEABLE_132_INDEX_47 = 47;
        STYLEABLE_132_INDEX_48 = 48;
        STYLEABLE_132_INDEX_49 = 49;
        STYLEABLE_132_INDEX_50 = 50;
        STYLEABLE_132_INDEX_51 = 51;
        STYLEABLE_132_INDEX_52 = 52;
        STYLEABLE_132_INDEX_53 = 53;
        STYLEABLE_132_INDEX_54 = 54;
        STYLEABLE_132_INDEX_55 = 55;
        STYLEABLE_132_INDEX_56 = 56;
        STYLEABLE_132_INDEX_57 = 57;
        STYLEABLE_132_INDEX_58 = 58;
        STYLEABLE_132_INDEX_59 = 59;
        STYLEABLE_132_INDEX_62 = 62;
        STYLEABLE_132_INDEX_63 = 63;
        STYLEABLE_132_INDEX_64 = 64;
        STYLEABLE_132_INDEX_65 = 65;
        STYLEABLE_132_INDEX_66 = 66;
        STYLEABLE_132_INDEX_67 = 67;
        STYLEABLE_132_INDEX_68 = 68;
        STYLEABLE_132_INDEX_69 = 69;
        STYLEABLE_132_INDEX_70 = 70;
        STYLEABLE_132_INDEX_71 = 71;
        STYLEABLE_133_INDEX_0 = 0;
        STYLEABLE_133_INDEX_1 = 1;
        STYLEABLE_133_INDEX_2 = 2;
        // This array has 29 entries and no position constants. Positions 3 to 8 hold 2130903388 to
        // 2130903393. That run, together with 2130903827, 2130904021, 2130904221 and 2130904365,
        // also appears in STYLEABLE_134. STYLEABLE_5 shares five of its six values with this
        // array.
        STYLEABLE_1 = new int[]{2130903118, 2130903125, 2130903126, 2130903388, 2130903389, 2130903390, 2130903391, 2130903392,
                2130903393, 2130903432, 2130903463, 2130903464, 2130903497, 2130903634, 2130903642, 2130903648,
                2130903649, 2130903653, 2130903673, 2130903697, 2130903827, 2130903961, 2130904021, 2130904040,
                2130904041, 2130904221, 2130904225, 2130904365, 2130904379};
        // STYLEABLE_2 and STYLEABLE_3 hold one value each. 16842931 is also the first entry of
        // STYLEABLE_43, STYLEABLE_68 and STYLEABLE_101. 16843071 recurs in STYLEABLE_27,
        // STYLEABLE_38, STYLEABLE_39, STYLEABLE_41, STYLEABLE_132 and STYLEABLE_135.
        STYLEABLE_2 = new int[]{16842931};
        STYLEABLE_3 = new int[]{16843071};
        // This is a zero-length array, so any subscript throws ArrayIndexOutOfBoundsException and
        // a loop over it runs no times. STYLEABLE_14 is also empty but is a separate object, so
        // the two are not == even though Arrays.equals reports them equal.
        STYLEABLE_4 = new int[0];
        // Every value in this array except 2130903285 also appears in STYLEABLE_1, but at
        // different positions. For example, 2130904225 is the fifth entry here and sits much later
        // in STYLEABLE_1.
        STYLEABLE_5 = new int[]{2130903118, 2130903125, 2130903285, 2130903634, 2130904225, 2130904379};
        STYLEABLE_6 = new int[]{2130903534, 2130903679};
        // This array has eight entries and no position constants. It begins with 16842994, a value
        // also found in STYLEABLE_128 and STYLEABLE_142.
        STYLEABLE_7 = new int[]{16842994, 2130903191, 2130903194, 2130903815, 2130903816, 2130903956, 2130904137, 2130904145};
        // STYLEABLE_8 and STYLEABLE_123 hold the same six values in the same order but are
        // separate objects. A write into one leaves the other unchanged, and == between them is
        // false while Arrays.equals is true.
        STYLEABLE_8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        // 16843161 appears here, at the start of STYLEABLE_10, and as the only value of
        // STYLEABLE_124, each time as its own array object.
        STYLEABLE_9 = new int[]{16842960, 16843161};
        STYLEABLE_10 = new int[]{16843161, 16843849, 16843850, 16843851};
        // This is the array addressed by the STYLEABLE_11_INDEX_ group. Its three smaller values
        // come first and the six larger ones follow, so index 3 reads 2130903497 and index 8 reads
        // 2130904210.
        STYLEABLE_11 = new int[]{16842964, 16843919, 16844096, 2130903497, 2130903535, 2130903804, 2130903805, 2130903806,
                2130904210};
        STYLEABLE_12 = new int[]{2130904201, 2130904202, 2130904206, 2130904207};
        // These three consecutive values are what the STYLEABLE_13_INDEX_0 to STYLEABLE_13_INDEX_2
        // constants select.
        STYLEABLE_13 = new int[]{2130903800, 2130903801, 2130903802};
        STYLEABLE_14 = new int[0];
        // STYLEABLE_15 and STYLEABLE_16 each have one smaller value followed by three larger ones.
        // 16843074, at index 0 of STYLEABLE_16, also appears in STYLEABLE_126.
        STYLEABLE_15 = new int[]{16843033, 2130904189, 2130904362, 2130904363};
        STYLEABLE_16 = new int[]{16843074, 2130904356, 2130904357, 2130904358};
        STYLEABLE_17 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        // This array has 22 entries and no position constants. Its last four values, 2130903610,
        // 2130903619, 2130904275 and 2130904330, are also the last four of STYLEABLE_130, where
        // only the first and third of those slots have names.
        STYLEABLE_18 = new int[]{16842804, 2130903112, 2130903113, 2130903114, 2130903115, 2130903116, 2130903476, 2130903477,
                2130903478, 2130903479, 2130903481, 2130903482, 2130903483, 2130903484, 2130903501, 2130903569,
                2130903610, 2130903619, 2130903724, 2130903808, 2130904275, 2130904330};
        // This array has more than a hundred entries, the most of any array here, and it has no
        // position constants in this class. Any code that addresses it by position has to count
        // entries itself, and such a count shifts whenever an entry is added or removed before the
        // target.
        STYLEABLE_19 = new int[]{16842839, 16842926, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048,
                2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903055, 2130903057,
                2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065,
                2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073,
                2130903074, 2130903075, 2130903080, 2130903084, 2130903085, 2130903086, 2130903087, 2130903110,
                2130903164, 2130903183, 2130903184, 2130903185, 2130903186, 2130903187, 2130903196, 2130903197,
                2130903231, 2130903242, 2130903298, 2130903299, 2130903300, 2130903302, 2130903303, 2130903304,
                2130903305, 2130903330, 2130903332, 2130903354, 2130903403, 2130903454, 2130903459, 2130903460,
                2130903466, 2130903471, 2130903488, 2130903489, 2130903493, 2130903494, 2130903496, 2130903648,
                2130903667, 2130903811, 2130903812, 2130903813, 2130903814, 2130903817, 2130903818, 2130903819,
                2130903820, 2130903821, 2130903822, 2130903823, 2130903824, 2130903825, 2130903991, 2130903992,
                2130903993, 2130904020, 2130904022, 2130904060, 2130904062, 2130904063, 2130904064, 2130904103,
                2130904108, 2130904110, 2130904111, 2130904156, 2130904157, 2130904237, 2130904298, 2130904300,
                2130904301, 2130904302, 2130904304, 2130904305, 2130904306, 2130904307, 2130904318, 2130904319,
                2130904382, 2130904383, 2130904385, 2130904386, 2130904434, 2130904449, 2130904450, 2130904451,
                2130904452, 2130904453, 2130904454, 2130904455, 2130904456, 2130904457, 2130904458};
        // This is the array addressed by the STYLEABLE_20_INDEX_ group. Its 22 values begin at
        // 2130903119 and end with 2130904432 and 2130904433.
        STYLEABLE_20 = new int[]{2130903119, 2130903129, 2130903130, 2130903131, 2130903132, 2130903133, 2130903135, 2130903136,
                2130903137, 2130903138, 2130903139, 2130903140, 2130903141, 2130903142, 2130903143, 2130903650,
                2130903651, 2130903885, 2130903969, 2130903971, 2130904432, 2130904433};
        STYLEABLE_21 = new int[]{16843065, 2130903639, 2130903674, 2130903900, 2130904129, 2130904131, 2130904394, 2130904397,
                2130904402};
        // This is the array addressed by the STYLEABLE_22_INDEX_ group, with 17 entries. Its last
        // four values, 2130903984, 2130903986, 2130903987 and 2130904074, sit after a run of seven
        // consecutive values from 2130903553 to 2130903559.
        STYLEABLE_22 = new int[]{2130903082, 2130903127, 2130903497, 2130903553, 2130903554, 2130903555, 2130903556, 2130903557,
                2130903558, 2130903559, 2130903643, 2130903894, 2130903960, 2130903984, 2130903986, 2130903987,
                2130904074};
        STYLEABLE_23 = new int[]{16843072, 2130903378, 2130903691};
        // This is the array addressed by the STYLEABLE_24_INDEX_ group. Its 24 values wrap as
        // three lines of eight, which is how position 22 maps to 2130904123 and position 23 to
        // 2130904128.
        STYLEABLE_24 = new int[]{16843039, 16843040, 16843840, 2130903127, 2130903150, 2130903151, 2130903152, 2130903153,
                2130903154, 2130903156, 2130903157, 2130903158, 2130903159, 2130903627, 2130903834, 2130903835,
                2130903836, 2130903984, 2130903986, 2130903987, 2130903990, 2130904115, 2130904123, 2130904128};
        STYLEABLE_25 = new int[]{2130903091};
        STYLEABLE_26 = new int[]{2130904059, 2130904126};
        // This array has thirteen entries. It holds 2130903394, 2130903395, 2130903397, 2130903398
        // and 2130903400, but not 2130903396 or 2130903399, all of which STYLEABLE_116 includes.
        // Positions therefore diverge between the two arrays after their second shared value.
        STYLEABLE_27 = new int[]{16843071, 16843072, 2130903207, 2130903208, 2130903209, 2130903211, 2130903212, 2130903213,
                2130903394, 2130903395, 2130903397, 2130903398, 2130903400};
        STYLEABLE_28 = new int[]{16843016, 2130903228, 2130903229, 2130903230};
        // This is the array addressed by the STYLEABLE_29_INDEX_ group. Its first wrapped line
        // holds nine values rather than eight, which matters when counting positions by eye.
        STYLEABLE_29 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903234, 2130903235,
                2130903239, 2130903240, 2130903243, 2130903244, 2130903245, 2130903247, 2130903248, 2130903249,
                2130903250, 2130903251, 2130903252, 2130903253, 2130903258, 2130903259, 2130903260, 2130903262,
                2130903278, 2130903279, 2130903280, 2130903281, 2130903282, 2130903283, 2130903284, 2130903515,
                2130903640, 2130903654, 2130903659, 2130904077, 2130904115, 2130904123, 2130904133, 2130904320,
                2130904335};
        STYLEABLE_30 = new int[]{2130903233, 2130903254, 2130903255, 2130903256, 2130904112, 2130904146, 2130904148};
        STYLEABLE_31 = new int[]{2130903675, 2130903677, 2130903678};
        STYLEABLE_32 = new int[]{2130903274, 2130903277};
        // This is the array addressed by the STYLEABLE_33_INDEX_ group. Its middle value,
        // 2130903865, is the same number that STYLEABLE_107 holds alone.
        STYLEABLE_33 = new int[]{2130903275, 2130903865, 2130904113};
        STYLEABLE_34 = new int[]{2130903289, 2130903290, 2130903291, 2130903401, 2130903537, 2130903538, 2130903539, 2130903540,
                2130903541, 2130903542, 2130903543, 2130903544, 2130903552, 2130903621, 2130903888, 2130904097,
                2130904099, 2130904211, 2130904365, 2130904367, 2130904368, 2130904375, 2130904378, 2130904381};
        STYLEABLE_35 = new int[]{2130903738, 2130903739};
        STYLEABLE_36 = new int[]{16843173, 16843551, 16844359, 2130903092, 2130903720};
        STYLEABLE_37 = new int[]{16843015, 2130903188, 2130903198, 2130903199};
        // STYLEABLE_38, STYLEABLE_39 and STYLEABLE_41 share long runs of values but differ in
        // places. For example, STYLEABLE_41 has 16843189 and 16843190 and lacks 2130903758, which
        // STYLEABLE_38 has. A position that is correct in one of these arrays is therefore not
        // correct in the others, and none of the three has position constants here.
        STYLEABLE_38 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903097, 2130903100,
                2130903145, 2130903146, 2130903147, 2130903226, 2130903383, 2130903384, 2130903475, 2130903590,
                2130903591, 2130903592, 2130903593, 2130903594, 2130903595, 2130903596, 2130903597, 2130903598,
                2130903599, 2130903600, 2130903601, 2130903602, 2130903604, 2130903605, 2130903606, 2130903607,
                2130903608, 2130903630, 2130903740, 2130903741, 2130903742, 2130903743, 2130903744, 2130903745,
                2130903746, 2130903747, 2130903748, 2130903749, 2130903750, 2130903751, 2130903752, 2130903753,
                2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761,
                2130903762, 2130903763, 2130903764, 2130903765, 2130903766, 2130903767, 2130903768, 2130903769,
                2130903770, 2130903771, 2130903772, 2130903773, 2130903774, 2130903775, 2130903776, 2130903777,
                2130903778, 2130903779, 2130903780, 2130903781, 2130903782, 2130903783, 2130903784, 2130903785,
                2130903787, 2130903788, 2130903789, 2130903790, 2130903791, 2130903792, 2130903793, 2130903794,
                2130903795, 2130903798, 2130903803, 2130903950, 2130903951, 2130903999, 2130904007, 2130904013,
                2130904054, 2130904055, 2130904056, 2130904405, 2130904407, 2130904409, 2130904439};
        STYLEABLE_39 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
                16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
                16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903145, 2130903146, 2130903147,
                2130903226, 2130903266, 2130903267, 2130903268, 2130903269, 2130903270, 2130903380, 2130903383,
                2130903384, 2130903590, 2130903591, 2130903592, 2130903593, 2130903594, 2130903595, 2130903596,
                2130903597, 2130903598, 2130903599, 2130903600, 2130903601, 2130903602, 2130903604, 2130903605,
                2130903606, 2130903607, 2130903608, 2130903630, 2130903732, 2130903740, 2130903741, 2130903742,
                2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750,
                2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758,
                2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903766,
                2130903767, 2130903768, 2130903769, 2130903770, 2130903771, 2130903772, 2130903773, 2130903774,
                2130903775, 2130903776, 2130903777, 2130903778, 2130903779, 2130903780, 2130903781, 2130903782,
                2130903783, 2130903784, 2130903785, 2130903787, 2130903788, 2130903789, 2130903790, 2130903791,
                2130903792, 2130903793, 2130903794, 2130903795, 2130903798, 2130903799, 2130903803};
        STYLEABLE_40 = new int[]{2130903386, 2130904012};
        STYLEABLE_41 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130903097, 2130903100, 2130903145, 2130903146, 2130903147, 2130903226, 2130903379, 2130903383,
                2130903384, 2130903452, 2130903475, 2130903590, 2130903591, 2130903592, 2130903593, 2130903594,
                2130903595, 2130903596, 2130903597, 2130903598, 2130903599, 2130903600, 2130903601, 2130903602,
                2130903604, 2130903605, 2130903606, 2130903607, 2130903608, 2130903630, 2130903740, 2130903741,
                2130903742, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749,
                2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757,
                2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903766,
                2130903767, 2130903768, 2130903769, 2130903770, 2130903771, 2130903772, 2130903773, 2130903774,
                2130903775, 2130903776, 2130903777, 2130903778, 2130903779, 2130903780, 2130903782, 2130903783,
                2130903784, 2130903785, 2130903787, 2130903788, 2130903789, 2130903790, 2130903791, 2130903792,
                2130903793, 2130903794, 2130903795, 2130903798, 2130903803, 2130903950, 2130903951, 2130903999,
                2130904007, 2130904013, 2130904056, 2130904407, 2130904409};
        STYLEABLE_42 = new int[]{2130903719, 2130904209};
        STYLEABLE_43 = new int[]{16842931, 2130903735, 2130903736, 2130903737, 2130903786, 2130903796, 2130903797};
        STYLEABLE_44 = new int[]{2130903108, 2130903426, 2130903427, 2130903428, 2130903429, 2130903430, 2130903431, 2130903433,
                2130903434, 2130903435, 2130903896};
        STYLEABLE_45 = new int[]{2130903106, 2130903107, 2130903144, 2130903297, 2130903480, 2130903626, 2130904155, 2130904341};
        // This single value, 2130903497, also appears in STYLEABLE_1, 11, 22, 47, 49, 74, 99, 101,
        // 113 and 120, each time as a separate array object.
        STYLEABLE_46 = new int[]{2130903497};
        STYLEABLE_47 = new int[]{2130903288, 2130903497, 2130903545, 2130903546, 2130903640, 2130904133, 2130904138};
        STYLEABLE_48 = new int[]{2130903148, 2130903149};
        // This is the array addressed by the STYLEABLE_49_INDEX_ group. Its 17 values wrap as
        // eight, eight and one, which gives position 16 the value 2130904426.
        STYLEABLE_49 = new int[]{16842766, 2130903127, 2130903128, 2130903163, 2130903497, 2130903515, 2130903560, 2130903561,
                2130903640, 2130903652, 2130903887, 2130904038, 2130904077, 2130904115, 2130904123, 2130904133,
                2130904426};
        STYLEABLE_50 = new int[]{2130903148};
        STYLEABLE_51 = new int[]{2130903708, 2130903809};
        STYLEABLE_52 = new int[]{2130903611, 2130903612, 2130903613, 2130903614, 2130903615, 2130903616, 2130903617};
        STYLEABLE_53 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903609, 2130903618, 2130903619, 2130903620,
                2130904414};
        STYLEABLE_54 = new int[]{16843017, 16843264, 2130903623};
        // STYLEABLE_56 equals STYLEABLE_55 without its middle value 16842960. As a result,
        // 16842961 is at position 2 in STYLEABLE_55 but at position 1 in STYLEABLE_56.
        STYLEABLE_55 = new int[]{16842755, 16842960, 16842961};
        STYLEABLE_56 = new int[]{16842755, 16842961};
        STYLEABLE_57 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        STYLEABLE_58 = new int[]{16843173, 16844052};
        STYLEABLE_59 = new int[]{2130903094, 2130903160, 2130903182, 2130903402, 2130903423, 2130903668, 2130903669, 2130903670,
                2130903671, 2130903982, 2130904091, 2130904092, 2130904094, 2130904441};
        // This is the array addressed by the STYLEABLE_60_INDEX_ group, which names only positions
        // 3 to 5. The three values before them, 2130903834 to 2130903836, also precede the same
        // three values in STYLEABLE_24.
        STYLEABLE_60 = new int[]{2130903834, 2130903835, 2130903836, 2130903984, 2130903986, 2130903987, 2130903990};
        STYLEABLE_61 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130903425, 2130903625, 2130903950, 2130903952, 2130904405, 2130904407,
                2130904409};
        // STYLEABLE_62 and STYLEABLE_64 both have 21 entries and agree through position 15. From
        // there STYLEABLE_62 ends with 2130904443 to 2130904447, while STYLEABLE_64 ends with
        // 2130904442 to 2130904446. So 2130904443 is at position 16 in STYLEABLE_62 and at
        // position 17 in STYLEABLE_64.
        STYLEABLE_62 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130903425, 2130903625, 2130903950, 2130903952, 2130904407, 2130904409, 2130904443,
                2130904444, 2130904445, 2130904446, 2130904447};
        STYLEABLE_63 = new int[]{2130903425, 2130903475, 2130903625, 2130903717, 2130903952, 2130903999, 2130904001, 2130904002,
                2130904003, 2130904004, 2130904149, 2130904407};
        STYLEABLE_64 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130903425, 2130903625, 2130903950, 2130903952, 2130904407, 2130904409, 2130904442,
                2130904443, 2130904444, 2130904445, 2130904446};
        STYLEABLE_65 = new int[]{2130903625, 2130903952, 2130903953, 2130903954, 2130903972, 2130903974, 2130903975, 2130904411,
                2130904412, 2130904413, 2130904436, 2130904437, 2130904438};
        STYLEABLE_66 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130903145, 2130903146, 2130903147, 2130903226, 2130903383, 2130903384, 2130903630, 2130903740,
                2130903741, 2130903742, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748,
                2130903749, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756,
                2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764,
                2130903765, 2130903766, 2130903767, 2130903768, 2130903769, 2130903770, 2130903771, 2130903772,
                2130903773, 2130903775, 2130903776, 2130903777, 2130903778, 2130903779, 2130903780, 2130903781,
                2130903782, 2130903783, 2130903784, 2130903785, 2130903787, 2130903788, 2130903789, 2130903790,
                2130903791, 2130903792, 2130903793, 2130903794, 2130903795, 2130903798, 2130903803, 2130903886,
                2130903890, 2130903899, 2130903903};
        STYLEABLE_67 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903464, 2130903469, 2130903892, 2130904132};
        STYLEABLE_68 = new int[]{16842931, 16842996, 16842997, 16843137};
        STYLEABLE_69 = new int[]{2130903672, 2130903676};
        STYLEABLE_70 = new int[]{16843436, 16843437};
        // This is the array addressed by the STYLEABLE_71_INDEX_ group: four consecutive values,
        // with index i reading 2130903120 + i.
        STYLEABLE_71 = new int[]{2130903120, 2130903121, 2130903122, 2130903123};
        STYLEABLE_72 = new int[]{2130903837, 2130903838, 2130903839, 2130903840, 2130903841, 2130903842};
        STYLEABLE_73 = new int[]{16843296, 16843916, 2130904141, 2130904142, 2130904143, 2130904144};
        // This is the array addressed by the STYLEABLE_74_INDEX_ group. The first wrapped line
        // holds nine values, so the second line starts at position 9 with 2130903497.
        STYLEABLE_74 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903127, 2130903128, 2130903411,
                2130903497, 2130903653, 2130903655, 2130903656, 2130903657, 2130903660, 2130903661, 2130904077,
                2130904115, 2130904123, 2130904212, 2130904213, 2130904380};
        STYLEABLE_75 = new int[]{16842766, 2130903232, 2130904112, 2130904148};
        // This is the array addressed by the STYLEABLE_76_INDEX_ group, whose constants omit
        // positions 0 and 5.
        STYLEABLE_76 = new int[]{16843277, 2130903438, 2130903439, 2130903440, 2130903441, 2130903967, 2130904061, 2130904463,
                2130904464, 2130904465};
        STYLEABLE_77 = new int[]{16843191, 16843192, 16843193, 16843194, 2130903689, 2130903701, 2130903702, 2130903709,
                2130903710, 2130903714};
        STYLEABLE_78 = new int[]{16843237, 2130903210, 2130903234, 2130903236, 2130903237, 2130903238, 2130903239, 2130904077,
                2130904115, 2130904123, 2130904203, 2130904212, 2130904213};
        // This is the array addressed by the STYLEABLE_79_INDEX_ group. Its first two values,
        // 16843015 and 2130903188, are also the first two of STYLEABLE_37, so index 0 and index 1
        // agree between those arrays.
        STYLEABLE_79 = new int[]{16843015, 2130903188, 2130903190, 2130903192, 2130903193, 2130903198, 2130903225, 2130903241,
                2130903519, 2130903526, 2130904428};
        STYLEABLE_80 = new int[]{2130904204, 2130904205};
        STYLEABLE_81 = new int[]{2130903465, 2130903467, 2130903468, 2130903470, 2130903725};
        // This is the array addressed by the STYLEABLE_82_INDEX_ group; both of its values also
        // appear in STYLEABLE_79.
        STYLEABLE_82 = new int[]{2130903198, 2130904428};
        STYLEABLE_83 = new int[]{2130904115, 2130904123};
        STYLEABLE_84 = new int[]{2130904344, 2130904345, 2130904346, 2130904398, 2130904399, 2130904400};
        // STYLEABLE_85 and STYLEABLE_86 end with the same two values. Only their first entries,
        // 16843958 and 16842804, differ.
        STYLEABLE_85 = new int[]{16843958, 16844159, 2130903808};
        STYLEABLE_86 = new int[]{16842804, 16844159, 2130903808};
        STYLEABLE_87 = new int[]{2130903276, 2130903718};
        STYLEABLE_88 = new int[]{2130903828, 2130903830, 2130903960, 2130904222, 2130904366};
        STYLEABLE_89 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        STYLEABLE_90 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130903056, 2130903076, 2130903078, 2130903093, 2130903387,
                2130903660, 2130903661, 2130903970, 2130904130, 2130904388};
        STYLEABLE_91 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130904037, 2130904215};
        STYLEABLE_92 = new int[]{2130903904, 2130903905, 2130903906, 2130903907, 2130903908, 2130903909};
        STYLEABLE_93 = new int[]{2130903097, 2130903100, 2130903475, 2130903949, 2130903951, 2130903999, 2130904054, 2130904055,
                2130904056, 2130904407};
        STYLEABLE_94 = new int[]{2130903973, 2130903976};
        STYLEABLE_95 = new int[]{2130903103, 2130903424, 2130903732, 2130903910, 2130903950, 2130904134};
        STYLEABLE_96 = new int[]{2130903442, 2130903733};
        STYLEABLE_97 = new int[]{2130904272, 2130904273, 2130904274};
        STYLEABLE_98 = new int[]{16843093, 16843097, 16843173, 2130903833, 2130904115};
        // This is the array addressed by the STYLEABLE_99_INDEX_ group: fourteen values, with
        // 2130903714 at index 11.
        STYLEABLE_99 = new int[]{2130903127, 2130903497, 2130903687, 2130903688, 2130903693, 2130903694, 2130903698, 2130903699,
                2130903700, 2130903712, 2130903713, 2130903714, 2130903723, 2130903893};
        STYLEABLE_100 = new int[]{2130903633, 2130903696, 2130903895, 2130903984, 2130903990};
        // This is the array addressed by the STYLEABLE_101_INDEX_ group. It begins with four
        // smaller values, so its larger values start at index 4 with 2130903166.
        STYLEABLE_101 = new int[]{16842931, 16842964, 16842973, 16843039, 2130903166, 2130903467, 2130903468, 2130903486,
                2130903497, 2130903633, 2130903688, 2130903690, 2130903692, 2130903693, 2130903694, 2130903695,
                2130903700, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705, 2130903706, 2130903707,
                2130903711, 2130903714, 2130903715, 2130903893, 2130904115, 2130904123, 2130904216, 2130904217,
                2130904218, 2130904219, 2130904389};
        STYLEABLE_102 = new int[]{2130903273, 2130904270};
        STYLEABLE_103 = new int[]{2130903109, 2130903472, 2130903473, 2130903474, 2130903807, 2130903882, 2130903889, 2130903955,
                2130903965, 2130903978, 2130904090, 2130904184, 2130904185, 2130904186, 2130904187, 2130904188,
                2130904390, 2130904391, 2130904392};
        STYLEABLE_104 = new int[]{16843126, 16843465, 2130903981};
        STYLEABLE_105 = new int[]{2130904200};
        STYLEABLE_106 = new int[]{16842972, 16843551, 2130903774, 2130903950, 2130904439};
        STYLEABLE_107 = new int[]{2130903865};
        STYLEABLE_108 = new int[]{2130903901, 2130904431};
        STYLEABLE_109 = new int[]{2130903983, 2130903989};
        STYLEABLE_110 = new int[]{16842948, 16842987, 16842993, 2130903562, 2130903563, 2130903564, 2130903565, 2130903566,
                2130903734, 2130904076, 2130904154, 2130904190};
        STYLEABLE_111 = new int[]{2130903681};
        STYLEABLE_112 = new int[]{2130903155};
        STYLEABLE_113 = new int[]{16842804, 16843087, 16843088, 2130903443, 2130903446, 2130903497, 2130903622, 2130903641,
                2130903960, 2130904212, 2130904213, 2130904364};
        STYLEABLE_114 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130903098, 2130903099,
                2130903111, 2130903278, 2130903377, 2130903445, 2130903628, 2130903633, 2130903641, 2130903662,
                2130903731, 2130904057, 2130904058, 2130904100, 2130904101, 2130904102, 2130904220, 2130904229,
                2130904427, 2130904440};
        // This is the array addressed by the STYLEABLE_115_INDEX_ group. Because 2130903411 is
        // missing, the values do not run consecutively across the whole array.
        STYLEABLE_115 = new int[]{2130903406, 2130903407, 2130903408, 2130903409, 2130903410, 2130903412, 2130903413, 2130903414,
                2130903415, 2130903416};
        // This is the array addressed by the STYLEABLE_116_INDEX_ group, which leaves positions 7
        // and 8 unnamed.
        STYLEABLE_116 = new int[]{2130903394, 2130903395, 2130903396, 2130903397, 2130903398, 2130903399, 2130903400, 2130904115,
                2130904123, 2130904212, 2130904213};
        // This is the array addressed by the STYLEABLE_117_INDEX_ group, which names positions 2
        // to 6 of these eight values.
        STYLEABLE_117 = new int[]{16843039, 16843040, 16843840, 2130903127, 2130903150, 2130903405, 2130904115, 2130904123};
        STYLEABLE_118 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130903631, 2130903632, 2130903721, 2130903722,
                2130903902, 2130904342, 2130904343, 2130904347, 2130904348, 2130904349, 2130904353, 2130904354,
                2130904355, 2130904359, 2130904360, 2130904361, 2130904394, 2130904395, 2130904396, 2130904401};
        STYLEABLE_119 = new int[]{2130904151, 2130904152, 2130904153};
        // This is the array addressed by the STYLEABLE_120_INDEX_ group; 2130903497 sits at index
        // 6.
        STYLEABLE_120 = new int[]{16843039, 2130903077, 2130903101, 2130903124, 2130903127, 2130903128, 2130903497, 2130903883,
                2130904115, 2130904123};
        STYLEABLE_121 = new int[]{16842930, 16843126, 16843131, 16843362, 2130904021};
        STYLEABLE_122 = new int[]{16842960, 2130903385};
        STYLEABLE_123 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        STYLEABLE_124 = new int[]{16843161};
        STYLEABLE_125 = new int[]{2130903447};
        STYLEABLE_126 = new int[]{16843044, 16843045, 16843074, 2130904136, 2130904183, 2130904233, 2130904234, 2130904238,
                2130904350, 2130904351, 2130904352, 2130904393, 2130904403, 2130904404};
        STYLEABLE_127 = new int[]{2130904428};
        STYLEABLE_128 = new int[]{16842754, 16842994, 16843087};
        // This is the array addressed by the STYLEABLE_129_INDEX_ group, with 27 ascending values
        // and gaps after 2130904262 and 2130904265.
        STYLEABLE_129 = new int[]{2130904241, 2130904242, 2130904243, 2130904244, 2130904245, 2130904246, 2130904247, 2130904248,
                2130904249, 2130904250, 2130904251, 2130904252, 2130904253, 2130904254, 2130904255, 2130904256,
                2130904257, 2130904258, 2130904259, 2130904260, 2130904261, 2130904262, 2130904264, 2130904265,
                2130904267, 2130904268, 2130904269};
        // This is the array addressed by the STYLEABLE_130_INDEX_ group. Its first wrapped line
        // holds nine values, so the second line starts at position 9 with 16843108.
        STYLEABLE_130 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130903610, 2130903619, 2130904275, 2130904330};
        STYLEABLE_131 = new int[]{2130904325};
        // This is the array addressed by the STYLEABLE_132_INDEX_ group. Its 72 values wrap as
        // nine on the first line, eight on each of the next seven lines and seven on the last
        // line.
        STYLEABLE_132 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903171, 2130903172,
                2130903173, 2130903174, 2130903175, 2130903176, 2130903177, 2130903178, 2130903179, 2130903180,
                2130903181, 2130903417, 2130903418, 2130903419, 2130903420, 2130903421, 2130903422, 2130903505,
                2130903506, 2130903507, 2130903508, 2130903509, 2130903510, 2130903511, 2130903512, 2130903520,
                2130903521, 2130903522, 2130903523, 2130903524, 2130903525, 2130903527, 2130903528, 2130903536,
                2130903635, 2130903636, 2130903637, 2130903638, 2130903644, 2130903645, 2130903646, 2130903647,
                2130903994, 2130903995, 2130903996, 2130903997, 2130903998, 2130904009, 2130904010, 2130904011,
                2130904034, 2130904035, 2130904036, 2130904115, 2130904123, 2130904193, 2130904194, 2130904195,
                2130904196, 2130904197, 2130904198, 2130904199, 2130904226, 2130904227, 2130904228};
        // This is the array addressed by the STYLEABLE_133_INDEX_ group: 16842804 at index 0,
        // followed by 2130903513 and 2130903514.
        STYLEABLE_133 = new int[]{16842804, 2130903513, 2130903514};
        // This array has thirty entries and no position constants. It repeats the run 2130903388
        // to 2130903393 from STYLEABLE_1, starting at position 5 here instead of position 3.
        STYLEABLE_134 = new int[]{16842927, 16843072, 2130903189, 2130903286, 2130903287, 2130903388, 2130903389, 2130903390,
                2130903391, 2130903392, 2130903393, 2130903827, 2130903829, 2130903884, 2130903893, 2130903958,
                2130903959, 2130904021, 2130904221, 2130904223, 2130904224, 2130904365, 2130904369, 2130904370,
                2130904371, 2130904372, 2130904373, 2130904374, 2130904376, 2130904377};
        STYLEABLE_135 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903127};
        STYLEABLE_136 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130904405};
        STYLEABLE_137 = new int[]{16842960, 2130903117, 2130903381, 2130903382, 2130903491, 2130903733, 2130903947, 2130903999,
                2130904191, 2130904406, 2130904408};
        STYLEABLE_138 = new int[]{2130903385, 2130904070, 2130904071, 2130904072, 2130904073};
        STYLEABLE_139 = new int[]{16842752, 16842970, 2130903985, 2130903988, 2130904340};
        STYLEABLE_140 = new int[]{16842964, 2130903127, 2130903128};
        // This array holds only 16842948, a value that opens STYLEABLE_38, STYLEABLE_39,
        // STYLEABLE_41 and STYLEABLE_66.
        STYLEABLE_141 = new int[]{16842948};
        // This is the last assignment in the block. Once it completes, all 142 arrays and every
        // index constant have their values and class initialization finishes.
        STYLEABLE_142 = new int[]{16842960, 16842994, 16842995};
    }
}
