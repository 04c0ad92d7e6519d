package app.config;

public class ConfigHolder {
    private AppConfig config;

    /**
     * Returns the held AppConfig reference itself, so all callers share one object.
     */
    public AppConfig getConfig() {
        return this.config;
    }
}
