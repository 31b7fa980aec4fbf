/*
 * Obtains a Jakarta JMS ConnectionFactory through a JNDI lookup driven by endpoint configuration.
 * The JNDI environment is built from parsed JNDI properties, then custom properties, then optional
 * credentials, so later entries overwrite earlier ones with the same key. The looked-up factory is
 * wrapped in an auth proxy when authentication is provided, and returned with metadata derived
 * from that same environment.
 */
package com.mineza.endpoint.jms.connection.provider.jakarta;

import com.mineza.endpoint.jms.configuration.JmsEndpointConnectorConfiguration;
import com.mineza.endpoint.jms.configuration.JmsEndpointConnectorSharedConfiguration;
import com.mineza.endpoint.jms.configuration.connection.JmsApiVersion;
import com.mineza.endpoint.jms.configuration.security.SecurityConfiguration;
import com.mineza.endpoint.jms.configuration.security.SecurityConfiguration.Authentication;
import com.mineza.endpoint.jms.connection.provider.JmsConnectionFactoryProvider;
import com.mineza.endpoint.jms.connection.provider.JmsConnectionFactoryProviderUtils;
import com.mineza.endpoint.jms.connection.provider.JmsConnectionFactoryWithMetadata;

import jakarta.jms.ConnectionFactory;

import java.util.Optional;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Generic provider that creates a ConnectionFactory via standard JNDI lookup.
 */
public class GenericConnectionFactoryProvider implements JmsConnectionFactoryProvider {

    @Override
    public String getFQCN() {
        return "jakarta.jms.ConnectionFactory";
    }

    @Override
    public JmsConnectionFactoryWithMetadata createConnectionFactory(final JmsEndpointConnectorConfiguration configuration, final JmsEndpointConnectorSharedConfiguration sharedConfiguration) {
        try {
            final Properties jndiProps = JmsConnectionFactoryProviderUtils.parseJndiProperties(configuration);

            // Merge custom properties into the JNDI environment
            jndiProps.putAll(JmsConnectionFactoryProviderUtils.mapCustomProperties(configuration));

            // Apply credentials if configured
            Optional.ofNullable(sharedConfiguration.getSecurity())
                .map(SecurityConfiguration::getAuth)
                .ifPresent(auth -> configureAuth(auth, jndiProps));

            // The context is created only after the environment is complete, since InitialContext
            // takes its properties at construction.
            final InitialContext ctx = new InitialContext(jndiProps);
            try {
                final String lookupName = configuration.getJndiLookupName();
                JmsConnectionFactoryProviderUtils.validateJndiLookupName(lookupName);
                // A bound object that is not a ConnectionFactory fails this cast with a
                // ClassCastException, which the catch below does not wrap.
                final ConnectionFactory connectionFactory = (ConnectionFactory) ctx.lookup(lookupName);
                return new JmsConnectionFactoryWithMetadata(wrapWithAuthProxy(connectionFactory, sharedConfiguration), JmsConnectionFactoryProviderUtils.createMetadataFromJndiProperties(jndiProps));
            } finally {
                // Closing in finally releases the context whether the lookup succeeds or throws.
                ctx.close();
            }

        } catch (final NamingException e) {
            // A NamingException from context creation, lookup or close is rethrown unchecked, with
            // the cause kept.
            throw new RuntimeException("Failed to create JNDI ConnectionFactory", e);
        }
    }

    @Override
    public JmsApiVersion[] getApiVersions() {
        // A new one-element array is built on each call, declaring V3 as the only supported API
        // version.
        return new JmsApiVersion[]{JmsApiVersion.V3};
    }

    private static void configureAuth(final Authentication auth, final Properties jndiProps) {
        // Without provided credentials nothing is added, so any principal or credentials from the
        // custom properties stay in effect.
        if (auth.isProvided()) {
            jndiProps.put(javax.naming.Context.SECURITY_PRINCIPAL, auth.getUsername());
            jndiProps.put(javax.naming.Context.SECURITY_CREDENTIALS, auth.getPassword());
        }
    }

    private ConnectionFactory wrapWithAuthProxy(ConnectionFactory connectionFactory, JmsEndpointConnectorSharedConfiguration sharedConfiguration) {
        // A missing security section or auth block yields false and the factory is returned
        // unwrapped. When the result is true, the getSecurity().getAuth() chain below is non-null.
        if (Optional.ofNullable(sharedConfiguration.getSecurity()).map(SecurityConfiguration::getAuth).map(Authentication::isProvided).orElse(false)) {
            connectionFactory = JmsConnectionFactoryProviderUtils.createAuthProxy(connectionFactory, sharedConfiguration.getSecurity().getAuth());
        }
        return connectionFactory;
    }
}
