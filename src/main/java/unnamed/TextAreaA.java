package unnamed;

public class TextAreaA extends TwoPointElement
{
    public final String describe ()
    {
        StringBuffer b = new StringBuffer (30);
        // Describes the element by its displayed value.
        TextFormat.appendText (b, displayed); 
        return b.toString ();
    }
}
