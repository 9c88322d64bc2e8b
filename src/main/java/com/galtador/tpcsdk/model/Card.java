/*
 * Holds one card's values (a set of strings, a CardScheme and two string arrays), each read and
 * written through its own getter and setter. Every accessor also updates one or both of the two
 * static counters, so all Card objects share them, and the outcome of a call depends on every
 * accessor call made earlier on any instance. Some getters return their field only when a counter
 * has a given parity and otherwise raise a NullPointerException. Some setters store their value
 * and then may raise the same exception. Callers therefore cannot treat any accessor as a plain
 * field read or write unless its body shows no parity check.
 */
package com.galtador.tpcsdk.model;

public class Card {
    // Integrity counters advanced by every accessor; some parities raise a NullPointerException.
    private static int lastStep;
    /**
     * Starting from lastStep 0 and currentStep 1, the first checked call passes in every method
     * below. Each update adds an odd constant mod 128, and 128 is even, so the result always has
     * the opposite parity of the counter it was computed from; the comments below use that rule.
     */
    private static int currentStep = 1;
    private String cardholderName;
    private String type;
    private String state;
    private String registrationCode;
    private String bankCode;
    private String tncUrl;
    private CardScheme cardScheme;
    private String userAccount;
    private String id;
    private String auxiliaryScheme;
    private String primaryScheme;
    private String prefix;
    private String psn;
    private String app2AppPayLoad;
    private String expiryDate;
    private String last4FPAN;
    private String last4DPAN;
    /**
     * Both array fields keep whatever reference the setter received and hand that same reference
     * back, so changes to the array outside this class show through the getter.
     */
    private String[] panUniqueReferences;
    private String[] tokenUniqueReferences;
    private String suffix;
    private String imageUrl;
    private String issuerName;

    public String getCardholderName() {
        // With lastStep 0 this gives currentStep 39, which is odd, so the field is returned. When
        // lastStep is odd, currentStep is even, and the null dereference below throws; the catch
        // only rethrows it to the caller.
        currentStep = (lastStep + 39) % 128;
        if (currentStep % 2 != 0) {
            return this.cardholderName;
        }
        try {
            Object obj = null;
            obj.hashCode();
            return null;
        } catch (Throwable th) {
            throw th;
        }
    }

    public void setCardholderName(String str) {
        // This setter has no parity check, so it always stores the value and never throws.
        lastStep = (currentStep + 113) % 128;
        this.cardholderName = str;
        currentStep = (lastStep + 55) % 128;
    }

    public String getType() {
        lastStep = (currentStep + 107) % 128;
        String str = this.type;
        lastStep = (currentStep + 27) % 128;
        return str;
    }

    public void setType(String str) {
        currentStep = (lastStep + 3) % 128;
        this.type = str;
        currentStep = (lastStep + 73) % 128;
    }

    public CardScheme getCardScheme() {
        currentStep = (lastStep + 103) % 128;
        CardScheme cardScheme2 = this.cardScheme;
        lastStep = (currentStep + 21) % 128;
        return cardScheme2;
    }

    public void setCardScheme(CardScheme cardScheme2) {
        lastStep = (currentStep + 35) % 128;
        this.cardScheme = cardScheme2;
        currentStep = (lastStep + 79) % 128;
    }

    public String getState() {
        currentStep = (lastStep + 27) % 128;
        String str = this.state;
        lastStep = (currentStep + 95) % 128;
        return str;
    }

