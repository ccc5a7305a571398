/*
 * Builds and writes, for a GET request, an HTML registration form that posts to
 * raldemex.pub.InsertUser. It constructs conf from the request, then reads conf's static JDBC
 * settings to open a connection. One Statement runs four lookup queries, on v_surtitles,
 * v_countries twice and v_states, and each fills a drop-down list from column 1 of every row. The
 * rest of the form is assembled with chained addItem calls, placed in the page body and printed in
 * a single write at the end of the try block. If the driver fails to load or any SQL step fails, a
 * short message is written instead of the form, and the connection is closed in finally whatever
 * happens.
 */
package raldemex.pub;

import raldemex.conf;

import java.io.IOException;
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

import oracle.html.Color;
import oracle.html.CompoundItem;
import oracle.html.Form;
import oracle.html.Hidden;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.Image;
import oracle.html.Item;
import oracle.html.Option;
import oracle.html.PasswordField;
import oracle.html.Radio;
import oracle.html.Reset;
import oracle.html.Select;
import oracle.html.SimpleItem;
import oracle.html.Submit;
import oracle.html.TextArea;
import oracle.html.TextField;

public class UserRegister extends HttpServlet {
    /**
     * Only GET is handled here. The content type is set before getWriter is called so that the
     * writer is created for an HTML response.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {
    
    //Set up the response type
    res.setContentType("text/html");

    //Get the writer to write the response
    PrintWriter out = res.getWriter();

    //Read in the properties
    new conf(req);

    // Assigned only inside the try block, and used only there.
    Statement stm ;
    // Starts as null so the finally block can tell whether getConnection ever succeeded; if
    // forName or getConnection throws, it stays null and nothing is closed.
    Connection conn = null;

    try {
      // A driver class name that cannot be found raises ClassNotFoundException, which jumps to the
      // first catch, so no form is produced.
      Class.forName (conf.JdbcDriver);
      conn =
	DriverManager.getConnection (conf.ConnectStr,  conf.DBName, conf.DBPassword);
      
      // This single Statement is reused for all four lookups, and each ResultSet is closed before
      // the next executeQuery replaces it.
      stm = conn.createStatement ();
  
    HtmlHead h = new HtmlHead("ASC Training DB User Registration Form");

    HtmlBody b = new HtmlBody();
    b.setBackgroundColor("#ffffe6");
   
    HtmlPage page = new HtmlPage(h, b);
    // The name given to every field below becomes a request parameter name in the POST sent to the
    // target, so renaming a field changes what that handler receives.
    CompoundItem form = new Form ("POST", "raldemex.pub.InsertUser");
  
    form.addItem(((Item)new SimpleItem("Please Input Your Information ")). setBold().setItal().setFontColor(Color.olive).setFontSize(5)).
    addItem(SimpleItem.LineBreak).
    addItem(((Item)new SimpleItem("(Required fields are marked *)")).setBold().setItal().setFontColor(Color.red).setFontSize(3)).
    addItem(SimpleItem.LineBreak).
    addItem(new Image(conf.ImageBase + "wavy.gif" )).addItem(SimpleItem.Paragraph).
    addItem(((Item)new SimpleItem("Institution: ")).setBold()).addItem(new TextField("institution", 20, 20, "")).addItem(SimpleItem.LineBreak).
    addItem(((Item)new SimpleItem("Submitter*: ")).setBold()).addItem(new TextField("submitter", 30, 30, "")).addItem(SimpleItem.LineBreak).

    addItem(((Item)new SimpleItem("First Name*: ")).setBold()).addItem(new TextField("firstname", 35, 35, "")).addItem(SimpleItem.LineBreak).
    addItem(((Item)new SimpleItem("Last Name*: ")).setBold()).addItem(new TextField("lastname", 20, 20, "")).addItem(SimpleItem.LineBreak).

    addItem(((Item)new SimpleItem("Middle Name: ")).setBold()).addItem(new TextField("middlename", 20, 20, "")).addItem(SimpleItem.LineBreak);

    // The label is added first so that it sits directly before the drop-down list built from the
    // query.
    form.addItem(((Item)new SimpleItem("Select Your Surtitle: ")).setBold());

  	// Each row adds one option whose text is column 1. An empty view gives an empty list, and the
  	// form is still rendered.
  	ResultSet rs = stm.executeQuery ("select * from v_surtitles");
	Select select = new Select("surtitle");
   	while (rs.next()) {
		select.addOption(new Option(rs.getString(1)));

	} //endwhile
	// The list is added only after the loop has finished, so it holds every row that was read.
	form.addItem(select).addItem(SimpleItem.LineBreak);
	rs.close();

form.addItem(((Item)new SimpleItem("Citizenship: ")).setBold());

	// The same pattern is repeated with a fresh Select. The variable is reassigned, but the
	// earlier list is already attached to the form and is unaffected.
	rs = stm.executeQuery ("select * from v_countries");
	select = new Select("citizenship");
   	while (rs.next()) {
		select.addOption(new Option(rs.getString(1)));

	} //endwhile
	form.addItem(select).addItem(SimpleItem.LineBreak);
	rs.close();

    // In each radio pair the Radio created with true is pre-checked, so every group submits a
    // value even when left untouched. The "Register As" list shows role names but submits "1" to
    // "4", and because Student is preselected it sends "4" unless changed.
    form.addItem(((Item)new SimpleItem("Company Name: ")).setBold()).addItem(new TextField("company", 80, 40, "")).addItem(SimpleItem.LineBreak).

//is it a us company? default "Y"
    addItem(((Item)new SimpleItem("Is it a US company? ")).setBold()).addItem(SimpleItem.LineBreak).
    addItem(new SimpleItem("Yes")).addItem(new Radio("us_company", "Y", true)).
    addItem(new SimpleItem("No")).addItem(new Radio("us_company", "N")).addItem(SimpleItem.LineBreak).


    addItem(((Item)new SimpleItem("University Name: ")).setBold()).addItem(new TextField("university", 80, 40, "")).addItem(SimpleItem.LineBreak).

//is it a contractor? default "N"
    addItem(((Item)new SimpleItem("Are you a contractor? ")).setBold()).addItem(SimpleItem.LineBreak).
    addItem(new SimpleItem("Yes")).addItem(new Radio("contractor", "Y")).
    addItem(new SimpleItem("No")).addItem(new Radio("contractor", "N", true)).addItem(SimpleItem.LineBreak).

//is it a foreign national? default "N"
    addItem(((Item)new SimpleItem("Are you a Foreign National? ")).setBold()).addItem(SimpleItem.LineBreak).
    addItem(new SimpleItem("Yes")).addItem(new Radio("foreign", "Y")).
    addItem(new SimpleItem("No")).addItem(new Radio("foreign", "N", true)).addItem(SimpleItem.LineBreak).

//has msrc account?  default "N"
    addItem(((Item)new SimpleItem("Do you have an MSRC account? ")).setBold()).addItem(SimpleItem.LineBreak).
    addItem(new SimpleItem("Yes")).addItem(new Radio("msrc", "Y")).
    addItem(new SimpleItem("No")).addItem(new Radio("msrc", "N", true)).addItem(SimpleItem.LineBreak).

    addItem(((Item)new SimpleItem("Asylum Number: ")).setBold()).addItem(new TextField("asylum", 13, 13, "")).addItem(SimpleItem.LineBreak).
    addItem(((Item)new SimpleItem("Green Card Number: ")).setBold()).addItem(new TextField("greencard", 25, 25, "")).addItem(SimpleItem.LineBreak).
    addItem(((Item)new SimpleItem("Temporary Resident Number: ")).setBold()).addItem(new TextField("temporary", 25, 25, "")).addItem(SimpleItem.LineBreak).
    addItem(((Item)new SimpleItem("Permanent Resident Number: ")).setBold()).addItem(new TextField("permanent", 25, 25, "")).addItem(SimpleItem.LineBreak).
    addItem(((Item)new SimpleItem("Refugee Number: ")).setBold()).addItem(new TextField("refugee", 25, 25, "")).addItem(SimpleItem.LineBreak).
    addItem(((Item)new SimpleItem("Organization: ")).setBold()).addItem(new TextField("org", 25, 25, "")).addItem(SimpleItem.LineBreak).

    addItem(((Item)new SimpleItem("Input Your Password*: ")).setBold()).addItem(new PasswordField("passwd1", 20, 20, "")).addItem(SimpleItem.LineBreak).
    addItem(((Item)new SimpleItem("Confirm Your Password*: ")).setBold()).addItem(new PasswordField("passwd2", 20, 20, "")).addItem(SimpleItem.LineBreak).

    addItem(((Item) new SimpleItem("Register As ")). setBold()).
    addItem(new Select("db_role").
			   addOption(new Option("Admin", "1", false)).
			   addOption(new Option("CTA", "2", false)).
			   addOption(new Option("Instructor", "3", false)).
			   addOption(new Option("Student", "4", true))).addItem(SimpleItem.LineBreak);


    // The TextArea takes only a name and two sizes, with no initial text, so it starts empty.
    form.addItem(((Item)new SimpleItem("Purpose: ")).setBold()).addItem(SimpleItem.LineBreak).addItem(new TextArea("purpose", 50, 10)).addItem(SimpleItem.LineBreak);
    // The closing Paragraph and HorizontalRule separate the personal section from the address
    // section that follows.
    form.addItem(((Item)new SimpleItem("Sponsoring Agency ID: ")).setBold()).addItem(new TextField("sponsor", 30, 30, "")).addItem(SimpleItem.LineBreak).
    addItem(((Item)new SimpleItem("Position: ")).setBold()).addItem(new TextField("position", 60, 40, "")).addItem(SimpleItem.LineBreak).
    addItem(((Item)new SimpleItem("Point of Contact ID:")).setBold()).addItem(new TextField("poc", 30, 30, "")).addItem(SimpleItem.LineBreak).
    addItem(((Item)new SimpleItem("Special Requirements: ")).setBold()).addItem(SimpleItem.LineBreak).addItem(new TextArea("require", 50, 10)).addItem(SimpleItem.Paragraph).addItem(SimpleItem.HorizontalRule);

// address info   
    form.addItem(((Item)new SimpleItem("Please Input Your Address Information")). setBold().setItal().setFontColor(Color.olive).setFontSize(5)).addItem(SimpleItem.HorizontalRule).
    addItem(((Item)new SimpleItem("Address: ")).setBold()).addItem(new TextField("address", 50, 30, "")).addItem(SimpleItem.LineBreak).
    addItem(((Item)new SimpleItem("City: ")).setBold()).addItem(new TextField("city", 30, 30, "")).addItem(SimpleItem.LineBreak);

    //state
    form.addItem(((Item)new SimpleItem("State: ")).setBold());

  	// The states drop-down list is filled the same way, one option per row from column 1.
  	rs = stm.executeQuery ("select * from v_states");
  	select = new Select("state");
   	while (rs.next()) {
		select.addOption(new Option(rs.getString(1)));

	} //endwhile
	form.addItem(select).addItem(SimpleItem.LineBreak);
	rs.close();

    form.addItem(((Item)new SimpleItem("Zip: ")).setBold()).addItem(new TextField("zip", 11, 11, "")).addItem(SimpleItem.LineBreak);
    form.addItem(((Item)new SimpleItem("Country: ")).setBold());

  	// v_countries is queried a second time to build a separate list named "country", so
  	// citizenship and country are submitted as independent parameters.
  	rs = stm.executeQuery ("select * from v_countries");
	
	select = new Select("country");
   	while (rs.next()) {
		select.addOption(new Option(rs.getString(1)));

	} //endwhile
	form.addItem(select).addItem(SimpleItem.LineBreak);
    rs.close();


    form.addItem(((Item)new SimpleItem("Phone: ")).setBold()).addItem(new TextField("phone", 15, 15, "")).addItem(SimpleItem.LineBreak).
    addItem(((Item)new SimpleItem("Phone Extension: ")).setBold()).addItem(new TextField("ext", 5, 5, "")).addItem(SimpleItem.LineBreak).
    addItem(((Item)new SimpleItem("Alternate Phone: ")).setBold()).addItem(new TextField("alt_phone", 15, 15, "")).addItem(SimpleItem.LineBreak).
    addItem(((Item)new SimpleItem("FAX: ")).setBold()).addItem(new TextField("fax", 15, 15, "")).addItem(SimpleItem.LineBreak).
    addItem(((Item)new SimpleItem("Email: ")).setBold()).addItem(new TextField("email", 50, 40, "")).addItem(SimpleItem.LineBreak).
    addItem(((Item)new SimpleItem("Building Address: ")).setBold()).addItem(new TextField("bld_addr", 50, 40, "")).addItem(SimpleItem.LineBreak).
    addItem(((Item)new SimpleItem("Point of Contact: ")).setBold()).addItem(new TextField("pocn", 15, 15, "")).addItem(SimpleItem.LineBreak).
    addItem(((Item)new SimpleItem("Alternate Point of Contact: ")).setBold()).addItem(new TextField("alt_poc", 15, 15, "")).addItem(SimpleItem.Paragraph);
	
 // A fixed op value of "0" is sent with every submission of this form.
 form.addItem(new Hidden("op","0"));

    // Reset restores each field to its initial value, which is empty for the text fields and the
    // pre-checked choice for the radios and lists.
    form.addItem(new Submit("submit","Submit!")).
    addItem(new Reset("Reset"));

    // The form is attached only after it is fully built, and the page already holds both the head
    // and this body.
    b.addItem(form);

    // println converts the page to text through its toString. Because this is the only write on
    // success, a failure earlier in the try block leaves no partial form in the response.
    out.println(page);
    }// end try

    catch (ClassNotFoundException e)
      {
	// Only the exception message is written, with no page markup around it.
	out.println ("Couldn't load database driver: " + e.getMessage());
      }//end catch

    catch (SQLException e)
      {
	// Any SQL failure, whether at connection or during a lookup, writes this fixed prefix plus the
	// driver's message, and the form built so far is discarded.
	out.println ("ffff" + e.getMessage());
      }//end catch

    finally
      {
	// An error while closing is ignored, so it cannot replace the output that has already been
	// written.
	try { if (conn != null) conn.close(); } catch (SQLException e) {}
      }



  }//end doGet


}
