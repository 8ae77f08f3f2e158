/*
 * Registry of clients keyed by id, plus fixed settings: a client timeout of 30000, an SSE retry
 * delay of 1000 and a filter that accepts every message.
 */
package li.rudin.rt.core.server;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import li.rudin.rt.core.client.RTClientImpl;
import li.rudin.rt.core.container.ObjectContainer;

public class RTServerImpl {
    private final ConcurrentHashMap<Integer, RTClientImpl> clients = new ConcurrentHashMap<>();

    public Config getConfig() {
        return new Config();
    }

    public Predicate<ObjectContainer> getFilter() {
        return o -> true;
    }

    public RTClientImpl get(int clientId) {
        // computeIfAbsent creates and stores a client for an unknown id atomically, so concurrent
        // callers for one id get the same instance.
        return clients.computeIfAbsent(clientId, RTClientImpl::new);
    }

    public void removeClient(RTClientImpl client) {
        clients.remove(client.getId());
    }

    public static class Config {
        public int getClientTimeout() {
            return 30000;
        }

        public SseConfig getSseConfig() {
            return new SseConfig();
        }
    }

    public static class SseConfig {
        public int getRetryDelay() {
            return 1000;
        }
    }
}
