/*
 * Final enumeration with no elements: hasMoreElements is always false and nextElement returns
 * null.
 */
package unnamed;

import java.util.Enumeration;

public final class FinalEmptyEnumerator implements Enumeration
{

    public final Object nextElement()
    {
        return null;
    }

    public final boolean hasMoreElements()
    {
        return false;
    }

    public FinalEmptyEnumerator()
    {
    }
}
