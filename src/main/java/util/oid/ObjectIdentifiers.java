/*
 * Declares a table of ASN.1 object identifier constants as interface fields, so each is implicitly
 * public, static and final and is created once, when the interface is first initialized. Most
 * constants start from a root made from a full dotted string and are extended with branch, which
 * returns a new identifier whose string is the parent's string plus a dot and the argument. A few
 * are written out as full strings instead. Fields are initialized top to bottom, and a branch call
 * may only name a field declared above it. Some results go through intern, which hands back one
 * shared instance per value; the rest are separate objects that still compare equal by value.
 */
package util.oid;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * Holds only constants and no methods, so a class can implement it to use the names unqualified,
 * or callers can qualify them as ObjectIdentifiers.oid_... without any instance.
 */
public interface ObjectIdentifiers {

    /**
     * The constructor parses and checks the dotted string, so a malformed one would throw while
     * the interface initializes, and then none of the constants here could be used.
     */
    ASN1ObjectIdentifier oid_1_2_840_113549_1_1 = new ASN1ObjectIdentifier("1.2.840.113549.1.1");

    /**
     * Each child appends its argument to the root, e.g. branch("10") on 1.2.840.113549.1.1 gives
     * 1.2.840.113549.1.1.10; branch leaves the root itself unchanged, so siblings can be derived
     * in any order.
     */
    ASN1ObjectIdentifier oid_1_2_840_113549_1_1_1 = oid_1_2_840_113549_1_1.branch("1");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_1_2 = oid_1_2_840_113549_1_1.branch("2");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_1_3 = oid_1_2_840_113549_1_1.branch("3");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_1_4 = oid_1_2_840_113549_1_1.branch("4");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_1_5 = oid_1_2_840_113549_1_1.branch("5");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_1_6 = oid_1_2_840_113549_1_1.branch("6");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_1_7 = oid_1_2_840_113549_1_1.branch("7");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_1_8 = oid_1_2_840_113549_1_1.branch("8");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_1_9 = oid_1_2_840_113549_1_1.branch("9");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_1_10 = oid_1_2_840_113549_1_1.branch("10");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_1_11 = oid_1_2_840_113549_1_1.branch("11");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_1_12 = oid_1_2_840_113549_1_1.branch("12");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_1_13 = oid_1_2_840_113549_1_1.branch("13");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_1_14 = oid_1_2_840_113549_1_1.branch("14");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_1_15 = oid_1_2_840_113549_1_1.branch("15");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_1_16 = oid_1_2_840_113549_1_1.branch("16");

    /**
     * A root with a single child declared under it; the root constant is kept so that the child
     * can be derived from it.
     */
    ASN1ObjectIdentifier oid_1_2_840_113549_1_3 = new ASN1ObjectIdentifier("1.2.840.113549.1.3");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_3_1 = oid_1_2_840_113549_1_3.branch("1");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_5 = new ASN1ObjectIdentifier("1.2.840.113549.1.5");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_5_1 = oid_1_2_840_113549_1_5.branch("1");
    /**
     * Declared out of numeric order, with 4 before 3 and later 13 before 12; order among siblings
     * has no effect, because each value depends only on its parent and its branch argument.
     */
    ASN1ObjectIdentifier oid_1_2_840_113549_1_5_4 = oid_1_2_840_113549_1_5.branch("4");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_5_3 = oid_1_2_840_113549_1_5.branch("3");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_5_6 = oid_1_2_840_113549_1_5.branch("6");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_5_10 = oid_1_2_840_113549_1_5.branch("10");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_5_11 = oid_1_2_840_113549_1_5.branch("11");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_5_13 = oid_1_2_840_113549_1_5.branch("13");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_5_12 = oid_1_2_840_113549_1_5.branch("12");

    ASN1ObjectIdentifier oid_1_2_840_113549_3 = new ASN1ObjectIdentifier("1.2.840.113549.3");
    ASN1ObjectIdentifier oid_1_2_840_113549_3_7 = oid_1_2_840_113549_3.branch("7");
    ASN1ObjectIdentifier oid_1_2_840_113549_3_2 = oid_1_2_840_113549_3.branch("2");

    ASN1ObjectIdentifier oid_1_2_840_113549_3_4 = oid_1_2_840_113549_3.branch("4");

    ASN1ObjectIdentifier oid_1_2_840_113549_2 = new ASN1ObjectIdentifier("1.2.840.113549.2");

