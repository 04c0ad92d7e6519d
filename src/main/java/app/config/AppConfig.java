/*
 * An empty class with no state or behaviour, so an instance carries only its identity.
 */
package app.config;

public class AppConfig {
}
