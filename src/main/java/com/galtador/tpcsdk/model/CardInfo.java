/*
 * Carries card details for a request as a mutable bean. Each field starts null and is filled only
 * through its setter, with no checks on format or length. It adds to whatever BaseRequest holds
 * and links a UserDetails object by reference.
 */
package com.galtador.tpcsdk.model;

public class CardInfo extends BaseRequest {

  private String productId;

  private String cardType;

  private String authorizationCode;

  /**
   * Stored exactly as passed; nothing here enforces four characters or digits only.
   */
  private String last4PanDigits;

  private String issuerAppId;
  private String deviceId;
  private UserDetails userDetails;

  public String getProductId() {
    return productId;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

   public String getCardType() {
     return cardType;
   }

   public void setCardType(String cardType) {
     this.cardType = cardType;
   }

  public String getAuthorizationCode() {
    return authorizationCode;
  }

  public void setAuthorizationCode(String authorizationCode) {
    this.authorizationCode = authorizationCode;
  }

  public String getLast4PanDigits() {
    return last4PanDigits;
  }

  public void setLast4PanDigits(String last4PanDigits) {
    this.last4PanDigits = last4PanDigits;
  }

  public String getIssuerAppId() {
    return issuerAppId;
  }

  public void setIssuerAppId(String issuerAppId) {
    this.issuerAppId = issuerAppId;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public UserDetails getUserDetails() {
    return userDetails;
  }

  /**
   * Keeps the caller's object itself, so later changes to it show through this instance.
   */
  public void setUserDetails(UserDetails userDetails) {
    this.userDetails = userDetails;
  }
}
