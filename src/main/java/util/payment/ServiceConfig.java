/*
 * Immutable card configuration that adds four strings to the device id and last-four digits held
 * by CardInfo2; each is set once in the constructor and read back through a getter.
 */
package util.payment;

import androidx.annotation.NonNull;

public final class ServiceConfig extends CardInfo2 {

 private final String operation;
 private final String cardId;
 private final String baseUrl;
 private final String state;

 public ServiceConfig(@NonNull String last4Pan, @NonNull String deviceId, @NonNull String managementKey, @NonNull String cardId, @NonNull String expiryDate, @NonNull String state) {
  super(deviceId, last4Pan);
  // Fields keep what the parameters carry, not what their names say: operation holds
  // managementKey, and baseUrl holds expiryDate.
  this.operation = managementKey;
  this.cardId = cardId;
  this.baseUrl = expiryDate;
  this.state = state;
 }

 @androidx.annotation.NonNull
 public final String getBaseUrl() {
  return this.baseUrl;
 }

 @androidx.annotation.NonNull
 public final String getCardId() {
  return this.cardId;
 }

 @androidx.annotation.NonNull
 public final String getOngoingOperation() {
  return this.operation;
 }

 @androidx.annotation.NonNull
 public final String getState() {
  return this.state;
 }
}
