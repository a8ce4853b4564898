/*
 * Enumeration with no elements: hasMoreElements is always false and nextElement returns null
 * instead of throwing.
 */
package unnamed;

import java.util.Enumeration;

public class EmptyEnumerator
    implements Enumeration
{

    public final Object nextElement()
    {
        return null;
    }

    public final boolean hasMoreElements()
    {
        return false;
    }

    public EmptyEnumerator()
    {
    }
}
