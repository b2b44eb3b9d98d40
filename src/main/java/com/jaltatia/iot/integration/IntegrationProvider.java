/*
 * Contract for a provider that relates keys and values on a source network to those on a target
 * network within a module. Callers can list records by module and service, read values on either
 * side, look up a record from a value, and create or remove links. What each call returns is left
 * to implementations.
 */
package com.jaltatia.iot.integration;

import java.util.List;

public interface IntegrationProvider {

  String getModule();

  List<IntegrationCode> getIntegrationList(String module, String service);

  /**
   * Get value from source network
   */
  String getSourceValueByKey(String module, String key);

  /**
   * Get value from target network
   */
  String getTargetValueByKey(String module, String key);

  /**
   * Get value from any network
   */
  String getValue(String module, String network, String key);

  IntegrationCode[] link(String api, String value, String targetNetwork);

  IntegrationCode lookup(String module, String network, String value);

  IntegrationCode lookupSourceKey(String module, String value);

  IntegrationCode lookupTargetKey(String module, String value);

  String getSourceNetwork();

  String getTargetNetwork();

  Boolean unlink(String module, String network, String value);
}
