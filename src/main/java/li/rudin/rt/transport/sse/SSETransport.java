/*
 * Streams server-sent events to one client: it sets the event-stream type and a reconnect delay,
 * sends an init event and any pending filtered objects, then loops waiting for changes and sending
 * each batch. Any exception ends the stream and removes the client from the server.
 */
package li.rudin.rt.transport.sse;

import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import li.rudin.rt.core.client.RTClientImpl;
import li.rudin.rt.core.container.ObjectContainer;
import li.rudin.rt.core.server.RTServerImpl;
import li.rudin.rt.core.util.JSON;
import li.rudin.rt.transport.Transport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SSETransport implements Transport {
    private static final Logger logger = LoggerFactory.getLogger(SSETransport.class);

    @Override
    public void handle(ServletRequest req, ServletResponse resp, RTServerImpl server, RTClientImpl client, int clientId) throws Exception {

        try {
            resp.setContentType("text/event-stream; charset=utf-8");
            ServletOutputStream output = resp.getOutputStream();

            // The retry field tells the browser how long to wait before reconnecting, using the
            // delay from the SSE config.
            output.println("retry: " + server.getConfig().getSseConfig().getRetryDelay());

            sendEvent(new ObjectContainer("__init__", null), output);

            if (client.available()) {
                List<ObjectContainer> data = client.copyAndClear(server.getFilter());
                for (ObjectContainer o : data) {
                    sendEvent(o, output);
                }
            }

            // Streams changes until writing or waiting fails
            //noinspection InfiniteLoopStatement
            while (true) {
                // Waits 1000 less than the client timeout, so a timeout of 30000 gives a wait of
                // 29000.
                client.waitForChange(server.getConfig().getClientTimeout() - 1000L);
                server.get(clientId);

                if (client.available()) {
                    List<ObjectContainer> data = client.copyAndClear(server.getFilter());
                    for (ObjectContainer o : data) {
                        sendEvent(o, output);
                    }
                }
            }

        } catch (Exception e) {
            logger.debug("Removing client: {}", client.getId());
            server.removeClient(client);
        }
    }

    /**
     * Each event is an "rt" event line, a data line with the object as UTF-8 JSON, and a blank
     * line that ends the event; flushing sends it at once.
     */
    private void sendEvent(ObjectContainer o, ServletOutputStream output) throws Exception {
        output.println("event: rt");
        output.write(("data: " + JSON.toJson(o) + "\r\n").getBytes("UTF-8"));
        output.println();
        output.flush();
    }

    @Override
    public String getModeName() {
        return "sse";
    }
}
