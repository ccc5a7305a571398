/*
 * Builds and handles the form for a new class session of the course named by cid. doGet renders
 * one text box per entry of fields, and the form posts back to this same servlet. doPost checks
 * the inputs, then writes a classes row and, if an instructor id was given, a class_instructors
 * row. Both methods read the user from the session attribute me and refuse anyone whose UserCheck
 * role is not 1. The fields and names arrays are shared by both methods and must stay in step,
 * because index i ties an input to its label and to its insert position.
 */
package raldemex.classes;

import raldemex.conf;
import raldemex.pub.UserCheck;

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
import oracle.html.Form;
import oracle.html.Hidden;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.Reset;
import oracle.html.SimpleItem;
import oracle.html.Submit;
import oracle.html.TextField;

/*
	Show the form for a new class session of course cid, and create the class
	require admin
*/

public class CreateClass extends HttpServlet
{
	// the inputs of the form, in the column order of classes after class_id and course_id
	private static final String[] fields = {"date", "size", "building", "room", "location", "city", "state", "instructor"};
	/**
	 * Each label matches the entry of fields at the same index. A label ending in "(optional)" is
	 * what lets doPost accept a blank value, so building, room and instructor may be empty and the
	 * other five inputs are required.
	 */
	private static final String[] names = {"Start Date (yyyy-mm-dd)", "Class Size", "Building (optional)", "Room (optional)",
		"Location", "City", "State", "Instructor's User ID (optional)"};

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, java.io.IOException
	{
		response.setContentType("text/html");
		PrintWriter writer = response.getWriter();

		new conf(request);
		String me = (String) request.getSession().getAttribute("me");
		String cid = request.getParameter("cid");
		UserCheck userinfo = new UserCheck(me);

		HtmlHead head = new HtmlHead("Create new class");
		HtmlBody body = new HtmlBody();
		body.setBackgroundColor("#fffff2");
		HtmlPage page = new HtmlPage(head, body);
		if (userinfo.UserRole(1) != 0)
		{
			page.addItem((new SimpleItem("You do not have this privilege!")).setBold());
			writer.println(page);
			return;
		}
		page.addItem((new SimpleItem("Create a new Class Session of Course " + cid)).setBold().setCenter().setFontColor(Color.olive))
			.addItem(SimpleItem.HorizontalRule);

		Form form = new Form("POST", conf.ServerURLBase + "raldemex.classes.CreateClass");
		// Each text box is 32 characters wide, accepts at most 16 characters and starts empty.
		for (int i = 0; i < fields.length; i++)
			form.addItem((new SimpleItem(names[i] + ": ")).setBold().setItal().setFontColor(Color.black))
				.addItem(new TextField(fields[i], 32, 16, ""))
				.addItem(SimpleItem.LineBreak);
		form.addItem(SimpleItem.HorizontalRule)
			.addItem(new Hidden("cid", cid))
			.addItem(new Hidden("me", me))
			.addItem(new Submit("submit", "Submit!"))
			.addItem(new Reset("Reset"));
		body.addItem(form);
		writer.println(page);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, java.io.IOException
	{
		response.setContentType("text/html");
		PrintWriter writer = response.getWriter();

		conf my_conf = new conf(request);
		String cid = request.getParameter("cid");
		UserCheck userinfo = new UserCheck((String) request.getSession().getAttribute("me"));
		if (userinfo.UserRole(1) != 0)
		{
			writer.println("You do not have this privilege!");
			return;
		}
		for (int i = 0; i < fields.length; i++)
		{
			String value = request.getParameter(fields[i]);
			// Only presence is checked. The first missing required input, in array order, ends the
			// request with its label. Formats such as the date are left to the insert.
			if ((value == null || value.length() == 0) && !names[i].endsWith("(optional)"))
			{
				writer.println("Please input the " + names[i] + "!");
				return;
			}
		}

		try
		{
			Class.forName(my_conf.JdbcDriver);
			try (Connection con = DriverManager.getConnection(my_conf.ConnectStr, my_conf.DBName, my_conf.DBPassword))
			{
				// The id is drawn from classes_seq before inserting, so one number serves the
				// classes row, the class_instructors row and the reply.
				ResultSet rs = con.createStatement().executeQuery("select classes_seq.nextval from dual");
				rs.next();
				int class_id = rs.getInt(1);
				// Nine values go in: class_id, cid, then seven inputs. to_date parses the date
				// with YYYY-MM-DD, so 2027-03-01 is accepted and a badly formed date raises
				// SQLException.
				PreparedStatement stmt = con.prepareStatement("insert into classes values (?, ?, to_date(?, 'YYYY-MM-DD'), ?, ?, ?, ?, ?, ?)");
				stmt.setInt(1, class_id);
				stmt.setString(2, cid);
				// The loop stops before instructor. i runs 0 to 6 and binds positions 3 to 9, so
				// date goes to 3, size to 4 and state to 9.
				for (int i = 0; i < fields.length - 1; i++)
					stmt.setString(i + 3, request.getParameter(fields[i]));
				stmt.executeUpdate();

				String instructor = request.getParameter("instructor");
				// With an empty instructor the class is created without any instructor row.
				if (instructor != null && instructor.length() > 0)
				{
					stmt = con.prepareStatement("insert into class_instructors values (?, ?)");
					stmt.setInt(1, class_id);
					stmt.setString(2, instructor);
					stmt.executeUpdate();
				}
				writer.println("Class " + class_id + " of course " + cid + " has been created!");
			}
		}
		catch (ClassNotFoundException e)
		{
			// Driver and SQL failures are printed into the response as text, not thrown.
			writer.println("Couldn't load database driver: " + e.getMessage());
		}
		catch (SQLException e)
		{
			writer.println(e.getMessage());
		}
	}
}
