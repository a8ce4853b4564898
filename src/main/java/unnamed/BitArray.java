/*
 * Bit set packed into 64-bit words: bit n sits in word n >> 6 at position n & 63. Bits past the
 * end of the array read as false, and equals and hashCode ignore trailing zero words, so arrays of
 * different lengths with the same set bits compare equal.
 */
package unnamed;

public class BitArray implements Cloneable 
{
    public long words[];

    public BitArray()
    {
	this(64);
    }

    /**
     * The given array is kept, not copied, so later changes to it show here.
     */
    public BitArray(long words[])
    {
	this.words = words;
    }

    public BitArray(int numBits)
    {
	// Rounds up to whole words: 64 bits take one word, 65 take two, and 0 takes none.
	words = new long[(numBits - 1 >> 6) + 1];
    }

    public final Object clone()
    {
	try
	{
		BitArray ba = (BitArray)super.clone();
		// Gives the clone its own words, so changing one copy leaves the other alone.
		ba.words = new long[words.length];
		System.arraycopy(words, 0, ba.words, 0, words.length);
		return ba;
    	} catch (CloneNotSupportedException ex) {
	    throw new InternalError();
	} 
    }

    public final int cardinality()
    {
	int n = 0;
	for (int i = words.length - 1; i >= 0; i--)
	{
	    long longValue = words[i];
	    if (longValue == 0L) continue;
	    for (int j = 63; j >= 0; j--) 
		if ((longValue & 1L << j) != 0L) n++; 
	}
	return n;
    }

    public final boolean equals(Object object)
    {
	if (object == null || !(object instanceof BitArray))
	    return false;
	BitArray bitarray = (BitArray)object;
	int j = Math.min(words.length, bitarray.words.length);
	for (int k = j; k-- > 0; )
	    if (words[k] != bitarray.words[k])
		return false;
	if (words.length > j)
	{
	    for (int l = words.length;  l-- > j; )	
		if (words[l] != 0L)
		    return false;
	    return true;
	}
	if (bitarray.words.length > j)
	{
	    for (int i1 = bitarray.words.length;  i1-- > j; )	
		if (bitarray.words[i1] != 0L)
		    return false;
	    return true;
	}
	return true;
    }

    /**
     * Zero words add nothing, so arrays that equals counts as equal get the same hash.
     */
    public final int hashCode()
    {
	long h = 1234L;
	for (int i = words.length; i-- > 0; )
	    h ^= words[i] * (i + 1);
	return (int)(h >> 32 ^ h);
    }

    public final boolean getBit(int n)
    {
        // An index past the last word reads false, while a negative n indexes before the array and
        // throws.
        if (n >> 6 >= words.length)
          return false;
        if ((words[n >> 6] & 1L << (n & 0x3f)) == 0L)
          return false;
        return true;
    }

    public final int[] toIntArray()
    {
        int indeces[] = new int[cardinality()];
        int k = 0;
        // Scans every bit of every word, so indexes come out ascending.
        for(int i = 0; i < (words.length << 6); i++) {
            if (getBit(i))
                indeces[k++] = i;
        }

        return indeces;
    }

    public final String toString()
    {
	return joinWith(",");
    }

    public final String joinWith(String delimiter)
    {
        String result = "";
        // Bits 1 and 5 joined with "," give "1,5"; no set bits give an empty string.
        for(int i = 0; i < (words.length << 6); i++) {
            if (getBit(i)) {
                if (result.length() > 0)
                    result += delimiter;
                result += "" + i;
            }
        }

        return result;
    }
}
