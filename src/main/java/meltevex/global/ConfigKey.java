/*
 * Names four configuration entries: API_HOST, ENVIRONMENT_ID, API_KEY and AUTH_TOKEN.
 */
package meltevex.global;

public enum ConfigKey {
  API_HOST, ENVIRONMENT_ID, API_KEY, AUTH_TOKEN,
}
