/*
 * Support-library fragment with no members of its own, so it behaves as a plain Fragment.
 */
package com.brilerio.mall.view;

import android.support.v4.app.Fragment;

public class CordovaFragment extends Fragment {

}