    public void setState(String str) {
        currentStep = (lastStep + 83) % 128;
        this.state = str;
        // The field is assigned before this check, so a thrown exception still leaves the new
        // value in place. currentStep is even exactly when the incoming lastStep was odd.
        if (currentStep % 2 == 0) {
            try {
                Object obj = null;
                obj.hashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    public String getRegistrationCode() {
        currentStep = (lastStep + 83) % 128;
        String str = this.registrationCode;
        lastStep = (currentStep + 55) % 128;
        return str;
    }

    public void setRegistrationCode(String str) {
        currentStep = (lastStep + 87) % 128;
        this.registrationCode = str;
        // The two additions sum to 118, which is even, so the new lastStep has the same parity as
        // the old one. The method throws, after storing, only when lastStep was already odd.
        lastStep = (currentStep + 31) % 128;
        if (lastStep % 2 != 0) {
            try {
                Object obj = null;
                obj.hashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    public String getImageUrl() {
        currentStep = (lastStep + 53) % 128;
        return this.imageUrl;
    }

    public void setImageUrl(String str) {
        currentStep = (lastStep + 77) % 128;
        this.imageUrl = str;
        // If lastStep is even, currentStep is odd and the method returns normally. If lastStep is
        // odd, the value is stored and then the exception is raised.
        if (currentStep % 2 != 0) {
            currentStep = (lastStep + 123) % 128;
            return;
        }
        try {
            Object obj = null;
            obj.hashCode();
        } catch (Throwable th) {
            throw th;
        }
    }

    public String getBankCode() {
        lastStep = (currentStep + 121) % 128;
        return this.bankCode;
    }

    public void setBankCode(String str) {
        currentStep = (lastStep + 21) % 128;
        this.bankCode = str;
        lastStep = (currentStep + 89) % 128;
    }

    public String getTncUrl() {
        currentStep = (lastStep + 37) % 128;
        String str = this.tncUrl;
        // The additions total 102, which is even, so the check passes exactly when lastStep was
        // even on entry.
        lastStep = (currentStep + 65) % 128;
        if (lastStep % 2 == 0) {
            return str;
        }
        try {
            Object obj = null;
            obj.hashCode();
            return null;
        } catch (Throwable th) {
            throw th;
        }
    }

    public void setTncUrl(String str) {
        currentStep = (lastStep + 109) % 128;
        this.tncUrl = str;
        currentStep = (lastStep + 47) % 128;
    }

    public String getUserAccount() {
        lastStep = (currentStep + 39) % 128;
        String str = this.userAccount;
        // This overwrites the value set at the start of the method, and both are based on
        // currentStep. The field is returned only when currentStep was odd on entry.
        lastStep = (currentStep + 111) % 128;
        if (lastStep % 2 == 0) {
            return str;
        }
        try {
            Object obj = null;
            obj.hashCode();
            return null;
        } catch (Throwable th) {
            throw th;
        }
    }

    public void setUserAccount(String str) {
        lastStep = (currentStep + 121) % 128;
        this.userAccount = str;
        currentStep = (lastStep + 23) % 128;
    }

    public String getId() {
        lastStep = (currentStep + 93) % 128;
        String str = this.id;
        currentStep = (lastStep + 19) % 128;
        return str;
    }

    public void setId(String str) {
        // Only lastStep is updated here, and there is no check.
        lastStep = (currentStep + 77) % 128;
        this.id = str;
    }

    public String getAuxiliaryScheme() {
        lastStep = (currentStep + 25) % 128;
        // The field is returned when currentStep is odd, for example 1 + 25 = 26. An even
        // currentStep raises the exception.
        if (lastStep % 2 == 0) {
            return this.auxiliaryScheme;
        }
        try {
            Object obj = null;
            obj.hashCode();
            return null;
        } catch (Throwable th) {
            throw th;
        }
    }

    public void setAuxiliaryScheme(String str) {
        currentStep = (lastStep + 87) % 128;
        this.auxiliaryScheme = str;
        // Same rule as setPrimaryScheme: the value is stored first, and the call then throws if
        // lastStep was odd on entry.
        if (currentStep % 2 == 0) {
            try {
                Object obj = null;
                obj.hashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    public String getPrimaryScheme() {
        currentStep = (lastStep + 21) % 128;
        if (currentStep % 2 != 0) {
            String str = this.primaryScheme;
            lastStep = (currentStep + 17) % 128;
            return str;
        }
        try {
            Object obj = null;
            obj.hashCode();
            return null;
        } catch (Throwable th) {
            throw th;
        }
    }

    public void setPrimaryScheme(String str) {
        currentStep = (lastStep + 87) % 128;
        this.primaryScheme = str;
        if (currentStep % 2 == 0) {
            try {
                Object obj = null;
                obj.hashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    public String getPrefix() {
        currentStep = (lastStep + 47) % 128;
        String str = this.prefix;
        lastStep = (currentStep + 83) % 128;
        if (lastStep % 2 == 0) {
            return str;
        }
        try {
            Object obj = null;
            obj.hashCode();
            return null;
        } catch (Throwable th) {
            throw th;
        }
    }

    public void setPrefix(String str) {
        lastStep = (currentStep + 57) % 128;
        this.prefix = str;
        // The check is on the new lastStep, so the call throws, after storing, when currentStep
        // was even on entry.
        if (lastStep % 2 != 0) {
            try {
                Object obj = null;
                obj.hashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    public String getPsn() {
        currentStep = (lastStep + 37) % 128;
        String str = this.psn;
        lastStep = (currentStep + 27) % 128;
        if (lastStep % 2 == 0) {
            return str;
        }
        try {
            Object obj = null;
            obj.hashCode();
            return null;
        } catch (Throwable th) {
            throw th;
        }
    }

    public void setPsn(String str) {
        currentStep = (lastStep + 1) % 128;
        this.psn = str;
        // This replaces the +1 result, because both are computed from the unchanged lastStep. The
        // call throws when lastStep was odd.
        currentStep = (lastStep + 45) % 128;
        if (currentStep % 2 == 0) {
            try {
                Object obj = null;
                obj.hashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    public String getApp2AppPayLoad() {
        lastStep = (currentStep + 125) % 128;
        String str = this.app2AppPayLoad;
        currentStep = (lastStep + 31) % 128;
        return str;
    }

    public void setApp2AppPayLoad(String str) {
        currentStep = (lastStep + 121) % 128;
        this.app2AppPayLoad = str;
        lastStep = (currentStep + 39) % 128;
    }

    public String getExpiryDate() {
        currentStep = (lastStep + 105) % 128;
        String str = this.expiryDate;
        // 105 + 23 = 128, so lastStep ends up back at its entry value (for example 10 →
        // currentStep 115 → lastStep 10). The check therefore tests the incoming lastStep.
        lastStep = (currentStep + 23) % 128;
        if (lastStep % 2 == 0) {
            return str;
        }
        try {
            Object obj = null;
            obj.hashCode();
            return null;
        } catch (Throwable th) {
            throw th;
        }
    }

    public void setExpiryDate(String str) {
        currentStep = (lastStep + 85) % 128;
        this.expiryDate = str;
        // The net effect is +170 mod 128, which is +42 on lastStep; for example 0 becomes 42. This
        // setter never throws.
        lastStep = (currentStep + 85) % 128;
    }

    public String getLast4FPAN() {
        lastStep = (currentStep + 27) % 128;
        String str = this.last4FPAN;
        currentStep = (lastStep + 105) % 128;
        return str;
    }

    public void setLast4FPAN(String str) {
        currentStep = (lastStep + 25) % 128;
        this.last4FPAN = str;
        currentStep = (lastStep + 91) % 128;
    }

    public String getLast4DPAN() {
        currentStep = (lastStep + 75) % 128;
        String str = this.last4DPAN;
        currentStep = (lastStep + 115) % 128;
        return str;
    }

    public void setLast4DPAN(String str) {
        currentStep = (lastStep + 123) % 128;
        this.last4DPAN = str;
        currentStep = (lastStep + 37) % 128;
    }

    public String[] getPanUniqueReferences() {
        currentStep = (lastStep + 55) % 128;
        // The array is returned only when lastStep is even; an odd lastStep raises the exception.
        if (currentStep % 2 != 0) {
            return this.panUniqueReferences;
        }
        try {
            Object obj = null;
            obj.hashCode();
            return null;
        } catch (Throwable th) {
            throw th;
        }
    }

    public void setPanUniqueReferences(String[] strArr) {
        currentStep = (lastStep + 101) % 128;
        // Only currentStep changes here, and the given array reference is stored as is.
        this.panUniqueReferences = strArr;
    }

    public String[] getTokenUniqueReferences() {
        lastStep = (currentStep + 41) % 128;
        String[] strArr = this.tokenUniqueReferences;
        currentStep = (lastStep + 73) % 128;
        return strArr;
    }

    public void setTokenUniqueReferences(String[] strArr) {
        lastStep = (currentStep + 115) % 128;
        this.tokenUniqueReferences = strArr;
        // This second assignment replaces the first, because both read the same currentStep.
        lastStep = (currentStep + 119) % 128;
    }

    public String getSuffix() {
        currentStep = (lastStep + 87) % 128;
        // The field is returned when lastStep is even, since adding 87 then gives an odd
        // currentStep.
        if (currentStep % 2 != 0) {
            String str = this.suffix;
            lastStep = (currentStep + 73) % 128;
            return str;
        }
        try {
            Object obj = null;
            obj.hashCode();
            return null;
        } catch (Throwable th) {
            throw th;
        }
    }

    public void setSuffix(String str) {
        currentStep = (lastStep + 49) % 128;
        this.suffix = str;
        lastStep = (currentStep + 75) % 128;
    }

    public String getIssuerName() {
        currentStep = (lastStep + 59) % 128;
        String str = this.issuerName;
        // This replaces the value set at the start of the method. The field is returned when
        // lastStep is even on entry.
        currentStep = (lastStep + 89) % 128;
        if (currentStep % 2 != 0) {
            return str;
        }
        try {
            Object obj = null;
            obj.hashCode();
            return null;
        } catch (Throwable th) {
            throw th;
        }
    }

    public void setIssuerName(String str) {
        lastStep = (currentStep + 89) % 128;
        this.issuerName = str;
        // Example: currentStep 1 gives lastStep 90, which is even, so currentStep becomes (90 +
        // 45) % 128 = 7 and the method returns. An even currentStep on entry gives an odd
        // lastStep, and the exception follows after the name has been stored.
        if (lastStep % 2 == 0) {
            currentStep = (lastStep + 45) % 128;
            return;
        }
        try {
            Object obj = null;
            obj.hashCode();
        } catch (Throwable th) {
            throw th;
        }
    }
}
