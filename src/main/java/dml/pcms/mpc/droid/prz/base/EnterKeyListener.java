/*
 * Moves focus to the next view when Enter or the D-pad center key goes down, consuming only that
 * key-down; every other key and action is left unhandled.
 */
package dml.pcms.mpc.droid.prz.base;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {

    final BaseActivity baseActivity;

    EnterKeyListener(BaseActivity baseActivity) {
        super();
        this.baseActivity = baseActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    BaseActivity.focusNextViewOf(baseActivity, v);
                    // Returning true stops the view from also handling this key-down.
                    return true;
                default:
                    break;
            }
        }
        return false;
    }
}
