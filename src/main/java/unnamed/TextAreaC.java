package unnamed;

public class TextAreaC extends TwoPointElement
{
    public final String describe ()
    {
        StringBuffer b = new StringBuffer (30);
        // Describes the element by the long text of its displayed value.
        TextFormat.appendLongText (b, displayed);
        return b.toString ();
    }
}
