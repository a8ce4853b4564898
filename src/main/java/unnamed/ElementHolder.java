/*
 * An interface that adds no members to ExerciseCallback.
 */
package unnamed;

public interface ElementHolder extends ExerciseCallback
{
}
