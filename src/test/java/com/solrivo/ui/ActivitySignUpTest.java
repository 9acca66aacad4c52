package com.solrivo.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.solrivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitySignUpTest {

	@Test
	public void firstLaunchShowsSignUpForm() {
		ActivitySignUp activity = Robolectric.buildActivity(ActivitySignUp.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.signup_container).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.signup_mobile_number).getVisibility());
		assertEquals(activity.getString(R.string.title_signup),
				((TextView) activity.findViewById(R.id.title_name)).getText().toString());
	}
}
