/*
 * Keeps live Copyable objects in lists[1] and a snapshot of each at the same index in lists[0],
 * with count as their shared length; copyAll(0) refreshes the snapshots and restoreAll(0) writes
 * them back.
 */
package unnamed;

import java.util.Vector;

public class UndoRegistry {
	public Vector lists[];
	public int count;

	public final Vector getList(int index) {
		return lists[index];
	}

	public final void remove(Copyable s) {
		if (lists[1].contains(s)){
			int i=lists[1].indexOf(s);
			for (int j=0; j<=1; j++)
				lists[j].removeElementAt(i);
			count--;
		}
	}

	/**
	 * Already registered objects are skipped; the snapshot comes from a public no-argument
	 * constructor plus copyFrom, and if either throws, the trace is printed and neither list
	 * changes.
	 */
	public final void add(Copyable s) {
		if (!lists[1].contains(s)){
			try{
				for (int i=0; i<1; i++){
					Copyable copy=(Copyable)s.getClass().newInstance();
					copy.copyFrom(s);
					lists[i].addElement(copy);
				}
				lists[1].addElement(s);
				count++;
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	public final void copyAll(int index) {
		for (int i=0; i<count; i++){
			Copyable copy=(Copyable)lists[index].elementAt(i);
			Copyable live=(Copyable)lists[1].elementAt(i);
			copy.copyFrom(live);
		}
	}

	/**
	 * The inverse of copyAll: copies the list at index back into the live objects.
	 */
	public final void restoreAll(int index) {
		for (int i=0; i<count; i++)
			((Copyable)lists[1].elementAt(i)).copyFrom((Copyable)lists[index].elementAt(i));
	}

	public UndoRegistry(){
		lists=new Vector[2];
		for (int i=0; i<=1; i++)
			lists[i]=new Vector(100);
	}
}
