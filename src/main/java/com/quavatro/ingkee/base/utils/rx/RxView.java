/*
 * Turns view clicks and text edits into RxJava Observables. Each factory attaches its listener
 * when a subscriber arrives. Through withCancel, it also registers an Action0 that detaches the
 * listener and raises a disposed flag when that subscriber unsubscribes. The flag and captures are
 * created once per factory call, so every subscription of the returned Observable shares them.
 * BUFFER backpressure queues events that a slow subscriber has not yet requested.
 */
package com.quavatro.ingkee.base.utils.rx;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.quavatro.ingkee.base.utils.Capture;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.Subscriptions;

public class RxView {

  public static <T extends View> Observable<T> clicks(final T view) {
    // Once any subscription ends this stays true, so later subscribers to the same Observable
    // receive no clicks.
    final Capture<Boolean> disposed = Capture.of(false);

    return Observable.create(withCancel(new Action1<Emitter<T>>() {
      @Override
      public void call(final Emitter<T> observer) {

        // setOnClickListener replaces any previous listener, so only the latest subscriber
        // receives clicks.
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (!disposed.get()) {
              observer.onNext(view);
            }
          }
        });

      }
    }, new Action0() {
      @Override
      public void call() {
        disposed.set(true);
        view.setOnClickListener(null);

      }
    }), Emitter.BackpressureMode.BUFFER);

  }

  public static <V extends TextView> Observable<Editable> watchText(final V view) {
    // The watcher is created and added once, and emits to the latest subscription, as clicks does.
    final Capture<TextWatcher> textWatcherCapture = Capture.of(null);
    final Capture<Emitter<Editable>> observerCapture = Capture.of(null);
    final Capture<Boolean> disposed = Capture.of(false);

    return Observable.create(withCancel(new Action1<Emitter<Editable>>() {
      @Override
      public void call(final Emitter<Editable> observer) {
        observerCapture.set(observer);
        TextWatcher textWatcher = textWatcherCapture.get();
        if (textWatcher == null) {
          textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
              if (!disposed.get()) {
                // Emits the view's live Editable, whose contents keep changing with later edits,
                // to whichever emitter subscribed last.
                observerCapture.get().onNext(s);
              }
            }
          };
          textWatcherCapture.set(textWatcher);
          view.addTextChangedListener(textWatcher);
        }

      }
    }, new Action0() {
      @Override
      public void call() {

        // The capture is not cleared here, so a later subscription finds a watcher already set and
        // does not add it back to the view.
        if (textWatcherCapture.get() != null) {
          view.removeTextChangedListener(textWatcherCapture.get());
        }
        disposed.set(true);
      }
    }), Emitter.BackpressureMode.BUFFER);
  }

  /** Runs next on subscribe, then makes unsubscribe the emitter's cancellation. */
  private static <T> Action1<Emitter<T>> withCancel(final Action1<Emitter<T>> next, final Action0 unsubscribe) {
    return new Action1<Emitter<T>>() {
      @Override
      public void call(Emitter<T> emitter) {
        next.call(emitter);
        emitter.setSubscription(Subscriptions.create(unsubscribe));
      }
    };
  }
}
