/*
 * Holds one static Pool, created on class load and shared by all users.
 */
package unnamed;

public class SharedHolder {

	public static Pool shared = new Pool();
	
}
