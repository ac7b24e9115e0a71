/*
 * Implements a singly linked list with first and last pointers and a stored size. SequenceIterator
 * walks it with a prev/next cursor and can insert at the cursor, remove the element after it,
 * truncate there, or hand out the remainder. rest, tail and the iterator's rest build new Sequence
 * objects that share cells with this one, so later changes through either may show in the other.
 * concat links the argument's cells in place.
 */
package ElmeRel;

import java.io.Serializable;

public
class Sequence implements Cloneable, Serializable{
    public final static String
	DEFAULT_LEFT_BORDER = "[",
	DEFAULT_RIGHT_BORDER = "]",
	DEFAULT_SEPARATOR = ",";
    /**
     * Every mutator keeps this count in step, and isEmpty, getFirst, getLast and removeFirst test
     * it instead of first.
     */
    private int size;
    private SequenceCell first, last;
    public class
	SequenceCell{
	public Object object;
	public SequenceCell next;
	public SequenceCell(Object obj){
	    object = obj;
	    next = null;
	}
    }
    /**
     * prev is the cell before the cursor (null at the start), next is the cell after it, and index
     * counts the elements before the cursor.
     */
    public class SequenceIterator{
	private int
	    index = 0;
	private SequenceCell 
	    prev = null, 
	    next;
	public SequenceIterator(){
	    next = first;
	}
	/**
	 * Inserts at the cursor and steps past the new element, so the following next() still returns
	 * the same element. Example: on [a,c] after next() returns a, add(b) gives [a,b,c], index 2,
	 * and the next call to next() returns c.
	 */
	public void add(Object obj){
	    size++;
	    index++;
	    // At the front the new cell becomes first, and on an empty list it also becomes last.
	    if(prev==null){
		prev = new SequenceCell(obj);
		prev.next = first;
		first = prev;
		if(last==null){
		    last = prev;
		}
	    } else
		if(next==null){
		    prev = new SequenceCell(obj);
		    last.next = prev;
		    last = prev;
		} else {
		    prev.next = new SequenceCell(obj);
		    prev.next.next = next;
		    prev = prev.next;
		}
	}
	/**
	 * Peeks without advancing, so call it only while hasNext() is true, or next is null and a
	 * NullPointerException follows.
	 */
	public Object getNext(){
	    return next.object;
	}
	public boolean hasNext(){
	    return next!=null;
	}
	public int index(){
	    return index;
	}
	public Object next(){
	    index++;
	    Object obj = next.object;
	    prev = next;
	    next = next.next;
	    return obj;
	}
	/**
	 * Unlinks the element after the cursor and leaves index unchanged, because the elements before
	 * the cursor are untouched. If the removed cell was the tail, last falls back to prev, which
	 * is null once the list is empty.
	 */
	public Object removeNext(){
	    if(next==null){
		return null;
	    } else {
		size--;
		Object obj = next.object;
		if(prev==null){
		    first = next.next;
		    next.next = null;
		    next = first;
		} else {
		    next = next.next;
		    prev.next = next;
		}
		if(next==null){
		    last = prev;
		}
		return obj;
	    }
	}
	public void removeRest(){
	    // index equals the number of elements before the cursor, so it is the size left after
	    // cutting here.
	    size = index;
	    last = prev;
	    if(prev!=null){
		prev.next = null;
	    } else {
		first = null;
	    }
	    next = null;
	}
	/**
	 * Shares cells from the cursor on. Example: on [a,b,c] after one next(), the result has size 2
	 * and starts at b.
	 */
	public Sequence rest(){
	    Sequence result = new Sequence();
	    result.size = size-index;
	    result.first = next;
	    result.last = last;
	    return result;
	}
    }
    public SequenceIterator sequenceIterator(){
	return new SequenceIterator();
    }
    public Sequence(){
	first = last = null;
	size = 0;
    }
    /**
     * Cells are linked in array order, and an empty array gives an empty sequence.
     */
    public Sequence(Object[] objArray){
	size = objArray.length;
	if(size==0){
	    first = last = null;
	} else {
	    SequenceCell curr = new SequenceCell(objArray[0]);
	    first = curr;
	    for(int i = 1; i<size; i++){
		SequenceCell s = new SequenceCell(objArray[i]);
		curr.next = s;
		curr = s;
	    }
	    last = curr;
	}
    }
    public void addFirst(Object obj){
	SequenceCell curr = new SequenceCell(obj);
	if(size==0){
	    first = curr;
	    last = curr;
	} else {
	    curr.next = first;
	    first = curr;
	}
	size++;
    }
    public void addLast(Object obj){
	SequenceCell curr = new SequenceCell(obj);
	if(size==0){
	    first = curr;
	    last = curr;
	} else {
	    last.next = curr;
	    last = curr;
	}
	size++;
    }
    public void clear(){
	size = 0;
	first = null;
	last = null;
    }
    /**
     * list2 keeps its own fields, so afterwards both sequences share its cells. An empty list2
     * leaves this sequence unchanged.
     */
    public void concat(Sequence list2){
	if(list2.size()>0){
	    if(size==0){
		size = list2.size;
		first = list2.first;
		last = list2.last;
	    } else {
		size = size+list2.size;
		last.next = list2.first;
		last = list2.last;
	    }
	}
    }
    public Object getFirst(){
	if(size==0){
	    return null;
	} else {
	    return first.object;
	}
    }
    public Object getLast(){
	if(size==0){
	    return null;
	} else {
	    return last.object;
	}
    }
    /**
     * Unlike tail, this returns an empty sequence rather than null when there is nothing to drop.
     */
    public Sequence rest(){
	Sequence result = new Sequence();
	if(size>0){
	    result.size = size-1;
	    result.first = first.next;
	    result.last = last;
	}
	return result;
    }
    public boolean isEmpty(){
	return (size==0);
    }
    public Object removeFirst(){
	if(size==0){
	    return null;
	} else {
	    Object result = first.object;
	    first = first.next;
	    // Resetting last when the list empties keeps addLast from linking onto a detached cell.
	    if(first==null){
		last = null;
	    }
	    size--;
	    return result;
	}
    }
    public int size(){
	return size;
    }
    public Sequence tail(){
	if(size==0){
	    return null;
	} else {
	    Sequence s = new Sequence();
	    s.size = size-1;
	    s.first = first.next;
	    s.last = last;
	    return s;
	}
    }
    /**
     * The separator goes only between elements: [a,b] gives "[a,b]", and an empty sequence gives
     * just the borders.
     */
    public String toString(String lb, String rb, String sep){
	StringBuffer result = new StringBuffer();
	result.append(lb);
	SequenceIterator iter = sequenceIterator();
	while(iter.hasNext()){
	    result.append(iter.next().toString());
	    if(iter.hasNext()){
		result.append(sep);
	    }
	}
	result.append(rb);
	return result.toString();
    }
    public String toString(){
	return toString(DEFAULT_LEFT_BORDER,
			DEFAULT_RIGHT_BORDER,
			DEFAULT_SEPARATOR);
    }
}
