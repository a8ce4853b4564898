/*
 * Interface whose only member redeclares toString, for types that describe themselves.
 */
package unnamed;

public interface Describable {
	
	public String toString();
	
}
