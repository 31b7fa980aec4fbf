/*
 * Wraps the security settings that are passed next to a connector configuration when a connection
 * factory is built.
 */
package com.mineza.endpoint.jms.configuration;

import com.mineza.endpoint.jms.configuration.security.SecurityConfiguration;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class JmsEndpointConnectorSharedConfiguration {

    private final SecurityConfiguration security;
}
