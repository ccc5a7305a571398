/*
 * Serves both course forms, which send the same four inputs. After a role-1 check every input must
 * be non-empty. Then one statement, either an update of course cid or an insert under a new id, is
 * bound by a single shared loop.
 */
package raldemex.courses;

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

/*
	Insert a new course from CreateCourse's form (op 0),
	or update course cid from CourseModify's form (op 1)
	require admin
*/

public class InsertCourse extends HttpServlet
{
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, java.io.IOException
	{
		response.setContentType("text/html");
		PrintWriter writer = response.getWriter();

		conf my_conf = new conf(request);
		if (new UserCheck((String) request.getSession().getAttribute("me")).UserRole(1) != 0)
		{
			writer.println("You do not have this privilege!");
			return;
		}

		// all inputs are required
		String[] fields = {"num", "tit", "days", "descriptions"};
		String[] names = {"number", "title", "duration", "overview"};
		// Values are collected in the same order as their placeholders in both statements.
		String[] values = new String[fields.length];
		for (int i = 0; i < fields.length; i++)
		{
			values[i] = request.getParameter(fields[i]);
			if (values[i] == null || values[i].length() == 0)
			{
				writer.println("Please input the course " + names[i] + "!");
				return;
			}
		}

		try
		{
			Class.forName(my_conf.JdbcDriver);
			try (Connection con = DriverManager.getConnection(my_conf.ConnectStr, my_conf.DBName, my_conf.DBPassword))
			{
				// Only the exact string 1 selects the update. A missing op or any other value
				// creates a course.
				boolean modify = "1".equals(request.getParameter("op"));
				String cid = request.getParameter("cid");
				PreparedStatement stmt;
				if (modify)
					stmt = con.prepareStatement("update courses set course_num = ?, title = ?, duration = ?, overview = ? where course_id = ?");
				else
				{
					// For a new course the id drawn from courses_seq replaces any cid that came
					// with the form.
					ResultSet rs = con.createStatement().executeQuery("select courses_seq.nextval from dual");
					rs.next();
					cid = rs.getString(1);
					// The insert lists course_id last, matching the update's where clause. This
					// lets both statements be bound alike: the four values at positions 1 to 4,
					// then cid at position 5.
					stmt = con.prepareStatement("insert into courses (course_num, title, duration, overview, course_id) values (?, ?, ?, ?, ?)");
				}
				for (int i = 0; i < values.length; i++)
					stmt.setString(i + 1, values[i]);
				stmt.setString(values.length + 1, cid);
				stmt.executeUpdate();
				writer.println("Course " + cid + (modify ? " has been updated!" : " has been created!"));
			}
		}
		catch (ClassNotFoundException e)
		{
			writer.println("Couldn't load database driver: " + e.getMessage());
		}
		catch (SQLException e)
		{
			writer.println(e.getMessage());
		}
	}
}
