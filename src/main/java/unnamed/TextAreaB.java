package unnamed;

public class TextAreaB extends TwoPointElement
{
    public final String describe ()
    {
        StringBuffer b = new StringBuffer (30);
        // Describes the element by the short text of its displayed value.
        TextFormat.appendShortText (b, displayed);
        return b.toString ();
    }
}
