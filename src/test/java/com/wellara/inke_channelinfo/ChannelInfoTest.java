/*
 * Checks the default ChannelInfo value and the toString form. The first assertion compares a new
 * object with the static one, so it relies on ChannelInfo comparing by value.
 */
package com.wellara.inke_channelinfo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChannelInfoTest {

  @Test
  public void defaultChannelInfo() {
    assertEquals(new ChannelInfo("3000000000000000", "GF10000", "GF10000"), ChannelInfo.sDefaultChannelInfo);
    assertEquals("ChannelInfo{licenceId='1', adCode='a', channelCode='c'}",
        new ChannelInfo("1", "a", "c").toString());
  }
}
