/*
 * Builds the level selection screen. 24 level buttons are inflated into three tables of eight. A
 * button unlocks when SharedPreferences "GarveRo" holds a value above zero under that level's
 * number, and in each table the first level without such a value is opened as well. Clicking an
 * opened level runs the D4AD.ISCredit(100) check; if it passes, this screen closes and
 * PlayActivity starts with the level number as a string extra. button1 just finishes.
 */
package GarveRo.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.waps.AppConnect;

public class SelectLevelActivity extends Activity {
	SharedPreferences sharedPreferences;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.selectlevel);
		D4AD.BannerView(this, (LinearLayout) findViewById(R.id.AdLinearLayout));

		// Each level's value is read under its number as a string key, such as "5"; the default 0
		// keeps that level locked.
		sharedPreferences = getSharedPreferences("GarveRo", 0);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view;
		TableRow TR = null;
		View firstLocked = null;
		TableLayout TL = (TableLayout) findViewById(R.id.tableLayout1);
		// i % 8 is 0 only at i = 0 here, so this table gets a single row of eight buttons. The two
		// later loops do the same starting from 8 and 16.
		for (int i = 0; i < 8; i++) {
			if ((i % 8) == 0) {
				TR = new TableRow(this);
				TR.setGravity(Gravity.CENTER);
				TL.addView(TR);
			}
			view = inflater.inflate(R.layout.button, null);
			// The tag carries the 1-based level number that onClick passes on to PlayActivity.
			view.setTag(String.valueOf(i + 1));

			((TextView) view.findViewById(R.id.textView1)).setText(String
					.valueOf(i + 1));

			// A stored value above zero unlocks the button and is shown beneath its number.
			if (sharedPreferences.getInt(String.valueOf(i + 1), 0) > 0) {

				((TextView) view.findViewById(R.id.textView2)).setText(String
						.valueOf(sharedPreferences.getInt(String
								.valueOf(i + 1), 0)));
				view.setOnClickListener(new onclickLevel());
			} else {
				// Only the first locked button in this table is remembered; the rest stay dark and
				// get no click listener.
				if (firstLocked == null) {
					firstLocked = view;
				}
				view.findViewById(R.id.linearLayout2).setBackgroundResource(R.drawable.levelbuttonblack);
			}
			TR.addView(view);
		}
		// Opens the next level after the unlocked ones: with values stored for levels 1 to 3,
		// level 4 gets the normal background and a listener. Each table does this on its own, so
		// level 9 opens even while level 5 is locked.
		if (firstLocked != null) {
			firstLocked.findViewById(R.id.linearLayout2)
					.setBackgroundResource(R.drawable.levelbutton);
			firstLocked.setOnClickListener(new onclickLevel());
		}

		// Reset so the second table picks its own first locked button.
		firstLocked = null;
		TL = (TableLayout) findViewById(R.id.tableLayout2);
		for (int i = 8; i < 16; i++) {
			if ((i % 8) == 0) {
				TR = new TableRow(this);
				TR.setGravity(Gravity.CENTER);
				TL.addView(TR);
			}
			view = inflater.inflate(R.layout.button, null);
			view.setTag(String.valueOf(i + 1));
			((TextView) view.findViewById(R.id.textView1)).setText(String
					.valueOf(i + 1));

			if (sharedPreferences.getInt(String.valueOf(i + 1), 0) > 0) {

				((TextView) view.findViewById(R.id.textView2)).setText(String
						.valueOf(sharedPreferences.getInt(String
								.valueOf(i + 1), 0)));
				view.setOnClickListener(new onclickLevel());
			} else {
				if (firstLocked == null) {
					firstLocked = view;
				}
				view.findViewById(R.id.linearLayout2)
						.setBackgroundResource(R.drawable.levelbuttonblack);
			}
			TR.addView(view);
		}
		if (firstLocked != null) {
			firstLocked.findViewById(R.id.linearLayout2)
					.setBackgroundResource(R.drawable.levelbutton);
			firstLocked.setOnClickListener(new onclickLevel());
		}

		firstLocked = null;
		TL = (TableLayout) findViewById(R.id.tableLayout3);
		for (int i = 16; i < 24; i++) {
			if ((i % 8) == 0) {
				TR = new TableRow(this);
				TR.setGravity(Gravity.CENTER);
				TL.addView(TR);
			}
			view = inflater.inflate(R.layout.button, null);
			view.setTag(String.valueOf(i + 1));
			((TextView) view.findViewById(R.id.textView1)).setText(String
					.valueOf(i + 1));

			if (sharedPreferences.getInt(String.valueOf(i + 1), 0) > 0) {

				((TextView) view.findViewById(R.id.textView2)).setText(String
						.valueOf(sharedPreferences.getInt(String
								.valueOf(i + 1), 0)));
				view.setOnClickListener(new onclickLevel());
			} else {
				if (firstLocked == null) {
					firstLocked = view;
				}
				view.findViewById(R.id.linearLayout2)
						.setBackgroundResource(R.drawable.levelbuttonblack);
			}
			TR.addView(view);
		}

		if (firstLocked != null) {
			firstLocked.findViewById(R.id.linearLayout2)
					.setBackgroundResource(R.drawable.levelbutton);
			firstLocked.setOnClickListener(new onclickLevel());
		}

		findViewById(R.id.button1).setOnClickListener(new onclickLevel());
		findViewById(R.id.button2).setVisibility(View.GONE);
		

	}



	@Override
	protected void onResume() {
		D4AD.onResume(this);
		super.onResume();
	}

	class onclickLevel implements android.view.View.OnClickListener {


		@Override
		public void onClick(View v) {
			
			// The two fixed buttons are matched by id, and every level button falls through to the
			// last branch.
			if (v.getId() == R.id.button1){
				finish();
			}else if(v.getId()==R.id.button2){
			    AppConnect.getInstance(SelectLevelActivity.this).showMore(SelectLevelActivity.this);
			}else{
				// The level opens only when this check passes; otherwise the click does nothing
				// here.
				if(D4AD.ISCredit(100, SelectLevelActivity.this)){
					String LevelNo = (String) v.getTag();
					// finish comes before startActivity so this screen is not left in the back
					// stack beneath the game.
					finish();
					Intent intent = new Intent(SelectLevelActivity.this,
							PlayActivity.class);
					intent.putExtra("level", LevelNo);
					startActivity(intent);
				}
			}
			
		}

	}

}
