package de.telnetec.algorithms;

/** This interface marks algorithms that have to be added multiple times.
 */
public interface MultiAddable {

}
