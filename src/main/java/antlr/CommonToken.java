package antlr;

import unnamed.Token;

public class CommonToken extends Token {
   public int line;
   public String text;

   public String toString() {
       // Prints e.g. ["abc",type:<5>,line:3] with the token's text, type and source line.
       return "[\""+getText()+"\",type:<"+type+">,line:"+line+"]";
   }
	
   public  void setText(String t)   {
       text = t;
   }
   /**
    * The token's "number" is its source line; setNumber and getNumber share the line field.
    */
   public  void setNumber(int l)     { 
       line = l;
   }
  
   public  String getText()   {
       return text;
   }
   public  int getNumber()         { 
       return line;
   }
}
