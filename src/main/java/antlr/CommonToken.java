/*
 * Token subclass that keeps a source line and text in public fields; the getters read them back,
 * and toString prints them together with the inherited type.
 */
package antlr;

import unnamed.Token;

public class CommonToken extends Token {
   public int line;
   public String text;

   public String toString() {
       return "[\""+getText()+"\",type:<"+type+">,line:"+line+"]";
   }
	
   public  void setText(String t)   {
       text = t;
   }
   /**
    * setLine and getLine hold the token's source line.
    */
   public  void setLine(int l)     { 
       line = l;
   }
  
   public  String getText()   {
       return text;
   }
   public  int getLine()         { 
       return line;
   }
}
