/*
 * Registers the authentication filter through the Servlet API when the web application starts, so
 * no deployment-descriptor entry is needed.
 */
package dk.lansabex.maternity.oidc.auth.restresources.filters;

import javax.servlet.FilterRegistration;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

@WebListener
public class OIDCFilterRegistration implements ServletContextListener {

    public void contextInitialized(ServletContextEvent sce) {
        ServletContext servletContext = sce.getServletContext();

        FilterRegistration.Dynamic filterRegistration = servletContext.addFilter("LoginFilter", OidcAuthFilter.class);
        filterRegistration.addMappingForUrlPatterns(null, false, "/*");
    }

    public void contextDestroyed(ServletContextEvent sce) {}

}
