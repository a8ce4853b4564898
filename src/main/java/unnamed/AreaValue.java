package unnamed;

public class AreaValue extends MeasureElement
{
    public final String describe ()
    {
        StringBuffer b = new StringBuffer (30);
        // Describes the element by its displayed value.
        TextFormat.appendArea (b, displayed);
        return b.toString ();
    }
}
