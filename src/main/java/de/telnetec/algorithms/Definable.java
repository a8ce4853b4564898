/*
 * Marker interface with no members, implemented by constructions such as Join, Compass and the
 * intersection classes.
 */
package de.telnetec.algorithms;

public interface Definable {
}
