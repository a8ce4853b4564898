package de.telnetec.algorithms;

/**
 * Marks algorithms that take one picked element and a free parameter dragged with the mouse.
 */
public interface SemiMultiAddable {

}
