// Stand-in for DuoDrawerToggle of the DuoNavigationDrawer library (no registry here serves it):
// the toolbar's navigation button opens and closes the DuoDrawerLayout's menu and shows its state.
package nl.psdcompany.duonavigationdrawer.widgets;

import android.app.Activity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;

public class DuoDrawerToggle extends ActionBarDrawerToggle {

    public DuoDrawerToggle(Activity activity, DuoDrawerLayout drawerLayout, Toolbar toolbar,
                           int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }
}
