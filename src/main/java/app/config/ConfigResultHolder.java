/*
 * Config callback that pairs a ConfigStore with a mutable JSON field; ConfigLoadTask submits
 * requests through this store.
 */
package app.config;

import org.json.JSONObject;

import client.ConfigClient;
import client.ConfigStore;

public final class ConfigResultHolder implements ConfigClient.ConfigCallback {
    public final ConfigStore source;
    public JSONObject json;

    public ConfigResultHolder(ConfigStore source) {
        this.source = source;
    }
}
