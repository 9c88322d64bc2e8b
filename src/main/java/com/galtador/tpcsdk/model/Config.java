package com.galtador.tpcsdk.model;

import android.app.Activity;
import android.content.Context;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Config {

  private Context context;
  private Activity activity;
  private String issuerId;
  private String url;
  private String callbackUrl;
  private String serviceId;
  private OEMPayType oemPayType;
  private String visaClientAppId;

  // Keeps only the application context to avoid holding on to an Activity.
  public void setContext(Context context) {
    // A null context throws NullPointerException here. Lombok generates no setter for this field
    // because this one is written out.
    this.context = context.getApplicationContext();
  }
}
