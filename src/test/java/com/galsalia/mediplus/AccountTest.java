package com.galsalia.mediplus;

import com.galsalia.mediplus.ui.dashboard.DashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void backend() throws Exception {
        Backend.start();
    }

    @Test
    public void loginOpensDashboard() throws Exception {
        Backend.doctor("login@example.com", "secret1");
        assertTrue(app.login("login@example.com", "secret1") instanceof DashboardActivity);
        System.out.println(app.screen());
    }
}
