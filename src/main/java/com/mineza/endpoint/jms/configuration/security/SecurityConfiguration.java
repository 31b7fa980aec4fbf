/*
 * Groups security settings. The nested Authentication holds a username and password that a
 * connection factory can be wrapped to send.
 */
package com.mineza.endpoint.jms.configuration.security;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class SecurityConfiguration {

    private final Authentication auth;

    @Getter
    @AllArgsConstructor
    public static class Authentication {

        private final String username;
        private final String password;

        /**
         * True only when both values are non-null, so an empty string still counts as provided.
         */
        public boolean isProvided() {
            return username != null && password != null;
        }
    }
}
