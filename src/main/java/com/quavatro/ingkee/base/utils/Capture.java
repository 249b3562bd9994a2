/*
 * Mutable box around one value, read and replaced through get and set; the volatile field makes a
 * set visible to gets on other threads.
 */
package com.quavatro.ingkee.base.utils;

/** 可在匿名类中修改的值 */
public class Capture<T> {

  private volatile T value;

  private Capture(T value) {
    this.value = value;
  }

  public static <T> Capture<T> of(T value) {
    return new Capture<>(value);
  }

  public T get() {
    return value;
  }

  public void set(T value) {
    this.value = value;
  }
}
