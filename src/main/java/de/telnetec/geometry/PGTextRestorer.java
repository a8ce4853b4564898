package de.telnetec.geometry;

import unnamed.Restorable;

public class PGTextRestorer implements Restorable
{
  
  public String text;
 
	public final boolean sameAs(Object obj)
	{
		PGText pgtext = (PGText)obj;
      // Compared by content. restoreFrom needs displayText to be non-null.
      return pgtext.displayText.equals(text);
	}

	public final void restoreFrom(Object obj)
  {
		PGText pgtext = (PGText)obj;
		text = new String(pgtext.displayText);
	}
	
}
