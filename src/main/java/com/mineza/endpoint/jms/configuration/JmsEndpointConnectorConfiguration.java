/*
 * Holds one connector's JMS settings: JNDI environment entries, extra custom properties, and the
 * JNDI name to look up.
 */
package com.mineza.endpoint.jms.configuration;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class JmsEndpointConnectorConfiguration {

    private final Map<String, String> jndiProperties;
    private final Map<String, String> customProperties;
    private final String jndiLookupName;
}
