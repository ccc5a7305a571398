/*
 * Lists every row of simple_class, in class_id order, as a five-column table. Each class id is a
 * link whose target is chosen by op, with the matching phrase from hints shown above the table, so
 * targets and hints must stay parallel. Unlike the course servlets it takes me from a request
 * parameter, not from the session, and passes it on in every link. GET requests go through doPost,
 * so both give the same page.
 */
package raldemex.pub;

import raldemex.conf;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Color;
import oracle.html.DynamicTable;
import oracle.html.Font;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.Link;
import oracle.html.SimpleItem;
import oracle.html.TableDataCell;
import oracle.html.TableRow;

/*
	The class schedule: every class with its course; the class id links to
	op 0: the class description, op 1: registering the class, op 2: the class roster
*/

public class PublicPage extends HttpServlet
{
  private static final String[] targets = {"raldemex.pub.ClassDetail", "raldemex.classes.RegisterClass", "raldemex.classes.Enrollment"};
  private static final String[] hints = {"see the class description", "register the class", "see the class roster"};

  public void doPost(HttpServletRequest request,
                     HttpServletResponse response)
               throws ServletException, IOException
  {
    response.setContentType("text/html");
    PrintWriter out = response.getWriter();
    new conf(request);
    String me = request.getParameter("me");
    try
    {
      // op must parse as an integer from 0 to 2, because it indexes both hints and targets.
      int op = new Integer(request.getParameter("op")).intValue();
      HtmlHead head = new HtmlHead("Class Schedule");
      HtmlBody body = new HtmlBody();
      body.setBackgroundColor("#fffff2");
      HtmlPage page = new HtmlPage(head, body);
      page.addItem((new SimpleItem("Click on Class_ID to " + hints[op] + " ...")).setBold().setFontColor(Color.red)).
        addItem(SimpleItem.Paragraph);
      Font f = new Font(Color.olive, "myfont", "+5");
      page.addItem(new SimpleItem(f.toHTML())).
        addItem((new SimpleItem("Class Schedule")).setCenter()).
        addItem(SimpleItem.HorizontalRule);
      f = new Font(Color.black, null, "+1");
      page.addItem(new SimpleItem(f.toHTML()));

      // Five columns match the header labels below and the five cells each class row adds.
      DynamicTable table = new DynamicTable(5);
      table.setBackgroundColor(Color.pink);
      table.setBorderColor(Color.navy);
      table.setCellSpacing(2);
      table.setCellPadding(5);
      String[] columns = {"Class_ID", "Course_Num", "Title", "Start Date", "City"};
      TableRow title = new TableRow();
      for (int i = 0; i < columns.length; i++)
        title.addCell(new TableDataCell((new SimpleItem(columns[i])).setBold().setFontColor(Color.maroon)));
      table.addRow(title);

      Class.forName(conf.JdbcDriver);
      try (Connection con = DriverManager.getConnection(conf.ConnectStr, conf.DBName, conf.DBPassword))
      {
        ResultSet rs = con.createStatement().executeQuery("select * from simple_class order by class_id");
        // Each class adds one row. The link is relative: the target name, the numeric class id and
        // me, for example raldemex.pub.ClassDetail?cid=5&me=u. java.sql.Date.toString writes the
        // start date as yyyy-mm-dd, so 2027-03-01 appears as it was entered.
        while (rs.next())
          table.addRow(new TableRow().
            addCell(new TableDataCell(new Link(targets[op] + "?cid=" + rs.getInt("class_id") + "&me=" + me,
                                               (new SimpleItem(rs.getString("class_id"))).setBold()))).
            addCell(new TableDataCell(new SimpleItem(rs.getString("course_num")))).
            addCell(new TableDataCell(new SimpleItem(rs.getString("title")))).
            addCell(new TableDataCell(new SimpleItem(rs.getDate("class_start_date").toString()))).
            addCell(new TableDataCell(new SimpleItem(rs.getString("city")))));
      }
      body.addItem(table.setCenter());
      body.addItem(SimpleItem.Paragraph).addItem(SimpleItem.HorizontalRule);
      out.println(page);
    }
    catch (ClassNotFoundException e)
    {
      out.println("Couldn't load database driver: " + e.getMessage());
    }
    catch (SQLException e)
    {
      // A failed query sends only the error text, since the page has not been printed yet.
      out.println(e.getMessage());
    }
  }

  public void doGet(HttpServletRequest request,
                    HttpServletResponse response)
               throws ServletException, IOException
  {
    // A plain link and a form post both reach the same code.
    doPost(request, response);
  }
}
