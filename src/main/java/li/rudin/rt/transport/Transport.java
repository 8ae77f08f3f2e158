/*
 * Contract for a transport that serves a servlet request for a given client, with access to the
 * server, and reports its mode name.
 */
package li.rudin.rt.transport;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import li.rudin.rt.core.client.RTClientImpl;
import li.rudin.rt.core.server.RTServerImpl;

public interface Transport {
    void handle(ServletRequest req, ServletResponse resp, RTServerImpl server, RTClientImpl client, int clientId) throws Exception;

    String getModeName();
}
