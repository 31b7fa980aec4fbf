/*
 * Tests the generic provider against an in-memory ActiveMQ broker reached through JNDI. A helper
 * builds each configuration. The tests check credential handling, metadata, a queue round trip,
 * and rejection of blank or unbound lookup names.
 */
package com.mineza.endpoint.jms.connection.provider.jakarta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.mineza.endpoint.jms.configuration.JmsEndpointConnectorConfiguration;
import com.mineza.endpoint.jms.configuration.JmsEndpointConnectorSharedConfiguration;
import com.mineza.endpoint.jms.configuration.security.SecurityConfiguration;
import com.mineza.endpoint.jms.configuration.security.SecurityConfiguration.Authentication;
import com.mineza.endpoint.jms.connection.provider.JmsConnectionFactoryWithMetadata;

import jakarta.jms.Connection;
import jakarta.jms.Session;
import jakarta.jms.TextMessage;

import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.activemq.ActiveMQConnection;
import org.junit.Test;

public class GenericConnectionFactoryProviderTest {

    /**
     * The vm provider URL sits in the custom properties map, not the JNDI map; tests pass null
     * security where credentials do not matter.
     */
    private static JmsConnectionFactoryWithMetadata create(final String lookupName, final SecurityConfiguration security) {
        return new GenericConnectionFactoryProvider().createConnectionFactory(
            new JmsEndpointConnectorConfiguration(Map.of(Context.INITIAL_CONTEXT_FACTORY, "org.apache.activemq.jndi.ActiveMQInitialContextFactory"),
                Map.of(Context.PROVIDER_URL, "vm://localhost?broker.persistent=false"), lookupName),
            new JmsEndpointConnectorSharedConfiguration(security));
    }

    /**
     * The 30000 ms timeout stops a stalled broker exchange from hanging the build.
     */
    @Test(timeout = 30000)
    public void sendsAndReceivesWithConfiguredCredentials() throws Exception {
        // Expects the username in the metadata under the principal key, with no password entry.
        final JmsConnectionFactoryWithMetadata result = create("ConnectionFactory", new SecurityConfiguration(new Authentication("user", "secret")));
        assertEquals("user", result.metadata().get(Context.SECURITY_PRINCIPAL));
        assertEquals(null, result.metadata().get(Context.SECURITY_CREDENTIALS));
        try (Connection connection = result.connectionFactory().createConnection()) {
            // The cast to ActiveMQConnection shows that the username actually reached the broker
            // connection.
            assertEquals("user", ((ActiveMQConnection) connection).getConnectionInfo().getUserName());
            connection.start();
            final Session session = connection.createSession();
            session.createProducer(session.createQueue("test")).send(session.createTextMessage("hello"));
            // receive waits up to 5000 ms; a null result would make getText throw
            // NullPointerException.
            assertEquals("hello", ((TextMessage) session.createConsumer(session.createQueue("test")).receive(5000)).getText());
        }
    }

    @Test
    public void refusesBlankAndUnboundLookupNames() {
        // A blank name fails validation with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> create(" ", null));
        // An unbound name must surface as a RuntimeException that wraps the NamingException from
        // the lookup.
        assertTrue(assertThrows(RuntimeException.class, () -> create("missing", null)).getCause() instanceof NamingException);
    }
}
