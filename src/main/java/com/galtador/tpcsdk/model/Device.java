/*
 * Lombok generates a getter and setter for each of the three fields.
 */
package com.galtador.tpcsdk.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Device {

  private String id;
  private String type;
  private String name;
}
