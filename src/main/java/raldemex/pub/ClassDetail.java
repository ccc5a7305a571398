/*
 * Renders an HTML detail page for one class, chosen by the cid request parameter, for both GET and
 * POST. doPost counts the class's rows in class_instructors to choose class_schedule or
 * simple_class as the source table. It then reads the first matching row and lays its columns out
 * as a ten-row, two-column table beneath a centered title. The page is printed on the success path
 * and on both no-data paths, while errors write bare text instead. The connection opened in the
 * try block is closed in finally on every path.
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

import org.owasp.encoder.Encode;

import oracle.html.Color;
import oracle.html.DynamicTable;
import oracle.html.Font;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.SimpleItem;
import oracle.html.TableDataCell;
import oracle.html.TableRow;

public class ClassDetail extends HttpServlet
{
  public void doPost(HttpServletRequest request,
                     HttpServletResponse response)
               throws ServletException, IOException
  {


    response.setContentType("text/html");
    PrintWriter out=response.getWriter();
    // The conf object is built from the request before any of its static connection settings are
    // read below.
    new conf(request);
    String cid = request.getParameter("cid");
    Connection con = null;
    try
     {
       HtmlHead head = new HtmlHead("The Description of Class: "+cid);
       HtmlBody body = new HtmlBody();
       body.setBackgroundColor( "#fffff2" );
       HtmlPage page = new HtmlPage( head, body );

       Font titleFont = new Font( Color.olive, "myfont", "+5" );
       body.addItem( new SimpleItem( titleFont.toHTML() ) ).
                                addItem(
                                 (new
                                  SimpleItem("The Description of Class: "+Encode.forHtml(cid))).
                                 setCenter() ).
                                addItem( SimpleItem.Paragraph);
       // instructor stays "N/A" unless a class_schedule row supplies a name, and notSimpleClass
       // records which table is read.
       String sqlStr,instructor = "N/A";
       boolean notSimpleClass = true;
       // load the driver class
       Class.forName(conf.JdbcDriver);
       // create a Connection
       con = DriverManager.getConnection
         (conf.ConnectStr,
          conf.DBName,conf.DBPassword);
       PreparedStatement countStmt =
       con.prepareStatement("select count(*) from class_instructors where class_id =?");
       countStmt.setString(1, cid);
       // A count(*) query with no GROUP BY returns exactly one row, so next() is expected to
       // succeed even when the count is 0.
       ResultSet rsClass,rsInfo =
       countStmt.executeQuery();
       sqlStr = "select * from class_schedule where  class_id =?";
       // Example: a cid with 2 instructor rows keeps class_schedule, while a cid with 0 switches
       // to simple_class and leaves the instructor as N/A.
       if(rsInfo.next()) {
         // classes without instructors are kept in simple_class
         if(rsInfo.getInt(1) == 0 ) {

           notSimpleClass = false;
           sqlStr = "select * from simple_class where  class_id =?";
         }
       }else {page.addItem((new SimpleItem("Can not happen!")).setCenter().setFontColor(Color.red));
          out.println(page);
          return;}
       PreparedStatement classStmt = con.prepareStatement(sqlStr);
       classStmt.setString(1, cid);
       rsClass =
       classStmt.executeQuery();
       // Only the first matching row is shown, and any further rows with the same class_id are
       // ignored.
       if(rsClass.next()) {
	// Only this assignment depends on notSimpleClass; the table below is built for both source
	// tables, so both must have every column it reads.
	if(notSimpleClass)
	  instructor =  Encode.forHtml(rsClass.getString("first_nam")+" "+rsClass.getString("last_nam"));
	  /* This is for the table version */
       DynamicTable cTable = new DynamicTable( 2 );

       cTable.setBackgroundColor( Color.pink);
       cTable.setBorderColor( Color.navy );
       cTable.setCellSpacing( 2 );
       cTable.setCellPadding( 5 );

       // There is one row per label, each holding a bold maroon label cell and a value cell, and
       // the row indexes fix the display order.
       TableRow[] rows = new TableRow[10];
       for( int j=0; j<10; j++ ){ rows[j]=new TableRow(); };

       rows[0].addCell(new TableDataCell((new SimpleItem("Class ID")).setBold().setFontColor(Color.maroon))).addCell(new TableDataCell(new SimpleItem(cid)));
       rows[1].addCell(new TableDataCell((new SimpleItem("Course Number")).setBold().setFontColor(Color.maroon))).addCell(new TableDataCell(new SimpleItem(rsClass.getString("course_num"))));
       rows[2].addCell(new TableDataCell((new SimpleItem("Title")).setBold().setFontColor(Color.maroon))).addCell(new TableDataCell(new SimpleItem(rsClass.getString("title"))));
       rows[3].addCell(new TableDataCell((new SimpleItem("Instructor")).setBold().setFontColor(Color.maroon))).addCell(new TableDataCell(new SimpleItem(instructor)));
       // java.sql.Date.toString gives the yyyy-mm-dd form that the suffix names.
       rows[4].addCell(new TableDataCell((new SimpleItem("Start Date")).setBold().setFontColor(Color.maroon))).addCell(new TableDataCell(new SimpleItem(rsClass.getDate("class_start_date").toString()+" (yyyy-mm-dd)")));
       rows[5].addCell(new TableDataCell((new SimpleItem("Duration")).setBold().setFontColor(Color.maroon))).addCell(new TableDataCell(new SimpleItem(rsClass.getString("duration"))));
       String building,room,prerequisites,agenda;
        building = rsClass.getString("building");
        room = rsClass.getString("room");
        // A null building or room becomes a single space so the location text never shows null;
        // building null, room "101", location "L", city "C" and state "S" give "  101, L, C S".
        if(building == null) building = " ";
        if(room == null) room = " ";
       rows[6].addCell(new TableDataCell((new SimpleItem("Location")).setBold().setFontColor(Color.maroon))).addCell(new TableDataCell(new SimpleItem(building+" "+room+", "+rsClass.getString("location")+", "+rsClass.getString("city")+" "+rsClass.getString("state"))));
        prerequisites = rsClass.getString("prerequisites");
        // Missing prerequisites and agenda read as N/A, while the other columns are passed on as
        // the driver returns them.
        if(prerequisites == null) prerequisites = "N/A";
       rows[7].addCell(new TableDataCell((new SimpleItem("Prerequisites")).setBold().setFontColor(Color.maroon))).addCell(new TableDataCell(new SimpleItem(prerequisites)));
       rows[8].addCell(new TableDataCell((new SimpleItem("Description")).setBold().setFontColor(Color.maroon))).addCell(new TableDataCell(new SimpleItem(rsClass.getString("overview"))));
        agenda = rsClass.getString("agenda");
        if(agenda == null) agenda = "N/A";
       rows[9].addCell(new TableDataCell((new SimpleItem("Syllabus")).setBold().setFontColor(Color.maroon))).addCell(new TableDataCell(new SimpleItem(agenda)));
       // Rows are added in index order, and then the table is centered in the body.
       for( int j=0; j<10; j++ ){ cTable.addRow(rows[j]); };
       body.addItem( cTable.setCenter() );



	body.addItem( SimpleItem.Paragraph ).
	addItem( SimpleItem.HorizontalRule ).
	addItem( SimpleItem.Paragraph );
	out.println( page );
       }else { page.addItem((new SimpleItem("Something Wrong!")).setCenter().setFontColor(Color.red));
	out.println(page);
	return;}

     }
     catch( ClassNotFoundException e )
     {
      // Errors go out as bare text in place of the page.
      out.println( "Couldn't load database driver: " + e.getMessage() );
     }
     catch( SQLException e )
     {
      out.println( e.getMessage() );
     }
     finally
     {
      // Close failures are ignored so they cannot replace the response already written.
      try { if( con != null ) con.close(); } catch( SQLException e ) {}
     }
  }

  public void doGet(HttpServletRequest request,
                     HttpServletResponse response)
               throws ServletException, IOException
  {
      // GET requests take the same path as POST, so cid can also arrive in the query string.
      doPost(request,response);

  }


}
