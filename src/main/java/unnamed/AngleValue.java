package unnamed;

public class AngleValue extends MeasureElement
{
    public final String describe ()
    {
        StringBuffer b = new StringBuffer (30);
        // Describes the element by its displayed value, in degrees.
        TextFormat.appendAngle (b, displayed);
        return b.toString ();
    }
}
