/*
 * Jackson ObjectMapper that skips JSON properties with no matching field instead of failing
 * deserialization.
 */
package com.ixtavan.cas.ac.jsonrpc;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class IgnoreUnknownPropertiesObjectMapper extends ObjectMapper {
  public IgnoreUnknownPropertiesObjectMapper() {
    configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
  }
}
