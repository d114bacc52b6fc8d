/*
 * Shows an exit screen whose button stops the application's timeout and closes the app. While this
 * screen is open, pause, resume and the back key each stop the timeout. The back key is consumed,
 * and stray touches are absorbed.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import dml.pcms.mpc.droid.prz.base.BaseActivity;

public class SwitchExitActivity extends BaseActivity{
	Button exitButton;
	/**
	 * Captured once when the activity is constructed; the exit button uses it to pick how to
	 * close.
	 */
	int sdkVersion = Build.VERSION.SDK_INT;
	BankingApp bankingApp;
	public SwitchExitActivity() {
		super(R.layout.switch_exit_activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitletypeFace();
		
		bankingApp = (BankingApp)getApplication();
		
		exitButton = (Button)findViewById(R.id.button_exit);
		
		exitButton.setOnClickListener(new ExitButtonListener(this));
	}
	

	class ExitButtonListener implements OnClickListener {
		Activity context;

		public ExitButtonListener(Activity context) {
			this.context = context;
		}

		public void onClick(View view) {
			
			
			bankingApp.stopTimeout();
			
			// Below API 17 this activity is finished and the process ends through System.exit;
			// from 17 on, finishAffinity finishes this activity and those beneath it in the task
			// that share its affinity, without ending the process.
			if( sdkVersion < 17 )
		    {
		        context.finish();
		        System.exit(0);
		    }
		    else
		    {
		        context.finishAffinity();

		    }
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes back, so the key only stops the timeout and never leaves this
        // screen.
        if (keyCode==KeyEvent.KEYCODE_BACK) {

            ((BankingApp)getApplication()).stopTimeout();
            return true;

        }

        return super.onKeyDown(keyCode, event);

}

	
	/**
	 * Empty body with no super call, so user interaction here triggers no superclass handling.
	 */
	@Override

	public void onUserInteraction() {
	}
	
	@Override

	public void onPause() {

		super.onPause();



	    ((BankingApp)getApplication()).stopTimeout();



	}
	@Override
	public void onResume() {
	    super.onResume();

	    ((BankingApp)getApplication()).stopTimeout();


	}
	 /**
	  * Claims every touch event that no view handled.
	  */
	 @Override
	 public boolean onTouchEvent(MotionEvent event) {
		    return true;
		 }
}
