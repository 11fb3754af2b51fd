package com.ixbenia.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void apiUrl() {
        assertEquals("http://localhost:8080/", RuntimeEnvironment.getApplication().getString(R.string.api_url));
    }
}
