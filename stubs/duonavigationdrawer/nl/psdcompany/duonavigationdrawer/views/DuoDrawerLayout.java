// Stand-in for DuoDrawerLayout of the DuoNavigationDrawer library (no registry here serves it).
// A support DrawerLayout whose XML children are the content (first) and a DuoMenuView with
// android:layout_gravity="start" (the menu). The menu is hidden until openDrawer() (or the toolbar's
// navigation button through DuoDrawerToggle); opening and closing happen at once, without a slide.
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;

public class DuoDrawerLayout extends DrawerLayout {

    public DuoDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The DuoMenuView child, or null when there is none. */
    public View getMenuView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof DuoMenuView) return getChildAt(i);
        }
        return null;
    }

    public void openDrawer() {
        openDrawer(GravityCompat.START);
    }

    public void closeDrawer() {
        closeDrawer(GravityCompat.START);
    }

    public boolean isDrawerOpen() {
        return isDrawerOpen(GravityCompat.START);
    }

    @Override
    public void openDrawer(int gravity) {
        openDrawer(gravity, false);
    }

    @Override
    public void closeDrawer(int gravity) {
        closeDrawer(gravity, false);
    }
}
