/*
 * Immutable pair of a message type name and its payload, as queued per client.
 */
package li.rudin.rt.core.container;

public class ObjectContainer {
    private final String type;
    private final Object data;

    public ObjectContainer(String type, Object data) {
        this.type = type;
        this.data = data;
    }
}
