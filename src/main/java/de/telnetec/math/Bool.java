/*
 * Mutable boolean holder whose copy, restore, clone and compare methods all read or write the
 * single public value field.
 */
package de.telnetec.math;

import unnamed.Copyable;
import unnamed.Restorable;

public class Bool implements Copyable, Restorable{
	public boolean value;
	
	public final void restoreFrom(Object obj){
		value = ((Bool) obj).value;
	}

	/**
	 * Casting means a non-Bool argument throws ClassCastException.
	 */
	public final boolean sameAs(Object obj){
		if(value != ((Bool) obj).value){
			return false;
		}
		return true;
	}
	
	public final Object clone(){
		return new Bool(value);
	}
	
	public final void copyFrom(Copyable c){
		value = ((Bool) c).value;
	}
	
	public Bool(boolean e){
		value = e;
	}
	
	public Bool(){
		value = false;
	}
}
