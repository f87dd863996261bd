/*
 * Chains several iterators into one. It yields every element of the first iterator before those of
 * the second, and so on, skipping empty ones.
 */
package com.mivazo.hypezigapp.util;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks the given iterators one after another.
 */
public class NestedIterator<T> implements Iterator<T> {
    private final Iterator<Iterator<T>> iterators;
    private Iterator<T> current;

    public NestedIterator(List<Iterator<T>> inIterators) {
        iterators = inIterators.iterator();
    }

    @Override
    public boolean hasNext() {
        // Advances past exhausted or empty iterators. For iterators over [], [a] and [], the first
        // call moves to the second and returns true; after a, it moves to the third and returns
        // false. With no iterators at all, current stays null and the result is false.
        while ((current == null || !current.hasNext()) && iterators.hasNext()) {
            current = iterators.next();
        }
        return current != null && current.hasNext();
    }

    @Override
    public T next() {
        // Calling hasNext first does the advancing, so next works even without a prior hasNext
        // call.
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return current.next();
    }
}
