/*
 * Serves a class roster as an HTML page for the class whose id comes in the cid parameter. After a
 * role check through UserCheck, doGet opens a JDBC connection from the conf settings, counts the
 * class_roster rows for that class, and stops with a message when there are none. Otherwise it
 * reads the same rows again and fills an array of table rows whose first entry is the header, then
 * writes the finished page. Database and other errors are printed into the response as plain text,
 * and the finally block closes the connection on every path that opened it.
 */
package raldemex.classes;

import raldemex.conf;
import raldemex.pub.UserCheck;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.owasp.encoder.Encode;

import oracle.html.Color;
import oracle.html.DynamicTable;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.Item;
import oracle.html.SimpleItem;
import oracle.html.TableDataCell;
import oracle.html.TableRow;

/*
	List the roster of a class
*/

public class Enrollment extends HttpServlet
{	
	public void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, java.io.IOException 
	{		
		response.setContentType("text/html");					
		PrintWriter writer = response.getWriter();

		conf my_conf = new conf(request);
		String me = (String) request.getSession().getAttribute("me");
		String cid_str = request.getParameter("cid");					
		// A missing or non-numeric cid makes the Integer constructor throw NumberFormatException
		// here, outside the try, so it leaves doGet before any page is written.
		int class_id = new Integer(cid_str).intValue();
		UserCheck userinfo= new UserCheck(me);
		// only a user with a role sees the roster
		if ((userinfo.UserRole(1) != 0) & (userinfo.UserRole(2) != 0) & (userinfo.UserRole(3) != 0) & (userinfo.UserRole(4) != 0))
		{
			// The four checks are joined with non-short-circuit &, so all four lookups run, and
			// the refusal happens only when UserRole gives a nonzero value for every role 1
			// through 4.
			writer.println("You do not have this privilege!");
			return;
		}
		Connection con = null;
		
		try
		{
			Class.forName(my_conf.JdbcDriver);			
			con = DriverManager.getConnection(my_conf.ConnectStr,my_conf.DBName, my_conf.DBPassword );
					
    			Statement stmt = con.createStatement();
					
			int student_num = 0;
    			ResultSet rset = null;
			rset = stmt.executeQuery("select count(*) from class_roster where class_id = " + class_id);
    			// count(*) yields a single row, so this body runs once and leaves student_num
    			// holding the roster size that later sizes the row array.
    			while (rset.next()) // there should only be 1 row returned
    			{
    				student_num = rset.getInt(1);				
    	     				if (student_num == 0)
				 	{
    	    					writer.println("No students are registered for the class yet!");
						// Returning here still runs the finally block, so the connection is closed
						// on this early exit too.
						return;			
				 	}
    			}				
			
    			ResultSet rsetq= stmt.executeQuery("select * from class_roster where class_id = " + class_id);				

			/** stuff it all in a table **/	
			HtmlHead head = new HtmlHead( "Course Schedule");
			HtmlBody body = new HtmlBody();
				 	
			body.setBackgroundColor("#fffff2");
			HtmlPage page =new HtmlPage(head, body);
			DynamicTable table = new DynamicTable(5);

			table.setBackgroundColor(Color.pink);			
			table.setBorderColor(Color.navy);
			table.setCellSpacing(2);
			table.setCellPadding(5);
					
			// Index 0 holds the header and indexes 1 to student_num hold students; for 3 students
			// the array has 4 rows, r[0] to r[3].
			TableRow r[] = new TableRow[student_num + 1];			
			for (int i = 0; i <= student_num; i++)
				r[i] = new TableRow();
			r[0].addCell(new TableDataCell((new SimpleItem("Name")).setBold().setFontColor(Color.maroon)))
         				.addCell(new TableDataCell((new SimpleItem("Register Date")).setBold().setFontColor(Color.maroon)))
         				.addCell(new TableDataCell((new SimpleItem("Position")).setBold().setFontColor(Color.maroon)))
         				.addCell(new TableDataCell((new SimpleItem("Email")).setBold().setFontColor(Color.maroon)))			                               
         				.addCell(new TableDataCell((new SimpleItem("Confirm")).setBold().setFontColor(Color.maroon)));				 	

			int student_index = 1;
			String position = null;							
    			while (rsetq.next() ) 
    			{					
				position = rsetq.getString("position");
				// A null position is shown as N/A rather than the text null.
				if (position == null)
					position = "N/A";
				// student_index starts at 1 so the header in r[0] is never overwritten; first and
				// last name are joined with a space and HTML-encoded before display.
				r[student_index++].addCell(new TableDataCell((new SimpleItem(
						Encode.forHtml(rsetq.getString("first_nam") + " " + rsetq.getString("last_nam"))))
											.setFontColor(Color.navy)))
         		                        		.addCell(new TableDataCell(new SimpleItem(rsetq.getDate("register_date").toString())))
         	                        			.addCell(new TableDataCell(new SimpleItem(position)))
         		                        		.addCell(new TableDataCell(new SimpleItem(rsetq.getString("email"))))			                               
         		                        		.addCell(new TableDataCell(new SimpleItem(rsetq.getString("confirm_indctr"))));				 	
         	    	}
		
    			Item t = new SimpleItem("The Roster of Class " + class_id);				
    			page.addItem(t.setCenter().setFontColor(Color.olive).setBold())
				.addItem(SimpleItem.HorizontalRule);
    			
			t = new SimpleItem("Total Student: " + student_num);
    			page.addItem(t.setCenter().setItal().setFontColor(Color.red).setBold());

    			// Rows are added in index order, header first, student_num + 1 rows in all.
    			for (int i = 0; i < student_num + 1; i++)
    				table.addRow(r[i]);
					
			body.addItem(table.setCenter());
					
			body.addItem(SimpleItem.Paragraph).addItem(SimpleItem.HorizontalRule).addItem(SimpleItem.Paragraph);
			writer.println(page);					
		} 
		catch (ClassNotFoundException e)
		{
			writer.println("Couldn't load database driver: " + e.getMessage());
		}
		catch (SQLException e)
		{
			writer.println(e.getMessage());
		}
		catch (Exception eg)
		{			
			writer.println(eg.getMessage());
		}		  			
		finally
		{
			// A failure while closing is swallowed so it cannot replace the output already
			// written.
			try { if (con != null) con.close(); } catch (SQLException e) {}
		}
	}
}
