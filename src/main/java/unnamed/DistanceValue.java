package unnamed;

public class DistanceValue extends MeasureElement
{
    public final String describe ()
    {
        StringBuffer b = new StringBuffer (30);
        // Describes the element by its displayed value.
        TextFormat.appendDistance (b, displayed); 
        return b.toString ();
    }
}
