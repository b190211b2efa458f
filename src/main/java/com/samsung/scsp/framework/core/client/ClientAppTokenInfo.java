/*
 * Plain public fields for one client-app token; tokenType and accessToken together make up the
 * stored token string.
 */
package com.samsung.scsp.framework.core.client;

/** A token issued to a client app; expiresAt in seconds since the epoch. */
public class ClientAppTokenInfo {
    public String tokenType;
    public String accessToken;
    public long expiresAt;
}
