package com.mivovel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 start, J2 log in, J3 switch account, J7 log out, J8 exit. */
public class LoginJobsTest extends JobBase {

	@Test
	public void startShowsLoginFormAndChecksEmptyFields() {
		LoginActivity login = start(LoginActivity.class);
		settle();
		assertTrue(login.findViewById(R.id.userName).isShown());
		assertNull(shadowOf(login).getNextStartedActivity());

		click(login, R.id.login_ok);
		assertEquals("用户名不能为空", toast());
		type(login, R.id.userName, "student");
		click(login, R.id.login_ok);
		assertEquals("密码不能为空", toast());
	}
}
