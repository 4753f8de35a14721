package dk.lansabex.maternity.oidc.auth.restresources.filters;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.Test;

public class OidcAuthFilterTest {

    public static class CprServlet extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            HttpSession session = req.getSession(false);
            resp.getWriter().print(session == null ? "no session" : session.getAttribute("cpr"));
        }
    }

    @Test
    public void filterPutsCprOnSessionOutsideSkippedPaths() throws Exception {
        Server server = new Server(0);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.addEventListener(new OIDCFilterRegistration());
        context.addServlet(CprServlet.class, "/*");
        server.setHandler(context);
        server.start();
        try {
            String base = "http://localhost:" + server.getURI().getPort();
            assertEquals("1234567890", get(base + "/patients"));
            assertEquals("no session", get(base + "/isAlive"));
            assertEquals("no session", get(base + "/lexicon/words"));
        } finally {
            server.stop();
        }
    }

    private static String get(String url) throws IOException {
        try (Scanner scanner = new Scanner(new URL(url).openStream()).useDelimiter("\\A")) {
            return scanner.next();
        }
    }
}
