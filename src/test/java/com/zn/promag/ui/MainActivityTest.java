package com.zn.promag.ui;

import static org.junit.Assert.assertNotNull;

import com.zn.promag.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Screens.server();
    }

    @Test
    public void signInOpensTheMainScreen() {
        assertNotNull(Screens.signIn("staff", "654321"));
    }
}
