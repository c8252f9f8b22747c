/*
 * Declares an Activity with no layout, fields or overrides of its own.
 */
package com.seldavik.jointour.user;

import android.app.Activity;

public class FindPwdActivity extends Activity{

}