    ASN1ObjectIdentifier oid_1_2_840_113549_2_2 = oid_1_2_840_113549_2.branch("2");
    ASN1ObjectIdentifier oid_1_2_840_113549_2_4 = oid_1_2_840_113549_2.branch("4");
    ASN1ObjectIdentifier oid_1_2_840_113549_2_5 = oid_1_2_840_113549_2.branch("5");

    /**
     * From here on many constants call intern, which exchanges the new identifier for the instance
     * held in a shared pool. Any two interned identifiers of the same value are then the same
     * object, but a non-interned one of that value still needs equals, which compares the dotted
     * strings.
     */
    ASN1ObjectIdentifier oid_1_2_840_113549_2_7 = oid_1_2_840_113549_2.branch("7").intern();
    ASN1ObjectIdentifier oid_1_2_840_113549_2_8 = oid_1_2_840_113549_2.branch("8").intern();
    ASN1ObjectIdentifier oid_1_2_840_113549_2_9 = oid_1_2_840_113549_2.branch("9").intern();
    ASN1ObjectIdentifier oid_1_2_840_113549_2_10 = oid_1_2_840_113549_2.branch("10").intern();
    ASN1ObjectIdentifier oid_1_2_840_113549_2_11 = oid_1_2_840_113549_2.branch("11").intern();

    /**
     * This family is written as full strings rather than branch calls on its root; the values are
     * the same either way, e.g. this root's branch("1") would equal the next constant.
     */
    ASN1ObjectIdentifier oid_1_2_840_113549_1_7 = new ASN1ObjectIdentifier("1.2.840.113549.1.7").intern();

    ASN1ObjectIdentifier oid_1_2_840_113549_1_7_1 = new ASN1ObjectIdentifier("1.2.840.113549.1.7.1").intern();

    ASN1ObjectIdentifier oid_1_2_840_113549_1_7_2 = new ASN1ObjectIdentifier("1.2.840.113549.1.7.2").intern();

    ASN1ObjectIdentifier oid_1_2_840_113549_1_7_3 = new ASN1ObjectIdentifier("1.2.840.113549.1.7.3").intern();

    ASN1ObjectIdentifier oid_1_2_840_113549_1_7_4 = new ASN1ObjectIdentifier("1.2.840.113549.1.7.4").intern();

    ASN1ObjectIdentifier oid_1_2_840_113549_1_7_5 = new ASN1ObjectIdentifier("1.2.840.113549.1.7.5").intern();

    ASN1ObjectIdentifier oid_1_2_840_113549_1_7_6 = new ASN1ObjectIdentifier("1.2.840.113549.1.7.6").intern();

    /**
     * Root of the largest family below; the root itself is not interned, while most of its direct
     * children are.
     */
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9 = new ASN1ObjectIdentifier("1.2.840.113549.1.9");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_1 = oid_1_2_840_113549_1_9.branch("1").intern();
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_2 = oid_1_2_840_113549_1_9.branch("2").intern();

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_3 = oid_1_2_840_113549_1_9.branch("3").intern();
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_4 = oid_1_2_840_113549_1_9.branch("4").intern();

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_5 = oid_1_2_840_113549_1_9.branch("5").intern();
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_6 = oid_1_2_840_113549_1_9.branch("6").intern();
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_7 = oid_1_2_840_113549_1_9.branch("7").intern();
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_8 = oid_1_2_840_113549_1_9.branch("8").intern();
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_9 = oid_1_2_840_113549_1_9.branch("9").intern();

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_13 = oid_1_2_840_113549_1_9.branch("13").intern();
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_14 = oid_1_2_840_113549_1_9.branch("14").intern();
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_15 = oid_1_2_840_113549_1_9.branch("15").intern();
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16 = oid_1_2_840_113549_1_9.branch("16").intern();

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_20 = oid_1_2_840_113549_1_9.branch("20").intern();
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_21 = oid_1_2_840_113549_1_9.branch("21").intern();
    /**
     * A branch argument may hold several arcs: "22.1" appended to 1.2.840.113549.1.9 gives
     * 1.2.840.113549.1.9.22.1 in one step, without needing the 22 node, which is only declared on
     * the next line.
     */
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_22_1 = oid_1_2_840_113549_1_9.branch("22.1");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_22 = oid_1_2_840_113549_1_9.branch("22");
    /**
     * Holds the same value as oid_1_2_840_113549_1_9_22_1 above, reached through the 22 node
     * instead. The two are equal by equals and collide as keys in a map or set, but only this one
     * is interned, so they are not guaranteed to be the same object.
     */
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_22_1_alias = oid_1_2_840_113549_1_9_22.branch("1").intern();
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_22_2 = oid_1_2_840_113549_1_9_22.branch("2").intern();
    /**
     * The 23 node is left un-interned while its child 1 is interned; interning a child does
     * nothing to its parent.
     */
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_23 = oid_1_2_840_113549_1_9.branch("23");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_23_1 = oid_1_2_840_113549_1_9_23.branch("1").intern();

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_52 = oid_1_2_840_113549_1_9.branch("52").intern();
    /**
     * These children of 15 are built from the 1.9 root with dotted arguments, e.g. "15.1" gives
     * 1.2.840.113549.1.9.15.1, rather than from the interned oid_1_2_840_113549_1_9_15 constant;
     * either route yields equal values.
     */
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_15_1 = oid_1_2_840_113549_1_9.branch("15.1");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_15_2 = oid_1_2_840_113549_1_9.branch("15.2");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_15_3 = oid_1_2_840_113549_1_9.branch("15.3");

