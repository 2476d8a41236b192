/*
 * Declares a generic interface over E that has no members.
 */
package com.trello.a;

public interface a_2<E> {
}
