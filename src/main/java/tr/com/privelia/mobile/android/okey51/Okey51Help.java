/*
 * Shows the game's help screen. onCreate sets the okey51_help layout, looks up its twelve text
 * views and applies two fonts loaded from assets: bold for the five section headers and regular
 * for the body text. initViews must run before setFonts, since setFonts dereferences the fields it
 * fills. A view id missing from the layout would leave a field null and fail there.
 */
package tr.com.privelia.mobile.android.okey51;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

public class Okey51Help extends Activity{

	private Typeface faceRegular, faceBold;
	
	private TextView textViewHeaderGame, textViewContentGame, textViewHeaderDistribution, textViewContentDistribution, 
					textViewHeaderGamePlay, textViewContentGamePlay2, textViewContentGamePlay,
					textViewHeaderObjective, textViewContentObjective1, textViewContentObjective2,
					textViewHeaderScoring, textViewContentScoring;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because findViewById in initViews searches it.
		setContentView(R.layout.okey51_help);
		
		initViews();
		setFonts();
	}

	private void initViews() {
		textViewHeaderGame = (TextView) findViewById(R.id.textViewHeaderGame);
		textViewContentGame = (TextView) findViewById(R.id.textViewContentGame);
		
		textViewHeaderDistribution = (TextView) findViewById(R.id.textViewHeaderDistribution);
		textViewContentDistribution = (TextView) findViewById(R.id.textViewContentDistribution);
		
		textViewHeaderGamePlay = (TextView) findViewById(R.id.textViewHeaderGamePlay);
		textViewContentGamePlay2 = (TextView) findViewById(R.id.textViewContentGamePlay2);
		textViewContentGamePlay = (TextView) findViewById(R.id.textViewContentGamePlay);
		
		textViewHeaderObjective = (TextView) findViewById(R.id.textViewHeaderObjective);
		textViewContentObjective1 = (TextView) findViewById(R.id.textViewContentObjective1);
		textViewContentObjective2 = (TextView) findViewById(R.id.textViewContentObjective2);
		
		textViewHeaderScoring = (TextView) findViewById(R.id.textViewHeaderScoring);
		textViewContentScoring = (TextView) findViewById(R.id.textViewContentScoring);
		
	}
	
	private void setFonts() {
		// Both faces come from the app's assets; createFromAsset fails if a font file is missing,
		// which ends onCreate.
		faceRegular = Typeface.createFromAsset(getBaseContext()
				.getAssets(), "fonts/myriad_pro_regular.otf");
		faceBold = Typeface.createFromAsset(getBaseContext()
				.getAssets(), "fonts/myriad_pro_bold.otf");
		
		// Each header gets the bold face and each content view below it gets the regular one,
		// including both GamePlay and both Objective content views.
		textViewHeaderGame.setTypeface(faceBold);
		textViewContentGame.setTypeface(faceRegular);
		
		textViewHeaderDistribution.setTypeface(faceBold);
		textViewContentDistribution.setTypeface(faceRegular);
		
		textViewHeaderGamePlay.setTypeface(faceBold);
		textViewContentGamePlay.setTypeface(faceRegular);
		textViewContentGamePlay2.setTypeface(faceRegular);
		
		textViewHeaderObjective.setTypeface(faceBold);
		textViewContentObjective1.setTypeface(faceRegular);
		textViewContentObjective2.setTypeface(faceRegular);
		
		textViewHeaderScoring.setTypeface(faceBold);
		textViewContentScoring.setTypeface(faceRegular);
	}
}
