package unnamed;

public class TextAreaA extends TwoPointElement
{
    public final String describe ()
    {
        StringBuffer b = new StringBuffer (30);
        // Describes the area by the text of its start point.
        TextFormat.appendText (b, startPoint); 
        return b.toString ();
    }
}
