/*
 * Holds a user's name, phone number and postal address as eight mutable string fields, each with a
 * getter and a setter. Every accessor also advances two static counters that all instances share.
 * As a result, whether a call returns or throws can depend on earlier calls made on any instance,
 * not only on this one.
 */
package com.galtador.tpcsdk.model;

/**
 * Contains user information, such as name and address.
 */
public class UserDetails {
    // Rolling counters updated by every accessor; some accessors throw depending on their parity.
    private static int sequenceState;
    /**
     * sequenceState starts at 0 and stateCursor at 1. Each later write reduces a non-negative sum
     * modulo 128, so both counters stay within 0..127.
     */
    private static int stateCursor = 1;
    private String address1;
    private String address2;
    private String administrativeArea;
    private String countryCode;
    private String locality;
    private String name;
    private String phoneNumber;
    private String postalCode;


    public String getAddress1() {
       // Starting from the initial state, next is 0+95=95, so stateCursor becomes 95. Then after
       // is 95+99=194, so sequenceState becomes 66.
       int next = sequenceState + 95;
       stateCursor = next % 128;
       String value = this.address1;
       int after = stateCursor + 99;
       sequenceState = after % 128;
       return value;
    }


    public String getAddress2() {
       int i = stateCursor;
       sequenceState = (i + 43) % 128;
       String value = this.address2;
       // The branch below is decided by after's parity. For example, stateCursor 1 gives 46, which
       // is even, so the value is returned; stateCursor 2 gives 47, which is odd, so the call
       // throws.
       int after = i + 45;
       sequenceState = after % 128;
       if (after % 2 != 0) {
          throw null;
       }
       return value;
    }


    public String getAdministrativeArea() {
       // Only stateCursor changes here. sequenceState keeps its value for the next accessor that
       // reads it.
       stateCursor = (sequenceState + 33) % 128;
       return this.administrativeArea;
    }


    public String getCountryCode() {
       int next = stateCursor + 65;
       sequenceState = next % 128;
       String value = this.countryCode;
       // after is built from the sequenceState just written, so it equals (stateCursor+65)%128+41.
       // For example, stateCursor 1 gives 66, then 107, which is odd, so the value is returned.
       int after = sequenceState + 41;
       stateCursor = after % 128;
       if (after % 2 == 0) {
          throw null;
       }
       return value;
    }


    public String getLocality() {
       int next = stateCursor + 55;
       sequenceState = next % 128;
       String value = this.locality;
       int after = sequenceState + 125;
       stateCursor = after % 128;
       return value;
    }


    public String getName() {
       int i = stateCursor;
       sequenceState = (i + 11) % 128;
       String value = this.name;
       sequenceState = (i + 31) % 128;
       return value;
    }


    public String getPhoneNumber() {
       int i = stateCursor;
       sequenceState = (i + 27) % 128;
       String value = this.phoneNumber;
       sequenceState = (i + 109) % 128;
       return value;
    }



    public String getPostalCode() {
       // next and next%128 have the same parity because 128 is even. From the initial state, next
       // is 21, which is odd, so postalCode is returned.
       int next = sequenceState + 21;
       stateCursor = next % 128;
       if (next % 2 == 0) {
          throw null;
       }
       return this.postalCode;
    }


    public void setAddress1(String str) {
       int i = stateCursor;
       sequenceState = (i + 15) % 128;
       this.address1 = str;
       sequenceState = (i + 47) % 128;
    }


    public void setAddress2(String str) {
       int i = stateCursor;
       sequenceState = (i + 99) % 128;
       this.address2 = str;
       sequenceState = (i + 103) % 128;
    }


    public void setAdministrativeArea(String str) {
       stateCursor = (sequenceState + 101) % 128;
       this.administrativeArea = str;
    }


    public void setCountryCode(String str) {
       int i = stateCursor;
       sequenceState = (i + 11) % 128;
       this.countryCode = str;
       // The field is assigned before this check, so the new value stays stored even when the call
       // throws. stateCursor 1 gives after 2, which is even, so the call completes.
       int after = i + 1;
       sequenceState = after % 128;
       if (after % 2 != 0) {
          throw null;
       }
    }


    public void setLocality(String str) {
       int next = sequenceState + 77;
       stateCursor = next % 128;
       this.locality = str;
       // after is derived from the stateCursor written just above, not from the value on entry.
       int after = stateCursor + 49;
       sequenceState = after % 128;
    }


    public void setName(String str) {
       stateCursor = (sequenceState + 77) % 128;
       this.name = str;
    }


    public void setPhoneNumber(String str) {
       int i = stateCursor;
       sequenceState = (i + 79) % 128;
       this.phoneNumber = str;
       sequenceState = (i + 31) % 128;
    }

    public void setPostalCode(String str) {
       int next = stateCursor + 93;
       sequenceState = next % 128;
       this.postalCode = str;
       int after = sequenceState + 91;
       stateCursor = after % 128;
    }



}
