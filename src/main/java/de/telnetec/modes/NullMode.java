package de.telnetec.modes;

import unnamed.Mode;

/**
 * A mode that ignores the mouse: used while an animation runs and in exercises.
 */
public class NullMode extends Mode {
}
