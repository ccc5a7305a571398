/*
 * Writes a welcome page for GET requests: a centered image and heading, two centered buttons and a
 * footer with contact links. Both buttons are forms whose targets are built from
 * conf.ServerURLBase, and image paths come from conf.ImageBase. The login form sends a GET to
 * LoginPage, and the schedule form POSTs hidden values to PublicPage. conf is constructed from the
 * request before any of its values are read, and any exception while building the page is replaced
 * by a fixed message.
 */
package raldemex.pub;

import raldemex.conf;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.Collator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Color;
import oracle.html.Font;
import oracle.html.Form;
import oracle.html.Hidden;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.Image;
import oracle.html.Link;
import oracle.html.SimpleItem;
import oracle.html.Submit;

public class WelcomePage extends HttpServlet {

 public void doGet (HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
      
  //Set up the response type
      res.setContentType ("text/html");

   //Get the writer to write the response
      PrintWriter out = res.getWriter ();

   //Read in the properties
      new conf(req);      

   //Used to case sensitive String comparison
      Collator collator = Collator.getInstance();

   // Try to construct a response.
      try {
      //Header
	 HtmlHead h = new HtmlHead ("Training System Welcome Page");
	 
      //Body
	 HtmlBody b = new HtmlBody ();
	 b.setBackgroundColor("#fffff2");
	   
	        //Page
	 HtmlPage page = new HtmlPage (h, b);
	 // The font markup is emitted as raw text through toHTML, as its own item placed ahead of the
	 // heading.
	 Font f = new Font (Color.red, "myfont", "+5");

	 // These items are added to the page, while the two forms further down are added to the body b
	 // that the page was built with.
	 page.addItem((new Image (conf.ImageBase + "pet.gif", "PET", 1,false)).setCenter()).addItem(SimpleItem.Paragraph).
	    addItem(new SimpleItem (f.toHTML())).
	    addItem((new SimpleItem("Welcome To the Training System")).setCenter().setBold().setHeading(3)).addItem(SimpleItem.HorizontalRule).
	    addItem(SimpleItem.Paragraph);
	 Font f1 = new Font (Color.teal,null,"+1");
         page.addItem(new SimpleItem (f1.toHTML()));      
 
      //Signin button
	 Form signin   = new Form ("GET", conf.ServerURLBase+"raldemex.pub.LoginPage");
	 signin.addItem(new Submit("submit","Login System"));
	 // The hidden fields send fixed values, op "0" and me "u", to PublicPage with every click of
	 // the schedule button.
	 Form classlist = new Form ("POST", conf.ServerURLBase+"raldemex.pub.PublicPage");
	 classlist.addItem(new Hidden ("op", "0")).addItem(new Hidden ("me", "u")).
	    addItem(new Submit("submit","Class Schedule"));
         b.addItem(signin.setCenter());
	 b.addItem(classlist.setCenter());
         Font f2 = new Font (Color.black,null,"-1");

         page.addItem(new SimpleItem (f2.toHTML()));  
         // The raw text opens center and address tags here, and they stay open until the item
         // added after the optional link, so everything in between falls inside them.
         page.addItem((new Image (conf.ImageBase + "wavy.gif")).setCenter()).addItem(new SimpleItem("<center><address>The Training System is developed by ")).
	      addItem((new SimpleItem("Alex Morgan")).setBold()).addItem(new SimpleItem (" at ")).
              addItem(new Link ("http://www.lab.example", "Sample Computing Lab")).
              addItem(new SimpleItem (" <br>at Example Institute. ")).
              addItem(new SimpleItem ("Please send comments to ")).addItem(new Link ("mailto:amorgan@lab.example", "Alex Morgan"));
	 // The extra contact link is added unless both the configured email and the configured name
	 // match the built-in contact. For example, a matching email with a different name makes the
	 // test true and adds the link. Because & evaluates both comparisons, both are always checked.
	 if (!(collator.equals(conf.AdminEmail, "amorgan@lab.example") & collator.equals(conf.AdminName, "Alex Morgan"))) {
	    page.addItem(new SimpleItem (" or ")).addItem(new Link ("mailto:" + conf.AdminEmail, conf.AdminName));
         }
         // Closes the tags opened in the footer text above.
         page.addItem (new SimpleItem (" </address></center>"));

      // Finally, print the page.
	 out.println (page);

      } //end try 
   //catch any other exception
      catch (Exception e) {out.println ("Could not generate Welcome Page!");
      }

 }//end doGet()
 

}//end class
