/*
 * Shows the stored fields of one course, found by the cid parameter, as a two-column table of
 * label and value. Unlike the editing servlets it checks no role and needs no session, so any
 * visitor can read it. A missing course gives a short error page, and database failures print
 * their message alone.
 */
package raldemex.courses;

import raldemex.conf;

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
import oracle.html.DynamicTable;
import oracle.html.Font;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.SimpleItem;
import oracle.html.TableDataCell;
import oracle.html.TableRow;

/*
	Show the description of course cid
*/

public class CourseDetail extends HttpServlet
{
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, java.io.IOException
	{
		response.setContentType("text/html");
		PrintWriter writer = response.getWriter();

		conf my_conf = new conf(request);
		String cid = request.getParameter("cid");

		try
		{
			HtmlHead head = new HtmlHead("The Description of Course: " + cid);
			HtmlBody body = new HtmlBody();
			body.setBackgroundColor("#fffff2");
			HtmlPage page = new HtmlPage(head, body);
			Font f = new Font(Color.olive, "myfont", "+5");
			body.addItem(new SimpleItem(f.toHTML()))
				.addItem((new SimpleItem("The Description of Course: " + cid)).setCenter())
				.addItem(SimpleItem.Paragraph);

			Class.forName(my_conf.JdbcDriver);
			try (Connection con = DriverManager.getConnection(my_conf.ConnectStr, my_conf.DBName, my_conf.DBPassword))
			{
				PreparedStatement stmt = con.prepareStatement("select * from courses where course_id = ?");
				stmt.setString(1, cid);
				ResultSet rs = stmt.executeQuery();
				// No row for cid means the page carries only the red error line, without any
				// table.
				if (!rs.next())
				{
					page.addItem((new SimpleItem("Something Wrong!")).setCenter().setFontColor(Color.red));
					writer.println(page);
					return;
				}

				// Two columns: the label cell and the value cell of each row added below.
				DynamicTable table = new DynamicTable(2);
				table.setBackgroundColor(Color.pink);
				table.setBorderColor(Color.navy);
				table.setCellSpacing(2);
				table.setCellPadding(5);

				// columns and names are paired by index, so column i of the result is shown under
				// label i. A new field needs an entry in both arrays at the same place.
				String[] columns = {"course_num", "title", "duration", "overview", "prerequisites", "agenda"};
				String[] names = {"Course Number", "Title", "Duration (Days)", "Overview", "Prerequisites", "Syllabus"};
				for (int i = 0; i < columns.length; i++)
				{
					String value = rs.getString(columns[i]);
					// A null column, such as an agenda never entered, is shown as N/A rather than
					// as an empty cell.
					if (value == null) value = "N/A";
					table.addRow(new TableRow()
						.addCell(new TableDataCell((new SimpleItem(names[i])).setBold().setFontColor(Color.maroon)))
						.addCell(new TableDataCell(new SimpleItem(value))));
				}
				body.addItem(table.setCenter());
				body.addItem(SimpleItem.Paragraph).addItem(SimpleItem.HorizontalRule).addItem(SimpleItem.Paragraph);
				writer.println(page);
			}
		}
		catch (ClassNotFoundException e)
		{
			writer.println("Couldn't load database driver: " + e.getMessage());
		}
		catch (SQLException e)
		{
			// Because the page has not been written yet, a failed query sends only the error
			// message.
			writer.println(e.getMessage());
		}
	}
}
