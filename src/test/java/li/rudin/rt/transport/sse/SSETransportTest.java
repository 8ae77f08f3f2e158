/*
 * Checks that the SSE transport writes a retry line, an init event and queued messages as JSON,
 * then stops on an output failure and drops the client.
 */
package li.rudin.rt.transport.sse;

import static org.junit.Assert.*;

import java.io.IOException;
import java.lang.reflect.Proxy;

import javax.servlet.ServletOutputStream;
import javax.servlet.ServletResponse;

import li.rudin.rt.core.client.RTClientImpl;
import li.rudin.rt.core.server.RTServerImpl;

import org.junit.Test;

public class SSETransportTest {
    @Test(timeout = 5000)
    public void streamsUntilWriteFails() throws Exception {
        // The stub widens each byte to a char, so é shows up as its two UTF-8 bytes, and output
        // ends partway into the second message.
        String expected = "retry: 1000\r\nevent: rt\r\ndata: {\"type\":\"__init__\"}\r\n\r\n"
                + "event: rt\r\ndata: {\"type\":\"a\",\"data\":\"\u00c3\u00a9\"}\r\n\r\nevent: rt";
        StringBuilder written = new StringBuilder();
        ServletOutputStream out = new ServletOutputStream() {
            public void write(int b) throws IOException {
                // The check runs before appending, so the first write past the expected text
                // throws.
                if (written.length() == expected.length()) {
                    throw new IOException();
                }
                written.append((char) (b & 255));
            }
        };
        RTServerImpl server = new RTServerImpl();
        RTClientImpl client = server.get(1);
        client.send("a", "\u00e9");
        client.send("b", 2);
        new SSETransport().handle(null, (ServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {ServletResponse.class}, (proxy, method, args) -> out), server, client, 1);
        assertEquals(expected, written.toString());
        // A different instance shows the client was removed, since get creates a new client for a
        // missing id.
        assertNotSame(client, server.get(1));
    }
}
