/*
 * An immutable holder of a consumer's first and last name, language, phone country code, phone
 * number and email. All six are set once by the constructor, which checks none of them despite the
 * non-null annotations, and each is read back through its own getter.
 */
package com.galtador.gemalto.d1.card;

import androidx.annotation.NonNull;

public final class ConsumerInfo {

    @NonNull
    private final String firstName;

    @NonNull
    private final String lastName;

    @NonNull
    private final String language;

    /**
     * The country code is kept apart from phoneNumber. The constructor takes the code before the
     * number, and since both are Strings, swapping them compiles but stores each value in the
     * wrong field.
     */
    @NonNull
    private final String phoneNumberCountryCode;

    @NonNull
    private final String phoneNumber;

    @NonNull
    private final String email;

    public ConsumerInfo(@NonNull String firstName, @NonNull String lastName, @NonNull String language,
                        @NonNull String phoneNumberCountryCode, @NonNull String phoneNumber, @NonNull String email) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.language = language;
        this.phoneNumberCountryCode = phoneNumberCountryCode;
        this.phoneNumber = phoneNumber;
        this.email = email;
    }

    @NonNull
    public final String getEmail() {
        return email;
    }

    @NonNull
    public final String getFirstName() {
        return firstName;
    }

    @NonNull
    public final String getLanguage() {
        return language;
    }

    @NonNull
    public final String getLastName() {
        return lastName;
    }

    @NonNull
    public final String getPhoneNumber() {
        return phoneNumber;
    }

    @NonNull
    public final String getPhoneNumberCountryCode() {
        return phoneNumberCountryCode;
    }
}
