/*
 * Checks that Template.format fills {$key} placeholders from a map and rejects keys that are not
 * in the map.
 */
package com.quavatro.ingkee.base.utils.template;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class TemplateTest {

  @Test
  public void formatReplacesEachKeyAndKeepsTheText() {
    Map<String, Object> map = new HashMap<>();
    map.put("name", "Bob");
    map.put("n", 3);
    // Spaces inside "{$ name }" are ignored, the number 3 becomes "3", and "{mails}", which has no
    // dollar sign, is left as written.
    assertEquals("Hi Bob, you have 3 new {mails}.",
        Template.format("Hi {$ name }, you have {$n} new {mails}.", map));
    assertEquals("no keys", Template.format("no keys", map));
  }

  @Test(expected = IllegalStateException.class)
  public void formatRejectsAMissingKey() {
    // A placeholder whose key is missing from the map throws instead of being left in place.
    Template.format("Hi {$name}", new HashMap<String, Object>());
  }
}
