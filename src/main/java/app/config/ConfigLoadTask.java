/*
 * Runnable that, when run, wraps the loader's result holder in a ConfigRequest and submits it to
 * that holder's ConfigStore.
 */
package app.config;

import client.ConfigRequest;

public final class ConfigLoadTask implements Runnable {
    public final ConfigLoader loader;

    public ConfigLoadTask(ConfigLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        ConfigResultHolder holder = loader.resultHolder;
        holder.source.submit(new ConfigRequest(holder));
    }
}
