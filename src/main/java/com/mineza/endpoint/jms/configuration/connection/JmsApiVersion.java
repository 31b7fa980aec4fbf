/*
 * Lists the JMS API versions a provider can report; only V3 exists.
 */
package com.mineza.endpoint.jms.configuration.connection;

public enum JmsApiVersion {
    V3
}
