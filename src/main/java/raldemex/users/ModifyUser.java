/*
 * Renders an HTML edit form prefilled from one user_info row, which posts its fields to
 * raldemex.pub.InsertUser. doGet lets the request through when the caller's own userid matches uid
 * or the role check passes. It then loads the row with a parameterized query and builds select
 * lists from the v_surtitles, v_countries and v_states views, with the stored values preselected.
 * It re-runs the same query to read the remaining columns. All oracle.html items go into one
 * HtmlPage that is printed at the end, and doPost delegates to doGet, so both give the same
 * output.
 */
package raldemex.users;

import raldemex.conf;
import raldemex.pub.UserCheck;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.Collator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.owasp.encoder.Encode;

import oracle.html.Color;
import oracle.html.Form;
import oracle.html.Hidden;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.Image;
import oracle.html.Option;
import oracle.html.PasswordField;
import oracle.html.Radio;
import oracle.html.Reset;
import oracle.html.Select;
import oracle.html.SimpleItem;
import oracle.html.Submit;
import oracle.html.TextArea;
import oracle.html.TextField;

public class ModifyUser extends HttpServlet {
 public void doGet(HttpServletRequest req, HttpServletResponse res)
  throws ServletException, IOException {
    res.setContentType("text/html");
    PrintWriter out = res.getWriter();
     new conf(req);
     // uid names the record being edited; it is bound into the query below and sent back in the
     // hidden db_uid field.
     String uid = req.getParameter("uid");
     String me = (String) req.getSession().getAttribute("me");
     UserCheck user = new UserCheck(me);
     // Every comparison of a stored value against an option or a Y/N flag below goes through this
     // default-locale Collator rather than String.equals.
     Collator collator = Collator.getInstance();
     Connection con = null;

    try{
      //check the Previliege!!!!  Only the user himself can modify his own information
      //and the administrator have the highesr priority in this.
      if((user.userid == null || !collator.equals(user.userid,uid)) & (user.UserRole(1) != 0)){
          out.println(" You have no this privilege!");
          return;
        }

       HtmlHead head = new HtmlHead("Modify "+uid+"'s information");
       HtmlBody body = new HtmlBody();
       body.setBackgroundColor("#ffffe6");
       HtmlPage page = new HtmlPage(head, body);

      //connect to the database
       Class.forName(conf.JdbcDriver);
       con = DriverManager.getConnection(conf.ConnectStr,conf.DBName,conf.DBPassword);
       // This one Statement serves all three lookup-view queries; per JDBC, each new executeQuery
       // on it closes the result set it returned before.
       Statement stmt=con.createStatement();

       // smt is kept because it runs twice: here for the names and list presets, and again further
       // down for the rest of the columns.
       PreparedStatement smt = con.prepareStatement("select * from user_info where oracle_uid = ?");
       smt.setString(1, uid);
       ResultSet rs1 = smt.executeQuery();

       // With no row for uid the page holds only the error text and no form.
       if(!rs1.next()){
          page.addItem(new SimpleItem("Somthing Wrong!"));
          out.println(page);
          return;
       }
         //we will use these variables later, this is there present choices
         String title = rs1.getString("surtitle");
         String citizen = rs1.getString("citizenship");
         String cntry = rs1.getString("country");
         String stat = rs1.getString("state");


         // Field names given to the inputs below, such as firstname, surtitle and db_role, are the
         // parameter names the POST carries.
         Form input = new Form("POST", "raldemex.pub.InsertUser");
         // Encode.forHtml escapes uid before it goes into the heading's markup.
         input.addItem((new SimpleItem("Please Modify "+Encode.forHtml(uid)+"'s Information")).setBold().setItal().setFontColor(Color.olive))
         .addItem(SimpleItem.LineBreak)
         .addItem(new Image(conf.ImageBase + "wavy.gif"))
         .addItem(SimpleItem.Paragraph)
         .addItem((new SimpleItem("Institution:")).setBold())
         .addItem(new TextField("institution", 20, 20, rs1.getString("institution")))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("First Name:")).setBold())
         .addItem(new TextField("firstname", 35, 35, rs1.getString("first_nam")))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Last Name:")).setBold())
         .addItem(new TextField("lastname", 20, 20, rs1.getString("last_nam")))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Middle Name:")).setBold())
         .addItem(new TextField("middlename", 20, 20, rs1.getString("middle_nam")))
         .addItem(SimpleItem.LineBreak);

