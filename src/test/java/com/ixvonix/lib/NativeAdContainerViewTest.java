package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdContainerViewTest {

    @Test
    public void aNewViewShowsItsLoadingIndicatorInTheAdContainer() {
        NativeAdContainerView view = new NativeAdContainerView(RuntimeEnvironment.getApplication());

        assertEquals(View.VISIBLE, view.loadingView.getVisibility());
        assertSame(view.adContainer, view.loadingView.getParent());
    }
}
