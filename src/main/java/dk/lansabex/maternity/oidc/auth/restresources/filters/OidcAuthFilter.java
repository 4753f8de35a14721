/*
 * Runs on each request and checks its URI against a short list of skip prefixes. For a URI
 * matching none of them, it stores a fixed value under the session attribute cpr, creating a
 * session when none exists. Every request, skipped or not, is then passed on down the chain.
 */
package dk.lansabex.maternity.oidc.auth.restresources.filters;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.ext.Provider;

import org.apache.log4j.Logger;

@Provider
public class OidcAuthFilter implements Filter {
    private static final Logger LOGGER = Logger.getLogger(OidcAuthFilter.class);
    /**
     * Matched as prefixes of getRequestURI(), which includes the context path, so /isAliveCheck is
     * skipped as well as /isAlive.
     */
    private final List<String> skipFilterPaths = Arrays.asList("/lexicon", "/isAlive");

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {}

    @Override
    public void doFilter(ServletRequest request,
                         ServletResponse response,
                         FilterChain chain)
            throws IOException, ServletException {
        LOGGER.debug("OIDC filter started");

        HttpServletRequest httpServletRequest = (HttpServletRequest) request;
        if (skipFilterPaths.stream().noneMatch(path -> httpServletRequest.getRequestURI().startsWith(path))) {
            LOGGER.debug("OIDC will filter");

            // Puts a fixed CPR on the session for every request outside the skipped paths
            HttpSession session = httpServletRequest.getSession();
            // The getSession() call above creates a session when there is none, so each unskipped
            // request ends up with a session.
            session.setAttribute("cpr", "1234567890");
        }

        // Reached on both branches, so the filter never blocks or rejects a request.
        chain.doFilter(request, response);
    }

    @Override
    public void destroy() {}
}
