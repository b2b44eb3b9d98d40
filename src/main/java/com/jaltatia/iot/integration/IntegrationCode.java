/*
 * Mutable holder for one integration record, pairing a key with a value and tagging it with a
 * module, service, network and target network. Fields are only set through the setters and carry
 * no checks or defaults, so each one starts as null.
 */
package com.jaltatia.iot.integration;

/**
 * Model class for integration code data.
 *
 */
public class IntegrationCode {

  private String key;
  private String module;
  private String network;
  private String service;
  private String targetNetwork;
  private String value;

  public String getKey() {
    return key;
  }

  public String getModule() {
    return module;
  }

  public String getNetwork() {
    return network;
  }

  public String getService() {
    return service;
  }

  public String getTargetNetwork() {
    return targetNetwork;
  }

  public String getValue() {
    return value;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setModule(String module) {
    this.module = module;
  }

  public void setNetwork(String network) {
    this.network = network;
  }

  public void setService(String service) {
    this.service = service;
  }

  public void setTargetNetwork(String targetNetwork) {
    this.targetNetwork = targetNetwork;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
