/*
 * Contract for connection factory sources. An implementation reports its getFQCN string and the
 * JMS API versions it supports. It builds a factory, paired with metadata, from connector and
 * shared settings.
 */
package com.mineza.endpoint.jms.connection.provider;

import com.mineza.endpoint.jms.configuration.JmsEndpointConnectorConfiguration;
import com.mineza.endpoint.jms.configuration.JmsEndpointConnectorSharedConfiguration;
import com.mineza.endpoint.jms.configuration.connection.JmsApiVersion;

public interface JmsConnectionFactoryProvider {

    String getFQCN();

    JmsConnectionFactoryWithMetadata createConnectionFactory(JmsEndpointConnectorConfiguration configuration, JmsEndpointConnectorSharedConfiguration sharedConfiguration);

    JmsApiVersion[] getApiVersions();
}
