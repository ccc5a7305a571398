/*
 * Serves the login page: centered images loaded from conf.ImageBase around a bold red notice,
 * followed by a form that posts uid and passwd to raldemex.pub.FrontPage. The page is assembled in
 * full and then written with one println.
 */
package raldemex.pub;

import raldemex.conf;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Color;
import oracle.html.Form;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.Image;
import oracle.html.PasswordField;
import oracle.html.SimpleItem;
import oracle.html.Submit;
import oracle.html.TextField;

public class LoginPage extends HttpServlet
{
  public void doGet(HttpServletRequest request,
                    HttpServletResponse response)
              throws ServletException, IOException
  {
    response.setContentType("text/html");
    PrintWriter out=response.getWriter();
    // Constructed before the image paths are built from conf.ImageBase.
    new conf(request);
    HtmlHead head = new HtmlHead( "Training System Welcome Page" );
    HtmlBody body = new HtmlBody();
    body.setBackgroundColor( "#fffff2" );
    HtmlPage page = new HtmlPage( head, body );
    page.
       addItem( (new Image(conf.ImageBase+"pet.gif")).
             setCenter() ).
       addItem( SimpleItem.Paragraph ).
     addItem( (new Image(conf.ImageBase+"wavy.gif")).
             setCenter() ).
     addItem( (new
               SimpleItem("This System is for authorized users only, you should have a Training System account to login")).
             setCenter().setBold().setFontColor(Color.red).setItal() ).
     addItem( (new Image(conf.ImageBase+"wavy.gif")).
             setCenter() ).
       addItem( SimpleItem.Paragraph )  ;


       // The action names the servlet that receives the login, and the field names uid and passwd
       // become the parameter names of that POST.
       Form form =
         new Form( "POST","raldemex.pub.FrontPage" );
       form.addItem( (new SimpleItem("User  ID: ")).setBold().setFontColor(Color.olive) ).
            addItem( new TextField( "uid", 30, 20, "") ).
            addItem( SimpleItem.LineBreak ).
            addItem( (new SimpleItem("Password: ")).setBold().setFontColor(Color.olive) ).
            addItem( new PasswordField( "passwd", 30, 19, "" ) ).
            addItem( SimpleItem.Paragraph ).
            addItem( (new Submit("submit","Login System" )).setBold().setFontColor(Color.olive) );

      body.addItem( form.setCenter());

      out.println( page );
  }
}
