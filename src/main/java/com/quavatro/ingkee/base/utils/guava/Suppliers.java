package com.quavatro.ingkee.base.utils.guava;

public class Suppliers {

  /** The delegate is asked once, on the first get; later gets give that value. */
  public static <T> Supplier<T> memoize(final Supplier<T> delegate) {
    return new Supplier<T>() {
      private boolean initialized;
      private T value;

      @Override
      public T get() {
        if (!initialized) {
          value = delegate.get();
          initialized = true;
        }
        return value;
      }
    };
  }

  public static <T> Supplier<T> synchronizedSupplier(final Supplier<T> delegate) {
    return new Supplier<T>() {
      @Override
      public T get() {
        synchronized (this) {
          return delegate.get();
        }
      }
    };
  }
}
