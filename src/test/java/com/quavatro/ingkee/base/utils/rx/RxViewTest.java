/*
 * Checks that RxView turns clicks and text changes on real views under Robolectric into streams,
 * and that unsubscribing stops delivery. The text test also shows that a new subscription replaces
 * the previous one's listener, while unsubscribing the old one still ends the new one.
 */
package com.quavatro.ingkee.base.utils.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class RxViewTest {

  @Test
  public void clicksEmitUntilUnsubscribed() {
    View view = new View(RuntimeEnvironment.getApplication());
    List<View> clicks = new ArrayList<>();
    Subscription subscription = RxView.clicks(view).subscribe(clicks::add);
    view.performClick();
    view.performClick();
    assertEquals(2, clicks.size());

    subscription.unsubscribe();
    // Unsubscribing must take the listener off the view, not just stop delivering clicks.
    assertFalse(view.hasOnClickListeners());
    view.performClick();
    assertEquals(2, clicks.size());
  }

  @Test
  public void watchTextEmitsEachChangeUntilUnsubscribed() {
    EditText text = new EditText(RuntimeEnvironment.getApplication());
    List<String> seen = new ArrayList<>();
    Observable<Editable> changes = RxView.watchText(text);
    Subscription subscription = changes.subscribe((Editable s) -> seen.add(s.toString()));
    text.setText("a");
    text.append("b");
    // setText reports the whole text "a", and append reports the resulting text "ab", not only the
    // appended part.
    assertEquals(List.of("a", "ab"), seen);

    // a later subscription takes the changes over, as with clicks
    List<String> later = new ArrayList<>();
    changes.subscribe((Editable s) -> later.add(s.toString()));
    text.append("c");
    // The first list stays at two items because its listener was replaced, so it does not see "c".
    assertEquals(List.of("a", "ab"), seen);
    assertEquals(List.of("abc"), later);

    // Unsubscribing the first subscription also silences the later one, so neither list sees "d".
    subscription.unsubscribe();
    text.setText("d");
    assertEquals(List.of("abc"), later);
  }
}
