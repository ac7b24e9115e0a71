/*
 * Runs a page of the web application without a server: post builds a mock POST request, servlet
 * looks the URL up in web.xml to create and initialise the servlet class mapped to it, and the
 * response body comes back as a string. archFacet prefixes the userID and dataset parameters the
 * ArchFacet pages need. web.xml is parsed once and cached, but a new servlet instance is made and
 * initialised for every request, so nothing held in servlet instance fields carries over between
 * posts.
 */
package web;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Requests a page of the web application through the servlet and page class that web.xml maps to its URL. */
public class Pages {

    /**
     * Parsed on first use and kept for all later requests of the test run.
     */
    private static Document webXml;

    /** the page at url (below /ArchFacet) for a POST of the given name, value pairs */
    public static String post(String url, String... parameters) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/ArchFacet" + url);
        // Parameters come as name, value pairs; an odd count fails with
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < parameters.length; i += 2)
            request.addParameter(parameters[i], parameters[i + 1]);
        MockHttpServletResponse response = new MockHttpServletResponse();
        servlet(url).service(request, response);
        return response.getContentAsString();
    }

    /** an ArchFacet page at url for a user of the dataset thulamela */
    public static String archFacet(String url, String user, String... parameters) throws Exception {
        // Four extra slots hold the two leading pairs, then the caller's pairs follow.
        String[] all = new String[parameters.length + 4];
        all[0] = "userID"; all[1] = user; all[2] = "dataset"; all[3] = "thulamela";
        System.arraycopy(parameters, 0, all, 4, parameters.length);
        return post(url, all);
    }

    static PageServlet servlet(String url) throws Exception {
        if (webXml == null)
            webXml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/webapp/WEB-INF/web.xml"));
        String name = null;
        NodeList mappings = webXml.getElementsByTagName("servlet-mapping");
        for (int i = 0; i < mappings.getLength(); i++) {
            Element mapping = (Element) mappings.item(i);
            // Only exact url-pattern matches count, with no wildcards; if several match the last
            // wins, and with none name stays null, no servlet matches below and the exception is
            // thrown.
            if (text(mapping, "url-pattern").equals(url))
                name = text(mapping, "servlet-name");
        }
        NodeList servlets = webXml.getElementsByTagName("servlet");
        for (int i = 0; i < servlets.getLength(); i++) {
            Element servlet = (Element) servlets.item(i);
            if (text(servlet, "servlet-name").equals(name)) {
                MockServletConfig config = new MockServletConfig(name);
                NodeList params = servlet.getElementsByTagName("init-param");
                for (int j = 0; j < params.getLength(); j++)
                    config.addInitParameter(text((Element) params.item(j), "param-name"),
                                            text((Element) params.item(j), "param-value"));
                // The mapped class needs a no-argument constructor and must be a PageServlet, or
                // the cast fails.
                PageServlet pageServlet = (PageServlet) Class.forName(text(servlet, "servlet-class"))
                    .getDeclaredConstructor().newInstance();
                pageServlet.init(config);
                return pageServlet;
            }
        }
        throw new IllegalArgumentException("web.xml maps no servlet to " + url);
    }

    private static String text(Element element, String tag) {
        // Uses the first element with that tag, trimmed; a missing tag makes item(0) null and so
        // throws a NullPointerException.
        return element.getElementsByTagName(tag).item(0).getTextContent().trim();
    }
}