    /**
     * Built from a full string rather than from oid_1_2_840_113549_1_9_16 declared above, so it is
     * a separate object from that constant's branch("1") while being equal to it by value.
     */
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_1 = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.1");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_1_2 = oid_1_2_840_113549_1_9_16_1.branch("2");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_1_4 = oid_1_2_840_113549_1_9_16_1.branch("4");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_1_9 = oid_1_2_840_113549_1_9_16_1.branch("9");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_1_23 = oid_1_2_840_113549_1_9_16_1.branch("23");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_1_31 = oid_1_2_840_113549_1_9_16_1.branch("31");

    /**
     * Here the parent is the interned oid_1_2_840_113549_1_9_16, which must stay declared above
     * this line: an interface field initializer that names a later field by its simple name does
     * not compile.
     */
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_3 = oid_1_2_840_113549_1_9_16.branch("3");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_3_9 = oid_1_2_840_113549_1_9_16_3.branch("9");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_3_14 = oid_1_2_840_113549_1_9_16_3.branch("14");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_3_17 = oid_1_2_840_113549_1_9_16_3.branch("17");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_3_18 = oid_1_2_840_113549_1_9_16_3.branch("18");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_3_28 = oid_1_2_840_113549_1_9_16_3.branch("28");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_3_29 = oid_1_2_840_113549_1_9_16_3.branch("29");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_3_30 = oid_1_2_840_113549_1_9_16_3.branch("30");

    /**
     * Root for six children written out as full strings; the children below branch from this
     * constant, so it must stay above them.
     */
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_6 = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.6");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_6_1 = oid_1_2_840_113549_1_9_16_6.branch("1");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_6_2 = oid_1_2_840_113549_1_9_16_6.branch("2");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_6_3 = oid_1_2_840_113549_1_9_16_6.branch("3");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_6_4 = oid_1_2_840_113549_1_9_16_6.branch("4");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_6_5 = oid_1_2_840_113549_1_9_16_6.branch("5");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_6_6 = oid_1_2_840_113549_1_9_16_6.branch("6");

