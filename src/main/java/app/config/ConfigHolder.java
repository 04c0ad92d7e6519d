/*
 * Holds a single AppConfig given at construction and returns it on request.
 */
package app.config;

public class ConfigHolder {
    private AppConfig config;

    public ConfigHolder(AppConfig config) {
        this.config = config;
    }

    public AppConfig getConfig() {
        return this.config;
    }
}
