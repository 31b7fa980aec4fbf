/*
 * Static helpers a provider uses to turn connector settings into JNDI properties and to check the
 * lookup name. They also build factory metadata without the credentials entry and wrap a factory
 * so that no-argument create calls carry configured credentials.
 */
package com.mineza.endpoint.jms.connection.provider;

import com.mineza.endpoint.jms.configuration.JmsEndpointConnectorConfiguration;
import com.mineza.endpoint.jms.configuration.security.SecurityConfiguration.Authentication;

import jakarta.jms.ConnectionFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;

public final class JmsConnectionFactoryProviderUtils {

    public static Properties parseJndiProperties(final JmsEndpointConnectorConfiguration configuration) {
        final Properties properties = new Properties();
        // A null map gives an empty Properties instead of failing.
        if (configuration.getJndiProperties() != null) {
            properties.putAll(configuration.getJndiProperties());
        }
        return properties;
    }

    public static Map<String, String> mapCustomProperties(final JmsEndpointConnectorConfiguration configuration) {
        // Returns the configured map itself; null becomes an immutable empty map.
        return configuration.getCustomProperties() == null ? Map.of() : configuration.getCustomProperties();
    }

    public static void validateJndiLookupName(final String lookupName) {
        // isBlank also rejects whitespace-only names such as " ".
        if (lookupName == null || lookupName.isBlank()) {
            throw new IllegalArgumentException("JNDI lookup name must not be empty");
        }
    }

    public static Map<String, String> createMetadataFromJndiProperties(final Properties jndiProps) {
        final Map<String, String> metadata = new HashMap<>();
        jndiProps.stringPropertyNames().forEach(name -> metadata.put(name, jndiProps.getProperty(name)));
        // Drops the password entry so the metadata can be exposed; the principal entry stays.
        metadata.remove(Context.SECURITY_CREDENTIALS);
        return metadata;
    }

    public static ConnectionFactory createAuthProxy(final ConnectionFactory connectionFactory, final Authentication auth) {
        return (ConnectionFactory) Proxy.newProxyInstance(ConnectionFactory.class.getClassLoader(), new Class<?>[]{ConnectionFactory.class}, (proxy, method, args) -> {
            try {
                // A no-argument create call, such as createConnection() or createContext(), is
                // sent to its two-String overload with the stored username and password. Calls
                // with arguments go through unchanged.
                return args == null && method.getName().startsWith("create")
                    ? ConnectionFactory.class.getMethod(method.getName(), String.class, String.class).invoke(connectionFactory, auth.getUsername(), auth.getPassword())
                    : method.invoke(connectionFactory, args);
            } catch (final InvocationTargetException e) {
                // Rethrows the factory's own exception, such as a JMSException, instead of the
                // reflection wrapper.
                throw e.getCause();
            }
        });
    }
}
