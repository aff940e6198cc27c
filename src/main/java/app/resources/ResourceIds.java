/*
 * Holds a fixed table of named int values and int arrays, with no methods and no instance state,
 * which other code reads by name. The scalar fields are compile-time constants between 0 and 66,
 * and many of them share a value under different names. Every array entry is either near 16.8
 * million or near 2.13 billion, and each non-empty array lists its entries in strictly ascending
 * order. No field refers to another, so the only order that matters is class initialization: the
 * arrays are built together when ResourceIds is first initialized, while the scalars are copied
 * into each reading class at compile time.
 */
package app.resources;

/**
 * Declared final with no explicit constructor, so it cannot be subclassed, yet the compiler still
 * supplies a public no-argument constructor; an instance would carry nothing, since every field is
 * static.
 */
public final class ResourceIds {
  /**
   * Each scalar field is static final with a constant initializer, so it is a compile-time
   * constant: javac copies the number into every class that reads it, and those classes keep the
   * old number until they are recompiled. Reading one of these fields does not trigger
   * initialization of ResourceIds, so it never causes the arrays below to be allocated.
   */
  public static final int resA0 = 21;
  /**
   * Values are not unique across names: 1 is held by resA1, resC4, resG1, resI2, resJ, resL1 and
   * others, so a value cannot be mapped back to one name. Two such names also cannot both be case
   * labels in one switch, because javac rejects the second as a duplicate label.
   */
  public static final int resA1 = 1;
  public static final int resA2 = 16;
  public static final int resA3 = 3;
  /**
   * The names ending in 5 from resA5 to resZ5 count by one from 17 to 42, one value for each of
   * the 26 capital letters, and resa6 = 43 carries that count on under a different suffix.
   */
  public static final int resA5 = 17;
  /**
   * resA0 through resQ0 step by one from 21 to 37; the run goes on to resT0 = 41 but leaves a gap
   * at resR0.
   */
  public static final int resB0 = 22;
  public static final int resB2 = 19;
  public static final int resB3 = 4;
  /**
   * resB4 through resI4 count 0 to 7; the names ending in 4 restart at 0 again at resT4, resb4,
   * rese4 and resp4.
   */
  public static final int resB4 = 0;
  public static final int resB5 = 18;
  public static final int resC0 = 23;
  public static final int resC2 = 20;
  public static final int resC4 = 1;
  public static final int resC5 = 19;
  public static final int resD0 = 24;
  public static final int resD1 = 0;
  public static final int resD4 = 2;
  public static final int resD5 = 20;
  public static final int resE0 = 25;
  /**
   * resE2 restarts the names ending in 2 at 0 after resA2, resB2 and resC2 held 16, 19 and 20;
   * resR2, resg2 and resk2 restart at 0 again further down.
   */
  public static final int resE2 = 0;
  public static final int resE4 = 3;
  public static final int resE5 = 21;
  public static final int resF0 = 26;
  public static final int resF1 = 0;
  public static final int resF2 = 1;
  public static final int resF4 = 4;
  public static final int resF5 = 22;
  public static final int resG0 = 27;
  public static final int resG1 = 1;
  public static final int resG2 = 2;
  public static final int resG4 = 5;
  public static final int resG5 = 23;
  public static final int resH0 = 28;
  public static final int resH4 = 6;
  public static final int resH5 = 24;
  /**
   * The unsuffixed capital names count up by one from resI = 0 to resZ = 17, eighteen names in
   * all, and resa0 = 18, resb0 = 19 and resc0 = 20 continue that count.
   */
  public static final int resI = 0;
  public static final int resI2 = 1;
  public static final int resI0 = 29;
  public static final int resI4 = 7;
  public static final int resI5 = 25;
  public static final int resJ = 1;
  public static final int resJ2 = 2;
  public static final int resJ0 = 30;
  public static final int resJ5 = 26;
  public static final int resK = 2;
  public static final int resK2 = 3;
  public static final int resK0 = 31;
  public static final int resK1 = 0;
  public static final int resK5 = 27;
  public static final int resL = 3;
  public static final int resL2 = 4;
  public static final int resL0 = 32;
  public static final int resL1 = 1;
  public static final int resL5 = 28;
  public static final int resM = 4;
  /**
   * resM2 is 6 directly after resL2 = 4; the value 5 among names ending in 2 is held only by resW2
   * and resp2, in later runs.
   */
  public static final int resM2 = 6;
  public static final int resM0 = 33;
  public static final int resM1 = 2;
  public static final int resM5 = 29;
  public static final int resN = 5;
  public static final int resN2 = 7;
  public static final int resN0 = 34;
  public static final int resN5 = 30;
  public static final int resO = 6;
  public static final int resO2 = 8;
  public static final int resO0 = 35;
  public static final int resO5 = 31;
  public static final int resP = 7;
  public static final int resP2 = 9;
  public static final int resP0 = 36;
  public static final int resP5 = 32;
  public static final int resQ = 8;
  public static final int resQ0 = 37;
  public static final int resQ5 = 33;
  public static final int resR = 9;
  public static final int resR2 = 0;
  /**
   * resR0 is 39 although resQ0 is 37, so no name ending in 0 holds 38; the offset of resR0 from
   * resA0 is 18, not the 17 its place after resQ0 would give. The value 38 itself is still taken,
   * by resV5.
   */
  public static final int resR0 = 39;
  public static final int resR5 = 34;
  public static final int resS = 10;
  public static final int resS2 = 1;
  public static final int resS0 = 40;
  public static final int resS5 = 35;
  public static final int resT = 11;
  public static final int resT2 = 2;
  public static final int resT0 = 41;
  public static final int resT4 = 0;
  public static final int resT5 = 36;
  public static final int resU = 12;
  public static final int resU2 = 3;
  public static final int resU4 = 1;
  public static final int resU5 = 37;
  public static final int resV = 13;
  public static final int resV2 = 4;
  /**
   * The names ending in 0 restart here: resV0 through resZ0 hold 0 to 4, so resV0 shares its value
   * with resB4, resD1 and the other zero-valued names.
   */
  public static final int resV0 = 0;
  public static final int resV4 = 2;
  public static final int resV5 = 38;
  /**
   * The names ending in 3 restart at 0 at resV3, resd3, resi3, resl3, reso3, ress3 and resx3, so
   * 0, 1 and 2 recur many times among them.
   */
  public static final int resV3 = 0;
  public static final int resW = 14;
  public static final int resW2 = 5;
  public static final int resW0 = 1;
  public static final int resW4 = 3;
  public static final int resW5 = 39;
  public static final int resX = 15;
  public static final int resX2 = 6;
  public static final int resX0 = 2;
  public static final int resX4 = 4;
  public static final int resX5 = 40;
  public static final int resY = 16;
  public static final int resY2 = 7;
  public static final int resY0 = 3;
  public static final int resY4 = 5;
  public static final int resY5 = 41;
  public static final int resZ = 17;
  public static final int resZ2 = 8;
  public static final int resZ0 = 4;
  public static final int resZ4 = 6;
  public static final int resZ5 = 42;
  /**
   * resa0 = 18 equals resx0, resb0 = 19 equals resy0, and resc0 = 20 equals resz0, so each of
   * these pairs cannot be told apart once only the int value is compared.
   */
  public static final int resa0 = 18;
  public static final int resa3 = 9;
  public static final int resa1 = 5;
  public static final int resa5 = 7;
  /**
   * resa6 = 43 follows resZ5 = 42, and the names ending in 6 then count up by one from here.
   */
  public static final int resa6 = 43;
  public static final int resb1 = 6;
  public static final int resb0 = 19;
  public static final int resb4 = 0;
  public static final int resb5 = 8;
  public static final int resb6 = 44;
  public static final int resc0 = 20;
  public static final int resc5 = 9;
  public static final int resc6 = 45;
  public static final int resd5 = 10;
  public static final int resd6 = 46;
  public static final int resd3 = 0;
  public static final int rese1 = 0;
  /**
   * rese5 = 12 and resf5 = 14 follow resd5 = 10, so no name from resa5 to resf5 holds 11 or 13;
   * those values turn up later as resu5 and resw5.
   */
  public static final int rese5 = 12;
  public static final int rese6 = 47;
  public static final int rese4 = 0;
  public static final int rese3 = 1;
  public static final int resf1 = 1;
  public static final int resf5 = 14;
  public static final int resf6 = 48;
  public static final int resf4 = 1;
  public static final int resf3 = 2;
  public static final int resg0 = 0;
  public static final int resg4 = 2;
  public static final int resg6 = 49;
  public static final int resg2 = 0;
  public static final int resh1 = 0;
  public static final int resh0 = 1;
  /**
   * resh5 and resj5 are both 0; from resk5 = 1 the lowercase names ending in 5 count up by one to
   * resz5 = 16.
   */
  public static final int resh5 = 0;
  public static final int resh4 = 3;
  public static final int resh6 = 50;
  public static final int resh2 = 1;
  public static final int resi1 = 1;
  /**
   * resi0 is 3 directly after resh0 = 1, so no lowercase name ending in 0 holds 2; resj0 through
   * resz0 then count 4 to 20, seventeen names for seventeen values.
   */
  public static final int resi0 = 3;
  public static final int resi4 = 4;
  public static final int resi6 = 51;
  public static final int resi2 = 2;
  public static final int resi3 = 0;
  public static final int resj1 = 2;
  public static final int resj0 = 4;
  public static final int resj5 = 0;
  public static final int resj4 = 5;
  public static final int resj6 = 52;
  public static final int resj3 = 1;
  public static final int resk2 = 0;
  public static final int resk0 = 5;
  public static final int resk4 = 6;
  public static final int resk5 = 1;
  public static final int resk6 = 53;
  /**
   * The unsuffixed lowercase names resl to ress count 0 to 7, and resv, resw and resx start again
   * at 0, so resv equals resl, resw equals resm and resx equals resn.
   */
  public static final int resl = 0;
  public static final int resl0 = 6;
  public static final int resl4 = 7;
  public static final int resl5 = 2;
  public static final int resl6 = 54;
  public static final int resl2 = 1;
  public static final int resl3 = 0;
  public static final int resm = 1;
  public static final int resm2 = 2;
  public static final int resm0 = 7;
  public static final int resm4 = 8;
  public static final int resm5 = 3;
  public static final int resm6 = 55;
  public static final int resm3 = 1;
  public static final int resn = 2;
  public static final int resn2 = 3;
  public static final int resn0 = 8;
  public static final int resn4 = 9;
  public static final int resn5 = 4;
  public static final int resn6 = 56;
  public static final int reso = 3;
  public static final int reso2 = 4;
  public static final int reso0 = 9;
  public static final int reso5 = 5;
  /**
   * reso6 is 59 right after resn6 = 56, and no name in this class holds 57 or 58; the names ending
   * in 6 then count by one to resv6 = 66, the largest scalar value here.
   */
  public static final int reso6 = 59;
  public static final int reso3 = 0;
  public static final int resp = 4;
  public static final int resp2 = 5;
  public static final int resp0 = 10;
  public static final int resp5 = 6;
  public static final int resp6 = 60;
  public static final int resp3 = 1;
  public static final int resp4 = 0;
  public static final int resq = 5;
  public static final int resq2 = 6;
  public static final int resq0 = 11;
  public static final int resq5 = 7;
  public static final int resq6 = 61;
  public static final int resq3 = 2;
  public static final int resq4 = 1;
  public static final int resr = 6;
  public static final int resr2 = 7;
  public static final int resr0 = 12;
  public static final int resr5 = 8;
  public static final int resr6 = 62;
  public static final int resr4 = 2;
  public static final int ress = 7;
  public static final int ress0 = 13;
  public static final int ress5 = 9;
  public static final int ress6 = 63;
  public static final int ress2 = 8;
  public static final int ress3 = 0;
  public static final int ress4 = 3;
  public static final int rest2 = 9;
  public static final int rest0 = 14;
  public static final int rest5 = 10;
  public static final int rest6 = 64;
  public static final int rest3 = 1;
  public static final int rest4 = 4;
  public static final int resu2 = 10;
  public static final int resu0 = 15;
  public static final int resu5 = 11;
  public static final int resu6 = 65;
  public static final int resu3 = 2;
  public static final int resu4 = 5;
  public static final int resv = 0;
  public static final int resv2 = 11;
  public static final int resv0 = 16;
  public static final int resv5 = 12;
  public static final int resv6 = 66;
  public static final int resv4 = 6;
  public static final int resw = 1;
  public static final int resw2 = 12;
  public static final int resw0 = 17;
  public static final int resw5 = 13;
  /**
   * resw4 is 9 right after resv4 = 6, so this run of names ending in 4 skips 7 and 8, values that
   * resl4 and resm4 hold in the earlier run.
   */
  public static final int resw4 = 9;
  public static final int resx = 2;
  public static final int resx2 = 13;
  public static final int resx0 = 18;
  public static final int resx5 = 14;
  public static final int resx3 = 0;
  public static final int resx4 = 10;
  /**
   * resx6, resy6 and resz6 restart the names ending in 6 at 0, 1 and 2, so each equals its
   * counterpart ending in 3: resx3, resy3 and resz3.
   */
  public static final int resx6 = 0;
  public static final int resy2 = 14;
  public static final int resy0 = 19;
  public static final int resy5 = 15;
  public static final int resy3 = 1;
  public static final int resy6 = 1;
  public static final int resz2 = 15;
  public static final int resz0 = 20;
  public static final int resz5 = 16;
  public static final int resz1 = 0;
  public static final int resz3 = 2;
  public static final int resz6 = 2;

