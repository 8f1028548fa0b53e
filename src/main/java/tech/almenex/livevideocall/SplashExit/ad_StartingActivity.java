/*
 * Inflates the starting layout and wires its start button to launch MainActivity with an explicit
 * intent. It never calls finish, so this screen stays beneath the main screen.
 */
package tech.almenex.livevideocall.SplashExit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import tech.almenex.livevideocall.MainActivity;
import tech.almenex.livevideocall.R;

// The starting screen that the splash opens: its start control leads on to MainActivity
public class ad_StartingActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_starting_activity);
		findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The anonymous listener is an inner class, so the outer activity has to be named
				// as the intent's context.
				startActivity(new Intent(ad_StartingActivity.this, MainActivity.class));
			}
		});
	}
}