    /**
     * Root of the 16.2 family, again from a full string; every constant down to the aliases
     * branches from it with a single arc, e.g. branch("47") gives 1.2.840.113549.1.9.16.2.47.
     */
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2 = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_1 = oid_1_2_840_113549_1_9_16_2.branch("1");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_4 = oid_1_2_840_113549_1_9_16_2.branch("4");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_5 = oid_1_2_840_113549_1_9_16_2.branch("5");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_10 = oid_1_2_840_113549_1_9_16_2.branch("10");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_11 = oid_1_2_840_113549_1_9_16_2.branch("11");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_12 = oid_1_2_840_113549_1_9_16_2.branch("12");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_47 = oid_1_2_840_113549_1_9_16_2.branch("47");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_7 = oid_1_2_840_113549_1_9_16_2.branch("7");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_14 = oid_1_2_840_113549_1_9_16_2.branch("14");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_15 = oid_1_2_840_113549_1_9_16_2.branch("15");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_16 = oid_1_2_840_113549_1_9_16_2.branch("16");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_17 = oid_1_2_840_113549_1_9_16_2.branch("17");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_18 = oid_1_2_840_113549_1_9_16_2.branch("18");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_19 = oid_1_2_840_113549_1_9_16_2.branch("19");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_20 = oid_1_2_840_113549_1_9_16_2.branch("20");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_21 = oid_1_2_840_113549_1_9_16_2.branch("21");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_22 = oid_1_2_840_113549_1_9_16_2.branch("22");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_23 = oid_1_2_840_113549_1_9_16_2.branch("23");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_24 = oid_1_2_840_113549_1_9_16_2.branch("24");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_25 = oid_1_2_840_113549_1_9_16_2.branch("25");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_26 = oid_1_2_840_113549_1_9_16_2.branch("26");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_27 = oid_1_2_840_113549_1_9_16_2.branch("27");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_37 = oid_1_2_840_113549_1_9_16_2.branch("37");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_38 = oid_1_2_840_113549_1_9_16_2.branch("38");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_54 = oid_1_2_840_113549_1_9_16_2.branch("54");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_43 = oid_1_2_840_113549_1_9_16_2.branch("43");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_40 = oid_1_2_840_113549_1_9_16_2.branch("40");
    /**
     * These four copy the reference held by the constant named in their initializer, so each pair
     * is the same object, not just equal, and no new identifier is created.
     */
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_15_alias = oid_1_2_840_113549_1_9_16_2_15;
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_16_alias = oid_1_2_840_113549_1_9_16_2_16;
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_17_alias = oid_1_2_840_113549_1_9_16_2_17;
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_2_19_alias = oid_1_2_840_113549_1_9_16_2_19;
    /**
     * Two identifiers from the 16.5 arc built from full strings, with no parent constant of their
     * own declared in the interface.
     */
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_5_1 = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.5.1");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_5_2 = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.5.2");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_12 = new ASN1ObjectIdentifier("1.2.840.113549.1.12");
    /**
     * A two-arc branch: "10.1" on 1.2.840.113549.1.12 gives 1.2.840.113549.1.12.10.1, which then
     * serves as the parent of the six children that follow.
     */
    ASN1ObjectIdentifier oid_1_2_840_113549_1_12_10_1 = oid_1_2_840_113549_1_12.branch("10.1");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_12_10_1_1 = oid_1_2_840_113549_1_12_10_1.branch("1");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_12_10_1_2 = oid_1_2_840_113549_1_12_10_1.branch("2");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_12_10_1_3 = oid_1_2_840_113549_1_12_10_1.branch("3");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_12_10_1_4 = oid_1_2_840_113549_1_12_10_1.branch("4");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_12_10_1_5 = oid_1_2_840_113549_1_12_10_1.branch("5");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_12_10_1_6 = oid_1_2_840_113549_1_12_10_1.branch("6");

    /**
     * The second parent under 1.12, with single-arc children 1 to 6; the 6 child is declared twice
     * below.
     */
    ASN1ObjectIdentifier oid_1_2_840_113549_1_12_1 = oid_1_2_840_113549_1_12.branch("1");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_12_1_1 = oid_1_2_840_113549_1_12_1.branch("1");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_12_1_2 = oid_1_2_840_113549_1_12_1.branch("2");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_12_1_3 = oid_1_2_840_113549_1_12_1.branch("3");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_12_1_4 = oid_1_2_840_113549_1_12_1.branch("4");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_12_1_5 = oid_1_2_840_113549_1_12_1.branch("5");

    /**
     * Uses the same parent and argument as the next constant, so both hold 1.2.840.113549.1.12.1.6
     * and are equal. Neither is interned, and each branch call makes its own object, so only
     * equals, not ==, treats them as the same.
     */
    ASN1ObjectIdentifier oid_1_2_840_113549_1_12_1_6_alias = oid_1_2_840_113549_1_12_1.branch("6");

    ASN1ObjectIdentifier oid_1_2_840_113549_1_12_1_6 = oid_1_2_840_113549_1_12_1.branch("6");
    /**
     * Four more 16.3 children written as full strings instead of branching from
     * oid_1_2_840_113549_1_9_16_3; they are equal to that constant's branch results, e.g. its
     * branch("6") has the value of this first one.
     */
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_3_6 = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.3.6");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_3_7 = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.3.7");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_3_5 = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.3.5");
    ASN1ObjectIdentifier oid_1_2_840_113549_1_9_16_3_10 = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.3.10");

}