  /**
   * Array fields are not compile-time constants: reading any one of them triggers initialization
   * of ResourceIds, which allocates all the arrays in one step. final fixes only the reference,
   * and elements can still be assigned through the field. arra holds 29 entries, all near 2.13
   * billion. Because every non-empty array here is strictly ascending,
   * java.util.Arrays.binarySearch works on any of them as declared.
   */
  public static final int[] arra = new int[] {
          2130968656, 2130968664, 2130968665, 2130968887, 2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130968931, 2130968949, 2130968950, 2130968981, 2130969088, 
          2130969095, 2130969103, 2130969104, 2130969108, 2130969128, 2130969151, 2130969279, 2130969405, 2130969459, 2130969470, 2130969471, 2130969606, 
          2130969610, 2130969739, 2130969752 };
  /**
   * arrb's only value, 16842931, is also the first entry of arrt1, arra2 and arrO3.
   */
  public static final int[] arrb = new int[] { 16842931 };
  public static final int[] arrc = new int[] { 16843071 };
  /**
   * arrd has length 0, so a loop over it runs no iterations and any index throws
   * ArrayIndexOutOfBoundsException. Arrays.binarySearch(arrd, x) returns -1 for every x, because
   * the insertion point is 0 and the result is -(0) - 1.
   */
  public static final int[] arrd = new int[] { };
  /**
   * Every entry of arre except 2130968810 also occurs in arra, including both of arra's last two
   * values, 2130969610 and 2130969752.
   */
  public static final int[] arre = new int[] {
          2130968656, 2130968664, 2130968810, 2130969088, 2130969610, 2130969752 };
  public static final int[] arrf = new int[] { 2130969003, 2130969135 };
  /**
   * arrg's first entry, 16842994, is its only value near 16.8 million; the same number also
   * appears in arrQ4 and arrI6.
   */
  public static final int[] arrg = new int[] {
          16842994, 2130968721, 2130968722, 2130969267, 2130969268, 2130969401, 2130969549, 2130969563 };
  /**
   * arrh and arrL4 hold the same six values in the same order but are separate objects: arrh ==
   * arrL4 is false, Arrays.equals(arrh, arrL4) is true, and writing into one leaves the other
   * unchanged.
   */
  public static final int[] arrh = new int[] {
          16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
  /**
   * arri's second value, 16843161, is also the only entry of arrM4 and the first entry of arrj.
   */
  public static final int[] arri = new int[] { 16842960, 16843161 };
  public static final int[] arrj = new int[] {
          16843161, 16843849, 16843850, 16843851 };
  /**
   * arrk has eight entries: three near 16.8 million, 16842964, 16843919 and 16844096, followed by
   * five near 2.13 billion.
   */
  public static final int[] arrk = new int[] {
          16842964, 16843919, 16844096, 2130968981, 2130969004, 2130969257, 2130969258, 2130969596 };
  public static final int[] arrt = new int[] {
          2130969590, 2130969591, 2130969593, 2130969594 };
  public static final int[] arru = new int[] { 2130969253, 2130969254, 2130969255 };
  public static final int[] arry = new int[] {
          16843033, 2130969581, 2130969737, 2130969738 };
  public static final int[] arrz = new int[] {
          16843074, 2130969732, 2130969733, 2130969734 };
  public static final int[] arrA = new int[] {
          16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
  /**
   * arrB holds 22 entries, and only the first, 16842804, lies near 16.8 million. That same value
   * also opens arrA, arrf0, arrr3, arrw6 and arrB6.
   */
  public static final int[] arrB = new int[] {
          16842804, 2130968644, 2130968645, 2130968646, 2130968647, 2130968648, 2130968962, 2130968963, 2130968964, 2130968965, 2130968967, 2130968968, 2130968969, 2130968970, 
          2130968985, 2130969036, 2130969067, 2130969076, 2130969178, 2130969260, 2130969653, 2130969708 };
  /**
   * arrC holds 127 entries: two near 16.8 million and 125 near 2.13 billion. Its first run, from
   * 2130968579 to 2130968611, skips only 2130968592, so index 2 holds 2130968579 and index 15
   * holds 2130968593.
   */
  public static final int[] arrC = new int[] {
          16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 
          2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 
          2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968616, 2130968622, 2130968623, 2130968624, 
          2130968625, 2130968643, 2130968695, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968724, 2130968725, 2130968758, 2130968768, 
          2130968823, 2130968824, 2130968825, 2130968827, 2130968828, 2130968829, 2130968830, 2130968847, 2130968849, 2130968860, 2130968902, 2130968946, 
          2130968947, 2130968948, 2130968952, 2130968957, 2130968974, 2130968975, 2130968978, 2130968979, 2130968980, 2130969103, 2130969121, 2130969263, 
          2130969264, 2130969265, 2130969266, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 
          2130969431, 2130969432, 2130969433, 2130969458, 2130969460, 2130969478, 2130969480, 2130969481, 2130969482, 2130969529, 2130969530, 2130969531, 
          2130969532, 2130969573, 2130969574, 2130969619, 2130969676, 2130969678, 2130969679, 2130969680, 2130969682, 2130969683, 2130969684, 2130969685, 
          2130969696, 2130969697, 2130969754, 2130969755, 2130969757, 2130969758, 2130969804, 2130969818, 2130969819, 2130969820, 2130969821, 2130969822, 
          2130969823, 2130969824, 2130969825, 2130969826, 2130969827 };
  public static final int[] arrD = new int[] {
          2130968657, 2130968668, 2130968669, 2130968671, 2130968672, 2130968673, 2130969105, 2130969106, 2130969351, 2130969411, 2130969801, 2130969802 };
  public static final int[] arrE = new int[] {
          16843065, 2130969093, 2130969129, 2130969362, 2130969542, 2130969544, 2130969767, 2130969770, 2130969772 };
  public static final int[] arrF = new int[] {
          2130968666, 2130968981, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969096, 2130969404, 2130969424, 2130969426, 2130969427 };
  public static final int[] arrG = new int[] { 16843072, 2130969145 };
  /**
   * arrH ends with the seven values of arrS1 in the same order, followed by 2130969536 and
   * 2130969539, the two values that make up arrk3.
   */
  public static final int[] arrH = new int[] {
          16843039, 16843040, 16843840, 2130968666, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968688, 2130968689, 2130968690, 2130969082, 2130969308, 
          2130969309, 2130969310, 2130969424, 2130969426, 2130969427, 2130969430, 2130969536, 2130969539 };
  public static final int[] arrd0 = new int[] { 2130968626 };
  /**
   * Every entry of arre0 from 2130968893 on also occurs in arro4, which adds 2130968895 and
   * 2130968898 and so holds the full run from 2130968893 to 2130968899.
   */
  public static final int[] arre0 = new int[] {
          16843071, 16843072, 2130968735, 2130968736, 2130968737, 2130968739, 2130968740, 2130968741, 2130968893, 2130968894, 2130968896, 2130968897, 
          2130968899 };
  public static final int[] arrf0 = new int[] {
          16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968761, 2130968762, 2130968766, 2130968767, 2130968769, 2130968770, 2130968771, 
          2130968773, 2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968784, 2130968785, 2130968786, 2130968788, 2130968803, 
          2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968995, 2130969094, 2130969109, 2130969113, 2130969497, 2130969536, 
          2130969539, 2130969546, 2130969698, 2130969713 };
  /**
   * arrU0 and arrD2 share 2130969533 and 2130969565 but begin differently, with 2130968760 here
   * and 2130968759 in arrD2; only arrU0 holds 2130969564.
   */
  public static final int[] arrU0 = new int[] {
          2130968760, 2130968780, 2130968781, 2130968782, 2130969533, 2130969564, 2130969565 };
  public static final int[] arrc1 = new int[] { 2130969130, 2130969132, 2130969133 };
  public static final int[] arrd1 = new int[] { 2130968799, 2130968802 };
  public static final int[] arrg1 = new int[] { 2130968800, 2130969339, 2130969534 };
  public static final int[] arrk1 = new int[] {
          2130968814, 2130968815, 2130968816, 2130968900, 2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 
          2130969020, 2130969078, 2130969354, 2130969519, 2130969521, 2130969597, 2130969739, 2130969741, 2130969742, 2130969749, 2130969753 };
  public static final int[] arrl1 = new int[] { 2130969191, 2130969192 };
  public static final int[] arrm1 = new int[] {
          16843173, 16843551, 16844359, 2130968627, 2130969174 };
  public static final int[] arrn1 = new int[] {
          16843015, 2130968719, 2130968726, 2130968727 };
  public static final int[] arro1 = new int[] {
          16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 
          16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968631, 2130968632, 2130968677, 
          2130968678, 2130968679, 2130968754, 2130968882, 2130968883, 2130968961, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 
          2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 
          2130969084, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 
          2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 
          2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 
          2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969240, 
          2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969251, 2130969256, 2130969395, 2130969396, 
          2130969439, 2130969446, 2130969456, 2130969472, 2130969473, 2130969474, 2130969775, 2130969777, 2130969779, 2130969809 };
  public static final int[] arrp1 = new int[] {
          16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 
          16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968677, 2130968678, 2130968679, 2130968754, 2130968792, 
          2130968793, 2130968794, 2130968795, 2130968796, 2130968879, 2130968882, 2130968883, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 
          2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969061, 2130969062, 2130969063, 2130969064, 
          2130969065, 2130969084, 2130969185, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 
          2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 
          2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 
          2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 
          2130969238, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969251, 2130969252, 
          2130969256 };
  public static final int[] arrq1 = new int[] { 2130968885, 2130969452 };
  /**
   * arrr1 begins with the same thirteen values as arro1, ending at 16843072, and then inserts
   * 16843189 and 16843190 before 16843551. From that point an index into one array no longer names
   * the same value in the other.
   */
  public static final int[] arrr1 = new int[] {
          16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 
          16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968631, 
          2130968632, 2130968677, 2130968678, 2130968679, 2130968754, 2130968878, 2130968882, 2130968883, 2130968945, 2130968961, 2130969047, 2130969048, 
          2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969061, 
          2130969062, 2130969063, 2130969064, 2130969065, 2130969084, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 
          2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969212, 
          2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 
          2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969235, 2130969236, 2130969237, 
          2130969238, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969251, 2130969256, 
          2130969395, 2130969396, 2130969439, 2130969446, 2130969456, 2130969474, 2130969777, 2130969779 };
  public static final int[] arrs1 = new int[] { 2130969173, 2130969595 };
  public static final int[] arrt1 = new int[] {
          16842931, 2130969188, 2130969189, 2130969190, 2130969239, 2130969249, 2130969250 };
  public static final int[] arru1 = new int[] {
          2130968641, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968932, 2130968933, 2130968934, 2130969360 };
  public static final int[] arrv1 = new int[] {
          2130968638, 2130968639, 2130968674, 2130968822, 2130968966, 2130969081, 2130969572, 2130969720 };
  /**
   * arrw1's only value, 2130968981, also occurs in arra, arrk, arrF, arrx1, arrB1, arrj2, arrM3,
   * arrO3 and arrA4, among others.
   */
  public static final int[] arrw1 = new int[] { 2130968981 };
  public static final int[] arrx1 = new int[] {
          2130968813, 2130968981, 2130969014, 2130969094, 2130969546, 2130969559 };
  public static final int[] arry1 = new int[] { 2130968680, 2130968681 };
  public static final int[] arrB1 = new int[] {
          16842766, 2130968666, 2130968667, 2130968694, 2130968981, 2130968995, 2130969026, 2130969027, 2130969094, 2130969107, 2130969353, 2130969466, 
          2130969497, 2130969536, 2130969539, 2130969546, 2130969795 };
  /**
   * arrC1 holds only 2130968680, the first of arry1's two values, so Arrays.binarySearch returns 0
   * for that value in either array.
   */
  public static final int[] arrC1 = new int[] { 2130968680 };
  public static final int[] arrE1 = new int[] {
          2130969162, 2130969261 };
  public static final int[] arrH1 = new int[] {
          2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074 };
  public static final int[] arrI1 = new int[] {
          16844082, 16844083, 16844095, 16844143, 16844144, 2130969066, 2130969075, 2130969076, 2130969077, 2130969784 };
  public static final int[] arrJ1 = new int[] {
          16843017, 16843264, 2130969079 };
  public static final int[] arrN1 = new int[] {
          16842755, 16842960, 16842961 };
  /**
   * arrO1 is arrN1 without its middle value, 16842960, so index 1 gives 16842960 in arrN1 but
   * 16842961 in arrO1.
   */
  public static final int[] arrO1 = new int[] { 16842755, 16842961 };
  public static final int[] arrP1 = new int[] {
          16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
  public static final int[] arrQ1 = new int[] { 16843173, 16844052 };
  public static final int[] arrR1 = new int[] {
          2130968629, 2130968691, 2130968712, 2130968901, 2130968922, 2130969122, 2130969123, 2130969124, 2130969125, 2130969421, 2130969499, 2130969505, 2130969515, 2130969811 };
  public static final int[] arrS1 = new int[] {
          2130969308, 2130969309, 2130969310, 2130969424, 2130969426, 2130969427, 2130969430 };
  public static final int[] arrT1 = new int[] {
          16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968924, 2130969080, 2130969395, 2130969397, 
          2130969775, 2130969777, 2130969779 };
  public static final int[] arrU1 = new int[] {
          16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968924, 2130969080, 2130969395, 2130969397, 2130969777, 2130969779, 
          2130969813, 2130969814, 2130969815, 2130969816, 2130969817 };
  public static final int[] arrV1 = new int[] {
          2130968924, 2130968961, 2130969080, 2130969171, 2130969397, 2130969439, 2130969441, 2130969442, 2130969443, 2130969444, 2130969566, 2130969777 };
  /**
   * arrW1 and arrU1 share their first sixteen entries and both have 21. They differ only at the
   * tail, where arrW1 runs from 2130969812 to 2130969816 and arrU1 from 2130969813 to 2130969817,
   * so each index from 16 to 20 gives a value one lower here.
   */
  public static final int[] arrW1 = new int[] {
          16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968924, 2130969080, 2130969395, 2130969397, 2130969777, 2130969779, 
          2130969812, 2130969813, 2130969814, 2130969815, 2130969816 };
  public static final int[] arrX1 = new int[] {
          2130969080, 2130969397, 2130969398, 2130969399, 2130969413, 2130969415, 2130969416, 2130969781, 2130969782, 2130969783, 2130969806, 2130969807, 
          2130969808 };
  public static final int[] arrY1 = new int[] {
          16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968677, 2130968678, 2130968679, 2130968754, 2130968882, 
          2130968883, 2130969084, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 
          2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 
          2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 
          2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969240, 
          2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969251, 2130969256, 2130969352, 2130969356, 
          2130969361, 2130969365 };
  public static final int[] arrZ1 = new int[] {
          16842927, 16842948, 16843046, 16843047, 16843048, 2130968950, 2130968955, 2130969357, 2130969545 };
  public static final int[] arra2 = new int[] {
          16842931, 16842996, 16842997, 16843137 };
  public static final int[] arrb2 = new int[] { 2130969127, 2130969131 };
  public static final int[] arrc2 = new int[] { 16843436, 16843437 };
  public static final int[] arrd2 = new int[] {
          2130968659, 2130968660, 2130968661, 2130968662 };
  public static final int[] arre2 = new int[] {
          2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316 };
  public static final int[] arrf2 = new int[] {
          16843296, 2130969561, 2130969562 };
  public static final int[] arrj2 = new int[] {
          16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968666, 2130968667, 2130968910, 2130968981, 2130969108, 2130969110, 2130969111, 2130969112, 
          2130969114, 2130969115, 2130969497, 2130969536, 2130969539, 2130969598, 2130969599 };
  public static final int[] arrD2 = new int[] { 2130968759, 2130969533, 2130969565 };
  /**
   * 2130969830 here is 16513817 below Integer.MAX_VALUE, which is 2147483647, so entries of this
   * size fit in int and the literals need no long suffix.
   */
  public static final int[] arrH2 = new int[] {
          16843277, 2130968935, 2130968936, 2130968937, 2130968938, 2130969410, 2130969479, 2130969828, 2130969829, 2130969830 };
  public static final int[] arrQ2 = new int[] {
          16843191, 16843192, 16843193, 16843194, 2130969143, 2130969155, 2130969156, 2130969163, 2130969164, 2130969168 };
  public static final int[] arrb3 = new int[] {
          16843237, 2130968738, 2130968761, 2130968763, 2130968764, 2130968765, 2130968766, 2130969497, 2130969536, 2130969539, 2130969592, 2130969598, 
          2130969599 };
  public static final int[] arrc3 = new int[] { 2130968726, 2130968753, 2130969796 };
  public static final int[] arrg3 = new int[] {
          2130968951, 2130968953, 2130968954, 2130968956, 2130969179 };
  /**
   * arrh3 is arrc3 without its middle value, 2130968753, and arrP4 holds only the last of them,
   * 2130969796. For example, Arrays.binarySearch(arrc3, 2130968754) returns -3 because its
   * insertion point is 2.
   */
  public static final int[] arrh3 = new int[] {
          2130968726, 2130969796 };
  /**
   * Both values of arrk3, 2130969536 and 2130969539, also appear in arrH, arrf0, arrB1, arrj2,
   * arrb3, arro4 and arri5.
   */
  public static final int[] arrk3 = new int[] {
          2130969536, 2130969539 };
  public static final int[] arrn3 = new int[] {
          16843958, 16844159, 2130969260 };
  /**
   * arrr3 and arrn3 share their last two values, 16844159 and 2130969260, and differ only at index
   * 0: 16842804 here against 16843958 in arrn3.
   */
  public static final int[] arrr3 = new int[] {
          16842804, 16844159, 2130969260 };
  public static final int[] arrv3 = new int[] {
          2130968801, 2130969172 };
  public static final int[] arrw3 = new int[] {
          2130969280, 2130969282, 2130969404, 2130969607, 2130969740 };
  public static final int[] arrC3 = new int[] {
          16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
  /**
   * arrD3 holds 23 entries. Every value of arrC3 except 16843232 appears here, because arrD3 goes
   * from 16843231 straight to 16843233.
   */
  public static final int[] arrD3 = new int[] {
          16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 
          2130968612, 2130968615, 2130968628, 2130968886, 2130969114, 2130969115, 2130969412, 2130969543, 2130969760 };
  public static final int[] arrE3 = new int[] {
          16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969464, 2130969600 };
  public static final int[] arrF3 = new int[] {
          2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371 };
  public static final int[] arrG3 = new int[] {
          2130968631, 2130968632, 2130968961, 2130969394, 2130969396, 2130969439, 2130969472, 2130969473, 2130969474, 2130969777 };
  public static final int[] arrH3 = new int[] { 2130969414, 2130969417 };
  public static final int[] arrI3 = new int[] {
          2130968636, 2130968923, 2130969185, 2130969372, 2130969395, 2130969547 };
  public static final int[] arrJ3 = new int[] {
          2130968939, 2130969186 };
  public static final int[] arrK3 = new int[] {
          2130969650, 2130969651, 2130969652 };
  public static final int[] arrL3 = new int[] {
          16843093, 16843097, 16843173, 2130969307, 2130969536 };
  public static final int[] arrM3 = new int[] {
          2130968666, 2130968981, 2130969141, 2130969142, 2130969147, 2130969148, 2130969152, 2130969153, 2130969154, 2130969166, 2130969167, 2130969168, 
          2130969177, 2130969358 };
  public static final int[] arrN3 = new int[] {
          2130969087, 2130969150, 2130969359, 2130969424, 2130969430 };
  public static final int[] arrO3 = new int[] {
          16842931, 16842964, 16842973, 16843039, 2130968697, 2130968953, 2130968954, 2130968972, 2130968981, 2130969087, 2130969142, 2130969144, 
          2130969146, 2130969147, 2130969148, 2130969149, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 
          2130969165, 2130969168, 2130969169, 2130969358, 2130969536, 2130969539, 2130969601, 2130969602, 2130969603, 2130969604, 2130969761 };
  public static final int[] arrP3 = new int[] {
          2130968798, 2130969649 };
  public static final int[] arrQ3 = new int[] {
          2130968642, 2130968958, 2130968959, 2130968960, 2130969259, 2130969348, 2130969355, 2130969400, 2130969408, 2130969419, 2130969498, 2130969576, 
          2130969577, 2130969578, 2130969579, 2130969580, 2130969762, 2130969763, 2130969764 };
  public static final int[] arrR3 = new int[] {
          16843126, 16843465, 2130969420 };
  public static final int[] arrS3 = new int[] { 2130969589 };
  public static final int[] arrT3 = new int[] {
          16842972, 16843551, 2130969227, 2130969395, 2130969809 };
  /**
   * arrU3's only value, 2130969339, is also the middle entry of arrg1.
   */
  public static final int[] arrU3 = new int[] { 2130969339 };
  public static final int[] arrW3 = new int[] {
          2130969363, 2130969800 };
  public static final int[] arrX3 = new int[] {
          2130969423, 2130969429 };
  public static final int[] arrY3 = new int[] {
          16842948, 16842987, 16842993, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969187, 2130969496, 2130969571, 2130969582 };
  public static final int[] arrZ3 = new int[] { 2130969136 };
  public static final int[] arra4 = new int[] { 2130968687 };
  public static final int[] arrc4 = new int[] {
          16842970, 16843039, 16843296, 16843364, 2130968803, 2130968877, 2130968940, 2130969083, 2130969116, 2130969184, 2130969475, 2130969476, 
          2130969527, 2130969528, 2130969605, 2130969614, 2130969810 };
  public static final int[] arrd4 = new int[] {
          2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915 };
  public static final int[] arro4 = new int[] {
          2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130969536, 2130969539, 2130969598, 2130969599 };
  public static final int[] arry4 = new int[] {
          16842766, 16842788, 16843078, 16843486, 16843487, 2130969085, 2130969086, 2130969175, 2130969176, 2130969721, 2130969722, 2130969723, 
          2130969724, 2130969725, 2130969729, 2130969730, 2130969731, 2130969735, 2130969767, 2130969768, 2130969769, 2130969771 };
  public static final int[] arrz4 = new int[] {
          2130969568, 2130969569, 2130969570 };
  public static final int[] arrA4 = new int[] {
          16843039, 2130968614, 2130968633, 2130968663, 2130968666, 2130968667, 2130968981, 2130969349 };
  public static final int[] arrJ4 = new int[] {
          16842930, 16843126, 16843131, 16843362, 2130969459 };
  public static final int[] arrK4 = new int[] {
          16842960, 2130968884 };
  public static final int[] arrL4 = new int[] {
          16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
  public static final int[] arrM4 = new int[] { 16843161 };
  public static final int[] arrN4 = new int[] { 2130968941 };
  public static final int[] arrO4 = new int[] {
          16843044, 16843045, 16843074, 2130969548, 2130969575, 2130969617, 2130969618, 2130969620, 2130969726, 2130969727, 2130969728, 2130969766, 
          2130969773, 2130969774 };
  public static final int[] arrP4 = new int[] {
          2130969796 };
  public static final int[] arrQ4 = new int[] {
          16842754, 16842994, 16843087 };
  /**
   * arrR4 holds 26 entries. The first 22 step by one from 2130969621 to 2130969642, and then
   * 2130969643 and 2130969645 are absent, so index 22 gives 2130969644.
   */
  public static final int[] arrR4 = new int[] {
          2130969621, 2130969622, 2130969623, 2130969624, 2130969625, 2130969626, 2130969627, 2130969628, 2130969629, 2130969630, 2130969631, 2130969632, 2130969633, 2130969634, 
          2130969635, 2130969636, 2130969637, 2130969638, 2130969639, 2130969640, 2130969641, 2130969642, 2130969644, 2130969646, 2130969647, 2130969648 };
  /**
   * arrS4's last four values, 2130969067, 2130969076, 2130969653 and 2130969708, also appear in
   * arrB in the same order.
   */
  public static final int[] arrS4 = new int[] {
          16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969067, 2130969076, 2130969653, 2130969708 };
  public static final int[] arrg5 = new int[] { 2130969703 };
  /**
   * arri5 holds 67 entries, so its valid indexes run from 0 to 66. Seven entries are near 16.8
   * million and the other 60 are near 2.13 billion.
   */
  public static final int[] arri5 = new int[] {
          16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 
          2130968710, 2130968711, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 
          2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969005, 2130969089, 2130969090, 2130969091, 2130969092, 2130969099, 2130969100, 
          2130969101, 2130969102, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969449, 2130969450, 2130969451, 2130969461, 2130969462, 2130969463, 2130969536, 
          2130969539, 2130969584, 2130969585, 2130969586, 2130969587, 2130969588, 2130969611, 2130969612, 2130969613 };
  public static final int[] arrw6 = new int[] {
          16842804, 2130968993, 2130968994 };
  /**
   * arrA6 holds 30 entries, and the six consecutive values from 2130968887 to 2130968892 appear
   * both here and in arra.
   */
  public static final int[] arrA6 = new int[] {
          16842927, 16843072, 2130968720, 2130968811, 2130968812, 2130968887, 2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130969279, 2130969281, 2130969350, 2130969358, 2130969402, 
          2130969403, 2130969459, 2130969606, 2130969608, 2130969609, 2130969739, 2130969743, 2130969744, 2130969745, 2130969746, 2130969747, 2130969748, 2130969750, 2130969751 };
  public static final int[] arrB6 = new int[] {
          16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968666 };
  public static final int[] arrC6 = new int[] {
          16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969775 };
  public static final int[] arrD6 = new int[] {
          16842960, 2130968649, 2130968880, 2130968881, 2130968976, 2130969186, 2130969392, 2130969439, 2130969583, 2130969776, 2130969778 };
  public static final int[] arrE6 = new int[] {
          2130968884, 2130969488, 2130969489, 2130969490, 2130969491 };
  public static final int[] arrF6 = new int[] {
          16842752, 16842970, 2130969425, 2130969428, 2130969718 };
  public static final int[] arrG6 = new int[] {
          16842964, 2130968666, 2130968667 };
  public static final int[] arrH6 = new int[] { 16842948 };
  /**
   * arrI6 shares 16842960 with arri and arrN1, and shares 16842994 with arrg and arrQ4.
   */
  public static final int[] arrI6 = new int[] {
          16842960, 16842994, 16842995 };
}
