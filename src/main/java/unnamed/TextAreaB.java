package unnamed;

public class TextAreaB extends TwoPointElement
{
    public final String describe ()
    {
        StringBuffer b = new StringBuffer (30);
        // Describes the area by the short text of its start point.
        TextFormat.appendShortText (b, startPoint);
        return b.toString ();
    }
}
