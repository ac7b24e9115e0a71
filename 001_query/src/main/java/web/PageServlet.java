/*
 * The servlet of every page: builds the page class that web.xml names for its URL (init parameter
 * "page") with the response's writer and the request, lets it create the page as text/html, and
 * shows the message of an exception in the page.
 */
package web;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PageServlet extends HttpServlet {

  protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
    resp.setContentType("text/html;charset=UTF-8");
    PrintWriter out = resp.getWriter();
    try {
      Object page = Class.forName(getInitParameter("page"))
        .getConstructor(PrintWriter.class, HttpServletRequest.class).newInstance(out, req);
      page.getClass().getMethod("create").invoke(page);
    } catch (Exception e) {
      Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
      cause.printStackTrace();
      String message = String.valueOf(cause.getMessage());
      out.println("<p><font color=red><b>" + message.replace("&", "&amp;").replace("<", "&lt;")
        .replace(">", "&gt;") + "</b></font></p>");
    }
  }
}
