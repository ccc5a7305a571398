/*
 * Lists every course in an HTML table whose first column links to a different servlet depending on
 * the op parameter. doGet builds the page head, refuses ops 1, 2, 3 and 9 to users lacking the
 * matching role, and prints an instruction line for the chosen op. It then counts the courses and
 * stops with a message when there are none. Otherwise the rows are read in course_id order into an
 * array of table rows headed by a title row, and the page is written with a total. Errors are
 * printed as plain text and the connection is closed in finally.
 */
package raldemex.courses;

import raldemex.conf;
import raldemex.pub.UserCheck;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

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
import oracle.html.Item;
import oracle.html.Link;
import oracle.html.SimpleItem;
import oracle.html.TableDataCell;
import oracle.html.TableRow;

/**
     To list course_id, title, course_num, overview for 
     + list courses
     ~ select course for inputing agenda
     ~ select course for modification
     ~ select course for delete
     ~ select course to create a new class session
*/

public class CourseList extends HttpServlet
{
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, java.io.IOException
	{
		response.setContentType("text/html");
		java.io.PrintWriter writer = response.getWriter();		

		conf my_conf = new conf(request);
		String me = (String) request.getSession().getAttribute("me");		
		String op_str = request.getParameter("op");		
		// A missing or non-numeric op throws NumberFormatException here, before the try, so no
		// page is produced.
		int op = new Integer(op_str).intValue();

		UserCheck userinfo= new UserCheck(me);
		Connection con = null;

		try
		{
			/** ########################### list courses ############################### **/
			HtmlHead head = new HtmlHead("Course List");
         	HtmlBody body = new HtmlBody();
         	body.setBackgroundColor("#fffff2");
         	HtmlPage page = new HtmlPage(head, body);

//			(op=1) & (admin or instructor) is to input course agenda
//			(op = 2) & (admin) is  to update course description
//			(op = 3) & (admin) is  to delete course 
//			(op = 9) & (admin) is  to create class section
		 	// Refused when one of the above operations is asked without the role it needs
		 	if ((op == 1) & (userinfo.UserRole(1) != 0) & (userinfo.UserRole(3) != 0) |
                   ((op == 2) | (op == 3) | (op == 9) ) & (userinfo.UserRole(1) != 0))
			{
				// Because & binds tighter than |, the test reads as (op 1 with nonzero roles 1 and
				// 3) or (op 2, 3 or 9 with nonzero role 1); a user whose role 1 lookup is nonzero
				// but role 3 is zero passes for op 1 and is refused for op 2.
				page.addItem((new SimpleItem("You do not have this privilege!")).setBold());
				writer.println(page);
				return;
			}			

			// op 0, and any value not listed, gets no instruction line and is never refused by the
			// check above.
			if (op == 1)
            	page.addItem((new SimpleItem("Click on Course_ID to input the course syllabus ..." )).setBold().setFontColor(Color.red));
         	else if (op == 2)
            	page.addItem((new SimpleItem("Click on Course_ID to modify the course ..." )).setBold().setFontColor(Color.red));
         	else if (op == 3)
            	page.addItem((new SimpleItem("Click on Course_ID to delete the course ..." )).setBold().setFontColor(Color.red));
         	else if (op == 9)
            	page.addItem((new SimpleItem("Click on Course_ID to create a new class session of the course ..." )).setBold().setFontColor(Color.red));

			page.addItem(SimpleItem.Paragraph);
            // The font markup goes out as raw HTML through SimpleItem; this olive +5 font sets the
            // heading, and the later black +1 font applies to what follows it.
            Font f=new Font(Color.olive, "myfont", "+5");
            page.addItem(new SimpleItem(f.toHTML()))
                        .addItem((new SimpleItem("Training Course List")).setCenter())
                        .addItem(SimpleItem.HorizontalRule);
            f = new Font(Color.black, null,"+1");
            page.addItem(new SimpleItem(f.toHTML()));

			Class.forName(my_conf.JdbcDriver);
    			con = DriverManager.getConnection(my_conf.ConnectStr,my_conf.DBName, my_conf.DBPassword);
    			Statement stmt = con.createStatement();

			int course_num = 0;
			ResultSet rset = stmt.executeQuery("select count(*) from courses");
			// count(*) returns one row, so course_num is set once; the early return inside the try
			// still closes the connection in finally.
			while (rset.next()) // this loop should execute only once
			{
				course_num =  rset.getInt(1);
				if (course_num == 0)
				{
					page.addItem((new SimpleItem("No Course in Database")).setBold().setCenter());
					writer.println(page);
					return;			
				}		
			}				
			rset.close();								

			ResultSet rs = stmt.executeQuery("select * from courses order by course_id");				

			/*** get data and stuff in the table  ***/
			DynamicTable table = new DynamicTable(5);
         	table.setBackgroundColor(Color.pink); 				                  				
         	table.setBorderColor(Color.navy);
         	table.setCellSpacing(2);
         	table.setCellPadding(5);
		
			/** Put title in all cells Array**/
			TableRow r[] = new TableRow[course_num + 1];			
			// Index 0 holds the header and each counted course gets one row after it; 4 courses
			// give 5 rows.
			for (int i = 0; i <= course_num; i++)
				r[i] = new TableRow();
			r[0].addCell(new TableDataCell((new SimpleItem("Course_ID")).setBold().setFontColor(Color.maroon)))
				.addCell(new TableDataCell((new SimpleItem("Course_Num")).setBold().setFontColor(Color.maroon)))			                                    
         		.addCell(new TableDataCell((new SimpleItem("Title")).setBold().setFontColor(Color.maroon)))
         		.addCell(new TableDataCell((new SimpleItem("Overview")).setBold().setFontColor(Color.maroon)))			                        				 	
         		.addCell(new TableDataCell((new SimpleItem("Duration(days)")).setBold().setFontColor(Color.maroon)));				 	

			/*** list courses ***/			
			int course_index = 1;			
    			while (rs.next()) 
    			{						
				// The op 0 link carries only cid, while the op 1, 2, 3 and 9 links also pass me in
				// the query string.
				if (op == 0) // course_detail
				{				
					r[course_index].addCell(new TableDataCell(new Link("raldemex.courses.CourseDetail?cid=" + rs.getInt("course_id"),
											(new SimpleItem(rs.getString("course_id"))).setBold() )));
				}						
				else if (op == 1) // inputing agenda
				{
					r[course_index].addCell(new TableDataCell(new Link("raldemex.courses.AgendaInput?cid=" 
											+ rs.getInt("course_id")+"&me=" + me, (new SimpleItem(rs.getString("course_id"))).setBold() )));
				}
				else if (op == 2) // modifying course
				{
					r[course_index].addCell(new TableDataCell(new Link("raldemex.courses.CourseModify?cid=" + rs.getInt("course_id") 
											+ "&me=" + me, (new SimpleItem(rs.getString("course_id"))).setBold() )));
				}
				else if (op == 3) // delete a course
				{
					r[course_index].addCell(new TableDataCell(new Link("raldemex.courses.CourseDelete?cid=" + rs.getInt("course_id") 
											+ "&me=" + me, (new SimpleItem(rs.getString("course_id"))).setBold() )));
				}
				else if (op == 9) // create class session
				{
					r[course_index].addCell(new TableDataCell(new Link("raldemex.classes.CreateClass?cid=" + rs.getInt("course_id") 
											+ "&me=" + me, (new SimpleItem(rs.getString("course_id"))).setBold() )));
				}

				// For an op outside 0, 1, 2, 3 and 9 no link cell is added, so each data row holds
				// only these four cells against the five headers.
				r[course_index++].addCell(new TableDataCell((new SimpleItem(rs.getString("course_num"))).setBold()))
						                        .addCell(new TableDataCell((new SimpleItem(rs.getString("title"))).setBold()))			                               
         		                        	.addCell(new TableDataCell((new SimpleItem(rs.getString("overview"))).setBold()))			                               
         		                        	.addCell(new TableDataCell((new SimpleItem(rs.getString("duration"))).setBold()));	
				 	
         		}	

         		Item t=new SimpleItem("Total: " + course_num);				

    			page.addItem(t.setCenter().setItal().setFontColor(Color.orange).setBold());

         		// Rows go into the table in index order, header first.
         		for (int i = 0; i < course_num + 1; i++) 
         			table.addRow(r[i]);

			body.addItem(table.setCenter());
         		body.addItem(SimpleItem.Paragraph).addItem(SimpleItem.HorizontalRule);
		
			/** ################## end of list courses ############################# **/							
			writer.println(page);
				
		} 
     		catch ( SQLException ex )
		{
			writer.println(ex.getMessage());
		}
		catch (ClassNotFoundException e)
		{
			writer.println("Couldn't load database driver: " + e.getMessage());
		}
		catch (Exception eg)
		{			
			writer.println(eg.getMessage());
		}		  			
		finally
		{
			try { if (con != null) con.close(); } catch (SQLException e) {}
		}
	}
}
