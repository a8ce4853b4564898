/*
 * Mutable, serializable int holder whose copy, restore, clone and compare methods all act on its
 * value field.
 */
package de.telnetec.math;

import java.io.Serializable;

import unnamed.Copyable;
import unnamed.Restorable;

@SuppressWarnings("serial")
public class Int implements Serializable, Copyable, Restorable{
	public int value;

	public final void restoreFrom(Object obj){
		value = ((Int) obj).value;
	}

	/**
	 * Compares stored ints; a non-Int argument fails the cast with ClassCastException.
	 */
	public final boolean sameAs(Object obj){
		if(value != ((Int) obj).value){
			return false;
		}
		return true;
	}

	public final Object clone(){
		return new Int(value);
	}

	public final void copyFrom(Copyable c){
		value = ((Int) c).value;
	}

	public Int(int e){
		value = e;
	}

	public Int(){
		value = 0;
	}
}