         input.addItem((new SimpleItem("Surtitle:")).setBold());
         // Each view row gives one option whose label and value are its first column. Only the row
         // equal to the stored surtitle is marked selected; if title is null or matches no row,
         // none is.
         ResultSet rs = stmt.executeQuery("select * from v_surtitles");
         Select surtitle = new Select("surtitle");

         while(rs.next()){
           // The null check comes first so that a user with no stored surtitle never has null
           // passed to collator.equals.
           if(title != null && collator.equals(title,rs.getString(1))){
              surtitle.addOption(new Option(title,title,true));
           }
           else{
              surtitle.addOption(new Option(rs.getString(1),rs.getString(1),false));
           }
         }
         input.addItem(surtitle)
         .addItem(SimpleItem.LineBreak);
         rs.close();

         input.addItem((new SimpleItem("Citizenship:")).setBold());
         // One pass over v_countries fills two lists, citizenship and country, each with its own
         // preselected value. Only cit is placed here; cnt goes into the address section further
         // down.
         rs = stmt.executeQuery("select * from v_countries");
         Select cit = new Select("citizenship");
         Select cnt = new Select("country");

         while(rs.next()){
           if(citizen != null && collator.equals(citizen,rs.getString(1))){
              cit.addOption(new Option(citizen,citizen,true));
           }
           else{
              cit.addOption(new Option(rs.getString(1),rs.getString(1),false));
           }
           if(cntry != null && collator.equals(cntry,rs.getString(1))){
              cnt.addOption(new Option(cntry,cntry,true));
           }
           else{
             cnt.addOption(new Option(rs.getString(1),rs.getString(1),false));
           }
         }
         input.addItem(cit)
         .addItem(SimpleItem.LineBreak);
         rs.close();

         // The state list is built now but placed in the address section, after City.
         rs = stmt.executeQuery("select * from v_states");
         Select sta = new Select("state");

         while(rs.next()){
           if(stat != null && collator.equals(stat,rs.getString(1))){
             sta.addOption(new Option(stat,stat,true));
           }
           else
             sta.addOption(new Option(rs.getString(1),rs.getString(1),false));
         }


