/*
 * Single-method source of a value, which Suppliers wraps to cache and lock factories.
 */
package com.quavatro.ingkee.base.utils.guava;

/** 值的提供者 */
public interface Supplier<T> {
  T get();
}
