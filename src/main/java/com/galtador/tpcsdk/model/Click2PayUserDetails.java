/*
 * Holds a user's name, locale, split phone number and email, fixed once built. The constructor
 * sets every field and only getters follow, so no value can be changed afterwards through this
 * class.
 */
package com.galtador.tpcsdk.model;

import androidx.annotation.NonNull;

public class Click2PayUserDetails {

  private String firstName;
  private String lastName;
  private String locale;
  private String phoneNumberCountryCode;
  private String phoneNumber;
  private String email;

  public Click2PayUserDetails(@NonNull String firstName, @NonNull String lastName,
      @NonNull String locale, @NonNull String phoneNumberCountryCode,
      @NonNull String phoneNumber, @NonNull String email) {
    this.firstName = firstName;
    this.lastName = lastName;
    this.locale = locale;
    this.phoneNumberCountryCode = phoneNumberCountryCode;
    this.phoneNumber = phoneNumber;
    this.email = email;
  }

  @NonNull public String getFirstName() {
    return firstName;
  }

  @NonNull public String getLastName() {
    return lastName;
  }

  @NonNull public String getLocale() {
    return locale;
  }

  @NonNull public String getPhoneNumberCountryCode() {
    return phoneNumberCountryCode;
  }

  @NonNull public String getPhoneNumber() {
    return phoneNumber;
  }

  @NonNull public String getEmail() {
    return email;
  }
}