         // Re-executing smt gives a fresh result set for the same uid, positioned before its first
         // row, and the remaining columns are read from it. If the row is gone by now, only the
         // error page is printed.
         rs = smt.executeQuery();
         if(!rs.next()){
            page.addItem(new SimpleItem("Somthing Wrong!"));
            out.println(page);
            return;
         }
         input.addItem((new SimpleItem("Company Name:")).setBold())
         .addItem(new TextField("company", 80, 40, rs.getString("company_nam")))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Is US company?")).setBold())
         .addItem(SimpleItem.LineBreak)
         .addItem(new SimpleItem("Yes"));
         // Each yes/no pair is two radios sharing one name; the radio whose value equals the
         // stored column is checked, so a stored value other than Y or N leaves both unchecked.
         if(collator.equals(rs.getString("us_or_foreign"),"Y")) input.addItem(new Radio("us_company", "Y", true));
         else input.addItem(new Radio("us_company","Y",false));
         input.addItem(new SimpleItem("No"));
         if(collator.equals(rs.getString("us_or_foreign"),"N")) input.addItem(new Radio("us_company","N",true));
         else input.addItem(new Radio("us_company","N", false));
         input.addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("University Name: ")).setBold())
         .addItem(new TextField("university", 80, 40, rs.getString("univ_nam")))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Is Contractor? ")).setBold())
         .addItem(SimpleItem.LineBreak)
         .addItem(new SimpleItem("Yes"));
         if(collator.equals(rs.getString("contractor"),"Y")) input.addItem(new Radio("contractor","Y",true));
         else input.addItem(new Radio("contractor","Y",false));
         input.addItem(new SimpleItem("No"));
         if(collator.equals(rs.getString("contractor"),"N")) input.addItem(new Radio("contractor","N",true));
         else input.addItem(new Radio("contractor","N", false));
         input.addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Is Foreign National? ")).setBold())
         .addItem(SimpleItem.LineBreak)
         .addItem(new SimpleItem("Yes"));
         // Here the unchecked radios use the two-argument Radio constructor instead of passing
         // false.
         if(collator.equals(rs.getString("foreign_national"),"Y")) input.addItem(new Radio("foreign", "Y", true));
         else input.addItem(new Radio("foreign","Y"));
         input.addItem(new SimpleItem("No"));
         if(collator.equals(rs.getString("foreign_national"),"N")) input.addItem(new Radio("foreign", "N", true));
         else input.addItem(new Radio("foreign","N"));
         input.addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Does this user have an MSRC account? ")).setBold())
         .addItem(SimpleItem.LineBreak)
         .addItem(new SimpleItem("Yes"));
         // The msrc radios take their preset from the valid_user column.
         if(collator.equals(rs.getString("valid_user"),"Y")) input.addItem(new Radio("msrc","Y",true));
         else input.addItem(new Radio("msrc", "Y"));
         input.addItem(new SimpleItem("No"));
         if(collator.equals(rs.getString("valid_user"),"N")) input.addItem(new Radio("msrc", "N", true));
         else input.addItem(new Radio("msrc", "N"));
         // Both password fields start empty, and no stored password column is read, so the form
         // never prefills one.
         input.addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Asylum Number: ")).setBold())
         .addItem(new TextField("asylum", 13, 13, rs.getString("asylum_num")))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Green Card Number: ")).setBold())
         .addItem(new TextField("greencard", 25, 25, rs.getString("green_card_num")))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Temporary Resident Number: ")).setBold())
         .addItem(new TextField("temporary", 25, 25, rs.getString("temp_res_num")))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Permanent Resident Number: ")).setBold())
         .addItem(new TextField("permanent", 25, 25, rs.getString("perm_res_num")))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Refugee Number: ")).setBold())
         .addItem(new TextField("refugee", 25, 25, rs.getString("refugee_num")))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Organization: ")).setBold())
         .addItem(new TextField("org", 25, 25, rs.getString("organization")))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Input Your Password ")).setBold())
         .addItem(new PasswordField("passwd1", 20, 20, ""))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Confirm Your Password ")).setBold())
         .addItem(new PasswordField("passwd2", 20, 20, ""))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Register As ")).setBold());
         // Role labels map to values 1 to 4, and the stored role is compared with each. A role
         // outside 1 to 4, or SQL NULL, which getInt reads as 0, leaves no option preselected.
         Select ro = new Select("db_role");
         if(rs.getInt("role") == 1) ro.addOption(new Option("Admin", "1", true));
         else ro.addOption(new Option("Admin", "1", false));
         if(rs.getInt("role") == 2) ro.addOption(new Option("CTA", "2", true));
         else ro.addOption(new Option("CTA", "2", false));
         if(rs.getInt("role") == 3) ro.addOption(new Option("Instructor", "3", true));
         else ro.addOption(new Option("Instructor", "3", false));
         if(rs.getInt("role") == 4) ro.addOption(new Option("Student", "4", true));
         else ro.addOption(new Option("Student", "4", false));
         // The record's uid reaches the form only as the hidden db_uid field further down, never
         // as an editable input.
         input.addItem(ro)
         /********For oracle_uid and school_uid, no changes can be made!*****/
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Purpose: ")).setBold())
         .addItem(SimpleItem.LineBreak)
         .addItem(new TextArea("purpose", 50, 10, rs.getString("purpose")))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Sponsoring Agency ID: ")).setBold())
         .addItem(new TextField("sponsor", 30, 30, rs.getString("spons_agency_uid")))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Position:")).setBold())
         .addItem(new TextField("position", 60, 40, rs.getString("position")))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Point of Contact ID:")).setBold())
         .addItem(new TextField("poc", 30, 30, rs.getString("poc_uid")))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Special Requirements:")).setBold())
         .addItem(SimpleItem.LineBreak)
         .addItem(new TextArea("require", 50, 10, rs.getString("special_reqs")))
         .addItem(SimpleItem.Paragraph)
         .addItem((new SimpleItem("Submitter:")).setBold())
         .addItem(new TextField("submitter", 30, 30, rs.getString("submitter")))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Created Date:")).setBold())
         .addItem(new SimpleItem(rs.getDate("create_date").toString()))
         .addItem(SimpleItem.LineBreak);
         // Modification date and author appear only when modified_uid is non-null. Dates print
         // through java.sql.Date.toString, in yyyy-mm-dd form.
         if(rs.getString("modified_uid") != null){
           input.addItem((new SimpleItem("Modified Date:")).setBold())
           .addItem(new SimpleItem(rs.getDate("modified_date").toString()))
           .addItem(SimpleItem.LineBreak)
           .addItem((new SimpleItem("Modified By:")).setBold())
           .addItem(new SimpleItem(rs.getString("modified_uid")));}
         // The address section follows; sta and cnt, built earlier from the views, are placed
         // among its text fields.
         input.addItem(SimpleItem.HorizontalRule);
         //The following is the contact information part

         input.addItem((new SimpleItem("Address Information")).setBold().setItal().setFontColor(Color.olive))
         .addItem(SimpleItem.HorizontalRule)
         .addItem((new SimpleItem("Address:")).setBold())
         .addItem(new TextField("address", 50, 30, rs.getString("address")))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("City:")).setBold())
         .addItem(new TextField("city", 30, 30, rs.getString("city")))
         .addItem(SimpleItem.LineBreak)
         .addItem(sta)
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Zip:")).setBold())
         .addItem(new TextField("zip", 11, 11, rs.getString("zip")))
         .addItem(SimpleItem.LineBreak)
         .addItem(cnt)
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Phone:")).setBold())
         .addItem(new TextField("phone", 15, 15, rs.getString("phone")))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Phone Extension:")).setBold())
         .addItem(new TextField("ext", 5, 5, rs.getString("phone_ext")))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Alternate Phone:")).setBold())
         .addItem(new TextField("alt_phone", 15, 15, rs.getString("alt_phone")))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("FAX:")).setBold())
         .addItem(new TextField("fax", 15, 15, rs.getString("fax")))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Email:")).setBold())
         .addItem(new TextField("email", 50, 40, rs.getString("email")))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Building Address:")).setBold())
         .addItem(new TextField("bld_addr", 50, 40, rs.getString("bldg_address")))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Point of Contact:")).setBold())
         .addItem(new TextField("pocn", 15, 15, rs.getString("poc")))
         .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Alternate Point of Contact:")).setBold())
         .addItem(new TextField("alt_poc", 15, 15, rs.getString("alt_poc")))
         .addItem(SimpleItem.Paragraph);
         // The hidden fields send back the edited uid, the caller's userid from UserCheck and op
         // set to 1 with the other form fields.
         input.addItem(new Hidden("db_uid",uid))
         .addItem(new Hidden ("me", user.userid))
         .addItem(new Hidden("op","1"));
         input.addItem(new Submit("submit", "Modify!"))
         .addItem(new Reset("Reset"));

      // The page is written only here, once the whole form is built; an exception thrown earlier
      // prints just its message instead.
      body.addItem(input);
      out.println(page);
    }
    catch(ClassNotFoundException e) {
            // Errors go to the same response as plain text; a null message prints as "null".
            out.println("Couldn't load database driver: " + e.getMessage());
    }
     catch (SQLException e) {
          out.println(e.getMessage());

      }
      catch(Exception e){
             out.println(e.getMessage());

      }
      finally {
        // Runs on every path, including the early returns; con is still null after a refused
        // privilege check, so nothing is closed then.
        try { if(con != null) con.close(); } catch (SQLException e) {}
      }
  }
/**
 * POST requests get exactly the GET behaviour, including the privilege check and form rendering.
 */
public void doPost(HttpServletRequest req, HttpServletResponse res)
  throws ServletException, IOException {
    doGet(req, res);
  }
}
