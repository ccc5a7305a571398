/*
 * Checks a user id and password against db_users. On a match it stores the id in the session as me
 * and shows a menu of links and two small forms that lead to the other servlets. The session
 * attribute is set only after the check succeeds, and the role-checking servlets read the user
 * from it. A failed login ends with one line of text and no page.
 */
package raldemex.pub;

import raldemex.conf;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Color;
import oracle.html.Font;
import oracle.html.Form;
import oracle.html.Hidden;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.Link;
import oracle.html.SimpleItem;
import oracle.html.Submit;
import oracle.html.TextField;

/*
	Login (uid, passwd from LoginPage), then the menu of the Training System;
	the user's id is kept in the session as me, by which every job knows him
*/

public class FrontPage extends HttpServlet
{
  public void doPost(HttpServletRequest request,
                     HttpServletResponse response)
               throws ServletException, IOException
  {
    response.setContentType("text/html");
    PrintWriter out = response.getWriter();
    new conf(request);
    String uid = request.getParameter("uid");
    try
    {
      Class.forName(conf.JdbcDriver);
      try (Connection con = DriverManager.getConnection(conf.ConnectStr, conf.DBName, conf.DBPassword))
      {
        // The count is non-zero only when one or more rows match both the id and the password. An
        // empty result and a zero count are refused alike.
        PreparedStatement stmt = con.prepareStatement("select count(*) from db_users where db_id = ? and passwd = ?");
        stmt.setString(1, uid);
        stmt.setString(2, request.getParameter("passwd"));
        ResultSet rs = stmt.executeQuery();
        if (!rs.next() || rs.getInt(1) == 0)
        {
          out.println("Wrong user ID or password!");
          return;
        }
      }
      // Reached after the connection has been closed, so the menu is built without holding it.
      request.getSession().setAttribute("me", uid);

      HtmlHead head = new HtmlHead("Training System Front Page");
      HtmlBody body = new HtmlBody();
      body.setBackgroundColor("#fffff2");
      HtmlPage page = new HtmlPage(head, body);
      Font f = new Font(Color.olive, "myfont", "+5");
      page.addItem(new SimpleItem(f.toHTML())).
        addItem((new SimpleItem("Training System: " + uid)).setCenter()).
        addItem(SimpleItem.HorizontalRule);
      f = new Font(Color.black, null, "+1");
      page.addItem(new SimpleItem(f.toHTML()));

      // each job: its servlet, the parameters it takes beside me, and its name
      String[][] jobs = {
        {"raldemex.pub.PublicPage", "&op=0", "Class Schedule"},
        {"raldemex.pub.PublicPage", "&op=1", "Register a Class"},
        {"raldemex.pub.PublicPage", "&op=2", "Class Roster"},
        {"raldemex.courses.CourseList", "&op=0", "Course List"},
        {"raldemex.courses.CourseList", "&op=1", "Input a Course Syllabus"},
        {"raldemex.courses.CourseList", "&op=2", "Modify a Course"},
        {"raldemex.courses.CourseList", "&op=3", "Delete a Course"},
        {"raldemex.courses.CourseList", "&op=9", "Create a Class Session"},
        {"raldemex.courses.CreateCourse", "", "Create a Course"},
        {"raldemex.pub.UserRegister", "", "Register a New User"},
        {"raldemex.users.ModifyUser", "&uid=" + uid, "Modify My Information"}};
      // Each link is ServerURLBase, the servlet name, me set to the login id, and then the job's
      // own parameters. For uid u7 the second job yields raldemex.pub.PublicPage?me=u7&op=1 after
      // the base.
      for (int i = 0; i < jobs.length; i++)
        page.addItem(new Link(conf.ServerURLBase + jobs[i][0] + "?me=" + uid + jobs[i][1], jobs[i][2])).
          addItem(SimpleItem.LineBreak);

      // Two GET forms follow, for ModifyUser and ApproveUser, each asking for the user id to act
      // on.
      page.addItem(SimpleItem.Paragraph).
        addItem(userForm("raldemex.users.ModifyUser", "Modify a User", uid)).
        addItem(userForm("raldemex.users.ApproveUser", "Approve a User", uid));
      out.println(page);
    }
    catch (ClassNotFoundException e)
    {
      out.println("Couldn't load database driver: " + e.getMessage());
    }
    catch (SQLException e)
    {
      out.println(e.getMessage());
    }
  }

  // A form that sends a user id (uid) and me to a servlet
  private static Form userForm(String servlet, String name, String me)
  {
    // The typed id is sent as uid and the logged-in id as the hidden me, so the target receives
    // both the subject and the requester.
    Form form = new Form("GET", conf.ServerURLBase + servlet);
    form.addItem((new SimpleItem("User ID: ")).setBold()).
      addItem(new TextField("uid", 30, 20, "")).
      addItem(new Hidden("me", me)).
      addItem(new Submit("submit", name));
    return form;
  }
}
