package unnamed;

public class TextAreaC extends TwoPointElement
{
    public final String describe ()
    {
        StringBuffer b = new StringBuffer (30);
        // Describes the area by the long text of its start point.
        TextFormat.appendLongText (b, startPoint);
        return b.toString ();
    }
}
