package app.layout;

import app.graph.DataProvider;
import app.util.DataProviderAdapter;

/**
 * Node-id provider that ListenerBinder installs: the value of the given provider, or where it has
 * none, the value of the provider the binder saved.
 */
class DelegatingProvider extends DataProviderAdapter {
    private final ListenerBinder binder;
    private final DataProvider provider;

    DelegatingProvider(ListenerBinder binder, DataProvider provider) {
        this.binder = binder;
        this.provider = provider;
    }

    public Object get(Object key) {
        Object value = provider.get(key);
        return value != null ? value : binder.savedListeners.get(key);
    }
}
