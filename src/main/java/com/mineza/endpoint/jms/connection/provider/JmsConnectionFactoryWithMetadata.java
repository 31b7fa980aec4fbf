/*
 * Pairs a created connection factory with string metadata describing its configuration.
 */
package com.mineza.endpoint.jms.connection.provider;

import jakarta.jms.ConnectionFactory;

import java.util.Map;

public record JmsConnectionFactoryWithMetadata(ConnectionFactory connectionFactory, Map<String, String> metadata) {
}
