// Stand-in for DuoOptionView of the DuoNavigationDrawer library (no registry here serves it):
// a menu option row; the app only keeps these and calls setSelected on them.
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.widget.LinearLayout;

public class DuoOptionView extends LinearLayout {

    public DuoOptionView(Context context) {
        super(context);
    }
}
