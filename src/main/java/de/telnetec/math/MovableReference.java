/*
 * Wraps one ExerciseCallback reference so snapshot code can copy, clone, restore and compare it;
 * only the reference moves, so the callback object itself is shared and never duplicated.
 */
package de.telnetec.math;

import java.io.Serializable;

import unnamed.Copyable;
import unnamed.Restorable;
import unnamed.ExerciseCallback;

/**
 * 
 * Holds a reference to an ExerciseCallback so it can be copied and restored like a value.
 *
 */
@SuppressWarnings("serial")
public class MovableReference implements Copyable, Restorable, Serializable {

	public ExerciseCallback reference;

	@Override
	public final void restoreFrom(Object snapshot) {
		copyFrom((MovableReference) snapshot);
	}

	@Override
	public final boolean sameAs(Object snapshot) {
		// Identity comparison: two snapshots match only when they hold the very same callback
		// instance, or when both are null.
		if (reference != ((MovableReference) snapshot).reference) {
			return false;
		}
		return true;
	}

	@Override
	public final Object clone() {
		MovableReference out = new MovableReference();
		out.copyFrom(this);
		return out;
	}

	@Override
	public final void copyFrom(Copyable c) {
		reference = ((MovableReference) c).reference;
	}

}
