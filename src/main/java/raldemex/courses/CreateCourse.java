/*
 * Shows an empty form for entering a new course to users who pass the role check. doGet builds the
 * heading and notice, asks the static courseForm for the input fields, and adds Submit and Reset
 * buttons. courseForm can also be called with existing values to get the same form prefilled, and
 * the form posts to InsertCourse.
 */
package raldemex.courses;

import raldemex.conf;
import raldemex.pub.UserCheck;

import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Color;
import oracle.html.CompoundItem;
import oracle.html.Font;
import oracle.html.Form;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.Reset;
import oracle.html.SimpleItem;
import oracle.html.Submit;
import oracle.html.TextArea;
import oracle.html.TextField;

/*
	Show the form for adding a new course to the courses table
	require admin
*/

public class CreateCourse extends HttpServlet
{	
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, java.io.IOException 
	{		
		response.setContentType("text/html");					
		PrintWriter writer = response.getWriter();

		// The conf instance is not kept; courseForm reads the static conf.ServerURLBase instead.
		new conf(request);
		String me = (String) request.getSession().getAttribute("me");		
		UserCheck userinfo= new UserCheck(me);
		
		try
		{
         		HtmlHead head =new HtmlHead( "Create new course");
         		HtmlBody body = new HtmlBody();
			body.setBackgroundColor("#fffff2");
			Font f = new Font(Color.olive, "myfont", "+5");

			HtmlPage page =new HtmlPage(head, body);
			// Refused when UserRole(1) gives a nonzero value.
			if (userinfo.UserRole(1) != 0)
			{		
				page.addItem((new SimpleItem("You do not have this privilege!")).setBold());
				writer.println(page);	
				return;			
			}
			page.addItem(new SimpleItem(f.toHTML()))
				.addItem((new SimpleItem("Create a new Course")).setBold().setCenter())
   				.addItem(SimpleItem.Paragraph);
			f = new Font(Color.black, null,"+1");
   			page.addItem(new SimpleItem(f.toHTML()));
			body.addItem((new SimpleItem("All inputs are required...")).setBold().setFontColor(Color.red))
				.addItem(SimpleItem.HorizontalRule)
				.addItem(SimpleItem.LineBreak);

			// Empty strings make every field start blank.
			CompoundItem form = courseForm("", "", "", "");
			form.addItem(new Submit("submit", "Submit!"))
				.addItem(new Reset("Reset"));
			body.addItem(form);
			writer.println(page);
			
     		} 
     		catch (Exception ex)
		{
			// Any exception raised inside the try, from the role lookup or from page building, is
			// printed as its message.
			writer.println(ex.getMessage());
		}
	}

	// The course form posting to InsertCourse, filled with the given values
	public static CompoundItem courseForm(String num, String tit, String days, String descriptions)
	{
		// The action URL is conf.ServerURLBase followed by the servlet class name, and num, tit,
		// days and descriptions are the parameter names the posted request carries, each field
		// prefilled with its matching argument.
		CompoundItem form = new Form("POST", conf.ServerURLBase + "raldemex.courses.InsertCourse");
		form.addItem((new SimpleItem("Course Number: ")).setBold().setItal().setFontColor(Color.black))
         		        .addItem(new TextField("num", 32, 16, num))
			.addItem(SimpleItem.LineBreak)	
			.addItem((new SimpleItem("Title: ")).setBold().setItal().setFontColor(Color.black))
         		        .addItem(new TextField("tit", 32, 16, tit))
			.addItem(SimpleItem.LineBreak)			                                    
         			.addItem((new SimpleItem("Duration (Days): ")).setBold().setItal().setFontColor(Color.black))
         		        .addItem(new TextField("days", 32, 16, days))
			.addItem(SimpleItem.LineBreak)			                                    
         			.addItem((new SimpleItem("Overview: ")).setBold().setItal().setFontColor(Color.black))
   				.addItem(SimpleItem.LineBreak)		
   				.addItem(new TextArea("descriptions",60,10, descriptions))
      				.addItem(SimpleItem.HorizontalRule);
		// The form is returned without buttons so each caller adds its own, as doGet does with
		// Submit and Reset.
		return form;
	}
}
