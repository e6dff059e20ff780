/*
 * Declares an empty interface with no endpoints or members.
 */
package com.brarivio.smarthome.api;

public interface RefreshTokenAPI {
}
