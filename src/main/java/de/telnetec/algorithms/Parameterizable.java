package de.telnetec.algorithms;

/**
 * Marks algorithms with a numeric parameter entered by the user (a radius, an angle). The
 * parameter comes in through setExtraInputs and goes out through addDisplayArguments.
 */
public interface Parameterizable {

}
